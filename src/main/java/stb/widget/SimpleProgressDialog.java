/*
 * Loading dialog with an animated image that runs only while it is shown and that no key can
 * close.
 */
package stb.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import stb.activity.R;

public class SimpleProgressDialog extends Dialog{
	private AnimationDrawable animationDrawable;
	public SimpleProgressDialog(Context context) {
		super(context, R.style.dialog2);
		setContentView(R.layout.net_loadding);
		ImageView loaddingView = (ImageView) findViewById(R.id.loaddingView);
		// The layout image's background must be an AnimationDrawable, or this cast fails.
		animationDrawable = (AnimationDrawable) loaddingView.getBackground();
	    setCanceledOnTouchOutside(false);
	}

	public SimpleProgressDialog(Context context, int theme) {
		// This constructor sets no layout, so animationDrawable stays null and show and dismiss
		// skip the animation.
		super(context, theme);
	}

	@Override
	public void show() {
		if (animationDrawable != null) {
			animationDrawable.start();
		}
		super.show();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
	}
	
	/**
	 * Consuming every key, including back, keeps the dialog open until dismiss is called in code.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		//不让返回
		return true;
	}

}
