/*
 * Drives the album page under Robolectric against the test server. homeTile builds the home
 * screen, waits for a tile to show its channel name, clicks it and takes the intent that starts
 * the page. open waits until the page's vg_content has children. The tests click the study,
 * favourite and switch controls and check the visible texts, the started intents, and the history
 * and favourite stores, which Host.newProcess reads afresh. holdRequests keeps the request pool
 * busy so that a page can be destroyed before its answers arrive.
 */
package stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import framework.resource.ThreadPoolFactory;

import stb.activity.MainActivity;
import stb.activity.R;
import stb.activity.VideoDetailActivity;
import stb.model.PlayChannel;

/** The album page opened from a home tile: its data, study, favourite and its two bottom parts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class AlbumTest extends ServerTest {

	@Before
	public void setUp() {
		// Each test starts with the session set up on the test application.
		Session.initSession(RuntimeEnvironment.getApplication());
	}

	/** The intent a home tile sends, once the home screen shows its playlists. */
	static Intent homeTile(int tileId) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tile = main.findViewById(tileId);
		// The tile's texts arrive from a request. Clicking before cname is filled would start the
		// page before the tile has its playlist.
		Host.idleUntil(() -> ((TextView) tile.findViewById(R.id.tv_cname)).length() > 0);
		tile.performClick();
		// getNextStartedActivity also removes the intent, so the next call sees only later starts.
		return shadowOf(main).getNextStartedActivity();
	}

	/** The page, once its bottom part shows its tiles. */
	static VideoDetailActivity open(ActivityController<VideoDetailActivity> page) {
		// vg_content is filled only after the playlist's videos load, so its first child marks the
		// page as ready.
		Host.idleUntil(() -> ((ViewGroup) page.get().findViewById(R.id.vg_content)).getChildCount() > 0);
		return page.get();
	}

	static VideoDetailActivity open(Intent intent) {
		return open(Robolectric.buildActivity(VideoDetailActivity.class, intent).setup());
	}

	static List<String> texts(VideoDetailActivity page, int id) {
		return Host.texts(page.findViewById(id));
	}

	@Test
	public void albumPageShowsStudiesKeepsFavouriteAndSwitches() {
		// the store keeps the files of the test that made it; this one keeps this test's
		Host.newProcess(Restore.class);
		Intent intent = homeTile(R.id.layout_1);
		// The tile passes its playlist under the "CKEY" extra, and that same object is compared
		// with the history later.
		PlayChannel album = (PlayChannel) intent.getSerializableExtra("CKEY");
		// Clears this playlist from the study history, so the study button and the -1 index below
		// see a playlist never studied.
		StudyReordRestore.getInstance().removeChannel(album);
		ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
		VideoDetailActivity page = open(controller);
		assertEquals(List.of("English 语法精讲", "已有5321人学习", "频道：英语", "上传：lilyw", "讲师：Lily Wang",
				"简介：从零开始梳理英语语法，适合初学者", "开始学习", "收藏", "收起选集"), texts(page, R.id.content_layout));
		Spanned num = (Spanned) ((TextView) page.findViewById(R.id.content_usenum)).getText();
		// The view count is the only coloured span, so the first span found is the one that must
		// cover "5321" exactly.
		ForegroundColorSpan yellow = num.getSpans(0, num.length(), ForegroundColorSpan.class)[0];
		assertEquals("5321", num.subSequence(num.getSpanStart(yellow), num.getSpanEnd(yellow)).toString());
		assertEquals(page.getResources().getColor(R.color.yellow), yellow.getForegroundColor());

		// the playlist: page buttons of five; focusing one shows its tiles
		assertEquals(List.of("1-5", "6-10", "11-15", "16-20", "21-23"), texts(page, R.id.vg_content2));
		// The first page button is chosen at start, so the tiles begin with episode 1.
		assertEquals("English 语法精讲 第1集", texts(page, R.id.vg_content).get(0));
		((ViewGroup) page.findViewById(R.id.vg_content2)).getChildAt(4).requestFocus();
		// 23 videos in groups of five leave 3 on the fifth button (index 4): episodes 21 to 23.
		assertEquals(List.of("English 语法精讲 第21集", "English 语法精讲 第22集", "English 语法精讲 第23集"),
				texts(page, R.id.vg_content));

		// study: the whole list from its start (nothing saved yet), recorded last in the history
		page.findViewById(R.id.content_study_layout).performClick();
		// The play screen starts after work off the click, so the test waits until an intent is
		// queued.
		Host.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
		Intent play = shadowOf(page).getNextStartedActivity();
		assertEquals("stb.activity.PlayActivity", play.getComponent().getClassName());
		// Study passes the whole list of 23 videos, not only the five tiles shown.
		assertEquals(23, ((List<?>) play.getSerializableExtra("videos")).size());
		// -1 is what Util.getVideoIndex gives for a playlist with no progress video.
		assertEquals(-1, play.getIntExtra("index", 0));
		assertEquals("继续学习", ((TextView) page.findViewById(R.id.content_play_study)).getText().toString());
		List<PlayChannel> history = StudyReordRestore.getInstance().getHistoryChannel();
		// Compared through PlayChannel.equals, so the copy in the history matches by plid even
		// though it is a different object.
		assertEquals(album, history.get(history.size() - 1));
		// a tile plays the list from its video
		((ViewGroup) page.findViewById(R.id.vg_content)).getChildAt(1).performClick();
		// The tiles now show episodes 21 to 23, zero-based 20 to 22. Child 1 is episode 22, so
		// playback starts at index 21.
		assertEquals(21, shadowOf(page).getNextStartedActivity().getIntExtra("index", 0));

		// the favourite toggles, and a new process reads it
		page.findViewById(R.id.content_restore_layout).performClick();
		assertTrue(texts(page, R.id.content_layout).contains("取消收藏"));
		// The favourite is stored in the background, so the test polls a freshly read store until
		// it agrees.
		Host.idleUntil(() -> Host.newProcess(Restore.class).isRestore(album));
		page.findViewById(R.id.content_restore_layout).performClick();
		assertTrue(texts(page, R.id.content_layout).contains("收藏"));
		Host.idleUntil(() -> !Host.newProcess(Restore.class).isRestore(album));

		// the switch to the channel's recommendations, kept by a recreated page
		page.findViewById(R.id.content_play_layout).performClick();
		// The recommendation view shows five titles: this album followed by four others of its
		// channel.
		Host.idleUntil(() -> texts(page, R.id.bottom_rootid).size() == 5);
		// recreate rebuilds the page from the same controller, so the switch must survive the
		// page's saved state.
		controller.recreate();
		VideoDetailActivity again = open(controller);
		assertTrue(texts(again, R.id.content_layout).contains("查看选集"));
		assertEquals(List.of("English 语法精讲", "英语口语 第1季", "英语口语 第2季", "英语口语 第3季", "英语口语 第4季"),
				texts(again, R.id.bottom_rootid));
		// a recommendation opens its own album page; its six videos give a single last label
		((ViewGroup) again.findViewById(R.id.vg_content)).getChildAt(1).performClick();
		// The recommendation's click starts another album page, and open waits for that page's
		// tiles too.
		VideoDetailActivity other = open(shadowOf(again).getNextStartedActivity());
		assertEquals("英语口语 第1季", texts(other, R.id.content_layout).get(0));
		// Six videos give one full group and a last group of one, labelled just "6" and not "6-6".
		assertEquals(List.of("1-5", "6"), texts(other, R.id.vg_content2));
		again.findViewById(R.id.content_play_layout).performClick();
		// Clicking the switch a second time goes back to the playlist and its five page buttons.
		Host.idleUntil(() -> texts(again, R.id.vg_content2).size() == 5);
		assertTrue(texts(again, R.id.content_layout).contains("收起选集"));
	}

	/** Keeps every request thread busy until the latch opens. */
	static CountDownLatch holdRequests() {
		// One latch opens every blocked task at once.
		CountDownLatch latch = new CountDownLatch(1);
		// Five tasks that wait on the latch. Requests submitted after them have to wait while
		// these hold the pool's threads.
		for (int i = 0; i < 5; i++) {
			ThreadPoolFactory.defaultInstance().execute(() -> {
				try {
					latch.await();
				} catch (InterruptedException e) {
					// Restores the interrupt flag, so a pool shutdown is not lost.
					Thread.currentThread().interrupt();
				}
			});
		}
		return latch;
	}

	@Test
	public void aPageLeftBeforeItsListsComeIsNotAnswered() {
		Intent intent = homeTile(R.id.layout_1);
		// the playlist's videos
		CountDownLatch held = holdRequests();
		// The page is built and destroyed while its video request is still waiting behind the held
		// tasks.
		Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().pause().stop().destroy();
		held.countDown();
		// Gives the late answer time to arrive. The test passes only if delivering it to a
		// destroyed page throws nothing.
		Host.settle(1000);

		// the channel's recommendations
		ActivityController<VideoDetailActivity> page = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
		open(page);
		held = holdRequests();
		page.get().findViewById(R.id.content_play_layout).performClick();
		// Runs the work the click posted, so the recommendation request is already queued when the
		// page is destroyed.
		shadowOf(Looper.getMainLooper()).idle();
		page.pause().stop().destroy();
		held.countDown();
		Host.settle(1000);
	}

	@Test
	public void withoutAnAlbumThePageCloses() {
		// Built with no intent extra, so the page has no album to show.
		VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class).setup().get();
		assertEquals("此专辑已下架", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
	}

	@Test
	public void studyHistoryKeepsTheLatestLast() {
		StudyReordRestore history = Host.newProcess(StudyReordRestore.class);
		// a and a2 share plid 901 but are separate objects, which lets assertSame tell which one
		// was kept.
		PlayChannel a = new PlayChannel(), b = new PlayChannel(), a2 = new PlayChannel();
		a.setPlid(901);
		b.setPlid(902);
		a2.setPlid(901);
		history.setHistoryChannel(a);
		history.setHistoryChannel(b);
		history.setHistoryChannel(a2);
		List<PlayChannel> list = history.getHistoryChannel();
		// Adding a2 takes a's place and moves it to the end, after b, so the latest study is
		// always last.
		assertEquals(List.of(b, a2), list.subList(list.size() - 2, list.size()));
		// getChannel returns the newest object stored for the plid, not the first one.
		assertSame(a2, history.getChannel(901));
	}

}
