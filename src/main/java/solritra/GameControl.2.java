package solritra;

/**
 * Per-update game logic driven by gameStatus, with nearly all state static and shared.
 * unitIndex[g] lists unitStatus rows for group g, live up to unitIndexCount[g]. unitIndex[0][0] is
 * the unit the camera follows.
 */
public class GameControl {
    Game_Canvas gc;
    GameScreen gs;
    ResourceManager rm;

    static byte[][] unitIndex = new byte[4][25];
    static byte[] unitIndexCount = new byte[4];

    static int[][] unitStatus = new int[25][56];

    static int nextPortalStageNum = -1;
    static int nextPortalGroup = -1;
    static int[] globalValue = new int[2];
    // 0: Zeny
    static int[] eventValue = new int[214];
    // 4: first battle tutorial state

    static byte startingPointCount = 0;
    static byte monsterAppearNum = 0;

    static int gameStatus = 10;
    static int prevStatus = 10;
    static byte menuIndex = 0;
    static int menuItemCursor = 0;
    static byte menuSelectStep = 0;
    static byte menuSelectDetailStep = 0;

    static boolean moveSettingFlag = false;

    static byte loadCount = 0;

    static int updateMeetCheckFlag = -1;
    static int currentFieldMap = -1;
    static int nextFieldMap = -1;
    static int currentWarMap = -1;
    static int nextWarMap = -1;
    static int[] combatExp = new int[3];
    static int combatZeny = 0;
    static boolean menuFlag = false;
    static boolean temporaryBag = false;
    static boolean endingSavedFlag = false;
    static byte endingAttackCount = 0;

    static byte alertStart = 0;
    static byte alertEnd = 0;

    static int moveTime = 0;
    static int currentMoveTime = 0;

    static int quakeCount = 0;

    static boolean etcActionFlag = false;
    static byte etcActionNumber = -1;

    static int[][] skillData = null;

    static int[][] skillActionList = new int[23][8];

    static int globalCastingNumber = -1;

    static int selectedItem = -1;
    static int selectedMatchItem = -1;
    static int[][] itemSlot = new int[90][4];
    static int[] itemPrice = null;
    static int[][] monsterAppear = null;
    static boolean[] enemyLoadCheck = new boolean[24];
    static int endingTime = 0;
    static int firstQuestFinishedTime = 0;

