package solritra;

import java.io.ByteArrayInputStream;

public class GameControl {

    // 대화 정보
    static int[] dialogStatusPool = new int[70];
    static String[] dialogSpeakerName = null;
    static int dialogWidth = 0;
    static int dialogHeight = 0;

    // 퀘스트 정보
    static String[] questName = null;
    static int[] questList = new int[31];
    static String[] questDialog = null;
    static String[] questDialogDetail = null;

    // 스킬 정보
    static char[][] unitSwordCoord = null;
    static byte[][] unitSwordPositionAndNumber = null;
    static boolean etcActionFlag = false;
    static byte[][] skillCoord = null;
    static byte[][] skillPos = null;
    static String[] skillName = null;
    static String[] skillDetail = null;
    static int[][] skillData = null;
    static int[][] skillData2 = null;
    static int[][] skillData3 = null;
    static byte[][] skillUseFlag = {{0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0}};
    static int[][] skillActionList = new int[23][8];
    static int globalCastingNumber = -1;
    static int[] globalCastingTargets = new int[25];
    static int globalCastingTargetsCount = 0;
    static int castingLength = 0;
    static int[][] missileData = new int[15][9];

    // 아이템 정보
    static byte[][] objectDrawType = null;
    static int[][] itemSlot = new int[90][4];
    static String[] itemName = null;
    static byte[] itemImageMatch = null;
    static int[] itemPrice = null;
    static byte[] itemUseOwner = null;
    static byte[] itemSocketCount = null;
    static byte[] itemUsePosition = null;
    static byte[] itemColor = null;
    static String[] itemDetail = null;

    // 유닛, 몬스터 정보
    static int[][] itemEffect = null;
    static char[][] shopItem = null;

    static int[][] itemDropList = null;
    static int[][] monsterAppear = null;
    static int[][] etcActionMonster = null;

    static int[] levelUpPoint = null;
    static byte[][] dexPointSetting = null;

    static char[] eventExistList = null;

    Game_Canvas gc;
    GameScreen gs;
    ResourceManager rm;

    static byte[][] unitIndex = new byte[4][25];
    static byte[] unitIndexCount = new byte[4];

    static int[][] unitStatus = new int[25][56];
    static int[][] unitIntegerStatus = new int[25][1];
    static byte[][] unitByteStatus = new byte[25][11];

    static int currentTarget;
    static int[][] unitBackupPosition = new int[3][3]; // 유닛 백업 위치
    static int[][] fieldWalkHistory = new int[3][2];

    /**
     * 8 selects the {0,0} entry of directionResult, so both start with no movement.
     */
    static int nextFieldMove = 8;
    static int justOneMove = 8;

    // 맵 정보
    static int[][] gateList = new int[34][7];
    static byte gateCount = 0;
    static int nextPortalStageNum = -1;
    static int nextPortalNum = -1;
    static int nextPortalGroup = -1;

    static int[] globalValue = new int[2];
    static int[] eventValue = new int[214];

    static byte startingPointCount = 0;
    static byte[][] startingPointList = new byte[15][2];
    static byte myStartingPoint = 0;
    static byte enemyStartingPoint = 0;

    /**
     * Indexes 0 to 7 give an x,y step per direction, going round from {0,-1}; index 8 is {0,0},
     * which means no step. For example, directionResult[2] moves x by +1 and leaves y unchanged.
     */
    static final byte[][] directionResult = {{0,-1},{1,-1},{1,0},{1,1},{0,1},{-1,1},{-1,0},{-1,-1},{0,0}};

    byte[][] searchMap;
    byte SEARCH_BLOCK_WIDTH;
    byte SEARCH_BLOCK_HEIGHT;

    // etcs
    static byte monsterAppearNum = 0;

    // Game elements
    static boolean deadCheckFlag = false;
    static int gameStatus = 10;

    static int prevStatus = 10;
    static int [] totalTempArray = null;

    static byte menuIndex = 0;
    static int menuItemCursor = 0;
    static int menuItemStartNum = 0;
    static int menuItemEndNum = 0;
    static byte menuSelectStep = 0;
    static byte menuSelectDetailStep = 0;
    static byte menuSelectDetailSwitch = 0;
    static int menuItemSelectedType = 0;

    static byte kaiasSlashFlag = 0;
    static boolean moveSettingFlag = false;

    static byte loadCount = 0;

    static final String[] unitTacticsString = {"Battle freely", "Keep position", "Follow"};
    static final int[][] scrollTargetList = {{10,20,13},{63,17,15},{38,15,12},{70,9,22},{1,16,16}};
    static final int[][] portalTargetList = {{1,5,18},{6,17,14},{10,32,16}};

