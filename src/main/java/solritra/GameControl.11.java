package solritra;

public class GameControl {
	Game_Canvas gc;
	ResourceManager rm;
	static byte[][] unitIndex=new byte[4][25];//[0] party
	static byte[] unitIndexCount=new byte[4];
	static int[][] unitStatus=new int[25][56];//[0] x [1] y [2] direction
	static byte[][] unitByteStatus=new byte[25][11];
	static int[][] fieldWalkHistory=new int[3][2];//one position per party member
	static int nextPortalNum=-1;
	static int[] eventValue=new int[214];
	static int menuItemCursor=0;
	static int nextFieldMap=-1;
	static byte endingAttackCount=0;
	static int quakeCount=0;
	static int[] questList=new int[31];
	static byte etcActionNumber=-1;
	static byte etcActionStatus=-1;
	static int[] tempSlot=new int[90];
	static int tempSlotCount=0;
	static int tempSlotLineCount=0;
	static int endingTime=0;
	public void doEtcAction() {
		// Runs one command of the current script; the script is a flat list of an opcode followed
		// by its arguments, and etcActionStatus indexes the opcode. Once past the end, play
		// returns to status 10.
		if(etcActionStatus>=etcActionList[etcActionNumber].length) {
			setGameStatus(10);
			freeEtcAction();
			return;
		}
		switch (etcActionList[etcActionNumber][etcActionStatus]) {
			case 0:
				// An argument of -1 points the camera at the party leader; any other value is
				// matched against column 3 of the units in group 2.
				if(etcActionList[etcActionNumber][etcActionStatus+1]==-1) {
					setCameraStatus(0, -1, -1, 1, unitIndex[0][0], -1, -1, Game_Canvas.fieldMap.CURRENT_BLOCK_FIXEL_WIDTH, Game_Canvas.fieldMap.CURRENT_BLOCK_FIXEL_HEIGHT);
					break;
				}
				for(int i=0;i<unitIndexCount[2];i++) {
					if(unitStatus[unitIndex[2][i]][3]==etcActionList[etcActionNumber][etcActionStatus+1]) {
						setCameraStatus(0, -1, -1, 3, unitIndex[2][i], -1, -1, Game_Canvas.fieldMap.CURRENT_BLOCK_FIXEL_WIDTH, Game_Canvas.fieldMap.CURRENT_BLOCK_FIXEL_HEIGHT);
						break;
					}
				}
				break;
			case 1:
				settingDialog(0,etcActionList[etcActionNumber][etcActionStatus+1]);
				setGameStatus(17);
				break;
			case 3:
				questList[etcActionList[etcActionNumber][etcActionStatus+1]]=etcActionList[etcActionNumber][etcActionStatus+2];
				break;
			case 4:
				menuItemCursor=0;
				setGameStatus(13);
				break;
			case 5:
				for(int i=0;i<unitIndexCount[3];i++) {
					if(unitStatus[unitIndex[3][i]][3]==etcActionList[etcActionNumber][etcActionStatus+1]) {
						// i is stepped back to recheck slot i, so the loop only ends if
						// removeUnitTarget drops the entry from this group's list.
						removeUnitTarget(unitIndex[3][i]);
						i--;
					}
				}
				for(int i=0;i<unitIndexCount[2];i++) {
					if(unitStatus[unitIndex[2][i]][3]==etcActionList[etcActionNumber][etcActionStatus+1]) {
						removeUnitTarget(unitIndex[2][i]);
						i--;
					}
				}
				break;
			case 6:
				nextFieldMap=etcActionList[etcActionNumber][etcActionStatus+1];
				nextPortalNum=etcActionList[etcActionNumber][etcActionStatus+2];
				setGameStatus(15);
				// Map change ends the script here, before the step below, so the slot counter is
				// not advanced.
				freeEtcAction();
				return;
			case 7:
				freeEtcAction();
				return;
			case 8:
				// Unit 2 joins as the third party member; with argument 0 it is first levelled
				// until its column 29 is no longer below the leader's.
				unitIndexCount[0]=3;
				unitIndex[0][2]=2;
				if(etcActionList[etcActionNumber][etcActionStatus+1]==0) {
					while(unitStatus[0][29]>unitStatus[2][29]) {
						levelUp(2);
					}
					unitStatus[2][21]=0;
					byte temp=getItem(15, 1, false, 100);
					gameItemSetting(2,temp);
					Game_Canvas.fieldMap.removeFieldPosition(cPtO(unitStatus[2][0]),cPtO(unitStatus[2][1]), 2);
				}
				unitStatus[2][0]=fieldWalkHistory[2][0];
				unitStatus[2][1]=fieldWalkHistory[2][1];
				Game_Canvas.fieldMap.setPosition(cPtO(unitStatus[2][0]),cPtO(unitStatus[2][1]), 2, true);
				unitStatus[2][2]=getDir(fieldWalkHistory[1][0]-fieldWalkHistory[2][0], fieldWalkHistory[1][1]-fieldWalkHistory[2][1]);
				// Direction 8 is not kept for unit 2; it is set to face 4 instead.
				if(unitStatus[2][2]==8) {
					unitStatus[2][2]=4;
				}
				unitStatus[2][10]=unitStatus[0][10];
				setCheckEnemyFlag(2);
				rm.loadEnemy();
				break;
			case 9:
				eventValue[etcActionList[etcActionNumber][etcActionStatus+1]]=etcActionList[etcActionNumber][etcActionStatus+2];
				break;
			case 10:
				unitStatus[2][0]=cOtP(12);
				unitStatus[2][1]=cOtP(12);
				Game_Canvas.fieldMap.setPosition(cPtO(unitStatus[2][0]),cPtO(unitStatus[2][1]), 2, true);
				unitStatus[2][21]=0;
				setCheckEnemyFlag(2);
				rm.loadEnemy();
				break;
			case 11:
				// Every current member is taken off the map before the party is cut back to units
				// 0 and 1 at their walk history spots.
				for(int i=0;i<unitIndexCount[0];i++) {
					Game_Canvas.fieldMap.removeFieldPosition(cPtO(unitStatus[unitIndex[0][i]][0]),cPtO(unitStatus[unitIndex[0][i]][1]), unitIndex[0][i]);
				}
				unitIndexCount[0]=2;
				unitIndex[0][0]=0;
				unitIndex[0][1]=1;
				unitStatus[0][0]=fieldWalkHistory[0][0];
				unitStatus[0][1]=fieldWalkHistory[0][1];
				unitStatus[1][0]=fieldWalkHistory[1][0];
				unitStatus[1][1]=fieldWalkHistory[1][1];
				Game_Canvas.fieldMap.setPosition(cPtO(fieldWalkHistory[0][0]),cPtO(fieldWalkHistory[0][1]), 0, true);
				Game_Canvas.fieldMap.setPosition(cPtO(fieldWalkHistory[1][0]),cPtO(fieldWalkHistory[1][1]), 1, true);
				break;
			case 12:
				unitIndexCount[0]=1;
				// The party becomes only the unit named by the argument; the other two of units 0
				// to 2 leave the map.
				for(byte i=0;i<3;i++) {
					if(etcActionList[etcActionNumber][etcActionStatus+1]!=i) {
						Game_Canvas.fieldMap.removeFieldPosition(cPtO(unitStatus[i][0]),cPtO(unitStatus[i][1]), i);
					}
				}

				unitIndex[0][0]=(byte)etcActionList[etcActionNumber][etcActionStatus+1];
				Game_Canvas.fieldMap.setPosition(cPtO(unitStatus[unitIndex[0][0]][0]), cPtO(unitStatus[unitIndex[0][0]][1]), unitIndex[0][0], true);
				break;
			case 13:
				unitIndexCount[0]=3;
				unitIndex[0][0]=0;
				unitIndex[0][1]=1;
				unitIndex[0][2]=2;
				for(int i=0;i<3;i++) {
					// All three members are placed on the leader's walk history spot.
					unitStatus[i][0]=fieldWalkHistory[0][0];
					unitStatus[i][1]=fieldWalkHistory[0][1];
					Game_Canvas.fieldMap.setPosition(cPtO(unitStatus[i][0]), cPtO(unitStatus[i][1]), i, true);
				}
				setCheckEnemyFlag(0);
				setCheckEnemyFlag(1);
				setCheckEnemyFlag(2);
				rm.loadEnemy();
				break;
			case 14:
				changeObject((byte)etcActionList[etcActionNumber][etcActionStatus+1], -1);
				break;
			case 15:
				// With argument 1, status 16 is entered only when unitFieldPortalMeetCheck passes.
				if(etcActionList[etcActionNumber][etcActionStatus+1]==1) {
					if(!unitFieldPortalMeetCheck()) {
						break;
					}
				}
				setGameStatus(16);
				break;
			case 17:
				quakeCount=10;
				break;
			case 18:
				Game_Canvas.fieldMap.removeFieldPosition(cPtO(unitStatus[etcActionList[etcActionNumber][etcActionStatus+1]][0]),cPtO(unitStatus[etcActionList[etcActionNumber][etcActionStatus+1]][1]),etcActionList[etcActionNumber][etcActionStatus+1]);
				break;
			case 19:
				if(getSecretItem()) {
					questList[30]=100;
					rm.savePlayer();
					rm.saveData();
					rm.saveTotal();
				}else {
					questList[30]=1;
				}
				break;
			case 21:
				rm.savePlayer();
				rm.saveData();
				rm.saveTotal();
				putAlert(10, 1, 1);
				break;
			case 22:
				if(endingTime!=0) {
					setGameStatus(40);
				}
				break;
		}
		//commands with two arguments take three slots, the others two
		switch (etcActionList[etcActionNumber][etcActionStatus]) {
			case 3:
			case 6:
			case 9:
				etcActionStatus+=3;
				break;
			default:
				etcActionStatus+=2;
				break;
		}
	}
	
