/*
 * Holds one joint's pose as plain fields: an angle in degrees and a min/max range for each axis,
 * plus key, label, lock and enabled flags. The root flag is fixed when the object is built. The
 * setters store values as given, so only random clamps an angle into its range. getRotation turns
 * the three degree angles into a new jME quaternion on each call.
 */
package bone;

import com.jme.math.FastMath;
import com.jme.math.Quaternion;

/**
 * ポーズ情報のデータ。角度0、範囲は-180から180、有効、ロック無しで始まる。
 */
public class BonePoseInfoData implements BonePoseInfo {

	private final boolean root;

	private String keyName;

	private String labelName;

	/**
	 * Angles start at 0. A value set outside [min, max] stays as it is until random rewrites that
	 * axis.
	 */
	private float angleX, angleY, angleZ;

	/**
	 * Every axis starts with the full range -180 to 180. randomAngle returns min for an axis whose
	 * min is above its max.
	 */
	private float minAngleX = -180, minAngleY = -180, minAngleZ = -180;

	private float maxAngleX = 180, maxAngleY = 180, maxAngleZ = 180;

	private boolean lock;

	private boolean enabled = true;

	public BonePoseInfoData(boolean root) {
		this.root = root;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public float getAngleX() {
		return angleX;
	}

	public void setAngleX(float angleX) {
		this.angleX = angleX;
	}

	public float getAngleY() {
		return angleY;
	}

	public void setAngleY(float angleY) {
		this.angleY = angleY;
	}

	public float getAngleZ() {
		return angleZ;
	}

	public void setAngleZ(float angleZ) {
		this.angleZ = angleZ;
	}

	public float getMinAngleX() {
		return minAngleX;
	}

	public void setMinAngleX(float minAngleX) {
		this.minAngleX = minAngleX;
	}

	public float getMinAngleY() {
		return minAngleY;
	}

	public void setMinAngleY(float minAngleY) {
		this.minAngleY = minAngleY;
	}

	public float getMinAngleZ() {
		return minAngleZ;
	}

	public void setMinAngleZ(float minAngleZ) {
		this.minAngleZ = minAngleZ;
	}

	public float getMaxAngleX() {
		return maxAngleX;
	}

	public void setMaxAngleX(float maxAngleX) {
		this.maxAngleX = maxAngleX;
	}

	public float getMaxAngleY() {
		return maxAngleY;
	}

	public void setMaxAngleY(float maxAngleY) {
		this.maxAngleY = maxAngleY;
	}

	public float getMaxAngleZ() {
		return maxAngleZ;
	}

	public void setMaxAngleZ(float maxAngleZ) {
		this.maxAngleZ = maxAngleZ;
	}

	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isRoot() {
		return root;
	}

	/**
	 * Each axis is drawn on its own with its own range, and the same level scales all three. With
	 * level 0 each angle is its base clamped to the range, so base 100 with range -10..30 gives
	 * 30.
	 */
	public void random(float baseX, float baseY, float baseZ, float level) {
		angleX = randomAngle(baseX, level, minAngleX, maxAngleX);
		angleY = randomAngle(baseY, level, minAngleY, maxAngleY);
		angleZ = randomAngle(baseZ, level, minAngleZ, maxAngleZ);
	}

	/**
	 * base + level * (a uniform value in [min, max]), kept within [min, max].
	 */
	private static float randomAngle(float base, float level, float min,
			float max) {
		// Math.random is in [0, 1), so the draw lies in [min, max). Level scales that drawn value,
		// not an offset from the base. With base 25, level 1 and range -10..30, the sum falls in
		// [15, 55), and anything above 30 is cut to 30 below.
		float angle = base + level
				* (min + (float) Math.random() * (max - min));
		// The inner Math.min caps the angle at max, then Math.max raises it to min. When min
		// equals max, for example 5 and 5, the result is always 5.
		return Math.max(min, Math.min(max, angle));
	}

	/**
	 * fromAngles takes radians, so each degree value is converted first. A new Quaternion is built
	 * each time, so a caller may change the result without touching this object.
	 */
	public Quaternion getRotation() {
		return new Quaternion().fromAngles(angleX * FastMath.DEG_TO_RAD,
				angleY * FastMath.DEG_TO_RAD, angleZ * FastMath.DEG_TO_RAD);
	}
}
