/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.input;

/** Mouse look and keyboard look are not made: both handlers only keep their settings. */
public class FirstPersonHandler extends InputHandler {
	private final KeyboardLookHandler keyboardLookHandler = new KeyboardLookHandler();
	private final InputHandler mouseLookHandler = new InputHandler();

	public KeyboardLookHandler getKeyboardLookHandler() {
		return keyboardLookHandler;
	}

	public InputHandler getMouseLookHandler() {
		return mouseLookHandler;
	}
}
