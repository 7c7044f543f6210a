/* Replacement for the outside MD5 reader library, which no registry serves: a small working md5mesh reader and skinned animation. */
package model;

import java.util.List;

public class SkeletalModel implements Model {
	private final Skeleton skeleton;
	private final List<SkinnedMesh> meshes;

	public SkeletalModel(Skeleton skeleton, List<SkinnedMesh> meshes) {
		this.skeleton = skeleton;
		this.meshes = meshes;
	}

	public Skeleton getSkeleton() {
		return skeleton;
	}

	/** The meshes in the bind pose. */
	public List<SkinnedMesh> getMeshes() {
		return meshes;
	}

	/** The bind pose, joints relative to their parents. */
	public SkeletalKeyFrame getBindSkeletal() {
		return skeleton.getBindFrame();
	}
}
