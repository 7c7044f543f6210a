/*
 * End-to-end tests of the pose editor. Each test launches a fresh TestGame and then drives its
 * buttons, sliders, text fields and keys. The checks cover the pose data, the export text, the
 * skinned vertices, and the bloom and camera state. The helpers find widgets by type in the
 * component tree and pass widget changes as Runnables to TestGame.onEdt. Most checks compare
 * against the default model's pose, in which arm.L sits at 40 degrees Z.
 */
package miredor;

import static org.junit.Assert.*;

import bone.BonePoseInfoPanel;

import com.jme.input.KeyInput;
import com.jme.scene.CameraNode;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.scene.state.MaterialState;
import com.jme.scene.state.RenderState;
import com.jme.scene.state.TextureState;
import com.jme.animation.Bone;
import com.jme.math.Vector3f;
import com.jmex.effects.glsl.BloomRenderPass;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** One test for each job the program offers, driven through its own GUI. */
public class MD5YogaMasterTest {
	/**
	 * A new temporary folder for each test holds the models, pose files and images it writes.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private TestGame game;

	/**
	 * Each test gets its own game, so pose, settings and camera changes do not carry over between
	 * tests.
	 */
	@Before
	public void start() throws Exception {
		game = TestGame.launch();
	}

	/**
	 * The bone list is taken to be the first JScrollPane found under the desktop. Its buttons are
	 * gathered from the viewport's view.
	 */
	private List<JButton> boneButtons() {
		JScrollPane list = TestGame.all(game.desktop(), JScrollPane.class,
				new ArrayList<JScrollPane>()).get(0);
		return TestGame.all(list.getViewport().getView(), JButton.class, new ArrayList<JButton>());
	}

	/**
	 * With tips true this returns the tooltips, which hold joint keys such as "arm.L". Otherwise
	 * it returns the visible labels such as "Arm L".
	 */
	private List<String> texts(List<JButton> buttons, boolean tips) {
		List<String> texts = new ArrayList<String>();
		for (JButton b : buttons) {
			texts.add(tips ? b.getToolTipText() : b.getText());
		}
		return texts;
	}

	/**
	 * Relies on a panel's title being the first JLabel found in it, ahead of the axis labels.
	 */
	private static String title(BonePoseInfoPanel panel) {
		return TestGame.all(panel, JLabel.class, new ArrayList<JLabel>()).get(0).getText();
	}

	/**
	 * Index 0 is used as the export folder field and index 1 as the file name field, in the order
	 * they are found.
	 */
	private JTextField textField(int index) {
		return TestGame.all(game.desktop(), JTextField.class, new ArrayList<JTextField>()).get(index);
	}

	private void setText(final JTextField field, final String text) throws Exception {
		TestGame.onEdt(new Runnable() {
			public void run() {
				field.setText(text);
			}
		});
	}

	private void setSlider(final JSlider slider, final int value) throws Exception {
		TestGame.onEdt(new Runnable() {
			public void run() {
				slider.setValue(value);
			}
		});
	}

	private static void clickIn(final Component in, final String text) throws Exception {
		TestGame.onEdt(new Runnable() {
			public void run() {
				TestGame.button(in, text).doClick();
			}
		});
	}

	private JSlider slider(BonePoseInfoPanel panel, int axis) {
		return TestGame.all(panel, JSlider.class, new ArrayList<JSlider>()).get(axis);
	}

	/**
	 * The level slider is picked out by its maximum of 50. This returns null if no slider has that
	 * maximum.
	 */
	private JSlider levelSlider() {
		for (JSlider s : TestGame.all(game.desktop(), JSlider.class, new ArrayList<JSlider>())) {
			if (s.getMaximum() == 50) {
				return s;
			}
		}
		return null;
	}

	/**
	 * Returns the largest difference at any single position, not a Euclidean distance. Both arrays
	 * must be the same length.
	 */
	private static float distance(float[] a, float[] b) {
		float max = 0;
		for (int i = 0; i < a.length; i++) {
			max = Math.max(max, Math.abs(a[i] - b[i]));
		}
		return max;
	}

