package solritra;

public class GameControl {
    Game_Canvas gc;

    static byte[][] unitIndex = new byte[4][25]; // 0:파티(0번이 리더) 3:몬스터무리
    static byte[] unitIndexCount = new byte[4];

    //0 x좌표 1 y좌표 2 방향 17 현재체력 30~32 장착 아이템 슬롯 41 최대체력
    static int[][] unitStatus = new int[25][56];
    static byte[][] unitByteStatus = new byte[25][11];

    static int[][] fieldWalkHistory = new int[3][2];
    static int[][] gateList = new int[34][7]; //0 xObjPosition 1 yObjPosiiton 2 효과 3 게이트번호 4 목적지 스테이지 5 게이트 목적지번호 6 그룹넘버
    static byte gateCount = 0;

    static int nextPortalStageNum = -1;
    static int nextPortalNum = -1;
    static int nextPortalGroup = -1;

    static int[] eventValue = new int[214];

    static byte startingPointCount = 0;
    static byte[][] startingPointList = new byte[15][2];//0 xObjPosition 1 yObjPosition
    /**
     * Directions run clockwise from up: 0 up, 2 right, 4 down, 6 left, with odd indices diagonal.
     * Index 8 is (0,0), so code that returns 8 for "no direction" can still index this table and
     * gets no offset.
     */
    static final byte[][] directionResult = {{0, -1}, {1, -1}, {1, 0}, {1, 1}, {0, 1}, {-1, 1}, {-1, 0}, {-1, -1}, {0, 0}};

    static byte monsterAppearNum = 0;

    static int currentFieldMap = -1;

    /*
     * tempMove 방향의 다음 칸에 상호작용할 수 있는 오브젝트가 있는지 확인한다
     */
    public boolean checkNpcBox(int tempMove, int xObjPos, int yObjPos) {
        // Only the four orthogonal directions shift the position. Any other value tests the
        // current cell.
        switch (tempMove) {
            case 0:
                yObjPos--;
                break;
            case 2:
                xObjPos++;
                break;
            case 4:
                yObjPos++;
                break;
            case 6:
                xObjPos--;
                break;
        }
        // The bounds check must come before any mapBoard index, or an edge cell would index past
        // the array.
        if (xObjPos < 0 || yObjPos < 0 || xObjPos >= gc.fieldMap.CURRENT_BLOCK_WIDTH || yObjPos >= gc.fieldMap.CURRENT_BLOCK_HEIGHT)
            return false;
        switch (gc.fieldMap.mapBoard[1][xObjPos][yObjPos]) {
            case 24:
            case 36:
            case 53:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 20:
                return true;
            case -1:
                return false;
            case 48:
                // A 48 cell is part of a larger object. Only the type found by getRealObjectType
                // decides.
                switch (getRealObjectType(xObjPos, yObjPos)) {
                    case 24:
                    case 36:
                        return true;
                    default:
                        return false;
                }
            case 49:
            {
                switch (currentFieldMap) {
                    case 10:
                    case 116:
                        // On these two maps, for unit kinds 101, 103 and 104, layer 1 is cleared
                        // to -1, so the next check on this cell returns false. Every path in this
                        // case returns true.
                        switch (unitStatus[gc.fieldMap.mapBoard[2][xObjPos][yObjPos]][3]) {
                            case 101:
                            case 103:
                            case 104:
                                gc.fieldMap.mapBoard[1][xObjPos][yObjPos] = -1;//한 번 쓰면 사라진다
                                return true;
                            default:
                                return true;
                        }
                    default:
                        return true;
                }
            }
            default://case 57도 여기로 온다
                if (gc.fieldMap.mapBoard[0][xObjPos][yObjPos] >= 30)
                    return false;
                else
                    return false;
        }
    }

