package solritra;

public class GameControl {

	Game_Canvas		gc;		//	Canvas
	GameScreen		gs;		//	UI
	ResourceManager	rm;		//	Resource
	
	/**	각 유닛 그룹의 유닛 수 */
	static byte unitIndex[][] = new byte[4][25];				//	그룹별 소속 유닛 번호
	static byte unitIndexCount[] = new byte[4];									//	그룹별 소속 유닛 수
	/**	유닛 스테이터스 배열 */
	static int unitStatus[][] = new int[25][56];		// 개개 유닛의 스테이터스
	static int unitIntegerStatus[][] = new int[25][1];		//	유닛 스테이터스 중 부호 없는 값
	static int unitBackupPosition[][] = new int[3][3];									// 유닛 좌표 백업
	
	/**	게임 전체 상태값 */
	static int eventValue[] = new int[214];	//	게임 진행 값
	static byte startingPointCount = 0;						//	시작 지점 의미하는 숫자
	static byte startingPointList[][] = new byte[15][2];				//	맵 시작 위치
	static byte myStartingPoint = 0, enemyStartingPoint = 0;						//	맵 시작 위치1, 맵 시작 위치2

	public void setNpc(int unitType, int xobj, int yobj){
		int k = 0;
		k = createUnitToTarget(unitType, 2, cOtP(xobj), cOtP(yobj));
		gc.fieldMap.setPosition(xobj, yobj, k, true);
		// Records the unit number that map layer 2 holds at the cell after placement, not k. There
		// is no bound check against the 25 slots.
		unitIndex[2][unitIndexCount[2]] = gc.fieldMap.mapBoard[2][xobj][yobj];
		unitIndexCount[2]++;
	}
	
	public void resetWarData(){
		// Only column 1 is cleared. Column 0 is kept.
		for(int i=0; i<3; i++)	warItemGet[i][1] = 0;
		gs.emptySlotDrawFlag = false;
	}
	
	/**	포탈 스크롤 사용을 위한 값 */
	static final int scrollTargetList[][] = {
		{10, 20, 13},
		{63, 17, 15},
		{38, 15, 12},
		{70, 9, 22},
		{ 1, 16, 16},
	};
	static int lastPortalNum = 1;
	static int currentFieldMap = -1;
	public void checkPortalVillage(){
		// The stored number is the map number from column 0, not the row index.
		for(int i=0; i<scrollTargetList.length; i++)
			if(scrollTargetList[i][0] == currentFieldMap)
				lastPortalNum = currentFieldMap;
		switch(currentFieldMap){
		case 1: eventValue[203] = 1;	break;
		case 6: eventValue[204] = 1;	break;
		case 10: eventValue[205] = 1;	break;
		}
	}
	
	/** 전투 관련 */
	static int combatExp[] = new int[3];	//	전투 경험치
	/** 전투 보상 아이템 획득 값 */
	static int warItemGet[][] = new int[3][2];
	
	/**	이벤트 전투 관련 */
	static boolean etcActionFlag = false;
	static byte etcActionNumber = -1;
	static byte etcActionStatus = -1;
	
	/**
	 * Splits the target's column-28 value among the party. The unit that scored the kill is found
	 * by position in group 0 (position 0 if not found). A value of 4 in column 4 counts as not
	 * alive and gets nothing. Multiplication runs before the integer division, so with two alive
	 * and a value of 25 the killer gets 25*6/10+1 = 16 and the other gets 25*4/10+1 = 11.
	 */
	public void getExp(int unitNum, int targetNum){
		int i = 0, pos = 0, aliveCount = 0;
		// 생존 인원수 체크 하고 그 위치도 찾아두기.
		for(i=0; i<unitIndexCount[0]; i++){
			if(unitIndex[0][i] == unitNum)
				pos = i;
			if(unitStatus[unitIndex[0][i]][4] != 4)
				aliveCount++;
		}
		switch(aliveCount){
		case 1:
			for(i=0; i<unitIndexCount[0]; i++)
				if(i == pos){
					unitIntegerStatus[unitIndex[0][i]][0] += unitStatus[targetNum][28];
					// This break leaves the for loop, so with one unit alive only the killer is
					// credited.
					combatExp[unitIndex[0][i]] += unitStatus[targetNum][28];	break;
				}
			break;
		case 2:
			for(i=0; i<unitIndexCount[0]; i++)
				if(i == pos){ unitIntegerStatus[unitIndex[0][i]][0] += unitStatus[targetNum][28] * 6/10 + 1;
				combatExp[unitIndex[0][i]] += unitStatus[targetNum][28] * 6/10 + 1;}
				else if(unitStatus[unitIndex[0][i]][4] != 4){
					unitIntegerStatus[unitIndex[0][i]][0] += unitStatus[targetNum][28] * 4/10 + 1;
					combatExp[unitIndex[0][i]] += unitStatus[targetNum][28] * 4/10 + 1;}
			break;
		// With no unit alive, this branch runs too and still credits the killer.
		default:
			for(i=0; i<unitIndexCount[0]; i++)
				if(i == pos){ unitIntegerStatus[unitIndex[0][i]][0] += unitStatus[targetNum][28] * 4/10 + 1;
				combatExp[unitIndex[0][i]] += unitStatus[targetNum][28] * 4/10 + 1;}
				else if(unitStatus[unitIndex[0][i]][4] != 4){
					unitIntegerStatus[unitIndex[0][i]][0] += unitStatus[targetNum][28] * 3/10 +1;
					combatExp[unitIndex[0][i]] += unitStatus[targetNum][28] * 3/10 + 1;}
			break;
		}
		for(i=0; i<unitIndexCount[0]; i++)
			checkLevelUp(unitIndex[0][i]);
	}
	
