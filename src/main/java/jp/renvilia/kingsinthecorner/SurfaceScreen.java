/*
 * Draws a four-by-four card board game onto a SurfaceView from a background thread at up to 30
 * frames per second. All game and layout state lives in static fields that MainActivity and this
 * view both read and write. The draw methods render that state and also step animations and some
 * flags each frame: moving cards, rising score labels, the win/lose logo, the blinking signal
 * colour and the button swap. Positions are authored in fixed design units, multiplied by
 * fscXFinal and offset vertically by iTopPlus, so fscXFinal must be set before init(), and init()
 * must run before start(), which builds the layout and launches run(). run() calls draw() each
 * frame until thread is null or iSrvAlive turns nonzero, and surfaceDestroyed() recycles the
 * bitmaps.
 */
package jp.renvilia.kingsinthecorner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Implements Runnable so start() can hand this same instance to a new Thread, and
 * SurfaceHolder.Callback so init() can register it for surface events; because the fields are
 * static, a second instance would share and overwrite the first one's state.
 */
public class SurfaceScreen extends SurfaceView implements Runnable, SurfaceHolder.Callback {

	//スレッド関連
	static Thread thread = null;
	/**
	 * FRAME_TIME is the period in whole milliseconds: 1000 / 30 = 33 after integer division, so
	 * the real rate is slightly above 30 frames per second.
	 */
	static final long FPS = 30;
	static final long FRAME_TIME = 1000 / FPS;
	static long waitTime = 0;
	/**
	 * Stop handshake with the render loop: run() resets it to 0, leaves its loop after any frame
	 * in which it is nonzero, and stores 2 once the loop has ended.
	 */
	static byte iSrvAlive = 0;
	/**
	 * Frame counter for the blink; draw() cycles it through 0..30, and both the text colour and
	 * the slot highlight in drawBoard() treat values below 15 as the first phase.
	 */
	static byte iSigCnt = 0;
	
	//GetScore
	static int baseX1, baseX2, baseX3, baseX4;		//ボタン用
	static int baseY1, baseY2, baseY3, baseY4;		//ボタン用
	static int baseCardCountX, baseCardCountY;		//カード残枚数用
	static int basePleaseSelectX, basePleaseSelectY;
	static int iScore = 0;							//スコア
	static int iHiScore = 0;						//ハイスコア
	static boolean bPost = false;					//更新中か
	static String[][] strGetScore = new String[4][4];	//獲得点数表示位置用
	/**
	 * A value of -1 marks a cell with no floating score label; drawGetScore() draws the
	 * strGetScore text of any other cell and sets the entry back to -1 when the label has risen
	 * far enough.
	 */
	static int[][] iGetScore = new int[4][4];				//獲得点数表示位置用
	/**
	 * Current baseline Y, in screen pixels, of each floating label; drawGetScore() lowers it by
	 * iFixed_5 per frame and resets it to the cell's bottom edge when the label finishes.
	 */
	static int[][] iGetScorePos = new int[4][4];				//獲得点数表示位置用
	
	//カード用
	static byte iNowMoveLogo = -1;		//表示するロゴ
	static byte[] iAllCardSym = new byte[52];	//初期状態
	static byte[] iAllCardNum = new byte[52];	//初期状態
	/**
	 * Cards left in the draw pile; drawYamafuda() turns this count into the pile's drawn thickness
	 * and prints it beside the pile.
	 */
	static byte iAllCardCnt = 0;		//山札残枚数計算
	/**
	 * Entry k is the top card's rectangle when k cards remain, for k = 0..52, in design units
	 * without iTopPlus; SetCardsRectCalc() fills it.
	 */
	static Rect[] rcYamafudaCalc = new Rect[53];	//山札
	static Rect rcYamafudaD = new Rect(0, 0, 0, 0);	//山札
	/**
	 * Indexed [column][row] as laid out by SetMainCardsRect(); symbol and number together select
	 * the face image bmpCard[symbol][number].
	 */
	static byte[][] iMainCardSym = new byte[4][4];	//場札
	static byte[][] iMainCardNum = new byte[4][4];	//場札
	static boolean[][] bMainCardVisible = new boolean[4][4];		//場札
	/**
	 * Per-cell flag; drawBoard() outlines a flagged cell with the thick yellow paint only in state
	 * 2 while the held card's number is 11 or more.
	 */
	static boolean[][] bCanSet = new boolean[4][4];		//場札：セットできる場所
	static int iRectColorNrm = Color.rgb(128, 128, 128);	//場札
	static int iRectColorCan = Color.rgb(255, 255, 0);	//場札
	/**
	 * -1 means no held card, and drawYamafuda() then draws nothing for it even when bTefudaVisible
	 * is true.
	 */
	static int iTefudaSym = -1;	//手札
	static int iTefudaNum = -1;	//手札
	static int iTefudaX, iTefudaY;	//手札

	//その他
	static int iTopPlus = 0;		//描画Y方向オフセット
	static int iMoveLogoX = 0;		//表示するロゴX pixel
	static int iMoveLogoY = 0;		//表示するロゴY pixel
	/**
	 * 0 moves the logo up, 1 down, 2 right, 3 left, both while it enters and while it leaves.
	 */
	static byte iMoveLogoDir = 0;	//表示するロゴ動作方向
	/**
	 * Frames spent resting; DrawMoveLogo() increments it but never resets it, so the code that
	 * starts a logo run has to set it back to 0 to get the full pause.
	 */
	static int iMoveWait = 0;			//表示するロゴ
	static byte iMoveStat;		//表示するロゴ状態		0:表示	1:待機	2:退場	-1:終了
	static final int iSignalColor1 = Color.rgb(206, 208, 149);
	static final int iSignalColor2 = Color.rgb(106, 48, 47);
	/**
	 * Cell rectangles in screen pixels, scaled and shifted by iTopPlus, used for all board
	 * drawing; rcCard holds the same cells in design units.
	 */
	static Rect[][] rcCardD = new Rect[4][4];
	static Rect[][] rcCard = new Rect[4][4];
	static Rect rcBoard = new Rect(0, 0, 0, 0);
	static String strVersion ="";
	//レイアウト調整値
	static int iAspect1 = 4;		//スマホ画面(X)
	static int iAspect2 = 3;		//スマホ画面(Y)
	/**
	 * Surface width in pixels; GetFontSize() measures against it, so it has to hold the real width
	 * before start() is called.
	 */
	static int iSurfWidth = -1;	//画面サイズ
	static int iSurfHeight = -1;//画面サイズ
	/**
	 * Ratio from design units to screen pixels; every iFixed_ value, every scaled bitmap size and
	 * every scaled rectangle is derived from it.
	 */
	static float fscXFinal;		//描画倍率
	static Rect rcSrc = null;
	static Rect rcDst = null;
	static Rect rcSrcfull = null;
	static Rect rcDstfull = null;
	static Rect rcSrv = null;
	/**
	 * Screen centre used by DrawMoveLogo() to compute the logo's rest position.
	 */
	static int iSrvCenterW = -1;
	static int iSrvCenterH = -1;
	
	//移動カード
	static boolean[] bMove = new boolean[11];
	/**
	 * These eleven-slot arrays describe cards in flight: bMove says a slot is still moving,
	 * bVisible that it is drawn, and fNowPos, iTarget and dMove give its position, goal and
	 * per-frame step in screen pixels.
	 */
	static boolean[] bVisible = new boolean[11];
	static byte[] iMoveCardSym = new byte[11];
	static byte[] iMoveCardNum = new byte[11];
	static boolean[] bMoveCardBack = new boolean[11];
	static byte[] iMoveCardDir = new byte[11];
	static int[] iTargetX = new int[11];
	static int[] iTargetY = new int[11];
	static float[] fNowPosX = new float[11];
	static float[] fNowPosY = new float[11];
	static int[] iMoveSpeed = new int[11];
	/**
	 * Signed step added each frame; its sign has to point from fNowPosX toward iTargetX, because
	 * drawMoveCard() only clamps once the step carries the card past the target.
	 */
	static double[] dMoveX = new double[11];
	static double[] dMoveY = new double[11];

	//ダブルバッファ用
	static SurfaceHolder holder;
	static Bitmap bmpTemp = null;
	static Bitmap bmpBack = null;
	static Bitmap bmpTitle = null;
	static Bitmap bmpIset = null;
	static Bitmap bmpButton2 = null;
	static Bitmap bmpCongra = null;
	/**
	 * Card faces indexed [symbol][number] with numbers 0..13; surfaceDestroyed() recycles
	 * whichever entries are non-null.
	 */
	static Bitmap[][] bmpCard = new Bitmap[4][14];
	static Bitmap bmpCardBack = null;
	static Bitmap bmpShadow = null;
	static Bitmap bmpKubomiK = null;
	static Bitmap bmpKubomiQ = null;
	static Bitmap bmpKubomiJ = null;
	/**
	 * Slot markers baked onto copies of bmpBackMini, so drawBoard() blits a single opaque bitmap
	 * per edge cell.
	 */
	static Bitmap bmpKubomiKcmp = null;
	static Bitmap bmpKubomiQcmp = null;
	static Bitmap bmpKubomiJcmp = null;
	static Bitmap bmpBackMini = null;
	static Bitmap bmpLogoWin = null;
	static Bitmap bmpLogoLose = null;
	static Bitmap bmpHikari = null;

	static Bitmap bmpVibON = null;
	static Bitmap bmpVibOFF = null;
	static Bitmap bmpVibcap = null;
		
	/**
	 * Digit images indexed by digit value 0..9, each scaled to 29 by 37 design units.
	 */
	static Bitmap[] bmpNum = new Bitmap[10];
	static Bitmap bmpWaku4 = null;

	
	//文字表示
	static String text1;   //PLAY
	static String text2;   //SHOW RANKING
	static String text3;   //TRY AGAIN
	static String text4;   //POST TO RANKING
	static String strPleaseSelect;

