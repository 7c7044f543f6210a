/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The "update" and "render" queues of the game loop. */
public class GameTaskQueueManager {
	private static final GameTaskQueueManager manager = new GameTaskQueueManager();

	private final Map<String, GameTaskQueue> queues = new ConcurrentHashMap<String, GameTaskQueue>();

	public static GameTaskQueueManager getManager() {
		return manager;
	}

	public GameTaskQueue getQueue(String name) {
		return queues.computeIfAbsent(name, n -> new GameTaskQueue());
	}
}
