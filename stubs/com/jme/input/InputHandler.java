/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.input;

public class InputHandler {
	private boolean enabled = true;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
