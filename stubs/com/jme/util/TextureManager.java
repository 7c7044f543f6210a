/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.util;

import com.jme.image.Texture;

import java.awt.Image;
import java.net.URL;

public final class TextureManager {
	private TextureManager() {
	}

	public static Texture loadTexture(URL file, int minFilter, int magFilter) {
		return new Texture(null, file);
	}

	public static Texture loadTexture(Image image, int minFilter, int magFilter,
			float anisoLevel, boolean flipped) {
		return new Texture(image, null);
	}
}
