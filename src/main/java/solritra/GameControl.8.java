package solritra;
import java.util.Random;

public class GameControl
{
        Game_Canvas gc;
        GameScreen  gs;

        ResourceManager     rm;
//**************************************************************************************
//stats
	//  <stats slot>
	//	0=x 1=y 2=dir 3=kind 4=status 5=targetNum 6=targetX 7=targetY 8=speed 10=tactics
	//      11=turnDir 12=group 13=anim type 14=anim frame 15=delay(for finish a action)
	//      16=front distance(approach) 36=attack count 49=searchTarget type

	static int[][] unitStatus = new int[25][56];
                
	static int[] globalValue = new int[2];//global Value:0=money
	//----constraction for stats data!! -----------------------------------------------------
        final static byte[][] directionResult = {{0,-1},{ 1,-1},{1,0},{1, 1},{0,1},{-1, 1},{-1,0},{-1,-1},{0,0}};
        static int gameStatus = 10;
        static int prevStatus = 10;
        static byte menuIndex = 0;
        static int  menuItemCursor = 0;
        static byte menuSelectStep        = 0;
        static byte menuSelectDetailStep  = 0;
        static byte kaiasSlashFlag        = 0;
        static byte loadCount             = 0;
        final static  int[][] portalTargetList = {{1,5,18},{6,17,14},{10,32,16}};
        static int    currentFieldMap = -1;
        static byte   shopArray = 0;
        static byte   shopLength = 0;
        byte[][]      searchMap;
        byte  SEARCH_BLOCK_WIDTH;
        byte  SEARCH_BLOCK_HEIGHT;
        static byte   currentDialogStatusPoolDetail = 0;
        static int    prevDialogStatus = 0;
        static int    globalCastingTimeCount = 0;
        static boolean globalWindowFlag = false;
        static int[][] itemSlot = new int[90][4];
//**************************************************************************************
//unit settting
        public boolean moveUnit(int unitNum,int mapTypeTemp)
        {
		int i = 0,moveX = 0,moveY = 0,distanceTarget = 0;
		int[] srStat  = unitStatus[unitNum];
		int[] tgStat  = null;
		byte  moveDirection = 0;
		GameMap  targetMap = null;
		int targetX = 0,targetY = 0,closeLimit = 18;
		
		if(mapTypeTemp==2) targetMap = gc.fieldMap;
		else targetMap = gc.warMap;
		
		
		// Type -1, or type 0 without a target, counts as arrived so the caller stops moving the
		// unit.
		switch(srStat[49]){
			//none type
			case -1:
			return true;
			//character type
			case 0:
				if(srStat[5]!=-1){//当たり判定の為に、対象キャラのステータスを持ってくる
					tgStat = unitStatus[srStat[5]];
					closeLimit = 18;
					targetX = tgStat[0] - srStat[0];//向き変更の為にターゲットへのベクトルを取得する
					targetY = tgStat[1] - srStat[1];
				}else{
					return true;
				}
			break;
			//field type
			case 1:
				targetX = srStat[6] - srStat[0];//向き変更の為にターゲットへのベクトルを取得する
				targetY = srStat[7] - srStat[1];
			break;
		}
		
		distanceTarget = Math.abs(targetX)+Math.abs(targetY);

		// Stop radius is 18 by default, one block. Status 1/7 uses 0 for a field target and 22
		// otherwise, and status 2/3 use the unit's front distance (slot 16).
		switch(srStat[4]){
			case 1:
			case 7:
				if(srStat[49]==1) closeLimit = 0;
				else closeLimit = 22;
			break;
			case 2:
			case 3:
				closeLimit = srStat[16];
			break;
			default: 
			break;
		}
		
		// Distance is Manhattan in coordinate units. Arriving clears the walk-round state, sets
		// the idle anim and faces the target.
		if(distanceTarget <= closeLimit){
			srStat[11] = 0;
			setAnim(unitNum,0);
			setDir(unitNum,targetX,targetY);
			srStat = null;
			tgStat = null;
			return true;
		}
		
		moveDirection = getDir(targetX,targetY);
		if(moveDirection==8) return true;
		// A nonzero turnDir (slot 11) means the unit is walking round an obstacle. It turns one
		// step by turnDir, then tries up to 8 headings, turning back by -turnDir on each failure.
		// It stops circling once it can move in the target's own direction.
		if(srStat[11]!=0){//まわりこみに優先的に処理する
			srStat[2] = changeDir(srStat[2],srStat[11]);
			for(i=0;i<8;i++){
				// Diagonal steps use 7/10 of the speed on each axis, so speed 10 moves 7 in x and
				// 7 in y.
				if(moveDirection%2==0){
					moveX = directionResult[srStat[2]][0]*srStat[8];
					moveY = directionResult[srStat[2]][1]*srStat[8];
				}else{
					moveX = directionResult[srStat[2]][0]*srStat[8]*7/10;
					moveY = directionResult[srStat[2]][1]*srStat[8]*7/10;
				}
				if(targetMap.checkPositionMove(cPtO(srStat[0]+moveX),cPtO(srStat[1]+moveY),unitNum)) {
					// The old block is cleared before the coordinates change and the new block is
					// set after. Clearing after the update would empty the new block instead.
					targetMap.removeFieldPosition(cPtO(srStat[0]),cPtO(srStat[1]),unitNum);
					srStat[0]+=moveX;
					srStat[1]+=moveY;
					targetMap.setPosition(cPtO(srStat[0]),cPtO(srStat[1]),unitNum,true);
					if(moveDirection==srStat[2]) srStat[11] = 0;
					break;
				}else{
					srStat[2] = changeDir(srStat[2],-srStat[11]);
				}
			}
		}else{
			switch(moveDirection)
			{
				case 0:
				moveY = -srStat[8];
				break;
				case 1:
				moveX = srStat[8]*7/10;
				moveY = -srStat[8]*7/10;
				break;
				case 2:
				moveX = srStat[8];
				break;
				case 3:
				moveX = srStat[8]*7/10;
				moveY = srStat[8]*7/10;
				break;
				case 4:
				moveY = srStat[8];
				break;
				case 5:
				moveX = -srStat[8]*7/10;
				moveY = srStat[8]*7/10;
				break;
				case 6:
				moveX = -srStat[8];
				break;
				case 7:
				moveX = -srStat[8]*7/10;
				moveY = -srStat[8]*7/10;
				break;
				default:
				break;
			}
			//目標キャラクタとの範囲を調べ、オーバーするなら小さく修正する
			if(moveX!=0)
			if(Math.abs(targetX)<Math.abs(moveX)) moveX = targetX;
			if(moveY!=0)if(Math.abs(targetY)<Math.abs(moveY)) moveY = targetY;
			
			if(targetMap.checkPositionMove(cPtO(srStat[0]+moveX),cPtO(srStat[1]+moveY),unitNum)){//移動可能であれば
				targetMap.removeFieldPosition(cPtO(srStat[0]),cPtO(srStat[1]),unitNum);//移動前のフィールド情報をスペースにして・・・
				srStat[0]+=moveX;//自分の座標を変更、再セット
				srStat[1]+=moveY;
				setDir(unitNum,moveX,moveY);//座標の量から方向を変更する
				targetMap.setPosition(cPtO(srStat[0]),cPtO(srStat[1]),unitNum,true);
			}else{//移動不可能であれば
				setDir(unitNum,moveX,moveY);
				if(checkWallWalk(unitNum,mapTypeTemp)){
					// turnDir gets the opposite sign of this first turn, so the next frame swings
					// back toward the target while the retry loop turns away again.
					if(getRandom(2)==1){
						srStat[2] = changeDir(srStat[2],-1);
						srStat[11]  = 1;
					}else{
						srStat[2] = changeDir(srStat[2],1);
						srStat[11]  = -1;
					}
				}else{
					// Turns 180 degrees (4 steps of 45), and action 0 drops the target.
					srStat[2] = changeDir(srStat[2],4);
					setAction(unitNum,0,true);
				}
			}
		}
		srStat = null;
		tgStat = null;
		targetMap = null;
		// false means still travelling; true means arrived or there is nothing to chase.
		return false;
	}
	
