/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jmex.awt.swingui;

import com.jme.input.InputHandler;
import com.jme.scene.shape.Quad;
import com.jme.system.DisplaySystem;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.SwingUtilities;

/**
 * Shows its Swing desktop in the display window; CULL_ALWAYS hides it, others show it. As the
 * engine's desktop does, it delivers mouse enter and exit to the components inside it as a tree:
 * the component under the pointer and each of its parents are entered, and each component that
 * the pointer is no longer over is exited.
 */
public class JMEDesktop extends Quad {
	private final JDesktopPane desktop = new JDesktopPane();
	/** The components under the pointer, the outermost first. */
	private List<Component> entered = new ArrayList<Component>();
	private boolean delivering;

	public JMEDesktop(String name, int width, int height, InputHandler inputHandler) {
		super(name, width, height);
		desktop.setSize(width, height);
		desktop.setPreferredSize(new Dimension(width, height));
		DisplaySystem.getDisplaySystem().addDesktop(desktop);
		// every event passes the focus manager first: Swing's own enter and exit inside the
		// desktop stop there, and each mouse event moves the tree
		KeyboardFocusManager.setCurrentKeyboardFocusManager(new DefaultKeyboardFocusManager() {
			@Override
			public boolean dispatchEvent(AWTEvent e) {
				if (delivering || !(e instanceof MouseEvent)) {
					return super.dispatchEvent(e);
				}
				MouseEvent m = (MouseEvent) e;
				pointerAt(m);
				return (m.getID() == MouseEvent.MOUSE_ENTERED || m.getID() == MouseEvent.MOUSE_EXITED)
						&& m.getComponent() != desktop
						&& SwingUtilities.isDescendingFrom(m.getComponent(), desktop);
			}
		});
	}

	private void pointerAt(MouseEvent e) {
		Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), desktop);
		List<Component> over = new ArrayList<Component>();
		Component c = desktop.isShowing() ? SwingUtilities.getDeepestComponentAt(desktop, p.x, p.y)
				: null;
		for (; c != null && c != desktop; c = c.getParent()) {
			over.add(0, c);
		}
		for (int i = entered.size() - 1; i >= 0; i--) {
			if (!over.contains(entered.get(i))) {
				deliver(entered.get(i), MouseEvent.MOUSE_EXITED, e, p);
			}
		}
		for (Component o : over) {
			if (!entered.contains(o)) {
				deliver(o, MouseEvent.MOUSE_ENTERED, e, p);
			}
		}
		entered = over;
	}

	private void deliver(Component to, int id, MouseEvent e, Point p) {
		Point at = SwingUtilities.convertPoint(desktop, p, to);
		delivering = true;
		try {
			to.dispatchEvent(new MouseEvent(to, id, e.getWhen(), e.getModifiersEx(), at.x, at.y, 0,
					false));
		} finally {
			delivering = false;
		}
	}

	public JDesktopPane getJDesktop() {
		return desktop;
	}

	@Override
	public void setCullMode(final int cullMode) {
		super.setCullMode(cullMode);
		SwingUtilities.invokeLater(() -> desktop.setVisible(cullMode != CULL_ALWAYS));
	}
}
