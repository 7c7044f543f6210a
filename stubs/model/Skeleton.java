/* Replacement for the outside MD5 reader library, which no registry serves: a small working md5mesh reader and skinned animation. */
package model;

import com.jme.math.Quaternion;
import com.jme.math.Vector3f;

/** Joints in file order, each after its parent; the root's parent is -1. */
public class Skeleton {
	private final String[] jointNames;
	private final int[] parents;
	private final SkeletalKeyFrame bindFrame;

	public Skeleton(String[] jointNames, int[] parents, SkeletalKeyFrame bindFrame) {
		this.jointNames = jointNames;
		this.parents = parents;
		this.bindFrame = bindFrame;
	}

	public String[] getJointNames() {
		return jointNames;
	}

	public SkeletalKeyFrame getBindFrame() {
		return bindFrame;
	}

	/** The pose's joints in model space. */
	public SkeletalKeyFrame toWorld(SkeletalKeyFrame pose) {
		SkeletalKeyFrame world = new SkeletalKeyFrame();
		world.positions = new Vector3f[parents.length];
		world.rotations = new Quaternion[parents.length];
		for (int i = 0; i < parents.length; i++) {
			int parent = parents[i];
			if (parent < 0) {
				world.positions[i] = pose.positions[i].clone();
				world.rotations[i] = new Quaternion(pose.rotations[i]);
			} else {
				Quaternion parentRotation = world.rotations[parent];
				world.rotations[i] = parentRotation.mult(pose.rotations[i]);
				world.positions[i] = parentRotation.mult(pose.positions[i]).addLocal(
						world.positions[parent]);
			}
		}
		return world;
	}
}