    /*
     * 48, 57 칸에서 왼쪽과 아래쪽으로 따라가 실제 오브젝트 타입을 찾는다
     */
    public int getRealObjectType(int xObjPos, int yObjPos) {
        // Walks left across 48/57 cells. A different non-empty value is the answer straight away.
        // There is no bounds check, so the run must end inside the map.
        while (true) {
            if (gc.fieldMap.mapBoard[1][xObjPos][yObjPos] == 48 || gc.fieldMap.mapBoard[1][xObjPos][yObjPos] == 57)
                xObjPos--;
            else if (gc.fieldMap.mapBoard[1][xObjPos][yObjPos] == -1)
                break;
            else
                return gc.fieldMap.mapBoard[1][xObjPos][yObjPos];
        }
        // Step back onto the leftmost 48/57 column, then walk down it. For example, with -1 at
        // (3,3) and 48 at (4,3), the walk continues from (4,3).
        xObjPos++;
        while (true) {
            if (gc.fieldMap.mapBoard[1][xObjPos][yObjPos] == 48 || gc.fieldMap.mapBoard[1][xObjPos][yObjPos] == 57)
                yObjPos++;
            else if (gc.fieldMap.mapBoard[1][xObjPos][yObjPos] == -1)
                return gc.fieldMap.mapBoard[1][xObjPos][yObjPos - 1];
            else
                return gc.fieldMap.mapBoard[1][xObjPos][yObjPos];
        }
    }

    /**
     * Static, so every caller of getFieldMoreMove shares it. It keeps the sidestep chosen last
     * time, and it is reset to 8 on every path that stops.
     */
    static int moveContinueDirection;

