/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.scene;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Children may be attached or detached from any thread while the game loop updates them. */
public class Node extends Spatial {
	private final List<Spatial> children = new CopyOnWriteArrayList<Spatial>();

	public Node(String name) {
		super(name);
	}

	public int attachChild(Spatial child) {
		children.add(child);
		return children.size();
	}

	public int detachChild(Spatial child) {
		int index = children.indexOf(child);
		children.remove(child);
		return index;
	}

	public int getQuantity() {
		return children.size();
	}

	public Spatial getChild(int i) {
		return children.get(i);
	}

	@Override
	public void updateGeometricState(float time, boolean initiator) {
		super.updateGeometricState(time, initiator);
		for (Spatial child : children) {
			child.updateGeometricState(time, false);
		}
	}
}