	public boolean checkWallWalk(int unitNum,int mapTypeTemp)
	{
		GameMap   targetMap = null;
		int xObj = 0,yObj = 0,returnValue = -1;
		
		if(mapTypeTemp==2) targetMap = gc.fieldMap;
		else targetMap = gc.warMap;
		//Handling cross wall
		xObj = cOtP(unitStatus[unitNum][0]);
		yObj = cOtP(unitStatus[unitNum][1]);
		if(unitStatus[unitNum][49]==1){//field type search
			if(targetMap.mapBoard[0][cPtO(unitStatus[unitNum][6])][cPtO(unitStatus[unitNum][7])]>=0x1e)
			returnValue = 0;
			else returnValue = 1;
		}
		// Near the map edge (within 2 blocks), a unit chasing a character walks round only if that
		// character is also near the edge. With no such target it turns back instead.
		if(returnValue==-1 && (xObj<2 || yObj<2 || xObj>=targetMap.CURRENT_BLOCK_WIDTH-2 || yObj>=targetMap.CURRENT_BLOCK_HEIGHT-2)){//out of range
			if(unitStatus[unitNum][49]==0 && unitStatus[unitNum][5]>=0){//battle type search with a target
				xObj = cOtP(unitStatus[unitStatus[unitNum][5]][0]);
				yObj = cOtP(unitStatus[unitStatus[unitNum][5]][1]);
				if(xObj<2 || yObj<2 || xObj>=targetMap.CURRENT_BLOCK_WIDTH-2 || yObj>=targetMap.CURRENT_BLOCK_HEIGHT-2)
				returnValue = 1;
				else returnValue = 0;
			}else{
				returnValue = 0;
			}
		}else{
			returnValue = 1;
		}
		targetMap = null;
		if(returnValue==1) return true;
		else return false;
	}
	
