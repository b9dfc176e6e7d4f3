/*
 * Runs the game's rules and keeps nearly all of its state in static arrays: units, bag items,
 * skills, missiles, quests, dialog, scripted actions, events, alerts, camera and play time. It is
 * constructed with a Game_Canvas whose gb field supplies the data tables; connect() then copies
 * gc.gs and gc.rm, which most methods use, and init() resets a session before update() runs once
 * per frame. update() switches on gameStatus and moves between field walking, war loading, war
 * fighting, global skill casting and menu states, always through setGameStatus. Units are 25 rows
 * of unitStatus, grouped by the number lists in unitIndex (0 party with the leader first, 1 war
 * enemies, 2 field NPCs, 3 wandering field monsters). Movement, targeting and damage write those
 * rows and the boards of gc.fieldMap or gc.warMap, and queued events are matched against rows read
 * from the stage's event file.
 */
package solritra;

import java.io.ByteArrayInputStream;
import java.util.Random;
import java.io.InputStream;

public class GameControl {

    // 대화 정보
    static int[] dialogStatusPool = new int[70];
    static String[] dialogSpeakerName = null;
    /**
     * Size of the dialog text area handed to gs.calculText whenever a dialog opens; init derives
     * the width from Game_Canvas.SCRWIDTH less 16 pixels and fixes the height at 52.
     */
    static int dialogWidth = 0;
    static int dialogHeight = 0;

    // 퀘스트 정보
    static String[] questName = null;
    /**
     * Progress per quest: 0 not taken, 1 to 99 in progress, 100 finished. getQuestList sorts by
     * these ranges and getItemZeny only drops quest items while a quest sits between 1 and 99;
     * doEtcAction opcode 3 and the QUEST event result overwrite entries.
     */
    static int[] questList = new int[31];
    static String[] questDialog = null;
    static String[] questDialogDetail = null;

    // 스킬 정보
    static char[][] unitSwordCoord = null;
    static byte[][] unitSwordPositionAndNumber = null;
	
	/**	이벤트 전투 관련 */
	static boolean etcActionFlag = false;
    static byte[][] skillCoord = null;
    static byte[][] skillPos = null;
    static String[] skillName = null;
    static String[] skillDetail = null;
    /**
     * Per skill: column 1 is the target mode (2 aims at the other side in searchTargets, 0 and 1
     * single targets, 2 and 3 area), column 3 chooses a global cast (0) or a unit cast (1) in
     * castSkillSimple, column 5 is the countdown start written by castSkill and column 6 the
     * threshold at which that countdown ends.
     */
    static int[][] skillData = null;
    /**
     * Column 0 is the attack type that skill damage passes to hitUnit, which decides miss, defence
     * and crit rules from it.
     */
    static int[][] skillData2 = null;
    /**
     * Per skill: column 0 is the required hero level, 1 + level the skill points needed to learn
     * the next level, 5 + level the MP cost and 10 + level the power, with the learned level
     * running from 1 to 5.
     */
    static int[][] skillData3 = null;
    /**
     * Learned level per hero type (row) and skill slot (column, in skillUseList order); 0 means
     * not learned and 5 is the maximum that getTempSkillList allows. init resets it and then
     * grants each hero its first slot and the third hero its second slot too.
     */
    static byte[][] skillUseFlag = {{0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0}};

  /**
   * Active skill slots, 23 of them. Column 0 is the skill type (-1 free), 1 the caster, 2 the
   * target unit or -1, 3 and 4 a pixel position, 5 the caster's facing at cast time, 6 a countdown
   * and 7 the skill level. Lasting effects are linked back from the target's unitByteStatus
   * columns 2 to 8.
   */
  static int[][] skillActionList = new int[23][8];
    /**
     * Slot index of the skill that currently holds the battle (state 25); -1 when none. While it
     * is set, unitWarUpdate stops walking units, searchEnemyAndMakeTarget ignores the attack key
     * and updateSkill ticks only this slot.
     */
    static int globalCastingNumber = -1;
    /**
     * Units gathered by searchTargets for the current area skill; only the first
     * globalCastingTargetsCount entries are valid, and 25 entries cover every unit row.
     */
    static int[] globalCastingTargets = new int[25];
    static int globalCastingTargetsCount = 0;
    /**
     * Search radius in tiles for searchTargets and for the low-HP check of skill 12; the
     * constructor sets it to 6 before anything searches.
     */
    static int castingLength = 0;
    /**
     * Up to 15 flying projectiles. Column 0 is the type (-1 free), 1 and 2 the pixel position, 3
     * the power, 4 the target unit or -1 for straight flight, 5 the shooter, 6 the range left, 7
     * the step per frame and 8 the direction of straight flight.
     */
    static int[][] missileData = new int[15][9];

    // 아이템 정보
    static byte[][] objectDrawType = null;
    /**
     * Bag slots: column 0 is the item type (0 empty), 1 the count and 3 the wearer as hero number
     * plus 2 (0 nobody). Only the first globalValue[1] slots count as the bag; itemSocket uses the
     * same slot numbers.
     */
    static int[][] itemSlot = new int[90][4];
    static String[] itemName = null;
    static byte[] itemImageMatch = null;
    static int[] itemPrice = null;
    /**
     * Who may use an item type: 2, 3 and 4 name one hero as hero number plus 2, 5 means anyone;
     * makeDetailString turns these into owner tags and getTempList and plusBuildStat filter or
     * pick the hero by them.
     */
    static byte[] itemUseOwner = null;
    static byte[] itemSocketCount = null;
    /**
     * Bit mask of where an item type goes: 2, 4 and 8 map to equipment slots 30 to 32 in
     * gameItemSetting, 16 marks a consumable handled by useItem, and 64 a gem listed by
     * getTempList and getGemList.
     */
    static byte[] itemUsePosition = null;
    /**
     * Socket rule per item type in getTempList (0 may carry up to three sockets, 1 only a first
     * one, others none); getItem also lets colours 1 and 2 grow a full bag by one slot.
     */
    static byte[] itemColor = null;
    static String[] itemDetail = null;

    // 유닛, 몬스터 정보
    static int[][] itemEffect = null;
    /**
     * Shop rows: column 0 is the field map holding the shop and the remaining entries are item
     * types on sale; checkShopStage selects the row for the current map and getShopList copies it.
     */
    static char[][] shopItem = null;

    /**
     * Per monster type (enemyStat row), pairs of (item type, weight) walked by getItemZeny; a null
     * row means the monster drops money only.
     */
    static int[][] itemDropList = null;
    /**
     * One row per field map: column 0 is the map number, column 1 how many enemies a random war
     * spawns, and columns 2 onward the monster types to choose from.
     */
    static int[][] monsterAppear = null;
    /**
     * Per scripted war, pairs of (monster type, count) that warEnemyCreate places around one enemy
     * start point.
     */
    static int[][] etcActionMonster = null;

    /**
     * Experience needed to leave each level, indexed by the current level; checkLevelUp never
     * reads past level 79.
     */
    static int[] levelUpPoint = null;
    /**
     * Per unit type, pairs of (from level, hit rate); levelUp applies the last pair whose level
     * has been reached, writing slot 38.
     */
    static byte[][] dexPointSetting = null;

    /**
     * Stage numbers that have rows in the event file; readEventDB reads nothing for any other
     * stage and leaves eventDBInt null.
     */
    static char[] eventExistList = null;

    /**
     * gs and rm are assigned only in connect(), so update() and any method that calls them must
     * not run before connect().
     */
    Game_Canvas gc;
    GameScreen gs;
    ResourceManager rm;
	
	/**	각 유닛 그룹의 유닛 수 */
	static byte[][] unitIndex = new byte[4][25];
    /**
     * Sizes of the four unitIndex rows, whose entries are unit numbers: 0 the party (leader
     * first), 1 war enemies (enemy leader first), 2 field NPCs, 3 wandering field monsters.
     * Entries past a count are stale and must not be read.
     */
    static byte[] unitIndexCount = new byte[4];
	/**	유닛 스테이터스 배열 */
	static int[][] unitStatus = new int[25][56];
    /**
     * Column 0 holds a unit's experience toward the next level; getExp and the EXP event add to it
     * and levelUp subtracts.
     */
    static int[][] unitIntegerStatus = new int[25][1];
    /**
     * Column 0 is a crit bonus, 1 the skill slot the unit is casting, 2 to 8 the skill slots of
     * lasting effects on the unit (-1 none; castSkill maps types 21 to 27 onto 7, 8, 2, 3, 6, 4,
     * 5), 9 a cast lockout timer and 10 how many effect columns are set.
     */
    static byte[][] unitByteStatus = new byte[25][11];

    /**
     * Last target chosen by searchEnemyAndMakeTarget for a ranged leader.
     */
    static int currentTarget;
    /**
     * Three rows, so backupFieldPosition and restoreFieldPositionAndStat handle at most three
     * party members.
     */
    static int[][] unitBackupPosition = new int[3][3]; // 유닛 백업 위치
    /**
     * Field trail: entry 0 is the pixel point the leader walks to, entries 1 and 2 the points the
     * next members walk to. pushFieldHistory shifts it by one tile each time the leader starts a
     * new step.
     */
    static int[][] fieldWalkHistory = new int[3][2];

    /**
     * Held direction from input (0 to 7, 8 for none); justOneMove holds a single tap and is
     * cleared as soon as a step decision reads it.
     */
    static int nextFieldMove = 8;
    static int justOneMove = 8;

    // 맵 정보
    static int[][] gateList = new int[34][7];
    static byte gateCount = 0;
    /**
     * Destination recorded from the last portal stepped on or from an event; -1 when none.
     * unitFieldPortalMeetCheck compares against it so the same destination doesn't trigger twice.
     */
    static int nextPortalStageNum = -1;
    static int nextPortalNum = -1;
    static int nextPortalGroup = -1;

    /**
     * Slot 0 is money and slot 1 the bag size in slots (20 at start, up to 80 through item code
     * 21).
     */
    static int[] globalValue = new int[2];
	
	/**	게임 전체 상태값 */
	static int[] eventValue = new int[214];

    /**
     * War map start tiles; the count is reset to 0 before rm.loadMap, and warUnitSetPosition and
     * warEnemyCreate pick from the list.
     */
    static byte startingPointCount = 0;
    static byte[][] startingPointList = new byte[15][2];
    static byte myStartingPoint = 0;
    static byte enemyStartingPoint = 0;

    /**
     * Step signs per direction: 0 up, then clockwise in 45 degree steps to 7 up-left; 8 means no
     * move and yields (0, 0).
     */
    static final byte[][] directionResult = {{0,-1},{1,-1},{1,0},{1,1},{0,1},{-1,1},{-1,0},{-1,-1},{0,0}};

    /**
     * The war map's unit layer and size, bound by searchUnitSetting and read by searchUnitNew, so
     * searches always run on the war map.
     */
    byte[][] searchMap;
    byte SEARCH_BLOCK_WIDTH;
    byte SEARCH_BLOCK_HEIGHT;

    // etcs
    static byte monsterAppearNum = 0;

    // Game elements
    static boolean deadCheckFlag = false;
    /**
     * Current state for update(); change it only through setGameStatus, which keeps prevStatus,
     * the play timer and the buffer mode in step with it.
     */
    static int gameStatus = 10;

    /**
     * State to return to after a menu (21) or the alert pause (22); dialog uses prevDialogStatus
     * instead.
     */
    static int prevStatus = 10;
    /**
     * Scratch reference to one unit row, used inside unitFieldMove and cleared when it returns.
     */
    static int [] totalTempArray = null;

    static byte menuIndex = 0;
    static int menuItemCursor = 0;
    static int menuItemStartNum = 0;
    static int menuItemEndNum = 0;
    static byte menuSelectStep = 0;
    static byte menuSelectDetailStep = 0;
    static byte menuSelectDetailSwitch = 0;
    static int menuItemSelectedType = 0;

    /**
     * Flips between 0 and 1 on every attack start of a unit of type 0.
     */
    static byte kaiasSlashFlag = 0;
    /**
     * Set by a MAP_NUMBER event so the next portal check moves even to an already recorded
     * destination; state 16 clears it when the move starts.
     */
    static boolean moveSettingFlag = false;

    /**
     * Step counter of the war loading sequence in state 13; entering state 13 resets it.
     */
    static byte loadCount = 0;

    static final String[] unitTacticsString = {"Battle freely", "Keep position", "Follow"};
	
	/**	포탈 스크롤 사용을 위한 값 */
	static final int[][] scrollTargetList = {{10,20,13},{63,17,15},{38,15,12},{70,9,22},{1,16,16}};
    static final int[][] portalTargetList = {{1,5,18},{6,17,14},{10,32,16}};

    /**
     * Field map of the last village visited whose number appears in scrollTargetList; the return
     * scroll and usePortal send the party there.
     */
    static int lastPortalNum = 1;
    /**
     * Field monster that touched the party this frame, or -1; state 13 and state 14 pass it to
     * removeUnitTarget.
     */
    static int updateMeetCheckFlag = -1;
    static int currentFieldMap = -1;
    static int nextFieldMap = -1;
    static int currentWarMap = -1;
    static int nextWarMap = -1;
    /**
     * Row of shopItem for the current map (-1 when the map has no shop) and the number of items in
     * that row.
     */
    static byte shopArray = 0;
    static byte shopLength = 0;

    /**
     * Side the last detour took, so getFieldMoreMove keeps sliding the same way along a wall; 8
     * when none.
     */
    static int moveContinueDirection;
	
	/** 전투 관련 */
	static int[] combatExp = new int[3];
    /**
     * Money won in the current war; reset with combatExp when a war starts.
     */
    static int combatZeny = 0;

    static boolean combiStatus = false;
    /**
     * When true, party members also try spells in manageUnitAction, as enemies always do.
     */
    static boolean globalCasting = false;

    /**
     * Streams over a dialog file and the event file; each is closed after its read, also after a
     * failed read.
     */
    static ByteArrayInputStream dialogBIs = null;
    static ByteArrayInputStream eventBIs = null;

    static boolean successFlag = false;
    static boolean menuFlag = false;

    /**
     * Message code and display count set by useItem when an item can't be used in the current
     * state.
     */
    static byte menuAlert = 0;
    static byte menuAlertCount = 0;

    /**
     * Set when getItem had to add a slot past the bag size; state 10 then opens the bag menu, and
     * removeItem clears it once the bag is back to its size.
     */
    static boolean temporaryBag = false;

    static byte endingCount = 0;
    static boolean endingSavedFlag = false;
    /**
     * Counts getSecretItem attempts; its value decides the success chance.
     */
    static byte endingAttackCount = 0;

    /**
     * Loads the text and number tables through gc.gb, so gc.gb must be ready; the numbers passed
     * identify the tables. It ends with an empty skill table.
     */
    GameControl(Game_Canvas gc){
        this.gc = gc;

        // 기본 리소스 파일 로딩
        dialogSpeakerName = gc.gb.loadStringArrayBuffer(34, dialogSpeakerName,false);
        questName = gc.gb.loadStringArrayBuffer(35, questName,true);

        // Rewrites one quest title after loading; every other title is used as read.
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

        // castingLength must be set before any search; clearSkill then frees all 23 skill slots
        // while the party list is still empty.
        castingLength = 6;
        clearSkill();
    }

    /**
     * Copies gc.gs and gc.rm; call it before init() or update(), which use both.
     */
    public void connect(){
        gs = gc.gs;
        rm = gc.rm;
    }

    /**
     * Resets units, items, quests, skills, missiles and dialog to the start of a session; the
     * tables are static, so this also wipes any earlier session.
     */
    public void init(){
        etcActionFlag = false;
        unitIndexCount[0] = 0;
        unitIndexCount[1] = 0;
        unitIndexCount[2] = 0;

        // Unit type -1 marks a free unit row for getNewUnitNumber.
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

        // Row 24 gets type 0 so getNewUnitNumber never hands it out; state 24 later builds a unit
        // in that row on purpose.
        unitStatus[24][3] = 0;
        unitStatus[24][13] = 1;
        unitStatus[24][4] = 1;
        unitStatus[24][2] = 5;
        nextFieldMap = -1;
        lastPortalNum = -1;

        for(int i=0; i<2; i++)
            globalValue[i] = 0;

        // The bag starts with 20 usable slots.
        globalValue[1] = 20;
        for(int i=0; i<214; i++)
            eventValue[i] = 0;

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

        // Start with the first skill slot of each hero and the second slot of the third hero.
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

        // Each pool entry names the dialog a speaker shows next; settingDialog rewrites entries
        // and DIALOG event conditions compare against them.
        for(int i=0; i<70; i++)
            dialogStatusPool[i] = 0;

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

        // Dialog text area is the screen width less 16 pixels and 52 pixels tall.
        dialogWidth = Game_Canvas.SCRWIDTH - 16;
        dialogHeight = 52;
    }

    /**
     * Alert ring of five slots: pending alerts sit after alertStart up to and including alertEnd;
     * equal ends mean no alert.
     */
    static byte alertStart = 0;
    static byte alertEnd = 0;

    /**
     * Frames a camera pan takes and frames done so far; updateCameraMove divides by moveTime.
     */
    static int moveTime = 0;
    static int currentMoveTime = 0;

    /**
     * Frames of camera shake left; while above 0, state 10 updates the camera but holds the
     * script.
     */
    static int quakeCount = 0;
    static byte etcActionNumber = -1;

    /**
     * Bag slot chosen in the shop and the slot already holding the same item type (-1 none), both
     * used by state 19 to cap quantities.
     */
    static int selectedItem = -1;
    static int selectedMatchItem = -1;
    /**
     * Flags per unit type set before rm.freeEnemy and rm.loadEnemy are called; clearCheckEnemyFlag
     * clears all 24.
     */
    static boolean[] enemyLoadCheck = new boolean[24];
    /**
     * Play time stamps in getIntTime format for the ending and for the first finished quest.
     */
    static int endingTime = 0;
    static int firstQuestFinishedTime = 0;

