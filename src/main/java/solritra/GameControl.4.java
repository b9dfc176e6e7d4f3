package solritra;

public class GameControl {
    ResourceManager rm;

    /**
     * unitIndex[party] lists unit numbers, and unitIndexCount[party] says how many entries are
     * valid.
     */
    static byte[][] unitIndex = new byte[4][25]; // 최대 25명까지 담는다.
    static byte[] unitIndexCount = new byte[4];

    /**
     * Rows are unit numbers. Column 12 holds the party (0 ally, 1 enemy) and column 5 the target
     * unit (-1 none).
     */
    static int[][] unitStatus = new int[25][56];
    static byte[][] unitByteStatus = new byte[25][11];

    /**
     * globalValue[0] and combatZeny both accumulate gold from kills.
     */
    static int[] globalValue = new int[2]; // 0 - earnGold

    static boolean deadCheckFlag = false;
    static int combatZeny = 0;
    
    static boolean globalCasting = false;
    static int[] questList = new int[31];
    static int[][] skillData = null;
    static int[][] skillData3 = null;
    /**
     * Row index is a unit's [3]. skillUseFlag has the same shape and holds the level of each
     * listed skill.
     */
    static final byte[][] skillUseList = {{1, 0, 4, 5, 2, 3}, {6, 7, 8, 9, 10, 11}, {12, 15, 14, 13, 16, 17}};
    static byte[][] skillUseFlag = {{0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0}};
    static int[][] skillActionList = new int[23][8];
    static int globalCastingTargetsCount = 0;
    static int castingLength = 0;
    static int[][] itemSlot = new int[90][4];
    static int[][] itemDropList = null;

