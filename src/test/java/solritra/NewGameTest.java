/*
 * Drives a new game from the main menu through the story and the intro's dialogs to the field,
 * then checks the map, the party, the screen and the music. play() is also called by other tests
 * that need a fresh game, and its rms argument picks the record store Phone starts with.
 */
package solritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class NewGameTest {
    /** From the main menu into the game: the story, the intro's dialogs, then the field. */
    static void play() throws Exception {
        play("memory");
    }

    static void play(String rms) throws Exception {
        Phone.toMainMenu(rms);
        Phone.press(Game_Canvas.KEY_FIRE);
        Phone.waitFor(5000, () -> GameMenu.menuStatus == GameMenuDefine.M_STORY);
        Phone.press(Game_Canvas.KEY_FIRE);
        // Status 17 must be reached before the dialog loop below, or the loop would wait on other
        // statuses.
        Phone.waitFor(60000, () -> Game_Canvas.gamePlayMenuStatus == GameCanvasDefine.G_PLAY && GameControl.gameStatus == 17);
        Phone.waitFor(2000, () -> Phone.count(Phone.screen(), 0xf0c0a0) > 1000); // the first speaker's portrait
        int dialogs = 0;
        while (GameControl.gameStatus != 10) {
            if (GameControl.gameStatus == 17) {
                // A press is counted only when both the pool detail and the start line read 0, so
                // further presses within one dialog are not counted again.
                dialogs += GameControl.currentDialogStatusPoolDetail == 0 && Game_Canvas.gs.currentStartLineNum == 0 ? 1 : 0;
                Phone.press(Game_Canvas.KEY_FIRE);
            } else Thread.sleep(50);
        }
        assertTrue("the intro's dialogs: " + dialogs, dialogs >= 5);
    }

    @Test
    public void theIntroEndsOnTheField() throws Exception {
        play();
        assertEquals(0, GameControl.currentFieldMap);
        assertEquals(2, GameControl.unitIndexCount[0]);
        int leader = GameControl.unitIndex[0][0];
        assertEquals(0, GameControl.unitStatus[leader][3]);
        BufferedImage shot = Phone.screen();
        // 176 * 100 = 17600 pixels, about half of the 176 x 208 = 36608 screen.
        assertTrue("floor drawn", Phone.count(shot, 0x3c7830) > 176 * 100);
        assertTrue("the party drawn", Phone.count(shot, 0x2040ff) > 200);
        assertEquals("the map's music", GameMap.mapDetailData[0][1], Phone.playing());
    }
}
