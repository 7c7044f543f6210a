/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.app;

import com.jme.input.FirstPersonHandler;
import com.jme.input.InputHandler;
import com.jme.input.KeyBindingManager;
import com.jme.input.KeyInput;
import com.jme.renderer.Camera;
import com.jme.renderer.pass.BasicPassManager;
import com.jme.scene.Node;
import com.jme.scene.state.LightState;
import com.jme.system.DisplaySystem;
import com.jme.util.GameTaskQueueManager;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Opens the display and runs the game loop until Escape is pressed or the window is closed. */
public abstract class SimplePassGame {
	protected DisplaySystem display;
	protected Camera cam;
	protected InputHandler input;
	protected Node rootNode;
	protected Node fpsNode;
	protected LightState lightState;
	protected BasicPassManager pManager;

	private volatile boolean finished;

	protected abstract void simpleInitGame();

	protected void simpleUpdate() {
	}

	protected void simpleRender() {
	}

	public final void start() {
		initSystem();
		simpleInitGame();
		long last = System.nanoTime();
		while (!finished) {
			long now = System.nanoTime();
			float tpf = (now - last) / 1e9f;
			last = now;
			update(tpf);
			render(tpf);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				finished = true;
			}
		}
		display.close();
		System.exit(0);
	}

	/** Makes the window, camera, input, scene root, fps node, lights and pass manager. */
	protected void initSystem() {
		display = DisplaySystem.getDisplaySystem();
		display.createWindow(640, 480);
		display.getFrame().addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				finished = true;
			}
		});
		cam = new Camera();
		input = new FirstPersonHandler();
		rootNode = new Node("rootNode");
		fpsNode = new Node("FPS node");
		lightState = display.getRenderer().createLightState();
		rootNode.setRenderState(lightState);
		pManager = new BasicPassManager();
		KeyBindingManager.getKeyBindingManager().set("exit", KeyInput.KEY_ESCAPE);
	}

	protected void update(float tpf) {
		if (KeyBindingManager.getKeyBindingManager().isValidCommand("exit", false)) {
			finished = true;
		}
		simpleUpdate();
		GameTaskQueueManager.getManager().getQueue("update").execute();
		rootNode.updateGeometricState(tpf, true);
	}

	protected void render(float tpf) {
		GameTaskQueueManager.getManager().getQueue("render").execute();
		simpleRender();
	}
}