    public void manageUnitAction(final int unitNum) {
        // The first entry of a party's unitIndex row acts as leader. For the leader itself
        // leaderDistance is 0.
        int leaderNum = unitIndex[unitStatus[unitNum][12]][0];
        int leaderDistance = getDistance(unitStatus[unitNum][0], unitStatus[unitNum][1], unitStatus[leaderNum][0], unitStatus[leaderNum][1]);
        int targetDistance = 0;
        int unitParty = unitStatus[unitNum][12]; // 0 : 아군 1 : 적군

        if (unitStatus[unitNum][49] == 0 && unitStatus[unitNum][5] != -1) {
            targetDistance = getDistance(unitStatus[unitNum][0], unitStatus[unitNum][1], unitStatus[unitStatus[unitNum][5]][0], unitStatus[unitStatus[unitNum][5]][1]);
        }
        int searchNumber;
        switch (unitStatus[unitNum][10]) //페이즈 - (0 : 전투준비 1 : 일반 2 : 리더)
        {
        case 0:
            switch (unitStatus[unitNum][4]) {
                case 0: //공격 안하는 상태
                    // Enemies always try magic first, but party 0 only does while globalCasting is
                    // set. A successful cast ends the unit's decision for this tick.
                    if ((unitParty == 1 || globalCasting) && checkUseMagic(unitNum)) {
                        break;
                    }
                    searchNumber = searchUnitNew(unitStatus[unitNum][0], unitStatus[unitNum][1], 7, unitStatus[unitNum][12]);
                    if (searchNumber != -1) {
                        unitStatus[unitNum][49] = 0;
                        unitStatus[unitNum][5] = searchNumber;
                        setAction(unitNum, 3, true); //타겟 찾았으면 쫓는다.
                    } else {
                        // With no enemy within 7 and [35] = 1, party 0 heads for the enemy leader
                        // unitIndex[1][0]. Other units return to their leader when farther than 2
                        // and patrol otherwise.
                        if (unitStatus[unitNum][35] == 1) //unit divide
                        {
                            if (unitStatus[unitNum][12] == 0) {
                                unitStatus[unitNum][49] = 0;
                                unitStatus[unitNum][5] = unitIndex[1][0];
                                setAction(unitNum, 3, true); //타겟 찾았으면 쫓는다.
                                break;
                            }
                            if (leaderDistance > 2) {
                                unitStatus[unitNum][5] = leaderNum;
                                setAction(unitNum, 1, true); //이동한다.
                                break;
                            } else {
                                setAction(unitNum, 7, true); //이동한다.
                                break;
                            }
                        } else {
                            setAction(unitNum, 7, true);
                            break;
                        }
                    }
                    break;
                case 1: //이동중
                    if ((unitParty == 1 || globalCasting) && checkUseMagic(unitNum)) {
                        break;
                    }
                    if (unitStatus[unitNum][12] == 0 && unitStatus[unitNum][35] == 1 && leaderDistance > 2) {
                        setMyMovePosition(unitNum);
                    }
                    break;
                case 2: //공격중
                    break;
                case 3: // 스킬
                    if ((unitParty == 1 || globalCasting) && checkUseMagic(unitNum)) {
                        break;
                    }
                    break;
                case 4: //사망

                    break;
                case 5: //기사
                    break;
                case 6:
                    break;
                default:
                    break;
            }
            break;
        case 1:
            switch (unitStatus[unitNum][4]) {
                case 0:
                    if ((unitParty == 1 || globalCasting) && checkUseMagic(unitNum)) {
                        break;
                    }
                    // New targets are searched only once the [15] countdown has reached [24] or
                    // below.
                    if (unitStatus[unitNum][15] <= unitStatus[unitNum][24]) {
                        searchNumber = searchUnitNew(unitStatus[unitNum][0], unitStatus[unitNum][1], 7, unitStatus[unitNum][12]);
                        if (searchNumber != -1) {
                            unitStatus[unitNum][49] = 0;
                            unitStatus[unitNum][5] = searchNumber;
                            setAction(unitNum, 3, true); //타겟 찾았으면 쫓는다.
                        }
                    } else if (unitStatus[unitNum][12] != 0) {
                        setAction(unitNum, 7, true); //이동한다.
                    }
                    break;
                case 1:
                case 3:
                    // A unit moving or chasing in phase 1 falls back to idle once [36] reaches 5.
                    if (unitStatus[unitNum][36] >= 5) {
                        setAction(unitNum, 0, true);
                    }
                    if ((unitParty == 1 || globalCasting) && checkUseMagic(unitNum)) {
                        break;
                    }
                    break;
                default:
                    break;
            }
            break;
        case 2:
            switch (unitStatus[unitNum][4]) {
                case 0:
                    if ((unitParty == 1 || globalCasting) && checkUseMagic(unitNum)) {
                        break;
                    }
                    if (leaderDistance > 2) {
                        if (unitStatus[unitNum][12] == 0) {
                            setMyMovePosition(unitNum);
                            setAction(unitNum, 1, true);
                        } else if (leaderDistance > 2) {
                            unitStatus[unitNum][49] = 0;
                            unitStatus[unitNum][5] = leaderNum;
                            setAction(unitNum, 1, true);
                        } else {
                            setAction(unitNum, 7, true);
                        }
                    } else if (unitStatus[leaderNum][49] == 0 && unitStatus[leaderNum][5] != -1 && unitStatus[unitStatus[leaderNum][5]][12] != unitStatus[unitNum][12]) //리더가 타겟을 공격하고 있다면, 타겟을 공격한다.
                    {
                        unitStatus[unitNum][49] = 0;
                        unitStatus[unitNum][5] = unitStatus[leaderNum][5];
                        setAction(unitNum, 3, true);
                    } else {
                        searchNumber = searchUnitNew(unitStatus[unitNum][0], unitStatus[unitNum][1], 7, unitStatus[unitNum][12]);
                        if (searchNumber != -1) {
                            unitStatus[unitNum][49] = 0;
                            unitStatus[unitNum][5] = searchNumber;
                            setAction(unitNum, 3, true); //타겟 찾았으면 쫓는다.
                        } else {
                            if (unitStatus[unitNum][12] == 0) {
                                setMyMovePosition(unitNum);
                                setAction(unitNum, 1, true);
                            } else {
                                setAction(unitNum, 7, true);
                            }
                        }
                    }
                    break;
                case 1:
                    if ((unitParty == 1 || globalCasting) && checkUseMagic(unitNum)) {
                        break;
                    }
                    if (unitStatus[unitNum][12] == 0 && unitStatus[unitNum][35] == 1 && leaderDistance <= 2) {
                        setMyMovePosition(unitNum);
                    } else {
                        unitStatus[unitNum][49] = 0;
                        unitStatus[unitNum][5] = leaderNum;
                    }
                    break;
                case 2: //공격중

                    break;
                case 3:
                    if ((unitParty == 1 || globalCasting) && checkUseMagic(unitNum)) {
                        break;
                    }
                    break;
                case 4: //사망

                    break;
                case 5: //기사
                    break;
                case 6:
                    break;
                default:
                    break;
            }
            break;
        }
    }

