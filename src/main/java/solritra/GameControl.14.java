package solritra;

/**
 * All state is static and shared by every instance. Group 0 of unitIndex is the unit group that
 * item effects, portals and equipment updates act on.
 */
public class GameControl {
    GameScreen gs;
    ResourceManager rm;
    static byte[][] unitIndex = new byte[4][25];
    static byte[] unitIndexCount = new byte[4];
    /**
     * Per unit, [17] is capped by [41] and [25] by [42]. [0] and [1] take the cOtP-converted
     * target position, and [30] to [33] hold an equipped slot index or -1.
     */
    static int[][] unitStatus = new int[25][56];
    static int nextPortalNum = -1;
    static int[] globalValue = new int[2]; //0:소지금 1:가방 크기
    static int gameStatus = 10;
    static int prevStatus = 10;
    static byte menuSelectDetailStep = 0;
    //{포털 번호, x, y}
    static final int[][] scrollTargetList = {
        {10, 20, 13},
        {63, 17, 15},
        {38, 15, 12},
        {70, 9, 22},
        {1, 16, 16},
    };
    static int lastPortalNum = 1;
    static int nextFieldMap = -1;
    static byte shopArray = 0;
    static byte shopLength = 0;
    static byte menuAlert = 0;
    static byte menuAlertCount = 0;
    static boolean temporaryBag = false;       //true : 가방 임시확장중
    static int[][] skillActionList = new int[23][8];     //스킬 리스트
    static int currentSocketNum = 0;
    //모든 아이템 정보 [][0]:아이템번호, [][1]:수량, [][3]:장착 유닛번호
    static int[][] itemSlot = new int[90][4];
    static int[][] itemSocket = new int[90][4];   //소켓 [x][0]:소켓 개수, [x][1~]:장착 장비
    /**
     * Filtered list of slot indexes (item ids for shops), padded with -1 up to 90.
     */
    static int[] tempSlot = new int[90];
    static int tempSlotCount = 0;
    static int tempSlotLineCount = 0;
    static int[] selectedSlot = new int[5];
    static int selectedSlotCount = 0;
    static int[] buildItem = new int[8];
    static int[][] warItemGet = new int[3][2];        //[x][0] 획득 아이템, [x][1] 남은 표시 카운트


    static int[] itemPrice = null;
    static byte[] itemUseOwner = null;
    static byte[] itemSocketCount = null;       //소켓최대개수
    static byte[] itemUsePosition = null;        //사용위치
    static byte[] itemColor = null;
    static int[][] itemEffect = (int[][]) null;          //아이템효과 목록
    static char[][] shopItem = (char[][]) null;

