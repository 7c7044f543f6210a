/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.scene;

import com.jme.bounding.BoundingBox;
import com.jme.math.Quaternion;
import com.jme.math.Vector3f;
import com.jme.scene.state.RenderState;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps each setting as given and, unlike jME, computes no world transform or world bound when
 * updated.
 */
public abstract class Spatial {
	public static final int CULL_ALWAYS = 2, CULL_NEVER = 3;

	private final String name;
	private Vector3f localTranslation = new Vector3f();
	private Quaternion localRotation = new Quaternion();
	private Vector3f localScale = new Vector3f(1, 1, 1);
	private int cullMode;
	private int renderQueueMode;
	private int lightCombineMode;
	private BoundingBox modelBound;
	private final Map<Integer, RenderState> renderStates = new ConcurrentHashMap<Integer, RenderState>();
	private final List<Controller> controllers = new CopyOnWriteArrayList<Controller>();

	public Spatial(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Vector3f getLocalTranslation() {
		return localTranslation;
	}

	public void setLocalTranslation(Vector3f localTranslation) {
		this.localTranslation = localTranslation;
	}

	public void setLocalTranslation(float x, float y, float z) {
		localTranslation.set(x, y, z);
	}

	public void setLocalRotation(Quaternion localRotation) {
		this.localRotation = localRotation;
	}

	public void setLocalScale(float scale) {
		localScale.set(scale, scale, scale);
	}

	public int getCullMode() {
		return cullMode;
	}

	public void setCullMode(int cullMode) {
		this.cullMode = cullMode;
	}

	public void setRenderQueueMode(int renderQueueMode) {
		this.renderQueueMode = renderQueueMode;
	}

	public void setLightCombineMode(int lightCombineMode) {
		this.lightCombineMode = lightCombineMode;
	}

	public void setModelBound(BoundingBox modelBound) {
		this.modelBound = modelBound;
	}

	/**
	 * Empty here, whereas jME recomputes the model bound from the geometry.
	 */
	public void updateModelBound() {
	}

	/** Keeps the state in place of any other state of its type. */
	public void setRenderState(RenderState state) {
		renderStates.put(state.getType(), state);
	}

	public RenderState getRenderState(int type) {
		return renderStates.get(type);
	}

	public void clearRenderState(int type) {
		renderStates.remove(type);
	}

	/**
	 * Empty here, whereas jME passes the render states down the tree to the geometry.
	 */
	public void updateRenderState() {
	}

	public void addController(Controller controller) {
		controllers.add(controller);
	}

	/** Runs this spatial's controllers with the frame time. */
	public void updateGeometricState(float time, boolean initiator) {
		for (Controller controller : controllers) {
			controller.update(time);
		}
	}
}
