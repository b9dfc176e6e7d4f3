package solritra;

/**
 * Unit state is held in static arrays indexed by unit number 0 to 24 and shared by all instances.
 * unitIndex lists the unit numbers in use for each side, and unitIndexCount says how many entries
 * of each list are valid.
 */
public class GameControl {
	Game_Canvas gc;
	static byte[][] unitIndex = new byte[4][25]; 										// ユニットデータの配列格納順番。１次元が使う配置、２次元がそのユニット
	static byte[] unitIndexCount = new byte[4]; 										// それぞれの配置ユニットグループの配置ユニット数
	static int[][] unitStatus = new int[25][56];												// ユニットデータ
	static byte[][] unitByteStatus = new byte[25][11];										// ユニット1バイトデータ  0 Effect Time 1 Effect Number 2 Effect Target Side 3 Step 4 Effect Status 5 Unit Animation Frame 6 effect status time 7 Frame Status 8 visual effect time 9 上にいるキャラクター番号 10 行動停止時間

	static int currentTarget;															// 現在のフィールド移動ターゲット
	static int[][] fieldWalkHistory = new int[3][2];										// フィールド移動時の最後の三つの歩行移動位置
	static int gameStatus = 10;									//ゲームの状態
	
	static int globalCastingNumber = -1;														//グローバル詠唱技能番号 （一度に一つの技能のみ使用可能）
	
	////////////////////////////----------  ユニットリーダー変更メソッド  --------------/////////////////////////////
	public void leaderChange(boolean direction)
	{
		// 位置割り振りの変更を行う  フラグは false 戻る true 前に
		int i = 0;
		// This is the same array as unitIndex[0], so the rotation below changes the group order in
		// place.
		byte[] tempArray = unitIndex[0];
		byte temp = 0;
		// With true the first member moves to the end, so [5,2,7] becomes [2,7,5]. With false the
		// last member moves to the front, giving [7,5,2].
		if (direction)
		{
			temp = tempArray[0];
		}
		else
		{
			temp = tempArray[unitIndexCount[0] - 1];
		}
		
		//ユニット隣接配列の順番を入れ替える
		if (direction)
		{
		    for (i = 1; i < unitIndexCount[0]; i ++)
		    {
		    	tempArray[i - 1] = tempArray[i];
		    }
		    tempArray[unitIndexCount[0] - 1] = temp;
		}
		else 
		{
		    for (i = unitIndexCount[0] - 1; i > 0; i --)
		    {
		    	tempArray[i] = tempArray[i - 1];
		    }
		    tempArray[0] = temp;
		}
		
		//ユニット位置をフィールドマップから一旦抹消
		if (gameStatus == 10)
		{
			// Every member is lifted off the field map before any is placed again, because members
			// move into cells their neighbours held a moment before.
			for (i = 0; i < unitIndexCount[0]; i ++)
			{
				gc.fieldMap.removeFieldPosition(cPtO(unitStatus[tempArray[i]][0]),cPtO(unitStatus[tempArray[i]][1]), tempArray[i]);
			}
		 }
 
		//ユニット位置をフィールドマップに再記録
		if (gameStatus == 10)
		{
			// Each member of group 0 takes the walk-history slot that matches its new place. So
			// unitIndexCount[0] must not exceed 3, the number of rows in fieldWalkHistory.
			for (i = 0; i < unitIndexCount[0]; i ++)
			{
				unitStatus[tempArray[i]][0] = fieldWalkHistory[i][0];
				unitStatus[tempArray[i]][1] = fieldWalkHistory[i][1];
				gc.fieldMap.setPosition(cPtO(unitStatus[tempArray[i]][0]),cPtO(unitStatus[tempArray[i]][1]), tempArray[i], true);
			}
			// The leader faces from history slot 1 toward slot 0, and each follower faces toward
			// the slot ahead of it. A result of 8 is replaced with 4, the starting direction
			// createUnitToTarget gives.
			unitStatus[tempArray[0]][2] = getDir(fieldWalkHistory[0][0] - fieldWalkHistory[1][0],fieldWalkHistory[0][1] - fieldWalkHistory[1][1]);
			if (unitStatus[tempArray[0]][2] == 8) {
				unitStatus[tempArray[0]][2] = 4;
			}
			for (i = 1; i < unitIndexCount[0]; i ++)
			{
				unitStatus[tempArray[i]][2] = getDir(fieldWalkHistory[i - 1][0] - fieldWalkHistory[i][0],fieldWalkHistory[i - 1][1] - fieldWalkHistory[i][1]);
				if (unitStatus[tempArray[i]][2] == 8) {
					unitStatus[tempArray[i]][2] = 4;
				}
			}
		 }
		//交代時動作が停止した場合 ターゲット状態を　NONにする。
		if (unitStatus[tempArray[0]][4] != 2)
		{
			unitStatus[tempArray[0]][49] = -1;						 	/* 得た情報をリセットする */
			unitStatus[tempArray[0]][5] = -1;							/* ターゲットをリセットする */
		}
		
		//視点を新しいリーダーに変える
		int cameraTarget = (gameStatus == 10)?1:2;
		// This is read after the rotation, so the camera follows the new leader.
		byte leaderNumber = unitIndex[0][0];
		int xLimit = (gameStatus == 10)?gc.fieldMap.CURRENT_BLOCK_FIXEL_WIDTH:gc.warMap.CURRENT_BLOCK_FIXEL_WIDTH;
		int yLimit = (gameStatus == 10)?gc.fieldMap.CURRENT_BLOCK_FIXEL_HEIGHT:gc.warMap.CURRENT_BLOCK_FIXEL_HEIGHT;
		setCameraStatus(0, -1, -1, cameraTarget, leaderNumber, -1, -1, xLimit, yLimit);
	
		tempArray = null;
	}

