/*
 * Checks that options saved to a file record store come back after a restart. The test turns the
 * sound off, lowers the speed and leaves with soft key 2, then runs main() in a new JVM, which
 * opens the options again and prints what they show.
 */
package solritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OptionsRestartTest {
    /** The next start: open the options and tell what they show. */
    public static void main(String[] args) throws Exception {
        Phone.toMainMenu("file");
        MainMenuTest.open(GameMenuDefine.M_MENU_CONFIG);
        System.out.println("options: sound=" + ResourceManager.soundFlag + " speed=" + Game_Canvas.speedlevel + " playing=" + Phone.playing());
        Phone.press(Game_Canvas.KEY_FIRE);
        System.out.println("sound on: playing=" + Phone.playing());
        System.exit(0);
    }

    @Test
    public void savedOptionsComeBackOnTheNextStart() throws Exception {
        // A fresh home, so no store left by an earlier run is read.
        Phone.newHome();
        Phone.toMainMenu("file");
        MainMenuTest.open(GameMenuDefine.M_MENU_CONFIG);
        assertEquals("menu music", 0, Phone.playing());
        Phone.press(Game_Canvas.KEY_FIRE);
        assertEquals("sound off is silent", -1, Phone.playing());
        Phone.press(Game_Canvas.KEY_DOWN);
        // The next start expects speed=1 after these three presses left on the second line.
        for (int i = 0; i < 3; i++) Phone.press(Game_Canvas.KEY_LEFT);
        Phone.press(Game_Canvas.KEY_SOFTKEY2);
        String next = Phone.runAgain(OptionsRestartTest.class);
        assertTrue(next, next.contains("options: sound=false speed=1 playing=-1"));
        assertTrue(next, next.contains("sound on: playing=0"));
    }
}
