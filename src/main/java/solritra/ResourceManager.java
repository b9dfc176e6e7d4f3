/*
 * Loads and frees the game's images, map files and sound slots, and saves and restores settings
 * and progress to the device record store. Images live in static arrays. loadImages and the
 * per-stage loaders fill them, and the free methods drop them and call System.gc() so memory can
 * be reclaimed before the next batch is decoded. loadStageData drives a stage change: it redraws
 * the tile bitmap when the tile type changes, parses the map file into a map board, then frees and
 * reloads object and enemy images by the flags the game controller holds. All load and save
 * methods share the static store, scoreBuffer and savePosition cursor, so one must finish before
 * another starts.
 */
package solritra;

import com.privabex.utils.j2me.nokiadp1.SoundPlayer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class ResourceManager{
	
    // Blank placeholders in the tone (OTT) format: a ringing-tone header and no notes.
    static final byte[] SILENT_TONE = {0x02, 0x4A, 0x3A, 0x40, 0x00, 0x00};
    /**
     * Each sound field starts out pointing at the one shared SILENT_TONE array. init hands these
     * arrays to the player slot of the same number; soundData21, 22 and 23 go to slots
     * SOUND_LEVEL_UP, SOUND_ITEM_USE and SOUND_MENU_SETTING.
     */
    byte soundData0[] = SILENT_TONE;
    byte soundData1[] = SILENT_TONE;
    byte soundData3[] = SILENT_TONE;
    byte soundData4[] = SILENT_TONE;
    byte soundData7[] = SILENT_TONE;
    byte soundData8[] = SILENT_TONE;
    byte soundData13[] = SILENT_TONE;
    byte soundData16[] = SILENT_TONE;
    byte soundDataI[] = SILENT_TONE;
    byte soundData21[] = SILENT_TONE;
    byte soundData22[] = SILENT_TONE;
    byte soundData23[] = SILENT_TONE;


	/**
	 * Created in the constructor. If construction throws, it stays null, and each later sound call
	 * fails inside its own try block and only prints a stack trace.
	 */
	SoundPlayer soundplayer;
	
	static boolean repeatFlag = false;
	static String soundname;
	static int soundNum;

	
	Game_Canvas gameCanvas;
	
	/**
	 * Effects switch. It is flipped by effectOnOff, set to true by loadOption when no option
	 * record exists, and stored as byte 2 of that record.
	 */
	static boolean effectFlag = true;
	/**
	 * Set to true by loadImages(3) just before it creates the screen-sized back buffer.
	 */
	static boolean bufferFlag = false;
	
	/**
	 * A 180 by 180 pixel bitmap made in loadImages(3). loadTile paints the stage's tiles into it
	 * after switching the canvas to the map buffer.
	 */
	static Image newBaseMapTile;

	//----------- constant
	static final byte L_PUBLIC 	= 0;
	static final byte L_MENU   	= 1;
	static final byte L_PLAY	= 2;
	static final byte L_PUBLIC1 = 3;
	static final byte L_PUBLIC2 = 4;
	static final byte L_PUBLIC3 = 5;
	static final byte L_PUBLIC4 = 6;
	//----------
	
    static byte[][] gameMenuCoord = null;
    /**
     * These coordinate tables start null and are filled once by the constructor from numbered
     * buffers of Game_Canvas.gb.
     */
    static byte[][] gameIngameMenuCoord = null;
    static char[][] npcCoord = null;
    static byte[][] menuTextNewCoord = null;
    static byte[][] txt6Coord = null;
    
    //----------
	static final byte SHADOW_BLACK_SMALL = 2;
	static final byte SHADOW_BLACK_BIG = 3;
	static final byte SHADOW_RED = 4;
	static final byte SHADOW_BLUE = 5;
	static final byte SHADOW_GREEN = 6;
	static final byte SHADOW_YELLOW = 7;
	
    /**
     * Filled by the constructor like the other coordinate tables.
     */
    static byte[][] smallCombineCoord = null;
    
    //----------
    static final char[][] menuBackgroundCoord = {
    	// {x,y,w,h} on img_menuUse[14]: 0-7 menu entries, 8-15 the same selected and the screen titles
    	{0,0,64,10},{0,0,64,10},{0,0,64,10},{0,0,64,10},{0,0,64,10},{0,0,64,10},{0,0,64,10},{0,0,64,10},
    	{0,0,64,10},{0,0,64,10},{0,0,64,10},{0,0,64,10},{0,0,64,10},{0,0,64,10},{0,0,64,10},{0,0,64,10},
    	// 16, 17: side markers; 18, 19: selection bar on img_menuUse[15]
    	{0,0,6,8},{0,0,6,6},{0,0,100,14},{0,0,96,12}
	};
	
	
	//----------- ................. 캐릭터  모음
		
		//캐릭터 애니메이션 관련....
		static Image[][] img_charAnim;
		
		/**
		 * Screen-sized off-screen image, created by loadImages(3) only when the runtime reports
		 * more than 800 KB of total memory; otherwise it stays null.
		 */
		static Image img_backBuffer;
		
		
		
		
		/**
		 * Indexed by object image type. freeObject and loadObject loop over all 38 slots and keep
		 * or fill each one by Game_Canvas.gcon.objectLoadCheck.
		 */
		static Image[] img_object = new Image[38];
		static Image img_npc;
		static Image img_shadow;
		
		/**
		 * loadImages(2) loads slots 0 to 2. Slots 5 and 6 follow enemy types 18 and 19 in
		 * loadEnemy and freeEnemy. freeImage(2) clears all seven.
		 */
		static Image[] img_eff = new Image[7];
		
		
		/**
		 * loadImages(1) fills slots 9 to 16, while freeImage(1) clears all 18.
		 */
		static Image[] img_menuUse = new Image[18];
		
		
		static Image img_item;
		
		static Image img_skill_total;//Total
		/**
		 * loadImages(2) fills all 18 slots from image ids 181 to 198, in a scattered order where
		 * no id is used twice; freeImage(2) clears them.
		 */
		static Image[] img_skill = new Image[18];

		
		
		
		
		static Image img_load;
		static Image img_txt5;
		static Image img_missile;
		static Image img_missile2;
		static Image[] img_bubble = new Image[3];
		

		static Image img_txt6;
		static Image img_txt7;
		static Image img_dot;
		static Image img_select_bar;

		static Image img_item_slot;

		/**
		 * Tile type whose tiles are currently drawn into newBaseMapTile. The starting value -1
		 * makes the first loadStageData always draw the tiles.
		 */
		static int mapTypeNum = -1;
		
		/**
		 * Map file stream used by loadMap's reads; a successful parse closes it at the end.
		 */
		static DataInputStream mapBIs = null;
		

 	/**
 	 * The sound player is built inside its own try, so a failure there is only printed and the
 	 * coordinate tables still load. Each table is fetched from Game_Canvas.gb by a fixed buffer
 	 * number, so Game_Canvas.gb must already be set when this runs.
 	 */
 	public ResourceManager(Game_Canvas gameCanvas) {

 		this.gameCanvas = gameCanvas;
		

		// -- 일단 사운드 객체를 만든다.------------------------
		  
		  try{
			  soundplayer = new SoundPlayer( 25 );
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		// ----------------------------------------------------
		   
		   	store = null;
		   
		    gameMenuCoord = Game_Canvas.gb.loadByteArrayBufferDirect(25, gameMenuCoord, true, true);
		   
		    gameIngameMenuCoord = Game_Canvas.gb.loadByteArrayBufferDirect(26, gameIngameMenuCoord, true, true);
	   	    
		    menuTextNewCoord = Game_Canvas.gb.loadByteArrayBufferDirect(31, menuTextNewCoord, true, true);
		    
		    txt6Coord = Game_Canvas.gb.loadByteArrayBufferDirect(32, txt6Coord, true, true);
	   	   
		    npcCoord = Game_Canvas.gb.loadCharArrayBufferDirect(27, npcCoord, true, true);

		    smallCombineCoord = Game_Canvas.gb.loadByteArrayBufferDirect(28, smallCombineCoord, true, true);
	         		       
 	}

 	
//-----------------------------------------------------------------------------------//
	
	//-------------------------------------------------------------------------------//

 		/**
 	 	 * 이미지를 로딩한다. 
 	 	 */
 	 	
	 	public void loadImages ( int imgnum){
	 		// Each case sits in one try, so an exception from any createImage silently abandons
	 		// the rest of that case and leaves the later slots as they were. Case 3 must run
	 		// before loadStageData because it allocates the img_charAnim rows that freeEnemy and
	 		// loadEnemy index. Because it replaces that array, it also drops any enemy frames
	 		// loaded earlier.
	 		try{
	 			switch(imgnum){
	 			case 1:
	 				
	 				//----------------------------------------------------------------  
	 				System.gc();
	 				
					// The image id is 4000 plus the slot, so slots 9 to 16 come from ids 4009 to
					// 4016.
					for(int i = 9; i < 17; i++){
						
						  img_menuUse[i] = gameCanvas.pr.createImage(4000+i);
					}
					
					break;
					
	 			case 2:
	 				
	 				System.gc();							
	 				
	 				
	 				img_eff[0] = gameCanvas.pr.createImage(102);

					img_skill[1] = gameCanvas.pr.createImage(182);
					img_skill[9] = gameCanvas.pr.createImage(198);
					img_skill[16] = gameCanvas.pr.createImage(189);
					img_skill[0] = gameCanvas.pr.createImage(181);
					img_skill[3] = gameCanvas.pr.createImage(192);
					img_skill[10] = gameCanvas.pr.createImage(183);
					img_skill[13] = gameCanvas.pr.createImage(186);
					img_skill[2] = gameCanvas.pr.createImage(191);
					img_skill[17] = gameCanvas.pr.createImage(190);
					img_skill[8] = gameCanvas.pr.createImage(197);
					img_skill[14] = gameCanvas.pr.createImage(187);
					img_skill[6] = gameCanvas.pr.createImage(195);
					img_skill[7] = gameCanvas.pr.createImage(196);
					img_skill[12] = gameCanvas.pr.createImage(185);
					
						img_eff[2] = gameCanvas.pr.createImage(104);
					
						img_eff[1] = gameCanvas.pr.createImage(103);
					
					
					img_skill[15] = gameCanvas.pr.createImage(188);
					img_skill[5] = gameCanvas.pr.createImage(194);
					img_skill[4] = gameCanvas.pr.createImage(193);
					img_skill[11] = gameCanvas.pr.createImage(184);
					
					break;
					
				case 3:
					
					 System.gc();																												
					// totalMemory is the heap size the runtime reports. Above 800 * 1024 = 819,200
					// bytes, the game gets a screen-sized back buffer and bufferFlag turns on;
					// otherwise both stay as they were.
					if(Runtime.getRuntime().totalMemory() > 800*1024){
						bufferFlag = true;
						img_backBuffer = Image.createImage(Game_Canvas.SCRWIDTH, Game_Canvas.SCRHEIGHT);
						Game_Canvas.bufferGraphics = img_backBuffer.getGraphics();
				 	}
					
					
				    System.gc();							
					// The map bitmap is 180 pixels square, which loadTile fills as a 10 by 10 grid
					// of 18-pixel tiles.
					newBaseMapTile = Image.createImage(180, 180);
					Game_Canvas.mapGraphics = newBaseMapTile.getGraphics();
				
					// Only the 24 rows are made here; loadEnemy allocates a row's frame array when
					// its enemy type is needed.
					img_charAnim = new Image[24][];
					
					break;
				case 4:						
						
					System.gc();							
					img_item = gameCanvas.pr.createImage(80);
					
					break;
			
				case 5:
					
					System.gc();							
					img_txt6 = gameCanvas.pr.createImage(89);
					
					System.gc();							
					img_txt5 = gameCanvas.pr.createImage(88);
	
					break;
	 			case 6:			
	 				
	 				img_npc = gameCanvas.pr.createImage(85);								
					System.gc();							
					img_skill_total = gameCanvas.pr.createImage(87);
					img_select_bar = gameCanvas.pr.createImage(78);
	
					img_shadow = gameCanvas.pr.createImage(86);
	
					img_item_slot = gameCanvas.pr.createImage(79);
	
					img_missile = gameCanvas.pr.createImage(83);
					img_missile2 = gameCanvas.pr.createImage(84);
					
					img_txt7 = gameCanvas.pr.createImage(90);
					img_dot = gameCanvas.pr.createImage(82);
					img_load = gameCanvas.pr.createImage(81);
					
					
					break;
	 			}  
	 			
	 		}catch(Exception e){
	 		}
	 	 	
         }

	     public void freeImage ( int imgnum){
	     	try{
	     		
	     		int i;
	     	// Only cases 1 and 2 free anything; any other number does nothing.
	     	switch(imgnum){
	     	case 1:
	     		
	    		// Clears all 18 menu slots, including those loadImages(1) does not fill.
	    		for(i = 0; i < 18; i++){
					img_menuUse[i] = null;
				}
			    System.gc();
			    break;
			    
	     	case 2:
	     	
	 			// This also drops slots 5 and 6, which loadEnemy sets for enemy types 18 and 19.
	 			// loadEnemy sets them again only while it is loading that type's frames.
	 			for(i = 0; i < 7; i++){
	 				img_eff[i] = null;																								
	 			}
	 			
	 			for(i = 0; i < 18; i++){
	 				img_skill[i] = null;
				}
	 			
	 			System.gc();				
	 			break;
	     		
			    }
         }catch(Exception e){}
    }
	     
	     
//-----------------------------------------------------------------------------------------
	// 맵을 로딩할때 사용한다.. - 
//-----------------------------------------------------------------------------------------	 
	 /*
	  * loadFlag : true이면 맵의 유닛을 생성한다
	  * mapTypeTemp : 2 - 필드맵, 그 외 - 전투맵
	  */

	 public boolean loadMap(int num, int mapTypeTemp, boolean loadFlag){
		 
		 // The file read is resource 1000 plus the stage number, so stage 12 reads file 1012. Type
		 // 2 writes the field map's board and any other type writes the war map's. Unit positions
		 // always go to the field map, and gates are read only for type 2.
		 int filename = 1000 + num;
		 Game_Canvas.gcon.startingPointCount = 0;
		 
		byte i,j,m,l,z;
		
		byte[][][] tempType;
		
		 
		 try{
				byte[] buf = null;

				try{
					buf = gameCanvas.pr.readFile(filename);
					
					// The whole file is read into memory and parsed from a byte array stream.
					mapBIs = new DataInputStream(new ByteArrayInputStream(buf));
					
				}catch (Exception e) {
					e.printStackTrace();
	   			}
					
			//-------------------------------------------------------------------
		
			
				

			if(mapTypeTemp == 2){
				
				tempType = Game_Canvas.fieldMap.mapBoard;
			}else{
				
				tempType = Game_Canvas.warMap.mapBoard; 
			}
			
			//--------------------------------------------------------
			// 비트맵 데이터를 읽는다.
			//--------------------------------------------------------

			byte mtx = mapBIs.readByte();
			// The first two bytes give the width and height in cells. The pixel size is the cell
			// count times GameMapDefine.MAP_TILE_SIZE. clearPosition resets the target map before
			// any cell is written.
			byte mty = mapBIs.readByte();
			
			
			if(mapTypeTemp == 2){
				Game_Canvas.fieldMap.CURRENT_BLOCK_WIDTH = mtx;
				Game_Canvas.fieldMap.CURRENT_BLOCK_HEIGHT = mty;

				Game_Canvas.fieldMap.CURRENT_BLOCK_FIXEL_WIDTH = mtx*GameMapDefine.MAP_TILE_SIZE;
				Game_Canvas.fieldMap.CURRENT_BLOCK_FIXEL_HEIGHT = mty*GameMapDefine.MAP_TILE_SIZE;
				
				Game_Canvas.fieldMap.clearPosition();
			}else{
				
				Game_Canvas.warMap.CURRENT_BLOCK_WIDTH = mtx;
				Game_Canvas.warMap.CURRENT_BLOCK_HEIGHT = mty;

				Game_Canvas.warMap.CURRENT_BLOCK_FIXEL_WIDTH = mtx*GameMapDefine.MAP_TILE_SIZE;
				Game_Canvas.warMap.CURRENT_BLOCK_FIXEL_HEIGHT = mty*GameMapDefine.MAP_TILE_SIZE;
				
				Game_Canvas.warMap.clearPosition();
			}
			
			
			
			

			// Layer 0 holds one tile byte per cell, stored column by column: every y of x 0, then
			// every y of x 1, and so on.
			for(i = 0; i < mtx; i++){
				for(j = 0; j < mty; j++){
					tempType[0][i][j] = mapBIs.readByte();
				}
			}


				// Layer 1 is reset to -1 on the whole map before the placement list fills it.
				for(i = 0; i < mtx; i++){
					for(j = 0; j < mty; j++){
						tempType[1][i][j] = -1;
					}
				}
				 
			
				// The placement list is a signed count byte followed by that many (x, y, value)
				// triples. A value of -1 places nothing.
				byte count = mapBIs.readByte();
				
				
				for(z = 0; z < count; z++){

					i = mapBIs.readByte();
					j = mapBIs.readByte();
					byte tempCheck = mapBIs.readByte();
					
					if(tempCheck == -1){
						continue;
					}else{
						
						tempType[1][i][j] = tempCheck;
						
						// Values 100 to 117 are units. With loadFlag set, the cell becomes marker
						// 49, the unit is created at the position cOtP gives for the cell,
						// registered with the field map, and added to unitIndex[2]. Without
						// loadFlag the cell is left empty; loadStageData then re-marks the units
						// already listed.
						if(tempType[1][i][j] >= 100 && tempType[1][i][j] <= 117	){
							
							if(loadFlag){
								tempType[1][i][j] = 49;
								
								tempCheck = Game_Canvas.gcon.createUnitToTarget(tempCheck , 2, Game_Canvas.gcon.cOtP(i), Game_Canvas.gcon.cOtP(j));

								Game_Canvas.fieldMap.setPosition(i,j,tempCheck,true);

								Game_Canvas.gcon.unitIndex[2][Game_Canvas.gcon.unitIndexCount[2]] = tempType[2][i][j];
								Game_Canvas.gcon.unitIndexCount[2]++;
							}else{
								tempType[1][i][j] = -1;
							}
							
						}else if (tempCheck >= 0 && tempCheck <= 74){
								Game_Canvas.gcon.setCheckFlag(tempCheck);
								
								switch(tempCheck){
								case 70:
									Game_Canvas.gcon.setCheckFlag(71);
									break;
								}
								
								//================================
								
								// 시작 지점
								switch(tempType[1][i][j]){
								// Value 52 appends the cell to startingPointList;
								// startingPointCount was zeroed at the top of this method.
								case 52:
									
									Game_Canvas.gcon.startingPointList[Game_Canvas.gcon.startingPointCount][0] = i;
									Game_Canvas.gcon.startingPointList[Game_Canvas.gcon.startingPointCount][1] = j;
									
									Game_Canvas.gcon.startingPointCount++;
									
									break;
								}
		
								// getObjectImageTypeNum gives the object's draw type, or -1 for
								// none. The loop marks objectDrawType[k][0] columns to the right
								// and objectDrawType[k][1] rows toward smaller y, skipping the
								// object's own cell. It writes 57 for object 37 and 48 for the
								// rest. For example, a 2 by 2 object at (5, 9) marks (5, 8), (6,
								// 9) and (6, 8).
								byte k = Game_Canvas.gcon.getObjectImageTypeNum(tempType[1][i][j]);
								
								// 여러 칸을 차지하는 오브젝트의 나머지 칸을 채운다
								if(k != -1){
									for(l = 0; l < Game_Canvas.gcon.objectDrawType[k][0]; l++){
			
										for(m = 0; m < Game_Canvas.gcon.objectDrawType[k][1]; m++){
											
											if(l != 0 || m != 0){
												
												if(tempType[1][i][j] == 37){
													tempType[1][i+l][j-m] = 57;
												}else{
													tempType[1][i+l][j-m] = 48;
												}
												
											}
										}
									}
								}
							
						}
						
						
					}
				}
			
			
			//----------------------------------------------------
			// 포탈의 정보를 읽어들인다......
			//----------------------------------------------------
			    if(mapTypeTemp == 2){


					// Only field maps carry a gate list: a count byte, then eight bytes per gate.
					// The third byte is skipped and the other seven fill gateList[i][0] to [6].
					// read() returns each byte as 0 to 255, or -1 at the end of the stream, which
					// the check below turns into 255.
					Game_Canvas.gcon.gateCount = mapBIs.readByte();					
	
					for(i = 0; i < Game_Canvas.gcon.gateCount; i++){						

						Game_Canvas.gcon.gateList[i][0] = mapBIs.read();
						Game_Canvas.gcon.gateList[i][1] = mapBIs.read();
						
						mapBIs.read();
						Game_Canvas.gcon.gateList[i][2] = mapBIs.read();
						Game_Canvas.gcon.gateList[i][3] = mapBIs.read();
						Game_Canvas.gcon.gateList[i][4] = mapBIs.read();
						
						if( Game_Canvas.gcon.gateList[i][4] < 0){
							Game_Canvas.gcon.gateList[i][4] = 256 + Game_Canvas.gcon.gateList[i][4];
						}
						
						Game_Canvas.gcon.gateList[i][5] = mapBIs.read();
						Game_Canvas.gcon.gateList[i][6] = mapBIs.read();
					}
	
			    }



			// An IOException, including one from reading past the end of a short file, makes the
			// method return false with the board partly written.
			mapBIs.close();
			tempType = null;
			
			return true;
		
			
		}catch(IOException e){

			tempType = null;
			return false;
		}

	 }


	 /**
	  * Runs a stage change in a fixed order. It redraws the tile bitmap if the tile type differs,
	  * clears start points and object flags, and parses the map. Then it frees unused object and
	  * enemy images before loading the needed ones, so freed memory can be collected before new
	  * images are decoded. npcFlag is passed to loadMap as its unit-creation switch.
	  */
	 public void loadStageData(int tempCurrentStage, boolean npcFlag){

		 	// 맵(스테이지) 생성------------------------------------------------------------

			if( mapTypeNum != GameMap.mapDetailData[tempCurrentStage][GameMap.MAP_DETAIL_TILE_TYPE] ){
				
				System.gc();
				this.loadTile( GameMap.mapDetailData[tempCurrentStage][GameMap.MAP_DETAIL_TILE_TYPE]);
				
				mapTypeNum = GameMap.mapDetailData[tempCurrentStage][GameMap.MAP_DETAIL_TILE_TYPE];
			}

			
			System.gc();
			
			
			Game_Canvas.gcon.startingPointCount = 0;
			
			
			Game_Canvas.gcon.clearObjectCheckFlag();//-gcon 에있는 장애물 확인 플레그 초기화..

			loadMap(tempCurrentStage, 2, npcFlag);

			

			
			
			// When units are not recreated, each unit already listed in unitIndex[2] is marked 49
			// on the object layer. Its cell comes from unitStatus columns 0 and 1, converted back
			// through cPtO.
			if(!npcFlag){
				for(int i = 0; i < Game_Canvas.gcon.unitIndexCount[2]; i++){
					Game_Canvas.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][Game_Canvas.gcon.cPtO(Game_Canvas.gcon.unitStatus[Game_Canvas.gcon.unitIndex[2][i]][0])][Game_Canvas.gcon.cPtO(Game_Canvas.gcon.unitStatus[Game_Canvas.gcon.unitIndex[2][i]][1])] = 49;
				}
				
			}
			
			


			// object 을 새로 로딩

			System.gc();

			freeObject();
	
			// setEnemy rebuilds the enemy check flags first; freeEnemy and loadEnemy then act on
			// Game_Canvas.gcon.enemyLoadCheck.
			setEnemy(tempCurrentStage);
			freeEnemy();
			
			// 새로운 오브젝트 이미지와 캐릭터 이미지를 로딩한다.
			System.gc();
			
			loadObject(GameMap.mapDetailData[tempCurrentStage][GameMap.MAP_DETAIL_TILE_TYPE]);
			
			loadEnemy();

	
	 	}
	    
	     /*
	      * 이 스테이지에 필요 없는 오브젝트 이미지를 해제한다.--------------	 		
	      */
	     public void freeObject(){

	     	// Keeps only the object images whose objectLoadCheck flag is set. loadObject reloads a
	     	// dropped slot when a later stage flags it again.
	     	for(int i = 0; i < 38; i++){
	     		if(Game_Canvas.gcon.objectLoadCheck[i] == false){
	     			img_object[i] = null;
	     		}
	     	}
	     }

	     
	     /**
	      * Flags every enemy type the stage needs. First come the types of the units in
	      * unitIndex[0], from unitStatus column 3. Then it finds the first monsterAppear row whose
	      * column 0 equals the stage and, for each monster listed from column 2 on, flags the type
	      * in column 0 of enemyStat. A stage with no row flags only the units' types.
	      */
	     public void setEnemy(int tempStage){
	    		
	    		int i;
	    		
	    		int temp = -1;
	    		

	    		
	    		Game_Canvas.gcon.clearCheckEnemyFlag();
	    		
	    		for(i = 0; i < Game_Canvas.gcon.unitIndexCount[0]; i++){
	    			Game_Canvas.gcon.setCheckEnemyFlag(Game_Canvas.gcon.unitStatus[Game_Canvas.gcon.unitIndex[0][i]][3]);
	    		}
	    			
				for(i = 0; i < GameControl.monsterAppear.length; i++){
					if(GameControl.monsterAppear[i][0] == tempStage){
						temp = i;
						break;
					}
				}
				
				
				if(temp != -1){
					
					for(i = 2; i < GameControl.monsterAppear[temp].length; i++){
						Game_Canvas.gcon.setCheckEnemyFlag(GameControl.enemyStat[GameControl.monsterAppear[temp][i]][0]);
					}
					
				}
	    	}
	     
	    
	  public void freeEnemy(){
		  
	      	// For each of the 24 types that is not flagged, drops its frame array; types 18 and 19
	      	// also drop img_eff[5] and img_eff[6]. img_charAnim must already exist, made by
	      	// loadImages(3).
	      	for(int i = 0; i < 24; i++){
	      		if(Game_Canvas.gcon.enemyLoadCheck[i] == false){
	      		
	      				if(img_charAnim[i] != null){
	      					for(int j = 0; j < img_charAnim[i].length; j++){
	      						img_charAnim[i][j] = null;
	      					}
	      					img_charAnim[i] = null;
	      				}
	      		
	      				switch(i){
	      				case 18:
	      					img_eff[5] = null;
	      					break;
	      					
	      				case 19:	      					
	      					img_eff[6] = null;
	      					break;
	      				}
	      			
	      		}
	      	}
	      }
	      
	      //--------------------------------------------------
	      
	  public void loadEnemy(){
		  
		  // Loads frames only for flagged types whose row is still null, so a type kept across
		  // stages is not decoded again.
		  System.gc();
		  
	      	for(int i = 0; i < 24; i++){

	      		if(Game_Canvas.gcon.enemyLoadCheck[i] == true){
	      			
	      			if(img_charAnim[i] == null){

		      			System.gc();
		      			
	      				//--
	      				switch( i ){
	      				// Types 0 to 2 have a single frame, image 500 plus the type.
	      				case 0:
	      				case 1:
	      				case 2:
	      					img_charAnim[i] = new Image[1];
	      					
									try{
										img_charAnim[i][0] = gameCanvas.pr.createImage(500+i);
									}catch(Exception e){
										e.printStackTrace();
									}

	      					break;

		      			// Type 18 takes effect image 107 and three frames from resource files
		      			// whose names are built from the type number: 18_0.png, 18_1.png and
		      			// 18_8.png.
		      			case 18:
		    				if(i == 18){
		    					try{
		    						img_eff[5] = gameCanvas.pr.createImage(107);
		    					}catch(Exception e){}
		    					
		  	    				
		    				}
		    				img_charAnim[i] = new Image[3];
		    				try{
		    					img_charAnim[i][0] = Image.createImage(""+i+"_0.png");
		    					img_charAnim[i][1] = Image.createImage(""+i+"_1.png");
		    					img_charAnim[i][2] = Image.createImage(""+i+"_8.png");
		    					
		    				}catch(Exception e){
		    				}
		    				
		    				break;
		    				
		    		
		    				
							// Type 19 takes effect image 108 and a ten-slot row. Only frames 3 and
							// 6 are loaded, from images 522 and 525; the rest stay null.
							case 19:
		    				if(i == 19){
		    					try{
		    						img_eff[6] = gameCanvas.pr.createImage(108);
		    					}catch(Exception e){}
		    				}
		    				img_charAnim[i] = new Image[10];
		    				
		    				try{
		    					img_charAnim[19][3] = gameCanvas.pr.createImage(522);
		    					img_charAnim[19][6] = gameCanvas.pr.createImage(525);
		    						
		    				}catch(Exception e){
		    				}
		    				
		    				break;

	      				// Other types load two frames, 500 plus the type and 508 plus the type;
	      				// type 5, for example, uses 505 and 513. If the first load throws, the
	      				// second is skipped.
	      				default:
	      					img_charAnim[i] = new Image[2];
	      					
									try{
	  
											img_charAnim[i][0] = gameCanvas.pr.createImage(500+i);
											img_charAnim[i][1] = gameCanvas.pr.createImage(500+i+8);
									}catch(Exception e){
										
									}

	      				}
	      				

	      			}
	      			
	      		}
	      	}
	      }
	      
	  
	 /*
	  * loading tile images into the base map tile
	  */
	 
	 public void loadTile(int newMapNum){
			
			
			// Selects the map buffer, clips it to 180 by 180 and clears it to black. It then draws
			// each tile and restores the main graphics at the end.
			// mapTileLoadingDirection[newMapNum] holds triples of image, row and column.
			gameCanvas.changeGraphics(GameCanvasDefine.PAINT_MAPBUFFER);//background
			
			Game_Canvas.g.setClip(0, 0, 180, 180);
			Game_Canvas.g.setColor(0);
			Game_Canvas.g.fillRect(0, 0, 180, 180);
			
			
			// Each triple draws image 3000 plus its first value at x = 18 times the third value
			// and y = 18 times the second. The triple {7, 2, 3} draws image 3007 at (54, 36). A
			// tile that fails to load is skipped and the rest still draw.
			for(int i = 0; i < GameMap.mapTileLoadingDirection[newMapNum].length; i+=3){
				
				try{

					
					int imageNum = GameMap.mapTileLoadingDirection[newMapNum][i];
					
					Image tempImg =  gameCanvas.pr.createImage(3000+imageNum);

					 Game_Canvas.g.drawImage(tempImg , 18*GameMap.mapTileLoadingDirection[newMapNum][i+2], 18*
								GameMap.mapTileLoadingDirection[newMapNum][i+1], Graphics.TOP | Graphics.LEFT);	
										
					tempImg =  null;
					
				}catch(java.io.IOException ioe){
					
				}catch(Exception e){
					
				}
				
			}

			gameCanvas.changeGraphics(GameCanvasDefine.PAINT_MAINGRAPHICS);
			
			}
			  
	
		/**
		 * objFieldLoadFlag ends true when any of the 38 object types is flagged. Only types 0, 1
		 * and 3 to 6 have an image here, ids 175 to 180; other flagged types keep whatever their
		 * slot holds. A failing load skips only that type.
		 */
		public void loadObject(int newType){

			
			Game_Canvas.gs.objFieldLoadFlag = false;
			
			  for( int i = 0; i < 38 ; i++ ){
				  try{
					  
					if(Game_Canvas.gcon.objectLoadCheck[i] == true){
						
						Game_Canvas.gs.objFieldLoadFlag = true;
						if(img_object[i] == null){
							switch(i){
							case 0:
								img_object[0] = gameCanvas.pr.createImage(175);	
								break;
							case 1:
								img_object[1] = gameCanvas.pr.createImage(176);	
								break;
							case 3:
								img_object[3] = gameCanvas.pr.createImage(177);	
								break;	
							case 4:
								img_object[4] = gameCanvas.pr.createImage(178);	
								break;
							case 5:
								img_object[5] = gameCanvas.pr.createImage(179);	
								break;	
							case 6:
								img_object[6] = gameCanvas.pr.createImage(180);	
								break;	


							}
						}

						
					}
				  }catch(Exception e){}
			  }
		  }
		  
		  
		  //좌표 정보를 따내는 함수들....

	   	public int[] getImageCoord(int imgnum, int w, int h)  {

	   		// Every coordinate getter writes into the one static coord array and returns it, so
	   		// each result must be used before the next call. This form picks frame imgnum from a
	   		// horizontal strip: frame 3 of 16-pixel frames starts at x = 48.
	   		coord[0] = imgnum*w;
	   		coord[1] = 0;
	   		coord[2] = w;
	   		coord[3] = h;

	   		return coord;
	   	}
	   	
	   	/**
	   	 * Same strip layout, offset by (sx, sy): frame 2 of width 10 starting from sx 4 begins at
	   	 * x 24.
	   	 */
	   	public int[] getImageCoord(int imgnum, int sx, int sy, int w, int h)  {

	   		coord[0] = sx+imgnum*w;
	   		coord[1] = sy;
	   		coord[2] = w;
	   		coord[3] = h;

	   		return coord;
	   	}
	   	
	   	/**
	   	 * Grid layout: column imgnumX and row imgnumY of w by h cells, so (2, 1) with 16 by 12
	   	 * cells gives (32, 12).
	   	 */
	   	public int[] getImageCoord(int imgnumX,int imgnumY, int w, int h)  {

	   		coord[0] = imgnumX*w;
	   		coord[1] = imgnumY*h;
	   		coord[2] = w;
	   		coord[3] = h;

	   		return coord;
	   	}

	   	public int[] getCoord(int x, int y, int w, int h)  {
	   		
	   		coord[0] = x;
	   		coord[1] = y;
	   		coord[2] = w;
	   		coord[3] = h;
	   
	   		return coord;
	   	}
	   	

	   	/**
	   	 * Only flips the switch; saveOption is what stores it.
	   	 */
	   	public void effectOnOff(){
	        
	   		effectFlag = !effectFlag;
	   	}		

	   	
	   
	   	
	
//-----------------------------------------------------------------------------------------
	static boolean soundFlag = false;
	/**
	 * The sound constants double as player slot numbers; playingSound and isBGM take the same
	 * values.
	 */
	static final byte SOUND_NONE = -1;
	static final byte SOUND_OPENING = 0;
	static final byte SOUND_TITLE = 1;
	static final byte SOUND_WAR_START = 2;
	static final byte SOUND_GAMEOVER  = 3;
	static final byte SOUND_SWORD_NORMAL_ATTACK = 9;
	static final byte SOUND_ARROW_NORMAL_ATTACK = 10;
	static final byte SOUND_COMMON_NORMAL_ATTACK1 = 11;
	static final byte SOUND_COMMON_NORMAL_ATTACK2 = 12;

	static final byte SOUND_LEVEL_UP = 21;
	static final byte SOUND_ITEM_USE = 22;
	static final byte SOUND_MENU_SETTING = 23;

	static final String[] sndname = {
		"/s/0.mid",//SOUND_OPENING
		"/s/1.mid",//SOUND_TITLE
		"/s/2.mid",//SOUND_WAR_START 
		"/s/3.mid",//SOUND_GAMEOVER 
		"/s/4.mid",
		"/s/5.mid",
		"/s/6.mid",
		"/s/7.mid",
		"/s/8.mid",
		"/s/9.mid",//SOUND_SWORD_NORMAL_ATTACK
		"/s/a.mid",//SOUND_ARROW_NORMAL_ATTACK
		"/s/b.mid",//SOUND_COMMON_NORMAL_ATTACK1
		"/s/c.mid",//SOUND_COMMON_NORMAL_ATTACK2
		"/s/e.mid",
		"/s/f.mid",
		"/s/g.mid",
		"/s/h.mid",
		"/s/i.mid",
		"/s/j.mid",
		"/s/l.mid",
		"/s/n.mid",
		"/s/o.mid",
		"/s/p.mid",
		"/s/q.mid",
		"/s/r.mid",
	};	

	static byte[] unitNormalAttackSound = {};
	
	/**
	 * Shared result array returned by the getImageCoord and getCoord methods.
	 */
	static int coord[] = new int[4];	
	static Thread soundThread;
	static final String sndType = "mid";

	static int vol = 50;
	static int maxVolume;
	static int maxStep;
	static int curStep;
	
    /**
     * Registers the placeholder tone arrays, in OTT format, with player slots 0, 1, 3, 4, 7, 8,
     * 13, 16, 21, 22 and 23. It then sets the volume scale to maxStep 5 and maxVolume 200. curStep
     * is not set here, so it keeps its current value, 0 at start.
     */
    public void init(){
	    
	    try {
	        
	        soundplayer.setSoundData( 0, soundData0, 0, soundData0.length, SoundPlayer.FORMAT_OTT );
	        soundplayer.setSoundData( 1, soundData1, 0, soundData1.length, SoundPlayer.FORMAT_OTT );	        
	        soundplayer.setSoundData( 3, soundData3, 0, soundData3.length, SoundPlayer.FORMAT_OTT );	        
	        soundplayer.setSoundData( 4, soundData4, 0, soundData4.length, SoundPlayer.FORMAT_OTT );	        
	        soundplayer.setSoundData( 7, soundData7, 0, soundData7.length, SoundPlayer.FORMAT_OTT );	        
	        soundplayer.setSoundData( 8, soundData8, 0, soundData8.length, SoundPlayer.FORMAT_OTT );	        
	        soundplayer.setSoundData( 13, soundData13, 0, soundData13.length, SoundPlayer.FORMAT_OTT );	        
	        soundplayer.setSoundData( 16, soundData16, 0, soundData16.length, SoundPlayer.FORMAT_OTT );	        
        
	        soundplayer.setSoundData( SOUND_LEVEL_UP, soundData21, 0, soundData21.length, SoundPlayer.FORMAT_OTT );		        
	        soundplayer.setSoundData( SOUND_ITEM_USE, soundData22, 0, soundData22.length, SoundPlayer.FORMAT_OTT );	        
	        soundplayer.setSoundData( SOUND_MENU_SETTING, soundData23, 0, soundData23.length, SoundPlayer.FORMAT_OTT );	 	        
	        
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    
	    maxStep      = SOUND_MAX_STEP;
	    maxVolume    = getMaxVolume(null);
	    
	  }    
    
    /**
     * Always 200, whatever the name; init caches it in maxVolume.
     */
    int getMaxVolume (String name){
    	
    	return 200;

    }
    
    /**
     * Maps the current step to the player's scale. With maxStep 5 and maxVolume 200, step 3 gives
     * 3 * 200 / 5 = 120. init must set maxStep first, or this divides by zero.
     */
    int getVolume (String name){
    	
    	return curStep * maxVolume / maxStep;
    }
    
	public void setVolume ( String name, int volume ){
		try {
			soundplayer.setVolume(volume);
		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}
	
	
	/**
	 * Flips the sound switch and applies it at once: volume 200 with sound on, or volume 0 with
	 * sound off. curStep is left unchanged.
	 */
	public void soundOnOff(){
	        
		soundFlag = !soundFlag;
			
		try {    
			if ( soundFlag ) {
				
			    soundplayer.setVolume(200);// 최대 볼륨
			}
			else{
				
			    soundplayer.setVolume(0);// 무음
			}
			soundplayer.setSoundOn(soundFlag);
			
        } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	
	  /**
	   * Moves one step up, clamped at maxStep, and sends the matching volume. volumeDown does the
	   * same in the other direction, clamped at 0.
	   */
	  public void volumeUp ()
		{
			curStep++;
			if (curStep>maxStep)
				curStep = maxStep;
			try {
				
				soundplayer.setVolume(getVolume(null));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	  
	  public void volumeDown ()
		{
			curStep--;
			if (curStep<0)
				curStep = 0;
			
			try {
				
				soundplayer.setVolume(getVolume(null));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
  	  
//************************************************************	  

		static final byte SOUND_MAX_STEP = 5;
		static boolean smallWidth = false;
		
		/**
		 * Background music numbers are 0, 1 and 4 to 8. resumeContinueMusic replays only these,
		 * and playingSound remembers only these in playNumber.
		 */
		private boolean isBGM(int index)
		{
			switch (index)
			{
				case 0:	case 1:
				case 4:	case 5:	case 6:	case 7:	case 8:
					return true;
			}
			return false;
		}
		
		/**
		 * Restarts the last background music as a loop. It does nothing if none has been requested
		 * yet, or while gameStatus is 12.
		 */
		public void resumeContinueMusic(){
			
			if (playNumber==-1) return;
			if (!isBGM(playNumber)) return;
			
			if (Game_Canvas.gcon.gameStatus == 12) return;

			try {
				soundplayer.playSound( playNumber, -1 );
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Last background music requested through playingSound; -1 until one is.
		 */
		static int playNumber = -1;
		static int runningNumber = -1;
		static boolean playFlag = false;
		
		static int soundCount = 0;

		
		/**
		 * Working buffer for every load and save. Each method allocates it at the record's length,
		 * reads or writes it through the get and put helpers at savePosition, and then sets it to
		 * null.
		 */
		static byte[] scoreBuffer;
		
		
	    /**
	     * The background number is recorded even while sound is off, so resumeContinueMusic can
	     * later start the right track. flag true passes -1 to playSound, the repeat branch, and
	     * false passes 1, the play-once branch.
	     */
	    public void playingSound(int sound, boolean flag){
			
			if (isBGM(sound)) playNumber = sound;
			
	        if( soundFlag == true ){
	        	     	

		        if( flag == true ){//반복
		        	
		        	try {
		        		
		        		soundplayer.playSound( sound, -1 );
		        		
		            } catch (Exception e){
	            	   e.printStackTrace();
	                }
			        
			        
		        }else{//한번만
			        
		            try {
		        		soundplayer.playSound( sound, 1 );
		            } catch (Exception e){
		     	        e.printStackTrace();
         	        }
		            
		        }	     		     
	        }
	    }

	    /**
	     * Stops playback. playNumber is kept, so resumeContinueMusic can start it again.
	     */
	    public void stop(){
			try {
				
				soundplayer.stopSound();
				
			} catch (Exception e){
				e.printStackTrace();
			}
	    }
	
	
	
	
//------- data savings..	
	
	static int slotId = 0;
	
	
	// saving data.
	// 0byte is tag
	static final byte OPTION_TAG = 1;
	/**
	 * Records are told apart first by byte length, then by the tag in byte 0. The option record is
	 * 4 plain bytes: tag, sound, effects and speed level.
	 */
	static final int OPTION_LEN = 4;
	
	static final byte TOTAL_TAG = 2;
	/**
	 * The total record holds the tag, loadFlag, four shorts for the saved stage and three levels,
	 * the ending time, accumulated seconds, a boolean, the first quest time and one event value.
	 * These end at byte 25, where changeData's five key bytes (25 to 29) and checksum (30) begin.
	 */
	static final byte TOTAL_LEN = 31;

	static final byte PLAYER_TAG = 3;
	static final int PLAYER_LEN = 3298;
	static final byte DATA_TAG = 4;
	/**
	 * PLAYER_LEN and DATA_LEN include the six trailing bytes changeData adds, so the payload must
	 * end by byte 3292 or 2800 respectively.
	 */
	static final int DATA_LEN = 2806;

	
	/**
	 * Shared by every load and save. Each one opens it at the start and closes it on success;
	 * closeStore closes it after a RecordStoreException.
	 */
	static RecordStore store;

	/** Closes the store that a failed load or save left open; one that is not open is passed over. */
	static void closeStore(){
		try{ store.closeRecordStore(); }catch(Exception e){}
	}
	/**
	 * Read and write cursor into scoreBuffer. It starts at 1 for the player and data records, just
	 * after the tag, and at 2 for the total record, whose byte 1 holds loadFlag.
	 */
	static int savePosition = 0;	

	
	/**
	 * 0 means no saved game, and loadPlayer and loadData then return false at once. loadTotal
	 * restores it, and savePlayer sets it to 1.
	 */
	static byte loadFlag = 0;	

	
	/**
	 * Summary of the last save, kept in the total record: the field map number and three levels,
	 * each taken from unitStatus column 29 plus one.
	 */
	static int loadStageName = 0;
	static int[] loadLevel = new int[3];
	

	  
	  /**
	   * Finds the option record and applies it. When none exists it sets the defaults: sound on,
	   * effects on, speed level 4. It returns false only on a record store error. slotId 0 means
	   * not found, since record ids start at 1.
	   */
	  public boolean loadOption(){
	  
	  	slotId = 0;
	  	
	    try{
	    	
	      store = RecordStore.openRecordStore("", true);
	      if(store == null){
	      	
	      	return false;
	      }
	      
	      int ndx;
	      
	      scoreBuffer = new byte[OPTION_LEN];
	      
	      slotId = 0;
	      
	      RecordEnumeration renum = store.enumerateRecords(null, null, false);
	      
	      while(renum.hasNextElement()){
      
	        ndx = renum.nextRecordId();
	        // Each load and save uses this lookup: records of another length are skipped, and the
	        // first whose byte 0 holds the tag is taken. changeData never touches byte 0, so the
	        // tag can be read before decoding.
	        if(store.getRecordSize(ndx) != OPTION_LEN){
	          continue;
	        }
	        store.getRecord(ndx, scoreBuffer, 0);
	        if(scoreBuffer[0] == OPTION_TAG){
	          slotId = ndx;
	          break;
	        }          
	      }
	      
	      if(slotId == 0){
	      	
			soundFlag = true;
			effectFlag = true;
			
			gameCanvas.speedlevel = 4;
	      	
			
	      }else{
		      
	    	// Only the value 1 counts as on; any other byte reads as off.
	    	soundFlag = ((scoreBuffer[1] == 1) ? true : false);
	    	effectFlag = ((scoreBuffer[2] == 1) ? true : false);
	    	
	    	gameCanvas.speedlevel = scoreBuffer[3];
	    	
	      }
	      // Applied after either branch, so the player follows the loaded or default switch.
	      try { soundplayer.setSoundOn(soundFlag); } catch (Exception e) { e.printStackTrace(); }
	      
	      store.closeRecordStore();
	      
	    }catch (RecordStoreException ex){
	    	closeStore();
	      	
	    	scoreBuffer = null;
	      
	      return false;
	    }
	    
	    scoreBuffer = null;
	    
	    return true;
	    
	  }
	  

	  
	  /**
	   * Writes the current switches and speed level over the found option record, or adds a new
	   * one. It also calls setSpeed so the stored speed level takes effect.
	   */
	  public boolean saveOption(){
	  	
	  	slotId = 0;
	  	
	    try{
	    	
	      store = RecordStore.openRecordStore("", true);
	      if(store == null){
	      
	      	return false;
	      }
	      
	      int ndx;
	      scoreBuffer = new byte[OPTION_LEN];
	      
	      RecordEnumeration renum = store.enumerateRecords(null, null, false);
	      
	      while(renum.hasNextElement()){
      
	        ndx = renum.nextRecordId();
	        if(store.getRecordSize(ndx) != OPTION_LEN){
	          continue;
	        }
	        store.getRecord(ndx, scoreBuffer, 0);
	        if(scoreBuffer[0] == OPTION_TAG){
	          slotId = ndx;
	          break;
	        }          
	      }
	      
	     
	      scoreBuffer[0] = OPTION_TAG;
	      scoreBuffer[1] = (byte)(soundFlag ? 1 : 0);
	      scoreBuffer[2] = (byte)(effectFlag ? 1 : 0);
	      scoreBuffer[3] = gameCanvas.speedlevel;
	      gameCanvas.setSpeed();
	      
	      if(slotId == 0){
	        slotId = store.addRecord(scoreBuffer, 0, OPTION_LEN);
	      }
	      else{
	        store.setRecord(slotId, scoreBuffer, 0, OPTION_LEN);
	      }
	      
	      
	      
	      store.closeRecordStore();
	      
	      
	    }catch (RecordStoreException ex){
	    	closeStore();
	      	
	    	scoreBuffer = null;
	      
	      return false;
	    }
	    
	    scoreBuffer = null;
	    
	    return true;
	    
	  }

	  /**
	   * Reads the total record into loadFlag, the save summary, the play time counters and event
	   * value 213. If the record is missing or its checksum fails, loadFlag becomes 0 so no save
	   * can be loaded; the method still returns true in that case.
	   */
	  public boolean loadTotal(){
		  	
		  	slotId = 0;
		  	
		    try{
		    	
		      store = RecordStore.openRecordStore("", true);
		      if(store == null){
		      	
		      	return false;
		      }
		      
		      int ndx;
		      scoreBuffer = new byte[TOTAL_LEN];
		      
		      RecordEnumeration renum = store.enumerateRecords(null, null, false);
		      
		      while(renum.hasNextElement()){
	      
		        ndx = renum.nextRecordId();
		        if(store.getRecordSize(ndx) != TOTAL_LEN){
		          continue;
		        }
		        
		        store.getRecord(ndx, scoreBuffer, 0);
		        if(scoreBuffer[0] == TOTAL_TAG){
		          slotId = ndx;
		          break;
		        }          
		      }
		      
		      if(slotId == 0){
		        loadFlag = 0;
		      }
		      else{

		    	// Fields are read in exactly the order saveTotal writes them, starting at byte 2.
		    	if(changeData(scoreBuffer, DECRYP) == true){
					
		    		loadFlag = scoreBuffer[1];
		    		
		    		savePosition = 2;
		    		
			        loadStageName = getShortSimple();
			        loadLevel[0] = getShortSimple();
			        loadLevel[1] = getShortSimple();
			        loadLevel[2] = getShortSimple();
			        
			        
			        Game_Canvas.gcon.endingTime = getIntSimple();
		      
		        Game_Canvas.gcon.accumulationTime = getIntSimple();
		        // Time is stored in whole seconds but kept in memory in milliseconds.
		        Game_Canvas.gcon.accumulationTime *= 1000;
		        Game_Canvas.gcon.endingSavedFlag = getBooleanSimple();
		        Game_Canvas.gcon.firstQuestFinishedTime = getIntSimple();
				
				Game_Canvas.gcon.eventValue[213] = getShortSimple();
	
		        
		    	}else{

		    		loadFlag = 0;
		    	}
		        
	        }
		      
		      store.closeRecordStore();

		      
		    }catch (RecordStoreException ex){
		    	closeStore();
		      	
		    	scoreBuffer = null;
		      
		      	return false;
		    }
		    
		    scoreBuffer = null;

		    
		    return true;
		    
		  }	  

	  	  
	  /**
	   * Writes the total record from the current state. Play time not yet counted is first moved
	   * from addedTime into accumulationTime. The stored seconds are that sum divided by 1000, so
	   * 125,400 ms is stored as 125 and reloads as 125,000. checkTime is then reset from
	   * getIntTime(false).
	   */
	  public boolean saveTotal(){
		  	
		  	slotId = 0;
		  	
		    try{
		    	
		      store = RecordStore.openRecordStore("", true);
		      if(store == null){
		      
		      	return false;
		      }
		      
		      int ndx;
		      scoreBuffer = new byte[TOTAL_LEN];
		      
		      RecordEnumeration renum = store.enumerateRecords(null, null, false);
		      
		      while(renum.hasNextElement()){
	      
		        ndx = renum.nextRecordId();
		        if(store.getRecordSize(ndx) != TOTAL_LEN){
		          continue;
		        }
		        store.getRecord(ndx, scoreBuffer, 0);
		        if(scoreBuffer[0] == TOTAL_TAG){
		          slotId = ndx;
		          break;
		        }          
		      }
		     
		      scoreBuffer[0] = TOTAL_TAG;
		      scoreBuffer[1] = loadFlag;
		      
		      savePosition = 2;
		      
		      
		      putShortSimple(loadStageName);
		      putShortSimple(loadLevel[0]);
		      putShortSimple(loadLevel[1]);
		      putShortSimple(loadLevel[2]);

		      putIntSimple(Game_Canvas.gcon.endingTime);
		      
		      Game_Canvas.gcon.accumulationTime += Game_Canvas.gcon.addedTime;
		      Game_Canvas.gcon.addedTime = 0L;

		      putIntSimple((int)(Game_Canvas.gcon.accumulationTime / 1000L));
		      
		      Game_Canvas.gcon.checkTime = Game_Canvas.gcon.getIntTime(false);
		      
		      putBooleanSimple(Game_Canvas.gcon.endingSavedFlag);

		      putIntSimple(Game_Canvas.gcon.firstQuestFinishedTime);

			  putShortSimple(Game_Canvas.gcon.eventValue[213]);


	    	// Encoding runs only after every field is written, because it fills bytes 25 to 30
	    	// with the keys and checksum.
	    	changeData(scoreBuffer, ENCRYP);
	    
		      if(slotId == 0){
		        slotId = store.addRecord(scoreBuffer, 0, TOTAL_LEN);
		      }
		      else{
		        store.setRecord(slotId, scoreBuffer, 0, TOTAL_LEN);
		      }

		      store.closeRecordStore();
		      
		      
		    }catch (RecordStoreException ex){
		    	closeStore();
		      	
		    	scoreBuffer = null;
		      
		      return false;
		    }
		    
		    scoreBuffer = null;
		    
		    return true;
		    
		  }
	  
	  static boolean loading = false;
	  
	  
	  /**
	   * Restores the unit tables and walk history in the order savePlayer writes them:
	   * unitIndexCount and unitIndex as bytes, unitStatus as shorts, unitIntegerStatus as ints,
	   * unitByteStatus as bytes, and fieldWalkHistory as shorts. The layout follows the arrays'
	   * current lengths, so changing any size shifts every later field of stored records. Returns
	   * false when no save exists or the checksum fails.
	   */
	  public boolean loadPlayer(){
		  	
		  	slotId = 0;
		  	
		    try{
		    	
		    	if(loadFlag == 0){
		    		return false;
		    	}
		    	
		      store = RecordStore.openRecordStore("KOSPL", true);
		      if(store == null){
		      	
		      	return false;
		      }
		      
		      int ndx;
		      
		      scoreBuffer = new byte[PLAYER_LEN];
		      
		      
		      RecordEnumeration renum = store.enumerateRecords(null, null, false);
		      
		      while(renum.hasNextElement()){
	      
		        ndx = renum.nextRecordId();
		        if(store.getRecordSize(ndx) != PLAYER_LEN){
		          continue;
		        }
		        store.getRecord(ndx, scoreBuffer, 0);
		        if(scoreBuffer[0] == PLAYER_TAG){
		          slotId = ndx;
		          break;
		        }          
		      }
		      
		      if(slotId == 0){
					loading = false;
		      }else{
		      
		      if(changeData(scoreBuffer, DECRYP) == false){
		    	closeStore();
		    	return false;
		      }
					    		
		      savePosition = 1;
		      
			    	int xlength = Game_Canvas.gcon.unitIndexCount.length;
			    	
			        for(int i = 0; i < xlength; i++){
			          Game_Canvas.gcon.unitIndexCount[i] = getByteSimple();
			        }
				    xlength = Game_Canvas.gcon.unitIndex.length;
				    int ylength;
				    
				    for(int i = 0; i < xlength; i++ ){
				    	ylength = Game_Canvas.gcon.unitIndex[i].length;
				          for(int j = 0; j < ylength; j++ ){
				          	Game_Canvas.gcon.unitIndex[i][j] = getByteSimple();
				          }          
				    }        
				    xlength = Game_Canvas.gcon.unitStatus.length;
			        for (int i = 0 ; i < xlength; i++ ){
			          	ylength = Game_Canvas.gcon.unitStatus[i].length;
	
			            for(int j = 0; j < ylength; j++){
			            	Game_Canvas.gcon.unitStatus[i][j] = getShortSimple();
				  	  
						}
	
			        }

			    	xlength = Game_Canvas.gcon.unitIntegerStatus.length;
			        for (int i = 0 ; i < xlength; i++ ){
			          	ylength = Game_Canvas.gcon.unitIntegerStatus[i].length;
	
			            for(int j = 0; j < ylength; j++){
			            	Game_Canvas.gcon.unitIntegerStatus[i][j] = getIntSimple();
						}
			        }
		        	
			    	xlength = Game_Canvas.gcon.unitByteStatus.length;
			        for (int i = 0 ; i < xlength; i++ ){
			          	ylength = Game_Canvas.gcon.unitByteStatus[i].length;
	
			            for(int j = 0; j < ylength; j++){
			            	Game_Canvas.gcon.unitByteStatus[i][j] = getByteSimple();
						}
	
			        }

		        	
			    	xlength = Game_Canvas.gcon.fieldWalkHistory.length;
			        for(int i = 0; i < xlength; i++ ){
		          	ylength = Game_Canvas.gcon.fieldWalkHistory[i].length;
		          	
		            for(int j = 0; j < ylength; j++ ){
		            	Game_Canvas.gcon.fieldWalkHistory[i][j] = getShortSimple();
		            }
		          
		        	}
		      }

		      store.closeRecordStore();
		      
	    			      
		    }catch (RecordStoreException ex){
		    	closeStore();
		      	
		    	scoreBuffer = null;
		      
		      return false;
		    }
		    
		    scoreBuffer = null;

		    return true;       
		  }
	  
	  
	  
	  /**
	   * Writes the player record in the layout loadPlayer reads. Only after the record is stored
	   * does it mark a save as present and fill the summary: the stage from currentFieldMap and
	   * the levels from unitStatus column 29 plus one. The third level is filled only when
	   * unitIndexCount[0] is above 2. That summary reaches storage only through saveTotal.
	   */
	  public boolean savePlayer(){
		  	
		  	slotId = 0;
		  	
		    try{
		    	
		      store = RecordStore.openRecordStore("KOSPL", true);
		      if(store == null){
		      
		      	return false;
		      }
		      
		      int ndx;
		      scoreBuffer = new byte[PLAYER_LEN];
		      
		      RecordEnumeration renum = store.enumerateRecords(null, null, false);
		      
		      while(renum.hasNextElement()){
	      
		        ndx = renum.nextRecordId();
		        if(store.getRecordSize(ndx) != PLAYER_LEN){
		          continue;
		        }
		        store.getRecord(ndx, scoreBuffer, 0);
		        if(scoreBuffer[0] == PLAYER_TAG){
		          slotId = ndx;
		          break;
		        }          
		      }
		     
		      scoreBuffer[0] = PLAYER_TAG;
		      
		      savePosition = 1;
			    	int xlength = Game_Canvas.gcon.unitIndexCount.length;
			    	
			        for(int i = 0; i < xlength; i++){
			        	putByteSimple(Game_Canvas.gcon.unitIndexCount[i]);
			        }
				    xlength = Game_Canvas.gcon.unitIndex.length;

				    for(int i = 0; i < xlength; i++ ){
				    	int ylength = Game_Canvas.gcon.unitIndex[i].length;
				          for(int j = 0; j < ylength; j++ ){
				          	putByteSimple(Game_Canvas.gcon.unitIndex[i][j]);
				          }          
				    }        

				    xlength = Game_Canvas.gcon.unitStatus.length;
			        for (int i = 0 ; i < xlength; i++ ){
			          	int ylength = Game_Canvas.gcon.unitStatus[i].length;
	
			            for(int j = 0; j < ylength; j++){
		            	putShortSimple(Game_Canvas.gcon.unitStatus[i][j]);//short	
					}
			        }

			    	xlength = Game_Canvas.gcon.unitIntegerStatus.length;
			        for (int i = 0 ; i < xlength; i++ ){
			          	int ylength = Game_Canvas.gcon.unitIntegerStatus[i].length;
	
			            for(int j = 0; j < ylength; j++){
		            	putIntSimple(Game_Canvas.gcon.unitIntegerStatus[i][j]);//int
						}
			        }

			        
			    	xlength = Game_Canvas.gcon.unitByteStatus.length;
			        for (int i = 0 ; i < xlength; i++ ){
			          	int ylength = Game_Canvas.gcon.unitByteStatus[i].length;
	
			            for(int j = 0; j < ylength; j++){
		            	putByteSimple(Game_Canvas.gcon.unitByteStatus[i][j]);
						}
			        }
			        

			    	xlength = Game_Canvas.gcon.fieldWalkHistory.length;
			        for(int i = 0; i < xlength; i++ ){
		          	int ylength = Game_Canvas.gcon.fieldWalkHistory[i].length;
		          	
		            for(int j = 0; j < ylength; j++ ){
		            	putShortSimple(Game_Canvas.gcon.fieldWalkHistory[i][j]);
		            }
		          }


		      changeData(scoreBuffer, ENCRYP);

		      if(slotId == 0){
		        slotId = store.addRecord(scoreBuffer, 0, PLAYER_LEN);
		      }
		      else{
		        store.setRecord(slotId, scoreBuffer, 0, PLAYER_LEN);
		      }
		      
		      store.closeRecordStore();
		      	

	        loadFlag = 1;
	        
		        loadStageName = Game_Canvas.gcon.currentFieldMap;
		        
		        if(Game_Canvas.gcon.unitIndexCount[0] > 2){
		        	loadLevel[2] = Game_Canvas.gcon.unitStatus[2][29] + 1;		        
		        }else{
		        	loadLevel[2] = 0;
		        }
		        
	        
	        loadLevel[0] = Game_Canvas.gcon.unitStatus[0][29] + 1;
	        loadLevel[1] = Game_Canvas.gcon.unitStatus[1][29] + 1;
	        
		      
		    }catch (RecordStoreException ex){
		    	closeStore();
		      	
		    	scoreBuffer = null;
		      
		      return false;
		    }

		    scoreBuffer = null;

		    return true;
		    
		  }
	  	  
	  /**
	   * loading event, item, quest and skill information from RMS
	   * @return true if success
	   */
	  public boolean loadData(){
		  	
	  	// Restores map, event, item, quest and skill state in the order saveData writes it.
	  	// nextFieldMap takes the value saveData stored from currentFieldMap. Returns false when no
	  	// save exists or the checksum fails.
	  	slotId = 0;

    	if(loadFlag == 0){
    		return false;
    	}
	  	
	    try{
	    	
	      store = RecordStore.openRecordStore("", true);
	      if(store == null){
	      	
	      	return false;
	      }
	      
	      int ndx;
	      
	      scoreBuffer = new byte[DATA_LEN];
	      
	      
	      RecordEnumeration renum = store.enumerateRecords(null, null, false);
	      
	      while(renum.hasNextElement()){
      
	        ndx = renum.nextRecordId();
	        if(store.getRecordSize(ndx) != DATA_LEN){
	          continue;
	        }
	        store.getRecord(ndx, scoreBuffer, 0);
	        if(scoreBuffer[0] == DATA_TAG){
	          slotId = ndx;
	          break;
	        }          
	      }
	      
	      if(slotId == 0){
				loading = false;
	      }else{
	      
	      
	      scoreBuffer[0] = DATA_TAG;
	      
	      if(changeData(scoreBuffer, DECRYP) == false){
	    	closeStore();
	    	return false;
	      }
				    		
	      savePosition = 1;
	      
        // Layout from byte 1: two shorts, two ints, 214 event shorts, 90 by 4 item slots and 90 by
        // 4 sockets as shorts, and 31 quest shorts, ending at byte 1943. After that come the skill
        // flags, two booleans and a byte.
        Game_Canvas.gcon.nextFieldMap = getShortSimple();
        Game_Canvas.gcon.lastPortalNum = getShortSimple();

        for(int i = 0; i < 2; i++){
        	Game_Canvas.gcon.globalValue[i] = getIntSimple();
        }
        
        for(int i = 0; i < 214; i++){
        	Game_Canvas.gcon.eventValue[i] = getShortSimple();
        }


        for(int i = 0; i < 90; i++){
        	for(int j = 0; j < 4; j++){
                Game_Canvas.gcon.itemSlot[i][j] = getShortSimple();
        	}
        }

        for(int i = 0; i < 90; i++){
        	for(int j = 0; j < 4; j++){
                Game_Canvas.gcon.itemSocket[i][j] = getShortSimple();
        	}
        }

        for(int i = 0; i < 31; i++){
			Game_Canvas.gcon.questList[i] = getShortSimple();
        }        

			
        for(int i = 0; i < Game_Canvas.gcon.skillUseFlag.length; i++){
        	for(int j = 0; j < Game_Canvas.gcon.skillUseFlag[i].length; j++){
				Game_Canvas.gcon.skillUseFlag[i][j] = getByteSimple();
        	}
        }
  
        
        Game_Canvas.gcon.globalCasting = getBooleanSimple();
        Game_Canvas.gcon.temporaryBag = getBooleanSimple();
        
        Game_Canvas.gcon.endingAttackCount = getByteSimple();
	      }
	        
	      store.closeRecordStore();
	      
    			      
	    }catch (RecordStoreException ex){
	    	closeStore();
	      	

	      return false;
	    }


	    return true;
	    
	  }	  

	  /**
	   * Writes the data record in the layout loadData reads, encodes it, then adds it or
	   * overwrites the found record.
	   */
	  public boolean saveData(){
		  	
		  	slotId = 0;
		  	
		    try{
		    	
		      store = RecordStore.openRecordStore("", true);
		      if(store == null){
		      
		      	return false;
		      }
		      
		      int ndx;
		      scoreBuffer = new byte[DATA_LEN];
		      
		      RecordEnumeration renum = store.enumerateRecords(null, null, false);
		      
		      while(renum.hasNextElement()){
	      
		        ndx = renum.nextRecordId();
		        if(store.getRecordSize(ndx) != DATA_LEN){
		          continue;
		        }
		        store.getRecord(ndx, scoreBuffer, 0);
		        if(scoreBuffer[0] == DATA_TAG){
		          slotId = ndx;
		          break;
		        }          
		      }
		     
		      scoreBuffer[0] = DATA_TAG;
		      
		      savePosition = 1;
		      
		      
		      putShortSimple(Game_Canvas.gcon.currentFieldMap);
		      putShortSimple(Game_Canvas.gcon.lastPortalNum);
		      
		      for(int i = 0; i < 2; i++){
		      	putIntSimple(Game_Canvas.gcon.globalValue[i]);
		      }

		      for(int i = 0; i < 214; i++){
		        putShortSimple(Game_Canvas.gcon.eventValue[i]);
		      }
		      
		      for(int i = 0; i < 90; i++){
		      	for(int j = 0; j < 4; j++){
		      		putShortSimple(Game_Canvas.gcon.itemSlot[i][j]);//short
		        }
		      }
		      
		      for(int i = 0; i < 90; i++){
		      	for(int j = 0; j < 4; j++){
		      		putShortSimple(Game_Canvas.gcon.itemSocket[i][j]);//short
		        }
		      }

		      for(int i = 0; i < 31; i++){
					putShortSimple(Game_Canvas.gcon.questList[i]);
		      }

		      

	        for(int i = 0; i < Game_Canvas.gcon.skillUseFlag.length; i++){
	        	for(int j = 0; j < Game_Canvas.gcon.skillUseFlag[i].length; j++){
					putByteSimple(Game_Canvas.gcon.skillUseFlag[i][j]);
	        	}
	        }
	        
	        putBooleanSimple(Game_Canvas.gcon.globalCasting);
	        putBooleanSimple(Game_Canvas.gcon.temporaryBag);
	        
	        putByteSimple(Game_Canvas.gcon.endingAttackCount);

		      changeData(scoreBuffer, ENCRYP);
	    
		      if(slotId == 0){
		        slotId = store.addRecord(scoreBuffer, 0, DATA_LEN);
		      }
		      else{
		        store.setRecord(slotId, scoreBuffer, 0, DATA_LEN);
		      }
		      
		      store.closeRecordStore();
		     
		      return true;
		      
		    }catch (RecordStoreException ex){
		    	closeStore();
		      	

		      return false;
		    }
		    

		  }
	  
	  

	  /**
	   * Reads four bytes, high byte first, from savePosition and advances 4. Masking each byte
	   * with 0xff stops sign extension, so 0x00 0x00 0x01 0xF4 gives 500.
	   */
	  int getIntSimple(){
		  
		  int sourceInt = (scoreBuffer[savePosition]& 0xff) << 24 |
          (scoreBuffer[savePosition+1] & 0xff) << 16 |
          (scoreBuffer[savePosition+2] & 0xff) << 8 | 
          (scoreBuffer[savePosition+3] & 0xff);
		  
		  savePosition += 4;
					  
		  return sourceInt;
	  }
	  
	  

	  /**
	   * Reads two bytes, high byte first, as a signed short: 0xFF 0xFE gives 65534, which is above
	   * 32767 and becomes -2.
	   */
	  int getShortSimple(){
		  
		  int sourceShort = (scoreBuffer[savePosition]& 0xff) << 8 |
		    	    	(scoreBuffer[savePosition+1] & 0xff);

		  if(sourceShort > 32767){//MAX
			  sourceShort -= 65536;
		  }
		  
		  savePosition += 2;
					  
		  return sourceShort;
	  }
	  
	  
	  /**
	   * Only the byte 1 reads as true.
	   */
	  boolean getBooleanSimple(){
		  
		  boolean sourceBoolean = scoreBuffer[savePosition] == 1 ? true : false;
					  
		  savePosition++;
					  
		  return sourceBoolean;
	  }

	  
	  byte getByteSimple(){
		  
		  byte sourceByte = scoreBuffer[savePosition];
					  
		  savePosition++;
					  
		  return sourceByte;
	  }

	  
	  
	  /**
	   * Writes the value's four bytes, high byte first.
	   */
	  void putIntSimple(int value){

			scoreBuffer[savePosition] =  (byte)(value >> 24 & 0xff);
			scoreBuffer[savePosition+1] =  (byte)(value >> 16 & 0xff);
			scoreBuffer[savePosition+2] =  (byte)(value >> 8 & 0xff);
			scoreBuffer[savePosition+3] =  (byte)(value & 0xff);
			

			savePosition += 4;
		}
	  
	  
	  /**
	   * Keeps only the low 16 bits, so 300 becomes 0x01, 0x2C, and 70000 would reload as 4464.
	   */
	  void putShortSimple(int value){
		  
			scoreBuffer[savePosition] =  (byte)(value >> 8 & 0xff);
			scoreBuffer[savePosition+1] =  (byte)(value & 0xff);


			savePosition += 2;
			
		}

	  void putBooleanSimple(boolean value){
		  
		  scoreBuffer[savePosition] = (byte)(value ? 1 : 0);
					  
		  savePosition++;
	  }
	  

	  void putByteSimple(byte value){
		  
		  scoreBuffer[savePosition] = value;
					  
		  savePosition++;
	  }
	
	  /**
	   * The five key bytes changeData rotates into each encrypted record.
	   */
	  static final byte[] encryptNum = {23, 71, 5, 112, 58};
	  static final boolean ENCRYP = true;
	  static final boolean DECRYP = false;

	  /**
	   * Encodes (convertFlag true) or decodes a record in place. The last six bytes form a trailer
	   * of five key bytes and one checksum byte. Bytes 1 up to the trailer are XORed with key byte
	   * i % 5, and byte 0 stays plain. It returns whether the stored checksum equals the XOR of
	   * the plain bytes, which always holds when encoding.
	   */
	  boolean changeData(byte[] sourceBytes, boolean convertFlag){

	        int k = 0;
	        byte checkResult = 0;
	        

	        int checkStringLength = sourceBytes.length;
	        int checkStringLengthSmallSize = checkStringLength - 6;

	        //----------------------------------------------------------
	        //  generating xor keys
	        //----------------------------------------------------------
	        if(convertFlag){
	        	// When encoding, the keys are encryptNum rotated to start at an index from
	        	// getRandom(5), and k wraps to 0 past 4, so a start of 3 writes entries 3, 4, 0,
	        	// 1, 2. When decoding, the stored keys are left alone.
	        	k = gameCanvas.gcon.getRandom(5);
	        }

	        for(int i = 0; i < 5; i++){
		        if(convertFlag){
			        if (k >= 5) {
			          k = 0;
			        }
			        sourceBytes[checkStringLengthSmallSize+i] = this.encryptNum[k];
		        }
		        k++;
	        }

	        // xor each byte with the 5 key bytes, checksum over the plain bytes
	        for (int i = 1; i < checkStringLengthSmallSize; i++) {
	        	
	        	// The checksum is taken before the XOR when encoding and after it when decoding,
	        	// so both sides sum the plain bytes. In a 31-byte record, byte 7 uses the key at
	        	// 25 + 7 % 5 = 27.
	        	if(convertFlag){

	        		checkResult = (byte)(checkResult ^ sourceBytes[i]);
	        	}
	          sourceBytes[i] = (byte)(sourceBytes[i]^sourceBytes[(i%5)+checkStringLengthSmallSize]);
	        	if(!convertFlag){

	        		checkResult = (byte)(checkResult ^ sourceBytes[i]);
	        	}
	        }    
	        
	        if(convertFlag){
		        sourceBytes[checkStringLength -1] = checkResult;
	        }
	        
	        return sourceBytes[checkStringLength -1] == checkResult ? true : false;
		}


	  

}
