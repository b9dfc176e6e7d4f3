package solritra;

public class GameControl {

	Game_Canvas gc;
	GameScreen gs;
	ResourceManager rm;
	
	static byte[][] unitIndex =new byte[4][25];		
	/* 각 유닛의 인덱스 저장, 0,1,2 각각의 국가 및 전투 몬스터, 
	 0 --> 기사, 1 --> 디아, 2 --> 로안, 3 --> MOB */
	static byte[] unitIndexCount=new byte[4];	/* 각각의 국가,전투몬스터,중립몹의 수 */
	
	
	
	static int[][] unitStatus =new int[25][56];
	/* 유닛별 스탯 저장 (0 x위치, 1 y위치, 2 방향, 12 소속 팀, ...) */
 
	static byte[][] unitByteStatus = new byte[25][11];
	/* 유닛별 byte 상태값 저장 */
	
	
	static int[] globalValue =new int[2];	/* 전역변수, 0: 플레이어 소지금, 1: 사용 가능한 아이템 슬롯 수 */
	
	
	

	/******************************* 전투 부분 *****************************************************************/
	static final byte[][] directionResult={{0,-1},{1,-1},{1,0},{1,1},{0,1},{-1,1},{-1,0},{-1,-1},{0,0}};	/* 방향별 더할 위치 값 */

	static boolean etcActionFlag=false;		/* 기타 액션 진행 중 여부 */

	static int[][] skillData=null;		/* 스킬 데이터 */
	static int[][] skillData2=null;	/* 스킬 데이터1 */
	static int[][] skillData3=null;	/* 스킬 데이터2 */

	static int[][] skillActionList=new int[23][8];
	/* skillNum, unitNum, targetNum, xposition, yposition, dir, time, selectLevel */
	static int globalCastingNumber=-1;	/* 발동 가능한 글로벌 스킬 */
	static int globalCastingTargetsCount=0;	/* 글로벌의 경우 선택할 대상 위치의 개수 */
	static int globalCastingTimeCount=0;	/* 글로벌스킬 발동 카운트 */
	static boolean globalWindowFlag=false;	/* 글로벌 스킬 창 열려있는지 알려주는 플래그 */
	


	/* 새로운 스킬효과를 추가할 때 반드시 업데이트 해야 할 메서드 */
	
