package framework.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size and density, read once from the app's display metrics.
 */
public class UIUtil {

	private static UIUtil instance;

	private int mScreenWidth;
	private int mScreenHeight;
	private float density;

	private UIUtil(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		density = dm.density;
	}

	public static void init(Context context) {
		instance = new UIUtil(context);
	}

	public static UIUtil getInstance() {
		return instance;
	}

	public int getmScreenWidth() {
		return mScreenWidth;
	}

	/**
	 * @param landscape true for the width the screen has when it lies on its long side, as a TV
	 *            does
	 */
	public int getmScreenWidth(boolean landscape) {
		return landscape ? Math.max(mScreenWidth, mScreenHeight) : mScreenWidth;
	}

	public float getDensity() {
		return density;
	}

}
