/*
 * Shows a message and up to two buttons in a fixed layout and style. The constructor looks up the
 * three views once. Callers then set the message and each button's text and listener by resource
 * id.
 */
package stb.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import stb.activity.R;

/**
 * A message with one or two buttons.
 */
public class SimpleDialog extends Dialog {
	private TextView tvInfo;
	private Button button1;
	private Button button2;

	public SimpleDialog(Context context) {
		super(context, R.style.simpledialog);
		// The content view must be in place before the findViewById calls below, or they find
		// nothing.
		setContentView(R.layout.simple_dialog);
		tvInfo = (TextView) findViewById(R.id.relativelayout_dialog_infoview);
		button1 = (Button) findViewById(R.id.vg_item1);
		button2 = (Button) findViewById(R.id.vg_item2);
	}

	public void setInfo(int resId) {
		tvInfo.setText(resId);
	}

	/**
	 * Setting a listener replaces any earlier one, so each button runs only the last listener
	 * given.
	 */
	public void setButton1(int resId, View.OnClickListener listener) {
		button1.setText(resId);
		button1.setOnClickListener(listener);
	}

	public void setButton2(int resId, View.OnClickListener listener) {
		button2.setText(resId);
		button2.setOnClickListener(listener);
	}

	/**
	 * Only the first button can be hidden. GONE also takes it out of the layout, where INVISIBLE
	 * would keep its space.
	 */
	public void hideButton1() {
		button1.setVisibility(View.GONE);
	}
}
