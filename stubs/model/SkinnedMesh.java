/* Replacement for the outside MD5 reader library, which no registry serves: a small working md5mesh reader and skinned animation. */
package model;

import com.jme.math.Vector3f;
import com.jme.scene.TriMesh;
import com.jme.scene.state.RenderState;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * A mesh whose vertices follow the joints: vertex v is the sum, over its weights, of bias times
 * the weight's position carried by its joint.
 */
public class SkinnedMesh extends TriMesh {
	private final int[] weightStart, weightCount, weightJoint;
	private final float[] weightBias;
	private final Vector3f[] weightPosition;

	public SkinnedMesh(String name, IntBuffer indices, int[] weightStart, int[] weightCount,
			int[] weightJoint, float[] weightBias, Vector3f[] weightPosition) {
		super(name, FloatBuffer.allocate(weightStart.length * 3), indices);
		this.weightStart = weightStart;
		this.weightCount = weightCount;
		this.weightJoint = weightJoint;
		this.weightBias = weightBias;
		this.weightPosition = weightPosition;
	}

	/** Moves the vertices to the joints of a model-space pose. */
	public void skin(SkeletalKeyFrame world) {
		FloatBuffer vertices = getVertexBuffer(0);
		for (int v = 0; v < weightStart.length; v++) {
			Vector3f sum = new Vector3f();
			for (int w = weightStart[v]; w < weightStart[v] + weightCount[v]; w++) {
				int joint = weightJoint[w];
				sum.addLocal(world.rotations[joint].mult(weightPosition[w]).addLocal(
						world.positions[joint]).multLocal(weightBias[w]));
			}
			vertices.put(v * 3, sum.x).put(v * 3 + 1, sum.y).put(v * 3 + 2, sum.z);
		}
	}

	/** A copy with its own vertices, sharing the weights, triangles and skin. */
	public SkinnedMesh copy() {
		SkinnedMesh copy = new SkinnedMesh(getName(), getIndexBuffer(0), weightStart,
				weightCount, weightJoint, weightBias, weightPosition);
		copy.getVertexBuffer(0).put(getVertexBuffer(0).duplicate());
		RenderState texture = getRenderState(RenderState.RS_TEXTURE);
		if (texture != null) {
			copy.setRenderState(texture);
		}
		return copy;
	}
}