	public void checkShopStage()
	{
		// Finds the shopItem row whose first char equals currentFieldMap; shopLength counts the
		// entries after that key. shopArray ends as -1 when no row matches, and shopItem must
		// already be set.
		for(shopArray=0;shopArray<shopItem.length;shopArray++) if(currentFieldMap==shopItem[shopArray][0]){shopLength = (byte)(shopItem[shopArray].length-1);break;}
		if(shopArray>=shopItem.length){
			shopArray = -1;
			return;
		}
	}
	
        /**
         * For action 2, diagonals lean to the next quarter clockwise, e.g. 1 gives up. Otherwise 1
         * gives right and 3 gives down. Unknown directions map to 2.
         */
        public byte getMiniDirection(int action,int direction)
        {
                switch(action){
                        case 2:
                        switch(direction)
                        {
                                case 0:
                                case 1:
                                return 0;
                                case 2:
                                case 3:
                                case 4:
                                return 1;
                                case 5:
                                case 6:
                                return 2;
                                case 7:
                                return 3;
                                default:
                                break;
                        }
                        break;
                        default:
                        break;
                }
                
                switch(direction)
                {
                        case 0:
                        return 0;
                        case 1:
                        case 2:
                        return 1;
                        case 3:
                        case 4:
                        case 5:
                        return 2;
                        case 6:
                        case 7:
                        return 3;
                        default:
                        return 2;
                }
        }
        
