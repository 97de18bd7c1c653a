/*
 * Animates a view as it gains or loses focus, at one of three zoom levels. onFocusChange clears
 * any running animation, can raise the focused view above its siblings, and plays the on or off
 * animation that getFoucsOnAn or getFoucsOffAn loads for the current zoom. Both settings can
 * change between focus events.
 */
package stb.api.listener;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import stb.activity.R;

public class CommenFocusChangeListener implements
		android.view.View.OnFocusChangeListener {
	public static final int zoom_type_small = 1;
	public static final int zoom_type_mid = 2;
	public static final int zoom_type_hight = 3;
	/**
	 * When true, a focused view is brought to the front of its parent, so its enlarged animation
	 * draws above its siblings.
	 */
	private boolean needFront = true;

	Context context;

	public CommenFocusChangeListener(Context mcontext) {
		this.context = mcontext;
	}

	public CommenFocusChangeListener(Context mcontext, int type) {
		this.context = mcontext;
		this.zoom = type;
	}

	public void setZoomType(int type) {
		this.zoom = type;
	}

	public void setNeedFront(boolean need) {
		this.needFront = need;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Clearing first stops a half-finished on or off animation before the next one starts.
		v.clearAnimation();
		if (hasFocus) {
			if (needFront == true) {
				v.getParent().bringChildToFront(v);
			}
			v.startAnimation(getFoucsOnAn());
		} else {
			v.startAnimation(getFoucsOffAn());
		}

	}

	/**
	 * Defaults to zoom_type_mid. Any value other than the three constants also falls back to the
	 * mid animations in both getters.
	 */
	int zoom = zoom_type_mid;

	public Animation getFoucsOnAn() {
		Animation animation = null;
		switch (zoom) {
		case zoom_type_small:
			animation = AnimationUtils.loadAnimation(context,
					R.anim.focus_on_small);
			break;
		case zoom_type_mid:
			animation = AnimationUtils.loadAnimation(context, R.anim.focus_on);
			break;
		case zoom_type_hight:
			animation = AnimationUtils.loadAnimation(context,
					R.anim.focus_on_hight);
			break;
		default:
			animation = AnimationUtils.loadAnimation(context, R.anim.focus_on);
			break;
		}
		return animation;
	}

	public Animation getFoucsOffAn() {
		Animation animation = null;
		switch (zoom) {
		case zoom_type_small:
			animation = AnimationUtils.loadAnimation(context,
					R.anim.focus_off_small);
			break;
		case zoom_type_mid:
			animation = AnimationUtils.loadAnimation(context, R.anim.focus_off);
			break;
		case zoom_type_hight:
			animation = AnimationUtils.loadAnimation(context,
					R.anim.focus_off_hight);
			break;
		default:
			animation = AnimationUtils
					.loadAnimation(context, R.anim.focus_off);
			break;
		}
		return animation;
	}

}
