package solritra;

public class GameControl {	
	Game_Canvas gc;
	
	static byte[][] unitIndex = new byte[4][25];
	static byte[] unitIndexCount = new byte[4];
	static int[][] unitStatus = new int[25][56];
	static byte[][] unitByteStatus = new byte[25][11];
	static int[][] fieldWalkHistory = new int[3][2];
	static int nextFieldMove = 8;
	static int justOneMove = 8;
	static int[][] gateList = new int[34][7];
	static byte gateCount = 0;
	
	static int nextPortalStageNum = -1;
	static int nextPortalNum = -1;
	static int nextPortalGroup = -1;
	static int[] globalValue = new int[2];
	
	static boolean deadCheckFlag = false;
	static int[] totalTempArray = null;
	static boolean moveSettingFlag = false;
	static int updateMeetCheckFlag = -1;
	
	static int currentFieldMap = -1;
	static int nextFieldMap = -1;
	static int moveContinueDirection;
	static int globalCastingNumber = -1;
	
	static byte[][] objectDrawType = (byte[][]) null;
	static int eventX;
	static int eventY;
	
	public void infoUnitHit(int targetNum, int hitterNum){
		
		switch(unitStatus[targetNum][12]){
		case 0:{
			switch(unitStatus[targetNum][10]){
			case 0:case 1:
				switch(unitStatus[targetNum][4]){
				case 0:case 1:
					// The player's own leader is never switched to attack by being hit.
					if(targetNum != unitIndex[0][0]){
						unitStatus[targetNum][49] = 0;
						unitStatus[targetNum][5] = hitterNum;
						setAction(targetNum, 3, true);
					}
					break;
				}
				break;
			}
		}break;
		case 1:{
			switch(unitStatus[targetNum][4]){
			case 0:case 1:
				unitStatus[targetNum][49] = 0;
				unitStatus[targetNum][5] = hitterNum;
				setAction(targetNum, 3, true);
				break;
			}
		}break;
		}
		
		

	}

	public void setDieUnit(int dieNum){
		setAction(dieNum, 4, true);
		
		if(unitStatus[dieNum][12] == 0){
			// Integer arithmetic rounds down, e.g. 10 becomes 7. Values above about 715 million
			// overflow in the multiplication.
			globalValue[0] = (int)(globalValue[0]*3/4);
		}
		if(dieNum == unitIndex[0][0]){
			// leaderChange is repeated while the new leader is also in state 4. The loop is
			// bounded by the party size, so it ends even if every unit is down.
			for(int i=0;i<unitIndexCount[0];i++){
				if(unitStatus[unitIndex[0][0]][4] == 4){
					leaderChange(true);
				}
				else break;
			}
		}
	}
	
	public void setEnemyLeaderAction(int num){
		if(unitStatus[num][4] == 8) return;
		int getNum;
		switch(unitStatus[num][10]){
		case 0:case 2:{
			// An idle enemy leader decides only on every third tick.
			if(unitStatus[num][4] == 0 && gc.gameTimeCount%3 == 0){
				if(checkUseMagic(num)) return;
				switch(unitStatus[num][3]){
				case 18:case 19:case 23:{
					if(getRandom(100) > 50)	getNum = unitIndex[0][getRandom(unitIndexCount[0])];
					else getNum = searchUnitNew(unitStatus[num][0], unitStatus[num][1], 6, unitStatus[num][12]);
				}break;
				default:
					getNum = searchUnitNew(unitStatus[num][0], unitStatus[num][1], 6, unitStatus[num][12]);
				}
				if(getNum != -1){
					unitStatus[num][49] = 0;
					unitStatus[num][5] = getNum;
					setAction(num, 3, true);
				}else{
					unitStatus[num][49] = -1;
					unitStatus[num][5] = -1;
					setAction(num, 7, true);
				}
			}
		}break;
		case 1:{
			if(unitStatus[num][4] == 0 && gc.gameTimeCount%3 == 0){
				if(checkUseMagic(num)) return;
				getNum = searchUnitNew(unitStatus[num][0], unitStatus[num][1], 6, unitStatus[num][12]);
				if(getNum != -1){
					unitStatus[num][49] = 0;
					unitStatus[num][5] = getNum;
					setTactics(num, 0);
					setAction(num, 3, true);
				}else{
					unitStatus[num][49] = -1;
					unitStatus[num][5] = -1;
					setAction(num, 7, true);
				}
			}
		}break;
		}
	}
	public void setLeaderAction(int num){

		// A held move in nextFieldMove wins over the one-shot justOneMove. The one-shot is cleared
		// on every call, so it is used at most once. 8 means no move.
		int tempMove = nextFieldMove;
		if(tempMove == 8) tempMove = justOneMove;
		justOneMove = 8;
		switch(unitStatus[num][4]){
		case 0:case 1:case 7:{
			if(tempMove != 8){
				unitStatus[num][49] = -1;
				simpleMoveUnit(num, tempMove);
				setAction(num, 0, false);
				setAnim(num, 1);
				
			}else setAction(num, 0, true);
		}break;
		}
	}
	
