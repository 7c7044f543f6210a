/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.scene.shape;

import com.jme.scene.TriMesh;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/** A width by height rectangle about the origin in the XY plane. */
public class Quad extends TriMesh {
	public Quad(String name, float width, float height) {
		super(name, FloatBuffer.wrap(new float[] { -width / 2, height / 2, 0, -width / 2,
				-height / 2, 0, width / 2, -height / 2, 0, width / 2, height / 2, 0 }),
				IntBuffer.wrap(new int[] { 0, 1, 2, 0, 2, 3 }));
	}
}
