/* Replacement for the outside MD5 reader library, which no registry serves: a small working md5mesh reader and skinned animation. */
package model.animation;

import model.SkeletalKeyFrame;

/** Plays one animation: cycle type 0 plays it once and holds the end, 1 repeats it. */
public class AnimationAnimator {
	private final Animation animation;
	private float time;
	private int cycleType;
	private float fadeTime, fadeElapsed;
	private float interpolationThreshold;

	AnimationAnimator(Animation animation) {
		this.animation = animation;
	}

	public void setCycleType(int cycleType) {
		this.cycleType = cycleType;
	}

	/** Blends in from the body's pose over the given seconds. */
	public void fadeIn(float seconds) {
		fadeTime = seconds;
		fadeElapsed = 0;
	}

	public void setInterpolationThreshold(float interpolationThreshold) {
		this.interpolationThreshold = interpolationThreshold;
	}

	void update(float tpf) {
		time += tpf;
		fadeElapsed += tpf;
		float length = animation.getLength();
		if (time > length) {
			time = cycleType == 1 && length > 0 ? time % length : length;
		}
	}

	/** 0 at the start of a fade in, 1 once it is over. */
	float getWeight() {
		return fadeTime > 0 ? Math.min(1, fadeElapsed / fadeTime) : 1;
	}

	SkeletalKeyFrame getFrame() {
		return animation.getFrame(time);
	}
}
