/*
 * A SurfaceView that plays one video through an Android MediaPlayer and lets a MediaController
 * drive it. Setting a path or URI stores the source and calls openVideo, which builds a player
 * only once both a source and a surface holder exist. SurfaceCallback supplies the holder when the
 * surface is created, calls openVideo again, and releases the player when the surface is
 * destroyed. Preparation is asynchronous: PreparedListener applies any pending seek, starts
 * playback itself and only then sets prepared. Until prepared is true, pause, start and
 * getBufferPercentage do nothing or return 0, and seekTo only stores the position.
 */
package com.quasator.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import java.io.IOException;

public class CCPlayer extends SurfaceView implements MediaController.MediaPlayerControl {

	public final static int DEFINITION_PHONE = 0;
	public final static int DEFINITION_PAD = 1;

	/**
	 * Set by SurfaceCallback when the surface is created and cleared when it is destroyed;
	 * openVideo returns early while this is null, so a source set before the surface exists is
	 * opened later.
	 */
	SurfaceHolder surfaceHolder = null;
	/**
	 * Replaced on every openVideo and null after stopPlayback or surface destruction, which is why
	 * each public query checks it for null first.
	 */
	MediaPlayer mediaPlayer = null;

	private Context mContext;

	/**
	 * Holds a seek target requested before preparation. PreparedListener applies it after
	 * preparation, but only when it is greater than 0, and then clears it.
	 */
	int position;
	/**
	 * Reset to 0 for each new source and reported only once prepared is true.
	 */
	int bufferPercentage;
	/**
	 * Cache filled by PreparedListener; getDuration queries the player again while this is 0 or
	 * less.
	 */
	int duration;

	MediaController mediaController;
	/**
	 * prepared is false from openVideo until PreparedListener has finished. looping is read only
	 * at preparation, so changing it later affects the next source.
	 */
	boolean prepared, looping = false;

	/**
	 * Client callbacks, kept apart from the internal listeners registered on the MediaPlayer;
	 * PreparedListener forwards to preparedListener.
	 */
	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnPreparedListener preparedListener;
	MediaPlayer.OnErrorListener errorListener;
	MediaPlayer.OnSeekCompleteListener seekCompleteListener;

	/**
	 * Holds one of the STATE_ values declared at the end of the class, starting at idle.
	 */
	int state = STATE_IDLE;

	private String videoUrl;
	private Uri videoUri;

	/**
	 * Created once per view and registered again on each new MediaPlayer in openVideo.
	 */
	private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
	private MediaPlayer.OnPreparedListener internalPreparedListener = new PreparedListener(
			this);
	private MediaPlayer.OnCompletionListener internalCompletionListener = new CompletionListener(
			this);
	private MediaPlayer.OnErrorListener internalErrorListener = new ErrorListener(
			this);
	private MediaPlayer.OnSeekCompleteListener internalSeekCompleteListener = new SeekCompleteListener(
			this);
	private MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new BufferingUpdateListener(
			this);

	public CCPlayer(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public CCPlayer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
		initView();
	}

	/**
	 * Registering the surface callback is what triggers openVideo once a drawing surface exists.
	 */
	private void initView() {
		getHolder().addCallback(surfaceCallback);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		state = STATE_IDLE;
		requestFocus();
	}