	static boolean bCongraVisible = false;

	static Rect rcMessage = new Rect();
	static String strMessage1 = "";
	static int  iMsgBaseX1 = 0, iMsgBaseY1 = 0;
	static String strMessage2 = "";
	static int  iMsgBaseX2 = 0, iMsgBaseY2 = 0;

		
	
	//メソッド関連
	static boolean bTefudaVisible = false;
	/**
	 * Shared filtered paint; init() draws every scaled bitmap with it, and drawYamafuda() also
	 * changes its colour for the pile edges.
	 */
	static Paint paint = null;
	static Paint textPaint20 = new Paint();
	static Paint textPaint30 = new Paint();
	static Paint textPaintCnt = new Paint();
	static Paint paintRect = new Paint();			//場札
	static Paint paintRectCan = new Paint();		//場札
	static Paint paintName = new Paint();
	static Paint textPaintPoint = new Paint();
	static Paint textPaintTotal = new Paint();

	//ボタン関係
	static Rect rcPleaseSelect = new Rect(0, 0, 0, 0);

	/**
	 * Each button has a design-unit rectangle (rcButtonN), a screen rectangle (rcButtonND) and a
	 * visibility flag read by drawButtons().
	 */
	static Rect rcButton1D = new Rect(0, 0, 0, 0);
	static Rect rcButton1 = new Rect(0, 0, 0, 0);
	static boolean bBtnVisible1 = false;

	static Rect rcButton2D = new Rect(0, 0, 0, 0);
	static Rect rcButton2 = new Rect(0, 0, 0, 0);

	static boolean bBtnVisible2 = false;

	static Rect rcButton3D = new Rect(0, 0, 0, 0);
	static Rect rcButton3 = new Rect(0, 0, 0, 0);
	static boolean bBtnVisible3 = false;
	
	/**
	 * Button 4 has the same rectangle as button 2; drawButtons() swaps their flags so the two take
	 * turns in one place.
	 */
	static Rect rcButton4D = new Rect(0, 0, 0, 0);
	static Rect rcButton4 = new Rect(0, 0, 0, 0);
	static boolean bBtnVisible4 = false;
	
	int iBmpSizeX = 600;
	int iBmpSizeY = 800;

	/**
	 * Each iFixed_N is (int)(N * fscXFinal), a design length N already converted to screen pixels;
	 * init() fills them, so they are 0 until then.
	 */
	static int iFixed_2, iFixed_3, iFixed_5, iFixed_10, iFixed_25, iFixed_30, iFixed_35, iFixed_42, iFixed_45, iFixed_49, iFixed_50, iFixed_64, iFixed_65;
	static int iFixed_73, iFixed_75, iFixed_80, iFixed_96, iFixed_100, iFixed_104, iFixed_105, iFixed_110, iFixed_135, iFixed_140, iFixed_147, iFixed_150;
	static int iFixed_165, iFixed_170, iFixed_195, iFixed_200, iFixed_220, iFixed_235, iFixed_240, iFixed_265, iFixed_270, iFixed_295, iFixed_300;
	static int iFixed_325, iFixed_330, iFixed_340, iFixed_355, iFixed_360, iFixed_370, iFixed_400, iFixed_410, iFixed_450, iFixed_485, iFixed_600, iFixed_650;

	/**
	 * Largest text sizes at which 5, 6, 10, 15, 20, 30 or 40 'W' characters still fit across the
	 * surface width; start() sets them.
	 */
	static float fFontSize05, fFontSize06, fFontSize10, fFontSize15, fFontSize20, fFontSize30, fFontSize40;



	/***** サーフェイスビュー生成 *****/
	public SurfaceScreen(Context context, AttributeSet attrs) {
		// Only the pixel format is set here, RGB_565 like the opaque bitmaps built in init();
		// images, paints and callbacks come later from init().
		super(context, attrs);

		//ピクセルフォーマット設定
		getHolder().setFormat(PixelFormat.RGB_565);
	}



