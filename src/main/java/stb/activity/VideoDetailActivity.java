/*
 * Shows details of one album passed in the intent. The user can play it, save it to the Restore
 * list, and switch the lower area between a recommendation fragment and a playlist fragment.
 * onCreate reads the channel, fills the cover and texts, then shows the playlist fragment or the
 * one saved in the bundle. Playing goes through req, which loads a page of videos and picks a
 * start index, then play, which records study history and starts PlayActivity.
 */
package stb.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import framework.annotation.ViewInject;
import framework.network.HttpCachePolicy;
import framework.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

import stb.ImageDisplayer;
import stb.Restore;
import stb.StudyReordRestore;
import stb.api.VideoApi;
import stb.api.listener.SimpleHttpListener;
import stb.fragment.PlayListFragment;
import stb.fragment.RChannelFragment;
import stb.model.PlayChannel;
import stb.model.Video;
import stb.model.VideoList;
import stb.utils.Util;

public class VideoDetailActivity extends BaseLevelFragmentActivity  {
	/**
	 * This bundle key holds the root id of the fragment showing at save time. It is written in
	 * onSaveInstanceState and read in onCreate.
	 */
	private static final String state_key = "SaveInstanceState";
	private static final String key = "CKEY";
	 
	@ViewInject(id = R.id.content_study_layout, clickMethod = "clickstudy", focus = true)
	ViewGroup studyLayout;
	@ViewInject(id = R.id.content_restore_layout, clickMethod = "clickrestore", focus = true)
	ViewGroup restoreLayout;
	@ViewInject(id = R.id.content_play_layout, clickMethod = "clickShowMore", focus = true)
	ViewGroup showMoreLayout;
	@ViewInject(id = R.id.content_layout)
	ViewGroup contentLayout;
	@ViewInject(id = R.id.img_album)
	ImageView album;
	@ViewInject(id = R.id.content_title)
	TextView titleTv;
	@ViewInject(id = R.id.content_usenum)
	TextView useNumTv;
	@ViewInject(id = R.id.content_channel)
	TextView channelTv;
	@ViewInject(id = R.id.content_author)
	TextView authorTv;
	@ViewInject(id = R.id.content_tearch)
	TextView tearchTv;
	@ViewInject(id = R.id.content_desc)
	TextView descTv;

	@ViewInject(id = R.id.content_play_index, textId = R.string.video_hidemore)
	TextView showMoreView;
	@ViewInject(id = R.id.content_play_restore)
	TextView restoreView;
	@ViewInject(id = R.id.content_play_study)
	TextView studyView;

	private PlayChannel channel;

	void clickShowMore(View view) {
		// If the recommendation fragment is showing, the playlist comes back with the hide-more
		// label. Otherwise the recommendation fragment is shown with the show-more label.
		if (currentFragment instanceof RChannelFragment) {
			replace(this.playlist_rootId);
			showMoreView.setText(R.string.video_hidemore);
		} else {
			showMoreView.setText(R.string.video_showmore);
			replace(this.recommend_rootId);
		}
	}

	private void req(int page) {
		VideoApi mApi = new VideoApi();
		mApi.setmHttpCachePolicy(HttpCachePolicy.Cache_Policy_AlwaysUseCache);
		mApi.getVideoByplid(channel.getPlid(), page,
				new SimpleHttpListener<VideoList>(VideoDetailActivity.this) {
                    @Override
					public void onSuccess(VideoList t) {
						super.onSuccess(t);
						if (t != null && t.getPlaylistvideo() != null
								&& t.getPlaylistvideo().size() > 0) {
							// Only a non-empty video list goes on to play. A null result, a null
							// list or an empty list shows the error toast instead.
							int index = Util.getVideoIndex(channel, t);
							play(channel, t.getPlaylistvideo(), index);
						} else
							showError();
					}
				});
	}

	/**
	 * These fixed ids name the two fragments. They are passed to newInstance in initFragment and
	 * then used with replace, states.get and onSaveInstanceState to pick which fragment is shown.
	 */
	final int recommend_rootId = 9989;
	final int playlist_rootId = 9990;

	public ViewGroup getStudyLayout() {
		return studyLayout;
	}

	private void play(PlayChannel channel, List<Video> list, int index) {
		if (list != null && list.size() > 0) {
			// A negative index is clamped only for choosing the progress video, so an index of -1
			// makes the first video the progress.
			int temp = index < 0 ? 0 : index;
			channel.setProgressVideo(list.get(temp));
			// 记录历史浏览专辑
			PlayChannel storeChannel = StudyReordRestore.getInstance()
					.getChannel(channel.getPlid());
			// A stored record for this plid overrides the progress just chosen, so a saved
			// position wins over the computed index.
			if (storeChannel != null) {
				channel.setProgressVideo(storeChannel.getProgressVideo());
			}
			StudyReordRestore.getInstance().setHistoryChannel(channel);
			studyView.setText(R.string.continue_study);
			PlayActivity.start(this, (ArrayList<Video>)list, index);
		} else
			showError();
	}

