/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.scene.state;

import com.jme.light.PointLight;

import java.util.ArrayList;
import java.util.List;

public class LightState extends RenderState {
	public static final int OFF = 0;

	private final List<PointLight> lights = new ArrayList<PointLight>();

	@Override
	public int getType() {
		return RS_LIGHT;
	}

	public boolean attach(PointLight light) {
		return lights.add(light);
	}

	public void detachAll() {
		lights.clear();
	}
}