	/***** 背景画像設定 *****/
	public void init() {
		// These locals hide the static rcSrc and rcDst; they are reused as source and destination
		// rectangles for every image below.
		Rect rcSrc = new Rect();
		Rect rcDst = new Rect();
		
		// Bitmap filtering smooths the resampling when each decoded image is stretched to its
		// scaled size.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		
		Resources res = getContext().getResources();
		
		//描画処理を固定値化
		SurfaceScreen.iFixed_2 = (int)(2.0f * fscXFinal);
		// With fscXFinal = 1.8, iFixed_96 = (int)172.8 = 172 and iFixed_147 = (int)264.6 = 264,
		// the card size used by the grid, pile and card back. A scale of 0 would make these and
		// many bitmap sizes 0, and Bitmap.createBitmap rejects a zero width or height.
		SurfaceScreen.iFixed_3 = (int)(3.0f * fscXFinal);
		SurfaceScreen.iFixed_5 = (int)(5.0f * fscXFinal);
		SurfaceScreen.iFixed_10 = (int)(10.0f * fscXFinal);
		SurfaceScreen.iFixed_25 = (int)(25.0f * fscXFinal);
		SurfaceScreen.iFixed_30 = (int)(30.0f * fscXFinal);
		
		SurfaceScreen.iFixed_35 = (int)(35.0f * fscXFinal);

		SurfaceScreen.iFixed_42 = (int)(42.0f * fscXFinal);
		SurfaceScreen.iFixed_45 = (int)(45.0f * fscXFinal);
		SurfaceScreen.iFixed_49 = (int)(49.0f * fscXFinal);
		SurfaceScreen.iFixed_50 = (int)(50.0f * fscXFinal);
		
		SurfaceScreen.iFixed_64 = (int)(64.0f * fscXFinal);
		SurfaceScreen.iFixed_65 = (int)(65.0f * fscXFinal);


		SurfaceScreen.iFixed_73 = (int)(73.0f * fscXFinal);
		SurfaceScreen.iFixed_75 = (int)(75.0f * fscXFinal);

		SurfaceScreen.iFixed_80 = (int)(80.0f * fscXFinal);
		SurfaceScreen.iFixed_96 = (int)(96.0f * fscXFinal);
		SurfaceScreen.iFixed_100 = (int)(100.0f * fscXFinal);

		SurfaceScreen.iFixed_104 = (int)(104.0f * fscXFinal);

		SurfaceScreen.iFixed_105 = (int)(105.0f * fscXFinal);

		SurfaceScreen.iFixed_110 = (int)(110.0f * fscXFinal);
		SurfaceScreen.iFixed_135 = (int)(135.0f * fscXFinal);
		SurfaceScreen.iFixed_140 = (int)(140.0f * fscXFinal);
		SurfaceScreen.iFixed_147 = (int)(147.0f * fscXFinal);

		SurfaceScreen.iFixed_150 = (int)(150.0f * fscXFinal);
		SurfaceScreen.iFixed_165 = (int)(165.0f * fscXFinal);
		SurfaceScreen.iFixed_170 = (int)(170.0f * fscXFinal);

		SurfaceScreen.iFixed_195 = (int)(195.0f * fscXFinal);
		SurfaceScreen.iFixed_200 = (int)(200.0f * fscXFinal);
		
		SurfaceScreen.iFixed_220 = (int)(220.0f * fscXFinal);

		SurfaceScreen.iFixed_235 = (int)(235.0f * fscXFinal);
		SurfaceScreen.iFixed_240 = (int)(240.0f * fscXFinal);

		SurfaceScreen.iFixed_265 = (int)(265.0f * fscXFinal);
		SurfaceScreen.iFixed_270 = (int)(270.0f * fscXFinal);

		SurfaceScreen.iFixed_295 = (int)(295.0f * fscXFinal);

		SurfaceScreen.iFixed_300 = (int)(300.0f * fscXFinal);
		SurfaceScreen.iFixed_325 = (int)(325.0f * fscXFinal);
		SurfaceScreen.iFixed_330 = (int)(330.0f * fscXFinal);

		SurfaceScreen.iFixed_340 = (int)(340.0f * fscXFinal);
		SurfaceScreen.iFixed_355 = (int)(355.0f * fscXFinal);
		SurfaceScreen.iFixed_360 = (int)(360.0f * fscXFinal);
		SurfaceScreen.iFixed_370 = (int)(370.0f * fscXFinal);

		SurfaceScreen.iFixed_400 = (int)(400.0f * fscXFinal);
		SurfaceScreen.iFixed_410 = (int)(410.0f * fscXFinal);
		SurfaceScreen.iFixed_450 = (int)(450.0f * fscXFinal);
		SurfaceScreen.iFixed_485 = (int)(485.0f * fscXFinal);

		SurfaceScreen.iFixed_600 = (int)(600.0f * fscXFinal);
		SurfaceScreen.iFixed_650 = (int)(650.0f * fscXFinal);

		//場札
		paintRect.setStyle(Paint.Style.STROKE);
		// Stroke widths are scaled so the outlines keep a design thickness of 3 units (normal) or
		// 5 units (placeable).
		paintRect.setStrokeWidth(iFixed_3);
		paintRect.setColor(iRectColorNrm);

		//場札
		paintRectCan.setStyle(Paint.Style.STROKE);
		paintRectCan.setStrokeWidth(iFixed_5);
		paintRectCan.setColor(iRectColorCan);
		
		//background
		bmpTemp = BitmapFactory.decodeResource(res, R.drawable.back);
		// The background is stretched to the current size of MainActivity.FLO rather than scaled
		// by fscXFinal, so that view must already be laid out with a nonzero size.
		bmpBack = Bitmap.createBitmap(
				MainActivity.FLO.getWidth(),
				MainActivity.FLO.getHeight(),
				Bitmap.Config.RGB_565);
		rcSrc.left = 0;
		rcSrc.top = 0;
		rcSrc.right = bmpTemp.getWidth();
		rcSrc.bottom = bmpTemp.getHeight();
		rcDst.left = 0;
		rcDst.top = 0;
		rcDst.right = bmpBack.getWidth();
		rcDst.bottom = bmpBack.getHeight();
		(new Canvas(bmpBack)).drawBitmap(bmpTemp, rcSrc, rcDst, paint);

		//bgminimap
		bmpTemp = BitmapFactory.decodeResource(res, R.drawable.backmini);
		// The remaining images are resized by fscXFinal from their decoded size: the source
		// rectangle is the whole decoded bitmap and the destination the whole new one.
		bmpBackMini = Bitmap.createBitmap(
				(int)((bmpTemp.getWidth()) * fscXFinal),
				(int)((bmpTemp.getHeight()) * fscXFinal),
				Bitmap.Config.RGB_565);
		rcSrc.left = 0;
		rcSrc.top = 0;
		rcSrc.right = bmpTemp.getWidth();
		rcSrc.bottom = bmpTemp.getHeight();
		rcDst.left = 0;
		rcDst.top = 0;
		rcDst.right = bmpBackMini.getWidth();
		rcDst.bottom = bmpBackMini.getHeight();
		(new Canvas(bmpBackMini)).drawBitmap(bmpTemp, rcSrc, rcDst, paint);

		//title
		bmpTemp = BitmapFactory.decodeResource(res, R.drawable.title);
		// Images drawn over other content are created as ARGB_8888 to keep their transparency; the
		// opaque ones such as the background use RGB_565.
		bmpTitle = Bitmap.createBitmap(
				(int)((bmpTemp.getWidth()) * fscXFinal),
				(int)((bmpTemp.getHeight()) * fscXFinal),
				Bitmap.Config.ARGB_8888);
		rcSrc.left = 0;
		rcSrc.top = 0;
		rcSrc.right = bmpTemp.getWidth();
		rcSrc.bottom = bmpTemp.getHeight();
		rcDst.left = 0;
		rcDst.top = 0;
		rcDst.right = bmpTitle.getWidth();
		rcDst.bottom = bmpTitle.getHeight();
		(new Canvas(bmpTitle)).drawBitmap(bmpTemp, rcSrc, rcDst, paint);

		//iset
		bmpTemp = BitmapFactory.decodeResource(res, R.drawable.iset);
		bmpIset = Bitmap.createBitmap(
				(int)((bmpTemp.getWidth()) * fscXFinal),
				(int)((bmpTemp.getHeight()) * fscXFinal),
				Bitmap.Config.ARGB_8888);
		rcSrc.left = 0;
		rcSrc.top = 0;
		rcSrc.right = bmpTemp.getWidth();
		rcSrc.bottom = bmpTemp.getHeight();
		rcDst.left = 0;
		rcDst.top = 0;
		rcDst.right = bmpIset.getWidth();
		rcDst.bottom = bmpIset.getHeight();
		(new Canvas(bmpIset)).drawBitmap(bmpTemp, rcSrc, rcDst, paint);
		
		//button2
		bmpTemp = BitmapFactory.decodeResource(res, R.drawable.button2);
		bmpButton2 = Bitmap.createBitmap(
				(int)((bmpTemp.getWidth()) * fscXFinal),
				(int)((bmpTemp.getHeight()) * fscXFinal),
				Bitmap.Config.ARGB_8888);
		rcSrc.left = 0;
		rcSrc.top = 0;
		rcSrc.right = bmpTemp.getWidth();
		rcSrc.bottom = bmpTemp.getHeight();
		rcDst.left = 0;
		rcDst.top = 0;
		rcDst.right = bmpButton2.getWidth();
		rcDst.bottom = bmpButton2.getHeight();
		(new Canvas(bmpButton2)).drawBitmap(bmpTemp, rcSrc, rcDst, paint);

		//カード裏
		bmpTemp = BitmapFactory.decodeResource(res, R.drawable.cardback);
		// The card back is sized to iFixed_96 by iFixed_147 whatever the resource's size, so it
		// matches the cell rectangles exactly.
		bmpCardBack = Bitmap.createBitmap(
				iFixed_96,
				iFixed_147,
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmpCardBack);
		// Clears the new bitmap before the image is stretched onto it.
		canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
		rcSrc.left = 0;
		rcSrc.top = 0;
		rcSrc.right = bmpTemp.getWidth();
		rcSrc.bottom = bmpTemp.getHeight();
		rcDst.left = 0;
		rcDst.top = 0;
		rcDst.right = bmpCardBack.getWidth();
		rcDst.bottom = bmpCardBack.getHeight();
		canvas.drawBitmap(bmpTemp, rcSrc, rcDst, paint);

		//影
		bmpTemp = BitmapFactory.decodeResource(res, R.drawable.shadow);
		bmpShadow = Bitmap.createBitmap(
				(int)((bmpTemp.getWidth()) * fscXFinal),
				(int)((bmpTemp.getHeight()) * fscXFinal),
				Bitmap.Config.RGB_565);
		rcSrc.left = 0;
		rcSrc.top = 0;
		rcSrc.right = bmpTemp.getWidth();
		rcSrc.bottom = bmpTemp.getHeight();
		rcDst.left = 0;
		rcDst.top = 0;
		rcDst.right = bmpShadow.getWidth();
		rcDst.bottom = bmpShadow.getHeight();
		(new Canvas(bmpShadow)).drawBitmap(bmpTemp, rcSrc, rcDst, paint);
		
		//K
		bmpTemp = BitmapFactory.decodeResource(res, R.drawable.kubomik);
		bmpKubomiK = Bitmap.createBitmap(
				(int)((bmpTemp.getWidth()) * fscXFinal),
				(int)((bmpTemp.getHeight()) * fscXFinal),
				Bitmap.Config.ARGB_8888);
		rcSrc.left = 0;
		rcSrc.top = 0;
		rcSrc.right = bmpTemp.getWidth();
		rcSrc.bottom = bmpTemp.getHeight();
		rcDst.left = 0;
		rcDst.top = 0;
		rcDst.right = bmpKubomiK.getWidth();
		rcDst.bottom = bmpKubomiK.getHeight();
		(new Canvas(bmpKubomiK)).drawBitmap(bmpTemp, rcSrc, rcDst, paint);

		//Q
		bmpTemp = BitmapFactory.decodeResource(res, R.drawable.kubomiq);
		bmpKubomiQ = Bitmap.createBitmap(
				(int)((bmpTemp.getWidth()) * fscXFinal),
				(int)((bmpTemp.getHeight()) * fscXFinal),
				Bitmap.Config.ARGB_8888);
		rcSrc.left = 0;
		rcSrc.top = 0;
		rcSrc.right = bmpTemp.getWidth();
		rcSrc.bottom = bmpTemp.getHeight();
		rcDst.left = 0;
		rcDst.top = 0;
		rcDst.right = bmpKubomiQ.getWidth();
		rcDst.bottom = bmpKubomiQ.getHeight();
		(new Canvas(bmpKubomiQ)).drawBitmap(bmpTemp, rcSrc, rcDst, paint);

		//J
		bmpTemp = BitmapFactory.decodeResource(res, R.drawable.kubomij);
		bmpKubomiJ = Bitmap.createBitmap(
				(int)((bmpTemp.getWidth()) * fscXFinal),
				(int)((bmpTemp.getHeight()) * fscXFinal),
				Bitmap.Config.ARGB_8888);
		rcSrc.left = 0;
		rcSrc.top = 0;
		rcSrc.right = bmpTemp.getWidth();
		rcSrc.bottom = bmpTemp.getHeight();
		rcDst.left = 0;
		rcDst.top = 0;
		rcDst.right = bmpKubomiJ.getWidth();
		rcDst.bottom = bmpKubomiJ.getHeight();
		(new Canvas(bmpKubomiJ)).drawBitmap(bmpTemp, rcSrc, rcDst, paint);

		//k
		bmpKubomiKcmp = bmpBackMini.copy(Bitmap.Config.RGB_565, true);
		// The copy above is mutable, which a Canvas requires, and the K marker, already scaled, is
		// then drawn onto it at the origin with no further scaling; the Q and J versions below
		// repeat this.
		rcSrc.left = 0;
		rcSrc.top = 0;
		rcSrc.right = bmpTemp.getWidth();
		rcSrc.bottom = bmpTemp.getHeight();
		rcDst.left = 0;
		rcDst.top = 0;
		rcDst.right = bmpKubomiKcmp.getWidth();
		rcDst.bottom = bmpKubomiKcmp.getHeight();
		(new Canvas(bmpKubomiKcmp)).drawBitmap(bmpKubomiK, 0, 0, paint);

		//q
		bmpKubomiQcmp = bmpBackMini.copy(Bitmap.Config.RGB_565, true);
		rcSrc.left = 0;
		rcSrc.top = 0;
		rcSrc.right = bmpTemp.getWidth();
		rcSrc.bottom = bmpTemp.getHeight();
		rcDst.left = 0;
		rcDst.top = 0;
		rcDst.right = bmpKubomiQcmp.getWidth();
		rcDst.bottom = bmpKubomiQcmp.getHeight();
		(new Canvas(bmpKubomiQcmp)).drawBitmap(bmpKubomiQ, 0, 0, paint);
		
		//j
		bmpKubomiJcmp = bmpBackMini.copy(Bitmap.Config.RGB_565, true);
		rcSrc.left = 0;
		rcSrc.top = 0;
		rcSrc.right = bmpTemp.getWidth();
		rcSrc.bottom = bmpTemp.getHeight();
		rcDst.left = 0;
		rcDst.top = 0;
		rcDst.right = bmpKubomiJcmp.getWidth();
		rcDst.bottom = bmpKubomiJcmp.getHeight();
		(new Canvas(bmpKubomiJcmp)).drawBitmap(bmpKubomiJ, 0, 0, paint);

		//hikari
		bmpTemp = BitmapFactory.decodeResource(res, R.drawable.hikari);
		bmpHikari = Bitmap.createBitmap(
				(int)((bmpTemp.getWidth()) * fscXFinal),
				(int)((bmpTemp.getHeight()) * fscXFinal),
				Bitmap.Config.ARGB_8888);
		rcSrc.left = 0;
		rcSrc.top = 0;
		rcSrc.right = bmpTemp.getWidth();
		rcSrc.bottom = bmpTemp.getHeight();
		rcDst.left = 0;
		rcDst.top = 0;
		rcDst.right = bmpHikari.getWidth();
		rcDst.bottom = bmpHikari.getHeight();
		(new Canvas(bmpHikari)).drawBitmap(bmpTemp, rcSrc, rcDst, paint);

		//WIN
		bmpTemp = BitmapFactory.decodeResource(res, R.drawable.logowin);
		bmpLogoWin = Bitmap.createBitmap(
				(int)((bmpTemp.getWidth()) * fscXFinal),
				(int)((bmpTemp.getHeight()) * fscXFinal),
				Bitmap.Config.ARGB_8888);
		rcSrc.left = 0;
		rcSrc.top = 0;
		rcSrc.right = bmpTemp.getWidth();
		rcSrc.bottom = bmpTemp.getHeight();
		rcDst.left = 0;
		rcDst.top = 0;
		rcDst.right = bmpLogoWin.getWidth();
		rcDst.bottom = bmpLogoWin.getHeight();
		(new Canvas(bmpLogoWin)).drawBitmap(bmpTemp, rcSrc, rcDst, paint);

		//LOSE
		bmpTemp = BitmapFactory.decodeResource(res, R.drawable.logolose);
		bmpLogoLose = Bitmap.createBitmap(
				(int)((bmpTemp.getWidth()) * fscXFinal),
				(int)((bmpTemp.getHeight()) * fscXFinal),
				Bitmap.Config.ARGB_8888);
		rcSrc.left = 0;
		rcSrc.top = 0;
		rcSrc.right = bmpTemp.getWidth();
		rcSrc.bottom = bmpTemp.getHeight();
		rcDst.left = 0;
		rcDst.top = 0;
		rcDst.right = bmpLogoLose.getWidth();
		rcDst.bottom = bmpLogoLose.getHeight();
		(new Canvas(bmpLogoLose)).drawBitmap(bmpTemp, rcSrc, rcDst, paint);

		
		//枠
		bmpTemp = BitmapFactory.decodeResource(res, R.drawable.waku4);
		bmpWaku4 = Bitmap.createBitmap(
				(int)((bmpTemp.getWidth()) * fscXFinal),
				(int)((bmpTemp.getHeight()) * fscXFinal),
				Bitmap.Config.ARGB_8888);
		rcSrc.left = 0;
		rcSrc.top = 0;
		rcSrc.right = bmpTemp.getWidth();
		rcSrc.bottom = bmpTemp.getHeight();
		rcDst.left = 0;
		rcDst.top = 0;
		rcDst.right = bmpWaku4.getWidth();
		rcDst.bottom = bmpWaku4.getHeight();
		(new Canvas(bmpWaku4)).drawBitmap(bmpTemp, rcSrc, rcDst, paint);
		
		//Congratulation
		bmpTemp = BitmapFactory.decodeResource(res, R.drawable.congra);
		bmpCongra = Bitmap.createBitmap(
				(int)((bmpTemp.getWidth()) * fscXFinal),
				(int)((bmpTemp.getHeight()) * fscXFinal),
				Bitmap.Config.ARGB_8888);
		rcSrc.left = 0;
		rcSrc.top = 0;
		rcSrc.right = bmpTemp.getWidth();
		rcSrc.bottom = bmpTemp.getHeight();
		rcDst.left = 0;
		rcDst.top = 0;
		rcDst.right = bmpCongra.getWidth();
		rcDst.bottom = bmpCongra.getHeight();
		(new Canvas(bmpCongra)).drawBitmap(bmpTemp, rcSrc, rcDst, paint);

		
		//バイブON
		bmpTemp = BitmapFactory.decodeResource(res, R.drawable.von);
		bmpVibON = Bitmap.createBitmap(
				(int)((bmpTemp.getWidth()) * fscXFinal),
				(int)((bmpTemp.getHeight()) * fscXFinal),
				Bitmap.Config.ARGB_8888);
		rcSrc.left = 0;
		rcSrc.top = 0;
		rcSrc.right = bmpTemp.getWidth();
		rcSrc.bottom = bmpTemp.getHeight();
		rcDst.left = 0;
		rcDst.top = 0;
		rcDst.right = bmpVibON.getWidth();
		rcDst.bottom = bmpVibON.getHeight();
		(new Canvas(bmpVibON)).drawBitmap(bmpTemp, rcSrc, rcDst, paint);
		
		//バイブOFF
		bmpTemp = BitmapFactory.decodeResource(res, R.drawable.voff);
		bmpVibOFF = Bitmap.createBitmap(
				(int)((bmpTemp.getWidth()) * fscXFinal),
				(int)((bmpTemp.getHeight()) * fscXFinal),
				Bitmap.Config.ARGB_8888);
		rcSrc.left = 0;
		rcSrc.top = 0;
		rcSrc.right = bmpTemp.getWidth();
		rcSrc.bottom = bmpTemp.getHeight();
		rcDst.left = 0;
		rcDst.top = 0;
		rcDst.right = bmpVibOFF.getWidth();
		rcDst.bottom = bmpVibOFF.getHeight();
		(new Canvas(bmpVibOFF)).drawBitmap(bmpTemp, rcSrc, rcDst, paint);
		
		//バイブcap
		bmpTemp = BitmapFactory.decodeResource(res, R.drawable.vibcap);
		bmpVibcap = Bitmap.createBitmap(
				(int)((bmpTemp.getWidth()) * fscXFinal),
				(int)((bmpTemp.getHeight()) * fscXFinal),
				Bitmap.Config.ARGB_8888);
		rcSrc.left = 0;
		rcSrc.top = 0;
		rcSrc.right = bmpTemp.getWidth();
		rcSrc.bottom = bmpTemp.getHeight();
		rcDst.left = 0;
		rcDst.top = 0;
		rcDst.right = bmpVibcap.getWidth();
		rcDst.bottom = bmpVibcap.getHeight();
		(new Canvas(bmpVibcap)).drawBitmap(bmpTemp, rcSrc, rcDst, paint);
		
		
		//数字
		for (int i=0; i<10; i++) {
			// Chooses the resource for digit i; every case assigns bmpTemp, so the code after the
			// switch always scales a freshly decoded digit.
			switch(i) {
			case 0:						bmpTemp = BitmapFactory.decodeResource(res, R.drawable.n0);			break;
			case 1:						bmpTemp = BitmapFactory.decodeResource(res, R.drawable.n1);			break;
			case 2:						bmpTemp = BitmapFactory.decodeResource(res, R.drawable.n2);			break;
			case 3:						bmpTemp = BitmapFactory.decodeResource(res, R.drawable.n3);			break;
			case 4:						bmpTemp = BitmapFactory.decodeResource(res, R.drawable.n4);			break;
			case 5:						bmpTemp = BitmapFactory.decodeResource(res, R.drawable.n5);			break;
			case 6:						bmpTemp = BitmapFactory.decodeResource(res, R.drawable.n6);			break;
			case 7:						bmpTemp = BitmapFactory.decodeResource(res, R.drawable.n7);			break;
			case 8:						bmpTemp = BitmapFactory.decodeResource(res, R.drawable.n8);			break;
			case 9:						bmpTemp = BitmapFactory.decodeResource(res, R.drawable.n9);			break;
			}
			// Digits get a fixed 29 by 37 design size instead of their decoded size, which lets
			// drawScore() place them on a fixed 30-unit pitch.
			bmpNum[i] = Bitmap.createBitmap(
					(int) (29 * fscXFinal),
					(int) (37 * fscXFinal),
					Bitmap.Config.ARGB_8888);
			rcSrc.left = 0;
			rcSrc.top = 0;
			rcSrc.right = bmpTemp.getWidth();
			rcSrc.bottom = bmpTemp.getHeight();
			rcDst.left = 0;
			rcDst.top = 0;
			rcDst.right = bmpNum[i].getWidth();
			rcDst.bottom = bmpNum[i].getHeight();
			(new Canvas(bmpNum[i])).drawBitmap(bmpTemp, rcSrc, rcDst, paint);
		}

		
		//surfaceholder取得
		holder = getHolder();
		//コールバック設定
		//（surfaceCreated(), surfaceChanged(), surfaceDestroyed()を有効にする）
		holder.addCallback(this);
		//イベント監視開始
		setFocusable(true);
		requestFocus();
	}

	
	