	public void unitWarUpdate(){
		byte _i;
		for(byte i=0;i<2;i++){
			// Once a casting number is set, the remaining units skip this frame.
			for(byte j=0;j<unitIndexCount[i] && globalCastingNumber == -1;j++){
				if(checkUnitStatus(unitIndex[i][j])){
					if(j==0){
						if(i==0){
							// Each call has its own try, so one unit's exception neither stops the
							// other call nor the other units. Exceptions are dropped.
							try{ setLeaderAction(unitIndex[0][0]); } catch(Exception e){ }
							try{ updateUnitAction(unitIndex[i][j]); } catch(Exception e){ }

						}
						else{
							try{ setEnemyLeaderAction(unitIndex[1][0]); } catch(Exception e){ }
							try{ updateUnitAction(unitIndex[i][j]); } catch(Exception e){ }
						}
					}else{
						try{ manageUnitAction(unitIndex[i][j]); } catch(Exception e){ }
						try{ updateUnitAction(unitIndex[i][j]); } catch(Exception e){ }
					}
				}
			}
		}
		if(deadCheckFlag){
			deadCheckFlag = false;
			for(byte i=0;i<unitIndexCount[1];i++){
				_i = unitIndex[1][i];
				if(unitStatus[_i][4] == 4 && unitStatus[_i][15] <= -10){
					if(unitByteStatus[_i][8] != -1) removeSkill(unitByteStatus[_i][8]);
					if(unitByteStatus[_i][6] != -1) removeSkill(unitByteStatus[_i][6]);
					if(unitByteStatus[_i][2] != -1) removeSkill(unitByteStatus[_i][2]);
					if(unitByteStatus[_i][3] != -1) removeSkill(unitByteStatus[_i][3]);
					if(unitByteStatus[_i][4] != -1) removeSkill(unitByteStatus[_i][4]);
					if(unitByteStatus[_i][5] != -1) removeSkill(unitByteStatus[_i][5]);
					removeUnitTarget(unitIndex[1][i]);
					// Slot i is checked again after the removal, so the loop moves past i only
					// once slot i holds a unit that is not removed this frame.
					i--;
				}
			}
		}
	}
	
	
	public void setFieldReaction(){
		int xpos = cPtO(unitStatus[unitIndex[0][0]][0]);
		int ypos = cPtO(unitStatus[unitIndex[0][0]][1]);
		//object on the leader's own tile
		if(gc.fieldMap.mapBoard[1][xpos][ypos] != -1){
			switch(gc.fieldMap.mapBoard[1][xpos][ypos]){
			case 37: case 54:
				eventX = xpos;
				eventY = ypos;
				setEvent(3, gc.fieldMap.mapBoard[1][xpos][ypos], 12);
				break;
			case 57:
				switch(getRealObjectType(xpos, ypos)){
				case 37:
					eventX = xpos;
					eventY = ypos;
					setEvent(3, 37, 12);
					break;
				}
			}
		}
		// object on the tile the leader faces
		else{
			switch(unitStatus[unitIndex[0][0]][2]){
			case 0:	ypos--;break;
			case 2:	xpos++;break;
			case 4:	ypos++;break;
			case 6:	xpos--;break;
			}
			// The faced tile may lie off the board, so it is bounds-checked. The leader's own tile
			// is not checked.
			if(xpos >= 0 && ypos >= 0 && xpos < gc.fieldMap.CURRENT_BLOCK_WIDTH && ypos < gc.fieldMap.CURRENT_BLOCK_HEIGHT){
				switch(gc.fieldMap.mapBoard[1][xpos][ypos]){
				case 20: case 24: case 36: case 53: case 70: case 72: case 73: case 74:
					eventX = xpos;
					eventY = ypos;
					setEvent(3, gc.fieldMap.mapBoard[1][xpos][ypos], 12);
					break;
				case 48:
					switch(getRealObjectType(xpos, ypos)){
					case 36:
						eventX = xpos;
						eventY = ypos;
						setEvent(3, 36, 12);
						break;
					}
					break;
				case 49:
					setEvent(1, unitStatus[gc.fieldMap.mapBoard[2][xpos][ypos]][3], 12);
				}
			}
		}	
	}
	