    public boolean checkUseMagic(int unitNum) {
        boolean returnValue = false;
        int tempNumber = 0;
        int skillLevel = 1;
        int targetSkill = unitStatus[unitNum][34];
        int targetParty = unitStatus[unitNum][12];
        int otherParty = 0;
        if (targetParty == 0) {
            otherParty = 1;
        }

        // Units with shock time left in byte [9] never cast.
        if (unitByteStatus[unitNum][9] > 0) //script쇼크상태 시
        {
            return false;
        }

        if (targetSkill == -1) {
            return false;
        }

        // Only party 0 units whose [3] indexes a skillUseList row use their slot level from
        // skillUseFlag. All others, and skills not in the row, use level 1.
        if (unitStatus[unitNum][12] == 0 && unitStatus[unitNum][3] < skillUseList.length) {
            for (int i = 0; i < skillUseList[unitStatus[unitNum][3]].length; i++) {
                if (skillUseList[unitStatus[unitNum][3]][i] == targetSkill) {
                    skillLevel = skillUseFlag[unitStatus[unitNum][3]][i];
                    break;
                }
            }
        }

        // skillData3 columns from 6 hold the cost per level, compared against [25]. A skill below
        // its cost is never tried.
        if (unitStatus[unitNum][25] < skillData3[targetSkill][5 + skillLevel]) {
            return false;
        }

        // Most skills are tried only when the roll is 2 or below and searchUnitNew finds someone
        // within 6. Skill ids with no case here are never cast.
        switch (targetSkill) {
        case 0: // shock point
        case 16:
            if (getRandom(100) <= 2) {
                tempNumber = searchUnitNew(unitStatus[unitNum][0], unitStatus[unitNum][1], 6, targetParty);
                if (tempNumber != -1) {
                    returnValue = true;
                } else {
                    return false;
                }
            }
            break;
        case 1: // shock form
        case 9:
            if (getRandom(100) <= 2) {
                tempNumber = searchUnitNew(unitStatus[unitNum][0], unitStatus[unitNum][1], 6, targetParty);
                if (tempNumber != -1) {
                    returnValue = true;
                } else {
                    return false;
                }
            }
            break;
        case 2: // shock rain
            if (getRandom(100) <= 2) {
                tempNumber = searchUnitNew(unitStatus[unitNum][0], unitStatus[unitNum][1], 6, targetParty);
                if (tempNumber != -1) {
                    returnValue = true;
                } else {
                    return false;
                }
            }
            break;
        case 14: // star bless
        case 4:
        case 8:
            if (getRandom(100) <= 2) {
                // searchTargets fills globalCastingTargetsCount, and the skill is cast only if it
                // found at least one target.
                searchTargets(unitNum, skillData[targetSkill][1], targetSkill);
                if (globalCastingTargetsCount > 0) {
                    returnValue = true;
                } else {
                    return false;
                }
            }
            break;
        case 3: // shock queon
        case 6:
        case 7:
        case 10:
        case 11:
        case 15:
        case 17:
        case 18:
        case 19:
        case 20:
            if (getRandom(100) <= 2) {
                tempNumber = searchUnitNew(unitStatus[unitNum][0], unitStatus[unitNum][1], 6, targetParty);
                if (tempNumber != -1) {
                    returnValue = true;
                } else {
                    return false;
                }
            }
            break;
        case 12: // invisible
            returnValue = false;
            for (int i = 0; i < unitIndexCount[targetParty]; i++) {
                // Integer division. With [41] = 100, a [17] of 33 gives 3 and qualifies, while 34
                // gives 2 and does not. The [17] > 0 test keeps dead units out and also avoids
                // dividing by zero.
                if (unitStatus[unitIndex[targetParty][i]][17] > 0 && unitStatus[unitIndex[targetParty][i]][41] / unitStatus[unitIndex[targetParty][i]][17] >= 3) {
                    if (getDistance(unitStatus[unitNum][0], unitStatus[unitNum][1],
                            unitStatus[unitIndex[targetParty][i]][0], unitStatus[unitIndex[targetParty][i]][1]) <= castingLength) {
                        returnValue = true;
                    }
                }
            }
            break;
        case 13: // holy cross
            returnValue = false;
            // Holy cross is considered whenever any unit of the caster's party is in state 4.
            for (int i = 0; i < unitIndexCount[targetParty]; i++) {
                if (unitStatus[unitIndex[targetParty][i]][4] == 4) {
                    returnValue = true;
                    break;
                }
            }
            break;
        }
        
        // The result is true only if castSkillSimple succeeds. Callers then skip their normal
        // action for this tick.
        if(returnValue) {
            returnValue = castSkillSimple(unitNum, targetSkill);
        }

        return returnValue;
    }