	public void clearAlert(){
		for(int i=0; i<unitIndexCount[0]; i++)
			unitStatus[unitIndex[0][i]][21] = 0;
	}
	
	public void checkLevelUp(int unitNumber){
		if(unitStatus[unitNumber][29] >= 79) return;
		// After levelUp raises the level to 79, this condition still reads levelUpPoint[79] before
		// the inner check returns, so the table needs at least 80 entries.
		while(unitIntegerStatus[unitNumber][0] >= levelUpPoint[unitStatus[unitNumber][29]]){
			if(unitStatus[unitNumber][29] >= 79) return;
			levelUp(unitNumber);
		}
	}
	
	public void levelUp(int unitNum){
		int[] tempUnit = unitStatus[unitNum];
		// The cost is read at the old level, before it is incremented, and any remainder carries
		// over to the next level.
		unitIntegerStatus[unitNum][0] -= levelUpPoint[tempUnit[29]];
		if(unitIntegerStatus[unitNum][0] < 0) unitIntegerStatus[unitNum][0] = 0;
		tempUnit[29]++;
		switch(tempUnit[3]){
		case 2:
			// The tier uses the new level, so a type-2 unit reaching level 15 gets +4.
			switch(tempUnit[29]/10){
			case 0: tempUnit[52]+=3; break;
			case 1: tempUnit[52]+=4; break;
			case 2: tempUnit[52]+=5; break;
			case 3: tempUnit[52]+=6; break;
			default: tempUnit[52]+=7; break;
			}
			break;
		default:
			switch(tempUnit[29]/10){
			case 0: tempUnit[52]+=2; break;
			case 1: tempUnit[52]+=3; break;
			case 2: tempUnit[52]+=4; break;
			case 3: tempUnit[52]+=5; break;
			default: tempUnit[52]+=6; break;
			}
			break;
		}
		
		//	현재 유닛의 직업이 무엇인가에 따라 성장치 다르게 잡을 것
		switch(tempUnit[3]){
		case 0:
			tempUnit[18] += 9;
			tempUnit[26] += 5;
			if(tempUnit[29]%2 == 0){
				tempUnit[19]+=2;
				tempUnit[27]+=2;
			}
			else{
				tempUnit[19]++;
				tempUnit[27]++;
			}
			tempUnit[39] ++;
			tempUnit[40] ++;
			break;
		case 1:
			tempUnit[18] += 6;
			tempUnit[26] += 6;
			tempUnit[19]++;
			tempUnit[27]++;
			tempUnit[39] +=3;
			tempUnit[40] +=2;
			break;
		case 2:
			tempUnit[18] += 5;
			tempUnit[26] += 9;
			tempUnit[19]++;
			tempUnit[27]++;
			tempUnit[39] +=3;
			tempUnit[40] +=2;
			break;
		}
		//	직업에 따라 성장패턴 달라
		int i;
		// Entries are (level threshold, value) pairs. The last pair whose threshold is reached
		// wins, so thresholds must be in ascending order.
		for(i=0; i<dexPointSetting[tempUnit[3]].length; i+=2){
			if(dexPointSetting[tempUnit[3]][i] <= tempUnit[29])
				tempUnit[38] = dexPointSetting[tempUnit[3]][i+1];
		}
		
		recheckStat(unitNum);
		// This must follow recheckStat so that columns 17 and 25 take the recalculated 41 and 42.
		tempUnit[17]  = tempUnit[41];
		tempUnit[25]  = tempUnit[42];
		tempUnit[20]  = 2;
		tempUnit[21]  = 15;

		tempUnit = null;
		
		rm.playingSound(21, false);
		// Checks unit slots 0 to 2 directly, not group 0, and sets the flag only when all three
		// are at level 79 or above.
		for(i=0; i<3; i++)	if(unitStatus[i][29] < 79) return;
		eventValue[212] = 1;
	}
	