	public void setCurrentMap(){
		currentFieldMap = nextFieldMap;
	}
	
	public int getCurrentObjectNum(){
		for(int i=0;i<gateCount;i++){
			if(eventX == gateList[i][0] && eventY == gateList[i][1]){
				return gateList[i][2];
			}
		}
		return -1;
	}
	
	public void changeObject(int objectUniqID, int objectType){
		int objType = -1;
		int gatePos = -1;
		for(int i=0;i<gateCount;i++){
			if(gateList[i][2] == objectUniqID){
				// The image type is read before the tile is overwritten, so the footprint below is
				// the old object's.
				objType = gc.gcon.getObjectImageTypeNum(gc.fieldMap.mapBoard[1][gateList[i][0]][gateList[i][1]]);
				gc.fieldMap.mapBoard[1][gateList[i][0]][gateList[i][1]] = (byte)objectType;
				gatePos = i;
				break;
			}
		}
		if(objType != -1 && gatePos != -1){
			for(int i=0;i<objectDrawType[objType][0];i++){
				for(int j=0;j<objectDrawType[objType][1];j++){
					// The other tiles of the old footprint are emptied, reaching right (+i) and up
					// (-j) from the anchor tile. The anchor keeps the new type.
					if(!(i == 0 && j == 0)) gc.fieldMap.mapBoard[1][gateList[gatePos][0]+i][gateList[gatePos][1]-j] = -1;
				}
			}
		}
	}
	public boolean unitFieldPortalMeetCheck(){
		int xpos = cPtO(unitStatus[unitIndex[0][0]][0]);
		int ypos = cPtO(unitStatus[unitIndex[0][0]][1]);
		
		if(gc.fieldMap.mapBoard[1][xpos][ypos] == 50 || gc.fieldMap.mapBoard[1][xpos][ypos] == 51){
			if(moveSettingFlag) return true;	//진입명령이 이전에 있었으면 무조건 이동 ..
			
			for(int i=0;i<gateCount;i++){
				if(gateList[i][2] ==  1 && xpos == gateList[i][0] && ypos == gateList[i][1]){//게이트 객체가
					if(nextPortalStageNum == gateList[i][4] && nextPortalNum == gateList[i][5]) return false;//이전과 같은 목적지면 이동 안함
					// A negative stored stage number is read as unsigned, e.g. -2 becomes 254. The
					// comparison above uses the raw value.
					nextPortalStageNum = gateList[i][4]<0?gateList[i][4]+256:gateList[i][4];						//다음에 이동할 스테이지 값 넘겨주고..
					nextPortalNum = gateList[i][5];
					nextPortalGroup = gateList[i][6];
					return true;
				}
			}
		}else{
			// Leaving the portal tiles forgets the last destination, so stepping onto the same
			// gate again counts as new.
			nextPortalStageNum = -1;
			nextPortalNum = -1;
			nextPortalGroup = -1;

			if(gc.fieldMap.mapBoard[1][xpos][ypos]== 56){//이벤트 타일
				setEvent(3, 56, 12);
				updateMeetCheckFlag = -1;
			}
		}
		return false;
	}
	

	
	public void pushFieldHistory(int direction){
		// History slots are shifted back one place, so slot i always holds the target the i-th
		// party unit walks toward. With three slots, the walking loop below reads at most three
		// party units' targets.
		for(int i=fieldWalkHistory.length-1;i>=1;i--){
			fieldWalkHistory[i][0] = fieldWalkHistory[i-1][0];
			fieldWalkHistory[i][1] = fieldWalkHistory[i-1][1];
		}
		switch(direction){
		// One tile step is 18 units, and units advance 6 per frame. A step therefore takes three
		// frames, e.g. from 36 to 54 via 42 and 48.
		case 0:fieldWalkHistory[0][1] -= 18; break;
		case 2:fieldWalkHistory[0][0] += 18; break;	
		case 4:fieldWalkHistory[0][1] += 18; break;
		case 6:fieldWalkHistory[0][0] -= 18; break;
		}
	}
	public boolean checkNextFieldMove(int nextFieldMove, int xObjpos, int yObjpos){
		int direction = nextFieldMove;
		switch(direction){
		case 0:yObjpos--;	break;
		case 2:xObjpos++;	break;
		case 4:yObjpos++;	break;
		case 6:xObjpos--;	break;
		}
		
		if(xObjpos >= 0 && yObjpos >= 0 && xObjpos < gc.fieldMap.CURRENT_BLOCK_WIDTH && yObjpos < gc.fieldMap.CURRENT_BLOCK_HEIGHT){
			if(gc.fieldMap.mapBoard[0][xObjpos][yObjpos] < 30){//기본 바닥 판정인지 먼저 체크
				
				if(currentFieldMap == 3){
					// On field map 3 the bottom row is also blocked.
					if(xObjpos < 0 || yObjpos < 0 || xObjpos >= gc.fieldMap.CURRENT_BLOCK_WIDTH || yObjpos >= gc.fieldMap.CURRENT_BLOCK_HEIGHT-1) return false;
					if(gc.fieldMap.mapBoard[0][xObjpos][yObjpos] >= 30) return false;
				}
				
				// On layer 1, an empty tile (-1) or one of these object codes can be entered.
				// Anything else blocks.
				switch(gc.fieldMap.mapBoard[1][xObjpos][yObjpos]){
				case 50: case 37: case 51: case 52: case 54: case 56: case 57:
				case -1:
					return true;
				default:
					return false;
				}
			}else return false;
			
		}
		return false;
	}
	
