/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.light;

import com.jme.math.Vector3f;

public class PointLight {
	private Vector3f location = new Vector3f();
	private boolean enabled;

	public void setLocation(Vector3f location) {
		this.location = location;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
