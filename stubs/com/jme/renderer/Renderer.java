/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.renderer;

import com.jme.scene.Spatial;
import com.jme.scene.state.LightState;
import com.jme.scene.state.MaterialState;
import com.jme.scene.state.TextureState;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Draws nothing; a screen shot is a plain image the size of the scene area. */
public class Renderer {
	public static final int QUEUE_ORTHO = 4;

	private final Component sceneArea;

	public Renderer(Component sceneArea) {
		this.sceneArea = sceneArea;
	}

	public LightState createLightState() {
		return new LightState();
	}

	public TextureState createTextureState() {
		return new TextureState();
	}

	public MaterialState createMaterialState() {
		return new MaterialState();
	}

	public void draw(Spatial spatial) {
	}

	/** Writes filename + ".png". */
	public boolean takeScreenShot(String filename) {
		BufferedImage image = new BufferedImage(Math.max(1, sceneArea.getWidth()), Math.max(1,
				sceneArea.getHeight()), BufferedImage.TYPE_INT_RGB);
		try {
			return ImageIO.write(image, "png", new File(filename + ".png"));
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
