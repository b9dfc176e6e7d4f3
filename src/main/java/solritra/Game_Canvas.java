/*
 * Runs the game on its own thread at a fixed frame rate. run waits briefly, measures the screen
 * and calls init to build and wire the game objects. Each frame it then updates the active mode,
 * hands on one buffered key press and release, repaints and sleeps. The mode (menu, play or load)
 * is kept in static gamePlayMenuStatus, and update, paint and the key handlers all dispatch on it.
 * Every drawing helper paints through the static g, which changeGraphics switches between the
 * screen and the buffers, and most helpers clip to one rectangle of a sprite sheet.
 */
package solritra;

import com.privabex.utils.j2me.PackageReader;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static fields hold the single set of game objects and shared state, so other classes reach them
 * through this class. Instance fields hold the loop thread and the buffered key codes.
 */
public class Game_Canvas extends FullCanvas implements Runnable {
	/**
	 * Opened on "/pic11" with its data buffered in the constructor; if the PackageReader
	 * constructor throws, the exception is printed and pr stays null.
	 */
	PackageReader pr;
	/* 모든 canvas형식에 있는 것들 */
	Thread t=null;
	Font font;
	/* canvas additional constants */
	public final static int KEY_VOL_UP = -1, KEY_VOL_DOWN = -2;
	/**
	 * These share the values -1 and -2 with KEY_VOL_UP and KEY_VOL_DOWN, so code that compares raw
	 * key codes cannot tell the two pairs apart.
	 */
	public final static int KEY_UP = -1, KEY_DOWN = -2;
	public final static int KEY_LEFT = -3, KEY_RIGHT = -4;
	public final static int KEY_FIRE = -5;
	/**
	 * Keypad digits, star and pound use their character codes, which is how MIDP reports those
	 * keys.
	 */
	public final static int KEY_NUM0 = '0', KEY_NUM1 = '1', KEY_NUM2 = '2', KEY_NUM3 = '3', KEY_NUM4 = '4';
	public final static int KEY_NUM5 = '5', KEY_NUM6 = '6', KEY_NUM7 = '7', KEY_NUM8 = '8', KEY_NUM9 = '9';
	public final static int KEY_STAR = '*', KEY_POUND = '#';
	/* SOFTKEY_LABEL은 표준이 아니므로 check*/
	public final static int KEY_SOFTKEY1 = -6, KEY_SOFTKEY2 = -7;
	
	/* Commonly used operations */
	static Display display;
	static SolriTra midlet;

	/*  Instance */
	static GameControl gcon;
	static GameMenu gm;
	static GameScreen gs;
	static ResourceManager rm;
	static GameMap fieldMap;
	static GameMap warMap;
	static GameBuffer gb;
	
	/* gamePlay Stuff */
	/* screen size infos */
	static int SCRWIDTH, SCRHEIGHT, CX, CY;
	/* Status list of gamePlay (1: menu, 2: game screen, 3: loading) */
	static int gamePlayMenuStatus;
	/**
	 * Raised once per loop frame by updateTimeCount and set back to 0 when it reaches
	 * Integer.MAX_VALUE.
	 */
	static int gameTimeCount = 0;	//게임의 전체시간
	
	/**
	 * MIDP anchor sums: GLT is TOP|LEFT (16+4), GHT is TOP|HCENTER (16+1), GHV is HCENTER|VCENTER
	 * (1+2), GHB is BASELINE|HCENTER (64+1), GRV is RIGHT|VCENTER (8+2) and GLV is LEFT|VCENTER
	 * (4+2).
	 */
	final static int GLT = 20;
	final static int GHT = 17;
	final static int GHV = 3;
	final static int GHB = 65;
	final static int GRV = 10;
	final static int GLV = 6;
	/* Graphics Infos */
	static Graphics g;
	static Graphics mainGraphics, bufferGraphics, mapGraphics;
	/* system */
	static byte speedlevel = 4;	//게임 속도 단계
	/**
	 * Target length of one frame in milliseconds; setSpeed derives it from speedlevel, and run
	 * sleeps for whatever part of it the frame did not use.
	 */
	static int speedgap = 10;	//frame delay (ms)
	static int keyInput	= 0;
	static boolean keyPressed = false;
	/**
	 * Step counter for the staged load; setLoadType resets it to 0 and updateLoad raises it after
	 * every call.
	 */
	static byte lcnt = 0;
	static boolean lFlag = false;
	/**
	 * Which load updateLoad performs while the mode is G_LOAD.
	 */
	static byte lStatus = 0;
	
	static int bufferRemakeFlag = GameCanvasDefine.BUFFER_NONE;
	static byte keyPressedCount = 0;
	
	/**
	 * Written by the event thread under the canvas lock; run reads each one and resets it to -500,
	 * the "no key" value the handlers ignore.
	 */
	int keyPressedCode = 0, keyReleaseCode =0;
	