	/**
	 * Reduces 8 directions to 4 by sending diagonals sideways: 1 and 3 go right, 5 and 7 go left.
	 */
	public byte getCutDir(int direction)
	{
		switch(direction)
		{
			case 0:
			return 0;
			case 1:
			case 2:
			case 3:
			return 1;
			case 4:
			return 2;
			case 5:
			case 6:
			case 7:
			return 3;
			default:
			return 0;
		}
	}
	/**
	 * Returns 0 up, 1 right, 2 down, 3 left, or 8 for a zero vector. When |ti| equals |tj| the
	 * horizontal side wins.
	 */
	public byte get4Dir(int ti,int tj)
	{
		if(ti==0&&tj==0) return 8;
		if(ti>0){
			if(Math.abs(ti)<Math.abs(tj)){
				if(tj>0) return 2;
				else return 0;
			}else return 1;
		}else{
			if(Math.abs(ti)<Math.abs(tj)){
				if(tj>0) return 2;
				else return 0;
			}else return 3;
		}
	}
        /**
         * 0 is up (negative y), going clockwise to 7 up-left; 8 means a zero vector. These values
         * index directionResult.
         */
        public byte getDir(int ti,int tj)
        {
                if(ti==0){
                        if(tj==0)return 8;
                        if(tj>0)return 4;
                        else return 0;
                }else if(ti>0){
                        if(tj==0)return 2;
                        if(tj>0)return 3;
                        else return 1;
                }else{
                        if(tj==0)return 6;
                        if(tj>0)return 5;
                        else return 7;
                }
        }
        /**
         * Rotates in 45-degree steps and wraps into 0..7, e.g. changeDir(7,2)=1 and
         * changeDir(0,-1)=7.
         */
        public int changeDir(int dir,int num)
        {
                int i = 0;
                if(num>0) for(i=0;i<num;i++){dir++;if(dir>7) dir-=8;}
                else for(i=0;i>num;i--){dir--;if(dir<0) dir+=8;}
                return dir;
        }
	public void setDir(int unitNum,int targetNum)
	{
		if(targetNum==-1) return;
		byte tempDir = getDir(unitStatus[targetNum][0]-unitStatus[unitNum][0],unitStatus[targetNum][1]-unitStatus[unitNum][1]);
		if(tempDir!=8) unitStatus[unitNum][2] = tempDir;
	}
	
	//Change direction from relative
	public void setDir(int unitNum,int ti,int tj)
	{
		byte tempDir = getDir(ti,tj);
		if(tempDir!=8) unitStatus[unitNum][2] = tempDir;
	}
        
