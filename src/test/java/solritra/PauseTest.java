package solritra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseTest {
    @Test
    public void musicStopsOnPauseAndComesBackOnResume() throws Exception {
        Phone.toMainMenu();
        assertEquals(0, Phone.playing());
        MIDletBridge.getMIDletAccess().pauseApp();
        assertEquals(-1, Phone.playing());
        MIDletBridge.getMIDletAccess().startApp();
        assertEquals(0, Phone.playing());
        Thread.sleep(300); // showing the canvas again may queue a key of its own (hideNotify)
        Phone.press(Game_Canvas.KEY_DOWN);
        assertEquals("the game goes on", 1, GameMenu.menuIndex);
    }
}
