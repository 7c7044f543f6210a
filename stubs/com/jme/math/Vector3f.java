/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.math;

public class Vector3f implements Cloneable {
	public float x, y, z;

	public Vector3f() {
	}

	public Vector3f(float x, float y, float z) {
		set(x, y, z);
	}

	public Vector3f set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public Vector3f addLocal(Vector3f v) {
		return set(x + v.x, y + v.y, z + v.z);
	}

	public Vector3f subtract(Vector3f v) {
		return new Vector3f(x - v.x, y - v.y, z - v.z);
	}

	public Vector3f multLocal(float scalar) {
		return set(x * scalar, y * scalar, z * scalar);
	}

	/** Sets this to the point the fraction t of the way from a to b. */
	public Vector3f interpolate(Vector3f a, Vector3f b, float t) {
		return set(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, a.z + (b.z - a.z) * t);
	}

	@Override
	public Vector3f clone() {
		return new Vector3f(x, y, z);
	}

	@Override
	public String toString() {
		return "Vector3f [" + x + ", " + y + ", " + z + "]";
	}
}
