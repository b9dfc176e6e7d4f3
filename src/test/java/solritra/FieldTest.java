/*
 * Walks the leader over the village (map 0) and the forest (map 1) in one new game. The tests run
 * in name order because each starts where the last one left the leader, the bag and the quests.
 * Positions are read from the leader's unit row in pixels: a cell is 18 pixels wide with its
 * centre at offset 9, and x and y give the cell. step is the base move, and walkTo, react, through
 * and arrive build on it; by default step wins any battle met on the way through fightThrough.
 * BattleTest and MenuTest reuse these static helpers for their own walks.
 */
package solritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Field play on maps 0 and 1, in the order a player goes: one game, test after test. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FieldTest {
    @org.junit.Rule
    public org.junit.rules.Timeout timeout = org.junit.rules.Timeout.seconds(90);

    @BeforeClass
    public static void start() throws Exception {
        NewGameTest.play();
    }

    static int[] leader() {
        // The leader is the first unit of party group 0, and pressing '1' or '3' changes which
        // unit that is.
        return GameControl.unitStatus[GameControl.unitIndex[0][0]];
    }

    /**
     * Converts pixels to a cell; for example, pixel 153 / 18 gives cell 8.
     */
    static int x() { return leader()[0] / 18; }
    static int y() { return leader()[1] / 18; }

    /** A tap of a direction key, then the walk to the next cell (if any) is waited for. */
    static void step(int key) throws Exception {
        step(key, true);
    }

    /** A step; with fight, a battle met on the way is won and the walk goes on. */
    static void step(int key, boolean fight) throws Exception {
        int x = x(), y = y();
        Phone.tap(key);
        // Polls every 20 ms, for up to 600 ms, until the cell has changed and the leader stands on
        // a cell centre. For example, from x 153 (cell 8, offset 9) a step right ends at 171 (cell
        // 9, offset 9). If the cell never changes, as against a wall, the wait simply runs out.
        long end = System.currentTimeMillis() + 600;
        while ((x() == x && y() == y || leader()[0] % 18 != 9 || leader()[1] % 18 != 9) && System.currentTimeMillis() < end) Thread.sleep(20);
        // Without fight, a battle that is met is left running, which is what meet in BattleTest
        // needs.
        if (fight) fightThrough();
    }

    /** A battle met on the way (or still going) is won quickly, back to the field. */
    static void fightThrough() throws Exception {
        // Handles up to three battles in a row, for a monster met again right after a win.
        // Statuses 13, 12 and 14 all count as still being in a battle.
        for (int i = 0; i < 3 && (GameControl.gameStatus == 13 || GameControl.gameStatus == 12 || GameControl.gameStatus == 14); i++) {
            // The battle's dialogs (17) are closed with '5' and the enemies' HP is set to 1. Up to
            // 60 seconds are allowed for the result (14), which '5' then closes.
            Phone.waitFor(10000, () -> GameControl.gameStatus == 12 || GameControl.gameStatus == 17 || GameControl.gameStatus == 14);
            Thread.sleep(100);
            while (GameControl.gameStatus == 17) Phone.press('5');
            BattleTest.enemiesHp(1);
            Phone.waitFor(60000, () -> GameControl.gameStatus == 14);
            Phone.press('5');
            Phone.waitFor(3000, () -> GameControl.gameStatus != 14);
            Thread.sleep(200); // the next battle, if a wild monster is met again at once
        }
        // Any dialog (17) or alert (22) left after the battles is closed, so the caller is back on
        // the field.
        if (GameControl.gameStatus == 17 || GameControl.gameStatus == 22) closeDialogs();
    }

    /** Walks down or up to row ty, then along it to column tx. */
    static void walkTo(int tx, int ty) throws Exception {
        // Each axis is capped at 40 steps, so a blocked path ends in a failed assertion rather
        // than a hang.
        for (int i = 0; i < 40 && y() != ty; i++) step(y() < ty ? Game_Canvas.KEY_DOWN : Game_Canvas.KEY_UP);
        for (int i = 0; i < 40 && x() != tx; i++) step(x() < tx ? Game_Canvas.KEY_RIGHT : Game_Canvas.KEY_LEFT);
        assertEquals("walked to x", tx, x());
        assertEquals("walked to y", ty, y());
    }

    /** Faces a direction and presses 5; waits for the field again, answering dialogs. */
    static void react(int key) throws Exception {
        step(key);
        // '5' acts on the faced cell, and the 200 ms sleep lets the game react before callers read
        // the status.
        Phone.press('5');
        Thread.sleep(200);
    }

    static void closeDialogs() throws Exception {
        // For up to 10 seconds, dialogs (17) are answered with '5' and alerts (22) are waited out.
        // The assertion fails if the game is not back on the field (10) by then.
        long end = System.currentTimeMillis() + 10000;
        while ((GameControl.gameStatus == 17 || GameControl.gameStatus == 22) && System.currentTimeMillis() < end) {
            if (GameControl.gameStatus == 17) Phone.press('5'); else Thread.sleep(50);
        }
        assertEquals(10, GameControl.gameStatus);
    }

    /** From the village through its portal to the forest. */
    static void toForest() throws Exception {
        // Stepping up from (18, 6) enters the portal cell (18, 5).
        walkTo(18, 6);
        arrive(Game_Canvas.KEY_UP, 1);
    }

    /** Steps onto a gate until the map is reached: a wild monster met on the step stops it. */
    static void through(int key, int map) throws Exception {
        // Makes up to three tries. A battle met on the step is won inside step and the gate is
        // tried again, and each try waits up to 3 seconds for currentFieldMap to change.
        for (int i = 0; i < 3 && GameControl.currentFieldMap != map; i++) {
            step(key);
            long end = System.currentTimeMillis() + 3000;
            while (GameControl.currentFieldMap != map && System.currentTimeMillis() < end) Thread.sleep(20);
        }
        assertEquals("reached the map", map, GameControl.currentFieldMap);
    }

    /** Through a gate, then the map's name alert (after the first battle) is waited out. */
    static void arrive(int key, int map) throws Exception {
        through(key, map);
        Thread.sleep(200);
        closeDialogs();
    }

    static int count(int item) {
        // searchItem gives the bag slot, or -1 when the item is absent, which counts as 0.
        // itemSlot[i][1] is the quantity.
        int i = Game_Canvas.gcon.searchItem(item);
        return i == -1 ? 0 : GameControl.itemSlot[i][1];
    }

    @Test
    public void a1_tapsWalkACellAndAHeldKeyKeepsWalking() throws Exception {
        walkTo(8, 12);
        // From (8, 12), one tap right must move exactly one cell.
        step(Game_Canvas.KEY_RIGHT);
        assertEquals(9, x());
        int camera = GameControl.displayPos[1];
        // '8' is held for 1.5 s, then 400 ms are allowed for the last step. By then the leader
        // must have walked at least four rows down from row 12.
        Phone.display().keyPressed('8');
        Thread.sleep(1500);
        Phone.display().keyReleased('8');
        Thread.sleep(400);
        assertTrue("walked on while held: " + y(), y() >= 16);
        int stopped = y();
        // Another 400 ms with no change shows that the walk stopped when the key was let go.
        Thread.sleep(400);
        assertEquals("stops when let go", stopped, y());
        assertNotEquals("the camera follows", camera, GameControl.displayPos[1]);
    }

    @Test
    public void a2_wallsBlock() throws Exception {
        // The cell left of (1, 16) cannot be entered, so x stays 1 and the game stays on the field
        // (10).
        walkTo(1, 16);
        step(Game_Canvas.KEY_LEFT);
        assertEquals(1, x());
        assertEquals(10, GameControl.gameStatus);
    }

    @Test
    public void a3_oneAndThreeChangeTheLeader() throws Exception {
        int first = GameControl.unitIndex[0][0];
        Phone.press('3');
        assertNotEquals(first, GameControl.unitIndex[0][0]);
        Phone.press('1');
        assertEquals(first, GameControl.unitIndex[0][0]);
    }

    @Test
    public void b1_talkingToTheVillagerAsksAQuest() throws Exception {
        walkTo(3, 19);
        // The villager stands below (3, 19). Status 18 is the quest question, and '1' accepts it,
        // setting the first quest entry to 1.
        react(Game_Canvas.KEY_DOWN);
        assertEquals("quest ask", 18, GameControl.gameStatus);
        assertEquals(0, GameControl.menuItemSelectedType);
        Phone.press('1');
        Phone.waitFor(2000, () -> GameControl.gameStatus == 17);
        assertEquals(1, GameControl.questList[0]);
        Phone.press('5');
        Phone.waitFor(2000, () -> GameControl.gameStatus == 22);
        // alertList is a ring of 5 entries, read at (alertStart + 1) % 5; for example, alertStart
        // 4 reads entry 0.
        assertEquals("QUEST get alert", 2, GameControl.alertList[(GameControl.alertStart + 1) % 5][0]);
        closeDialogs();
        // Talking again before the potion is found gives dialog 5.
        react(Game_Canvas.KEY_DOWN);
        assertEquals(17, GameControl.gameStatus);
        assertEquals("no potion yet", 5, GameControl.dialogStatusPool[0]);
        closeDialogs();
    }

    @Test
    public void b2_theChestGivesAPotionOnce() throws Exception {
        walkTo(8, 6);
        // The chest is the cell above (8, 6). Once opened, layer 1 of mapBoard at (8, 5) holds 71,
        // and opening it a second time adds no potion.
        react(Game_Canvas.KEY_UP);
        assertEquals(1, count(80));
        assertEquals("the chest stands open", 71, Game_Canvas.fieldMap.mapBoard[1][8][5]);
        closeDialogs();
        react(Game_Canvas.KEY_UP);
        closeDialogs();
        assertEquals(1, count(80));
    }

    @Test
    public void b3_thePotionFinishesTheQuest() throws Exception {
        int gold = GameControl.globalValue[0];
        walkTo(3, 19);
        // Handing the potion over sets the quest entry to 100, pays 50 gold and takes the potion.
        react(Game_Canvas.KEY_DOWN);
        closeDialogs();
        assertEquals(100, GameControl.questList[0]);
        assertEquals(gold + 50, GameControl.globalValue[0]);
        assertEquals(0, count(80));
    }

    @Test
    public void b4_theRechargePointHeals() throws Exception {
        // HP (17) is dropped to 1 so that the recharge point above (14, 6) can be seen filling it
        // to the value at index 41.
        leader()[17] = 1;
        walkTo(14, 6);
        react(Game_Canvas.KEY_UP);
        assertEquals("recharge alert", 7, GameControl.alertList[GameControl.alertEnd][0]);
        closeDialogs();
        assertEquals(leader()[41], leader()[17]);
    }

    @Test
    public void c1_sevenShowsTheItemBarAndPoundTheMinimap() throws Exception {
        // The minimap is found by counting grey pixels before and after '#', which is pressed
        // again to close it. The item bar must add more than 1760 pixels of the window colour, and
        // '7' then closes it.
        int before = Phone.count(Phone.screen(), 0x808080);
        Phone.press('#');
        assertTrue("walls on the minimap", Phone.count(Phone.screen(), 0x808080) > before + 100);
        Phone.press('#');
        before = Phone.count(Phone.screen(), 0x263B2D);
        Phone.press('7');
        assertTrue("item bar", Phone.count(Phone.screen(), 0x263B2D) > before + 176 * 10);
        Phone.press('7');
    }

    @Test
    public void d1_thePortalLeadsToTheForestAndBack() throws Exception {
        // From (18, 6) through the gate, the leader must arrive beside the forest's gate at (2,
        // 1), and going back lands at (18, 4) in the village.
        GameControl.eventValue[4] = 1; // after the first battle the map names are shown
        walkTo(18, 6);
        through(Game_Canvas.KEY_UP, 1);
        assertEquals("map-name alert", 4, GameControl.alertList[GameControl.alertEnd][0]);
        closeDialogs();
        assertEquals("beside the forest's gate", 2, x());
        assertEquals(1, y());
        arrive(Game_Canvas.KEY_DOWN, 0);
        assertEquals(18, x());
        assertEquals(4, y());
        // The portal cell lies between (18, 4) and (18, 6), so stepping down from (18, 4) enters
        // the forest again. This leaves the leader on map 1 for the tests after.
        walkTo(18, 4);
        arrive(Game_Canvas.KEY_DOWN, 1);
    }

    @Test
    public void d2_theQuizIsAnswered() throws Exception {
        int gold = GameControl.globalValue[0];
        // The walk goes in two legs, each moving rows first and then columns, from the forest gate
        // to the cell below the quiz.
        walkTo(3, 1);
        walkTo(9, 7);
        react(Game_Canvas.KEY_UP);
        // Status 20 is the quiz. '1' is right (dialog 8, plus 10 gold) and '2' is wrong (dialog 9,
        // no gold), so gold ends 10 up.
        assertEquals(20, GameControl.gameStatus);
        Phone.press('1');
        Phone.waitFor(5000, () -> GameControl.gameStatus == 17);
        assertEquals("Right!", 8, GameControl.dialogStatusPool[0]);
        closeDialogs();
        assertEquals(gold + 10, GameControl.globalValue[0]);
        react(Game_Canvas.KEY_UP);
        Phone.press('2');
        Phone.waitFor(5000, () -> GameControl.gameStatus == 17);
        assertEquals("Wrong!", 9, GameControl.dialogStatusPool[0]);
        closeDialogs();
        assertEquals(gold + 10, GameControl.globalValue[0]);
    }

    @Test
    public void d3_thePortalListGoesToAVisitedBox() throws Exception {
        walkTo(12, 7);
        react(Game_Canvas.KEY_UP);
        // The portal list (30) opens with the cursor on entry 0. The next entry is refused, while
        // entry 0 moves the leader to (5, 18).
        assertEquals(30, GameControl.gameStatus);
        assertEquals("the cursor on this map's box", 0, GameControl.menuItemCursor);
        Phone.press(Game_Canvas.KEY_DOWN);
        Phone.press('5');
        assertEquals("not visited: stays", 30, GameControl.gameStatus);
        Phone.press(Game_Canvas.KEY_UP);
        Phone.press('5');
        Phone.waitFor(5000, () -> GameControl.gameStatus == 10 || GameControl.gameStatus == 22);
        closeDialogs();
        assertEquals(5, x());
        assertEquals(18, y());
    }

    @Test
    public void d4_theGateAskReturnsToTheVillageBox() throws Exception {
        walkTo(15, 7);
        react(Game_Canvas.KEY_UP);
        // Status 31 is the gate's question. '2' declines and leaves the leader on the field, while
        // '1' goes to the village box at (16, 16).
        assertEquals(31, GameControl.gameStatus);
        Phone.press('2');
        assertEquals(10, GameControl.gameStatus);
        react(Game_Canvas.KEY_UP);
        Phone.press('1');
        Phone.waitFor(5000, () -> GameControl.gameStatus == 10 || GameControl.gameStatus == 22);
        closeDialogs();
        assertEquals(16, x());
        assertEquals(16, y());
    }

    @Test
    public void e1_levelConditionsReadTheirOwnMember() throws Exception {
        GameControl gcon = Game_Canvas.gcon;
        // The levels (index 29) of units 0 to 2 are saved and written back at the end, so the
        // tests after see the game as it was.
        int[] levels = {GameControl.unitStatus[0][29], GameControl.unitStatus[1][29], GameControl.unitStatus[2][29]};
        GameControl.unitStatus[1][29] = 5;
        GameControl.unitStatus[2][29] = 30;
        // With unit 1 at level 5 and unit 2 at level 30, the call (5, 52, 22, 30) must match,
        // while changing 22 to 25 or 52 to 51 must not.
        assertTrue(gcon.checkEventStatusMatch(5, 52, 22, 30));
        assertFalse(gcon.checkEventStatusMatch(5, 52, 25, 30));
        assertFalse(gcon.checkEventStatusMatch(5, 51, 22, 30));
        for (int i = 0; i < 3; i++) GameControl.unitStatus[i][29] = levels[i];
    }
}
