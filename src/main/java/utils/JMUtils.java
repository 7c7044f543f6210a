/*
 * Small jME helpers for materials, lights and rotations. Each material setter builds a fresh
 * MaterialState from the current display's renderer and sets it on the spatial, so a display
 * system with a renderer must exist first. Colors given as 0..255 are scaled to 0..1 with full
 * alpha.
 */
package utils;

import com.jme.light.PointLight;
import com.jme.math.FastMath;
import com.jme.math.Quaternion;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.Spatial;
import com.jme.scene.state.MaterialState;
import com.jme.system.DisplaySystem;

/**
 * jME の小さな補助。色は 0 から 255 で指定する。
 */
public class JMUtils {

	/**
	 * 発光色のマテリアルを設定する。
	 */
	public static void setEmissiveState(Spatial spatial, int r, int g, int b) {
		MaterialState ms = DisplaySystem.getDisplaySystem().getRenderer()
				.createMaterialState();
		ms.setEmissive(toColor(r, g, b));
		spatial.setRenderState(ms);
	}

	/**
	 * 拡散色のマテリアルを設定する。
	 */
	public static void setDiffuseState(Spatial spatial, int r, int g, int b) {
		MaterialState ms = DisplaySystem.getDisplaySystem().getRenderer()
				.createMaterialState();
		ms.setDiffuse(toColor(r, g, b));
		spatial.setRenderState(ms);
	}

	private static ColorRGBA toColor(int r, int g, int b) {
		// Each channel is divided by 255 with no clamping, so 85 becomes about 0.333 and 300 goes
		// above 1.
		return new ColorRGBA(r / 255f, g / 255f, b / 255f, 1);
	}

	/**
	 * 指定位置の有効なポイントライト
	 */
	public static PointLight createLight(Vector3f location) {
		PointLight light = new PointLight();
		light.setLocation(location);
		light.setEnabled(true);
		return light;
	}

	/**
	 * Y軸回りに degree 度回転
	 */
	public static Quaternion getRotateY(float degree) {
		// The float[] constructor takes radians, so the degrees are converted; 90 gives a quarter
		// turn about Y.
		return new Quaternion(new float[] { 0, degree * FastMath.DEG_TO_RAD, 0 });
	}
}
