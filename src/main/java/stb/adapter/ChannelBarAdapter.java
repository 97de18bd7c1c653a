/*
 * Shows Channel names in a list using one row layout for every position; the holder's text view is
 * bound by annotation and its text is set in loadData, with the first row given a yellow 26sp text
 * style.
 */
package stb.adapter;

import android.content.Context;
import android.widget.TextView;

import framework.annotation.ViewInject;

import stb.activity.R;
import stb.model.Channel;

public class ChannelBarAdapter extends EasyAdapter<Channel> {

	public ChannelBarAdapter(Context context) {
		super(context);
	}

	@Override
	public int preConvertView(int position) {
		return R.layout.activity_channeldetail_lv_item;
	}

	@Override
	public EasyHolder<Channel> getHolder(int position) {
		return new Holder();
	}

	private class Holder extends EasyHolder<Channel> {
		@ViewInject(id = R.id.item_tv)
		TextView cName;

		@Override
		public void loadData(Channel data, int position) {
			if (position == 0) {
				cName.setTextAppearance(mContext, R.style.text_yellow_26sp);
			}
			cName.setText(data.getName());
		}
	}
}
