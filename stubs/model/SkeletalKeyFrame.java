/* Replacement for the outside MD5 reader library, which no registry serves: a small working md5mesh reader and skinned animation. */
package model;

import com.jme.math.Quaternion;
import com.jme.math.Vector3f;

/** A pose: each joint's position and rotation relative to its parent, in joint order. */
public class SkeletalKeyFrame {
	public Vector3f[] positions;
	public Quaternion[] rotations;
	public float time;
}
