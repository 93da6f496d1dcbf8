/*
 * Plays scripted games through Screen's helpers, which fix the next dealt cards and preset board
 * slots. Checks dealing and placing, the slots each face card may take, and removal of tens and of
 * pairs totalling ten. Also checks losing with no legal slot or nothing to remove, and winning
 * with twelve face cards while the best score is kept across a relaunch.
 */
package jp.renvilia.kingsinthecorner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameTest extends Screen {

	@Test
	public void playDealsAndTheHandCardIsPlaced() throws Exception {
		Play(5, 2);
		// The first deal took index 51, leaving 51 cards in the pile.
		assertEquals(51, SurfaceScreen.iAllCardCnt);
		assertFalse(SurfaceScreen.bBtnVisible1 || SurfaceScreen.bBtnVisible2);
		Until(() -> MainActivity.NOW_STAT == 2);
		assertEquals(5, SurfaceScreen.iTefudaNum);
		assertTrue(SurfaceScreen.bTefudaVisible);
		Place(1, 1);
		assertTrue(SurfaceScreen.bMainCardVisible[1][1]);
		assertEquals(5, SurfaceScreen.iMainCardNum[1][1]);
		// Placing the 5 leaves the board short of 16, so AfterSet deals the 2.
		Until(() -> MainActivity.NOW_STAT == 2);
		assertEquals(2, SurfaceScreen.iTefudaNum);
		assertEquals(50, SurfaceScreen.iAllCardCnt);
		// a number card takes any empty slot, a K too
		Place(0, 0);
		assertEquals(2, SurfaceScreen.iMainCardNum[0][0]);
	}

	@Test
	public void faceCardsTakeOnlyTheirSlots() throws Exception {
		Play(13, 12, 11);
		// Each grid is indexed [column][row]: K in the four corners, Q in the middles of the top
		// and bottom rows, J in the middles of the outer columns.
		boolean[][] bK = {{true, false, false, true}, {false, false, false, false}, {false, false, false, false}, {true, false, false, true}};
		boolean[][] bQ = {{false, false, false, false}, {true, false, false, true}, {true, false, false, true}, {false, false, false, false}};
		boolean[][] bJ = {{false, true, true, false}, {false, false, false, false}, {false, false, false, false}, {false, true, true, false}};
		boolean[][][] bSlots = {bK, bQ, bJ};
		for (int n = 0; n < 3; n++) {
			Until(() -> MainActivity.NOW_STAT == 2);
			for (int i = 0; i < 4; i++) {
				assertArrayEquals(bSlots[n][i], SurfaceScreen.bCanSet[i]);
			}
			// a tap on a slot that can't take it, or on the score, does nothing
			TapSlot(1, 1);
			Tap(100, 50, false);
			assertEquals(2, MainActivity.NOW_STAT);
			assertFalse(SurfaceScreen.bMainCardVisible[1][1]);
			// The K goes to (3, 3), the Q to (2, 3) and the J to (0, 1).
			Place(n == 2 ? 0 : 3 - n, n == 2 ? 1 : 3);
		}
		assertEquals(13, SurfaceScreen.iMainCardNum[3][3]);
		assertEquals(12, SurfaceScreen.iMainCardNum[2][3]);
		assertEquals(11, SurfaceScreen.iMainCardNum[0][1]);
	}

	@Test
	public void tensAndPairsThatTotalTenAreRemoved() throws Exception {
		Play(4, 1);
		// a full board once the 4 lands: face cards, a 10, a 3 and a 7 and a 5
		Board(0, 0, 13, 3, 0, 13, 0, 3, 13, 3, 3, 13, 1, 0, 12, 2, 0, 12, 1, 3, 12, 2, 3, 12,
				0, 1, 11, 0, 2, 11, 3, 1, 11, 3, 2, 5, 1, 1, 10, 2, 1, 3, 1, 2, 7);
		// The 4 fills the sixteenth slot; with eleven face cards and a 10 on the board, AfterSet
		// moves to removal.
		Place(2, 2);
		assertEquals(5, MainActivity.NOW_STAT);
		// the 5 tapped twice is no pair
		TapSlot(3, 2);
		TapSlot(3, 2);
		assertEquals(5, MainActivity.NOW_STAT);
		// 3 and 4 don't total 10: the 4 becomes the selection, then the 7; a face card can't be taken
		TapSlot(2, 1);
		TapSlot(2, 2);
		TapSlot(1, 2);
		TapSlot(0, 0);
		assertEquals(1, MainActivity.iSelectX[0]);
		assertEquals(2, MainActivity.iSelectY[0]);
		assertEquals(-1, MainActivity.iSelectX[1]);
		// The 3 with the picked 7 totals 10, so the pair is taken after run()'s pause.
		TapSlot(2, 1);
		assertEquals(6, MainActivity.NOW_STAT);
		Until(() -> MainActivity.NOW_STAT == 5);
		assertFalse(SurfaceScreen.bMainCardVisible[1][2] || SurfaceScreen.bMainCardVisible[2][1]);
		assertTrue(SurfaceScreen.bMainCardVisible[2][2]);
		assertEquals(20, SurfaceScreen.iScore);
		assertEquals("+10", SurfaceScreen.strGetScore[2][1]);
		// the 10 alone; then nothing totals 10 and the next card is dealt
		TapSlot(1, 1);
		// A 5 and a 4 are left, with no 10 and no partner between them, so the 1 is dealt.
		Until(() -> MainActivity.NOW_STAT == 2);
		assertFalse(SurfaceScreen.bMainCardVisible[1][1]);
		assertEquals(30, SurfaceScreen.iScore);
		assertEquals(1, SurfaceScreen.iTefudaNum);
	}

	@Test
	public void aBlockedFaceCardLosesThenTryAgain() throws Exception {
		// A K with every corner taken has no slot, so the game is lost at once with a score of 0.
		Lose(0);
		assertEquals(1, SurfaceScreen.iNowMoveLogo);
		assertEquals(-1, SurfaceScreen.iMoveStat);
		assertFalse(MainActivity.bClear);
		Until(() -> SurfaceScreen.bBtnVisible3 && SurfaceScreen.bBtnVisible4 && !SurfaceScreen.bBtnVisible2);
		Tap(SurfaceScreen.rcButton3.centerX(), SurfaceScreen.rcButton3.centerY(), false);
		assertEquals(3, MainActivity.NOW_STAT);
		assertEquals(51, SurfaceScreen.iAllCardCnt);
		assertFalse(SurfaceScreen.bMainCardVisible[0][0] || SurfaceScreen.bBtnVisible3 || SurfaceScreen.bBtnVisible4);
	}

	@Test
	public void aFullBoardWithNothingToRemoveLoses() throws Exception {
		Play(1);
		Board(0, 0, 1, 1, 0, 1, 2, 0, 1, 3, 0, 1, 0, 1, 1, 1, 1, 1, 2, 1, 1, 3, 1, 1,
				0, 2, 1, 1, 2, 1, 2, 2, 1, 3, 2, 1, 0, 3, 1, 1, 3, 1, 2, 3, 1);
		// Sixteen 1s give no 10 and no pair, so the full board loses as soon as the card lands.
		Place(3, 3);
		assertEquals(7, MainActivity.NOW_STAT);
		assertEquals(1, SurfaceScreen.iNowMoveLogo);
	}

	@Test
	public void twelveFaceCardsWinAndTheHighScoreIsKept() throws Exception {
		SurfaceScreen.iHiScore = 0;
		Play(13);
		Board(3, 0, 13, 0, 3, 13, 3, 3, 13, 1, 0, 12, 2, 0, 12, 1, 3, 12, 2, 3, 12,
				0, 1, 11, 0, 2, 11, 3, 1, 11, 3, 2, 11, 1, 1, 5);
		SurfaceScreen.iScore = 40;
		// The K in the last corner makes twelve face cards: a win, and 40 beats the best of 0.
		Place(0, 0);
		assertTrue(MainActivity.bClear);
		assertEquals(0, SurfaceScreen.iNowMoveLogo);
		assertEquals(40, SurfaceScreen.iHiScore);
		assertTrue(SurfaceScreen.bCongraVisible);
		End();
		// Clearing the static before relaunching shows that onCreate reads the 40 back from
		// preferences.
		SurfaceScreen.iHiScore = 0;
		Launch();
		assertEquals(40, SurfaceScreen.iHiScore);
	}
}
