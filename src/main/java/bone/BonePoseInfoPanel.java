/*
 * Edits one BonePoseInfo through a title line with a lock checkbox and a slider row for each axis.
 * Slider and checkbox events write straight into the target. update copies the target back into
 * the widgets, and the updating flag stops that copy from writing back. The listeners do nothing
 * until setTargetInfo has given the panel a target.
 */
package bone;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * ポーズ情報の編集パネル。軸ごとのスライダーとロックのチェックボックスを持ち、変更はすぐ対象に書き込む。
 */
public class BonePoseInfoPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * root only adds the "root: " prefix to the title.
	 */
	private final boolean root;

	/**
	 * The panel writes into the very object passed to setTargetInfo, so anyone else holding it
	 * sees each edit at once.
	 */
	private BonePoseInfo targetInfo;

	private final JLabel title = new JLabel();

	private final JCheckBox lock = new JCheckBox("lock");

	private final JSlider[] sliders = new JSlider[3];

	private final JLabel[] values = new JLabel[3];

	/**
	 * update() 中はスライダーの変更を書き込まない
	 */
	private boolean updating;

	public BonePoseInfoPanel(boolean root) {
		this.root = root;
		setLayout(new BorderLayout());
		JPanel rows = new JPanel(new GridLayout(0, 1));
		add(rows, BorderLayout.NORTH);
		JPanel head = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		head.add(title);
		head.add(lock);
		rows.add(head);
		// setSelected in update fires no ActionEvent, so refreshing the box never writes the lock
		// back.
		lock.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (targetInfo != null) {
					targetInfo.setLock(lock.isSelected());
				}
			}
		});
		String[] axes = { "X", "Y", "Z" };
		for (int i = 0; i < sliders.length; i++) {
			final int axis = i;
			// The starting range -180..180 matches the data defaults. update replaces it with the
			// target's own range.
			sliders[i] = new JSlider(-180, 180, 0);
			sliders[i].addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					// During update, setMinimum, setMaximum and setValue fire change events, and
					// the flag keeps them from storing rounded values into the target.
					if (!updating && targetInfo != null) {
						// A JSlider holds whole numbers, so dragging an axis stores a whole degree
						// and drops any fraction that axis had.
						setAngle(axis, sliders[axis].getValue());
						// Reading the target back refreshes the value label with the stored angle.
						update();
					}
				}
			});
			values[i] = new JLabel();
			values[i].setPreferredSize(new Dimension(70, 16));
			JPanel row = new JPanel(new BorderLayout());
			row.add(new JLabel(axes[i]), BorderLayout.WEST);
			row.add(sliders[i], BorderLayout.CENTER);
			row.add(values[i], BorderLayout.EAST);
			rows.add(row);
		}
	}

	/**
	 * Index 0 maps to X, 1 to Y and any other index to Z, the same order the slider rows are built
	 * in.
	 */
	private void setAngle(int axis, float angle) {
		if (axis == 0) {
			targetInfo.setAngleX(angle);
		} else if (axis == 1) {
			targetInfo.setAngleY(angle);
		} else {
			targetInfo.setAngleZ(angle);
		}
	}

	/**
	 * 編集対象を設定して表示する。
	 */
	public void setTargetInfo(BonePoseInfo info) {
		this.targetInfo = info;
		update();
	}

	/**
	 * 対象の値を読み直して表示する。対象には書き込まない。
	 */
	public void update() {
		if (targetInfo == null) {
			return;
		}
		// This must be set before the sliders change. Otherwise narrowing a range could clamp a
		// slider's value, and its listener would overwrite the target's angle.
		updating = true;
		String name = targetInfo.getLabelName();
		// With no label, the key name is shown instead.
		if (name == null) {
			name = targetInfo.getKeyName();
		}
		title.setText(root ? "root: " + name : name);
		lock.setSelected(targetInfo.isLock());
		float[] angles = { targetInfo.getAngleX(), targetInfo.getAngleY(),
				targetInfo.getAngleZ() };
		float[] mins = { targetInfo.getMinAngleX(), targetInfo.getMinAngleY(),
				targetInfo.getMinAngleZ() };
		float[] maxs = { targetInfo.getMaxAngleX(), targetInfo.getMaxAngleY(),
				targetInfo.getMaxAngleZ() };
		for (int i = 0; i < sliders.length; i++) {
			// The range bounds are cast to int, which cuts toward zero (-40.5 becomes -40), and
			// the value is rounded (10.6 becomes 11). If a slider clamps the value, the target
			// still keeps its exact angle.
			sliders[i].setMinimum((int) mins[i]);
			sliders[i].setMaximum((int) maxs[i]);
			sliders[i].setValue(Math.round(angles[i]));
			// The label shows the unrounded float, for example "-33.9", while the slider shows
			// -34.
			values[i].setText("" + angles[i]);
		}
		updating = false;
	}
}
