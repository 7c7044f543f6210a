/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jmex.effects.glsl;

import com.jme.renderer.Camera;
import com.jme.renderer.pass.RenderPass;

/** Keeps the bloom parameters; nothing is drawn. */
public class BloomRenderPass extends RenderPass {
	private float blurSize, exposurePow, exposureCutoff, blurIntensityMultiplier, throttle;
	private boolean useCurrentScene;

	public BloomRenderPass(Camera cam, int renderScale) {
		resetParameters();
	}

	/** Back to this pass's starting values. */
	public void resetParameters() {
		blurSize = 0.01f;
		exposurePow = 2;
		exposureCutoff = 0;
		blurIntensityMultiplier = 1;
		throttle = 0;
		useCurrentScene = false;
	}

	public boolean isSupported() {
		return true;
	}

	public float getBlurSize() {
		return blurSize;
	}

	public void setBlurSize(float blurSize) {
		this.blurSize = blurSize;
	}

	public float getExposurePow() {
		return exposurePow;
	}

	public void setExposurePow(float exposurePow) {
		this.exposurePow = exposurePow;
	}

	public float getExposureCutoff() {
		return exposureCutoff;
	}

	public void setExposureCutoff(float exposureCutoff) {
		this.exposureCutoff = exposureCutoff;
	}

	public float getBlurIntensityMultiplier() {
		return blurIntensityMultiplier;
	}

	public void setBlurIntensityMultiplier(float blurIntensityMultiplier) {
		this.blurIntensityMultiplier = blurIntensityMultiplier;
	}

	public float getThrottle() {
		return throttle;
	}

	public void setThrottle(float throttle) {
		this.throttle = throttle;
	}

	public boolean useCurrentScene() {
		return useCurrentScene;
	}

	public void setUseCurrentScene(boolean useCurrentScene) {
		this.useCurrentScene = useCurrentScene;
	}
}