        public void searchUnitSetting()
        {
		// Caches layer 2 of warMap, which holds a unit index or -1 per block. If gc.warMap is
		// replaced, call this again, because searchMap keeps pointing at the old array.
		searchMap     = gc.warMap.mapBoard[2];
		SEARCH_BLOCK_WIDTH  = gc.warMap.CURRENT_BLOCK_WIDTH;
		SEARCH_BLOCK_HEIGHT = gc.warMap.CURRENT_BLOCK_HEIGHT;
        }
        /**
         * Scans rings of growing Manhattan distance around the block holding (xp,yp), from 1 up to
         * distLimit. It returns the first unit found whose group differs from searchUnitGroup and
         * whose status is not 4, or -1 if there is none. The centre block is never checked, and a
         * distLimit below 1 returns -1 at once. searchUnitSetting must have run first.
         */
        public int searchUnitNew(int xp,int yp,int distLimit,int searchUnitGroup)//parameters(unit position, search distance limit, unit group to avoid)
        {
		int result_num = -1;//return
		int xstart = 0,ystart = 0,xend = 0,yend = 0,xmove = 0,ymove = 0,slength = 1,step = 0;//spiral shape
		int xop = cPtO(xp),yop = cPtO(yp);
		
		while(slength<=distLimit){//outer loop for searching distance
			for(;step<4;step++){//inner loop for spiral
				switch(step){
					case 0://top
					xstart = xop; ystart = yop-slength;
					xend = xop+slength; yend = yop;
					xmove = 1; ymove = 1;//Increase x and y direction
					break;
					case 1:
					xstart = xop+slength; ystart = yop;
					xend = xop; yend = yop+slength;
					xmove = -1; ymove = 1;
					break;
					case 2:
					xstart = xop; ystart = yop+slength;
					xend = xop-slength; yend = yop;
					xmove = -1; ymove = -1;
					break;
					case 3:
					xstart = xop-slength; ystart = yop;
					xend = xop; yend = yop-slength;
					xmove = 1; ymove = -1;
					break;
				}
				// Each side stops just before its end point, which is then visited as the next
				// side's start, so a ring of distance d covers 4*d cells. With slength 1 the order
				// is (x,y-1), (x+1,y), (x,y+1), (x-1,y).
				while(xstart!=xend){
					if(xstart>=0&&xstart<SEARCH_BLOCK_WIDTH && ystart>=0&&ystart<SEARCH_BLOCK_HEIGHT)//inside the map ?
					if(searchMap[xstart][ystart]!=-1)//Found a unit ?
					if(unitStatus[searchMap[xstart][ystart]][12]!=searchUnitGroup)//not of the searching group ?
					if(unitStatus[searchMap[xstart][ystart]][4]!=4)//not dead ?
					return searchMap[xstart][ystart];
					xstart += xmove; ystart += ymove;//advance x and y start points
				}
			}
			slength++;
			// step is declared outside the for loop, so it must go back to 0 or the next ring
			// would skip all four sides.
			step = 0;
		}
                return result_num;
                
        }
        public void setGameStatus(int t)
        {
        	switch(t){
		case 17:
		// Saves the status to return to only when entering from another status, so repeated calls
		// keep the real previous one.
		if(gameStatus!=17) prevDialogStatus = gameStatus;
		break;
		case 21:
		if(gameStatus!=21) prevStatus = gameStatus;
		break;
		case 22:
		if(gameStatus!=22) prevStatus = gameStatus;
		break;
		default:
		break;
		}
		gameStatus=t;
		switch(gameStatus){
                        case 10:
                        case 12:
                        case 14:
                        case 18:
                        case 19:
                        case 20:
                        case 22:
                        case 25:
                        case 27:
                        case 30:
                        case 31:
                        case 32:
                        case 33:
                        case 35:
                        case 36:
                        startTimeCount();
                        break;
                        default: 
                        endTimeCount();
                        break;
                }
                switch(gameStatus){
                        case 10:
                        case 12:
                        case 15:
                        gc.setBufferFlag(2);
                        break;
                        default:
                        gc.setBufferFlag(0);
                        break;
                }
                int i;
                switch(gameStatus){
                        case 10:
                        // Needs currentFieldMap set to a valid map; its initial -1 would index out
                        // of range.
                        rm.playingSound(GameMap.mapDetailData[currentFieldMap][1],true);
                        break;
                        case 13:
                        loadCount = 0;
                        menuItemCursor = 0;
                        break;
                        case 14:
                        gs.okKeyPressed = false;
                        menuItemCursor = 0;
                        break;
                        case 17:
                        currentDialogStatusPoolDetail = 0;
                        break;
                        case 19:
                        case 27:
                        gs.clearIngameMenu();
                        break;
                        case 21:
                        rm.stop();
                        switch(menuIndex){
                                case 1:
                                getTempList(menuSelectDetailStep+2,14,(byte)2,false);
                                return;
                                case 2:
                                getTempList(-1,113,(byte)2,false);
                                return;
                                case 5:
                                menuSelectStep = (byte)unitStatus[0][10];
                                return;
                                default:
                                return;
                        }
                        case 25:
                        globalCastingTimeCount  = 0;
                        globalWindowFlag        = true;
                        break;
                        case 29:
                        gs.okKeyPressed = false;
                        break;
                        case 30:
                        gs.clearIngameMenu();
                        // Leaves the cursor on the last matching portal row, or unchanged if none
                        // match.
                        for(i=0;i<portalTargetList.length;i++) if(portalTargetList[i][0]==currentFieldMap) menuItemCursor = (byte)i;
                        break;
                        case 32:
                        gs.clearIngameMenu();
                        getTempList(-1,6,(byte)1,false);
                        // Step 2 is chosen when money is below 1000, item 0x54 is absent, or its
                        // slot value is below 0xa.
                        if(globalValue[0]<1000){
                                menuSelectStep = 2;
                                break;
                        }
                        i = searchItem(0x54);
                        if(i==-1){
                               menuSelectStep = 2;
                               break;
                        }
                        if(itemSlot[i][1]<0xa){
                                menuSelectStep = 2;
                        }
                        break;
                        default:
                        break;
		}
	}
	public void setTactics(int unitNum,int t)
	{//unitnum,tactics type
		if(unitStatus[unitNum][10]!=t) unitStatus[unitNum][10] = t;
	}
	/**
	 * Action 0 clears walk-round and target, 2 loads the delay from slot 23, and 4 zeroes the
	 * delay. The attack count is reset for every action.
	 */
	public void setAction(int unitNum,int t,boolean animFlag)
	{//unitnum,actiontype
		unitStatus[unitNum][4] = t;
		switch(t){
			case 0:
			unitStatus[unitNum][11] = 0;//首を振ったり、左回りのステータスをリセット
			unitStatus[unitNum][49] = -1;
			unitStatus[unitNum][5]  = -1;
			break;
			case 2:
			unitStatus[unitNum][15] = unitStatus[unitNum][23];
			if(unitStatus[unitNum][3]==0)
			kaiasSlashFlag = (byte)(kaiasSlashFlag==0?1:0);
			break;
			case 4:
			unitStatus[unitNum][15] = 0;
			break;
			default:
			break;
		}
		if(animFlag){
		switch(t){
			case 0:
                        case 8:
                        setAnim(unitNum,0);
                        break;
                        case 1:
                        case 7:
                        setAnim(unitNum,1);
                        break;
                        case 2:
                        setAnim(unitNum,2);
                        break;
                        case 3:
                        setAnim(unitNum,1);
                        break;
                        case 4:
                        setAnim(unitNum,3);
                        break;
                        default:
                        break;
                }}
                unitStatus[unitNum][36] = 0;
	}
        public void setAnim(int unitNum,int t)
        {//unitnum,anim type
                // Restarts the frame only when the type changes, so repeated calls do not freeze
                // the animation.
                if(unitStatus[unitNum][13]!=t){
			unitStatus[unitNum][13] = t;
			unitStatus[unitNum][14] = 0;
		}
        }
        /**
         * Picks the facing row for unitAnimData. Anim types 3 and 4 always use row 0. Kinds 0-2
         * face their target when they have one, and the frame wraps to 0 at the end of the
         * sequence.
         */
        public void updateAnim(int unitNum)
        {
		int tempDirection = unitStatus[unitNum][2];
		switch(unitStatus[unitNum][13]){
			case 3:
			case 4:
			tempDirection = 0;
			break;
			default:
			switch(unitStatus[unitNum][3]){
		   		case 0:
		   		case 1:
		   		case 2:
                                if(unitStatus[unitNum][49]!=-1 && (unitStatus[unitNum][49]!=0 || unitStatus[unitNum][5]>=0)){
                                        if(unitStatus[unitNum][49]==1){
						tempDirection = get4Dir(unitStatus[unitNum][6]-unitStatus[unitNum][0],unitStatus[unitNum][7]-unitStatus[unitNum][1]);
						if(tempDirection==8) tempDirection = getCutDir(unitStatus[unitNum][2]);
                                        }else
                                        tempDirection = get4Dir(unitStatus[unitStatus[unitNum][5]][0]-unitStatus[unitNum][0],unitStatus[unitStatus[unitNum][5]][1]-unitStatus[unitNum][1]);
				}else tempDirection = getCutDir(unitStatus[unitNum][2]);
				break;
			default:
			tempDirection = getMiniDirection(unitStatus[unitNum][13],unitStatus[unitNum][2]);
			break;
			}
			break;
		}
		unitStatus[unitNum][14]++;
		if(unitStatus[unitNum][14]>=unitAnimData[unitStatus[unitNum][3]][unitStatus[unitNum][13]][tempDirection].length){
			unitStatus[unitNum][14] = 0;
		}
        }        
        /**
         * 18 coordinate units per block, e.g. 40 -> block 2. Integer division truncates toward
         * zero, so -5 -> 0.
         */
        public int cPtO(int position){return position/18;}
        /**
         * Gives the block centre, e.g. block 2 -> 45.
         */
        public int cOtP(int position){return position*18+9;}
//-------------------------------------------------------------------------------------------------------------
//motion action utility
        static Random random = new Random();