    /**
     * Runs one frame of the state in gameStatus. States 13, 15, 16, 24 and 26 are loading steps
     * that end by switching state; 10 and 12 are the field and war loops; 25, 35 and 36 play a
     * global skill with camera pans; 19 and 27 step a quantity or price while a key is held; 22
     * paces alerts. A state changed mid-frame runs on the next call.
     */
    public void update() {
        switch (gameStatus) {
        case 10:
            //logic field
            if (temporaryBag) {
                // A temporary extra bag slot forces the bag menu (menu 11) before any field logic
                // runs.
                gs.clearIngameMenu();
                gs.checkMenuPre();
                getTempList(-1, -1, (byte) 2, false);
                menuIndex = 11;
                setGameStatus(21);
                menuFlag = true;
                return;
            }


            // A running script takes the whole frame; while the screen shakes, the script waits
            // and only the camera moves.
            if (etcActionFlag) {
                if (quakeCount > 0) {
                    updateCamera();

                    return;
                }
                doEtcAction();

                updateCamera();
                return;
            }

            // A queued alert moves to state 22, which returns here through prevStatus once the
            // queue is empty.
            if (alertStart != alertEnd) {
                setGameStatus(22);
                return;
            }
            // Queued events run before the party moves, then unitFieldMove reports any monster
            // touch.
            runEvent();
            updateMeetCheckFlag = unitFieldMove();

            updateCamera();

            // A new portal destination was stepped on. Groups 1 and 2 on maps 6 and 10 first show
            // dialog 189 and are switched to group 0 before the GATE event is raised; a portal
            // found with group 0 moves at once through state 16.
            if (unitFieldPortalMeetCheck()) {
                if (nextPortalGroup != 0) {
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

                    setEvent(EventListDefine.GATE, nextPortalGroup, EventListDefine.IT_IS_CLICKED);

                } else {
                    setGameStatus(16);
                }
            } else if (updateMeetCheckFlag != -1) {
                // A monster touched the party: start war loading, which uses menuItemCursor as a
                // frame counter.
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

        // War loading waits nine frames, then performs one load step per frame counted by
        // loadCount; setGameStatus(13) resets both counters.
        case 13:
            //war loading
            if (menuItemCursor < 9) {
                menuItemCursor++;
                return;
            }
            switch (loadCount) {
            case 0:
                clearMissile();
                clearSkill();
                // Event action 8 keeps the war map its script set (doEtcAction, opcode 4). Every
                // other encounter takes the war map of the current field map.
                if (etcActionFlag == false || etcActionNumber != 8) {
                    nextWarMap = gc.warMap.getWarMapNumber(currentFieldMap);
                }
                // No war map for this field map: the touching monster is removed and the field
                // resumes.
                if (nextWarMap == -1) {
                    removeUnitTarget(updateMeetCheckFlag);
                    setGameStatus(10);
                    break;
                }
                // Start points are counted again from 0 for the new war map.
                startingPointCount = 0;
                rm.loadMap(nextWarMap, 1, true);
                // Field positions are saved before warUnitSetPosition overwrites them;
                // restoreFieldPositionAndStat puts them back when the war ends.
                backupFieldPosition();
                warUnitSetPosition();
                clearCheckEnemyFlag();
                warEnemyCreate();

                break;
            case 1:
                if (nextWarMap != -1) {
                    // Random wars mark the party and every type this field can spawn; scripted
                    // wars mark the party and the enemies just created.
                    if (etcActionFlag == false) {
                        int i;
                        for (i = 0; i < unitIndexCount[0]; i++) {
                            setCheckEnemyFlag(unitStatus[unitIndex[0][i]][3]);
                        }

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
                    // The flags set above are in place before rm.freeEnemy and, next frame,
                    // rm.loadEnemy.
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
                    // Commit the war map, follow the leader with the camera and bind searchUnitNew
                    // to the war map's unit layer.
                    currentWarMap = nextWarMap;
                    setCameraStatus(0, -1, -1, 2,
                            unitIndex[0][0], -1, -1,
                            gc.warMap.CURRENT_BLOCK_FIXEL_WIDTH, gc.warMap.CURRENT_BLOCK_FIXEL_HEIGHT);

                    searchUnitSetting();

                    setGameStatus(12);
                    updateCamera();
                    gs.warKeyReleased(0);
                    // eventValue[4] tracks first wars: at 0 dialog 187 shows once and the value
                    // becomes 1; state 14 moves it to 2.
                    if (eventValue[4] == 0) {
                        settingDialog(0, 187);
                        setGameStatus(17);
                        eventValue[4] = 1;
                    }

                    // Per-war rewards start at zero.
                    combatExp[0] = 0;
                    combatExp[1] = 0;
                    combatExp[2] = 0;
                    combatZeny = 0;
                }
                break;
            }

            // loadCount advances after every step; entering state 13 resets it.
            loadCount++;
            break;

        // Victory or defeat screen: menuItemCursor counts frames up to 100 and the OK key leaves.
        case 14:
            //war ending logic
            quakeCount = 0;
            menuItemCursor++;
            if (menuItemCursor > 100) {
                menuItemCursor = 100;
            }

            if (gs.okKeyPressed) {
                gs.okKeyPressed = false;
                // After the first war every field monster is removed; taking index 0 until the
                // list is empty works because removeUnitTarget moves the last entry into the freed
                // place.
                if (eventValue[4] == 1) {
                    while (unitIndexCount[3] > 0) {
                        removeUnitTarget(unitIndex[3][0]);
                    }
                    unitIndexCount[3] = 0;
                    eventValue[4] = 2;
                }

                // No enemies left means victory: restore the field, remove the monster that
                // started the war and resume walking. Otherwise the party fell and state 29
                // follows.
                if (unitIndexCount[1] == 0) {
                    setCameraStatus(0, -1, -1, 1, unitIndex[0][0], -1, -1,
                            gc.fieldMap.CURRENT_BLOCK_FIXEL_WIDTH, gc.fieldMap.CURRENT_BLOCK_FIXEL_HEIGHT);
                    restoreFieldPositionAndStat();
                    resetWarData();
                    removeUnitTarget(updateMeetCheckFlag);

                    // After a scripted war the field's monster types are marked again before
                    // rm.freeEnemy and rm.loadEnemy, since the war may have marked other types.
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

        // Order matters: old NPCs and monsters are cleared, the stage and its events are read, the
        // party is placed at the arrival gate, then the GAME_STATUS start event is queued and run
        // at once.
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
            setEvent(EventListDefine.GAME_STATUS, EventListDefine.STATUS_GAME_START, EventListDefine.IT_IS_CLICKED);
            setGameStatus(10);
            runEvent();

            // The map name alert is skipped while script 2 runs and before the first war.
            if (!(etcActionFlag && etcActionNumber == 2) && eventValue[4] > 0 && GameMap.mapName[currentFieldMap] != null) {
                putAlert(4, 4, 4);
            }
            break;

        case 16:
            // Portal accepted: load the recorded stage; moveSettingFlag is spent here.
            gs.fieldKeyReleased(0);
            nextFieldMap = nextPortalStageNum;
            moveSettingFlag = false;
            setGameStatus(15);
            break;

        case 22:
            // Each alert shows for 10 frames; when the queue empties the state saved in prevStatus
            // returns.
            if (checkAlertTime()) {
                setGameStatus(prevStatus);
            }
            break;

        case 25:
            // Global cast frame: only the global slot ticks (see updateSkill). When its countdown
            // reaches the skill's end threshold the effect lands, the camera returns to the leader
            // (at once if the leader cast it, else by a 3-frame pan in state 36) and
            // setGlobalSkillEffect frees the slot.
            updateSkill();
            updateAnim(skillActionList[globalCastingNumber][1]);
            updateCamera();
            if (skillActionList[globalCastingNumber][6] <= skillData[skillActionList[globalCastingNumber][0]][6]) {
                dealGlobalDamage();
                quakeCount = 0;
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
            // Pan toward a caster other than the leader; on arrival the camera follows the caster
            // and the cast plays in state 25.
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
            // New game intro: menuSelectStep picks the step and menuSelectDetailStep counts frames
            // within it; dialog steps switch to state 17, which records 23 as prevDialogStatus.
            menuSelectDetailStep++;

            updateAnim(0);
            updateAnim(1);

            switch (menuSelectStep) {
            // Step 0 has no break and runs into step 1 in the same frame.
            case 0:
                rm.playingSound(GameMap.mapDetailData[currentFieldMap][GameMap.MAP_DETAIL_SOUND], true);
                settingDialog(0, 107);
                setGameStatus(17);
                menuSelectStep = 1;
            case 1:
                //////////////////////////////////////////////////////////////////////////////////////////
                if (menuSelectDetailStep < 4) {
                }
                // After a few frames the hero walks to tile (8, 14); slot 49 set to 1 makes
                // moveUnit head for the point in slots 6 and 7.
                if (menuSelectDetailStep > 4) {
                    unitStatus[0][49] = 1;
                    unitStatus[0][6] = cOtP(8);
                    unitStatus[0][7] = cOtP(14);
                    unitStatus[0][13] = 1;
                    menuSelectStep = 2;
                    menuSelectDetailStep = 0;
                }
                break;

            // moveUnit returns true on arrival, which ends the walk and opens dialog 108.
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
                    // A unit from enemyStat row 32 appears at tile (15, 14) and is written into
                    // the field unit layer directly.
                    unitIndex[1][0] = newCreateUnitToTarget(32, 1, 0, 0, 4, 0, 0, 1, 0, 0, (byte) -1);
                    unitIndexCount[1] = 1;
                    unitStatus[unitIndex[1][0]][0] = cOtP(15);
                    unitStatus[unitIndex[1][0]][1] = cOtP(14);
                    unitStatus[unitIndex[1][0]][2] = 6;
                    unitStatus[unitIndex[1][0]][49] = 1;
                    unitStatus[unitIndex[1][0]][6] = cOtP(12);
                    unitStatus[unitIndex[1][0]][7] = cOtP(14);
                    gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_UNIT][cPtO(unitStatus[unitIndex[1][0]][0])][cPtO(unitStatus[unitIndex[1][0]][1])] = unitIndex[1][0];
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
                // Every fifth frame the hero casts skill 1 on that unit from its own position;
                // timers in slot 21 are held at 0 meanwhile.
                if (menuSelectDetailStep % 5 == 0) {
                    castSkill(0, 1, 0, unitIndex[1][0], unitStatus[0][0], unitStatus[0][1], 1);
                }
                unitStatus[0][21] = 0;
                unitStatus[1][21] = 0;
                unitStatus[2][21] = 0;
                unitStatus[unitIndex[1][0]][21] = 0;
                // After 14 frames the skills are cleared and both stand still.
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
                rm.playingSound(GameMap.mapDetailData[currentFieldMap][GameMap.MAP_DETAIL_SOUND], true);
                // Refills the hero's MP (slot 25) to its maximum in slot 42.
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
            // The intro unit leaves the field and its row is freed by type -1.
            case 8:
                //////////////////////////////////////////////////////////////////////////////////////////
                gc.fieldMap.removeFieldPosition(cPtO(unitStatus[unitIndex[1][0]][0]), cPtO(unitStatus[unitIndex[1][0]][1]), unitIndex[1][0]);
                unitStatus[unitIndex[1][0]][3] = -1;
                unitIndexCount[1] = 0;

                if (menuSelectDetailStep >= 2) {
                    // Unit 1 turns right, the hero turns left and dialog 1 starts.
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

            // Clear every movement goal and place the party as on a normal stage load.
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
            // Fresh game: reset ending counters, bag and play time, build heroes in rows 0 to 2
            // (only two join the party), load map 0 and equip starting items 1 and 8.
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
            // Hero 2 is built but left out of the party list; doEtcAction opcode 8 adds it later.
            unitIndex[0][2] = newCreateUnitToTarget(42, 0, 0, 0, 2, 0, 0, 0, 2, 1, (byte) 2);
            unitIndexCount[0] = 2;

            loadEnemyType(nextFieldMap);
            rm.loadStageData(nextFieldMap, true);
            readEventDB(nextFieldMap);

            // dropUnit takes tile coordinates, matching the pixel positions set above (tiles 3 and
            // 9 on row 14).
            this.gc.fieldMap.dropUnit(3, 14, 0);
            this.gc.fieldMap.dropUnit(9, 14, 1);

            // getItem returns the bag slot, which gameItemSetting then equips on the hero.
            byte tempID = getItem(1, 1, false, 100);
            gameItemSetting(0, tempID);
            tempID = getItem(8, 1, false, 100);
            gameItemSetting(1, tempID);

            // Starting money.
            globalValue[0] = 100;


            // Row 24 is built from enemyStat row 40 on side 1 but isn't added to any group list.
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
            // Loading a save: units keep their stored positions (setFieldPosition(false)), the
            // stage loads with the false flag, and the play stretch restarts.
            rm.stop();
            resetTimeCount();

            loadEnemyType(nextFieldMap);
            rm.loadStageData(nextFieldMap, false);
            readEventDB(nextFieldMap);
            setFieldPosition(false);
            setCameraStatus(0, -1, -1,
                    1, unitIndex[0][0], -1, -1,
                    gc.fieldMap.CURRENT_BLOCK_FIXEL_WIDTH, gc.fieldMap.CURRENT_BLOCK_FIXEL_HEIGHT);
            updateCamera();
            setCurrentMap();
            checkShopStage();
            setEvent(EventListDefine.GAME_STATUS, EventListDefine.STATUS_GAME_START, EventListDefine.IT_IS_CLICKED);
            setGameStatus(10);
            runEvent();

            if (eventValue[4] > 0 && GameMap.mapName[currentFieldMap] != null) {
                putAlert(4, 4, 4);
            }
            break;

        case 27:
            // Reacts only while the price key is held (-2 lowers, -1 raises). The held frame count
            // speeds up the step: 10 from the 3rd frame, 100 from the 12th and 1000 from the 21st.
            if (gs.cuttingMoveDirection != -2 && gs.cuttingMoveDirection != -1) {
                break;
            }

            gs.cuttingCount++;
            if (gs.cuttingMoveDirection == -2) {
                if (gs.cuttingCount >= 21) {
                    gs.cuttingPrice -= 1000;
                } else if (gs.cuttingCount >= 12) {
                    gs.cuttingPrice -= 100;
                } else if (gs.cuttingCount >= 3) {
                    gs.cuttingPrice -= 10;
                }
                // The price stays between 10 and 3000, and may only rise while the player's money
                // covers the new price.
                if (gs.cuttingPrice < 10) {
                    gs.cuttingPrice = 10;
                }
            } else {
                if (gs.cuttingCount >= 21) {
                    // At full speed a step of 1000 is taken when money covers the result (capped
                    // at 3000); otherwise smaller steps are tried. E.g. money 1500, price 600,
                    // 25th frame: 1600 is over 1500, so the step falls to 100 and the price
                    // becomes 700.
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
            // Shop quantity while a key is held: 1 per frame from the 3rd frame, 10 from the 12th,
            // never below 1.
            if (gs.cuttingMoveDirection != -2 && gs.cuttingMoveDirection != -1) {
                break;
            }

            gs.cuttingCount++;

            if (gs.cuttingMoveDirection == -2) {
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

                // Buying (step 8) caps the count by money and by a stack of 99, counting what the
                // matching slot already holds; selling (step 9) by the number owned. E.g. money
                // 250 at price 30 caps at 8.
                if (menuSelectStep == 8) {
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

	/**
	 * Creates an NPC of the given type at a tile, registers it on the field map and lists it in
	 * group 2, reading its number back from the field unit layer.
	 */
	public void setNpc(int unitType, int xobj, int yobj){
		int k = 0;
		k = createUnitToTarget(unitType, 2, cOtP(xobj), cOtP(yobj));
		gc.fieldMap.setPosition(xobj, yobj, k, true);
		unitIndex[2][unitIndexCount[2]] = gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_UNIT][xobj][yobj];
		unitIndexCount[2]++;
	}
	
	/**
	 * Clears the war item list entries and gs.emptySlotDrawFlag.
	 */
	public void resetWarData(){
		for(int i=0; i<3; i++)	warItemGet[i][1] = 0;
		gs.emptySlotDrawFlag = false;
	}
	/**
	 * Remembers the current map for return scrolls when it is a scroll target, and sets visited
	 * flags for maps 1, 6 and 10.
	 */
	public void checkPortalVillage(){
		for(int i=0; i<scrollTargetList.length; i++)
			if(scrollTargetList[i][0] == currentFieldMap)
				lastPortalNum = currentFieldMap;
		switch(currentFieldMap){
		case 1: eventValue[203] = 1;	break;
		case 6: eventValue[204] = 1;	break;
		case 10: eventValue[205] = 1;	break;
		}
	}
	/** 전투 보상 아이템 획득 값 */
	static int warItemGet[][] = new int[3][2];
	static byte etcActionStatus = -1;
	
	/**
	 * Shares the killed enemy's experience (its slot 28) among living party members: alone 100%,
	 * two alive 60% + 1 to the killer and 40% + 1 to the other, three alive 40% + 1 and 30% + 1
	 * each. E.g. 50 with three alive gives the killer 21 and each other 16. The shares also go
	 * into combatExp, then every member may level up.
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
	
	/**
	 * Levels up as often as the stored experience allows, stopping at level 79.
	 */
	public void checkLevelUp(int unitNumber){
		if(unitStatus[unitNumber][29] >= 79) return;
		while(unitIntegerStatus[unitNumber][0] >= levelUpPoint[unitStatus[unitNumber][29]]){
			if(unitStatus[unitNumber][29] >= 79) return;
			levelUp(unitNumber);
		}
	}
	
	/**
	 * Spends the experience of the current level, raises the level and grants skill points by tens
	 * of levels (2 to 6, or 3 to 7 for unit type 2); e.g. reaching level 25 gives 4, or 5 for type
	 * 2. Base stats then grow by unit type, hit rate follows dexPointSetting, effective stats are
	 * rebuilt and HP and MP refill.
	 */
	public void levelUp(int unitNum){
		int[] tempUnit = unitStatus[unitNum];
		unitIntegerStatus[unitNum][0] -= levelUpPoint[tempUnit[29]];
		if(unitIntegerStatus[unitNum][0] < 0) unitIntegerStatus[unitNum][0] = 0;
		tempUnit[29]++;
		switch(tempUnit[3]){
		case 2:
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
			// Type 0 gains 2 attack and defence on even levels and 1 on odd levels.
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
		// Pairs are walked in order, so a later pair that is reached overwrites an earlier one.
		for(i=0; i<dexPointSetting[tempUnit[3]].length; i+=2){
			if(dexPointSetting[tempUnit[3]][i] <= tempUnit[29])
				tempUnit[38] = dexPointSetting[tempUnit[3]][i+1];
		}
		
		// recheckStat must run before the refill so the new maxima in slots 41 and 42 are used.
		recheckStat(unitNum);
		tempUnit[17]  = tempUnit[41];
		tempUnit[25]  = tempUnit[42];
		// Slots 20 and 21 are the code and timer hitUnit also sets; a level-up sets code 2 for 15
		// frames.
		tempUnit[20]  = 2;
		tempUnit[21]  = 15;

		tempUnit = null;
		
		rm.playingSound(ResourceManager.SOUND_LEVEL_UP, false);
		// eventValue[212] becomes 1 only when heroes 0, 1 and 2 are all at level 79.
		for(i=0; i<3; i++)	if(unitStatus[i][29] < 79) return;
		eventValue[212] = 1;
	}
	
	/**
	 * Finds the monsterAppear row for a field map, or -1 when nothing spawns there, which disables
	 * field monsters in setFieldPosition.
	 */
	public void loadEnemyType(int mapNum){
		byte i = 0;
		int length = monsterAppear.length;
		for(i=0; i<length; i++){
			if(mapNum == monsterAppear[i][0]){
				monsterAppearNum = i;
				return;
			}
		}
		monsterAppearNum = -1;
	}
	
	/**
	 * Saves pixel position and facing of each party member by list position.
	 */
	public void backupFieldPosition(){
		for(int i=0; i<unitIndexCount[0]; i++){
			unitBackupPosition[i][0] = unitStatus[unitIndex[0][i]][0];
			unitBackupPosition[i][1] = unitStatus[unitIndex[0][i]][1];
			unitBackupPosition[i][2] = unitStatus[unitIndex[0][i]][2];
		}
	}
	
	public void restoreFieldPositionAndStat(){
		// Walks the party backwards so the leader, at index 0, is placed on the board last. Each
		// member stands up again (action 0, at least 1 HP) with target, animation, cooldown and
		// timers cleared.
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
			if(unitStatus[unitNum][17] == 0)
				unitStatus[unitNum][17] = 1;

			gc.fieldMap.setPosition(cPtO(unitStatus[unitNum][0]),cPtO(unitStatus[unitNum][1]), unitIndex[0][i], true);
		}
	}
	
	/**
	 * Takes NPCs, monsters and leftover war enemies off the field board and empties those groups;
	 * unit rows 3 to 23 become free, while heroes in rows 0 to 2 and row 24 keep theirs.
	 */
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
	
	/**
	 * Checked every war frame: no enemies left means victory (state 14), every party member dead
	 * means defeat (state 29).
	 */
	public void warFinishedCheck(){
		if(unitIndexCount[1] == 0){
			rm.playingSound(1, false);
			setGameStatus(14);
		}
		else{
			for(int i=0; i<unitIndexCount[0]; i++)
				if(unitStatus[unitIndex[0][i]][4] != 4)	return;
			rm.playingSound(ResourceManager.SOUND_GAMEOVER, false);
			setGameStatus(29);
		}
	}
	
	/**	전투시작위치	*/
	public void warUnitSetPosition(){
		// The whole party starts on one random start point; getRandom(0) throws, so the war map
		// must have at least one.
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
		int monsterNum = 0;
		int i = 0, j = 0;
		// Scripted war: opcode 4 in doEtcAction already moved etcActionStatus two ahead, so
		// etcActionStatus - 1 is its argument, the etcActionMonster row. Each (type, count) pair
		// is placed around one enemy start point that differs from the party's, so the map needs
		// two or more start points; offsets of -3 to +1 tiles are retried until dropUnit returns
		// true.
		if(etcActionFlag){
			unitIndexCount[1] = 0;
			enemyStartingPoint = myStartingPoint;
			while(enemyStartingPoint == myStartingPoint)	enemyStartingPoint = (byte)getRandom(startingPointCount);
			for(i=0; i<etcActionMonster[etcActionList[etcActionNumber][etcActionStatus-1]].length; i+=2){
				for(j=0; j<etcActionMonster[etcActionList[etcActionNumber][etcActionStatus-1]][i+1]; j++){
					// Units from the first two pairs (i is 0 or 2) get tactics 2 and follow flag
					// 1, later ones 0 and 0.
					unitIndex[1][unitIndexCount[1]] = newCreateUnitToTarget(etcActionMonster[etcActionList[etcActionNumber][etcActionStatus-1]][i],
							1, 0, 0, 4, 0, 0, 0, ((i<3)? 2:0), ((i<3)? 1:0), (byte)-1);
					xplus = 0; yplus = 0;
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
			// Random war: the count comes from monsterAppear column 1 and each enemy is a random
			// type from columns 2 onward. Enemies 0 to 2 share one start point and from the fourth
			// on each draws its own.
			unitIndexCount[1] = (byte)monsterAppear[monsterAppearNum][1];
			for(i=0; i<unitIndexCount[1]; i++){
				monsterNum = monsterAppear[monsterAppearNum][getRandom(monsterAppear[monsterAppearNum].length-2)+2];
				unitIndex[1][i] = newCreateUnitToTarget(monsterNum, 1, 0, 0, 4, 0, 0, 0, ((i<3)?2:0), ((i<3)?1:0), (byte)-1);
				// The first offset is -3 to +1 tiles on each axis, retries use -2 to +2.
				xplus = getRandom(5)-3; yplus = getRandom(5)-3;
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
		// Tile distance: each pixel difference is divided by the tile size, rounding toward zero,
		// and the two are added, so this is a Manhattan distance in whole tiles.
		return Math.abs(cPtO(tx-sx))+Math.abs(cPtO(ty-sy));
	}
	//	real distance (position on map)
	public int getRealDistance(int sx, int sy, int tx, int ty){
		// Manhattan distance in pixels, used for attack ranges and missile hits.
		return Math.abs((tx-sx))+Math.abs((ty-sy));
	}
	
	
	
	//	리더 주변의 이동 목표 좌표 설정
	public void setMyMovePosition(int unitNumber){
		// Picks a goal point one tile diagonally off the leader; the corner depends on the
		// leader's type, the member's type and the leader's facing, so members settle on different
		// sides. Slot 49 = 1 makes moveUnit head for slots 6 and 7.
		int leaderNum = unitIndex[0][0];
		int xPosPlusOne = unitStatus[leaderNum][0] + GameMapDefine.MAP_TILE_SIZE;
		int yPosPlusOne = unitStatus[leaderNum][1] + GameMapDefine.MAP_TILE_SIZE;
		int xPosMinusOne = unitStatus[leaderNum][0] - GameMapDefine.MAP_TILE_SIZE;
		int yPosMinusOne = unitStatus[leaderNum][1] - GameMapDefine.MAP_TILE_SIZE;
		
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
    /**
     * Skill ids per hero type, in the slot order shared with skillUseFlag and getTempSkillList.
     */
    static final byte[][] skillUseList = {{1, 0, 4, 5, 2, 3}, {6, 7, 8, 9, 10, 11}, {12, 15, 14, 13, 16, 17}};

    /**
     * Chooses the next action of a non-leader unit from its tactics (slot 10) and current action
     * (slot 4); updateUnitAction then carries it out. Enemies always try a spell first, party
     * members only while globalCasting is set. Targets come from searchUnitNew within 7 tiles, and
     * leaderDistance is in tiles.
     */
    public void manageUnitAction(final int unitNum) {
        int leaderNum = unitIndex[unitStatus[unitNum][12]][0];
        int leaderDistance = getDistance(unitStatus[unitNum][0], unitStatus[unitNum][1], unitStatus[leaderNum][0], unitStatus[leaderNum][1]);
        int unitParty = unitStatus[unitNum][12]; // 0 : 아군 1 : 적군
        int searchNumber;
        switch (unitStatus[unitNum][10]) //페이즈 - (0 : 전투준비 1 : 일반 2 : 리더)
        {
        // Tactics 0 fights whatever is near. With nothing near, a following party member heads for
        // the enemy leader, a following enemy returns to within 2 tiles of its leader, and
        // anything else patrols.
        case 0:
            switch (unitStatus[unitNum][4]) {
                case 0: //공격 안하는 상태
                    if ((unitParty == 1 || globalCasting) && checkUseMagic(unitNum)) {
                        break;
                    }
                    searchNumber = searchUnitNew(unitStatus[unitNum][0], unitStatus[unitNum][1], 7, unitStatus[unitNum][12]);
                    if (searchNumber != -1) {
                        unitStatus[unitNum][49] = 0;
                        unitStatus[unitNum][5] = searchNumber;
                        setAction(unitNum, 3, true); //타겟 찾았으면 쫓는다.
                    } else {
                        if (unitStatus[unitNum][35] == 1) //unit divide
                        {
                            if (unitStatus[unitNum][12] == 0) {
                                unitStatus[unitNum][49] = 0;
                                unitStatus[unitNum][5] = unitIndex[1][0];
                                setAction(unitNum, 3, true); //타겟 찾았으면 쫓는다.
                                break;
                            }
                            if (leaderDistance > 2) {
                                unitStatus[unitNum][49] = 0;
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
        // Tactics 1 looks for a target only once the cooldown in slot 15 is down to slot 24;
        // moving or chasing stops after 5 frames.
        case 1:
            switch (unitStatus[unitNum][4]) {
                case 0:
                    if ((unitParty == 1 || globalCasting) && checkUseMagic(unitNum)) {
                        break;
                    }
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
        // Tactics 2 keeps within 2 tiles of the leader, joins the leader's attack on a foe, and
        // otherwise takes the nearest foe or, for party members, a spot beside the leader.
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

    /**
     * Decides whether a unit casts its skill (slot 34) now and casts it through castSkillSimple.
     * It refuses during the cast lockout (unit byte 9), without a skill, or without MP for the
     * skill's level, which party members take from skillUseFlag and others treat as 1. Most skills
     * need a 3% roll (getRandom(100) <= 2 hits 0, 1 or 2) and a foe within 6 tiles; area buffs
     * need targets from searchTargets.
     */
    public boolean checkUseMagic(int unitNum) {
        boolean returnValue = false;
        int tempNumber = 0;
        int skillLevel = 1;
        int targetSkill = unitStatus[unitNum][34];
        int targetParty = unitStatus[unitNum][12];

        if (unitByteStatus[unitNum][9] > 0) //script쇼크상태 시
        {
            return false;
        }

        if (targetSkill == -1) {
            return false;
        }

        if (unitStatus[unitNum][12] == 0 && unitStatus[unitNum][3] < skillUseList.length) {
            for (int i = 0; i < skillUseList[unitStatus[unitNum][3]].length; i++) {
                if (skillUseList[unitStatus[unitNum][3]][i] == targetSkill) {
                    skillLevel = skillUseFlag[unitStatus[unitNum][3]][i];
                    break;
                }
            }
        }

        if (unitStatus[unitNum][25] < skillData3[targetSkill][5 + skillLevel]) {
            return false;
        }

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
        // Skill 12 fires without a roll when a unit of the caster's side within castingLength has
        // a third of its max HP or less: max / current >= 3, e.g. 100 of 300.
        case 12: // invisible
            returnValue = false;
            for (int i = 0; i < unitIndexCount[targetParty]; i++) {
                if (unitStatus[unitIndex[targetParty][i]][17] > 0 && unitStatus[unitIndex[targetParty][i]][41] / unitStatus[unitIndex[targetParty][i]][17] >= 3) {
                    if (getDistance(unitStatus[unitNum][0], unitStatus[unitNum][1],
                            unitStatus[unitIndex[targetParty][i]][0], unitStatus[unitIndex[targetParty][i]][1]) <= castingLength) {
                        returnValue = true;
                    }
                }
            }
            break;
        // Skill 13 fires without a roll when any member of the caster's side is dead.
        case 13: // holy cross
            returnValue = false;
            for (int i = 0; i < unitIndexCount[targetParty]; i++) {
                if (unitStatus[unitIndex[targetParty][i]][4] == 4) {
                    returnValue = true;
                    break;
                }
            }
            break;
        }
        
        if(returnValue) {
            returnValue = castSkillSimple(unitNum, targetSkill);
        }

        return returnValue;
    }

    /**
     * Field frames only count down the timer in slot 21.
     */
    public void updateFieldStat(int unitNum) {
        if (unitStatus[unitNum][21] > 0) {
            unitStatus[unitNum][21]--;
        }
    }

    /**
     * Per-frame timers of a war unit: slot 36 counts frames since the last setAction (up to 100),
     * 15 the attack cooldown (down to -100), 21 and 22 count down to 0, as does the cast lockout.
     * Returns false for a dead unit; an enemy dead for 10 frames (setAction(4) zeroes slot 15)
     * raises deadCheckFlag so unitWarUpdate removes it.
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
            if (unitStatus[unitNum][12] != 0 && unitStatus[unitNum][15] <= -10) {
                deadCheckFlag = true;
            }
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Carries out a unit's current action (slot 4) for one frame.
     */
    public void updateUnitAction(int unitNum) {
        switch (unitStatus[unitNum][4]) // 상태
        {
        case 0: // 일반
            break;
        case 1: // 이동
            // A following party member within 2 tiles of the leader copies the leader's input
            // step, unless an effect in byte 6 holds it; farther away it walks with moveUnit and
            // gives up after 25 frames.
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
            // The strike lands on the frame the cooldown reaches 0, and the unit idles once it
            // drops to slot 51. setAction(2) loads the cooldown from slot 23, so with 3 and -3 the
            // hit comes on the third frame and the attack ends on the sixth.
            if (unitStatus[unitNum][15] == 0) {
                if (unitStatus[unitNum][37] == 0) {
                    hitAllUnit(unitStatus[unitNum][43], unitStatus[unitNum][37], unitNum, unitStatus[unitNum][5]); // 일반공격
                } else {
                    if (unitStatus[unitNum][5] != -1) {
                        setDir(unitNum, unitStatus[unitNum][5]);
                    }

                    // Units with slot 37 set fire a missile of that type with the attack in slot
                    // 43.
                    putMissile(unitStatus[unitNum][37], unitStatus[unitNum][0], unitStatus[unitNum][1], unitStatus[unitNum][43], unitStatus[unitNum][5], unitNum); // 원거리공격
                }
            } else if (unitStatus[unitNum][15] <= unitStatus[unitNum][51]) {
                setAction(unitNum, 0, true);
            } else if (unitStatus[unitNum][15] > 0) {
            }
            break;
        case 3: // 추적 중
            if (unitStatus[unitNum][5] == -1) // 타겟이 없다면 기본으로 돌린다.
            {
                setAction(unitNum, 0, true);
            } else if (unitStatus[unitStatus[unitNum][5]][4] == 4) {
                setAction(unitNum, 0, true);
            } else if (unitStatus[unitNum][36] > 25) {
                setAction(unitNum, 0, true);
            } else {
                // Move toward the target; on arrival within attack range, turn to it and attack if
                // the cooldown allows, otherwise keep waiting.
                if (unitByteStatus[unitNum][6] == -1) {
                    if (moveUnit(unitNum, 1)) {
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
            // Patrol: 30% of the time (getRandom(10) > 6) a new cardinal facing is drawn, then the
            // goal is one step of speed slot 8 ahead; after 5 frames the unit idles.
            if (unitByteStatus[unitNum][6] == -1) {
                unitStatus[unitNum][49] = 1;
                unitStatus[unitNum][5] = -1;
                unitStatus[unitNum][6] = unitStatus[unitNum][0];
                unitStatus[unitNum][7] = unitStatus[unitNum][1];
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
            // Knockback: while slot 22 counts down, the unit is pushed three steps along slot 50
            // once, when the timer reads 4, and faces back against the push.
            if (unitStatus[unitNum][22] <= 0) {
                unitStatus[unitNum][5] = -1;
                setAction(unitNum, 0, true);
            } else {
                if (unitStatus[unitNum][22] == 4) {
                    simpleMoveUnit(unitNum, unitStatus[unitNum][50]);
                    simpleMoveUnit(unitNum, unitStatus[unitNum][50]);
                    simpleMoveUnit(unitNum, unitStatus[unitNum][50]);
                }

                setDir(unitNum, changeDir(unitStatus[unitNum][50], 4));
            }
            break;
        case 9: //스킬 시전
            // The unit keeps its cast pose while its skill slot's countdown stays above the
            // skill's end threshold, then idles.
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
     * Hits every unit of the other side within the attacker's range (slot 16) in pixels; melee
     * swings use this.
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

    /**
     * Applies one hit and returns true when the target is dead or missing, which updateSkill uses
     * to end a damage-over-time effect. Order: miss check for types 0 and 1 (attacker carrying an
     * effect in byte 8, or a roll above hit rate slot 38), defence (44 for types 0 and 1, 46 for
     * other non-skill types, none for skill type 5), crit (roll <= 5, plus unit byte 0 for the
     * party) doubling damage, then a 90 to 110% spread and a minimum of 1.
     */
    public boolean hitUnit(int unitAtk, int unitAttackType, int unitNum, int targetNum) {
        boolean returnValue = false;
        int hitRate = getRandom(100);
        int criticalDegree = 0;
        if (targetNum != -1 && unitStatus[targetNum][3] != -1)
        {
            if (unitStatus[targetNum][4] == 4) {
                returnValue = true;
            } else {
                if (unitAtk < 0) {
                    return returnValue;
                }

                switch (unitAttackType) {
                case 0: //근접 & 연사
                case 1:
                    if (unitByteStatus[unitNum][8] != -1 || hitRate > unitStatus[unitNum][38]) {
                        unitStatus[targetNum][20] = 1;
                        unitStatus[targetNum][21] = 6;
                        returnValue = false;
                        return returnValue;
                    }
                    unitAtk -= unitStatus[targetNum][44];
                    break;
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

                    // E.g. attack 50 against defence 20 leaves 30; a crit makes 60 and a spread of
                    // 95 gives 57.
                    if (hitRate <= criticalDegree) // 크리티컬
                    {
                        unitStatus[targetNum][20] = 3;
                        unitAtk *= 2;
                    } else {
                        unitStatus[targetNum][20] = 0;
                    }
                    unitAtk = unitAtk * (90 + getRandom(21)) / 100;
                } else {
                    unitStatus[targetNum][20] = 0;
                }

                if (unitAtk <= 0) {
                    unitAtk = 1;
                }

                unitStatus[targetNum][21] = 6;
                unitStatus[targetNum][17] -= unitAtk;
                unitStatus[targetNum][53] = unitAtk;
                // Killing an enemy grants experience and drops to the hitter before the target is
                // marked dead.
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
                    if (unitStatus[targetNum][4] != 8) {
                        unitStatus[targetNum][22] = 5;
                    }

                    // Enemy types 30 to 39 are knocked back only by crits; other enemies by any
                    // hit over 2, turned toward the hitter and pushed the opposite way. Both then
                    // strike back through infoUnitHit.
                    if (unitStatus[targetNum][12] == 1 && unitAttackType != 5) {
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

                        if (unitAtk > 2) {
                            byte tempDir = getDir(unitStatus[unitNum][0] - unitStatus[targetNum][0], unitStatus[unitNum][1] - unitStatus[targetNum][1]);
                            if (tempDir != 8) {
                                unitStatus[targetNum][2] = tempDir;
                            }
                            unitStatus[targetNum][11] = 0;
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

    /**
     * Pays money and maybe an item for a kill. Money is enemyStat column 11 plus a random 1 to
     * column 12. An item drops when a roll of 0 to 99, lowered by the hitter's drop bonus in slot
     * 47, is at most column 17; the item is chosen by weight with a roll of 1 to column 18 walked
     * down the itemDropList pairs.
     */
    public void getItemZeny(int unitNum, int unitArrayNumber) {
        int randomValue = getRandom(100) - unitStatus[unitNum][47];
        int itemCheck = -1;
        int i = enemyStat[unitArrayNumber][11] + getRandom(enemyStat[unitArrayNumber][12]) + 1;
        globalValue[0] += i;
        combatZeny += i;

        if (itemDropList[unitArrayNumber] == null) {
            return;
        }

        if (randomValue <= enemyStat[unitArrayNumber][17]) {
            randomValue = getRandom(enemyStat[unitArrayNumber][18]) + 1;
            // E.g. pairs (85, 30) and (110, 70) with a roll of 45: 45 - 30 = 15 stays above 0, 15
            // - 70 falls to -55, so item 110 is picked.
            for (i = 0; i < itemDropList[unitArrayNumber].length; i += 2) {
                randomValue -= itemDropList[unitArrayNumber][i + 1];
                if (randomValue <= 0) {
                    itemCheck = searchItem(itemDropList[unitArrayNumber][i]);
                    // Quest items drop only while their quest is in progress (1 to 99) and the bag
                    // holds fewer than it needs: 5 of item 110, one each of 111, 114 and 115, 10
                    // of 113, and 5, 10 or 15 of 85 for quests 15 and 18. Item 82 drops only once
                    // quest 17 has started. A blocked quest item means no drop at all.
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
                    // The dropped item loses 0 to 3 sockets at random; when the bag is full
                    // putWarItem(-1) is called instead.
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
	static int eventX;
	static int eventY;
	
	/**
	 * Makes the hit unit turn on its attacker: idle or moving enemies always, party members other
	 * than the leader only with tactics 0 or 1 and only while idle or moving.
	 */
	public void infoUnitHit(int targetNum, int hitterNum){
		
		switch(unitStatus[targetNum][12]){
		case 0:{
			switch(unitStatus[targetNum][10]){
			case 0:case 1:
				switch(unitStatus[targetNum][4]){
				case 0:case 1:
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

	/**
	 * Marks a unit dead. A fallen party member costs a quarter of the money (1000 becomes 750); a
	 * fallen leader hands the lead on through leaderChange until a living member leads, at most
	 * once per member.
	 */
	public void setDieUnit(int dieNum){
		setAction(dieNum, 4, true);
		
		if(unitStatus[dieNum][12] == 0){
			globalValue[0] = globalValue[0]*3/4;
		}
		if(dieNum == unitIndex[0][0]){
			for(int i=0;i<unitIndexCount[0];i++){
				if(unitStatus[unitIndex[0][0]][4] == 4){
					leaderChange(true);
				}
				else break;
			}
		}
	}
	
	/**
	 * Drives the enemy leader every third game frame while it idles: try a spell, else pick a
	 * target (types 18, 19 and 23 choose a random party member half the time, otherwise the
	 * nearest foe within 6 tiles) and chase it, or patrol when none is found. A knocked-back
	 * leader (action 8) is left alone.
	 */
	public void setEnemyLeaderAction(int num){
		if(unitStatus[num][4] == 8) return;
		int getNum;
		switch(unitStatus[num][10]){
		case 0:case 2:{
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
					// A tactics-1 leader switches to tactics 0 once it finds a target.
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
	/**
	 * Moves the party leader one step in the input direction on the war map, or idles without
	 * input; justOneMove is used once and cleared.
	 */
	public void setLeaderAction(int num){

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
	
	/**
	 * One war frame for both sides: leaders take input or AI, other units manageUnitAction, then
	 * each runs updateUnitAction. The loop stops as soon as a spell starts a global cast. Each
	 * call is wrapped so an exception in one unit doesn't end the frame.
	 */
	public void unitWarUpdate(){
		byte enemyNum;
		for(byte i=0;i<2;i++){
			for(byte j=0;j<unitIndexCount[i] && globalCastingNumber == -1;j++){
				if(checkUnitStatus(unitIndex[i][j])){
					if(j==0){
						if(i==0){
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
		// Enemies dead past their corpse time lose the skill slots linked to them and are removed;
		// i-- revisits the index that removeUnitTarget refilled with the last entry.
		if(deadCheckFlag){
			deadCheckFlag = false;
			for(byte i=0;i<unitIndexCount[1];i++){
				enemyNum = unitIndex[1][i];
				if(unitStatus[enemyNum][4] == 4 && unitStatus[enemyNum][15] <= -10){
					if(unitByteStatus[enemyNum][8] != -1) removeSkill(unitByteStatus[enemyNum][8]);
					if(unitByteStatus[enemyNum][6] != -1) removeSkill(unitByteStatus[enemyNum][6]);
					if(unitByteStatus[enemyNum][2] != -1) removeSkill(unitByteStatus[enemyNum][2]);
					if(unitByteStatus[enemyNum][3] != -1) removeSkill(unitByteStatus[enemyNum][3]);
					if(unitByteStatus[enemyNum][4] != -1) removeSkill(unitByteStatus[enemyNum][4]);
					if(unitByteStatus[enemyNum][5] != -1) removeSkill(unitByteStatus[enemyNum][5]);
					removeUnitTarget(unitIndex[1][i]);
					i--;
				}
			}
		}
	}
	
	
	/**
	 * Handles the action key on the field: an object on the leader's own tile (portal,
	 * conversation button, or the portal part of a larger object) or, if none, an object or NPC on
	 * the facing tile raises an IT_IS_CLICKED event. eventX and eventY keep the tile for
	 * getCurrentObjectNum.
	 */
	public void setFieldReaction(){
		int xpos = cPtO(unitStatus[unitIndex[0][0]][0]);
		int ypos = cPtO(unitStatus[unitIndex[0][0]][1]);
		//object on the leader's own tile
		if(gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][xpos][ypos] != -1){
			switch(gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][xpos][ypos]){
			case EventListDefine.OBJECT_PORTAL: case EventListDefine.OBJECT_CONVERSATION_BUTTON:
				eventX = xpos;
				eventY = ypos;
				setEvent(EventListDefine.OBJECT, gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][xpos][ypos], EventListDefine.IT_IS_CLICKED);
				break;
			case EventListDefine.OBJECT_EXPAND_CAN_STAND:
				switch(getRealObjectType(xpos, ypos)){
				case EventListDefine.OBJECT_PORTAL:
					eventX = xpos;
					eventY = ypos;
					setEvent(EventListDefine.OBJECT, EventListDefine.OBJECT_PORTAL, EventListDefine.IT_IS_CLICKED);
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
			// The facing tile may lie off the map, so it is checked before the board is read.
			if(xpos >= 0 && ypos >= 0 && xpos < gc.fieldMap.CURRENT_BLOCK_WIDTH && ypos < gc.fieldMap.CURRENT_BLOCK_HEIGHT){
				switch(gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][xpos][ypos]){
				case EventListDefine.OBJECT_POSTIT: case EventListDefine.OBJECT_STATUE: case EventListDefine.OBJECT_RECHARGE_POINT: case EventListDefine.OBJECT_BOOK:
				case EventListDefine.OBJECT_TREASURE_BOX_CLOSED: case EventListDefine.OBJECT_FIRE_ORB: case EventListDefine.OBJECT_WATER_ORB: case EventListDefine.OBJECT_EARTH_ORB:
					eventX = xpos;
					eventY = ypos;
					setEvent(EventListDefine.OBJECT, gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][xpos][ypos], EventListDefine.IT_IS_CLICKED);
					break;
				case EventListDefine.OBJECT_EXPAND_BLOCK:
					switch(getRealObjectType(xpos, ypos)){
					case EventListDefine.OBJECT_RECHARGE_POINT:
						eventX = xpos;
						eventY = ypos;
						setEvent(EventListDefine.OBJECT, EventListDefine.OBJECT_RECHARGE_POINT, EventListDefine.IT_IS_CLICKED);
						break;
					}
					break;
				// An NPC marker raises an NPC event for the type of the unit standing there.
				case EventListDefine.OBJECT_NPC_RESERVED:
					setEvent(EventListDefine.NPC, unitStatus[gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_UNIT][xpos][ypos]][3], EventListDefine.IT_IS_CLICKED);
				}
			}
		}	
	}
	
	public void setCurrentMap(){
		currentFieldMap = nextFieldMap;
	}
	
	/**
	 * Object id of the gate at the last clicked tile, or -1; OBJECT event conditions compare
	 * against it.
	 */
	public int getCurrentObjectNum(){
		for(int i=0;i<gateCount;i++){
			if(eventX == gateList[i][0] && eventY == gateList[i][1]){
				return gateList[i][2];
			}
		}
		return -1;
	}
	
	/**
	 * Swaps the object at the gate with the given id and clears the other tiles its old object
	 * covered, which extend right (objectDrawType column 0) and up (column 1) from the anchor
	 * tile; the anchor keeps the new type.
	 */
	public void changeObject(int objectUniqID, int objectType){
		int objType = -1;
		int gatePos = -1;
		for(int i=0;i<gateCount;i++){
			if(gateList[i][2] == objectUniqID){
				objType = gc.gcon.getObjectImageTypeNum(gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][gateList[i][0]][gateList[i][1]]);
				gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][gateList[i][0]][gateList[i][1]] = (byte)objectType;
				gatePos = i;
				break;
			}
		}
		if(objType != -1 && gatePos != -1){
			for(int i=0;i<objectDrawType[objType][0];i++){
				for(int j=0;j<objectDrawType[objType][1];j++){
					if(!(i == 0 && j == 0)) gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][gateList[gatePos][0]+i][gateList[gatePos][1]-j] = -1;
				}
			}
		}
	}
	/**
	 * True when the leader stands on portal tile 50 or 51 of a gate whose column 2 is 1 and whose
	 * destination differs from the recorded one, or at once when an event set moveSettingFlag.
	 * Standing on the same portal gives false after the first frame; stepping off clears the
	 * recorded destination.
	 */
	public boolean unitFieldPortalMeetCheck(){
		int xpos = cPtO(unitStatus[unitIndex[0][0]][0]);
		int ypos = cPtO(unitStatus[unitIndex[0][0]][1]);
		
		if(gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][xpos][ypos] == 50 || gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][xpos][ypos] == 51){
			if(moveSettingFlag) return true;	//진입명령이 이전에 있었으면 무조건 이동 ..
			
			for(int i=0;i<gateCount;i++){
				if(gateList[i][2] ==  1 && xpos == gateList[i][0] && ypos == gateList[i][1]){//게이트 객체가
					// A negative stored stage number is read as unsigned, e.g. -2 becomes 254, both
					// here and where the arrival gate is recorded.
					int stageNum = gateList[i][4]<0?gateList[i][4]+256:gateList[i][4];
					if(nextPortalStageNum == stageNum && nextPortalNum == gateList[i][5]) return false;//이전과 같은 목적지면 이동 안함
					nextPortalStageNum = stageNum;						//다음에 이동할 스테이지 값 넘겨주고..
					nextPortalNum = gateList[i][5];
					nextPortalGroup = gateList[i][6];
					return true;
				}
			}
		}else{
			nextPortalStageNum = -1;
			nextPortalNum = -1;
			nextPortalGroup = -1;

			// Off a portal, a conversation tile raises its event and cancels a monster touch for
			// this frame.
			if(gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][xpos][ypos]== EventListDefine.OBJECT_CONVERSATION_MINE){//이벤트 타일
				setEvent(EventListDefine.OBJECT, EventListDefine.OBJECT_CONVERSATION_MINE, EventListDefine.IT_IS_CLICKED);
				updateMeetCheckFlag = -1;
			}
		}
		return false;
	}
	

	
	/**
	 * Shifts the trail back one entry and moves its head one tile (18 pixels, which the walkers
	 * cover in three 6-pixel steps) in the direction.
	 */
	public void pushFieldHistory(int direction){
		for(int i=fieldWalkHistory.length-1;i>=1;i--){
			fieldWalkHistory[i][0] = fieldWalkHistory[i-1][0];
			fieldWalkHistory[i][1] = fieldWalkHistory[i-1][1];
		}
		switch(direction){
		case 0:fieldWalkHistory[0][1] -= 18; break;
		case 2:fieldWalkHistory[0][0] += 18; break;	
		case 4:fieldWalkHistory[0][1] += 18; break;
		case 6:fieldWalkHistory[0][0] -= 18; break;
		}
	}
	/**
	 * Whether the tile next to (x, y) in a cardinal direction is walkable: inside the map, floor
	 * code below 30, and no object or one of the passable object codes. On map 3 the bottom row is
	 * closed too.
	 */
	public boolean checkNextFieldMove(int nextFieldMove, int xObjpos, int yObjpos){
		int direction = nextFieldMove;
		switch(direction){
		case 0:yObjpos--;	break;
		case 2:xObjpos++;	break;
		case 4:yObjpos++;	break;
		case 6:xObjpos--;	break;
		}
		
		if(xObjpos >= 0 && yObjpos >= 0 && xObjpos < gc.fieldMap.CURRENT_BLOCK_WIDTH && yObjpos < gc.fieldMap.CURRENT_BLOCK_HEIGHT){
			if(gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_FIELD][xObjpos][yObjpos] < 30){//기본 바닥 판정인지 먼저 체크
				
				if(currentFieldMap == 3){
					if(xObjpos < 0 || yObjpos < 0 || xObjpos >= gc.fieldMap.CURRENT_BLOCK_WIDTH || yObjpos >= gc.fieldMap.CURRENT_BLOCK_HEIGHT-1) return false;
					if(gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_FIELD][xObjpos][yObjpos] >= 30) return false;
				}
				
				switch(gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][xObjpos][yObjpos]){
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
	
	/**
	 * One field frame. A new step is decided only once the leader has reached the trail head:
	 * straight on if open, none if an interactive object blocks (checkNpcBox), else a sidestep
	 * from getFieldMoreMove. Each member then moves 6 pixels toward its trail entry. Field
	 * monsters chase within 90 pixels or wander. Returns a monster now sharing a tile with a party
	 * member, or -1.
	 */
	public int unitFieldMove(){
		int returnNumber = -1;	//상호작용 유닛 번호 리턴버리용
		boolean moveFlag = false;
		totalTempArray = unitStatus[unitIndex[0][0]];	//주인공 객체 주소 대입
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
			// From the last member to the leader: removeFieldPosition on the old tile, then
			// setPosition on the new one, x axis before y.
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
			// Monsters with slot 10 equal to 1 (the first packs from setFieldPosition) stand
			// still, but can still touch the party below.
			if(totalTempArray[10] != 1){
			moveFlag = false;
			updateAnim(unitIndex[3][i]);										//기본 모션값 설정
			// Slot 9 counts 6-pixel steps within a tile and resets every third, so a direction is
			// chosen only at a tile boundary and kept until the next one.
			if(totalTempArray[9] == 0){
				int xdis = fieldWalkHistory[0][0] - totalTempArray[0];
				int ydis = fieldWalkHistory[0][1] - totalTempArray[1];
				// Chase: try the axis with the larger gap first, then the vertical axis, then the
				// horizontal one again.
				if(Math.abs(xdis) + Math.abs(ydis) < 90){
					if(Math.abs(xdis) > Math.abs(ydis)){
						if(xdis > 0) totalTempArray[2] = 2;
						else totalTempArray[2] = 6;
						if(checkNextFieldMove(totalTempArray[2], cPtO(totalTempArray[0]), cPtO(totalTempArray[1]))) moveFlag = true;
					}
					if(!moveFlag){
						if(ydis > 0) totalTempArray[2] = 4;
						else totalTempArray[2] = 0;
						if(checkNextFieldMove(totalTempArray[2], cPtO(totalTempArray[0]), cPtO(totalTempArray[1]))) moveFlag = true;
					}
					if(!moveFlag){
						if(xdis > 0) totalTempArray[2] = 2;
						else totalTempArray[2] = 6;
						if(checkNextFieldMove(totalTempArray[2], cPtO(totalTempArray[0]), cPtO(totalTempArray[1]))) moveFlag = true;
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
			
			gc.fieldMap.removeFieldPosition(cPtO(totalTempArray[0]), cPtO(totalTempArray[1]), unitIndex[3][i]);
			if(moveFlag){
				switch(totalTempArray[2]){
				case 0:totalTempArray[1] -= 6; break;
				case 2:totalTempArray[0] += 6; break;	
				case 4:totalTempArray[1] += 6; break;
				case 6:totalTempArray[0] -= 6; break;
				}
				totalTempArray[9]++;
				if(totalTempArray[9]%3 == 0){
						totalTempArray[9] = 0;
				}
			}
			}
			// A party member on the monster's tile triggers a war with that monster; the last such
			// monster wins.
			if(gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_UNIT][cPtO(totalTempArray[0])][cPtO(totalTempArray[1])] != -1 && unitStatus[gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_UNIT][cPtO(totalTempArray[0])][cPtO(totalTempArray[1])]][12] == 0){
				returnNumber = unitIndex[3][i];
			}
			
			if(gc.fieldMap.setPosition(cPtO(totalTempArray[0]), cPtO(totalTempArray[1]), unitIndex[3][i], false)){
			}
		}
		totalTempArray = null;
		return returnNumber;
	}

    /*
     * tempMove 방향의 다음 칸에 상호작용할 수 있는 오브젝트가 있는지 확인한다
     */
    public boolean checkNpcBox(int tempMove, int xObjPos, int yObjPos) {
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
        if (xObjPos < 0 || yObjPos < 0 || xObjPos >= gc.fieldMap.CURRENT_BLOCK_WIDTH || yObjPos >= gc.fieldMap.CURRENT_BLOCK_HEIGHT)
            return false;
        // Interactive objects return true so the leader stops and faces them rather than
        // detouring; 48 is the extension tile of a larger object, resolved by getRealObjectType;
        // 49 is an NPC marker. Everything else returns false.
        switch (gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][xObjPos][yObjPos]) {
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
                        switch (unitStatus[gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_UNIT][xObjPos][yObjPos]][3]) {
                            case 101:
                            case 103:
                            case 104:
                                gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][xObjPos][yObjPos] = -1;//한 번 쓰면 사라진다
                                return true;
                            default:
                                return true;
                        }
                    default:
                        return true;
                }
            }
            default://case 57도 여기로 온다
                if (gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_FIELD][xObjPos][yObjPos] >= 30)
                    return false;
                else
                    return false;
        }
    }

    /*
     * 48, 57 칸에서 왼쪽과 아래쪽으로 따라가 실제 오브젝트 타입을 찾는다
     */
    public int getRealObjectType(int xObjPos, int yObjPos) {
        while (true) {
            if (gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][xObjPos][yObjPos] == 48 || gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][xObjPos][yObjPos] == 57)
                xObjPos--;
            else if (gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][xObjPos][yObjPos] == -1)
                break;
            else
                return gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][xObjPos][yObjPos];
        }
        // The first loop stopped on the empty tile left of the object; step back right and walk
        // down to the anchor, returning the tile above when the column ends empty.
        xObjPos++;
        while (true) {
            if (gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][xObjPos][yObjPos] == 48 || gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][xObjPos][yObjPos] == 57)
                yObjPos++;
            else if (gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][xObjPos][yObjPos] == -1)
                return gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][xObjPos][yObjPos - 1];
            else
                return gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][xObjPos][yObjPos];
        }
    }

    /*
     * tempMove 방향이 막혔을 때 좌우로 돌아갈 방향을 찾는다. 갈 곳이 없으면 8
     */
    public int getFieldMoreMove(int tempMove, int xObjPos, int yObjPos) {
        int checkMoveLeft = changeDir(tempMove, -2);//반시계
        int checkMoveRight = changeDir(tempMove, 2);//시계
        boolean checkMoveLeftFlag1 = false, checkMoveLeftFlag2 = false, checkMoveRightFlag1 = false, checkMoveRightFlag2 = false;
        boolean checkMoveLeftVaild = true, checkMoveRightVaild = true;//한쪽이 막히면 그쪽은 더 이상 검사하지 않는다
        int checkLeftObjXPos, checkLeftObjYPos, checkRightObjXPos, checkRightObjYPos;
        // For i = 0 to 9 the tiles i steps to each side are tested; a side stays valid only while
        // every step along it is open. A side is chosen when one more step sideways can then go
        // forward, so the leader slides along a wall to its first gap. E.g. walking up against a
        // wall whose gap lies three tiles right keeps returning right until the gap is reached.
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
                return checkMoveLeft;
            } else if (moveContinueDirection == checkMoveRight && checkMoveRightFlag1)
            {
                return checkMoveRight;
            }

            //옆 칸에서 한 칸 더 간 곳에서 원래 방향으로 갈 수 있는지 확인
            if (checkMoveLeftVaild && checkMoveLeftFlag1)
            {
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
    /**
     * Per bag slot: column 0 the number of sockets, 1 to 3 the gem item type in each socket or -1.
     */
    static int[][] itemSocket = new int[90][4];

    /*
     * 장비, 소켓, 스킬, 세트 효과로 능력치를 다시 계산한다
     */
    public void recheckStat(int unitNumber) {
        // Effective stats start from base values: 41 max HP from 18, 42 max MP from 26, 43 attack
        // from 19, 44 defence from 27, 45 and 46 from 39 and 40; drop bonus and crit bonus restart
        // at 0. Equipment, sockets, effects and sets are then added.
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
                final int itemTypeNum = itemSlot[unitStatus[unitNumber][i]][0];
                plusItemStat(unitNumber, itemTypeNum);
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
            // An effect in byte 2 adds base attack / 20 × (level + 1), e.g. base 100 at level 2
            // adds 15; byte 3 does the same for defence. Bytes 4 and 5 take half the base away.
            unitStatus[unitNumber][43] += unitStatus[unitNumber][19] / 20 * (skillActionList[unitByteStatus[unitNumber][2]][7] + 1);
        }
        if (unitByteStatus[unitNumber][3] != -1)
        {
            unitStatus[unitNumber][44] += unitStatus[unitNumber][27] / 20 * (skillActionList[unitByteStatus[unitNumber][3]][7] + 1);
        }
        if (unitByteStatus[unitNumber][4] != -1)
        {
            unitStatus[unitNumber][43] -= unitStatus[unitNumber][19] * 5 / 10;
        }
        if (unitByteStatus[unitNumber][5] != -1)
        {
            unitStatus[unitNumber][44] -= unitStatus[unitNumber][27] * 5 / 10;
        }


        unitByteStatus[unitNumber][10] = (byte) ((unitByteStatus[unitNumber][8] == -1 ? 0 : 1) + (unitByteStatus[unitNumber][7] == -1 ? 0 : 1)
                + (unitByteStatus[unitNumber][2] == -1 ? 0 : 1) + (unitByteStatus[unitNumber][3] == -1 ? 0 : 1)
                + (unitByteStatus[unitNumber][4] == -1 ? 0 : 1) + (unitByteStatus[unitNumber][5] == -1 ? 0 : 1));//걸려있는 효과 개수

        // Three exact item combinations in slots 30 to 32 give fixed set bonuses on top.
        if (unitStatus[unitNumber][30] != -1 && unitStatus[unitNumber][31] != -1 && unitStatus[unitNumber][32] != -1)//장비를 모두 장착했을 때 세트 효과
        {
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
        if (unitStatus[unitNumber][25] > unitStatus[unitNumber][42])
            unitStatus[unitNumber][25] = unitStatus[unitNumber][42];
    }

    //아이템 효과를 (종류, 값) 쌍으로 읽어 능력치에 더한다
    public void plusItemStat(int unitNumber, int itemTypeNum) {
        // Codes: 0 attack, 1 defence, 2 max MP, 3 unit byte 7, 4 to 7 percent of base HP, MP,
        // attack and defence, 8 drop bonus, 9 max HP, 11 slot 46, 12 crit bonus, 13 slot 45. Other
        // codes belong to useItem and are ignored here.
        if (itemEffect[itemTypeNum] == null)//효과없는 아이템
        {
            return;
        }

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
                    unitByteStatus[unitNumber][7] += itemEffect[itemTypeNum][j + 1];
                    break;
                case 4:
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
        // Places the party on arrival. Through a gate (nextPortalNum set), the gate with that
        // number is found, everyone goes to the first free side tile from getExit facing away from
        // it, and that gate's destination is copied into the next-portal fields that
        // unitFieldPortalMeetCheck compares against. Otherwise the leader's current position is
        // kept.
        int i, j, k, xObjPosition = 0, yObjPosition = 0;
        int xPosition = cOtP(xObjPosition);
        int yPosition = cOtP(yObjPosition);
        byte moveDirection = 4;//캐릭터 방향
        if (nextPortalNum != -1) {
            for (i = 0; i < gateCount; i++) {
                if (nextPortalNum == gateList[i][3])//타고온 포탈에 해당하는 게이트
                {
                    moveDirection = getExit(gateList[i][0], gateList[i][1]);
                    xObjPosition = gateList[i][0] + directionResult[moveDirection][0];
                    yObjPosition = gateList[i][1] + directionResult[moveDirection][1];
                    xPosition = cOtP(xObjPosition);
                    yPosition = cOtP(yObjPosition);
                    nextPortalStageNum = gateList[i][4]<0?gateList[i][4]+256:gateList[i][4];
                    nextPortalNum = gateList[i][5];
                    nextPortalGroup = gateList[i][6];
                    break;
                }
            }
        } else {
            xPosition = unitStatus[unitIndex[0][0]][0];
            yPosition = unitStatus[unitIndex[0][0]][1];

            xObjPosition = cPtO(unitStatus[unitIndex[0][0]][0]);
            yObjPosition = cPtO(unitStatus[unitIndex[0][0]][1]);
        }
        // Fresh load: every member shares the arrival tile and the trail collapses onto it, but
        // only the leader is written into the unit layer.
        if (loadDataFlag) {
            for (i = 0; i < unitIndexCount[0]; i++)
            {
                gc.fieldMap.removeFieldPosition(cPtO(unitStatus[unitIndex[0][i]][0]), cPtO(unitStatus[unitIndex[0][i]][1]), unitIndex[0][i]);//기존 위치 삭제
                unitStatus[unitIndex[0][i]][0] = xPosition;
                unitStatus[unitIndex[0][i]][1] = yPosition;
                unitStatus[unitIndex[0][i]][2] = moveDirection;
            }
            for (i = 0; i < fieldWalkHistory.length; i++)
            {
                fieldWalkHistory[i][0] = xPosition;
                fieldWalkHistory[i][1] = yPosition;
            }
            gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_UNIT][xObjPosition][yObjPosition] = unitIndex[0][0];//리더만 셋팅한다

            //-----------------------몬스터 셋팅------------------------
            if (monsterAppearNum != -1) {
                // Before the first war, four monsters stand still on the tiles around (13, 24),
                // each facing the centre; afterwards five spawn on random start points and start
                // walking.
                if (eventValue[4] == 0)
                {
                    unitIndexCount[3] = 4;//3:몬스터 무리
                    for (i = 0; i < unitIndexCount[3]; i++) {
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
                        // Random start points are retried until dropUnit accepts one, so the map
                        // needs a free start point.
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
            // Reloaded save: units of groups 0, 2 and 3 go back on the board at their stored
            // positions; war enemies are skipped.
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
        // Tests up, right, down and left in that order and returns the first neighbour inside the
        // map that is floor (below 30), holds no object 0 to 39 nor portal 50 or 51, and no unit.
        // 8 means none, and directionResult[8] then keeps the party on the gate tile.
        int nextXObjPosition, nextYObjPosition;
        for (byte i = 0; i < 8; i += 2)//필드 밖이 아니여야 하고, 장애물이 아니여야하고, 유닛이 없어야 한다
        {
            nextXObjPosition = xObjPosition + directionResult[i][0];
            nextYObjPosition = yObjPosition + directionResult[i][1];
            if (nextXObjPosition < 0 || nextYObjPosition < 0 || nextXObjPosition >= gc.fieldMap.CURRENT_BLOCK_WIDTH || nextYObjPosition >= gc.fieldMap.CURRENT_BLOCK_HEIGHT)
                continue;
            if (gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_FIELD][nextXObjPosition][nextYObjPosition] >= 30//장애물이거나
                    || gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][nextXObjPosition][nextYObjPosition] >= 0 && gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][nextXObjPosition][nextYObjPosition] <= 39//오브젝트가 깔려있거나
                    || gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][nextXObjPosition][nextYObjPosition] == 50
                    || gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][nextXObjPosition][nextYObjPosition] == 51)
                continue;
            if (gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_UNIT][nextXObjPosition][nextYObjPosition] == -1) //유닛이 없어야한다
            {
                return i;
            }
        }
        return 8;
    }

    //회복
    public void getHP(int unitNum, int hp) {
        // Heals, never above max HP in slot 41.
        unitStatus[unitNum][17] += hp;
        if (unitStatus[unitNum][17] > unitStatus[unitNum][41])
            unitStatus[unitNum][17] = unitStatus[unitNum][41];
    }
	
	////////////////////////////----------  ユニットリーダー変更メソッド  --------------/////////////////////////////
	public void leaderChange(boolean direction)
	{
		// 位置割り振りの変更を行う  フラグは false 戻る true 前に
		int i = 0;
		// true moves the leader to the back and everyone else up one place; false brings the last
		// member to the front. E.g. [0, 1, 2] becomes [1, 2, 0] or [2, 0, 1].
		byte[] tempArray = unitIndex[0];
		byte temp = 0;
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
			// On the field, members are taken off the board and put back on the trail points in
			// their new order, so the new leader stands at the head; facings follow the trail and
			// fall back to down when two entries coincide.
			for (i = 0; i < unitIndexCount[0]; i ++)
			{
				gc.fieldMap.removeFieldPosition(cPtO(unitStatus[tempArray[i]][0]),cPtO(unitStatus[tempArray[i]][1]), tempArray[i]);
			}
		 }
 
		//ユニット位置をフィールドマップに再記録
		if (gameStatus == 10)
		{
			for (i = 0; i < unitIndexCount[0]; i ++)
			{
				unitStatus[tempArray[i]][0] = fieldWalkHistory[i][0];
				unitStatus[tempArray[i]][1] = fieldWalkHistory[i][1];
				gc.fieldMap.setPosition(cPtO(unitStatus[tempArray[i]][0]),cPtO(unitStatus[tempArray[i]][1]), tempArray[i], true);
			}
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
		// The camera follows the new leader on whichever map is active.
		byte leaderNumber = unitIndex[0][0];
		int xLimit = (gameStatus == 10)?gc.fieldMap.CURRENT_BLOCK_FIXEL_WIDTH:gc.warMap.CURRENT_BLOCK_FIXEL_WIDTH;
		int yLimit = (gameStatus == 10)?gc.fieldMap.CURRENT_BLOCK_FIXEL_HEIGHT:gc.warMap.CURRENT_BLOCK_FIXEL_HEIGHT;
		setCameraStatus(0, -1, -1, cameraTarget, leaderNumber, -1, -1, xLimit, yLimit);
	
		tempArray = null;
	}

    ////////////////////////////----------  新しいユニット番号取得  --------------/////////////////////////////
	public byte getNewUnitNumber()
	{
		// Free rows have type -1; -1 comes back when all 25 rows are in use.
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
		// Builds a unit row from enemyStat row d_UNIT_ARRAY_TYPE, copying stat columns into both
		// base and effective slots and keeping the row number in slot 48 for drops. An explicit
		// d_UNIT_NUMBER overwrites that row even if it is in use.
		if (d_UNIT_NUMBER == -1)
		{
			newUnitNumber = getNewUnitNumber();
		}
		else 
		{
			newUnitNumber = d_UNIT_NUMBER;
		}
		if (newUnitNumber == -1) return -1;
		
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
		// Builds an NPC-style unit with placeholder stats of 1, no skill (slot 34 = -1) and facing
		// down; its type is the NPC id that events and removal look up.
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
		// Removes a unit from its group by moving the group's last entry into its place, so list
		// order changes and callers walking the list must step back one index. Groups 2 and 3
		// leave the field board, others the war board; types of 100 or more also clear their field
		// object marker.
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
		if (targetIndex != -1)
		{
			unitIndex[targetGroup][targetIndex] = unitIndex[targetGroup][unitIndexCount[targetGroup] - 1];
			unitIndexCount[targetGroup] --;

			//ユニットをマップから抹消
			if (targetGroup == 3 || targetGroup == 2)
			{
				gc.fieldMap.removeFieldPosition(cPtO(unitStatus[unitNumber][0]),cPtO(unitStatus[unitNumber][1]), unitNumber);
			}
			else
			{
				gc.warMap.removeFieldPosition(cPtO(unitStatus[unitNumber][0]),cPtO(unitStatus[unitNumber][1]), unitNumber);
			}

			//種類番号が100以上の場合はフィールドマップのレイヤーからも消す
			if (unitStatus[unitNumber][3] >= 100)
			{
				gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][cPtO(unitStatus[unitNumber][0])][cPtO(unitStatus[unitNumber][1])] = -1;
			}

			//ユニットを未使用にする
			unitStatus[unitNumber][3] = -1;

		}
	}

    ////////////////////////////----------  リーダーユニットの敵を検出しターゲットにする  --------------/////////////////////////////
	public void searchEnemyAndMakeTarget()
	{
		// Handles the attack key once the leader's cooldown is down to slot 51. Melee leaders
		// swing without a target (hitAllUnit hits around them); ranged leaders keep a living enemy
		// within range or search within their range in tiles, and fire with or without a target.
		if (globalCastingNumber != -1) return;
		int unitNum = unitIndex[0][0];
		int targetNum = unitStatus[unitNum][5];
		switch (unitStatus[unitNum][4])
		{
		case 0:
		case 1:
		case 3: {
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
		// One step of speed slot 8 on the war map, 70% per axis for diagonals (speed 6 gives 4 and
		// 4). The facing changes even when the step is blocked, and false is returned then.
		int tempXPos = unitStatus[unitNum][0];
		int tempYPos = unitStatus[unitNum][1];
		switch (direction)
		{
			case 0: tempYPos -= unitStatus[unitNum][8]; break;
			case 1: tempXPos += unitStatus[unitNum][8] * 7 / 10; tempYPos -= unitStatus[unitNum][8] * 7 / 10; break;
			case 2: tempXPos += unitStatus[unitNum][8]; break;
			case 3: tempXPos += unitStatus[unitNum][8] * 7 / 10; tempYPos += unitStatus[unitNum][8] * 7 / 10; break;
			case 4: tempYPos += unitStatus[unitNum][8]; break;
			case 5: tempXPos -= unitStatus[unitNum][8] * 7 / 10; tempYPos += unitStatus[unitNum][8] * 7 / 10; break;
			case 6: tempXPos -= unitStatus[unitNum][8]; break;
			case 7: tempXPos -= unitStatus[unitNum][8] * 7 / 10; tempYPos -= unitStatus[unitNum][8] * 7 / 10; break;
		}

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
        /**
         * Current page of the open dialog.
         */
        static byte   currentDialogStatusPoolDetail = 0;
        /**
         * State to return to when a dialog closes.
         */
        static int    prevDialogStatus = 0;
        /**
         * Frames since the global cast started.
         */
        static int    globalCastingTimeCount = 0;
        static boolean globalWindowFlag = false;
//**************************************************************************************
//unit settting
        public boolean moveUnit(int unitNum,int mapTypeTemp)
        {
		// Moves a unit one step toward its goal and returns true when it is there or has none.
		// Goal type slot 49: -1 none, 0 the unit in slot 5, 1 the pixel point in slots 6 and 7.
		// Arrival distance: 0 when walking to a point, 22 when walking to a unit, the attack range
		// when chasing or attacking, 18 otherwise.
		int i = 0,moveX = 0,moveY = 0,distanceTarget = 0;
		int[] srStat  = unitStatus[unitNum];
		int[] tgStat  = null;
		byte  moveDirection = 0;
		GameMap  targetMap = null;
		int targetX = 0,targetY = 0,closeLimit = 18;
		
		if(mapTypeTemp==2) targetMap = gc.fieldMap;
		else targetMap = gc.warMap;
		
		
		switch(srStat[49]){
			//none type
			case -1:
			return true;
			//character type
			case 0:
				if(srStat[5]!=-1){//当たり判定の為に、対象キャラのステータスを持ってくる
					tgStat = unitStatus[srStat[5]];
					closeLimit = 18;
					targetX = tgStat[0] - srStat[0];//向き変更の為にターゲットへのベクトルを取得する
					targetY = tgStat[1] - srStat[1];
				}else{
					return true;
				}
			break;
			//field type
			case 1:
				targetX = srStat[6] - srStat[0];//向き変更の為にターゲットへのベクトルを取得する
				targetY = srStat[7] - srStat[1];
			break;
		}
		
		distanceTarget = Math.abs(targetX)+Math.abs(targetY);

		switch(srStat[4]){
			case 1:
			case 7:
				if(srStat[49]==1) closeLimit = 0;
				else closeLimit = 22;
			break;
			case 2:
			case 3:
				closeLimit = srStat[16];
			break;
			default: 
			break;
		}
		
		if(distanceTarget <= closeLimit){
			srStat[11] = 0;
			setAnim(unitNum,0);
			setDir(unitNum,targetX,targetY);
			srStat = null;
			tgStat = null;
			return true;
		}
		
		moveDirection = getDir(targetX,targetY);
		if(moveDirection==8) return true;
		// Slot 11 is a wall-following turn of +1 or -1: the unit turns that way, then back one
		// eighth at a time until a direction is open, and stops following once that direction
		// points at the goal.
		if(srStat[11]!=0){//まわりこみに優先的に処理する
			srStat[2] = changeDir(srStat[2],srStat[11]);
			for(i=0;i<8;i++){
				if(srStat[2]%2==0){
					moveX = directionResult[srStat[2]][0]*srStat[8];
					moveY = directionResult[srStat[2]][1]*srStat[8];
				}else{
					moveX = directionResult[srStat[2]][0]*srStat[8]*7/10;
					moveY = directionResult[srStat[2]][1]*srStat[8]*7/10;
				}
				if(targetMap.checkPositionMove(cPtO(srStat[0]+moveX),cPtO(srStat[1]+moveY),unitNum)) {
					targetMap.removeFieldPosition(cPtO(srStat[0]),cPtO(srStat[1]),unitNum);
					srStat[0]+=moveX;
					srStat[1]+=moveY;
					targetMap.setPosition(cPtO(srStat[0]),cPtO(srStat[1]),unitNum,true);
					if(moveDirection==srStat[2]) srStat[11] = 0;
					break;
				}else{
					srStat[2] = changeDir(srStat[2],-srStat[11]);
				}
			}
		}else{
			switch(moveDirection)
			{
				case 0:
				moveY = -srStat[8];
				break;
				case 1:
				moveX = srStat[8]*7/10;
				moveY = -srStat[8]*7/10;
				break;
				case 2:
				moveX = srStat[8];
				break;
				case 3:
				moveX = srStat[8]*7/10;
				moveY = srStat[8]*7/10;
				break;
				case 4:
				moveY = srStat[8];
				break;
				case 5:
				moveX = -srStat[8]*7/10;
				moveY = srStat[8]*7/10;
				break;
				case 6:
				moveX = -srStat[8];
				break;
				case 7:
				moveX = -srStat[8]*7/10;
				moveY = -srStat[8]*7/10;
				break;
				default:
				break;
			}
			//目標キャラクタとの範囲を調べ、オーバーするなら小さく修正する
			if(moveX!=0)
			if(Math.abs(targetX)<Math.abs(moveX)) moveX = targetX;
			// Like the x step above, the y step is cut so it never passes the goal.
			if(moveY!=0)if(Math.abs(targetY)<Math.abs(moveY)) moveY = targetY;
			
			if(targetMap.checkPositionMove(cPtO(srStat[0]+moveX),cPtO(srStat[1]+moveY),unitNum)){//移動可能であれば
				targetMap.removeFieldPosition(cPtO(srStat[0]),cPtO(srStat[1]),unitNum);//移動前のフィールド情報をスペースにして・・・
				srStat[0]+=moveX;//自分の座標を変更、再セット
				srStat[1]+=moveY;
				setDir(unitNum,moveX,moveY);//座標の量から方向を変更する
				targetMap.setPosition(cPtO(srStat[0]),cPtO(srStat[1]),unitNum,true);
			}else{//移動不可能であれば
				// Blocked: either start following the wall toward a random side or, when
				// checkWallWalk says no, turn around and idle.
				setDir(unitNum,moveX,moveY);
				if(checkWallWalk(unitNum,mapTypeTemp)){
					if(getRandom(2)==1){
						srStat[2] = changeDir(srStat[2],-1);
						srStat[11]  = 1;
					}else{
						srStat[2] = changeDir(srStat[2],1);
						srStat[11]  = -1;
					}
				}else{
					srStat[2] = changeDir(srStat[2],4);
					setAction(unitNum,0,true);
				}
			}
		}
		srStat = null;
		tgStat = null;
		targetMap = null;
		return false;
	}
	
	/**
	 * Decides whether a blocked unit follows the wall (true). A point goal is followed unless its
	 * tile is a wall (30 or more); otherwise the unit follows walls away from the edge, and within
	 * 2 tiles of an edge only while chasing a target that is near an edge too.
	 */
	public boolean checkWallWalk(int unitNum,int mapTypeTemp)
	{
		GameMap   targetMap = null;
		int xObj = 0,yObj = 0,returnValue = -1;
		
		if(mapTypeTemp==2) targetMap = gc.fieldMap;
		else targetMap = gc.warMap;
		//Handling cross wall
		xObj = cPtO(unitStatus[unitNum][0]);
		yObj = cPtO(unitStatus[unitNum][1]);
		if(unitStatus[unitNum][49]==1){//field type search
			if(targetMap.mapBoard[GameMapDefine.MAP_TILE_FIELD][cPtO(unitStatus[unitNum][6])][cPtO(unitStatus[unitNum][7])]>=0x1e)
			returnValue = 0;
			else returnValue = 1;
		}
		if(returnValue==-1 && (xObj<2 || yObj<2 || xObj>=targetMap.CURRENT_BLOCK_WIDTH-2 || yObj>=targetMap.CURRENT_BLOCK_HEIGHT-2)){//out of range
			if(unitStatus[unitNum][49]==0 && unitStatus[unitNum][5]>=0){//battle type search with a target
				xObj = cPtO(unitStatus[unitStatus[unitNum][5]][0]);
				yObj = cPtO(unitStatus[unitStatus[unitNum][5]][1]);
				if(xObj<2 || yObj<2 || xObj>=targetMap.CURRENT_BLOCK_WIDTH-2 || yObj>=targetMap.CURRENT_BLOCK_HEIGHT-2)
				returnValue = 1;
				else returnValue = 0;
			}else{
				returnValue = 0;
			}
		}else if(returnValue==-1){
			returnValue = 1;
		}
		targetMap = null;
		if(returnValue==1) return true;
		else return false;
	}
	
	public void checkShopStage()
	{
		// Finds the shop row for the current map; shopArray becomes -1 when none matches.
		for(shopArray=0;shopArray<shopItem.length;shopArray++) if(currentFieldMap==shopItem[shopArray][0]){shopLength = (byte)(shopItem[shopArray].length-1);break;}
		if(shopArray>=shopItem.length){
			shopArray = -1;
			return;
		}
	}
	
        /**
         * Maps an 8-way facing onto one of four sprite rows for non-hero types; the attack
         * animation (2) splits the circle differently.
         */
        public byte getMiniDirection(int action,int direction)
        {
                switch(action){
                        case 2:
                        switch(direction)
                        {
                                case 0:
                                case 1:
                                return 0;
                                case 2:
                                case 3:
                                case 4:
                                return 1;
                                case 5:
                                case 6:
                                return 2;
                                case 7:
                                return 3;
                                default:
                                break;
                        }
                        break;
                        default:
                        break;
                }
                
                switch(direction)
                {
                        case 0:
                        return 0;
                        case 1:
                        case 2:
                        return 1;
                        case 3:
                        case 4:
                        case 5:
                        return 2;
                        case 6:
                        case 7:
                        return 3;
                        default:
                        return 2;
                }
        }
        
	/**
	 * Maps an 8-way facing onto four rows for hero types: up, right side, down, left side.
	 */
	public byte getCutDir(int direction)
	{
		switch(direction)
		{
			case 0:
			return 0;
			case 1:
			case 2:
			case 3:
			return 1;
			case 4:
			return 2;
			case 5:
			case 6:
			case 7:
			return 3;
			default:
			return 0;
		}
	}
	/**
	 * Four rows from a vector: 0 up, 1 right, 2 down, 3 left, with ties going sideways, and 8 for
	 * a zero vector. E.g. (5, -5) gives 1 and (2, 7) gives 2.
	 */
	public byte get4Dir(int ti,int tj)
	{
		if(ti==0&&tj==0) return 8;
		if(ti>0){
			if(Math.abs(ti)<Math.abs(tj)){
				if(tj>0) return 2;
				else return 0;
			}else return 1;
		}else{
			if(Math.abs(ti)<Math.abs(tj)){
				if(tj>0) return 2;
				else return 0;
			}else return 3;
		}
	}
        /**
         * 8-way direction from the signs alone, so any nonzero x gives a side or diagonal: (10, 1)
         * gives 3, down-right. (0, 0) gives 8.
         */
        public byte getDir(int ti,int tj)
        {
                if(ti==0){
                        if(tj==0)return 8;
                        if(tj>0)return 4;
                        else return 0;
                }else if(ti>0){
                        if(tj==0)return 2;
                        if(tj>0)return 3;
                        else return 1;
                }else{
                        if(tj==0)return 6;
                        if(tj>0)return 5;
                        else return 7;
                }
        }
        /**
         * Rotates by num eighths, clockwise for positive, wrapping at 8: changeDir(7, 2) is 1.
         */
        public int changeDir(int dir,int num)
        {
                int i = 0;
                if(num>0) for(i=0;i<num;i++){dir++;if(dir>7) dir-=8;}
                else for(i=0;i>num;i--){dir--;if(dir<0) dir+=8;}
                return dir;
        }
	/**
	 * Faces the target unit; the facing stays when both share a point.
	 */
	public void setDir(int unitNum,int targetNum)
	{
		if(targetNum==-1) return;
		byte tempDir = getDir(unitStatus[targetNum][0]-unitStatus[unitNum][0],unitStatus[targetNum][1]-unitStatus[unitNum][1]);
		if(tempDir!=8) unitStatus[unitNum][2] = tempDir;
	}
	
	//Change direction from relative
	public void setDir(int unitNum,int ti,int tj)
	{
		byte tempDir = getDir(ti,tj);
		if(tempDir!=8) unitStatus[unitNum][2] = tempDir;
	}
        
        /**
         * Must run after a war map loads, since searchUnitNew reads these fields.
         */
        public void searchUnitSetting()
        {
		searchMap     = gc.warMap.mapBoard[GameMapDefine.MAP_TILE_UNIT];
		SEARCH_BLOCK_WIDTH  = gc.warMap.CURRENT_BLOCK_WIDTH;
		SEARCH_BLOCK_HEIGHT = gc.warMap.CURRENT_BLOCK_HEIGHT;
        }
        /**
         * Finds the nearest living unit outside searchUnitGroup. Rings of tile distance 1 to
         * distLimit are walked as diamonds, each starting at the top and going clockwise through 4
         * × distance tiles, so a closer unit always wins and ties go to the first tile in that
         * order. The searcher's own tile is never checked.
         */
        public int searchUnitNew(int xp,int yp,int distLimit,int searchUnitGroup)//parameters(unit position, search distance limit, unit group to avoid)
        {
		int result_num = -1;//return
		int xstart = 0,ystart = 0,xend = 0,yend = 0,xmove = 0,ymove = 0,slength = 1,step = 0;//spiral shape
		int xop = cPtO(xp),yop = cPtO(yp);
		
		while(slength<=distLimit){//outer loop for searching distance
			for(;step<4;step++){//inner loop for spiral
				switch(step){
					case 0://top
					xstart = xop; ystart = yop-slength;
					xend = xop+slength; yend = yop;
					xmove = 1; ymove = 1;//Increase x and y direction
					break;
					case 1:
					xstart = xop+slength; ystart = yop;
					xend = xop; yend = yop+slength;
					xmove = -1; ymove = 1;
					break;
					case 2:
					xstart = xop; ystart = yop+slength;
					xend = xop-slength; yend = yop;
					xmove = -1; ymove = -1;
					break;
					case 3:
					xstart = xop-slength; ystart = yop;
					xend = xop; yend = yop-slength;
					xmove = 1; ymove = -1;
					break;
				}
				while(xstart!=xend){
					if(xstart>=0&&xstart<SEARCH_BLOCK_WIDTH && ystart>=0&&ystart<SEARCH_BLOCK_HEIGHT)//inside the map ?
					if(searchMap[xstart][ystart]!=-1)//Found a unit ?
					if(unitStatus[searchMap[xstart][ystart]][12]!=searchUnitGroup)//not of the searching group ?
					if(unitStatus[searchMap[xstart][ystart]][4]!=4)//not dead ?
					return searchMap[xstart][ystart];
					xstart += xmove; ystart += ymove;//advance x and y start points
				}
			}
			slength++;
			step = 0;
		}
                return result_num;
                
        }
        /**
         * Switches state. Entering dialog (17), menu (21) or alert (22) remembers where to return;
         * the play timer runs only in the listed playing states; field, war and stage load turn
         * the buffer off; then per-state entry work runs.
         */
        public void setGameStatus(int t)
        {
        	switch(t){
		case 17:
		if(gameStatus!=17) prevDialogStatus = gameStatus;
		break;
		case 21:
		if(gameStatus!=21) prevStatus = gameStatus;
		break;
		case 22:
		if(gameStatus!=22) prevStatus = gameStatus;
		break;
		default:
		break;
		}
		gameStatus=t;
		switch(gameStatus){
                        case 10:
                        case 12:
                        case 14:
                        case 18:
                        case 19:
                        case 20:
                        case 22:
                        case 25:
                        case 27:
                        case 30:
                        case 31:
                        case 32:
                        case 33:
                        case 35:
                        case 36:
                        startTimeCount();
                        break;
                        default: 
                        endTimeCount();
                        break;
                }
                switch(gameStatus){
                        case 10:
                        case 12:
                        case 15:
                        gc.setBufferFlag(GameCanvasDefine.BUFFER_NONE);
                        break;
                        default:
                        gc.setBufferFlag(GameCanvasDefine.BUFFER_MAKE);
                        break;
                }
                int i;
                switch(gameStatus){
                        case 10:
                        rm.playingSound(GameMap.mapDetailData[currentFieldMap][GameMap.MAP_DETAIL_SOUND],true);
                        break;
                        case 13:
                        loadCount = 0;
                        menuItemCursor = 0;
                        break;
                        case 14:
                        gs.okKeyPressed = false;
                        menuItemCursor = 0;
                        break;
                        case 17:
                        currentDialogStatusPoolDetail = 0;
                        break;
                        case 19:
                        case 27:
                        gs.clearIngameMenu();
                        break;
                        case 21:
                        // Menus call rm.stop and fill tempSlot for the menu in menuIndex before
                        // returning.
                        rm.stop();
                        switch(menuIndex){
                                case 1:
                                getTempList(menuSelectDetailStep+2,14,(byte)2,false);
                                return;
                                case 2:
                                getTempList(-1,113,(byte)2,false);
                                return;
                                case 5:
                                menuSelectStep = (byte)unitStatus[0][10];
                                return;
                                default:
                                return;
                        }
                        case 25:
                        globalCastingTimeCount  = 0;
                        globalWindowFlag        = true;
                        break;
                        case 29:
                        gs.okKeyPressed = false;
                        break;
                        case 30:
                        gs.clearIngameMenu();
                        // The portal menu starts on the current map's entry.
                        for(i=0;i<portalTargetList.length;i++) if(portalTargetList[i][0]==currentFieldMap) menuItemCursor = (byte)i;
                        break;
                        case 32:
                        gs.clearIngameMenu();
                        getTempList(-1,6,(byte)1,false);
                        // Socketing needs 1000 money and 10 of item 84, what makeSocket spends;
                        // lacking either selects step 2.
                        if(globalValue[0]<1000){
                                menuSelectStep = 2;
                                break;
                        }
                        i = searchItem(0x54);
                        if(i==-1){
                               menuSelectStep = 2;
                               break;
                        }
                        if(itemSlot[i][1]<0xa){
                                menuSelectStep = 2;
                        }
                        break;
                        default:
                        break;
		}
	}
	public void setTactics(int unitNum,int t)
	{//unitnum,tactics type
		if(unitStatus[unitNum][10]!=t) unitStatus[unitNum][10] = t;
	}
	/**
	 * Sets action slot 4 and its entry state: idle clears target and wall-following, attack loads
	 * the cooldown from slot 23, death zeroes the cooldown for the corpse timer. Slot 36 restarts
	 * at 0 on every call, and animFlag also picks the matching animation.
	 */
	public void setAction(int unitNum,int t,boolean animFlag)
	{//unitnum,actiontype
		unitStatus[unitNum][4] = t;
		switch(t){
			case 0:
			unitStatus[unitNum][11] = 0;//首を振ったり、左回りのステータスをリセット
			unitStatus[unitNum][49] = -1;
			unitStatus[unitNum][5]  = -1;
			break;
			case 2:
			unitStatus[unitNum][15] = unitStatus[unitNum][23];
			if(unitStatus[unitNum][3]==0)
			kaiasSlashFlag = (byte)(kaiasSlashFlag==0?1:0);
			break;
			case 4:
			unitStatus[unitNum][15] = 0;
			break;
			default:
			break;
		}
		if(animFlag){
		switch(t){
			case 0:
                        case 8:
                        setAnim(unitNum,0);
                        break;
                        case 1:
                        case 7:
                        setAnim(unitNum,1);
                        break;
                        case 2:
                        setAnim(unitNum,2);
                        break;
                        case 3:
                        setAnim(unitNum,1);
                        break;
                        case 4:
                        setAnim(unitNum,3);
                        break;
                        default:
                        break;
                }}
                unitStatus[unitNum][36] = 0;
	}
        /**
         * The frame restarts only when the animation actually changes.
         */
        public void setAnim(int unitNum,int t)
        {//unitnum,anim type
                if(unitStatus[unitNum][13]!=t){
			unitStatus[unitNum][13] = t;
			unitStatus[unitNum][14] = 0;
		}
        }
        /**
         * Advances the frame and wraps at the length of the matching row of unitAnimData.
         */
        public void updateAnim(int unitNum)
        {
		int tempDirection = animDirection(unitNum);
		unitStatus[unitNum][14]++;
		if(unitStatus[unitNum][14]>=unitAnimData[unitStatus[unitNum][3]][unitStatus[unitNum][13]][tempDirection].length){
			unitStatus[unitNum][14] = 0;
		}
        }

        /**
         * The facing row of unitAnimData for the unit's current animation; the screen draws the
         * frame with the same row.
         */
        public int animDirection(int unitNum)
        {
		// Death and cast animations have a single row. Hero types face their goal point or target
		// when they have one, falling back to their facing; others use getMiniDirection.
		int tempDirection = unitStatus[unitNum][2];
		switch(unitStatus[unitNum][13]){
			case 3:
			case 4:
			tempDirection = 0;
			break;
			default:
			switch(unitStatus[unitNum][3]){
		   		case 0:
		   		case 1:
		   		case 2:
                                if(unitStatus[unitNum][49]!=-1 && (unitStatus[unitNum][49]!=0 || unitStatus[unitNum][5]>=0)){
                                        if(unitStatus[unitNum][49]==1){
						tempDirection = get4Dir(unitStatus[unitNum][6]-unitStatus[unitNum][0],unitStatus[unitNum][7]-unitStatus[unitNum][1]);
						if(tempDirection==8) tempDirection = getCutDir(unitStatus[unitNum][2]);
                                        }else
                                        tempDirection = get4Dir(unitStatus[unitStatus[unitNum][5]][0]-unitStatus[unitNum][0],unitStatus[unitStatus[unitNum][5]][1]-unitStatus[unitNum][1]);
				}else tempDirection = getCutDir(unitStatus[unitNum][2]);
				break;
			default:
			tempDirection = getMiniDirection(unitStatus[unitNum][13],unitStatus[unitNum][2]);
			break;
			}
			break;
		}
		return tempDirection;
        }        
        /**
         * Pixel to tile by division, and tile to the pixel at the tile's centre. Division rounds
         * toward zero, so small negative pixels map to tile 0.
         */
        public int cPtO(int position){return position/GameMapDefine.MAP_TILE_SIZE;}
        public int cOtP(int position){return position*GameMapDefine.MAP_TILE_SIZE+GameMapDefine.MAP_TILE_SIZE_HALF;}
//-------------------------------------------------------------------------------------------------------------
//motion action utility
        static Random random = new Random();


        static int getRandom(){
                return Math.abs(random.nextInt());       //get random number
        }
        /**
         * Returns 0 to tnum - 1; tnum must be positive (0 throws ArithmeticException).
         */
        static int getRandom(int tnum){
                return Math.abs(random.nextInt() % tnum);//get confined by range random number
        }
        /**
         * True when two rectangles given by their corners overlap, touching edges included.
         */
        boolean _HitCheck(int sX1,int sY1,int sX2,int sY2,int dX1,int dY1,int dX2,int dY2)
        {//attack range,hit range
                if( !(sX1>(dX2) || sX2<(dX1) || sY1>(dY2) || sY2<(dY1))) return true;
                else return false;
        }
	static byte alertDrawTime = 0;
	final static  String[] alertString ={"ITEM get!!!","JENNY get!!!","QUEST get!!!","QUEST finished!!!",
					null,"cannot save!!!",null,
					null,
					null,
					null,
					null,
					null
					};
	/**
	 * Queued alerts: name code, type and count.
	 */
	static int[][] alertList = new int[5][3];

	/**
	 * Advances alertEnd, then writes there. With five slots at most four alerts wait; a fifth
	 * makes alertEnd meet alertStart and the queue reads empty.
	 */
	public void putAlert(int alertName,int alertType,int alertCount)
	{
		alertEnd ++;
		if(alertEnd>=5) alertEnd = 0;
		alertList[alertEnd][0] = alertName;
		alertList[alertEnd][1] = alertType;
		alertList[alertEnd][2] = alertCount;
	}
	
	/**
	 * Drops the shown alert and returns true once none remain.
	 */
	public boolean finishAlertPrint()
	{
		if(alertStart!=alertEnd) alertStart++;
		if(alertStart>=5) alertStart = 0;
		if(alertStart==alertEnd) return true;
		else return false;
	}
	
	/**
	 * Calls rm.playingSound(22) for the next alert when its code is 0 to 3 or 7.
	 */
	public void checkSoundAndPlay()
	{
		int alertStartPlusOne = alertStart+1;
		if(alertStartPlusOne>=5) alertStartPlusOne = 0;
		switch(alertList[alertStartPlusOne][0]){
		case 0:
		case 1:
		case 2:
		case 3:
		case 7:
                rm.playingSound(22,false);
		break;
		default:
		break;
		}
	}
	
	/**
	 * Each alert lasts 10 frames.
	 */
	public boolean checkAlertTime()
	{
		alertDrawTime++;
		if(alertDrawTime>=10){
			alertDrawTime = 0;
			return finishAlertPrint();
		}
		return false;
	}
//------------------------------------------------------------------------------------------------
//Camera paramater
	static int[] cameraPos = {0,0};
	static int[] displayPrevPos = {0,0};
	static int[] displayPos = {0,0};
	static int[] displayLimit = {0,0};
	static int cameraStatus = 0;
	static int targetType = 0;
	static int[] startPos = new int[2];
	static int[] targetPos = new int[2];
	static int displayTemp1;
	static int displayTemp2;
    static int[] tempSlot = new int[75 + 15];
    static int tempSlotCount = 0;
    static int tempSlotLineCount = 0;

    /**
     * Changes camera settings, with -1 keeping a value. Status 0 follows unit targetPos[0], 1 pans
     * from xpos/ypos to targetxpos/targetypos over totalTime frames, 2 holds a point. Limits are
     * set first so the start clamp uses the new map size, and updateCamera runs at once.
     */
    public void setCameraStatus(int status, int xpos, int ypos, int target, int targetxpos, int targetypos, int totalTime, int xLimit, int yLimit) {
        if (xLimit != -1)
            displayLimit[0] = xLimit;
        if (yLimit != -1)
            displayLimit[1] = yLimit;

        if (status != -1) {
            cameraStatus = status;
            currentMoveTime = 0;
        }

        if (xpos != -1) {
            cameraPos[0] = xpos;
            // A pan start is kept at least half a screen from each map edge.
            if (cameraPos[0] < Game_Canvas.CX)
                cameraPos[0] = Game_Canvas.CX;
            else if (cameraPos[0] >= displayLimit[0] - Game_Canvas.CX)
                cameraPos[0] = displayLimit[0] - Game_Canvas.CX - 1;

            startPos[0] = cameraPos[0];
        }
        if (ypos != -1) {
            cameraPos[1] = ypos;
            if (cameraPos[1] < Game_Canvas.CY)
                cameraPos[1] = Game_Canvas.CY;
            else if (cameraPos[1] >= displayLimit[1] - Game_Canvas.CY)
                cameraPos[1] = displayLimit[1] - Game_Canvas.CY - 1;

            startPos[1] = cameraPos[1];
        }

        if (target != -1)
            targetType = target;
        if (targetxpos != -1)
            targetPos[0] = targetxpos;
        if (targetypos != -1)
            targetPos[1] = targetypos;
        if (totalTime != -1)
            moveTime = totalTime;

        updateCamera();
    }

    /**
     * Places the camera, adds shake, then clamps the top-left display corner inside the map.
     */
    public void updateCamera() {
        //Keep previous display position
        displayPrevPos[0] = displayPos[0];
        displayPrevPos[1] = displayPos[1];

        switch (cameraStatus) {
            case 1:
                updateCameraMove();
                break;
            case 0:
                cameraPos[0] = unitStatus[targetPos[0]][0];
                cameraPos[1] = unitStatus[targetPos[0]][1];
                break;
            case 2:
                cameraPos[0] = targetPos[0];
                cameraPos[1] = targetPos[1];
                break;
        }

        if (quakeCount > 0) {
            cameraPos[0] += getRandom(7) - 3;
            cameraPos[1] += getRandom(7) - 3;

            quakeCount--;
        }

        // The display corner ends one pixel short of the far limit.
        displayPos[0] = cameraPos[0] - Game_Canvas.CX;
        if (displayPos[0] < 0)
            displayPos[0] = 0;
        else if (displayPos[0] >= displayLimit[0] - Game_Canvas.SCRWIDTH)
            displayPos[0] = displayLimit[0] - Game_Canvas.SCRWIDTH - 1;

        displayPos[1] = cameraPos[1] - Game_Canvas.CY;
        if (displayPos[1] < 0)
            displayPos[1] = 0;
        else if (displayPos[1] >= displayLimit[1] - Game_Canvas.SCRHEIGHT)
            displayPos[1] = displayLimit[1] - Game_Canvas.SCRHEIGHT - 1;

        checkDisplay();
    }

    /**
     * Linear pan: 100 to 160 over 3 frames gives 120, 140, 160. moveTime must not be 0.
     */
    public void updateCameraMove() {
        currentMoveTime++;

        cameraPos[0] = startPos[0] + (targetPos[0] - startPos[0]) * currentMoveTime / moveTime;
        cameraPos[1] = startPos[1] + (targetPos[1] - startPos[1]) * currentMoveTime / moveTime;
    }

    /**
     * A moved view turns the buffer off; a still view with the buffer off turns buffer building
     * back on.
     */
    public void checkDisplay() {
        displayTemp2 = 0;
        for (displayTemp1 = 0; displayTemp1 < 2; displayTemp1++) {
            if (displayPrevPos[displayTemp1] != displayPos[displayTemp1]) {
                displayTemp2 = 1;
                break;
            }
        }

        if (displayTemp2 == 0 && Game_Canvas.bufferRemakeFlag == GameCanvasDefine.BUFFER_NONE) {
            displayTemp2 = 2;
        }

        if (displayTemp2 == 1)
            gc.setBufferFlag(GameCanvasDefine.BUFFER_NONE);
        else if (displayTemp2 == 2)
            gc.setBufferFlag(GameCanvasDefine.BUFFER_MAKE);
    }
    static byte currentDialogStatusPool = 0; //Index into [dialogStatusPool]

    static int totalLineNumber = 0;
    /**
     * Up to 34 lines per dialog file, each with a head number.
     */
    static String[] dialogString = new String[34];
    static byte[] dialogHeadNumber = new byte[34];
    static int totalHeadCount = 0;
    /**
     * Distinct head numbers of the loaded dialog, up to 10.
     */
    static byte[] dialogNamePointer = new byte[10];

    static byte currentHeadImageNum = -1;

    /**
     * Head numbers that have images; loadDialogHead loads nothing for others.
     */
    static byte[] headImageList = {1, 2, 3, 19, 27, 57, 66, 67, 76, 77, 80, 84, 85};

    /**
     * Holds one line; the length byte allows up to 255 bytes.
     */
    static byte[] readLocalBuffer = new byte[256];

    /**
     * Opens dialog poolStatus: records it in the pool, reads its file, loads the first line's head
     * and lays out page 0.
     */
    public void settingDialog(int poolNumber, int poolStatus) {
        setDialogStatusPool(poolNumber, poolStatus);
        loadDialogBuffer(poolStatus);
        loadDialogHead(dialogHeadNumber[0]);
        setCurrentDialogStatusPool(poolNumber);
        gs.calculText(dialogString[currentDialogStatusPoolDetail], dialogWidth, dialogHeight);
    }

    public void setDialogStatusPool(int poolNumber, int poolStatus) {
        dialogStatusPool[poolNumber] = poolStatus;
    }

    public void setCurrentDialogStatusPool(int poolNumber) {
        currentDialogStatusPool = (byte) poolNumber;
        currentDialogStatusPoolDetail = 0;
    }

    /**
     * True once the last page was passed.
     */
    public boolean setCurrentDialogNextPage() {
        currentDialogStatusPoolDetail++;
        if (currentDialogStatusPoolDetail >= totalLineNumber)
            return true;
        else
            return false;
    }

    public void clearDialogBuffer() {
        totalHeadCount = 0;
        for (int i = 0; i < totalLineNumber; i++) {
            dialogString[i] = null;
        }
        totalLineNumber = 0;
        gs.clearSetting();
        GameScreen.dialogHeadImage = null;
        currentHeadImageNum = -1;
    }

    /**
     * Keeps the current image when the head is unchanged; otherwise drops it, runs System.gc, and
     * creates an image only for heads listed in headImageList.
     */
    public void loadDialogHead(byte headNum)
    {
        try {
            if (currentHeadImageNum == headNum) return;

            GameScreen.dialogHeadImage = null;
            System.gc();
            // headImageList is sorted, so the search can stop early
            for (int j = 0; j < headImageList.length; j++) {
                if (headNum == headImageList[j]) {
                    GameScreen.dialogHeadImage = gc.pr.createImage(headNum);
                    currentHeadImageNum = headNum;
                    return;
                } else if (headNum < headImageList[j]) {
                    break;
                }
            }
            currentHeadImageNum = -1;
            return;
        } catch (java.lang.Exception ex) {
        }
    }

    /**
     * Reads dialog file 2000 + number through gc.pr.readFile: a line count byte, then per line a
     * head byte, a length byte and that many text bytes, decoded with the platform default
     * charset. New heads are added to dialogNamePointer. A read error keeps whatever was read so
     * far.
     */
    public void loadDialogBuffer(int dialogNumber) {
        int filename = 2000 + dialogNumber;
        int i = 0, j = 0;
        int tempReader;

        boolean nameFoundFlag = false;

        try {
            byte[] buf = gc.pr.readFile(filename);
            dialogBIs = new ByteArrayInputStream(buf);
            // The count is read as a signed byte.
            totalLineNumber = (byte) dialogBIs.read();
            for (i = 0; i < totalLineNumber; i++) {
                tempReader = (byte) dialogBIs.read();
                nameFoundFlag = false;
                dialogHeadNumber[i] = (byte) tempReader;

                for (j = 0; j < totalHeadCount; j++) {
                    if (dialogNamePointer[j] == tempReader) {
                        nameFoundFlag = true;
                        break;
                    }
                }

                if (nameFoundFlag == false) {
                    dialogNamePointer[totalHeadCount] = (byte) tempReader;
                    totalHeadCount++;
                }

                // line length is stored as an unsigned byte
                tempReader = (byte) dialogBIs.read();
                if (tempReader < 0) tempReader += 256;

                dialogBIs.read(readLocalBuffer, 0, tempReader);
                dialogString[i] = new String(readLocalBuffer, 0, tempReader);
            }
            dialogBIs.close();
        } catch (java.lang.Exception ex) {
            try {
                dialogBIs.close();
            } catch (java.lang.Exception ex2) {
            }
        }
    }

    // data for Effects
    static final byte[] effectUseImage = {0, 1, 2, -1, -1, 2, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 3, 5, 6, 4, -1, -1, -1, -1};
    static final byte[][][] effCoord = //x y w h
            {{{32, 0, 32, 25}, {0, 0, 32, 25}, {43, 25, 25, 32}, {0, 25, 43, 20}, {0, 81, 33, 25}, {32, 77, 33, 28}, {0, 48, 25, 32}, {25, 57, 43, 20}},
            {{0, 0, 13, 13}, {12, 0, 13, 13}, {25, 0, 13, 13}},
            {{0, 0, 13, 13}, {12, 0, 13, 13}, {25, 0, 11, 13}},
            {{86, 0, 35, 58}, {43, 0, 43, 58}, {0, 0, 43, 58}, {121, 0, 35, 58}},
            {{62, 0, 62, 70}, {0, 0, 62, 70}},
            {{36, 0, 30, 36}, {0, 0, 30, 36}},
            {{0, 0, 25, 21}, {0, 21, 25, 21}}};

    static final byte[][][] effectXYPosition = //(unit x, unit y)
            {{{-12, -39}, {-22, -39}, {-9, -30}, {-19, -21}, {-18, -14}, {-18, -14}, {-22, -30}, {-26, -21}},
            {{1, -34}, {1, -34}, {1, -34}, {3, -21}, {3, -21}, {3, -21}, {-10, -17}, {-10, -17}, {-10, -17}, {-16, -20}, {-16, -20}, {-16, -20}},
            {{-6, -37}, {-6, -37}, {-6, -37}, {8, -17}, {8, -17}, {8, -17}, {-6, -9}, {-6, -9}, {-6, -9}, {-17, -16}, {-17, -16}, {-17, -16}},
            {{-17, -56}, {-17, -56}, {-22, -56}, {-22, -56}},
            {{0, -39}, {-58, -39}},
            {{-4, -51}, {-19, -54}},
            {{-3, -35}, {-19, -41}}};

    /**
     * Lists quests in progress first, then finished ones, into tempSlot.
     */
    public void getQuestList() {
        int l;
        byte point = 0;
        for (l = 0; l < 31; l++) {
            if (questList[l] > 0 && questList[l] < 100) {
                tempSlot[point] = l;
                point++;
            }
        }

        for (l = 0; l < 31; l++) {
            if (questList[l] == 100) {
                tempSlot[point] = l;
                point++;
            }
        }

        tempSlotCount = point;
        tempSlotLineCount = point;
    }

    /**
     * Rows 3 and 4 are the death (setAction 4) and cast (setAnim 4) animations, single rows that
     * animDirection reads at 0. The outer index is the unit type in slot 3.
     */
    static final byte[][][][] unitAnimData = { // per unit: [action][direction][frame], actions 0: stop, 1: move, 2: attack
            {
                    {{0}, {4}, {8}, {12}},
                    {{1, 2}, {5, 6}, {9, 10}, {13, 14}},
                    {{3, 0}, {7, 4}, {11, 8}, {15, 12}},
                    {{16}},
                    {{17, 18}}
            },
            {
                    {{0}, {4}, {8}, {12}},
                    {{1, 2}, {5, 6}, {9, 10}, {13, 14}},
                    {{3, 0}, {7, 4}, {11, 8}, {15, 12}},
                    {{16}},
                    {{17, 18}}
            },
            {
                    {{0}, {4}, {8}, {12}},
                    {{1, 2}, {5, 6}, {9, 10}, {13, 14}},
                    {{3, 0}, {7, 4}, {11, 8}, {15, 12}},
                    {{16}},
                    {{18, 17}}
            },
            {
                    {{0, 0}, {2, 2}, {4, 4}, {6, 6}},
                    {{0, 1}, {2, 3}, {4, 5}, {6, 7}},
                    {{8, 9}, {10, 11}, {12, 13}, {14, 15}},
                    {{16}},
                    {{4, 4}}
            },
            {
                    {{0, 0}, {2, 2}, {4, 4}, {6, 6}},
                    {{0, 1}, {2, 3}, {4, 5}, {6, 7}},
                    {{8, 9}, {10, 11}, {12, 13}, {14, 15}},
                    {{16}},
                    {{4, 4}}
            },
            {
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{4, 5}, {6, 7}, {8, 9}, {10, 11}},
                    {{12}},
                    {{2, 2}}
            },
            {
                    {{0, 0}, {2, 2}, {4, 4}, {6, 6}},
                    {{0, 1}, {2, 3}, {4, 5}, {6, 7}},
                    {{8, 9}, {10, 11}, {12, 13}, {14, 15}},
                    {{16}},
                    {{4, 4}}
            },
            {
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{4, 5}, {6, 7}, {8, 9}, {10, 11}},
                    {{12}},
                    {{2, 2}}
            },
            {
                    {{0, 0}, {2, 2}, {4, 4}, {6, 6}},
                    {{0, 1}, {2, 3}, {4, 5}, {6, 7}},
                    {{8, 9}, {10, 11}, {12, 13}, {14, 15}},
                    {{16}},
                    {{4, 4}}
            },
            {
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{4, 5}, {6, 7}, {8, 9}, {10, 11}},
                    {{12}},
                    {{2, 2}}
            },
            {
                    {{0, 0}, {2, 2}, {4, 4}, {6, 6}},
                    {{0, 1}, {2, 3}, {4, 5}, {6, 7}},
                    {{8, 9}, {10, 11}, {12, 13}, {14, 15}},
                    {{16}},
                    {{4, 4}}
            }, {}, // none
            {
                    {{0, 0}, {2, 2}, {4, 4}, {6, 6}},
                    {{0, 1}, {2, 3}, {4, 5}, {6, 7}},
                    {{8, 9}, {10, 11}, {12, 13}, {14, 15}},
                    {{16}},
                    {{4, 4}}
            },
            {
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{4, 5}, {6, 7}, {8, 9}, {10, 11}},
                    {{12}},
                    {{2, 2}}
            },
            {
                    {{0, 0}, {2, 2}, {4, 4}, {6, 6}},
                    {{0, 1}, {2, 3}, {4, 5}, {6, 7}},
                    {{8, 9}, {10, 11}, {12, 13}, {14, 15}},
                    {{16}},
                    {{4, 4}}
            },
            {
                    {{0, 0}, {2, 2}, {4, 4}, {6, 6}},
                    {{0, 1}, {2, 3}, {4, 5}, {6, 7}},
                    {{8, 9}, {10, 11}, {12, 13}, {14, 15}},
                    {{16}},
                    {{4, 4}}
            },
            {
                    {{0, 0}, {2, 2}, {4, 4}, {6, 6}},
                    {{0, 1}, {2, 3}, {4, 5}, {6, 7}},
                    {{8, 9}, {10, 11}, {12, 13}, {14, 15}},
                    {{16}},
                    {{4, 4}}
            },
            {
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{4, 4}, {5, 5}, {6, 6}, {7, 7}},
                    {{8}},
                    {{9, 9}}
            },
            {
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{4, 5}, {6, 7}, {8, 9}, {10, 11}},
                    {{12}},
                    {{13, 13}}
            },
            {
                    {{0, 0}, {2, 2}, {4, 4}, {6, 6}},
                    {{0, 1}, {2, 3}, {4, 5}, {6, 7}},
                    {{8, 9}, {11, 10}, {12, 13}, {14, 15}},
                    {{16}},
                    {{17, 17}}
            },
            {
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{4, 5}, {6, 7}, {8, 9}, {10, 11}},
                    {{12}},
                    {{13, 13}}
            },
            {
                    {{0, 0}, {2, 2}, {4, 4}, {6, 6}},
                    {{0, 1}, {2, 3}, {4, 5}, {6, 7}},
                    {{8, 9}, {10, 11}, {12, 13}, {14, 15}},
                    {{16}},
                    {{4, 4}}
            },
            {
                    {{0, 0}, {4, 4}, {8, 8}, {12, 12}},
                    {{1, 2}, {5, 6}, {9, 10}, {13, 14}},
                    {{0, 3}, {4, 7}, {8, 11}, {8, 15}},
                    {{16}},
                    {{0, 3}}
            },
    };
static final int[][][] unitCoord = new int[][][]{{new int[]{0,0,20,30}, new int[]{20,0,18,30}, new int[]{38,0,18,29}, new int[]{56,0,16,28}, new int[]{0,30,16,29}, new int[]{16,30,17,29}, new int[]{33,29,18,27}, new int[]{51,29,19,27}, new int[]{0,59,19,29}, new int[]{19,59,17,29}, new int[]{36,56,17,28}, new int[]{53,56,15,28}, new int[]{0,88,16,29}, new int[]{16,88,17,29}, new int[]{33,88,18,27}, new int[]{69,73,19,27}, new int[]{51,100,30,25}, new int[]{70,46,16,27}, new int[]{72,0,16,46}}, {new int[]{0,0,20,28}, new int[]{20,0,20,28}, new int[]{40,0,20,27}, new int[]{60,0,20,30}, new int[]{0,28,20,28}, new int[]{20,28,20,29}, new int[]{40,27,19,28}, new int[]{59,30,23,28}, new int[]{0,56,19,28}, new int[]{19,57,19,29}, new int[]{38,55,19,28}, new int[]{57,58,18,30}, new int[]{0,84,20,28}, new int[]{20,86,19,28}, new int[]{39,83,20,29}, new int[]{59,88,23,28}, new int[]{80,0,28,26}, new int[]{82,63,25,36}, new int[]{82,26,27,37}}, {new int[]{0,0,20,30}, new int[]{20,0,19,29}, new int[]{39,0,19,30}, new int[]{58,0,16,33}, new int[]{0,30,17,30}, new int[]{17,29,16,29}, new int[]{33,30,16,30}, new int[]{49,33,30,27}, new int[]{0,60,19,30}, new int[]{19,59,18,28}, new int[]{37,60,18,30}, new int[]{63,117,16,28}, new int[]{0,90,17,30}, new int[]{17,87,16,29}, new int[]{33,90,16,30}, new int[]{55,60,30,27}, new int[]{51,87,30,30}, new int[]{0,120,31,30}, new int[]{31,120,32,34}}, {new int[]{0,0,23,25}, new int[]{23,0,23,26}, new int[]{0,25,23,25}, new int[]{23,26,23,26}, new int[]{0,50,23,25}, new int[]{23,52,24,26}, new int[]{0,75,23,25}, new int[]{23,78,23,26}, new int[]{70,0,24,26}, new int[]{46,1,24,25}, new int[]{69,26,20,26}, new int[]{46,26,23,25}, new int[]{69,78,20,26}, new int[]{46,76,23,25}, new int[]{71,52,24,26}, new int[]{47,51,24,25}, new int[]{0,0,32,25}}, {new int[]{42,33,24,31}, new int[]{66,32,28,32}, new int[]{0,1,20,30}, new int[]{22,0,22,31}, new int[]{44,0,25,32}, new int[]{69,1,24,31}, new int[]{0,34,20,30}, new int[]{20,33,22,31}, new int[]{22,64,23,31}, new int[]{45,64,24,31}, new int[]{49,95,24,32}, new int[]{73,95,25,32}, new int[]{0,95,24,32}, new int[]{24,95,25,32}, new int[]{0,64,23,31}, new int[]{69,64,24,31}, new int[]{0,0,31,17}}, {new int[]{39,0,21,34}, new int[]{39,34,20,34}, new int[]{0,68,21,34}, new int[]{60,68,19,34}, new int[]{20,0,19,34}, new int[]{0,0,20,34}, new int[]{20,34,19,34}, new int[]{0,34,20,34}, new int[]{21,68,19,34}, new int[]{39,68,21,34}, new int[]{60,0,19,34}, new int[]{59,34,20,34}, new int[]{0,0,23,29}}, {new int[]{0,0,28,33}, new int[]{28,0,28,34}, new int[]{0,99,31,33}, new int[]{31,102,28,34}, new int[]{0,66,30,33}, new int[]{30,68,29,34}, new int[]{0,33,31,33}, new int[]{31,34,28,34}, new int[]{56,0,26,33}, new int[]{82,0,19,34}, new int[]{59,33,28,33}, new int[]{87,34,29,34}, new int[]{59,102,28,33}, new int[]{87,102,28,34}, new int[]{59,66,26,33}, new int[]{85,68,19,34}, new int[]{0,0,38,26}}, {new int[]{49,63,15,30}, new int[]{0,63,17,30}, new int[]{34,63,15,30}, new int[]{17,63,17,30}, new int[]{0,33,16,30}, new int[]{16,33,17,30}, new int[]{52,0,16,33}, new int[]{34,0,18,33}, new int[]{0,0,16,33}, new int[]{16,0,18,33}, new int[]{34,33,16,30}, new int[]{50,33,17,30}, new int[]{0,0,29,11}}, {new int[]{0,0,33,36}, new int[]{33,0,29,36}, new int[]{64,73,31,35}, new int[]{95,72,32,36}, new int[]{62,0,30,36}, new int[]{92,0,32,36}, new int[]{0,37,32,35}, new int[]{32,36,31,36}, new int[]{64,108,32,36}, new int[]{0,109,32,35}, new int[]{63,36,32,36}, new int[]{95,37,32,35}, new int[]{0,73,32,35}, new int[]{32,72,32,36}, new int[]{32,108,32,36}, new int[]{96,109,32,35}, new int[]{0,0,30,33}}, {new int[]{52,0,26,31}, new int[]{0,0,26,31}, new int[]{26,0,26,31}, new int[]{78,0,26,31}, new int[]{74,31,24,31}, new int[]{49,31,25,31}, new int[]{80,62,26,31}, new int[]{53,62,27,33}, new int[]{0,62,26,31}, new int[]{26,62,27,33}, new int[]{0,31,24,31}, new int[]{24,31,25,31}, new int[]{0,0,37,26}}, {new int[]{0,126,37,45}, new int[]{37,126,37,45}, new int[]{43,42,43,41}, new int[]{128,42,42,41}, new int[]{74,126,37,45}, new int[]{111,126,37,45}, new int[]{0,42,43,41}, new int[]{86,42,42,41}, new int[]{111,0,37,42}, new int[]{37,83,37,43}, new int[]{74,0,37,42}, new int[]{74,83,37,43}, new int[]{0,0,37,42}, new int[]{0,83,37,43}, new int[]{37,0,37,42}, new int[]{111,83,37,43}, new int[]{0,0,40,19}}, new int[0][], {new int[]{0,0,28,40}, new int[]{28,0,28,40}, new int[]{53,40,26,39}, new int[]{79,40,26,39}, new int[]{56,0,27,40}, new int[]{83,0,27,40}, new int[]{0,40,27,39}, new int[]{27,40,26,39}, new int[]{26,79,24,40}, new int[]{50,79,31,39}, new int[]{0,79,26,42}, new int[]{81,79,26,39}, new int[]{0,121,26,39}, new int[]{26,120,31,39}, new int[]{57,120,24,40}, new int[]{81,118,26,42}, new int[]{0,0,40,22}}, {new int[]{30,63,30,32}, new int[]{0,63,30,32}, new int[]{90,63,30,32}, new int[]{60,63,30,32}, new int[]{0,33,30,30}, new int[]{0,0,30,33}, new int[]{30,33,29,30}, new int[]{30,0,29,33}, new int[]{59,33,29,30}, new int[]{59,0,29,33}, new int[]{88,33,30,30}, new int[]{88,0,30,33}, new int[]{0,0,31,28}}, {new int[]{52,126,28,40}, new int[]{80,126,30,40}, new int[]{0,84,32,42}, new int[]{32,84,26,42}, new int[]{0,126,26,41}, new int[]{24,126,28,42}, new int[]{58,84,26,42}, new int[]{84,84,32,42}, new int[]{30,0,30,42}, new int[]{0,0,30,42}, new int[]{59,42,30,42}, new int[]{89,42,29,42}, new int[]{0,42,29,42}, new int[]{29,42,30,42}, new int[]{60,0,30,42}, new int[]{90,0,30,42}, new int[]{0,0,45,20}}, {new int[]{0,145,30,49}, new int[]{30,146,30,48}, new int[]{32,0,28,48}, new int[]{92,146,25,47}, new int[]{0,97,30,48}, new int[]{30,96,30,49}, new int[]{60,0,28,48}, new int[]{86,49,24,47}, new int[]{60,145,32,48}, new int[]{60,96,29,49}, new int[]{0,48,32,48}, new int[]{32,50,27,46}, new int[]{88,0,32,48}, new int[]{59,50,27,46}, new int[]{0,0,32,48}, new int[]{89,96,29,49}, new int[]{0,0,47,21}, new int[]{0,0,49,54}}, {new int[]{59,0,23,34}, new int[]{0,98,22,33}, new int[]{19,65,20,34}, new int[]{0,65,19,33}, new int[]{43,100,22,33}, new int[]{59,65,22,34}, new int[]{39,65,20,34}, new int[]{65,99,19,33}, new int[]{0,0,21,34}, new int[]{0,34,22,31}, new int[]{21,0,19,34}, new int[]{22,34,22,31}, new int[]{40,0,19,34}, new int[]{44,34,22,31}, new int[]{22,99,21,34}, new int[]{66,34,22,31}, new int[]{0,0,34,18}}, {new int[]{0,0,33,55}, new int[]{33,0,33,55}, new int[]{0,0,31,54}, new int[]{31,0,39,54}, new int[]{0,0,37,54}, new int[]{37,0,37,54}, new int[]{39,0,31,54}, new int[]{0,0,39,54}, new int[]{36,0,35,46}, new int[]{0,0,36,45}, new int[]{38,0,35,48}, new int[]{0,1,38,47}, new int[]{0,0,35,48}, new int[]{35,0,38,48}, new int[]{35,0,35,46}, new int[]{0,0,35,45}, new int[]{0,0,50,27}, new int[]{0,0,51,57}}, {new int[]{0,0,28,50}, new int[]{56,0,25,50}, new int[]{28,0,28,50}, new int[]{81,0,25,50}, new int[]{0,0,30,51}, new int[]{30,0,29,51}, new int[]{88,0,30,51}, new int[]{59,0,29,51}, new int[]{0,0,29,40}, new int[]{106,0,28,50}}, {new int[]{0,0,32,56}, new int[]{0,0,28,56}, new int[]{0,0,30,56}, new int[]{0,0,28,56}, new int[]{0,0,29,62}, new int[]{29,0,35,56}, new int[]{0,0,36,62}, new int[]{36,0,36,56}, new int[]{0,0,36,62}, new int[]{36,0,36,56}, new int[]{0,0,29,62}, new int[]{29,0,35,56}, new int[]{0,0,57,24}, new int[]{0,0,41,62}}, {new int[]{0,0,48,70}, new int[]{49,0,51,70}, new int[]{0,0,36,73}, new int[]{36,1,35,72}, new int[]{0,0,48,70}, new int[]{48,1,46,69}, new int[]{0,0,36,73}, new int[]{36,1,36,72}, new int[]{0,8,37,67}, new int[]{37,0,48,75}, new int[]{0,0,55,68}, new int[]{55,0,38,68}, new int[]{0,0,38,69}, new int[]{38,0,55,67}, new int[]{48,8,37,67}, new int[]{0,0,48,75}, new int[]{0,0,73,28}, new int[]{0,0,56,69}}, {new int[]{0,0,41,58}, new int[]{0,0,32,58}, new int[]{0,0,41,58}, new int[]{0,0,32,58}, new int[]{0,0,39,65}, new int[]{39,0,50,65}, new int[]{0,0,39,67}, new int[]{37,0,50,67}, new int[]{0,0,39,65}, new int[]{39,0,50,65}, new int[]{37,0,50,67}, new int[]{0,0,37,67}, new int[]{0,0,44,45}, new int[]{0,0,45,62}, new int[]{0,0,48,75}, new int[]{48,0,48,75}, new int[]{96,0,48,75}}, {new int[]{0,0,30,42}, new int[]{30,0,30,42}, new int[]{0,42,30,39}, new int[]{30,42,27,40}, new int[]{0,81,27,42}, new int[]{0,123,27,41}, new int[]{84,41,30,39}, new int[]{57,41,27,40}, new int[]{27,124,29,41}, new int[]{90,125,30,41}, new int[]{27,82,33,42}, new int[]{60,81,34,43}, new int[]{94,83,33,42}, new int[]{56,124,34,42}, new int[]{60,0,29,41}, new int[]{91,0,30,41}, new int[]{0,0,45,21}}, {new int[]{0,0,22,30}, new int[]{22,0,22,30}, new int[]{44,0,22,28}, new int[]{66,0,20,30}, new int[]{0,30,18,30}, new int[]{18,30,18,29}, new int[]{36,29,17,30}, new int[]{0,90,25,28}, new int[]{0,60,20,30}, new int[]{20,59,20,30}, new int[]{40,59,20,29}, new int[]{50,90,20,28}, new int[]{53,28,18,30}, new int[]{60,61,18,29}, new int[]{71,30,17,31}, new int[]{25,89,25,28}, new int[]{0,0,30,15}}};
static final byte[][][] unitPosCoord = new byte[][][]{{new byte[]{-10, -30}, new byte[]{-10, -30}, new byte[]{-9, -30}, new byte[]{-8, -29}, new byte[]{-9, -30}, new byte[]{-9, -29}, new byte[]{-10, -28}, new byte[]{-10, -28}, new byte[]{-10, -30}, new byte[]{-9, -30}, new byte[]{-9, -29}, new byte[]{-10, -30}, new byte[]{-9, -30}, new byte[]{-10, -29}, new byte[]{-9, -28}, new byte[]{-10, -28}, new byte[]{-16, -26}, new byte[]{-8, -27}, new byte[]{-9, -46}}, {new byte[]{-10, -28}, new byte[]{-10, -28}, new byte[]{-10, -27}, new byte[]{-10, -30}, new byte[]{-10, -28}, new byte[]{-10, -29}, new byte[]{-9, -28}, new byte[]{-11, -28}, new byte[]{-9, -28}, new byte[]{-9, -29}, new byte[]{-9, -28}, new byte[]{-9, -30}, new byte[]{-10, -28}, new byte[]{-9, -28}, new byte[]{-10, -29}, new byte[]{-11, -28}, new byte[]{-14, -26}, new byte[]{-10, -36}, new byte[]{-12, -37}}, {new byte[]{-10, -30}, new byte[]{-9, -29}, new byte[]{-9, -30}, new byte[]{-8, -33}, new byte[]{-8, -30}, new byte[]{-8, -30}, new byte[]{-8, -30}, new byte[]{-15, -27}, new byte[]{-8, -31}, new byte[]{-9, -28}, new byte[]{-9, -30}, new byte[]{-8, -28}, new byte[]{-8, -30}, new byte[]{-8, -30}, new byte[]{-8, -30}, new byte[]{-15, -27}, new byte[]{-15, -30}, new byte[]{-12, -30}, new byte[]{-19, -34}}, new byte[0][], new byte[0][], new byte[0][], new byte[0][], {new byte[]{-8, -30}, new byte[]{-7, -30}, new byte[]{-7, -30}, new byte[]{-10, -30}, new byte[]{-8, -33}, new byte[]{-7, -33}, new byte[]{-8, -33}, new byte[]{-11, -33}, new byte[]{-8, -30}, new byte[]{-8, -30}, new byte[]{-8, -30}, new byte[]{-7, -30}, new byte[]{-15, -11}}, new byte[0][], new byte[0][], {new byte[]{-20, -45}, new byte[]{-17, -45}, new byte[]{-22, -41}, new byte[]{-21, -41}, new byte[]{-19, -45}, new byte[]{-18, -45}, new byte[]{-21, -41}, new byte[]{-21, -41}, new byte[]{-20, -42}, new byte[]{-18, -43}, new byte[]{-22, -42}, new byte[]{-22, -43}, new byte[]{-15, -42}, new byte[]{-15, -43}, new byte[]{-17, -42}, new byte[]{-19, -43}, new byte[]{-20, -19}}, new byte[0][], {new byte[]{-14, -40}, new byte[]{-14, -39}, new byte[]{-14, -39}, new byte[]{-14, -39}, new byte[]{-14, -40}, new byte[]{-14, -39}, new byte[]{-13, -39}, new byte[]{-12, -39}, new byte[]{-13, -40}, new byte[]{-12, -39}, new byte[]{-16, -42}, new byte[]{-14, -39}, new byte[]{-10, -42}, new byte[]{-12, -39}, new byte[]{-11, -40}, new byte[]{-19, -39}, new byte[]{-20, -22}}, new byte[0][], {new byte[]{-14, -40}, new byte[]{-15, -40}, new byte[]{-19, -42}, new byte[]{-15, -42}, new byte[]{-13, -41}, new byte[]{-13, -42}, new byte[]{-11, -42}, new byte[]{-14, -42}, new byte[]{-15, -42}, new byte[]{-18, -42}, new byte[]{-17, -42}, new byte[]{-17, -42}, new byte[]{-14, -42}, new byte[]{-13, -42}, new byte[]{-15, -42}, new byte[]{-12, -42}, new byte[]{-23, -20}}, {new byte[]{-15, -49}, new byte[]{-15, -48}, new byte[]{-12, -47}, new byte[]{-14, -48}, new byte[]{-15, -48}, new byte[]{-15, -49}, new byte[]{-13, -47}, new byte[]{-14, -48}, new byte[]{-13, -48}, new byte[]{-12, -46}, new byte[]{-18, -48}, new byte[]{-15, -46}, new byte[]{-14, -48}, new byte[]{-12, -46}, new byte[]{-19, -48}, new byte[]{-17, -46}, new byte[]{-24, -21}, new byte[]{-25, -54}}, new byte[0][], new byte[0][], new byte[0][], new byte[0][], {new byte[]{-25, -65}, new byte[]{-25, -65}, new byte[]{-18, -68}, new byte[]{-18, -68}, new byte[]{-21, -64}, new byte[]{-19, -64}, new byte[]{-18, -68}, new byte[]{-18, -68}, new byte[]{-15, -60}, new byte[]{-21, -60}, new byte[]{-20, -63}, new byte[]{-11, -63}, new byte[]{-18, -63}, new byte[]{-27, -60}, new byte[]{-22, -60}, new byte[]{-27, -60}, new byte[]{-35, -27}, new byte[]{-33, -66}}, {new byte[]{-20, -58}, new byte[]{-16, -58}, new byte[]{-20, -58}, new byte[]{-16, -58}, new byte[]{-16, -67}, new byte[]{-26, -57}, new byte[]{-22, -65}, new byte[]{-26, -57}, new byte[]{-18, -65}, new byte[]{-24, -65}, new byte[]{-22, -67}, new byte[]{-25, -57}, new byte[]{-22, -45}, new byte[]{-22, -62}, new byte[]{-24, -75}, new byte[]{-24, -75}, new byte[]{-24, -75}}, new byte[0][], {new byte[]{-10, -30}, new byte[]{-10, -29}, new byte[]{-11, -30}, new byte[]{-11, -29}, new byte[]{-10, -30}, new byte[]{-10, -29}, new byte[]{-8, -30}, new byte[]{-7, -29}, new byte[]{-10, -30}, new byte[]{-9, -30}, new byte[]{-11, -30}, new byte[]{-11, -30}, new byte[]{-9, -30}, new byte[]{-10, -30}, new byte[]{-7, -30}, new byte[]{-8, -30}, new byte[]{-15, -15}}};
static boolean etcActionBlack = false;
/**
 * Script streams for doEtcAction, one per script number; each holds opcodes followed by their
 * arguments.
 */
static final int[][] etcActionList = new int[][]{new int[0], {10,0,0,100,1,24,0,-1,1,25,8,0,4,0,1,200,3,12,2,5,100}, {1,30,4,1,1,31,1,32,9,79,1}, {1,62,4,2,1,63,5,23,14,12,1,64,3,3,100,3,4,1}, {1,204,11,0,9,78,1,15,0}, {1,75,14,11,3,6,100,3,7,1}, {1,78,4,3,1,207,14,13,5,18,1,79,3,8,100,3,9,1}, {1,291,15,0}, {1,103,4,4,1,104,4,5,1,105,4,6,1,245,18,1,17,0,1,279,17,0,3,10,100,7,0}, {1,206,8,1,9,78,2,15,1}, {12,0,15,0}, {12,1,15,0}, {12,2,15,0}, {13,1}, {1,287,4,7,1,288,4,8,1,289,4,9,1,290,19,0,20,1,21,0,22,0}};

/**
 * Ends the script and points the camera back at the leader.
 */
public void freeEtcAction() {
    etcActionFlag = false;
    byte targetXpos = unitIndex[0][0];
    int xlimitvalue = Game_Canvas.fieldMap.CURRENT_BLOCK_FIXEL_WIDTH;
    setCameraStatus(0, -1, -1, 1, targetXpos, -1, -1, xlimitvalue, Game_Canvas.fieldMap.CURRENT_BLOCK_FIXEL_HEIGHT);
}

/**
 * Starts a script from its first opcode; update runs it on the following field frames.
 */
public void setEtcAction(byte index) {
    etcActionFlag = true;
    etcActionNumber = index;
    etcActionStatus = 0;
}
	/**
	 * Runs one opcode of the active script per call and moves past it. Opcodes that open dialog
	 * (1), war (4) or a move (15) change gameStatus, so the script continues when the field state
	 * returns. Past the end the script finishes and the field resumes.
	 */
	public void doEtcAction() {
		if(etcActionStatus>=etcActionList[etcActionNumber].length) {
			setGameStatus(10);
			freeEtcAction();
			return;
		}
		switch (etcActionList[etcActionNumber][etcActionStatus]) {
			case 0:
				// Opcode 0 points the camera at the NPC of the given type, or back at the leader
				// for -1.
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
				// Opcode 3 sets a quest's progress value.
				questList[etcActionList[etcActionNumber][etcActionStatus+1]]=etcActionList[etcActionNumber][etcActionStatus+2];
				break;
			case 4:
				menuItemCursor=0;
				// Opcode 4 starts a scripted war on this map; warEnemyCreate reads the monsters
				// through this opcode's argument.
				nextWarMap = gc.warMap.getWarMapNumber(currentFieldMap);
				setGameStatus(13);
				break;
			case 5:
				// Opcode 5 removes every field monster and NPC of a type; i-- rechecks the index
				// refilled by removeUnitTarget.
				for(int i=0;i<unitIndexCount[3];i++) {
					if(unitStatus[unitIndex[3][i]][3]==etcActionList[etcActionNumber][etcActionStatus+1]) {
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
				// Opcode 6 moves to a stage and gate and ends the script without moving past the
				// opcode.
				nextFieldMap=etcActionList[etcActionNumber][etcActionStatus+1];
				nextPortalNum=etcActionList[etcActionNumber][etcActionStatus+2];
				setGameStatus(15);
				freeEtcAction();
				return;
			case 7:
				freeEtcAction();
				return;
			case 8:
				// Opcode 8 makes unit 2 the third member; with argument 0 it first levels up to
				// the leader's level and equips item 15. It stands on trail entry 2 facing the
				// second member.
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
				// Opcode 10 puts unit 2 on tile (12, 12).
				unitStatus[2][0]=cOtP(12);
				unitStatus[2][1]=cOtP(12);
				Game_Canvas.fieldMap.setPosition(cPtO(unitStatus[2][0]),cPtO(unitStatus[2][1]), 2, true);
				unitStatus[2][21]=0;
				setCheckEnemyFlag(2);
				rm.loadEnemy();
				break;
			case 11:
				// Opcode 11 sets the party back to units 0 and 1 on the first two trail points.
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
				// Opcode 12 leaves only the given hero in the party and takes the others off the
				// board.
				unitIndexCount[0]=1;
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
			if(endingTime==0) {
				recheckTimeCount();
				endingTime=getIntTime(true);
				return true;
			}
		}else {
			itemNum=(byte)(88+getRandom(6)*3);
			if(getItem(itemNum, 1, true, 0)!=-1) {
				putAlert(0, itemNum, 1);
				rm.playingSound(22, false);
			}
		}
		return false;
	}
	static String skillString=null;
	public void makeSkillString(int number, int skillLevel, int targetNum) {
		skillString=null;
		skillString="";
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
		for(byte i=isLevelUp;i<90;i++) {
			tempSlot[i]=-1;
		}
	}
	public int searchTargets(int playerNum, int dir, int skillNum) {
		int length=castingLength;
		boolean valid=true;
		int targetteam=0;
		globalCastingTargetsCount=0;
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
				if(unitStatus[unitIndex[targetteam][i]][4]!=4) {
					valid=true;
					switch(skillNum) {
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

  public boolean castSkillSimple(int unitNumber, int skillNum)
  {
    int searchNum = 0; int targetNum = 0;
    int skillLevel = 1;
    if ((unitStatus[unitNumber][12] == 0) && (unitStatus[unitNumber][3] < skillUseList.length)) {
      for (int i = 0; i < skillUseList[unitStatus[unitNumber][3]].length; i++) {
        if (skillUseList[unitStatus[unitNumber][3]][i] == skillNum) {
          skillLevel = skillUseFlag[unitStatus[unitNumber][3]][i];
          break;
        }
      }
    }
    if (skillNum == -1) {
      return true;
    }
    if (unitStatus[unitNumber][25] < skillData3[skillNum][(5 + skillLevel)]) {
      return true;
    }
    switch (skillData[skillNum][3]) {
    case 0:
      switch (skillData[skillNum][1]) {
      case 0:
        this.globalCastingNumber = searchEmptySlot();
        if (this.globalCastingNumber == -1) return false;
        break;
      }
      switch (skillData[skillNum][1])
      {
      case 0:
        targetNum = searchUnitNew(unitStatus[unitNumber][0], unitStatus[unitNumber][1], 4, unitStatus[unitNumber][12]);
        if (targetNum == -1) {
          this.globalCastingNumber = -1; return false; 
        } unitStatus[unitNumber][25] -= skillData3[skillNum][(5 + skillLevel)];
        castSkill(this.globalCastingNumber, skillNum, unitNumber, targetNum, unitStatus[unitNumber][0], unitStatus[unitNumber][1], skillLevel);

        this.prevStatus = this.gameStatus;
        setAction(unitNumber, 0, false);
        setAnim(unitNumber, 4);

        setGameStatus(25);
        setCameraStatus(1, unitStatus[unitIndex[0][0]][0], unitStatus[unitIndex[0][0]][1], -1, unitStatus[unitNumber][0], unitStatus[unitNumber][1], 10, this.gc.warMap.CURRENT_BLOCK_FIXEL_WIDTH, this.gc.warMap.CURRENT_BLOCK_FIXEL_HEIGHT);

        break;
      case 1:
    	this.globalCastingNumber = searchEmptySlot();
        if (this.globalCastingNumber == -1) return false;
        searchTargets(unitNumber, 1, skillNum);
        if (this.globalCastingTargetsCount > 0) {
          unitStatus[unitNumber][25] -= skillData3[skillNum][(5 + skillLevel)];
          castSkill(this.globalCastingNumber, skillNum, unitNumber, this.globalCastingTargets[0], unitStatus[unitNumber][0], unitStatus[unitNumber][1], skillLevel);

          this.prevStatus = this.gameStatus;
          setAction(unitNumber, 0, false);
          setAnim(unitNumber, 4);

          setGameStatus(25);
          setCameraStatus(1, unitStatus[unitIndex[0][0]][0], unitStatus[unitIndex[0][0]][1], -1, unitStatus[unitNumber][0], unitStatus[unitNumber][1], 10, this.gc.warMap.CURRENT_BLOCK_FIXEL_WIDTH, this.gc.warMap.CURRENT_BLOCK_FIXEL_HEIGHT);
        }
        else {
          this.globalCastingNumber = -1; } break;
      case 2:
      case 3:
        this.globalCastingNumber = searchEmptySlot();
        if (this.globalCastingNumber == -1) return false;
        this.prevStatus = this.gameStatus;
        castSkill(this.globalCastingNumber, skillNum, unitNumber, -1, unitStatus[unitNumber][0], unitStatus[unitNumber][1], skillLevel);

        searchTargets(unitNumber, skillData[skillNum][1], skillNum);
        unitStatus[unitNumber][25] -= skillData3[skillNum][(5 + skillLevel)];
        setAction(unitNumber, 0, false);
        setAnim(unitNumber, 4);

        if (unitNumber != unitIndex[0][0]) {
          setGameStatus(35);
          setCameraStatus(1, unitStatus[unitIndex[0][0]][0], unitStatus[unitIndex[0][0]][1], -1, unitStatus[unitNumber][0], unitStatus[unitNumber][1], 3, this.gc.warMap.CURRENT_BLOCK_FIXEL_WIDTH, this.gc.warMap.CURRENT_BLOCK_FIXEL_HEIGHT); } else {
          setGameStatus(25);
          setCameraStatus(0, -1, -1, 2, unitNumber, -1, -1, this.gc.warMap.CURRENT_BLOCK_FIXEL_WIDTH, this.gc.warMap.CURRENT_BLOCK_FIXEL_HEIGHT);
        }
        break;
      }

      break;
    case 1:
      switch (skillData[skillNum][1])
      {
      case 0:
        searchNum = searchEmptySlot();
        if (searchNum == -1) return false;
        targetNum = searchUnitNew(unitStatus[unitNumber][0], unitStatus[unitNumber][1], 4, unitStatus[unitNumber][12]);
        if (targetNum != -1) {
          unitStatus[unitNumber][25] -= skillData3[skillNum][(5 + skillLevel)];
          castSkill(searchNum, skillNum, unitNumber, targetNum, unitStatus[unitNumber][0], unitStatus[unitNumber][1], skillLevel);

          unitByteStatus[unitNumber][1] = (byte) searchNum;

          setAction(unitNumber, 9, false);
          if (unitStatus[unitNumber][3] != 1)
            setAnim(unitNumber, 2);
          else
            setAnim(unitNumber, 4); 
        }
        break;
      case 1:
        searchNum = searchEmptySlot();
        if (searchNum == -1) return false;
        targetNum = searchUnitNew(unitStatus[unitNumber][0], unitStatus[unitNumber][1], 4, unitStatus[unitNumber][12] == 0 ? 1 : 0);
        if (targetNum != -1) {
          unitStatus[unitNumber][25] -= skillData3[skillNum][(5 + skillLevel)];
          castSkill(searchNum, skillNum, unitNumber, targetNum, unitStatus[unitNumber][0], unitStatus[unitNumber][1], skillLevel);

          unitByteStatus[unitNumber][1] = (byte) searchNum;

          setAction(unitNumber, 9, false);
          setAnim(unitNumber, 2);
        }
      }
    }return true;
  }

  public byte searchEmptySlot()
  {
    for (byte i = 0; i < 23; i = (byte)(i + 1)) {
      if (skillActionList[i][0] == -1) return i;
    }
    return -1;
  }

  public void castSkill(int skillPos, int skillType, int caster, int target, int xpos, int ypos, int skillLevel)
  {
    skillActionList[skillPos][0] = skillType;
    skillActionList[skillPos][1] = caster;
    skillActionList[skillPos][2] = target;
    skillActionList[skillPos][3] = xpos;
    skillActionList[skillPos][4] = ypos;
    skillActionList[skillPos][5] = unitStatus[caster][2];
    skillActionList[skillPos][7] = skillLevel;
    switch (skillType)
    {
    case 21:
    case 22:
    case 23:
    case 24:
    case 25:
    case 26:
    case 27:
      skillActionList[skillPos][6] = (skillData[skillType][5] / 2 * skillLevel);
      break;
    default:
      skillActionList[skillPos][6] = skillData[skillType][5];
    }

    if (unitStatus[caster][12] == 0) {
      unitByteStatus[caster][9] = 30;
    }
    else {
      unitByteStatus[caster][9] = 50;
    }

    if (skillData[skillType][2] != -1)
    {
    }

    switch (skillActionList[skillPos][0])
    {
    case 3:
    case 16:
    case 17:
      quakeCount = 50;
    }

    switch (skillActionList[skillPos][0])
    {
    case 21:
    case 22:
    case 23:
    case 24:
    case 25:
    case 26:
    case 27:
      if (target == -1) {
        break;
      }
      switch (unitStatus[target][48])
      {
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
        if (getRandom(100) < 60) {
          removeSkill(skillPos);
          return;
        }
      }

      switch (skillActionList[skillPos][0])
      {
      case 21:
        unitByteStatus[target][7] = (byte) skillPos;
        break;
      case 22:
        unitByteStatus[target][8] = (byte) skillPos;
        break;
      case 23:
        unitByteStatus[target][2] = (byte) skillPos;
        break;
      case 24:
        unitByteStatus[target][3] = (byte) skillPos;
        break;
      case 25:
        unitByteStatus[target][6] = (byte) skillPos;
        break;
      case 26:
        unitByteStatus[target][4] = (byte) skillPos;
        break;
      case 27:
        unitByteStatus[target][5] = (byte) skillPos;
        break;
      }

      recheckStat(target);
    }
  }

  public void clearSkill()
  {
    for (int i = 0; i < 23; i++)
    {
      skillActionList[i][0] = -1;
      skillActionList[i][6] = -10000;
    }

    for (int i = 0; i < unitIndexCount[0]; i++)
    {
      unitByteStatus[unitIndex[0][i]][7] = -1;
      unitByteStatus[unitIndex[0][i]][8] = -1;
      unitByteStatus[unitIndex[0][i]][6] = -1;
      unitByteStatus[unitIndex[0][i]][2] = -1;
      unitByteStatus[unitIndex[0][i]][3] = -1;
      unitByteStatus[unitIndex[0][i]][4] = -1;
      unitByteStatus[unitIndex[0][i]][5] = -1;
      unitByteStatus[unitIndex[0][i]][1] = -1;
      recheckStat(unitIndex[0][i]);
    }
    globalCastingNumber = -1;
  }

  public void dealGlobalDamage() {
    switch (skillActionList[globalCastingNumber][0]) {
    case 4:
      for (int i = 0; i < globalCastingTargetsCount; i++) {
        if (unitByteStatus[globalCastingTargets[i]][2] == -1) {
          int j = searchEmptySlot();
          if (j == -1) break;
          castSkill(j, 23, skillActionList[globalCastingNumber][1], globalCastingTargets[i], -1, -1, skillActionList[globalCastingNumber][7]);

          recheckStat(globalCastingTargets[i]);
        }
      }

      return;
    case 5:
      for (int i = 0; (i < globalCastingTargetsCount) && (i < skillActionList[globalCastingNumber][7]); i++) {
        if (unitByteStatus[globalCastingTargets[i]][8] == -1) {
          int j = searchEmptySlot();
          if (j == -1) break;
          castSkill(j, 22, skillActionList[globalCastingNumber][1], globalCastingTargets[i], -1, -1, skillActionList[globalCastingNumber][7]);

          recheckStat(globalCastingTargets[i]);
        }
      }

      return;
    case 8:
      for (int i = 0; i < globalCastingTargetsCount; i++) {
        if (unitByteStatus[globalCastingTargets[i]][3] == -1) {
          int j = searchEmptySlot();
          if (j == -1) break;
          castSkill(j, 24, skillActionList[globalCastingNumber][1], globalCastingTargets[i], -1, -1, skillActionList[globalCastingNumber][7]);

          recheckStat(globalCastingTargets[i]);
        }
      }

      return;
    case 10:
      if (skillActionList[globalCastingNumber][2] != -1)
      {
        if (unitByteStatus[skillActionList[globalCastingNumber][2]][6] == -1) {
          int j = searchEmptySlot();
          if (j == -1) break;
          castSkill(j, 25, skillActionList[globalCastingNumber][1], skillActionList[globalCastingNumber][2], -1, -1, skillActionList[globalCastingNumber][7]);

          recheckStat(skillActionList[globalCastingNumber][2]);
        }
        break;
      }

      return;
    case 12:
      for (int i = 0; i < globalCastingTargetsCount; i++) {
        if (unitStatus[globalCastingTargets[i]][4] == 4) continue; getHP(globalCastingTargets[i], skillActionList[globalCastingNumber][7] * unitStatus[globalCastingTargets[i]][41] / 5);
      }

      return;
    case 13:
      for (int i = 0; i < globalCastingTargetsCount; i++) {
        if (unitStatus[globalCastingTargets[i]][4] != 4) continue; unitStatus[globalCastingTargets[i]][17] += skillActionList[globalCastingNumber][7] * unitStatus[globalCastingTargets[i]][41] / 5;

        unitStatus[globalCastingTargets[i]][17] = (unitStatus[globalCastingTargets[i]][41] / 2);
        setAction(globalCastingTargets[i], 0, true);
      }

      return;
    case 14:
      for (int j = 0; j < 23; j++)
      {
        if ((j == globalCastingNumber) || (skillActionList[j][2] != skillActionList[globalCastingNumber][2])) continue;
        switch (skillActionList[j][0])
        {
        case 21:
        case 22:
        case 25:
        case 26:
        case 27:
          removeSkill(j);
          recheckStat(skillActionList[globalCastingNumber][2]);
          return;
        }
      }

      return;
    case 16:
      for (int i = 0; i < globalCastingTargetsCount; i++) {
        if (unitByteStatus[globalCastingTargets[i]][6] == -1) {
          int j = searchEmptySlot();
          if (j == -1) break;
          castSkill(j, 25, skillActionList[globalCastingNumber][1], globalCastingTargets[i], -1, -1, skillActionList[globalCastingNumber][7]);

          recheckStat(globalCastingTargets[i]);
        }
      }

      break;
    }

    switch (skillData[skillActionList[globalCastingNumber][0]][1])
    {
    case 0:
    case 1:
      switch (skillActionList[globalCastingNumber][0])
      {
      case 6:
      case 9:
        hitUnit(skillData3[skillActionList[globalCastingNumber][0]][(skillActionList[globalCastingNumber][7] + 10)] + unitStatus[skillActionList[globalCastingNumber][1]][43], skillData2[skillActionList[globalCastingNumber][0]][0], skillActionList[globalCastingNumber][1], skillActionList[globalCastingNumber][2]);

        break;
      default:
        hitUnit(skillData3[skillActionList[globalCastingNumber][0]][(skillActionList[globalCastingNumber][7] + 10)] + skillData3[skillActionList[globalCastingNumber][0]][(skillActionList[globalCastingNumber][7] + 10)] * unitStatus[skillActionList[globalCastingNumber][1]][39] / 200, skillData2[skillActionList[globalCastingNumber][0]][0], skillActionList[globalCastingNumber][1], skillActionList[globalCastingNumber][2]);
      }

      break;
    case 2:
    case 3:
      switch (skillActionList[globalCastingNumber][0])
      {
      case 7:
      case 11:
        for (int i = 0; i < globalCastingTargetsCount; i++)
        {
          hitUnit(skillData3[skillActionList[globalCastingNumber][0]][(skillActionList[globalCastingNumber][7] + 10)] + unitStatus[skillActionList[globalCastingNumber][1]][43], skillData2[skillActionList[globalCastingNumber][0]][0], skillActionList[globalCastingNumber][1], globalCastingTargets[i]);
        }

        break;
      default:
        for (int i = 0; i < globalCastingTargetsCount; i++)
        {
          hitUnit(skillData3[skillActionList[globalCastingNumber][0]][(skillActionList[globalCastingNumber][7] + 10)] + skillData3[skillActionList[globalCastingNumber][0]][(skillActionList[globalCastingNumber][7] + 10)] * unitStatus[skillActionList[globalCastingNumber][1]][39] / 200, skillData2[skillActionList[globalCastingNumber][0]][0], skillActionList[globalCastingNumber][1], globalCastingTargets[i]);
        }
      }
    }
  }

  public void removeSkill(int skillNum)
  {
    int targetType = skillActionList[skillNum][0];
    int targetUnit = skillActionList[skillNum][2];

    skillActionList[skillNum][0] = -1;

    if (targetUnit != -1) {
      switch (targetType)
      {
      case 21:
        unitByteStatus[targetUnit][7] = -1;
        break;
      case 22:
        unitByteStatus[targetUnit][8] = -1;
        break;
      case 23:
        unitByteStatus[targetUnit][2] = -1;
        break;
      case 24:
        unitByteStatus[targetUnit][3] = -1;
        break;
      case 25:
        unitByteStatus[targetUnit][6] = -1;
        break;
      case 26:
        unitByteStatus[targetUnit][4] = -1;
        break;
      case 27:
        unitByteStatus[targetUnit][5] = -1;
      }

      switch (targetType)
      {
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
        if ((unitStatus[targetUnit][4] == 4) && (unitStatus[targetUnit][12] != 0)) break;
        recheckStat(targetUnit);
      }
    }
  }
	


	/* 새로운 스킬효과를 추가할 때 반드시 업데이트 해야 할 메서드 */
	
	/* 유닛의 스킬 지속시간 0이 됐을 때 종류에 따라 스킬효과를 끝내는 메서드 */
	public void updateSkill(){
		if(globalCastingNumber==-1){
			for(int i=0;i<23;i++){
				if(skillActionList[i][0]!=-1){
					skillActionList[i][6]-=1;
					if(skillActionList[i][6]<=skillData[skillActionList[i][0]][6]){
						switch(skillActionList[i][0]){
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
							if(skillActionList[i][2]==-1||unitStatus[skillActionList[i][2]][3]==-1){
								removeSkill(i);
								continue;
							}
							if(skillActionList[i][6]%10==0){
								if(hitUnit(unitStatus[skillActionList[i][2]][41]*5/100, 5, skillActionList[i][1], skillActionList[i][2]))
									removeSkill(i);
							}
						}
						else if(skillActionList[i][0]==2){
							/* 방향에 따라 18만큼 이동 */
							if(skillActionList[i][6]<0){
								skillActionList[i][3]+=GameMapDefine.MAP_TILE_SIZE*directionResult[skillActionList[i][5]][0];
								skillActionList[i][4]+=GameMapDefine.MAP_TILE_SIZE*directionResult[skillActionList[i][5]][1];
							}
							if(cPtO(skillActionList[i][3])<0||cPtO(skillActionList[i][4])<0) continue;
							if(cPtO(skillActionList[i][3])>=gc.warMap.CURRENT_BLOCK_WIDTH||
									cPtO(skillActionList[i][4])>=gc.warMap.CURRENT_BLOCK_HEIGHT) continue;
							
							int targetNum=gc.warMap.mapBoard[GameMapDefine.MAP_TILE_UNIT][cPtO(skillActionList[i][3])][cPtO(skillActionList[i][4])];
							if(targetNum!=-1){
								if(unitStatus[skillActionList[i][1]][12]!=unitStatus[targetNum][12]){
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
										if(skillActionList[i][2]!=-1&&unitByteStatus[skillActionList[i][2]][7]==-1){
											int j=searchEmptySlot();
											if(j==-1) break;
											castSkill(j, 21, skillActionList[i][1], skillActionList[i][2], -1, -1, skillActionList[i][7]);		/* 대상에게 지속 스킬 발동 */
											recheckStat(skillActionList[i][2]);
										}
									break;
									case 19: 
										if(skillActionList[i][2]!=-1&&unitByteStatus[skillActionList[i][2]][4]==-1){int j=searchEmptySlot();
											if(j==-1) break;
											castSkill(j, 26, skillActionList[i][1], skillActionList[i][2], -1, -1, skillActionList[i][7]);		/* 대상에게 지속 스킬 발동 */
											recheckStat(skillActionList[i][2]);
										}
									break;
									case 20: 
										if(skillActionList[i][2]!=-1&&unitByteStatus[skillActionList[i][2]][5]==-1){int j=searchEmptySlot();
											if(j==-1) break;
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

	public void clearMissile(){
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
		missileData[slotNum][6]=64;
		missileData[slotNum][7]=14;
		if(missileData[slotNum][4]!=-1) missileData[slotNum][8]=getDir(unitStatus[target][0]-unitStatus[source][0],
							unitStatus[target][1]-unitStatus[source][1]);
		else missileData[slotNum][8]=unitStatus[source][2];
		return true;
	}

/* 미사일 이동 및 충돌 처리 */
	public void updateMissile(){
		
		gs.missileDrawFlag=false;
		int xdistance, ydistance;
		int i;
		for(i=0;i<15;i++){
			if(missileData[i][0]==-1) continue;
			if(missileData[i][4]!=-1){
				xdistance=unitStatus[missileData[i][4]][0]-missileData[i][1];
				ydistance=unitStatus[missileData[i][4]][1]-missileData[i][2];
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
					final static byte MAX_OBJECT_LENGTH=38;
					static boolean[] objectLoadCheck=new boolean[MAX_OBJECT_LENGTH];
					static int objectTemp=0;

					public void clearObjectCheckFlag(){
						for(int i=0;i<MAX_OBJECT_LENGTH;i++) objectLoadCheck[i]=false;
					}

					public boolean setCheckFlag(int objectType){
						objectTemp=getObjectImageTypeNum(objectType);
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
				static int selectedSocket=0;	/* 선택된 아이템의 소켓 개수 보여주기용 */
				static int currentSocketNum=0;	/* 현재 접근한 소켓의 번호. 빌드할때 사용 */
				
				static int[] selectedSlot=new int[5];	/* 인터페이스를 위한 값 */
				static int selectedSlotCount=0;			/* 인터페이스를 위한 값 */
				
				static int[] buildItem=new int[8];
					static String itemDetailResult=null;
					
					/* 아이템의 설명 문자열을 만드는 메서드 */
					public void makeDetailString(int slotNumber, int slotType){
						itemDetailResult=null;
						
						boolean andFlag=false;
						setItemTotalStat(slotNumber, slotType, true);
						switch(itemUseOwner[slotType]){
						case 2: itemDetailResult="<KE>"; break;
						case 3: itemDetailResult="<DI>"; break;
						case 4: itemDetailResult="<RO>"; break;
						case 5: itemDetailResult="<KE><DI><RO>"; break;
						}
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
							itemSlot[i][0]=0;	/* 0이면 빈 슬롯 */
							itemSlot[i][3]=0;
							itemSocket[i][0]=0;	/* 빈 소켓 */
						}
					}
					
					public byte searchItem(int itemType){
						byte i;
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
							for(int i=1;i<4;i++){
								if(itemSocket[itemSlotNum][i]!=-1) selectedSocket=i;
						    }
						}
						int i;
						for(i=0;i<8;i++) buildItem[i]=0;
						
						if(itemSlotNum!=-1){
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
						if(getRate<=0) getGem=-1;
						else{
							getRate-=gemSmallRate;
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
							rm.savePlayer();
							rm.saveData();
							rm.saveTotal();
						}
						return getGem;
					}

					public void useItemType(int itemType, int targetNum){
						byte i;
						if(itemType==80&&etcActionFlag){
							putAlert(8, 8, 8);
							return;
						}
						for(i=0;i<globalValue[1];i++){
							if(itemSlot[i][0]==itemType){
								useItem(i, targetNum);
								break;
						    }
						}
					}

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
                if (gameStatus != 10 && (gameStatus != 21 || prevStatus != 10)) {
                    menuAlert = 1;
                    menuAlertCount = 5;
                    return;
                }
                break;

        }
        switch (itemUsePosition[itemType]) {
            case 16:

                // The effect loops below use i, so the effect list is walked with k.
                for (int k = 0; k < itemEffect[itemType].length; k += 2) {
                    switch (itemEffect[itemType][k]) {
                        case 14:
                            unitStatus[target][17] += itemEffect[itemType][k + 1];
                            if (unitStatus[target][17] > unitStatus[target][41]) {
                                unitStatus[target][17] = unitStatus[target][41];
                            }
                            break;
                        case 15:
                            unitStatus[target][25] += itemEffect[itemType][k + 1];
                            if (unitStatus[target][25] > unitStatus[target][42]) {
                                unitStatus[target][25] = unitStatus[target][42];
                            }
                            break;
                        case 16:
                            unitStatus[target][17] += itemEffect[itemType][k + 1];
                            if (unitStatus[target][17] > unitStatus[target][41]) {
                                unitStatus[target][17] = unitStatus[target][41];
                            }
                            unitStatus[target][25] += itemEffect[itemType][k + 1];
                            if (unitStatus[target][25] > unitStatus[target][42]) {
                                unitStatus[target][25] = unitStatus[target][42];
                            }
                            break;
                        case 10:
                            for (int j = 0; j < unitIndexCount[0]; j++) {
                                if (unitStatus[unitIndex[0][j]][4] == 4) {
                                    unitStatus[unitIndex[0][j]][4] = 0;
                                    unitStatus[unitIndex[0][j]][17] = unitStatus[unitIndex[0][j]][41] / 4;
                                    break;
                                }
                            }
                            break;
                        case 17:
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
                            if (globalValue[1] > 80) {
                                globalValue[1] = 80;
                                temporaryBag = false;
                            }

                            break;

                    }
                }

                removeItem(itemSlotNumber, 1);
                break;
        }
    }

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
            if (itemPosition == 126) {
                if (itemPrice[itemSlot[i][0]] == 0) {
                    continue;
                }
            }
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

        tempSlotLineCount = ((tempSlotCount - 1) / 5 + 1) * 5;
        for (byte i = point; i < 90; i++) {
            tempSlot[i] = -1;
        }

    }

    public void getShopList() {
        byte point = 0;
        for (byte i = 1; i <= shopLength; i++) {
            tempSlot[point] = shopItem[shopArray][i];
            point++;
        }
        tempSlotCount = point;
        tempSlotLineCount = ((tempSlotCount - 1) / 5 + 1) * 5;
        for (byte i = point; i < 90; i++) {
            tempSlot[i] = -1;
        }

    }

    public void putSocket(int itemSlotNum, int gemSlot) {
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
        int myBagSize = globalValue[1] / 5 * 5;
        itemSlot[itemSlotNumber][1] -= count;
        if (itemSlot[itemSlotNumber][1] <= 0) {
            itemSlot[itemSlotNumber][1] = 0;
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
                        itemSocket[k][j] = itemSocket[globalValue[1] - 1][j];
                    }
                    // Equipment worn from the moved slot follows it.
                    for (i = 0; i < unitIndexCount[0]; i++) {
                        for (int j = 30; j <= 32; j++) {
                            if (unitStatus[unitIndex[0][i]][j] == globalValue[1] - 1) {
                                unitStatus[unitIndex[0][i]][j] = k;
                            }
                        }
                    }
                    itemSlot[globalValue[1] - 1][0] = 0;
                    itemSlot[globalValue[1] - 1][3] = 0;
                    itemSocket[globalValue[1] - 1][0] = 0;
                    globalValue[1]--;

                }
                if (myBagSize == globalValue[1]) {
                    temporaryBag = false;
                }
            }
        }
    }

    public int combineGems() {
        int worstGemType = 1;
        int getGem = 0;
        worstGemType = (selectedSlot[0] - 86) % 3;

        worstGemType++;

        getGem = 86 + (selectedSlot[0] - 86) / 3 * 3 + worstGemType;
        getItem(getGem, 1, true, 0);
        rm.playingSound(22, false);
        return getGem;
    }

    public void restoreGems() {
        for (int i = selectedSlotCount - 1; i >= 0; i--) {
            getItem(selectedSlot[i], 1, false, 0);
            selectedSlot[i] = -1;
        }
        selectedSlotCount = 0;
        getGemList((byte) 3, (byte) 63, 5);
    }

    public void plusBuildStat(int itemType, int itemTypeNum) {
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
        if (type == -1) {
            GameScreen.emptySlotDrawFlag = true;
            GameScreen.emptySlotDrawCount = 30;
            return;
        }
        for (int i = 1; i >= 0; i--) {
            if (warItemGet[i][1] > 0) {
                warItemGet[i + 1][0] = warItemGet[i][0];
                warItemGet[i + 1][1] = warItemGet[i][1];
            }
        }
        warItemGet[0][0] = type;
        warItemGet[0][1] = 15;
    }

    static int[][] enemyStat={
    
        {3,40,0,3,3,70,0,27,0,0,5,1,4,6,3,-3,-15,30,100,//Jellyf
            -1},
            
        {3,60,0,10,5,70,0,27,0,0,10,5,5,6,3,-3,-15,35,100//Jelly
            ,-1},
        {4,100,0,15,7,60,0,27,0,0,40,10,10,4,3,-3,-15,35,100,//snake
            -1},
        {3,200,0,19,18,70,0,27,0,0,50,10,10,6,3,-3,-15,35,100,//Goblin
            -1},
            
        {4,250,10,32,20,60,0,27, 10,10,60,20,10,4,3,-3,-15,35,100,//GMuscle
            -1},
            
        {5,400,60,40,26,50,1,63,30,30,80,30,20,4,3,-3,-15,30,100,//skelegak
            18},
            
        {4,300,10,45,25,60,0,27,10,10,100,30,10,6,3,-3,-15,30,100,//HBear
            -1},
            
        {6,390,30,46,29,75,1,81,10,10,120,40,10,6,3,-3,-15,30,100,//GazelleG
            -1},
            
        {7,500,50,67,45,70,1,63,35,35,170,40,10,4,3,-3,-15,30,100,//Slime
            5},
        {8,470,50,57,54,70,1,63,45,45,200,40,10,8,3,-3,-15,30,100,//SlimeLord
            7},
        {9,600,60,65,45,60,0,27,10,10,250,50,5,4,3,-3,-15,30,100,//crabG-001
            -1},
            
        {10,760,100,77,63,70,1,63,30,20,300,60,10,4,3,-3,-15,35,100,//GLizardman
            -1},
            
        {6,800,50,70,39,70,1,81,20,15,320,60,20,6,3,-3,-15,35,100,//DeathG
            -1},
        {12,700,20,90,46,60,0,27,20,20,350,70,10,4,3,-3,-15,25,100,//Nejoeun
            0},
        {12,1000,30,96,51,60,0,27,10,10,400,70,20,4,3,-3,-15,25,100,//Drone
            0},
        {6,990,50,82,64,70,1,81,25,20,370,80,10,6,3,-3,-15,35,100,//SilbaE
            -1},
            
        {13,990,50,92,47,60,1,63,30,40,400,90,10,4,3,-3,-15,30,100,// GoblinHero
            19},
        {14,1200,150,83,58,70,1,63,40,35,500,100,20,4,3,-3,-15,30,100,//Retoole
            3},
        {12,2000,50,103,95,60,0,27,20,20,600,110,30,4,3,-3,-15,30,100,//GGuardian
            0},
        {12,2500,40,92,70,60,0,27,25,20,550,120,20,4,3,-3,-15,30,100,//D-G
            0},
        {12,3000,30,103,80,60,0,27,25,25,650,130,20,4,3,-3,-15,30,100,//D-Bizz
            0},
            
        {5,900,200,46,27,50,1,63,60,90,600,140,30,4,3,-3,-15,30,100,//PetrilDrag
            18},
            
        {13,1000,150,100,30,60,1,63,75,95,570,150,30,6,3,-3,-15,35,100,//SnoblinAsas
            19},
            
        {5,900,220,120,35,40,1,81,85,100,630,160,30,4,3,-3,-15,35,100,//MagicalG
            18},
        {12,2000,40,130,106,50,0,27,30,30,700,170,30,4,3,-3,-15,35,500,//Drone Q
            0},
        {15,5000,250,157,89,60,0,27,50,50,1000,180,100,4,3,-3,-15,30,100,//Mashum SR
            17},
            
        {16,2000,90,165,120,50,0,27,35,20,800,200,50,4,3,-3,-15,30,100,//EVILGARGOYLE
            3},
        {16,3300,120,150,136,60,0,27,35,30,900,220,100,4,3,-3,-15,30,100,//EVILGoLIATH
            3},
        {5,4000,400,50,40,50,1,81,95,100,1000,230,50,4,3,-3,-15,30,100,//EVILDRAG
            18},
        {12,3900,60,165,125,70,0,27,30,35,1100,240,30,4,3,-3,-15,30,100,//M-Guardian
            0},
        {17,8000,500,220,153,70,0,27,60,70,3000,260,200,4,3,-3,-15,20,100,//CRESCENT
            -1},
        {18,9000,1500,133,70,70,1,81,130,170,3100,300,200,4,3,-3,-15,20,100,//BloodF
            18},
        {19,13000,1700,153,120,70,1,63,80,70,3000,320,300,4,3,-3,-15,20,100,//Deborane
            20},
        {20,17000,2000,250,200,60,0,27,110,100,5000,400,300,4,3,-3,-15,20,100,//M Crysta
            20},
        {21,30000,3000,320,270,70,1,63,200,150,8000,600,500,4,3,-3,-15,20,100,//Mephisto
            20},
        {17,2000,80,90,80,70,0,27,30,30,100,100,100,4,3,-3,-15,50,100,//CRESCENT SHADOW
            -1},
        {18,4000,500,150,100,70,1,27,100,135,1000,300,200,4,3,-3,-15,35,100,//PetriPetri
            18},
         {23,2500,100,93,83,70,1,63,40,60,200,200,100,6,3,-3,-15,35,100,//Dark elf
            11},
        {22,6000,1000,175,96,70,0,27,50,40,500,400,500,4,3,-3,-15,0,100,//Golem
            -1},
        {23,5000,1000,122,59,70,1,63,100,80,2500,500,100,4,3,-3,-15,30,75,//PETRIEYE
            11},


        {0,5000,1000,200,300,65,0,27,1,1,0,1,1,6,1,-3,-9,0,0,//BatteryJelly
            -1},
    
         {1,4000,2000,200,200,65,1,63,3,3,0,1,1,6,1,-3,-9,0,0,//Jelly
             -1},
         {2,3000,3000,100,100,65,1,63,3,3,0,1,1,6,1,-4,-12,0,0,//SILBASMALL
            -1},
         {4,190,0,27,19,60,0,27,0,0,40,10,10,4,3,-3,-15,35,100,//snakeRed
            -1},
            
        {22,5000,1000,155,66,70,0,27,65,80,600,500,200,4,3,-3,-15,0,0,//GOLEM K
            -1},
        {22,4000,1000,165,56,70,0,27,90,100,700,550,300,4,3,-3,-15,0,0,//GOLEM J
            -1},
        {22,4000,1000,350,300,70,0,27,90,60,1000,100,100,4,3,-3,-15,1,100,//GOLEM BANGIS
            -1},
        {17,8000,500,400,400,70,0,27,60,70,2000,100,100,4,3,-3,-15,1,100,//CRESCENT DRAENGU
            -1},
        {18,9000,1500,350,300,70,1,81,130,200,3000,100,100,4,3,-3,-15,1,100,//BloodF
            18},
        {20,13000,1700,370,350,70,0,27,80,100,4000,100,100,4,3,-3,-15,1,100,//Deborane
            20},
        };
    public void clearCheckEnemyFlag()
    {
        for(int i = 0;i < 24;i++) enemyLoadCheck[i] = false;
        return;
    }
    public void setCheckEnemyFlag(int objectType)
    {
        enemyLoadCheck[objectType] = true;
        return;
    }

    //EventPool
    static int[][] eventPool = new int[EventProcessDefine.MAX_POOL_SIZE][EventProcessDefine.EVENTDB_INPUT_SIZE];
    static int nextPoolNum = 0;
    static int lastPoolNum = EventProcessDefine.MAX_POOL_SIZE - 1;
    public void setEvent(int eventType,int eventDetailType, int eventStatus)
    {
        if(eventDBInt == null) return;
        eventPool[nextPoolNum][EventProcessDefine.EVENTDB_INPUT_TYPE] = eventType;
        eventPool[nextPoolNum][EventProcessDefine.EVENTDB_INPUT_DETAIL_TYPE] = eventDetailType;
        eventPool[nextPoolNum][EventProcessDefine.EVENTDB_INPUT_STATUS] = eventStatus;
        nextPoolNum++;
        if(nextPoolNum >= EventProcessDefine.MAX_POOL_SIZE) nextPoolNum = 0;
        return;
    }
    public void runEvent()
    {
        for(int i = lastPoolNum + 1;; i++)
        {
            if(i >= EventProcessDefine.MAX_POOL_SIZE) i -= EventProcessDefine.MAX_POOL_SIZE;
            if(i == nextPoolNum) 
            {
                lastPoolNum = nextPoolNum - 1;
                if(lastPoolNum < 0) lastPoolNum += EventProcessDefine.MAX_POOL_SIZE;
                return;
            }
            runOneLineEvent(eventPool[i]);
        }
    }
    //EventIO
    static int[][] eventDBInt = null;
    public boolean readEventDB(int stageNum)
    {
        if(eventDBInt != null) 
        {
            for(int i = 0; i < eventDBInt.length; i++)
            {
                eventDBInt[i] = null;
            }
            eventDBInt = null;
        }
        //are there any event inside this file?
        boolean existFlag = false;
        for(int i = 0; i < eventExistList.length; i++)
        {
            if(eventExistList[i] == stageNum)
            {
                existFlag = true;
                break;
            }
        }
        if(existFlag == false) return false;
        int arrayCount;
        int arrayLength = 0;
        int skipLength = 0;
        try
        {
            byte[] buf = gc.pr.readFile(200);
            eventBIs = new ByteArrayInputStream(buf);
            eventBIs.skip(stageNum * 4);
            skipLength = gc.gb.getInt(eventBIs);
            eventBIs.skip(skipLength);
            arrayCount = getShort(eventBIs);
            eventDBInt = new int[arrayCount][];
            for(int i = 0;i < arrayCount;i++)
            {
                arrayLength = getShort(eventBIs);
                eventDBInt[i] = new int[arrayLength];
                for(int j = 0;j < arrayLength;j++)
                {
                    eventDBInt[i][j] = getShort(eventBIs);
                }
            }
            eventBIs.close();
        }
        catch(Exception e)
        {
            try
            {
                eventBIs.close();
            }
            catch(Exception f){}
            return false;
        }
        return true;
    }
    static int[] eventRunList = new int[EventProcessDefine.MAX_EVENT_RUN_LIST];
    static int eventRunCount = 0;
    public void runOneLineEvent(int[] eventPoolLine)
    {
        boolean compareCheck = false;
        int compareCount = 0;
        int startPoint = 0;
        eventRunCount = 0;
        if(eventDBInt == null) return;
        for(int i = 0; i < eventDBInt.length; i++)
        {
            compareCheck = true;
            //first compare high 3 values
            if(eventPoolLine[EventProcessDefine.EVENTDB_INPUT_TYPE] == eventDBInt[i][EventProcessDefine.EVENTDB_INPUT_TYPE] && 
                    eventPoolLine[EventProcessDefine.EVENTDB_INPUT_DETAIL_TYPE] == eventDBInt[i][EventProcessDefine.EVENTDB_INPUT_DETAIL_TYPE] && 
                    eventPoolLine[EventProcessDefine.EVENTDB_INPUT_STATUS] == eventDBInt[i][EventProcessDefine.EVENTDB_INPUT_STATUS])
            {
                //Inventory limit check
                if(eventPoolLine[EventProcessDefine.EVENTDB_INPUT_TYPE] == EventListDefine.OBJECT && eventPoolLine[EventProcessDefine.EVENTDB_INPUT_DETAIL_TYPE] == EventListDefine.OBJECT_TREASURE_BOX_CLOSED
                        && eventPoolLine[EventProcessDefine.EVENTDB_INPUT_STATUS] == EventListDefine.IT_IS_CLICKED &&
                        findItemEmptySlot() == false)
                {
                    putAlert(9,0,0);
                    break;
                }
                //equal, next step compare the event status
                compareCount = eventDBInt[i][EventProcessDefine.EVENTDB_INPUT_SIZE];
                for(int j = 0; j < compareCount && compareCheck == true; j++)
                {
                    compareCheck = checkEventStatusMatch(
                            eventDBInt[i][4 + j * 4],
                            eventDBInt[i][4 + j * 4 + 1],
                            eventDBInt[i][4 + j * 4 + 2],
                            eventDBInt[i][4 + j * 4 + 3]);
                }
                if(compareCheck)
                {
                    eventRunList[eventRunCount] = i;
                    eventRunCount++;
                }
            }
        }
        for(int i = 0; i < eventRunCount; i++)
        {
            startPoint = 4 + (eventDBInt[eventRunList[i]][EventProcessDefine.EVENTDB_INPUT_SIZE] * 4);
            compareCount = eventDBInt[eventRunList[i]][startPoint];
            startPoint++;
            for(int j = 0; j < compareCount; j++)
            {
                runEventResult(eventDBInt[eventRunList[i]][startPoint + j * 5],
                        eventDBInt[eventRunList[i]][startPoint + j * 5 + 1],
                        eventDBInt[eventRunList[i]][startPoint + j * 5 + 2],
                        eventDBInt[eventRunList[i]][startPoint + j * 5 + 3],
                        eventDBInt[eventRunList[i]][startPoint + j * 5 + 4]);
            }
        }
    }
    public boolean checkEventStatusMatch(int checkType, int checkDetailType, int checkStatus, int checkNumber)
    {
        int searchResult = 0;
        switch(checkType)
        {
        default:
            return true;
        case EventListDefine.ITEM://item
            searchResult = searchItem(checkDetailType);
            switch(checkStatus)
            {
            default:
                return true;
            case EventListDefine.SMALLER_THAN_IT://max
                if(searchResult == -1) return true;
                else if(itemSlot[searchResult][1] < checkNumber) return true;
                else return false;
            case EventListDefine.BIGGER_EQUAL_THAN_IT://min
                if(searchResult == -1) return false;
                else if(itemSlot[searchResult][1] >= checkNumber) return true;
                else return false;
            case EventListDefine.EXIST_IN_INVEN://exist
                if(searchResult == -1) return false;
                else if(itemSlot[searchResult][1] > 0) return true;
                else return false;
            case EventListDefine.NOT_EXIST_IN_INVEN://!exist
                if(searchResult == -1) return true;
                else return false;
            }
        case EventListDefine.OBJECT: //Object-Specific
            switch(checkDetailType)
            {
            default:
                return true;
            case EventListDefine.OBJECT_BOOK:
            case EventListDefine.OBJECT_CONVERSATION_BUTTON:
            case EventListDefine.OBJECT_TREASURE_BOX_CLOSED:
                switch(checkStatus)
                {
                default:
                    return true;
                case EventListDefine.EQUAL_VALUE_WITH_IT://match
                    if(getCurrentObjectNum() == checkNumber) return true;
                    else return false;
                }
            }
        case EventListDefine.QUEST://quest
            switch(checkStatus)
            {
            default:
                return true;
            case EventListDefine.EQUAL_VALUE_WITH_IT://match
                if(questList[checkDetailType] == checkNumber) return true;
                else return false;
            case EventListDefine.BIGGER_EQUAL_THAN_IT:
                if(questList[checkDetailType] >= checkNumber) return true;
                else return false;
            case EventListDefine.BIGGER_THAN_IT:
                if(questList[checkDetailType] > checkNumber) return true;
                else return false;
            case EventListDefine.SMALLER_EQUAL_THAN_IT:
                if(questList[checkDetailType] <= checkNumber) return true;
                else return false;
            case EventListDefine.SMALLER_THAN_IT:
                if(questList[checkDetailType] < checkNumber) return true;
                else return false;
            case EventListDefine.NOT_EQUAL_VALUE_WITH_IT:
                if(questList[checkDetailType] != checkNumber) return true;
                else return false;
            }
        case EventListDefine.GLOBAL_VALUE://check var
            switch(checkStatus)
            {
            default:
                return true;
            case EventListDefine.BIGGER_EQUAL_THAN_IT:
                switch(checkDetailType)
                {
                default:
                    return true;
                case EventListDefine.KEIATH_LEVEL_30:
                    if(unitStatus[0][29] >= checkNumber) return true;
                    else return false;
                case EventListDefine.DIGRAN_LEVEL_30:
                    if(unitStatus[1][29] >= checkNumber) return true;
                    else return false;
                case EventListDefine.ROSE_LEVEL_30:
                    if(unitStatus[2][29] >= checkNumber) return true;
                    else return false;
                }
            case EventListDefine.SMALLER_THAN_IT:
                switch(checkDetailType)
                {
                default:
                    return true;
                case EventListDefine.KEIATH_LEVEL_30:
                    if(unitStatus[0][29] < checkNumber) return true;
                    else return false;
                case EventListDefine.DIGRAN_LEVEL_30:
                    if(unitStatus[1][29] < checkNumber) return true;
                    else return false;
                case EventListDefine.ROSE_LEVEL_30:
                    if(unitStatus[2][29] < checkNumber) return true;
                    else return false;
                }
            }
        case EventListDefine.EVENT_VALUE://EVE var
            switch(checkStatus)
            {
            default:
                return true;
            case EventListDefine.EQUAL_VALUE_WITH_IT://match
                if(eventValue[checkDetailType] == checkNumber)
                    return true;
                else return false;
            case EventListDefine.BIGGER_EQUAL_THAN_IT:
                if(eventValue[checkDetailType] >= checkNumber) 
                    return true;
                else return false;
            case EventListDefine.NOT_EQUAL_VALUE_WITH_IT://mismatch
                if(eventValue[checkDetailType] != checkNumber)
                    return true;
                else return false;
            }
        case EventListDefine.DIALOG://Dialog
            switch(checkStatus)
            {
            default:
                return true;
            case EventListDefine.EQUAL_VALUE_WITH_IT:
                if(dialogStatusPool[checkDetailType] == checkNumber) return true;
                else return false;
            }
        }
    }
    public void runEventResult(int resultType, int resultDetailType, int resultStatus, int resultAction, int resultNumber)
    {
        int i;
        int objectType;
        switch(resultType)
        {
        default:
            break;
        case EventListDefine.ITEM://item
            switch(resultStatus)
            {
            default:
                return;
            case EventListDefine.GET_IT://get item
                objectType = getItem(resultDetailType,resultNumber,true,getRandom(4));
                if(objectType != -1)
                {
                    if(resultDetailType == EventListDefine.DRAGON_BALL)
                    {
                        i = searchItem(resultDetailType);
                        if(itemSlot[i][1] >= 7)
                        {
                            eventValue[EventListDefine.CHECK_DRAGONBALL] = 1;
                            setGameStatus(41);
                        }
                        else
                        {
                            putAlert(0,resultDetailType,resultNumber);
                        }
                    }
                    else putAlert(0,resultDetailType,resultNumber);
                }
                else putAlert(9,resultDetailType,resultNumber);
                break;
            case EventListDefine.REMOVE_IT_FROM_INVEN://remove item
                i = searchItem(resultDetailType);
                if(i != -1) removeItem(i,resultNumber);
                break;
            }
            break;
        case EventListDefine.NPC:
            //delete unit
            //find unit and delete
            for(i = 0; i < unitIndexCount[2]; i++)
            {
                if(unitStatus[unitIndex[2][i]][3] == resultDetailType)
                {
                    gc.fieldMap.mapBoard[GameMapDefine.MAP_TILE_OBJECT][cPtO(unitStatus[unitIndex[2][i]][0])][cPtO(unitStatus[unitIndex[2][i]][1])] = -1;
                    removeUnitTarget(unitIndex[2][i]);
                    i--;
                }
            }
            break;
        case EventListDefine.OBJECT://change object
            changeObject(resultStatus,resultNumber);
            break;
        case EventListDefine.QUEST:
            switch(resultStatus)
            {
            default:
                break;
            case EventListDefine.CHANGE_IT://set quest
                questList[resultDetailType] = resultNumber;
                if(resultNumber == 1) putAlert(2,resultDetailType,1);
                else if(resultNumber == 100) putAlert(3,resultDetailType,1);
                if(resultDetailType == EventListDefine.QUEST_FIND_BOY && resultNumber == 100)
                {
                    recheckTimeCount();
                    firstQuestFinishedTime = getIntTime(true);
                }
                break;
            }
            break;
        case EventListDefine.GLOBAL_VALUE://cmd
            switch(resultStatus)
            {
            default:
                break;
            case EventListDefine.CHANGE_IT://next stage/unit
                switch(resultDetailType)
                {
                default:
                    break;
                case EventListDefine.MAP_NUMBER://set stage num
                    nextPortalStageNum = resultNumber;
                    moveSettingFlag = true;
                    break;
                case EventListDefine.GATE_NUMBER://set unit num
                    nextPortalNum = resultNumber;
                    break;
                }
                break;
            case EventListDefine.GET_IT:
                switch(resultDetailType)
                {
                default:
                    break;
                case EventListDefine.MONEY://get Gold
                    globalValue[resultDetailType] += resultNumber;
                    putAlert(1,resultDetailType,resultNumber);
                    break;
                case EventListDefine.EXP://give exp(all)
                    for(i = 0; i < unitIndexCount[0]; i++)
                    {
                        unitIntegerStatus[unitIndex[0][i]][0] += resultNumber;
                    }
                    for(i = 0; i < unitIndexCount[0]; i++)
                    {
                        checkLevelUp(unitIndex[0][i]);
                    }
                    break;
                case EventListDefine.SP:
                    for(i = 0; i < unitIndexCount[0]; i++)
                    {
                        unitStatus[unitIndex[0][i]][52] += resultNumber;
                    }
                    break;
                }
                break;
            }
            break;
        case EventListDefine.EVENT_VALUE://set event value
            eventValue[resultDetailType] = resultNumber;
            break;
        case EventListDefine.DIALOG://set dialog status
            switch(resultStatus)
            {
            default:
                break;
            case EventListDefine.CHANGE_IT:
                settingDialog(resultDetailType,resultNumber);
                break;
            }
            break;
        case EventListDefine.GAME_STATUS://Run game function
            switch(resultDetailType)
            {
            default:
                break;
            case EventListDefine.G_PLAY_FIELD_QUEST_ASK:
                menuItemSelectedType = resultNumber;
                setGameStatus(18);
                break;
            case EventListDefine.G_PLAY_FIELD_MSG:
                setGameStatus(17);
                break;
            case EventListDefine.G_PLAY_FIELD_MOVE_ASK:
                setGameStatus(16);
                break;
            case EventListDefine.G_PLAY_FIELD_SHOP_ASK:
                setGameStatus(19);
                break;
            case EventListDefine.G_PLAY_FIELD_BLACKSMITH_ASK:
                setGameStatus(27);
                break;
            case EventListDefine.G_PLAY_RECHARGE:
                for(i = 0; i < unitIndexCount[0]; i++)
                {
                    unitStatus[unitIndex[0][i]][17] = unitStatus[unitIndex[0][i]][41];
                    unitStatus[unitIndex[0][i]][25] = unitStatus[unitIndex[0][i]][42];
                }
                putAlert(7,7,7);
                break;
            case EventListDefine.G_PLAY_FIELD_QUIZ_ASK:
                setGameStatus(20);
                break;
            case EventListDefine.G_PLAY_PORTAL:
                setGameStatus(30);
                break;
            case EventListDefine.G_PLAY_FIELD_GATE_ASK:
                setGameStatus(31);
                break;
            case EventListDefine.G_PLAY_FIELD_SLOT_ASK:
                setGameStatus(32);
                break;
            }
            break;
        case EventListDefine.ETC_ACT://etc-action
            setEtcAction((byte)resultDetailType);
            break;
        }
        return;
    }

    //reads a little-endian 16-bit value
    public int getShort(InputStream is)
    {
        try
        {
            int gsNum1 = is.read();
            int gsNum2 = is.read();
            return gsNum1 + gsNum2*256;
        }
        catch(Exception e)
        {
            return 1;
        }
    }

    //get current playtime
    static boolean timeCountFlag = false;
    static long startingTime = 0;
    static long addedTime = 0;
    static long accumulationTime = 0;
    static int checkTime = 0;
    public void newTimeCount()
    {
        addedTime = 0;
        accumulationTime = 0;
        return;
    }
    public void resetTimeCount()
    {
        addedTime = 0;
        return;
    }
    public void startTimeCount()
    {
        if(timeCountFlag == false)
        {
            timeCountFlag = true;
            startingTime = System.currentTimeMillis();
        }
        return;
    }
    public void endTimeCount()
    {
        if(timeCountFlag == true)
        {
            timeCountFlag = false;
            addedTime = addedTime + (System.currentTimeMillis() - startingTime);
        }
        return;
    }
    public void recheckTimeCount()
    {
        if(timeCountFlag == true)
        {
            addedTime = addedTime + (System.currentTimeMillis() - startingTime);
            startingTime = System.currentTimeMillis();
        }
    }
    
    //returns playtime as seconds + minutes * 100 + hours * 10000
    public int getIntTime(boolean addedFlag)
    {
        int i = 0;
        int j = 0;
        i = (int)((accumulationTime + (addedFlag ? addedTime : 0)) / 1000);
        j += (i % 60) ;
        i /= 60;
        j += (i % 60) * 100;
        i /= 60;//Hour
        j += i * 10000;
        return j;
    }
}
