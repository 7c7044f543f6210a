/* Replacement for the outside MD5 reader library, which no registry serves: a small working md5mesh reader and skinned animation. */
package md5reader;

import com.jme.math.Quaternion;
import com.jme.math.Vector3f;
import com.jme.scene.state.TextureState;
import com.jme.util.TextureManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.Model;
import model.SkeletalKeyFrame;
import model.SkeletalModel;
import model.Skeleton;
import model.SkinnedMesh;

import org.apache.commons.io.IOUtils;

/**
 * Reads an md5mesh of version 10. Each mesh's skin is asked of the ClassLoader set as the property
 * "skin.classloader": shader + ".tga", then shader + ".png".
 */
public class MD5MeshReader {
	private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|//[^\\n]*|[^\\s(){}\"]+");

	private final Map<String, Object> properties = new HashMap<String, Object>();

	private Iterator<String> tokens;

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public Model readModel(InputStream in) throws IOException {
		List<String> list = new ArrayList<String>();
		Matcher m = TOKEN.matcher(IOUtils.toString(in, "UTF-8"));
		while (m.find()) {
			if (m.group(1) != null) {
				list.add(m.group(1));
			} else if (!m.group().startsWith("//")) {
				list.add(m.group());
			}
		}
		tokens = list.iterator();
		try {
			return read();
		} catch (RuntimeException e) {
			throw new IOException("not an md5mesh: " + e, e);
		}
	}

	private SkeletalModel read() throws IOException {
		expect("MD5Version");
		if (nextInt() != 10) {
			throw new IOException("only MD5Version 10 is read");
		}
		expect("commandline");
		tokens.next();
		expect("numJoints");
		int numJoints = nextInt();
		expect("numMeshes");
		int numMeshes = nextInt();
		expect("joints");
		String[] names = new String[numJoints];
		int[] parents = new int[numJoints];
		// the file gives the joints in model space; the bind frame holds them relative to parents
		SkeletalKeyFrame world = new SkeletalKeyFrame();
		world.positions = new Vector3f[numJoints];
		world.rotations = new Quaternion[numJoints];
		SkeletalKeyFrame bind = new SkeletalKeyFrame();
		bind.positions = new Vector3f[numJoints];
		bind.rotations = new Quaternion[numJoints];
		for (int i = 0; i < numJoints; i++) {
			names[i] = tokens.next();
			parents[i] = nextInt();
			world.positions[i] = nextVector();
			Vector3f q = nextVector();
			float t = 1 - q.x * q.x - q.y * q.y - q.z * q.z;
			world.rotations[i] = new Quaternion(q.x, q.y, q.z, t < 0 ? 0 : -(float) Math.sqrt(t));
			int p = parents[i];
			Quaternion toParent = p < 0 ? new Quaternion() : world.rotations[p].inverse();
			bind.positions[i] = toParent.mult(p < 0 ? world.positions[i] : world.positions[i]
					.subtract(world.positions[p]));
			bind.rotations[i] = toParent.mult(world.rotations[i]);
		}
		Skeleton skeleton = new Skeleton(names, parents, bind);
		List<SkinnedMesh> meshes = new ArrayList<SkinnedMesh>();
		for (int i = 0; i < numMeshes; i++) {
			SkinnedMesh mesh = readMesh("mesh" + i);
			mesh.skin(world);
			meshes.add(mesh);
		}
		return new SkeletalModel(skeleton, meshes);
	}

	private SkinnedMesh readMesh(String name) throws IOException {
		expect("mesh");
		expect("shader");
		String shader = tokens.next();
		expect("numverts");
		int[] start = new int[nextInt()], count = new int[start.length];
		for (int i = 0; i < start.length; i++) {
			expect("vert");
			nextInt();
			nextFloat();
			nextFloat();
			start[i] = nextInt();
			count[i] = nextInt();
		}
		expect("numtris");
		IntBuffer indices = IntBuffer.allocate(nextInt() * 3);
		while (indices.hasRemaining()) {
			expect("tri");
			nextInt();
			indices.put(nextInt()).put(nextInt()).put(nextInt());
		}
		expect("numweights");
		int[] joint = new int[nextInt()];
		float[] bias = new float[joint.length];
		Vector3f[] position = new Vector3f[joint.length];
		for (int i = 0; i < joint.length; i++) {
			expect("weight");
			nextInt();
			joint[i] = nextInt();
			bias[i] = nextFloat();
			position[i] = nextVector();
		}
		indices.flip();
		SkinnedMesh mesh = new SkinnedMesh(name, indices, start, count, joint, bias, position);
		ClassLoader skins = (ClassLoader) properties.get("skin.classloader");
		if (skins != null) {
			URL skin = skins.getResource(shader + ".tga");
			if (skin == null) {
				skin = skins.getResource(shader + ".png");
			}
			if (skin != null) {
				TextureState ts = new TextureState();
				ts.setTexture(TextureManager.loadTexture(skin, 0, 0));
				mesh.setRenderState(ts);
			}
		}
		return mesh;
	}

	private void expect(String word) throws IOException {
		String token = tokens.next();
		if (!token.equals(word)) {
			throw new IOException("expected " + word + " but found " + token);
		}
	}

	private int nextInt() {
		return Integer.parseInt(tokens.next());
	}

	private float nextFloat() {
		return Float.parseFloat(tokens.next());
	}

	private Vector3f nextVector() {
		return new Vector3f(nextFloat(), nextFloat(), nextFloat());
	}
}