	/* 유닛의 스킬 지속시간 0이 됐을 때 종류에 따라 스킬효과를 끝내는 메서드 */
	public void updateSkill(){
		// While a global skill is being cast, every other slot is frozen; only the global slot
		// counts down, and it stays in the list until setGlobalSkillEffect clears it.
		if(globalCastingNumber==-1){
			for(int i=0;i<23;i++){
				if(skillActionList[i][0]!=-1){
					skillActionList[i][6]-=1;
					// The counter in column 6 keeps running below zero, and the skill ends only
					// once it reaches the per-skill end value in skillData column 6. Anything that
					// acts "at 0" or "while negative" must happen before that limit.
					if(skillActionList[i][6]<=skillData[skillActionList[i][0]][6]){
						switch(skillActionList[i][0]){
						// Skills 6 and 21 to 27 leave the caster's motion as it is when they end;
						// every other skill resets the caster to action 0.
						case 6: break;	/* 해당 스킬들을 제외한 스킬지속시간 끝나면 모션초기화 */
						case 21: break;
						case 22: break;
						case 23: break;
						case 24: break;
						case 25: break;
						case 26: break;
						case 27: break;
						default: setAction(skillActionList[i][1], 0, true); break;
						}
						removeSkill(i);
					}
					else {
						if(skillActionList[i][0]==21){
							// A lingering effect is dropped as soon as its target index is -1 or
							// the target's status column 3 is -1, before any damage is dealt.
							if(skillActionList[i][2]==-1||unitStatus[skillActionList[i][2]][3]==-1){
								removeSkill(i);
								continue;
							}
							// This deals damage every 10 ticks, equal to 5% of the target's stat
							// 41; for example, 200 gives 10. The effect also ends early when
							// hitUnit returns true.
							if(skillActionList[i][6]%10==0){
								if(hitUnit(unitStatus[skillActionList[i][2]][41]*5/100, 5, skillActionList[i][1], skillActionList[i][2]))
									removeSkill(i);
							}
						}
						else if(skillActionList[i][0]==2){
							/* 방향에 따라 18만큼 이동 */
							if(skillActionList[i][6]<0){
								skillActionList[i][3]+=18*directionResult[skillActionList[i][5]][0];
								skillActionList[i][4]+=18*directionResult[skillActionList[i][5]][1];
							}
							// An off-map position skips the hit test but keeps the skill alive, so
							// it can still move back onto the map or expire normally.
							if(cPtO(skillActionList[i][3])<0||cPtO(skillActionList[i][4])<0) continue;
							if(cPtO(skillActionList[i][3])>=gc.warMap.CURRENT_BLOCK_WIDTH||
									cPtO(skillActionList[i][4])>=gc.warMap.CURRENT_BLOCK_HEIGHT) continue;
							
							int targetNum=gc.warMap.mapBoard[2][cPtO(skillActionList[i][3])][cPtO(skillActionList[i][4])];
							if(targetNum!=-1){
								// Only units whose team (column 12) differs from the caster's are
								// hit.
								if(unitStatus[skillActionList[i][1]][12]!=unitStatus[targetNum][12]){
									// Damage is the skill's level entry (column level+10 of
									// skillData3) plus the caster's stat 43.
									hitUnit(skillData3[skillActionList[i][0]][skillActionList[i][7]+10]+unitStatus[skillActionList[i][1]][43],skillData2[skillActionList[i][0]][0], skillActionList[i][1], targetNum);
								}
							}
						}
						else{
							/* 스킬지속시간이 0이 되면 */
							if(skillActionList[i][6]==0){
							/* 히트유닛 수행 */
								switch(skillActionList[i][0]){
									case 0: hitAllUnit(skillData3[skillActionList[i][0]][skillActionList[i][7]+10]+unitStatus[skillActionList[i][1]][43], skillData2[skillActionList[i][0]][0], skillActionList[i][1], skillActionList[i][2]); break;
									case 1: hitUnit(skillData3[skillActionList[i][0]][skillActionList[i][7]+10]+unitStatus[skillActionList[i][1]][43], skillData2[skillActionList[i][0]][0], skillActionList[i][1], skillActionList[i][2]); break;
									case 6: setAction(skillActionList[i][1], 0, true);
										hitUnit(skillData3[skillActionList[i][0]][skillActionList[i][7]+10]+unitStatus[skillActionList[i][1]][43], skillData2[skillActionList[i][0]][0], skillActionList[i][1], skillActionList[i][2]); break;
									case 18: 
										// Skills 18, 19 and 20 start lingering skills 21, 26 and
										// 27 only when the target's byte status 7, 4 or 5 is still
										// -1, so the same effect is not stacked.
										if(skillActionList[i][2]!=-1&&unitByteStatus[skillActionList[i][2]][7]==-1){
											int j=searchEmptySlot();
											castSkill(j, 21, skillActionList[i][1], skillActionList[i][2], -1, -1, skillActionList[i][7]);		/* 대상에게 지속 스킬 발동 */
											recheckStat(skillActionList[i][2]);
										}
									break;
									case 19: 
										if(skillActionList[i][2]!=-1&&unitByteStatus[skillActionList[i][2]][4]==-1){int j=searchEmptySlot();
											castSkill(j, 26, skillActionList[i][1], skillActionList[i][2], -1, -1, skillActionList[i][7]);		/* 대상에게 지속 스킬 발동 */
											recheckStat(skillActionList[i][2]);
										}
									break;
									case 20: 
										if(skillActionList[i][2]!=-1&&unitByteStatus[skillActionList[i][2]][5]==-1){int j=searchEmptySlot();
											castSkill(j, 27, skillActionList[i][1], skillActionList[i][2], -1, -1, skillActionList[i][7]);		/* 대상에게 지속 스킬 발동 */
											recheckStat(skillActionList[i][2]);
										}
									break;
								}	/* 스킬 대미지 */
							}
						}
					}
				}
			}
		}
		else{
			skillActionList[globalCastingNumber][6]-=1;
			globalCastingTimeCount+=1;
		}
	}

	
	/* 글로벌 스킬 발동 후 시전자 모션 초기화 및 스킬 정리 */
	public void setGlobalSkillEffect(){
		// Order matters here. The caster is read from the slot before removeSkill clears it, and
		// globalCastingNumber is reset only after it has been used as the slot index.
		setAction(skillActionList[globalCastingNumber][1], 0, true);
		globalWindowFlag=false;
		removeSkill(globalCastingNumber);
		globalCastingNumber=-1;
		globalCastingTargetsCount=0;
	}
	
	
								/* x,y,가로,세로 */
	static final byte[][][] missilePos={{{29,0,6,15},{13,0,13,13},{14,26,15,6},{13,13,13,13},{29,14,6,15},{0,13,13,13},{0,26,15,6},{0,0,13,13}},	/* 화살 */
									  {{13,0,14,13},{0,0,14,13},{13,0,14,13},{0,0,14,13}},		/* 총알 */
									  {{13,13,14,13},{0,13,14,13},{13,13,14,13},{0,13,14,13}},	/* 아이스볼 */
									  {{13,26,14,13},{1,26,14,13},{13,26,14,13},{1,26,14,13}},	/* 폭발 오브 */
									  {{64,0,6,15},{48,0,13,13},{49,26,15,6},{48,13,13,13},{64,14,6,15},{35,13,13,13},{35,26,15,6},{35,0,13,13}}};	/* 도끼 */
/* 화살,총알,아이스볼,폭발오브,도끼 등에 대한 이미지 구분값들 (x, y, 가로, 세로) */
/* byte[][missileCount][4] 으로 구분 */

