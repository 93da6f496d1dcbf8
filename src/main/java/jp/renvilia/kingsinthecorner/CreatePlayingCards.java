/*
 * Builds the face image of each of the 52 cards: it draws every card onto one 180x276 master
 * bitmap from drawable resources, then scales the result to the screen and stores it in
 * SurfaceScreen.bmpCard. DrawCards loops over suit index i (0 to 3) and rank j (1 to 13). GetEfuda
 * and GetResIDNum do not return resource IDs; they write them into the static fields m_iResID and
 * m_iResIDrev, which DrawCards decodes straight away. The static bitmap fields hold only the most
 * recently decoded images, and CleanUp recycles them. Save_Image writes a bitmap as a PNG under
 * external storage and returns its path.
 */
package jp.renvilia.kingsinthecorner;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CreatePlayingCards {
	/**
	 * Card size at a reference screen width of 600 px; DrawCards multiplies both sides by
	 * fscXFinal.
	 */
	private static final int CardW = 96;
	private static final int CardH = 147;
	/**
	 * Shared output of GetEfuda, GetResIDNum and DrawCards' own suit switches; each writer
	 * overwrites the last, so a value must be decoded before the next lookup runs.
	 */
	static int            m_iResID;
	static int            m_iResIDrev;
	static Canvas         canvasWork;
	static BitmapDrawable drawable;
	/**
	 * Display width divided by 600, set in DrawCards. For example, a 1080 px wide display gives
	 * 1.8, so each card becomes (int)(96*1.8)=172 by (int)(147*1.8)=264 pixels.
	 */
	static float          fscXFinal;


	static Bitmap         bmpimage = null;
	static Bitmap         bmpimagerev = null;
	static Bitmap		  newbitmap =  null;
	static Bitmap		  bmpAce = null;

	/**
	 * Pip slot coordinates on the master canvas; iNormalSet holds one code per slot for the rank
	 * being drawn and is rewritten for every rank from 1 to 10.
	 */
	static int[] iNormalX = new int[15];
	static int[] iNormalY = new int[15];
	static int[] iNormalSet = new int[15];

	static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	// Renders every card face at full size, then scales it into SurfaceScreen.bmpCard
	public static void DrawCards(Context c){

		// Size of the master canvas. Every card is drawn at this size and shrunk only at the end,
		// so all the drawing coordinates below are in these units.
		int iCardW = 180;
		int iCardH = 276;

		int iEfudaX = 30;
		int iEfudaY = 28;

		int iNumX = 4;
		int iNumY = 15;

		int iSymbolX = 4;
		int iSymbolY = 50;

		int iSymbolEX = 32;
		int iSymbolEY = 32;

		// Positions of the pip slots (three columns of five)
		iNormalX[0] = 32;
		iNormalY[0] = 32;
		iNormalX[1] = 32;
		iNormalY[1] = 89;
		iNormalX[2] = 32;
		iNormalY[2] = 118;
		iNormalX[3] = 32;
		iNormalY[3] = 146;
		iNormalX[4] = 32;
		iNormalY[4] = 203;

		// The middle column uses different rows from the outer ones (65, 118 and 171 instead of
		// 89, 118 and 146), so pips for 7 and 10 can sit between the outer rows.
		iNormalX[5] = 74;
		iNormalY[5] = 32;
		iNormalX[6] = 74;
		iNormalY[6] = 65;
		iNormalX[7] = 74;
		iNormalY[7] = 118;
		iNormalX[8] = 74;
		iNormalY[8] = 171;
		iNormalX[9] = 74;
		iNormalY[9] = 203;

		iNormalX[10] = 116;
		iNormalY[10] = 32;
		iNormalX[11] = 116;
		iNormalY[11] = 89;
		iNormalX[12] = 116;
		iNormalY[12] = 118;
		iNormalX[13] = 116;
		iNormalY[13] = 146;
		iNormalX[14] = 116;
		iNormalY[14] = 203;

		Rect rcSrc = new Rect();
		Rect rcDst = new Rect();
		
		WindowManager wm =(WindowManager)c.getSystemService(Context.WINDOW_SERVICE);
 	    Display disp = wm.getDefaultDisplay();

 	    // Only the width sets the scale, and the height is scaled by the same factor, so the card
 	    // keeps its proportions on any screen shape.
 	    fscXFinal = disp.getWidth() / 600.0f;
 	    

		rcSrc.left = 0;
		rcSrc.top = 0;
		rcSrc.right = iCardW;
		rcSrc.bottom = iCardH;
		
		rcDst.left = 0;
		rcDst.top = 0;
		// The int cast truncates, so the target can be up to one pixel smaller than the exact
		// scaled size.
		rcDst.right = (int)(CardW * fscXFinal); 
		rcDst.bottom = (int)(CardH * fscXFinal); 
		
		Rect src = new Rect(0,0,0,0);
		RectF dst = new RectF(0,0,0,0);
		
		RectF rFrame = new RectF(0.0f, 0.0f, iCardW, iCardH);

		Resources res = c.getResources();

		// One master bitmap is reused for all 52 cards. RGB_565 stores no alpha, so transparent
		// parts of the drawn resources end up on white.
		newbitmap = Bitmap.createBitmap(iCardW, iCardH, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(newbitmap);
		
		for (byte i = 0; i < 4; i++) {
			for (byte j = 1; j < 14; j++){
				// Clears whatever the previous card left on the shared master bitmap before the
				// frame is drawn.
				canvas.drawColor(Color.WHITE);
				paint.setColor(Color.WHITE);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				canvas.drawRect(rFrame, paint);
				
				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(2.5f);
				canvas.drawRect(rFrame, paint);
				
				if (j >= 11) {
					// Face card picture
					GetEfuda(i,j);
					bmpimage = BitmapFactory.decodeResource(res, m_iResID);
					
					src.left = 0;
					src.top = 0;
					src.right = bmpimage.getWidth();
					src.bottom = bmpimage.getHeight();
					
					// The picture is placed at 30,28 at its natural pixel size with no scaling.
					// The outline drawn next uses the same rectangle.
					dst.left = iEfudaX;
					dst.top = iEfudaY;
					dst.right = dst.left + src.width();
					dst.bottom = dst.top + src.height();
					canvas.drawBitmap(bmpimage, src, dst, paint);
					
					paint.setColor(Color.BLACK);
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(2.0f);
					canvas.drawRect(dst, paint);
				}
				// Rank characters in the corners
				GetResIDNum(i,j);

				bmpimage = BitmapFactory.decodeResource(res, m_iResID);
				canvas.drawBitmap(bmpimage, iNumX, iNumY, paint);
				bmpimage = BitmapFactory.decodeResource(res, m_iResIDrev);
				canvas.drawBitmap(bmpimage, 153, 232, paint);

				// Small suit symbols in the corners
				switch (i) {
				case 0:
					m_iResID = R.drawable.symbols;
					m_iResIDrev = R.drawable.symbolsrev;
					break;
				case 1:
					m_iResID = R.drawable.symbolh;
					m_iResIDrev = R.drawable.symbolhrev;
					break;
				case 2:
					m_iResID = R.drawable.symbold;
					m_iResIDrev = R.drawable.symboldrev;
					break;
				case 3:
					m_iResID = R.drawable.symbolc;
					m_iResIDrev = R.drawable.symbolcrev;
					break;
				}
				bmpimage = BitmapFactory.decodeResource(res, m_iResID);
				canvas.drawBitmap(bmpimage, iSymbolX, iSymbolY, paint);
				bmpimage = BitmapFactory.decodeResource(res, m_iResIDrev);
				canvas.drawBitmap(bmpimage, 153, 197, paint);

				// Large suit symbols
				switch (i) {
				case 0:
					m_iResID = R.drawable.esymbols;
					m_iResIDrev = R.drawable.esymbolsrev;
					break;
				case 1:
					m_iResID = R.drawable.esymbolh;
					m_iResIDrev = R.drawable.esymbolhrev;
					break;
				case 2:
					m_iResID = R.drawable.esymbold;
					m_iResIDrev = R.drawable.esymboldrev;
					break;
				case 3:
					m_iResID = R.drawable.esymbolc;
					m_iResIDrev = R.drawable.esymbolcrev;
					break;
				}
				bmpimage = BitmapFactory.decodeResource(res, m_iResID);
				bmpimagerev = BitmapFactory.decodeResource(res, m_iResIDrev);

				// Face cards get a single large suit symbol over the top-left of the picture and a
				// reversed one at the lower right, instead of pips.
				if (j >= 11) {
					canvas.drawBitmap(bmpimage, iSymbolEX, iSymbolEY, paint);
					canvas.drawBitmap(bmpimagerev, 116, 204, paint);
				} else {
					// Pip layout per rank: 0 = empty, 1 = upright, 2 = reversed
					switch (j) {
					//1
					case 1:
						iNormalSet[0] = 0;
						iNormalSet[1] = 0;
						iNormalSet[2] = 0;
						iNormalSet[3] = 0;
						iNormalSet[4] = 0;
						iNormalSet[5] = 0;
						iNormalSet[6] = 0;
						iNormalSet[7] = 1;
						iNormalSet[8] = 0;
						iNormalSet[9] = 0;
						iNormalSet[10] = 0;
						iNormalSet[11] = 0;
						iNormalSet[12] = 0;
						iNormalSet[13] = 0;
						iNormalSet[14] = 0;
						break;
					//2
					case 2:
						// Slot 5 is at the top of the middle column and slot 9 at the bottom. The
						// reversed code 2 turns the lower pip upside down, as each bottom-half pip
						// in these tables is.
						iNormalSet[0] = 0;
						iNormalSet[1] = 0;
						iNormalSet[2] = 0;
						iNormalSet[3] = 0;
						iNormalSet[4] = 0;
						iNormalSet[5] = 1;
						iNormalSet[6] = 0;
						iNormalSet[7] = 0;
						iNormalSet[8] = 0;
						iNormalSet[9] = 2;
						iNormalSet[10] = 0;
						iNormalSet[11] = 0;
						iNormalSet[12] = 0;
						iNormalSet[13] = 0;
						iNormalSet[14] = 0;
						break;
					//3
					case 3:
						iNormalSet[0] = 0;
						iNormalSet[1] = 0;
						iNormalSet[2] = 0;
						iNormalSet[3] = 0;
						iNormalSet[4] = 0;
						iNormalSet[5] = 1;
						iNormalSet[6] = 0;
						iNormalSet[7] = 1;
						iNormalSet[8] = 0;
						iNormalSet[9] = 2;
						iNormalSet[10] = 0;
						iNormalSet[11] = 0;
						iNormalSet[12] = 0;
						iNormalSet[13] = 0;
						iNormalSet[14] = 0;
						break;
					//4
					case 4:
						iNormalSet[0] = 1;
						iNormalSet[1] = 0;
						iNormalSet[2] = 0;
						iNormalSet[3] = 0;
						iNormalSet[4] = 2;
						iNormalSet[5] = 0;
						iNormalSet[6] = 0;
						iNormalSet[7] = 0;
						iNormalSet[8] = 0;
						iNormalSet[9] = 0;
						iNormalSet[10] = 1;
						iNormalSet[11] = 0;
						iNormalSet[12] = 0;
						iNormalSet[13] = 0;
						iNormalSet[14] = 2;
						break;
					//5
					case 5:
						iNormalSet[0] = 1;
						iNormalSet[1] = 0;
						iNormalSet[2] = 0;
						iNormalSet[3] = 0;
						iNormalSet[4] = 2;
						iNormalSet[5] = 0;
						iNormalSet[6] = 0;
						iNormalSet[7] = 1;
						iNormalSet[8] = 0;
						iNormalSet[9] = 0;
						iNormalSet[10] = 1;
						iNormalSet[11] = 0;
						iNormalSet[12] = 0;
						iNormalSet[13] = 0;
						iNormalSet[14] = 2;
						break;
					//6
					case 6:
						iNormalSet[0] = 1;
						iNormalSet[1] = 0;
						iNormalSet[2] = 1;
						iNormalSet[3] = 0;
						iNormalSet[4] = 2;
						iNormalSet[5] = 0;
						iNormalSet[6] = 0;
						iNormalSet[7] = 0;
						iNormalSet[8] = 0;
						iNormalSet[9] = 0;
						iNormalSet[10] = 1;
						iNormalSet[11] = 0;
						iNormalSet[12] = 1;
						iNormalSet[13] = 0;
						iNormalSet[14] = 2;
						break;
					//7
					case 7:
						iNormalSet[0] = 1;
						iNormalSet[1] = 0;
						iNormalSet[2] = 1;
						iNormalSet[3] = 0;
						iNormalSet[4] = 2;
						iNormalSet[5] = 0;
						iNormalSet[6] = 1;
						iNormalSet[7] = 0;
						iNormalSet[8] = 0;
						iNormalSet[9] = 0;
						iNormalSet[10] = 1;
						iNormalSet[11] = 0;
						iNormalSet[12] = 1;
						iNormalSet[13] = 0;
						iNormalSet[14] = 2;
						break;
					//8
					case 8:
						iNormalSet[0] = 1;
						iNormalSet[1] = 1;
						iNormalSet[2] = 0;
						iNormalSet[3] = 2;
						iNormalSet[4] = 2;
						iNormalSet[5] = 0;
						iNormalSet[6] = 0;
						iNormalSet[7] = 0;
						iNormalSet[8] = 0;
						iNormalSet[9] = 0;
						iNormalSet[10] = 1;
						iNormalSet[11] = 1;
						iNormalSet[12] = 0;
						iNormalSet[13] = 2;
						iNormalSet[14] = 2;
						break;
					//9
					case 9:
						iNormalSet[0] = 1;
						iNormalSet[1] = 1;
						iNormalSet[2] = 0;
						iNormalSet[3] = 2;
						iNormalSet[4] = 2;
						iNormalSet[5] = 0;
						iNormalSet[6] = 0;
						iNormalSet[7] = 1;
						iNormalSet[8] = 0;
						iNormalSet[9] = 0;
						iNormalSet[10] = 1;
						iNormalSet[11] = 1;
						iNormalSet[12] = 0;
						iNormalSet[13] = 2;
						iNormalSet[14] = 2;
						break;
					//10
					case 10:
						iNormalSet[0] = 1;
						iNormalSet[1] = 1;
						iNormalSet[2] = 0;
						iNormalSet[3] = 2;
						iNormalSet[4] = 2;
						iNormalSet[5] = 0;
						iNormalSet[6] = 1;
						iNormalSet[7] = 0;
						iNormalSet[8] = 2;
						iNormalSet[9] = 0;
						iNormalSet[10] = 1;
						iNormalSet[11] = 1;
						iNormalSet[12] = 0;
						iNormalSet[13] = 2;
						iNormalSet[14] = 2;
						break;

					}

					// Suit 0's ace draws the dedicated ace bitmap at 39,75 instead. The pattern
					// set for rank 1 just above is then ignored.
					if (i == 0 && j==1) {
						bmpAce = BitmapFactory.decodeResource(res, R.drawable.ace);
						canvas.drawBitmap(bmpAce, 39, 75, paint);
					} else {

						// Draw the pips
						for (byte k = 0; k < 15; k++){
							switch (iNormalSet[k] ){
							case 1:
								// On the 7, the upper middle pip (slot 6) is moved 10 px lower, to
								// y 75 instead of 65.
								if (j == 7  && k == 6) {
									canvas.drawBitmap(bmpimage, iNormalX[k] , iNormalY[k] + 10, paint);
								} else {
									canvas.drawBitmap(bmpimage, iNormalX[k] , iNormalY[k], paint);
								}
								break;
							case 2:
								// Code 2 draws the reversed bitmap; code 0 falls through the
								// switch and leaves the slot empty.
								canvas.drawBitmap(bmpimagerev, iNormalX[k] , iNormalY[k], paint);
								break;
							}
						}
					}
				}

				// Scale the finished card down to screen size

				SurfaceScreen.bmpCard[i][j] = Bitmap.createBitmap((int)(CardW * fscXFinal), (int)(CardH * fscXFinal), Bitmap.Config.RGB_565);
				canvasWork = new Canvas(SurfaceScreen.bmpCard[i][j]);
				// Draws the whole 180x276 master into rcDst. The ratios 180/276 and 96/147 are
				// both about 0.65, so the card is scaled with almost no distortion.
				canvasWork.drawBitmap(newbitmap, rcSrc, rcDst, paint);
			}

		}
	}
	/**
	 * Recycles only the bitmaps the static fields still reference, meaning the last images
	 * decoded. The scaled cards in SurfaceScreen.bmpCard are separate bitmaps and are left
	 * untouched. Calling this while DrawCards is running would recycle images it is about to draw.
	 * A later DrawCards call creates and decodes these bitmaps again.
	 */
	public void CleanUp(){
		if (bmpimage != null){
			bmpimage.recycle();
			bmpimage = null;
		}
		if (bmpimagerev != null){
			bmpimagerev.recycle();
			bmpimagerev = null;
		}
		if (bmpAce != null){
			bmpAce.recycle();
			bmpAce = null;
		}
		if (newbitmap != null){
			newbitmap.recycle();
			newbitmap = null;
		}

	}
	/**
	 * Sets m_iResID only for ranks 11 to 13 of suits 0 to 3. For any other input it leaves the
	 * previous value in place.
	 */
	public static void GetEfuda(byte i, byte j){
		switch (i) {
		case 0:
			switch (j) {
			case 11:
				m_iResID = R.drawable.efudasj;
				break;
			case 12:
				m_iResID = R.drawable.efudasq;
				break;
			case 13:
				m_iResID = R.drawable.efudask;
				break;
			}
			break;
		case 1:
			switch (j) {
			case 11:
				m_iResID = R.drawable.efudahj;
				break;
			case 12:
				m_iResID = R.drawable.efudahq;
				break;
			case 13:
				m_iResID = R.drawable.efudahk;
				break;
			}
			break;
		case 2:
			switch (j) {
			case 11:
				m_iResID = R.drawable.efudadj;
				break;
			case 12:
				m_iResID = R.drawable.efudadq;
				break;
			case 13:
				m_iResID = R.drawable.efudadk;
				break;
			}
			break;
		case 3:
			switch (j) {
			case 11:
				m_iResID = R.drawable.efudacj;
				break;
			case 12:
				m_iResID = R.drawable.efudacq;
				break;
			case 13:
				m_iResID = R.drawable.efudack;
				break;
			}
			break;
		}
	}
	/**
	 * Suits 0 and 3 take the black rank images and every other suit index takes the red ones. A
	 * rank outside 1 to 13 leaves both fields unchanged.
	 */
	public static void GetResIDNum(byte i, byte j){
		if ( i == 0 || i ==3){
			// Black suits
			switch (j) {
			case 1:
				m_iResID = R.drawable.charba;
				m_iResIDrev = R.drawable.charbarev;
				break;
			case 2:
				m_iResID = R.drawable.charb2;
				m_iResIDrev = R.drawable.charb2rev;
				break;
			case 3:
				m_iResID = R.drawable.charb3;
				m_iResIDrev = R.drawable.charb3rev;
				break;
			case 4:
				m_iResID = R.drawable.charb4;
				m_iResIDrev = R.drawable.charb4rev;
				break;
			case 5:
				m_iResID = R.drawable.charb5;
				m_iResIDrev = R.drawable.charb5rev;
				break;
			case 6:
				m_iResID = R.drawable.charb6;
				m_iResIDrev = R.drawable.charb6rev;
				break;
			case 7:
				m_iResID = R.drawable.charb7;
				m_iResIDrev = R.drawable.charb7rev;
				break;
			case 8:
				m_iResID = R.drawable.charb8;
				m_iResIDrev = R.drawable.charb8rev;
				break;
			case 9:
				m_iResID = R.drawable.charb9;
				m_iResIDrev = R.drawable.charb9rev;
				break;
			case 10:
				m_iResID = R.drawable.charb10;
				m_iResIDrev = R.drawable.charb10rev;
				break;
			case 11:
				m_iResID = R.drawable.charbj;
				m_iResIDrev = R.drawable.charbjrev;
				break;
			case 12:
				m_iResID = R.drawable.charbq;
				m_iResIDrev = R.drawable.charbqrev;
				break;
			case 13:
				m_iResID = R.drawable.charbk;
				m_iResIDrev = R.drawable.charbkrev;
				break;
			}
			
		}else {
			// Red suits
			switch (j) {
			case 1:
				m_iResID = R.drawable.charra;
				m_iResIDrev = R.drawable.charrarev;
				break;
			case 2:
				m_iResID = R.drawable.charr2;
				m_iResIDrev = R.drawable.charr2rev;
				break;
			case 3:
				m_iResID = R.drawable.charr3;
				m_iResIDrev = R.drawable.charr3rev;
				break;
			case 4:
				m_iResID = R.drawable.charr4;
				m_iResIDrev = R.drawable.charr4rev;
				break;
			case 5:
				m_iResID = R.drawable.charr5;
				m_iResIDrev = R.drawable.charr5rev;
				break;
			case 6:
				m_iResID = R.drawable.charr6;
				m_iResIDrev = R.drawable.charr6rev;
				break;
			case 7:
				m_iResID = R.drawable.charr7;
				m_iResIDrev = R.drawable.charr7rev;
				break;
			case 8:
				m_iResID = R.drawable.charr8;
				m_iResIDrev = R.drawable.charr8rev;
				break;
			case 9:
				m_iResID = R.drawable.charr9;
				m_iResIDrev = R.drawable.charr9rev;
				break;
			case 10:
				m_iResID = R.drawable.charr10;
				m_iResIDrev = R.drawable.charr10rev;
				break;
			case 11:
				m_iResID = R.drawable.charrj;
				m_iResIDrev = R.drawable.charrjrev;
				break;
			case 12:
				m_iResID = R.drawable.charrq;
				m_iResIDrev = R.drawable.charrqrev;
				break;
			case 13:
				m_iResID = R.drawable.charrk;
				m_iResIDrev = R.drawable.charrkrev;
				break;
			}
			
		}
	}

    /**
     * Returns the absolute path of the written PNG, or an empty string if the folder check is
     * refused or writing fails. A file with the same name is replaced, because FileOutputStream
     * truncates it.
     */
    public String Save_Image(Bitmap bmpSave, String strFilename){
        File MediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath() + "/PLAYINGCARDS");
        String AttachName = "";
        try {
        	// The result of mkdir is not checked. If the folder cannot be created, opening the
        	// stream below fails with an IOException and the method returns an empty string.
        	if (!MediaStorageDir.exists()) {
        		MediaStorageDir.mkdir();
        	}

        }catch (SecurityException e) {
            return AttachName;
		}
		FileOutputStream outStream = null;

		String fileName = strFilename + ".png";
		AttachName = MediaStorageDir.getAbsolutePath() + "/" + fileName;

		try {
			outStream = new FileOutputStream(AttachName);
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bmpSave.compress(Bitmap.CompressFormat.PNG, 100 ,outStream);
			outStream.flush();
			outStream.close();
			
		} catch (IOException e) {
			// The stream may already be open when compress, flush or close fails, so it is closed
			// here and any second failure is ignored.
			if (outStream != null) {
				try { outStream.close(); } catch (IOException e2) { }
			}
			return "";
		}
		
		ContentValues values = new ContentValues();

		values.put("mime_type", "image/jpeg");
		values.put("title", fileName);
		values.put("_data", AttachName);

        return AttachName;
    }
}