        static int getRandom(){
                return Math.abs(random.nextInt());       //get random number
        }
        /**
         * Gives 0..tnum-1, e.g. 0 or 1 for tnum 2. tnum 0 throws ArithmeticException.
         */
        static int getRandom(int tnum){
                return Math.abs(random.nextInt() % tnum);//get confined by range random number
        }
        /**
         * Box overlap with inclusive edges, so (0,0,10,10) and (10,5,20,15) count as a hit.
         */
        boolean _HitCheck(int sX1,int sY1,int sX2,int sY2,int dX1,int dY1,int dX2,int dY2)
        {//attack range,hit range
                if( !(sX1>(dX2) || sX2<(dX1) || sY1>(dY2) || sY2<(dY1))) return true;
                else return false;
        }
//----------------------------------------------------------------------------------------------------------------
//action utility
	static byte alertStart = 0;
	static byte alertEnd = 0;
	static byte alertDrawTime = 0;
	static char[][] shopItem = null;
	final static  String[] alertString ={"ITEM get!!!","JENNY get!!!","QUEST get!!!","QUEST finished!!!",
					null,"cannot save!!!",null,
					null,
					null,
					null,
					null,
					null
					};
	static int[][] alertList = new int[5][3];

	/**
	 * Ring of 5; alertEnd moves before writing, so it indexes the newest entry, and alertStart
	 * equal to alertEnd means nothing is pending.
	 */
	public void putAlert(int alertName,int alertType,int alertCount)
	{
		alertEnd ++;
		if(alertEnd>=5) alertEnd = 0;
		alertList[alertEnd][0] = alertName;
		alertList[alertEnd][1] = alertType;
		alertList[alertEnd][2] = alertCount;
	}
	
