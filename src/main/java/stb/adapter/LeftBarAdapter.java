/*
 * Shows plain strings as left-bar rows from one layout; each bind sets the text and makes the text
 * view focusable with the shared focus-change listener.
 */
package stb.adapter;

import android.content.Context;
import android.widget.TextView;

import framework.annotation.ViewInject;

import stb.activity.R;
import stb.api.listener.CommenFocusChangeListener;
import stb.utils.Util;

public class LeftBarAdapter extends EasyAdapter<String> {

	public LeftBarAdapter(Context context) {
		super(context);
	}

	@Override
	public int preConvertView(int position) {
		return R.layout.left_bar_item;
	}

	@Override
	public EasyHolder<String> getHolder(int position) {
		return new Holder();
	}

	private class Holder extends EasyHolder<String> {
		@ViewInject(id = R.id.item_tv)
		TextView cName;

		@Override
		public void loadData(String data, int position) {
			cName.setText(data);

			Util.setFocusable(cName);
			// A new listener is set on every bind, replacing the one left by the row's previous
			// item.
			cName.setOnFocusChangeListener(new CommenFocusChangeListener(mContext));
		}
	}
}