    ////////////////////////////----------  新しいユニット番号取得  --------------/////////////////////////////
	public byte getNewUnitNumber()
	{
		// Java fills unitStatus with 0, so a slot counts as free only after its index 3 has been
		// set to -1. This returns the first free slot of the 25, or -1 when all are taken.
		for (byte i = 0; i < 25; i ++)
		{
			if (unitStatus[i][3] == -1)
			{
				return i;
			}
		}
		return -1;
	}

    ////////////////////////////---------  ユニットを生成（追加情報一括）-------/////////////////////////////
	/*
	 d_UNIT_ARRAY_TYPE int 						ユニット種類
	 d_UNIT_GROUP_SIDE int 						陣営
	 d_UNIT_XPOS int							X位置
	 d_UNIT_YPOS int							Y位置
	 d_UNIT_DIRECTION int 						方向
	 d_UNIT_TARGET_XPOS int						目的地X
	 d_UNIT_TARGET_YPOS int						目的地Y
	 d_UNIT_ACTION int							動作
	 d_UNIT_TACTICS int							戦術
	 d_UNIT_LEADER_FOLLOW int					隊列の追従
	 d_UNIT_NUMBER byte							ユニット番号（-1 の場合は空き番号を取得）
	 */
	public byte newCreateUnitToTarget(
			 int d_UNIT_ARRAY_TYPE
			,int d_UNIT_GROUP_SIDE
			,int d_UNIT_XPOS
			,int d_UNIT_YPOS
			,int d_UNIT_DIRECTION
			,int d_UNIT_TARGET_XPOS
			,int d_UNIT_TARGET_YPOS
			,int d_UNIT_ACTION
			,int d_UNIT_TACTICS
			,int d_UNIT_LEADER_FOLLOW
			,byte d_UNIT_NUMBER
			)
	{
		//ユニット番号取得
		byte newUnitNumber = -1;
		// A given number is used as is and overwrites whatever unit that slot held. A -1 from the
		// search goes back to the caller before any array is written.
		if (d_UNIT_NUMBER == -1)
		{
			newUnitNumber = getNewUnitNumber();
		}
		else 
		{
			newUnitNumber = d_UNIT_NUMBER;
		}
		if (newUnitNumber == -1) return -1;
		
		// If this enemyStat column holds -1, the slot still reads as free to getNewUnitNumber.
		// Nothing here adds the unit to unitIndex or places it on a map.
		unitStatus[newUnitNumber][3] = enemyStat[d_UNIT_ARRAY_TYPE][0];    //3指数
		unitStatus[newUnitNumber][8] = enemyStat[d_UNIT_ARRAY_TYPE][13]; //8指数
		unitStatus[newUnitNumber][49] = -1; //49指数
		unitStatus[newUnitNumber][5] = -1; //5指数
	    unitStatus[newUnitNumber][11] = 0; //11指数
		unitStatus[newUnitNumber][10] = d_UNIT_TACTICS; //10指数
		unitStatus[newUnitNumber][12] = d_UNIT_GROUP_SIDE; //12指数
		unitStatus[newUnitNumber][16] = enemyStat[d_UNIT_ARRAY_TYPE][7]; //16指数
		//hp
		unitStatus[newUnitNumber][17] = enemyStat[d_UNIT_ARRAY_TYPE][1];//17指数
		unitStatus[newUnitNumber][18] = enemyStat[d_UNIT_ARRAY_TYPE][1];//18指数
		unitStatus[newUnitNumber][41] = enemyStat[d_UNIT_ARRAY_TYPE][1];//41指数
		//hp補正結果
		unitStatus[newUnitNumber][25] = enemyStat[d_UNIT_ARRAY_TYPE][2];//25指数
		//sp補正結果
		unitStatus[newUnitNumber][26] = enemyStat[d_UNIT_ARRAY_TYPE][2];//26指数
		unitStatus[newUnitNumber][42] = enemyStat[d_UNIT_ARRAY_TYPE][2];//42指数
	    //攻撃力
		unitStatus[newUnitNumber][19] = enemyStat[d_UNIT_ARRAY_TYPE][3];//19指数
		unitStatus[newUnitNumber][43] = enemyStat[d_UNIT_ARRAY_TYPE][3];//43指数
	    //攻撃力補正結果
		unitStatus[newUnitNumber][27] = enemyStat[d_UNIT_ARRAY_TYPE][4];//27指数
		unitStatus[newUnitNumber][44] = enemyStat[d_UNIT_ARRAY_TYPE][4];//44指数
		//精神力補正
		unitStatus[newUnitNumber][38] = enemyStat[d_UNIT_ARRAY_TYPE][5];//38指数
		//防御力
		unitStatus[newUnitNumber][39] = enemyStat[d_UNIT_ARRAY_TYPE][8];//39指数
		//防御力補正結果
		unitStatus[newUnitNumber][40] = enemyStat[d_UNIT_ARRAY_TYPE][9];//40指数
		//移動時速度設定
		unitStatus[newUnitNumber][23] = enemyStat[d_UNIT_ARRAY_TYPE][14];//23指数
		//戦闘時移動速度
		unitStatus[newUnitNumber][51] = enemyStat[d_UNIT_ARRAY_TYPE][15];//51指数
		unitStatus[newUnitNumber][24] = enemyStat[d_UNIT_ARRAY_TYPE][16];//24指数
		unitStatus[newUnitNumber][0] = d_UNIT_XPOS; //0指数
		unitStatus[newUnitNumber][1] = d_UNIT_YPOS; //1指数
		unitStatus[newUnitNumber][2] = d_UNIT_DIRECTION; //2指数
		//攻撃またはケア目的地
		unitStatus[newUnitNumber][6] = d_UNIT_TARGET_XPOS;
		unitStatus[newUnitNumber][7] = d_UNIT_TARGET_YPOS;
	    //リーダー追従フラグ
		unitStatus[newUnitNumber][35] = d_UNIT_LEADER_FOLLOW; //追従
		//ターゲット必要フラグ
		unitStatus[newUnitNumber][37] = enemyStat[d_UNIT_ARRAY_TYPE][6];
		//縦補正計算値
		unitStatus[newUnitNumber][28] = enemyStat[d_UNIT_ARRAY_TYPE][10];
	    //モンスター種類設定
		unitStatus[newUnitNumber][48] = d_UNIT_ARRAY_TYPE;
		//動作不能時間
		unitStatus[newUnitNumber][15] = 0;
	    //動作更新フラグ
		unitStatus[newUnitNumber][21] = 0;
		//攻撃更新フラグ
		unitStatus[newUnitNumber][30] = -1;
		unitStatus[newUnitNumber][31] = -1;
		unitStatus[newUnitNumber][32] = -1;
		//防御更新フラグ
		unitStatus[newUnitNumber][33] = 0;
		unitStatus[newUnitNumber][54] = 0;
		unitStatus[newUnitNumber][34] = enemyStat[d_UNIT_ARRAY_TYPE][19];
		//カーソル更新記録
		unitStatus[newUnitNumber][55] = -1;
		//特殊モード
		unitStatus[newUnitNumber][22] = 0;
		//技能番号セット
		unitStatus[newUnitNumber][9] = 0;
		//荷物取得
		unitStatus[newUnitNumber][20] = -1;
		//V時間待ち
		unitStatus[newUnitNumber][29] = 0;
		//最大移動速度
		unitStatus[newUnitNumber][45] = enemyStat[d_UNIT_ARRAY_TYPE][8];
		unitStatus[newUnitNumber][46] = enemyStat[d_UNIT_ARRAY_TYPE][9];
		//残像カウント
		unitStatus[newUnitNumber][47] = 0;
		//経験値取得
		unitStatus[newUnitNumber][50] = 4;
		//トラップ状態
		unitStatus[newUnitNumber][52] = 0;
		    
		//1バイトステータス
		unitByteStatus[newUnitNumber][7] = -1;
		unitByteStatus[newUnitNumber][0] = 0;
		unitByteStatus[newUnitNumber][8] = -1;
		unitByteStatus[newUnitNumber][6] = -1;
		unitByteStatus[newUnitNumber][2] = -1;
		unitByteStatus[newUnitNumber][3] = -1;
		unitByteStatus[newUnitNumber][4] = -1;
		unitByteStatus[newUnitNumber][5] = -1;
		unitByteStatus[newUnitNumber][10] = 0;

		//動作情報セット
		setAction(newUnitNumber,d_UNIT_ACTION,true);

		return newUnitNumber;  //モンスター番号返却
	}

