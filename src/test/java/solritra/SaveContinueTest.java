/*
 * Checks that a game saved to a file record store continues with the same state after a restart.
 * The test plays into a new game, picks up a potion, goes to the forest and saves from menu page
 * 8. main() then runs in a new JVM, continues from the main menu and prints state(), which must
 * equal the string taken before the restart.
 */
package solritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SaveContinueTest {
    /**
     * One string of map, party size, gold, leader level, potion count and first quest, so the two
     * runs compare as text.
     */
    static String state() {
        int[] leader = FieldTest.leader();
        return "map=" + GameControl.currentFieldMap + " party=" + GameControl.unitIndexCount[0] + " gold=" + GameControl.globalValue[0]
                + " level=" + leader[29] + " potions=" + FieldTest.count(80) + " quest=" + GameControl.questList[0];
    }

    /** The next start: Continue in the main menu, then the state of the game. */
    public static void main(String[] args) throws Exception {
        Phone.toMainMenu("file");
        assertEquals("the cursor starts on Continue", GameMenuDefine.M_MENU_CONTINUE, GameMenu.menuIndex);
        Phone.press(Game_Canvas.KEY_FIRE);
        Phone.press('1');
        Phone.waitFor(30000, () -> Game_Canvas.gamePlayMenuStatus == GameCanvasDefine.G_PLAY && GameControl.gameStatus == 10);
        System.out.println("continued: " + state());
        System.exit(0);
    }

    @Test
    public void aSavedGameContinuesAfterARestart() throws Exception {
        Phone.newHome();
        NewGameTest.play("file");
        FieldTest.walkTo(8, 6);
        FieldTest.react(Game_Canvas.KEY_UP); // a potion
        FieldTest.closeDialogs();
        FieldTest.toForest();
        MenuTest.page(8);
        Phone.press('5');
        assertEquals("Saved.", Game_Canvas.gs.menuMessage);
        String saved = state();
        String next = Phone.runAgain(SaveContinueTest.class);
        assertTrue(saved + " / " + next, next.contains("continued: " + saved));
    }
}