	static int[] levelUpPoint = null;
	static byte[][] dexPointSetting = null;
	
	/**	적 유닛 집단 불러오기 관련 */
	static byte monsterAppearNum = 0;
	static int[][] monsterAppear = null;
	static int[][] etcActionMonster = null;
	
	public void loadEnemyType(int mapNum){
		byte i = 0;
		// Sets monsterAppearNum to the first row whose map number matches, or to -1 when none
		// does.
		int length = monsterAppear.length;
		for(i=0; i<length; i++){
			if(mapNum == monsterAppear[i][0]){
				monsterAppearNum = i;
				return;
			}
		}
		monsterAppearNum = -1;
	}
	
	public void backupFieldPosition(){
		for(int i=0; i<unitIndexCount[0]; i++){
			unitBackupPosition[i][0] = unitStatus[unitIndex[0][i]][0];
			unitBackupPosition[i][1] = unitStatus[unitIndex[0][i]][1];
			unitBackupPosition[i][2] = unitStatus[unitIndex[0][i]][2];
		}
	}
	
	public void restoreFieldPositionAndStat(){
		// Backup row i belongs to group-0 position i, so the group order must not change between
		// backupFieldPosition and restore. Only 3 rows exist.
		for(int i=unitIndexCount[0]-1; i>=0; i--){
			int unitNum = unitIndex[0][i];
			unitStatus[unitNum][0] = unitBackupPosition[i][0];
			unitStatus[unitNum][1] = unitBackupPosition[i][1];
			unitStatus[unitNum][2] = unitBackupPosition[i][2];
			unitStatus[unitNum][4] = 0;
			unitStatus[unitNum][49] = -1;
			unitStatus[unitNum][5] = -1;
			unitStatus[unitNum][11] = 0;
			unitStatus[unitNum][13] = 0;
			unitStatus[unitNum][14] = 0;
			unitStatus[unitNum][21] = 0;
			unitStatus[unitNum][15] = 0;
			// A column-17 value of 0 is raised to 1 so the unit comes back with a non-zero value.
			if(unitStatus[unitNum][17] == 0)
				unitStatus[unitNum][17] = 1;

			gc.fieldMap.setPosition(cPtO(unitStatus[unitNum][0]),cPtO(unitStatus[unitNum][1]), unitIndex[0][i], true);
		}
	}
	
	public void clearNpcField(){
		int i;
		for(i=0; i<unitIndexCount[2]; i++){
			gc.fieldMap.removeFieldPosition(
					cPtO(unitStatus[unitIndex[2][i]][0]),
					cPtO(unitStatus[unitIndex[2][i]][1]), unitIndex[2][i]);
		}
		unitIndexCount[2] = 0;

		for(i=0; i<unitIndexCount[3]; i++){
			gc.fieldMap.removeFieldPosition(
					cPtO(unitStatus[unitIndex[3][i]][0]),
					cPtO(unitStatus[unitIndex[3][i]][1]), unitIndex[3][i]);
		}
		unitIndexCount[3] = 0;
		for(i=0; i<unitIndexCount[1]; i++){
			gc.fieldMap.removeFieldPosition(
					cPtO(unitStatus[unitIndex[1][i]][0]),
					cPtO(unitStatus[unitIndex[1][i]][1]), unitIndex[1][i]);
		}
		unitIndexCount[1] = 0;
		//	reset unit types
		for(i=3; i<24; i++)	unitStatus[i][3] = -1;
	}
	
	public void warFinishedCheck(){
		// Enemy group empty gives status 14. Otherwise, every group-0 unit having 4 in column 4
		// gives status 29, which also holds for an empty party.
		if(unitIndexCount[1] == 0){
			rm.playingSound(1, false);
			setGameStatus(14);
		}
		else{
			for(int i=0; i<unitIndexCount[0]; i++)
				if(unitStatus[unitIndex[0][i]][4] != 4)	return;
			rm.playingSound(3, false);
			setGameStatus(29);
		}
	}
	
