package stb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.MediaServer;

/**
 * The start: runs the app in its host, Robolectric, against the stand-in content server. It
 * launches the launcher activity as Android would, lets its requests and pictures finish, prints
 * the texts the screen shows and writes its picture to target/start.png.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		MediaServer server = MediaServer.start();
		try {
			Intent launcher = Host.launcher();
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
			Host.settle(3000);

			View screen = activity.getWindow().getDecorView();
			System.out.println("== " + cls.getName());
			for (String text : Host.texts(screen)) {
				System.out.println(text);
			}
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File picture = new File("target/start.png");
			try (FileOutputStream out = new FileOutputStream(picture)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== picture: " + picture.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

}