	/* missileData(type, positionX, positionY, power, targetNum, 공격자, 남은이동거리,
	 한번에 이동하는 거리, 방향(0~8, 8이면 정지)) */
	static int[][] missileData=new int[15][9];

	public void clearMissile(){
		// A type of -1 marks a free missile slot; searchMissileSlot and updateMissile rely on
		// this.
		for(int i=0;i<15;i++) missileData[i][0]=-1;
		gs.missileDrawFlag=false;
	}

	public byte searchMissileSlot(){
		for(byte i=0;i<15;i++){
			if(missileData[i][0]==-1){
				return i;
			}
		}
		return -1;
	}

	/* 발사형 스킬을 putMissile로 해결 마법형 스킬을 castSkill로 해결 */
	public boolean putMissile(int type, int xpos, int ypos, int power, int target, int source){
		byte slotNum=searchMissileSlot();
		if(slotNum==-1) return false;
		gs.missileDrawFlag=true;
		missileData[slotNum][0]=type;
		missileData[slotNum][1]=xpos;
		missileData[slotNum][2]=ypos;
		missileData[slotNum][3]=power;
		missileData[slotNum][4]=target;
		missileData[slotNum][5]=source;
		// Each missile has 64 travel and moves 14 per tick, so an unhit missile expires on its
		// fifth step (64, 50, 36, 22, 8, then -6).
		missileData[slotNum][6]=64;
		missileData[slotNum][7]=14;
		// A targeted missile aims at the target's position at launch time. An untargeted one uses
		// the shooter's facing.
		if(missileData[slotNum][4]!=-1) missileData[slotNum][8]=getDir(unitStatus[target][0]-unitStatus[source][0],
							unitStatus[target][1]-unitStatus[source][1]);
		else missileData[slotNum][8]=unitStatus[source][2];
		return true;
	}

/* 미사일 이동 및 충돌 처리 */
	public void updateMissile(){
		
		// The draw flag is cleared first and set again only if at least one missile survives this
		// update.
		gs.missileDrawFlag=false;
		int xdistance, ydistance;
		int i;
		for(i=0;i<15;i++){
			if(missileData[i][0]==-1) continue;
			if(missileData[i][4]!=-1){
				xdistance=unitStatus[missileData[i][4]][0]-missileData[i][1];
				ydistance=unitStatus[missileData[i][4]][1]-missileData[i][2];
				// A homing missile hits when it is within one step on both axes, a square test
				// rather than a true distance.
				if(Math.abs(xdistance)<=missileData[i][7]&&Math.abs(ydistance)<=missileData[i][7]){
					hitUnit(missileData[i][3],missileData[i][0],missileData[i][5],missileData[i][4]);
					missileData[i][0]=-1;
				}
				else{
					if(Math.abs(xdistance)>missileData[i][7]){
						if(xdistance>0) missileData[i][1]+=missileData[i][7];
						else missileData[i][1]-=missileData[i][7];
					}
					else xdistance=0;
					if(Math.abs(ydistance)>missileData[i][7]){
						if(ydistance>0) missileData[i][2]+=missileData[i][7];
						else missileData[i][2]-=missileData[i][7];
					}
					else ydistance=0;
					missileData[i][6]-=missileData[i][7];
					if(missileData[i][6]<=0) missileData[i][0]=-1;
					else{
						gs.missileDrawFlag=true;
					}
				}
			}
			else{
				// Direction 8 means the missile stays still, but its remaining travel still
				// shrinks, so it expires in place.
				if(missileData[i][8]!=8){
					missileData[i][1]+=directionResult[missileData[i][8]][0]*missileData[i][7];
					missileData[i][2]+=directionResult[missileData[i][8]][1]*missileData[i][7];
				}
				missileData[i][6]-=missileData[i][7];
				checkMeetMissile(i);
				if(missileData[i][6]<=0) missileData[i][0]=-1;
				else gs.missileDrawFlag=true;
			}
		}
	}
	
