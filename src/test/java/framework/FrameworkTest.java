/*
 * Tests two framework pieces under Robolectric. The first builds a small view tree and lets
 * AnnotationViewParser fill a holder's annotated fields, then checks each annotation's effect. The
 * second writes through one SerializationCache and reads back through a second instance on the
 * same directory. It checks that the stored value is the set as it was when the put was made.
 */
package framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import framework.annotation.ViewInject;
import framework.annotation.ViewInjectable;
import framework.annotation.parser.AnnotationViewParser;
import framework.cache.impl.SerializationCache;
import framework.storage.dir.DirType;
import framework.storage.dir.DirectoryManager;

import java.io.File;
import java.util.LinkedHashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stb.Session;
import stb.activity.R;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

	Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Runs before each test, so every test starts from a session set up on the test
		// application.
		Session.initSession(context);
	}

	/** A screen part whose views the parser fills. */
	static class Holder implements ViewInjectable {
		/**
		 * The tree the holder's findView searches; the test fills it in before parsing.
		 */
		View root;
		/**
		 * Counts the calls to onTimeClick, which shows the parser wired the click method by name.
		 */
		int clicks;

		/**
		 * Asks for four effects at once: find the view, set its text from a string resource, make
		 * it focusable and route its clicks to onTimeClick.
		 */
		@ViewInject(id = R.id.tv_time, clickMethod = "onTimeClick", textId = R.string.index_all, focus = true)
		TextView time;
		/**
		 * Names a click method the holder lacks. The test expects that case to leave the view
		 * without a click rather than fail the parse.
		 */
		@ViewInject(id = R.id.tv_name, visible = View.GONE, clickMethod = "noSuchMethod")
		TextView name;
		/**
		 * The root built in the test holds no view with this id, so the field must stay null.
		 */
		@ViewInject(id = R.id.tv_count)
		TextView absent;

		void onTimeClick(View v) {
			clicks++;
		}

		@Override
		public View findView(int id) {
			// Lookups by id go straight to the root, so only the two views added in the test can
			// be found.
			return root.findViewById(id);
		}

		@Override
		public View findView(String name) {
			// Lookups by name always find nothing here.
			return null;
		}
	}

	@Test
	public void viewParserBindsViewsAndTheirAnnotations() {
		Holder holder = new Holder();
		LinearLayout root = new LinearLayout(context);
		// Only two of the three annotated ids are added; tv_count is left out on purpose.
		for (int id : new int[] { R.id.tv_time, R.id.tv_name }) {
			TextView tv = new TextView(context);
			tv.setId(id);
			root.addView(tv);
		}
		holder.root = root;

		// Fills every annotated field of the holder in one call.
		new AnnotationViewParser().parse(holder);

		assertEquals("全部", holder.time.getText().toString());
		assertTrue(holder.time.isFocusable());
		// performClick runs the listener at once, so clicks moves from 0 to 1 with no looper step.
		holder.time.performClick();
		assertEquals(1, holder.clicks);
		assertEquals(View.GONE, holder.name.getVisibility());
		// a click method that resolves to nothing leaves the view without a click
		assertFalse(holder.name.performClick());
		// A missing view does not stop the parser; the field just stays null.
		assertNull(holder.absent);
	}

	@Test
	public void serializationCacheKeepsTheValueAsPutAcrossInstances() throws Exception {
		File dir = DirectoryManager.getInstance().getDir(DirType.USER);
		SerializationCache<LinkedHashSet<String>> cache = new SerializationCache<LinkedHashSet<String>>(dir);
		// A fresh key reads as null, which the polling loop below relies on to tell "not written
		// yet" apart.
		assertNull(cache.get("set"));
		LinkedHashSet<String> set = new LinkedHashSet<String>();
		set.add("a");
		cache.asyncPut("set", set);
		// the caller goes on changing its set while the put is under way
		set.add("b");

		// A second instance has no shared memory with the first, so it can only see what reached
		// the directory.
		SerializationCache<LinkedHashSet<String>> restarted = new SerializationCache<LinkedHashSet<String>>(dir);
		long end = System.currentTimeMillis() + 5000;
		// asyncPut writes in the background. The loop polls every 10 ms for up to 5 seconds, and
		// on timeout the get below fails the test.
		while (restarted.get("set") == null && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// A size of 1 means the stored value holds only "a": the "b" added after asyncPut was not
		// written.
		assertEquals(1, restarted.get("set").size());
		assertTrue(restarted.get("set").contains("a"));
	}

}
