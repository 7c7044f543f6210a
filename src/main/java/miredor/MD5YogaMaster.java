/*
 * Runs a jME pose editor that loads a skeletal MD5 model and lets the user set X, Y and Z angles
 * for each bone through Swing panels drawn inside the 3D scene, then saves the pose as text. Each
 * joint's angles and limits live in a BonePoseInfo held in boneInfoMap under the joint name. Each
 * frame, simpleUpdate turns that map into a one-frame still animation, except while the looping
 * animation built by switchAnime is playing. Pose files are '#key=value' lines read into
 * BoneInfoDataHash and applied by openData and defaultAll; toBoneInfoDataHash and getExportData
 * write the same keys back out. Swing actions that touch the scene graph are enqueued on the
 * render task queue through ErrorCatchingGLActionListener, and finishCreateDesktop opens the
 * default model only after the panels it needs exist.
 */
package miredor;

import bone.BonePoseInfo;
import bone.BonePoseInfoData;
import bone.BonePoseInfoPanel;

import com.jme.animation.Bone;
import com.jme.app.SimplePassGame;
import com.jme.bounding.BoundingBox;
import com.jme.input.FirstPersonHandler;
import com.jme.input.KeyBindingManager;
import com.jme.input.KeyInput;
import com.jme.input.MouseInput;
import com.jme.input.action.InputActionEvent;
import com.jme.math.FastMath;
import com.jme.math.Quaternion;
import com.jme.math.Vector3f;
import com.jme.renderer.Renderer;
import com.jme.renderer.pass.RenderPass;
import com.jme.scene.CameraNode;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.scene.Text;
import com.jme.scene.TriMesh;
import com.jme.scene.shape.Quad;
import com.jme.scene.state.LightState;
import com.jme.scene.state.RenderState;
import com.jme.scene.state.TextureState;
import com.jme.system.DisplaySystem;
import com.jme.util.GameTaskQueueManager;
import com.jme.util.TextureManager;
import com.jmex.awt.swingui.JMEAction;
import com.jmex.awt.swingui.JMEDesktop;
import com.jmex.effects.glsl.BloomRenderPass;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.sourceforge.akjrcp.commons.util.FileNameUtils;

import md5reader.MD5MeshReader;

import model.Model;
import model.SkeletalKeyFrame;
import model.SkeletalModel;
import model.SkeletalModelInstance;
import model.Skeleton;
import model.animation.Animation;
import model.animation.AnimationAnimator;
import model.animation.AnimationController;
import model.animation.SkeletalAnimation;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.SystemUtils;

import utils.JMUtils;

/**
 * 実験向け最下層クラス。短時間作成のストック
 */
public class MD5YogaMaster extends SimplePassGame {

	/**
	 * Upper end of the randomLevel slider. randomAll multiplies the slider value by 0.02, so the
	 * top level 50 gives a level of 1.0 and the initial 25 gives 0.5.
	 */
	private static final int MAX_RANDOMLEVEL = 50;

	private static final Logger logger = Logger
			.getLogger(MD5YogaMaster.class.getName());

	/**
	 * ボーン情報パネル（ROOT）
	 */
	private BonePoseInfoPanel boneInfoRootPanel;
	/**
	 * ボーン選択ボタンの一覧
	 */
	private JPanel boneInfoButtonList;
	/**
	 * Ortho node that holds the desktop quad. It is not added to any render pass; simpleRender
	 * draws it directly after the passes' scene.
	 */
	private Node guiNode;
	/**
	 * Toggled by the B key and by the "show bone" checkbox. While it is true, simpleRender sets
	 * skeleton mode 1 on the body instance each frame.
	 */
	private boolean boneOn;
	Node sceneRootNode;
	private JCheckBox overwrite;
	private JTextField fileName;
	private JTextField exportDir;
	/**
	 * Model opened last through openModel(SkeletalModel). getBoneKeyNames, switchAnime and
	 * syncBoneAngles all read its skeleton, so they need a model to have been opened first.
	 */
	SkeletalModel skeltonModel;
	/**
	 * Controller on bodyInstance. Each pose or animation change removes its animator at index 0
	 * and adds a new one, so it keeps a single animator.
	 */
	private AnimationController bodyAnimator;
	private SkeletalModelInstance bodyInstance;
	private Animation bodyAnimation;
	private AnimationAnimator animationAnimator;
	/**
	 * Deep copy of the model's bind skeleton. Every pose is built as a rotation multiplied onto
	 * the rotations of this frame, which is never changed after openModel sets it.
	 */
	private SkeletalKeyFrame baseKeyFrame;
	private BonePoseInfoPanel boneInfoPanel;
	/**
	 * Slider from 0 to MAX_RANDOMLEVEL, starting at 25, read by randomAll each time a random pose
	 * is made.
	 */
	private JSlider randomLevel;
	/**
	 * 最後に開いたポーズデータ
	 */
	private List lastOpenedData;
	/**
	 * Bloom post-process pass. It is created in simpleInitGame and starts disabled; the settings
	 * window and the digit keys change its parameters.
	 */
	private BloomRenderPass bloomRenderPass;
	/**
	 * Base angles for randomAll, set from a file in the settings window or from the current pose
	 * by "As Random". When null, randomAll uses 0 for every axis.
	 */
	private BoneInfoDataHash randomPoseDataHash;
	/**
	 * Pose at one end of the loop built by switchAnime, set from a file or from the current pose
	 * by "As Anime". When null, that end has all angles at 0.
	 */
	private BoneInfoDataHash animePoseDataHash;
	/**
	 * ボーン名からポーズ情報へのマップ
	 */
	private Map<String, BonePoseInfo> boneInfoMap = new HashMap<String, BonePoseInfo>();
	/**
	 * ショートカット有効化。GUI上にカーソルがある際false
	 */
	private boolean enableShortcut = true;

	/**
	 * Built lazily on the first showSettingWindow call and only shown again on later calls, so its
	 * controls keep their values.
	 */
	JFrame settingFrame;

	/**
	 * Start values for the bloom pass. simpleInitGame applies them, and the settings window shows
	 * them as the initial numbers in its value changers.
	 */
	private float blurSizeDefault = 0.02f, expowDefault = 10.0f,
			excutOffDefault = 0.0f, bimDefault = 0.6f, throttleDefault = 0.015f;

	/**
	 * Set last in finishCreateDesktop. Until it is true, updateStillAnimation returns at once,
	 * because bodyAnimator and the bone infos do not exist before a model is opened.
	 */
	private boolean modelLoaded;

	public static void main(String[] args) {
		// start() runs jME's game loop, which calls simpleInitGame once and then simpleUpdate and
		// simpleRender every frame.
		new MD5YogaMaster().start();
	}

	/**
	 * Mirrors the "Anime" checkbox. While it is true, simpleUpdate stops rebuilding the still
	 * pose, so the looping animation from switchAnime keeps playing.
	 */
	private boolean doAnimation;

	/**
	 * Chosen in the settings window. It decides which pose switchAnime puts at the start of the
	 * loop, and takes effect the next time the loop is rebuilt.
	 */
	private boolean startRandom = false;

	float angle = 0;

	float add = 1;

	/**
	 * Pose data from the last openData call, which defaultAll reapplies. It starts with an empty
	 * map, so every getter returns its default, and defaultAll before any load leaves all values
	 * as they are.
	 */
	private BoneInfoDataHash poseInfoDataHash = new BoneInfoDataHash(
			new HashMap());

	/**
	 * Set by screenShot and cleared by simpleRender once the shot is written, so exactly one shot
	 * is taken for each request.
	 */
	private boolean doShot = false;

	private JMEDesktop desktop;

	/**
	 * Quaternion built from the angle array {0, π/2, 0} in radians, a 90° turn about Y.
	 * syncBoneAngles and switchAnime multiply it into the root joint's rotation before the bind
	 * rotation is applied.
	 */
	private Quaternion y90 = new Quaternion(new float[] { 0, 1.5707964f, 0 });

	/**
	 * Whether the desktop should be shown. The control_visible key toggles it, and simpleRender
	 * checks it to decide if the desktop comes back after a screenshot.
	 */
	private boolean visibleControls = true;

	/**
	 * Emissive level from 0 to 255 given to all three colour channels of the body. openModel
	 * applies the current value, so a level chosen in the settings window carries over to the next
	 * model.
	 */
	private float bodyBrightDefault = 80;

	private float bodyBrightCurrent = bodyBrightDefault;

	/**
	 * Node that carries the camera. The arrow and W/S keys move its local translation, and the
	 * background quad hangs under it so that it moves with the view.
	 */
	private CameraNode cameraNode;

	private Quad backgroundGuad;

	/**
	 * Reads every line, then hands them to openData(List). The stream is closed in the finally
	 * block whether or not reading succeeds; on an IO error only the stack trace is printed and no
	 * pose is applied.
	 */
	public void openData(InputStream is) {
		try {
			List loadLines = IOUtils.readLines(is);
			openData(loadLines);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(is);
		}
	}

