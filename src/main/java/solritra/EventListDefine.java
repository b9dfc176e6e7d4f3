/*
 * Defines package-private int codes for an event system, grouped by category: items, NPCs,
 * objects, quests, global values, event values, dialogs, branch conditions, inventory checks,
 * issue actions, game statuses and act types. The class has no methods or state, only numeric
 * constants. Values repeat across groups (115 is both QUEST_12 and NPC_KING_HUMAN), so a value
 * does not identify an entry without its group.
 */
package solritra;

public class EventListDefine {
    // 거치 아이템 리스트
    static final int ITEM = 0;
    /**
     * SWORD_1 and SWORD_5 are 1 and 5, so the ids between them carry no name here.
     */
    static final int SWORD_1 = 1;
    static final int SWORD_5 = 5;
    /**
     * BOW_n is 7+n and STAFF_n is 14+n for the entries shown, e.g. BOW_6 = 7+6 = 13 and STAFF_6 =
     * 14+6 = 20.
     */
    static final int BOW_1 = 8;
    static final int BOW_6 = 13;
    static final int STAFF_1 = 15;
    static final int STAFF_6 = 20;
    static final int ARMOR_5 = 26;
    static final int BANDMAIL_6 = 33;
    static final int ROBE_6 = 39;
    
    /**
     * ACCE_n is 39+n here: ACCE_28 = 67 through ACCE_30 = 69.
     */
    static final int ACCE_28 = 67;
    static final int ACCE_29 = 68;
    static final int ACCE_30 = 69;
    
    /**
     * POTION_n is 69+n (POTION_10 = 79 through POTION_14 = 83), and COMBI_1 starts at 84, directly
     * after POTION_14.
     */
    static final int POTION_10 = 79;
    static final int POTION_11 = 80;
    static final int POTION_12 = 81;
    static final int POTION_13 = 82;
    static final int POTION_14 = 83;
    
  
    static final int COMBI_1 = 84;
    static final int COMBI_2 = 85;
    static final int COMBI_3 = 86;
    static final int COMBI_4 = 87;
    static final int COMBI_5 = 88;
    
    /**
     * QUEST_n is 103+n for QUEST_1 through QUEST_12, so QUEST_12 is 115; COMBI_21 (117) sits
     * inside this quest run.
     */
    static final int QUEST_1 = 104;

    static final int QUEST_7 = 110;
    static final int QUEST_8 = 111;

    static final int QUEST_10 = 113;
    static final int QUEST_11 = 114;
    static final int QUEST_12 = 115;
    static final int COMBI_21 = 117;
    static final int QUEST_18 = 122;

    
    /**
     * DRAGON_BALL, at 142, is the largest item id named here.
     */
    static final int DRAGON_BALL = 142;
    
    // NPC 리스트
    static final int NPC = 1;
    /**
     * NPC ids are not declared in numeric order: the soldier (105) comes before the village man
     * (100).
     */
    static final int NPC_SOLDIER_1 = 105;
    static final int NPC_VILLAGE_MAN1 = 100;
    static final int NPC_ELFSOLDIER1 = 109;
    static final int NPC_KING_HUMAN = 115;
    static final int NPC_KING_ELF = 116;
    
    // OBJECT 리스트
    static final int OBJECT = 3;
    /**
     * Object ids are listed out of order (56 before 54, 48 after 57), so finding an unused id
     * means scanning the whole group.
     */
    static final int OBJECT_POSTIT = 20;
    static final int OBJECT_STATUE = 24;
    static final int OBJECT_ELF_TILE = 28;
    static final int OBJECT_RECHARGE_POINT = 36;
    static final int OBJECT_PORTAL = 37; // 포탈
    static final int OBJECT_NPC_RESERVED = 49;
    static final int OBJECT_WAYPOINT1 = 50;
    static final int OBJECT_WAYPOINT2 = 51;
    static final int OBJECT_REGEN = 52;	// 리젠 오브젝트
    static final int OBJECT_CONVERSATION_MINE = 56;
    static final int OBJECT_CONVERSATION_BUTTON = 54;
    static final int OBJECT_EXPAND_CAN_STAND = 57;
    static final int OBJECT_EXPAND_BLOCK = 48;
    static final int OBJECT_TREASURE_BOX_CLOSED = 70;
    static final int OBJECT_TREASURE_BOX_OPENED = 71;
    static final int OBJECT_FIRE_ORB = 72;
    static final int OBJECT_WATER_ORB = 73;
    static final int OBJECT_EARTH_ORB = 74;
    /**
     * OBJECT_NONE is the only negative value in the class, outside the range of every other object
     * id.
     */
    static final int OBJECT_NONE = -1;
    static final int OBJECT_BOOK = 53;
    
