/*
 * Runs the game's front-end screens as a state machine keyed on the static byte menuStatus: the
 * intro and splash logos, title, main menu, new-game prompt, load, options, help/about and the
 * scrolling story. keyPressed reads the current state and either moves shared cursors (menuIndex,
 * GameControl.menuSelectStep, the text scroller's start line) or calls setMenuStatus.
 * setMenuStatus stores the new state and runs that state's entry work, such as buffer rebuild,
 * opening music, cursor reset or text layout. paint dispatches on the same state to a draw method,
 * and the logo and story draw methods also advance their own timers and change state when
 * finished. All fields are static, so every instance shares one menu state, with the Game_Canvas
 * given to the constructor supplying drawing, resources and game data.
 */
package solritra;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMenu {
	
	/**
	 * Large bold system font, passed only to the title screen's shadowed captions.
	 */
	static Font fontLarge = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
	static Game_Canvas gc;
	
	/**
	 * Current screen, compared against GameMenuDefine.M_* values by keyPressed, setMenuStatus and
	 * paint.
	 */
	static byte menuStatus;
	/**
	 * Main-menu cursor kept in 0..4 by wrap-around in keyPressed; drawMenuShot multiplies it by
	 * the 16-pixel row spacing.
	 */
	static byte menuIndex = 0;
	final byte[] moveArray = {1,2,1,0,-1,-2,-1,0};
	static byte logoStep = 0;
	/**
	 * Frame or tick counter whose meaning depends on the screen: a countdown in the intro logo, a
	 * paint count in the splash, and elapsed tenths of a second in the story.
	 */
	static int logoCount = 0;
	static long startTime = 0;
	/**
	 * In the new-game screen true means the RESTART prompt is showing; in the story screen it
	 * makes START_NEW_GAME be requested once.
	 */
	static boolean okKeyPressed = false;
	/**
	 * Chooses between two highlight-bar frames: cleared when the cursor moves and set after each
	 * draw, so frame 19 shows on the first paint after a move and frame 18 afterwards.
	 */
	static boolean selectBarFlag = false;
	/**
	 * While true the main menu shows a notice instead of its entries, and the next key only clears
	 * it.
	 */
	static boolean editFlag = false;

	/**
	 * Only index 0 is read in this class, as the About text laid out by calculText and drawn by
	 * drawText.
	 */
	final static String[] menuString = {
		"'SolriTra'|Version 1.0|"+
		"Published by ACME GAMES.|" +
		"Developed by ACME GAMES|" +
		"Copyright 2006, ACME GAMES.|" +
		"All rights reserved.|" +
		"For support, please contact support@acme-games.example."
		,
		"접속시 통화료가 부과됩니다. 접속하시겠습니까?||1.연결 2.취소",
		"",
		"이벤트 참여 접속 시에 통화료가 부과됩니다. 접속하시겠습니까?||1.연결 2.취소",
		"이미 등록하셨습니다. 랭킹확인시 통화료가 부과됩니다.",
		"랭킹퀘스트를 끝낸 후 등록이 가능합니다. 랭킹확인시 통화료가 부과됩니다.",
		"랭킹등록 연결시 통화료가 부과됩니다."
	};
	
	/**
	 * The canvas goes into a static field, so the most recently constructed instance's canvas is
	 * used by all.
	 */
	GameMenu(Game_Canvas gc){
		this.gc = gc;
	}	

	/**
	 * Numeric codes 49 to 56 equal MIDP Canvas KEY_NUM1 to KEY_NUM8, so key 2 (50) and key 8 (56)
	 * act as up and down next to the negative codes.
	 */
	public void keyPressed(int keyCode) {
		switch(menuStatus){
		case GameMenuDefine.M_TITLE : //TITLE SHOT
			// Any key leaves the title; when a save exists the cursor starts on Continue.
			if(Game_Canvas.rm.loadFlag == 1){
				menuIndex = GameMenuDefine.M_MENU_CONTINUE;
			}
			
			setMenuStatus(GameMenuDefine.M_MENU);
			break;
		case GameMenuDefine.M_MENU : //MAIN MENU
			if(editFlag){
				editFlag = false;
				break;
			}
			
			switch(keyCode){
			// Select keys, including key 5 (53), act on the highlighted entry.
			case -5:case 53:case 132:
					switch(menuIndex){
					case GameMenuDefine.M_MENU_NEWGAME : setMenuStatus(GameMenuDefine.M_NEWSAVE);break;
					case GameMenuDefine.M_MENU_CONTINUE : 
						GameControl.menuSelectStep = 0; 
						GameControl.checkTime = Game_Canvas.gcon.getIntTime(false);
						setMenuStatus(GameMenuDefine.M_LOAD);break;
					case GameMenuDefine.M_MENU_CONFIG : setMenuStatus(GameMenuDefine.M_OPTION);break;
					case GameMenuDefine.M_MENU_HELP : setMenuStatus(GameMenuDefine.M_HELP_SUPPORT);break;
					case GameMenuDefine.M_MENU_EXIT : gc.quit = true;break;
					default : break;
					}
					//서브메뉴 설정
				break;
			case -1:case 50:
				menuIndex--;
				selectBarFlag = false;
				// Moving up from row 0 wraps to the Exit entry; moving down past row 4 wraps to 0
				// below.
				if(menuIndex<0) menuIndex = GameMenuDefine.M_MENU_EXIT;
				break;
			case -2:case 56:
				menuIndex++;selectBarFlag = false;
				if(menuIndex>=5) menuIndex = 0;
				break;
			}
			break;
		case GameMenuDefine.M_LOAD : //LOAD/SAVING
			switch(keyCode){
			// Key 1 loads the saved game only when one exists; key 2 or -7 returns to the main
			// menu.
			case 49:
				if(Game_Canvas.rm.loadFlag == 1){
					gc.setLoadType(GameCanvasDefine.LOAD_SAVED_GAME);
				}
				break;
			case 50:case -7:
				setMenuStatus(GameMenuDefine.M_MENU);
				break;
			}
			break;
		case GameMenuDefine.M_OPTION : //OPTION
			switch(keyCode){
			// Options has two rows, 0 for sound and 1 for speed, and the cursor wraps between
			// them.
			case -2:case 56:
				GameControl.menuSelectStep++;
				if(GameControl.menuSelectStep >= 2) GameControl.menuSelectStep = 0;
				break;
			case -1:case 50:
				GameControl.menuSelectStep--;
				if(GameControl.menuSelectStep < 0) GameControl.menuSelectStep = 1;
				break;
			// Row 0 toggles sound and resumes the music if it ends up on; row 1 lowers speedlevel,
			// not below 0.
			case -3:case 52:
				switch(GameControl.menuSelectStep){
				case 0: gc.rm.soundOnOff();
				if(gc.rm.soundplayer.isSoundOn()){
					//다시 게임을 할때 BGM 켜기, 사운드도 추가해야 함. (루핑)
					gc.rm.resumeContinueMusic();
				}

				break;
				case 1:
					if(gc.speedlevel>0) gc.speedlevel--;
					break;
				}
				break;
			// Same sound toggle as the left keys; row 1 raises speedlevel up to 4, so it stays in
			// 0..4.
			case -4:case 54:case -5:case 53:case 132:
				switch(GameControl.menuSelectStep){
				case 0: gc.rm.soundOnOff();
				if(gc.rm.soundplayer.isSoundOn()){
					//다시 게임을 할때 BGM 켜기, 사운드도 추가해야 함. (루핑)
					gc.rm.resumeContinueMusic();
				}

				break;
				case 1:
					if(gc.speedlevel<4) gc.speedlevel++;
					break;
				}
				break;
			// Leaving options resets the cursor and persists the settings through saveOption.
			case -7:
				// 저장한다.
				setMenuStatus(GameMenuDefine.M_MENU);
				GameControl.menuSelectStep = 0;
				gc.rm.saveOption();
			break;
			}
			//옵션 설정
			break;
		case GameMenuDefine.M_HELP : //HELP
			switch(keyCode){
			// Help has pages 0..2; page 0 allows 5 and page 2 allows 4 lines of overscroll.
			// Example: 20 total lines, 10 visible, page 0 stops when the start reaches 15 (25 >
			// start+10 fails), page 1 at 10.
			case -2:case 56:
				if(GameControl.menuSelectStep == 0){
					if(gc.gs.currentTotalLineNum+5> gc.gs.currentStartLineNum+gc.gs.currentPrintEnableHeight){
						gc.gs.currentStartLineNum++;
					}					
				}else if(GameControl.menuSelectStep == 2){
				if(gc.gs.currentTotalLineNum+4> gc.gs.currentStartLineNum+gc.gs.currentPrintEnableHeight){
					gc.gs.currentStartLineNum++;
				}
				}else{				
					if(gc.gs.currentTotalLineNum> gc.gs.currentStartLineNum+gc.gs.currentPrintEnableHeight){
						gc.gs.currentStartLineNum++;
					}					
				}
				break;
			case -1:case 50:
				if(gc.gs.currentStartLineNum>0){
					gc.gs.currentStartLineNum--;
				}
				break;
			// Left and right switch help pages with wrap-around and lay out the new page's text
			// again.
			case -4:case 54:
				GameControl.menuSelectStep++;
				if(GameControl.menuSelectStep>= 3) GameControl.menuSelectStep = 0;
				gc.gs.calculText(gc.helpString[GameControl.menuSelectStep],90,90);
				break;
			case -3:case 52:
				GameControl.menuSelectStep--;
				if(GameControl.menuSelectStep<0) GameControl.menuSelectStep =2;
				gc.gs.calculText(gc.helpString[GameControl.menuSelectStep],90,90);
				break;
			case -7:
				setMenuStatus(GameMenuDefine.M_HELP_SUPPORT);
				break;
			}
			break;
		case GameMenuDefine.M_INFO : //ABOUT
			switch(keyCode){
			case -2:case 56:
				// About scrolls one line per key, with no overscroll past the last visible line.
				if(gc.gs.currentTotalLineNum> gc.gs.currentStartLineNum+gc.gs.currentPrintEnableHeight){
					gc.gs.currentStartLineNum++;
				}
				break;
			case -1:case 50:
				if(gc.gs.currentStartLineNum>0){
					gc.gs.currentStartLineNum--;
				}
				break;
			case -7:
				// setMenuStatus(M_HELP_SUPPORT) resets menuSelectStep to 0, so setting it to 1 must come
				// after, leaving the cursor on the About entry.
				setMenuStatus(GameMenuDefine.M_HELP_SUPPORT);
				GameControl.menuSelectStep = 1;
				break;
			}
			break;
		case GameMenuDefine.M_STORY : //story+help
			// Any key skips the story, requesting a new game only once.
			if(!okKeyPressed){
				okKeyPressed = true;
				gc.setLoadType(GameCanvasDefine.START_NEW_GAME);
			}
			break;
		case GameMenuDefine.M_LOGO : //logo
			// Dropping the splash image reference lets it be collected before the title loads.
			if(imgHappyLogo!=null){
				imgHappyLogo[0] = null;
				imgHappyLogo = null;
			}
			setMenuStatus(GameMenuDefine.M_TITLE);
			break;
		case GameMenuDefine.M_HAPPY : //intro logo
			// Skipping the intro drops all five frames and asks for garbage collection before the
			// splash logo.
			if(imgHappyLogo!=null){
				imgHappyLogo[0] = null;
				imgHappyLogo[1] = null;
				imgHappyLogo[2] = null;
				imgHappyLogo[3] = null;
				imgHappyLogo[4] = null;
				imgHappyLogo = null;
				System.gc();
			}
			setMenuStatus(GameMenuDefine.M_LOGO);
			break;
		case GameMenuDefine.M_NEWSAVE : //yes, no
			switch(keyCode){
			// With a save present select shows the RESTART prompt; without one it starts the
			// story. Key 1 confirms only while the prompt is up.
			case -5: case 53:case 132: // GameControl.FIRE
				if(gc.rm.loadFlag == 1){
					okKeyPressed = true;
				}else{
					setMenuStatus(GameMenuDefine.M_STORY);
				}
				break;
			case 49:
				if(okKeyPressed){
					setMenuStatus(GameMenuDefine.M_STORY);
					okKeyPressed = false;
				}
				break;
			case 50:
				setMenuStatus(GameMenuDefine.M_MENU);
				break;
			}
			break;
		case GameMenuDefine.M_HELP_SUPPORT : //help&spupport 선택창
			switch(keyCode){
			// Two rows with no wrap-around: down picks row 1 (About), up picks row 0 (Help).
			case -2:case 56:
				GameControl.menuSelectStep = 1;
				break;
			case -1:case 50:
				GameControl.menuSelectStep = 0;
				break;
			case -7:
				setMenuStatus(GameMenuDefine.M_MENU);
				break;
			case -5:case 53: case 132: //GameControl.FIRE
				switch(GameControl.menuSelectStep){
				case 0:
					setMenuStatus(GameMenuDefine.M_HELP);
					break;
				case 1:
					setMenuStatus(GameMenuDefine.M_INFO);
					break;
				}
				break;
			}
			break;
		}
	}
	
	public void update(){

	}
	
	/**
	 * Fields a caller sets after this call override the resets done here, which is why callers
	 * that need a non-zero cursor set it afterwards.
	 */
	public void setMenuStatus(int st){
		menuStatus = (byte)st;
		switch(menuStatus){
		// Title, menu and story request a BUFFER_MAKE on the canvas when entered.
		case GameMenuDefine.M_TITLE : case GameMenuDefine.M_MENU : case GameMenuDefine.M_STORY: gc.setBufferFlag(GameCanvasDefine.BUFFER_MAKE);
		break;
		}
		
		switch(menuStatus){
		// Both title and menu start SOUND_OPENING on entry.
		case GameMenuDefine.M_TITLE : case GameMenuDefine.M_MENU : gc.rm.playingSound(ResourceManager.SOUND_OPENING, true);
		break;
		case GameMenuDefine.M_LOAD : //LOAD
			// Whatever loadFlag holds, menuSelectStep ends at 0 when this case finishes.
			GameControl.menuSelectStep = -1;
			if(gc.rm.loadFlag == 1){
				GameControl.menuSelectStep = 0;
			}else if(GameControl.menuSelectStep == -1){
				GameControl.menuSelectStep = 0;
			}
			break;
		case GameMenuDefine.M_OPTION : GameControl.menuSelectStep = 0;//OPTION
			break;
		case GameMenuDefine.M_HELP : //HELP
			// Help opens on page 0 with its text laid out first.
			gc.gs.calculText(gc.helpString[0],90,90);
			GameControl.menuSelectStep = 0;
			break;
		case GameMenuDefine.M_INFO : //ABOUT
			gc.gs.calculText(menuString[0],87,106);
			break;
		case GameMenuDefine.M_STORY : //STORY
			// The story clock starts here; drawStoryShot derives the scroll offset from it.
			logoStep = 0;
			logoCount = 0;
			okKeyPressed = false;
			startTime = System.currentTimeMillis();
			break;
		case GameMenuDefine.M_LOGO : //LOGO
			logoStep = 0;
			logoCount = 0;
			break;
		case GameMenuDefine.M_HAPPY : //INTRO LOGO
			logoStep = 0;
			logoCount = 0;
			break;
		case GameMenuDefine.M_HELP_SUPPORT : GameControl.menuSelectStep = 0; //help/support
			break;
		case GameMenuDefine.M_NEWSAVE : //yes no
			// With no save the new-game screen is never shown: the nested call switches straight
			// to the story. With a save the RESTART prompt shows at once.
			if(gc.rm.loadFlag == 0){
				setMenuStatus(GameMenuDefine.M_STORY);
				okKeyPressed = false;
			}else{
				GameControl.menuSelectStep = 0;
				okKeyPressed = true;
			}
			break;
		}
	}

	/**
	 * Load, option, help, about and new-game states all fall to drawMenuScreen.
	 */
	public void paint(){
		switch(menuStatus){
		case GameMenuDefine.M_TITLE : //TITLE SHOT
			drawTitleShot();
			break;
		case GameMenuDefine.M_MENU : //MAIN MENU
			drawMenuShot();
			break;
		case GameMenuDefine.M_STORY : //SPLASH, STORY SHOT
			drawStoryShot();
			break;		
		case GameMenuDefine.M_LOGO : //LOGO SHOT
			drawLogoShot();
			break;
		case GameMenuDefine.M_HAPPY:
			drawHappyShot();
			break;
		case GameMenuDefine.M_HELP_SUPPORT: //help/support
			drawHelpSupport();
			break;
		default : drawMenuScreen(menuStatus);
			break;
		}
	}
	
	/**
	 * Rows sit tab pixels apart from CY-35 (70, or 35 under 320 px tall); the bar and two markers
	 * 47 px either side follow the cursor, and the markers flip to frame 17 on every 15th tick of
	 * gameTimeCount.
	 */
	public void drawHelpSupport(){
		int tab = 70;
		
		if(Game_Canvas.SCRHEIGHT<320)tab = 35;
		drawMenuBackImage();
		
		int startY = Game_Canvas.CY-35;
		
		gc.drawImageCenter(Game_Canvas.rm.img_menuUse[15], Game_Canvas.rm.menuBackgroundCoord[18+((selectBarFlag)? 0 : 1) ],
				gc.CX,	startY+GameControl.menuSelectStep*tab);
		
		gc.drawImageCenter(Game_Canvas.rm.img_menuUse[14], Game_Canvas.rm.menuBackgroundCoord[(GameControl.menuSelectStep==0)? 11 : 3],
				gc.CX,	startY);

		gc.drawImageCenter(Game_Canvas.rm.img_menuUse[14], Game_Canvas.rm.menuBackgroundCoord[(GameControl.menuSelectStep==1)? 15 : 7],
				gc.CX,	startY+tab);
		
		gc.drawImageCenter(Game_Canvas.rm.img_menuUse[14], Game_Canvas.rm.menuBackgroundCoord[16+((Game_Canvas.gameTimeCount%15 == 0 )? 1 : 0)],
				gc.CX-47,	startY+GameControl.menuSelectStep*tab);
		
		gc.drawImageCenter(Game_Canvas.rm.img_menuUse[14], Game_Canvas.rm.menuBackgroundCoord[16+((Game_Canvas.gameTimeCount%15 == 0 )? 1 : 0)],
				gc.CX+47,	startY+GameControl.menuSelectStep*tab);
		
		selectBarFlag = true;
	}
	
	/**
	 * Image holder shared by both logo screens: five frames for the intro, one for the splash, set
	 * to null when a screen is left.
	 */
	static Image[] imgHappyLogo = null;
	
	/**
	 * Advanced once per paint; stages 1 to 3 decrement logoCount once per LOGO_TIME_GAP ms and
	 * move to the next stage when it reaches 0.
	 */
	public void drawHappyShot(){ //intro logo

		switch(logoStep){
		case GameMenuDefine.HAPPYLOGO_STATE0 :
			if(imgHappyLogo==null){
				try{
					imgHappyLogo = new Image[5];
					imgHappyLogo[0] = gc.pr.createImage(114);
					imgHappyLogo[1] = gc.pr.createImage(115);
					imgHappyLogo[2] = gc.pr.createImage(116);
					imgHappyLogo[3] = gc.pr.createImage(117);
					imgHappyLogo[4] = gc.pr.createImage(118);
					logoStep = GameMenuDefine.HAPPYLOGO_STATE1;
					logoCount = GameMenuDefine.LOGO_STEP_1_FRAME;
					startTime = System.currentTimeMillis();
				}catch(Exception e){
				}
			}
			break;
		case GameMenuDefine.HAPPYLOGO_STATE1 :
			if((System.currentTimeMillis() - startTime)>GameMenuDefine.LOGO_TIME_GAP){
				startTime = System.currentTimeMillis();
				logoCount--;
			}
			gc.fillScreen(0xffffff);
			//Top,Bottom
			gc.g.drawImage(imgHappyLogo[0],Game_Canvas.CX+4,Game_Canvas.CY-2*logoCount,Graphics.VCENTER | Graphics.RIGHT);
			gc.g.drawImage(imgHappyLogo[1],Game_Canvas.CX+4,Game_Canvas.CY+2*logoCount,Graphics.VCENTER | Graphics.LEFT);
			if(logoCount==0){
					logoStep = GameMenuDefine.HAPPYLOGO_STATE2;
					logoCount = GameMenuDefine.LOGO_STEP_2_FRAME;
					startTime = System.currentTimeMillis();
			}
			break;
		case GameMenuDefine.HAPPYLOGO_STATE2 :
			if((System.currentTimeMillis() - startTime)>GameMenuDefine.LOGO_TIME_GAP){
				startTime = System.currentTimeMillis();
				logoCount--;
			}
			gc.fillScreen(0xffffff);
			gc.g.drawImage(imgHappyLogo[0],Game_Canvas.CX+4,Game_Canvas.CY,Graphics.VCENTER | Graphics.RIGHT);
			gc.g.drawImage(imgHappyLogo[1],Game_Canvas.CX+4,Game_Canvas.CY,Graphics.VCENTER | Graphics.LEFT);
			// Stage 2 adds the third image under the joined halves.
			gc.g.drawImage(imgHappyLogo[2],Game_Canvas.CX-25,Game_Canvas.CY+9,Graphics.TOP | Graphics.LEFT);
			if(logoCount==0){
					logoStep = GameMenuDefine.HAPPYLOGO_STATE3;
					logoCount = GameMenuDefine.LOGO_STEP_3_FRAME;
					startTime = System.currentTimeMillis();
			}
			break;
		case GameMenuDefine.HAPPYLOGO_STATE3 :
			if((System.currentTimeMillis() - startTime)>GameMenuDefine.LOGO_TIME_GAP){
				startTime = System.currentTimeMillis();
				logoCount--;
			}
			gc.fillScreen(0xffffff);
			gc.g.drawImage(imgHappyLogo[0],Game_Canvas.CX+4,Game_Canvas.CY,Graphics.VCENTER | Graphics.RIGHT);
			gc.g.drawImage(imgHappyLogo[1],Game_Canvas.CX+4,Game_Canvas.CY,Graphics.VCENTER | Graphics.LEFT);
			gc.g.drawImage(imgHappyLogo[2],Game_Canvas.CX-25,Game_Canvas.CY+9,Graphics.TOP | Graphics.LEFT);
			int logoX = gc.CX+50;
			int logoY = gc.CY-9;
			// Image 3 shows at count 2 and image 4 at counts 1 and 0; higher counts draw neither.
			if(logoCount==2){
				gc.g.drawImage(imgHappyLogo[3],logoX , logoY, Graphics.TOP | Graphics.LEFT);
			}else if(logoCount==1){	
				gc.g.drawImage(imgHappyLogo[4],logoX , logoY, Graphics.TOP | Graphics.LEFT);		
			}else if(logoCount==0){
				gc.g.drawImage(imgHappyLogo[4], logoX, logoY,Graphics.TOP | Graphics.LEFT);
				logoStep = GameMenuDefine.HAPPYLOGO_STATE4;
				logoCount=7;
				startTime = System.currentTimeMillis();
			}
			break;
		case GameMenuDefine.HAPPYLOGO_STATE4 :
			// The last stage draws nothing and after 3000 ms drops the frames and moves to the
			// splash logo.
			if((System.currentTimeMillis() - startTime)>3000){
				if(imgHappyLogo!=null){
					imgHappyLogo[0] = null;
					imgHappyLogo[1] = null;
					imgHappyLogo[2] = null;
					imgHappyLogo[3] = null;
					imgHappyLogo[4] = null;
					imgHappyLogo = null;
					System.gc();
				}
				setMenuStatus(GameMenuDefine.M_LOGO);
			}
			break;
		}		
	}
	
	/**
	 * Counts paints rather than time: logoCount rises at the end of each call except the one that
	 * leaves for the title.
	 */
	public void drawLogoShot(){ //SPLASH LOGO
		
		switch(logoStep){
		case 0 :
			gc.fillScreen(0xffffff);
			if(imgHappyLogo==null){
	        imgHappyLogo = new Image[1];
	        try{
	        imgHappyLogo[0] = gc.pr.createImage(119);//splash01
	        }catch(Exception e){
	        	
	        }
	      }
	        if (imgHappyLogo != null){
	        	
	        	// The clip widens from the centre to reveal the image: width 89*count/4 from
	        	// CX-count*89/8, height 44 from CY-29; count 4 gives a 89-px strip starting at
	        	// CX-44.
	        	gc.g.setClip(gc.CX-(logoCount*89/8), gc.CY-29, 89*logoCount/4, 89/2);
				gc.drawImageCenter(imgHappyLogo[0], gc.CX, gc.CY);
			}
	        
			// Stage 0 ends after the count-5 frame, and stage 1 holds the full image until the
			// count passes 13.
			if(logoCount > 4){
				logoStep=1;
				logoCount = 0;
			}			
			break;
		case 1 :
			gc.fillScreen(0xffffff);
			if(imgHappyLogo!=null){
				gc.drawImageCenter(imgHappyLogo[0], gc.CX  , gc.CY);
			}
			
			if(logoCount > 13){
				logoStep=7;
				logoCount=0;
				if(imgHappyLogo!=null){
					imgHappyLogo[0] = null;
					imgHappyLogo = null;
				}
				setMenuStatus(GameMenuDefine.M_TITLE);
				return;
			}
			break;
		}
		logoCount++;
	}
	
	/**
	 * drawStoryShot scrolls entries 0 to 2; entry 3 is not read in this class.
	 */
	final static String[] gameStoryText = {
			"Earth, Fire, Blue dragons controlled Istoron land in old days. But they were dissapeared because of Lawn family who formed famous culture launched war. ",
			"After long time, between three races and demons' war was increasing in Istoron ,as a result Human and Orc family suffered a lot in Maggarat war which lasted 10 years and they declared ended war.",
			"After endding Maggarat 20 years, Istoron land no longer in peace but they were attacked by demons.",
			"[GAME DESIGNER]|DESIGNER A||" +
			"[GAME PROGRAMMER]|PROGRAMMER A||"+
			"[GRAPHIC DESIGNER]|ARTIST A|ARTIST B|ARTIST C|ARTIST D||[SPECIAL THANKS]|BETA TESTER 여러분"
	};
	
	/**
	 * Paragraph 0 starts at SCRHEIGHT-40-logoCount, rising 10 px per second; e.g. on a 320-px
	 * screen it starts at 280 and after 5 s is at 230.
	 */
	public void drawStoryShot(){
		int tWidth = Game_Canvas.CX-20;
		int tHeight = 0;
		int interval = 16;
		int maxTime = 5;
		drawMenuBackImage();

		gc.g.setClip(0, 0, Game_Canvas.SCRWIDTH, Game_Canvas.SCRHEIGHT);
		gc.g.setColor(0xffffff);
		tHeight = gc.gs.drawTextSimpleGameStoryText(gameStoryText[0], 
				Game_Canvas.CX-tWidth, Game_Canvas.SCRHEIGHT-40-logoCount, tWidth*2, maxTime, 0, true);
				
		// Each next paragraph starts 16 px below the y value returned for the previous one, and is
		// drawn only while that value is still on screen.
		if(tHeight < Game_Canvas.SCRHEIGHT){
			
			tHeight = gc.gs.drawTextSimpleGameStoryText(gameStoryText[1], 
				Game_Canvas.CX-tWidth , tHeight + interval, tWidth*2, maxTime, 0, true);
		}
		
		if(tHeight < Game_Canvas.SCRHEIGHT){
			
			tHeight = gc.gs.drawTextSimpleGameStoryText(gameStoryText[2], 
				Game_Canvas.CX-tWidth, tHeight + interval, tWidth*2, maxTime, 0, true);
			
		}
		
		// Once the text end has risen above CY-40 the new game is requested, only once thanks to
		// okKeyPressed.
		if(tHeight < Game_Canvas.CY-40){
			if(!okKeyPressed){
				okKeyPressed = true;
				gc.setLoadType(GameCanvasDefine.START_NEW_GAME);
			}
		}
		
		// logoCount is updated after drawing, so each frame uses the time measured on the previous
		// frame.
		logoCount = (int)((System.currentTimeMillis()-startTime)/100);
		//logoCount는 한부분의 텍스트가 스크롤링되는 시간을 계산한다. 
	}
	
	/**
	 * Draws a 110x140 panel centred on screen with a border, then a title image (15 for about, 8
	 * for new game, else the state value plus 6) and the state's own body.
	 */
	public void drawMenuScreen(byte menustatus){

		drawMenuBackImage();
		gc.fillArea(0x395341, Game_Canvas.CX-55+2, Game_Canvas.CY-70, 110-4, 140);
		gc.drawBorder(Game_Canvas.CX-55, Game_Canvas.CY-70-2, 110, 140+4, GameCanvasDefine.BORDER_SHOP);
		int titleIndex;
		switch(menustatus){
		case GameMenuDefine.M_INFO : 		
			titleIndex = 15;
			break;	
		case GameMenuDefine.M_NEWSAVE :		
			titleIndex = 8;
			break;		
		default:
			titleIndex = menustatus + 6;
			break;
		}

		gc.drawImageCenter(Game_Canvas.rm.img_menuUse[14], Game_Canvas.rm.menuBackgroundCoord[titleIndex],
				Game_Canvas.CX,	Game_Canvas.CY-57);

		gc.g.setClip(0, 0, Game_Canvas.SCRWIDTH, Game_Canvas.SCRHEIGHT);
		gc.g.setColor(0xffffff);
		switch(menustatus){
		case GameMenuDefine.M_NEWSAVE: 
			// RESTART overlay, shown only while the confirmation prompt is active.
			if(okKeyPressed){	
				gc.fillArea(0x263B2D, Game_Canvas.CX-48, Game_Canvas.CY-38, 96, 86);
				gc.g.setColor(0xffffff);
				gc.gs.drawTextSimple("RESTART?", Game_Canvas.CX-45, 
						Game_Canvas.CY-30, 90, 0, Graphics.HCENTER, true);
				gc.gs.drawTextSimple("1.YES 2.NO", Game_Canvas.CX-45, 
						Game_Canvas.CY+26, 90, 0, Graphics.HCENTER, true);
				gc.drawBorder(Game_Canvas.CX-50, Game_Canvas.CY-40, 100, 90, GameCanvasDefine.BORDER_ALERT);
			}
			break;
		case GameMenuDefine.M_OPTION: 
			gc.drawOption();	
			// A 50x7 clip at CX-9, CY+64 limits the draw to that strip of img_menuUse[16]; load
			// and help repeat it.
			gc.g.setClip(Game_Canvas.CX-9, Game_Canvas.CY+64, 50, 7);
			gc.g.drawImage(Game_Canvas.rm.img_menuUse[16], Game_Canvas.CX-9, Game_Canvas.CY+64,
					Graphics.TOP|Graphics.LEFT);
			break;
		case GameMenuDefine.M_LOAD: 
			gc.drawLoadSaved();	
			gc.g.setClip(Game_Canvas.CX-9, Game_Canvas.CY+64, 50, 7);
			gc.g.drawImage(Game_Canvas.rm.img_menuUse[16], Game_Canvas.CX-9, Game_Canvas.CY+64,
					Graphics.TOP|Graphics.LEFT);
			// The CONTINUE prompt appears only when saved data exists.
			if(Game_Canvas.rm.loadFlag == 1){
				//load data가 있음 loadFlag...
				gc.fillArea(0x263B2D, Game_Canvas.CX-48, Game_Canvas.CY+11, 96, 42);
				gc.g.setColor(0xffffff);
				gc.gs.drawTextSimple("CONTINUE?", Game_Canvas.CX-45, 
						Game_Canvas.CY+15, 90, 0, Graphics.HCENTER, true);
				gc.gs.drawTextSimple("1.YES 2.NO", Game_Canvas.CX-45, 
						Game_Canvas.CY+33, 90, 0, Graphics.HCENTER, true);
				gc.drawBorder(Game_Canvas.CX-50, Game_Canvas.CY+9, 100, 46, GameCanvasDefine.BORDER_ALERT);
			}
			break;
		case GameMenuDefine.M_HELP: 
			gc.drawHelp();	
			gc.g.setClip(Game_Canvas.CX-9, Game_Canvas.CY+64, 50, 7);
			gc.g.drawImage(Game_Canvas.rm.img_menuUse[16], Game_Canvas.CX-9, Game_Canvas.CY+64,
					Graphics.TOP|Graphics.LEFT);
			break;
		case GameMenuDefine.M_INFO:
			gc.gs.drawText(menuString[0], Game_Canvas.CX-46, Game_Canvas.CY-50, 87, 106, 0, 1);
			// The up arrow shows once scrolled past the first line, the down arrow while more
			// lines remain, using the same bound keyPressed uses for About.
			if(gc.gs.currentStartLineNum != 0){
				//위로 스크롤
				gc.drawImageCenter(Game_Canvas.rm.img_item, Game_Canvas.rm.gameIngameMenuCoord[14],
						Game_Canvas.CX+42,	Game_Canvas.CY-42);
			}
			if(gc.gs.currentTotalLineNum> gc.gs.currentStartLineNum+gc.gs.currentPrintEnableHeight){
				gc.drawImageCenter(Game_Canvas.rm.img_item, Game_Canvas.rm.gameIngameMenuCoord[15],
						Game_Canvas.CX+42,	Game_Canvas.CY+50);
			}
			break;
		}
	}

	public void drawTitleShot(){
		
		int yPos = 0;
		gc.fillScreen(0);
		// Taller screens lift the logo further: -20 under 150 px, -25 under 300, else -40.
		if(Game_Canvas.SCRHEIGHT<150) {
			yPos = -20;
		}else if(Game_Canvas.SCRHEIGHT<300){
			yPos = -25;
		}else{
			yPos = -40;
		}
		drawBubble();
		gc.drawImageCenter(Game_Canvas.rm.img_menuUse[9], Game_Canvas.CX, Game_Canvas.CY+yPos);
		// The prompt image blinks, showing when gameTimeCount%4 is 2 or 3, i.e. half of the ticks.
		if(Game_Canvas.gameTimeCount%4>1){
			gc.drawImage(Game_Canvas.rm.img_menuUse[10], Game_Canvas.CX-Game_Canvas.rm.img_menuUse[10].getWidth()/2, Game_Canvas.SCRHEIGHT-30);
		}

		drawShadowString("Episode 1", fontLarge, 0x7C7C7C, 0xffffff, Game_Canvas.CX, Game_Canvas.CY+40);
		drawShadowString("The Fellowship", fontLarge, 0x7C7C7C, 0xffffff, Game_Canvas.CX, Game_Canvas.CY+60);
	}
	
	/**
	 * Draws the shadow at (x,y) and (x-1,y-1), then the face at (x-2,y-2) and (x-3,y-3), giving a
	 * two-pixel-thick face offset up-left from its shadow, baseline-anchored and centred.
	 */
	public void drawShadowString(String str, Font font, int colorBottom, 
			int colorTop, int x, int y) {
		int interval = -1;
		int x2 ;
		int y2;
		int pnt = Graphics.BASELINE | Graphics.HCENTER;
		x2 = x;
		y2 = y;
		
		gc.g.setFont(font);
			
			//shadow
			gc.g.setColor(colorBottom);	
			for(int i=0; i<2;i++){
				gc.g.drawString(str, x, y, pnt);
				x+=interval;
				y+=interval;
			}
				
			gc.g.setColor(colorTop);
			for(int i=0; i<2;i++){
					gc.g.drawString(str, x2-2, y2-2, pnt);
				x2+=interval;
				y2+=interval;
			}
		}	

	
	public void drawMenuShot(){
		drawMenuBackImage();
		int startY ;
		// Rows are 16 px apart from 77 on screens 320 px or taller, else from CY-43.
		if(Game_Canvas.SCRHEIGHT>=320){
			startY = 77;
		}else startY = gc.CY-43;
		if(editFlag){
			gc.g.setClip(0, 0, Game_Canvas.SCRWIDTH, Game_Canvas.SCRHEIGHT);
			gc.g.setColor(0xffffff);
			gc.gs.drawTextSimple("Data will be changed and reset.", gc.CX-45, 
					startY, 90, 0, 0, false);
		}else{
		//바를 만든다. 
		gc.drawImageCenter(Game_Canvas.rm.img_menuUse[15], Game_Canvas.rm.menuBackgroundCoord[18+((selectBarFlag)? 0 : 1) ],
				gc.CX,	startY+menuIndex*16);
		int x_img_menuUse = gc.CX;
		for(int i = 0; i < 5; i++){
			// Row 3 sits 2 px lower; at row 4 the offset is removed again and the row moves 2 px
			// right, so startY is back to its start value when the markers are drawn.
			if(i == 3) startY+=2;
			if(i == 4) {
				x_img_menuUse+=2;
				startY-=2;
			}
			// The highlighted entry uses frame i+8 in place of frame i.
			gc.drawImageCenter(Game_Canvas.rm.img_menuUse[14], Game_Canvas.rm.menuBackgroundCoord[(i == menuIndex)? i+8 : i],
					x_img_menuUse,	startY+i*16);			
		}
		gc.drawImageCenter(Game_Canvas.rm.img_menuUse[14], Game_Canvas.rm.menuBackgroundCoord[16+((Game_Canvas.gameTimeCount%15 == 0 )? 1 : 0)],
				gc.CX-47,	startY+menuIndex*16);
		
		gc.drawImageCenter(Game_Canvas.rm.img_menuUse[14], Game_Canvas.rm.menuBackgroundCoord[16+((Game_Canvas.gameTimeCount%15 == 0 )? 1 : 0)],
				gc.CX+47,	startY+menuIndex*16);
		selectBarFlag = true;
		}
	}

	/**
	 * Twenty bubbles in equal columns with random jitter rise from the bottom by
	 * ((gameTimeCount+i*i) % (80-3*tmp)) * (tmp%3+3), tmp going 0..9 then 10 down to 1; e.g.
	 * bubble 0 loops every 80 ticks at 3 px per tick.
	 */
	public void drawBubble(){
		int tmp;
		for(int i=0; i < 20; i++){
			if(i<10){
				tmp = i;
			}else{
				tmp = 20-i;
			}			
			gc.drawImageCenter(Game_Canvas.rm.img_menuUse[11+((Game_Canvas.gameTimeCount+i)%3)], 
				i*(Game_Canvas.SCRWIDTH/20) + GameControl.getRandom(5), 
				Game_Canvas.SCRHEIGHT-((Game_Canvas.gameTimeCount+i*i)%(80-tmp*3))*(tmp%3+3));
		}
	}

	

	/**
	 * Shared background for menu screens: black fill with the bubble animation.
	 */
	public void drawMenuBackImage(){
		gc.fillScreen(0);
		drawBubble();
	}



}