    public void useItem(int itemSlotNumber, int target) {

        int itemType = itemSlot[itemSlotNumber][0];
        if (itemType == 0 || itemEffect[itemType] == null) {
            return;
        }

        int i;
        switch (itemType) {
            case 79:
            case 81:
            case 82:
            case 83:
                // Items 79, 81, 82 and 83 work only in status 10, or in status 21 entered from 10.
                // Elsewhere a 5-count alert is raised and nothing is consumed.
                if (gameStatus != 10 && (gameStatus != 21 || prevStatus != 10)) {
                    menuAlert = 1;
                    menuAlertCount = 5;
                    return;
                }
                break;

        }
        // Only use position 16 applies effects and uses up one item. Other positions return
        // without change.
        switch (itemUsePosition[itemType]) {
            case 16:

                // 아래 효과 처리 루프가 i를 다시 쓰므로 효과 목록 순회도 같은 변수로 진행
                for (i = 0; i < itemEffect[itemType].length; i += 2) {
                    // Effects are read as code/value pairs.
                    switch (itemEffect[itemType][i]) {
                        case 14:
                            unitStatus[target][17] += itemEffect[itemType][i + 1];
                            if (unitStatus[target][17] > unitStatus[target][41]) {
                                unitStatus[target][17] = unitStatus[target][41];
                            }
                            break;
                        case 15:
                            unitStatus[target][25] += itemEffect[itemType][i + 1];
                            if (unitStatus[target][25] > unitStatus[target][42]) {
                                unitStatus[target][25] = unitStatus[target][42];
                            }
                            break;
                        case 16:
                            unitStatus[target][17] += itemEffect[itemType][i + 1];
                            if (unitStatus[target][17] > unitStatus[target][41]) {
                                unitStatus[target][17] = unitStatus[target][41];
                            }
                            unitStatus[target][25] += itemEffect[itemType][i + 1];
                            if (unitStatus[target][25] > unitStatus[target][42]) {
                                unitStatus[target][25] = unitStatus[target][42];
                            }
                            break;
                        case 10:
                            for (int j = 0; j < unitIndexCount[0]; j++) {
                                if (unitStatus[unitIndex[0][j]][4] == 4) {
                                    unitStatus[unitIndex[0][j]][4] = 0;
                                    // Revives only the first group-0 unit whose [4] is 4, setting
                                    // [17] to a quarter of [41], e.g. 200 gives 50.
                                    unitStatus[unitIndex[0][j]][17] = unitStatus[unitIndex[0][j]][41] / 4;
                                    break;
                                }
                            }
                            break;
                        case 17:
                            // Removes the target's skills of kind 21, 22 or 25; code 19 removes
                            // only 21 and code 20 only 22. Entries whose [0] is -1 are empty.
                            for (i = 0; i < 23; i++) {
                                if (skillActionList[i][0] == -1) {
                                    continue;
                                }
                                if (skillActionList[i][2] == target) {
                                    switch (skillActionList[i][0]) {
                                        case 21:
                                        case 22:
                                        case 25:
                                            removeSkill(i);
                                            break;
                                    }
                                }
                            }
                            break;

                        case 18:
                            // Same relocation as usePortal, but here actions are reset after the
                            // move, and missiles, skills and alerts are also cleared. With no
                            // entry for lastPortalNum nothing moves and the status stays.
                            for (i = 0; i < scrollTargetList.length; i++) {
                                if (lastPortalNum == scrollTargetList[i][0]) {
                                    unitStatus[unitIndex[0][0]][0] = cOtP(scrollTargetList[i][1]);
                                    unitStatus[unitIndex[0][0]][1] = cOtP(scrollTargetList[i][2]);
                                    nextFieldMap = lastPortalNum;
                                    nextPortalNum = -1;

                                    setGameStatus(15);
                                    break;

                                }
                            }
                            for (i = 0; i < unitIndexCount[0]; i++) {
                                setAction(unitIndex[0][i], 0, true);
                            }
                            clearMissile();
                            clearSkill();
                            clearAlert();
                            break;

                        case 19:
                            for (i = 0; i < 23; i++) {
                                if (skillActionList[i][0] == -1) {
                                    continue;
                                }
                                if (skillActionList[i][2] == target) {
                                    switch (skillActionList[i][0]) {
                                        case 21:
                                            removeSkill(i);
                                            break;
                                    }
                                }
                            }
                            break;

                        case 20:
                            for (i = 0; i < 23; i++) {
                                if (skillActionList[i][0] == -1) {
                                    continue;
                                }
                                if (skillActionList[i][2] == target) {
                                    switch (skillActionList[i][0]) {
                                        case 22:
                                            removeSkill(i);
                                            break;
                                    }
                                }
                            }
                            break;

                        case 21:
                            //가방 크기를 5칸 단위로 확장 (최대 80)
                            globalValue[1] = (globalValue[1] + 5) / 5 * 5;
                            // Rounds up to the next multiple of 5 above the current size: 23
                            // becomes 25 and 25 becomes 30. 78 or 80 end at the 80 cap, which also
                            // clears the temporary flag.
                            if (globalValue[1] > 80) {
                                globalValue[1] = 80;
                                temporaryBag = false;
                            }

                            break;

                    }
                }

                // One unit is removed after the effect loop.
                removeItem(itemSlotNumber, 1);
                break;
        }
    }