    static int lastPortalNum = 1;
    static int updateMeetCheckFlag = -1;
    static int currentFieldMap = -1;
    static int nextFieldMap = -1;
    static int currentWarMap = -1;
    static int nextWarMap = -1;
    static byte shopArray = 0;
    static byte shopLength = 0;

    static int moveContinueDirection;

    static int[] combatExp = new int[3];
    static int combatZeny = 0;

    static boolean combiStatus = false;
    static boolean globalCasting = false;

    static ByteArrayInputStream dialogBIs = null;
    static ByteArrayInputStream eventBIs = null;

    static boolean successFlag = false;
    static boolean menuFlag = false;

    static byte menuAlert = 0;
    static byte menuAlertCount = 0;

    static boolean temporaryBag = false;

    static byte endingCount = 0;
    static boolean endingSavedFlag = false;
    static byte endingAttackCount = 0;

    /**
     * Only gc.gb is read here; gc.gs and gc.rm are picked up later by connect().
     */
    GameControl(Game_Canvas gc){
        this.gc = gc;

        // 기본 리소스 파일 로딩
        dialogSpeakerName = gc.gb.loadStringArrayBuffer(34, dialogSpeakerName,false);
        questName = gc.gb.loadStringArrayBuffer(35, questName,true);

        // Every entry must be non-null, since equals is called on each one; only an exact match of
        // "seeing worthy man" is replaced, and any other text stays as loaded.
        for(int i=0; i<questName.length; i++){
        	if(questName[i].equals("seeing worthy man"))
        		questName[i] = "see worthy man";
        }

        questDialog = gc.gb.loadStringArrayBuffer(36, questDialog,true);
        questDialogDetail = gc.gb.loadStringArrayBuffer(42, questDialogDetail,true);
        skillName = gc.gb.loadStringArrayBuffer(37, skillName,true);
        skillDetail = gc.gb.loadStringArrayBuffer(38, skillDetail,true);
        itemName = gc.gb.loadStringArrayBuffer(39, itemName,false);

        itemDetail = gc.gb.loadStringArrayBuffer(40, itemDetail,true);

        itemDropList = gc.gb.loadShortArrayBufferDirect(4, itemDropList,false, true);
        skillData = gc.gb.loadShortArrayBufferDirect(7, skillData,true, true);
        skillData2 = gc.gb.loadShortArrayBufferDirect(8, skillData2,false, false);

        etcActionMonster = gc.gb.loadShortArrayBufferDirect(10, etcActionMonster,false,true);
        monsterAppear = gc.gb.loadShortArrayBufferDirect(11, monsterAppear,false,true);

        itemEffect = gc.gb.loadShortArrayBufferDirect(13, itemEffect,false,true);

        skillCoord = gc.gb.loadByteArrayBufferDirect(5, skillCoord,true, true);
        skillPos = gc.gb.loadByteArrayBufferDirect(6, skillPos,true, true);

        objectDrawType = gc.gb.loadByteArrayBufferDirect(9, objectDrawType,true,true);
        unitSwordPositionAndNumber = gc.gb.loadByteArrayBufferDirect(12, unitSwordPositionAndNumber,true,true);
        dexPointSetting = gc.gb.loadByteArrayBufferDirect(14, dexPointSetting,false,true);

        unitSwordCoord = gc.gb.loadCharArrayBufferDirect(17, unitSwordCoord,true,true);
        shopItem = gc.gb.loadCharArrayBufferDirect(18, shopItem,false, true);

        itemPrice = gc.gb.loadShortSingleArrayBufferDirect(21, itemPrice);
        itemColor = gc.gb.loadByteSingleArrayBufferDirect(16, itemColor);
        itemSocketCount = gc.gb.loadByteSingleArrayBufferDirect(15, itemSocketCount);
        itemUseOwner = gc.gb.loadByteSingleArrayBufferDirect(19, itemUseOwner);
        itemImageMatch = gc.gb.loadByteSingleArrayBufferDirect(20, itemImageMatch);
        itemUsePosition = gc.gb.loadByteSingleArrayBufferDirect(22, itemUsePosition);

        levelUpPoint = gc.gb.loadIntSingleArrayBufferDirect(23, levelUpPoint);
        eventExistList = gc.gb.loadCharSingleArrayBufferDirect(24, eventExistList);

        skillData3 = gc.gb.loadShortArrayBufferDirect(30, skillData3,true, true);

        // Assigned before clearSkill() runs, so that call already sees a casting length of 6.
        castingLength = 6;
        clearSkill();
    }

