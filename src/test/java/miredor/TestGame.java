package miredor;

import bone.BonePoseInfoPanel;

import com.jme.input.KeyInput;
import com.jme.renderer.pass.RenderPass;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.system.DisplaySystem;
import com.jmex.effects.glsl.BloomRenderPass;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.SwingUtilities;

import model.SkeletalModelInstance;

/** MD5YogaMaster as its start joins it, run a frame at a time on the test thread. */
class TestGame extends MD5YogaMaster {

	static TestGame launch() throws Exception {
		TestGame game = new TestGame();
		game.initSystem();
		game.simpleInitGame();
		onEdt(new Runnable() {
			public void run() {
			}
		});
		return game;
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) {
			update(0.02f);
			render(0.02f);
		}
	}

	Node root() {
		return rootNode;
	}

	JDesktopPane desktop() {
		Container content = DisplaySystem.getDisplaySystem().getFrame().getContentPane();
		return (JDesktopPane) ((BorderLayout) content.getLayout())
				.getLayoutComponent(BorderLayout.WEST);
	}

	static <T> List<T> all(Component c, Class<T> type, List<T> found) {
		if (type.isInstance(c)) {
			found.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				all(child, type, found);
			}
		}
		return found;
	}

	static AbstractButton button(Component in, String text) {
		for (AbstractButton b : all(in, AbstractButton.class, new ArrayList<AbstractButton>())) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	void click(final String text) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				button(desktop(), text).doClick();
			}
		});
	}

	/** The root panel first, then the bone panel. */
	List<BonePoseInfoPanel> panels() {
		return all(desktop(), BonePoseInfoPanel.class, new ArrayList<BonePoseInfoPanel>());
	}

	SkeletalModelInstance body() {
		for (int i = 0; i < rootNode.getQuantity(); i++) {
			Spatial s = rootNode.getChild(i);
			if (s instanceof SkeletalModelInstance) {
				return (SkeletalModelInstance) s;
			}
		}
		return null;
	}

	float[] vertices() {
		FloatBuffer buffer = body().getMeshes().get(0).getVertexBuffer(0);
		float[] copy = new float[buffer.capacity()];
		for (int i = 0; i < copy.length; i++) {
			copy[i] = buffer.get(i);
		}
		return copy;
	}

	BloomRenderPass bloom() {
		for (RenderPass pass : pManager.getPasses()) {
			if (pass instanceof BloomRenderPass) {
				return (BloomRenderPass) pass;
			}
		}
		return null;
	}

	/** Holds the keys down for one frame. */
	void press(int... keys) {
		for (int key : keys) {
			KeyInput.get().eventDispatched(new KeyEvent(desktop(), KeyEvent.KEY_PRESSED, 0, 0, key,
					KeyEvent.CHAR_UNDEFINED));
		}
		frames(1);
		for (int key : keys) {
			KeyInput.get().eventDispatched(new KeyEvent(desktop(), KeyEvent.KEY_RELEASED, 0, 0, key,
					KeyEvent.CHAR_UNDEFINED));
		}
		frames(1);
	}

	int angleZ(String joint) {
		return toBoneInfoDataHash().getRotZ(joint, 999);
	}
}