    /*
     * tempMove 방향이 막혔을 때 좌우로 돌아갈 방향을 찾는다. 갈 곳이 없으면 8
     */
    public int getFieldMoreMove(int tempMove, int xObjPos, int yObjPos) {
        int checkMoveLeft = changeDir(tempMove, -2);//반시계
        int checkMoveRight = changeDir(tempMove, 2);//시계
        boolean checkMoveLeftFlag1 = false, checkMoveLeftFlag2 = false, checkMoveRightFlag1 = false, checkMoveRightFlag2 = false;
        boolean checkMoveLeftVaild = true, checkMoveRightVaild = true;//한쪽이 막히면 그쪽은 더 이상 검사하지 않는다
        int checkLeftObjXPos, checkLeftObjYPos, checkRightObjXPos, checkRightObjYPos;
        // Round i probes the cell i steps to each side. A side whose sideways move fails is
        // dropped for all later rounds, so at most 10 rounds are made.
        for (byte i = 0; i < 10; i++) {//1칸씩 반복하면서 점점 양옆으로 추적
            checkLeftObjXPos = xObjPos;
            checkLeftObjYPos = yObjPos;
            checkRightObjXPos = xObjPos;
            checkRightObjYPos = yObjPos;
            checkMoveLeftFlag1 = false;
            checkMoveRightFlag1 = false;
            checkMoveLeftFlag2 = false;
            checkMoveRightFlag2 = false;

            if (checkMoveLeftVaild) {
                switch (checkMoveLeft) {
                    case 0:
                        checkLeftObjYPos -= i;
                        break;
                    case 2:
                        checkLeftObjXPos += i;
                        break;
                    case 4:
                        checkLeftObjYPos += i;
                        break;
                    case 6:
                        checkLeftObjXPos -= i;
                        break;
                }

                if (checkNextFieldMove(checkMoveLeft, checkLeftObjXPos, checkLeftObjYPos))
                    checkMoveLeftFlag1 = true;
                else
                    checkMoveLeftVaild = false;
            }
            if (checkMoveRightVaild) {
                switch (checkMoveRight) {
                    case 0:
                        checkRightObjYPos -= i;
                        break;
                    case 2:
                        checkRightObjXPos += i;
                        break;
                    case 4:
                        checkRightObjYPos += i;
                        break;
                    case 6:
                        checkRightObjXPos -= i;
                        break;
                }

                if (checkNextFieldMove(checkMoveRight, checkRightObjXPos, checkRightObjYPos))
                    checkMoveRightFlag1 = true;
                else
                    checkMoveRightVaild = false;
            }

            //이전에 돌던 방향으로 계속 갈 수 있으면 그 방향을 유지한다
            if (moveContinueDirection == checkMoveLeft && checkMoveLeftFlag1)
            {
                // Keeping the previous sidestep wins as soon as that side can move, even if the
                // forward direction is not open from there yet.
                return checkMoveLeft;
            } else if (moveContinueDirection == checkMoveRight && checkMoveRightFlag1)
            {
                return checkMoveRight;
            }

            //옆 칸에서 한 칸 더 간 곳에서 원래 방향으로 갈 수 있는지 확인
            if (checkMoveLeftVaild && checkMoveLeftFlag1)
            {
                // One more step sideways, then test whether tempMove is possible from there. That
                // is the point where going around the block ends.
                switch (checkMoveLeft)
                {
                    case 0:
                        checkLeftObjYPos--;
                        break;
                    case 2:
                        checkLeftObjXPos++;
                        break;
                    case 4:
                        checkLeftObjYPos++;
                        break;
                    case 6:
                        checkLeftObjXPos--;
                        break;
                }
                if (checkNextFieldMove(tempMove, checkLeftObjXPos, checkLeftObjYPos))
                    checkMoveLeftFlag2 = true;
            }
            if (checkMoveRightVaild && checkMoveRightFlag1)
            {
                switch (checkMoveRight)
                {
                    case 0:
                        checkRightObjYPos--;
                        break;
                    case 2:
                        checkRightObjXPos++;
                        break;
                    case 4:
                        checkRightObjYPos++;
                        break;
                    case 6:
                        checkRightObjXPos--;
                        break;
                }
                if (checkNextFieldMove(tempMove, checkRightObjXPos, checkRightObjYPos))
                    checkMoveRightFlag2 = true;
            }

            if (!checkMoveLeftVaild && !checkMoveRightVaild)//양쪽이 모두 막히면
            {
                moveContinueDirection = 8;
                return moveContinueDirection;//멈춘다
            } else if (!checkMoveLeftFlag1 && !checkMoveRightFlag1) {
                if (i == 0)
                {
                    moveContinueDirection = 8;
                    return 8;
                }
                moveContinueDirection = 8;
                return moveContinueDirection;
            }
            else
            {
                // Only reached when at least one side is still open. If neither side can go
                // forward yet, the loop widens by one more cell.
                if (checkMoveLeftFlag2 && checkMoveRightFlag2)//양쪽 모두 가능하면 시계방향을 우선한다
                {
                    moveContinueDirection = checkMoveRight;
                    return checkMoveRight;
                }
                if (checkMoveLeftFlag2)
                {
                    moveContinueDirection = checkMoveLeft;
                    return checkMoveLeft;
                }
                if (checkMoveRightFlag2)
                {
                    moveContinueDirection = checkMoveRight;
                    return checkMoveRight;
                }
            }
        }
        moveContinueDirection = 8;
        return moveContinueDirection;
    }

    static int[][] skillActionList = new int[23][8];
    static int[][] itemSlot = new int[90][4];
    static int[][] itemSocket = new int[90][4];
    static int[][] itemEffect = (int[][]) null;
    static int[][] monsterAppear = (int[][]) null;

