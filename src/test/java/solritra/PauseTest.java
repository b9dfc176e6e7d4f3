/*
 * Checks that pausing the MIDlet stops the menu music and resuming starts it again with keys still
 * handled. It also checks that a player keeps working after the data of a playing slot is cleared.
 */
package solritra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.privabex.utils.j2me.nokiadp1.SoundPlayer;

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

    @Test
    public void aPlayingSoundTakenFromItsSlotLeavesThePlayerWorking() throws Exception {
        // Two slots, each given the same three bytes in OTT format.
        SoundPlayer player = new SoundPlayer(2);
        byte[] tone = {1, 2, 3};
        player.setSoundData(0, tone, 0, tone.length, SoundPlayer.FORMAT_OTT);
        player.setSoundData(1, tone, 0, tone.length, SoundPlayer.FORMAT_OTT);
        player.playSound(0, 0);
        // Slot 0 is still playing here; the play, stop and close that follow must not throw.
        player.setSoundData(0, null, 0, 0, SoundPlayer.FORMAT_OTT);
        player.playSound(1, 0);
        player.stopSound();
        player.close();
    }
}