  // QUEST 리스트
    static final int QUEST = 4;
    /**
     * Main-quest ids run from 3 to 10, with 5 unnamed; side quests start at 12.
     */
    static final int QUEST_MAIN_8_WATERSTONE = 3;
    static final int QUEST_MAIN_9_KING_1 = 4;
    static final int QUEST_MAIN_11_FIRESTONE = 6;
    static final int QUEST_MAIN_14_KING_2 = 7;
    static final int QUEST_MAIN_15_GROUNDSTONE = 8;
	static final int QUEST_MAIN_16_KING_3 = 9;
	static final int QUEST_MAIN_17_RUINS = 10;
	
    static final int QUEST_FIND_BOY = 12;
    static final int QUEST_CRYBOY = 14;
    static final int QUEST_DIET_HELP = 15;
    static final int QUEST_FAMILYPICHER_FIND = 16;
    static final int QUEST_POISON_MAN = 17;
    static final int QUEST_REPAIR_HOUSE = 18;
    static final int QUEST_RELICE_FIND = 21;    
    static final int QUEST_HUNGRYMAN_HELP = 22;
    static final int QUEST_STEEL_RING = 23;
    
    
    /**
     * QUEST_EVENT shares the value 30 with QUEST_GET_IT below.
     */
    static final int QUEST_EVENT = 30;
  // GLOBAL VALUE 리스트
    static final int GLOBAL_VALUE = 5;
    /**
     * GATE_NUMBER (99) and MAP_NUMBER (98) sit at the top of the global-value range, while MONEY
     * (0), EXP (6) and SP (7) are at the bottom.
     */
    static final int GATE_NUMBER = 99;
    static final int MAP_NUMBER = 98;
    
    static final int MONEY = 0;
    static final int EXP = 6;

    /**
     * The three level entries take consecutive values, 50 to 52.
     */
    static final int KEIATH_LEVEL_30 = 50;
    static final int DIGRAN_LEVEL_30 = 51;
    static final int ROSE_LEVEL_30 = 52;
    
    static final int SP = 7;
    // EVENT VALUE 리스트
    static final int EVENT_VALUE = 6;
    static final int CHECK_FIRST_FIGHT = 4;
    static final int CHECK_BIG_ENTER = 78;
    static final int CHECK_HIF_ENTER = 79;
    /**
     * The six box-portal checks take consecutive values 203 to 208; the ending checks continue at
     * 211.
     */
    static final int CHECK_BOX_PORTAL_RAVIG_1 = 203;
    static final int CHECK_BOX_PORTAL_AZF_2 = 204;
    static final int CHECK_BOX_PORTAL_SELVIG_2 = 205;
    static final int CHECK_BOX_PORTAL_HIVIG_2 = 206;
    static final int CHECK_BOX_PORTAL_JUVIG_1 = 207;
    static final int CHECK_BOX_PORTAL_DWVIG_2 = 208;
    static final int CHECK_ENDING = 211;
    static final int CHECK_ALL_MAXLEVEL = 212;
    static final int CHECK_DRAGONBALL = 213;
    
    
    
    // DIALOG 리스트
    static final int DIALOG = 7;
      // 공통 대사
      static final int DIALOG_COMMON = 0;
      /**
       * Dialog ids are grouped by speaker: MAN1 entries fall between 15 and 32 and MAN2 entries
       * between 34 and 45, with gaps between them.
       */
      static final int DIALOG_SOLDIER1_Big_1 = 1;
        
      // 마을 대사 (mn=man, vig=village, ma=manager, bo=box)
      static final int DIALOG_VILLAGE_MAN1_DwVig_1 = 15;
            
      static final int DIALOG_VILLAGE_MAN1_HiVigHouse_7 = 19;
      static final int DIALOG_VILLAGE_MAN1_HiVigHouse_1 = 20;
      static final int DIALOG_VILLAGE_MAN1_HiVig_1 = 21;
      static final int DIALOG_VILLAGE_MAN1_HiVig_2 = 22;
      
      static final int DIALOG_VILLAGE_MAN1_JuVig1 = 23;
      static final int DIALOG_VILLAGE_MAN1_JuVig2 = 24;
      static final int DIALOG_VILLAGE_MAN1_JuVigHouse_1 = 25;
      static final int DIALOG_VILLAGE_MAN1_JuVigHouse_7 = 26;
      
      static final int DIALOG_VILLAGE_MAN1_RaVig_1 = 29;
      
