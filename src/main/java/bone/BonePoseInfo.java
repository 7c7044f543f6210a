package bone;

import com.jme.math.Quaternion;

/**
 * ひとつのジョイントのポーズ情報。角度は度で、軸ごとに最小値と最大値を持つ。
 */
public interface BonePoseInfo {

	String getKeyName();

	void setKeyName(String keyName);

	/**
	 * @return ボタンのラベル。無い時はnull
	 */
	String getLabelName();

	void setLabelName(String labelName);

	float getAngleX();

	void setAngleX(float angleX);

	float getAngleY();

	void setAngleY(float angleY);

	float getAngleZ();

	void setAngleZ(float angleZ);

	float getMinAngleX();

	void setMinAngleX(float minAngleX);

	float getMinAngleY();

	void setMinAngleY(float minAngleY);

	float getMinAngleZ();

	void setMinAngleZ(float minAngleZ);

	float getMaxAngleX();

	void setMaxAngleX(float maxAngleX);

	float getMaxAngleY();

	void setMaxAngleY(float maxAngleY);

	float getMaxAngleZ();

	void setMaxAngleZ(float maxAngleZ);

	boolean isLock();

	void setLock(boolean lock);

	boolean isEnabled();

	void setEnabled(boolean enabled);

	/**
	 * @return ジョイント0 (ROOT) の時true
	 */
	boolean isRoot();

	/**
	 * Sets each angle to its base plus level times a random value within the axis range, kept
	 * within that range.
	 */
	void random(float baseX, float baseY, float baseZ, float level);

	/**
	 * @return 角度の回転
	 */
	Quaternion getRotation();
}
