/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.system;

import com.jme.renderer.Renderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** The display: one window holding a plain scene area, with a Swing desktop beside it. */
public class DisplaySystem {
	private static DisplaySystem system;

	private final JFrame frame = new JFrame("MD5YogaMaster");
	private final JPanel sceneArea = new JPanel();
	private final Renderer renderer = new Renderer(sceneArea);

	public static synchronized DisplaySystem getDisplaySystem() {
		if (system == null) {
			system = new DisplaySystem();
		}
		return system;
	}

	public Renderer getRenderer() {
		return renderer;
	}

	public JFrame getFrame() {
		return frame;
	}

	/** Shows the window with a scene area of the given size. */
	public void createWindow(final int width, final int height) {
		SwingUtilities.invokeLater(() -> {
			sceneArea.setBackground(Color.DARK_GRAY);
			sceneArea.setPreferredSize(new Dimension(width, height));
			// keys reach the game whenever the window has the focus, even with the GUI hidden
			sceneArea.setFocusable(true);
			sceneArea.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					sceneArea.requestFocusInWindow();
				}
			});
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			frame.add(sceneArea, BorderLayout.CENTER);
			frame.pack();
			frame.setVisible(true);
		});
	}

	/** Puts the desktop at the left of the scene area. */
	public void addDesktop(final JDesktopPane desktop) {
		SwingUtilities.invokeLater(() -> {
			frame.add(desktop, BorderLayout.WEST);
			frame.pack();
		});
	}

	public void close() {
		SwingUtilities.invokeLater(() -> frame.dispose());
	}
}
