/*
 * Plays a single video or a list of videos in a CCPlayer view, with a fading control overlay, a
 * seek bar and remote-key navigation. initData reads the video (or the list and index) from the
 * intent, starts playback through onPlayNew, wires the listeners and starts a background thread.
 * While the video plays, that thread saves progress every 500 ms and posts PROGRESS_CHANGED or
 * FADE_OUT to myHandler, which updates the views on the main thread. onPrepared restores a saved
 * position and records the channel in StudyReordRestore, and completion advances through the list.
 * The listeners, the handler and the thread share flags such as isPrepared, isPaused, mShowing and
 * recordProgress.
 */
package stb.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quasator.player.CCPlayer;

import framework.annotation.ViewInject;
import framework.utils.Log;

import java.util.ArrayList;
import java.util.List;

import stb.StudyReordRestore;
import stb.model.PlayChannel;
import stb.model.Video;
import stb.utils.Util;

public class PlayActivity extends BaseFragmentActivity {
	
	/**
	 * Seek step, in milliseconds, used by both onBack and onGoStep (15 s).
	 */
	private static final int VIDEO_CHANGE_SIZE = 15 * 1000;
	private static final int FADE_OUT = 1;
	private static final int PROGRESS_CHANGED = 0;

	/**
	 * Intent extra keys: start() writes the videos and index keys, and initData also accepts a
	 * single video under the video key.
	 */
	private static String bundleKey_video = "video";
	private static String bundleKey_videos = "videos";
	private static String bundleKey_index = "index";

	PlayChannel album;
	
	@ViewInject(id = R.id.loaddingView, visible = View.VISIBLE)
	ImageView loaddingView;

	private ImageView backBtn, playBtn, goStepBtn;
	private ImageView statusBtn;
	private TextView tvTitle;
	private CCPlayer videoPlayer = null;
	private String uid = "YOUR_CC_USER_ID";

	private SeekBar seekBar;
	private View titleWidgetLayout;
	private LinearLayout topWidgetLayout;
	private RelativeLayout bottomWidgetLayout;
    private TextView hasplayedTv, durationTv;

	Video video = null;
	int index = 0;
	/**
	 * Player position in ms, refreshed at each click, seek and onPause.
	 */
	private int currentPosition;

	private boolean isShowLoading = false;
	private boolean isPaused = false;
	/**
	 * True while the overlay is visible; the timer thread uses it together with lastUpdateTime to
	 * decide when to post FADE_OUT.
	 */
	private boolean mShowing = true;
	private int duration;
	
	private boolean isPrepared = false;
	private int lastTime = 0;
	/**
	 * Last position written through Util.setVideoProgress for the current video.
	 */
	private int recordProgress = 0;
	
	/**
	 * When true, the first onPrepared seeks to the saved position; it is then cleared, so later
	 * videos seek to 0.
	 */
	private boolean continuePlay = true;

	/**
	 * Set by release; ends the timer loop.
	 */
	private boolean isExit = false;
	long lastUpdateTime = 0;
	/**
	 * Milliseconds the overlay stays up after lastUpdateTime before the thread hides it.
	 */
	int update_interval = 3000;
	Thread timeThread;

	@Override
	protected int preContentView() {
		return R.layout.activity_play;
	}

	@Override
	protected void initData() {
		findViews();
		currentPosition = 0;
		// A single video extra takes precedence; the list is read only when it is absent.
		video = (Video) getIntent().getExtras().getSerializable(bundleKey_video);
		if(video == null) {
			listVideos = (ArrayList<Video>) getIntent().getExtras().getSerializable(bundleKey_videos);
			index = getIntent().getIntExtra(bundleKey_index, -1);
			// Without an index extra, the first item plays and no saved position is restored.
			if(index == -1) {
				continuePlay = false;
				index = 0;
			}
			// If this check fails, video stays null and nothing is started or wired.
			if(listVideos != null && listVideos.size() > 0 && index < listVideos.size() && index > -1) {
				video = listVideos.get(index);
			}
		}
		if(video != null) {
			// album may be null, in which case saveProgress and the history update in onPrepared
			// do nothing.
			album = StudyReordRestore.getInstance().getChannel(video.getPlid());
			onPlayNew();
			bindVideoListener();
			showLoading();
			hideControl();
			startTimer();
		}
	}
	
