/*
 * Shows up to five channels recommended for one channel as a row of focusable cover-picture tiles,
 * each opening the video detail screen when clicked. The channel travels serialized in the
 * arguments built by newInstance and is read back in onCreate. initData then requests
 * recommendations by the channel's cid, and the success callback inflates the tiles into
 * vg_content of the fragment's view. release stops the request held in mApi.
 */
package stb.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import framework.utils.UIUtil;

import stb.ImageDisplayer;
import stb.activity.R;
import stb.activity.VideoDetailActivity;
import stb.api.ChannelPlayApi;
import stb.api.listener.CommenFocusChangeListener;
import stb.api.listener.SimpleHttpListener;
import stb.model.PlayChannel;
import stb.model.PlayChannelList;
import stb.utils.Util;

public class RChannelFragment extends AbstractLevelFragment {
	static final String BUNDLE_KEY = "BUNDLE_KEY";

	/**
	 * Sets the inherited indexId on the instance directly, alongside putting rootId in the
	 * arguments bundle.
	 */
	public static RChannelFragment newInstance(PlayChannel channel, int rootId) {
		RChannelFragment fragment = new RChannelFragment();
		Bundle bd = new Bundle();
		bd.putSerializable(BUNDLE_KEY, channel);
		bd.putInt("rootId", rootId);
		fragment.indexId = rootId;
		fragment.setArguments(bd);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			final Bundle bd = getArguments();
			if (bd != null) {
				// With no arguments, channel stays null; the log line then throws, the catch
				// absorbs it, and initData skips the request.
				channel = (PlayChannel) getArguments().getSerializable(BUNDLE_KEY);
			}
			Log.d("DEBUG", "cName:" + channel.getCname());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	PlayChannel channel;
	ChannelPlayApi mApi;

	@Override
	protected void release() {
		// a request still under way must not answer a fragment that is gone
		if (mApi != null) mApi.stop();
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.activity_videoplay_bottom_r, null);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		if (channel != null) {
			mApi = new ChannelPlayApi();
			// The second argument 1 is passed through as is; the anonymous listener runs onSuccess
			// with the parsed list.
			mApi.getRecommendChannel(channel.getCid(), 1, new SimpleHttpListener<PlayChannelList>(getActivity()) {

				@Override
				public void onSuccess(PlayChannelList playChannelList) {
					super.onSuccess(playChannelList);
					// padding is added only to the first tile's left margin, while padding_1 goes
					// before every tile; for example, j == 0 gives padding_1 + padding and j == 1
					// gives padding_1.
					int padding = RChannelFragment.this.getResources().getDimensionPixelOffset(R.dimen.chanlelist_item_padding_e);
					int padding_1 = RChannelFragment.this.context.getResources().getDimensionPixelOffset(R.dimen.content_item_margin);
					int paddingTop = RChannelFragment.this.context.getResources().getDimensionPixelOffset(R.dimen.videodetail_content_margintop_item1);
					int j = 0;
					// at most 5 recommended items
					while (playChannelList.getChannel_playlist() != null && j < playChannelList.getChannel_playlist().size()) {
						if (j >= 5)
							break;
						RelativeLayout item = (RelativeLayout) RChannelFragment.this.inflater.inflate(R.layout.main_item_viewgroup, null);
						LinearLayout.LayoutParams params = calculateLayout(item);
						final int paddingLeft = padding_1 + (((j == 0) ? (padding) : 0));
						params.setMargins(paddingLeft, paddingTop, 0, 0);

						PlayChannel pChannel = playChannelList.getChannel_playlist().get(j);

						setData(item, pChannel);

						// Tiles go into vg_content of the fragment's own inflated view, which must
						// exist by the time the response arrives.
						LinearLayout bttomLayout = (LinearLayout) RChannelFragment.this.view.findViewById(R.id.vg_content);

						Util.setFocusable(item);
						CommenFocusChangeListener focusListener = new CommenFocusChangeListener(RChannelFragment.this.getActivity());
						item.setOnFocusChangeListener(focusListener);
						bttomLayout.addView(item, params);
						j++;
					}

				}
			});
		}
	}

	private void setData(ViewGroup item, PlayChannel data) {
		ImageView img = (ImageView) item.findViewById(R.id.iv_coverpic);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		TextView tvName = (TextView) item.findViewById(R.id.tv_cname);
		ImageDisplayer.load(img, data.getCoverpic());
		tvName.setText(data.getTitle());
		tvName.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.content_item_cname_height);
		tvName.setTextAppearance(context, R.style.text_white_15sp);
		item.setOnClickListener(new ItemClick(data));
	}

	/**
	 * Takes the screen width less padding_e on both sides, removes four gaps of
	 * chanlelist_item_padding and splits the rest into five, with a 16:9 height; for example, 1920
	 * wide with 40 and 20 gives (1840 - 80) / 5 = 352 by 352 * 9 / 16 = 198, using integer
	 * division.
	 */
	private LinearLayout.LayoutParams calculateLayout(RelativeLayout item) {
		int width = (UIUtil.getInstance().getmScreenWidth(true) - getResources().getDimensionPixelOffset(R.dimen.chanlelist_item_padding_e) * 2);
		int viewGroupWidth = (width - context.getResources().getDimensionPixelOffset(R.dimen.chanlelist_item_padding) * 4) / 5;
		LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(viewGroupWidth, viewGroupWidth * 9 / 16);
		return rParams;
	}

	/**
	 * Keeps the channel each tile was built from, so a click opens the detail screen for that
	 * exact channel.
	 */
	class ItemClick implements View.OnClickListener {

		PlayChannel data;

		public ItemClick(PlayChannel data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			VideoDetailActivity.startActivity(RChannelFragment.this.context, data);

		}

	}

}
