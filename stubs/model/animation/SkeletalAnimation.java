/* Replacement for the outside MD5 reader library, which no registry serves: a small working md5mesh reader and skinned animation. */
package model.animation;

import com.jme.math.Quaternion;
import com.jme.math.Vector3f;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import model.SkeletalKeyFrame;
import model.Skeleton;

/**
 * Key frames in the order added. A clear bit in the supplied sets makes that key frame take the
 * base frame's positions or rotations.
 */
public class SkeletalAnimation extends Animation {
	private SkeletalKeyFrame baseFrame;
	private final List<SkeletalKeyFrame> keyFrames = new ArrayList<SkeletalKeyFrame>();
	private Skeleton skeleton;
	private final BitSet suppliedPositions = new BitSet();
	private final BitSet suppliedRotations = new BitSet();

	public void setBaseFrame(SkeletalKeyFrame baseFrame) {
		this.baseFrame = baseFrame;
	}

	public void addKeyFrame(SkeletalKeyFrame keyFrame) {
		keyFrames.add(keyFrame);
	}

	public void setSkeleton(Skeleton skeleton) {
		this.skeleton = skeleton;
	}

	public BitSet getSuppliedPositions() {
		return suppliedPositions;
	}

	public BitSet getSuppliedRotations() {
		return suppliedRotations;
	}

	@Override
	public float getLength() {
		return keyFrames.get(keyFrames.size() - 1).time;
	}

	/** Between the two key frames around the time; the first and last are held outside them. */
	@Override
	public SkeletalKeyFrame getFrame(float time) {
		int next = 0;
		while (next < keyFrames.size() && keyFrames.get(next).time <= time) {
			next++;
		}
		int previous = Math.max(next - 1, 0);
		next = Math.min(next, keyFrames.size() - 1);
		float from = keyFrames.get(previous).time, to = keyFrames.get(next).time;
		return interpolate(supplied(previous), supplied(next), to > from ? (time - from)
				/ (to - from) : 0);
	}

	private SkeletalKeyFrame supplied(int index) {
		SkeletalKeyFrame frame = new SkeletalKeyFrame();
		frame.positions = (suppliedPositions.get(index) ? keyFrames.get(index) : baseFrame).positions;
		frame.rotations = (suppliedRotations.get(index) ? keyFrames.get(index) : baseFrame).rotations;
		return frame;
	}

	/** Positions in a straight line, rotations by slerp. */
	static SkeletalKeyFrame interpolate(SkeletalKeyFrame a, SkeletalKeyFrame b, float t) {
		SkeletalKeyFrame frame = new SkeletalKeyFrame();
		frame.positions = new Vector3f[a.positions.length];
		frame.rotations = new Quaternion[a.rotations.length];
		for (int i = 0; i < frame.positions.length; i++) {
			frame.positions[i] = new Vector3f().interpolate(a.positions[i], b.positions[i], t);
			frame.rotations[i] = new Quaternion().slerp(a.rotations[i], b.rotations[i], t);
		}
		return frame;
	}
}