    public void updateFieldStat(int unitNum) {
        if (unitStatus[unitNum][21] > 0) {
            unitStatus[unitNum][21]--;
        }
    }

    /**
     * Per-tick counters: [36] counts up to 100 and [15] counts down to -100. [21], [22] and byte
     * [9] count down to 0.
     */
    public boolean checkUnitStatus(int unitNum) {
        if (unitStatus[unitNum][36] < 100) {
            unitStatus[unitNum][36]++;
        }
        if (unitStatus[unitNum][15] > -100) {
            unitStatus[unitNum][15]--;
        }
        if (unitStatus[unitNum][21] > 0) {
            unitStatus[unitNum][21]--;
        }
        if (unitStatus[unitNum][22] > 0) {
            unitStatus[unitNum][22]--;
        }
        if (unitByteStatus[unitNum][9] > 0) {
            unitByteStatus[unitNum][9]--;
        }
        updateAnim(unitNum);

        if (unitStatus[unitNum][4] == 4) {
            // An enemy in state 4 sets deadCheckFlag once [15] has fallen to -10. Returns false
            // for any unit in state 4.
            if (unitStatus[unitNum][12] != 0 && unitStatus[unitNum][15] <= -10) {
                deadCheckFlag = true;
            }
            return false;
        } else {
            return true;
        }
    }

    static int nextFieldMove = 8;
    
