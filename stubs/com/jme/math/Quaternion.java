/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.math;

public class Quaternion {
	public float x, y, z, w = 1;

	public Quaternion() {
	}

	public Quaternion(float x, float y, float z, float w) {
		set(x, y, z, w);
	}

	/** Euler angles in radians about X, Y and Z. */
	public Quaternion(float[] angles) {
		fromAngles(angles[0], angles[1], angles[2]);
	}

	public Quaternion(Quaternion q) {
		set(q);
	}

	public Quaternion set(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
		return this;
	}

	public Quaternion set(Quaternion q) {
		return set(q.x, q.y, q.z, q.w);
	}

	/** The turn about X, then about Y, then about Z, angles in radians. */
	public Quaternion fromAngles(float angleX, float angleY, float angleZ) {
		float cx = (float) Math.cos(angleX / 2), sx = (float) Math.sin(angleX / 2);
		float cy = (float) Math.cos(angleY / 2), sy = (float) Math.sin(angleY / 2);
		float cz = (float) Math.cos(angleZ / 2), sz = (float) Math.sin(angleZ / 2);
		return set(sx * cy * cz - cx * sy * sz, cx * sy * cz + sx * cy * sz,
				cx * cy * sz - sx * sy * cz, cx * cy * cz + sx * sy * sz);
	}

	/** The product this * q: q's turn first, then this one. */
	public Quaternion mult(Quaternion q) {
		return new Quaternion(w * q.x + x * q.w + y * q.z - z * q.y, w * q.y - x * q.z + y * q.w
				+ z * q.x, w * q.z + x * q.y - y * q.x + z * q.w, w * q.w - x * q.x - y * q.y - z
				* q.z);
	}

	public Quaternion multLocal(Quaternion q) {
		return set(mult(q));
	}

	/** v turned by this rotation. */
	public Vector3f mult(Vector3f v) {
		Quaternion p = mult(new Quaternion(v.x, v.y, v.z, 0)).mult(inverse());
		return new Vector3f(p.x, p.y, p.z);
	}

	public Quaternion inverse() {
		float n = x * x + y * y + z * z + w * w;
		return new Quaternion(-x / n, -y / n, -z / n, w / n);
	}

	/** Sets this to the spherical interpolation from a to b by the fraction t, the short way. */
	public Quaternion slerp(Quaternion a, Quaternion b, float t) {
		float dot = a.x * b.x + a.y * b.y + a.z * b.z + a.w * b.w;
		float sign = dot < 0 ? -1 : 1;
		dot *= sign;
		float wa = 1 - t, wb = t;
		if (dot < 0.9995f) {
			double theta = Math.acos(dot), sin = Math.sin(theta);
			wa = (float) (Math.sin((1 - t) * theta) / sin);
			wb = (float) (Math.sin(t * theta) / sin);
		}
		wb *= sign;
		set(a.x * wa + b.x * wb, a.y * wa + b.y * wb, a.z * wa + b.z * wb, a.w * wa + b.w * wb);
		float n = (float) Math.sqrt(x * x + y * y + z * z + w * w);
		return set(x / n, y / n, z / n, w / n);
	}
}