	/***** スレッド開始 *****/
	public void start() {
		// Font sizes come first because SetButtonValue() sets paint sizes from them; all three
		// layout calls below read iFixed_ values, so init() must have run already.
		fFontSize05 = GetFontSize(5);
		fFontSize06 = GetFontSize(6);
		fFontSize10 = GetFontSize(10);
		fFontSize15 = GetFontSize(15);
		fFontSize20 = GetFontSize(20);
		fFontSize30 = GetFontSize(30);
		fFontSize40 = GetFontSize(40);
		SetMainCardsRect();
		SetCardsRectCalc();
		SetButtonValue();
		// The thread field is set before start(), so run()'s loop condition already sees it
		// non-null on its first check.
		thread = new Thread(this);
		thread.start();
	}

	
	/****
	 * スレッド
	 */
	public void run() {
		long startTime = 0;
		waitTime = 0;

		startTime = System.currentTimeMillis();
		
		// Clears any stop request left over from an earlier loop, which would otherwise end the
		// new loop after a single frame.
		iSrvAlive = 0;
		// Any exception in a frame, including an interrupted sleep, is caught below and the loop
		// moves on to the next frame; it ends only when thread is null or iSrvAlive is nonzero.
		while (thread != null) {
			try {
				//描画
				startTime = System.currentTimeMillis();
				draw();
				//フレーム時間－経過時間＝待ち時間
				waitTime = FRAME_TIME - (System.currentTimeMillis() - startTime);
				// If draw() took 12 ms, waitTime = 33 - 12 = 21 ms of sleep; a frame slower than
				// 33 ms gives zero or less, and the next frame starts at once.
				if (waitTime > 0) {
					//スリープ
					Thread.sleep(waitTime);
				}
				// Checked after the sleep, so a stop request that arrives during a frame still
				// lets that frame finish drawing.
				if (iSrvAlive != 0) {
					break;
				}
			} catch (Exception e) {
				
			}
		}
		// Marks that the loop has exited and this thread no longer calls draw().
		iSrvAlive = 2;
	}



