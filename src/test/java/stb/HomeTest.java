/*
 * Drives the app's home screen under Robolectric in a 960 by 540 landscape configuration against
 * the local server that ServerTest provides, and also calls the update download helper on its own.
 * launch starts the activity the manifest names as launcher, then waits through Host.idleUntil
 * until the content and the five channel buttons are shown. clickAndGetStarted then clicks a view,
 * runs the main looper and takes the intent that the click started, so the click checks read
 * started activities one at a time, in order. The clock test changes the JVM-wide default time
 * zone and restores it in a finally block. The download tests check each finished file against the
 * served bytes and check that no _temp file is left.
 */
package stb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stb.activity.ChannelDetailActivity;
import stb.activity.ChannelListActivity;
import stb.activity.MainActivity;
import stb.activity.MyHomeActivity;
import stb.activity.R;
import stb.activity.SearchActivity;
import stb.activity.SettingActivity;
import stb.activity.VideoDetailActivity;
import stb.model.Channel;
import stb.model.PlayChannel;
import stb.utils.FileDownLoad;

/** The home screen, launched as Android would, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class HomeTest extends ServerTest {

	/**
	 * Fetched fresh before each test; its shadow records the activities that clicks start, which
	 * the checks take in turn.
	 */
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Asserts that the manifest's launcher is MainActivity before building it from that intent, so
	 * the check fails if the launcher entry points elsewhere.
	 */
	MainActivity launch() {
		Intent launcher = Host.launcher();
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		MainActivity home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		ViewGroup bar = home.findViewById(R.id.vg_channels);
		Host.idleUntil(() -> home.findViewById(R.id.vg_content).getVisibility() == View.VISIBLE
				&& bar.getChildCount() == 5);
		return home;
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call sees only what its own
	 * click started, or null if the click started nothing.
	 */
	Intent clickAndGetStarted(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsTheServersChannelsAndPlaylistsAndOpensEveryScreen() {
		MainActivity home = launch();
		assertEquals(View.GONE, home.findViewById(R.id.vg_content_loadding).getVisibility());
		ViewGroup bar = home.findViewById(R.id.vg_channels);
		String[] titles = new String[5];
		for (int i = 0; i < 5; i++) {
			titles[i] = ((TextView) bar.getChildAt(i)).getText().toString();
		}
		// The fifth button follows the four channels and opens the full channel list, as checked
		// below.
		assertArrayEquals(new String[] { "语言", "编程", "考试", "职场", "全部" }, titles);
		assertEquals("English 语法精讲", text(home.findViewById(R.id.layout_1), R.id.tv_cname));
		assertEquals("大学英语四级 听力", text(home.findViewById(R.id.layout_7), R.id.tv_cname));

		// The playlist tile carries its PlayChannel under the "CKEY" extra; tile layout_1 holds
		// playlist 101.
		Intent album = clickAndGetStarted(home.findViewById(R.id.layout_1));
		assertEquals(VideoDetailActivity.class.getName(), album.getComponent().getClassName());
		assertEquals(101, (int) ((PlayChannel) album.getSerializableExtra("CKEY")).getPlid());

		// Bar child 1 is the second channel, whose Channel extra has cid 2.
		Intent channel = clickAndGetStarted(bar.getChildAt(1));
		assertEquals(ChannelDetailActivity.class.getName(), channel.getComponent().getClassName());
		assertEquals(2, (int) ((Channel) channel.getSerializableExtra(ChannelDetailActivity.KEY)).getCid());

		assertEquals(ChannelListActivity.class.getName(), clickAndGetStarted(bar.getChildAt(4)).getComponent().getClassName());
		assertEquals(SearchActivity.class.getName(),
				clickAndGetStarted(home.findViewById(R.id.img_barsearch)).getComponent().getClassName());
		assertEquals(SettingActivity.class.getName(),
				clickAndGetStarted(home.findViewById(R.id.img_barsetting)).getComponent().getClassName());
		assertEquals(MyHomeActivity.class.getName(),
				clickAndGetStarted(home.findViewById(R.id.img_barpersonal)).getComponent().getClassName());

		// Clicking the recommend tab hands focus to the first playlist tile.
		home.findViewById(R.id.tv_channlerecomend).performClick();
		assertTrue(home.findViewById(R.id.layout_1).hasFocus());
	}

	@Test
	public void clockShowsTheHourOfTheDayAndBlinksEachHalfSecond() {
		// Saved so that the finally block restores the shared default zone even when an assertion
		// fails.
		TimeZone zone = TimeZone.getDefault();
		// a zone where it is now 15 o'clock (16, should the hour turn meanwhile)
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Offset = (27 - utc) % 24 - 12, which always lies in -12..11. With utc 10 it is 17 - 12 =
		// +5, so "GMT+5" gives 15 o'clock. With utc 20 it is 7 - 12 = -5, giving 15. With utc 3 it
		// is 0 - 12 = -12, and 3 - 12 = -9 is 15 on the previous day.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (27 - utc) % 24 - 12)));
		try {
			MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
			TextView time = home.findViewById(R.id.tv_time);
			// After one second the clock shows the hour and minutes with a colon. Half a second
			// later a space replaces the colon, so the two patterns differ only in that separator.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			assertTrue(time.getText().toString(), time.getText().toString().matches("1[56]:\\d\\d"));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			assertTrue(time.getText().toString(), time.getText().toString().matches("1[56] \\d\\d"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void backLeadsThroughTheExitDialog() {
		// Built without the launcher intent and without waiting for server data, since the exit
		// dialog needs neither.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.onBackPressed();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定要退出吗？", text(dialog.getWindow().getDecorView(), R.id.relativelayout_dialog_infoview));
		// vg_item1 closes the dialog and keeps the activity. The second back press is answered
		// through the same dialog reference, where vg_item2 finishes the activity.
		dialog.findViewById(R.id.vg_item1).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());

		home.onBackPressed();
		dialog.findViewById(R.id.vg_item2).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void newerServerVersionDownloadsThePackageAndOpensTheInstaller() throws Exception {
		// Version 2 makes the app offer an update once launch has loaded the home screen.
		server.setVersion(2);
		MainActivity home = launch();
		Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		android.app.Dialog update = ShadowDialog.getLatestDialog();
		// The first button is hidden, so only the confirm button is offered.
		assertEquals(View.GONE, update.findViewById(R.id.vg_item1).getVisibility());
		update.findViewById(R.id.vg_item2).performClick();

		// The download runs off the main thread, so the loop idles until the installer intent
		// appears. That intent names the saved 6000-byte package, and the progress dialog reads
		// 100%.
		Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("studytv.apk", apk.getName());
		assertEquals(6000, apk.length());
		assertEquals("下载中100%", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.framework_progress_txt));
	}

	@Test
	public void failedUpdateDownloadIsReported() {
		server.setVersion(2);
		launch();
		Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		android.app.Dialog update = ShadowDialog.getLatestDialog();
		// Stopping the server after the dialog shows but before confirming makes the download
		// request itself fail.
		killServer();
		update.findViewById(R.id.vg_item2).performClick();
		// After the failure toast the progress dialog is closed and no installer starts, so
		// getNextStartedActivity returns null.
		Host.idleUntil(() -> "新版本下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void downloadResumesAPartialFile() throws Exception {
		String url = "http://127.0.0.1:" + server.port() + "/tv/download/studytv.apk";
		File whole = new File(app.getCacheDir(), "whole.apk");
		// downloadFile returns 1 on success. This fresh download supplies the reference bytes for
		// the resumed one.
		assertEquals(1, FileDownLoad.downloadFile(url, whole.getPath(), null));
		byte[] bytes = Files.readAllBytes(whole.toPath());

		File resumed = new File(app.getCacheDir(), "resumed.apk");
		// A 1000-byte head written to the path plus "_temp" acts as an interrupted earlier
		// attempt. Finishing it must yield the same bytes as the whole download and leave no temp
		// file.
		try (FileOutputStream part = new FileOutputStream(resumed.getPath() + "_temp")) {
			part.write(bytes, 0, 1000);
		}
		assertEquals(1, FileDownLoad.downloadFile(url, resumed.getPath(), null));
		assertTrue(Arrays.equals(bytes, Files.readAllBytes(resumed.toPath())));
		assertFalse(new File(resumed.getPath() + "_temp").exists());
	}

	@Test
	public void downloadTakesTheWholeBodyOfAServerWithoutResume() throws Exception {
		byte[] bytes = new byte[6000];
		// Seed 7 gives the same 6000 bytes on every run.
		new Random(7).nextBytes(bytes);
		// answers every request with the whole file, though it names Accept-Ranges; /chunked
		// without a length
		HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		plain.createContext("/", ex -> {
			ex.getResponseHeaders().set("Accept-Ranges", "bytes");
			// For HttpServer a response length of 0 selects chunked transfer with no
			// Content-Length. So /chunked serves a body of unknown length, while other paths
			// declare 6000.
			ex.sendResponseHeaders(200, ex.getRequestURI().getPath().equals("/chunked") ? 0 : bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		plain.start();
		try {
			String url = "http://127.0.0.1:" + plain.getAddress().getPort();
			File partial = new File(app.getCacheDir(), "partial.apk");
			File complete = new File(app.getCacheDir(), "complete.apk");
			// partial starts with 1000 bytes and complete with all 6000. The server ignores ranges
			// and answers 200 with the whole body. The equality check below therefore passes only
			// if that body replaces the temp content; appending would leave 7000 and 12000 bytes.
			for (File file : new File[] { partial, complete }) {
				try (FileOutputStream temp = new FileOutputStream(file.getPath() + "_temp")) {
					temp.write(bytes, 0, file == partial ? 1000 : bytes.length);
				}
			}
			File chunked = new File(app.getCacheDir(), "chunked.apk");
			assertEquals(1, FileDownLoad.downloadFile(url + "/apk", partial.getPath(), null));
			assertEquals(1, FileDownLoad.downloadFile(url + "/apk", complete.getPath(), null));
			assertEquals(1, FileDownLoad.downloadFile(url + "/chunked", chunked.getPath(), null));
			for (File file : new File[] { partial, complete, chunked }) {
				assertTrue(file.getName(), Arrays.equals(bytes, Files.readAllBytes(file.toPath())));
				assertFalse(new File(file.getPath() + "_temp").exists());
			}
		} finally {
			// Stops at once, with no grace period, even if an assertion failed.
			plain.stop(0);
		}
	}

}