	public int unitFieldMove(){
		int returnNumber = -1;	//상호작용 유닛 번호 리턴버리용
		int tempUnitNum = 0;
		boolean moveFlag = false;
		totalTempArray = unitStatus[unitIndex[0][0]];	//주인공 객체 주소 대입
		// A new step is accepted only once the leader has reached the head of the history. Until
		// then the party keeps walking, and any one-shot move is dropped.
		if(totalTempArray[0] == fieldWalkHistory[0][0] && totalTempArray[1] == fieldWalkHistory[0][1]){
			int tempMove = nextFieldMove;
			if(tempMove == 8) tempMove = justOneMove;
			justOneMove = 8;
			if(tempMove != 8){
				unitStatus[unitIndex[0][0]][2] = tempMove;
				if(checkNextFieldMove(tempMove, cPtO(fieldWalkHistory[0][0]), cPtO(fieldWalkHistory[0][1]))){		//다음 스텝 이동
					moveContinueDirection = 8;
					pushFieldHistory(tempMove);
					moveFlag = true;
				}else if(checkNpcBox(tempMove, cPtO(fieldWalkHistory[0][0]), cPtO(fieldWalkHistory[0][1]))){
					moveFlag = false;
				}
				else{
					int moveDirectionResult = getFieldMoreMove(tempMove, cPtO(totalTempArray[0]), cPtO(totalTempArray[1]));				//아닐경우 즉석 루트 찾기
					if(moveDirectionResult != 8){
						pushFieldHistory(moveDirectionResult);
						moveFlag = true;
					}
					else{
						moveFlag = false;
					}
				}
			}
		}else{
			moveFlag = true;
			justOneMove = 8;
		}
		
		//field main walking
		if(moveFlag){
			for(int i=unitIndexCount[0]-1;i>=0;i--){
				updateFieldStat(unitIndex[0][i]);					//유닛 필드 스테이터스 갱신
				totalTempArray = unitStatus[unitIndex[0][i]];
				gc.fieldMap.removeFieldPosition(cPtO(totalTempArray[0]), cPtO(totalTempArray[1]), unitIndex[0][i]);	//이전 위치 삭제
				if(fieldWalkHistory[i][0] > totalTempArray[0]){
					totalTempArray[0] += 6;
					totalTempArray[2] = 2;			//유닛 필드 좌표 조정
				}else if(fieldWalkHistory[i][0] < totalTempArray[0]){
					totalTempArray[0] -= 6;
					totalTempArray[2] = 6;
				}else if(fieldWalkHistory[i][1] > totalTempArray[1]){
					totalTempArray[1] += 6;
					totalTempArray[2] = 4;
				}else if(fieldWalkHistory[i][1] < totalTempArray[1]){
					totalTempArray[1] -= 6;
					totalTempArray[2] = 0;
				}
				gc.fieldMap.setPosition(cPtO(totalTempArray[0]), cPtO(totalTempArray[1]), unitIndex[0][i], true);	//맵에 좌표 재설정
				updateAnim(unitIndex[0][i]);
				setAnim(unitIndex[0][i], 1);
			}
		}
		//field main standing
		else{
			for(int i=unitIndexCount[0]-1;i>=0;i--){
				updateFieldStat(unitIndex[0][i]);					//유닛 필드 스테이터스 갱신
				updateAnim(unitIndex[0][i]);
				setAnim(unitIndex[0][i], 0);
			}
		}
		
		//field wild walking
		for(int i=0;i<unitIndexCount[3];i++){
			totalTempArray = unitStatus[unitIndex[3][i]];
			if(totalTempArray[10] != 1){
			moveFlag = false;
			updateAnim(unitIndex[3][i]);										//기본 모션값 설정
			if(totalTempArray[9] == 0){
				int xdis = fieldWalkHistory[0][0] - totalTempArray[0];
				int ydis = fieldWalkHistory[0][1] - totalTempArray[1];
				// The wild unit chases only when the Manhattan distance to the leader's target is
				// under 90, which is five tiles of 18.
				if(Math.abs(xdis) + Math.abs(ydis) < 90){
					// It first tries the axis with the larger gap, then vertical, then horizontal.
					// The last try only matters when the first was skipped because the gaps were
					// equal or vertical was larger.
					if(Math.abs(xdis) > Math.abs(ydis)){
						if(xdis > 0) totalTempArray[2] = 2;
						else totalTempArray[2] = 6;
						if(checkNextFieldMove(totalTempArray[2], cPtO(totalTempArray[0]), cPtO(totalTempArray[1]))) moveFlag = true;
					}
					if(!moveFlag){
						if(ydis > 0) totalTempArray[2] = 4;
						else totalTempArray[2] = 0;
						if(checkNextFieldMove(totalTempArray[2], cPtO(totalTempArray[0]), cPtO(totalTempArray[1]))) moveFlag = true;;
					}
					if(!moveFlag){
						if(xdis > 0) totalTempArray[2] = 2;
						else totalTempArray[2] = 6;
						if(checkNextFieldMove(totalTempArray[2], cPtO(totalTempArray[0]), cPtO(totalTempArray[1]))) moveFlag = true;;
					}
				}
				//기본 랜덤 이동
				else{
					switch(getRandom(4)){
					case 0:totalTempArray[2] = 0;break;
					case 1:totalTempArray[2] = 4;break;
					case 2:totalTempArray[2] = 2;break;
					case 3:totalTempArray[2] = 6;break;
					}
					if(checkNextFieldMove(totalTempArray[2], cPtO(totalTempArray[0]), cPtO(totalTempArray[1]))) moveFlag = true;
				}	
			}else moveFlag = true;
			
			// Every wild unit is lifted off the board and set again each frame, even if it did not
			// move.
			gc.fieldMap.removeFieldPosition(cPtO(totalTempArray[0]), cPtO(totalTempArray[1]), unitIndex[3][i]);
			if(moveFlag){
				switch(totalTempArray[2]){
				case 0:totalTempArray[1] -= 6; break;
				case 2:totalTempArray[0] += 6; break;	
				case 4:totalTempArray[1] += 6; break;
				case 6:totalTempArray[0] -= 6; break;
				}
				// The step counter wraps to 0 every three moves. A new direction is only chosen
				// when it is 0, which means on a tile boundary.
				totalTempArray[9]++;
				if(totalTempArray[9]%3 == 0){
						totalTempArray[9] = 0;
				}
			}
			}
			// Only the last wild unit in list order that shares a tile with a unit whose field 12
			// is 0 is returned. Otherwise the result is -1.
			if(gc.fieldMap.mapBoard[2][cPtO(totalTempArray[0])][cPtO(totalTempArray[1])] != -1 && unitStatus[gc.fieldMap.mapBoard[2][cPtO(totalTempArray[0])][cPtO(totalTempArray[1])]][12] == 0){
				returnNumber = unitIndex[3][i];
			}
			
			if(gc.fieldMap.setPosition(cPtO(totalTempArray[0]), cPtO(totalTempArray[1]), unitIndex[3][i], false)){
			}
		}
		// The alias to a unitStatus row is dropped, so no later write can reach a stale row.
		totalTempArray = null;
		return returnNumber;
	}
}
