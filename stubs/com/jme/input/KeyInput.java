/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.input;

import com.jme.system.DisplaySystem;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

/**
 * The keyboard as the engine reads it: key codes are AWT's, and every key press in the display
 * window is seen, whatever component in it has the focus. Keys typed into other windows are not
 * the engine's; a release anywhere lets the key go.
 */
public class KeyInput implements AWTEventListener {
	public static final int KEY_ESCAPE = KeyEvent.VK_ESCAPE, KEY_1 = KeyEvent.VK_1,
			KEY_2 = KeyEvent.VK_2, KEY_3 = KeyEvent.VK_3, KEY_4 = KeyEvent.VK_4,
			KEY_5 = KeyEvent.VK_5, KEY_6 = KeyEvent.VK_6, KEY_7 = KeyEvent.VK_7,
			KEY_8 = KeyEvent.VK_8, KEY_9 = KeyEvent.VK_9, KEY_0 = KeyEvent.VK_0,
			KEY_GRAVE = KeyEvent.VK_BACK_QUOTE, KEY_SUBTRACT = KeyEvent.VK_SUBTRACT,
			KEY_ADD = KeyEvent.VK_ADD, KEY_B = KeyEvent.VK_B, KEY_R = KeyEvent.VK_R,
			KEY_S = KeyEvent.VK_S, KEY_W = KeyEvent.VK_W, KEY_LCONTROL = KeyEvent.VK_CONTROL,
			KEY_NUMPAD0 = KeyEvent.VK_NUMPAD0, KEY_NUMPAD1 = KeyEvent.VK_NUMPAD1,
			KEY_NUMPAD3 = KeyEvent.VK_NUMPAD3, KEY_NUMPAD7 = KeyEvent.VK_NUMPAD7,
			KEY_HOME = KeyEvent.VK_HOME, KEY_F12 = KeyEvent.VK_F12,
			KEY_INSERT = KeyEvent.VK_INSERT, KEY_UP = KeyEvent.VK_UP,
			KEY_DOWN = KeyEvent.VK_DOWN, KEY_LEFT = KeyEvent.VK_LEFT,
			KEY_RIGHT = KeyEvent.VK_RIGHT;

	private static KeyInput instance;

	private final Set<Integer> keysDown = ConcurrentHashMap.newKeySet();

	public static synchronized KeyInput get() {
		if (instance == null) {
			instance = new KeyInput();
			Toolkit.getDefaultToolkit().addAWTEventListener(instance, AWTEvent.KEY_EVENT_MASK);
		}
		return instance;
	}

	public boolean isKeyDown(int key) {
		return keysDown.contains(key);
	}

	@Override
	public void eventDispatched(AWTEvent event) {
		KeyEvent e = (KeyEvent) event;
		if (e.getID() == KeyEvent.KEY_PRESSED && SwingUtilities.isDescendingFrom(e.getComponent(),
				DisplaySystem.getDisplaySystem().getFrame())) {
			keysDown.add(e.getKeyCode());
		} else if (e.getID() == KeyEvent.KEY_RELEASED) {
			keysDown.remove(e.getKeyCode());
		}
	}
}