    public void updateUnitAction(int unitNum) {
        switch (unitStatus[unitNum][4]) // 상태
        {
        case 0: // 일반
            break;
        case 1: // 이동
            // An ally other than unitIndex[0][0] steps in direction nextFieldMove while within 2
            // of it. A value of 8 disables this.
            if (unitStatus[unitNum][12] == 0 && unitNum != unitIndex[0][0] && nextFieldMove != 8) //주인공이 아닌 아군이다.
            {
                if (getDistance(unitStatus[unitNum][0], unitStatus[unitNum][1], unitStatus[unitIndex[0][0]][0], unitStatus[unitIndex[0][0]][1]) <= 2) {
                    if (unitByteStatus[unitNum][6] == -1) {
                        simpleMoveUnit(unitNum, nextFieldMove);
                    }
                } else if (unitStatus[unitNum][36] >= 25) {
                    setAction(unitNum, 0, true);
                } else if (moveUnit(unitNum, 1)) {
                    setAction(unitNum, 0, true);
                }
            } else {
                // Movement is abandoned after 25 ticks of [36]. moveUnit returning true also sends
                // the unit back to idle.
                if (unitStatus[unitNum][36] >= 25) {
                    setAction(unitNum, 0, true);
                } else if (unitByteStatus[unitNum][6] == -1) {
                    if (moveUnit(unitNum, 1)) {
                        setAction(unitNum, 0, true);
                    }
                }
            }
            break;
        case 2: // 공격중
            // The attack fires on exactly the tick [15] reaches 0. With [37] = 0 it hits every
            // enemy in range, and otherwise a missile is launched. The unit goes idle once [15]
            // falls to [51] or below.
            if (unitStatus[unitNum][15] == 0) {
                if (unitStatus[unitNum][37] == 0) {
                    hitAllUnit(unitStatus[unitNum][43], unitStatus[unitNum][37], unitNum, unitStatus[unitNum][5]); // 일반공격
                } else {
                    if (unitStatus[unitNum][5] != -1) {
                        setDir(unitNum, unitStatus[unitNum][5]);
                    }

                    putMissile(unitStatus[unitNum][37], unitStatus[unitNum][0], unitStatus[unitNum][1], unitStatus[unitNum][43], unitStatus[unitNum][5], unitNum); // 원거리공격
                }
            } else if (unitStatus[unitNum][15] <= unitStatus[unitNum][51]) {
                setAction(unitNum, 0, true);
            } else if (unitStatus[unitNum][15] > 0) {
            }
            break;
        case 3: // 추적 중
            // Chasing stops if the target is cleared, dead (state 4), or [36] passes 25.
            if (unitStatus[unitNum][5] == -1) // 타겟이 없다면 기본으로 돌린다.
            {
                setAction(unitNum, 0, true);
            } else if (unitStatus[unitStatus[unitNum][5]][4] == 4) {
                setAction(unitNum, 0, true);
            } else if (unitStatus[unitNum][36] > 25) {
                setAction(unitNum, 0, true);
            } else {
                if (unitByteStatus[unitNum][6] == -1) {
                    if (moveUnit(unitNum, 1)) {
                        // The attack starts only after moveUnit returns true and the [15]
                        // countdown has reached [24].
                        if (unitStatus[unitNum][15] <= unitStatus[unitNum][24]) {
                            setDir(unitNum, unitStatus[unitNum][5]);
                            setAction(unitNum, 2, true);
                        }
                    }
                }
            }
            break;
        case 4: // 사망
            break;
        case 7: // 순찰
            if (unitByteStatus[unitNum][6] == -1) {
                // Patrol drops any unit target and uses [6],[7] as a destination that starts at
                // the current position.
                unitStatus[unitNum][49] = 1;
                unitStatus[unitNum][5] = -1;
                unitStatus[unitNum][6] = unitStatus[unitNum][0];
                unitStatus[unitNum][7] = unitStatus[unitNum][1];
                // On a roll above 6 the facing changes to 0, 2, 4 or 6. An odd facing leaves the
                // destination unmoved.
                if (getRandom(10) > 6) {
                    switch (getRandom(4)) {
                    case 0:
                        unitStatus[unitNum][2] = 0;
                        break;
                    case 1:
                        unitStatus[unitNum][2] = 4;
                        break;
                    case 2:
                        unitStatus[unitNum][2] = 2;
                        break;
                    case 3:
                        unitStatus[unitNum][2] = 6;
                        break;
                    }
                }

                // Facing 0 and 4 move [7] down and up, and 2 and 6 move [6] up and down, by step
                // [8].
                switch (unitStatus[unitNum][2]) {
                case 0:
                    unitStatus[unitNum][7] -= unitStatus[unitNum][8];
                    break;
                case 2:
                    unitStatus[unitNum][6] += unitStatus[unitNum][8];
                    break;
                case 4:
                    unitStatus[unitNum][7] += unitStatus[unitNum][8];
                    break;
                case 6:
                    unitStatus[unitNum][6] -= unitStatus[unitNum][8];
                    break;
                }
                moveUnit(unitNum, 1);
                if (unitStatus[unitNum][36] > 5) {
                    setAction(unitNum, 0, true);
                }
            }
            break;
        case 8: //피격
            if (unitStatus[unitNum][22] <= 0) {
                unitStatus[unitNum][5] = -1;
                setAction(unitNum, 0, true);
            } else {
                // hitUnit sets [22] to 5 and checkUnitStatus counts it down. The three-step push
                // therefore happens only on the tick [22] equals 4, and the state ends at 0.
                if (unitStatus[unitNum][22] == 4) {
                    simpleMoveUnit(unitNum, unitStatus[unitNum][50]);
                    simpleMoveUnit(unitNum, unitStatus[unitNum][50]);
                    simpleMoveUnit(unitNum, unitStatus[unitNum][50]);
                }

                setDir(unitNum, changeDir(unitStatus[unitNum][50], 4));
            }
            break;
        case 9: //스킬 시전
            if (unitByteStatus[unitNum][1] == -1 || skillActionList[unitByteStatus[unitNum][1]][0] == -1) {
                setAction(unitNum, 0, true);
            } else if (skillActionList[unitByteStatus[unitNum][1]][6] > skillData[skillActionList[unitByteStatus[unitNum][1]][0]][6]) //mCasting
            {
                
            } else {
                setAction(unitNum, 0, true);
                unitByteStatus[unitNum][1] = -1;
            }
            break;
        case 10:
            break;
        }
    }

    /**
     * Every opposing unit whose getRealDistance is within [16] is hit, not only the chosen target.
     */
    public void hitAllUnit(int unitAtk, int unitAttackType, int unitNum, int targetNum) {
        int otherParty;
        if (unitStatus[unitNum][12] == 0) {
            otherParty = 1;
        } else {
            otherParty = 0;
        }

        for (int i = 0; i < unitIndexCount[otherParty]; i++) {
            if (getRealDistance(unitStatus[unitNum][0], unitStatus[unitNum][1], unitStatus[unitIndex[otherParty][i]][0], unitStatus[unitIndex[otherParty][i]][1]) <= unitStatus[unitNum][16]) {
                hitUnit(unitAtk, unitAttackType, unitNum, unitIndex[otherParty][i]);
            }
        }
    }

