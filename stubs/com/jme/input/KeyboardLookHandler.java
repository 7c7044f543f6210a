/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.input;

/** Keyboard look is not made: the handler keeps its settings and moves nothing. */
public class KeyboardLookHandler extends InputHandler {
	private float moveSpeed;

	public void setMoveSpeed(float moveSpeed) {
		this.moveSpeed = moveSpeed;
	}
}
