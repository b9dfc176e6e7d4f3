/*
 * Checks that the MIDlet starts to the main menu on a 176x208 screen with its entries drawn. It
 * also checks that down moves the cursor to 1 and key 2 moves it back to 0.
 */
package solritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class StartTest {
    @Test
    public void startsToTheMainMenuAndTheCursorMoves() throws Exception {
        Phone.toMainMenu();
        BufferedImage shot = Phone.screen();
        assertEquals(176, shot.getWidth());
        assertEquals(208, shot.getHeight());
        // 5 * 60 * 9 = 2700 pixels in the entries' colour.
        Phone.waitFor(2000, () -> Phone.count(Phone.screen(), 0xe0c040) >= 5 * 60 * 9); // five menu entries drawn
        assertEquals(0, GameMenu.menuIndex);
        Phone.press(Game_Canvas.KEY_DOWN);
        assertEquals(1, GameMenu.menuIndex);
        Phone.press('2');
        assertEquals(0, GameMenu.menuIndex);
    }
}
