/*
 * Picks the exit entry on the main menu and waits up to five seconds for the SolriTra midlet to
 * leave the emulator.
 */
package solritra;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitEndsTheMidlet() throws Exception {
        Phone.toMainMenu();
        while (GameMenu.menuIndex != GameMenuDefine.M_MENU_EXIT) Phone.press(Game_Canvas.KEY_UP);
        Phone.press(Game_Canvas.KEY_FIRE);
        Phone.waitFor(5000, () -> !(MIDletBridge.getMIDletAccess().midlet instanceof SolriTra));
    }
}