	public void checkMeetMissile(int missileNumber){
		int i,j;
		// A shooter on team 0 checks list 1, and any other team checks list 0. Only the first unit
		// found within distance 9 is hit.
		if(unitStatus[missileData[missileNumber][5]][12]==0) j=1;
		else j=0;
		for(i=0;i<unitIndexCount[j];i++){
			if(getRealDistance(missileData[missileNumber][1],missileData[missileNumber][2],
					unitStatus[unitIndex[j][i]][0],unitStatus[unitIndex[j][i]][1])<=9){
				hitUnit(missileData[missileNumber][3],missileData[missileNumber][0],missileData[missileNumber][5],unitIndex[j][i]);
				missileData[missileNumber][0]=-1;
				return;
			}
		}
	}

	
					/* 각 맵에서 각각 오브젝트를 사용하는 멤버스 */
					static byte[][] objectDrawType=null;
					final static byte MAX_OBJECT_LENGTH=38;
					static boolean[] objectLoadCheck=new boolean[MAX_OBJECT_LENGTH];
					static int objectTemp=0;

					public void clearObjectCheckFlag(){
						for(int i=0;i<MAX_OBJECT_LENGTH;i++) objectLoadCheck[i]=false;
					}

					public boolean setCheckFlag(int objectType){
						objectTemp=getObjectImageTypeNum(objectType);
						// An object type with no image number leaves objectLoadCheck unchanged and
						// returns false.
						if(objectTemp!=-1) objectLoadCheck[objectTemp]=true;
						else return false;
						return true;
					}

					/* 오브젝트 종류를 이미지 로딩 번호로 변환, 해당 없으면 -1 */
					public byte getObjectImageTypeNum(int objectType){
						byte returnNum=-1;
						switch(objectType){
						case 20: returnNum=0; break;
						case 24: returnNum=1; break;
						case 28: returnNum=2; break;
						case 36: returnNum=3; break;
						case 37: returnNum=4; break;
						case 70: returnNum=5; break;
						case 71: returnNum=6; break;
						case 72: returnNum=7; break;
						case 73: returnNum=8; break;
						case 74: returnNum=9; break;
						}
						return returnNum;
					}
					
				
				static int selectedItem=-1;	/* 현재 선택된 아이템의 번호 */
				static int selectedSocket=0;	/* 선택된 아이템의 소켓 개수 보여주기용 */
				static int currentSocketNum=0;	/* 현재 접근한 소켓의 번호. 빌드할때 사용 */
				static int selectedMatchItem=-1;	/* 빌드시 선택된 아이템 번호 */
				
				static int[][] itemSlot=new int[90][4];
				static int[][] itemSocket=new int[90][4];

				static int[] tempSlot=new int[90];			/* 인터페이스를 위한 아이템 슬롯계산값 */
				static int tempSlotCount=0;				/* 인터페이스를 위한 아이템 슬롯계산값 */
				static int tempSlotLineCount=0;				/* 인터페이스를 위한 아이템 슬롯계산값 */
				
				static int[] selectedSlot=new int[5];	/* 인터페이스를 위한 값 */
				static int selectedSlotCount=0;			/* 인터페이스를 위한 값 */
				
				static int[] buildItem=new int[8];
				
				static int[][] warItemGet=new int[3][2];/* 전투에서 드랍하는 아이템 코드 */
				