	/**	전투시작위치	*/
	public void warUnitSetPosition(){
		// All party units use the same starting point. If a drop fails, their coordinates are
		// still set to that point.
		myStartingPoint = (byte)getRandom(startingPointCount);
		for(int i=0; i<unitIndexCount[0]; i++){
			if(!gc.warMap.dropUnit(startingPointList[myStartingPoint][0], startingPointList[myStartingPoint][1], unitIndex[0][i])){
				unitStatus[unitIndex[0][i]][0] = cOtP(startingPointList[myStartingPoint][0]);
				unitStatus[unitIndex[0][i]][1] = cOtP(startingPointList[myStartingPoint][1]);
			}
			unitStatus[unitIndex[0][i]][49] = -1;
			setAction(unitIndex[0][i], 0, true);
		}
	}
	
	/**	전투시작하면서 생성하는 유닛 */
	public void warEnemyCreate(){
		int xplus = 0, yplus = 0;
		int ttt = 0, monsterNum = 0;
		int i = 0, j = 0;
		if(etcActionFlag){
			unitIndexCount[1] = 0;
			enemyStartingPoint = myStartingPoint;
			while(enemyStartingPoint == myStartingPoint)	enemyStartingPoint = (byte)getRandom(startingPointCount);
			// etcActionMonster rows are (monster type, count) pairs, and etcActionStatus is
			// 1-based.
			for(i=0; i<etcActionMonster[etcActionList[etcActionNumber][etcActionStatus-1]].length; i+=2){
				for(j=0; j<etcActionMonster[etcActionList[etcActionNumber][etcActionStatus-1]][i+1]; j++){
					unitIndex[1][unitIndexCount[1]] = newCreateUnitToTarget(etcActionMonster[etcActionList[etcActionNumber][etcActionStatus-1]][i],
							1, 0, 0, 4, 0, 0, 0, ((i<3)? 2:0), ((i<3)? 1:0), (byte)-1);
					xplus = 0; yplus = 0;
					// The first try is the exact starting point. After that, offsets are random,
					// and there is no limit on retries.
					while(!gc.warMap.dropUnit(startingPointList[enemyStartingPoint][0] + xplus,
							startingPointList[enemyStartingPoint][1] + yplus, unitIndex[1][unitIndexCount[1]])){
						xplus = getRandom(5)-3; yplus = getRandom(5)-3;
					}
					unitIndexCount[1]++;
					setCheckEnemyFlag(enemyStat[etcActionMonster[etcActionList[etcActionNumber][etcActionStatus-1]][i]][0]);
				}
			}
		}
		else{
			// Row layout: [0] map number, [1] enemy count, [2..] candidate monster types.
			unitIndexCount[1] = (byte)monsterAppear[monsterAppearNum][1];
			for(i=0; i<unitIndexCount[1]; i++){
				monsterNum = monsterAppear[monsterAppearNum][getRandom(monsterAppear[monsterAppearNum].length-2)+2];
				unitIndex[1][i] = newCreateUnitToTarget(monsterNum, 1, 0, 0, 4, 0, 0, 0, ((i<3)?2:0), ((i<3)?1:0), (byte)-1);
				xplus = getRandom(5)-3; yplus = getRandom(5)-3;
				// The first three enemies share one starting point. From the fourth on, each one
				// picks a new point.
				if(i==0 || i>=3 ){
					enemyStartingPoint = myStartingPoint;
					while(enemyStartingPoint == myStartingPoint)	enemyStartingPoint = (byte)getRandom(startingPointCount);
				}
				while(!gc.warMap.dropUnit(startingPointList[enemyStartingPoint][0] + xplus, startingPointList[enemyStartingPoint][1] + yplus, unitIndex[1][i])){
					xplus = getRandom(5)-2; yplus = getRandom(5)-2;
				}
			}
		}
	}
	
	/**	거리계산함수	*/
	public int getDistance(int sx, int sy, int tx, int ty){
		// The difference is converted, not each coordinate.
		return Math.abs(cPtO(tx-sx))+Math.abs(cPtO(ty-sy));
	}
	//	real distance (position on map)
	public int getRealDistance(int sx, int sy, int tx, int ty){
		return Math.abs((tx-sx))+Math.abs((ty-sy));
	}
	
	
	