	public CCPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initView();
	}

	// 实例化MediaPlayer的三步骤,
	// setDataSource声明调用底层播放引擎的代理,
	// setDisplay声明播放时的画面容器,
	// prepare告诉播放引擎开始准备播放,//还可以进行预解码播放之类的所有准备工作,并且完成后回调OnPrepared函数
	// 声明播放画面容器SurfaceView并将回调的Holder传入取得.
	final void openVideo() {
		if (videoUri == null || surfaceHolder == null) {
			return;
		}

		// Releases the previous player so switching source never leaves two players decoding.
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(internalPreparedListener);
			mediaPlayer.setOnCompletionListener(internalCompletionListener);
			mediaPlayer.setOnErrorListener(internalErrorListener);
			mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
			mediaPlayer
					.setOnSeekCompleteListener(internalSeekCompleteListener);

			bufferPercentage = 0;
			mediaPlayer.setDataSource(mContext, videoUri);
			prepared = false;
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			// While preparing, onTouchEvent ignores touches, so the controller cannot be toggled
			// before playback begins.
			state = STATE_PREPARING;
			// 异步实现, 让mediaplayer在准备时就不会被阻塞地等待在那里
			mediaPlayer.prepareAsync();
			// Binding needs both a player and a controller, so it runs here and in
			// setMediaController, whichever happens second.
			attachMediaController();
		} catch (IOException ex) {
			// Setting the error state makes onTouchEvent ignore touches for this source.
			state = STATE_ERROR;
			return;
		} catch (IllegalArgumentException ex) {
			state = STATE_ERROR;
			return;
		}
	}

	private void attachMediaController() {
		// 将控制器与播放器绑定在一起
		if (mediaPlayer != null && mediaController != null) {
			mediaController.setMediaPlayer(this);
			mediaController.setAnchorView(this);
			mediaController.setEnabled(true);
		}
	}

	public boolean canPause() {
		return true;
	}

	public boolean canSeekBackward() {
		return true;
	}

	public boolean canSeekForward() {
		return true;
	}

	public int getAudioSessionId() {
		return 0;
	}

	public int getBufferPercentage() {
		if (mediaPlayer != null && prepared) {
			return bufferPercentage;
		}
		return 0;
	}

	public int getCurrentPosition() {
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}

	/**
	 * With a player and a cached duration of 0 or less, it asks the player and caches the answer;
	 * with no player it stores -1, so a later player is queried again.
	 */
	public int getDuration() {

		return mediaPlayer != null ? (duration > 0 ? duration : (duration = mediaPlayer
				.getDuration()))
				: (duration = -1);
	}

	public boolean isPlaying() {
		return (mediaPlayer != null) ? mediaPlayer.isPlaying() : false;
	}

	/**
	 * Toggles the controller only in the prepared, playing or paused states; returning false
	 * leaves the event unconsumed.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		boolean playing = mediaPlayer != null && state != STATE_ERROR
				&& state != STATE_IDLE && state != STATE_PREPARING;
		// 按住屏幕且正在播放时,可以控制播放是否显示控制器
		if (playing && mediaController != null) { // toggleMediaControlsVisiblity
			if (mediaController.isShowing()) {
				mediaController.hide();
			} else {
				mediaController.show();
			}
		}
		return false;
	}

	public void pause() {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.pause();
			state = STATE_PAUSED;
		}
	}

	/**
	 * Before preparation, e.g. seekTo(5000) stores 5000 and PreparedListener seeks there once the
	 * player is ready.
	 */
	public void seekTo(int pos) {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.seekTo(pos);
		} else {
			this.position = pos;
		}
	}

	public void setCCVideoPath(String userid, String videoid) {
		setCCVideoPath(userid, videoid, DEFINITION_PHONE);
	}

	/**
	 * Builds the video address from the user and video ids; DEFINITION_PAD adds a query parameter,
	 * and any other definition value leaves videoUrl as it was.
	 */
	public void setCCVideoPath(String userid, String videoid, int definition) {
		// 手机版 DEFINITION_PHONE：0
		if (definition == DEFINITION_PHONE) {
			videoUrl = "http://union.bokecc.com/file/" + userid + "/" + videoid
					+ ".mp4";
			// 平板版 DEFINITION_PAD:1
		} else if (definition == DEFINITION_PAD) {
			videoUrl = "http://union.bokecc.com/file/" + userid + "/" + videoid
					+ ".mp4?shdtype=pad";
		}
		videoUri = Uri.parse(videoUrl);
		setVideoURI(videoUri);
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	/**
	 * Hides the old controller so it does not stay on screen unbound.
	 */
	public void setMediaController(MediaController mediaController) {
		if (this.mediaController != null) {
			this.mediaController.hide();
		}
		this.mediaController = mediaController;
		attachMediaController();
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		this.completionListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
		this.errorListener = onErrorListener;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		this.preparedListener = l;
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
		this.seekCompleteListener = l;
	}

	public void setVideoPath(String path) {
		videoUrl = path;
		videoUri = Uri.parse(videoUrl);
		setVideoURI(videoUri);
	}

	public void setVideoURI(Uri uri) {
		videoUri = uri;
		openVideo();
	}

	public void start() {
		if ((mediaPlayer != null) & prepared) {
			mediaPlayer.start();
			state = STATE_PLAYING;
		}
	}

	/**
	 * Releases the player; playing again needs a new source so that openVideo builds another one.
	 */
	public void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			state = STATE_IDLE;
			mediaPlayer = null;
		}
	}

	/**
	 * This constant is package-visible so that ErrorListener can assign it.
	 */
	static final int STATE_ERROR = -1;
	/**
	 * Only STATE_ERROR and STATE_PREPARED are package-visible, for the listener classes that
	 * assign them.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
}
