package jp.renvilia.kingsinthecorner;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The start example: MainActivity launched under Robolectric on a 1080x1920 screen; what the screen
 * shows after a moment is saved to target/screen.png.
 * mvn -q test -Dtest=StartApp
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp extends Screen {

	@Test
	public void start() throws Exception {
		Thread.sleep(1000);
		Thread thread = SurfaceScreen.thread;
		SurfaceScreen.iSrvAlive = 1;
		thread.join();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bmpScreen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