	//////////////////////////////////////////////////-------------新しいユニットを初期化----------------//////////////////////////////////////////////////
	public byte createUnitToTarget(int d_UNIT_TYPE,int d_UNIT_GROUP_SIDE,int d_UNIT_XPOS,int d_UNIT_YPOS)
	{
		byte newUnitNumber = getNewUnitNumber();
		if (newUnitNumber == -1) return -1;

		unitStatus[newUnitNumber][3] = d_UNIT_TYPE; //3指数
		unitStatus[newUnitNumber][8] = 0; //8指数
		unitStatus[newUnitNumber][49] = -1; //49指数
		unitStatus[newUnitNumber][5] = -1; //5指数
	    unitStatus[newUnitNumber][11] = 0; //11指数
		unitStatus[newUnitNumber][10] = 1; //10指数
		unitStatus[newUnitNumber][12] = d_UNIT_GROUP_SIDE; //12指数
		unitStatus[newUnitNumber][16] = 1; //16指数
		//hp
		unitStatus[newUnitNumber][17] = 1;//17指数
		unitStatus[newUnitNumber][18] = 1;//18指数
		unitStatus[newUnitNumber][41] = 1;//41指数
		//hp補正結果
		unitStatus[newUnitNumber][25] = 1;//25指数
		//sp補正結果
		unitStatus[newUnitNumber][26] = 1;//26指数
		unitStatus[newUnitNumber][42] = 1;//42指数
		//攻撃力
		unitStatus[newUnitNumber][19] = 1;//19指数
		unitStatus[newUnitNumber][43] = 1;//43指数
		//攻撃力補正結果
		unitStatus[newUnitNumber][27] = 1;//27指数
		unitStatus[newUnitNumber][44] = 1;//44指数
		//精神力補正
		unitStatus[newUnitNumber][38] = 1;//38指数
		//防御力
		unitStatus[newUnitNumber][39] = 1;//39指数
		//防御力補正結果
		unitStatus[newUnitNumber][40] = 1;//40指数
		//移動時速度設定
		unitStatus[newUnitNumber][23] = 10;//23指数
		//戦闘時移動速度
		unitStatus[newUnitNumber][51] = 10;//51指数
		unitStatus[newUnitNumber][24] = 10;//24指数
		unitStatus[newUnitNumber][0] = d_UNIT_XPOS; //0指数
		unitStatus[newUnitNumber][1] = d_UNIT_YPOS; //1指数
		unitStatus[newUnitNumber][2] = 4; //2指数(初期方向は下向き)
		//攻撃またはケア目的地
		unitStatus[newUnitNumber][6] = 0;
		unitStatus[newUnitNumber][7] = 0;
		unitStatus[newUnitNumber][35] = 0;
		//ターゲット必要フラグ
		unitStatus[newUnitNumber][37] = 0;
		//縦補正計算値
		unitStatus[newUnitNumber][28] = 1;
		//モンスター種類設定
		unitStatus[newUnitNumber][48] = 0;
		//動作不能時間
		unitStatus[newUnitNumber][15] = 0;
		//動作更新フラグ
		unitStatus[newUnitNumber][21] = 0;
		//攻撃更新フラグ
		unitStatus[newUnitNumber][30] = -1;
		unitStatus[newUnitNumber][31] = -1;
		unitStatus[newUnitNumber][32] = -1;
		//防御更新フラグ
		unitStatus[newUnitNumber][33] = 0;
		unitStatus[newUnitNumber][34] = -1;
		//特殊モード
		unitStatus[newUnitNumber][22] = 0;
		//技能番号セット
		unitStatus[newUnitNumber][9] = 0;
		//荷物取得
		unitStatus[newUnitNumber][20] = -1;
		//V時間待ち
		unitStatus[newUnitNumber][29] = 0;
		//最大移動速度
		unitStatus[newUnitNumber][45] = 1;
		unitStatus[newUnitNumber][46] = 1;
		//残像カウント
		unitStatus[newUnitNumber][47] = 0;
		//経験値取得
		unitStatus[newUnitNumber][50] = 4;
		//トラップ状態
		unitStatus[newUnitNumber][52] = 0;
		    
		//1バイトステータス
		unitByteStatus[newUnitNumber][7] = -1;
		unitByteStatus[newUnitNumber][0] = 0;
		unitByteStatus[newUnitNumber][8] = -1;
		unitByteStatus[newUnitNumber][6] = -1;
		unitByteStatus[newUnitNumber][2] = -1;
		unitByteStatus[newUnitNumber][3] = -1;
		unitByteStatus[newUnitNumber][4] = -1;
		unitByteStatus[newUnitNumber][5] = -1;
		unitByteStatus[newUnitNumber][1] = -1;
		unitByteStatus[newUnitNumber][10] = 0;

		//動作情報セット
		setAction(newUnitNumber,0,true);

		//モンスター番号返却
		return newUnitNumber;
	}