    /**
     * Charges 1000 and, if searchItem finds item 84, 10 from that stack before the roll; both are
     * spent whatever the roll gives. A roll above 30 adds one socket. Otherwise the step goes to 0
     * and player, data and totals are saved.
     */
    public void makeSocket(int slotNum) {
        globalValue[0] -= 1000;

        int i = searchItem(84);
        if (i != -1) {
            removeItem(i, 10);
        }
        if (getRandom(100) > 30) {
            menuSelectDetailStep = 1;
            itemSocket[slotNum][0]++;
        } else {
            menuSelectDetailStep = 0;
            rm.savePlayer();
            rm.saveData();
            rm.saveTotal();
        }
    }

    /**
     * Resets every group-0 unit's action, then places only the first group-0 unit at the target
     * for lastPortalNum, converted by cOtP. It sets nextFieldMap and switches to status 15. When
     * lastPortalNum has no entry, only the actions reset.
     */
    public void usePortal() {
        int i;
        for (i = 0; i < unitIndexCount[0]; i++) {
            setAction(unitIndex[0][i], 0, true);
        }
        for (i = 0; i < scrollTargetList.length; i++) {
            if (lastPortalNum == scrollTargetList[i][0]) {
                unitStatus[unitIndex[0][0]][0] = cOtP(scrollTargetList[i][1]);
                unitStatus[unitIndex[0][0]][1] = cOtP(scrollTargetList[i][2]);
                nextFieldMap = lastPortalNum;
                nextPortalNum = -1;

                setGameStatus(15);
                break;

            }
        }

    }

    /**
     * Fills tempSlot with bag slot indexes that pass every filter, then pads with -1 up to 90.
     * itemUser -1 and itemPosition -1 mean no filter, owner 5 matches any user, and itemPosition
     * is a bit mask.
     */
    public void getTempList(int itemUser, int itemPosition, byte slotYesFlag, boolean equipNoFlag) {
        byte point = 0;
        for (byte i = 0; i < globalValue[1]; i++) {
            if (itemSlot[i][0] == 0) {
                continue;
            }
            if (!(itemUser == -1 || itemUseOwner[itemSlot[i][0]] == 5 || itemUseOwner[itemSlot[i][0]] == itemUser)) {
                continue;
            }
            if (!(itemPosition == -1 || (itemUsePosition[itemSlot[i][0]] & itemPosition) != 0)) {
                continue;
            }
            // Mask 126 also leaves out items whose price is 0.
            if (itemPosition == 126) {
                if (itemPrice[itemSlot[i][0]] == 0) {
                    continue;
                }
            }
            // slotYesFlag 0 needs at least one socket. Flag 1 keeps colour 0 items with fewer than
            // 3 sockets and colour 1 items with none. Flag 3 keeps gems (position 64) of type
            // group 3 or 5, and flag 4 keeps the other groups. Any other value, such as 2, skips
            // this filter.
            if (slotYesFlag == 0) {
                if (itemSocket[i][0] == 0) {
                    continue;
                }
            } else if (slotYesFlag == 1) {
                switch (itemColor[itemSlot[i][0]]) {
                    case 0:
                        if (itemSocket[i][0] >= 3) {
                            continue;
                        }
                        break;
                    case 1:
                        if (itemSocket[i][0] > 0) {
                            continue;
                        }
                        break;
                    default:
                        continue;
                }
            } else if (slotYesFlag == 3) {
                if (itemUsePosition[itemSlot[i][0]] != 64) {
                    continue;
                }
                switch ((itemSlot[i][0] - 86) / 3) {
                    case 3:
                    case 5:
                        break;
                    default:
                        continue;
                }
            } else if (slotYesFlag == 4) {
                if (itemUsePosition[itemSlot[i][0]] != 64) {
                    continue;
                }
                switch ((itemSlot[i][0] - 86) / 3) {
                    case 3:
                    case 5:
                        continue;
                    default:
                        break;
                }
            }
            if (equipNoFlag && itemSlot[i][3] != 0) {
                continue;
            }
            if (itemUser == -1 || itemSlot[i][3] == 0 || itemSlot[i][3] == itemUser) {
                tempSlot[point] = i;
                point++;
            }
        }
        tempSlotCount = point;

        // Rounds the count up to whole rows of 5, with at least 10: 7 gives 10 and 11 gives 15. 0
        // gives 5 before the minimum, since -1 / 5 is 0 in Java.
        tempSlotLineCount = ((tempSlotCount - 1) / 5 + 1) * 5;
        if (tempSlotLineCount < 10) {
            tempSlotLineCount = 10;
        }
        for (byte i = point; i < 90; i++) {
            tempSlot[i] = -1;
        }

    }