					static String[] itemName=null;	/* 각 아이템의 이름 */
					static byte[] itemImageMatch=null;/* 각 아이템의 이미지 매칭 */
					static int[] itemPrice=null;	/* 각 아이템의 가격 */
					static byte[] itemUseOwner=null;	/* 각 아이템의 적용 국가 value */
					static byte[] itemSocketCount=null;	/* 각 아이템의 소켓 개수 */
					static byte[] itemUsePosition=null;	/* 각 아이템의 장착가능 부위 */
					static byte[] itemColor=null;	/* 각 아이템별 색 설정값(노말:흰색, 블루:파란색) */
					static String[] itemDetail=null;	/* 각 아이템의 설명 */
					
					static int[][] itemEffect=null;	/* 각 아이템의 효과값 */
					static char[][] shopItem=null;		/* 각 국가별 아이템 샵에서 팔리는 아이템 리스트 */
					static String itemDetailResult=null;
					
					/* 아이템의 설명 문자열을 만드는 메서드 */
					public void makeDetailString(int slotNumber, int slotType){
						itemDetailResult=null;
						
						boolean andFlag=false;
						// This fills buildItem, which the lines below read.
						setItemTotalStat(slotNumber, slotType, true);
						switch(itemUseOwner[slotType]){
						case 2: itemDetailResult="<KE>"; break;
						case 3: itemDetailResult="<DI>"; break;
						case 4: itemDetailResult="<RO>"; break;
						case 5: itemDetailResult="<KE><DI><RO>"; break;
						}
						// andFlag is always true here, so the first stat gets a "|" separator and
						// later stats get a space.
						andFlag=true;
						if(itemDetail[slotType]!=null){
							if(itemDetailResult==null) itemDetailResult=itemDetail[slotType];
							else itemDetailResult+="|"+itemDetail[slotType];
						
						}
						else if(itemDetailResult==null) itemDetailResult="";
						if(buildItem[0]!=0){
							if(andFlag){ itemDetailResult+="|"; andFlag=false; }
							itemDetailResult+="ATK "+buildItem[0]+" ";
						}
						if(buildItem[1]!=0){
							if(andFlag){ itemDetailResult+="|"; andFlag=false; }
							else itemDetailResult+=" ";
							itemDetailResult+="DEF "+buildItem[1];
						}
						if(buildItem[2]!=0){
							if(andFlag){ itemDetailResult+="|"; andFlag=false; }
							else itemDetailResult+=" ";
							itemDetailResult+="HP "+buildItem[2];
						}
						if(buildItem[3]!=0){
							if(andFlag){ itemDetailResult+="|"; andFlag=false; }
							else itemDetailResult+=" ";
							itemDetailResult+="MP "+buildItem[3];
						}
						if(buildItem[4]!=0){
							if(andFlag){ itemDetailResult+="|"; andFlag=false; }
							else itemDetailResult+=" ";
							itemDetailResult+="DROPPLAYER "+buildItem[4]+"증가";
						}
						if(buildItem[5]!=0){
							if(andFlag){ itemDetailResult+="|"; andFlag=false; }
							else itemDetailResult+=" ";
							itemDetailResult+="MATK "+buildItem[5];
						}
						if(buildItem[6]!=0){
							if(andFlag){ itemDetailResult+="|"; andFlag=false; }
							else itemDetailResult+=" ";
							itemDetailResult+="MDEF "+buildItem[6];
						}
						if(buildItem[7]!=0){
							if(andFlag){ itemDetailResult+="|"; andFlag=false; }
							else itemDetailResult+=" ";
							itemDetailResult+="CRI "+buildItem[7];
						}
					}
					
			
					public void clearItemSlot(){
						short i;
						for(i=0;i<90;i++){
							// Only the item code, column 3 and the first socket are reset. A code
							// of 0 marks an empty slot.
							itemSlot[i][0]=0;	/* 0이면 빈 슬롯 */
							itemSlot[i][3]=0;
							itemSocket[i][0]=0;	/* 빈 소켓 */
						}
					}
					
					public byte searchItem(int itemType){
						byte i;
						// Only the first globalValue[1] slots are usable, even though the arrays
						// hold 90.
						for(i=0;i<globalValue[1];i++){
							if(itemSlot[i][0]==itemType) return i;
						}
						return -1;
					}

					public byte searchItemEmptySlot(){
						byte i;
						for(i=0;i<globalValue[1];i++){
							if(itemSlot[i][0]==0) return i;
						}
						return -1;
					}												
					
