/*
 * Checks the title's vibration switch, which must survive a relaunch through its saved preference
 * and silence Place's buzz while off. Also checks the privacy and ranking links, and the result
 * screen's score post both to a local RankingServer and with no server at all.
 */
package jp.renvilia.kingsinthecorner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

import com.sun.net.httpserver.HttpServer;

import java.net.URL;

import org.junit.Test;

import stubs.RankingServer;

public class ControlsTest extends Screen {

	void TapVib() {
		// (535, 62) is the centre of rcVib, and bTop leaves out iTopPlus because that control is
		// drawn without it.
		Tap(535, 62, true);
	}

	long Vibrated() throws InterruptedException {
		Play(5);
		Place(1, 1);
		// Placing a card calls Vibrate, so this reads 50 when the switch is on and 0 when it is
		// off.
		return shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds();
	}

	@Test
	public void vibrationFlipIsKeptAndHeardOnlyWhileOn() throws Exception {
		assertTrue(MainActivity.bVib);
		TapVib();
		assertFalse(MainActivity.bVib);
		assertEquals(0, Vibrated());
		End();
		Launch();
		assertFalse(MainActivity.bVib);
		TapVib();
		assertTrue(MainActivity.bVib);
		assertEquals(50, Vibrated());
	}

	void AssertOpened(int iUrl) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(activity.getString(iUrl), intent.getDataString());
	}

	void TapButton2() {
		Tap(SurfaceScreen.rcButton2.centerX(), SurfaceScreen.rcButton2.centerY(), false);
	}

	@Test
	public void policyAndRankingOpenTheBrowser() {
		Tap(20, 90, true);
		AssertOpened(R.string.privacy_url);
		TapButton2();
		AssertOpened(R.string.ranking_url);
	}

	@Test
	public void aPostedScoreIsOnTheRankingPage() throws Exception {
		String strUrl = activity.getString(R.string.ranking_url);
		HttpServer server = RankingServer.Start(Uri.parse(strUrl).getPort());
		try {
			Lose(70);
			TapButton2();
			// Button 2 is hidden on the result screen, so this tap is expected to post; the wait
			// is for the reply to set bPost and for the buttons to swap.
			Until(() -> SurfaceScreen.bPost && SurfaceScreen.bBtnVisible2 && !SurfaceScreen.bBtnVisible4);
			assertTrue(new String(new URL(strUrl).openStream().readAllBytes()).contains("<li>70</li>"));
			TapButton2();
			AssertOpened(R.string.ranking_url);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aPostWithNoServerLeavesTheButton() throws Exception {
		Lose(70);
		TapButton2();
		// The worker's failed connection leaves bPost false and button 4 still shown.
		Thread.sleep(1000);
		assertFalse(SurfaceScreen.bPost);
		assertTrue(SurfaceScreen.bBtnVisible4);
	}
}
