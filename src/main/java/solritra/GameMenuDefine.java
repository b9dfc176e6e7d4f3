/*
 * Menu state codes, main menu item indices, and timing values for the logo sequence, all as
 * compile-time constants.
 */
package solritra;

 public class GameMenuDefine {
    static final byte M_TITLE = 1;
    static final byte M_MENU = 2;
    static final byte M_LOAD = 3;
    static final byte M_OPTION = 4;
    static final byte M_HELP = 5;
    static final byte M_INFO = 6;
    static final byte M_STORY = 9;
    static final byte M_LOGO = 10;
    static final byte M_HAPPY = 11;
    static final byte M_NEWSAVE = 12;
    static final byte M_HELP_SUPPORT = 13;
    static final byte MAX_MENU_SIZE = 6;
    /**
     * Item indices run 0 to 4 and form a separate group from the M_ state codes above, which start
     * at 1.
     */
    static final byte M_MENU_NEWGAME = 0;
    static final byte M_MENU_CONTINUE = 1;
    static final byte M_MENU_CONFIG = 2;
    static final byte M_MENU_HELP = 3;
    static final byte M_MENU_EXIT = 4;
    //----values for HAPPY logo
    static final int HAPPYLOGO_STATE0 = 0;
    static final int HAPPYLOGO_STATE1 = 1;
    static final int HAPPYLOGO_STATE2 = 2;
    static final int HAPPYLOGO_STATE3 = 3;
    static final int HAPPYLOGO_STATE4 = 4;
    /**
     * A long, unlike the int frame counts that follow.
     */
    static final long LOGO_TIME_GAP = 50L;
    static final int LOGO_STEP_1_FRAME = 8;
    static final int LOGO_STEP_2_FRAME = 7;
    static final int LOGO_STEP_3_FRAME = 2;
}