    public boolean hitUnit(int unitAtk, int unitAttackType, int unitNum, int targetNum) {
        boolean returnValue = false;
        int hitRate = getRandom(100);
        int criticalDegree = 0;
        // A missing target or one with [3] of -1 counts as done and returns true. So does an
        // already-dead target or one killed here. Misses and surviving targets return false.
        if (targetNum != -1 && unitStatus[targetNum][3] != -1)
        {
            if (unitStatus[targetNum][4] == 4) {
                returnValue = true;
            } else {
                // Negative attack values are dropped without any effect.
                if (unitAtk < 0) {
                    return returnValue;
                }

                switch (unitAttackType) {
                case 0: //근접 & 연사
                case 1:
                    // For melee and rapid attacks, a set byte [8] or a roll above [38] is a miss.
                    // [20] = 1 and [21] = 6 record the miss on the target, and no damage is dealt.
                    if (unitByteStatus[unitNum][8] != -1 || hitRate > unitStatus[unitNum][38]) {
                        unitStatus[targetNum][20] = 1;
                        unitStatus[targetNum][21] = 6;
                        returnValue = false;
                        return returnValue;
                    }
                    unitAtk -= unitStatus[targetNum][44];
                    break;
                // Skill damage skips defense, critical and variance.
                case 5: // 스킬
                    break;
                default:
                    unitAtk -= unitStatus[targetNum][46];
                    break;
                }

                if (unitAttackType != 5) {
                    if (unitStatus[unitNum][12] == 0) // 플레이어일 때
                    {
                        criticalDegree = 5 + unitByteStatus[unitNum][0];
                    } else // 몬스터일 때
                    {
                        criticalDegree = 5;
                    }

                    // The same roll decides both the hit check above and the critical, so a low
                    // roll both hits and crits. A critical doubles the damage before the variance
                    // is applied.
                    if (hitRate <= criticalDegree) // 크리티컬
                    {
                        unitStatus[targetNum][20] = 3;
                        unitAtk *= 2;
                    } else {
                        unitStatus[targetNum][20] = 0;
                    }
                    // Damage varies from 90% to 110%, rounded down. With attack 50 and defense 10
                    // the base is 40, giving 40*90/100 = 36 up to 40*110/100 = 44.
                    unitAtk = unitAtk * (90 + getRandom(21)) / 100;
                } else {
                    unitStatus[targetNum][20] = 0;
                }

                // Every landed hit does at least 1 damage, even when defense exceeds attack.
                if (unitAtk <= 0) {
                    unitAtk = 1;
                }

                unitStatus[targetNum][21] = 6;
                unitStatus[targetNum][17] -= unitAtk;
                unitStatus[targetNum][53] = unitAtk;
                if (unitStatus[targetNum][17] <= 0) //죽은 놈 처리
                {
                    unitStatus[targetNum][17] = 0;
                    if (unitStatus[targetNum][12] == 1) {
                        getExp(unitNum, targetNum);
                        getItemZeny(unitNum, unitStatus[targetNum][48]);
                    }

                    setDieUnit(targetNum);
                    returnValue = true;
                } else {
                    // [22] is not reset while the target is already in the hit state, so repeated
                    // hits do not prolong it.
                    if (unitStatus[targetNum][4] != 8) {
                        unitStatus[targetNum][22] = 5;
                    }

                    if (unitStatus[targetNum][12] == 1 && unitAttackType != 5) {
                        // Enemy types 30 to 39 are never knocked back except on a critical.
                        switch (unitStatus[targetNum][48]) {
                        case 30:
                        case 31:
                        case 32:
                        case 33:
                        case 34:
                        case 35:
                        case 36:
                        case 37:
                        case 38:
                        case 39:
                            if (hitRate <= criticalDegree) {
                                break;
                            }
                            infoUnitHit(targetNum, unitNum);
                            return returnValue;
                        }

                        // Only hits above 2 damage knock an enemy back.
                        if (unitAtk > 2) {
                            byte tempDir = getDir(unitStatus[unitNum][0] - unitStatus[targetNum][0], unitStatus[unitNum][1] - unitStatus[targetNum][1]);
                            // getDir returning 8 leaves the facing unchanged.
                            if (tempDir != 8) {
                                unitStatus[targetNum][2] = tempDir;
                            }
                            unitStatus[targetNum][11] = 0;
                            // [50] is the knockback direction used by the hit state, derived from
                            // the facing toward the attacker set just above.
                            unitStatus[targetNum][50] = changeDir(unitStatus[targetNum][2], 4);
                            setAction(targetNum, 8, true); //적군 피격상태
                        }
                    }
                    infoUnitHit(targetNum, unitNum);
                }
            }

        } else {
            returnValue = true;
        }
        return returnValue;
    }