	public boolean finishAlertPrint()
	{
		if(alertStart!=alertEnd) alertStart++;
		if(alertStart>=5) alertStart = 0;
		if(alertStart==alertEnd) return true;
		else return false;
	}
	
	public void checkSoundAndPlay()
	{
		// The alert on screen is the slot after alertStart, wrapping at 5.
		int alertStartPlusOne = alertStart+1;
		if(alertStartPlusOne>=5) alertStartPlusOne = 0;
		switch(alertList[alertStartPlusOne][0]){
		case 0:
		case 1:
		case 2:
		case 3:
		case 7:
                rm.playingSound(22,false);
		break;
		default:
		break;
		}
	}
	
	public boolean checkAlertTime()
	{
		alertDrawTime++;
		// Each alert stays for 10 calls before the queue advances.
		if(alertDrawTime>=10){
			alertDrawTime = 0;
			return finishAlertPrint();
		}
		return false;
	}
//------------------------------------------------------------------------------------------------
//Camera paramater
	static int[] cameraPos = {0,0};
	static int[] displayPrevPos = {0,0};
	static int[] displayPos = {0,0};
	static int[] displayLimit = {0,0};
	static int cameraStatus = 0;
	static int targetType = 0;
	static int[] startPos = new int[2];
	static int[] targetPos = new int[2];
	static int moveTime;
	static int currentMoveTime;
	static int quakeCount = 0;
	static int displayTemp1;
	static int displayTemp2;
}
