/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.scene;

/** Run with the frame time by the spatial it is added to, each time that spatial is updated. */
public abstract class Controller {
	public abstract void update(float time);
}