    public void getGemList(byte gemSize, byte gemType, int count) {
        byte point = 0;
        byte gemCurrentSize = 0;
        byte gemCurrentType = 0;
        for (byte i = 0; i < globalValue[1]; i++) {
            if (itemUsePosition[itemSlot[i][0]] != 64) {
                continue;         //젬형 아니면 continue
            }
            if (itemSlot[i][1] < count) {
                continue;         //젬 개수 부족
            }
            // Gem ids run from 86 in groups of three sizes. (id-86)%3 picks size bit 1, 2 or 4,
            // and (id-86)/3 picks type bit 1 to 32; 97, for example, is size bit 4 of type bit 8.
            // gemSize and gemType are masks of these bits, and stacks below count are skipped.
            switch ((itemSlot[i][0] - 86) % 3) {
                case 0:
                    gemCurrentSize = 1;
                    break;
                case 1:
                    gemCurrentSize = 2;
                    break;
                case 2:
                    gemCurrentSize = 4;
                    break;
            }
            if ((gemCurrentSize & gemSize) == 0) {
                continue;            //젬 크기가 안맞음
            }
            switch ((itemSlot[i][0] - 86) / 3) {
                case 0:
                    gemCurrentType = 1;
                    break;
                case 1:
                    gemCurrentType = 2;
                    break;
                case 2:
                    gemCurrentType = 4;
                    break;
                case 3:
                    gemCurrentType = 8;
                    break;
                case 4:
                    gemCurrentType = 16;
                    break;
                case 5:
                    gemCurrentType = 32;
                    break;
            }
            if ((gemCurrentType & gemType) == 0) {
                continue;
            }
            tempSlot[point] = i;
            point++;
        }
        tempSlotCount = point;

        // Same rounding without the minimum, so an empty list still reports 5.
        tempSlotLineCount = ((tempSlotCount - 1) / 5 + 1) * 5;
        for (byte i = point; i < 90; i++) {
            tempSlot[i] = -1;
        }

    }

    public void getShopList() {
        byte point = 0;
        for (byte i = 1; i <= shopLength; i++) {
            // Row entry 0 is skipped and entries 1 to shopLength are item ids, so tempSlot holds
            // ids here, not slot indexes.
            tempSlot[point] = (int) shopItem[shopArray][i];
            point++;
        }
        tempSlotCount = point;
        tempSlotLineCount = ((tempSlotCount - 1) / 5 + 1) * 5;
        for (byte i = point; i < 90; i++) {
            tempSlot[i] = -1;
        }

    }

