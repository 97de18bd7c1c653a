/*
 * Tests the search page's on-screen keyboard and hot words, and the paged result page, against the
 * test server. searchPage builds the page and waits for the hot-word grid to fill. find walks the
 * view tree depth first for a TextView with the exact text and, when asked, climbs to its first
 * clickable ancestor; this is how type presses keys by their labels. resultOf takes the intent the
 * search page started, builds the result activity and waits until the count is set and the latest
 * dialog has closed. shown lists the visible texts of a whole window through Host.texts.
 */
package stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stb.activity.R;
import stb.activity.SearchActivity;
import stb.activity.SearchResultActivity;
import stb.activity.VideoDetailActivity;

/** The search page's keyboard and hot words, and the result page, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class SearchTest extends ServerTest {

	/** The search page as the home screen's search button opens it, with its hot words loaded. */
	static SearchActivity searchPage() {
		SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
		GridView words = page.findViewById(R.id.vg_searchworkd);
		// The grid fills only after the server's hot words arrive.
		Host.idleUntil(() -> words.getChildCount() > 0);
		return page;
	}

	/** The view under root that shows the text, or the clickable view holding it. */
	static View find(View root, String text, boolean clickable) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			View v = root;
			while (clickable && !v.isClickable()) {
				v = (View) v.getParent();
			}
			return v;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text, clickable);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	static void type(SearchActivity page, String... keys) {
		for (String key : keys) {
			// Keys are looked up only under vg_bottom, so the same label elsewhere on the page is
			// never clicked.
			find(page.findViewById(R.id.vg_bottom), key, true).performClick();
		}
	}

	static String field(SearchActivity page) {
		return ((TextView) page.findViewById(R.id.et_search)).getText().toString();
	}

	static void dpad(Activity activity, int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** The result page that the activity started, once the server's answer shows. */
	static SearchResultActivity resultOf(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
		SearchResultActivity page = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		TextView count = page.findViewById(R.id.tv_search_count);
		Host.idleUntil(() -> count.length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
		return page;
	}

	static List<String> shown(Activity page) {
		return Host.texts(page.getWindow().getDecorView());
	}

	@Test
	public void typedKeywordShowsMatchesAndOpensAlbum() {
		SearchActivity page = searchPage();
		// JAVAX, then the delete key removes the X, the space key adds a space, and WEB plus the
		// ".COM" key give "JAVA WEB.COM". The clear key then empties the field.
		type(page, "J", "A", "V", "A", "X", "删除", "空格", "W", "E", "B", ".COM");
		assertEquals("JAVA WEB.COM", field(page));
		type(page, "清除");
		assertEquals("", field(page));
		type(page, "E", "N", "G", "L", "I", "S", "H", "搜索");

		SearchResultActivity result = resultOf(page);
		List<String> texts = shown(result);
		// The first five texts are the keyword, the count 15, and the first result's title,
		// teacher and learner line.
		assertEquals(List.of("ENGLISH", "15", "English 语法精讲", "Lily Wang", "已有5321人学习过"), texts.subList(0, 5));
		// Fifteen playlists in pages of three rows of two: the third page holds the last three.
		ViewPager pager = result.findViewById(R.id.vg_result);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		// settle lets the pager lay out the new page before its texts are read.
		Host.settle(50);
		assertTrue(shown(result).contains("英语口语 第12季"));
		pager.setCurrentItem(0);
		Host.settle(50);

		// Back on page 0, the first result's tile is laid out again and can be clicked.
		find(pager, "English 语法精讲", true).performClick();
		Intent album = shadowOf(result).getNextStartedActivity();
		VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, album).setup().get();
		assertEquals("English 语法精讲", ((TextView) detail.findViewById(R.id.content_title)).getText().toString());
		// Lets the detail page's background loading finish within the test.
		Host.settle(300);
	}

	@Test
	public void hotWordSearchesByDpad() {
		SearchActivity page = searchPage();
		GridView words = page.findViewById(R.id.vg_searchworkd);
		// The server sends eleven, most searched first; the grid shows nine.
		assertEquals(List.of("java", "english", "python", "考研", "英语", "日语", "excel", "四级", "公务员"),
				Host.texts(words));
		words.requestFocus();
		for (int i = 0; i < 3; i++) {
			dpad(page, KeyEvent.KEYCODE_DPAD_DOWN);
		}
		// The focused word shows in yellow and another word does not, which is how the dpad
		// position is checked.
		int yellow = page.getResources().getColor(R.color.yellow);
		assertEquals(yellow, ((TextView) find(words, "考研", false)).getCurrentTextColor());
		assertFalse(yellow == ((TextView) find(words, "excel", false)).getCurrentTextColor());
		dpad(page, KeyEvent.KEYCODE_DPAD_CENTER);

		List<String> texts = shown(resultOf(page));
		// The hot word is searched as typed, and 2 playlists match.
		assertEquals(List.of("考研", "2", "考研数学 高等数学"), texts.subList(0, 3));
		assertTrue(texts.contains("考研英语 阅读理解"));
	}

	@Test
	public void blankKeywordOpensEmptyResultPage() {
		SearchActivity page = searchPage();
		// Space then search sends a blank keyword; the result page shows only the count 0 and has
		// no pages.
		type(page, "空格", "搜索");
		SearchResultActivity result = resultOf(page);
		assertEquals(List.of("0"), shown(result));
		assertEquals(0, ((ViewPager) result.findViewById(R.id.vg_result)).getAdapter().getCount());
	}
}
