/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.util;

import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Tasks given from any thread, run by the game loop. */
public class GameTaskQueue {
	private final Queue<Callable<?>> tasks = new ConcurrentLinkedQueue<Callable<?>>();

	public void enqueue(Callable<?> task) {
		tasks.add(task);
	}

	/** Runs every waiting task on the calling thread. */
	public void execute() {
		Callable<?> task;
		while ((task = tasks.poll()) != null) {
			try {
				task.call();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