    /**
     * The constructor leaves gs and rm null, so connect() must run before any code that uses them.
     */
    public void connect(){
        gs = gc.gs;
        rm = gc.rm;
    }

    /**
     * Resets per-game state; the resource tables loaded by the constructor are left as they are.
     */
    public void init(){
        etcActionFlag = false;
        unitIndexCount[0] = 0;
        unitIndexCount[1] = 0;
        unitIndexCount[2] = 0;

        // The loop bounds of 25, 214, 90, 31, 15, 23 and 70 in init() match the array sizes
        // declared above; change both together.
        for(int i=0; i < 25; i++){
            unitStatus[i][3] = -1;
            unitIndex[0][i] = -1;
            unitIndex[1][i] = -1;
            unitIndex[2][i] = -1;
        }

        for(int i=0; i < 25; i++)
            unitIntegerStatus[i][0] = 0;


        for(int i=0; i < 25; i++){
            unitByteStatus[i][7] = -1;
            unitByteStatus[i][0] = 0;
            unitByteStatus[i][8] = -1;
            unitByteStatus[i][6] = -1;
            unitByteStatus[i][2] = -1;
            unitByteStatus[i][3] = -1;
            unitByteStatus[i][4] = -1;
            unitByteStatus[i][5] = -1;
            unitByteStatus[i][1] = -1;
            unitByteStatus[i][10] = 0;
        }

        // These writes must follow the loop above, which set unitStatus[i][3] to -1 for every
        // unit, including unit 24.
        unitStatus[24][3] = 0;
        unitStatus[24][13] = 1;
        unitStatus[24][4] = 1;
        unitStatus[24][2] = 5;
        nextFieldMap = -1;
        lastPortalNum = -1;

        for(int i=0; i<2; i++)
            globalValue[i] = 0;

        // Set after the zeroing loop, so globalValue[0] ends at 0 and globalValue[1] at 20.
        globalValue[1] = 20;
        for(int i=0; i<214; i++)
            eventValue[i] = 0;

        // Only column 0 is reset here and in the missileData and skillActionList loops; the other
        // columns keep values from the previous game.
        for(int i=0; i<90; i++)
            itemSlot[i][0] = 0;

        for(int i=0; i<31; i++)
            questList[i] = 0;

        for(int i=0; i<15; i++)
            missileData[i][0] = -1;

        for(int i=0; i<skillUseFlag.length; i++){
            for(int j=0; j<skillUseFlag[i].length; j++){
                skillUseFlag[i][j] = 0;
            }
        }

        // Starting flags are applied after the full clear: rows 0 and 1 enable their first entry,
        // and row 2 enables its first two.
        skillUseFlag[0][0] = 1;
        skillUseFlag[1][0] = 1;
        skillUseFlag[2][0] = 1;
        skillUseFlag[2][1] = 1;

        for(int i=0; i<23; i++)
            skillActionList[i][0] = -1;

        for(int i=0; i<25; i++)
            globalCastingTargets[i] = 0;

        globalCastingNumber = -1;
        globalCastingTargetsCount = 0;

        for(int i=0; i<70; i++)
            dialogStatusPool[i] = 0;

        // Starting values are written after the zeroing loop; indices not listed here stay 0.
        dialogStatusPool[1] = 174;
        dialogStatusPool[22] = 122;
        dialogStatusPool[40] = 124;
        dialogStatusPool[21] = 35;
        dialogStatusPool[39] = 118;
        dialogStatusPool[15] = 81;
        dialogStatusPool[35] = 149;
        dialogStatusPool[66] = 156;
        dialogStatusPool[34] = 153;
        dialogStatusPool[38] = 131;
        dialogStatusPool[19] = 129;
        dialogStatusPool[20] = 120;
        dialogStatusPool[23] = 179;
        dialogStatusPool[54] = 135;
        dialogStatusPool[24] = 141;
        dialogStatusPool[42] = 143;
        dialogStatusPool[25] = 137;
        dialogStatusPool[43] = 139;
        dialogStatusPool[26] = 145;
        dialogStatusPool[44] = 147;
        dialogStatusPool[29] = 10;
        dialogStatusPool[45] = 186;
        dialogStatusPool[32] = 114;
        dialogStatusPool[60] = 116;
        dialogStatusPool[31] = 13;

        // 16 narrower than the screen; a SCRWIDTH of 240 gives 224.
        dialogWidth = Game_Canvas.SCRWIDTH - 16;
        dialogHeight = 52;
    }
}