	/***** 描画イベント *****/
	public static void draw() {

		//signal light sync
		iSigCnt++;
		// Counts 0..30 and wraps, a 31-frame cycle of about one second at 33 ms per frame: 15
		// frames in iSignalColor1, then 16 in iSignalColor2.
		if (iSigCnt > 30) { iSigCnt = 0; }
		if (iSigCnt < 15) {
			textPaint20.setColor(iSignalColor1);
			textPaint30.setColor(iSignalColor1);
		} else {
			textPaint20.setColor(iSignalColor2);
			textPaint30.setColor(iSignalColor2);
		}


		Canvas c = null;  // Canvasクラスを宣言
		try {
			// lockCanvas() can return null, for example while no surface exists; the frame is
			// skipped, but iSigCnt has already advanced.
			c = holder.lockCanvas(); // Canvasをロックしてインスタンス作成
			if (c == null) {
				// ロック失敗時
				return;
			}

			//背景描画
			c.drawBitmap(bmpBack, 0, 0, null);
			// State 1 shows the title screen; every other state draws the board, the pile, the
			// scores and the floating labels instead.
			if (MainActivity.NOW_STAT==1) {
				drawTitle(c);
			}

			if (MainActivity.NOW_STAT!=1) {
				drawBoard(c);
				drawMainCard(c);
				drawYamafuda(c);
				drawScore(c);
				drawGetScore(c);
			}
			
			// Later calls paint over earlier ones, so moving cards cover the board, buttons cover
			// cards, and the win/lose logo ends up on top of everything.
			drawMessage(c);
			drawMoveCard(c);
			drawButtons(c);
			
			DrawMoveLogo(c);
			
		} finally {
			if (c != null) {
				// Only a canvas that was actually locked is unlocked and posted, and the finally
				// block posts it even if one of the draw calls threw.
				holder.unlockCanvasAndPost(c); // ロック解除
			}
		}
	}


	/***** メッセージ描画 *****/
	public static void drawMessage(Canvas c) {
		// The placement hint shows only in state 2 and the pairing hint only in state 5; both use
		// the blinking textPaint30 and the centred positions from SetButtonValue().
		if (MainActivity.NOW_STAT==2) {
			c.drawText(strMessage1, iMsgBaseX1, iMsgBaseY1, textPaint30);
		}
		if (MainActivity.NOW_STAT==5) {
			c.drawText(strMessage2, iMsgBaseX2, iMsgBaseY2, textPaint30);
		}
	}
	
	
	/***** 獲得スコアの数字表示 *****/
	public static void drawGetScore(Canvas c) {
		for (int i=0; i<4; i++) {
			for (int k=0; k<4; k++) {
				if (iGetScore[i][k]!=-1) {
					//get score
					c.drawText(strGetScore[i][k], rcCardD[i][k].left, (iGetScorePos[i][k]), textPaintPoint);
					// Labels rise iFixed_5 per frame; starting at the cell's bottom, a label must
					// pass top - iFixed_147, about 294 design units higher, which takes roughly 59
					// frames or two seconds.
					iGetScorePos[i][k] = iGetScorePos[i][k] - iFixed_5;
					if (iGetScorePos[i][k] < rcCardD[i][k].top - iFixed_147) {
						// Putting the position back at the bottom edge readies the cell for its
						// next label.
						iGetScore[i][k] = -1;
						iGetScorePos[i][k] = rcCardD[i][k].bottom;
					}
				}
			}
		}
	}
	
	
	/***** スコア表示 *****/
	public static void drawScore(Canvas c) {
		//get/high score value
		int iNum10000 = 0;
		int iNum1000 = 0;
		int iNum100 = 0;
		int iNum10 = 0;
		int iNum1 = 0;

		c.drawText("SCORE", iFixed_30, iFixed_45 + iTopPlus, paintName);
		c.drawBitmap(bmpWaku4, iFixed_30, iFixed_50 + iTopPlus, null);

		// Digits are taken from the top down: for 1234 the ten-thousands slot is skipped, 1, 2 and
		// 3 go to x = 75, 105 and 135 units, and 4 goes to 165, so the ones digit stays on the
		// right and no leading zeros appear.
		int iDrawNum = iScore;
		if (iDrawNum>9999) {
			iNum10000 = iDrawNum / 10000;
			c.drawBitmap(bmpNum[iNum10000], iFixed_45, iFixed_65 + iTopPlus, null);
		}
		if (iDrawNum>999) {
			iNum1000 = (iDrawNum - (iNum10000*10000)) / 1000;
			c.drawBitmap(bmpNum[iNum1000], iFixed_75, iFixed_65 + iTopPlus, null);
		}
		if (iDrawNum>99) {
			iNum100 = (iDrawNum - (iNum10000*10000) - (iNum1000*1000)) / 100;
			c.drawBitmap(bmpNum[iNum100], iFixed_105, iFixed_65 + iTopPlus, null);
		}
		if (iDrawNum>9) {
			iNum10 = (iDrawNum - (iNum10000*10000) - (iNum1000*1000) - (iNum100*100)) / 10;
			c.drawBitmap(bmpNum[iNum10], iFixed_135, iFixed_65 + iTopPlus, null);
		}
		// The ones digit is drawn even when the value is 0, so the box always shows at least one
		// digit.
		iNum1 = iDrawNum - (iNum10000*10000) - (iNum1000*1000) - (iNum100*100) - (iNum10*10);
		c.drawBitmap(bmpNum[iNum1], iFixed_165, iFixed_65 + iTopPlus, null);

		c.drawText("HI-SCORE", iFixed_220, iFixed_45 + iTopPlus, paintName);

		c.drawBitmap(bmpWaku4, iFixed_220, iFixed_50 + iTopPlus, null);

		// These must be cleared first; otherwise, for a high score below 10000, the score's stale
		// higher digits would still be subtracted in the lines below.
		iNum10000 = 0;
		iNum1000 = 0;
		iNum100 = 0;
		iNum10 = 0;
		iNum1 = 0;
		
		iDrawNum = iHiScore;
		if (iDrawNum>9999) {
			iNum10000 = iDrawNum / 10000;
			c.drawBitmap(bmpNum[iNum10000], iFixed_235, iFixed_65 + iTopPlus, null);
		}
		if (iDrawNum>999) {
			iNum1000 = (iDrawNum - (iNum10000*10000)) / 1000;
			c.drawBitmap(bmpNum[iNum1000], iFixed_265, iFixed_65 + iTopPlus, null);
		}
		if (iDrawNum>99) {
			iNum100 = (iDrawNum - (iNum10000*10000) - (iNum1000*1000)) / 100;
			c.drawBitmap(bmpNum[iNum100], iFixed_295, iFixed_65 + iTopPlus, null);
		}
		if (iDrawNum>9) {
			iNum10 = (iDrawNum - (iNum10000*10000) - (iNum1000*1000) - (iNum100*100)) / 10;
			c.drawBitmap(bmpNum[iNum10], iFixed_325, iFixed_65 + iTopPlus, null);
		}
		iNum1 = iDrawNum - (iNum10000*10000) - (iNum1000*1000) - (iNum100*100) - (iNum10*10);
		c.drawBitmap(bmpNum[iNum1], iFixed_355, iFixed_65 + iTopPlus, null);
		
	}