    /*
     * 장비, 소켓, 스킬, 세트 효과로 능력치를 다시 계산한다
     */
    public void recheckStat(int unitNumber) {
        // Derived stats 41-46 restart from the base values 18, 26, 19, 27, 39, 40. Recomputing
        // from scratch means calling this twice does not stack bonuses.
        unitStatus[unitNumber][41] = unitStatus[unitNumber][18];
        unitStatus[unitNumber][42] = unitStatus[unitNumber][26];
        unitStatus[unitNumber][43] = unitStatus[unitNumber][19];
        unitStatus[unitNumber][44] = unitStatus[unitNumber][27];
        unitStatus[unitNumber][45] = unitStatus[unitNumber][39];
        unitStatus[unitNumber][46] = unitStatus[unitNumber][40];
        unitStatus[unitNumber][47] = 0;

        unitByteStatus[unitNumber][0] = 0;
        byte i;
        for (i = 30; i <= 32; i++)//30~32가 장비 슬롯
        {
            if (unitStatus[unitNumber][i] != -1)//장비를 끼고있다면
            {
                // The equip slot holds a row of itemSlot, and column 0 of that row is the item
                // type passed to plusItemStat.
                final int itemTypeNum = itemSlot[unitStatus[unitNumber][i]][0];
                plusItemStat(unitNumber, itemTypeNum);
                // itemSocket[row][0] is the socket count. Entries 1..count hold a socket item type
                // or -1, and with width 4 there are at most 3 sockets.
                for (byte j = 0; j < itemSocket[unitStatus[unitNumber][i]][0]; j++) {
                    if (itemSocket[unitStatus[unitNumber][i]][j + 1] != -1)//소켓이 꼽혔다면
                    {
                        plusItemStat(unitNumber, itemSocket[unitStatus[unitNumber][i]][j + 1]);
                    }
                }
            }
        }

        if (unitByteStatus[unitNumber][2] != -1)
        {
            // Division comes before multiplication. For example, base 39 and skill level value 2
            // give 39/20 = 1, times 3 = 3.
            unitStatus[unitNumber][43] += unitStatus[unitNumber][19] / 20 * (skillActionList[unitByteStatus[unitNumber][2]][7] + 1);
        }
        if (unitByteStatus[unitNumber][3] != -1)
        {
            unitStatus[unitNumber][44] += unitStatus[unitNumber][44] / 20 * (skillActionList[unitByteStatus[unitNumber][3]][7] + 1);
        }
        if (unitByteStatus[unitNumber][4] != -1)
        {
            // Subtracts half the base, rounded down. Base 25 gives 12.
            unitStatus[unitNumber][43] -= unitStatus[unitNumber][19] * 5 / 10;
            unitByteStatus[unitNumber][4] = i;
        }
        if (unitByteStatus[unitNumber][5] != -1)
        {
            unitStatus[unitNumber][44] -= unitStatus[unitNumber][27] * 5 / 10;
            unitByteStatus[unitNumber][5] = i;
        }


        // Each of the six effect slots counts once when it is not -1, so the result is 0 to 6.
        unitByteStatus[unitNumber][10] = (byte) ((unitByteStatus[unitNumber][8] == -1 ? 0 : 1) + (unitByteStatus[unitNumber][7] == -1 ? 0 : 1)
                + (unitByteStatus[unitNumber][2] == -1 ? 0 : 1) + (unitByteStatus[unitNumber][3] == -1 ? 0 : 1)
                + (unitByteStatus[unitNumber][4] == -1 ? 0 : 1) + (unitByteStatus[unitNumber][5] == -1 ? 0 : 1));//걸려있는 효과 개수

        if (unitStatus[unitNumber][30] != -1 && unitStatus[unitNumber][31] != -1 && unitStatus[unitNumber][32] != -1)//장비를 모두 장착했을 때 세트 효과
        {
            // A set needs the exact item type in each fixed slot. The same three items in another
            // slot order give no bonus.
            if (itemSlot[unitStatus[unitNumber][30]][0] == 5 && itemSlot[unitStatus[unitNumber][31]][0] == 26 && itemSlot[unitStatus[unitNumber][32]][0] == 69)
            {
                unitStatus[unitNumber][43] += 170;
                unitStatus[unitNumber][44] += 100;
                unitStatus[unitNumber][41] += 100;
                unitByteStatus[unitNumber][0] += 10;
            } else if (itemSlot[unitStatus[unitNumber][30]][0] == 13 && itemSlot[unitStatus[unitNumber][31]][0] == 33 && itemSlot[unitStatus[unitNumber][32]][0] == 67)
            {
                unitStatus[unitNumber][41] += 200;
                unitStatus[unitNumber][42] += 100;
                unitStatus[unitNumber][43] += 100;
                unitStatus[unitNumber][44] += 50;
                unitByteStatus[unitNumber][0] += 20;
            } else if (itemSlot[unitStatus[unitNumber][30]][0] == 20 && itemSlot[unitStatus[unitNumber][31]][0] == 39 && itemSlot[unitStatus[unitNumber][32]][0] == 68)
            {
                unitStatus[unitNumber][45] += unitStatus[unitNumber][39] / 2;
                unitStatus[unitNumber][46] += unitStatus[unitNumber][40] / 2;
                unitStatus[unitNumber][41] += 100;
                unitStatus[unitNumber][42] += 150;
                unitStatus[unitNumber][43] += 50;
                unitStatus[unitNumber][44] += 50;
            }
        }

        //최대치가 줄었으면 현재 값을 최대치로 맞춘다
        if (unitStatus[unitNumber][17] > unitStatus[unitNumber][41])
            unitStatus[unitNumber][17] = unitStatus[unitNumber][41];
        // Same clamp for the pair 25/42.
        if (unitStatus[unitNumber][25] > unitStatus[unitNumber][42])
            unitStatus[unitNumber][25] = unitStatus[unitNumber][42];
    }

