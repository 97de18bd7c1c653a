/*
 * Robolectric tests of the settings pages, the help screen and help dialog, AlbumDetailActivity
 * and TestActivity, run against the stub server. Feedback tests check both the toast the app shows
 * and what the server recorded. They also cover a refused request, when the version is blank, and
 * a failed one, after killServer. The settings field caches the activity across pick calls within
 * one test. Position 0 is the definition page, 1 the proportion page, 2 the feedback page and 3
 * the about page.
 */
package stb.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stb.Host;
import stb.ServerTest;
import stb.testcase.TestActivity;
import stb.widget.HelpDialog;

/** The settings screens, the help screen and dialog, the album layout and TestActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class SettingsTest extends ServerTest {

	/**
	 * Built once per test by pick and reused by adviceToastAfterClicking.
	 */
	SettingActivity settings;

	/** Opens the settings and focuses the bar title at the position. */
	View pick(int position) {
		if (settings == null) {
			settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		}
		ViewGroup bar = settings.findViewById(R.id.vg_leftbar);
		bar.getChildAt(position).requestFocus();
		shadowOf(Looper.getMainLooper()).idle();
		return settings.currentFragment.getView();
	}

	/**
	 * For item 3 this clicks the view named vg_setting_advice3. Resetting ShadowToast first keeps
	 * an earlier toast from ending the wait before the server has answered.
	 */
	String adviceToastAfterClicking(int item) {
		pick(2);
		View vg = settings.findView("vg_setting_advice" + item);
		ShadowToast.reset();
		vg.performClick();
		Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void feedbackReachesTheServerWithItsNumberAndVersion() {
		View definition = pick(0);
		assertTrue(Host.texts(definition).contains("高清"));
		assertEquals("感谢您的支持", adviceToastAfterClicking(3));
		// The server records each feedback as {content, version}: item 3 arrives as "3" with
		// version "1.0".
		assertArrayEquals(new String[] { "3", "1.0" }, server.feedbacks().get(0));
		// the ninth item is a note, not a choice
		assertFalse(settings.findView("vg_setting_advice9").isClickable());
	}

	@Test
	public void refusedOrFailedFeedbackShowsTheFailureText() {
		// the server refuses feedback without a version
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = " ";
		// A versionName of one space is blank once trimmed, so the server answers with an error
		// and records nothing.
		assertEquals("提交失败，请稍后再试", adviceToastAfterClicking(1));
		assertTrue(server.feedbacks().isEmpty());

		killServer();
		// With the proxy left on a closed port the request cannot connect, and the app shows the
		// same failure text.
		assertEquals("提交失败，请稍后再试", adviceToastAfterClicking(2));
	}

	@Test
	public void proportionShowsFourTiles() {
		ViewGroup tiles = pick(1).findViewById(R.id.vg_content);
		assertEquals(4, tiles.getChildCount());
		assertEquals(List.of("原始", "16:9", "4:3", "平铺"), Host.texts(tiles));
	}

	@Test
	public void aboutPageLoadsItsAddress() {
		WebView web = pick(3).findViewById(R.id.webview1);
		assertEquals("http://media.app.example/tv/about.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void helpScreenAndAlbumLayoutOpen() {
		SettingHelpActivity help = Robolectric.buildActivity(SettingHelpActivity.class).setup().get();
		assertEquals(View.GONE, help.findViewById(R.id.vg_nativebar).getVisibility());
		ViewGroup content = help.findViewById(R.id.fragment_content);
		assertTrue(Host.texts(content).get(0).startsWith("方向键"));

		Activity album = Robolectric.buildActivity(AlbumDetailActivity.class).setup().get();
		assertNotNull(album.findViewById(android.R.id.content));
	}

	@Test
	public void helpDialogOpensFullWidthAndClosesOnBackOrMenu() {
		Activity activity = Robolectric.buildActivity(SettingHelpActivity.class).setup().get();
		// The same checks run once for BACK and once for MENU, each time with a new dialog, since
		// the previous one was closed.
		for (int key : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU }) {
			HelpDialog dialog = new HelpDialog(activity);
			dialog.show();
			assertEquals(activity.getResources().getDisplayMetrics().widthPixels, dialog.getWindow().getAttributes().width);
			dialog.setDialogSize(300, 200);
			View view = dialog.findViewById(R.id.relativelayout_dialog_view);
			// setDialogSize takes dp: at density 2, 300 becomes 600 px.
			assertEquals((int) (300 * activity.getResources().getDisplayMetrics().density), view.getLayoutParams().width);
			assertTrue(Host.texts(view).get(0).startsWith("方向键"));
			dialog.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void testActivitySendsItsFeedback() {
		// No click is needed: TestActivity sends feedback item 2 during setup, and the test waits
		// until the server has recorded it.
		Robolectric.buildActivity(TestActivity.class).setup();
		Host.idleUntil(() -> !server.feedbacks().isEmpty());
		assertArrayEquals(new String[] { "2", "1.0" }, server.feedbacks().get(0));
	}

}
