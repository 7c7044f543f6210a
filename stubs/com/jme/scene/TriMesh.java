/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.scene;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/** One batch: three floats a vertex, three indices a triangle. */
public class TriMesh extends Spatial {
	private final FloatBuffer vertexBuffer;
	private final IntBuffer indexBuffer;

	public TriMesh(String name, FloatBuffer vertices, IntBuffer indices) {
		super(name);
		this.vertexBuffer = vertices;
		this.indexBuffer = indices;
	}

	public int getBatchCount() {
		return 1;
	}

	public FloatBuffer getVertexBuffer(int batchIndex) {
		return vertexBuffer;
	}

	public IntBuffer getIndexBuffer(int batchIndex) {
		return indexBuffer;
	}
}
