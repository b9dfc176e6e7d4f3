/*
 * Checks that starting a new game while a save exists asks first: key 2 backs out to the main
 * menu, and 5 then 1 accept and reach the story.
 */
package solritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameConfirmTest {
    @Test
    public void newGameOverASaveAsksFirst() throws Exception {
        Phone.toMainMenu();
        ResourceManager.loadFlag = 1; // a saved game is there
        Phone.press(Game_Canvas.KEY_FIRE);
        assertEquals(GameMenuDefine.M_NEWSAVE, GameMenu.menuStatus);
        assertTrue("RESTART? asked", GameMenu.okKeyPressed);
        Phone.press('2');
        assertEquals(GameMenuDefine.M_MENU, GameMenu.menuStatus);
        Phone.press('5');
        Phone.press('1');
        assertEquals(GameMenuDefine.M_STORY, GameMenu.menuStatus);
    }
}
