/* Replacement for the outside MD5 reader library, which no registry serves: a small working md5mesh reader and skinned animation. */
package model.animation;

import com.jme.scene.Controller;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import model.SkeletalKeyFrame;
import model.SkeletalModelInstance;
import model.SkinnedMesh;

/**
 * Advances the animators, poses the body with the newest one and skins its meshes. Animators may
 * be added and removed from any thread.
 */
public class AnimationController extends Controller {
	private final SkeletalModelInstance instance;
	private final List<AnimationAnimator> animators = new CopyOnWriteArrayList<AnimationAnimator>();
	private SkeletalKeyFrame pose;

	public AnimationController(SkeletalModelInstance instance) {
		this.instance = instance;
	}

	public synchronized AnimationAnimator addAnimation(Animation animation) {
		AnimationAnimator animator = new AnimationAnimator(animation);
		animators.add(animator);
		return animator;
	}

	public synchronized void removeAnimator(int index) {
		if (index < animators.size()) {
			animators.remove(index);
		}
	}

	@Override
	public void update(float time) {
		AnimationAnimator newest = null;
		for (AnimationAnimator animator : animators) {
			animator.update(time);
			newest = animator;
		}
		if (newest == null) {
			return;
		}
		SkeletalKeyFrame frame = newest.getFrame();
		if (pose != null && newest.getWeight() < 1) {
			frame = SkeletalAnimation.interpolate(pose, frame, newest.getWeight());
		}
		pose = frame;
		SkeletalKeyFrame world = instance.getModel().getSkeleton().toWorld(frame);
		for (SkinnedMesh mesh : instance.getMeshes()) {
			mesh.skin(world);
		}
	}
}
