/* Replacement for the author's own helper library, which no registry serves: the file name helpers the program calls. */
package jp.sourceforge.akjrcp.commons.util;

import java.io.File;

public final class FileNameUtils {
	private FileNameUtils() {
	}

	/** The file's path when there is no such file, else the first free name1.ext, name2.ext ... */
	public static String getNotFoundFileName(File file) {
		String name = getRemovedExtensionName(file.getName());
		String extension = file.getName().substring(name.length());
		File free = file;
		for (int i = 1; free.exists(); i++) {
			free = new File(file.getParentFile(), name + i + extension);
		}
		return free.getPath();
	}

	/** The text less the extension of its last path element. */
	public static String getRemovedExtensionName(String path) {
		int dot = path.lastIndexOf('.');
		int separator = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return dot > separator ? path.substring(0, dot) : path;
	}

	/** The user's documents folder. */
	public static String getMyDocumentsPath() {
		return new File(System.getProperty("user.home"), "Documents").getPath();
	}
}