	private void showError() {
		Toast.makeText(this, "暂时没有可以播放的视频", Toast.LENGTH_LONG).show();
	}

	void clickstudy(View view) {
		req(1);
	}

	void clickrestore(View view) {
		if (Restore.getInstance().isRestore(channel)) {
			Restore.getInstance().removeChannel(channel);
			restoreView.setText(R.string.video_restore);
		} else {
			Restore.getInstance().setHistoryChannel(channel);
			restoreView.setText(R.string.video_restore_cancel);
		}
	}

	@Override
	public int getRootContentId() {
		return R.id.bottom_rootid;
	}

	@Override
	public int preContentView() {
		return R.layout.activity_videoplay_detail;
	}

	@Override
	protected void initFragment() {
		RChannelFragment rFragment = RChannelFragment.newInstance(channel,
				this.recommend_rootId);
		putFragment(rFragment);
		PlayListFragment pFragment = PlayListFragment.newInstance(channel,
				this.playlist_rootId);
		putFragment(pFragment);
	}

	public void setStudyBtnStatus(boolean enabled) {
		studyLayout.setEnabled(enabled);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The channel is read before super.onCreate, so it is already set for any setup the base
		// call may run. initFragment, for example, builds both fragments from it.
		channel = (PlayChannel) getIntent().getSerializableExtra(key);
		super.onCreate(savedInstanceState);
		if (Restore.getInstance().isRestore(channel))
			restoreView.setText(R.string.video_restore_cancel);
		else
			restoreView.setText(R.string.video_restore);
		if (StudyReordRestore.getInstance().isRestore(channel))
			studyView.setText(R.string.continue_study);

		if (channel != null) {
			calculateLayout();
			ImageDisplayer.load(album, channel.getCoverpic());
			titleTv.setText(channel.getTitle());
			String text = getResources().getString(R.string.video_study_num,
					channel.getViewcount());
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// This colours the count in the study-number text. The span starts at index 2 and
			// covers as many characters as the count has digits, so a count of 1234 colours
			// indices 2 to 5. It depends on the formatted string placing the count right after its
			// first two characters.
			style.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.yellow)), 2,
					(channel.getViewcount() + "").length() + 2,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			useNumTv.setText(style);
			channelTv.setText(getString(R.string.video_channel,
					channel.getCname()));
			authorTv.setText(getString(R.string.video_author,
					channel.getUsername()));
			tearchTv.setText(getString(R.string.video_tearch,
					channel.getTeacher()));
			descTv.setText(getString(R.string.video_desc,channel.getDescription()));
			PlayChannel storeChannel = StudyReordRestore.getInstance()
					.getChannel(channel.getPlid());
			if (storeChannel != null) {
				channel.setProgressVideo(storeChannel.getProgressVideo());
			}
		} else {
			Toast.makeText(VideoDetailActivity.this, "此专辑已下架", Toast.LENGTH_SHORT).show();
			finish();
		}
		Util.setFocus(studyLayout);
		// A fresh start adds the playlist fragment. After a recreate, the root id saved in
		// onSaveInstanceState picks the fragment to put back.
		if (savedInstanceState == null) {
			add(states.get(this.playlist_rootId));
		} else {
			replace(states.get(savedInstanceState.getInt(state_key)));
		}

	}

	@Override
	protected void finishActivity() {
		super.finishActivity();
		finish();
	}
	
	private void calculateLayout() {
		// The cover takes half of the screen width, less two side paddings, at a 16:9 ratio using
		// integer division. For example, a 1920 px width and 40 px padding give 1840, a cover
		// width of 920 and a height of 517. The content block is then given the same size.
		int width = UIUtil.getInstance().getmScreenWidth(true)
				- getResources().getDimensionPixelOffset(
						R.dimen.chanlelist_item_padding_e) * 2;
		int iconWidth = width / 2;
		album.getLayoutParams().width = iconWidth;
		album.getLayoutParams().height = iconWidth * 9 / 16;
		contentLayout.getLayoutParams().width = iconWidth;
		contentLayout.getLayoutParams().height = album.getLayoutParams().height;
	}


	public static void startActivity(Context mcontext, PlayChannel c) {
		Util.startActivity(mcontext, VideoDetailActivity.class, key, c);
	}
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Saves which of the two fragments is showing, by root id, so that onCreate can restore
    	// it.
    	outState.putInt(state_key, currentFragment.getRootId());
    }
}