	boolean keyReleaseFlag = false;
	
	static Image drawBorderImage = null;
	
	static byte rankingStatus = 0;
	
	static Thread thread;
	
	/**
	 * The game objects are built inside run on the loop thread, not here, so rm, gcon and the rest
	 * are still null when the constructor returns.
	 */
	public Game_Canvas(SolriTra midlet1) {
		/* all init */
		midlet = midlet1;
		try {
			pr = new PackageReader("/pic11", false);
			pr.bufferData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		THREAD_START();
	}

	/* GamePlay */
	
	public void setGamePlayStatus(byte st) {
		// rm.loadTotal runs each time the menu mode is entered, not only the first time.
		gamePlayMenuStatus = st;
		if(gamePlayMenuStatus==GameCanvasDefine.G_MENU)
			rm.loadTotal();
	}
	

	/**
	 * Setting lcnt to 0 makes updateLoad start at its first step on the next frame.
	 */
	public void setLoadType(byte type) {
		lcnt = 0;
		lStatus = type;
		setGamePlayStatus(GameCanvasDefine.G_LOAD);
	}
	
	void init() {
		// The objects are created before any connect call, and the loads run before rm.init.
		// setLoadType(LOAD_IMAGE_DATA) comes last, which starts the staged image load in G_LOAD.
		gb = new GameBuffer(this);
		fieldMap = new GameMap(this);
		warMap = new GameMap(this);
		gs = new GameScreen(this);
		gcon = new GameControl(this);
		gm = new GameMenu(this);
		rm = new ResourceManager(this);
		/* 순서 정도로 기억 해야 하는 곳들 */
		gs.connect();
		gcon.connect();

		rm.loadOption();
		rm.loadTotal();
		rm.init();
		
		setSpeed();
		setLoadType(GameCanvasDefine.LOAD_IMAGE_DATA);   
	}

	/**
	 * The platform's Graphics becomes both mainGraphics and the current g, so helpers draw onto
	 * the screen until changeGraphics redirects them. In load mode this method draws nothing.
	 */
	public void paint(Graphics pg) {
		mainGraphics = pg;	// 제일 아래 layer
		g = pg;
		if(g!=null && GameScreen.myFont!=null)
			g.setFont(GameScreen.myFont);
		switch(gamePlayMenuStatus) {
		case GameCanvasDefine.G_MENU:
			gm.paint();
			break;
		case GameCanvasDefine.G_PLAY:
			gs.paint();
			break;
		}
	}
	
	/**
	 * A gType that matches no case leaves g as it was.
	 */
	public void changeGraphics(byte gType) {
		switch(gType) {
		case GameCanvasDefine.PAINT_MAINGRAPHICS:
			g = mainGraphics;
			break;
		case GameCanvasDefine.PAINT_BACKBUFFER:
			g = bufferGraphics;
			break;
		case GameCanvasDefine.PAINT_MAPBUFFER:
			g = mapGraphics;
			break;
		}
	}

	/**
	 * Only the latest code is kept: if two presses come within one frame, the first is lost.
	 */
	public synchronized void keyPressed(int code) {
		keyPressedCode = code;
	}
	
	/**
	 * -500 is the marker run leaves after taking a code, so an empty frame dispatches nothing.
	 */
	public void handleKeyPressed(int keyP) {
		if(keyP==-500) return;
		
		switch(gamePlayMenuStatus) {
		case GameCanvasDefine.G_MENU:
			gm.keyPressed(keyP);
			break;
		case GameCanvasDefine.G_PLAY:
			gs.keyPressed(keyP);
			break;
		}
		if(keyP==-1)// UP
			return;
		if(keyP==-2) // DOWN
			return;
	}

	public synchronized void keyReleased(int code) {
		keyReleaseCode = code;
	}
	
	/**
	 * Releases go to gs whatever the current mode is.
	 */
	public void handleKeyReleased(int keyR) {
		if(keyR==-500) return;
		gs.keyReleased(keyR);
	}
	
	/**
	 * The default speedlevel of 4, or any value outside 0 to 3, gives 30 ms (at most about 33
	 * frames a second); levels 0 to 3 give 170, 120, 70 and 50 ms.
	 */
	public void setSpeed() {
		switch(speedlevel){
		case 0:speedgap=170;break;
		case 1:speedgap=120;break;
		case 2:speedgap=70;break;
		case 3:speedgap=50;break;
		default:speedgap=30;break;
		}
	}
	
	public void update() {
		keyPressedCount = 0;
		switch(gamePlayMenuStatus) {
		case GameCanvasDefine.G_MENU:
			gm.update();
			break;
		case GameCanvasDefine.G_PLAY:
			gcon.update();
			break;
		case GameCanvasDefine.G_LOAD:
			updateLoad();
			break;
		}
	}

	/* 사용해야 하는 이미지별로 읽기 작동 할 것...
	 * 편의성을 위해 이미지들을 나눠 놓는게 좋음
	 * 
	 */
	public void updateLoad() {
		// Called once per frame while in G_LOAD. The new-game and saved-game cases finish in one
		// call and leave the mode. The image case needs five frames, and the ++lcnt at the end
		// advances it.
		switch(lStatus){
		case GameCanvasDefine.START_NEW_GAME:
			// game Data load operations
			gcon.init();
			gcon.clearDialogBuffer();
			rm.freeEnemy();
			rm.freeImage(1);
			rm.loadImages(2);
			// set status
			gcon.setGameStatus(24);
			setGamePlayStatus(GameCanvasDefine.G_PLAY);
			break;
		case GameCanvasDefine.LOAD_SAVED_GAME:
			gcon.init();
			// game Data load operations
			rm.freeEnemy();
			gcon.nextPortalNum = -1;
			// loadData runs only when loadPlayer returned true, because && short-circuits.
			boolean chk = rm.loadPlayer();
			if(chk && rm.loadData()) {
				rm.loadTotal();
				rm.freeImage(1);
				rm.loadImages(2);
				gcon.setGameStatus(26);
				setGamePlayStatus(GameCanvasDefine.G_PLAY);
			} else {
				// no saved data: back to the menu
				rm.loadFlag = 0;
				rm.saveTotal();
				gm.editFlag = true;
				setGamePlayStatus(GameCanvasDefine.G_MENU);
				gm.setMenuStatus(GameMenuDefine.M_MENU);
			}
			break;
		case GameCanvasDefine.LOAD_IMAGE_DATA:
			// one image group per frame, then go to the menu
			switch(lcnt) {
				case 0:
				rm.loadImages(3);
				break;
				case 1:
				rm.loadImages(4);
				break;
				case 2:
				rm.loadImages(5);
				break;
				case 3:
				rm.loadImages(6);
				break;
				case 4:
				rm.loadImages(1);
				setGamePlayStatus(GameCanvasDefine.G_MENU);
				gm.setMenuStatus(GameMenuDefine.M_HAPPY);
				break;
			}
			break;
		}
		++lcnt;
	}
	
	public boolean quit = false;
	final static byte SAVE_PER_BLOCK = 55;
	/**
	 * Screen size is read after the 500 ms pause. SCRHEIGHT is the reported height plus 16, and
	 * every full-screen clip and fill in this class uses it.
	 */
	public void run() {
		try{Thread.sleep(500);}catch(Exception e){e.printStackTrace();}
		SCRWIDTH = getWidth();
		SCRHEIGHT = getHeight()+16;
		CX = SCRWIDTH/2;
		CY = SCRHEIGHT/2;
		init();
		// Loops until THREAD_STOP sets quit; the current frame always completes first.
		while(!quit) {
			long t1 = System.currentTimeMillis();

			updateTimeCount();

			update();
			// Each key code is read, then replaced with -500 ("no key"), so each press is passed
			// on once. keyPressed and keyReleased only store codes, and the game is driven from
			// this thread. Reading and replacing are one step, so a press stored in between is
			// not lost.
			int keyP, keyR;
			synchronized(this) {
				keyP = keyPressedCode;
				keyPressedCode = -500;
			}
			handleKeyPressed(keyP);
			synchronized(this) {
				keyR = keyReleaseCode;
				keyReleaseCode = -500;
			}
			handleKeyReleased(keyR);
			
			// serviceRepaints blocks until paint has run, so the measured frame time includes
			// drawing.
			repaint(0, 0, SCRWIDTH, SCRHEIGHT);
			serviceRepaints();
			
			long t2 = System.currentTimeMillis();
			
			// Example: with speedgap 30, a frame that took 12 ms sleeps 18 ms, and one that took
			// 40 ms does not sleep. Load mode always sleeps a fixed 10 ms, so load steps follow
			// each other quickly. An interrupted sleep is ignored.
			try {
				if(gamePlayMenuStatus!=GameCanvasDefine.G_LOAD){
				if(t2-t1<speedgap)
				Thread.sleep(speedgap-(t2-t1));
				}else{
					Thread.sleep(10);
				}
			} catch(Exception e) {}
		}
		// quitApp runs on this loop thread once the loop ends.
		quitApp();
	}

	public void quitApp() {
		rm.stop();
		midlet.notifyDestroyed();
	}

	public void freeAll() {
		rm.freeImage(2);
		gcon.clearCheckEnemyFlag();
		rm.freeEnemy();
		gcon.clearObjectCheckFlag();
		rm.freeObject();
	}

	public void THREAD_START(){
		// The null check keeps a second call from starting a second loop thread.
		if(t == null){
			t = new Thread(this);
			t.start();
		}
	}

	public void THREAD_STOP() {
		if(t != null){
		quit = true;
		t = null;
		}
	}

	public void showNotify() {
		try {
		// rm is checked because the platform may call showNotify before init has created it.
		if (rm != null) {
			if (rm.soundplayer != null) {
				rm.soundplayer.resumeSound();
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideNotify() {
		// When gcon.gameStatus is 10, menuIndex is set to 7 and a left softkey press is queued
		// through keyPressed, so the loop handles it on its next frame like a real key.
		if(gcon.gameStatus==10){
			gcon.menuIndex=7;
			keyPressed(KEY_SOFTKEY1);
		}
		try {
			rm.soundplayer.pauseSound();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void setBufferFlag(int bm) {
		bufferRemakeFlag = bm;
	}

	/* font에 따라 숫자 처리 함수 */
	public int drawNumber(int inputNumber, int xPosition, int yPosition, int drawType, int drawCount, int margin, boolean direction) {
		int tempNumber = inputNumber;
		int numberCount = 0;
		int coordStartNumber = drawType + 27;
		int position;

		if (inputNumber < 0) {
			inputNumber = 0;
		}
		if (inputNumber == 0) {
			numberCount = 1;
		} else {
			while (tempNumber > 0) {
				tempNumber /= 10;
				numberCount++;
			}
		}
		if (numberCount < drawCount) {
			numberCount = drawCount;
		}
		if (direction) {
			position = xPosition + (rm.txt6Coord[coordStartNumber][2] * numberCount) + (margin * (numberCount - 1));	//font size
		} else {
			position = xPosition;
		}
		int startPosition = position;
		tempNumber = inputNumber;
		for (int i = 0; i < numberCount; i++) {
			startPosition -= rm.txt6Coord[coordStartNumber][2];

			drawImage(rm.img_txt6, rm.getImageCoord(tempNumber % 10, rm.txt6Coord[coordStartNumber][0], rm.txt6Coord[coordStartNumber][1], rm.txt6Coord[coordStartNumber][2], rm.txt6Coord[coordStartNumber][3]), startPosition, yPosition);
			// Once tempNumber reaches 0 it stays 0, so the padding digits draw as '0'.
			if (tempNumber > 0) {
				tempNumber /= 10;
			}
			startPosition -= margin;
		}
		if (direction) {
			position = startPosition + (rm.txt6Coord[coordStartNumber][2] * numberCount) + (margin * (numberCount - 1));
		} else {
			position = startPosition;
		}
		return position;
	}

	/**
	 * Draws only the digit characters, left to right from x, limited to the last endCount digits
	 * and skipping any other character. Example: "12:345" with endCount 3 draws 3, 4, 5. An
	 * endCount of 0 or 1 draws just the last digit. Returns the x after the last digit plus
	 * margin.
	 */
	public int drawCharsNumber(char[] numberArray, int xPosition, int yPosition, int drawType, int margin, int endCount) {
		int numberCount = 0;
		int coordStartNumber = drawType + 27;
		int position;
		numberCount = numberArray.length;
		position = xPosition;
		
		// find where the last endCount digits begin
		int i = numberCount-1, j = 0;
		for (; i>=0; i--){
			if(numberArray[i]>= '0' && numberArray[i]<= '9'){
				j++;
				if(j>=endCount)
					break;
			}
		}
		// If there are fewer digits than endCount, the scan runs past the start and every digit is
		// drawn.
		if(i<0)
			i = 0;
		
		for (; i < numberCount; i++) {
			if(numberArray[i]< '0' || numberArray[i]> '9')
				continue;
			drawImage(rm.img_txt6, rm.getImageCoord((numberArray[i]-'0') % 10, rm.txt6Coord[coordStartNumber][0], rm.txt6Coord[coordStartNumber][1], rm.txt6Coord[coordStartNumber][2], rm.txt6Coord[coordStartNumber][3]), position, yPosition);
			position += rm.txt6Coord[coordStartNumber][2]+margin;
		}
		return position;
	}
	
	/**
	 * type picks a sheet and a base index sn in rm.gameIngameMenuCoord. As placed below, sn to
	 * sn+3 are the top-left, top-right, bottom-left and bottom-right corners, sn+4 and sn+7 the
	 * top and bottom edge tiles, and sn+5 and sn+6 the left and right edge tiles. An unknown type
	 * draws nothing.
	 */
	public void drawBorder(int sx, int sy, int sw, int sh, int type) {
		int j;
		byte sn=0;
		switch(type) {
		case GameCanvasDefine.BORDER_BIG_OUTTER:
		drawBorderImage = rm.img_txt6;
		sn = 0;
		break;
		case GameCanvasDefine.BORDER_SMALL_IN:
		drawBorderImage = rm.img_txt6;
		sn = 16;
		break;
		case GameCanvasDefine.BORDER_SMALL_YELLOW:
		drawBorderImage = rm.img_txt6;
		sn = 24;
		break;
		case GameCanvasDefine.BORDER_SMALL_BLACK:
		drawBorderImage = rm.img_txt6;
		sn = 32;
		break;
		case GameCanvasDefine.BORDER_ALERT:
		drawBorderImage = rm.img_txt5;
		sn = 40;
		break;
		case GameCanvasDefine.BORDER_DIALOG:
		drawBorderImage = rm.img_txt6;
		sn = 48;
		break;
		case GameCanvasDefine.BORDER_SHOP:
		drawBorderImage = rm.img_txt6;
		sn = 60;
		break;
		case GameCanvasDefine.BORDER_SHOP_SMALL:
		drawBorderImage = rm.img_item;
		sn = 68;
		break;
		default:
		return;
		}
		
		
		// draw left & right
		j = rm.gameIngameMenuCoord[sn][3];
		for (; j < sh - rm.gameIngameMenuCoord[sn+3][3] - rm.gameIngameMenuCoord[sn+5][3]; j += rm.gameIngameMenuCoord[sn+5][3]) {
			drawImage(drawBorderImage, rm.gameIngameMenuCoord[sn+5], sx, sy + j);
			drawImage(drawBorderImage, rm.gameIngameMenuCoord[sn+6], sx + sw - rm.gameIngameMenuCoord[sn+6][2], sy + j);
		}
		if (j != sy + sh - rm.gameIngameMenuCoord[sn+2][3]) {
			drawImage(drawBorderImage, rm.gameIngameMenuCoord[sn+5], sx, sy + sh - rm.gameIngameMenuCoord[sn+5][3] - rm.gameIngameMenuCoord[sn+2][3]);
			drawImage(drawBorderImage, rm.gameIngameMenuCoord[sn+6], sx + sw - rm.gameIngameMenuCoord[sn+6][2], sy + sh - rm.gameIngameMenuCoord[sn+6][3] - rm.gameIngameMenuCoord[sn+3][3]);
		}

		// draw up & down
		j = rm.gameIngameMenuCoord[sn][2];
		for (; j <= sw - rm.gameIngameMenuCoord[sn+1][2] - rm.gameIngameMenuCoord[sn+4][2]; j += rm.gameIngameMenuCoord[sn+4][2]) {
			drawImage(drawBorderImage, rm.gameIngameMenuCoord[sn+4], sx + j, sy);
			drawImage(drawBorderImage, rm.gameIngameMenuCoord[sn+7], sx + j, sy + sh - rm.gameIngameMenuCoord[sn+7][3]);
		}
		if (j != sx + sw - rm.gameIngameMenuCoord[sn+1][2]) {
			drawImage(drawBorderImage, rm.gameIngameMenuCoord[sn+4], sx + sw - rm.gameIngameMenuCoord[sn+4][2] - rm.gameIngameMenuCoord[sn+1][2], sy);
			drawImage(drawBorderImage, rm.gameIngameMenuCoord[sn+7], sx + sw - rm.gameIngameMenuCoord[sn+4][2] - rm.gameIngameMenuCoord[sn+3][2], sy + sh - rm.gameIngameMenuCoord[sn+7][3]);
		}

		//draw corner
		drawImage(drawBorderImage, rm.gameIngameMenuCoord[sn], sx, sy);
		drawImage(drawBorderImage, rm.gameIngameMenuCoord[sn+2], sx, sy + sh - rm.gameIngameMenuCoord[sn+2][3]);
		drawImage(drawBorderImage, rm.gameIngameMenuCoord[sn+1], sx + sw - rm.gameIngameMenuCoord[sn+1][2], sy);
		drawImage(drawBorderImage, rm.gameIngameMenuCoord[sn+3], sx + sw - rm.gameIngameMenuCoord[sn+3][2], sy + sh - rm.gameIngameMenuCoord[sn+3][3]);
		
		
		// The shared static reference is cleared so it does not keep the sheet after the border is
		// done.
		drawBorderImage = null;
	}

	public void updateTimeCount() {
		gameTimeCount++;
		if(gameTimeCount==Integer.MAX_VALUE){
			gameTimeCount = 0;
		}
	}

	public void end() {
		midlet.notifyDestroyed();
	}
	
	public void drawImage(Image img, int x, int y, int align) {
		// Each helper that resets the clip first clears whatever sprite clip the previous draw
		// left.
		g.setClip(0, 0, SCRWIDTH, SCRHEIGHT);
		g.drawImage(img, x, y, align);
	}
	
	/**
	 * Shows one rectangle {x, y, w, h} of a sheet at (x, y). Example: {20,10,8,8} drawn at (50,60)
	 * clips to 50,60,8,8 and places the sheet at (30,50), so sheet pixel (20,10) lands on (50,60).
	 * The byte and char overloads do the same.
	 */
	public void drawImage(Image img, int[] imgcoord, int x, int y) {
		g.setClip(x, y, imgcoord[2], imgcoord[3]);
		g.drawImage(img, x-imgcoord[0], y-imgcoord[1], Graphics.TOP|Graphics.LEFT);
	}
	
	public void drawImage(Image img, byte[] imgcoord, int x, int y) {
		g.setClip(x, y, imgcoord[2], imgcoord[3]);
		g.drawImage(img, x-imgcoord[0], y-imgcoord[1], Graphics.TOP|Graphics.LEFT);
	}
	
	public void drawImage(Image img, char[] imgcoord, int x, int y) {
		g.setClip(x, y, imgcoord[2], imgcoord[3]);
		g.drawImage(img, x-imgcoord[0], y-imgcoord[1], Graphics.TOP|Graphics.LEFT);
	}
	/**
	 * Anchor GHV is HCENTER|VCENTER. Unlike the other helpers, this one does not reset the clip, so
	 * it inherits whatever clip the last draw left.
	 */
	public void drawImageCenter(Image img, int x, int y) {
		g.drawImage(img, x, y, GHV);
	}
	
	/**
	 * Same as the sprite draw, with the top-left at x-w/2, y-h/2; integer division puts the odd
	 * pixel on the right, e.g. width 7 leaves 3 pixels left of x.
	 */
	public void drawImageCenter(Image img, char[] imgcoord, int x, int y) {
		g.setClip(x-imgcoord[2]/2, y-imgcoord[3]/2, imgcoord[2], imgcoord[3]);
		g.drawImage(img, x-imgcoord[2]/2-imgcoord[0], y-imgcoord[3]/2-imgcoord[1], Graphics.TOP|Graphics.LEFT);
	}
	public void drawImageCenter(Image img, int[] imgcoord, int x, int y) {
		g.setClip(x-imgcoord[2]/2, y-imgcoord[3]/2, imgcoord[2], imgcoord[3]);
		g.drawImage(img, x-imgcoord[2]/2-imgcoord[0], y-imgcoord[3]/2-imgcoord[1], Graphics.TOP|Graphics.LEFT);
	}
	public void drawImageCenter(Image img, byte[] imgcoord, int x, int y) {
		g.setClip(x-imgcoord[2]/2, y-imgcoord[3]/2, imgcoord[2], imgcoord[3]);
		g.drawImage(img, x-imgcoord[2]/2-imgcoord[0], y-imgcoord[3]/2-imgcoord[1], Graphics.TOP|Graphics.LEFT);
	}
	
	public void drawImage(Image img, int x, int y) {
		g.setClip(0, 0, SCRWIDTH, SCRHEIGHT);
		g.drawImage(img, x, y, Graphics.TOP|Graphics.LEFT);
	}
	
	public void fillScreen(int tcolor){
		g.setClip(0, 0, SCRWIDTH, SCRHEIGHT);
		g.setColor(tcolor);
		g.fillRect(0, 0, SCRWIDTH, SCRHEIGHT);
	}

	public void fillArea(int tcolor, int x, int y, int w, int h){
		g.setClip(0, 0, SCRWIDTH, SCRHEIGHT);
		g.setColor(tcolor);
		g.fillRect(x, y, w, h);
	}

	/**
	 * The sound and speed rows are 60 px apart, so menuSelectStep*60 moves both arrow sprites
	 * (txt6Coord 20 and 21) onto the selected row. Speed is shown as
	 * GameScreen.numberChar[speedlevel+1].
	 */
	public void drawOption() {
		int sx=CX-24, sy=CY-40;
		g.setClip(0, 0, SCRWIDTH, SCRHEIGHT);
		g.setColor(0xffffff);
		g.drawString("sound", sx, sy, GLT);
		g.drawString("speed", sx, sy+60, GLT);
		
		g.drawString(rm.soundFlag?"ON":"OFF", sx+42, sy, GLT);
		g.drawString(GameScreen.numberChar[speedlevel+1], sx+46, sy+60, GLT);
		// i*30 with case 1 skipped draws row icons only at i 0 and 2, which are 0 and 60 px down,
		// matching the two rows.
		for(int i=0;i<3;i++){
				switch(i){
				case 1:break;
				default:drawImage(rm.img_txt6, rm.getImageCoord(i,60,65,19,15), sx-20, sy-1+i*30);break;
			}
		}
		
		drawImage(rm.img_txt6, rm.txt6Coord[20]
		         , sx+33, sy+3+gcon.menuSelectStep*60);
		drawImage(rm.img_txt6, rm.txt6Coord[21]
		         , sx+63, sy+3+gcon.menuSelectStep*60);
	}
	
	/**
	 * i stays 0, so one slot is drawn. With no save it shows "EMPTY". Otherwise it shows the stage
	 * name, in cyan when menuSelectStep is 0, then the three nonzero levels and the time from
	 * gcon.checkTime.
	 */
	public void drawLoadSaved() {
		//loadpicture
		drawBorder(CX-52,CY-46, 104, 51, GameCanvasDefine.BORDER_SMALL_YELLOW);
		int i = 0;
		g.setClip(0, 0, SCRWIDTH, SCRHEIGHT);
		g.setColor(0xffffff);
			if(rm.loadFlag==0)
				g.drawString("EMPTY", CX, CY-36+i*55, Graphics.TOP|Graphics.HCENTER);
			else if(GameMap.mapName[rm.loadStageName]!=null){
				if(i==gcon.menuSelectStep)
					g.setColor(0x00ffff);
				else
					g.setColor(0xffffff);
				g.drawString(GameMap.mapName[rm.loadStageName], CX, CY-43+i*55, Graphics.TOP|Graphics.HCENTER);
				
				if(rm.loadLevel[0]>0){
					drawImage(rm.img_txt6
						         , rm.txt6Coord[11]
						         , CX-48, CY-29+i*55);
					drawNumber(rm.loadLevel[0], CX-18, CY-25, GameCanvasDefine.NUMBER_SHOP_BIG, 0, 0, false);
				}
				if(rm.loadLevel[1]>0){
					drawImage(rm.img_txt6
						         , rm.txt6Coord[12]
						         , CX-17, CY-28+i*55);
					drawNumber(rm.loadLevel[1], CX+16, CY-25, GameCanvasDefine.NUMBER_SHOP_BIG, 0, -1, false);
				}
				if(rm.loadLevel[2]>0){
					drawImage(rm.img_txt6
						         , rm.txt6Coord[13]
						         , CX+17, CY-28+i*55);
					drawNumber(rm.loadLevel[2], CX+49, CY-25, GameCanvasDefine.NUMBER_SHOP_BIG, 0, -1, false);
				}
				drawClock(gcon.checkTime, CX+45, CY-8,0);
			}
	}
	
	/**
	 * timeNumber is read as decimal fields: the last two digits are seconds, the next two minutes
	 * and the rest hours, so 12345 shows 1:23:45. It is drawn right to left from xpos. Seconds and
	 * minutes are padded to two digits, and each ':' sits one pixel left of the position
	 * drawNumber returns.
	 */
	public void drawClock(long timeNumber, int xpos, int ypos, int margin) {
		/* sec */
		int i = drawNumber((int)(timeNumber%100), xpos, ypos, GameCanvasDefine.NUMBER_WHITE_SMALL, 2, margin, false);
		// With a negative margin the returned position is moved by the margin once more before the
		// colon.
		if(margin<0)i+=margin;
		drawImage(rm.img_txt5, rm.menuTextNewCoord[63], i-1, ypos);	// ':' picture
		
		/* min */
		i = drawNumber((int)((timeNumber/100)%100), i-1, ypos, GameCanvasDefine.NUMBER_WHITE_SMALL, 2, margin, false);
		if(margin<0)i+=margin;
		drawImage(rm.img_txt5, rm.menuTextNewCoord[63], i-1, ypos);	// ':' picture
		
		/* hour */
		drawNumber((int)(timeNumber/10000), i-1, ypos, GameCanvasDefine.NUMBER_WHITE_SMALL, 0, margin, false);
	}
	
	// for help strings
	static final String[] helpStringBuKey = {
		"1,3: leader change", "*,7: quick skill", "#,9: quick item"
		, "0: change", "battle order"
	};
	
	static final String[] helpStringBuAI = {
		"automatic skill:", "press ON,", "use quick slot's", "skill except leader"
	};
	
	/**
	 * Entries 0 to 2 are page bodies passed to gs.drawText, and entries 3 to 5 are their titles;
	 * drawHelp picks them with menuSelectStep and menuSelectStep+3.
	 */
	static final String[] helpString = {
		"field"+
		"|director key,2,4,6,8: character movement"
		+"|5, confirm key: item confirm,dialog"
		+"|1,3: change leader|7: show item bar|#: minimap"
		+"|battle"+
		"|director key,2,4,6,8: character mivement"
		+"|5, confirm key: attack"
		,
		"HP: life power"+
		"|MP: lefted mana"
		+"|ATK: attack power in physic"
		+"|DEF: defense power in" +
		"physic"
		+"|MATK: skill attack power"
		+"|MDEF: Skill's defense power" +
		"|SP: get skill point"
		,
		"battle freely: characters battle freely without leader"
		+"|maintain place: not move attack enemies that getting in attack scope only"
		+"|crowding order:leader in center move with certain distance"
		,
		"key","start","A.I."
	};
	
	
	public void drawHelp() {
		g.setClip(0, 0, SCRWIDTH, SCRHEIGHT);
		g.setColor(0xffffff);
		
		g.drawString(helpString[gcon.menuSelectStep+3], CX, CY-45, Graphics.TOP|Graphics.HCENTER);
		
		// CX is shared static state: it is shifted 3 px for the body text and the extra lines,
		// then restored before the arrows are drawn.
		CX+=3;
		if(gcon.menuSelectStep==0 && gs.currentStartLineNum>10) {
			switch(gs.currentStartLineNum) {
			case 11:
				g.drawString(helpStringBuKey[0], CX-50, CY+41, GLT);break;
			case 12:
				g.drawString(helpStringBuKey[0], CX-50, CY+26, GLT);
				g.drawString(helpStringBuKey[1], CX-50, CY+41, GLT);break;
			case 13:
				g.drawString(helpStringBuKey[0], CX-50, CY+11, GLT);
				g.drawString(helpStringBuKey[1], CX-50, CY+26, GLT);
				g.drawString(helpStringBuKey[2], CX-50, CY+41, GLT);break;
			case 14:
				g.drawString(helpStringBuKey[0], CX-50, CY-4, GLT);
				g.drawString(helpStringBuKey[1], CX-50, CY+11, GLT);
				g.drawString(helpStringBuKey[2], CX-50, CY+26, GLT);
				g.drawString(helpStringBuKey[3], CX-50, CY+41, GLT);break;
			case 15:
				g.drawString(helpStringBuKey[0], CX-50, CY-19, GLT);
				g.drawString(helpStringBuKey[1], CX-50, CY-4, GLT);
				g.drawString(helpStringBuKey[2], CX-50, CY+11, GLT);
				g.drawString(helpStringBuKey[3], CX-50, CY+26, GLT);
				g.drawString(helpStringBuKey[4], CX-50, CY+41, GLT);break;
			}
		} else if(gcon.menuSelectStep==2 && gs.currentStartLineNum>7) {
			switch(gs.currentStartLineNum) {
			case 8:
				g.drawString(helpStringBuAI[0], CX-50, CY+41, GLT);break;
			case 9:
				g.drawString(helpStringBuAI[0], CX-50, CY+26, GLT);
				g.drawString(helpStringBuAI[1], CX-50, CY+41, GLT);break;
			case 10:
				g.drawString(helpStringBuAI[0], CX-50, CY+11, GLT);
				g.drawString(helpStringBuAI[1], CX-50, CY+26, GLT);
				g.drawString(helpStringBuAI[2], CX-50, CY+41, GLT);break;
			case 11:
				g.drawString(helpStringBuAI[0], CX-50, CY-4, GLT);
				g.drawString(helpStringBuAI[1], CX-50, CY+11, GLT);
				g.drawString(helpStringBuAI[2], CX-50, CY+26, GLT);
				g.drawString(helpStringBuAI[3], CX-50, CY+41, GLT);break;
			}
		}
		gs.drawText(helpString[gcon.menuSelectStep], CX-50, CY-33, 90, 90, 0, 1);
		CX-=3;
		// Scroll arrows show only when the text is taller than the visible area: the up arrow
		// unless at the top, and the down arrow while lines remain. The key and AI pages count 5
		// and 4 extra lines toward that total.
		if(gs.currentTotalLineNum>gs.currentPrintEnableHeight) {
		if(gs.currentStartLineNum!=0) {
			drawImageCenter(rm.img_item, rm.gameIngameMenuCoord[12+2], CX+42, CY-38+5);
		}
		if(gcon.menuSelectStep==0) {
			if(gs.currentTotalLineNum+5>gs.currentStartLineNum+gs.currentPrintEnableHeight)
				drawImageCenter(rm.img_item, rm.gameIngameMenuCoord[12+3], CX+42, CY+52);
		} else if(gcon.menuSelectStep==2) {
			if(gs.currentTotalLineNum+4>gs.currentStartLineNum+gs.currentPrintEnableHeight)
				drawImageCenter(rm.img_item, rm.gameIngameMenuCoord[12+3], CX+42, CY+52);
		} else {
		if(gs.currentTotalLineNum>gs.currentStartLineNum+gs.currentPrintEnableHeight)
			drawImageCenter(rm.img_item, rm.gameIngameMenuCoord[12+3], CX+42, CY+52);
		}
		}
		// Sprites 12 and 13 are drawn 25 px either side of centre on the title row.
		drawImageCenter(rm.img_item, rm.gameIngameMenuCoord[12], CX-25, CY-38);
		drawImageCenter(rm.img_item, rm.gameIngameMenuCoord[13], CX+25, CY-38);
	}
}
