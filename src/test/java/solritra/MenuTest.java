/*
 * Opens each page of the in-game menu in one new game on the field. The tests run in name order
 * because they share the bag, the quests and the leader. page opens the menu with the first soft
 * key (status 21, page list at index 0), moves the cursor until GameScreen.menuPages maps it to
 * the wanted page, and selects it. close backs out with the second soft key until status 21 is
 * left and checks that the field (10) is back. Tests that write game tables directly put them back
 * afterwards.
 */
package solritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.junit.runners.MethodSorters;

/** The in-game menu, page by page, in one game on the field. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    @Rule
    public Timeout timeout = Timeout.seconds(90);

    @BeforeClass
    public static void start() throws Exception {
        NewGameTest.play();
    }

    /** The soft key, then the page's line in the page list. */
    static void page(int page) throws Exception {
        Phone.press(Game_Canvas.KEY_SOFTKEY1);
        assertEquals(21, GameControl.gameStatus);
        assertEquals(0, GameControl.menuIndex);
        while (GameScreen.menuPages[GameControl.menuItemCursor] != page) Phone.press(Game_Canvas.KEY_DOWN);
        Phone.press('5');
        assertEquals(page, GameControl.menuIndex);
    }

    static void close() throws Exception {
        while (GameControl.gameStatus == 21) Phone.press(Game_Canvas.KEY_SOFTKEY2);
        assertEquals(10, GameControl.gameStatus);
    }

    static int[] leader() {
        return FieldTest.leader();
    }

    @Test
    public void a1_equipmentIsTakenOffAndPutOn() throws Exception {
        page(1);
        // With one equipment slot, '5' takes the weapon off, so index 43 drops by 10, and '5'
        // again restores it. Right then moves the detail to another member.
        int atk = leader()[43];
        assertEquals(1, GameControl.tempSlotCount);
        Phone.press('5');
        assertEquals("weapon off", atk - 10, leader()[43]);
        Phone.press('5');
        assertEquals(atk, leader()[43]);
        Phone.press(Game_Canvas.KEY_RIGHT);
        assertNotEquals(GameControl.unitIndex[0][0], GameControl.menuSelectDetailStep);
        close();
        // Closing the menu must play map 0's music again, as listed in mapDetailData.
        assertEquals("the field's music again", GameMap.mapDetailData[0][1], Phone.playing());
    }

    @Test
    public void a2_anItemIsUsedOnAMember() throws Exception {
        // The chest above (8, 6) gives the potion, item 80, used in this test.
        FieldTest.walkTo(8, 6);
        FieldTest.react(Game_Canvas.KEY_UP);
        FieldTest.closeDialogs();
        leader()[17] = 1;
        int[] effects = GameControl.itemEffect[80];
        // Item 80's effect list is swapped and then restored right after use, so later tests see
        // the original. From HP 1, the heal of 100 must still give 101 after the cure.
        GameControl.itemEffect[80] = new int[]{17, 0, 14, 100}; // a cure before the heal
        page(2);
        assertEquals(1, GameControl.tempSlotCount);
        assertTrue("item detail", Phone.text(Phone.screen()) > 200);
        Phone.press('5');
        Phone.press('5');
        GameControl.itemEffect[80] = effects;
        assertEquals("the effect after the cure too", 101, leader()[17]);
        assertEquals(0, GameControl.tempSlotCount);
        close();
    }

    @Test
    public void a3_theStatusPageShowsEachMember() throws Exception {
        page(3);
        // Phone.text must find over 500 text pixels on the status page.
        assertTrue("nine lines", Phone.text(Phone.screen()) > 500);
        Phone.press(Game_Canvas.KEY_RIGHT);
        // Right moves the status page to the second party member.
        assertEquals(GameControl.unitIndex[0][1], GameControl.menuSelectDetailStep);
        close();
    }

    @Test
    public void a4_aSkillLevelIsLearnedAndMadeQuick() throws Exception {
        // Index 52 is set to 3 so the second skill can be learned. Learning it brings index 52 to
        // 2 and sets skillUseFlag[0][1], and '*' then makes it the quick skill at index 34.
        leader()[52] = 3;
        page(4);
        assertEquals("the second skill can be learned", 1, GameControl.tempSlot[1]);
        Phone.press(Game_Canvas.KEY_DOWN);
        Phone.press('5');
        assertEquals(1, GameControl.skillUseFlag[0][1]);
        assertEquals(2, leader()[52]);
        Phone.press('*');
        assertEquals(GameControl.skillUseList[0][1], leader()[34]);
        close();
    }

    @Test
    public void a5_tacticsAndTheAiSwitch() throws Exception {
        page(5);
        Phone.press(Game_Canvas.KEY_DOWN);
        // The second line of the tactics page sets every member's tactics (index 10) to 1. Two
        // more presses down reach the AI switch, which flips globalCasting.
        Phone.press('5');
        for (int i = 0; i < GameControl.unitIndexCount[0]; i++) assertEquals(1, GameControl.unitStatus[GameControl.unitIndex[0][i]][10]);
        boolean ai = GameControl.globalCasting;
        Phone.press(Game_Canvas.KEY_DOWN);
        Phone.press(Game_Canvas.KEY_DOWN);
        Phone.press('5');
        assertEquals(!ai, GameControl.globalCasting);
        close();
    }

    @Test
    public void a6_theQuestPageListsTakenQuests() throws Exception {
        // The villager's quest is taken first, so page 6 lists exactly one quest, at index 0.
        FieldTest.walkTo(3, 19);
        FieldTest.react(Game_Canvas.KEY_DOWN);
        Phone.press('1');
        FieldTest.closeDialogs();
        page(6);
        assertEquals(1, GameControl.tempSlotCount);
        assertEquals(0, GameControl.tempSlot[0]);
        close();
    }

    @Test
    public void a7_optionsAndHelpInTheGame() throws Exception {
        boolean sound = ResourceManager.soundFlag;
        page(9);
        // The sound is toggled twice so it ends as it began. Back returns to the page list (0),
        // the next line opens help (10), and down scrolls it by one line.
        Phone.press('5');
        assertEquals(!sound, ResourceManager.soundFlag);
        Phone.press('5');
        Phone.press(Game_Canvas.KEY_SOFTKEY2);
        assertEquals(0, GameControl.menuIndex);
        Phone.press(Game_Canvas.KEY_DOWN);
        Phone.press('5');
        assertEquals(10, GameControl.menuIndex);
        Phone.press(Game_Canvas.KEY_DOWN);
        assertEquals(1, Game_Canvas.gs.currentStartLineNum);
        close();
    }

    @Test
    public void a8_thePageAfterThePhoneHidTheGame() throws Exception {
        javax.microedition.lcdui.Displayable game = Phone.display().getCurrent();
        // Showing another Displayable for 300 ms and then the game again must bring up menu page
        // 7. '5' there returns straight to the field.
        Phone.display().setCurrent(new Form("call"));
        Thread.sleep(300);
        Phone.display().setCurrent(game);
        Phone.waitFor(3000, () -> GameControl.gameStatus == 21 && GameControl.menuIndex == 7);
        Phone.press('5');
        assertEquals(10, GameControl.gameStatus);
        assertEquals(0, GameControl.menuIndex);
    }

    @Test
    public void a9_theTemporaryBagIsEmptiedDownToTheBag() throws Exception {
        // Fills each empty slot (item 0) among the bag's globalValue[1] slots with one of item 15,
        // so the bag is full.
        for (int i = 0; i < GameControl.globalValue[1]; i++) {
            if (GameControl.itemSlot[i][0] == 0) {
                GameControl.itemSlot[i][0] = 15;
                GameControl.itemSlot[i][1] = 1;
            }
        }
        Game_Canvas.gcon.getItem(104, 1, false, 0); // a quest item is kept beyond a full bag
        // With the bag full, the game must open page 11, which the back key cannot leave.
        Phone.waitFor(3000, () -> GameControl.gameStatus == 21 && GameControl.menuIndex == 11);
        Phone.press(Game_Canvas.KEY_SOFTKEY2);
        assertEquals("it cannot be left", 11, GameControl.menuIndex);
        GameControl.itemSocket[20] = new int[]{1, 90, -1, -1}; // the kept item has a gem
        leader()[31] = 20; // and is worn
        while (GameControl.itemSlot[GameControl.tempSlot[GameControl.menuItemCursor]][0] != 15) Phone.press(Game_Canvas.KEY_DOWN);
        int left = GameControl.tempSlot[GameControl.menuItemCursor];
        Phone.press('5');
        assertEquals(10, GameControl.gameStatus);
        assertEquals(20, GameControl.globalValue[1]);
        assertEquals("moved into the slot left", 104, GameControl.itemSlot[left][0]);
        assertEquals("with its gem", 90, GameControl.itemSocket[left][1]);
        assertEquals("still worn", left, leader()[31]);
    }

    @Test
    public void b1_quitToTheTitle() throws Exception {
        // '5' on page 12 leaves the game for the title menu, whose images must be loaded.
        page(12);
        Phone.press('5');
        assertEquals(1, Game_Canvas.gamePlayMenuStatus);
        assertEquals(GameMenuDefine.M_TITLE, GameMenu.menuStatus);
        assertTrue("the title's images", ResourceManager.img_menuUse[9] != null);
    }
}