    public void putSocket(int itemSlotNum, int gemSlot) {
        // Fills the first empty socket (-1) within the item's socket count and spends one gem. It
        // then refreshes the gem list: position-2 items get type groups 3 and 5 (flag 3),
        // position-4 items the rest (flag 4). With no empty socket nothing changes.
        for (int i = 1; i <= itemSocket[itemSlotNum][0]; i++) {
            if (itemSocket[itemSlotNum][i] == -1) {
                itemSocket[itemSlotNum][i] = itemSlot[gemSlot][0];
                removeItem(gemSlot, 1);
                setItemTotalStat(itemSlotNum, itemSlot[itemSlotNum][0], false);
                switch (itemUsePosition[itemSlot[itemSlotNum][0]]) {
                    case 2:
                        getTempList(-1, 64, (byte) 3, false);
                        break;
                    case 4:
                        getTempList(-1, 64, (byte) 4, false);
                        break;
                }
                return;
            }
        }

    }

    public void resetSocket(int itemSlotNum) {
        // Sockets up to currentSocketNum are kept. Later ones return their gem to the bag through
        // getItem and become -1.
        for (int i = currentSocketNum + 1; i <= itemSocket[itemSlotNum][0]; i++) {
            if (itemSocket[itemSlotNum][i] == -1) {
                continue;
            }
            getItem(itemSocket[itemSlotNum][i], 1, false, 0);
            itemSocket[itemSlotNum][i] = -1;
        }
        setItemTotalStat(itemSlotNum, itemSlot[itemSlotNum][0], false);
        getTempList(-1, 64, (byte) 2, false);
    }

    public void gameItemSetting(int itemUser, int targetNumber) {     //아이템 장착
        int position = 0;
        int itemDetailType = 0;

        // Bits 2, 4, 8 and 16 map to unitStatus entries 30 to 33.
        itemDetailType = itemUsePosition[itemSlot[targetNumber][0]];
        switch (itemDetailType) {
            case 2:
                position = 30;
                break;
            case 4:
                position = 31;
                break;
            case 8:
                position = 32;
                break;
            case 16:
                position = 33;
                break;
        }
        // Choosing the item already in that entry takes it off; otherwise the previous item is
        // released first. itemSlot[][3] stores user+2, so 0 means unequipped even for unit 0.
        if (unitStatus[itemUser][position] == targetNumber) {
            itemSlot[unitStatus[itemUser][position]][3] = 0;
            unitStatus[itemUser][position] = -1;
        } else {
            if (unitStatus[itemUser][position] != -1) {
                itemSlot[unitStatus[itemUser][position]][3] = 0;
            }
            unitStatus[itemUser][position] = targetNumber;
            itemSlot[targetNumber][3] = itemUser + 2;
        }
        recheckStat(itemUser);
    }

    public boolean findItemEmptySlot() {
        for (int i = 0; i < globalValue[1]; i++) {
            if (itemSlot[i][0] == 0) {
                return true;
            }
        }
        return false;
    }

    public byte getItem(int itemType, int count, boolean soundFlag, int socketMinus) {
        byte emptySlot = -1;
        // Items with none of the use-position bits 2, 4 or 8 stack onto an existing slot of the
        // same type. The stack is capped at 99 and the excess is dropped, so 95 plus 10 leaves 99.
        if ((itemUsePosition[itemType] & 0xe) == 0) {
            for (byte i = 0; i < globalValue[1]; i++) {
                if (itemSlot[i][0] == itemType) {
                    itemSlot[i][1] += count;
                    if (itemSlot[i][1] > 99) {
                        itemSlot[i][1] = 99;
                    }
                    return i;
                }
            }
        }
        for (byte i = 0; i < globalValue[1]; i++) {
            if (itemSlot[i][0] == 0 && emptySlot == -1) {
                emptySlot = i;
            }
        }
        // With no empty slot, only item types 104 to 122, 142, or colour 1 or 2 are kept. They go
        // into one slot added past the bag size, and the bag is marked as temporarily extended.
        // Anything else returns -1 with the bag unchanged.
        if (emptySlot == -1) {
            if ((itemType < 104 || itemType > 122) && itemType != 142 && itemColor[itemType] != 2 && itemColor[itemType] != 1) {
                return -1;
            }
            globalValue[1] = globalValue[1] + 1;

            temporaryBag = true;
            emptySlot = (byte) (globalValue[1] - 1);
        }
        itemSlot[emptySlot][0] = itemType;
        itemSlot[emptySlot][1] = count;
        itemSlot[emptySlot][3] = 0;
        // The socket count is the item's maximum minus socketMinus, floored at 0. Sockets 1 to 3
        // start empty as -1.
        byte i = (byte) (itemSocketCount[itemType] - socketMinus);
        if (i < 0) {
            i = 0;
        }
        itemSocket[emptySlot][0] = i;
        for (i = 1; i < 4; i++) {
            itemSocket[emptySlot][i] = -1;
        }

        return emptySlot;
    }

