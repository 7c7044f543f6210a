/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.scene.state;

public abstract class RenderState {
	public static final int RS_LIGHT = 3, RS_MATERIAL = 4, RS_TEXTURE = 6;

	public abstract int getType();
}
