package stb;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stb.activity.MainActivity;
import stb.activity.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class HomeTest {

	@Test
	public void mainActivityOpens() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		String time = ((TextView) activity.findViewById(R.id.tv_time)).getText().toString();
		assertTrue(time, time.matches("\\d\\d:\\d\\d"));
	}

}
