/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.scene;

public class Text extends Spatial {
	private final String text;

	public Text(String name, String text) {
		super(name);
		this.text = text;
	}
}