    //아이템 효과를 (종류, 값) 쌍으로 읽어 능력치에 더한다
    public void plusItemStat(int unitNumber, int itemTypeNum) {
        if (itemEffect[itemTypeNum] == null)//효과없는 아이템
        {
            return;
        }

        // Entries are read as (kind, value) pairs, so every row needs an even length. Kinds not
        // listed here, such as 10, are read and ignored.
        for (int j = 0; j < itemEffect[itemTypeNum].length; j += 2)
        {
            switch (itemEffect[itemTypeNum][j])
            {
                case 0:
                    unitStatus[unitNumber][43] += itemEffect[itemTypeNum][j + 1];
                    break;
                case 1:
                    unitStatus[unitNumber][44] += itemEffect[itemTypeNum][j + 1];
                    break;
                case 2:
                    unitStatus[unitNumber][42] += itemEffect[itemTypeNum][j + 1];
                    break;
                case 3:
                    // A compound assignment on a byte narrows implicitly, so totals over 127 wrap
                    // around.
                    unitByteStatus[unitNumber][7] += itemEffect[itemTypeNum][j + 1];
                    break;
                case 4:
                    // Kinds 4-7 are percentages of the base stat. For example, base 200 and value
                    // 15 give 200*15/100 = +30.
                    unitStatus[unitNumber][41] += unitStatus[unitNumber][18] * itemEffect[itemTypeNum][j + 1] / 100;
                    break;
                case 5:
                    unitStatus[unitNumber][42] += unitStatus[unitNumber][26] * itemEffect[itemTypeNum][j + 1] / 100;
                    break;
                case 6:
                    unitStatus[unitNumber][43] += unitStatus[unitNumber][19] * itemEffect[itemTypeNum][j + 1] / 100;
                    break;
                case 7:
                    unitStatus[unitNumber][44] += unitStatus[unitNumber][27] * itemEffect[itemTypeNum][j + 1] / 100;
                    break;
                case 8:
                    unitStatus[unitNumber][47] += itemEffect[itemTypeNum][j + 1];
                    break;
                case 9:
                    unitStatus[unitNumber][41] += itemEffect[itemTypeNum][j + 1];
                    break;
                case 11:
                    unitStatus[unitNumber][46] += itemEffect[itemTypeNum][j + 1];
                    break;
                case 12:
                    unitByteStatus[unitNumber][0] += itemEffect[itemTypeNum][j + 1];
                    break;
                case 13:
                    unitStatus[unitNumber][45] += itemEffect[itemTypeNum][j + 1];
                    break;
            }
        }
    }