					/*최대 8종 */
					public void setItemTotalStat(int itemSlotNum, int itemTypeNum, boolean clearFlag){

						/* itemSlotNum이 -1인경우는 슬롯이 아니라 '직접' 아이템의 번호를
						 지정해주는 경우이다. */
						if(itemSlotNum!=-1){
							selectedSocket=0;		
							// selectedSocket becomes the highest socket index (1 to 3) that is not
							// -1, or 0 when none is set.
							for(int i=1;i<4;i++){
								if(itemSocket[itemSlotNum][i]!=-1) selectedSocket=i;
						    }
						}
						int i;
						for(i=0;i<8;i++) buildItem[i]=0;
						
						if(itemSlotNum!=-1){
							// The base item's stats are added first, then the stats of each filled
							// socket.
							plusBuildStat(itemSlot[itemSlotNum][0],itemSlot[itemSlotNum][0]);
							for(i=1;i<4;i++){
								if(itemSocket[itemSlotNum][i]!=-1){
									plusBuildStat(itemSlot[itemSlotNum][0], itemSocket[itemSlotNum][i]);
								}
							}
						}
						else{
							plusBuildStat(itemTypeNum, itemTypeNum);
						}
					}
					
					public int makeGem(){
						int getRate=0;
						int getGem=-1;
						int gemBlowRate=0;
						int gemSmallRate=0;
						int gemNormalRate=0;
						int gemBigRate=0;
						// The item and the cutting price are taken before the roll, so a failed
						// cut still costs both.
						removeItem(tempSlot[0], 1);	/* 아이템 하나 제거해주고 */
						globalValue[0]-=gs.cuttingPrice;
						/* 1000까지 확률적으로 낮아진다. */
						gemBlowRate=(gs.cuttingPrice<1000)?90-gs.cuttingPrice/11:1;
						gemSmallRate=(gs.cuttingPrice<1000)?10+gs.cuttingPrice/10:
							((gs.cuttingPrice<2000)?58-(gs.cuttingPrice-1000)/(52):((gs.cuttingPrice<3000)?39-(gs.cuttingPrice-2000)/50:19));
						gemNormalRate=(gs.cuttingPrice>=500)?((gs.cuttingPrice<1000)?(gs.cuttingPrice-500)/12:
							((gs.cuttingPrice<2000)?40+(gs.cuttingPrice-1000)/(50):((gs.cuttingPrice<3000)?60-(gs.cuttingPrice-2000)/33:30))):0;
						gemBigRate=(gs.cuttingPrice>=1000)?((gs.cuttingPrice<2000)?1+(gs.cuttingPrice-1000)/(52):
							((gs.cuttingPrice<3000)?20+(gs.cuttingPrice-2000)/33:50)):0;
						getRate=getRandom(gemBlowRate+gemSmallRate+gemNormalRate+gemBigRate);
						getRate-=gemBlowRate;
						// A roll that is still at or below zero after subtracting a weight falls
						// into that band, checked in order: fail, small, normal, big.
						if(getRate<=0) getGem=-1;
						else{
							getRate-=gemSmallRate;
							// Gem codes are spaced by 3. The offsets 86, 87 and 88 select the
							// small, normal or big gem of the randomly picked kind.
							if(getRate<=0) getGem=86+getRandom(6)*3;
							else{
								getRate-=gemNormalRate;
								if(getRate<=0) getGem=87+getRandom(6)*3;
								else{
									getGem=88+getRandom(6)*3;
								}
							}
						}
						
						if(getGem!=-1) {
							getItem(getGem, 1, true, 0);
							rm.playingSound(22, false);
						}
						else{
							// On failure the state is saved right away, so the lost item and money
							// are stored.
							rm.savePlayer();
							rm.saveData();
							rm.saveTotal();
						}
						return getGem;
					}

					public void useItemType(int itemType, int targetNum){
						byte i;
						// Item 80 cannot be used while another action is in progress. An alert is
						// shown instead.
						if(itemType==80&&etcActionFlag){
							putAlert(8, 8, 8);
							return;
						}
						// Only the first slot holding this item type is used.
						for(i=0;i<globalValue[1];i++){
							if(itemSlot[i][0]==itemType){
								useItem(i, targetNum);
								break;
						    }
						}
					}								

}