	//////////////////////////////////////////////////////////////-----------  指定ターゲット削除メソッド  ------------/////////////////////////////////////////////
	public void removeUnitTarget(int unitNumber)
	{
		//負のユニット番号の場合戻る
		if (unitNumber < 0)
		{
			return;
		}

		//ユニットの陣営を調べる
		byte targetIndex = -1;
		int targetGroup = unitStatus[unitNumber][12];

		//ユニットを隣接情報から抹消
		for (byte i = 0;i < unitIndexCount[targetGroup];i ++)
		{
			if (unitIndex[targetGroup][i] == unitNumber)
			{
				targetIndex = i;
				break;
			}
		}
		// A unit that is not found in its side's index is left untouched, and its index 3 keeps
		// its value.
		if (targetIndex != -1)
		{
			// The last member of the group fills the gap, so order is not kept. Removing 5 from
			// [5,2,7] leaves [7,2], and removing a leader hands the leader's place to the last
			// member.
			unitIndex[targetGroup][targetIndex] = unitIndex[targetGroup][unitIndexCount[targetGroup] - 1];
			unitIndexCount[targetGroup] --;

			//ユニットをマップから抹消
			if (targetGroup == 3 || targetGroup == 2)
			{
				// Sides 2 and 3 are placed on the field map, and any other side on the war map.
				gc.fieldMap.removeFieldPosition(cPtO(unitStatus[unitNumber][0]),cPtO(unitStatus[unitNumber][1]), unitNumber);
			}
			else
			{
				gc.warMap.removeFieldPosition(cPtO(unitStatus[unitNumber][0]),cPtO(unitStatus[unitNumber][1]), unitNumber);
			}

			//種類番号が100以上の場合はフィールドマップのレイヤーからも消す
			if (unitStatus[unitNumber][3] >= 100)
			{
				gc.fieldMap.mapBoard[1][cPtO(unitStatus[unitNumber][0])][cPtO(unitStatus[unitNumber][1])] = -1;
			}

			//ユニットを未使用にする
			unitStatus[unitNumber][3] = -1;

		}
	}

