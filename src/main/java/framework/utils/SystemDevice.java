package framework.utils;

import android.os.Build;

/**
 * What the device tells the server in every request's headers. Null until init() runs.
 */
public class SystemDevice {

	private static SystemDevice instance;

	public String SDK_VERSION;
	public String SDK_PLATFORM;
	public String UA;

	private SystemDevice() {
		SDK_VERSION = String.valueOf(Build.VERSION.SDK_INT);
		SDK_PLATFORM = "android";
		UA = "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
	}

	public static void init() {
		instance = new SystemDevice();
	}

	public static SystemDevice getInstance() {
		return instance;
	}

}
