/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.math;

public final class FastMath {
	public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);

	private FastMath() {
	}
}
