package stb;

import android.content.Context;

import framework.storage.dir.DirectoryManager;
import framework.utils.SystemDevice;
import framework.utils.UIUtil;

/**
 * The app's context, and the framework parts that need it. initSession runs before any screen
 * uses them.
 */
public class Session {

	private static Session instance;

	private Context context;

	private Session(Context context) {
		this.context = context;
	}

	/**
	 * Sets everything up once per application; later calls from the same application do nothing.
	 */
	public static void initSession(Context context) {
		Context app = context.getApplicationContext();
		if (instance != null && instance.context == app) {
			return;
		}
		instance = new Session(app);
		SystemDevice.init();
		UIUtil.init(app);
		DirectoryManager.init(app);
	}

	public static Session getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

}
