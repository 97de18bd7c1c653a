/*
 * Tests the player activity opened from album pages, on Robolectric's shadow MediaPlayer with
 * 60-second videos registered in setUp. Each test opens an album through AlbumTest and clicks a
 * tile or the study button to get a PlayActivity intent. play builds the activity, calls
 * surfaceCreated on the fake surface holder's callbacks, then waits until the loading view is
 * gone. Every built controller is kept in players, so close and the After method can pause, stop
 * and destroy it; this stops progress saving from leaking into later checks. Saved progress is
 * read and written through Util, keyed by Video objects that carry only a videoid.
 */
package stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quasator.player.CCPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stb.activity.PlayActivity;
import stb.activity.R;
import stb.activity.VideoDetailActivity;
import stb.model.PlayChannel;
import stb.model.Video;
import stb.utils.Util;

/** The player opened from an album page, on Robolectric's MediaPlayer with one-minute videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class PlayerTest extends ServerTest {

	/**
	 * Controllers in build order, so players.get(0) is a test's first player.
	 */
	List<ActivityController<PlayActivity>> players = new ArrayList<>();

	@Before
	public void setUp() {
		// Registers 60 000 ms media for each reachable URL, with video id plid * 1000 + n. For
		// example, playlist 102 episode 7 is 102007, for episodes 1 to 12 of playlists 102 and
		// 104.
		for (int n = 1; n <= 12; n++) {
			for (int plid : new int[] { 102, 104 }) {
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://union.bokecc.com/file/YOUR_CC_USER_ID/"
						+ (plid * 1000 + n) + ".mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
			}
		}
	}

	@After
	public void tearDown() {
		close();
	}

	/** Closes the players, so that none saves progress any more. */
	void close() {
		for (ActivityController<PlayActivity> player : players) {
			// Closes each player in Android's order of pause, stop, destroy, then clears the list
			// so that a later close skips players already gone.
			player.pause().stop().destroy();
		}
		players.clear();
	}

	/** The player of the intent, once its surface is there and the video is prepared. */
	PlayActivity play(Intent intent) {
		ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
		players.add(controller);
		// Nothing fires the holder's callbacks on its own here, so play calls surfaceCreated on
		// each one to let the player prepare.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((CCPlayer) controller.get().findViewById(R.id.videoview))
				.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		prepared(controller.get());
		return controller.get();
	}

	static void prepared(PlayActivity player) {
		// The loading view turning GONE marks a prepared video, and it is waited on after every
		// change of video too.
		Host.idleUntil(() -> player.findViewById(R.id.loaddingView).getVisibility() == View.GONE);
	}

	/**
	 * A full press, down then up, as a remote control sends it.
	 */
	static void key(PlayActivity player, int code) {
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	static String text(PlayActivity player, int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	/** The played seconds (the host's clock may move a little while it idles). */
	static int position(PlayActivity player) {
		// Integer division drops the milliseconds, so 20 999 ms counts as 20.
		return ((CCPlayer) player.findViewById(R.id.videoview)).getCurrentPosition() / 1000;
	}

	static int status(PlayActivity player) {
		// The resource the button's drawable was made from shows the state. It is
		// play_status_pause_n while playing and play_status_play_n while paused, as the asserts
		// below expect.
		return shadowOf(((ImageView) player.findViewById(R.id.video_play_btn_bottom)).getDrawable()).getCreatedFromResId();
	}

	static int controls(PlayActivity player) {
		return player.findViewById(R.id.video_widget_bottom).getVisibility();
	}

	/**
	 * The progress calls in these tests are given only the id.
	 */
	static Video video(int videoid) {
		Video video = new Video();
		video.setVideoid(String.valueOf(videoid));
		return video;
	}

	/** Focuses the playlist's page button and clicks the tile at the position of its row. */
	static Intent tile(VideoDetailActivity page, int button, int position) {
		((ViewGroup) page.findViewById(R.id.vg_content2)).getChildAt(button).requestFocus();
		((ViewGroup) page.findViewById(R.id.vg_content)).getChildAt(position).performClick();
		// Focusing page button number button picks which page of tiles is shown, and position
		// picks the tile within it. The result is the started intent, or null.
		return shadowOf(page).getNextStartedActivity();
	}

	static Intent study(VideoDetailActivity page) {
		page.findViewById(R.id.content_study_layout).performClick();
		// The study intent is started after background work, so the loop waits for it before
		// taking it.
		Host.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	public void playerPlaysPausesSeeksAndGoesOn() {
		// Home tile layout_2, page button 1, tile 1 opens episode 7 of playlist 102. It plays at
		// once, so the status shows the pause icon and the bottom controls are hidden.
		PlayActivity player = play(tile(AlbumTest.open(AlbumTest.homeTile(R.id.layout_2)), 1, 1));
		assertEquals("日语五十音入门 第7集", text(player, R.id.video_tv_title));
		assertEquals("01:00", text(player, R.id.video_duration));
		assertEquals(R.drawable.play_status_pause_n, status(player));
		assertEquals(View.INVISIBLE, controls(player));

		SeekBar bar = player.findViewById(R.id.video_pb_seekbar);
		// 20 s of looper time plays to 00:20. The bar check accepts any progress from 330 to 339,
		// and the saved progress for 102007 must reach 20 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		Host.idleUntil(() -> bar.getProgress() / 10 == 33);
		assertEquals("00:20", text(player, R.id.video_hasplayed_time));
		Host.idleUntil(() -> Util.getVideoProgress(player, video(102007)) / 1000 == 20);

		// The centre key pauses and shows the top bar; Enter resumes.
		key(player, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(R.drawable.play_status_play_n, status(player));
		assertEquals(View.VISIBLE, player.findViewById(R.id.video_widget_top).getVisibility());
		key(player, KeyEvent.KEYCODE_ENTER);
		assertTrue(((CCPlayer) player.findViewById(R.id.videoview)).isPlaying());
		assertEquals(R.drawable.play_status_pause_n, status(player));

		// Right seeks 15 s forward, from 20 to 35, and shows the controls until they hide by
		// themselves. Each touch toggles them, and left seeks back to 20.
		key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		Host.idleUntil(() -> position(player) == 35);
		assertEquals(View.VISIBLE, controls(player));
		Host.idleUntil(() -> controls(player) == View.INVISIBLE);
		View screen = player.findViewById(R.id.videoview);
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.VISIBLE, controls(player));
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.INVISIBLE, controls(player));
		key(player, KeyEvent.KEYCODE_DPAD_LEFT);
		Host.idleUntil(() -> position(player) == 20);

		// at its end the next video plays, and saves its own progress
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
		prepared(player);
		assertEquals("播放下一集:日语五十音入门 第8集", ShadowToast.getTextOfLatestToast());
		assertEquals("日语五十音入门 第8集", text(player, R.id.video_tv_title));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Host.idleUntil(() -> Util.getVideoProgress(player, video(102008)) > 3000);

		// Down asks for the next episode and up for the previous one. At episode 8 down only shows
		// the no-next toast, while up goes back to episode 7.
		key(player, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals("没有下一集了", ShadowToast.getTextOfLatestToast());
		key(player, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals("播放上一集:日语五十音入门 第7集", ShadowToast.getTextOfLatestToast());
		prepared(player);

		// paused, then the next video: the centre key pauses that one, and a seek keeps it paused
		key(player, KeyEvent.KEYCODE_DPAD_CENTER);
		key(player, KeyEvent.KEYCODE_DPAD_DOWN);
		prepared(player);
		key(player, KeyEvent.KEYCODE_DPAD_CENTER);
		key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		// Two seconds pass after the seek without playback, which shows it stayed paused.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(((CCPlayer) player.findViewById(R.id.videoview)).isPlaying());
		assertEquals(R.drawable.play_status_play_n, status(player));

		// playing, the screen paused and back: the centre key plays, then pauses for a seek too
		key(player, KeyEvent.KEYCODE_DPAD_CENTER);
		players.get(0).pause().resume();
		key(player, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(((CCPlayer) player.findViewById(R.id.videoview)).isPlaying());
		key(player, KeyEvent.KEYCODE_DPAD_CENTER);
		key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(((CCPlayer) player.findViewById(R.id.videoview)).isPlaying());
		// Back finishes the player.
		key(player, KeyEvent.KEYCODE_BACK);
		assertTrue(player.isFinishing());
	}

	@Test
	public void aFailedVideoShowsTheFailureAndStays() {
		// This info replaces the setUp entry for 102007 and fails it 5 s in. After 6 s the error
		// alert shows, and the title stays on episode 7 rather than moving on.
		ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(60000, 0);
		failing.scheduleErrorAtOffset(5000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://union.bokecc.com/file/YOUR_CC_USER_ID/102007.mp4"), failing);
		PlayActivity player = play(tile(AlbumTest.open(AlbumTest.homeTile(R.id.layout_2)), 1, 1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Host.settle(200);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("视频播放失败，请稍候重试", shadowOf(dialog).getMessage().toString());
		assertEquals("日语五十音入门 第7集", text(player, R.id.video_tv_title));
	}

	@Test
	public void savedProgressIsResumed() {
		Intent album = AlbumTest.homeTile(R.id.layout_3);
		// Clearing this playlist's study record makes the first study press start with no saved
		// video.
		StudyReordRestore.getInstance().removeChannel((PlayChannel) album.getSerializableExtra("CKEY"));
		VideoDetailActivity page = AlbumTest.open(album);
		// 30 s saved for episodes 1 and 3 of playlist 104.
		Util.setVideoProgress(page, video(104001), 30000);
		Util.setVideoProgress(page, video(104003), 30000);

		// the first study has no saved video: the list from its start, with no resume
		assertEquals(0, position(play(study(page))));
		close();
		// Page button 0, tile 2 is episode 3, 104003, which resumes at its saved 30 s.
		PlayActivity player = play(tile(page, 0, 2));
		assertEquals(30, position(player));
		assertEquals("00:30", text(player, R.id.video_hasplayed_time));
		close();

		// study starts at the saved video, and resumes it unless it is within 2 s of the end
		Intent study = study(page);
		// Index 2 is the place of 104003, the video played last.
		assertEquals(2, study.getIntExtra("index", -1));
		assertEquals(30, position(play(study)));
		close();
		// 58 500 ms leaves 1 500 ms of the 60 000 ms video, under the 2 s margin, so play starts
		// at 0.
		Util.setVideoProgress(page, video(104003), 58500);
		assertEquals(0, position(play(study)));

		// a new page marks the saved video's tile
		ViewGroup tiles = AlbumTest.open(album).findViewById(R.id.vg_content);
		// Only tile 2, the saved video, shows the flag.
		for (int i = 0; i < tiles.getChildCount(); i++) {
			assertEquals(i == 2, tiles.getChildAt(i).findViewById(R.id.iv_flag).getVisibility() == View.VISIBLE);
		}
	}

}
