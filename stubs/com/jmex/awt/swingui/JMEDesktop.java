/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jmex.awt.swingui;

import com.jme.input.InputHandler;
import com.jme.scene.shape.Quad;
import com.jme.system.DisplaySystem;

import java.awt.Dimension;

import javax.swing.JDesktopPane;
import javax.swing.SwingUtilities;

/** Shows its Swing desktop in the display window; cull mode 2 hides it, 3 shows it. */
public class JMEDesktop extends Quad {
	private final JDesktopPane desktop = new JDesktopPane();

	public JMEDesktop(String name, int width, int height, InputHandler inputHandler) {
		super(name, width, height);
		desktop.setSize(width, height);
		desktop.setPreferredSize(new Dimension(width, height));
		DisplaySystem.getDisplaySystem().addDesktop(desktop);
	}

	public JDesktopPane getJDesktop() {
		return desktop;
	}

	@Override
	public void setCullMode(final int cullMode) {
		super.setCullMode(cullMode);
		SwingUtilities.invokeLater(() -> desktop.setVisible(cullMode != 2));
	}
}
