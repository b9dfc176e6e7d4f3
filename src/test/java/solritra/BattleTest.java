/*
 * Plays battles on map 0's wild-monster ground in one new game. The tests run in name order
 * because each one starts from the field, party and bag that the test before it left. meet walks
 * the leader to a cell and paces there until the game leaves status 10 for a battle (12) or the
 * first battle's dialog (17). enemiesHp and the party's HP at index 17 are written directly, so a
 * battle either lasts or ends on the next hit, and win waits for status 14. reenterVillage goes
 * through the portal and back, so wild monsters are there again before each later battle.
 */
package solritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.junit.runners.MethodSorters;

/** Battles on map 0's war map, one after another in one game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest {
    /**
     * Each test gets 120 seconds, which leaves room for the 60-second battle waits below.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(120);

    @BeforeClass
    public static void start() throws Exception {
        NewGameTest.play();
    }

    static int[] leader() {
        return FieldTest.leader();
    }

    /** Walks about the wild monsters' ground until one is met; the battle then loads. */
    static void meet(int x, int y) throws Exception {
        // Rows first, then columns, each capped at 40 steps and stopped as soon as a battle takes
        // the game out of status 10. The step is called with fight false, so the battle that is
        // met stays for the test.
        for (int i = 0; i < 40 && GameControl.gameStatus == 10 && FieldTest.y() != y; i++)
            FieldTest.step(FieldTest.y() < y ? Game_Canvas.KEY_DOWN : Game_Canvas.KEY_UP, false);
        for (int i = 0; i < 40 && GameControl.gameStatus == 10 && FieldTest.x() != x; i++)
            FieldTest.step(FieldTest.x() < x ? Game_Canvas.KEY_RIGHT : Game_Canvas.KEY_LEFT, false);
        // Paces four cells down and four up (i % 8 < 4) until a monster is met or 40 steps have
        // passed.
        for (int i = 0; i < 40 && GameControl.gameStatus == 10; i++) {
            FieldTest.step(i % 8 < 4 ? Game_Canvas.KEY_DOWN : Game_Canvas.KEY_UP, false);
        }
        Phone.waitFor(10000, () -> GameControl.gameStatus == 12 || GameControl.gameStatus == 17);
        Thread.sleep(100); // the update that reached it is over
    }

    /** Through the portal to the forest and back: the village's wild monsters come again. */
    static void reenterVillage() throws Exception {
        FieldTest.fightThrough(); // a wild monster may be met right after a battle
        FieldTest.toForest();
        FieldTest.arrive(Game_Canvas.KEY_DOWN, 0);
        // Group 3 of unitIndexCount must be filled again after the map is re-entered, or meet
        // would find nothing to fight.
        assertTrue(GameControl.unitIndexCount[3] > 0);
        FieldTest.step(Game_Canvas.KEY_LEFT);
    }

    static boolean enemyNear() {
        for (int i = 0; i < GameControl.unitIndexCount[1]; i++) {
            int[] e = GameControl.unitStatus[GameControl.unitIndex[1][i]];
            // This is the Manhattan distance in pixels, with 18 pixels to a cell. An enemy 2 cells
            // right and 0 down (36) counts as near; one 3 cells away (54) does not.
            if (Math.abs(e[0] - leader()[0]) + Math.abs(e[1] - leader()[1]) < 3 * 18) return true;
        }
        return false;
    }

    /** Sets the enemies' HP, for a battle that lasts (or one that ends). */
    static void enemiesHp(int hp) {
        // Index 17 is HP. A value of 30000 keeps the enemies standing for the rest of a test, and
        // 1 lets the next hit end the battle.
        for (int i = 0; i < GameControl.unitIndexCount[1]; i++) GameControl.unitStatus[GameControl.unitIndex[1][i]][17] = hp;
    }

    static void win() throws Exception {
        // '5' is tapped only while the battle runs (12), and up to 60 seconds are then allowed for
        // the result (14).
        if (GameControl.gameStatus == 12) Phone.tap('5');
        Phone.waitFor(60000, () -> GameControl.gameStatus == 14);
    }

    @Test
    public void a1_theFirstBattleIsWon() throws Exception {
        // Level (index 29) and gold (globalValue[0]) are read before the battle, so the rewards
        // can be compared afterwards.
        int level = leader()[29], gold = GameControl.globalValue[0];
        meet(13, 21);
        assertEquals("the first battle's dialog", 17, GameControl.gameStatus);
        assertEquals(187, GameControl.dialogStatusPool[0]);
        Phone.waitFor(2000, () -> Phone.count(Phone.screen(), 0xd02020) > 100); // the enemy under the dialog
        Phone.press('5');
        assertEquals(12, GameControl.gameStatus);
        win();
        Phone.waitFor(3000, () -> GameControl.menuItemCursor >= 10);
        assertTrue("result window", Phone.count(Phone.screen(), 0x263B2D) > 3000);
        assertTrue("a level gained", leader()[29] > level);
        assertTrue("gold", GameControl.globalValue[0] > gold);
        // Item 80 is the potion that FieldTest's quest and chest tests count; exactly one must
        // come from the drop.
        assertEquals("the drop", 1, FieldTest.count(80));
        Phone.press('5');
        Phone.waitFor(3000, () -> GameControl.gameStatus == 10 || GameControl.gameStatus == 22);
        FieldTest.closeDialogs();
        assertEquals(2, GameControl.eventValue[4]);
    }

    @Test
    public void a2_aSkillIsCastAndAnItemUsed() throws Exception {
        reenterVillage();
        meet(5, 24);
        assertEquals("no dialog after the first battle", 12, GameControl.gameStatus);
        // With 30000 HP the enemies cannot fall while the leader walks up and casts.
        enemiesHp(30000);
        // Up to 60 taps toward the first enemy, along whichever axis is farther. For example, dx
        // 40, dy -10 gives KEY_RIGHT, and dx 5, dy -30 gives KEY_UP.
        for (int i = 0; i < 60 && !enemyNear(); i++) { // the leader walks up to one
            int[] e = GameControl.unitStatus[GameControl.unitIndex[1][0]];
            int dx = e[0] - leader()[0], dy = e[1] - leader()[1];
            Phone.tap(Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? Game_Canvas.KEY_RIGHT : Game_Canvas.KEY_LEFT) : (dy > 0 ? Game_Canvas.KEY_DOWN : Game_Canvas.KEY_UP));
        }
        assertTrue("an enemy in reach", enemyNear());
        int mp = leader()[25];
        // Index 34 holds the quick skill. The key is pressed and released on the display directly.
        leader()[34] = 1; // the quick skill
        Phone.display().keyPressed('*');
        Phone.display().keyReleased('*');
        // Status 25 shows the skill window, which is counted. Afterwards the game is back in the
        // battle (12) or already at the result (14).
        Phone.waitFor(3000, () -> GameControl.gameStatus == 25);
        assertTrue("skill window", Phone.count(Phone.screen(), 0x263B2D) > 500);
        Phone.waitFor(10000, () -> GameControl.gameStatus == 12 || GameControl.gameStatus == 14);
        assertTrue("MP spent", leader()[25] < mp);
        // every skill slot taken: the quick skills are refused and the battle goes on
        java.util.List<int[]> taken = new java.util.ArrayList<>();
        // Each free slot (slot[0] == -1) gets an action by the first party member that lasts
        // 30000, so no slot is left for a new skill. The list taken keeps these slots so they can
        // be freed later.
        for (int[] slot : GameControl.skillActionList)
            if (slot[0] == -1) { slot[1] = GameControl.unitIndex[0][0]; slot[2] = -1; slot[6] = 30000; slot[0] = 23; taken.add(slot); }
        for (int skill : new int[]{1, 0}) { // a single target, an effect on the own side
            leader()[34] = skill;
            int before = leader()[25];
            Phone.press('*');
            // A refused skill must cost no MP (index 25).
            assertEquals("nothing spent on skill " + skill, before, leader()[25]);
        }
        // Frees the slots again so the battle's own casting can go on.
        for (int[] slot : taken) slot[0] = -1;
        // Index 33 holds the quick item's bag slot, which searchItem finds. HP is dropped to 1 so
        // that the heal can be seen.
        leader()[33] = Game_Canvas.gcon.searchItem(80); // the quick item
        leader()[17] = 1;
        Phone.press('#');
        assertTrue("healed by the potion (100, less a hit it may take)", leader()[17] > 50);
        assertEquals(0, FieldTest.count(80));
        int tactics = leader()[10];
        // On the battle screen too, '0' changes the tactics at index 10 and '3' changes the
        // leader.
        Phone.press('0');
        assertNotEquals(tactics, leader()[10]);
        int first = GameControl.unitIndex[0][0];
        Phone.press('3');
        assertNotEquals(first, GameControl.unitIndex[0][0]);
        enemiesHp(1);
        win();
        Phone.press('5');
        Phone.waitFor(3000, () -> GameControl.gameStatus != 14);
    }

    @Test
    public void a3_aBattleIsLost() throws Exception {
        reenterVillage();
        meet(16, 24);
        // The whole party is set to 1 HP against enemies with 30000, so the battle can only end in
        // the game over state (29).
        enemiesHp(30000);
        for (int i = 0; i < GameControl.unitIndexCount[0]; i++) GameControl.unitStatus[GameControl.unitIndex[0][i]][17] = 1;
        Phone.waitFor(60000, () -> GameControl.gameStatus == 29);
        assertTrue("game over window", Phone.count(Phone.screen(), 0x263B2D) > 2000);
        Phone.press('5');
        // '5' on the game over window leads back to the main menu.
        assertEquals(1, Game_Canvas.gamePlayMenuStatus);
        assertEquals(GameMenuDefine.M_MENU, GameMenu.menuStatus);
    }
}
