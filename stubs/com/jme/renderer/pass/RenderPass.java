/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.renderer.pass;

import com.jme.scene.Spatial;

import java.util.ArrayList;
import java.util.List;

public class RenderPass {
	private final List<Spatial> spatials = new ArrayList<Spatial>();
	private boolean enabled = true;

	public void add(Spatial spatial) {
		spatials.add(spatial);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
