/*
 * Tests the forest's shop, gem cutter and socket maker, then the socket and combine pages of the
 * menu, all on one game set up once in start(). The tests run in name order and share that game:
 * stones (item 84) and staffs (item 15) bought in a1 are used up later, and a2 and a4 put back the
 * gold they overrode. visit() walks up to an NPC and talks, choose() moves the cursor down to a
 * line and confirms, and hold() keeps a key down so the count repeats.
 */
package solritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.junit.runners.MethodSorters;

/** The shop and the smiths of the forest (map 1), and the socket and combine pages. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TradeTest {
    @Rule
    public Timeout timeout = Timeout.seconds(90);

    @BeforeClass
    public static void start() throws Exception {
        NewGameTest.play();
        FieldTest.toForest();
        FieldTest.walkTo(3, 1);
    }

    static int gold() {
        return GameControl.globalValue[0];
    }

    /** Talks to the NPC above (x, y+1 is where the player stands). */
    static void visit(int x, int y, int status) throws Exception {
        // Moving in column x-1 first means the walk enters column x only on its last step, just
        // below the NPC.
        FieldTest.walkTo(x - 1, FieldTest.y()); // down beside the NPC's column
        FieldTest.walkTo(x - 1, y + 1);
        FieldTest.walkTo(x, y + 1);
        FieldTest.react(Game_Canvas.KEY_UP);
        // Fails the calling test if talking did not open the expected status.
        assertEquals(status, GameControl.gameStatus);
    }

    static int slotsOf(int item) {
        int n = 0;
        // Counts slots holding the item among the first globalValue[1], not the quantity held.
        for (int i = 0; i < GameControl.globalValue[1]; i++) if (GameControl.itemSlot[i][0] == item) n++;
        return n;
    }

    /**
     * Unlike Phone.press, the key stays down for ms milliseconds so the game sees it held over
     * many frames.
     */
    static void hold(int key, int ms) throws Exception {
        Phone.display().keyPressed(key);
        Thread.sleep(ms);
        Phone.display().keyReleased(key);
        Thread.sleep(150);
    }

    static void choose(int line) throws Exception {
        while (GameControl.menuItemCursor != line) Phone.press(Game_Canvas.KEY_DOWN);
        Phone.press('5');
    }

    @Test
    public void a1_theShopSellsAndBuysHeldQuantities() throws Exception {
        // Enough gold that no purchase here is refused.
        GameControl.globalValue[0] = 20000;
        visit(6, 6, 19);
        choose(0);
        choose(4); // socket stones, 50 each
        assertEquals(8, GameControl.menuSelectStep);
        hold(Game_Canvas.KEY_UP, 700);
        int count = Game_Canvas.gs.cuttingPrice;
        assertTrue("held up: " + count, count > 5);
        Phone.tap(Game_Canvas.KEY_DOWN);
        assertEquals("a tap steps once", count - 1, Game_Canvas.gs.cuttingPrice);
        Phone.press('5');
        // With count 8, seven stones at 50 cost 350, leaving 19650.
        assertEquals(20000 - (count - 1) * 50, gold());
        assertEquals(count - 1, FieldTest.count(84));
        choose(2); // staffs, 100 each
        Phone.tap(Game_Canvas.KEY_UP);
        assertEquals("a tap steps once", 2, Game_Canvas.gs.cuttingPrice);
        Phone.press('5');
        // The two staffs take one slot each.
        assertEquals(2, slotsOf(15));
        Phone.press(Game_Canvas.KEY_SOFTKEY2);
        choose(1);
        int money = gold();
        int line = 0;
        while (GameControl.itemSlot[GameControl.tempSlot[line]][0] != 15) line++;
        choose(line);
        Phone.press('5');
        // A staff sells back for the 100 it cost.
        assertEquals(money + 100, gold());
        assertEquals(1, slotsOf(15));
        Phone.press(Game_Canvas.KEY_SOFTKEY2);
        // Two backs close the shop, returning to status 10.
        Phone.press(Game_Canvas.KEY_SOFTKEY2);
        assertEquals(10, GameControl.gameStatus);
    }

    @Test
    public void a2_aPurchaseTheGoldDoesNotCoverIsRefused() throws Exception {
        int money = gold();
        // 60 gold: the 100 sword is refused, and only one 50 stone is covered.
        GameControl.globalValue[0] = 60;
        visit(6, 6, 19);
        choose(0);
        choose(0); // a sword, 100
        assertEquals("stays in the list", 1, GameControl.menuSelectStep);
        choose(4); // stones: one is covered, two are not
        hold(Game_Canvas.KEY_UP, 700);
        assertEquals("held at what the gold covers", 1, Game_Canvas.gs.cuttingPrice);
        Phone.press(Game_Canvas.KEY_SOFTKEY2);
        Phone.press(Game_Canvas.KEY_SOFTKEY2);
        Phone.press(Game_Canvas.KEY_SOFTKEY2);
        // Restores the gold for the tests that follow.
        GameControl.globalValue[0] = money;
    }

    @Test
    public void a3_gemCuttingSpendsTheStoneAndThePrice() throws Exception {
        int stones = FieldTest.count(84), money = gold();
        visit(6, 12, 27);
        int line = 0;
        while (GameControl.itemSlot[GameControl.tempSlot[line]][0] != 84) line++;
        choose(line);
        // Held long enough for the price to climb to 3000.
        hold(Game_Canvas.KEY_UP, 2500);
        assertEquals(3000, Game_Canvas.gs.cuttingPrice);
        Phone.press('5');
        assertEquals(3, GameControl.menuSelectStep);
        assertEquals(stones - 1, FieldTest.count(84));
        assertEquals(money - 3000, gold());
        Phone.press(Game_Canvas.KEY_SOFTKEY2);
    }

    @Test
    public void a4_socketMakingAndItsCannot() throws Exception {
        // Adds the 1000 the maker charges, so the stones decide whether it can work.
        GameControl.globalValue[0] += 1000;
        int stones = FieldTest.count(84), money = gold();
        assertTrue(stones >= 10);
        visit(9, 12, 32);
        assertEquals(0, GameControl.menuSelectStep);
        Phone.press('5');
        assertEquals(1, GameControl.menuSelectStep);
        assertEquals(money - 1000, gold());
        assertEquals(stones - 10, FieldTest.count(84));
        Phone.press(Game_Canvas.KEY_SOFTKEY2);
        int left = gold();
        // 500 is below the 1000 charged, so the maker shows its cannot step.
        GameControl.globalValue[0] = 500;
        visit(9, 12, 32);
        assertEquals("cannot", 2, GameControl.menuSelectStep);
        Phone.press(Game_Canvas.KEY_SOFTKEY2);
        GameControl.globalValue[0] = left;
    }

    @Test
    public void a5_aGemGoesIntoASocketAndComesOut() throws Exception {
        // Gives one gem 95 without buying it.
        Game_Canvas.gcon.getItem(95, 1, false, 0);
        MenuTest.page(13);
        int line = 0;
        while (GameControl.itemSlot[GameControl.tempSlot[line]][0] != 15) line++;
        choose(line);
        // The selected staff's index, used below to read its socket.
        int item = GameControl.selectedItem;
        Phone.press('5'); // the empty socket
        assertEquals(2, GameControl.menuSelectStep);
        line = 0;
        while (GameControl.itemSlot[GameControl.tempSlot[line]][0] != 95) line++;
        choose(line); // the gem
        assertEquals(95, GameControl.itemSocket[item][1]);
        assertEquals(0, FieldTest.count(95));
        Phone.press('5'); // out again
        // -1 marks an empty socket again.
        assertEquals(-1, GameControl.itemSocket[item][1]);
        assertEquals(1, FieldTest.count(95));
        MenuTest.close();
    }

    @Test
    public void a6_fiveGemsAreCombinedIntoABiggerOne() throws Exception {
        Game_Canvas.gcon.getItem(86, 5, false, 0);
        int small = FieldTest.count(86), normal = FieldTest.count(87);
        MenuTest.page(14);
        int line = 0;
        while (GameControl.itemSlot[GameControl.tempSlot[line]][0] != 86) line++;
        choose(line);
        // choose() already pressed 5 once, so two presses have taken two gems.
        Phone.press('5');
        assertEquals(small - 2, FieldTest.count(86));
        Phone.press(Game_Canvas.KEY_SOFTKEY2);
        assertEquals("given back", small, FieldTest.count(86));
        line = 0;
        while (GameControl.itemSlot[GameControl.tempSlot[line]][0] != 86) line++;
        choose(line);
        // With the press in choose(), five presses take five small gems and give one item 87.
        for (int i = 0; i < 4; i++) Phone.press('5');
        assertEquals(small - 5, FieldTest.count(86));
        assertEquals(normal + 1, FieldTest.count(87));
        MenuTest.close();
    }
}
