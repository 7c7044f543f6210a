/* Replacement for the outside MD5 reader library, which no registry serves: a small working md5mesh reader and skinned animation. */
package model.animation;

import model.SkeletalKeyFrame;

public abstract class Animation {
	/** The time of the last key frame. */
	public abstract float getLength();

	/** The pose at the given time. */
	public abstract SkeletalKeyFrame getFrame(float time);
}
