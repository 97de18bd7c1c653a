/*
 * Opens the channel list and a channel's page from the home screen's bar under Robolectric.
 * openFromHome waits until the bar holds its five entries, clicks one and builds the screen from
 * the intent that click started. loadedPager waits until the pager has an adapter and pages. The
 * tests then check page counts, hidden slots, focus moves, the colour of the chosen entry in the
 * left bar, and the screens that clicks start.
 */
package stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stb.activity.ChannelDetailActivity;
import stb.activity.ChannelListActivity;
import stb.activity.MainActivity;
import stb.activity.R;
import stb.activity.SearchActivity;
import stb.activity.VideoDetailActivity;

/** The channel list (全部) and a channel's page, opened from the home screen's bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class ChannelTest extends ServerTest {

	/** Clicks the home bar's title at the index and opens the screen it asks for. */
	static <A extends Activity> A openFromHome(int title, Class<A> cls) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout bar = main.findViewById(R.id.vg_channels);
		// The bar is filled from a request, so its five entries are awaited before one is clicked.
		Host.idleUntil(() -> bar.getChildCount() == 5);
		bar.getChildAt(title).performClick();
		return next(main, cls);
	}

	static <A extends Activity> A next(Activity from, Class<A> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails early when the click starts a different screen than the one expected.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static ViewPager loadedPager(Activity a) {
		ViewPager pager = a.findViewById(R.id.viewpager_content);
		// The adapter is set after the data loads, and the pages are added later still, so both
		// are awaited.
		Host.idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
		return pager;
	}

	/** The page the pager shows at the position. */
	static ViewGroup page(ViewPager pager, int position) {
		return (ViewGroup) pager.getChildAt(position);
	}

	static void assertHidden(ViewGroup page, int... slots) {
		for (int slot : slots) {
			// Slots are counted from 1, so slots 6 and 7 are children 5 and 6.
			assertEquals(View.INVISIBLE, page.getChildAt(slot - 1).getVisibility());
		}
	}

	@Test
	public void allChannelsShowsTopLevelChannelsAndOpensOne() {
		// The fifth bar entry, index 4, opens the full channel list.
		ChannelListActivity list = openFromHome(4, ChannelListActivity.class);
		ViewPager pager = loadedPager(list);
		// 17 channels, 5 of them top-level: one page, its last two slots hidden
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals(List.of("语言", "编程", "考试", "职场", "生活"), Host.texts(pager));
		// Five channels fill five of the page's seven slots, so slots 6 and 7 are hidden.
		assertHidden(page(pager, 0), 6, 7);

		View title = list.findViewById(R.id.vg_title);
		View first = page(pager, 0).findViewById(R.id.layout_1);
		// Down and right from the title both lead to the first tile, so the remote can leave the
		// title either way.
		assertSame(first, title.focusSearch(View.FOCUS_DOWN));
		assertSame(first, title.focusSearch(View.FOCUS_RIGHT));
		assertTrue(title.isFocused());
		first.requestFocus();
		// The title stops being focusable once focus enters the page.
		assertFalse(title.isFocusable());

		// The fifth tile is the fifth top-level channel, so its page opens.
		page(pager, 0).findViewById(R.id.layout_5).performClick();
		ChannelDetailActivity detail = next(list, ChannelDetailActivity.class);
		loadedPager(detail);
		assertEquals(List.of("生活", "搜索", "烹饪", "家常菜入门", "讲师：刘师傅", "1200人学习"),
				Host.texts(detail.getWindow().getDecorView()));
	}

	@Test
	public void channelTitleShowsSubChannelsPagesAndOpensAlbum() {
		ChannelDetailActivity detail = openFromHome(0, ChannelDetailActivity.class);
		ViewPager pager = loadedPager(detail);
		assertEquals("语言", ((TextView) detail.findViewById(R.id.tv_channelname)).getText().toString());
		LinearLayout bar = detail.findViewById(R.id.vg_leftbar);
		assertEquals(List.of("英语", "日语", "法语"), Host.texts(bar));
		assertPicked(bar, 0);

		// 英语's 13 playlists: eight on the first page, five on the second
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(List.of("English 语法精讲", "讲师：Lily Wang", "5321人学习"), Host.texts(page(pager, 0)).subList(0, 3));
		// Each tile shows three texts (title, teacher, learner count), so eight tiles give 24.
		assertEquals(24, Host.texts(page(pager, 0)).size());
		// Index 12 on the second page is the title of its fifth tile (5 tiles × 3 texts = 15),
		// which is playlist 13 of 13.
		assertEquals("英语口语 第12季", Host.texts(page(pager, 1)).get(12));
		// Five playlists in eight slots leave slots 6 to 8 hidden.
		assertHidden(page(pager, 1), 6, 7, 8);

		View arrow = detail.findViewById(R.id.img_next);
		arrow.performClick();
		assertEquals(1, pager.getCurrentItem());
		arrow.performClick();
		// On the last page the arrow does nothing, so the item stays at 1 and does not wrap to 0.
		assertEquals(1, pager.getCurrentItem());

		detail.findViewById(R.id.img_barsearch).performClick();
		assertEquals(SearchActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// The first tile opens the album page of the first playlist.
		page(pager, 0).findViewById(R.id.layout_1).performClick();
		VideoDetailActivity album = next(detail, VideoDetailActivity.class);
		assertEquals("English 语法精讲", Host.texts(album.getWindow().getDecorView()).get(0));
	}

	static void assertPicked(LinearLayout bar, int picked) {
		int yellow = bar.getResources().getColor(R.color.yellow);
		int gray = bar.getResources().getColor(R.color.textcolor_gray);
		for (int i = 0; i < bar.getChildCount(); i++) {
			// The chosen entry is yellow and each other entry is gray; the entry index in the
			// message shows which one failed.
			assertEquals("entry " + i, i == picked ? yellow : gray, ((TextView) bar.getChildAt(i)).getCurrentTextColor());
		}
	}

	@Test
	public void everySubChannelPickLoadsItsPlaylists() {
		ChannelDetailActivity detail = openFromHome(1, ChannelDetailActivity.class);
		ViewPager pager = loadedPager(detail);
		LinearLayout bar = detail.findViewById(R.id.vg_leftbar);
		assertEquals(List.of("Java", "Python", "前端"), Host.texts(bar));
		// each pick loads again, back to the first one too
		String[] first = { "Python 入门", "HTML 与 CSS 入门", "Java 基础教程" };
		int[] pick = { 1, 2, 0 };
		for (int i = 0; i < pick.length; i++) {
			bar.getChildAt(pick[i]).requestFocus();
			String want = first[i];
			// Waits for the first title of the new list, since the old pages may still show until
			// the load ends.
			Host.idleUntil(() -> pager.getChildCount() > 0 && Host.texts(page(pager, 0)).get(0).equals(want));
			assertPicked(bar, pick[i]);
		}
	}

	@Test
	public void withoutAChannelTheScreenSaysTakenDownAndCloses() {
		// Built with no channel in the intent, so the screen shows a toast and finishes.
		ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class).setup().get();
		assertEquals("频道已下架", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
	}

}
