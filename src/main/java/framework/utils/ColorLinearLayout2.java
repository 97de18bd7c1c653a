/*
 * A LinearLayout that sets fade durations on any StateListDrawable it redraws, so state changes
 * such as presses cross-fade. It redraws only the drawable's bounds, shifted by the current scroll
 * offsets. The setters take effect at the next invalidation.
 */
package framework.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * NewApi is suppressed because the fade setters run only behind the HONEYCOMB check.
 */
@SuppressLint("NewApi")
public class ColorLinearLayout2 extends LinearLayout {

	/**
	 * Default fade times of 600 are used until the setters change them.
	 */
	private int durationExiteTime = 600;
	private int durationEnterTime = 600;

	public ColorLinearLayout2(Context context) {
		super(context);
	}

	public ColorLinearLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColorLinearLayout2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void invalidateDrawable(Drawable drawable) {

		// The fade setters exist only from HONEYCOMB on, so older devices skip them and simply
		// redraw.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (drawable instanceof StateListDrawable) {
				StateListDrawable d = (StateListDrawable) drawable;
				d.setExitFadeDuration(durationExiteTime);
				d.setEnterFadeDuration(durationEnterTime);
			}
		}

		Rect dirty = drawable.getBounds();
		int scrollX = computeHorizontalScrollOffset();
		int scrollY = computeVerticalScrollOffset();
		// For bounds (0,0,100,50) with scroll offset (0,20), the area redrawn is (0,20,100,70).
		invalidate(dirty.left + scrollX, dirty.top + scrollY, dirty.right
				+ scrollX, dirty.bottom + scrollY);

	}

	public void setDurationExiteTime(int durationExiteTime) {
		this.durationExiteTime = durationExiteTime;
	}

	public void setDurationEnterTime(int durationEnterTime) {
		this.durationEnterTime = durationEnterTime;
	}

}
