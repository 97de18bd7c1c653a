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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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

	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	MainActivity launch() {
		Intent launcher = Host.launcher();
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		MainActivity home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		ViewGroup bar = home.findViewById(R.id.vg_channels);
		Host.idleUntil(() -> home.findViewById(R.id.vg_content).getVisibility() == View.VISIBLE
				&& bar.getChildCount() == 5);
		return home;
	}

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
		assertArrayEquals(new String[] { "语言", "编程", "考试", "职场", "全部" }, titles);
		assertEquals("English 语法精讲", text(home.findViewById(R.id.layout_1), R.id.tv_cname));
		assertEquals("大学英语四级 听力", text(home.findViewById(R.id.layout_7), R.id.tv_cname));

		Intent album = clickAndGetStarted(home.findViewById(R.id.layout_1));
		assertEquals(VideoDetailActivity.class.getName(), album.getComponent().getClassName());
		assertEquals(101, (int) ((PlayChannel) album.getSerializableExtra("CKEY")).getPlid());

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

		home.findViewById(R.id.tv_channlerecomend).performClick();
		assertTrue(home.findViewById(R.id.layout_1).hasFocus());
	}

	@Test
	public void clockColonBlinksEachHalfSecond() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView time = home.findViewById(R.id.tv_time);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(time.getText().toString(), time.getText().toString().matches("\\d\\d:\\d\\d"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(time.getText().toString(), time.getText().toString().matches("\\d\\d \\d\\d"));
	}

	@Test
	public void backLeadsThroughTheExitDialog() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.onBackPressed();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定要退出吗？", text(dialog.getWindow().getDecorView(), R.id.relativelayout_dialog_infoview));
		dialog.findViewById(R.id.vg_item1).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());

		home.onBackPressed();
		dialog.findViewById(R.id.vg_item2).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void newerServerVersionDownloadsThePackageAndOpensTheInstaller() throws Exception {
		server.setVersion(2);
		MainActivity home = launch();
		Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		android.app.Dialog update = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, update.findViewById(R.id.vg_item1).getVisibility());
		update.findViewById(R.id.vg_item2).performClick();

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
	public void downloadResumesAPartialFile() throws Exception {
		String url = "http://127.0.0.1:" + server.port() + "/tv/download/studytv.apk";
		File whole = new File(app.getCacheDir(), "whole.apk");
		assertEquals(1, FileDownLoad.downloadFile(url, whole.getPath(), null));
		byte[] bytes = Files.readAllBytes(whole.toPath());

		File resumed = new File(app.getCacheDir(), "resumed.apk");
		try (FileOutputStream part = new FileOutputStream(resumed.getPath() + "_temp")) {
			part.write(bytes, 0, 1000);
		}
		assertEquals(1, FileDownLoad.downloadFile(url, resumed.getPath(), null));
		assertTrue(Arrays.equals(bytes, Files.readAllBytes(resumed.toPath())));
		assertFalse(new File(resumed.getPath() + "_temp").exists());
	}

}
