/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.scene.state;

import com.jme.renderer.ColorRGBA;

public class MaterialState extends RenderState {
	private ColorRGBA emissive;
	private ColorRGBA diffuse;

	@Override
	public int getType() {
		return RS_MATERIAL;
	}

	public ColorRGBA getEmissive() {
		return emissive;
	}

	public void setEmissive(ColorRGBA emissive) {
		this.emissive = emissive;
	}

	public void setDiffuse(ColorRGBA diffuse) {
		this.diffuse = diffuse;
	}
}