	/**
	 * Parses a pose file into a BoneInfoDataHash without touching any bone. For example,
	 * "#b1_rotX=12.5" yields key "b1_rotX" and value "12.5". Lines without '#' or '=' are skipped.
	 * For "#k=" the split returns one element, so the line is dropped. For "#k=a=b" only "a" is
	 * kept. A repeated key keeps its last value. Reading stops at "#end_data". On an IO error it
	 * returns null, which the settings callers store as "no base pose".
	 */
	private BoneInfoDataHash loadDataHash(File f) {
		try {
			List loadLines = FileUtils.readLines(f);
			Map dataMap = new HashMap();

			for (int i = 0; i < loadLines.size(); i++) {
				String line = (String) loadLines.get(i);
				if (line.equals("#end_data")) {
					break;
				}
				if (line.startsWith("#")) {
					if (line.indexOf("=") != -1) {
						String[] keyValue = line.substring(1).split("=");
						if (keyValue.length > 1) {
							dataMap.put(keyValue[0], keyValue[1]);
							System.out.println("pud-data:" + keyValue[0] + ","
									+ keyValue[1]);
						}
					}
				}
			}
			return new BoneInfoDataHash(dataMap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * モデルに対してpose読み込む。
	 * 
	 * @param loadLines
	 */
	public void openData(List loadLines) {
		// Stores the lines before parsing, so openModel can reapply this same data to the bone
		// infos of a newly loaded model. The header parsing below is the same as in loadDataHash.
		this.lastOpenedData = loadLines;
		try {
			Map dataMap = new HashMap();

			for (int i = 0; i < loadLines.size(); i++) {
				String line = (String) loadLines.get(i);
				if (line.equals("#end_data")) {
					break;
				}
				if (line.startsWith("#")) {
					if (line.indexOf("=") != -1) {
						String[] keyValue = line.substring(1).split("=");
						if (keyValue.length > 1) {
							dataMap.put(keyValue[0], keyValue[1]);
							System.out.println("pud-data:" + keyValue[0] + ","
									+ keyValue[1]);
						}
					}
				}

			}
			// Replaces the data that defaultAll will later return to.
			this.poseInfoDataHash = new BoneInfoDataHash(dataMap);

			String[] boneKeyNames = getBoneKeyNames();
			for (int i = 0; i < boneKeyNames.length; i++) {
				// Each getter falls back to the bone's current value cast to int, so a key missing
				// from the file leaves that setting unchanged. A value that is present is
				// truncated to int: "12.7" becomes 12 and "-12.7" becomes -12.
				BonePoseInfo boneInfo = findBonePoseInfo(boneKeyNames[i]);
				if (boneInfo != null) {
					boneInfo.setAngleX(poseInfoDataHash.getRotX(
							boneKeyNames[i], (int) boneInfo.getAngleX()));
					boneInfo.setAngleY(poseInfoDataHash.getRotY(
							boneKeyNames[i], (int) boneInfo.getAngleY()));
					boneInfo.setAngleZ(poseInfoDataHash.getRotZ(
							boneKeyNames[i], (int) boneInfo.getAngleZ()));
					boneInfo.setMinAngleX(poseInfoDataHash.getMinRotX(
							boneKeyNames[i], (int) boneInfo.getMinAngleX()));
					boneInfo.setMinAngleY(poseInfoDataHash.getMinRotY(
							boneKeyNames[i], (int) boneInfo.getMinAngleY()));
					boneInfo.setMinAngleZ(poseInfoDataHash.getMinRotZ(
							boneKeyNames[i], (int) boneInfo.getMinAngleZ()));
					boneInfo.setMaxAngleX(poseInfoDataHash.getMaxRotX(
							boneKeyNames[i], (int) boneInfo.getMaxAngleX()));
					boneInfo.setMaxAngleY(poseInfoDataHash.getMaxRotY(
							boneKeyNames[i], (int) boneInfo.getMaxAngleY()));
					boneInfo.setMaxAngleZ(poseInfoDataHash.getMaxRotZ(
							boneKeyNames[i], (int) boneInfo.getMaxAngleZ()));
					// Unlike the angles, lock has no fallback. isLocked returns false for a
					// missing key, so loading a file without a lock line unlocks the bone.
					boneInfo.setLock(poseInfoDataHash.isLocked(boneKeyNames[i]));
					String nameLabel = poseInfoDataHash
							.getLabelName(boneKeyNames[i]);
					boneInfo.setLabelName(nameLabel);
					// The stored label may stay null; only the button text falls back to the joint
					// name. The root joint has no button, so findButt is null for it.
					if (nameLabel == null) {
						nameLabel = boneKeyNames[i];
					}
					JButton findButt = findBoneInfoButton(boneKeyNames[i]);
					if (findButt != null) {
						findButt.setText(nameLabel);
					}
					// Disable is applied only when the flag is "1". A bone disabled by an earlier
					// file stays disabled, because openModel is the only place that builds fresh
					// buttons and infos.
					if (poseInfoDataHash.isDisabled(boneKeyNames[i])) {
						if (findButt != null) {
							findButt.setEnabled(false);
						}
						BonePoseInfo findBonePoseInfo = findBonePoseInfo(boneKeyNames[i]);
						if (findBonePoseInfo != null) {
							findBonePoseInfo.setEnabled(false);
						}
					}
				} else {
					logger.warning("no pose info:" + boneKeyNames[i]);
				}
			}
			// Forces the button grid and both detail panels to show the new labels and values. Any
			// exception above is printed, and the bone panel is refreshed again after the try
			// block.
			boneInfoButtonList.updateUI();
			boneInfoRootPanel.update();
			boneInfoPanel.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
		boneInfoPanel.update();
	}

	/**
	 * Finds a joint's button by its tooltip, which openModel sets to the joint name. The visible
	 * text may be replaced by a label, so it cannot be used for the match. Returns null for the
	 * root joint, which has no button.
	 */
	private JButton findBoneInfoButton(String keyName) {
		Component[] components = boneInfoButtonList.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof JButton) {
				if (((JButton) components[i]).getToolTipText().equals(keyName)) {
					return (JButton) components[i];
				}
			}
		}
		return null;
	}

	/**
	 * モデルを開く。
	 * 
	 * @param file
	 */
	public void openModel(File file) {
		// The reader's result is cast to SkeletalModel. If loading throws an IOException, the
		// trace is printed and the model already open stays in place.
		try {
			SkeletalModel loadm = (SkeletalModel) loadModel(file);
			logger.info("model loaded:" + loadm);
			openModel(loadm);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * モデルを開く。
	 * 
	 * @param file
	 */
	public void openModel(URL file) {
		// Same as the File version, but textures cannot be searched for next to the model file,
		// because loadModel(URL) gives CustomLoader no file.
		try {
			SkeletalModel loadm = (SkeletalModel) loadModel(file);
			openModel(loadm);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * モデルを開く。
	 * 
	 * @param loadm
	 */
	public void openModel(SkeletalModel loadm) {
		// Replaces the whole editing state: base frame, still animation, bone infos, buttons and
		// scene instance. The Swing panels from createDesktop must already exist. Any exception is
		// printed, which can leave the state half updated.
		loadm.getMeshes();

		this.skeltonModel = loadm;
		try {
			// Deep copy, so pose edits never change the model's own bind frame.
			baseKeyFrame = cloneSkeletalKeyFrame(skeltonModel.getBindSkeletal());

			bodyAnimation = createStillAnimation(skeltonModel.getSkeleton());
			String[] boneKeyNames = getBoneKeyNames();
			// 一旦ボタンリストを削除
			boneInfoButtonList.removeAll();
			// 一旦マップを削除
			boneInfoMap.clear();
			// Joint 0 is treated as the root. It gets a root-flagged info shown in the root panel
			// and no button. Every later joint gets a grid button and a non-root info, and joint
			// 1, the first with a button, becomes the bone panel's target.
			boolean firstButtonSet = false;
			for (int i = 0; i < boneKeyNames.length; i++) {
				if (i == 0) {
					BonePoseInfo boneInfo = new BonePoseInfoData(true);
					boneInfo.setKeyName(boneKeyNames[i]);
					boneInfoRootPanel.setTargetInfo(boneInfo);
					boneInfoMap.put(boneInfo.getKeyName(), boneInfo);
				} else {
					JButton boneButton = new JButton(boneKeyNames[i]);
					boneButton.setToolTipText(boneKeyNames[i]);
					// The listener looks up the info by tooltip when clicked, so it always finds
					// the entry in the current boneInfoMap rather than an object captured here.
					boneButton.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							JButton b = (JButton) e.getSource();
							BonePoseInfo info = findBonePoseInfo(b
									.getToolTipText());
							if (info != null) {
								boneInfoPanel.setTargetInfo(info);
							}else{
								logger.warning("no info:"+b.getToolTipText());
							}
						}
					});
					boneButton.setMargin(new Insets(3, 0, 3, 0));
					boneInfoButtonList.add(boneButton);
					BonePoseInfo boneInfo = new BonePoseInfoData(false);
					boneInfo.setKeyName(boneKeyNames[i]);
					boneInfoMap.put(boneInfo.getKeyName(), boneInfo);
					if (!firstButtonSet) {
						boneInfoPanel.setTargetInfo(boneInfo);
						firstButtonSet = true;
					}
				}
			}
			// Detaches the previous body first, so rootNode never holds two models.
			if (this.bodyInstance != null) {
				rootNode.detachChild(this.bodyInstance);
				this.bodyInstance = null;
			}
			this.bodyInstance = new SkeletalModelInstance(skeltonModel);
			bodyInstance.updateGeometricState(0.0f, true);
			bodyInstance.setModelBound(new BoundingBox());
			// Applies the current brightness, not the default, so a value set in the settings
			// window survives a model change.
			JMUtils.setEmissiveState(bodyInstance, (int) bodyBrightCurrent,
					(int) bodyBrightCurrent, (int) bodyBrightCurrent);
			// Adds the still animation as animator 0, the one updateStillAnimation and switchAnime
			// later replace. update(0) poses the mesh before its bound is computed and it is
			// attached.
			bodyAnimator = bodyInstance.addAnimationController();
			animationAnimator = bodyAnimator.addAnimation(bodyAnimation);
			animationAnimator.setInterpolationThreshold(0.00f);

			bodyAnimator.update(0);
			bodyInstance.updateModelBound();
			rootNode.attachChild(bodyInstance);
			rootNode.updateRenderState();

			// New infos start from BonePoseInfoData defaults. Reapplying the last pose data
			// restores angles, limits, labels, locks and disabled flags for joints whose names
			// match; any other joint keeps its defaults.
			if (lastOpenedData != null) {
				openData(lastOpenedData);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * ショートカット入力を行うか否か
	 * 
	 * @param enable
	 */
	public void enableKeyboardInput(boolean enable) {
		// Switches the keyboard look handler and the shortcut flag together. simpleUpdate checks
		// the flag before every key command except control_visible. KeyInputControler calls this
		// on mouse enter and exit, so typing in the desktop's text fields does not move the camera
		// or fire shortcuts.
		logger.info("set key input:" + enable);

		((FirstPersonHandler) input).getKeyboardLookHandler().setEnabled(
				enable);
		this.enableShortcut = enable;
	}

	public void createDesktop() {
		// Builds the in-scene Swing desktop. Everything from the Swing block onward runs later on
		// the event thread, so the panels are not ready when this method returns.
		guiNode = new Node("gui");
		// オルソ描画キュー
		guiNode.setRenderQueueMode(Renderer.QUEUE_ORTHO);
		// The desktop is 420 by 750 pixels and receives input through the game's input handler.
		desktop = new JMEDesktop("desktop", 420, 750, input);
		desktop.getJDesktop().setBackground(
				new Color(1f, 1f, 1f, 1f));
		guiNode.attachChild(desktop);
		// Moves the quad by half its size, plus 20 pixels vertically, so it sits against the left
		// edge near the bottom of the ortho view.
		desktop.getLocalTranslation().set(
				desktop.getJDesktop().getSize().width / 2,
				desktop.getJDesktop().getSize().height / 2 + 20, 0);

		// Swing components are built on the event thread. finishCreateDesktop runs last because
		// openModel needs the bone panels created in this block, and it goes to the render queue,
		// as the model button's work does, because it changes the scene graph.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// Fully transparent backgrounds let the 3D scene show through around the panels.
				// The layout is the top panel from 0 to 330, the bone button list from 330 for 150
				// pixels, and the bone detail panel from 480.
				desktop.getJDesktop().setBackground(
						new Color(0.0f, 0.0f, 1f, 0f));
				JPanel jp = new JPanel();
				jp.setBackground(new Color(0.0f, 0.0f, 0f, 0f));
				desktop.getJDesktop().add(jp);

				JCheckBox jCheckBox = new JCheckBox();
				jp.add(jCheckBox);

				JButton jButton = new JButton("model");
				jp.add(jButton);
				// Goes through the render queue because opening a model detaches and attaches
				// scene nodes. unfocusButton then moves keyboard focus off the button.
				jButton
						.addActionListener(new ErrorCatchingGLActionListener() {
							@Override
							public void doGLAction(ActionEvent aE) {
								openModel();
								unfocusButton();
							}
						});
				jp.setLayout(new FlowLayout());

				JButton exportButt = new JButton("export");
				// Runs directly on the Swing thread, since it only fills the exportDir text field.
				exportButt.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						chooseEexportDir(desktop.getJDesktop());
					}
				});
				jp.add(exportButt);
				exportDir = new JTextField();
				exportDir.setColumns(16);
				// The default export folder is the user's documents folder on Windows and the home
				// directory elsewhere.
				if (SystemUtils.IS_OS_WINDOWS) {
					exportDir.setText(FileNameUtils.getMyDocumentsPath());
				} else {
					exportDir.setText(System.getProperty("user.home"));
				}
				jp.add(exportDir);
				jp.setLocation(0, 0);
				jp.setSize(desktop.getJDesktop().getWidth(), 330);

				JCheckBox bonePointsBox = new JCheckBox("show bone");
				jp.add(bonePointsBox);
				bonePointsBox.setEnabled(false);
				bonePointsBox.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						boneOn = ((JCheckBox) e.getSource()).isSelected();
					}
				});
				bonePointsBox.addActionListener(new JMEAction("my action",
						input) {

					@Override
					public void performAction(InputActionEvent evt) {
						logger.info("updated");
						guiNode.updateRenderState();
					}
				});

				fileName = new JTextField();
				fileName.setText("pose_data");
				fileName.setColumns(12);
				jp.add(fileName);

				JButton butt = new JButton("save");
				jp.add(butt);
				// Runs on the Swing thread. It reads the name field and the "ow" checkbox at click
				// time; the checkbox is created just below, before any click can happen.
				butt.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						save(fileName.getText(), overwrite.isSelected());
					}
				});
				overwrite = new JCheckBox("ow");
				overwrite.setToolTipText("overwrite or not");
				jp.add(overwrite);
				JButton openbutt = new JButton("load");
				jp.add(openbutt);
				openbutt.addActionListener(new ErrorCatchingGLActionListener() {
					@Override
					public void doGLAction(ActionEvent e) {
						openData();
						unfocusButton();
					}
				});

				JButton defButt = new JButton("Deta");
				defButt.setToolTipText("back to default readed data");
				// These run on the Swing thread and change only the bone infos. The model picks up
				// the values on the next simpleUpdate, which rebuilds the still pose.
				defButt.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						defaultAll();
					}
				});
				jp.add(defButt);

				JButton zeroButt = new JButton("Zero");
				zeroButt.setToolTipText("set all value to zero");
				zeroButt.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						zeroAll();
					}
				});
				jp.add(zeroButt);
				// A fixed preferred size keeps the slider small inside the flow layout. The change
				// listener shows the current value as the tooltip.
				randomLevel = new JSlider() {
					@Override
					public Dimension getPreferredSize() {
						return new Dimension(60, 10);
					}
				};
				randomLevel.addChangeListener(new ChangeListener() {

					@Override
					public void stateChanged(ChangeEvent e) {
						JSlider s = (JSlider) e.getSource();
						s.setToolTipText("" + s.getValue());
					}
				});
				randomLevel.setMaximum(MAX_RANDOMLEVEL);
				randomLevel.setValue(25);
				jp.add(randomLevel);
				JButton randButt = new JButton("Rand");
				randButt.setToolTipText("random it");
				// Goes through the render queue because randomAll may call switchAnime, which
				// replaces the body's animator.
				randButt.addActionListener(new ErrorCatchingGLActionListener() {
					@Override
					public void doGLAction(ActionEvent e) {
						randomAll();
					}
				});
				jp.add(randButt);

				JCheckBox animeBox = new JCheckBox("Anime");
				// Reads the checkbox when the queued task runs, so it uses the latest state.
				// Turning it off only clears the flag, and simpleUpdate then goes back to the
				// still pose.
				animeBox.addActionListener(new ErrorCatchingGLActionListener() {
					@Override
					public void doGLAction(ActionEvent e) {
						switchAnime(((JCheckBox) e.getSource()).isSelected());
					}
				});
				jp.add(animeBox);
				JButton settingButt = new JButton("Settings");
				settingButt.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						showSettingWindow();
						unfocusButton();
					}

				});
				jp.add(settingButt);
				// While the cursor is over the top panel or the button grid, shortcuts and
				// keyboard look are switched off.
				jp.addMouseListener(new KeyInputControler());
				boneInfoButtonList = new JPanel();
				boneInfoButtonList.setLayout(new GridLayout(0, 4));
				boneInfoButtonList.addMouseListener(new KeyInputControler());
				// The root panel edits joint 0's info, which openModel assigns to it.
				boneInfoRootPanel = new BonePoseInfoPanel(true);
				jp.add(boneInfoRootPanel);

				JButton screenshotButt = new JButton("Image");
				screenshotButt
						.addActionListener(new ErrorCatchingGLActionListener() {

							@Override
							public void doGLAction(ActionEvent aE) {
								screenShot();
							}
						});
				jp.add(screenshotButt);

				JButton asRandomButt = new JButton("As Random");
				asRandomButt.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Snapshots the current pose as the base for randomAll. The "As Anime"
						// button below does the same for the loop end used by switchAnime.
						randomPoseDataHash = toBoneInfoDataHash();
					}
				});
				jp.add(asRandomButt);
				JButton asAnimeButt = new JButton("As Anime");
				asAnimeButt.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						animePoseDataHash = toBoneInfoDataHash();
					}
				});
				jp.add(asAnimeButt);

				// The grid uses four columns and any number of rows. The scroll pane fixes its
				// visible area at 420 by 150.
				boneInfoButtonList.setSize(400, 150);
				JScrollPane scrollPane = new JScrollPane(boneInfoButtonList);
				desktop.getJDesktop().add(scrollPane);
				scrollPane.setLocation(0, 330);
				scrollPane.setSize(420, 150);
				scrollPane.setVisible(true);

				logger.info("desktop updated");
				logger.info("top-panel:" + jp.getSize());
				logger.info("desktop" + desktop.getJDesktop().getSize());
				boneInfoPanel = new BonePoseInfoPanel(false);
				boneInfoPanel.setLocation(0, 480);
				boneInfoPanel.setSize(420, 300);
				desktop.getJDesktop().add(boneInfoPanel);
				desktop.getJDesktop().updateUI();
				GameTaskQueueManager.getManager().getQueue("render").enqueue(
						new Callable() {
							@Override
							public Object call() {
								finishCreateDesktop();
								return null;
							}
						});
			}
		});
		// 常に表示
		guiNode.setCullMode(Spatial.CULL_NEVER);
		// ライト無効
		guiNode.setLightCombineMode(LightState.OFF);
		guiNode.updateRenderState();
		guiNode.updateGeometricState(0.0f, true);

		// Mouse look is switched off in simpleInitGame, so the visible cursor is used only to
		// click the desktop.
		MouseInput.get().setCursorVisible(true);
	}

	/**
	 * フォーカスを戻す。
	 */
	private void unfocusButton() {
		// Moves keyboard focus to the button list, so the button just clicked no longer holds it.
		boneInfoButtonList.requestFocusInWindow();
	}

	/**
	 * 設定画面を表示する。
	 */
	private void showSettingWindow() {
		// Builds the window once. Each control writes straight into a field or the bloom pass, so
		// changes take effect immediately.
		if (settingFrame != null) {
			settingFrame.setVisible(true);
			return;
		}
		settingFrame = new JFrame();
		settingFrame.setLayout(new GridLayout(0, 1));
		settingFrame.setSize(400, 640);
		settingFrame.setVisible(true);

		FileChoicer backgroundFileChoicer = new FileChoicer("background") {
			@Override
			public void fileChanged(String str) {
				// An empty string is what FileChoicer's Reset sends. It removes the texture
				// instead of trying to load an image. Browse callbacks run on the render queue,
				// while Reset runs on the Swing thread.
				if (str.equals("")) {
					// テクスチャの状態を外す
					backgroundGuad.clearRenderState(RenderState.RS_TEXTURE);
					backgroundGuad.updateRenderState();
				} else {
					try {
						System.out.println(str);
						TextureState ts = DisplaySystem.getDisplaySystem()
								.getRenderer().createTextureState();

						ts.setTexture(TextureManager.loadTexture(ImageIO
								.read(new File(str)), 0, 0, 1f, true));

						backgroundGuad.setRenderState(ts);
						backgroundGuad.updateRenderState();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		};

		backgroundFileChoicer.setNameFilter("*.png;*.jpg;*.gif");
		settingFrame.add(backgroundFileChoicer);

		JCheckBox showBackground = new JCheckBox("show Background");
		// The quad starts with CULL_ALWAYS in simpleInitGame, so a chosen background stays hidden
		// until this box is ticked.
		showBackground.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (((JCheckBox) e.getSource()).isSelected()) {
					// 常に表示
					backgroundGuad.setCullMode(Spatial.CULL_NEVER);
				} else {
					// 常に非表示
					backgroundGuad.setCullMode(Spatial.CULL_ALWAYS);
				}
			}
		});
		settingFrame.add(showBackground);

		FileChoicer randomFileChoicer = new FileChoicer("randam") {
			@Override
			public void fileChanged(String str) {
				// Reset clears the base so randomAll works around zero angles. A failed load also
				// stores null, because loadDataHash returns null on an IO error.
				if (str.equals("")) {
					randomPoseDataHash = null;
				} else {
					randomPoseDataHash = loadDataHash(new File(str));
				}
			}
		};
		randomFileChoicer.setNameFilter("*.txt");
		settingFrame.add(randomFileChoicer);

		FileChoicer animeFileChoicer = new FileChoicer("anime") {
			@Override
			public void fileChanged(String str) {
				if (str.equals("")) {
					animePoseDataHash = null;
				} else {
					animePoseDataHash = loadDataHash(new File(str));
				}
			}
		};
		animeFileChoicer.setNameFilter("*.txt");
		settingFrame.add(animeFileChoicer);

		// Only stores the choice. switchAnime reads it when the loop is next built, by the Anime
		// checkbox or by randomAll while animating.
		JCheckBox animIsRandomCheckbox = new JCheckBox("start this anime");
		animIsRandomCheckbox.setSelected(false);

		animIsRandomCheckbox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				startRandom = ((JCheckBox) e.getSource()).isSelected();
			}
		});
		settingFrame.add(animIsRandomCheckbox);

		// The bloom pass starts disabled in simpleInitGame. If GLSL is not supported the pass was
		// never added to the pass manager, so this box has no visible effect.
		JCheckBox useBlur = new JCheckBox("Use Bluar");
		useBlur.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				bloomRenderPass.setEnabled(((JCheckBox) e.getSource())
						.isSelected());
			}
		});
		settingFrame.add(useBlur);

		// The arguments are label, minimum, maximum, start value, small step and large step. Here
		// the range is 0 to 1, with steps of 0.001 and 0.01.
		NumberValueChanger blurSize = new NumberValueChanger("BlurSize", 0, 1f,
				blurSizeDefault, 0.001f, 0.01f);
		blurSize.setListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				NumberValueChanger acbox = (NumberValueChanger) e.getSource();
				bloomRenderPass.setBlurSize(acbox.getValue());
			}
		});
		settingFrame.add(blurSize);

		NumberValueChanger expow = new NumberValueChanger("Expow", 0, 100,
				expowDefault, 1, 5);
		expow.setListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				NumberValueChanger acbox = (NumberValueChanger) e.getSource();
				bloomRenderPass.setExposurePow(acbox.getValue());
			}
		});
		settingFrame.add(expow);

		// The only changer with a negative minimum, -100, and its maximum is 1.
		NumberValueChanger exCOff = new NumberValueChanger("ExCOff", -100, 1,
				excutOffDefault, 0.01f, 0.1f);
		exCOff.setListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				NumberValueChanger acbox = (NumberValueChanger) e.getSource();
				bloomRenderPass.setExposureCutoff(acbox.getValue());
			}
		});
		settingFrame.add(exCOff);

		NumberValueChanger bim = new NumberValueChanger("BIM", 0, 100,
				bimDefault, 0.1f, 1f);
		bim.setListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				NumberValueChanger acbox = (NumberValueChanger) e.getSource();
				bloomRenderPass.setBlurIntensityMultiplier(acbox.getValue());
			}
		});
		settingFrame.add(bim);

		NumberValueChanger throttle = new NumberValueChanger("throttle", 0,
				100, throttleDefault, 0.01f, 0.25f);
		throttle.setListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				NumberValueChanger acbox = (NumberValueChanger) e.getSource();
				bloomRenderPass.setThrottle(acbox.getValue());
			}
		});
		settingFrame.add(throttle);

		// The listener keeps the value in bodyBrightCurrent so the next openModel reuses it, then
		// updates the render state so the new emissive colour shows at once.
		NumberValueChanger bodyBright = new NumberValueChanger("bodyBright", 0,
				255, bodyBrightDefault, 1f, 5f);
		bodyBright.setListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				NumberValueChanger acbox = (NumberValueChanger) e.getSource();
				bodyBrightCurrent = acbox.getValue();
				JMUtils.setEmissiveState(bodyInstance, (int) bodyBrightCurrent,
						(int) bodyBrightCurrent, (int) bodyBrightCurrent);
				bodyInstance.updateRenderState();
				System.out.println("" + bodyBrightCurrent);
			}
		});
		settingFrame.add(bodyBright);
	}

	/**
	 * 最終処理。
	 */
	private void finishCreateDesktop() {
		// Runs on the render queue after the Swing block has built the bone panels that openModel
		// fills. It opens a fixed model path relative to the working directory and the default
		// pose from the classpath. modelLoaded is set last, so still-pose updates begin only after
		// both calls.
		openModel(new File("datas/models/girl001/girl001.md5mesh"));
		openData(getClass().getResourceAsStream(
				"/miredor/hair_model_default_pose.txt"));
		modelLoaded = true;

	}

	// -------------------------------------------------------------------------
	/**
	 * ダイアログを出してエクスポートのパスを選択。
	 */
	private void chooseEexportDir(Component obj) {
		// コンポーネントのインスタンス化
		Frame frame = new Frame();

		// ファイル選択ダイアログの生成
		FileDialog dialog = new FileDialog(frame, "select dir", FileDialog.SAVE);
		// A save-mode dialog is used only to pick a folder. The typed file name is read only to
		// detect cancel, which makes getFile null, and then only the directory is kept.
		dialog.setVisible(true);

		// ダイアログの表示場所指定
		dialog.setLocation(0, 0);

		// 選択されたファイルの取得
		String str = dialog.getFile();
		if (str != null) {
			exportDir.setText(dialog.getDirectory());
		}

		// リソースの破棄
		frame.dispose();
	}

	/**
	 * モデルを選択する際用
	 */
	public void openModel() {
		// コンポーネントのインスタンス化
		Frame frame = new Frame();

		// ファイル選択ダイアログの生成
		FileDialog dialog = new FileDialog(frame, "load model");

		// ファイル名フィルタの指定
		dialog.setName("*.md5mesh");
		// ダイアログの表示
		dialog.setVisible(true);

		// ダイアログの表示場所指定
		dialog.setLocation(0, 0);

		// 選択されたファイルの取得
		String str = dialog.getFile();
		// The model button calls this from the render queue, so the modal dialog holds that thread
		// until it closes. The model is then opened on the thread that may change the scene.
		if (str != null) {
			// ファイルを利用する処理を記述
			File file = new File(dialog.getDirectory(), str);
			openModel(file);
		}

		// リソースの破棄
		frame.dispose();
	}

	/**
	 * ポーズを選択して読み込む
	 */
	public void openData() {
		// Same dialog pattern as openModel(). openData(InputStream) closes the file stream.
		Frame frame = new Frame();

		FileDialog dialog = new FileDialog(frame, "load pose");

		dialog.setName("*.txt");
		dialog.setVisible(true);

		String str = dialog.getFile();
		if (str != null) {
			File file = new File(dialog.getDirectory(), str);
			try {
				openData(new FileInputStream(file));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		frame.dispose();
	}

	/**
	 * アニメーションの切り替え。アニメ用ポーズと現在のポーズの間を往復する。
	 * 
	 * @param doAnimation
	 */
	private void switchAnime(boolean doAnimation) {
		// Builds a looping SkeletalAnimation between the current pose and animePoseDataHash at 15
		// fps: frameCount is 45, each frame lasts 1/15 s, and each half lasts about 3 s. Each key
		// frame is a deep copy of baseKeyFrame with every joint's rotation replaced by the
		// interpolated angles, converted to radians, multiplied onto the base rotation. Turning
		// the checkbox off only clears doAnimation.
		this.doAnimation = doAnimation;
		if (this.doAnimation) {
			SkeletalAnimation boneAnimation = new SkeletalAnimation();
			float fps = 15;
			int frameCount = (int) (fps * 3);
			float frameTime = 1.0f / fps;
			boneAnimation.setBaseFrame(cloneSkeletalKeyFrame(baseKeyFrame));
			String[] boneNames = this.skeltonModel.getSkeleton().getJointNames();
			logger.info("joint names=" + boneNames.length);
			boneAnimation.setSkeleton(this.skeltonModel.getSkeleton());
			// The first loop runs step from 44 to 0 with fraction step/44 and time (45 - step)/15.
			// Step 44 is the current pose at 1/15 s, and step 0 is the anime pose at 3.0 s. The
			// second loop runs step from 0 to 45 with fraction step/45 and time step/15 + 46/15,
			// going from the anime pose at about 3.07 s back to the current pose at about 6.07 s.
			if (!startRandom) {
				// 現在のポーズからアニメ用ポーズへ
				for (int step = frameCount - 1; step >= 0; step--) {
					SkeletalKeyFrame keyFrame = cloneSkeletalKeyFrame(baseKeyFrame);
					for (int i = 0; i < boneNames.length; i++) {
						BonePoseInfo info = findBonePoseInfo(boneNames[i]);
						float baseX = 0;
						float baseY = 0;
						float baseZ = 0;
						if (animePoseDataHash != null) {
							baseX = animePoseDataHash.getRotX(boneNames[i], 0);
							baseY = animePoseDataHash.getRotY(boneNames[i], 0);
							baseZ = animePoseDataHash.getRotZ(boneNames[i], 0);
						}
						float diffX = info.getAngleX() - baseX;
						float diffY = info.getAngleY() - baseY;
						float diffZ = info.getAngleZ() - baseZ;
						if (info != null) {
							Quaternion tmp = new Quaternion();
							// The step 0 branch gives the same angles the formula would give with
							// fraction 0, which is exactly the anime pose.
							if (step != 0) {
								tmp.fromAngles(
										((float) step / (frameCount - 1) * diffX + baseX)
												* FastMath.DEG_TO_RAD,
										((float) step / (frameCount - 1) * diffY + baseY)
												* FastMath.DEG_TO_RAD,
										((float) step / (frameCount - 1) * diffZ + baseZ)
												* FastMath.DEG_TO_RAD);
							} else {
								tmp.fromAngles(baseX * FastMath.DEG_TO_RAD,
										baseY * FastMath.DEG_TO_RAD, baseZ
												* FastMath.DEG_TO_RAD);
							}
							// The root joint gets the extra 90° Y turn, as syncBoneAngles applies
							// it, so the animated root lines up with the still pose.
							if (info.isRoot()) {
								tmp.multLocal(y90);
							}
							keyFrame.rotations[i].set(tmp
									.mult(baseKeyFrame.rotations[i]));
						}
					}
					keyFrame.time = frameTime * (frameCount - step);
					boneAnimation.addKeyFrame(keyFrame);
					// The bit indexes do not follow the order frames are added. The first loop
					// marks 46 to 90 and the second marks 0 to 45, so together they cover indexes
					// 0 to 90, one for each of the 91 frames.
					boneAnimation.getSuppliedPositions().set(
							frameCount + 1 + step, true);
					boneAnimation.getSuppliedRotations().set(
							frameCount + 1 + step, true);
				}
				// アニメ用ポーズから現在のポーズへ
				for (int step = 0; step <= frameCount; step++) {
					SkeletalKeyFrame keyFrame = cloneSkeletalKeyFrame(baseKeyFrame);
					for (int i = 0; i < boneNames.length; i++) {
						BonePoseInfo info = findBonePoseInfo(boneNames[i]);
						float baseX = 0;
						float baseY = 0;
						float baseZ = 0;
						if (animePoseDataHash != null) {
							baseX = animePoseDataHash.getRotX(boneNames[i], 0);
							baseY = animePoseDataHash.getRotY(boneNames[i], 0);
							baseZ = animePoseDataHash.getRotZ(boneNames[i], 0);
						}
						float diffX = info.getAngleX() - baseX;
						float diffY = info.getAngleY() - baseY;
						float diffZ = info.getAngleZ() - baseZ;
						if (info != null) {
							Quaternion tmp = new Quaternion();
							if (step != 0) {
								tmp.fromAngles(
										((float) step / frameCount * diffX + baseX)
												* FastMath.DEG_TO_RAD,
										((float) step / frameCount * diffY + baseY)
												* FastMath.DEG_TO_RAD,
										((float) step / frameCount * diffZ + baseZ)
												* FastMath.DEG_TO_RAD);
							} else {
								tmp.fromAngles(baseX * FastMath.DEG_TO_RAD,
										baseY * FastMath.DEG_TO_RAD, baseZ
												* FastMath.DEG_TO_RAD);
							}
							if (info.isRoot()) {
								tmp.multLocal(y90);
							}
							keyFrame.rotations[i].set(tmp
									.mult(baseKeyFrame.rotations[i]));
						}
					}
					keyFrame.time = frameTime * step + frameTime
							* (frameCount + 1);
					boneAnimation.addKeyFrame(keyFrame);
					boneAnimation.getSuppliedPositions().set(step, true);
					boneAnimation.getSuppliedRotations().set(step, true);
				}
			} else {
				// アニメ用ポーズから現在のポーズへ
				for (int step = 0; step <= frameCount; step++) {
					SkeletalKeyFrame keyFrame = cloneSkeletalKeyFrame(baseKeyFrame);
					for (int i = 0; i < boneNames.length; i++) {
						BonePoseInfo info = findBonePoseInfo(boneNames[i]);
						float baseX = 0;
						float baseY = 0;
						float baseZ = 0;
						if (animePoseDataHash != null) {
							baseX = animePoseDataHash.getRotX(boneNames[i], 0);
							baseY = animePoseDataHash.getRotY(boneNames[i], 0);
							baseZ = animePoseDataHash.getRotZ(boneNames[i], 0);
						}
						float diffX = info.getAngleX() - baseX;
						float diffY = info.getAngleY() - baseY;
						float diffZ = info.getAngleZ() - baseZ;
						if (info != null) {
							Quaternion tmp = new Quaternion();
							if (step != 0) {
								tmp.fromAngles(
										((float) step / frameCount * diffX + baseX)
												* FastMath.DEG_TO_RAD,
										((float) step / frameCount * diffY + baseY)
												* FastMath.DEG_TO_RAD,
										((float) step / frameCount * diffZ + baseZ)
												* FastMath.DEG_TO_RAD);
							} else {
								tmp.fromAngles(baseX * FastMath.DEG_TO_RAD,
										baseY * FastMath.DEG_TO_RAD, baseZ
												* FastMath.DEG_TO_RAD);
							}
							if (info.isRoot()) {
								tmp.multLocal(y90);
							}
							keyFrame.rotations[i].set(tmp
									.mult(baseKeyFrame.rotations[i]));
						}
					}
					keyFrame.time = frameTime * step;
					boneAnimation.addKeyFrame(keyFrame);
					boneAnimation.getSuppliedPositions().set(step, true);
					boneAnimation.getSuppliedRotations().set(step, true);
				}
				// 現在のポーズからアニメ用ポーズへ
				for (int step = frameCount - 1; step >= 0; step--) {
					SkeletalKeyFrame keyFrame = cloneSkeletalKeyFrame(baseKeyFrame);
					for (int i = 0; i < boneNames.length; i++) {
						BonePoseInfo info = findBonePoseInfo(boneNames[i]);
						float baseX = 0;
						float baseY = 0;
						float baseZ = 0;
						if (animePoseDataHash != null) {
							baseX = animePoseDataHash.getRotX(boneNames[i], 0);
							baseY = animePoseDataHash.getRotY(boneNames[i], 0);
							baseZ = animePoseDataHash.getRotZ(boneNames[i], 0);
						}
						float diffX = info.getAngleX() - baseX;
						float diffY = info.getAngleY() - baseY;
						float diffZ = info.getAngleZ() - baseZ;
						if (info != null) {
							Quaternion tmp = new Quaternion();
							if (step != 0) {
								tmp.fromAngles(
										((float) step / frameCount * diffX + baseX)
												* FastMath.DEG_TO_RAD,
										((float) step / frameCount * diffY + baseY)
												* FastMath.DEG_TO_RAD,
										((float) step / frameCount * diffZ + baseZ)
												* FastMath.DEG_TO_RAD);
							} else {
								tmp.fromAngles(baseX * FastMath.DEG_TO_RAD,
										baseY * FastMath.DEG_TO_RAD, baseZ
												* FastMath.DEG_TO_RAD);
							}
							if (info.isRoot()) {
								tmp.multLocal(y90);
							}
							keyFrame.rotations[i].set(tmp
									.mult(baseKeyFrame.rotations[i]));
						}
					}
					keyFrame.time = frameTime * (frameCount - step) + frameTime
							* (frameCount + 1);
					boneAnimation.addKeyFrame(keyFrame);
					boneAnimation.getSuppliedPositions().set(
							frameCount + 1 + step, true);
					boneAnimation.getSuppliedRotations().set(
							frameCount + 1 + step, true);
				}
			}
			// Replaces the still animation at index 0. Cycle type 1 makes it repeat, while the
			// still pose uses 0. Later edits to the bone infos do not change the loop until it is
			// rebuilt.
			this.bodyAnimator.removeAnimator(0);
			AnimationAnimator addAnimation = this.bodyAnimator
					.addAnimation(boneAnimation);
			addAnimation.fadeIn(0.01f);
			// 繰り返し再生
			addAnimation.setCycleType(1);
			animationAnimator = addAnimation;
		}
	}

	/**
	 * 読み込んだデータの値に戻す。
	 */
	private void defaultAll() {
		// Restores angles and limits from the last loaded pose data. Lock, label and disabled
		// state are not touched, and keys missing from the data keep the current values through
		// the getter fallback.
		String[] boneKeyNames = getBoneKeyNames();
		for (int i = 0; i < boneKeyNames.length; i++) {
			BonePoseInfo boneInfo = findBonePoseInfo(boneKeyNames[i]);
			if (boneInfo != null) {
				boneInfo.setAngleX(poseInfoDataHash.getRotX(boneKeyNames[i],
						(int) boneInfo.getAngleX()));
				boneInfo.setAngleY(poseInfoDataHash.getRotY(boneKeyNames[i],
						(int) boneInfo.getAngleY()));
				boneInfo.setAngleZ(poseInfoDataHash.getRotZ(boneKeyNames[i],
						(int) boneInfo.getAngleZ()));
				boneInfo.setMinAngleX(poseInfoDataHash.getMinRotX(
						boneKeyNames[i], (int) boneInfo.getMinAngleX()));
				boneInfo.setMinAngleY(poseInfoDataHash.getMinRotY(
						boneKeyNames[i], (int) boneInfo.getMinAngleY()));
				boneInfo.setMinAngleZ(poseInfoDataHash.getMinRotZ(
						boneKeyNames[i], (int) boneInfo.getMinAngleZ()));
				boneInfo.setMaxAngleX(poseInfoDataHash.getMaxRotX(
						boneKeyNames[i], (int) boneInfo.getMaxAngleX()));
				boneInfo.setMaxAngleY(poseInfoDataHash.getMaxRotY(
						boneKeyNames[i], (int) boneInfo.getMaxAngleY()));
				boneInfo.setMaxAngleZ(poseInfoDataHash.getMaxRotZ(
						boneKeyNames[i], (int) boneInfo.getMaxAngleZ()));
			} else {
				logger.warning("no pose info:" + boneKeyNames[i]);
			}
		}
		boneInfoPanel.update();
		boneInfoRootPanel.update();
	}

	/**
	 * 全ての角度をゼロにする。
	 */
	private void zeroAll() {
		// Only the angles are reset; the limits stay. An angle of zero leaves a joint at its bind
		// rotation, apart from the root's extra 90° Y turn.
		String[] boneKeyNames = getBoneKeyNames();
		for (int i = 0; i < boneKeyNames.length; i++) {
			BonePoseInfo boneInfo = findBonePoseInfo(boneKeyNames[i]);
			if (boneInfo != null) {
				boneInfo.setAngleX(0);
				boneInfo.setAngleY(0);
				boneInfo.setAngleZ(0);
			} else {
				logger.warning("no pose info:" + boneKeyNames[i]);
			}
		}
		boneInfoPanel.update();
		boneInfoRootPanel.update();
	}

	/**
	 * ロックされていないボーンをランダムな角度にする。
	 */
	public void randomAll() {
		// Randomizes every unlocked joint around a base pose. For example, with the slider at 25
		// the level is 0.5, and a joint whose base file line is "b1_rotX=30" gets baseX 30. The
		// Rand button calls this from the render queue, and the R key from simpleUpdate.
		String[] boneKeyNames = getBoneKeyNames();
		for (int i = 0; i < boneKeyNames.length; i++) {
			BonePoseInfo boneInfo = findBonePoseInfo(boneKeyNames[i]);
			float level = 0.02f * randomLevel.getValue();
			float baseX = 0;
			float baseY = 0;
			float baseZ = 0;
			if (randomPoseDataHash != null) {
				baseX = randomPoseDataHash.getRotX(boneKeyNames[i], 0);
				baseY = randomPoseDataHash.getRotY(boneKeyNames[i], 0);
				baseZ = randomPoseDataHash.getRotZ(boneKeyNames[i], 0);
			}
			if (!boneInfo.isLock()) {
				boneInfo.random(baseX, baseY, baseZ, level);
			}
		}
		boneInfoRootPanel.update();
		boneInfoPanel.update();
		// While the loop is playing it is rebuilt, so the new random pose becomes its current-pose
		// end.
		if (doAnimation) {
			switchAnime(true);
		}
	}

	/**
	 * GUIを隠して次の描画でスクリーンショットを撮る。
	 */
	public void screenShot() {
		// Hides the desktop and the fps text now. simpleRender takes the shot on a later frame and
		// then shows them again.
		desktop.setCullMode(Spatial.CULL_ALWAYS);
		fpsNode.setCullMode(Spatial.CULL_ALWAYS);
		doShot = true;
	}

	/**
	 * 推測された型を取得
	 * 
	 * @param file
	 * @return
	 * @throws IOException
	 */
	private Model loadModel(File file) throws IOException {
		// The custom class loader resolves the texture names found in the mesh. Giving it the
		// model file lets names starting with "//" be looked up in the model's folder.
		MD5MeshReader reader = new MD5MeshReader();
		reader.setProperty("skin.classloader", new CustomLoader(file));
		return reader.readModel(new FileInputStream(file));
	}

	/**
	 * 推測された型を取得
	 * 
	 * @param file
	 * @return
	 * @throws IOException
	 */
	private Model loadModel(URL file) throws IOException {
		// No file is passed here, so the model-folder lookup in CustomLoader is skipped.
		MD5MeshReader reader = new MD5MeshReader();
		reader.setProperty("skin.classloader", new CustomLoader(null));
		if (file == null) {
			logger.warning("url is null.check resouces");
		}
		return reader.readModel(file.openStream());
	}

	/**
	 * Class loader given to the MD5 reader for texture lookup; only getResource is overridden.
	 * Lookup order: a bare ".tga" gets the default white texture; a doubled ".tga.tga" or
	 * ".png.png" loses one extension; then an existing file path is tried, then a "//" name in the
	 * model's folder, then the classpath. A ".png" that still isn't found gets the default
	 * texture, and anything else gives null. For example, "//skin.png.png" becomes "//skin.png"
	 * and is looked up as "skin.png" beside the model.
	 */
	public class CustomLoader extends ClassLoader {
		private String defaultResouce = "/textures/white.tga";

		private File md5file;

		public CustomLoader(File file) {
			this.md5file = file;
		}

		@Override
		public URL getResource(String s) {
			System.out.println("resource:" + s);
			if (s.equals(".tga")) {
				logger.info("load default texture:" + defaultResouce);
				return getClass().getResource(defaultResouce);
			}
			// Removes the last four characters, one ".tga" or ".png", so only one extension
			// remains.
			if (s.endsWith(".tga.tga")) {
				s = s.substring(0, s.length() - 4);
			}
			if (s.endsWith(".png.png")) {
				s = s.substring(0, s.length() - 4);
			}

			File f = new File(s);
			if (f != null && f.exists() && f.isFile()) {
				try {
					return f.toURL();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}

			if (s.startsWith("//") && md5file != null) {
				// blender same directory
				f = new File(md5file.getParent(), s.substring(2));
				System.out.println("try blender same directory:"
						+ f.getAbsolutePath());
				if (f != null && f.exists() && f.isFile()) {
					try {
						return f.toURL();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
				}
			}

			// The classpath lookup uses an absolute name, so a leading "/" is added to the
			// relative texture name.
			URL resource = getClass().getResource("/" + s);

			if (resource != null) {
				return resource;
			} else if (s.endsWith(".png") && !s.endsWith("_d.tga")) {
				logger.info("load default texture:" + defaultResouce);
				return getClass().getResource(defaultResouce);
			} else {
				return null;
			}
		}
	}

	/**
	 * Panel with a label, a read-only path field, Browse and Reset. Subclasses react in
	 * fileChanged: Browse passes the directory, a separator and the file name, and Reset passes an
	 * empty string. Browse runs through the render queue and Reset runs on the Swing thread.
	 */
	public static abstract class FileChoicer extends JPanel {
		private JTextField text;
		private Frame frame;

		/**
		 * Passed to setFile, so it appears as the dialog's starting file name, for example
		 * "*.txt".
		 */
		private String nameFilter;

		public FileChoicer(String label) {
			setLayout(new FlowLayout());
			add(new JLabel(label));
			text = new JTextField();
			text.setEditable(false);
			text.setColumns(12);
			this.add(text);
			JButton butt = new JButton("Browse");
			butt.addActionListener(new ErrorCatchingGLActionListener() {
				@Override
				public void doGLAction(ActionEvent aE) {
					// Created on first use and reused as the owner of every dialog from this
					// panel.
					if (frame == null) {
						frame = new Frame();
					}
					// ファイル選択ダイアログの生成
					FileDialog dialog = new FileDialog(frame);
					dialog.setFile(nameFilter);
					// ダイアログの表示
					dialog.setVisible(true);
					if (dialog.getFile() != null) {
						String s = dialog.getDirectory() + File.separatorChar
								+ dialog.getFile();
						text.setText(s);
						System.out.println(s);
						fileChanged(s);
					}
				}
			});
			add(butt);

			JButton cleanButt = new JButton("Reset");
			cleanButt.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					text.setText("");
					fileChanged("");
				}
			});
			add(cleanButt);
		}

		protected abstract void fileChanged(String s);

		public String getNameFilter() {
			return nameFilter;
		}

		public void setNameFilter(String nameFilter) {
			this.nameFilter = nameFilter;
		}
	}

	@SuppressWarnings("all")
	public class PoseAnimationInfo {
		/**
		 * Value that moves back and forth between start and end by addition per update, with
		 * direction as the sign of each step.
		 */
		private float current;
		private float start = 0;
		private float end;

		private int direction = 1;

		private float addition;

		public float getCurrent() {
			return current;
		}

		public void setCurrent(float current) {
			this.current = current;
		}

		public float getStart() {
			return start;
		}

		public void setStart(float start) {
			this.start = start;
		}

		public float getEnd() {
			return end;
		}

		public void setEnd(float end) {
			this.end = end;
		}

		public int getDirection() {
			return direction;
		}

		public void setDirection(int direction) {
			this.direction = direction;
		}

		public float getAddition() {
			return addition;
		}

		public void setAddition(float addition) {
			this.addition = addition;
		}

		/**
		 * アップデートする
		 */
		public void update() {
			// Steps current by addition times direction, then reverses at a bound. Example: start
			// 0, end 10, addition 4, current 8, direction 1 gives 12, so direction becomes -1 and
			// current is clamped to 10; the next call gives 6.
			current += (addition * direction);
			if (end > start) {
				if (current >= end || current <= start) {
					direction *= -1;
					if (current >= end) {
						current = end;
					} else if (current <= start) {
						current = start;
					}
				}
			} else {
				// startからendが逆転している時
				if (current <= end || current >= start) {
					direction *= -1;
				}
				if (current <= end) {
					current = end;
				} else if (current >= start) {
					current = start;
				}
			}
		}

	}

	/**
	 * Mouse listener for desktop panels. Entering a panel turns shortcuts and keyboard look off;
	 * leaving it turns them back on. Clicks and presses are ignored.
	 */
	public class KeyInputControler implements MouseListener {

		@Override
		public void mouseClicked(MouseEvent e) {
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			enableKeyboardInput(false);
		}

		@Override
		public void mouseExited(MouseEvent e) {
			enableKeyboardInput(true);
		}

		@Override
		public void mousePressed(MouseEvent e) {
		}

		@Override
		public void mouseReleased(MouseEvent e) {
		}
	}

	/**
	 * Moves Swing action work onto jME's render task queue, because the scene graph must be
	 * changed on the game's thread. actionPerformed is final, so every subclass is queued.
	 * Exceptions from doGLAction are logged as SEVERE and swallowed, so a failing action does not
	 * stop later queued tasks.
	 */
	public static abstract class ErrorCatchingGLActionListener implements
			ActionListener {

		@Override
		public final void actionPerformed(final ActionEvent e) {
			@SuppressWarnings(value = { "unchecked" })
			Callable task = new Callable() {
				@Override
				public Object call() {
					try {
						doGLAction(e);
					} catch (Exception exception) {
						logger.log(Level.SEVERE,
								"Swing Action Error Caught!", exception);
					}
					return null;
				}
			};
			// The task runs on a later frame, so doGLAction reads component state, such as a
			// checkbox's selection, as it is then, not as it was at click time.
			GameTaskQueueManager.getManager().getQueue("render").enqueue(task);
		}

		public abstract void doGLAction(ActionEvent e);
	}

	/**
	 * 値の調整を行う。
	 */
	public class NumberValueChanger extends JPanel implements ActionListener {

		/**
		 * Number field with step buttons labelled "-b", "-s", "s" and "b". The buttons for b
		 * appear only if b is greater than 0. The value lives only as text in the field and is
		 * clamped to the range whenever a button is pressed.
		 */
		private static final long serialVersionUID = 1L;

		private JTextField input;

		private float max;

		private float min;

		private ActionListener listener;

		/**
		 * コンストラクタ
		 */
		public NumberValueChanger(String label, float inmin, float inmax,
				float def, float s, float b) {
			// The start value is written as is, without checking it against the range.
			this.max = inmax;
			this.min = inmin;
			setLayout(new FlowLayout());
			add(new JLabel(label));

			Insets margin = new Insets(0, 0, 0, 0);

			if (b > 0) {
				JButton buttminus2 = new JButton("-" + b);
				this.add(buttminus2);
				buttminus2.setMargin(margin);
				buttminus2.addActionListener(this);
			}

			JButton buttminus = new JButton("-" + s);
			buttminus.setMargin(margin);
			this.add(buttminus);
			buttminus.addActionListener(this);
			input = new JTextField();
			input.setColumns(8);
			this.add(input);
			input.setText("" + def);
			// ボタンの配置
			JButton buttplus = new JButton("" + s);
			buttplus.setMargin(margin);
			this.add(buttplus);
			buttplus.addActionListener(this);

			if (b > 0) {
				JButton buttplus2 = new JButton(b + "");
				buttplus2.setMargin(margin);
				this.add(buttplus2);
				buttplus2.addActionListener(this);
			}

		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Parses the clicked button's label as the delta and adds it with BigDecimal built
			// from decimal strings, so 0.02 plus 0.001 gives 0.021 without float rounding noise.
			// If the field holds text that is not a number, the field is reset to the minimum and
			// the listener is not called.
			JButton butt = (JButton) e.getSource();
			try {
				float acce = Float.parseFloat(butt.getText());
				BigDecimal plused = new BigDecimal("" + getValue());
				BigDecimal bacc = new BigDecimal("" + acce);
				setValue(plused.add(bacc).floatValue());
			} catch (Exception e1) {
				input.setText(min + "");
			}
		}

		public void setValue(float v) {
			// Clamps to the range. Example: bodyBright at 253 plus 5 is 258, which becomes 255 and
			// is shown as "255.0". The listener then gets an event whose source is this changer.
			if (v > max) {
				v = max;
			}
			if (v < min) {
				v = min;
			}
			input.setText(v + "");
			valueChanged();
		}

		public void valueChanged() {
			if (listener != null) {
				listener.actionPerformed(new ActionEvent(this, 0, ""));
			}
		}

		public float getValue() {
			// Parses the field's current text, so a typed value is used once a button is pressed.
			// Text that is not a number throws NumberFormatException.
			return Float.parseFloat(input.getText());
		}

		public JTextField getInput() {
			return input;
		}

		public void setInput(JTextField input) {
			this.input = input;
		}

		public ActionListener getListener() {
			return listener;
		}

		public void setListener(ActionListener listener) {
			this.listener = listener;
		}
	}

	/**
	 * 新形式のデータ交換方
	 * 
	 */
	public static class BoneInfoDataHash {
		/**
		 * Read-only view of the flat key-value map from a pose file. The keys for a bone are its
		 * name plus "_rotX", "_rotX_min" and "_rotX_max" (and the same for Y and Z), "_lock",
		 * "_disable" and "_label". For example, the maximum Y for bone "b1" is stored under
		 * "b1_rotY_max". The constructor keeps the given map itself, not a copy.
		 */
		public static final String X = "X";
		public static final String Y = "Y";
		public static final String Z = "Z";

		private Map<String, String> map;

		/**
		 * ロックしているかどうか。
		 * 
		 * @param keyName
		 * @return
		 */
		public boolean isLocked(String keyName) {
			// Only the exact text "1" counts as set. A missing key or any other value means the
			// bone is not locked. isDisabled follows the same rule.
			String string = map.get(getLockKey(keyName));
			if (string != null && string.equals("1")) {
				return true;
			}
			return false;
		}

		/**
		 * 無効にされているかどうか。
		 * 
		 * @param keyName
		 * @return
		 */
		public boolean isDisabled(String keyName) {
			String string = map.get(getDisableKey(keyName));
			if (string != null && string.equals("1")) {
				return true;
			}
			return false;
		}

		/**
		 * ボタンのラベルの名前
		 * 
		 * @param keyName
		 * @return
		 */
		public String getLabelName(String keyName) {
			// Returns null when the file has no label for the bone. Callers then show the joint
			// name instead.
			return map.get(getLabelKey(keyName));
		}

		public BoneInfoDataHash(Map dataMap) {
			this.map = dataMap;
		}

		/**
		 * ロックのキー
		 * 
		 * @param boneName
		 * @return
		 */
		public static String getLockKey(String boneName) {

			return boneName + "_lock";
		}

		/**
		 * 無効のキー
		 * 
		 * @param boneName
		 * @return
		 */
		public static String getDisableKey(String boneName) {

			return boneName + "_disable";
		}

		/**
		 * ラベルのキー
		 * 
		 * @param keyName
		 * @return
		 */
		public static String getLabelKey(String keyName) {

			return keyName + "_label";
		}

		public static String getMinRotKey(String boneName, String rotAxis) {

			return boneName + "_rot" + rotAxis + "_min";
		}

		public static String getMaxRotKey(String boneName, String rotAxis) {

			return boneName + "_rot" + rotAxis + "_max";
		}

		public static String getRotKey(String boneName, String rotAxis) {

			return boneName + "_rot" + rotAxis;
		}

		public int getRotX(String boneName, int defaultValue) {
			// Missing key returns the caller's default. A present value is parsed as float and
			// truncated toward zero, so "-30.9" gives -30. Text that is not a number throws
			// NumberFormatException. The other rotation and limit getters work the same way.
			int rot_=defaultValue;
			if (map.get(getRotKey(boneName, X)) != null) {
				String data = map.get(getRotKey(boneName, X));
				rot_=(int)Float.parseFloat(data);
			}
			return rot_;
		}

		public int getRotY(String boneName, int defaultValue) {
			int rot_=defaultValue;
			if (map.get(getRotKey(boneName, Y)) != null) {
				String data = map.get(getRotKey(boneName, Y));
				rot_=(int)Float.parseFloat(data);
			}
			return rot_;
		}

		public int getRotZ(String boneName, int defaultValue) {
			int rot_=defaultValue;
			if (map.get(getRotKey(boneName, Z)) != null) {
				String data = map.get(getRotKey(boneName, Z));
				rot_=(int)Float.parseFloat(data);
			}
			return rot_;
		}

		public int getMinRotX(String boneName, int defaultValue) {
			int rot_=defaultValue;
			if (map.get(getMinRotKey(boneName, X)) != null) {
				String data = map.get(getMinRotKey(boneName, X));
				rot_=(int)Float.parseFloat(data);
			}
			return rot_;
		}

		public int getMinRotY(String boneName, int defaultValue) {
			int rot_=defaultValue;
			if (map.get(getMinRotKey(boneName, Y)) != null) {
				String data = map.get(getMinRotKey(boneName, Y));
				rot_=(int)Float.parseFloat(data);
			}
			return rot_;
		}

		public int getMinRotZ(String boneName, int defaultValue) {
			int rot_=defaultValue;
			if (map.get(getMinRotKey(boneName, Z)) != null) {
				String data = map.get(getMinRotKey(boneName, Z));
				rot_=(int)Float.parseFloat(data);
			}
			return rot_;
		}

		public int getMaxRotX(String boneName, int defaultValue) {
			int rot_=defaultValue;
			if (map.get(getMaxRotKey(boneName, X)) != null) {
				String data = map.get(getMaxRotKey(boneName, X));
				rot_=(int)Float.parseFloat(data);
			}
			return rot_;
		}

		public int getMaxRotY(String boneName, int defaultValue) {
			int rot_=defaultValue;
			if (map.get(getMaxRotKey(boneName, Y)) != null) {
				String data = map.get(getMaxRotKey(boneName, Y));
				rot_=(int)Float.parseFloat(data);
			}
			return rot_;
		}

		public int getMaxRotZ(String boneName, int defaultValue) {
			int rot_=defaultValue;
			if (map.get(getMaxRotKey(boneName, Z)) != null) {
				String data = map.get(getMaxRotKey(boneName, Z));
				rot_=(int)Float.parseFloat(data);
			}
			return rot_;
		}
	}

	/**
	 * データの保存
	 * 
	 * @param name
	 * @param overwrite
	 */
	public void save(String name, boolean overwrite) {
		// Builds the text first, then picks the target file. The file goes in the folder typed in
		// the export field, named after the name field plus ".txt". The text is written with the
		// platform's default encoding, and IO errors are only printed.
		String strData = getExportData();
		File f = new File(exportDir.getText(), name + ".txt");
		// Without overwrite, FileNameUtils.getNotFoundFileName supplies the path to write. Its
		// name without the extension goes back into the name field, so the field always shows what
		// was written.
		if (!overwrite) {
			String savedName = FileNameUtils.getNotFoundFileName(f);
			logger.info("savedName:" + savedName);
			f = new File(savedName);
			fileName.setText(FileNameUtils.getRemovedExtensionName(f.getName()));
		}

		try {
			FileUtils.writeStringToFile(f, strData);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初期化
	 */
	protected void simpleInitGame() {
		// Sets up key bindings, lights, the GUI, the camera node with its background quad, and the
		// render passes. createDesktop is called here, but its Swing work runs afterward, so the
		// model is opened later by finishCreateDesktop.
		System.out.println(this.cam.getLeft() + "," + this.cam.getUp());
		// Numpad 1, 3 and 7 switch to fixed front, side and top views, and numpad 0 resets the
		// camera node. W and S and the arrow keys move the camera node.
		KeyBindingManager.getKeyBindingManager().set("num1",
				KeyInput.KEY_NUMPAD1);
		KeyBindingManager.getKeyBindingManager().set("num3",
				KeyInput.KEY_NUMPAD3);
		KeyBindingManager.getKeyBindingManager().set("num7",
				KeyInput.KEY_NUMPAD7);
		KeyBindingManager.getKeyBindingManager().set("num0",
				KeyInput.KEY_NUMPAD0);
		KeyBindingManager.getKeyBindingManager().set("control_visible",
				KeyInput.KEY_HOME);
		KeyBindingManager.getKeyBindingManager().set("control_visible",
				KeyInput.KEY_F12);

		KeyBindingManager.getKeyBindingManager().set("screenshot",
				KeyInput.KEY_INSERT);
		KeyBindingManager.getKeyBindingManager().set("random",
				KeyInput.KEY_R);

		KeyBindingManager.getKeyBindingManager().set("out", KeyInput.KEY_W);
		KeyBindingManager.getKeyBindingManager().set("in", KeyInput.KEY_S);

		KeyBindingManager.getKeyBindingManager().set("up", KeyInput.KEY_UP);
		KeyBindingManager.getKeyBindingManager().set("down", KeyInput.KEY_DOWN);

		KeyBindingManager.getKeyBindingManager().set("right",
				KeyInput.KEY_RIGHT);
		KeyBindingManager.getKeyBindingManager().set("left", KeyInput.KEY_LEFT);

		// B toggles the bones flag; left control with numpad 1 is checked before numpad 1 alone.
		// The digits, the grave key and the numpad's minus and plus adjust the bloom pass.
		KeyBindingManager.getKeyBindingManager().set("bones", KeyInput.KEY_B);
		KeyBindingManager.getKeyBindingManager().set("num1_ctrl",
				new int[] { KeyInput.KEY_LCONTROL, KeyInput.KEY_NUMPAD1 });
		KeyBindingManager.getKeyBindingManager().set("1", KeyInput.KEY_1);
		KeyBindingManager.getKeyBindingManager().set("2", KeyInput.KEY_2);
		KeyBindingManager.getKeyBindingManager().set("3", KeyInput.KEY_3);
		KeyBindingManager.getKeyBindingManager().set("4", KeyInput.KEY_4);
		KeyBindingManager.getKeyBindingManager().set("5", KeyInput.KEY_5);
		KeyBindingManager.getKeyBindingManager().set("6", KeyInput.KEY_6);
		KeyBindingManager.getKeyBindingManager().set("7", KeyInput.KEY_7);
		KeyBindingManager.getKeyBindingManager().set("8", KeyInput.KEY_8);
		KeyBindingManager.getKeyBindingManager().set("9", KeyInput.KEY_9);
		KeyBindingManager.getKeyBindingManager().set("0", KeyInput.KEY_0);
		KeyBindingManager.getKeyBindingManager().set("`", KeyInput.KEY_GRAVE);
		KeyBindingManager.getKeyBindingManager().set("-", KeyInput.KEY_SUBTRACT);
		KeyBindingManager.getKeyBindingManager().set("+", KeyInput.KEY_ADD);

		// first person view look
		((FirstPersonHandler) input).getMouseLookHandler().setEnabled(false);

		sceneRootNode = new Node("sceneRootNode");
		rootNode.attachChild(sceneRootNode);
		// Two lights, one in front of the model and one behind it on the Z axis, replace the
		// game's default lights.
		LightState ls = this.display.getRenderer().createLightState();

		ls.attach(JMUtils.createLight(new Vector3f(0, 7, -25)));
		ls.attach(JMUtils.createLight(new Vector3f(0, 7, 25)));

		this.lightState.detachAll();
		rootNode.setRenderState(ls);

		createDesktop();
		cam.setLocation(new Vector3f(-4.5f, 0, 19));

		logger.info("" + cam.getDirection());

		// finally remove old controllers.

		KeyBindingManager.getKeyBindingManager().remove("toggle_pause");
		KeyBindingManager.getKeyBindingManager().remove("step");
		KeyBindingManager.getKeyBindingManager().remove("toggle_wire");
		KeyBindingManager.getKeyBindingManager().remove("toggle_lights");
		KeyBindingManager.getKeyBindingManager().remove("toggle_bounds");
		KeyBindingManager.getKeyBindingManager().remove("toggle_depth");
		KeyBindingManager.getKeyBindingManager().remove("toggle_normals");
		KeyBindingManager.getKeyBindingManager().remove("camera_out");
		KeyBindingManager.getKeyBindingManager().remove("screen_shot");
		KeyBindingManager.getKeyBindingManager().remove("parallel_projection");
		KeyBindingManager.getKeyBindingManager().remove("screen_shot");
		KeyBindingManager.getKeyBindingManager().remove("mem_report");
		KeyBindingManager.getKeyBindingManager().remove("screen_shot");

		// The camera follows this node. Because the background quad is its child, the quad stays
		// in the same place in view as the node moves.
		cameraNode = new CameraNode("bg", cam);
		cameraNode.setLocalTranslation(new Vector3f(0, 0, 19));
		cameraNode.setLocalRotation(JMUtils.getRotateY(180));

		rootNode.attachChild(cameraNode);

		// A 4 by 3 quad scaled by 134 is about 536 by 402 units. It is placed 400 units along the
		// node's local Z axis, far behind the model.
		backgroundGuad = new Quad("bg", 4, 3);
		backgroundGuad.setLocalScale(100 * 1.34f);
		backgroundGuad.setLocalRotation(JMUtils.getRotateY(180));
		backgroundGuad.setLocalTranslation(0, 0, 400);
		// 常に非表示
		backgroundGuad.setCullMode(Spatial.CULL_ALWAYS);
		// ライト無効
		backgroundGuad.setLightCombineMode(LightState.OFF);
		backgroundGuad.setModelBound(new BoundingBox());

		JMUtils.setDiffuseState(backgroundGuad, 255, 255, 255);
		cameraNode.attachChild(backgroundGuad);

		// Pass order: the scene first, then bloom over the current scene if GLSL is supported,
		// then the fps text and background quad.
		RenderPass renderPass = new RenderPass();
		renderPass.add(rootNode);
		pManager.add(renderPass);

		bloomRenderPass = new BloomRenderPass(cam, 4);
		bloomRenderPass.setBlurSize(blurSizeDefault);
		bloomRenderPass.setExposurePow(expowDefault);
		bloomRenderPass.setExposureCutoff(excutOffDefault);
		bloomRenderPass.setBlurIntensityMultiplier(bimDefault);
		bloomRenderPass.setThrottle(throttleDefault);

		// Without GLSL the bloom pass is never added to the pass manager. It is still configured
		// and switched off below, so keys and settings change it without any visible effect.
		if (!bloomRenderPass.isSupported()) {

			// If not, let the user know...
			Text t = new Text("Text", "GLSL Not supported on this computer.");
			// オルソ描画キュー
			t.setRenderQueueMode(Renderer.QUEUE_ORTHO);
			// ライト無効
			t.setLightCombineMode(LightState.OFF);
			t.setLocalTranslation(new Vector3f(0.0f, 20.0f, 0.0f));
			fpsNode.attachChild(t);
		} else {
			bloomRenderPass.add(rootNode);
			bloomRenderPass.setUseCurrentScene(true);
			pManager.add(bloomRenderPass);
		}

		RenderPass renderPass1 = new RenderPass();
		renderPass1.add(fpsNode);
		renderPass1.add(backgroundGuad);
		pManager.add(renderPass1);

		bloomRenderPass.setEnabled(false);
		((FirstPersonHandler) input).getKeyboardLookHandler().setMoveSpeed(25);
	}

	/**
	 * @return スケルトンのジョイント名の配列
	 */
	public String[] getBoneKeyNames() {
		// The order of the joint names defines index i, used both for key frame rotations and for
		// openModel's choice of joint 0 as root. A model must be open, because there is no null
		// check on the model.
		return skeltonModel.getSkeleton().getJointNames();
	}

	/**
	 * 現在の情報を印字
	 */
	public void printInfo(Spatial node) {
		// Recursive debug dump of nodes and meshes. Vertex counts are buffer capacity divided by 3
		// floats per vertex, so a capacity of 300 prints 100. A batch with no vertex buffer is
		// logged as a warning.
		if (node instanceof Node) {
			Node n = (Node) node;
			System.out.println("node:" + n.getName());
			for (int i = 0; i < n.getQuantity(); i++) {
				printInfo(n.getChild(i));
			}
		} else if (node instanceof TriMesh) {
			TriMesh t = (TriMesh) node;
			int batchCount = t.getBatchCount();
			System.out.println("triMesh:" + t.getName());
			for (int i = 0; i < batchCount; i++) {
				System.out.println(t.getVertexBuffer(i));
				if (t.getVertexBuffer(i) != null) {
					System.out.println(i + "="
							+ (t.getVertexBuffer(i).capacity() / 3));
				} else {
					logger.warning("have empty batch make crash"
							+ t.getName());

				}
			}
		}
	}

	public void printBone(Bone bone) {
		// Prints each bone's name and local translation, then recurses through its children, each
		// of which is cast to Bone.
		System.out.println(bone.getName() + "," + bone.getLocalTranslation());
		for (int i = 0; i < bone.getQuantity(); i++) {
			printBone((Bone) bone.getChild(i));
		}
	}

	/**
	 * 矢印キー等でのアップデート
	 */
	protected void simpleUpdate() {
		// Movement commands use repeat true, so they act on every frame the key is held. The
		// toggles and one-shot actions use false and fire once per press. All of them are skipped
		// while the cursor is over a desktop panel.
		if (enableShortcut) {

			if (KeyBindingManager.getKeyBindingManager().isValidCommand("out",
					true)) {
				// The "up" and "down" commands add -1 and +1 to Y in the camera node's local
				// translation, and "right" and "left" add -1 and +1 to X.
				cameraNode.getLocalTranslation().addLocal(
						new Vector3f(0, 0, 1));

			}

			if (KeyBindingManager.getKeyBindingManager().isValidCommand("in",
					true)) {
				cameraNode.getLocalTranslation().addLocal(
						new Vector3f(0, 0, -1));

			}

			if (KeyBindingManager.getKeyBindingManager().isValidCommand("down",
					true)) {
				cameraNode.getLocalTranslation().addLocal(
						new Vector3f(0, 1, 0));

			}

			if (KeyBindingManager.getKeyBindingManager().isValidCommand("up",
					true)) {
				cameraNode.getLocalTranslation().addLocal(
						new Vector3f(0, -1, 0));
			}

			if (KeyBindingManager.getKeyBindingManager().isValidCommand(
					"right", true)) {
				cameraNode.getLocalTranslation().addLocal(
						new Vector3f(-1, 0, 0));

			}

			if (KeyBindingManager.getKeyBindingManager().isValidCommand("left",
					true)) {
				cameraNode.getLocalTranslation().addLocal(
						new Vector3f(1, 0, 0));

			}

			if (KeyBindingManager.getKeyBindingManager().isValidCommand(
					"bones", false)) {
				this.boneOn = !this.boneOn;
			}
			// Ctrl plus numpad 1 is checked first in this else-if chain, so it does not also set
			// the front view. Only one command in the chain runs per frame.
			if (KeyBindingManager.getKeyBindingManager().isValidCommand(
					"num1_ctrl", false)) {
				System.out.println("num1_c");
			} else if (KeyBindingManager.getKeyBindingManager().isValidCommand(
					"num1", false)) {
				// The three views place the camera 19 units out along +Z, +X or +Y and set
				// direction, left and up so the three vectors stay at right angles. cam.update
				// applies them.
				cam.setLocation(new Vector3f(0, 0, 19));
				cam.setDirection(new Vector3f(0, 0, -1));
				cam.setLeft(new Vector3f(1, 0, 0));
				cam.setUp(new Vector3f(0, 1, 0));
				cam.update();
			} else if (KeyBindingManager.getKeyBindingManager().isValidCommand(
					"num3", false)) {
				cam.setLocation(new Vector3f(19, 0, 0));
				cam.setDirection(new Vector3f(-1, 0, 0));
				cam.setLeft(new Vector3f(0, 0, -1));
				cam.setUp(new Vector3f(0, 1, 0));
				cam.update();
			} else if (KeyBindingManager.getKeyBindingManager().isValidCommand(
					"num7", false)) {
				cam.setLocation(new Vector3f(0, 19, 0));
				cam.setDirection(new Vector3f(0, -1, 0));
				cam.setLeft(new Vector3f(1, 0, 0));
				cam.setUp(new Vector3f(0, 0, 1));
				cam.update();
			} else if (KeyBindingManager.getKeyBindingManager().isValidCommand(
					"num0", false)) {
				cameraNode.setLocalTranslation(new Vector3f(0, 0, 19));
				cameraNode.setLocalRotation(JMUtils.getRotateY(180));
			} else if (KeyBindingManager.getKeyBindingManager().isValidCommand(
					"screenshot", false)) {
				screenShot();
			} else if (KeyBindingManager.getKeyBindingManager().isValidCommand(
					"random", false)) {
				randomAll();
			}

			if (KeyBindingManager.getKeyBindingManager().isValidCommand("1",
					false)) {
				// The digit keys toggle or step the bloom settings: 2 and 3 change blur size by
				// 0.001, 4 and 5 change exposure power by 1, 6 and 7 change cutoff by 0.1, and 8
				// and 9 change intensity by 0.1.
				bloomRenderPass.setEnabled(!bloomRenderPass.isEnabled());
			}
			if (KeyBindingManager.getKeyBindingManager().isValidCommand("2",
					false)) {
				bloomRenderPass.setBlurSize(bloomRenderPass.getBlurSize()
						- 0.001f);
				System.out.println("blurSize:" + bloomRenderPass.getBlurSize());
			}
			if (KeyBindingManager.getKeyBindingManager().isValidCommand("3",
					false)) {
				bloomRenderPass.setBlurSize(bloomRenderPass.getBlurSize()
						+ 0.001f);
			}
			if (KeyBindingManager.getKeyBindingManager().isValidCommand("4",
					false)) {
				bloomRenderPass.setExposurePow(bloomRenderPass.getExposurePow()
						- 1.0f);
				System.out.println("ExposurePow:"
						+ bloomRenderPass.getExposurePow());
			}
			if (KeyBindingManager.getKeyBindingManager().isValidCommand("5",
					false)) {
				bloomRenderPass.setExposurePow(bloomRenderPass.getExposurePow()
						+ 1.0f);
			}
			if (KeyBindingManager.getKeyBindingManager().isValidCommand("6",
					false)) {
				bloomRenderPass.setExposureCutoff(bloomRenderPass
						.getExposureCutoff() - 0.1f);
				System.out.println("ExposureCutoff:"
						+ bloomRenderPass.getExposureCutoff());
			}
			if (KeyBindingManager.getKeyBindingManager().isValidCommand("7",
					false)) {
				bloomRenderPass.setExposureCutoff(bloomRenderPass
						.getExposureCutoff() + 0.1f);
			}
			if (KeyBindingManager.getKeyBindingManager().isValidCommand("8",
					false)) {
				bloomRenderPass.setBlurIntensityMultiplier(bloomRenderPass
						.getBlurIntensityMultiplier() - 0.1f);
				System.out.println("BlurIntensityMultiplier:"
						+ bloomRenderPass.getBlurIntensityMultiplier());
			}
			if (KeyBindingManager.getKeyBindingManager().isValidCommand("9",
					false)) {
				bloomRenderPass.setBlurIntensityMultiplier(bloomRenderPass
						.getBlurIntensityMultiplier() + 0.1f);
			}
			if (KeyBindingManager.getKeyBindingManager().isValidCommand("0",
					false)) {
				// Resets to the pass's own defaults, then turns scene reuse back on and sets a
				// throttle of 0.02.
				bloomRenderPass.resetParameters();
				bloomRenderPass.setUseCurrentScene(true);
				bloomRenderPass.setThrottle(0.02f);
			}
			if (KeyBindingManager.getKeyBindingManager().isValidCommand("`",
					false)) {
				bloomRenderPass.setUseCurrentScene(!bloomRenderPass
						.useCurrentScene());
			}
			if (KeyBindingManager.getKeyBindingManager().isValidCommand("-",
					false)) {
				// The throttle is kept at 0 or above. The "+" key below raises it by 0.005 with no
				// upper limit.
				float throttle = bloomRenderPass.getThrottle() - .005f;
				if (throttle < 0) {
					throttle = 0;
				}
				logger.info("throttle: " + throttle);
				bloomRenderPass.setThrottle(throttle);
			}
			if (KeyBindingManager.getKeyBindingManager().isValidCommand("+",
					false)) {
				float throttle = bloomRenderPass.getThrottle() + .005f;
				System.out.println("getThrottle:"
						+ bloomRenderPass.getThrottle());
				bloomRenderPass.setThrottle(throttle);
			}
		}
		// Checked outside the shortcut gate, so the panels can be hidden even while the cursor is
		// over them.
		if (KeyBindingManager.getKeyBindingManager().isValidCommand(
				"control_visible", false)) {
			visibleControls = !visibleControls;

			if (visibleControls) {
				// 常に表示
				desktop.setCullMode(Spatial.CULL_NEVER);
			} else {
				// Hiding turns shortcuts back on, so they do not stay disabled when the panel is
				// hidden while the cursor is over it.
				this.enableKeyboardInput(true);
				// 常に非表示
				desktop.setCullMode(Spatial.CULL_ALWAYS);
			}
		}

		// Rebuilding the still pose every frame makes panel edits show on the model at once.
		if (!doAnimation) {
			updateStillAnimation();
		}
	}

	public SkeletalKeyFrame cloneSkeletalKeyFrame(SkeletalKeyFrame base) {
		// Deep copy: new Vector3f and Quaternion objects for every joint, so changing the copy
		// never changes base. Only positions and rotations are copied.
		SkeletalKeyFrame skeletalKeyFrame = new SkeletalKeyFrame();
		skeletalKeyFrame.positions = new Vector3f[base.positions.length];
		skeletalKeyFrame.rotations = new Quaternion[base.rotations.length];
		for (int i = 0; i < skeletalKeyFrame.positions.length; i++) {
			skeletalKeyFrame.positions[i] = (Vector3f) base.positions[i]
					.clone();
		}
		for (int i = 0; i < skeletalKeyFrame.rotations.length; i++) {
			skeletalKeyFrame.rotations[i] = new Quaternion(base.rotations[i]);
		}
		return skeletalKeyFrame;
	}

	/**
	 * 現在記録された角度情報を反映したキーフレームを取得。
	 * 
	 * @return 現在反映のキーフレーム
	 */
	private SkeletalKeyFrame syncBoneAngles() {
		// Builds the frame for the current pose. Each joint's degrees are converted to radians,
		// for example 90 becomes about 1.5708, and turned into a quaternion by fromAngles. That
		// quaternion is multiplied onto the joint's base rotation. Joints without an info keep the
		// base rotation, and positions always come from the base.
		SkeletalKeyFrame keyFrame = cloneSkeletalKeyFrame(baseKeyFrame);
		String[] boneNames = this.skeltonModel.getSkeleton().getJointNames();
		for (int i = 0; i < boneNames.length; i++) {
			BonePoseInfo info = findBonePoseInfo(boneNames[i]);
			if (info != null) {
				Quaternion tmp = new Quaternion();
				tmp.fromAngles(info.getAngleX() * FastMath.DEG_TO_RAD,
						info.getAngleY() * FastMath.DEG_TO_RAD, info
								.getAngleZ()
								* FastMath.DEG_TO_RAD);
				if (!info.isRoot()) {
					Quaternion rot = tmp.mult(baseKeyFrame.rotations[i]);
					keyFrame.rotations[i].set(rot);
				} else {
					// TODO トータルなベース回転 この処理はよ検証すべき代物か?
					tmp.multLocal(y90);
					Quaternion rot = tmp.mult(baseKeyFrame.rotations[i]);
					keyFrame.rotations[i].set(rot);
				}
			}
		}
		return keyFrame;
	}

	private BonePoseInfo findBonePoseInfo(String boneName) {
		// Returns null for an unknown name or before any model has been opened.
		return this.boneInfoMap.get(boneName);
	}

	/**
	 * アニメーションのアップデート。これはMD5用
	 */
	public void updateStillAnimation() {

		// Replaces animator 0 with a one-frame animation of the current pose, in which the same
		// frame is both base and key frame 0. Cycle type 0 does not repeat, unlike the loop in
		// switchAnime. simpleUpdate calls this every frame while not animating, so a new animation
		// object is built each frame.
		if (!modelLoaded) {
			return;
		}
		SkeletalKeyFrame keyFrame = syncBoneAngles();
		SkeletalAnimation boneAnimation = new SkeletalAnimation();
		boneAnimation.setBaseFrame(keyFrame);
		boneAnimation.addKeyFrame(keyFrame);
		boneAnimation.setSkeleton(this.skeltonModel.getSkeleton());
		boneAnimation.getSuppliedPositions().set(0, true);
		boneAnimation.getSuppliedRotations().set(0, true);
		this.bodyAnimator.removeAnimator(0);
		AnimationAnimator addAnimation = this.bodyAnimator
				.addAnimation(boneAnimation);
		addAnimation.fadeIn(0.01f);
		addAnimation.setCycleType(0);
		animationAnimator = addAnimation;
	}

	public Bone findBone(String string) {
		return null;
	}

	/**
	 * simpleRender
	 */
	protected void simpleRender() {
		// The GUI node is not in any pass, so it is drawn here. Hiding the desktop by cull mode
		// also keeps it out of screenshots.
		display.getRenderer().draw(guiNode);
		if (boneOn) {
			bodyInstance.setSkeletonMode(1);
		}
		if (doShot) {
			// The shot goes in the export folder under a pose.png-based name from
			// getNotFoundFileName. The extension is removed because the renderer's screenshot call
			// adds ".png" itself.
			display.getRenderer().takeScreenShot(
					FileNameUtils
							.getRemovedExtensionName(FileNameUtils
									.getNotFoundFileName(new File(
											exportDir.getText(), "pose.png"))));

			doShot = false;
			// 撮影後にGUIを戻す
			if (visibleControls) {
				desktop.setCullMode(Spatial.CULL_NEVER);
			}
			fpsNode.setCullMode(Spatial.CULL_NEVER);
		}
	}

	/**
	 * 現在の情報を新式に変換
	 */
	public BoneInfoDataHash toBoneInfoDataHash() {
		// Writes the same keys as the header in getExportData, but into a map for in-memory use as
		// a random or anime base. Values are float text such as "12.0", which the getters truncate
		// back to int. A disabled bone gets only its disable key, and a lock key is written only
		// when the bone is locked.
		Map dataMap = new HashMap();
		String[] boneKeyNames = getBoneKeyNames();
		for (int i = 0; i < boneKeyNames.length; i++) {
			BonePoseInfo info = findBonePoseInfo(boneKeyNames[i]);
			if (info.isEnabled()) {
				dataMap.put(BoneInfoDataHash.getRotKey(boneKeyNames[i],
						BoneInfoDataHash.X), "" + info.getAngleX());
				dataMap.put(BoneInfoDataHash.getMinRotKey(boneKeyNames[i],
						BoneInfoDataHash.X), "" + info.getMinAngleX());
				dataMap.put(BoneInfoDataHash.getMaxRotKey(boneKeyNames[i],
						BoneInfoDataHash.X), "" + info.getMaxAngleX());
				dataMap.put(BoneInfoDataHash.getRotKey(boneKeyNames[i],
						BoneInfoDataHash.Y), "" + info.getAngleY());
				dataMap.put(BoneInfoDataHash.getMinRotKey(boneKeyNames[i],
						BoneInfoDataHash.Y), "" + info.getMinAngleY());
				dataMap.put(BoneInfoDataHash.getMaxRotKey(boneKeyNames[i],
						BoneInfoDataHash.Y), "" + info.getMaxAngleY());
				dataMap.put(BoneInfoDataHash.getRotKey(boneKeyNames[i],
						BoneInfoDataHash.Z), "" + info.getAngleZ());
				dataMap.put(BoneInfoDataHash.getMinRotKey(boneKeyNames[i],
						BoneInfoDataHash.Z), "" + info.getMinAngleZ());
				dataMap.put(BoneInfoDataHash.getMaxRotKey(boneKeyNames[i],
						BoneInfoDataHash.Z), "" + info.getMaxAngleZ());
				String labelName = info.getLabelName();
				if (labelName == null) {
					labelName = info.getKeyName();
				}
				dataMap.put(BoneInfoDataHash.getLabelKey(boneKeyNames[i]),
						labelName);
				if (info.isLock()) {
					dataMap.put(BoneInfoDataHash.getLockKey(boneKeyNames[i]),
							"1");
				}
			} else {
				dataMap.put(BoneInfoDataHash.getDisableKey(boneKeyNames[i]), "1");
			}
		}
		return new BoneInfoDataHash(dataMap);
	}

	/**
	 * エクスポートするテキスト情報を取得する。
	 * 
	 * @return
	 */
	public String getExportData() {
		// Each header value is the info's float as text, for example "#b1_rotX=12.0". Each enabled
		// bone adds three script lines: select the pose bone by joint name, set its quaternion in
		// w, x, y, z order from info.getRotation, and insert a rotation key.
		System.out.println("exportdata");

		// The returned text is the '#key=value' header with CRLF line endings, ended by
		// '#end_data', then the Blender script template and the per-bone Blender lines.
		// loadDataHash and openData read the header and stop at '#end_data'. Any exception
		// leaves the text empty, and save then writes an empty file.
		String exportScript = "";
		try {
			InputStream blenderExportF = getClass().getResourceAsStream(
					"/miredor/blender_export.txt");
			// The script template is read from the classpath and placed between the header and the
			// per-bone lines.
			String blenderExport = IOUtils.toString(blenderExportF);
			blenderExportF.close();
			String commentTexts = "#version=0.1\r\n#Demo motion tools - RandomPoseEditor\r\n";

			String bodyTexts = "";

			String[] boneKeyNames = getBoneKeyNames();
			for (int i = 0; i < boneKeyNames.length; i++) {
				BonePoseInfo info = findBonePoseInfo(boneKeyNames[i]);
				if (info.isEnabled()) {
					// 角度
					commentTexts += "#"
							+ BoneInfoDataHash
									.getRotKey(boneKeyNames[i], "X") + "="
							+ info.getAngleX() + "\r\n";
					commentTexts += "#"
							+ BoneInfoDataHash.getMinRotKey(boneKeyNames[i],
									"X") + "=" + info.getMinAngleX() + "\r\n";
					commentTexts += "#"
							+ BoneInfoDataHash.getMaxRotKey(boneKeyNames[i],
									"X") + "=" + info.getMaxAngleX() + "\r\n";
					commentTexts += "#"
							+ BoneInfoDataHash
									.getRotKey(boneKeyNames[i], "Y") + "="
							+ info.getAngleY() + "\r\n";
					commentTexts += "#"
							+ BoneInfoDataHash.getMinRotKey(boneKeyNames[i],
									"Y") + "=" + info.getMinAngleY() + "\r\n";
					commentTexts += "#"
							+ BoneInfoDataHash.getMaxRotKey(boneKeyNames[i],
									"Y") + "=" + info.getMaxAngleY() + "\r\n";
					commentTexts += "#"
							+ BoneInfoDataHash
									.getRotKey(boneKeyNames[i], "Z") + "="
							+ info.getAngleZ() + "\r\n";
					commentTexts += "#"
							+ BoneInfoDataHash.getMinRotKey(boneKeyNames[i],
									"Z") + "=" + info.getMinAngleZ() + "\r\n";
					commentTexts += "#"
							+ BoneInfoDataHash.getMaxRotKey(boneKeyNames[i],
									"Z") + "=" + info.getMaxAngleZ() + "\r\n";
					// 名前
					String labelName = info.getLabelName();
					if (labelName == null) {
						labelName = info.getKeyName();
					}
					commentTexts += "#"
							+ BoneInfoDataHash.getLabelKey(boneKeyNames[i])
							+ "=" + labelName + "\r\n";

					if (info.isLock()) {
						commentTexts += "#"
								+ BoneInfoDataHash.getLockKey(boneKeyNames[i])
								+ "=" + "1" + "\r\n";
					}

					// blender用スクリプト
					bodyTexts += "bone=pose.bones['"
							+ boneKeyNames[i] + "']" + "\r\n";
					Quaternion rotation = info.getRotation();
					bodyTexts += "bone.quat=Quaternion(" + rotation.w + ","
							+ rotation.x + "," + rotation.y + "," + rotation.z
							+ ")" + "\r\n";
					bodyTexts += "bone.insertKey(obj,newFrame,Pose.ROT)"
							+ "\r\n";
				} else {
					commentTexts += "#"
							+ BoneInfoDataHash.getDisableKey(boneKeyNames[i])
							+ "=" + "1" + "\r\n";
				}
			}
			commentTexts += "#end_data\r\n";

			exportScript += commentTexts + blenderExport + bodyTexts;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return exportScript;
	}

	// ポーズなどの固定アニメーションを作成する。
	private Animation createStillAnimation(Skeleton skeltal) {

		// Builds the two-frame still animation that openModel installs first. The arrays are
		// copied with array clone, which is shallow, so both frames share their Vector3f and
		// Quaternion objects with the skeleton's bind frame. Index 0 is marked as supplying
		// positions and rotations.
		SkeletalAnimation skeletalAnim = new SkeletalAnimation();
		SkeletalKeyFrame bindKeyFrame = skeltal.getBindFrame();
		SkeletalKeyFrame keyFrame = new SkeletalKeyFrame();
		keyFrame.positions = bindKeyFrame.positions.clone();
		keyFrame.rotations = bindKeyFrame.rotations.clone();
		skeletalAnim.setBaseFrame(keyFrame);
		SkeletalKeyFrame keyFrame2 = new SkeletalKeyFrame();
		keyFrame2.positions = bindKeyFrame.positions.clone();
		keyFrame2.rotations = bindKeyFrame.rotations.clone();
		skeletalAnim.addKeyFrame(keyFrame2);
		skeletalAnim.setSkeleton(skeltal);

		skeletalAnim.getSuppliedPositions().set(0, true);
		skeletalAnim.getSuppliedRotations().set(0, true);

		return skeletalAnim;
	}

}
