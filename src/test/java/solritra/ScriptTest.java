package solritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.junit.runners.MethodSorters;

/** The scripted actions of the castle (map 3), the seven items and the ending. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScriptTest {
    @Rule
    public Timeout timeout = Timeout.seconds(150);

    @BeforeClass
    public static void start() throws Exception {
        NewGameTest.play();
        FieldTest.toForest();
        toCastle();
    }

    /** From the forest through its second portal to the castle. */
    static void toCastle() throws Exception {
        FieldTest.walkTo(3, FieldTest.y()); // off the gate back to the village
        FieldTest.walkTo(18, 17);
        FieldTest.arrive(Game_Canvas.KEY_DOWN, 3);
    }

    /** Faces what stands at (x, y) from below and presses 5. */
    static void start(int x, int y) throws Exception {
        FieldTest.walkTo(x, y + 1);
        FieldTest.react(Game_Canvas.KEY_UP);
    }

    /** Plays the action to its end: its dialogs and the results of its battles are confirmed. */
    static void play() throws Exception {
        long end = System.currentTimeMillis() + 120000;
        Thread.sleep(300);
        while ((GameControl.etcActionFlag || GameControl.gameStatus != 10) && GameControl.gameStatus != 40 && System.currentTimeMillis() < end) {
            if (GameControl.gameStatus == 17 || GameControl.gameStatus == 14) Phone.press('5');
            else Thread.sleep(50);
        }
    }

    @Test
    public void a1_anActionFightsItsBattlesOnTheWarMap() throws Exception {
        start(7, 4); // 113: action 8
        assertTrue(GameControl.etcActionFlag);
        play();
        assertFalse(GameControl.etcActionFlag);
        assertEquals(2, GameControl.currentWarMap);
        assertEquals(100, GameControl.questList[10]);
        assertEquals(10, GameControl.gameStatus);
    }

    @Test
    public void a2_actionsChangeTheParty() throws Exception {
        start(8, 4); // 114: action 9, the third member joins
        play();
        assertEquals(3, GameControl.unitIndexCount[0]);
        assertEquals(2, GameControl.eventValue[78]);
        FieldTest.walkTo(8, 13);
        FieldTest.step(Game_Canvas.KEY_DOWN); // the portal of action 10: only the first member goes on, to the forest
        Phone.waitFor(10000, () -> GameControl.currentFieldMap == 1);
        FieldTest.closeDialogs();
        assertEquals(1, GameControl.unitIndexCount[0]);
        assertEquals(0, GameControl.unitIndex[0][0]);
        toCastle();
        start(3, 8); // the book with uid 21: action 13, all three again
        play();
        assertEquals(3, GameControl.unitIndexCount[0]);
    }

    @Test
    public void a3_theSeventhItemShowsItsScreen() throws Exception {
        FieldTest.walkTo(7, 9);
        for (int i = 0; i < 6; i++) {
            FieldTest.react(Game_Canvas.KEY_UP);
            FieldTest.closeDialogs();
        }
        assertEquals(6, FieldTest.count(EventListDefine.DRAGON_BALL));
        FieldTest.react(Game_Canvas.KEY_UP);
        assertEquals(41, GameControl.gameStatus);
        assertEquals(1, GameControl.eventValue[EventListDefine.CHECK_DRAGONBALL]);
        assertTrue(Phone.text(Phone.screen()) > 200);
        Phone.press('5');
        assertEquals(10, GameControl.gameStatus);
    }

    @Test
    public void a4_theEnding() throws Exception {
        GameControl.endingAttackCount = 8; // the dragon was fought eight times before
        start(5, 8); // the book with uid 22: action 14
        play();
        assertEquals(40, GameControl.gameStatus);
        assertTrue(GameControl.endingTime != 0);
        assertEquals(100, GameControl.questList[30]);
        Thread.sleep(1500);
        assertTrue("the end and the staff", Phone.text(Phone.screen()) > 300);
        Phone.press('5');
        assertEquals(1, Game_Canvas.gamePlayMenuStatus);
        assertEquals(GameMenuDefine.M_TITLE, GameMenu.menuStatus);
    }
}