	/**
	 * Checks the launch defaults: seven bone buttons in order, labels against keys, the root and
	 * Hips panels, and arm.L at 40. It also checks that the model was loaded on the calling
	 * thread.
	 */
	@Test
	public void startLoadsDefaultModelPoseAndPanels() {
		assertEquals("[Hips, Spine, Head, Arm L, Arm R, Leg L, Leg R]",
				texts(boneButtons(), false).toString());
		assertEquals("[hips, spine, head, arm.L, arm.R, leg.L, leg.R]",
				texts(boneButtons(), true).toString());
		// Panel 0 always edits the root, and panel 1 edits the selected bone, which is Hips at
		// start.
		assertEquals("root: Root", title(game.panels().get(0)));
		assertEquals("Hips", title(game.panels().get(1)));
		assertEquals(40, game.angleZ("arm.L"));
		assertEquals(21, game.vertices().length);
		assertTrue(game.desktop().isShowing());
		assertEquals("the game loop loads the model", Collections.singleton(Thread.currentThread()),
				game.animatedOn);
	}

	@Test
	public void modelOpensMeshWithItsSkinAndReappliesLastPose() throws Exception {
		// Builds a three-joint mesh whose shader "//skin" should find skin.tga in the same folder.
		File dir = tmp.newFolder();
		File skin = new File(dir, "skin.tga");
		FileUtils.writeStringToFile(skin, "x");
		File mesh = new File(dir, "figure.md5mesh");
		FileUtils.writeStringToFile(mesh, "MD5Version 10\ncommandline \"\"\nnumJoints 3\n"
				+ "numMeshes 1\njoints {\n\"base\" -1 ( 0 0 0 ) ( 0 0 0 )\n"
				+ "\"arm.L\" 0 ( 1 0 0 ) ( 0 0 0 )\n\"tail\" 0 ( 0 -1 0 ) ( 0 0 0 )\n}\n"
				+ "mesh {\nshader \"//skin\"\nnumverts 3\nvert 0 ( 0 0 ) 0 1\n"
				+ "vert 1 ( 0 0 ) 1 1\nvert 2 ( 0 0 ) 2 1\nnumtris 1\ntri 0 0 1 2\n"
				+ "numweights 3\nweight 0 0 1 ( 0 0 0 )\nweight 1 1 1 ( 1 0 0 )\n"
				+ "weight 2 2 1 ( 0 -1 0 )\n}\n");
		// A header whose joint count is not a number must fail to load and leave the current model
		// in place, still with seven buttons.
		File bad = tmp.newFile("bad.md5mesh");
		FileUtils.writeStringToFile(bad, "MD5Version 10\ncommandline \"\"\nnumJoints x\n");
		game.openModel(bad);
		assertEquals(7, boneButtons().size());
		game.openModel(mesh);
		// The root joint "base" gets no button, and only Arm L and tail are listed.
		assertEquals("[Arm L, tail]", texts(boneButtons(), false).toString());
		// The last pose is applied again by joint key, so arm.L keeps its 40 on the new model.
		assertEquals(40, game.angleZ("arm.L"));
		assertEquals("Arm L", title(game.panels().get(1)));
		assertEquals(9, game.vertices().length);
		// The texture path is compared as a URL path, so separators match on every platform.
		TextureState skinState = (TextureState) game.body().getMeshes().get(0)
				.getRenderState(RenderState.RS_TEXTURE);
		assertEquals(skin.toURI().toURL().getPath(), skinState.getTexture().getImageLocation()
				.getPath());
	}