	/**
	 * Each call counts one hit: calls 1 and 2 never succeed, calls 3 to 8 succeed when
	 * getRandom(100) is below 25, and from call 9 on every call succeeds.
	 */
	public boolean getSecretItem() {
		byte itemNum=0;
		boolean temp=false;
		endingAttackCount++;
		if(endingAttackCount>2) {
			if(endingAttackCount<=8) {
				if(getRandom(100)<25) {
					temp=true;
				}
			}else if(endingAttackCount>=9) {
				temp=true;
			}
		}
		if(temp) {
			// A success counts only once: if endingTime is already set it returns false and gives
			// no item.
			if(endingTime==0) {
				recheckTimeCount();
				endingTime=getIntTime(true);
				return true;
			}
		}else {
			// Item numbers step by 3 from 88, e.g. getRandom giving 2 yields 88+2*3=94.
			itemNum=(byte)(88+getRandom(6)*3);
			if(getItem(itemNum, 1, true, 0)!=-1) {
				putAlert(0, itemNum, 1);
				rm.playingSound(22, false);
			}
		}
		return false;
	}
	
	static byte[][] skillCoord=null;
	static byte[][] skillPos=null;
	static String[] skillName=null;
	static String[] skillDetail=null;
	static int[][] skillData=null;
	static int[][] skillData2=null;
	static int[][] skillData3=null;
	static final byte[][] skillUseList={
		{1,0,4,5,2,3},
		{6,7,8,9,10,11},
		{12,15,14,13,16,17}
	};
	static byte[][] skillUseFlag={
		{0,0,0,0,0,0},
		{0,0,0,0,0,0},
		{0,0,0,0,0,0}
	};
	static int[][] skillActionList=new int[23][8]; 
	static int globalCastingNumber=-1;
	static int[] globalCastingTargets=new int[25];
	static int globalCastingTargetsCount=0;
	static int globalCastingTimeCount=0;
	static boolean globalWindowFlag=false;
	static int castingLength=0;
	static String skillString=null;
	public void makeSkillString(int number, int skillLevel, int targetNum) {
		skillString=null;
		skillString="";
		// The bound of 1 means only one level is written; the break and increment have no effect
		// at this bound.
		for(int i=0;i<1;i++) {
			if(i>0) {
				skillString=skillString+"|";
			}
			skillString=skillString+skillLevel+ " level|";
			skillString=skillString+skillDetail[number]+" MP "+skillData3[number][skillLevel+5];
			if(skillLevel>=5||number==14) {
				break;
			}
			skillLevel++;
		}
	}
	public void getTempSkillList(int playerNum) {
		byte isLevelUp=0;
		for(byte i=0;i<skillUseList[playerNum].length;i++) {
			// A slot is 1 only when the skill is below level 5, the player's column 29 is at least
			// the skill's requirement minus 1, column 52 covers the cost for the next level, the
			// previous skill in the list has been learned, and skill 14 is still at level 0.
			if(skillUseFlag[playerNum][i]>=5) {
				tempSlot[i]=0;
			}else if(unitStatus[playerNum][29]<skillData3[skillUseList[playerNum][i]][0]-1) {
				tempSlot[i]=0;
			}else if(unitStatus[playerNum][52]<skillData3[skillUseList[playerNum][i]][1+skillUseFlag[playerNum][i]]) {
				tempSlot[i]=0;
			}else if(i>0&&skillUseFlag[playerNum][i-1]==0) {
				tempSlot[i]=0;
			}else if(skillUseList[playerNum][i]==14&&skillUseFlag[playerNum][i]>=1) {
				tempSlot[i]=0;
			}else {
				tempSlot[i]=1;
			}
		}
		isLevelUp=(byte)skillUseList[playerNum].length;
		tempSlotCount=isLevelUp;
		tempSlotLineCount=isLevelUp;
		// Slots past the skill list are set to -1 up to 90.
		for(byte i=isLevelUp;i<90;i++) {
			tempSlot[i]=-1;
		}
	}
	public int searchTargets(int playerNum, int dir, int skillNum) {
		int length=castingLength;
		boolean valid=true;
		int targetteam=0;
		globalCastingTargetsCount=0;
		// Type 2 aims at the other of teams 0 and 1; any other type aims at the caster's own team.
		if(skillData[skillNum][1]==2) {
			if(unitStatus[playerNum][12]==0) {
				targetteam=1;
			}else {
				targetteam=0;
			}
		}else {
			targetteam=unitStatus[playerNum][12];
		}
		for(int i=0;i<unitIndexCount[targetteam];i++) {
			if(getDistance(unitStatus[playerNum][0],unitStatus[playerNum][1],unitStatus[unitIndex[targetteam][i]][0],unitStatus[unitIndex[targetteam][i]][1])<=length) {
				// Units with column 4 equal to 4 are skipped, except by skill 13, which can target
				// only those.
				if(unitStatus[unitIndex[targetteam][i]][4]!=4) {
					valid=true;
					switch(skillNum) {
					// These skills need their status slot to be -1. Skill 14 needs at least one of
					// slots 6, 7 or 8 to be set.
					case 4:
						if(unitByteStatus[unitIndex[targetteam][i]][2]!=-1) {
							valid=false;
						}
						break;
					case 5:
						if(unitByteStatus[unitIndex[targetteam][i]][8]!=-1) {
							valid=false;
						}
						break;
					case 8:
						if(unitByteStatus[unitIndex[targetteam][i]][3]!=-1) {
							valid=false;
						}
						break;
					case 10:
						if(unitByteStatus[unitIndex[targetteam][i]][6]!=-1) {
							valid=false;
						}
						break;
					case 13:
						valid=false;
						break;
					case 18:
						if(unitByteStatus[unitIndex[targetteam][i]][7]!=-1) {
							valid=false;
						}
						break;
					case 19:
						if(unitByteStatus[unitIndex[targetteam][i]][4]!=-1) {
							valid=false;
						}
						break;
					case 20:
						if(unitByteStatus[unitIndex[targetteam][i]][5]!=-1) {
							valid=false;
						}
						break;
					case 14:
						if(unitByteStatus[unitIndex[targetteam][i]][7]==-1) {
							if(unitByteStatus[unitIndex[targetteam][i]][8]==-1) {
								if(unitByteStatus[unitIndex[targetteam][i]][6]==-1) {
									valid=false;
								}
							}
						}
						break;
					}
					if(valid) {
						globalCastingTargets[globalCastingTargetsCount]=unitIndex[targetteam][i];
						globalCastingTargetsCount++;
					}
				}else {
					if(skillNum==13) {
						globalCastingTargets[globalCastingTargetsCount]=unitIndex[targetteam][i];
						globalCastingTargetsCount++;
					}
				}
			}
		}
		return globalCastingTargetsCount;
	}
}
