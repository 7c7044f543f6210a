/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.input;

public class MouseInput {
	private static final MouseInput instance = new MouseInput();
	private boolean cursorVisible;

	public static MouseInput get() {
		return instance;
	}

	public void setCursorVisible(boolean cursorVisible) {
		this.cursorVisible = cursorVisible;
	}
}
