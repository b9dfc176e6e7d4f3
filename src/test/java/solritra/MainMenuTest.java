/*
 * Checks the main menu's options, help, about and continue entries. Each test opens its entry from
 * the main menu and backs out to M_MENU, so the tests need no order. Arrows and text are found by
 * reading screenshot pixels at offsets from the point (CX, CY).
 */
package solritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.BeforeClass;
import org.junit.Test;

/** The main menu's entries, each started from the main menu and left with its back key. */
public class MainMenuTest {
    /**
     * CX and CY are the screen point that the pixel checks are offset from, and ICON is the colour
     * the scroll arrows are matched against.
     */
    static final int CX = 88, CY = 112, ICON = 0x40a040;

    @BeforeClass
    public static void start() throws Exception {
        Phone.toMainMenu();
    }

    static void open(int entry) throws Exception {
        // Makes up to five presses down to reach the entry, then fire opens it.
        for (int i = 0; i < 5 && GameMenu.menuIndex != entry; i++) Phone.press(Game_Canvas.KEY_DOWN);
        Phone.press(Game_Canvas.KEY_FIRE);
    }

    static boolean arrowAt(int x, int y) throws Exception {
        // The alpha byte is masked off before comparing with ICON.
        return (Phone.screen().getRGB(x, y) & 0xffffff) == ICON;
    }

    @Test
    public void optionsChangeSoundAndSpeedOnScreen() throws Exception {
        open(GameMenuDefine.M_MENU_CONFIG);
        assertEquals(GameMenuDefine.M_OPTION, GameMenu.menuStatus);
        boolean sound = ResourceManager.soundFlag;
        BufferedImage before = Phone.screen();
        Phone.press('5');
        // '5' toggles the sound, and the count of white pixels on screen must change with it. Down
        // then left lowers the speed to 3, and leaving with the second soft key must leave
        // speedgap at 50.
        assertEquals(!sound, ResourceManager.soundFlag);
        assertNotEquals(Phone.count(before, 0xffffff), Phone.count(Phone.screen(), 0xffffff));
        Phone.press(Game_Canvas.KEY_DOWN);
        Phone.press(Game_Canvas.KEY_LEFT);
        assertEquals(3, Game_Canvas.speedlevel);
        Phone.press(Game_Canvas.KEY_SOFTKEY2);
        assertEquals(GameMenuDefine.M_MENU, GameMenu.menuStatus);
        assertEquals(50, Game_Canvas.speedgap);
    }

    @Test
    public void speedIsHeldBetweenZeroAndFour() throws Exception {
        open(GameMenuDefine.M_MENU_CONFIG);
        Phone.press(Game_Canvas.KEY_DOWN);
        // Six presses each way go past both ends, so speedlevel must stop at 0 and at 4.
        for (int i = 0; i < 6; i++) Phone.press('4');
        assertEquals(0, Game_Canvas.speedlevel);
        for (int i = 0; i < 6; i++) Phone.press('6');
        assertEquals(4, Game_Canvas.speedlevel);
        Phone.press(Game_Canvas.KEY_SOFTKEY2);
    }

    @Test
    public void helpPagesScrollWithTheirExtraLines() throws Exception {
        open(GameMenuDefine.M_MENU_HELP);
        assertEquals(GameMenuDefine.M_HELP_SUPPORT, GameMenu.menuStatus);
        Phone.press(Game_Canvas.KEY_FIRE);
        assertEquals(GameMenuDefine.M_HELP, GameMenu.menuStatus);
        GameScreen gs = Game_Canvas.gs;
        assertTrue(gs.currentTotalLineNum > gs.currentPrintEnableHeight);
        assertFalse("no up arrow at the top", arrowAt(CX + 42, CY - 33));
        assertTrue("down arrow", arrowAt(CX + 42, CY + 52));
        // Help scrolls 5 lines past its text. For example, with 30 lines and 10 shown, last is 30
        // + 5 - 10 = 25, and three more presses of '8' must leave the start line at 25.
        int last = gs.currentTotalLineNum + 5 - gs.currentPrintEnableHeight;
        for (int i = 0; i < last + 3; i++) Phone.press('8');
        assertEquals("scrolls into the 5 extra lines and stops", last, gs.currentStartLineNum);
        assertTrue("up arrow", arrowAt(CX + 42, CY - 33));
        assertFalse("no down arrow at the end", arrowAt(CX + 42, CY + 52));
        Phone.press('6');
        assertEquals(1, GameControl.menuSelectStep);
        assertEquals(0, gs.currentStartLineNum);
        Phone.press('4');
        Phone.press('4');
        assertEquals(2, GameControl.menuSelectStep);
        Phone.press(Game_Canvas.KEY_SOFTKEY2);
        assertEquals(GameMenuDefine.M_HELP_SUPPORT, GameMenu.menuStatus);
        Phone.press(Game_Canvas.KEY_SOFTKEY2);
        assertEquals(GameMenuDefine.M_MENU, GameMenu.menuStatus);
    }

    @Test
    public void aboutIsLaidOutAndScrolls() throws Exception {
        open(GameMenuDefine.M_MENU_HELP);
        Phone.press(Game_Canvas.KEY_DOWN);
        Phone.press(Game_Canvas.KEY_FIRE);
        assertEquals(GameMenuDefine.M_INFO, GameMenu.menuStatus);
        GameScreen gs = Game_Canvas.gs;
        int lines = gs.currentTotalLineNum;
        assertTrue(lines > gs.currentPrintEnableHeight);
        // About has no extra lines. Pressing down once per line stops at lines minus the shown
        // height, and one press up goes back a single line.
        for (int i = 0; i < lines; i++) Phone.press(Game_Canvas.KEY_DOWN);
        assertEquals(lines - gs.currentPrintEnableHeight, gs.currentStartLineNum);
        Phone.press(Game_Canvas.KEY_UP);
        assertEquals(lines - gs.currentPrintEnableHeight - 1, gs.currentStartLineNum);
        Phone.press(Game_Canvas.KEY_SOFTKEY2);
        assertEquals(GameMenuDefine.M_HELP_SUPPORT, GameMenu.menuStatus);
        // Backing out of about returns to the help-support list with menuSelectStep still at 1.
        assertEquals(1, GameControl.menuSelectStep);
        Phone.press(Game_Canvas.KEY_SOFTKEY2);
    }

    @Test
    public void continueWithoutASaveSaysEmpty() throws Exception {
        open(GameMenuDefine.M_MENU_CONTINUE);
        assertEquals(GameMenuDefine.M_LOAD, GameMenu.menuStatus);
        BufferedImage shot = Phone.screen();
        // Without a save, the 60x14 area just above the centre must hold over 20 white text
        // pixels. '1' does not leave the load screen, and '2' goes back to the main menu.
        assertTrue("EMPTY written", Phone.count(shot.getSubimage(CX - 30, CY - 36, 60, 14), 0xffffff) > 20);
        Phone.press('1');
        assertEquals(GameMenuDefine.M_LOAD, GameMenu.menuStatus);
        Phone.press('2');
        assertEquals(GameMenuDefine.M_MENU, GameMenu.menuStatus);
    }
}