    ////////////////////////////----------  リーダーユニットの敵を検出しターゲットにする  --------------/////////////////////////////
	public void searchEnemyAndMakeTarget()
	{
		// Nothing is searched while a skill is being cast.
		if (globalCastingNumber != -1) return;
		int unitNum = unitIndex[0][0];
		int targetNum = unitStatus[unitNum][5];
		switch (unitStatus[unitNum][4])
		{
		case 0:
		case 1:
		case 3: {
			// This only acts when the leader's action is 0, 1 or 3 and index 15 has not passed
			// index 51. Values of index 37 other than 0 and 1 change nothing.
			if (unitStatus[unitNum][15] <= unitStatus[unitNum][51])
			{
				if (unitStatus[unitNum][37] == 0)
				{
					unitStatus[unitNum][49] = -1;                  	/* 得た情報をリセットする */
					unitStatus[unitNum][5] = -1;                  /* ターゲットをリセットする ターゲットをなくす */
					setAction(unitNum, 2, true);
				}
				else if (unitStatus[unitNum][37] == 1)
				{
					//現在のターゲットが無効または範囲外の場合は新しく検索する
					if (targetNum == -1 || unitStatus[targetNum][4] == 4 || unitStatus[targetNum][12] == 0 || getRealDistance(unitStatus[unitNum][0], unitStatus[unitNum][1],unitStatus[targetNum][0], unitStatus[targetNum][1]) > unitStatus[unitNum][16])
					{
						// The -1 test in the condition comes first, so the other tests never index
						// unitStatus with -1. A target whose action is 4, that is on side 0, or
						// that is farther than index 16 gets replaced. The search result is also
						// kept in the static currentTarget.
						currentTarget = searchUnitNew(unitStatus[unitNum][0], unitStatus[unitNum][1],cPtO(unitStatus[unitNum][16]), unitStatus[unitNum][12]);
							if (currentTarget != -1)
							{
								unitStatus[unitNum][49] = 0;                  		/* 得た情報にセットする（アナウンス用） */
								unitStatus[unitNum][5] = currentTarget;             /* 頭の上のターゲット確定 */
								setDir(unitNum,currentTarget);
								setAction(unitNum,2,true);
							}
							else
							{
								unitStatus[unitNum][49] = -1;              /* 得た情報をリセットする */
								unitStatus[unitNum][5] = -1;                  /* ターゲットをリセットする ターゲットをなくす */
								setAction(unitNum,2,true);
							}
					}
					else {                  /* 得た情報にセットする（アナウンス用） */
                        unitStatus[unitNum][49] = 0;
                        setDir(unitNum, targetNum);
                        setAction(unitNum,2,true);
                    }
				}
			}
			break;
		}
		}
	}

