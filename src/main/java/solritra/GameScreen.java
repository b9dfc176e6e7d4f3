/*
 * Paints the in-game screen and routes its keys, both chosen by the static GameControl.gameStatus:
 * paint() draws the map scene or the back buffer and puts the window of the current status over
 * it, while keyPressed() hands each key to the handler of that same status. Nearly all state lives
 * in GameControl's static fields (menuItemCursor, menuSelectStep, menuIndex, the slot lists), so
 * the key handlers change what the next paint draws, and a few paint paths change state as well,
 * such as warItemGet timers and menuAlertCount. gcon and rm stay null after the constructor and
 * are set by connect(), so connect() must run before paint or any key. calculText lays text out
 * into textLines and the current* counters; drawText and the dialog and help scrolling read those.
 */
package solritra;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The in-game screen: draws each game status and turns its keys into GameControl calls. It also
 * lays out the texts of the menus and dialogs.
 */
public class GameScreen {
    /**
     * The canvas every drawing helper here goes through (fillArea with the colour first, drawImage
     * with a source rectangle, drawBorder).
     */
    Game_Canvas gc;
    /**
     * Null until connect() copies it from Game_Canvas.gcon; every key handler and most draw paths
     * call into it.
     */
    GameControl gcon;
    ResourceManager rm;

    /**
     * Static because the static makeLines measures with it, so a GameScreen must have been
     * constructed before any text is broken into lines.
     */
    static Font myFont;
    static final String[] numberChar = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    /**
     * When not null, drawDialog draws its top-left 36 by 36 pixels as the speaker's portrait just
     * above the dialog window.
     */
    static Image dialogHeadImage;
    /**
     * While set, drawWarHud shows "bag full!!!" and counts emptySlotDrawCount down one per painted
     * frame, clearing the flag when the count reaches 0 or less; a count of 30 keeps the notice up
     * for 30 frames.
     */
    static boolean emptySlotDrawFlag = false;
    static int emptySlotDrawCount = 0;

    // text layout of the last calculText
    int currentStartLineNum, currentTotalLineNum, currentPrintEnableHeight;
    /**
     * Lines made by makeLines for the last calculText; currentStartLineNum is the first one shown,
     * currentPrintEnableHeight how many fit the box, currentTotalLineNum how many there are.
     */
    Vector textLines = new Vector();

    /**
     * cuttingPrice holds the shop quantity or the gem-cutting price being chosen; cuttingCount 2
     * and cuttingMoveDirection (KEY_UP or KEY_DOWN) mark an up or down key held in such a step,
     * cleared again by keyReleased.
     */
    int cuttingPrice, cuttingCount, cuttingMoveDirection;
    /**
     * okKeyPressed is only set here, by confirm on the result screen (status 14); missileDrawFlag
     * gates drawMissiles in battle and objFieldLoadFlag gates the field objects in drawScene.
     */
    boolean okKeyPressed, missileDrawFlag, objFieldLoadFlag;