    public void getItemZeny(int unitNum, int unitArrayNumber) {
        // [47] lowers the roll, so it raises the drop chance against enemyStat[...][17].
        int randomValue = getRandom(100) - unitStatus[unitNum][47];
        int itemCheck = -1;
        // Gold is credited before the drop-list check, so enemies without a drop list still pay
        // out. i is reused afterwards as the loop index.
        int i = enemyStat[unitArrayNumber][11] + getRandom(enemyStat[unitArrayNumber][12]) + 1;
        globalValue[0] += i;
        combatZeny += i;

        if (itemDropList[unitArrayNumber] == null) {
            return;
        }

        if (randomValue <= enemyStat[unitArrayNumber][17]) {
            randomValue = getRandom(enemyStat[unitArrayNumber][18]) + 1;
            // itemDropList rows are pairs of item id and weight. For {a,30,b,70} a roll of 45
            // leaves 15 after a and goes to zero or below on b, so b is picked. If the weights
            // total less than the roll, nothing drops.
            for (i = 0; i < itemDropList[unitArrayNumber].length; i += 2) {
                randomValue -= itemDropList[unitArrayNumber][i + 1];
                if (randomValue <= 0) {
                    itemCheck = searchItem(itemDropList[unitArrayNumber][i]);
                    // In this switch, break falls through to granting the item and return drops
                    // nothing. A quest counts as active while its questList value is 1 to 99.
                    switch (itemDropList[unitArrayNumber][i]) {
                    case 110: // 토끼털
                        if (questList[14] >= 1 && questList[14] < 100) {
                            if (itemCheck != -1 && itemSlot[itemCheck][1] >= 5) { // 토끼털 최대 가방 개수 5개
                            } else {
                                break;
                            }
                        }
                        return;
                    case 111: // 좀비의 눈
                        if (questList[16] >= 1 && questList[16] < 100) {
                            if (itemCheck != -1) {
                            } else {
                                break;
                            }
                        }
                        return;
                    case 85: // 나무
                        if ((questList[15] >= 1 && questList[15] < 100) || (questList[18] >= 1 && questList[18] < 100)) {
                            if (itemCheck != -1) {
                                int woodCount = 0;
                                if (questList[15] >= 1 && questList[15] < 100) {
                                    woodCount += 5;
                                }
                                if (questList[18] >= 1 && questList[18] < 100) {
                                    woodCount += 10;
                                }
                                // The wood cap stacks: 5 for quest 15, 10 for quest 18, and 15 if
                                // both are active.
                                if (itemSlot[itemCheck][1] >= woodCount) {
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        return;
                    case 113: // 왕거미의 다리
                        if (questList[22] >= 1 && questList[22] < 100) {
                            if (itemCheck != -1 && itemSlot[itemCheck][1] >= 10) { // 왕거미의 다리 최대 가방 개수 10개
                            } else {
                                break;
                            }
                        }
                        return;
                    case 114: // 미노타우로스의 머리
                        if (questList[23] >= 1 && questList[23] < 100) {
                            if (itemCheck != -1) {
                            } else {
                                break;
                            }
                        }
                        return;
                    case 115: // 핑크메탈의 머리
                        if (questList[21] >= 1 && questList[21] < 100) {
                            if (itemCheck != -1) {
                            } else {
                                break;
                            }
                        }
                        return;
                    case 82: // 바람의 구체
                        if (questList[17] == 0) {
                            return;
                        }
                    }
                    if (getItem(itemDropList[unitArrayNumber][i], 1, true, getRandom(4)) != -1) {
                        putWarItem(itemDropList[unitArrayNumber][i]);

                        rm.playingSound(22, false);
                    } else {
                        putWarItem(-1);
                    }
                    return;
                }
            }
        }
    }
}
