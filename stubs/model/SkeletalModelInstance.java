/* Replacement for the outside MD5 reader library, which no registry serves: a small working md5mesh reader and skinned animation. */
package model;

import com.jme.scene.Node;

import java.util.ArrayList;
import java.util.List;

import model.animation.AnimationController;

/** One body of a model, with its own copies of the meshes. */
public class SkeletalModelInstance extends Node {
	private final SkeletalModel model;
	private final List<SkinnedMesh> meshes = new ArrayList<SkinnedMesh>();
	private int skeletonMode;

	public SkeletalModelInstance(SkeletalModel model) {
		super("SkeletalModelInstance");
		this.model = model;
		for (SkinnedMesh mesh : model.getMeshes()) {
			SkinnedMesh copy = mesh.copy();
			meshes.add(copy);
			attachChild(copy);
		}
	}

	public SkeletalModel getModel() {
		return model;
	}

	public List<SkinnedMesh> getMeshes() {
		return meshes;
	}

	/** Adds a controller that poses and skins this body each update. */
	public AnimationController addAnimationController() {
		AnimationController controller = new AnimationController(this);
		addController(controller);
		return controller;
	}

	public int getSkeletonMode() {
		return skeletonMode;
	}

	/** Kept only: no bones are drawn. */
	public void setSkeletonMode(int skeletonMode) {
		this.skeletonMode = skeletonMode;
	}
}
