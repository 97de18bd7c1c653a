/*
 * Reuses the album grid paging with a history item layout. Each studied channel shows its cover
 * and the last watched video's title with its playback time, plus three actions. Continue and
 * restart both fetch the channel's first playlist page through VideoApi with a cache policy, then
 * start playback from the chosen position. The image opens the video detail screen. play records
 * the channel in StudyReordRestore's history before it launches the player.
 */
package stb.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import framework.network.HttpCachePolicy;

import java.util.ArrayList;
import java.util.List;

import stb.ImageDisplayer;
import stb.StudyReordRestore;
import stb.activity.PlayActivity;
import stb.activity.R;
import stb.activity.VideoDetailActivity;
import stb.api.VideoApi;
import stb.api.listener.SimpleHttpListener;
import stb.model.PlayChannel;
import stb.model.Video;
import stb.model.VideoList;
import stb.utils.Util;

public class StudyHistoryAdapter extends AlbumPagerAdapter {

	public StudyHistoryAdapter(Context context, List<PlayChannel> list) {
		super(context, list);
		// Set after the super call so that instantiateItem inflates the history layout instead of
		// album_item.
		layoutId = R.layout.album_item_history;
	}

	@Override
	protected void setData(RelativeLayout view, int index) {
		PlayChannel data = list.get(index);
		ImageView img = (ImageView) view.findViewById(R.id.img_icon);
		View vgImg = view.findViewById(R.id.vg_img_icon);
		img.setScaleType(ScaleType.CENTER_CROP);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		View btnContinue = view.findViewById(R.id.btn_continue);
		View btnRestart = view.findViewById(R.id.btn_restart);

		ImageDisplayer.load(img, data.getCoverpic());
		// Without a progress video, the name view keeps whatever text the layout gives it.
		if (data.getProgressVideo() != null) {
			String text = data.getProgressVideo().getTitle() + " "
					+ Util.getFormatTime(Util.getVideoProgress(context, data.getProgressVideo()));
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			// Colours only the suffix after the title, that is the space and the formatted time;
			// for a title "Lesson 3" the span starts at 8.
			builder.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.textcolor_selected)),
					data.getProgressVideo().getTitle().length(), text.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			tvName.setText(builder);
		}

		Util.setFocusable(btnContinue);
		btnContinue.setOnClickListener(new ContinueClick(data));
		Util.setFocusable(btnRestart);
		btnRestart.setOnClickListener(new RestartClick(data));
		Util.setFocusable(vgImg);
		vgImg.setOnClickListener(new ImageClick(data));
	}

	class ContinueClick implements OnClickListener {
		PlayChannel data;

		public ContinueClick(PlayChannel data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			req(data, 1, true);
		}
	}

	class RestartClick implements OnClickListener {
		PlayChannel data;

		public RestartClick(PlayChannel data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			req(data, 1, false);
		}
	}

	class ImageClick implements OnClickListener {
		PlayChannel data;

		public ImageClick(PlayChannel data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			VideoDetailActivity.startActivity(context, data);
		}
	}

	private void req(final PlayChannel channel, int page,
			final boolean iscontinue) {
		VideoApi mApi = new VideoApi();
		// The always-use-cache policy is set before the request, so a stored response can serve
		// the playlist.
		mApi.setmHttpCachePolicy(HttpCachePolicy.Cache_Policy_AlwaysUseCache);
		mApi.getVideoByplid(channel.getPlid(), page,
				new SimpleHttpListener<VideoList>(context) {
					@Override
					public void onSuccess(VideoList t) {
						super.onSuccess(t);

						// index stays 0 when continuing without a recorded video or when no video
						// id matches (case-insensitively), so playback then starts at the first
						// video.
						int index = 0;
						if (iscontinue) {
							if (channel.getProgressVideo() != null) {
								for (int i = 0; i < t.getPlaylistvideo().size(); i++) {
									if (t.getPlaylistvideo()
											.get(i)
											.getVideoid()
											.equalsIgnoreCase(
													channel.getProgressVideo()
															.getVideoid())) {
										index = i;
										break;
									}
								}
							}
						} else {
							// -1 marks a restart: play still records the first video but passes -1
							// on to the player.
							index = -1;
						}
						play(channel, t.getPlaylistvideo(), index);
					}
				});
	}

	private void play(PlayChannel channel, List<Video> list, int index) {
		// The clamped value is used only to pick the video to record, while the player gets the
		// original index; an empty list makes get(0) throw.
		int temp = index;
		if (temp < 0) {
			temp = 0;
		}
		channel.setProgressVideo(list.get(temp));

		PlayChannel storeChannel = StudyReordRestore.getInstance().getChannel(
				channel.getPlid());
		// A stored record's progress video replaces the one just picked, so the history keeps the
		// previously saved position.
		if (storeChannel != null) {
			channel.setProgressVideo(storeChannel.getProgressVideo());
		}
		StudyReordRestore.getInstance().setHistoryChannel(channel);

		// a negative index tells the player to start over
		PlayActivity.start(context, (ArrayList<Video>) list, index);
	}
}
