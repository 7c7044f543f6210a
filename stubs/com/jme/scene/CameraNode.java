/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.scene;

import com.jme.renderer.Camera;

public class CameraNode extends Node {
	private final Camera camera;

	public CameraNode(String name, Camera camera) {
		super(name);
		this.camera = camera;
	}

	public Camera getCamera() {
		return camera;
	}
}