    //필드에 들어설 때 유닛들의 위치를 설정한다
    public void setFieldPosition(boolean loadDataFlag) {
        int i, j, k, xObjPosition = 0, yObjPosition = 0;
        // Default is object cell (0,0) converted to pixels.
        int xPosition = cOtP(xObjPosition);
        int yPosition = cOtP(yObjPosition);
        byte moveDirection = 4;//캐릭터 방향
        // If no gate number matches, the position stays at object cell (0,0) with direction 4.
        if (nextPortalNum != -1) {
            for (i = 0; i < gateCount; i++) {
                if (nextPortalNum == gateList[i][3])//타고온 포탈에 해당하는 게이트
                {
                    // If no exit is free, getExit returns 8, directionResult[8] is (0,0), and the
                    // party is placed on the gate cell itself.
                    moveDirection = getExit(gateList[i][0], gateList[i][1]);
                    xObjPosition = gateList[i][0] + directionResult[moveDirection][0];
                    yObjPosition = gateList[i][1] + directionResult[moveDirection][1];
                    xPosition = cOtP(xObjPosition);
                    yPosition = cOtP(yObjPosition);
                    // After this, the nextPortal fields hold the matched gate's own destination,
                    // not the values that were used to find it.
                    nextPortalStageNum = gateList[i][4];
                    nextPortalNum = gateList[i][5];
                    nextPortalGroup = gateList[i][6];
                    break;
                }
            }
        } else {
            // Without a portal, the leader's stored pixel position is reused.
            xPosition = unitStatus[unitIndex[0][0]][0];
            yPosition = unitStatus[unitIndex[0][0]][1];

            xObjPosition = cPtO(unitStatus[unitIndex[0][0]][0]);
            yObjPosition = cPtO(unitStatus[unitIndex[0][0]][1]);
        }
        // The whole party gets one position and direction, but only the leader is written to unit
        // layer 2.
        if (loadDataFlag) {
            for (i = 0; i < unitIndexCount[0]; i++)
            {
                gc.fieldMap.removeFieldPosition(cPtO(unitStatus[unitIndex[0][i]][0]), cPtO(unitStatus[unitIndex[0][i]][1]), unitIndex[0][i]);//기존 위치 삭제
                unitStatus[unitIndex[0][i]][0] = xPosition;
                unitStatus[unitIndex[0][i]][1] = yPosition;
                unitStatus[unitIndex[0][i]][2] = moveDirection;
            }
            // Walk history starts on the spawn point, so followers begin on the leader.
            for (i = 0; i < fieldWalkHistory.length; i++)
            {
                fieldWalkHistory[i][0] = xPosition;
                fieldWalkHistory[i][1] = yPosition;
            }
            gc.fieldMap.mapBoard[2][xObjPosition][yObjPosition] = unitIndex[0][0];//리더만 셋팅한다

            //-----------------------몬스터 셋팅------------------------
            if (monsterAppearNum != -1) {
                if (eventValue[4] == 0)
                {
                    // The four fixed monsters surround object cell (13,24): left facing 2, right
                    // facing 6, above facing 4, below facing 0, all facing the center.
                    unitIndexCount[3] = 4;//3:몬스터 무리
                    for (i = 0; i < unitIndexCount[3]; i++) {
                        // The +2 skips the first two entries of the monsterAppear row, so only
                        // entries 2 and later are drawn.
                        j = monsterAppear[monsterAppearNum][getRandom(monsterAppear[monsterAppearNum].length - 2) + 2];
                        unitIndex[3][i] = newCreateUnitToTarget(j, 3, 0, 0, 4, 0, 0, 0, 1, 0, (byte) -1);
                    }
                    unitStatus[unitIndex[3][0]][0] = cOtP(12); //유닛 위치
                    unitStatus[unitIndex[3][0]][1] = cOtP(24);
                    unitStatus[unitIndex[3][0]][2] = 2;
                    unitStatus[unitIndex[3][1]][0] = cOtP(14); //유닛 위치
                    unitStatus[unitIndex[3][1]][1] = cOtP(24);
                    unitStatus[unitIndex[3][1]][2] = 6;
                    unitStatus[unitIndex[3][2]][0] = cOtP(13); //유닛 위치
                    unitStatus[unitIndex[3][2]][1] = cOtP(23);
                    unitStatus[unitIndex[3][2]][2] = 4;
                    unitStatus[unitIndex[3][3]][0] = cOtP(13); //유닛 위치
                    unitStatus[unitIndex[3][3]][1] = cOtP(25);
                    unitStatus[unitIndex[3][3]][2] = 0;
                } else
                {
                    unitIndexCount[3] = 5;//3:몬스터 무리
                    for (i = 0; i < unitIndexCount[3]; i++) {
                        j = monsterAppear[monsterAppearNum][getRandom(monsterAppear[monsterAppearNum].length - 2) + 2];
                        unitIndex[3][i] = newCreateUnitToTarget(j, 3, 0, 0, 4, 0, 0, 0, 0, 0, (byte) -1);
                        // Keeps drawing random starting points until dropUnit accepts the unit. It
                        // needs startingPointCount > 0.
                        do {
                            k = getRandom(startingPointCount);
                            xObjPosition = startingPointList[k][0];
                            yObjPosition = startingPointList[k][1];
                        }
                        while (!gc.fieldMap.dropUnit(xObjPosition, yObjPosition, unitIndex[3][i]));//random한 장소로 이동
                        setAction(unitIndex[3][i], 1, true);
                    }
                }
            } else
                unitIndexCount[3] = 0;
            //-----------------------몬스터 셋팅 끝------------------------
        } else
        {
            // Group 1 is not re-registered. Each list runs backwards, so index 0, the leader for
            // the party, is set last.
            for (i = 0; i < 4; i++)
            {
                if (i != 1)
                {
                    for (j = unitIndexCount[i] - 1; j >= 0; j--)
                    {
                        xObjPosition = cPtO(unitStatus[unitIndex[i][j]][0]);
                        yObjPosition = cPtO(unitStatus[unitIndex[i][j]][1]);
                        gc.fieldMap.setPosition(xObjPosition, yObjPosition, unitIndex[i][j], true);
                    }
                }
            }
        }
    }