    ////////////////////////////----------  対象キャラクター単純移動メソッド（ワープ的意味合い）--------------/////////////////////////////
	public boolean simpleMoveUnit(int unitNum,int direction)
	{
		int tempXPos = unitStatus[unitNum][0];
		int tempYPos = unitStatus[unitNum][1];
		// A direction outside 0 to 7 leaves the position unchanged.
		switch (direction)
		{
			case 0: tempYPos -= unitStatus[unitNum][8]; break;
			// A diagonal step moves 7/10 of the step length on each axis, close to one over the
			// square root of two. Multiplying before dividing keeps the fraction, so a step of 10
			// gives 7 and a step of 5 gives 3.
			case 1: tempXPos += unitStatus[unitNum][8] * 7 / 10; tempYPos -= unitStatus[unitNum][8] * 7 / 10; break;
			case 2: tempXPos += unitStatus[unitNum][8]; break;
			case 3: tempXPos += unitStatus[unitNum][8] * 7 / 10; tempYPos += unitStatus[unitNum][8] * 7 / 10; break;
			case 4: tempYPos += unitStatus[unitNum][8]; break;
			case 5: tempXPos -= unitStatus[unitNum][8] * 7 / 10; tempYPos += unitStatus[unitNum][8] * 7 / 10; break;
			case 6: tempXPos -= unitStatus[unitNum][8]; break;
			case 7: tempXPos -= unitStatus[unitNum][8] * 7 / 10; tempYPos -= unitStatus[unitNum][8] * 7 / 10; break;
		}

		// The direction and index 11 are updated even when the move is refused. On a refused move
		// the unit stays in its old cell and false is returned. Otherwise it is removed from the
		// old cell before being set on the new one.
		unitStatus[unitNum][2] = direction;
		unitStatus[unitNum][11] = 0;

		//移動先に移動可能な場合のみマップ上の位置を更新する
		if (gc.warMap.checkPositionMove(cPtO(tempXPos),cPtO(tempYPos), unitNum))
		{
			//戦闘場で現在位置からキャラの削除
			gc.warMap.removeFieldPosition(cPtO(unitStatus[unitNum][0]), cPtO(unitStatus[unitNum][1]), unitNum);
			unitStatus[unitNum][0] = tempXPos;
			unitStatus[unitNum][1] = tempYPos;
			gc.warMap.setPosition(cPtO(tempXPos),cPtO(tempYPos), unitNum, true);
		}
		else
		{
			return false;
		}
		return true;	
	}
}
