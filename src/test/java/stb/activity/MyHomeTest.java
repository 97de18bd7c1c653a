/*
 * Robolectric tests of MyHomeActivity, run against the stub content server that ServerTest starts
 * and stops around each test. The album page records a favourite and a study history, and the
 * my-home pages then show them after the stores are rebuilt. The history page can resume at a
 * saved video or start again. Account fields typed on the on-screen keyboard are kept. The myHome
 * field caches the activity across pick calls within one test, and setting it to null makes the
 * next pick build a new one.
 */
package stb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stb.Host;
import stb.Restore;
import stb.ServerTest;
import stb.Session;
import stb.StudyReordRestore;
import stb.api.SearchChannelPlayApi;
import stb.api.listener.DefaultHttpListener;
import stb.fragment.AccountInfoFragment;
import stb.model.PlayChannel;
import stb.model.PlayChannelDetail;
import stb.model.Video;
import stb.utils.Util;

/** Favourites, study history and the account screen of MyHomeActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class MyHomeTest extends ServerTest {

	/**
	 * The Robolectric application, used to build intents and, through shadowOf(app), to read the
	 * activities that clicks start.
	 */
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// setUp runs before every test, so each test starts with new instances of both stores.
		Session.initSession(app);
		newProcess();
	}

	/** Gives both stores a new instance that reads the app's storage, as a new process would. */
	static void newProcess() {
		Host.newProcess(Restore.class);
		Host.newProcess(StudyReordRestore.class);
	}

	/**
	 * Waits by idling until onSuccess has stored the playlist; the one-element array is needed
	 * because the anonymous listener can only capture an effectively final local. For example,
	 * plid 104 yields the playlist whose title the first test expects, "Java 基础教程".
	 */
	PlayChannel playlist(int plid) {
		PlayChannel[] found = new PlayChannel[1];
		new SearchChannelPlayApi().search(plid, new DefaultHttpListener<PlayChannelDetail>() {
			@Override
			public void onSuccess(PlayChannelDetail detail) {
				found[0] = detail.getPlaylist();
			}
		});
		Host.idleUntil(() -> found[0] != null);
		return found[0];
	}

	/**
	 * Idles the main looper first so click handlers posted there run, then waits for a start.
	 * getNextStartedActivity removes the intent it returns, so successive calls give the starts in
	 * order.
	 */
	Intent started() {
		shadowOf(Looper.getMainLooper()).idle();
		Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	MyHomeActivity myHome;

	/** Opens my home and focuses the bar title at the position; gives the shown page. */
	ViewGroup pick(int position) {
		// Builds the activity only on the first call of a test, so later picks switch pages within
		// the same screen.
		if (myHome == null) {
			myHome = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
		}
		((ViewGroup) myHome.findViewById(R.id.vg_leftbar)).getChildAt(position).requestFocus();
		// Idling lets the page change that the focus triggers finish before currentFragment is
		// read. Position 0 is favourites, 1 is history and 2 is the account page.
		shadowOf(Looper.getMainLooper()).idle();
		return (ViewGroup) myHome.currentFragment.getView();
	}

	@Test
	public void favouritesAndHistoryShowWhatTheAlbumPageRecordedAfterANewProcess() {
		PlayChannel java = playlist(104);
		Intent open = new Intent(app, VideoDetailActivity.class).putExtra("CKEY", java);
		VideoDetailActivity album = Robolectric.buildActivity(VideoDetailActivity.class, open).setup().get();
		// The first click records the favourite; the second starts playback, which is what records
		// the study history.
		album.findViewById(R.id.content_restore_layout).performClick();
		album.findViewById(R.id.content_study_layout).performClick();
		Intent play = started();
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		Video first = ((List<?>) play.getSerializableExtra("videos")).toArray(new Video[0])[0];
		// 65000 ms is 65 s, which the history line shows as 01:05.
		Util.setVideoProgress(app, first, 65000);

		// the stores write in the background: a new process finds both records once written
		Host.idleUntil(() -> {
			// Each poll rebuilds the stores, so the check reads what reached storage rather than
			// what is held in memory.
			newProcess();
			return Restore.getInstance().isRestore(java) && StudyReordRestore.getInstance().isRestore(java);
		});
		assertEquals("Java 基础教程", Host.texts(pick(0)).get(0));
		assertEquals("Java 基础教程 第1集 01:05", Host.texts(pick(1)).get(0));
	}

	@Test
	public void historyContinuesAtTheSavedVideoOrRestarts() {
		PlayChannel channel = playlist(101);
		Video seventh = new Video();
		seventh.setVideoid("101007");
		seventh.setTitle("English 语法精讲 第7集");
		channel.setProgressVideo(seventh);
		// The video id 101007 names episode 7 of playlist 101.
		StudyReordRestore.getInstance().setHistoryChannel(channel);

		ViewGroup history = pick(1);
		history.findViewById(R.id.btn_continue).performClick();
		Intent resume = started();
		// The index is zero-based, so the seventh video gives 6. The 23 videos are the whole
		// playlist, not just those from the seventh on.
		assertEquals(6, resume.getIntExtra("index", 0));
		assertEquals(23, ((List<?>) resume.getSerializableExtra("videos")).size());

		history.findViewById(R.id.btn_restart).performClick();
		// -1 asks the player to start from the beginning.
		assertEquals(-1, started().getIntExtra("index", 0));

		history.findViewById(R.id.vg_img_icon).performClick();
		Intent detail = started();
		assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(channel, detail.getSerializableExtra("CKEY"));
	}

	/** Clicks the on-screen keyboard's key that shows the text. */
	static void key(ViewGroup keyboard, String text) {
		for (int i = 0; i < keyboard.getChildCount(); i++) {
			View child = keyboard.getChildAt(i);
			if (child instanceof ViewGroup) {
				key((ViewGroup) child, text);
			} else if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) {
				((View) (child.isClickable() ? child : child.getParent())).performClick();
			}
		}
	}

	@Test
	public void accountFieldsAreSavedAndShownAgain() {
		pick(2);
		AccountInfoFragment account = (AccountInfoFragment) myHome.currentFragment;
		ViewGroup keyboard = account.getView().findViewById(R.id.vg_bottom);
		TextView name = account.getView().findViewById(R.id.et_account);
		// Focusing the account field is what shows the keyboard.
		name.requestFocus();
		assertEquals(View.VISIBLE, keyboard.getVisibility());
		key(keyboard, "A");
		key(keyboard, "B");
		// 下一个 saves the field and moves the keyboard on to the next one
		key(keyboard, "下一个");
		key(keyboard, "7");
		assertEquals("7", ((TextView) account.getView().findViewById(R.id.et_pwd)).getText().toString());
		key(keyboard, "下一个");
		// After the second 下一个, typed text goes into the mail field.
		key(keyboard, "@");
		key(keyboard, "完成");
		assertEquals(View.GONE, keyboard.getVisibility());

		// back hides the keyboard before it leaves the screen
		name.requestFocus();
		myHome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, keyboard.getVisibility());
		assertFalse(myHome.isFinishing());

		// Dropping the cached activity makes pick build a new one, so the asserted texts come from
		// what was saved, not from the old views.
		myHome = null;
		View shown = pick(2);
		assertEquals("AB", ((TextView) shown.findViewById(R.id.et_account)).getText().toString());
		assertEquals("7", ((TextView) shown.findViewById(R.id.et_pwd)).getText().toString());
		assertEquals("@", ((TextView) shown.findViewById(R.id.et_mail)).getText().toString());
	}

}