	//	리더 주변의 이동 목표 좌표 설정
	public void setMyMovePosition(int unitNumber){
		int leaderNum = unitIndex[0][0];
		int  xPos = unitStatus[leaderNum][0];
		int  yPos = unitStatus[leaderNum][1];
		// The target is the diagonal cell 18 position units from the leader (group-0 position 0).
		// The corner depends on the leader's type, this unit's type and the leader's facing in
		// column 2 (0 to 7).
		int xPosPlusOne = unitStatus[leaderNum][0] + 18;
		int yPosPlusOne = unitStatus[leaderNum][1] + 18;
		int xPosMinusOne = unitStatus[leaderNum][0] - 18;
		int yPosMinusOne = unitStatus[leaderNum][1] - 18;
		
		int[] tempUnit = unitStatus[unitNumber];
		tempUnit[49] = 1;
		
		switch(unitStatus[leaderNum][3]){
		case 1:
			switch(tempUnit[3]){
			case 2:
				switch(unitStatus[leaderNum][2]){
				case 0: case 1: case 7:
					tempUnit[6] = xPosPlusOne; tempUnit[7] = yPosPlusOne;	break;
				case 2: tempUnit[6] = xPosMinusOne; tempUnit[7] = yPosPlusOne;	break;
				case 3: case 4: case 5:
					tempUnit[6] = xPosMinusOne; tempUnit[7]=yPosMinusOne;	break;
				case 6: tempUnit[6] = xPosPlusOne; tempUnit[7]=yPosMinusOne;		break;
				}
				break;
			default:
				switch(unitStatus[leaderNum][2]){
				case 0: case 1: case 7:
					tempUnit[6] = xPosMinusOne; tempUnit[7] = yPosMinusOne;	break;
				case 2: tempUnit[6] = xPosPlusOne; tempUnit[7] = yPosMinusOne;	break;
				case 3: case 4: case 5:
					tempUnit[6] = xPosPlusOne; tempUnit[7]=yPosPlusOne;	break;
				case 6: tempUnit[6] = xPosMinusOne; tempUnit[7]=yPosPlusOne;		break;
				}
				break;
			}
			break;
		case 2:
			switch(tempUnit[3]){
			case 1:
				switch(unitStatus[leaderNum][2]){
				case 0: case 1: case 7:
					tempUnit[6] = xPosPlusOne; tempUnit[7] = yPosMinusOne;	break;
				case 2: tempUnit[6] = xPosPlusOne; tempUnit[7] = yPosPlusOne;	break;
				case 3: case 4: case 5:
					tempUnit[6] = xPosMinusOne; tempUnit[7]=yPosPlusOne;	break;
				case 6: tempUnit[6] = xPosMinusOne; tempUnit[7]=yPosMinusOne;		break;
				}
				break;
			default:
				switch(unitStatus[leaderNum][2]){
				case 0: case 1: case 7:
					tempUnit[6] = xPosMinusOne; tempUnit[7] = yPosMinusOne;	break;
				case 2: tempUnit[6] = xPosPlusOne; tempUnit[7] = yPosMinusOne;	break;
				case 3: case 4: case 5:
					tempUnit[6] = xPosPlusOne; tempUnit[7]=yPosPlusOne;	break;
				case 6: tempUnit[6] = xPosMinusOne; tempUnit[7]=yPosPlusOne;		break;
				}
				break;
			}
			break;
		default:
			switch(tempUnit[3]){
			case 1:
				switch(unitStatus[leaderNum][2]){
				case 0: case 1: case 7:
					tempUnit[6] = xPosMinusOne; tempUnit[7] = yPosPlusOne;	break;
				case 2: tempUnit[6] = xPosMinusOne; tempUnit[7] = yPosMinusOne;	break;
				case 3: case 4: case 5:
					tempUnit[6] = xPosPlusOne; tempUnit[7]=yPosMinusOne;	break;
				case 6: tempUnit[6] = xPosPlusOne; tempUnit[7]=yPosPlusOne;		break;
				}
				break;
			default:
				switch(unitStatus[leaderNum][2]){
				case 0: case 1: case 7:
					tempUnit[6] = xPosPlusOne; tempUnit[7] = yPosPlusOne;	break;
				case 2: tempUnit[6] = xPosMinusOne; tempUnit[7] = yPosPlusOne;	break;
				case 3: case 4: case 5:
					tempUnit[6] = xPosMinusOne; tempUnit[7]=yPosMinusOne;	break;
				case 6: tempUnit[6] = xPosPlusOne; tempUnit[7]=yPosMinusOne;		break;
				}
				break;
			}
			break;
		}
		tempUnit = null;
	}
}
