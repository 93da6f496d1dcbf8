/*
 * Checks that launch reaches the title with card images scaled from a 96x147 design size and the
 * PLAY button drawn. Also checks that pausing stops the render thread and that resume rebuilds
 * what a lost surface freed. A surface with no Canvas must be retried at frame pace, and a card
 * image must save as a PNG.
 */
package jp.renvilia.kingsinthecorner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class StartTest extends Screen {

	@Test
	public void launchReachesTheTitle() throws Exception {
		assertEquals(1, MainActivity.NOW_STAT);
		assertTrue(SurfaceScreen.bBtnVisible1 && SurfaceScreen.bBtnVisible2);
		for (int i = 0; i < 4; i++) {
			for (int j = 1; j < 14; j++) {
				// Sizes are the design size times the scale, truncated: at scale 2.25 a card is
				// 216 by 330.
				assertEquals((int) (96 * SurfaceScreen.fscXFinal), SurfaceScreen.bmpCard[i][j].getWidth());
				assertEquals((int) (147 * SurfaceScreen.fscXFinal), SurfaceScreen.bmpCard[i][j].getHeight());
			}
		}
		ButtonDrawn();
	}

	/** Frames go by until PLAY's button shows on the screen. */
	void ButtonDrawn() throws InterruptedException {
		// A screen pixel inside PLAY's drawn rectangle is compared with the same pixel of the
		// button image.
		Until(() -> bmpScreen.getPixel(SurfaceScreen.rcButton1D.left + 5, SurfaceScreen.rcButton1D.top + 5)
				== SurfaceScreen.bmpButton2.getPixel(5, 5));
	}

	@Test
	public void leavingStopsDrawingAndComingBackRebuilds() throws Exception {
		Thread thread = SurfaceScreen.thread;
		controller.pause();
		assertFalse(thread.isAlive());
		// The surface is lost here by a direct call, which frees the card bitmaps, so resume has
		// to rebuild them through Build.
		MainActivity.surf.surfaceDestroyed(SurfaceScreen.holder);
		assertNull(SurfaceScreen.bmpCard[0][1]);
		controller.resume();
		assertEquals((int) (96 * SurfaceScreen.fscXFinal), SurfaceScreen.bmpCard[0][1].getWidth());
		Hold();
		// Erasing the screen makes sure the PLAY pixel comes from a frame drawn after the resume.
		bmpScreen.eraseColor(0);
		ButtonDrawn();
	}

	@Test
	public void aSurfaceNotYetMadeIsTriedOnceAFrame() throws Exception {
		AtomicInteger iLocks = new AtomicInteger();
		// as on a device: no Canvas before the surface exists, and unlocking one never locked throws
		Hold((p, m, a) -> {
			if (m.getName().equals("unlockCanvasAndPost")) {
				throw new IllegalArgumentException();
			}
			iLocks.incrementAndGet();
			return null;
		});
		Thread.sleep(500);
		// Fewer than 30 holder calls in half a second shows the render thread waits between tries
		// rather than spinning.
		assertTrue(iLocks.get() < 30);
	}

	@Test
	public void saveImageWritesACardAsPng() throws Exception {
		Bitmap bmpCard = SurfaceScreen.bmpCard[1][12];
		String strPath = new CreatePlayingCards().Save_Image(bmpCard, "heartqueen");
		assertEquals(new File(Environment.getExternalStorageDirectory(), "PLAYINGCARDS/heartqueen.png").getAbsolutePath(), strPath);
		Bitmap bmpRead = BitmapFactory.decodeFile(strPath);
		assertEquals(bmpCard.getWidth(), bmpRead.getWidth());
		assertEquals(bmpCard.getPixel(40, 60), bmpRead.getPixel(40, 60));
		// a file where the folder should be: nothing can be written
		File dir = new File(strPath).getParentFile();
		new File(strPath).delete();
		dir.delete();
		// A plain file where the folder belongs makes the save fail, which shows in the return
		// value.
		assertTrue(dir.createNewFile());
		assertEquals("", new CreatePlayingCards().Save_Image(bmpCard, "heartqueen"));
	}
}