	/***** ロゴ表示 *****/
	public static void DrawMoveLogo(Canvas c) {
		// -1 means no logo is active; once a run finishes, iMoveStat stays -1 and the logo keeps
		// being drawn at its exit position until iNowMoveLogo is set back to -1.
		if (iNowMoveLogo == -1) {
			return;
		}
		// The logo moves iFixed_80, that is 80 design units, per frame both on its way in and on
		// its way out.
		int iValue = iFixed_80;
		byte iWaitValue = 25;
		// State 0 slides toward the rest point and snaps onto it once it overshoots, state 1
		// waits, state 2 keeps moving in the same direction until past an edge, and -1 leaves the
		// position unchanged.
		switch (iMoveStat) {
		case 0:
			switch(iMoveLogoDir) {
			case 0:
				iMoveLogoY -= iValue;
				// Rest Y is iSrvCenterH - iFixed_300 + iFixed_195, about 105 design units above
				// the centre; for sideways entries the rest X is iFixed_200 left of the centre.
				if (iMoveLogoY < (iSrvCenterH - iFixed_300 + iFixed_195)) {
					iMoveLogoY = iSrvCenterH - iFixed_300 + iFixed_195;
					iMoveStat = 1;
				}
				break;
			case 1:
				iMoveLogoY += iValue;
				if (iMoveLogoY > (iSrvCenterH - iFixed_300 + iFixed_195)) {
					iMoveLogoY = iSrvCenterH - iFixed_300 + iFixed_195;
					iMoveStat = 1;
				}
				break;
			case 2:
				iMoveLogoX += iValue;
				if (iMoveLogoX > (iSrvCenterW - iFixed_200)) {
					iMoveLogoX = iSrvCenterW - iFixed_200;
					iMoveStat = 1;
				}
				break;
			case 3:
				iMoveLogoX -= iValue;
				if (iMoveLogoX < (iSrvCenterW - iFixed_200)) {
					iMoveLogoX = iSrvCenterW - iFixed_200;
					iMoveStat = 1;
				}
				break;
			}
			break;
		case 1:
			iMoveWait++;
			// With iMoveWait starting at 0, the logo rests for 26 frames, a little under a second,
			// before it leaves.
			if (iMoveWait > iWaitValue) {
				iMoveStat = 2;
			}
			break;
		case 2:
			switch(iMoveLogoDir) {
			case 0:
				iMoveLogoY -= iValue;
				if (iMoveLogoY < (0 - iFixed_600)) {
					iMoveStat = -1;
				}
				break;
			case 1:
				iMoveLogoY += iValue;
				if (iMoveLogoY > rcSrv.bottom) {
					iMoveStat = -1;
				}
				break;
			case 2:
				iMoveLogoX += iValue;
				if (iMoveLogoX > rcSrv.right) {
					iMoveStat = -1;
				}
				break;
			case 3:
				iMoveLogoX -= iValue;
				if (iMoveLogoX < (0 - iFixed_400)) {
					iMoveStat = -1;
				}
				break;
			}
			break;
		}

		// 0 draws the win logo and 1 the lose logo; any other value draws nothing, although the
		// motion above still runs.
		switch(iNowMoveLogo) {
		case 0:
			c.drawBitmap(bmpLogoWin, iMoveLogoX, iMoveLogoY, null);
			break;
		case 1:
			c.drawBitmap(bmpLogoLose, iMoveLogoX, iMoveLogoY, null);
			break;
		default:
			
			break;
		}
	}




	/***** カード移動描画 *****/
	public static void drawMoveCard(Canvas c) {
		// Each frame moves every slot still flagged as moving by one step and draws the visible
		// ones; a slot that is visible but not moving stays where it is.
		for (int i=0; i<11; i++) {
			if (bMove[i] || bVisible[i]) {
				if (bMove[i]) {
					// The clamp depends on the side the card starts from: starting from a larger
					// coordinate it stops once it drops below the target, from a smaller one once
					// it rises above it, so the final step lands exactly on the target.
					if (fNowPosX[i] > iTargetX[i]) {
						fNowPosX[i] += dMoveX[i];
						if (fNowPosX[i] < iTargetX[i]) {
							fNowPosX[i] = iTargetX[i];
						}
					} else {
						if (fNowPosX[i] < iTargetX[i]) {
							fNowPosX[i] += dMoveX[i];
							if (fNowPosX[i] > iTargetX[i]) {
								fNowPosX[i] = iTargetX[i];
							}
						}
					}
					if (fNowPosY[i] > iTargetY[i]) {
						fNowPosY[i] += dMoveY[i];
						if (fNowPosY[i] < iTargetY[i]) {
							fNowPosY[i] = iTargetY[i];
						}
					} else {
						if (fNowPosY[i] < iTargetY[i]) {
							fNowPosY[i] += dMoveY[i];
							if (fNowPosY[i] > iTargetY[i]) {
								fNowPosY[i] = iTargetY[i];
							}
						}
					}
				}
				if (bVisible[i]) {
					if (bMoveCardBack[i]) {
						// Face-down slots show the card back; face-up slots index bmpCard by the
						// slot's symbol and number.
						c.drawBitmap(bmpCardBack, fNowPosX[i], fNowPosY[i] + iTopPlus, null);
					} else {
						c.drawBitmap(bmpCard[iMoveCardSym[i]][iMoveCardNum[i]], fNowPosX[i], fNowPosY[i] + iTopPlus, null);
					}
				}
				if ((int)fNowPosX[i] == iTargetX[i] && (int)fNowPosY[i] == iTargetY[i]) {
					bMove[i] = false;
				}
			}
		}
	}
	
	
	/***** 場札ベース描画 *****/
	public static void drawBoard(Canvas c) {
		// Indexes are [column][row]: K markers go in the four corners, Q in the middle of the top
		// and bottom rows, J in the middle of the left and right columns, and the plain mini
		// background fills the inner two by two.
		c.drawBitmap(bmpKubomiKcmp, rcCardD[0][0].left, rcCardD[0][0].top, null);
		c.drawBitmap(bmpKubomiKcmp, rcCardD[3][0].left, rcCardD[3][0].top, null);
		c.drawBitmap(bmpKubomiKcmp, rcCardD[0][3].left, rcCardD[0][3].top, null);
		c.drawBitmap(bmpKubomiKcmp, rcCardD[3][3].left, rcCardD[3][3].top, null);

		c.drawBitmap(bmpKubomiQcmp, rcCardD[1][0].left, rcCardD[1][0].top, null);
		c.drawBitmap(bmpKubomiQcmp, rcCardD[2][0].left, rcCardD[2][0].top, null);
		c.drawBitmap(bmpKubomiQcmp, rcCardD[1][3].left, rcCardD[1][3].top, null);
		c.drawBitmap(bmpKubomiQcmp, rcCardD[2][3].left, rcCardD[2][3].top, null);
		
		c.drawBitmap(bmpKubomiJcmp, rcCardD[0][1].left, rcCardD[0][1].top, null);
		c.drawBitmap(bmpKubomiJcmp, rcCardD[0][2].left, rcCardD[0][2].top, null);
		c.drawBitmap(bmpKubomiJcmp, rcCardD[3][1].left, rcCardD[3][1].top, null);
		c.drawBitmap(bmpKubomiJcmp, rcCardD[3][2].left, rcCardD[3][2].top, null);

		c.drawBitmap(bmpBackMini, rcCardD[1][1].left, rcCardD[1][1].top, null);
		c.drawBitmap(bmpBackMini, rcCardD[2][1].left, rcCardD[2][1].top, null);
		c.drawBitmap(bmpBackMini, rcCardD[1][2].left, rcCardD[1][2].top, null);
		c.drawBitmap(bmpBackMini, rcCardD[2][2].left, rcCardD[2][2].top, null);
		
		for (int i=0; i<4; i++) {
			for (int k=0; k<4; k++) {
				// The yellow outline blinks with iSigCnt and appears only in state 2, for
				// placeable cells, while the held card is 11 or higher; every other cell gets the
				// grey outline.
				if (bCanSet[i][k] && iSigCnt < 15 && iTefudaNum >= 11 && MainActivity.NOW_STAT == 2) {
					c.drawRect(rcCardD[i][k], paintRectCan);
				} else {
					c.drawRect(rcCardD[i][k], paintRect);
				}
			}
		}
		c.drawRect(rcBoard, paintRect);
	}
	
	
	
