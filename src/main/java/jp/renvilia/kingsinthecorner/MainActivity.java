/*
 * Plays a one-player card game on a 4x4 board. A shuffled 52-card deck is dealt to the hand one
 * card at a time, the player taps a slot to place it, and once the board is full they tap a 10, or
 * two cards totalling 10, to clear them for points. Touch handlers start each move and set
 * NOW_STAT. run(), reposted on the main looper every FRAME_TIME, finishes a step once the moving
 * card or the logo has arrived. All game state lives in static fields here and in SurfaceScreen,
 * which the render thread draws from. Start() must run after FLO has its size, because the scale
 * and offset it sets feed every coordinate conversion.
 */
package jp.renvilia.kingsinthecorner;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * Starts the app and runs the game. SurfaceScreen draws from the static fields set here, and run()
 * watches the moving cards and the logo once a frame to move NOW_STAT on.
 * NOW_STAT: 1 title, 2 place the hand card, 3 a card dealt, 4 a card placed, 5 remove, 6 cards
 * being removed, 7 the logo, 8 the result.
 */
public class MainActivity extends Activity implements Runnable {

	static FrameLayout FLO = null;
	static SurfaceScreen surf = null;
	/**
	 * Carries run()'s frame ticks on the main looper; onPause removes them.
	 */
	static Handler handler = null;
	static SharedPreferences pref = null;
	static Random rnd = new Random();

	static int NOW_STAT = 0;		//現在の状態
	/**
	 * Read by run() when an animation ends: Deal sets 2 and GameOver sets 8.
	 */
	static int NEXT_STAT = 0;		//移動後の状態
	static boolean bClear = false;	//クリア
	static boolean bVib = true;		//バイブ
	/**
	 * Index 0 is the first or only pick and index 1 the partner of a pair; both are -1 when
	 * nothing is picked, and index 1 is set only on the tap that moves to state 6.
	 */
	static int[] iSelectX = {-1, -1};	//選択した場札
	static int[] iSelectY = {-1, -1};	//選択した場札
	static int iSetX = -1, iSetY = -1;	//手札を置く場所
	static int iWait = 0;			//消すまでの待ち

	/**
	 * Design-grid rectangle of the ON/OFF image on the title, drawn without iTopPlus.
	 */
	static Rect rcVib = new Rect(485, 42, 585, 82);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		FLO = findViewById(R.id.FLO);
		surf = findViewById(R.id.surface);
		handler = new Handler(Looper.getMainLooper());
		pref = getSharedPreferences("kingsinthecorner", MODE_PRIVATE);
		SurfaceScreen.iHiScore = pref.getInt("hiscore", 0);
		bVib = pref.getBoolean("vib", true);
		try {
			SurfaceScreen.strVersion = "Ver." + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// 0 until FLO has its size, so onResume does not start drawing before Start()
		SurfaceScreen.fscXFinal = 0;
		// Posting to FLO defers Start until after layout, when getWidth and getHeight are no
		// longer 0.
		FLO.post(() -> Start());
	}

	/***** FLOのサイズ確定後 *****/
	void Start() {
		int iW = FLO.getWidth();
		int iH = FLO.getHeight();
		// The design grid is stretched to the full width and centred vertically: e.g. a 1080x1920
		// layout over a 480x800 grid gives scale 2.25 and iTopPlus (1920 − 1800) / 2 = 60.
		SurfaceScreen.fscXFinal = (float) iW / surf.iBmpSizeX;
		SurfaceScreen.iTopPlus = (int) ((iH - surf.iBmpSizeY * SurfaceScreen.fscXFinal) / 2);
		SurfaceScreen.iSurfWidth = iW;
		SurfaceScreen.iSurfHeight = iH;
		SurfaceScreen.rcSrv = new Rect(0, 0, iW, iH);
		SurfaceScreen.iSrvCenterW = iW / 2;
		SurfaceScreen.iSrvCenterH = iH / 2;
		// Until here NOW_STAT is 0, so touches match no case.
		NOW_STAT = 1;
		NEXT_STAT = 1;
		SurfaceScreen.bBtnVisible1 = true;
		SurfaceScreen.bBtnVisible2 = true;
		Build();
		Resume();
	}

