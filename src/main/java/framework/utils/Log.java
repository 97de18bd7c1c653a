/*
 * Static wrappers over android.util.Log that share one switch. enableLogging turns all output on
 * or off, and it starts on. The one-argument forms use the package name as their tag.
 */
package framework.utils;

/**
 * 
 * 打印log日志
 *
 */

public class Log {
	private static boolean showLog = true;

	/**
	 * Resolves to the name of this class's package.
	 */
	private static String TAG = Log.class.getPackage().getName();

	public static void d(final String tag, final String msg) {
		if (showLog) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void d(final String msg) {
		d(TAG, msg);
	}

	public static void e(final String tag, final String msg) {
		if (showLog) {
			android.util.Log.e(tag, msg);
		}
	}

	public static void e(final String msg) {
		e(TAG, msg);
	}

	public static void i(final String tag, final String msg) {
		if (showLog) {
			android.util.Log.i(tag, msg);
		}
	}

	public static void i(final String msg) {
		i(TAG, msg);
	}

	public static void v(final String tag, final String msg) {
		if (showLog) {
			android.util.Log.v(tag, msg);
		}
	}

	public static void v(final String msg) {
		v(TAG, msg);
	}

	public static void w(final String tag, final String msg) {
		if (showLog) {
			android.util.Log.w(tag, msg);
		}
	}

	public static void w(final String msg) {
		w(TAG, msg);
	}
	
	public static void enableLogging(boolean enabled){
	    showLog=enabled;
	}
}