	/***** 場札描画 *****/
	public static void drawMainCard(Canvas c) {
		for (int i=0; i<4; i++) {
			for (int k=0; k<4; k++) {
				if (bMainCardVisible[i][k]) {
					// In states 5 and 6, a cell that matches either entry of MainActivity.iSelectX
					// and iSelectY is drawn face-down instead of face-up.
					if (MainActivity.NOW_STAT == 5 || MainActivity.NOW_STAT == 6) {
						boolean bBack = false;
						for (int m=0; m<2; m++) {
							if (i==MainActivity.iSelectX[m] && k==MainActivity.iSelectY[m]) {
								c.drawBitmap(bmpCardBack, rcCardD[i][k].left, rcCardD[i][k].top, null);
								bBack = true;
								break;
							}
						}
						if (bBack==false) {
							c.drawBitmap(bmpCard[iMainCardSym[i][k]][iMainCardNum[i][k]], rcCardD[i][k].left, rcCardD[i][k].top, null);
						}
					} else {
						c.drawBitmap(bmpCard[iMainCardSym[i][k]][iMainCardNum[i][k]], rcCardD[i][k].left, rcCardD[i][k].top, null);
					}
					// Once the game is cleared, cells holding 11 or higher also get the glow
					// image, offset 49 units left and 73 units up from the card's corner.
					if (MainActivity.bClear && iMainCardNum[i][k]>=11) {
						c.drawBitmap(bmpHikari, (rcCardD[i][k].left) - (iFixed_49), (rcCardD[i][k].top) - (iFixed_73), null);
					}
				}
			}
		}

	}
	
	
	/***** 山札・手札描画 *****/
	public static void drawYamafuda(Canvas c) {
		boolean bYama = true;
		int x = iFixed_450;
		int y = iFixed_150;
		// The pile gets one layer per two cards plus one: 7 cards give 7/2 + 1 = 4 layers, three
		// grey edges and then the card back, each 2 units right and 2 up from the layer below;
		// with 0 cards only the count is drawn.
		byte iLoopMax = 0;
		
		//山札ぺらぺら描画
		if (iAllCardCnt>0) {
			iLoopMax = (byte)(iAllCardCnt/2 + 1);
		}
		for (int i=0; i<iLoopMax; i++) {
			rcYamafudaD.left = x;
			rcYamafudaD.top = y + iTopPlus;
			rcYamafudaD.right = x + iFixed_96;
			rcYamafudaD.bottom = y + iFixed_147 + iTopPlus;
			// Only the last layer, the highest and furthest right, shows the card back;
			// SetCardsRectCalc() computes this same position in design units.
			if (i == iLoopMax - 1) {
				//一番上はカード裏画像
				c.drawBitmap(bmpCardBack, x, y + iTopPlus, null);
			} else {
				// Edge layers alternate light grey and grey, starting with light grey at the
				// bottom.
				if (bYama) {
					paint.setColor(Color.LTGRAY);
					bYama = false;
				} else {
					paint.setColor(Color.GRAY);
					bYama = true;
				}
				c.drawRect(rcYamafudaD, paint);
			}
			x += iFixed_2;
			y -= iFixed_2;
		}
		c.drawText(Integer.toString(iAllCardCnt), baseCardCountX, baseCardCountY + iTopPlus, textPaintCnt);

		//手札描画
		if (bTefudaVisible) {
			// The held card is drawn only when bTefudaVisible is set and a symbol is present;
			// iTefudaX and iTefudaY come from SetCardsRectCalc().
			if (iTefudaSym != -1) {
				c.drawBitmap(bmpCard[iTefudaSym][iTefudaNum], iTefudaX, iTefudaY + iTopPlus, null);
			}
		}
	}

	
	/***** ボタン描画 *****/
	public static void drawButtons(Canvas c) {
		//add_button
		if (bBtnVisible1) {
			c.drawBitmap(bmpButton2, rcButton1D.left, rcButton1D.top, null);
			c.drawText(text1, baseX1, baseY1, textPaint20);
		}
		if (bBtnVisible2) {
			// Buttons 2 and 4 share a rectangle: when NEXT_STAT is 8 and no post is under way,
			// 'SHOW RANKING' hands over to 'POST TO RANKING'. Because the flag for button 4 is set
			// before it is tested below, both buttons are drawn in this frame, with button 4 on
			// top.
			if (MainActivity.NEXT_STAT==8 && bPost==false) {
				//ボタンタイミング調整
				bBtnVisible2 = false;
				bBtnVisible4 = true;
			}
			c.drawBitmap(bmpButton2, rcButton2D.left, rcButton2D.top, null);
			c.drawText(text2, baseX2, baseY2, textPaint20);
		}
		if (bBtnVisible3) {
			c.drawBitmap(bmpButton2, rcButton3D.left, rcButton3D.top, null);
			c.drawText(text3, baseX3, baseY3, textPaint20);
		}
		if (bBtnVisible4) {
			// The reverse swap: while bPost is true, button 4 hides and button 2 reappears from
			// the next frame on, since button 2's check has already passed in this call.
			if (MainActivity.NEXT_STAT==8 && bPost==true) {
				//ボタンタイミング調整
				bBtnVisible2 = true;
				bBtnVisible4 = false;
			}
			c.drawBitmap(bmpButton2, rcButton4D.left, rcButton4D.top, null);
			c.drawText(text4, baseX4, baseY4, textPaint30);
		}

		// Drawn after the buttons, so the congratulation image covers any button beneath it.
		if (bCongraVisible) {
			c.drawBitmap(bmpCongra, (iFixed_100), (iFixed_200) + iTopPlus, null);
		}
	}

	
	/***** タイトル描画 *****/
	public static void drawTitle(Canvas c) {
		// The title and bmpIset move with iTopPlus, while the version text, the policy text and
		// the vibration icons are placed from the top edge without it.
		c.drawBitmap(bmpTitle, 0, iFixed_50 + iTopPlus, null);

		c.drawBitmap(bmpIset, iFixed_270, (iFixed_400) + iTopPlus, null);
		
		c.drawText(strVersion, iFixed_10, iFixed_50, textPaintCnt);
		c.drawText("PRIVACY POLICY", iFixed_10, iFixed_96, textPaintCnt);

		
		c.drawBitmap(bmpVibcap, iFixed_485, iFixed_10, null);

		if (MainActivity.bVib) {
			c.drawBitmap(bmpVibON, iFixed_485, iFixed_42, null);
		} else {
			c.drawBitmap(bmpVibOFF, iFixed_485, iFixed_42, null);
		}
		
	}

	
	/**
	 * Sets up the text paints and lays out the four buttons and the hint area: each rectangle is
	 * given in design units, scaled by fscXFinal with iTopPlus added, and its text is centred
	 * inside. It needs fFontSize20 and fFontSize30 from start() and iTopPlus already set.
	 */
	public void SetButtonValue() {
		//ボタン値設定
		textPaint20.setTypeface(Typeface.SANS_SERIF);
		textPaint30.setTypeface(Typeface.SANS_SERIF);
		paintName.setTypeface(Typeface.SANS_SERIF);
		textPaintPoint.setTypeface(Typeface.SANS_SERIF);

		// Only the shadow offsets follow fscXFinal; the blur radius stays at a fixed 1.5 or 3
		// pixels.
		textPaint20.setShadowLayer(1.5f, 1.5f * fscXFinal, 1.5f * fscXFinal, Color.BLACK);
		textPaint30.setShadowLayer(1.5f, 1.5f * fscXFinal, 1.5f * fscXFinal, Color.BLACK);
		paintName.setShadowLayer(1.5f, 1.5f * fscXFinal, 1.5f * fscXFinal, Color.BLACK);
		textPaintPoint.setShadowLayer(3.0f, 3.0f * fscXFinal, 3.0f * fscXFinal, Color.WHITE);

		textPaint20.setTextSize(fFontSize20);
		textPaint20.setAntiAlias(true);
		textPaint30.setTextSize(fFontSize30);
		textPaint30.setAntiAlias(true);

		textPaintTotal.setTextSize(fFontSize10);
		textPaintTotal.setAntiAlias(true);
		textPaintTotal.setColor(Color.YELLOW);
		
		paintName.setColor(Color.WHITE);
		paintName.setTextSize(fFontSize30);
		paintName.setAntiAlias(true);

		textPaintPoint.setColor(Color.CYAN);
		textPaintPoint.setTextSize(fFontSize20);
		textPaintPoint.setAntiAlias(true);
		
		// The metrics are read after the sizes are set, because ascent and descent depend on the
		// text size.
		Paint.FontMetrics metrics20 = textPaint20.getFontMetrics();
		Paint.FontMetrics metrics30 = textPaint30.getFontMetrics();

		// In design units, button 3 (424..500) overlaps button 1 (454..530), and buttons 2 and 4
		// are identical.
		rcButton1.left			= 150;
		rcButton1.top      		= 454;
		rcButton1.right    		= 450;
		rcButton1.bottom   		= 530;
		rcButton1D.left			= (int)(rcButton1.left * fscXFinal);
		rcButton1D.top      	= (int)(rcButton1.top * fscXFinal) + iTopPlus;
		rcButton1D.right    	= (int)(rcButton1.right * fscXFinal);
		rcButton1D.bottom   	= (int)(rcButton1.bottom * fscXFinal) + iTopPlus;

		rcButton2.left			= 150;
		rcButton2.top      		= 579;
		rcButton2.right    		= 450;
		rcButton2.bottom   		= 655;
		rcButton2D.left			= (int)(rcButton2.left * fscXFinal);
		rcButton2D.top      	= (int)(rcButton2.top * fscXFinal) + iTopPlus;
		rcButton2D.right    	= (int)(rcButton2.right * fscXFinal);
		rcButton2D.bottom   	= (int)(rcButton2.bottom * fscXFinal) + iTopPlus;

		rcButton3.left			= 150;
		rcButton3.top      		= 424;
		rcButton3.right    		= 450;
		rcButton3.bottom   		= 500;
		rcButton3D.left			= (int)(rcButton3.left * fscXFinal);
		rcButton3D.top      	= (int)(rcButton3.top * fscXFinal) + iTopPlus;
		rcButton3D.right    	= (int)(rcButton3.right * fscXFinal);
		rcButton3D.bottom   	= (int)(rcButton3.bottom * fscXFinal) + iTopPlus;

		rcButton4.left			= 150;
		rcButton4.top      		= 579;
		rcButton4.right    		= 450;
		rcButton4.bottom   		= 655;
		rcButton4D.left			= (int)(rcButton4.left * fscXFinal);
		rcButton4D.top      	= (int)(rcButton4.top * fscXFinal) + iTopPlus;
		rcButton4D.right    	= (int)(rcButton4.right * fscXFinal);
		rcButton4D.bottom   	= (int)(rcButton4.bottom * fscXFinal) + iTopPlus;
		
		float textWidth;

		text1 = "PLAY";
		textWidth = textPaint20.measureText(text1);
		// Centres text in the rectangle: with fscXFinal = 1.8, button 1 spans 270..810, so a
		// 200-pixel label starts at 270 + 270 - 100 = 440. Ascent is negative, so subtracting
		// (ascent + descent) / 2 puts the middle of the ascent-to-descent box on the rectangle's
		// midline.
		baseX1 = (int)(rcButton1D.left + (rcButton1D.right - rcButton1D.left) / 2 - textWidth / 2);
		baseY1 = (int)(rcButton1D.top + (rcButton1D.bottom - rcButton1D.top) / 2 - (metrics20.ascent + metrics20.descent) / 2);
		text2 = "SHOW RANKING";
		textWidth = textPaint20.measureText(text2);
		baseX2 = (int)(rcButton2D.left + (rcButton2D.right - rcButton2D.left) / 2 - textWidth / 2);
		baseY2 = (int)(rcButton2D.top + (rcButton2D.bottom - rcButton2D.top) / 2 - (metrics20.ascent + metrics20.descent) / 2);
		text3 = "TRY AGAIN";
		textWidth = textPaint20.measureText(text3);
		baseX3 = (int)(rcButton3D.left + (rcButton3D.right - rcButton3D.left) / 2 - textWidth / 2);
		baseY3 = (int)(rcButton3D.top + (rcButton3D.bottom - rcButton3D.top) / 2 - (metrics20.ascent + metrics20.descent) / 2);
		text4 = "POST TO RANKING";
		// 'POST TO RANKING' is measured and centred with the larger textPaint30, the same paint
		// drawButtons() draws it with.
		textWidth = textPaint30.measureText(text4);
		baseX4 = (int)(rcButton4D.left + (rcButton4D.right - rcButton4D.left) / 2 - textWidth / 2);
		baseY4 = (int)(rcButton4D.top + (rcButton4D.bottom - rcButton4D.top) / 2 - (metrics30.ascent + metrics30.descent) / 2);

		textPaintCnt.setTextSize(fFontSize20);
		textPaintCnt.setColor(Color.rgb(228, 192, 223));
		textPaintCnt.setAntiAlias(true);

		rcMessage.left = iFixed_30;
		// The hint area spans 30..430 by 725..775 design units; both hints are centred in it the
		// same way as the button labels.
		rcMessage.top = (int)(725 * fscXFinal) + iTopPlus;
		rcMessage.right = (int)(430 * fscXFinal);
		rcMessage.bottom = (int)(775 * fscXFinal) + iTopPlus;
		strMessage1 = "Tap a slot to place a card.";
		textWidth = textPaint30.measureText(strMessage1);
		iMsgBaseX1 = (int)(rcMessage.left + (rcMessage.right - rcMessage.left) / 2 - textWidth / 2);
		iMsgBaseY1 = (int)(rcMessage.top + (rcMessage.bottom - rcMessage.top) / 2 - (metrics30.ascent + metrics30.descent) / 2);
		strMessage2 = "Tap 10's or pairs that total 10.";
		textWidth = textPaint30.measureText(strMessage2);
		iMsgBaseX2 = (int)(rcMessage.left + (rcMessage.right - rcMessage.left) / 2 - textWidth / 2);
		iMsgBaseY2 = (int)(rcMessage.top + (rcMessage.bottom - rcMessage.top) / 2 - (metrics30.ascent + metrics30.descent) / 2);
		
	}
	
	
	/***** フォントサイズ算出 *****/
	public float GetFontSize(int iCount) {
	    //画面に入るフォントに設定
	    //例：15文字で画面にぴったり合うフォントサイズ探す
	    String strCheck = "";
	    // Builds a string of iCount 'W's and grows the text size by 1, starting from 1, until the
	    // string is wider than iSurfWidth, then returns one less; if 20 W's first overflow at size
	    // 55, it returns 54. It needs iCount above 0 and iSurfWidth set to the surface width.
	    for (int i=0; i<iCount; i++) {
	    	strCheck = strCheck + "W";
	    }
	    Paint p = new Paint();
	    p.setTextAlign(Paint.Align.CENTER);
		p.setTypeface(Typeface.SANS_SERIF);
		p.setShadowLayer(1.5f, 1.5f * fscXFinal, 1.5f * fscXFinal, Color.BLACK);
	    float fTS = 1;
	    while (true) {
	        p.setTextSize(fTS);
	        float fWidth = p.measureText(strCheck);
	        if(fWidth > iSurfWidth) break;
	        fTS++;
	    }
	    //見つけたフォントの1つ前が画面内に入っているので戻す
	    return fTS-1;
	}
	