    /**
     * Runs one step of the current gameStatus. Most branches change status through setGameStatus,
     * and the new status acts from the next call.
     */
    public void update() {
        switch (gameStatus) {
        case 10:
            //logic field
            if (temporaryBag) {
                // A pending temporary bag opens menu 11 before any field logic runs in this
                // update.
                gs.clearIngameMenu();
                gs.checkMenuPre();
                getTempList(-1, -1, (byte) 2, false);
                menuIndex = 11;
                setGameStatus(21);
                menuFlag = true;
                return;
            }


            if (etcActionFlag) {
                // While the screen shakes, the event action waits and only the camera updates.
                if (quakeCount > 0) {
                    updateCamera();

                    return;
                }
                doEtcAction();

                updateCamera();
                return;
            }

            // Unequal alertStart and alertEnd mean alerts are queued. Status 22 shows them and
            // returns to prevStatus once checkAlertTime reports true.
            if (alertStart != alertEnd) {
                setGameStatus(22);
                return;
            }
            runEvent();
            updateMeetCheckFlag = unitFieldMove();

            updateCamera();

            if (unitFieldPortalMeetCheck()) {
                if (nextPortalGroup != 0) {
                    // On these two field and portal pairs the portal opens dialog 189 instead of
                    // moving. nextPortalGroup is zeroed, so setEvent below runs with group 0.
                    if (nextPortalGroup == 2 && currentFieldMap == 10) {
                        nextPortalGroup = 0;
                        settingDialog(0, 189);
                        setGameStatus(17);
                    }

                    if (nextPortalGroup == 1 && currentFieldMap == 6) {
                        nextPortalGroup = 0;
                        settingDialog(0, 189);
                        setGameStatus(17);
                    }

                    setEvent(11, nextPortalGroup, 12);

                } else {
                    setGameStatus(16);
                }
            } else if (updateMeetCheckFlag != -1) {
                // unitFieldMove returned the met unit's index. Zeroing menuItemCursor starts the
                // wait in war loading.
                menuItemCursor = 0;
                setGameStatus(13);
            }
            break;

        case 12:
            //logic war map
            if (alertStart != alertEnd) {
                setGameStatus(22);
                return;
            }

            updateSkill();
            unitWarUpdate();
            updateMissile();
            updateCamera();
            warFinishedCheck();
            break;

        case 13:
            //war loading
            if (menuItemCursor < 9) {
                menuItemCursor++;
                return;
            }
            // Loading runs one step per update. loadCount advances after every step, including
            // step 0 when no war map exists and the game returns to the field.
            switch (loadCount) {
            case 0:
                clearMissile();
                clearSkill();
                // Event action 8 sets nextWarMap itself. Every other encounter takes the war map
                // of the current field map.
                if (etcActionFlag == false || etcActionNumber != 8) {
                    nextWarMap = gc.warMap.getWarMapNumber(currentFieldMap);
                }
                if (nextWarMap == -1) {
                    removeUnitTarget(updateMeetCheckFlag);
                    setGameStatus(10);
                    break;
                }
                startingPointCount = 0;
                rm.loadMap(nextWarMap, 1, true);
                backupFieldPosition();
                warUnitSetPosition();
                clearCheckEnemyFlag();
                warEnemyCreate();

                break;
            case 1:
                if (nextWarMap != -1) {
                    if (etcActionFlag == false) {
                        int i;
                        // Mark the enemy types to keep: the party's types plus the field's
                        // appearance list, or the types already in group 1 during an event action.
                        // rm.freeEnemy here and rm.loadEnemy in the next step then reload only the
                        // marked types.
                        for (i = 0; i < unitIndexCount[0]; i++) {
                            setCheckEnemyFlag(unitStatus[unitIndex[0][i]][3]);
                        }

                        // Rows of monsterAppear hold the field map at [0] and enemy ids from [2]
                        // on. If no row matches, monsterAppearNum keeps its previous value.
                        for (i = 0; i < monsterAppear.length; i++) {
                            if (currentFieldMap == monsterAppear[i][0]) {
                                monsterAppearNum = (byte) i;
                                break;
                            }
                        }
                        for (i = 2; i < monsterAppear[monsterAppearNum].length; i++) {
                            setCheckEnemyFlag(enemyStat[monsterAppear[monsterAppearNum][i]][0]);
                        }
                    } else {
                        int i;
                        for (i = 0; i < unitIndexCount[0]; i++) {
                            setCheckEnemyFlag(unitStatus[unitIndex[0][i]][3]);
                        }
                        for (i = 0; i < unitIndexCount[1]; i++) {
                            setCheckEnemyFlag(unitStatus[unitIndex[1][i]][3]);
                        }
                    }
                    rm.freeEnemy();
                }
                break;

            case 2:
                if (nextWarMap != -1) {
                    rm.loadEnemy();
                }
                break;

            case 3:
                if (nextWarMap != -1) {
                    currentWarMap = nextWarMap;
                    setCameraStatus(0, -1, -1, 2,
                            unitIndex[0][0], -1, -1,
                            gc.warMap.CURRENT_BLOCK_FIXEL_WIDTH, gc.warMap.CURRENT_BLOCK_FIXEL_HEIGHT);

                    searchUnitSetting();

                    // The tutorial dialog status is set after 12, so the dialog shows before the
                    // first war update.
                    setGameStatus(12);
                    updateCamera();
                    gs.warKeyReleased(0);
                    if (eventValue[4] == 0) {
                        settingDialog(0, 187);
                        setGameStatus(17);
                        eventValue[4] = 1;
                    }

                    // Results are reset so the war-end screen counts only this battle.
                    combatExp[0] = 0;
                    combatExp[1] = 0;
                    combatExp[2] = 0;
                    combatZeny = 0;
                }
                break;
            }

            loadCount++;
            break;

        case 14:
            //war ending logic
            quakeCount = 0;
            menuItemCursor++;
            // The counter is capped at 100 so it stops growing while the result waits for OK.
            if (menuItemCursor > 100) {
                menuItemCursor = 100;
            }

            if (gs.okKeyPressed) {
                // The key is consumed so one press is handled once.
                gs.okKeyPressed = false;
                // eventValue[4] goes from 0 to 1 when the first battle starts with its tutorial
                // dialog. It goes from 1 to 2 once that battle's result is confirmed and the group
                // 3 units are removed.
                if (eventValue[4] == 1) {
                    // This loop always removes the first entry, so it ends only if
                    // removeUnitTarget shrinks unitIndexCount[3].
                    while (unitIndexCount[3] > 0) {
                        removeUnitTarget(unitIndex[3][0]);
                    }
                    unitIndexCount[3] = 0;
                    eventValue[4] = 2;
                }

                // The game returns to the field only when group 1 is empty. Otherwise it goes to
                // status 29.
                if (unitIndexCount[1] == 0) {
                    setCameraStatus(0, -1, -1, 1, unitIndex[0][0], -1, -1,
                            gc.fieldMap.CURRENT_BLOCK_FIXEL_WIDTH, gc.fieldMap.CURRENT_BLOCK_FIXEL_HEIGHT);
                    restoreFieldPositionAndStat();
                    resetWarData();
                    removeUnitTarget(updateMeetCheckFlag);

                    // After an event-action battle the enemy marks are rebuilt from the party and
                    // the appearance list, and enemy data is reloaded.
                    if (etcActionFlag) {
                        clearCheckEnemyFlag();
                        int i;
                        for (i = 0; i < unitIndexCount[0]; i++) {
                            setCheckEnemyFlag(unitStatus[unitIndex[0][i]][3]);
                        }
                        if (monsterAppearNum != -1) {
                            for (i = 2; i < monsterAppear[monsterAppearNum].length; i++) {
                                setCheckEnemyFlag(enemyStat[monsterAppear[monsterAppearNum][i]][0]);
                            }
                        }
                        rm.freeEnemy();
                        rm.loadEnemy();
                    }
                    clearSkill();
                    clearMissile();
                    setGameStatus(10);
                    updateCamera();
                } else {
                    setGameStatus(29);
                }
            }
            break;

        case 15:
            // load next field map
            clearNpcField();
            loadEnemyType(nextFieldMap);
            rm.loadStageData(nextFieldMap, true);
            readEventDB(nextFieldMap);
            setFieldPosition(true);
            setCameraStatus(0, -1, -1,
                    1, unitIndex[0][0], -1, -1,
                    gc.fieldMap.CURRENT_BLOCK_FIXEL_WIDTH, gc.fieldMap.CURRENT_BLOCK_FIXEL_HEIGHT);
            updateCamera();
            setCurrentMap();
            checkShopStage();
            checkPortalVillage();
            // Event 10 is set before switching to status 10, and runEvent runs at once, so the
            // event fires in the same update the map loads.
            setEvent(10, 99, 12);
            setGameStatus(10);
            runEvent();

            // The map-name alert is skipped during event action 2, before the first battle
            // (eventValue[4] is 0), and on unnamed maps.
            if (!(etcActionFlag && etcActionNumber == 2) && eventValue[4] > 0 && GameMap.mapName[currentFieldMap] != null) {
                putAlert(4, 4, 4);
            }
            break;

        case 16:
            gs.fieldKeyReleased(0);
            // The portal target becomes the next field map, which status 15 loads on the next
            // update.
            nextFieldMap = nextPortalStageNum;
            moveSettingFlag = false;
            setGameStatus(15);
            break;

        case 22:
            if (checkAlertTime()) {
                setGameStatus(prevStatus);
            }
            break;

        case 25:
            updateSkill();
            updateAnim(skillActionList[globalCastingNumber][1]);
            updateCamera();
            // The global skill resolves when its counter [6] reaches the threshold in skillData
            // column 6.
            if (skillActionList[globalCastingNumber][6] <= skillData[skillActionList[globalCastingNumber][0]][6]) {
                dealGlobalDamage();
                quakeCount = 0;
                // If the leader cast the skill, play resumes at once. Otherwise the camera pans
                // from the caster back to the leader, and status 36 waits for the pan to finish.
                if (skillActionList[globalCastingNumber][1] == unitIndex[0][0]) {
                    setCameraStatus(0, -1, -1,
                            2, unitIndex[0][0], -1, -1,
                            gc.warMap.CURRENT_BLOCK_FIXEL_WIDTH, gc.warMap.CURRENT_BLOCK_FIXEL_HEIGHT);
                    setGameStatus(12);
                } else {
                    setCameraStatus(1, unitStatus[skillActionList[globalCastingNumber][1]][0],
                            unitStatus[skillActionList[globalCastingNumber][1]][1], -1,
                            unitStatus[unitIndex[0][0]][0], unitStatus[unitIndex[0][0]][1], 3,
                            gc.warMap.CURRENT_BLOCK_FIXEL_WIDTH, gc.warMap.CURRENT_BLOCK_FIXEL_HEIGHT);
                    setGameStatus(36);
                }
                setGlobalSkillEffect();
            }
            break;

        case 35:
            updateCamera();
            // Status 35 pans to the caster first, then status 25 plays the skill.
            if (currentMoveTime >= moveTime) {
                setCameraStatus(0, -1, -1,
                        2, skillActionList[globalCastingNumber][1], -1, -1,
                        gc.warMap.CURRENT_BLOCK_FIXEL_WIDTH, gc.warMap.CURRENT_BLOCK_FIXEL_HEIGHT);

                setGameStatus(25);
            }
            break;

        case 36:
            updateCamera();
            if (currentMoveTime >= moveTime) {
                setCameraStatus(0, -1, -1,
                        2, unitIndex[0][0], -1, -1,
                        gc.warMap.CURRENT_BLOCK_FIXEL_WIDTH, gc.warMap.CURRENT_BLOCK_FIXEL_HEIGHT);

                setGameStatus(12);
            }
            break;

        case 23: //new game
            // menuSelectDetailStep counts updates within each intro step and is zeroed when a step
            // ends. A wait of "> 4" therefore lasts 5 updates.
            menuSelectDetailStep++;

            updateAnim(0);
            updateAnim(1);

            switch (menuSelectStep) {
            // Step 0 has no break, so it falls through into step 1 in the same update.
            case 0:
                rm.playingSound(GameMap.mapDetailData[currentFieldMap][1], true);
                settingDialog(0, 107);
                setGameStatus(17);
                menuSelectStep = 1;
            case 1:
                //////////////////////////////////////////////////////////////////////////////////////////
                if (menuSelectDetailStep < 4) {
                }
                if (menuSelectDetailStep > 4) {
                    // Setting [49] to 1 with a target in [6] and [7] lets moveUnit walk the unit.
                    // The next step waits until moveUnit reports arrival.
                    unitStatus[0][49] = 1;
                    unitStatus[0][6] = cOtP(8);
                    unitStatus[0][7] = cOtP(14);
                    unitStatus[0][13] = 1;
                    menuSelectStep = 2;
                    menuSelectDetailStep = 0;
                }
                break;

            case 2:
                //////////////////////////////////////////////////////////////////////////////////////////
                if (moveUnit(0, 2)) {
                    unitStatus[0][13] = 0;
                    settingDialog(0, 108);
                    setGameStatus(17);
                    enemyLoadCheck[19] = true;
                    rm.loadEnemy();
                    menuSelectStep = 3;
                    menuSelectDetailStep = 0;
                }
                break;

            case 3:
                //////////////////////////////////////////////////////////////////////////////////////////
                if (menuSelectDetailStep < 4) {
                }
                if (menuSelectDetailStep > 4) {
                    unitStatus[0][49] = 1;
                    unitStatus[0][6] = cOtP(11);
                    unitStatus[0][7] = cOtP(14);
                    unitStatus[0][13] = 1;
                    menuSelectStep = 4;
                    menuSelectDetailStep = 0;
                }
                break;

            case 4:
                //////////////////////////////////////////////////////////////////////////////////////////
                if (moveUnit(0, 2)) {
                    unitIndex[1][0] = newCreateUnitToTarget(32, 1, 0, 0, 4, 0, 0, 1, 0, 0, (byte) -1);
                    unitIndexCount[1] = 1;
                    unitStatus[unitIndex[1][0]][0] = cOtP(15);
                    unitStatus[unitIndex[1][0]][1] = cOtP(14);
                    unitStatus[unitIndex[1][0]][2] = 6;
                    unitStatus[unitIndex[1][0]][49] = 1;
                    unitStatus[unitIndex[1][0]][6] = cOtP(12);
                    unitStatus[unitIndex[1][0]][7] = cOtP(14);
                    // The new unit is put on layer 2 of the field board at its own cell.
                    gc.fieldMap.mapBoard[2][cPtO(unitStatus[unitIndex[1][0]][0])][cPtO(unitStatus[unitIndex[1][0]][1])] = unitIndex[1][0];
                    menuSelectStep = 5;
                    menuSelectDetailStep = 0;
                }
                break;

            case 5:
                //////////////////////////////////////////////////////////////////////////////////////////
                if (moveUnit(unitIndex[1][0], 2)) {
                    settingDialog(0, 109);
                    setGameStatus(17);
                    menuSelectStep = 6;
                    menuSelectDetailStep = 0;
                    unitStatus[0][13] = 2;
                    unitStatus[unitIndex[1][0]][13] = 2;
                } else {
                    updateAnim(unitIndex[1][0]);
                }

                break;

            case 6:
                //////////////////////////////////////////////////////////////////////////////////////////
                updateAnim(unitIndex[1][0]);
                updateSkill();
                // Casts happen on updates 0, 5 and 10 of this step. The [21] values are zeroed on
                // every update while it plays.
                if (menuSelectDetailStep % 5 == 0) {
                    castSkill(0, 1, 0, unitIndex[1][0], unitStatus[0][0], unitStatus[0][1], 1);
                }
                unitStatus[0][21] = 0;
                unitStatus[1][21] = 0;
                unitStatus[2][21] = 0;
                unitStatus[unitIndex[1][0]][21] = 0;
                if (menuSelectDetailStep >= 14) {
                    clearSkill();
                    unitStatus[0][13] = 0;
                    unitStatus[unitIndex[1][0]][13] = 0;
                    menuSelectStep = 7;
                    menuSelectDetailStep = 0;
                }

                break;

            case 7:
                //////////////////////////////////////////////////////////////////////////////////////////
                rm.playingSound(GameMap.mapDetailData[currentFieldMap][1], true);
                unitStatus[0][25] = unitStatus[0][42];

                if (menuSelectDetailStep < 4) {
                }
                if (menuSelectDetailStep > 4) {
                    settingDialog(0, 188);
                    setGameStatus(17);
                    menuSelectStep = 8;
                    menuSelectDetailStep = 0;
                }
                break;
            case 8:
                //////////////////////////////////////////////////////////////////////////////////////////
                gc.fieldMap.removeFieldPosition(cPtO(unitStatus[unitIndex[1][0]][0]), cPtO(unitStatus[unitIndex[1][0]][1]), unitIndex[1][0]);
                unitStatus[unitIndex[1][0]][3] = -1;
                unitIndexCount[1] = 0;

                if (menuSelectDetailStep >= 2) {
                    setAction(1, 0, true);
                    unitStatus[1][2] = 2;
                    unitStatus[0][49] = -1;
                    unitStatus[0][2] = 6;
                    settingDialog(0, 1);
                    setGameStatus(17);
                    menuSelectStep = 9;
                    menuSelectDetailStep = 0;
                }
                break;

            case 9:
                //////////////////////////////////////////////////////////////////////////////////////////
                for (int i = 0; i < unitIndexCount[0]; i++) {
                    unitStatus[unitIndex[0][i]][49] = -1;
                }
                setFieldPosition(true);
                setGameStatus(10);
                break;

            }
            updateCamera();
            break;

        case 24: //start new game
            endingSavedFlag = false;
            endingAttackCount = 0;
            endingTime = 0;
            firstQuestFinishedTime = 0;
            rm.stop();
            clearItemSlot();
            newTimeCount();

            nextFieldMap = 0;

            clearNpcField();
            unitIndex[0][0] = newCreateUnitToTarget(40, 0, cOtP(3), cOtP(14), 2, 0, 0, 0, 2, 1, (byte) 0);
            unitIndex[0][1] = newCreateUnitToTarget(41, 0, cOtP(9), cOtP(14), 4, 0, 0, 4, 2, 1, (byte) 1);
            unitIndex[0][2] = newCreateUnitToTarget(42, 0, 0, 0, 2, 0, 0, 0, 2, 1, (byte) 2);
            // Three units are created, but only the first two are counted in group 0.
            unitIndexCount[0] = 2;

            loadEnemyType(nextFieldMap);
            rm.loadStageData(nextFieldMap, true);
            readEventDB(nextFieldMap);

            // These board cells match the positions given above: cOtP(3), cOtP(14) and cOtP(9),
            // cOtP(14).
            this.gc.fieldMap.dropUnit(3, 14, 0);
            this.gc.fieldMap.dropUnit(9, 14, 1);

            byte tempID = getItem(1, 1, false, 100);
            gameItemSetting(0, tempID);
            tempID = getItem(8, 1, false, 100);
            gameItemSetting(1, tempID);

            // A new game starts with 100 Zeny.
            globalValue[0] = 100;


            newCreateUnitToTarget(40, 1, 0, 0, 4, 0, 0, 1, 0, 0, (byte) 24);

            setCameraStatus(0, -1, -1,
                    1, unitIndex[0][0], -1, -1,
                    gc.fieldMap.CURRENT_BLOCK_FIXEL_WIDTH, gc.fieldMap.CURRENT_BLOCK_FIXEL_HEIGHT);
            updateCamera();
            setCurrentMap();

            menuSelectStep = 0;
            menuSelectDetailStep = 0;

            setGameStatus(23);
            break;

        case 26: //load field map
            rm.stop();
            resetTimeCount();

            loadEnemyType(nextFieldMap);
            // Unlike status 15, this path passes false to loadStageData and setFieldPosition and
            // skips checkPortalVillage.
            rm.loadStageData(nextFieldMap, false);
            readEventDB(nextFieldMap);
            setFieldPosition(false);
            setCameraStatus(0, -1, -1,
                    1, unitIndex[0][0], -1, -1,
                    gc.fieldMap.CURRENT_BLOCK_FIXEL_WIDTH, gc.fieldMap.CURRENT_BLOCK_FIXEL_HEIGHT);
            updateCamera();
            setCurrentMap();
            checkShopStage();
            setEvent(10, 99, 12);
            setGameStatus(10);
            runEvent();

            if (eventValue[4] > 0 && GameMap.mapName[currentFieldMap] != null) {
                putAlert(4, 4, 4);
            }
            break;

        case 27:
            // Only a direction of -2 (lower) or -1 (raise) changes the value. Any other direction
            // leaves both the value and the count alone.
            if (gs.cuttingMoveDirection != -2 && gs.cuttingMoveDirection != -1) {
                break;
            }

            gs.cuttingCount++;
            if (gs.cuttingMoveDirection == -2) {
                // Holding the key speeds the change. From the 3rd update the step is 10, from the
                // 12th it is 100 and from the 21st it is 1000. The price stays within 10..3000.
                if (gs.cuttingCount >= 21) {
                    gs.cuttingPrice -= 1000;
                } else if (gs.cuttingCount >= 12) {
                    gs.cuttingPrice -= 100;
                } else if (gs.cuttingCount >= 3) {
                    gs.cuttingPrice -= 10;
                }
                if (gs.cuttingPrice < 10) {
                    gs.cuttingPrice = 10;
                }
            } else {
                if (gs.cuttingCount >= 21) {
                    // The 1000 step tests gold against the price after the step, capped at 3000,
                    // and falls back to the 100 step and then the 10 step when that is not
                    // affordable. Example: price 2500 and gold 3000 give a test value of 3000,
                    // which passes, so the price becomes 3500 and is clamped back to 3000 below.
                    if (globalValue[0] >= (gs.cuttingPrice + 1000 > 3000 ? 3000
                            : gs.cuttingPrice
                            + 1000)) {
                        gs.cuttingPrice += 1000;
                    } else if (gs.cuttingCount >= 12) {
                        if (globalValue[0] >= gs.cuttingPrice + 100) {
                            gs.cuttingPrice += 100;
                        } else if (gs.cuttingCount >= 3) {
                            if (globalValue[0] >= gs.cuttingPrice + 10) {
                                gs.cuttingPrice += 10;
                            }
                        }
                    }
                } else if (gs.cuttingCount >= 12) {
                    if (globalValue[0] >= gs.cuttingPrice + 100) {
                        gs.cuttingPrice += 100;
                    } else if (gs.cuttingCount >= 3) {
                        if (globalValue[0] >= gs.cuttingPrice + 10) {
                            gs.cuttingPrice += 10;
                        }
                    }
                } else if (gs.cuttingCount >= 3) {
                    if (globalValue[0] >= gs.cuttingPrice + 10) {
                        gs.cuttingPrice += 10;
                    }
                }
                if (gs.cuttingPrice > 3000) {
                    gs.cuttingPrice = 3000;
                }
            }
            break;

        case 19:
            if (gs.cuttingMoveDirection != -2 && gs.cuttingMoveDirection != -1) {
                break;
            }

            gs.cuttingCount++;

            if (gs.cuttingMoveDirection == -2) {
                // The quantity step is 1 from the 3rd update and 10 from the 12th, and the value
                // never drops below 1.
                if (gs.cuttingCount >= 12) {
                    gs.cuttingPrice -= 10;

                } else if (gs.cuttingCount >= 3) {
                    gs.cuttingPrice -= 1;
                }
                if (gs.cuttingPrice < 1) {
                    gs.cuttingPrice = 1;
                }
            } else {
                if (gs.cuttingCount >= 12) {
                    gs.cuttingPrice += 10;

                } else if (gs.cuttingCount >= 3) {
                    gs.cuttingPrice += 1;
                }

                if (menuSelectStep == 8) {
                    // Buying caps the quantity at what the gold covers: 250 gold at a price of 30
                    // allows 8. It also keeps the stack at most 99 when the item merges into
                    // selectedMatchItem.
                    if (gs.cuttingPrice * itemPrice[selectedItem] > globalValue[0]) {
                        gs.cuttingPrice = globalValue[0] / itemPrice[selectedItem];
                    }
                    if (selectedMatchItem != -1) {
                        if (itemSlot[selectedMatchItem][1] + gs.cuttingPrice > 99) {
                            gs.cuttingPrice = 99 - itemSlot[selectedMatchItem][1];
                        }
                    } else if (gs.cuttingPrice > 99) {
                        gs.cuttingPrice = 99;
                    }
                } else if (menuSelectStep == 9 && gs.cuttingPrice > itemSlot[selectedItem][1]) {
                    gs.cuttingPrice = itemSlot[selectedItem][1];
                }
            }
            break;

        default:
            break;
        }
    }
}
