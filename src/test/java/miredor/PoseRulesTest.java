/*
 * Unit-level checks of the rules the editor relies on. They cover key naming and value reading in
 * BoneInfoDataHash, header reading for pose and random files, stepping and clamping in
 * NumberValueChanger, resource lookup order in CustomLoader, and BonePoseInfoData.random. Some
 * tests build helpers on a TestGame that is not launched, and others launch one to go through the
 * GUI.
 */
package miredor;

import static org.junit.Assert.*;

import bone.BonePoseInfoData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JSlider;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules the jobs rest on: pose data keys and headers, value steps, texture lookup, random. */
public class PoseRulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Mixes good and odd header lines: a value with a second '=', an empty value, a line without
	 * '#', a repeated key, and a key after #end_data.
	 */
	private static final List<String> HEADER = Arrays.asList("#head_rotX=5=9", "#head_rotY=",
			"head_rotZ=7", "#arm.L_rotZ=10", "#arm.L_rotZ=20", "#end_data", "#hips_rotX=30");

	@Test
	public void boneInfoDataHashKeysDefaultsAndWholeDegrees() {
		assertEquals("a_rotX", MD5YogaMaster.BoneInfoDataHash.getRotKey("a", "X"));
		assertEquals("a_rotY_min", MD5YogaMaster.BoneInfoDataHash.getMinRotKey("a", "Y"));
		assertEquals("a_rotZ_max", MD5YogaMaster.BoneInfoDataHash.getMaxRotKey("a", "Z"));
		Map<String, String> map = new HashMap<String, String>();
		map.put("a_rotX", "12.7");
		map.put("a_rotY_min", "-12.7");
		map.put("a_rotZ_max", "oops");
		map.put("a_lock", "true");
		map.put("b_lock", "1");
		map.put("a_disable", "1");
		map.put("b_label", "B");
		MD5YogaMaster.BoneInfoDataHash hash = new MD5YogaMaster.BoneInfoDataHash(map);
		// Values are cut to whole degrees (12.7 becomes 12, -12.7 becomes -12), and an absent key
		// returns the given default, 5.
		assertEquals(12, hash.getRotX("a", 5));
		assertEquals(-12, hash.getMinRotY("a", 5));
		assertEquals(5, hash.getRotZ("a", 5));
		// Only "1" counts as locked, not "true".
		assertFalse(hash.isLocked("a"));
		assertTrue(hash.isLocked("b"));
		assertTrue(hash.isDisabled("a"));
		assertFalse(hash.isDisabled("b"));
		assertEquals("B", hash.getLabelName("b"));
		assertNull(hash.getLabelName("a"));
		try {
			// An unparsable value throws NumberFormatException instead of returning the default.
			hash.getMaxRotZ("a", 0);
			fail();
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void poseHeadersStopAtEndDataAndKeepTheLastOfRepeatedKeys() throws Exception {
		TestGame game = TestGame.launch();
		game.openData(HEADER);
		MD5YogaMaster.BoneInfoDataHash pose = game.toBoneInfoDataHash();
		// The value stops at the second '=', giving 5.
		assertEquals(5, pose.getRotX("head", 0));
		// An empty value leaves head's Y at 15, the angle it already had.
		assertEquals(15, pose.getRotY("head", 0));
		// The line without '#' is not read. Z is found as 0 rather than the default 9, so the key
		// is present with 0.
		assertEquals(0, pose.getRotZ("head", 9));
		// Of the repeated keys, the last one, 20, wins.
		assertEquals(20, pose.getRotZ("arm.L", 0));
		// hips_rotX comes after #end_data, so it is not read.
		assertEquals(0, pose.getRotX("hips", 9));

		File file = tmp.newFile("random.txt");
		FileUtils.writeLines(file, HEADER);
		game.click("Settings");
		// The random file chooser is taken as the third component of the settings content pane.
		MD5YogaMaster.FileChoicer random = (MD5YogaMaster.FileChoicer) game.settingFrame
				.getContentPane().getComponent(2);
		random.fileChanged(file.getPath());
		setLevel(game, 0);
		game.click("Rand");
		pose = game.toBoneInfoDataHash();
		assertEquals(5, pose.getRotX("head", 9));
		// As a random base, the empty value gives Y 0, unlike loading a pose, where head kept its
		// 15.
		assertEquals(0, pose.getRotY("head", 9));
		assertEquals(20, pose.getRotZ("arm.L", 0));
		assertEquals(0, pose.getRotX("hips", 9));
		// With a random file that does not exist, Rand puts arm.L at 0.
		random.fileChanged(new File(tmp.getRoot(), "missing.txt").getPath());
		game.click("Rand");
		assertEquals(0, game.angleZ("arm.L"));
	}

	private static void setLevel(final TestGame game, final int level) throws Exception {
		TestGame.onEdt(new Runnable() {
			public void run() {
				for (JSlider s : TestGame.all(game.desktop(), JSlider.class,
						new ArrayList<JSlider>())) {
					if (s.getMaximum() == 50) {
						s.setValue(level);
					}
				}
			}
		});
	}

	@Test
	public void numberValueChangerStepsClampsAndResetsBadText() {
		// Starts at 0.5 in the range 0..1 with steps of 0.001 and 0.25. The buttons appear as
		// -big, -small, +small, +big.
		MD5YogaMaster.NumberValueChanger changer = new TestGame().new NumberValueChanger("t", 0,
				1, 0.5f, 0.001f, 0.25f);
		final List<Float> told = new ArrayList<Float>();
		changer.setListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				told.add(((MD5YogaMaster.NumberValueChanger) e.getSource()).getValue());
			}
		});
		List<JButton> buttons = TestGame.all(changer, JButton.class, new ArrayList<JButton>());
		assertEquals("[-0.25, -0.001, 0.001, 0.25]", Arrays.toString(new String[] {
				buttons.get(0).getText(), buttons.get(1).getText(), buttons.get(2).getText(),
				buttons.get(3).getText() }));
		// 0.5 + 0.001 = 0.501, and two +0.25 steps give 0.751, then 1.001, which is clamped to
		// 1.0.
		buttons.get(2).doClick();
		assertEquals("0.501", changer.getInput().getText());
		buttons.get(3).doClick();
		buttons.get(3).doClick();
		assertEquals("1.0", changer.getInput().getText());
		changer.getInput().setText("-3");
		// -3 - 0.25 = -3.25 is clamped to the minimum 0.0, and the text "x" also resets to 0.0.
		// The listener hears every value.
		buttons.get(0).doClick();
		assertEquals("0.0", changer.getInput().getText());
		changer.getInput().setText("x");
		buttons.get(1).doClick();
		assertEquals("0.0", changer.getInput().getText());
		assertEquals("[0.501, 0.751, 1.0, 0.0]", told.toString());
		// With the last step 0, only the two buttons for the other step are made.
		assertEquals(2, TestGame.all(new TestGame().new NumberValueChanger("s", 0, 1, 0, 1, 0),
				JButton.class, new ArrayList<JButton>()).size());
	}

	@Test
	public void customLoaderResolvesDefaultFilesBlenderPathsThenClasspath() throws Exception {
		File model = tmp.newFile("m.md5mesh");
		File skin = tmp.newFile("skin.tga");
		File beside = tmp.newFile("beside.png");
		MD5YogaMaster.CustomLoader loader = new TestGame().new CustomLoader(model);
		// A bare ".tga" falls back to the built-in white texture.
		assertTrue(loader.getResource(".tga").getPath().endsWith("/textures/white.tga"));
		assertEquals(skin.toURI().getPath(), loader.getResource(skin.getPath()).getPath());
		// A doubled ".tga" still finds skin.tga.
		assertEquals(skin.toURI().getPath(), loader.getResource(skin.getPath() + ".tga")
				.getPath());
		// "//" resolves against the model's folder.
		assertEquals(beside.toURI().getPath(), loader.getResource("//beside.png").getPath());
		assertTrue(loader.getResource("miredor/blender_export.txt").getPath().endsWith(
				"/miredor/blender_export.txt"));
		// A missing png falls back to the white texture, but a missing tga returns null. With no
		// model, a "//" name also falls back.
		assertTrue(loader.getResource("missing.png").getPath().endsWith("/textures/white.tga"));
		assertNull(loader.getResource("missing.tga"));
		assertTrue(new TestGame().new CustomLoader(null).getResource("//beside.png").getPath()
				.endsWith("/textures/white.tga"));
	}

	@Test
	public void randomStaysWithinEachAxisRange() {
		BonePoseInfoData info = new BonePoseInfoData(false);
		info.setMinAngleX(-10);
		info.setMaxAngleX(30);
		info.setMinAngleY(5);
		info.setMaxAngleY(5);
		for (int i = 0; i < 200; i++) {
			// X draws lie in -10..30 and Y in 5..5, so Y is always 5. Z keeps the default range
			// -180..180.
			info.random(25, 0, 0, 1);
			assertTrue(info.getAngleX() >= -10 && info.getAngleX() <= 30);
			assertEquals(5, info.getAngleY(), 0);
			assertTrue(info.getAngleZ() >= -180 && info.getAngleZ() <= 180);
		}
		// Level 0 leaves only the clamped bases: 100 becomes 30, -100 becomes 5, and 7 stays 7.
		info.random(100, -100, 7, 0);
		assertEquals(30, info.getAngleX(), 0);
		assertEquals(5, info.getAngleY(), 0);
		assertEquals(7, info.getAngleZ(), 0);
	}

	@Test
	public void lockedAndDisabledBonesThroughRandSaveAndLoad() throws Exception {
		TestGame game = TestGame.launch();
		game.openData(Arrays.asList("#head_lock=1", "#leg.R_disable=1", "#end_data"));
		setLevel(game, 50);
		game.click("Rand");
		// The locked head keeps X -10 even at level 50.
		assertEquals(-10, game.toBoneInfoDataHash().getRotX("head", 0));
		String saved = game.getExportData();
		assertTrue(saved.contains("#head_lock=1\r\n"));
		assertTrue(saved.contains("#leg.R_disable=1\r\n"));
		// The disabled leg.R gets no rot lines and no Blender lines, and the unlocked arm.L gets
		// no lock line.
		assertFalse(saved.contains("#leg.R_rot"));
		assertFalse(saved.contains("pose.bones['leg.R']"));
		assertFalse(saved.contains("#arm.L_lock"));

		TestGame other = TestGame.launch();
		// Saved text is split on CRLF and loaded into a second game, which keeps the lock, the
		// disable and the angle.
		other.openData(Arrays.asList(saved.split("\r\n")));
		saved = other.getExportData();
		assertTrue(saved.contains("#head_lock=1\r\n"));
		assertTrue(saved.contains("#leg.R_disable=1\r\n"));
		assertEquals(-10, other.toBoneInfoDataHash().getRotX("head", 0));
	}
}