	/***** 画像作成 *****/
	void Build() {
		// Card images are sized from fscXFinal, so Build must follow the scale set in Start.
		CreatePlayingCards.DrawCards(this);
		new CreatePlayingCards().CleanUp();
		surf.init();
	}

	/***** 描画と監視の開始 *****/
	void Resume() {
		surf.start();
		// Each run() reposts itself, so only one chain may exist; onPause removes it, and onResume
		// calls Resume only after onPause has cleared the thread.
		handler.post(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The thread is null only after onPause, so this restarts a paused game in the state it
		// was left in.
		if (SurfaceScreen.fscXFinal > 0 && SurfaceScreen.thread == null) {
			// surfaceDestroyed freed the bitmaps while the app was away
			if (SurfaceScreen.bmpBack == null) {
				Build();
			}
			Resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The render thread ends before surfaceDestroyed frees what it draws
		handler.removeCallbacks(this);
		// The field is cleared before the join so that onResume's null test sees the thread as
		// stopped.
		Thread thread = SurfaceScreen.thread;
		SurfaceScreen.thread = null;
		if (thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
			}
		}
	}

	/***** 1フレーム毎の監視 *****/
	public void run() {
		switch (NOW_STAT) {
		case 3:
			// 配った札が手札に着いた
			if (!SurfaceScreen.bMove[0]) {
				// bMove[0] stays true from Move until the card has arrived.
				SurfaceScreen.bVisible[0] = false;
				// After Deal's decrement iAllCardCnt indexes the card just dealt, so the first
				// deal of a game reads index 51.
				SurfaceScreen.iTefudaSym = SurfaceScreen.iAllCardSym[SurfaceScreen.iAllCardCnt];
				SurfaceScreen.iTefudaNum = SurfaceScreen.iAllCardNum[SurfaceScreen.iAllCardCnt];
				SurfaceScreen.bTefudaVisible = true;
				// A card with no legal slot loses the game; otherwise NEXT_STAT, 2 from Deal, lets
				// the player tap.
				if (SetCanSet()) {
					NOW_STAT = NEXT_STAT;
				} else {
					GameOver(false);
				}
			}
			break;
		case 4:
			// 置いた札が場に着いた
			if (!SurfaceScreen.bMove[0]) {
				SurfaceScreen.bVisible[0] = false;
				SurfaceScreen.iMainCardSym[iSetX][iSetY] = (byte) SurfaceScreen.iTefudaSym;
				SurfaceScreen.iMainCardNum[iSetX][iSetY] = (byte) SurfaceScreen.iTefudaNum;
				SurfaceScreen.bMainCardVisible[iSetX][iSetY] = true;
				AfterSet();
			}
			break;
		case 6:
			// Select zeroes iWait, so it reaches 16 on the sixteenth frame and the picked cards
			// stay shown for about 16 × FRAME_TIME.
			iWait++;
			if (iWait > 15) {
				Remove();
			}
			break;
		case 7:
			// GameOver sets iMoveStat to 0; its return to -1 means the logo has finished, and only
			// then do the result buttons show.
			if (SurfaceScreen.iMoveStat == -1) {
				NOW_STAT = NEXT_STAT;
				SurfaceScreen.bBtnVisible3 = true;
				SurfaceScreen.bBtnVisible4 = true;
			}
			break;
		}
		// The repost happens in every state, including 1, 2, 5 and 8, where only touches change
		// anything.
		handler.postDelayed(this, SurfaceScreen.FRAME_TIME);
	}

	/***** タッチ *****/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the press is handled, so a drag or a release never counts as a second tap.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return true;
		}
		// Screen pixels become grid units, with y first shifted by the letterbox offset: with
		// scale 2.25 and iTopPlus 60, a touch at (450, 510) maps to (200, 200).
		int x = (int) (event.getX() / SurfaceScreen.fscXFinal);
		int y = (int) ((event.getY() - SurfaceScreen.iTopPlus) / SurfaceScreen.fscXFinal);
		switch (NOW_STAT) {
		case 1:
			// The privacy box is built in raw screen pixels around the text baseline (ascent is
			// negative, so baseline + ascent is its top) and tested with the unconverted event
			// coordinates.
			Paint.FontMetrics metrics = SurfaceScreen.textPaintCnt.getFontMetrics();
			if (SurfaceScreen.bBtnVisible1 && SurfaceScreen.rcButton1.contains(x, y)) {
				NewGame();
			} else if (SurfaceScreen.bBtnVisible2 && SurfaceScreen.rcButton2.contains(x, y)) {
				OpenUrl(R.string.ranking_url);
			} else if (rcVib.contains(x, (int) (event.getY() / SurfaceScreen.fscXFinal))) {
				bVib = !bVib;
				pref.edit().putBoolean("vib", bVib).apply();
			} else if (new RectF(SurfaceScreen.iFixed_10, SurfaceScreen.iFixed_96 + metrics.ascent,
					SurfaceScreen.iFixed_10 + SurfaceScreen.textPaintCnt.measureText("PRIVACY POLICY"),
					SurfaceScreen.iFixed_96 + metrics.descent).contains(event.getX(), event.getY())) {
				OpenUrl(R.string.privacy_url);
			}
			break;
		case 2:
		case 5:
			// All 16 rectangles are tested; in state 2 only slots flagged by SetCanSet take the
			// hand card.
			for (int i=0; i<4; i++) {
				for (int k=0; k<4; k++) {
					if (SurfaceScreen.rcCard[i][k].contains(x, y)) {
						if (NOW_STAT == 5) {
							Select(i, k);
						} else if (SurfaceScreen.bCanSet[i][k]) {
							Place(i, k);
						}
					}
				}
			}
			break;
		case 8:
			// Button 2 is tested before button 4, so where both are visible and overlap, a tap
			// opens the ranking.
			if (SurfaceScreen.bBtnVisible3 && SurfaceScreen.rcButton3.contains(x, y)) {
				NewGame();
			} else if (SurfaceScreen.bBtnVisible2 && SurfaceScreen.rcButton2.contains(x, y)) {
				OpenUrl(R.string.ranking_url);
			} else if (SurfaceScreen.bBtnVisible4 && SurfaceScreen.rcButton4.contains(x, y)) {
				Post();
			}
			break;
		}
		return true;
	}

	/***** ゲーム開始 *****/
	void NewGame() {
		// Card n gets suit n / 13 and number n % 13 + 1; for example, n = 14 is suit 1, number 2.
		for (int n=0; n<52; n++) {
			SurfaceScreen.iAllCardSym[n] = (byte) (n / 13);
			SurfaceScreen.iAllCardNum[n] = (byte) (n % 13 + 1);
		}
		// Fisher–Yates shuffle: each position, from the end down, swaps with a random index at or
		// below it.
		for (int n=51; n>0; n--) {
			int r = rnd.nextInt(n + 1);
			byte iSym = SurfaceScreen.iAllCardSym[n];
			byte iNum = SurfaceScreen.iAllCardNum[n];
			SurfaceScreen.iAllCardSym[n] = SurfaceScreen.iAllCardSym[r];
			SurfaceScreen.iAllCardNum[n] = SurfaceScreen.iAllCardNum[r];
			SurfaceScreen.iAllCardSym[r] = iSym;
			SurfaceScreen.iAllCardNum[r] = iNum;
		}
		// Deal reads the pile rectangle at this count, then decrements it to index the top card.
		SurfaceScreen.iAllCardCnt = 52;
		for (int i=0; i<4; i++) {
			for (int k=0; k<4; k++) {
				SurfaceScreen.bMainCardVisible[i][k] = false;
				SurfaceScreen.bCanSet[i][k] = false;
				SurfaceScreen.iGetScore[i][k] = -1;
			}
		}
		SurfaceScreen.iScore = 0;
		SurfaceScreen.bPost = false;
		SurfaceScreen.bCongraVisible = false;
		SurfaceScreen.iNowMoveLogo = -1;
		SurfaceScreen.bBtnVisible1 = false;
		SurfaceScreen.bBtnVisible2 = false;
		SurfaceScreen.bBtnVisible3 = false;
		SurfaceScreen.bBtnVisible4 = false;
		bClear = false;
		Deal();
	}

	/***** 山札の一番上を手札へ *****/
	void Deal() {
		// rcYamafudaCalc is indexed by the pile height before the decrement; its grid corner times
		// the scale gives the start point on screen.
		Rect rcTop = SurfaceScreen.rcYamafudaCalc[SurfaceScreen.iAllCardCnt];
		SurfaceScreen.iAllCardCnt--;
		SurfaceScreen.bTefudaVisible = false;
		// bBack is true, so the card travels face down; its face becomes the hand card only when
		// run() sees it arrive.
		Move(rcTop.left * SurfaceScreen.fscXFinal, rcTop.top * SurfaceScreen.fscXFinal,
				SurfaceScreen.iTefudaX, SurfaceScreen.iTefudaY, true);
		NOW_STAT = 3;
		NEXT_STAT = 2;
	}

	/***** 手札を場へ *****/
	void Place(int i, int k) {
		iSetX = i;
		iSetY = k;
		// The hand card is hidden while a face-up copy flies to the slot; rcCardD includes the
		// offset, so it is taken out here to match Move's coordinates.
		SurfaceScreen.bTefudaVisible = false;
		Move(SurfaceScreen.iTefudaX, SurfaceScreen.iTefudaY,
				SurfaceScreen.rcCardD[i][k].left, SurfaceScreen.rcCardD[i][k].top - SurfaceScreen.iTopPlus, false);
		Vibrate();
		NOW_STAT = 4;
	}

	/**
	 * Moving card 0 goes from (fX, fY) to (iX, iY), screen pixels without iTopPlus, in ten frames.
	 */
	void Move(float fX, float fY, int iX, int iY, boolean bBack) {
		SurfaceScreen.fNowPosX[0] = fX;
		SurfaceScreen.fNowPosY[0] = fY;
		SurfaceScreen.iTargetX[0] = iX;
		SurfaceScreen.iTargetY[0] = iY;
		// The trip is ten equal steps: from x 100 to x 300 is 20 pixels a frame. The face is
		// copied from the hand card, which Deal's face-down trip never shows.
		SurfaceScreen.dMoveX[0] = (iX - fX) / 10;
		SurfaceScreen.dMoveY[0] = (iY - fY) / 10;
		SurfaceScreen.bMoveCardBack[0] = bBack;
		SurfaceScreen.iMoveCardSym[0] = (byte) SurfaceScreen.iTefudaSym;
		SurfaceScreen.iMoveCardNum[0] = (byte) SurfaceScreen.iTefudaNum;
		SurfaceScreen.bVisible[0] = true;
		SurfaceScreen.bMove[0] = true;
	}

	/**
	 * 13 for the corners (K), 12 for the middles of the top and bottom rows (Q), 11 for the middles
	 * of the outer columns (J), 0 for the four centre slots.
	 */
	static int SlotNum(int i, int k) {
		// i is the column and k the row: (0, 1) is on a side column only and returns 11, while (1,
		// 0) is on an end row only and returns 12.
		boolean bSideX = (i == 0 || i == 3);
		boolean bSideY = (k == 0 || k == 3);
		if (bSideX && bSideY) {
			return 13;
		}
		if (bSideY) {
			return 12;
		}
		if (bSideX) {
			return 11;
		}
		// No card is numbered 0, so a face card can never go in the centre.
		return 0;
	}

	/***** 手札を置ける場所、1つもなければfalse *****/
	boolean SetCanSet() {
		boolean bAny = false;
		for (int i=0; i<4; i++) {
			for (int k=0; k<4; k++) {
				// A slot takes the card if it is empty and the card is 1 to 10, or if it is a face
				// card that matches SlotNum: a Q fits only (1,0), (2,0), (1,3) and (2,3).
				SurfaceScreen.bCanSet[i][k] = !SurfaceScreen.bMainCardVisible[i][k]
						&& (SurfaceScreen.iTefudaNum <= 10 || SurfaceScreen.iTefudaNum == SlotNum(i, k));
				bAny |= SurfaceScreen.bCanSet[i][k];
			}
		}
		return bAny;
	}

	/***** 札が場に着いた後 *****/
	void AfterSet() {
		int iFace = 0;
		int iCnt = 0;
		for (int i=0; i<4; i++) {
			for (int k=0; k<4; k++) {
				if (SurfaceScreen.bMainCardVisible[i][k]) {
					iCnt++;
					if (SurfaceScreen.iMainCardNum[i][k] >= 11) {
						iFace++;
					}
				}
			}
		}
		// Face cards fit only the 12 edge slots, one to a slot, so twelve face cards fill every
		// edge with its own face. This is a win, checked before the full-board test.
		if (iFace == 12) {
			GameOver(true);
		} else if (iCnt < 16) {
			// Any empty slot means the next card is dealt; a full board goes to removal, or is
			// lost if there is nothing to remove.
			Deal();
		} else if (CanRemove()) {
			NOW_STAT = 5;
		} else {
			GameOver(false);
		}
	}

	/***** 10か、合計10の2枚が場にあるか *****/
	static boolean CanRemove() {
		// Indexes 1 to 13 are filled; index 0 stays empty, and the face counts are never checked.
		int[] iCnt = new int[14];	//場にある札の数字毎の枚数
		for (int i=0; i<4; i++) {
			for (int k=0; k<4; k++) {
				if (SurfaceScreen.bMainCardVisible[i][k]) {
					iCnt[SurfaceScreen.iMainCardNum[i][k]]++;
				}
			}
		}
		// A single 10 can be removed, and so can two 5s.
		if (iCnt[10] > 0 || iCnt[5] > 1) {
			return true;
		}
		// Other pairs are n and 10 − n for n from 1 to 4, e.g. a 3 with a 7.
		for (int n=1; n<5; n++) {
			if (iCnt[n] > 0 && iCnt[10 - n] > 0) {
				return true;
			}
		}
		return false;
	}

	/***** 消す札を選ぶ *****/
	void Select(int i, int k) {
		int iNum = SurfaceScreen.iMainCardNum[i][k];
		// A tap on an empty slot or a face card does nothing.
		if (!SurfaceScreen.bMainCardVisible[i][k] || iNum > 10) {
			return;
		}
		// A 10 goes alone and replaces any earlier pick. A second card counts only if a first pick
		// exists, it sits in another slot and the two total 10, so tapping the same 5 twice is no
		// pair.
		if (iNum == 10) {
			iSelectX[0] = i;
			iSelectY[0] = k;
		} else if (iSelectX[0] != -1 && (iSelectX[0] != i || iSelectY[0] != k)
				&& SurfaceScreen.iMainCardNum[iSelectX[0]][iSelectY[0]] + iNum == 10) {
			iSelectX[1] = i;
			iSelectY[1] = k;
		} else {
			// Anything else becomes the new first pick and the state stays 5: with a 3 picked,
			// tapping a 4 makes the 4 the pick.
			iSelectX[0] = i;
			iSelectY[0] = k;
			return;
		}
		iWait = 0;
		NOW_STAT = 6;
	}

	/***** 選んだ札を場から消す *****/
	void Remove() {
		// Each picked slot is cleared for 10 points, so a 10 scores 10 and a pair 20; the floating
		// "+10" starts at the card's bottom edge, and both picks return to -1.
		for (int m=0; m<2; m++) {
			int i = iSelectX[m];
			int k = iSelectY[m];
			if (i != -1) {
				SurfaceScreen.bMainCardVisible[i][k] = false;
				SurfaceScreen.iScore += 10;
				SurfaceScreen.strGetScore[i][k] = "+10";
				SurfaceScreen.iGetScorePos[i][k] = SurfaceScreen.rcCardD[i][k].bottom;
				SurfaceScreen.iGetScore[i][k] = 10;
			}
			iSelectX[m] = -1;
			iSelectY[m] = -1;
		}
		Vibrate();
		// Removal goes on while another 10 or pair remains; otherwise the board has gaps and the
		// next card is dealt.
		if (CanRemove()) {
			NOW_STAT = 5;
		} else {
			Deal();
		}
	}

	/***** 勝ち負け *****/
	void GameOver(boolean bWin) {
		bClear = bWin;
		// Only a strictly higher score replaces the best and is saved, so a tie shows no
		// congratulation.
		if (SurfaceScreen.iScore > SurfaceScreen.iHiScore) {
			SurfaceScreen.iHiScore = SurfaceScreen.iScore;
			SurfaceScreen.bCongraVisible = true;
			pref.edit().putInt("hiscore", SurfaceScreen.iHiScore).apply();
		}
		// The logo starts just off the edge it comes from: 0 up from the bottom, 1 down from the top,
		// 2 right from the left, 3 left from the right
		SurfaceScreen.iMoveLogoDir = (byte) rnd.nextInt(4);
		// The resting top-left corner centres a box iFixed_400 by iFixed_300, the same sizes used
		// to hide the logo past the left and top edges.
		SurfaceScreen.iMoveLogoX = SurfaceScreen.iSrvCenterW - SurfaceScreen.iFixed_200;
		SurfaceScreen.iMoveLogoY = SurfaceScreen.iSrvCenterH - SurfaceScreen.iFixed_150;
		switch (SurfaceScreen.iMoveLogoDir) {
		case 0:
			SurfaceScreen.iMoveLogoY = SurfaceScreen.rcSrv.bottom;
			break;
		case 1:
			SurfaceScreen.iMoveLogoY = -SurfaceScreen.iFixed_300;
			break;
		case 2:
			SurfaceScreen.iMoveLogoX = -SurfaceScreen.iFixed_400;
			break;
		case 3:
			SurfaceScreen.iMoveLogoX = SurfaceScreen.rcSrv.right;
			break;
		}
		// iMoveStat 0 starts the animation that run() waits out in state 7; iNowMoveLogo records a
		// win as 0 and a loss as 1.
		SurfaceScreen.iMoveStat = 0;
		SurfaceScreen.iMoveWait = 0;
		SurfaceScreen.iNowMoveLogo = (byte) (bWin ? 0 : 1);
		NOW_STAT = 7;
		NEXT_STAT = 8;
	}

	void Vibrate() {
		// The switch is read on each call, so a toggle on the title takes effect at once.
		if (bVib) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
		}
	}

	void OpenUrl(int iUrl) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(iUrl))));
	}

	/***** スコア送信 *****/
	void Post() {
		// The URL and the score are read on the main thread before the worker starts.
		final String strUrl = getString(R.string.ranking_url);
		final int iPostScore = SurfaceScreen.iScore;
		new Thread(() -> {
			try {
				HttpURLConnection con = (HttpURLConnection) new URL(strUrl).openConnection();
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				OutputStream out = con.getOutputStream();
				// The body is the bare decimal score, e.g. "70", in UTF-8.
				out.write(Integer.toString(iPostScore).getBytes("UTF-8"));
				out.close();
				// bPost is set only on a 200 reply; any I/O failure is swallowed and leaves bPost
				// false.
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					SurfaceScreen.bPost = true;
				}
				con.disconnect();
			} catch (IOException e) {
			}
		}).start();
	}
}
