/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jmex.awt.swingui;

import com.jme.input.InputHandler;
import com.jme.input.action.InputActionEvent;
import com.jme.util.GameTaskQueueManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A Swing action whose work runs on the game thread. */
public abstract class JMEAction implements ActionListener {
	public JMEAction(String name, InputHandler inputHandler) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		GameTaskQueueManager.getManager().getQueue("update").enqueue(() -> {
			performAction(new InputActionEvent());
			return null;
		});
	}

	public abstract void performAction(InputActionEvent evt);
}
