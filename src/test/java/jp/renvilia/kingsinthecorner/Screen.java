package jp.renvilia.kingsinthecorner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches MainActivity as Android does and plays the screen's part: a SurfaceHolder whose Canvas
 * draws on bmpScreen, so the render thread draws real frames and steps the moving cards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screen {
	ActivityController<MainActivity> controller;
	MainActivity activity;
	Bitmap bmpScreen;

	@Before
	public void Launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		shadowOf(getMainLooper()).idle();
		bmpScreen = Bitmap.createBitmap(MainActivity.FLO.getWidth(), MainActivity.FLO.getHeight(), Bitmap.Config.ARGB_8888);
		Hold();
	}

	void Hold() {
		Hold((p, m, a) -> m.getName().equals("lockCanvas") ? new Canvas(bmpScreen) : null);
	}

	/** The screen's surface, as h answers for it. */
	static void Hold(InvocationHandler h) {
		SurfaceScreen.holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] {SurfaceHolder.class}, h);
	}

	@After
	public void End() {
		controller.pause().stop().destroy();
	}

	/** Frames go by, on the render thread and on the main looper, until b holds. */
	static void Until(BooleanSupplier b) throws InterruptedException {
		for (int n = 0; n < 300 && !b.getAsBoolean(); n++) {
			Thread.sleep(SurfaceScreen.FRAME_TIME);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(SurfaceScreen.FRAME_TIME));
		}
		assertTrue(b.getAsBoolean());
	}

	/** A tap at design-grid (x, y); bTop for the title's controls, which are drawn without iTopPlus. */
	void Tap(float x, float y, boolean bTop) {
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * SurfaceScreen.fscXFinal,
				y * SurfaceScreen.fscXFinal + (bTop ? 0 : SurfaceScreen.iTopPlus), 0);
		activity.dispatchTouchEvent(e);
		shadowOf(getMainLooper()).idle();
	}

	void TapSlot(int i, int k) {
		Tap(SurfaceScreen.rcCard[i][k].centerX(), SurfaceScreen.rcCard[i][k].centerY(), false);
	}

	/** PLAY, then the deck's order from its top card (the one being dealt) down. */
	void Play(int... iNum) {
		Tap(SurfaceScreen.rcButton1.centerX(), SurfaceScreen.rcButton1.centerY(), false);
		for (int n = 0; n < iNum.length; n++) {
			SurfaceScreen.iAllCardSym[SurfaceScreen.iAllCardCnt - n] = (byte) (n % 4);
			SurfaceScreen.iAllCardNum[SurfaceScreen.iAllCardCnt - n] = (byte) iNum[n];
		}
	}

	/** PLAY, and a K dealt with every corner taken, after iScore points: the game is lost, then the result. */
	void Lose(int iScore) throws InterruptedException {
		Play(13);
		Board(0, 0, 1, 3, 0, 1, 0, 3, 1, 3, 3, 1);
		SurfaceScreen.iScore = iScore;
		Until(() -> MainActivity.NOW_STAT == 8);
	}

	/** Puts cards on the board: slots given as column, row, rank. */
	static void Board(int... iSlot) {
		for (int n = 0; n < iSlot.length; n += 3) {
			SurfaceScreen.iMainCardSym[iSlot[n]][iSlot[n + 1]] = 0;
			SurfaceScreen.iMainCardNum[iSlot[n]][iSlot[n + 1]] = (byte) iSlot[n + 2];
			SurfaceScreen.bMainCardVisible[iSlot[n]][iSlot[n + 1]] = true;
		}
	}

	/** Places the dealt card at (i, k) once it is in hand, and waits for it to land. */
	void Place(int i, int k) throws InterruptedException {
		Until(() -> MainActivity.NOW_STAT == 2);
		TapSlot(i, k);
		Until(() -> MainActivity.NOW_STAT != 4);
	}
}
