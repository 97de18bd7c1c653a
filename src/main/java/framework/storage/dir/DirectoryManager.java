package framework.storage.dir;

import android.content.Context;

import java.io.File;

/**
 * One directory per DirType under the app's files directory, made on first use.
 */
public class DirectoryManager {

	private static DirectoryManager instance;

	private File baseDir;

	private DirectoryManager(Context context) {
		baseDir = context.getFilesDir();
	}

	public static void init(Context context) {
		instance = new DirectoryManager(context);
	}

	public static DirectoryManager getInstance() {
		return instance;
	}

	public File getDir(DirType type) {
		File dir = type == DirType.APP_BASE ? baseDir : new File(baseDir, type.name().toLowerCase());
		dir.mkdirs();
		return dir;
	}

}
