package framework.utils;

import android.app.Activity;

public class CommonUtil {

	/**
	 * Leaves the app by closing the activity at the root of its task; the process is left to the
	 * system.
	 */
	public static void exit(Activity activity) {
		activity.finish();
	}

}