	/**
	 * Both callbacks are empty; the render thread is started from start(), not when the surface is
	 * created or changed.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		
	}


	/**
	 * Builds the 4 by 4 grid in design units: column i starts at x = 30 + 100i and row k at y =
	 * 130 + 150k, each card 96 by 147, leaving gaps of 4 and 3 units. Cell [3][3] is therefore
	 * 330..426 by 580..727.
	 */
	public void SetMainCardsRect() {
		//main rect
		int x = 30;
		int y = 130;
		int w = 100;
		int h = 150;
		for (int i=0; i<4; i++) {
			y = 130;
			for (int k=0; k<4; k++) {
				rcCard[i][k] = new Rect();
				rcCard[i][k].left = x;
				rcCard[i][k].top = y;
				rcCard[i][k].right = x + 96;
				rcCard[i][k].bottom = y + 147;
				y += h;
			}
			x += w;
		}
		for (int i=0; i<4; i++) {
			for (int k=0; k<4; k++) {
				rcCardD[i][k] = new Rect();
				rcCardD[i][k].left = (int)(rcCard[i][k].left * fscXFinal);
				rcCardD[i][k].top = (int)(rcCard[i][k].top * fscXFinal) + iTopPlus;
				// Width and height come from iFixed_96 and iFixed_147 instead of scaling right and
				// bottom, so every screen cell has exactly the card back's size despite
				// truncation.
				rcCardD[i][k].right = rcCardD[i][k].left + iFixed_96;
				rcCardD[i][k].bottom = rcCardD[i][k].top + iFixed_147;
			}
		}
		// Frames the grid with a 5-unit margin on every side; drawBoard() outlines it with the
		// grey paint.
		rcBoard.left = rcCardD[0][0].left - iFixed_5;
		rcBoard.top = rcCardD[0][0].top - iFixed_5;
		rcBoard.right = rcCardD[3][3].right + iFixed_5;
		rcBoard.bottom = rcCardD[3][3].bottom + iFixed_5;

	}


	/**
	 * Precomputes the pile's top-card rectangle for each count 0..52 with the same offset
	 * drawYamafuda() uses, then divides by fscXFinal to return to design units, so the values
	 * carry the truncation of that round trip.
	 */
	public void SetCardsRectCalc() {
		//山札
		for (byte k=0; k<53; k++) {
			// For 7 cards the offset is 7/2 = 3 steps; with fscXFinal = 1.8, x = 810 + 3 * 3 = 819
			// screen pixels, which maps back to 455 design units, and y = 270 - 9 = 261, which
			// maps back to 145.
			byte iLoopMax = (byte) (k / 2);
			int x = iFixed_450 + iFixed_2 * iLoopMax;
			int y = iFixed_150 - iFixed_2 * iLoopMax;
			rcYamafudaCalc[k] = new Rect();
			rcYamafudaCalc[k].left = (int) (x / fscXFinal);
			rcYamafudaCalc[k].top = (int) (y / fscXFinal);
			rcYamafudaCalc[k].right = rcYamafudaCalc[k].left + 96;
			rcYamafudaCalc[k].bottom = rcYamafudaCalc[k].top + 147;
		}

		// The count text sits 480 design units across and 340 down; drawYamafuda() adds iTopPlus
		// to the Y.
		baseCardCountX = (int) (480 * fscXFinal);
		baseCardCountY = iFixed_340;

		// Held-card position in screen pixels, without iTopPlus, which drawYamafuda() adds when
		// drawing.
		iTefudaX = iFixed_450;
		iTefudaY = (int) (580 * fscXFinal);
	}


	/**
	 * Recycles each loaded bitmap and sets its field to null, so later code finds empty references
	 * rather than recycled bitmaps.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// カード
		for (int i=0; i<4; i++) {
			for (int k=0; k<14; k++) {
				if (bmpCard[i][k] != null) {
					bmpCard[i][k].recycle();
					bmpCard[i][k] = null;
				}
			}
		}
		for (int i=0; i<10; i++) {
			if (bmpNum[i] != null) {
				bmpNum[i].recycle();
				bmpNum[i] = null;
			}
		}

		if (bmpKubomiK != null) {
			bmpKubomiK.recycle();
			bmpKubomiK = null;
		}
		if (bmpKubomiQ != null) {
			bmpKubomiQ.recycle();
			bmpKubomiQ = null;
		}
		if (bmpKubomiJ != null) {
			bmpKubomiJ.recycle();
			bmpKubomiJ = null;
		}
		if (bmpKubomiKcmp != null) {
			bmpKubomiKcmp.recycle();
			bmpKubomiKcmp = null;
		}
		if (bmpKubomiQcmp != null) {
			bmpKubomiQcmp.recycle();
			bmpKubomiQcmp = null;
		}
		if (bmpKubomiJcmp != null) {
			bmpKubomiJcmp.recycle();
			bmpKubomiJcmp = null;
		}
		
		// bmpTemp still holds the last image decoded in init(), the digit 9 resource, so it is
		// recycled here too.
		if (bmpTemp != null) {
			bmpTemp.recycle();
			bmpTemp = null;
		}
		if (bmpLogoWin != null) {
			bmpLogoWin.recycle();
			bmpLogoWin = null;
		}
		if (bmpLogoLose != null) {
			bmpLogoLose.recycle();
			bmpLogoLose = null;
		}
		if (bmpHikari != null) {
			bmpHikari.recycle();
			bmpHikari = null;
		}
		if (bmpTitle != null) {
			bmpTitle.recycle();
			bmpTitle = null;
		}
		if (bmpIset != null) {
			bmpIset.recycle();
			bmpIset = null;
		}
		if (bmpButton2 != null) {
			bmpButton2.recycle();
			bmpButton2 = null;
		}
		
		if (bmpShadow != null) {
			bmpShadow.recycle();
			bmpShadow = null;
		}		
		if (bmpCardBack != null) {
			bmpCardBack.recycle();
			bmpCardBack = null;
		}		
		if (bmpWaku4 != null) {
			bmpWaku4.recycle();
			bmpWaku4 = null;
		}
		if (bmpCongra != null) {
			bmpCongra.recycle();
			bmpCongra = null;
		}
		if (bmpBack != null) {
			bmpBack.recycle();
			bmpBack = null;
		}
		if (bmpBackMini != null) {
			bmpBackMini.recycle();
			bmpBackMini = null;
		}

		if (bmpVibON != null) {
			bmpVibON.recycle();
			bmpVibON = null;
		}
		
		if (bmpVibOFF != null) {
			bmpVibOFF.recycle();
			bmpVibOFF = null;
		}

		if (bmpVibcap != null) {
			bmpVibcap.recycle();
			bmpVibcap = null;
		}
		
	}

	
	
	
}
