package miredor;

import bone.BonePoseInfoPanel;

import com.jme.renderer.pass.RenderPass;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.system.DisplaySystem;
import com.jmex.effects.glsl.BloomRenderPass;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import model.SkeletalKeyFrame;
import model.SkeletalModelInstance;

/** MD5YogaMaster as its start joins it, run a frame at a time on the test thread. */
class TestGame extends MD5YogaMaster {

	/** Each thread that has built the body's animation: openModel, switchAnime or a frame. */
	final Set<Thread> animatedOn = ConcurrentHashMap.newKeySet();

	@Override
	public SkeletalKeyFrame cloneSkeletalKeyFrame(SkeletalKeyFrame base) {
		animatedOn.add(Thread.currentThread());
		return super.cloneSkeletalKeyFrame(base);
	}

	static TestGame launch() throws Exception {
		TestGame game = new TestGame();
		game.initSystem();
		game.simpleInitGame();
		onEdt(new Runnable() {
			public void run() {
			}
		});
		game.frames(1);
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
		return (JDesktopPane) area(BorderLayout.WEST);
	}

	Component scene() {
		return area(BorderLayout.CENTER);
	}

	/** The display window's component at that place of its layout. */
	private static Component area(String place) {
		Container content = DisplaySystem.getDisplaySystem().getFrame().getContentPane();
		return ((BorderLayout) content.getLayout()).getLayoutComponent(place);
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

	/** Clicks the desktop's button, then runs the frame that takes up the work it queued. */
	void click(final String text) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				button(desktop(), text).doClick();
			}
		});
		frames(1);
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

	/** Moves the pointer to (x, y) in the component, as the display window reports it. */
	void pointTo(final Component c, final int x, final int y) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				JFrame frame = DisplaySystem.getDisplaySystem().getFrame();
				Point p = SwingUtilities.convertPoint(c, x, y, frame);
				frame.dispatchEvent(new MouseEvent(frame, MouseEvent.MOUSE_MOVED, 0, 0, p.x, p.y, 0,
						false));
			}
		});
	}

	/** Holds the keys down for one frame over the scene area. */
	void press(int... keys) throws Exception {
		press(scene(), keys);
	}

	/** Holds the keys down for one frame, typed into the component. */
	void press(Component in, int... keys) throws Exception {
		type(in, KeyEvent.KEY_PRESSED, keys);
		frames(1);
		type(in, KeyEvent.KEY_RELEASED, keys);
		frames(1);
	}

	private static void type(final Component in, final int id, final int... keys) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				for (int key : keys) {
					in.dispatchEvent(new KeyEvent(in, id, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
				}
			}
		});
	}

	int angleZ(String joint) {
		return toBoneInfoDataHash().getRotZ(joint, 999);
	}
}
