/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.input;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Commands bound to keys; a command bound to several keys needs them all held together. */
public class KeyBindingManager {
	private static final KeyBindingManager instance = new KeyBindingManager();

	private final Map<String, int[]> bindings = new ConcurrentHashMap<String, int[]>();
	private final Set<String> held = ConcurrentHashMap.newKeySet();

	public static KeyBindingManager getKeyBindingManager() {
		return instance;
	}

	/** Binds the command to the key, in place of any key bound to it before. */
	public void set(String command, int keyCode) {
		set(command, new int[] { keyCode });
	}

	public void set(String command, int[] keyCodes) {
		bindings.put(command, keyCodes.clone());
	}

	public void remove(String command) {
		bindings.remove(command);
	}

	/**
	 * True while the command's keys are all down with allowRepeats, otherwise only once for each
	 * press.
	 */
	public boolean isValidCommand(String command, boolean allowRepeats) {
		int[] keyCodes = bindings.get(command);
		if (keyCodes == null) {
			return false;
		}
		for (int keyCode : keyCodes) {
			if (!KeyInput.get().isKeyDown(keyCode)) {
				held.remove(command);
				return false;
			}
		}
		return held.add(command) || allowRepeats;
	}
}