    /** gcon, gm and rm do not exist yet: connect() picks them up. */
    GameScreen(Game_Canvas gc) {
        this.gc = gc;
        // Set again by every new GameScreen; makeLines and thus all wrapped text depend on it.
        myFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /**
     * Must be called once Game_Canvas has made gcon and rm; it only copies the two references, so
     * calling it again picks up replaced ones.
     */
    public void connect() {
        gcon = Game_Canvas.gcon;
        rm = Game_Canvas.rm;
    }

    /** Draws the frame of the current game status. */
    public void paint() {
        Graphics g = Game_Canvas.g;
        // The clip is reset first because drawEnding narrows it to the part below the clock, and a
        // narrowed clip would otherwise cut the next frame.
        g.setClip(0, 0, Game_Canvas.SCRWIDTH, Game_Canvas.SCRHEIGHT);
        // Window screens (dialog, alert, asks, portal list, menu, trades, dragon balls) go over
        // drawBackground, so the map can come from the back buffer; battle and field screens
        // redraw the live scene every frame.
        switch (GameControl.gameStatus) {
        case 17:
            drawBackground();
            drawDialog();
            break;
        case 22:
            drawBackground();
            drawAlert();
            break;
        case 18:
        case 20:
            drawBackground();
            // Both the quest ask (18) and the quiz ask (20) show the current dialog page as their
            // question; askKey tells them apart by status.
            drawAsk(GameControl.dialogString[GameControl.currentDialogStatusPoolDetail]);
            break;
        case 30:
            drawBackground();
            drawPortalList();
            break;
        case 21:
            drawBackground();
            drawMenu();
            break;
        case 19:
        case 27:
        case 32:
            drawBackground();
            drawTrade();
            break;
        case 31:
            drawBackground();
            // lastPortalNum is used directly as an index into GameMap.mapName for the question.
            drawAsk("Return to " + GameMap.mapName[GameControl.lastPortalNum] + "? 1.YES 2.NO");
            break;
        case 13:
            drawScene();
            drawWarLoading();
            break;
        case 14:
            drawScene();
            drawResult();
            break;
        case 40:
            drawEnding();
            break;
        case 41:
            drawBackground();
            drawAsk(GameControl.itemName[EventListDefine.DRAGON_BALL] + " x7! The seven are together.|5: go on");
            break;
        case 29:
            drawScene();
            drawWindow(Game_Canvas.CX - 50, Game_Canvas.CY - 20, 100, 40, GameCanvasDefine.BORDER_ALERT);
            drawTextSimple("GAME OVER", Game_Canvas.CX - 45, Game_Canvas.CY - 14, 90, 0, Graphics.HCENTER, true);
            break;
        case 12:
        case 25:
        case 35:
        case 36:
            drawScene();
            drawWarHud();
            break;
        default:
            drawScene();
            // Of all statuses falling to the default branch, only the field (10) gets the bars,
            // item bar and minimap.
            if (GameControl.gameStatus == 10) drawFieldHud();
            break;
        }
    }

    /**
     * Grows by one per frame while the story text is still scrolling; its half is how far the text
     * has risen. quitTo sets it back to 0 so a new ending starts from the bottom.
     */
    int endingCount;

    /** The ending: the play time of the end (endingTime), then the staff text rising; 5 leads to the title. */
    void drawEnding() {
        Graphics g = Game_Canvas.g;
        // The screen is cleared to black each frame, so no scene is drawn under the ending.
        gc.fillScreen(0);
        g.setColor(0xffff00);
        g.drawString("THE END", Game_Canvas.CX, 10, Graphics.TOP | Graphics.HCENTER);
        gc.drawClock(GameControl.endingTime, Game_Canvas.CX + 30, 28, 0);
        // From here on the clip starts at y 44, so rising text disappears under the title and
        // clock instead of overlapping them.
        g.setClip(0, 44, Game_Canvas.SCRWIDTH, Game_Canvas.SCRHEIGHT);
        g.setColor(0xffffff);
        // The text starts at the screen bottom and rises one pixel every two frames: with a height
        // of 208, after 100 frames it begins at 158. Scrolling stops once the y below its last
        // line is 60 or less, and the text then stays put until 5 is pressed.
        if (drawTextSimpleGameStoryText(GameMenu.gameStoryText[3], Game_Canvas.CX - 70, gc.getHeight() - endingCount / 2, 140, 5, 0, true) > 60)
            endingCount++;
    }

    /** The battle-start curtain: closes over the field in BATTLE_START_IMAGE_LENGTH frames. */
    void drawWarLoading() {
        // The band height grows with menuItemCursor up to BATTLE_START_IMAGE_LENGTH frames and is
        // then held at half the screen. With SCRHEIGHT 208, a length of 10 and a cursor of 4: 208
        // / 2 = 104, 104 * 4 = 416, 416 / 10 = 41 pixels; multiplying before dividing keeps the
        // integer steps even.
        int h = Game_Canvas.SCRHEIGHT / 2 * Math.min(GameControl.menuItemCursor, GameScreenDefine.BATTLE_START_IMAGE_LENGTH) / GameScreenDefine.BATTLE_START_IMAGE_LENGTH;
        // Two black bands of height h, one from the top and one up from the bottom, meet in the
        // middle when the cursor reaches the length.
        gc.fillArea(0, 0, 0, Game_Canvas.SCRWIDTH, h);
        gc.fillArea(0, 0, Game_Canvas.SCRHEIGHT - h, Game_Canvas.SCRWIDTH, h);
        // The loading image is centred horizontally and moves up by half the band height as the
        // curtain closes.
        gc.drawImage(ResourceManager.img_load, Game_Canvas.CX - ResourceManager.img_load.getWidth() / 2, Game_Canvas.CY - h / 2 - 15);
    }

    /** The battle won: experience of each member and the gold, counted up, then 5. */
    void drawResult() {
        // One experience line per party member (group 0), so the window grows 16 pixels a member.
        int n = GameControl.unitIndexCount[0];
        drawWindow(Game_Canvas.CX - 60, Game_Canvas.CY - 50, 120, 40 + n * 16, GameCanvasDefine.BORDER_SHOP);
        Graphics g = Game_Canvas.g;
        // step runs from 0 to 10 with menuItemCursor and each amount is shown as step tenths of
        // its total, so the numbers count up: 25 experience at step 4 shows 25 * 4 / 10 = 10, and
        // the full 25 from step 10 on.
        int step = Math.min(GameControl.menuItemCursor, 10);
        g.drawString("VICTORY", Game_Canvas.CX, Game_Canvas.CY - 46, Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < n; i++) {
            g.drawString("EXP +" + GameControl.combatExp[i] * step / 10,
                    Game_Canvas.CX - 54, Game_Canvas.CY - 30 + i * 16, Graphics.TOP | Graphics.LEFT);
        }
        // The gold line sits one row below the last member's line; it uses the same step scaling.
        g.drawString("JENNY " + GameControl.combatZeny * step / 10, Game_Canvas.CX - 54, Game_Canvas.CY - 30 + n * 16, Graphics.TOP | Graphics.LEFT);
    }

    /** The leader's bars, the global skill's window, drops and the bag-full notice. */
    void drawWarHud() {
        drawFieldHud();
        Graphics g = Game_Canvas.g;
        // The name window appears only in statuses 25, 35 and 36 and only while a global skill is
        // being cast; the name comes from the skill number in column 0 of that skillActionList
        // row.
        if (GameControl.globalCastingNumber != -1 && (GameControl.gameStatus == 25 || GameControl.gameStatus == 35 || GameControl.gameStatus == 36)) {
            drawWindow(Game_Canvas.CX - 50, 16, 100, 20, GameCanvasDefine.BORDER_ALERT);
            g.drawString(GameControl.skillName[GameControl.skillActionList[GameControl.globalCastingNumber][0]], Game_Canvas.CX, 19, Graphics.TOP | Graphics.HCENTER);
        }
        // Each warItemGet row is an item and a frame count; painting takes one off the count, so a
        // dropped item's icon stays up for that many frames and the timer is tied to the paint
        // rate.
        for (int i = 0; i < GameControl.warItemGet.length; i++) {
            if (GameControl.warItemGet[i][1] <= 0) continue;
            GameControl.warItemGet[i][1]--;
            // Icons are laid out 20 pixels apart by their row index, so a row that has run out
            // leaves a gap instead of shifting the others.
            drawItemIcon(GameControl.warItemGet[i][0], 4 + i * 20, 16);
        }
        if (emptySlotDrawFlag) {
            g.setColor(0xffff00);
            g.drawString("bag full!!!", Game_Canvas.CX, 40, Graphics.TOP | Graphics.HCENTER);
            if (--emptySlotDrawCount <= 0) emptySlotDrawFlag = false;
        }
    }

    /** A yes/no question: the text, answered with 1 or 2. */
    void drawAsk(String text) {
        // The window is placed from gc.getHeight() rather than SCRHEIGHT, 64 pixels above the
        // bottom, the same spot drawDialog uses.
        int y = gc.getHeight() - 64;
        drawWindow(4, y, Game_Canvas.SCRWIDTH - 8, 60, GameCanvasDefine.BORDER_DIALOG);
        // A null text falls back to the bare yes/no prompt; the text is wrapped to the window
        // width with one pixel between lines.
        drawTextSimple(text == null ? "1.YES 2.NO" : text, 8, y + 4, Game_Canvas.SCRWIDTH - 16, 1, 0, false);
    }

    /** The portal boxes of portalTargetList; those not visited yet (eventValue 203-205) are grey. */
    void drawPortalList() {
        // One row per portal target; the window grows 16 pixels a row.
        int n = GameControl.portalTargetList.length;
        drawWindow(Game_Canvas.CX - 60, Game_Canvas.CY - 40, 120, n * 16 + 12, GameCanvasDefine.BORDER_SHOP);
        for (int i = 0; i < n; i++) {
            int map = GameControl.portalTargetList[i][0];
            // Box i counts as visited when eventValue[203 + i] is not zero; the cursor row is cyan
            // whatever its state, visited rows white, the others grey.
            Game_Canvas.g.setColor(i == GameControl.menuItemCursor ? 0x00ffff : GameControl.eventValue[203 + i] != 0 ? 0xffffff : 0x808080);
            // A map number beyond mapName or without a name shows as "-" instead of failing.
            Game_Canvas.g.drawString(GameMap.mapName.length > map && GameMap.mapName[map] != null ? GameMap.mapName[map] : "-",
                    Game_Canvas.CX - 50, Game_Canvas.CY - 34 + i * 16, Graphics.TOP | Graphics.LEFT);
        }
    }

    /** Keys of the portal list: choose a visited box and go there, or back to the field. */
    void portalListKey(int code) {
        int n = GameControl.portalTargetList.length;
        int dir = direction(code);
        if (dir == 0 || dir == 4) {
            // Adding n - 1 modulo n steps up without going negative: with 3 boxes, up from 0 gives
            // (0 + 2) % 3 = 2, down from 2 gives 0.
            GameControl.menuItemCursor = (GameControl.menuItemCursor + (dir == 0 ? n - 1 : 1)) % n;
        } else if (isConfirm(code) && GameControl.eventValue[203 + GameControl.menuItemCursor] != 0) {
            int[] target = GameControl.portalTargetList[GameControl.menuItemCursor];
            int leader = GameControl.unitIndex[0][0];
            // Columns 1 and 2 of the target go through gcon.cOtP into the leader's unitStatus 0
            // and 1, the position drawUnit draws from.
            GameControl.unitStatus[leader][0] = gcon.cOtP(target[1]);
            GameControl.unitStatus[leader][1] = gcon.cOtP(target[2]);
            GameControl.nextFieldMap = target[0];
            // Status 15 is entered with nextFieldMap set and nextPortalNum -1, the leader's
            // position having already been set directly.
            GameControl.nextPortalNum = -1;
            gcon.setGameStatus(15);
        } else if (code == Game_Canvas.KEY_SOFTKEY2) {
            // Soft key 2 leaves the list for the field (status 10) without moving.
            gcon.setGameStatus(10);
        }
    }

    /**
     * The answer to a yes/no ask (1 or 2): a quest ask raises (quest, quest number, got or
     * refused), a quiz (game function 77, right or wrong), the gate ask uses the portal.
     */
    void askKey(int code) {
        // Any other key is ignored, so the question stays up until 1 or 2.
        if (code != Game_Canvas.KEY_NUM1 && code != Game_Canvas.KEY_NUM2) return;
        // Both kinds of ask use the quest answer values: 1 means QUEST_GET_IT, 2 QUEST_REFUSE_IT.
        int answer = code == Game_Canvas.KEY_NUM1 ? EventListDefine.QUEST_GET_IT : EventListDefine.QUEST_REFUSE_IT;
        // The asked status is kept before the field is set, since the switch needs it and setting
        // status 10 first lets any status the event itself sets stand.
        int asked = GameControl.gameStatus;
        gcon.setGameStatus(10);
        switch (asked) {
        case 18:
            gcon.setEvent(EventListDefine.QUEST, GameControl.menuItemSelectedType, answer);
            break;
        case 20:
            gcon.setEvent(EventListDefine.GAME_STATUS, EventListDefine.G_PLAY_FIELD_QUIZ_ASK, answer);
            break;
        case 31:
            // Only 1 uses the portal; 2 has already been sent back to the field above.
            if (code == Game_Canvas.KEY_NUM1) gcon.usePortal();
            break;
        }
    }

    /** The map under a window: kept in the back buffer while the window is up (buffer flags). */
    void drawBackground() {
        // Without the back buffer, or while no buffering is wanted, the scene is drawn live each
        // frame.
        if (!ResourceManager.bufferFlag || Game_Canvas.bufferRemakeFlag == GameCanvasDefine.BUFFER_NONE) {
            drawScene();
            return;
        }
        // On the first frame after a window opens the scene is painted once into the back buffer
        // and the flag moves to BUFFER_USED; later frames only copy the image, so the map behind a
        // window stays frozen.
        if (Game_Canvas.bufferRemakeFlag == GameCanvasDefine.BUFFER_MAKE) {
            gc.changeGraphics(GameCanvasDefine.PAINT_BACKBUFFER);
            drawScene();
            gc.changeGraphics(GameCanvasDefine.PAINT_MAINGRAPHICS);
            gc.setBufferFlag(GameCanvasDefine.BUFFER_USED);
        }
        gc.drawImage(ResourceManager.img_backBuffer, 0, 0);
    }

    /** The map the camera is on: the war map in battle, else the field. */
    static GameMap currentMap() {
        // targetType 2 selects the war map; drawScene treats the map as a battle map by comparing
        // it with Game_Canvas.warMap.
        return GameControl.targetType == 2 ? Game_Canvas.warMap : Game_Canvas.fieldMap;
    }

    /** Tiles, objects and units of the current map, seen from GameControl.displayPos. */
    void drawScene() {
        GameMap map = currentMap();
        boolean war = map == Game_Canvas.warMap;
        int dx = GameControl.displayPos[0], dy = GameControl.displayPos[1];
        gc.fillScreen(0);
        // Only the tiles under the screen are drawn: x0 is the first tile column at or right of
        // the camera, x1 one past the column holding the right edge, clamped to the map. With
        // 16-pixel tiles, dx 40 and SCRWIDTH 176: x0 = 2, x1 = 216 / 16 + 1 = 14.
        int x0 = Math.max(0, dx / GameMapDefine.MAP_TILE_SIZE), y0 = Math.max(0, dy / GameMapDefine.MAP_TILE_SIZE);
        int x1 = Math.min(map.CURRENT_BLOCK_WIDTH, (dx + Game_Canvas.SCRWIDTH) / GameMapDefine.MAP_TILE_SIZE + 1);
        int y1 = Math.min(map.CURRENT_BLOCK_HEIGHT, (dy + Game_Canvas.SCRHEIGHT) / GameMapDefine.MAP_TILE_SIZE + 1);
        // One source rectangle (x, y, width, height on the tile sheet) is reused for every cell,
        // only its position being rewritten.
        int[] tile = new int[]{0, 0, GameMapDefine.MAP_TILE_SIZE, GameMapDefine.MAP_TILE_SIZE};
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                int v = map.mapBoard[GameMapDefine.MAP_TILE_FIELD][x][y];
                // The tile number picks a cell on newBaseMapTile, ten to a row: tile 30 is column
                // 0 of row 3, tile 0 the top-left cell.
                tile[0] = v % 10 * GameMapDefine.MAP_TILE_SIZE;
                tile[1] = v / 10 * GameMapDefine.MAP_TILE_SIZE;
                // Map position minus the camera gives the screen position; cells partly off screen
                // are still drawn and cut by the clip.
                gc.drawImage(ResourceManager.newBaseMapTile, tile, x * GameMapDefine.MAP_TILE_SIZE - dx, y * GameMapDefine.MAP_TILE_SIZE - dy);
            }
        }
        if (objFieldLoadFlag && !war) {
            for (int x = x0; x < x1; x++) {
                // The object rows run three past the last visible row because object images are
                // bottom-aligned to their cell and can be taller than a tile, so an object rooted
                // below the screen may still reach up into it; the break keeps the index inside
                // the map.
                for (int y = y0; y < y1 + 3; y++) {
                    if (y >= map.CURRENT_BLOCK_HEIGHT) break;
                    // getObjectImageTypeNum turns the object cell's code into an img_object index,
                    // -1 meaning nothing to draw there.
                    int k = gcon.getObjectImageTypeNum(map.mapBoard[GameMapDefine.MAP_TILE_OBJECT][x][y]);
                    if (k != -1 && ResourceManager.img_object[k] != null) {
                        Image img = ResourceManager.img_object[k];
                        // The image's bottom edge is placed on the bottom of its cell, row y + 1.
                        gc.drawImage(img, x * GameMapDefine.MAP_TILE_SIZE - dx, (y + 1) * GameMapDefine.MAP_TILE_SIZE - img.getHeight() - dy);
                    }
                }
            }
        }
        // Units are drawn after tiles and objects, and skills last, so skill effects always show
        // over units.
        drawUnits(war);
        drawSkills();
    }

    /** Skills at work: img_skill (img_skill_total for the global ones), cut by skillCoord at skillPos. */
    void drawSkills() {
        for (int i = 0; i < GameControl.skillActionList.length; i++) {
            int[] sk = GameControl.skillActionList[i];
            // A negative skill number marks a free row of skillActionList.
            if (sk[0] < 0) continue;
            // Skill numbers past the img_skill table all share img_skill_total.
            Image img = sk[0] < ResourceManager.img_skill.length ? ResourceManager.img_skill[sk[0]] : ResourceManager.img_skill_total;
            if (img == null) continue;
            byte[] r = GameControl.skillCoord[sk[0]], p = GameControl.skillPos[sk[0]];
            // Columns 3 and 4 are the skill's map position; skillCoord gives its source rectangle
            // and skillPos an offset for that skill.
            gc.drawImage(img, r, sk[3] - GameControl.displayPos[0] + p[0], sk[4] - GameControl.displayPos[1] + p[1]);
        }
    }

    /** Units of the groups on this map, back to front. */
    void drawUnits(boolean war) {
        // Room for 25 units over all groups taken together.
        int[] order = new int[25];
        int n = 0;
        for (int group = 0; group < 4; group++) {
            // In battle only groups 0 and 1 are drawn; in the field all four.
            if (war && group >= 2) break;
            for (int i = 0; i < GameControl.unitIndexCount[group]; i++) {
                int u = GameControl.unitIndex[group][i];
                // Empty index entries and units whose kind (column 3) is -1 are skipped.
                if (u < 0 || GameControl.unitStatus[u][3] == -1) continue;
                // Insertion sort on column 1, the unit's y: each unit moves left past those lower
                // than it, so units further down the screen are drawn later and cover the ones
                // above. With y values 50 then 30 the order becomes 30, 50; equal y keeps the
                // order of arrival.
                int j = n++;
                while (j > 0 && GameControl.unitStatus[order[j - 1]][1] > GameControl.unitStatus[u][1]) order[j] = order[--j];
                order[j] = u;
            }
        }
        for (int i = 0; i < n; i++) {
            drawUnit(order[i]);
            // A unit's bar, effect and popup are drawn right after the unit itself, so a unit in
            // front also covers the bar of one behind it.
            if (war) drawUnitWar(order[i]);
        }
        // Missiles go over every unit.
        if (war && missileDrawFlag) drawMissiles();
    }

    /** In battle: the unit's HP bar, its slash effect while it attacks, its damage or level-up popup. */
    void drawUnitWar(int u) {
        int[] st = GameControl.unitStatus[u];
        int x = st[0] - GameControl.displayPos[0], y = st[1] - GameControl.displayPos[1];
        // The 42-pixel HP bar (column 17 of column 41) sits centred under the unit, green when
        // column 12 is 0 and red otherwise; units with column 4 equal to 4 get none.
        if (st[4] != 4) drawBar(x - 21, y + 10, st[17], st[41], st[12] == 0 ? 0x20e020 : 0xe02020);
        // Kinds past effectUseImage, such as the NPC kinds from 100 up, get no effect row.
        int row = st[3] < GameControl.effectUseImage.length ? GameControl.effectUseImage[st[3]] : -1;
        // The slash effect is drawn only while the animation state (column 13) is 2 and its image
        // is loaded.
        if (st[13] == 2 && row >= 0 && ResourceManager.img_eff[row] != null) {
            byte[][] frames = GameControl.effCoord[row], offsets = GameControl.effectXYPosition[row];
            // Row 0 takes its frame from column 2, the other rows from column 14, both wrapped to
            // the frame count.
            int f = row == 0 ? st[2] % frames.length : st[14] % frames.length;
            // When a row has more offsets than frames, the offsets come in one block per
            // direction: with 3 frames, direction 2 and frame 1, offset 2 * 3 + 1 = 7 is used.
            int o = offsets.length > frames.length && row != 0 ? gcon.animDirection(u) * frames.length + f : f;
            // The offset index is wrapped again so a shorter offset table can never be overrun.
            gc.drawImage(ResourceManager.img_eff[row], frames[f], x + offsets[o % offsets.length][0], y + offsets[o % offsets.length][1]);
        }
        // Column 21 is the popup's remaining count; as it goes from 6 down to 1 the popup rises
        // from 40 to 50 pixels above the unit.
        if (st[21] > 0) {
            Graphics g = Game_Canvas.g;
            int py = y - 40 - (6 - st[21]) * 2;
            // The clip is opened to the full screen so a popup near the top is not cut.
            g.setClip(0, 0, Game_Canvas.SCRWIDTH, Game_Canvas.SCRHEIGHT);
            // Column 20 picks the popup: 0 and 3 show the damage in column 53, 3 adding a yellow
            // "!", 1 shows MISS and 2 LEVEL UP.
            switch (st[20]) {
            case 0:
            case 3:
                gc.drawNumber(st[53], x - 8, py, GameCanvasDefine.NUMBER_DAMAGE_ITALIC, 0, 0, true);
                if (st[20] == 3) { g.setColor(0xffff00); g.drawString("!", x + 10, py, Graphics.TOP | Graphics.LEFT); }
                break;
            case 1:
                g.setColor(0xffffff);
                g.drawString("MISS", x, py, Graphics.TOP | Graphics.HCENTER);
                break;
            case 2:
                g.setColor(0xffff00);
                g.drawString("LEVEL UP", x, py, Graphics.TOP | Graphics.HCENTER);
                break;
            }
        }
    }

    /** Flying missiles: row missileData type of missilePos, by direction (arrow, axe) or by step. */
    void drawMissiles() {
        for (int i = 0; i < GameControl.missileData.length; i++) {
            int[] m = GameControl.missileData[i];
            // A negative type marks a free missile row.
            if (m[0] < 0) continue;
            byte[][] rows = GameControl.missilePos[m[0]];
            // Types with eight frame rows pick the row by column 8, the others by column 7; both
            // are wrapped to the row count.
            byte[] r = rows[(rows.length == 8 ? m[8] : m[7]) % rows.length];
            // Types 0 and 1 use img_missile, all others img_missile2; the frame is centred 20
            // pixels above the missile's map point.
            gc.drawImageCenter(m[0] < 2 ? ResourceManager.img_missile : ResourceManager.img_missile2, r, m[1] - GameControl.displayPos[0], m[2] - GameControl.displayPos[1] - 20);
        }
    }

    /** One unit: its frame from unitAnimData, cut by unitCoord and placed by unitPosCoord. */
    void drawUnit(int u) {
        int[] st = GameControl.unitStatus[u];
        int x = st[0] - GameControl.displayPos[0], y = st[1] - GameControl.displayPos[1];
        int kind = st[3];
        // Kinds from 100 up are NPCs drawn from one sheet, their rectangle being npcCoord[kind -
        // 100]: centred on x, bottom edge at y + 9.
        if (kind >= 100) {
            char[] r = ResourceManager.npcCoord[kind - 100];
            gc.drawImage(ResourceManager.img_npc, r, x - r[2] / 2, y + 9 - r[3]);
            return;
        }
        // Kinds without animation data or without a loaded sheet are not drawn.
        if (kind >= GameControl.unitAnimData.length || ResourceManager.img_charAnim[kind] == null) return;
        // The frame list is chosen by kind, animation state (column 13) and direction, then the
        // frame by column 14 wrapped to that list.
        byte[] frames = GameControl.unitAnimData[kind][st[13]][gcon.animDirection(u)];
        int frame = frames[st[14] % frames.length];
        // A frame number past the kind's unitCoord table is skipped.
        if (frame >= GameControl.unitCoord[kind].length) return;
        int[] r = GameControl.unitCoord[kind][frame];
        // By default the frame's bottom centre sits on the unit's point; a unitPosCoord entry for
        // the frame replaces that offset.
        int ox = -r[2] / 2, oy = -r[3];
        if (frame < GameControl.unitPosCoord[kind].length) {
            ox = GameControl.unitPosCoord[kind][frame][0];
            oy = GameControl.unitPosCoord[kind][frame][1];
        }
        Image[] sheets = ResourceManager.img_charAnim[kind];
        // Only the first loaded sheet of the kind is drawn.
        for (int i = 0; i < sheets.length; i++) {
            if (sheets[i] != null) {
                gc.drawImage(sheets[i], r, x + ox, y + oy + 9);
                break;
            }
        }
    }

    /**
     * Toggled in the field by 7 and # respectively and kept until pressed again.
     */
    boolean itemBarFlag, miniMapFlag;

    /** The leader's HP and MP bars and the gold; the item bar (7) and the minimap (#). */
    void drawFieldHud() {
        if (itemBarFlag) drawItemBar();
        if (miniMapFlag) drawMiniMap();
        int[] st = GameControl.unitStatus[GameControl.unitIndex[0][0]];
        // HP (column 17 of 41) in red at the top, MP (column 25 of 42) in blue five pixels below.
        drawBar(4, 4, st[17], st[41], 0xe02020);
        drawBar(4, 9, st[25], st[42], 0x2060e0);
        // globalValue[0] is the party's money, the same value the shop takes from and pays into.
        gc.drawNumber(GameControl.globalValue[0], Game_Canvas.SCRWIDTH - 4, 4, GameCanvasDefine.NUMBER_WHITE_SMALL, 0, 0, false);
    }

    /** The usable items in the bag, with their counts, along the bottom. */
    void drawItemBar() {
        int y = gc.getHeight() - 22, x = 4;
        // A 22-pixel strip along the bottom of the screen, the window colour as background.
        gc.fillArea(0x263B2D, 0, y - 2, Game_Canvas.SCRWIDTH, 22);
        for (int i = 0; i < GameControl.itemSlot.length && x < Game_Canvas.SCRWIDTH - 20; i++) {
            int item = GameControl.itemSlot[i][0];
            // Empty slots (item 0) and items without bit 16 in itemUsePosition are left off the
            // bar.
            if (item == 0 || (GameControl.itemUsePosition[item] & 16) == 0) continue;
            drawItemIcon(item, x, y);
            gc.drawNumber(GameControl.itemSlot[i][1], x + 18, y + 10, GameCanvasDefine.NUMBER_WHITE_SMALL, 0, 0, false);
            // Each shown item takes 24 pixels; the loop stops once fewer than 20 pixels remain at
            // the right.
            x += 24;
        }
    }

    /** The icon of an item: its itemImageMatch cell on img_item, 16 px a cell. */
    void drawItemIcon(int item, int x, int y) {
        int n = GameControl.itemImageMatch[item];
        // Item cells are 16 pixels square, ten to a row: cell 23 is cut at x 48, y 32.
        gc.drawImage(ResourceManager.img_item, new int[]{n % 10 * 16, n / 10 * 16, 16, 16}, x, y);
    }

    /** The field map two pixels a cell at its miniMapDrawList point, the party as img_dot. */
    void drawMiniMap() {
        GameMap map = Game_Canvas.fieldMap;
        // miniMapDrawList holds an x, y pair per field map, the minimap's top-left corner.
        int mx = GameMap.miniMapDrawList[GameControl.currentFieldMap * 2], my = GameMap.miniMapDrawList[GameControl.currentFieldMap * 2 + 1];
        // A black frame one pixel larger on each side than the map at two pixels a cell.
        gc.fillArea(0x000000, mx - 1, my - 1, map.CURRENT_BLOCK_WIDTH * 2 + 2, map.CURRENT_BLOCK_HEIGHT * 2 + 2);
        for (int x = 0; x < map.CURRENT_BLOCK_WIDTH; x++)
            for (int y = 0; y < map.CURRENT_BLOCK_HEIGHT; y++)
                if (map.mapBoard[GameMapDefine.MAP_TILE_FIELD][x][y] >= 30) gc.fillArea(0x808080, mx + x * 2, my + y * 2, 2, 2);
        for (int i = 0; i < GameControl.unitIndexCount[0]; i++) {
            int[] st = GameControl.unitStatus[GameControl.unitIndex[0][i]];
            // Each party member is a dot at its map position divided by 9.
            gc.drawImageCenter(ResourceManager.img_dot, mx + st[0] / 9, my + st[1] / 9);
        }
    }

    void drawBar(int x, int y, int value, int max, int color) {
        // A 42 by 4 dark box; the fill inside is at most 40 pixels, scaled as value over max with
        // value clamped to 0..max. 30 of 120 fills 40 * 30 / 120 = 10 pixels; max 0 draws no fill
        // and so never divides by zero.
        gc.fillArea(0x202020, x, y, 42, 4);
        if (max > 0) gc.fillArea(color, x + 1, y + 1, 40 * Math.max(0, Math.min(value, max)) / max, 2);
    }

    /** A window on the lower part of the screen, as the dialogs and alerts use. */
    void drawWindow(int x, int y, int w, int h, int border) {
        gc.fillArea(0x263B2D, x, y, w, h);
        gc.drawBorder(x, y, w, h, border);
        // Clip opened and colour set to white so text drawn right after the window is visible
        // whatever came before.
        Game_Canvas.g.setClip(0, 0, Game_Canvas.SCRWIDTH, Game_Canvas.SCRHEIGHT);
        Game_Canvas.g.setColor(0xffffff);
    }

    /** The page of the dialog: portrait, speaker and the lines from currentStartLineNum. */
    void drawDialog() {
        int d = GameControl.currentDialogStatusPoolDetail;
        int y = gc.getHeight() - 64;
        // The portrait sits 38 pixels above the window, its name 14 pixels above at x 44.
        if (dialogHeadImage != null) gc.drawImage(dialogHeadImage, new int[]{0, 0, 36, 36}, 4, y - 38);
        drawWindow(4, y, Game_Canvas.SCRWIDTH - 8, 60, GameCanvasDefine.BORDER_DIALOG);
        int head = GameControl.dialogHeadNumber[d];
        if (head >= 0 && head < GameControl.dialogSpeakerName.length)
            Game_Canvas.g.drawString(GameControl.dialogSpeakerName[head], 44, y - 14, Graphics.TOP | Graphics.LEFT);
        // drawText draws textLines, not its text argument, so the page must have been laid out by
        // calculText; dialogKey does that on each new page.
        drawText(GameControl.dialogString[d], 8, y + 4, GameControl.dialogWidth, GameControl.dialogHeight, GameScreenDefine.TEXT_LEFT_DRAW, 1);
    }

    /** Confirm in a dialog: the rest of the page, the next page, or back where the dialog began. */
    void dialogKey(int code) {
        if (!isConfirm(code)) return;
        // While lines remain below the box, confirm moves down one full box: 7 lines in a 3-line
        // box start at 0, then 3, then 6; at 6 the test 7 > 9 fails and confirm goes to the next
        // page.
        if (currentTotalLineNum > currentStartLineNum + currentPrintEnableHeight) {
            currentStartLineNum += currentPrintEnableHeight;
        } else if (gcon.setCurrentDialogNextPage()) {
            gcon.setGameStatus(GameControl.prevDialogStatus);
        } else {
            int d = GameControl.currentDialogStatusPoolDetail;
            // A new page loads its own speaker head and lays its text out from the first line.
            gcon.loadDialogHead(GameControl.dialogHeadNumber[d]);
            calculText(GameControl.dialogString[d], GameControl.dialogWidth, GameControl.dialogHeight);
        }
    }

    /**
     * The alertStart last shown, so the alert sound plays once when a new alert comes up, not
     * every frame.
     */
    int alertShown = -1;

    /** The alert after alertStart: its text, the map name (4) or the item it names. */
    void drawAlert() {
        // The alert shown is the one after alertStart in a cycle of five: alertStart 4 shows entry
        // 0.
        int a = (GameControl.alertStart + 1) % 5;
        if (alertShown != GameControl.alertStart) {
            alertShown = GameControl.alertStart;
            gcon.checkSoundAndPlay();
        }
        int[] alert = GameControl.alertList[a];
        String text = GameControl.alertString[alert[0]];
        // Column 0 of the alert is its kind; kinds 0 to 4 add the item, amount, quest or map to
        // the text, kinds 7 to 10 replace it, others show alertString as it is.
        switch (alert[0]) {
        case 0: text = GameControl.itemName[alert[1]] + " " + alert[2] + " " + text; break;
        case 1: text = alert[2] + " " + text; break;
        case 2: case 3: text = GameControl.questName[alert[1]] + "|" + text; break;
        case 4: text = GameMap.mapName[GameControl.currentFieldMap]; break;
        case 7: text = "HP and MP recharged!!!"; break;
        case 8: text = GameControl.itemName[80] + " cannot be used now"; break;
        case 9: text = "no room in the bag!!!"; break;
        case 10: text = "saved!!!"; break;
        }
        drawWindow(12, Game_Canvas.CY - 24, Game_Canvas.SCRWIDTH - 24, 44, GameCanvasDefine.BORDER_ALERT);
        // One centred block wrapped to the window, no gap between lines.
        drawTextSimple(text == null ? "" : text, 16, Game_Canvas.CY - 18, Game_Canvas.SCRWIDTH - 32, 0, Graphics.HCENTER, false);
    }

    static boolean isConfirm(int code) {
        // Both the fire key and 5 confirm everywhere in the game screen.
        return code == Game_Canvas.KEY_FIRE || code == Game_Canvas.KEY_NUM5;
    }

    /** The direction (0 up, 2 right, 4 down, 6 left) of a key, or 8. */
    static int direction(int code) {
        switch (code) {
        case Game_Canvas.KEY_UP: case Game_Canvas.KEY_NUM2: return 0;
        case Game_Canvas.KEY_RIGHT: case Game_Canvas.KEY_NUM6: return 2;
        case Game_Canvas.KEY_DOWN: case Game_Canvas.KEY_NUM8: return 4;
        case Game_Canvas.KEY_LEFT: case Game_Canvas.KEY_NUM4: return 6;
        }
        return 8;
    }

    public void keyPressed(int code) {
        // Statuses not listed here, such as the alert, the battle-start curtain and the
        // global-skill statuses, ignore key presses.
        switch (GameControl.gameStatus) {
        case 10:
            fieldKeyPressed(code);
            break;
        case 12:
            warKeyPressed(code);
            break;
        case 14:
            if (isConfirm(code)) okKeyPressed = true;
            break;
        case 29:
            if (isConfirm(code)) quitTo(GameMenuDefine.M_MENU);
            break;
        case 40:
            if (isConfirm(code)) quitTo(GameMenuDefine.M_TITLE);
            break;
        case 41:
            if (isConfirm(code)) gcon.setGameStatus(10);
            break;
        case 17:
            dialogKey(code);
            break;
        case 18:
        case 20:
        case 31:
            askKey(code);
            break;
        case 30:
            portalListKey(code);
            break;
        case 21:
            menuKey(code);
            break;
        case 19:
        case 27:
        case 32:
            tradeKey(code);
            break;
        }
    }

    /** Code 0 releases every key; it may come while the menus run, before any map is loaded. */
    public void keyReleased(int code) {
        // Code 0 is also passed on in any status, stopping a walk that was started before a window
        // opened.
        if (code == 0 || GameControl.gameStatus == 10 || GameControl.gameStatus == 12) fieldKeyReleased(code);
        if (code == 0 || direction(code) == 0 || direction(code) == 4) {
            // a tap that no update has stepped yet steps once
            if (cuttingCount == 2 && (GameControl.gameStatus == 19 || GameControl.gameStatus == 27)) gcon.update();
            // Releasing up, down or any key with code 0 ends a held quantity or price, so update
            // stops stepping it.
            cuttingMoveDirection = 0;
            cuttingCount = 0;
        }
    }

    /**
     * Battle keys: the leader walks; 5 attacks; 1, 3 change the leader; * and 7 cast the quick
     * skill, # and 9 use the quick item; 0 changes the battle order of the party.
     */
    void warKeyPressed(int code) {
        int leader = GameControl.unitIndex[0][0];
        // Walking, leader change and the menu key work the same in battle as in the field and are
        // handled first.
        if (partyKey(code)) return;
        if (isConfirm(code)) {
            gcon.searchEnemyAndMakeTarget();
        } else if (code == Game_Canvas.KEY_STAR || code == Game_Canvas.KEY_NUM7) {
            // Column 34 of the leader is the quick skill, set with * on the skill page.
            gcon.castSkillSimple(leader, GameControl.unitStatus[leader][34]);
        } else if (code == Game_Canvas.KEY_POUND || code == Game_Canvas.KEY_NUM9) {
            int slot = GameControl.unitStatus[leader][33];
            // Column 33 is the quick item's bag slot; nothing happens when it is negative or the
            // slot is empty.
            if (slot >= 0 && GameControl.itemSlot[slot][0] != 0) gcon.useItemType(GameControl.itemSlot[slot][0], leader);
        } else if (code == Game_Canvas.KEY_NUM0) {
            // All members get the tactic after the leader's current one (column 10), wrapping
            // round: with 3 tactics, 2 becomes 0.
            int tactics = (GameControl.unitStatus[leader][10] + 1) % GameControl.unitTacticsString.length;
            for (int i = 0; i < GameControl.unitIndexCount[0]; i++) gcon.setTactics(GameControl.unitIndex[0][i], tactics);
        }
    }

    /** Back to the main menu (or the title), with the menu's images loaded again. */
    void quitTo(int menuStatus) {
        endingCount = 0;
        // Sound stops and the game's images are freed before the menu's image set 1 is loaded,
        // then the menu status is set.
        rm.stop();
        gc.freeAll();
        rm.loadImages(1);
        gc.setGamePlayStatus(GameCanvasDefine.G_MENU);
        Game_Canvas.gm.setMenuStatus(menuStatus);
    }

    /** Keys the field and the battle share: walk (held or tapped), change the leader (1, 3), the menu (soft key). */
    boolean partyKey(int code) {
        int dir = direction(code);
        if (dir != 8) {
            // nextFieldMove is the held walk, cleared on release by fieldKeyReleased; justOneMove
            // records the same direction so a tap still moves once.
            GameControl.nextFieldMove = dir;
            GameControl.justOneMove = dir;
        } else if (code == Game_Canvas.KEY_NUM1 || code == Game_Canvas.KEY_NUM3) {
            gcon.leaderChange(code == Game_Canvas.KEY_NUM3);
        } else if (code == Game_Canvas.KEY_SOFTKEY1) {
            openMenu();
        } else return false;
        // true tells the caller the key was used and must not be handled again.
        return true;
    }

    /** Field keys: talk and react (5), the item bar (7), the minimap (#). */
    void fieldKeyPressed(int code) {
        if (partyKey(code)) return;
        if (isConfirm(code)) {
            gcon.setFieldReaction();
        } else if (code == Game_Canvas.KEY_NUM7) {
            itemBarFlag = !itemBarFlag;
        } else if (code == Game_Canvas.KEY_POUND) {
            miniMapFlag = !miniMapFlag;
        }
    }

    /** Stops the walk when its key (or, with 0, any key) is let go. */
    public void fieldKeyReleased(int code) {
        // Only releasing the key of the current walk stops it: hold up, press right (walk becomes
        // 2), release up, and the walk right goes on.
        if (code == 0 || direction(code) == GameControl.nextFieldMove) GameControl.nextFieldMove = 8;
    }

    /** Stops the leader's walk in battle, as in the field. */
    public void warKeyReleased(int code) {
        fieldKeyReleased(code);
    }

    /** Resets the cursor, the steps and the held quantity of the menus; gem cutting lists its stones. */
    public void clearIngameMenu() {
        // Also used when a trade starts; in gem cutting (27) it fills tempSlot with the stones to
        // choose from.
        GameControl.menuItemCursor = 0;
        GameControl.menuSelectStep = 0;
        GameControl.menuSelectDetailStep = 0;
        cuttingPrice = 0;
        cuttingCount = 0;
        cuttingMoveDirection = 0;
        menuMessage = null;
        if (GameControl.gameStatus == 27) gcon.getTempList(-1, 1, (byte) 2, false);
    }

    /** Before a menu is forced open: the walk stops. */
    public void checkMenuPre() {
        // Releasing with code 0 clears any walk, so the party does not keep walking behind the
        // opened menu.
        fieldKeyReleased(0);
    }

    //------------------------------------------------------------------------------------------
    // trades: shop (19: menuSelectStep 0 buy or sell, 1 buy list, 2 sell list, 8 and 9 the
    // quantity), gem cutting (27: 0 the stone, 1 the price, 3 the result) and socket making (32: 0
    // the list, 1 the result, 2 cannot)

    /** Up and down in a quantity or a price: held, update steps it (from its third count). */
    boolean holdKey(int code) {
        int dir = direction(code);
        if (dir != 0 && dir != 4) return false;
        // cuttingCount 2 marks the hold as new; the update loop takes the step from
        // cuttingMoveDirection, and keyReleased gives a quick tap one step if the loop has not yet
        // stepped.
        cuttingMoveDirection = dir == 0 ? Game_Canvas.KEY_UP : Game_Canvas.KEY_DOWN;
        cuttingCount = 2;
        return true;
    }

    void tradeKey(int code) {
        // The state is read once before any change, so later tests use the values the key was
        // pressed on.
        int status = GameControl.gameStatus, step = GameControl.menuSelectStep, cursor = GameControl.menuItemCursor;
        int dir = direction(code);
        if (code == Game_Canvas.KEY_SOFTKEY2) {
            // In the shop, soft key 2 goes from the quantity (8 or 9) back to its list (1 or 2),
            // from a list to buy or sell (0), and from there to the field; gem cutting and socket
            // making go straight to the field.
            if (status == 19 && step >= 8) GameControl.menuSelectStep = (byte) (step - 7);
            else if (status == 19 && (step == 1 || step == 2)) GameControl.menuSelectStep = 0;
            else gcon.setGameStatus(10);
            GameControl.menuItemCursor = 0;
            menuMessage = null;
            return;
        }
        // In quantity and price steps, up and down become held keys and do not move a cursor.
        if ((step == 8 || step == 9 || (status == 27 && step == 1)) && holdKey(code)) return;
        // Buy or sell has two lines; every other step runs over the tempSlot list.
        int lines = status == 19 && step == 0 ? 2 : GameControl.tempSlotCount;
        if ((dir == 0 || dir == 4) && lines > 0) {
            GameControl.menuItemCursor = (cursor + (dir == 0 ? lines - 1 : 1)) % lines;
            menuMessage = null;
            return;
        }
        if (!isConfirm(code)) return;
        menuMessage = null;
        if (status == 19) shopConfirm(step, cursor);
        else if (status == 27) {
            // The chosen stone's bag slot is copied into tempSlot[0], where drawTrade and makeGem
            // find it, and the price starts at 10.
            if (step == 0 && cursor < GameControl.tempSlotCount) {
                GameControl.tempSlot[0] = GameControl.tempSlot[cursor];
                GameControl.menuSelectStep = 1;
                cuttingPrice = 10;
            } else if (step == 1) {
                // The price is checked against the money before makeGem; it returns -1 when the
                // stone breaks, otherwise the new gem's item number.
                if (GameControl.globalValue[0] < cuttingPrice) menuMessage = "Not enough JENNY.";
                else {
                    int gem = gcon.makeGem();
                    menuMessage = gem == -1 ? "The stone broke!" : GameControl.itemName[gem] + " made!";
                    GameControl.menuSelectStep = 3;
                }
            } else if (step == 3) {
                // From the result (step 3), confirm goes through setGameStatus(27) again instead
                // of to the field.
                gcon.setGameStatus(27);
            }
        } else if (step == 0 && cursor < GameControl.tempSlotCount) {
            // Socket making: step 0 calls makeSocket on the chosen bag slot and shows the result;
            // confirm on the result re-enters status 32.
            gcon.makeSocket(GameControl.tempSlot[cursor]);
            GameControl.menuSelectStep = 1;
        } else if (step == 1) {
            gcon.setGameStatus(32);
        }
    }

    void shopConfirm(int step, int cursor) {
        switch (step) {
        case 0:
            GameControl.menuSelectStep = (byte) (cursor + 1);
            if (cursor == 0) gcon.getShopList(); else gcon.getTempList(-1, 126, (byte) 2, false);
            GameControl.menuItemCursor = 0;
            break;
        case 1:
            if (cursor >= GameControl.tempSlotCount) break;
            int item = GameControl.tempSlot[cursor];
            GameControl.selectedItem = item;
            // For items with none of bits 1 to 3 of itemUsePosition (the stacking kind),
            // selectedMatchItem is the bag slot already holding them, else -1; a stack that exists
            // needs no free slot.
            GameControl.selectedMatchItem = (GameControl.itemUsePosition[item] & 0xe) == 0 ? gcon.searchItem(item) : -1;
            // The buy is refused when even one costs more than the money, or when a new slot is
            // needed and none is free; otherwise the quantity starts at 1.
            if (GameControl.globalValue[0] < GameControl.itemPrice[item]) menuMessage = "Not enough JENNY.";
            else if (GameControl.selectedMatchItem == -1 && gcon.searchItemEmptySlot() == -1) menuMessage = "The bag is full.";
            else {
                cuttingPrice = 1;
                GameControl.menuSelectStep = 8;
            }
            break;
        case 2:
            if (cursor >= GameControl.tempSlotCount) break;
            GameControl.selectedItem = GameControl.tempSlot[cursor];
            cuttingPrice = 1;
            GameControl.menuSelectStep = 9;
            break;
        case 8:
            // cuttingPrice here is the quantity: 3 at price 50 costs 150, checked against the
            // money.
            int cost = cuttingPrice * GameControl.itemPrice[GameControl.selectedItem];
            if (cost > GameControl.globalValue[0]) {
                menuMessage = "Not enough JENNY.";
                break;
            }
            // Stacking items go in with one call for the whole quantity; others one slot at a
            // time, stopping at the first getItem returning -1, so buying 5 with room for 3 buys
            // 3.
            int bought = 0;
            if ((GameControl.itemUsePosition[GameControl.selectedItem] & 0xe) == 0) { // it stacks
                if (gcon.getItem(GameControl.selectedItem, cuttingPrice, false, 0) != -1) bought = cuttingPrice;
            } else {
                while (bought < cuttingPrice && gcon.getItem(GameControl.selectedItem, 1, false, 0) != -1) bought++;
            }
            // Only what actually went into the bag is paid for.
            GameControl.globalValue[0] -= bought * GameControl.itemPrice[GameControl.selectedItem];
            menuMessage = bought + " bought.";
            GameControl.menuSelectStep = 1;
            break;
        case 9:
            // In selling, selectedItem holds a bag slot, not an item number; the item number is
            // read from that slot before it is emptied.
            int slot = GameControl.selectedItem, type = GameControl.itemSlot[slot][0];
            GameControl.globalValue[0] += cuttingPrice * GameControl.itemPrice[type];
            gcon.removeItem(slot, cuttingPrice);
            menuMessage = cuttingPrice + " sold.";
            // The sell list is rebuilt because the slot may now be empty, and the cursor goes back
            // to its top.
            gcon.getTempList(-1, 126, (byte) 2, false);
            GameControl.menuSelectStep = 2;
            GameControl.menuItemCursor = 0;
            break;
        }
    }

    void drawTrade() {
        int status = GameControl.gameStatus, step = GameControl.menuSelectStep;
        Graphics g = Game_Canvas.g;
        drawWindow(Game_Canvas.CX - 80, 4, 160, gc.getHeight() - 8, GameCanvasDefine.BORDER_SHOP);
        g.setColor(0xffff00);
        g.drawString(status == 19 ? "SHOP" : status == 27 ? "GEM CUTTING" : "SOCKET MAKING", Game_Canvas.CX, 8, Graphics.TOP | Graphics.HCENTER);
        g.drawString("JENNY " + GameControl.globalValue[0], Game_Canvas.CX, 22, Graphics.TOP | Graphics.HCENTER);
        // Eight lines fit the window; lines left null are skipped when drawing.
        String[] lines = new String[8];
        String note = menuMessage;
        if (status == 19 && step == 0) {
            lines[0] = "BUY";
            lines[1] = "SELL";
        } else if (step == 8 || step == 9 || (status == 27 && step == 1)) {
            // The item shown is the slot's item when selling (9), the item number itself when
            // buying (8), and the stone in tempSlot[0] when pricing a cut.
            int type = step == 9 ? GameControl.itemSlot[GameControl.selectedItem][0] : step == 8 ? GameControl.selectedItem : GameControl.itemSlot[GameControl.tempSlot[0]][0];
            lines[0] = GameControl.itemName[type];
            lines[1] = (status == 27 ? "PRICE " : "COUNT ") + cuttingPrice;
            // Cost or gain is quantity times the item's price; gem cutting shows only its price.
            if (status == 19) lines[2] = (step == 8 ? "COST " : "GAIN ") + cuttingPrice * GameControl.itemPrice[type];
            lines[3] = "2/8: more or less, 5: OK";
        } else if (status == 32 && step == 2) {
            lines[0] = "Sockets cost 1000 JENNY";
            lines[1] = "and ten " + GameControl.itemName[84] + ".";
            lines[2] = "You cannot pay.";
        } else if (status == 32 && step == 1) {
            // menuSelectDetailStep 1 is read as a socket made; any other value as a failure.
            lines[0] = GameControl.menuSelectDetailStep == 1 ? "A socket was made!" : "It failed...";
        } else if (step != 3) {
            for (int i = 0; i < GameControl.tempSlotCount && i < 8; i++) {
                // The buy list holds item numbers, every other list bag slots, so those are looked
                // up in itemSlot first.
                int id = status == 19 && step == 1 ? GameControl.tempSlot[i] : GameControl.itemSlot[GameControl.tempSlot[i]][0];
                // Shop lines show the price, socket lines the socket count in brackets, stone
                // lines the count held.
                lines[i] = GameControl.itemName[id] + (status == 19 ? " " + GameControl.itemPrice[id]
                        : status == 32 ? " [" + GameControl.itemSocket[GameControl.tempSlot[i]][0] + "]" : " x" + GameControl.itemSlot[GameControl.tempSlot[i]][1]);
            }
        }
        // The cursor is highlighted only on lists: the shop's steps 0 to 2 and step 0 of gem
        // cutting and socket making.
        boolean list = !(step == 8 || step == 9 || step == 3 || (status != 19 && step != 0));
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] == null) continue;
            g.setColor(list && i == GameControl.menuItemCursor ? 0x00ffff : 0xffffff);
            g.drawString(lines[i], Game_Canvas.CX - 72, 40 + i * 15, Graphics.TOP | Graphics.LEFT);
        }
        if (note != null) {
            g.setColor(0xffff00);
            // The message goes on row 9, below the eight lines.
            drawTextSimple(note, Game_Canvas.CX - 72, 40 + 9 * 15, 144, 0, 0, false);
        }
    }

    //------------------------------------------------------------------------------------------
    // in-game menu (status 21): menuIndex is the page, menuItemCursor the line, menuSelectDetailStep
    // the party member (unit) a page is about
    static final String[] pageName = {"MENU", "EQUIP", "ITEM", "STATUS", "SKILL", "TACTICS", "QUEST", "PAUSE",
        "SAVE", "OPTION", "HELP", "BAG", "QUIT", "SOCKET", "COMBINE"};
    /**
     * The page list in the order shown on page 0; PAUSE (7) and BAG (11) are not in it.
     */
    static final byte[] menuPages = {1, 2, 3, 4, 13, 14, 5, 6, 8, 9, 10, 12};
    /**
     * Indexed by the member's kind, unitStatus column 3.
     */
    static final String[] memberName = {"KEIATH", "DIGRAN", "ROSE"};
    /**
     * Shared by the trades and the menu; most key moves clear it so an old message does not
     * linger.
     */
    String menuMessage;

    /** The soft key: the menu opens on menuIndex (0, the page list, or the page hideNotify set). */
    void openMenu() {
        // The menu opens on whatever page menuIndex holds; closeMenu sets it to 0, so normally
        // this is the page list.
        byte page = GameControl.menuIndex;
        checkMenuPre();
        clearIngameMenu();
        GameControl.menuIndex = page;
        openPage(page);
    }

    /** Shows a page; setGameStatus(21) fills the lists of pages 1, 2 and 5. */
    void openPage(int page) {
        GameControl.menuIndex = (byte) page;
        GameControl.menuItemCursor = 0;
        GameControl.menuSelectStep = 0;
        menuMessage = null;
        // Pages that show a list fill tempSlot here before status 21 is set.
        switch (page) {
        case 6:
            gcon.getQuestList();
            break;
        case 10:
            calculText(Game_Canvas.helpString[0], 90, 90);
            break;
        case 11:
            gcon.getTempList(-1, -1, (byte) 2, false);
            break;
        case 13:
            gcon.getTempList(-1, 6, (byte) 0, false);
            break;
        case 14:
            GameControl.selectedSlotCount = 0;
            gcon.getGemList((byte) 3, (byte) 63, 5);
            break;
        }
        // The skill page lists the skills of the member in menuSelectDetailStep.
        if (page == 4) gcon.getTempSkillList(GameControl.menuSelectDetailStep);
        gcon.setGameStatus(21);
    }

    /** Back to the page list, its cursor on the page left. */
    void backToList(int page) {
        // The cursor is moved to the page's line; a page not in menuPages, such as 11, leaves it
        // on the last line.
        openPage(0);
        while (GameControl.menuItemCursor < menuPages.length - 1 && menuPages[GameControl.menuItemCursor] != page) GameControl.menuItemCursor++;
    }

    /** Closes the menu: back to where it was opened, the field's music with it. */
    void closeMenu() {
        // menuIndex 0 makes the next open start on the page list.
        GameControl.menuIndex = 0;
        gcon.setGameStatus(GameControl.prevStatus);
    }

    /** How many lines the page's cursor runs over. */
    int menuLines() {
        switch (GameControl.menuIndex) {
        // Pages not listed have no cursor; drawMenu then highlights nothing.
        case 0: return menuPages.length;
        case 1: case 2: case 6: case 11: case 14: return GameControl.tempSlotCount;
        // On a chosen socketed item (step 1), the lines are its sockets, counted by itemSocket
        // column 0.
        case 13: return GameControl.menuSelectStep == 1 ? GameControl.itemSocket[GameControl.selectedItem][0] : GameControl.tempSlotCount;
        case 4: return GameControl.tempSlotCount;
        // The tactics plus one extra line for the A.I. switch.
        case 5: return GameControl.unitTacticsString.length + 1;
        }
        return 0;
    }

    /** The party member (unit) after or before the page's one (left or right). */
    static byte memberAfter(int step) {
        int n = GameControl.unitIndexCount[0], k = 0;
        while (k < n && GameControl.unitIndex[0][k] != GameControl.menuSelectDetailStep) k++;
        // Adding n keeps a step of -1 from going negative: with 3 members, left from place 0 gives
        // (0 - 1 + 3) % 3 = 2.
        return GameControl.unitIndex[0][(k + step + n) % n];
    }

    void menuKey(int code) {
        int page = GameControl.menuIndex, cursor = GameControl.menuItemCursor, dir = direction(code);
        int unit = GameControl.menuSelectDetailStep;
        // Options and help take every key, soft key 2 included.
        if (page == 9 || page == 10) {
            optionHelpKey(code);
            return;
        }
        if (code == Game_Canvas.KEY_SOFTKEY2) {
            // On the page list or pause, soft key 2 closes the menu; on other pages it goes back
            // one level as follows.
            if (page == 0 || page == 7) closeMenu();
            else if (page == 2 && GameControl.menuSelectStep == 1) GameControl.menuSelectStep = 0;
            else if (page == 13 && GameControl.menuSelectStep > 0) {
                if (--GameControl.menuSelectStep == 0) openPage(13);
                GameControl.menuItemCursor = 0;
            } else if (page == 14 && GameControl.selectedSlotCount > 0) gcon.restoreGems();
            else if (page != 11 || !GameControl.temporaryBag) backToList(page);
            else closeMenu();
            return;
        }
        if ((dir == 0 || dir == 4) && menuLines() > 0) {
            // Same wrap as elsewhere, over menuLines() lines.
            GameControl.menuItemCursor = (cursor + (dir == 0 ? menuLines() - 1 : 1)) % menuLines();
            return;
        }
        // Left and right change the member on the equip, status and skill pages and while choosing
        // who uses an item.
        if ((dir == 2 || dir == 6) && (page == 1 || page == 3 || page == 4 || (page == 2 && GameControl.menuSelectStep == 1))) {
            GameControl.menuSelectDetailStep = memberAfter(dir == 2 ? 1 : -1);
            // These pages are reopened so their lists match the new member; the item page's list
            // is the bag and stays.
            if (page != 2) openPage(page);
            return;
        }
        if (code == Game_Canvas.KEY_POUND && page == 2 && cursor < GameControl.tempSlotCount) {
            gcon.gameItemSetting(GameControl.unitIndex[0][0], GameControl.tempSlot[cursor]); // the quick item
            return;
        }
        // Only a skill with a level above 0 can be made the quick skill.
        if (code == Game_Canvas.KEY_STAR && page == 4 && GameControl.skillUseFlag[unit][cursor] > 0) {
            GameControl.unitStatus[unit][34] = GameControl.skillUseList[unit][cursor]; // the quick skill
            return;
        }
        if (!isConfirm(code)) return;
        switch (page) {
        case 0:
            // Every page opened from the list starts on the leader.
            GameControl.menuSelectDetailStep = GameControl.unitIndex[0][0];
            openPage(menuPages[cursor]);
            break;
        case 1:
            if (cursor < GameControl.tempSlotCount) {
                gcon.gameItemSetting(unit, GameControl.tempSlot[cursor]);
                // The list is reopened after equipping, with the cursor kept on the same line.
                openPage(1);
                GameControl.menuItemCursor = (byte) cursor;
            }
            break;
        case 2:
            if (cursor >= GameControl.tempSlotCount) break;
            // The first confirm picks the item, the second the member (starting at the leader) who
            // uses it.
            if (GameControl.menuSelectStep == 0) {
                GameControl.menuSelectStep = 1;
                GameControl.menuSelectDetailStep = GameControl.unitIndex[0][0];
            } else {
                gcon.useItem(GameControl.tempSlot[cursor], unit);
                if (GameControl.gameStatus != 21) GameControl.menuIndex = 0; // a return scroll left the menu
                else if (GameControl.menuAlert == 0) {
                    openPage(2);
                    // The cursor is clamped to the rebuilt list: 5 items down to 4 moves a cursor
                    // of 4 to 3.
                    GameControl.menuItemCursor = Math.min(cursor, Math.max(0, GameControl.tempSlotCount - 1));
                }
            }
            break;
        case 4:
            int s = GameControl.skillUseList[unit][cursor], level = GameControl.skillUseFlag[unit][cursor];
            // A tempSlot value of 1 marks a skill that can be raised (drawn with " +"); raising
            // costs skillData3[s][1 + level] from the SP in column 52 and adds one level.
            if (cursor < GameControl.tempSlotCount && GameControl.tempSlot[cursor] == 1) {
                GameControl.unitStatus[unit][52] -= GameControl.skillData3[s][1 + level];
                GameControl.skillUseFlag[unit][cursor]++;
                gcon.getTempSkillList(unit);
            }
            break;
        case 5:
            if (cursor < GameControl.unitTacticsString.length) {
                for (int i = 0; i < GameControl.unitIndexCount[0]; i++) gcon.setTactics(GameControl.unitIndex[0][i], cursor);
                // menuSelectStep remembers the chosen tactic for the "> " mark; the extra last
                // line toggles globalCasting.
                GameControl.menuSelectStep = (byte) cursor;
            } else GameControl.globalCasting = !GameControl.globalCasting;
            break;
        case 7:
            closeMenu();
            break;
        case 8:
            // The three saves run in order and stop at the first that fails, which shows
            // alertString[5] and raises alert 5.
            if (rm.savePlayer() && rm.saveData() && rm.saveTotal()) menuMessage = "Saved.";
            else {
                menuMessage = GameControl.alertString[5];
                gcon.putAlert(5, 5, 5);
            }
            break;
        case 11:
            if (cursor < GameControl.tempSlotCount) {
                int slot = GameControl.tempSlot[cursor];
                // The whole stack in the slot is thrown away, not one piece.
                gcon.removeItem(slot, GameControl.itemSlot[slot][1]);
                if (GameControl.temporaryBag) openPage(11); else closeMenu();
            }
            break;
        case 12:
            quitTo(GameMenuDefine.M_TITLE);
            break;
        case 13:
            socketKey(cursor);
            break;
        case 14:
            if (cursor >= GameControl.tempSlotCount) break;
            int gemSlot = GameControl.tempSlot[cursor];
            // Each confirm moves one gem out of the bag into selectedSlot; when selectedSlot is
            // full combineGems makes the new item and the gem list is rebuilt.
            GameControl.selectedSlot[GameControl.selectedSlotCount++] = GameControl.itemSlot[gemSlot][0];
            gcon.removeItem(gemSlot, 1);
            if (GameControl.selectedSlotCount == GameControl.selectedSlot.length) {
                menuMessage = GameControl.itemName[gcon.combineGems()] + " made!";
                GameControl.selectedSlotCount = 0;
                gcon.getGemList((byte) 3, (byte) 63, 5);
                GameControl.menuItemCursor = 0;
            }
            break;
        }
    }

    /** Sockets: choose a socketed item, then a socket: an empty one takes a gem, a full one gives its gems back. */
    void socketKey(int cursor) {
        int item = GameControl.selectedItem;
        switch (GameControl.menuSelectStep) {
        case 0:
            if (cursor >= GameControl.tempSlotCount) return;
            GameControl.selectedItem = GameControl.tempSlot[cursor];
            GameControl.menuSelectStep = 1;
            break;
        case 1:
            // itemSocket holds the socket count in column 0 and socket i's gem in column i, -1 if
            // empty; line cursor is socket cursor + 1.
            if (GameControl.itemSocket[item][cursor + 1] == -1) {
                // The gem list asked for depends on whether the item's itemUsePosition is 2.
                gcon.getTempList(-1, 64, (byte) (GameControl.itemUsePosition[GameControl.itemSlot[item][0]] == 2 ? 3 : 4), false);
                GameControl.currentSocketNum = cursor + 1;
                GameControl.menuSelectStep = 2;
            } else {
                GameControl.currentSocketNum = cursor;
                gcon.resetSocket(item);
            }
            // return keeps the cursor on the socket line instead of resetting it below.
            return;
        case 2:
            if (cursor >= GameControl.tempSlotCount) return;
            gcon.putSocket(item, GameControl.tempSlot[cursor]);
            GameControl.menuSelectStep = 1;
            break;
        }
        GameControl.menuItemCursor = 0;
    }

    /** Options and help in the game, with the main menu's keys. */
    void optionHelpKey(int code) {
        int dir = direction(code);
        if (code == Game_Canvas.KEY_SOFTKEY2) {
            if (GameControl.menuIndex == 9) rm.saveOption();
            backToList(GameControl.menuIndex);
        } else if (GameControl.menuIndex == 9) {
            // The option page has two lines, sound (step 0) and speed (step 1); up and down swap
            // between them.
            if (dir == 0 || dir == 4) GameControl.menuSelectStep = (byte) (1 - GameControl.menuSelectStep);
            else if ((dir == 2 || dir == 6 || isConfirm(code)) && GameControl.menuSelectStep == 0) rm.soundOnOff();
            else if (dir == 6 && Game_Canvas.speedlevel > 0) Game_Canvas.speedlevel--;
            else if ((dir == 2 || isConfirm(code)) && Game_Canvas.speedlevel < 4) Game_Canvas.speedlevel++;
        } else {
            // Help text 0 may scroll 5 lines past its end and text 2 four, text 1 none.
            int extra = GameControl.menuSelectStep == 0 ? 5 : GameControl.menuSelectStep == 2 ? 4 : 0;
            if (dir == 4 && currentTotalLineNum + extra > currentStartLineNum + currentPrintEnableHeight) currentStartLineNum++;
            else if (dir == 0 && currentStartLineNum > 0) currentStartLineNum--;
            else if (dir == 2 || dir == 6) {
                // Right steps to the next of the three help texts, left to the previous one by
                // adding 2: from 0, left gives 2.
                GameControl.menuSelectStep = (byte) ((GameControl.menuSelectStep + (dir == 2 ? 1 : 2)) % 3);
                calculText(Game_Canvas.helpString[GameControl.menuSelectStep], 90, 90);
            }
        }
    }

    /** The page: its title, then its lines; the line under the cursor in cyan. */
    void drawMenu() {
        int page = GameControl.menuIndex, unit = GameControl.menuSelectDetailStep;
        Graphics g = Game_Canvas.g;
        drawWindow(Game_Canvas.CX - 80, 4, 160, gc.getHeight() - 8, GameCanvasDefine.BORDER_SHOP);
        if (page == 9 || page == 10) {
            if (page == 9) gc.drawOption(); else gc.drawHelp();
            return;
        }
        g.setColor(0xffff00);
        String title = pageName[page];
        if (page == 1 || page == 3 || page == 4 || (page == 2 && GameControl.menuSelectStep == 1))
            title += " < " + memberName[GameControl.unitStatus[unit][3]] + " >";
        g.drawString(title, Game_Canvas.CX, 8, Graphics.TOP | Graphics.HCENTER);
        // At least eight lines, more when the page's list is longer.
        String[] lines = new String[Math.max(menuLines(), 8)];
        String detail = null;
        int[] st = GameControl.unitStatus[unit];
        switch (page) {
        case 0:
            for (int i = 0; i < menuPages.length; i++) lines[i] = pageName[menuPages[i]];
            break;
        case 1: case 2: case 11:
            for (int i = 0; i < GameControl.tempSlotCount; i++) {
                int[] item = GameControl.itemSlot[GameControl.tempSlot[i]];
                // " xN" is added for more than one held; column 3 of 2 or more adds " E".
                lines[i] = GameControl.itemName[item[0]] + (item[1] > 1 ? " x" + item[1] : "") + (item[3] >= 2 ? " E" : "");
            }
            if (GameControl.menuItemCursor < GameControl.tempSlotCount) {
                int slot = GameControl.tempSlot[GameControl.menuItemCursor];
                // The detail text of the item under the cursor comes back in itemDetailResult.
                gcon.makeDetailString(slot, GameControl.itemSlot[slot][0]);
                detail = GameControl.itemDetailResult;
            }
            if (page == 1) detail = "ATK " + st[43] + " DEF " + st[44] + "|" + detail;
            // menuAlertCount runs down one per painted frame; once it is 0, menuAlert is cleared
            // here, which lets the item page refresh again after a use.
            if (page == 2 && GameControl.menuAlertCount > 0) {
                GameControl.menuAlertCount--;
                detail = "Only in the field!";
            } else GameControl.menuAlert = 0;
            break;
        case 3:
            // Levels are stored from 0 and shown from 1; levelUpPoint is indexed by the stored
            // level.
            lines = new String[]{"LV " + (st[29] + 1), "HP " + st[17] + "/" + st[41], "MP " + st[25] + "/" + st[42], "ATK " + st[43],
                "DEF " + st[44], "MATK " + st[45], "MDEF " + st[46], "SP " + st[52],
                "EXP " + GameControl.unitIntegerStatus[unit][0] + "/" + GameControl.levelUpPoint[st[29]]};
            break;
        case 4:
            for (int i = 0; i < GameControl.tempSlotCount; i++) {
                int s = GameControl.skillUseList[unit][i];
                // Each skill shows its level, " +" when it can be raised and " *" when it is the
                // quick skill.
                lines[i] = GameControl.skillName[s] + " " + GameControl.skillUseFlag[unit][i] + (GameControl.tempSlot[i] == 1 ? " +" : "")
                        + (st[34] == s ? " *" : "");
            }
            int s = GameControl.skillUseList[unit][GameControl.menuItemCursor];
            // An unlearned skill (level 0) is described at level 1.
            gcon.makeSkillString(s, Math.max(1, GameControl.skillUseFlag[unit][GameControl.menuItemCursor]), unit);
            detail = "SP " + st[52] + "|" + GameControl.skillString;
            break;
        case 5:
            for (int i = 0; i < GameControl.unitTacticsString.length; i++)
                lines[i] = (GameControl.menuSelectStep == i ? "> " : "  ") + GameControl.unitTacticsString[i];
            lines[GameControl.unitTacticsString.length] = "A.I. " + (GameControl.globalCasting ? "ON" : "OFF");
            break;
        case 6:
            for (int i = 0; i < GameControl.tempSlotCount; i++) {
                int q = GameControl.tempSlot[i];
                // A quest value of 100 marks it done.
                lines[i] = GameControl.questName[q] + (GameControl.questList[q] == 100 ? " (done)" : "");
            }
            if (GameControl.menuItemCursor < GameControl.tempSlotCount) {
                int q = GameControl.tempSlot[GameControl.menuItemCursor];
                detail = GameControl.questDialog[q] + "|" + GameControl.questDialogDetail[q];
            }
            break;
        case 13:
            if (GameControl.menuSelectStep == 1) {
                int[] sockets = GameControl.itemSocket[GameControl.selectedItem];
                for (int i = 1; i <= sockets[0]; i++) lines[i - 1] = "SOCKET " + i + ": " + (sockets[i] == -1 ? "-" : GameControl.itemName[sockets[i]]);
                detail = GameControl.itemName[GameControl.itemSlot[GameControl.selectedItem][0]];
                break;
            }
            for (int i = 0; i < GameControl.tempSlotCount; i++) {
                int[] item = GameControl.itemSlot[GameControl.tempSlot[i]];
                // Step 0 lists items with their socket count, step 2 the gems that fit, with their
                // counts.
                lines[i] = GameControl.itemName[item[0]] + (GameControl.menuSelectStep == 0 ? " [" + GameControl.itemSocket[GameControl.tempSlot[i]][0] + "]" : " x" + item[1]);
            }
            break;
        case 14:
            for (int i = 0; i < GameControl.tempSlotCount; i++) {
                int[] item = GameControl.itemSlot[GameControl.tempSlot[i]];
                lines[i] = GameControl.itemName[item[0]] + " x" + item[1];
            }
            detail = menuMessage != null ? menuMessage : "5 gems make one: " + GameControl.selectedSlotCount + "/" + GameControl.selectedSlot.length;
            break;
        case 7:
            lines[0] = "PAUSE";
            lines[1] = "5: go on";
            break;
        case 8:
            lines[0] = menuMessage == null ? "5: save the game" : menuMessage;
            break;
        case 12:
            lines[0] = "5: quit to the title";
            break;
        }
        int first = Math.max(0, GameControl.menuItemCursor - 6);
        for (int i = first; i < lines.length && i < first + 8; i++) {
            if (lines[i] == null) continue;
            g.setColor(menuLines() > 0 && i == GameControl.menuItemCursor ? 0x00ffff : 0xffffff);
            g.drawString(lines[i], Game_Canvas.CX - 72, 26 + (i - first) * 15, Graphics.TOP | Graphics.LEFT);
        }
        if (detail != null) {
            g.setColor(0xffffff);
            // The detail block goes below the eight rows, wrapped to 144 pixels.
            drawTextSimple(detail, Game_Canvas.CX - 72, 26 + 8 * 15, 144, 0, 0, false);
        }
    }

    /** Forgets the text laid out for the last dialog. */
    public void clearSetting() {
        textLines.removeAllElements();
        currentStartLineNum = 0;
        currentTotalLineNum = 0;
        currentPrintEnableHeight = 0;
    }

    /** Breaks text into lines of at most width pixels; '|' forces a line break. */
    static Vector makeLines(String text, int width) {
        Vector lines = new Vector();
        if (text == null) return lines;
        int start = 0;
        // Running while start is not past the end gives a final empty line after a trailing '|',
        // and one empty line for empty text.
        while (start <= text.length()) {
            int bar = text.indexOf('|', start);
            if (bar < 0) bar = text.length();
            String part = text.substring(start, bar);
            // A part too wide is cut repeatedly: cut shrinks until the prefix fits, never below 1,
            // so even a single over-wide character still moves on.
            while (myFont.stringWidth(part) > width) {
                int cut = part.length() - 1;
                while (cut > 1 && myFont.substringWidth(part, 0, cut) > width) cut--;
                // The break goes at the last space at or before cut, or the last comma or colon
                // before it; a space at position 0 does not count.
                int space = Math.max(part.lastIndexOf(' ', cut), Math.max(part.lastIndexOf(',', cut - 1), part.lastIndexOf(':', cut - 1)));
                // At a space the line ends before it (the rest is trimmed); at a comma or colon
                // the mark stays on the first line. If "saved the game" fits only up to "saved the
                // g", the line is "saved the" and "game" follows.
                if (space > 0) cut = part.charAt(space) == ' ' ? space : space + 1;
                lines.addElement(part.substring(0, cut));
                part = part.substring(cut).trim();
            }
            lines.addElement(part);
            start = bar + 1;
        }
        return lines;
    }

    /** Lays text out for a width by height box and shows it from its first line. */
    public void calculText(String text, int width, int height) {
        textLines = makeLines(text, width);
        currentTotalLineNum = textLines.size();
        // The box shows height / ONE_LINE_HEIGHT whole lines; with a 15-pixel line a 90-pixel box
        // shows 6.
        currentPrintEnableHeight = height / GameScreenDefine.ONE_LINE_HEIGHT;
        currentStartLineNum = 0;
    }

    /**
     * Draws the text laid out by the last calculText, from line currentStartLineNum, as many lines as
     * fit; align is TEXT_LEFT_DRAW or TEXT_CENTER_DRAW, gap the pixels between lines.
     */
    public void drawText(String text, int x, int y, int w, int h, int align, int gap) {
        Graphics g = Game_Canvas.g;
        g.setClip(0, 0, Game_Canvas.SCRWIDTH, Game_Canvas.SCRHEIGHT);
        int anchor = align == GameScreenDefine.TEXT_CENTER_DRAW ? Graphics.TOP | Graphics.HCENTER : Graphics.TOP | Graphics.LEFT;
        // For centred text x moves to the middle of the box and each line is anchored HCENTER
        // there.
        if (align == GameScreenDefine.TEXT_CENTER_DRAW) x += w / 2;
        // Lines are spaced ONE_LINE_HEIGHT + gap apart and stop at the box or at the end of the
        // text.
        for (int i = 0; i < currentPrintEnableHeight && currentStartLineNum + i < textLines.size(); i++) {
            g.drawString((String) textLines.elementAt(currentStartLineNum + i), x, y + i * (GameScreenDefine.ONE_LINE_HEIGHT + gap), anchor);
        }
    }

    /**
     * Draws text in the current colour in a box of width w at x: on one line when oneLine is set,
     * else broken into lines. anchor is 0 (left) or Graphics.HCENTER.
     */
    public void drawTextSimple(String text, int x, int y, int w, int gap, int anchor, boolean oneLine) {
        Graphics g = Game_Canvas.g;
        // Centred text is drawn from the middle of the box; anchor 0 is turned into LEFT below.
        if (anchor == Graphics.HCENTER) x += w / 2;
        Vector lines = new Vector();
        // With oneLine the text is drawn unbroken, even when wider than w.
        if (oneLine) lines.addElement(text); else lines = makeLines(text, w);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), x, y + i * (GameScreenDefine.ONE_LINE_HEIGHT + gap), Graphics.TOP | (anchor == 0 ? Graphics.LEFT : anchor));
        }
    }

    /**
     * Draws a paragraph of the story broken into lines of width w, centred when center is set, and
     * returns the y just below its last line.
     */
    public int drawTextSimpleGameStoryText(String text, int x, int y, int w, int maxTime, int gap, boolean center) {
        Vector lines = makeLines(text, w);
        // y steps down one line height plus gap after each line, so on return it is the y just
        // below the last line drawn.
        for (int i = 0; i < lines.size(); i++, y += GameScreenDefine.ONE_LINE_HEIGHT + gap) {
            if (center)
                Game_Canvas.g.drawString((String) lines.elementAt(i), x + w / 2, y, Graphics.TOP | Graphics.HCENTER);
            else
                Game_Canvas.g.drawString((String) lines.elementAt(i), x, y, Graphics.TOP | Graphics.LEFT);
        }
        return y;
    }
}