    public void removeItem(int itemSlotNumber, int count) {
        int i;
        // Rounds the bag size down to a multiple of 5. For example, 27 slots after two temporary
        // additions to a 25-slot bag give 25, and the compaction below stops at that size.
        int myBagSize = globalValue[1] / 5 * 5;
        itemSlot[itemSlotNumber][1] -= count;
        if (itemSlot[itemSlotNumber][1] <= 0) {
            itemSlot[itemSlotNumber][1] = 0;
            // For every unit in group 0, [33] and [54] are matched against the item type, and [30]
            // to [32] against the slot number.
            for (i = 0; i < unitIndexCount[0]; i++) {
                if (unitStatus[unitIndex[0][i]][33] == itemSlot[itemSlotNumber][0]) {
                    unitStatus[unitIndex[0][i]][33] = 0;
                }
                if (unitStatus[unitIndex[0][i]][54] == itemSlot[itemSlotNumber][0]) {
                    unitStatus[unitIndex[0][i]][54] = 0;
                }
                if (unitStatus[unitIndex[0][i]][30] == itemSlotNumber) {
                    unitStatus[unitIndex[0][i]][30] = -1;
                }
                if (unitStatus[unitIndex[0][i]][31] == itemSlotNumber) {
                    unitStatus[unitIndex[0][i]][31] = -1;
                }
                if (unitStatus[unitIndex[0][i]][32] == itemSlotNumber) {
                    unitStatus[unitIndex[0][i]][32] = -1;
                }
            }

            itemSlot[itemSlotNumber][0] = 0;
            itemSlot[itemSlotNumber][3] = 0;
            itemSocket[itemSlotNumber][0] = 0;

            if (temporaryBag) {
                //임시 확장 칸의 아이템을 빈 칸으로 옮겨 가방을 원래 크기로 줄임
                while (myBagSize < globalValue[1]) {
                    // Each pass moves the last slot's contents into the first empty slot and drops
                    // the last slot. When the first empty slot is the last one, it is copied onto
                    // itself, then cleared and dropped. The loop stops early when no slot is
                    // empty.
                    int k = -1;
                    for (i = 0; i < globalValue[1]; i++) {
                        if (itemSlot[i][0] == 0) {
                            k = i;
                            break;
                        }
                    }
                    if (k == -1) {
                        break;
                    }

                    for (int j = 0; j < 4; j++) {
                        itemSlot[k][j] = itemSlot[globalValue[1] - 1][j];
                    }
                    itemSlot[globalValue[1] - 1][0] = 0;
                    itemSlot[globalValue[1] - 1][3] = 0;
                    itemSocket[globalValue[1] - 1][0] = 0;
                    globalValue[1]--;

                }
                // temporaryBag stays set while any extra slot past the multiple of 5 is still
                // occupied.
                if (myBagSize == globalValue[1]) {
                    temporaryBag = false;
                }
            }
        }
    }