    //게이트 주변에서 비어있는 출구 방향을 찾는다. 없으면 8
    public byte getExit(int xObjPosition, int yObjPosition) {
        int nextXObjPosition, nextYObjPosition;
        // Only the four orthogonal exits are tried, in the order up, right, down, left. The first
        // free one wins.
        for (byte i = 0; i < 8; i += 2)//필드 밖이 아니여야 하고, 장애물이 아니여야하고, 유닛이 없어야 한다
        {
            nextXObjPosition = xObjPosition + directionResult[i][0];
            nextYObjPosition = yObjPosition + directionResult[i][1];
            if (nextXObjPosition < 0 || nextYObjPosition < 0 || nextXObjPosition >= gc.fieldMap.CURRENT_BLOCK_WIDTH || nextYObjPosition >= gc.fieldMap.CURRENT_BLOCK_HEIGHT)
                continue;
            // && binds tighter than ||, so the 0..39 range on layer 1 is tested as one condition.
            if (gc.fieldMap.mapBoard[0][nextXObjPosition][nextYObjPosition] >= 30//장애물이거나
                    || gc.fieldMap.mapBoard[1][nextXObjPosition][nextYObjPosition] >= 0 && gc.fieldMap.mapBoard[1][nextXObjPosition][nextYObjPosition] <= 39//오브젝트가 깔려있거나
                    || gc.fieldMap.mapBoard[1][nextXObjPosition][nextYObjPosition] == 50
                    || gc.fieldMap.mapBoard[1][nextXObjPosition][nextYObjPosition] == 51)
                continue;
            if (gc.fieldMap.mapBoard[2][nextXObjPosition][nextYObjPosition] == -1) //유닛이 없어야한다
            {
                return i;
            }
        }
        return 8;
    }

    //회복
    public void getHP(int unitNum, int hp) {
        // Only the top is clamped to max HP 41. A negative hp can take HP below zero.
        unitStatus[unitNum][17] += hp;
        if (unitStatus[unitNum][17] > unitStatus[unitNum][41])
            unitStatus[unitNum][17] = unitStatus[unitNum][41];
    }
}
