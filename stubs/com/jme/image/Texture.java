/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.image;

import java.awt.Image;
import java.net.URL;

/** Keeps the image or the address it was made from. */
public class Texture {
	private final Image image;
	private final URL imageLocation;

	public Texture(Image image, URL imageLocation) {
		this.image = image;
		this.imageLocation = imageLocation;
	}

	public Image getImage() {
		return image;
	}

	public URL getImageLocation() {
		return imageLocation;
	}
}