    public int combineGems() {
        int worstGemType = 1;
        int getGem = 0;
        // selectedSlot holds gem item ids here. The result is the same type group one size up,
        // e.g. 87 gives 88. The (3, 63, 5) list in restoreGems offers only the two smaller sizes,
        // so the result stays in its group. The selected gems are not removed here.
        worstGemType = (selectedSlot[0] - 86) % 3;

        worstGemType++;

        getGem = 86 + (selectedSlot[0] - 86) / 3 * 3 + worstGemType;
        getItem(getGem, 1, true, 0);
        rm.playingSound(22, false);
        return getGem;
    }

    public void restoreGems() {
        // Gives each selected gem back as one item, last first. It then reloads the list with size
        // bits 1 and 2, all six types, and stacks of 5 or more.
        for (int i = selectedSlotCount - 1; i >= 0; i--) {
            getItem(selectedSlot[i], 1, false, 0);
            selectedSlot[i] = -1;
        }
        selectedSlotCount = 0;
        getGemList((byte) 3, (byte) 63, 5);
    }

    public void plusBuildStat(int itemType, int itemTypeNum) {
        // Stats come from the unit numbered by menuSelectDetailStep, unless the owner is 2, 3 or
        // 4, which pick unit 0, 1 or 2. The owner is read from itemType but the effects from
        // itemTypeNum.
        int unitNumber = menuSelectDetailStep;
        switch (itemUseOwner[itemType]) {
            case 2:
                unitNumber = 0;
                break;
            case 3:
                unitNumber = 1;
                break;
            case 4:
                unitNumber = 2;
                break;
        }

        if (itemEffect[itemTypeNum] == null) {
            return;
        }
        for (int j = 0; j < itemEffect[itemTypeNum].length; j += 2) {
            switch (itemEffect[itemTypeNum][j]) {
                case 0:
                    buildItem[0] += itemEffect[itemTypeNum][j + 1];
                    break;
                case 1:
                    buildItem[1] += itemEffect[itemTypeNum][j + 1];
                    break;
                case 2:
                    buildItem[3] += itemEffect[itemTypeNum][j + 1];
                    break;
                case 4:
                    // Percentage effects truncate, so 10 against a stat of 255 adds 25. buildItem
                    // accumulates and is not reset here.
                    buildItem[2] += unitStatus[unitNumber][18] * itemEffect[itemTypeNum][j + 1] / 100;
                    break;
                case 5:
                    buildItem[3] += unitStatus[unitNumber][26] * itemEffect[itemTypeNum][j + 1] / 100;
                    break;
                case 6:
                    buildItem[0] += unitStatus[unitNumber][19] * itemEffect[itemTypeNum][j + 1] / 100;
                    break;
                case 7:
                    buildItem[1] += unitStatus[unitNumber][27] * itemEffect[itemTypeNum][j + 1] / 100;
                    break;
                case 8:
                    buildItem[4] += itemEffect[itemTypeNum][j + 1];
                    break;
                case 9:
                    buildItem[2] += itemEffect[itemTypeNum][j + 1];
                    break;
                case 11:
                    buildItem[6] += itemEffect[itemTypeNum][j + 1];
                    break;
                case 12:
                    buildItem[7] += itemEffect[itemTypeNum][j + 1];
                    break;
                case 13:
                    buildItem[5] += itemEffect[itemTypeNum][j + 1];
                    break;
            }
        }
    }

    public void putWarItem(int type) {
        // -1 sets the empty-slot notice for 30 counts instead of queueing an item.
        if (type == -1) {
            GameScreen.emptySlotDrawFlag = true;
            GameScreen.emptySlotDrawCount = 30;
            return;
        }
        // Shifts entries from the older end so none is overwritten before it is copied. Only
        // entries still counting are moved, and entry 2 falls off. The newest goes in entry 0 for
        // 15 counts.
        for (int i = 1; i >= 0; i--) {
            if (warItemGet[i][1] > 0) {
                warItemGet[i + 1][0] = warItemGet[i][0];
                warItemGet[i + 1][1] = warItemGet[i][1];
            }
        }
        warItemGet[0][0] = type;
        warItemGet[0][1] = 15;
    }
}