      static final int DIALOG_VILLAGE_MAN1_SelVig_1 = 31;
      static final int DIALOG_VILLAGE_MAN1_SelVig_2 = 32;


      static final int DIALOG_VILLAGE_MAN2_DwVigHouse_2 = 34;
      static final int DIALOG_VILLAGE_MAN2_DwVig_1 = 35;
      static final int DIALOG_VILLAGE_MAN2_DwVig_2 = 36;

      static final int DIALOG_VILLAGE_MAN2_HiVigHouse_8 = 38;
      static final int DIALOG_VILLAGE_MAN2_HiVig_1 = 39;
      static final int DIALOG_VILLAGE_MAN2_HiVig_2 = 40;


      static final int DIALOG_VILLAGE_MAN2_JuVig2 = 42;
      static final int DIALOG_VILLAGE_MAN2_JuVigHouse_2 = 43;
      static final int DIALOG_VILLAGE_MAN2_JuVigHouse_9 = 44;
      static final int DIALOG_VILLAGE_MAN2_RaVig_1 = 45;

      
    static final int DIALOG_VILLAGE_MAN3_JuVig1 = 54;

    static final int DIALOG_VILLAGE_MAN3_SelVig_2 = 60;

    static final int DIALOG_VILLAGE_MAN4_DWVIG_2 = 66;
    
    
       
    /**
     * These two share the values 11 and 12 with GATE and ETC_ACT, which are declared further down.
     */
    static final int IT_IS_DESTROYED_OR_FINISHED = 11;
    static final int IT_IS_CLICKED = 12;
      
    // QUEST BRANCHES (선택지 넘길때)
    static final int EQUAL_VALUE_WITH_IT = 21;
    /**
     * The comparison codes run from 21 to 26: equal is 21, the four ordered comparisons are 22 to
     * 25, and NOT_EQUAL_VALUE_WITH_IT takes 26 even though it is declared after the quest answers.
     */
    static final int BIGGER_EQUAL_THAN_IT = 22;
    static final int BIGGER_THAN_IT = 23;
    static final int SMALLER_EQUAL_THAN_IT = 24;
    static final int SMALLER_THAN_IT = 25;
    
    /**
     * The accept and refuse answers are 30 and 31, which keeps them apart from the comparison
     * codes.
     */
    static final int QUEST_GET_IT = 30;
    static final int QUEST_REFUSE_IT = 31;
    
    static final int NOT_EQUAL_VALUE_WITH_IT = 26;
      
    // CHECK IT (있나 없냐?) STATUS
      static final int EXIST_IN_INVEN = 27;
      /**
       * The presence checks continue the comparison numbering at 27 and 28, so codes 21 to 28 do
       * not overlap.
       */
      static final int NOT_EXIST_IN_INVEN = 28;
      
    // ISSUE IT
      // ( + GLOBAL_VALUE + EVENT_VALUE + QUEST)
      static final int CHANGE_IT = 1;
      /**
       * The issue actions are CHANGE_IT (1), GET_IT (3) and REMOVE_IT_FROM_INVEN (4); 2 has no
       * name here.
       */
      static final int GET_IT = 3;
      static final int REMOVE_IT_FROM_INVEN = 4;
    
    // engine_act 
    // GAME_STATUS
      static final int GAME_STATUS = 10;
      /**
       * Game-status codes are declared out of numeric order; the smallest is
       * G_PLAY_FIELD_QUEST_ASK at 5, and STATUS_GAME_START takes 99.
       */
      static final int G_PLAY_FIELD_MSG = 17;
      static final int STATUS_GAME_START = 99;
      static final int G_PLAY_FIELD_QUEST_ASK = 5;
      static final int G_PLAY_FIELD_MOVE_ASK = 70;
      static final int G_PLAY_FIELD_SHOP_ASK = 71;
      static final int G_PLAY_FIELD_QUIZ_ASK = 77;
      static final int G_PLAY_FIELD_BLACKSMITH_ASK = 75;
      static final int G_PLAY_WAR = 80;
      static final int G_PLAY_RECHARGE = 76;
      static final int G_PLAY_PORTAL = 78;
      static final int G_PLAY_FIELD_GATE_ASK = 79;
      static final int G_PLAY_FIELD_SLOT_ASK = 81;
  // ACT TYPE
      static final int GATE = 11;
      static final int ETC_ACT = 12;
      static final int NUMBER_100 = 100;
      /**
       * CONVERSATION takes 14, which leaves 13 unnamed among the act types 11, 12 and 14, while
       * NUMBER_100 stands apart at 100.
       */
      static final int CONVERSATION = 14;
      

  
      
}
