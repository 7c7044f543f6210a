/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.scene.state;

import com.jme.image.Texture;

public class TextureState extends RenderState {
	private Texture texture;

	@Override
	public int getType() {
		return RS_TEXTURE;
	}

	public Texture getTexture() {
		return texture;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}
}