	protected void startTimer() {
		timeThread = new Thread() {
			public void run() {
				// saveProgress runs on this thread, and the views are touched only through
				// myHandler messages.
				while(!isExit) {
					try {
						Thread.sleep(500);
						if(videoPlayer.isPlaying()) {
							// Example: with lastUpdateTime 10000, a tick at 13500 sees 10500 >
							// 10000 and posts FADE_OUT. Fading happens only while playing, so a
							// paused overlay stays up.
							if(mShowing && (System.currentTimeMillis() - update_interval) > lastUpdateTime) {
								myHandler.sendEmptyMessage(FADE_OUT);
							}
							saveProgress(videoPlayer.getCurrentPosition());
							myHandler.sendEmptyMessage(PROGRESS_CHANGED);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
				}
			}
		};
		timeThread.start();
	}
	
	protected void showLoading() {
		isShowLoading = true;
		loaddingView.setVisibility(View.VISIBLE);
		((AnimationDrawable)loaddingView.getBackground()).start();
	}

	protected void hideLoading() {
		isShowLoading = false;
		loaddingView.setVisibility(View.GONE);
		((AnimationDrawable)loaddingView.getBackground()).stop();
	}
	
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				// Before onPrepared, duration is not set for the current video, so the seek bar is
				// left alone.
				if(isPrepared) {
					setProgress();
				}
				break;
			case FADE_OUT:
				hideControl();
				break;
			}
			super.handleMessage(msg);
		}

	};
	
	private void findViews() {
		videoPlayer = (CCPlayer) findViewById(R.id.videoview);
		playBtn = (ImageView) findViewById(R.id.video_play_btn);
		backBtn = (ImageView) findViewById(R.id.video_back_btn);
		goStepBtn = (ImageView) findViewById(R.id.video_gostep_btn);
		tvTitle = (TextView)findViewById(R.id.video_tv_title);
		statusBtn = (ImageView)findView(R.id.video_play_btn_bottom);
		videoPlayer = (CCPlayer) findViewById(R.id.videoview);
        hasplayedTv = (TextView) findViewById(R.id.video_hasplayed_time);
        durationTv = (TextView) findViewById(R.id.video_duration);
        seekBar = (SeekBar) findViewById(R.id.video_pb_seekbar);
        topWidgetLayout = (LinearLayout) findViewById(R.id.video_widget_top);
        bottomWidgetLayout = (RelativeLayout) findViewById(R.id.video_widget_bottom);
        titleWidgetLayout = findViewById(R.id.video_widget_title);
        // The bar runs 0..1000, so its progress is per-mille of duration.
        seekBar.setMax(1000);
        videoPlayer.setOnTouchListener(mTouchListener);
	}
	
	private void bindVideoListener() {
		PlayControlListener listener = new PlayControlListener();
		backBtn.setOnClickListener(listener);
		playBtn.setOnClickListener(listener);
		goStepBtn.setOnClickListener(listener);
		videoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true marks the error as handled. hideLoading also clears
				// isShowLoading, so onKeyDown handles keys again.
				videoPlayer.stopPlayback();
				new AlertDialog.Builder(PlayActivity.this).setTitle("对不起").setMessage("视频播放失败，请稍候重试")
					.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							videoPlayer.stopPlayback();
						}
					}).setCancelable(false).show();
				hideLoading();
				// handled: the dialog tells of it, so no completion follows to start the next video
				return true;
			}
		});
		videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				Log.d("onPrepared,Videoid:" + video.getVideoid());
				// duration feeds setProgress, onGoStep and onPaly.
				duration = mp.getDuration();
				setFormatTime(durationTv, duration);
				statusBtn.setImageResource(R.drawable.play_status_pause_n);
				isPrepared = true;
				myHandler.sendEmptyMessage(PROGRESS_CHANGED);
				if(continuePlay) {
					lastTime = Util.getVideoProgress(PlayActivity.this, video);
					// Example: with duration 600000, a saved position of 599000 is not below
					// 598000, so no seek is made; 0 is also skipped.
					if(lastTime > 0 && lastTime < (duration - 2000)) {
						newposition = lastTime;
						videoPlayer.seekTo(lastTime);
						lastTime = 0;
					}
				} else {
					videoPlayer.seekTo(0);
				}
				continuePlay = false;
				// The album first takes the current video, then is overwritten with the stored
				// channel's progress video when one exists, and is saved as history.
				if(album != null) {
					album.setProgressVideo(video);
					PlayChannel storeChannel = StudyReordRestore.getInstance().getChannel(album.getPlid());
					if(storeChannel != null) {
						album.setProgressVideo(storeChannel.getProgressVideo());
					}
					StudyReordRestore.getInstance().setHistoryChannel(album);
				}
				hideLoading();
			}
		});
		videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				// At the last item, onNext only shows a message, so playback stops there.
				onNext();
			}
		});

		videoPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				// Every seekTo ends here: playback resumes unless the user paused, so seeking
				// while paused stays paused.
				if(!isPaused) {
					videoPlayer.start();
				}
				myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			}
		});
	}

	private void setProgress() {
		int position = videoPlayer.getCurrentPosition();

		// Example: position 90000 and duration 600000 give 1000*90000/600000 = 150. The long
		// arithmetic keeps 1000*position from overflowing int past 2147483 ms.
		long pos = duration > 0 ? 1000L * position / duration : 0;
		seekBar.setProgress((int) pos);
		int percent = videoPlayer.getBufferPercentage();
		setFormatTime(hasplayedTv, position);
		// getBufferPercentage is 0..100, so times 10 it fits the 0..1000 scale.
		seekBar.setSecondaryProgress(percent * 10);
	}
	
	/**
	 * Called every 500 ms while playing. Example: recordProgress 0 and playTime 3500 gives 500 >
	 * 0, so it writes and sets recordProgress to 3500; the next write needs playTime above 6500.
	 */
	private void saveProgress(int playTime) {
		if(album != null) {
			video.setPlayTime(playTime);
			// save the play record every 3 seconds
			if((playTime  - 3000) > recordProgress) {
				recordProgress = playTime;
				Util.setVideoProgress(PlayActivity.this, video, recordProgress);
			}
		}
	}
	
	public void onGoStep() {
		currentPosition = videoPlayer.getCurrentPosition();
		// Example: with duration 600000 and position 590000, 605000 is not below the duration, so
		// it seeks to 597000. With duration 0, nothing seeks.
		if (videoPlayer.getCurrentPosition() + VIDEO_CHANGE_SIZE < duration) { //15s
			currentPosition += VIDEO_CHANGE_SIZE;
			videoPlayer.seekTo(currentPosition);
		} else if (duration > 0){
			currentPosition = duration - 3000;
			videoPlayer.seekTo(currentPosition);
		}
		setProgress();
	}


	public void onBack() {
		currentPosition = videoPlayer.getCurrentPosition();
		currentPosition -= VIDEO_CHANGE_SIZE;
		videoPlayer.seekTo(currentPosition);
		// The bar is refreshed right away; onSeekComplete refreshes it again when the seek lands.
		setProgress();
	}


	public void onPaly() {
        if(videoPlayer.isPlaying()) {
        	pause();
        	isPaused = true;
        } else {
        	// newposition holds the target of the last resume seek in onPrepared; when it equals
        	// duration, playback restarts from 0.
        	if(newposition == duration) {
        		newposition = 0;
        		videoPlayer.seekTo(0);
        	} 
        	videoPlayer.start();
        	myHandler.sendEmptyMessage(PROGRESS_CHANGED);
        	statusBtn.setImageResource(R.drawable.play_status_pause_n);
        	hideControl();
        	isPaused = false;
        }
        // isPaused follows what this press did, for onSeekComplete, even after onPause paused
        // the player without a press.
	}
	
	private void pause() {
		videoPlayer.pause();
		statusBtn.setImageResource(R.drawable.play_status_play_n);
    	// Cancels queued refreshes; the thread posts new ones only while playing.
    	myHandler.removeMessages(PROGRESS_CHANGED);
    	showControl();
	}
	
	public void onPlayNew() {
		showLoading();
		hideControl();
		isPrepared = false;
		// each video saves its own progress from its start
		recordProgress = 0;
		isPaused = false;
		// Playback is asynchronous: onPrepared fires later and sets duration and isPrepared.
		videoPlayer.setCCVideoPath(uid, video.getVideoid());
		Log.d("play Videoid:" + video.getVideoid());
		videoPlayer.requestFocus();
		videoPlayer.start();
		statusBtn.setImageResource(R.drawable.play_status_pause_n);
        tvTitle.setText(video.getTitle());
	}
	private long newposition;
	public boolean onNext() {
		boolean flag = true;
		// Example: with size 3 and index 2, there is no next video, so it shows a message and
		// returns false.
		if(listVideos != null && listVideos.size() > 1 && index < listVideos.size() - 1) {
			index++;
			video = listVideos.get(index);
			showMsg("播放下一集:" + video.getTitle());
			// pause shows the controls, but onPlayNew hides them again for the new video.
			pause();
			onPlayNew();
		} else {
			showMsg("没有下一集了");
			flag = false;
		}
		return flag;
	}
    List<Video> listVideos;
	protected void showMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
	public void onPre() {
		if(listVideos != null && listVideos.size() > 1 && index > 0) {
			index--;
			video = listVideos.get(index);
			showMsg("播放上一集:" + video.getTitle());
			pause();
			onPlayNew();
		} else {
			showMsg("没有上一集了");
		}
	}
	
	private class PlayControlListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			currentPosition = videoPlayer.getCurrentPosition();
			// Each click cancels any pending FADE_OUT and reposts it, so the overlay hides 5 s
			// after the last click.
			Message msg = myHandler.obtainMessage(FADE_OUT);
			myHandler.removeMessages(FADE_OUT);
			myHandler.sendMessageDelayed(msg, 5000);

			switch (view.getId()) {
			case R.id.video_back_btn:
				onBack();
				break;
			case R.id.video_play_btn:
				onPaly();
				break;
			case R.id.video_gostep_btn:
				onGoStep();
				break;
			}
		}
	}

	private void showControl() {
		// The top widgets appear only while not playing.
		if(!videoPlayer.isPlaying()) {
			topWidgetLayout.setVisibility(View.VISIBLE);
		}
		bottomWidgetLayout.setVisibility(View.VISIBLE);
		titleWidgetLayout.setVisibility(View.VISIBLE);
		myHandler.sendEmptyMessage(PROGRESS_CHANGED);
		mShowing = true;
		// Restarts the fade countdown that the timer thread checks.
		lastUpdateTime = System.currentTimeMillis();
	}

	public void hideControl() {
		topWidgetLayout.setVisibility(View.INVISIBLE);
		bottomWidgetLayout.setVisibility(View.INVISIBLE);
		titleWidgetLayout.setVisibility(View.GONE);
		myHandler.removeMessages(PROGRESS_CHANGED);
		mShowing = false;
	}

	private void setFormatTime(TextView textView, int time) {
		// Example: 3725000 ms gives d 3725, minute 62, hour 1, so "01:02:05"; 125000 gives
		// "02:05".
		int d = time / 1000;
		int second = d;
		int minute = second / 60;
		int hour = minute / 60;
		second = d % 60;
		minute = minute % 60;

		if (hour < 1) {
			textView.setText(String.format("%02d:%02d", minute, second));
		} else {
			textView.setText(String.format("%02d:%02d:%02d", hour, minute, second));
		}

	}

	@Override
	protected void onPause() {
		myHandler.removeMessages(PROGRESS_CHANGED);
		// The player is paused without touching isPaused, which tracks only user presses.
		currentPosition = videoPlayer.getCurrentPosition();
		videoPlayer.pause();
		statusBtn.setImageResource(R.drawable.play_status_play_n);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Only the seek bar and icon are refreshed; this method does not call start.
		myHandler.sendEmptyMessage(PROGRESS_CHANGED);
		statusBtn.setImageResource(R.drawable.play_status_pause_n);
		super.onResume();
	}
	
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (mShowing) {
					hideControl();
				} else {
					showControl();
				}
			}
			// Returning false lets the player view still receive the touch.
			return false;
		}
	};

	@Override
	protected void reLoad() {
		
	}

	@Override
	protected void release() {
		isExit = true;
	}
	
	/**
	 * No video extra is set, so initData takes the list path; an index of -1 disables resuming.
	 */
	public static void start(Context context, ArrayList<Video> videos, int index) {
		Intent intent = new Intent(context, PlayActivity.class);
		intent.putExtra(bundleKey_videos, videos);
		intent.putExtra(bundleKey_index, index);
		context.startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// While loading, every key goes to the superclass, so no key can switch video mid-load.
		if(isShowLoading) {
			flag = super.onKeyDown(keyCode, event);
		} else {
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_MEDIA_NEXT:
				case KeyEvent.KEYCODE_DPAD_DOWN:
					onNext();
					break;
				case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				case KeyEvent.KEYCODE_DPAD_UP:
					onPre();
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					onBack();
					showControl();
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
					onGoStep();
					showControl();
					break;
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					onPaly();
					break;
				case KeyEvent.KEYCODE_BACK:
					finish();
					break;
				// Keys not listed return false so the system handles them; listed keys are
				// consumed.
				default:
					flag = false;
					break;
				}
			}
		}
		return flag;
	}

}
