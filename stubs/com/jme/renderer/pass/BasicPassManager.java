/* Stand-in for the jME 1.0 engine, not the engine itself: it keeps what the program sets and draws no 3D picture. */
package com.jme.renderer.pass;

import java.util.ArrayList;
import java.util.List;

public class BasicPassManager {
	private final List<RenderPass> passes = new ArrayList<RenderPass>();

	public void add(RenderPass pass) {
		passes.add(pass);
	}

	public List<RenderPass> getPasses() {
		return passes;
	}
}