	@Test
	public void exportChoosesTheFolderFromTheDialog() throws Exception {
		File dir = tmp.newFolder();
		// The click goes through invokeLater so this thread can keep looking for the dialog while
		// it is open.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TestGame.button(game.desktop(), "export").doClick();
			}
		});
		FileDialog dialog = null;
		// Polls up to 100 times at 50 ms, about 5 s, for a showing FileDialog. If none appears,
		// dialog stays null and the next loop fails.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w instanceof FileDialog && w.isShowing()) {
					dialog = (FileDialog) w;
				}
			}
		}
		// The native dialog may not exist yet when it counts as showing, so the choice is made
		// again until it surely does.
		for (int i = 0; i < 20; i++) {
			dialog.setDirectory(dir.getPath() + File.separator);
			dialog.setFile("ignored.txt");
			Thread.sleep(50);
		}
		// Hiding the dialog hands back its choice. Only the folder, with a trailing separator,
		// lands in field 0, and the file name is not used.
		dialog.setVisible(false);
		// The field is filled after the dialog closes, so the test polls up to about 5 s before
		// checking.
		for (int i = 0; i < 100 && !textField(0).getText().startsWith(dir.getPath()); i++) {
			Thread.sleep(50);
		}
		assertEquals(dir.getPath() + File.separator, textField(0).getText());
	}

	@Test
	public void saveWritesPoseAndBlenderLinesUnderFreeNames() throws Exception {
		File dir = tmp.newFolder();
		setText(textField(0), dir.getPath());
		// The second save picks the next free name, shown as pose_data1 in the name field.
		game.click("save");
		game.click("save");
		assertEquals("pose_data1", textField(1).getText());
		game.click("ow");
		game.click("save");
		// After ow, the third save adds no new file, so the folder holds two.
		assertEquals(2, dir.list().length);
		String text = FileUtils.readFileToString(new File(dir, "pose_data1.txt"));
		// Lines end with CRLF. Pose lines come before "#end_data", and the Blender script follows
		// it, with the arm.L quaternion line after that marker.
		assertTrue(text.startsWith("#version=0.1\r\n"));
		assertTrue(text.contains("#arm.L_rotZ=40.0\r\n#arm.L_rotZ_min=-120.0\r\n"));
		int end = text.indexOf("#end_data\r\nimport Blender");
		assertTrue(end > 0);
		assertTrue(text.indexOf("bone=pose.bones['arm.L']\r\nbone.quat=Quaternion(0.9396") > end);
		assertTrue(text.endsWith("bone.insertKey(obj,newFrame,Pose.ROT)\r\n"));
	}

	@Test
	public void loadAppliesAnglesRangesLockLabelsAndDisabledBones() throws Exception {
		// getRotX reads whole degrees, cut toward zero, so -33.9 is read as -33.
		game.openData(new ByteArrayInputStream(("#head_rotX=-33.9\r\n#head_rotX_min=-40\r\n"
				+ "#head_lock=1\r\n#head_label=Kopf\r\n#leg.R_disable=1\r\n#end_data\r\n")
				.getBytes()));
		MD5YogaMaster.BoneInfoDataHash pose = game.toBoneInfoDataHash();
		assertEquals(-33, pose.getRotX("head", 0));
		assertEquals(-40, pose.getMinRotX("head", 0));
		assertTrue(pose.isLocked("head"));
		// A bone not named in the data keeps its angle, so arm.L stays at 40.
		assertEquals(40, game.angleZ("arm.L"));
		assertTrue(pose.isDisabled("leg.R"));
		// The third button belongs to head and now shows the loaded label. The seventh button,
		// leg.R, is disabled.
		assertEquals("Kopf", boneButtons().get(2).getText());
		assertFalse(boneButtons().get(6).isEnabled());
	}

	@Test
	public void detaGoesBackToTheLoadedPose() throws Exception {
		game.click("Arm L");
		// Panel 1 now edits Arm L, and slider index 2 is its Z axis.
		setSlider(slider(game.panels().get(1), 2), 10);
		assertEquals(10, game.angleZ("arm.L"));
		game.click("Deta");
		assertEquals(40, game.angleZ("arm.L"));
		assertEquals(40, slider(game.panels().get(1), 2).getValue());
	}

	@Test
	public void zeroSetsAllAnglesToZero() throws Exception {
		game.click("Zero");
		String export = game.getExportData();
		// The pattern matches any rot value whose first digit is 1 to 9, such as "_rotZ=40.0" or
		// "_rotZ=-40.0", while "_rotZ=0.0" does not match.
		assertFalse(export.matches("(?s).*_rot[XYZ]=-?[1-9].*"));
		assertEquals(0, game.angleZ("origin"));
	}

	@Test
	public void randAndTheRKeyMoveUnlockedBonesWithinRange() throws Exception {
		game.click("Head");
		// Clicks the lock box on panel 1, which now edits Head.
		clickIn(game.panels().get(1), "lock");
		setSlider(levelSlider(), 50);
		game.click("Rand");
		String first = game.getExportData();
		game.press(KeyInput.KEY_R);
		// Export text is compared before and after the R key to show that the key drew a new pose.
		assertFalse(first.equals(game.getExportData()));
		MD5YogaMaster.BoneInfoDataHash pose = game.toBoneInfoDataHash();
		// The locked head keeps X -10 and Y 15 even at level 50.
		assertEquals(-10, pose.getRotX("head", 0));
		assertEquals(15, pose.getRotY("head", 0));
		// Every joint's Z must fall inside that joint's own stored range.
		for (String joint : game.getBoneKeyNames()) {
			int z = pose.getRotZ(joint, 0);
			assertTrue(joint + " " + z, z >= pose.getMinRotZ(joint, 0)
					&& z <= pose.getMaxRotZ(joint, 0));
		}
	}

	@Test
	public void asRandomMakesTheCurrentPoseTheRandomBase() throws Exception {
		// With level 0, Rand gives the random base exactly.
		setSlider(levelSlider(), 0);
		game.click("As Random");
		game.click("Zero");
		game.click("Rand");
		// As Random stored the loaded pose as the base, so Rand after Zero brings back 40 and -40.
		assertEquals(40, game.angleZ("arm.L"));
		assertEquals(-40, game.angleZ("arm.R"));
	}

	@Test
	public void animeLoopsBetweenCurrentAndAnimePose() throws Exception {
		game.click("Zero");
		game.frames(2);
		float[] zero = game.vertices();
		// Stores the zero pose as the anime pose, and Deta then returns the body to the loaded
		// pose.
		game.click("As Anime");
		game.click("Deta");
		game.frames(2);
		float[] current = game.vertices();
		assertTrue(distance(zero, current) > 1);
		game.click("Anime");
		// Frame by frame: after 5 frames the body is still near the current pose, and after 75 it
		// differs from both poses. After 151 it reaches the zero pose, and after 301 it is back at
		// the current pose.
		game.frames(5);
		assertEquals(0, distance(current, game.vertices()), 0.1f);
		game.frames(70);
		assertTrue(distance(zero, game.vertices()) > 0.3f);
		assertTrue(distance(current, game.vertices()) > 0.3f);
		game.frames(76);
		assertEquals(0, distance(zero, game.vertices()), 0.01f);
		game.frames(150);
		assertEquals(0, distance(current, game.vertices()), 0.1f);
		// Clicking Anime again stops the loop, and two frames later the body rests on the current
		// pose.
		game.click("Anime");
		game.frames(2);
		assertEquals(0, distance(current, game.vertices()), 1e-4f);
		game.click("Anime");
		game.click("Rand");
		assertEquals("Anime and Rand build the loop on the game loop",
				Collections.singleton(Thread.currentThread()), game.animatedOn);
	}

	@Test
	public void imageAndInsertWriteNumberedPngsInTheExportFolder() throws Exception {
		File dir = tmp.newFolder();
		setText(textField(0), dir.getPath());
		game.click("Image");
		// Image writes pose.png, and the Insert key adds the next number, pose1.png, in the same
		// folder.
		game.press(KeyInput.KEY_INSERT);
		BufferedImage image = ImageIO.read(new File(dir, "pose1.png"));
		assertTrue(image.getWidth() > 1);
		assertTrue(new File(dir, "pose.png").isFile());
	}

	@Test
	public void boneButtonsAndPanelsEditThePoseAndTheBodyFollows() throws Exception {
		game.frames(1);
		float[] before = game.vertices();
		game.click("Arm R");
		BonePoseInfoPanel bonePanel = game.panels().get(1);
		assertEquals("Arm R", title(bonePanel));
		setSlider(slider(bonePanel, 2), 70);
		assertEquals(70, game.angleZ("arm.R"));
		game.frames(1);
		float[] after = game.vertices();
		// Vertex value 1 stays the same while the largest change is above 0.5, so only part of the
		// body moved.
		assertEquals(before[1], after[1], 1e-4f);
		assertTrue(distance(before, after) > 0.5f);
		clickIn(bonePanel, "lock");
		assertTrue(game.toBoneInfoDataHash().isLocked("arm.R"));
		// Root panel slider index 1 sets the Y angle of the root joint "origin".
		setSlider(slider(game.panels().get(0), 1), 90);
		assertEquals(90, game.toBoneInfoDataHash().getRotY("origin", 0));
	}

	/**
	 * Finds a NumberValueChanger in the settings window by the text of its first child label.
	 * Returns null if none matches.
	 */
	private MD5YogaMaster.NumberValueChanger changer(String label) {
		for (MD5YogaMaster.NumberValueChanger c : TestGame.all(game.settingFrame,
				MD5YogaMaster.NumberValueChanger.class,
				new ArrayList<MD5YogaMaster.NumberValueChanger>())) {
			if (((JLabel) c.getComponent(0)).getText().equals(label)) {
				return c;
			}
		}
		return null;
	}

	private MD5YogaMaster.FileChoicer chooser(String label) {
		for (MD5YogaMaster.FileChoicer c : TestGame.all(game.settingFrame,
				MD5YogaMaster.FileChoicer.class, new ArrayList<MD5YogaMaster.FileChoicer>())) {
			if (((JLabel) c.getComponent(0)).getText().equals(label)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * The camera node is the first CameraNode among the root's children. background() takes that
	 * node's first child.
	 */
	private CameraNode cameraNode() {
		for (int i = 0; i < game.root().getQuantity(); i++) {
			if (game.root().getChild(i) instanceof CameraNode) {
				return (CameraNode) game.root().getChild(i);
			}
		}
		return null;
	}

	private Spatial background() {
		return cameraNode().getChild(0);
	}

	@Test
	public void settingsChangeBloomBrightnessAndBackground() throws Exception {
		game.click("Settings");
		BloomRenderPass bloom = game.bloom();
		clickIn(game.settingFrame, "Use Bluar");
		assertTrue(bloom.isEnabled());
		// Two steps, +0.01 then -0.001, leave a net change of +0.009, and the blur size ends at
		// 0.029.
		clickIn(changer("BlurSize"), "0.01");
		clickIn(changer("BlurSize"), "-0.001");
		assertEquals(0.029f, bloom.getBlurSize(), 1e-6f);
		clickIn(changer("Expow"), "5.0");
		assertEquals(15, bloom.getExposurePow(), 1e-6f);
		clickIn(changer("ExCOff"), "-0.1");
		assertEquals(-0.1f, bloom.getExposureCutoff(), 1e-6f);
		clickIn(changer("BIM"), "1.0");
		assertEquals(1.6f, bloom.getBlurIntensityMultiplier(), 1e-6f);
		// Text that is not a number is reset to "0.0" instead of being stepped.
		setText(changer("throttle").getInput(), "fast");
		clickIn(changer("throttle"), "0.25");
		assertEquals("0.0", changer("throttle").getInput().getText());
		assertEquals(0.015f, bloom.getThrottle(), 1e-6f);
		clickIn(changer("bodyBright"), "5.0");
		MaterialState bright = (MaterialState) game.body().getRenderState(RenderState.RS_MATERIAL);
		assertEquals(85 / 255f, bright.getEmissive().r, 1e-6f);

		clickIn(game.settingFrame, "show Background");
		assertEquals(Spatial.CULL_NEVER, background().getCullMode());
		File png = tmp.newFile("bg.png");
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
		// Calls fileChanged directly, so the file dialog is skipped.
		chooser("background").fileChanged(png.getPath());
		TextureState texture = (TextureState) background().getRenderState(RenderState.RS_TEXTURE);
		assertEquals(4, texture.getTexture().getImage().getWidth(null));
		// Reset removes the texture state from the background entirely rather than swapping in
		// another texture.
		clickIn(chooser("background"), "Reset");
		assertNull(background().getRenderState(RenderState.RS_TEXTURE));
		clickIn(game.settingFrame, "show Background");
		assertEquals(Spatial.CULL_ALWAYS, background().getCullMode());
	}

	@Test
	public void settingsPoseFilesAndStartThisAnime() throws Exception {
		game.click("Settings");
		File anime = tmp.newFile("anime.txt");
		FileUtils.writeStringToFile(anime, "#arm.L_rotZ=-60\r\n#end_data\r\n");
		chooser("anime").fileChanged(anime.getPath());
		// Makes the chosen file the anime pose. Once Reset clears it, a new Anime run stays on the
		// zero pose.
		clickIn(game.settingFrame, "start this anime");
		game.click("Zero");
		game.frames(2);
		float[] zero = game.vertices();
		game.click("Anime");
		game.frames(1);
		float[] start = game.vertices();
		assertTrue(distance(zero, start) > 1);
		game.click("Anime");
		clickIn(chooser("anime"), "Reset");
		game.click("Anime");
		game.frames(1);
		assertEquals(0, distance(zero, game.vertices()), 1e-4f);

		File random = tmp.newFile("random.txt");
		FileUtils.writeStringToFile(random, "#arm.L_rotZ=25\r\n#end_data\r\n");
		// The random file sets the base for Rand: 25 with the file, 0 once it is reset.
		chooser("randam").fileChanged(random.getPath());
		setSlider(levelSlider(), 0);
		game.click("Rand");
		assertEquals(25, game.angleZ("arm.L"));
		clickIn(chooser("randam"), "Reset");
		game.click("Rand");
		assertEquals(0, game.angleZ("arm.L"));
	}

	@Test
	public void keysMoveTheCameraAndTuneBloomOnlyWithThePointerOffTheGui() throws Exception {
		CameraNode cameraNode = cameraNode();
		Vector3f at = cameraNode.getLocalTranslation();
		game.press(KeyInput.KEY_W);
		game.press(KeyInput.KEY_UP);
		game.press(KeyInput.KEY_RIGHT);
		// W, UP and RIGHT each move the camera node by one unit.
		assertEquals("Vector3f [-1.0, -1.0, 20.0]", at.toString());
		game.press(KeyInput.KEY_NUMPAD3);
		assertEquals("Vector3f [19.0, 0.0, 0.0]", cameraNode.getCamera().getLocation().toString());
		// With LCONTROL held, NUMPAD1 leaves the camera where NUMPAD3 put it.
		game.press(KeyInput.KEY_LCONTROL, KeyInput.KEY_NUMPAD1);
		assertEquals("Vector3f [19.0, 0.0, 0.0]", cameraNode.getCamera().getLocation().toString());
		game.press(KeyInput.KEY_NUMPAD1);
		assertEquals("Vector3f [0.0, 0.0, 19.0]", cameraNode.getCamera().getLocation().toString());
		game.press(KeyInput.KEY_NUMPAD0);
		assertEquals("Vector3f [0.0, 0.0, 19.0]", cameraNode.getLocalTranslation().toString());

		BloomRenderPass bloom = game.bloom();
		game.press(KeyInput.KEY_1);
		assertTrue(bloom.isEnabled());
		game.press(KeyInput.KEY_2);
		assertEquals(0.019f, bloom.getBlurSize(), 1e-6f);
		// Three SUBTRACT presses bring the throttle to 0 and no lower.
		game.press(KeyInput.KEY_SUBTRACT);
		game.press(KeyInput.KEY_SUBTRACT);
		game.press(KeyInput.KEY_SUBTRACT);
		assertEquals(0, bloom.getThrottle(), 1e-6f);
		game.press(KeyInput.KEY_0);
		assertTrue(bloom.useCurrentScene());
		assertEquals(0.02f, bloom.getThrottle(), 1e-6f);
		game.press(KeyInput.KEY_GRAVE);
		game.press(KeyInput.KEY_ADD);
		assertFalse(bloom.useCurrentScene());
		assertEquals(0.025f, bloom.getThrottle(), 1e-6f);
		game.press(KeyInput.KEY_B);
		assertEquals(1, game.body().getSkeletonMode());
		// Each F12 press flips desktop visibility. Setting a field's text between the presses
		// passes a Runnable through TestGame.onEdt before visibility is read.
		game.press(KeyInput.KEY_F12);
		setText(textField(1), "hidden");
		assertFalse(game.desktop().isVisible());
		game.press(KeyInput.KEY_F12);
		setText(textField(1), "shown");
		assertTrue(game.desktop().isVisible());

		// onto the top panel, then its name field and a button: the keys typed there are off
		JTextField name = textField(1);
		Component top = name.getParent();
		game.pointTo(top, 2, 2);
		game.pointTo(name, 5, 5);
		game.press(name, KeyInput.KEY_W);
		game.press(name, KeyInput.KEY_1);
		AbstractButton save = TestGame.button(top, "save");
		game.pointTo(save, 5, 5);
		game.press(save, KeyInput.KEY_W);
		// KEY_1 turned bloom on earlier, so bloom still being on shows the 1 typed in the name
		// field was ignored. In the same way, z stays at 19 after the W presses.
		assertEquals(19, cameraNode.getLocalTranslation().z, 0);
		assertTrue(bloom.isEnabled());
		// back over the scene area they act, but not when typed into the Settings window
		game.pointTo(game.scene(), 5, 5);
		game.click("Settings");
		List<JTextField> fields = TestGame.all(game.settingFrame, JTextField.class,
				new ArrayList<JTextField>());
		// KEY_1 typed into the last Settings field must not toggle bloom.
		game.press(fields.get(fields.size() - 1), KeyInput.KEY_1);
		assertTrue(bloom.isEnabled());
		game.press(KeyInput.KEY_W);
		// W over the scene area moves the node, taking z from 19 to 20.
		assertEquals(20, cameraNode.getLocalTranslation().z, 0);
	}

	@Test
	public void publicHelpersPrintTheSceneAndBonesAndSwingTheAnimationValue() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured and System.out is restored in finally, so a failed print does not
		// break output for later tests.
		System.setOut(new PrintStream(printed, true));
		try {
			game.printInfo(game.body());
			Bone hips = new Bone("hips");
			Bone spine = new Bone("spine");
			spine.setLocalTranslation(0, 2, 0);
			hips.attachChild(spine);
			game.printBone(hips);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("node:SkeletalModelInstance"));
		assertTrue(printed.toString().contains("triMesh:mesh0"));
		assertTrue(printed.toString().contains("0=7"));
		assertTrue(printed.toString().contains("spine,Vector3f [0.0, 2.0, 0.0]"));

		MD5YogaMaster.PoseAnimationInfo up = game.new PoseAnimationInfo();
		up.setEnd(10);
		up.setAddition(4);
		MD5YogaMaster.PoseAnimationInfo down = game.new PoseAnimationInfo();
		down.setStart(10);
		down.setCurrent(10);
		down.setAddition(4);
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			up.update();
			down.update();
			values.append(up.getCurrent() + "/" + down.getCurrent() + " ");
		}
		// up climbs by 4 from 0, is held at its end of 10, then turns back: 4, 8, 10, 6, 2, 0.
		// down reads 10, 6, 2, 0, then climbs 4, 8.
		assertEquals("4.0/10.0 8.0/6.0 10.0/2.0 6.0/0.0 2.0/4.0 0.0/8.0 ", values.toString());
	}
}
