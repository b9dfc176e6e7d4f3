/*
 * Drives the front end of a MIDP game: an intro animation, a logo reveal, a title screen, the main
 * menu with its dialogs, and a scrolling story shown before play starts. The byte `state` decides
 * both how handleKey reacts to a key and which draw method paint calls. enterState is where the
 * state changes and where per-state values such as phase, frame, lastTime, pendingExit and
 * GameState.cursor are reset. Some draw methods also move to the next state themselves once a
 * timer or frame count runs out, so the intro path runs from STATE_INTRO_ANIM to STATE_LOGO to
 * STATE_TITLE. All fields are static and shared, including the images array that each intro screen
 * loads lazily and must clear before the next screen can load its own.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Every field and most helpers are static, so all instances share one menu state; the constructor
 * only rebinds the shared canvas.
 */
public final class GameScreen {

    // Menu state IDs
    private static final byte STATE_TITLE            = 1;
    /**
     * paint sends IDs 3, 4, 5, 6 and 12 through its default branch to drawDialog, which also turns
     * the ID into an icon index (ID + 6 for most), so renumbering these changes which icon a
     * dialog shows.
     */
    private static final byte STATE_MAIN_MENU        = 2;
    private static final byte STATE_CONTINUE_DIALOG  = 3;
    private static final byte STATE_OPTIONS          = 4;
    private static final byte STATE_TEXT_PAGES       = 5;
    private static final byte STATE_CREDITS          = 6;
    private static final byte STATE_STORY            = 9;
    private static final byte STATE_LOGO             = 10;
    private static final byte STATE_INTRO_ANIM       = 11;
    private static final byte STATE_CONFIRM_NEW      = 12;
    private static final byte STATE_INFO_MENU        = 13;

    // Reference to game canvas
    static GameCanvas game;

    // UI state
    static byte state;
    /**
     * Main menu row, 0 to 4, wrapping at both ends; it keeps its value between visits, except that
     * leaving the title with saved data forces it to 1.
     */
    static byte selection;      // menu cursor position
    /**
     * Step of the multi-phase animations in drawIntroAnimation and drawWipe; enterState resets it
     * to 0 for the intro, logo and story states.
     */
    static byte phase;          // sub-phase counter
    /**
     * In the intro this counts down, in the logo wipe it counts paints, and in the story it holds
     * elapsed tenths of a second.
     */
    static int frame;           // animation frame
    /**
     * Reference time for the 50 ms intro steps, the 3 s intro hold and the story scroll.
     */
    static long lastTime;       // last animation timestamp

    // Set once the game start was requested; also shows the new-game confirmation
    static boolean pendingExit;

    // Cursor frame switch: false right after the selection moved
    static boolean cursorAlt;

    // Main menu: show the data reset notice
    static boolean showReset;

    // Font used for the title texts
    static Font menuFont;

    // Shared bitmap array for intro animations
    static Image[] images;

    /**
     * Each method starts by comparing one of these two fields with an entry of BuildCheck.values
     * (index 18 for this one, 19 for the other) and returns without doing anything if they differ.
     */
    public static int licenseCheckA;
    public static int licenseCheckB;

    static {
        // Font.getFont arguments are face, style and size; 0, 1 and 16 are the MIDP FACE_SYSTEM,
        // STYLE_BOLD and SIZE_LARGE constants.
        menuFont = Font.getFont(0, 1, 16);
        selection = 0;
        phase = 0;
        frame = 0;
        lastTime = 0L;
        pendingExit = false;
        cursorAlt = false;
        showReset = false;
        licenseCheckA = 44047;
        licenseCheckB = 35869;
        images = null;
    }

    // Story intro text and staff credits
    static final String[] messages = new String[] {
        "\u5730\u9f99, \u706b\u9f99, \u51b0\u9f99\u5728\u53e4\u4ee3\u66fe\u4e3b\u5bb0\u7740\u4f0a\u65af\u7279\u6717\u5927\u9646. \u4f46\u662f\u8fd9\u4e00\u5207\u5728\u52b3\u6069\u5bb6\u65cf\u53d1\u52a8\u7684\u90a3\u573a\u8457\u540d\u7684\u6218\u4e89\u540e\u6210\u4e3a\u4e86\u5386\u53f2. \u53ef\u9f99\u7684\u529b\u91cf\u5374\u4ee5\u7ed3\u6676\u7684\u5f62\u5f0f\u88ab\u4f20\u627f\u4e86\u4e0b\u6765, \u88ab\u4e00\u90e8\u5206\u4eba\u6240\u638c\u63e1.  \u90a3\u4e9b\u7ed3\u6676\u770b\u8d77\u6765\u5c31\u597d\u50cf\u9f99\u7684\u773c\u775b, \u6240\u4ee5\u4e5f\u88ab\u53eb\u505a\u9f99\u4e4b\u773c,\u4f46\u662f\u4eba\u4eec\u5374\u6e10\u6e10\u7684\u5c06\u5176\u6de1\u5fd8\u4e86.",
        "\u7ecf\u8fc7\u4e86\u6f2b\u957f\u7684\u5c81\u6708, \u4f0a\u65af\u7279\u6717\u5927\u9646\u4e0a\u4e0d\u540c\u79cd\u65cf\u95f4\u7684\u6597\u4e89\u4ee5\u53ca\u9b54\u7269\u7684\u4fb5\u6270\u8d8a\u6765\u8d8a\u591a ,\u4e00\u573a\u65f7\u8fbe\u5341\u5e74\u4e4b\u4e45\u7684\u9a6c\u52a0\u7279\u5927\u6218\u4f7f\u5f97\u4eba\u7c7b\u548c\u5965\u5361\u4e00\u65cf\u8499\u53d7\u4e86\u5de8\u5927\u7684\u635f\u5931, \u53cc\u65b9\u6700\u7ec8\u8feb\u4e0d\u5f97\u5df2\u5ba3\u5e03\u505c\u6218.",
        "\u5728\u9a6c\u52a0\u7279\u6218\u540e\u4e8c\u5341\u5e74, \u7531\u4e8e\u9b54\u7269\u7684\u5173\u7cfb\u6240\u8c13\u7684\u548c\u5e73\u5176\u5b9e\u4f9d\u7136\u6ca1\u6709\u5230\u6765.",
        "[GAME DESIGNER]|GANG DO HYUN||[GAME PROGRAMMER]|SEO JI WON||[GRAPHIC DESIGNER]|NAM HYE RIN|BAEK DONG HO|OH SE RA|JEON MIN SU||[SPECIAL THANKS]|BETA TESTER \uc5ec\ub7ec\ubd84"
    };

    // Localization credits, followed by connection charge notices
    static final String[] buttonLabels = new String[] {
        "'\u9f99\u4e4b\u773c'|\u7248\u672c \u4fee\u6b63\u7248|starlane\u6c49\u5316\u7ec4.|\u963f\u9752\u6c49\u5316|\u7279\u522b\u8981\u611f\u8c22|kk\u7684\u6280\u672f\u652f\u6301|tmrw\u4fee\u6b63\u6e38\u620f\u9519\u8bef\u6570\u636e",
        "\uc811\uc18d\uc2dc \ud1b5\ud654\ub8cc\uac00 \ubd80\uacfc\ub429\ub2c8\ub2e4. \uc811\uc18d\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?||1.\uc5f0\uacb0 2.\ucde8\uc18c",
        "",
        "\uc774\ubca4\ud2b8 \ucc38\uc5ec \uc811\uc18d \uc2dc\uc5d0 \ud1b5\ud654\ub8cc\uac00 \ubd80\uacfc\ub429\ub2c8\ub2e4. \uc811\uc18d\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?||1.\uc5f0\uacb0 2.\ucde8\uc18c",
        "\uc774\ubbf8 \ub4f1\ub85d\ud558\uc168\uc2b5\ub2c8\ub2e4. \ub7ad\ud0b9\ud655\uc778\uc2dc \ud1b5\ud654\ub8cc\uac00 \ubd80\uacfc\ub429\ub2c8\ub2e4.",
        "\ub7ad\ud0b9\ud018\uc2a4\ud2b8\ub97c \ub05d\ub0b8 \ud6c4 \ub4f1\ub85d\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4. \ub7ad\ud0b9\ud655\uc778\uc2dc \ud1b5\ud654\ub8cc\uac00 \ubd80\uacfc\ub429\ub2c8\ub2e4.",
        "\ub7ad\ud0b9\ub4f1\ub85d \uc5f0\uacb0\uc2dc \ud1b5\ud654\ub8cc\uac00 \ubd80\uacfc\ub429\ub2c8\ub2e4."
    };

    // Constructor
    GameScreen(GameCanvas game) {
        byte[] wobble = {1, 2, 1, 0, -1, -2, -1, 0};
        // Static field, so drawOutlinedText and drawBackground can reach the canvas without an
        // instance; a later construction replaces it for everyone.
        GameScreen.game = game;
    }

    /**
     * Handle key input per current state
     */
    public final void handleKey(int keyCode) {
        // Reacts to one key press according to `state`, changing state only through enterState.
        // Keys 49 to 56 are the ASCII codes of keypad digits '1' to '8', used beside the negative
        // direction and soft-key codes. The intro, logo, title and story states act on any key at
        // all.
        if (licenseCheckA != BuildCheck.values[18]) {
            return;
        }
        switch (state) {

            case STATE_TITLE: {
                // Any key leaves the title; with saved data the Continue row is preselected,
                // otherwise the previous selection is kept.
                if ((GameResources.savedFlag == 1) || (GameResources.savedFlag == 1) || (GameResources.savedFlag == 1)) {
                    selection = 1;
                }
                enterState(2);
                break;
            }

            case STATE_MAIN_MENU: {
                // While the reset notice is visible, the key only dismisses it and does not also
                // move the cursor.
                if (showReset) {
                    showReset = false;
                    break;
                }
                switch (keyCode) {
                    case -1: // UP
                    case 50:
                        selection--;
                        // Clearing cursorAlt makes the next drawOptionsMenu use the other cursor
                        // frame; it sets the flag again after drawing.
                        cursorAlt = false;
                        // Wraps 0 to 4: UP from 0 goes to 4 and DOWN from 4 goes back to 0.
                        if (selection < 0) selection = 4;
                        break;
                    case -2: // DOWN
                    case 56:
                        selection++;
                        cursorAlt = false;
                        if (selection >= 5) selection = 0;
                        break;
                    case -5: // OK
                    case 53:
                    case 132:
                        switch (selection) {
                            case 0: // New game
                                enterState(12);
                                break;
                            case 1: // Continue
                                // Cursor and save data are set up before enterState(3), which then
                                // puts the dialog cursor back to 0 either way.
                                GameState.cursor = 0;
                                GameState.saveData = GameState.loadSave(false);
                                enterState(3);
                                break;
                            case 2: // Options
                                enterState(4);
                                break;
                            case 3: // Info menu
                                enterState(13);
                                break;
                            case 4: // Exit
                                // Only sets a flag on the canvas; the exit itself happens where
                                // that flag is read.
                                game.exitRequested = true;
                                break;
                        }
                        break;
                }
                break;
            }

            case STATE_CONTINUE_DIALOG: {
                switch (keyCode) {
                    case 49:
                        // Key '1' starts the saved game only when a save exists; without one the
                        // dialog just stays open until '2' or the soft key.
                        if (GameResources.savedFlag == 1) {
                            game.startGame((byte) 1);
                        }
                        break;
                    case 50:
                    case -7: // soft key
                        enterState(2);
                        break;
                }
                break;
            }

            case STATE_OPTIONS: {
                switch (keyCode) {
                    case -1: // UP
                    case 50:
                        GameState.cursor--;
                        // Two rows: 0 is the sound on/off switch and 1 is the volume level.
                        if (GameState.cursor < 0) GameState.cursor = 1;
                        break;
                    case -2: // DOWN
                    case 56:
                        GameState.cursor++;
                        if (GameState.cursor >= 2) GameState.cursor = 0;
                        break;
                    case -3: // LEFT
                    case 52:
                        switch (GameState.cursor) {
                            case 0:
                                // On the sound row, left and right both toggle, so either
                                // direction flips the setting.
                                GameCanvas.sound.toggle();
                                GameCanvas.sound.apply();
                                break;
                            case 1: // level down
                                // Volume stays within 0 to 4; extra presses at either end are
                                // ignored.
                                if (game.volumeLevel > 0) game.volumeLevel--;
                                break;
                        }
                        break;
                    case -4: // RIGHT / OK
                    case 54:
                    case -5:
                    case 53:
                    case 132:
                        switch (GameState.cursor) {
                            case 0:
                                GameCanvas.sound.toggle();
                                GameCanvas.sound.apply();
                                break;
                            case 1: // level up
                                if (game.volumeLevel < 4) game.volumeLevel++;
                                break;
                        }
                        break;
                    case -7: // soft key
                        enterState(2);
                        // The cursor is reset here because enterState(2) does not touch
                        // GameState.cursor; the sound settings are saved only when the player
                        // leaves this screen.
                        GameState.cursor = 0;
                        GameCanvas.sound.save();
                        break;
                }
                break;
            }

            case STATE_TEXT_PAGES: {
                switch (keyCode) {
                    case -1: // UP
                    case 50:
                        if (TextBox.scroll > 0) TextBox.scroll--;
                        break;
                    case -2: // DOWN
                    case 56:
                        // Scrolls only while lines remain below the view; for example 12 lines
                        // with 8 visible stops at scroll 4.
                        if (TextBox.lineCount > TextBox.scroll + TextBox.visibleLines) TextBox.scroll++;
                        break;
                    case -3: // LEFT
                    case 52:
                        GameState.cursor--;
                        // Cycles through pages 0, 1 and 2, and reloads the text box each time so
                        // scroll and line count match the new page.
                        if (GameState.cursor < 0) GameState.cursor = 2;
                        TextBox.setText(game.pageTexts[GameState.cursor], 90, 90);
                        break;
                    case -4: // RIGHT
                    case 54:
                        GameState.cursor++;
                        if (GameState.cursor >= 3) GameState.cursor = 0;
                        TextBox.setText(game.pageTexts[GameState.cursor], 90, 90);
                        break;
                    case -7: // soft key
                        enterState(13);
                        break;
                }
                break;
            }

            case STATE_CREDITS: {
                switch (keyCode) {
                    case -1: // UP
                    case 50:
                        if (TextBox.scroll > 0) TextBox.scroll--;
                        break;
                    case -2: // DOWN
                    case 56:
                        if (TextBox.lineCount > TextBox.scroll + TextBox.visibleLines) TextBox.scroll++;
                        break;
                    case -7: // soft key
                        enterState(13);
                        // Must come after enterState(13), which resets the cursor to 0; this way
                        // the Credits row stays highlighted on return.
                        GameState.cursor = 1;
                        break;
                }
                break;
            }

            case STATE_INFO_MENU: {
                switch (keyCode) {
                    case -7: // soft key
                        enterState(2);
                        break;
                    case -1: // UP
                    case 50:
                        GameState.cursor = 0;
                        break;
                    case -2: // DOWN
                    case 56:
                        GameState.cursor = 1;
                        break;
                    case -5: // OK
                    case 53:
                    case 132:
                        switch (GameState.cursor) {
                            case 0: // Text pages
                                enterState(5);
                                break;
                            case 1: // Credits
                                enterState(6);
                                break;
                        }
                        break;
                }
                break;
            }

            case STATE_CONFIRM_NEW: {
                switch (keyCode) {
                    case 49: // Yes
                        // The first '1' is acted on only while the confirmation box is showing;
                        // the flag is cleared either way.
                        if (pendingExit) enterState(9);
                        pendingExit = false;
                        break;
                    case 50: // No
                        enterState(2);
                        break;
                    case -5: // OK
                    case 53:
                    case 132:
                        // With a save present, OK only opens the confirmation box; without one it
                        // goes straight to the story.
                        if (GameResources.savedFlag == 1) {
                            pendingExit = true;
                        } else {
                            enterState(9);
                        }
                        break;
                }
                break;
            }

            case STATE_STORY: {
                // The flag makes sure startGame runs only once, even though drawCredits can also
                // start the game when the text finishes.
                if (!pendingExit) {
                    pendingExit = true;
                    game.startGame((byte) 0);
                }
                break;
            }

            case STATE_LOGO: {
                // Skipping the logo has to clear the shared array, because the next visit to
                // drawWipe loads only when images is null.
                if (images != null) {
                    images[0] = null;
                    images = null;
                }
                enterState(1);
                break;
            }

            case STATE_INTRO_ANIM: {
                if (images != null) {
                    images[0] = null;
                    images[1] = null;
                    images[2] = null;
                    images[3] = null;
                    images[4] = null;
                    images = null;
                    // The five intro bitmaps are dropped and a collection is requested before the
                    // logo loads its own image.
                    System.gc();
                }
                enterState(10);
                break;
            }
        }
    }

    /**
     * Enter a new state, initializing variables as needed
     */
    public final void enterState(int newState) {
        // Sets the new state, then does each state's setup. It can call itself: STATE_CONFIRM_NEW
        // without saved data turns into STATE_STORY at once.
        if (licenseCheckA != BuildCheck.values[18]) {
            return;
        }
        state = (byte) newState;
        switch (newState) {

            case STATE_TITLE:
            case STATE_MAIN_MENU:
            case STATE_STORY:
                // The title, main menu and story put the canvas into mode 0; the other states keep
                // whatever mode is current.
                GameCanvas.setMode(0);
                break;
        }

        switch (newState) {
            case STATE_TITLE:
            case STATE_MAIN_MENU:
                // Plays sound 0 with true for the title and main menu, so the same music goes on
                // across both.
                GameCanvas.sound.play(0, true);
                break;

            case STATE_STORY:
                phase = 0;
                frame = 0;
                pendingExit = false;
                // The story scroll is measured from this time, so drawCredits starts with the text
                // just below the bottom edge.
                lastTime = System.currentTimeMillis();
                break;

            case STATE_LOGO:
            case STATE_INTRO_ANIM:
                phase = 0;
                frame = 0;
                break;

            case STATE_CONTINUE_DIALOG:
                // Both branches end with cursor 0; the -1 is only a marker that is checked and
                // replaced at once.
                GameState.cursor = -1;
                if (GameResources.savedFlag == 1) {
                    GameState.cursor = 0;
                    break;
                }
                if (GameState.cursor == -1) {
                    GameState.cursor = 0;
                }
                break;

            case STATE_CONFIRM_NEW:
                if (GameResources.savedFlag == 0) {
                    // The new-game screen is skipped entirely when nothing is saved; the recursive
                    // call leaves state at STATE_STORY.
                    enterState(9);
                    pendingExit = false;
                    break;
                }
                GameState.cursor = 0;
                // With a save present, the confirmation box shows as soon as this state is
                // entered, before any OK press.
                pendingExit = true;
                break;

            case STATE_OPTIONS:
            case STATE_INFO_MENU:
                GameState.cursor = 0;
                break;

            case STATE_TEXT_PAGES:
                // Always opens on page 0 with a 90 by 90 text box, matching what handleKey uses
                // when it changes page.
                TextBox.setText(game.pageTexts[0], 90, 90);
                GameState.cursor = 0;
                break;

            case STATE_CREDITS:
                // Loads the first buttonLabels entry into the text box with different box sizes
                // than the text pages, so the scroll limits in handleKey match what drawDialog
                // shows.
                TextBox.setText(buttonLabels[0], 87, 106);
                break;
        }
    }

    /**
     * Entry point for drawing the current frame.
     */
    public final void paint() {
        // Draws the current frame by calling one draw method per state; the method names do not
        // match the states they draw, so check this mapping rather than the names.
        if (licenseCheckB != BuildCheck.values[19]) {
            return;
        }
        switch (state) {
            case STATE_STORY:
                // drawCredits scrolls the story paragraphs and can start the game by itself.
                drawCredits();
                break;
            case STATE_LOGO:
                drawWipe();
                break;
            case STATE_INTRO_ANIM:
                drawIntroAnimation();
                break;
            case STATE_TITLE:
                drawTitle();
                break;
            case STATE_MAIN_MENU:
                drawOptionsMenu();
                break;
            case STATE_INFO_MENU:
                drawMainMenu();
                break;
            default:
                drawDialog(state);
                break;
        }
    }

    /**
     * Draw the two-item info menu
     */
    private void drawMainMenu() {
        // Draws the two-row info menu. Rows are 70 px apart, or 35 px on screens shorter than 320;
        // for example with centerY 160 and a short screen the rows sit at y 125 and 160. The
        // selected row uses region 11 or 15 instead of 3 or 7, and arrows at plus and minus 47 px
        // mark it. When tick is a multiple of 15 the arrows switch to their alternate frame.
        if (licenseCheckB != BuildCheck.values[19]) {
            return;
        }
        int spacing = 70;
        if (game.screenHeight < 320) {
            spacing = 35;
        }

        resetScreen();

        int baseY = game.centerY - 35;

        // Draw cursor (alternating blink)
        game.drawRegion(GameResources.sprites[15],
            GameResources.menuRegions[18 + (cursorAlt ? 0 : 1)],
            game.centerX, baseY + GameState.cursor * spacing);

        // Draw first menu item
        game.drawRegion(GameResources.sprites[14],
            GameResources.menuRegions[(GameState.cursor == 0) ? 11 : 3],
            game.centerX, baseY);

        // Draw second menu item
        game.drawRegion(GameResources.sprites[14],
            GameResources.menuRegions[(GameState.cursor == 1) ? 15 : 7],
            game.centerX, baseY + spacing);

        // Draw small arrow indicators
        int arrowOffset = (game.tick % 15 == 0) ? 1 : 0;
        game.drawRegion(GameResources.sprites[14],
            GameResources.menuRegions[16 + arrowOffset],
            game.centerX - 47, baseY + GameState.cursor * spacing);
        game.drawRegion(GameResources.sprites[14],
            GameResources.menuRegions[16 + arrowOffset],
            game.centerX + 47, baseY + GameState.cursor * spacing);

        cursorAlt = true;
    }

    /**
     * Draw the intro animation using frames
     */
    private void drawIntroAnimation() {
        // Time-driven intro in five phases, with each step taking more than 50 ms. Phase 0 loads
        // images 114 to 118. Phase 1 slides the first two halves together, 2 px per step on each
        // side. Phase 2 adds the third image for 7 steps. Phase 3 shows two frames of the last
        // sprite. Phase 4 waits over 3 s, then clears the images and enters the logo.
        if (licenseCheckA != BuildCheck.values[18]) {
            return;
        }
        switch (phase) {
            case 0: // Initialize and load bitmaps
                if (images == null) {
                    images = new Image[5];
                    try {
                        images[0] = game.loader.loadImage(114);
                        images[1] = game.loader.loadImage(115);
                        images[2] = game.loader.loadImage(116);
                        images[3] = game.loader.loadImage(117);
                        images[4] = game.loader.loadImage(118);
                        // Only a complete load advances the phase; if a load throws, phase stays 0
                        // and the array is left non-null.
                        phase = 1;
                        frame = 8;
                        lastTime = System.currentTimeMillis();
                    } catch (Exception e) {
                    }
                }
                break;

            case 1: // Split reveal
                if (System.currentTimeMillis() - lastTime > 50L) {
                    lastTime = System.currentTimeMillis();
                    frame--;
                }
                game.fillScreen(16777215);
                // Anchors 10 and 6 are VCENTER|RIGHT and VCENTER|LEFT, so the halves meet at
                // centerX+4; at frame 8 they sit 16 px above and below centerY, and at frame 0
                // they touch.
                game.graphics.drawImage(images[0], game.centerX + 4, game.centerY - 2 * frame, 10);
                game.graphics.drawImage(images[1], game.centerX + 4, game.centerY + 2 * frame, 6);
                // frame drops by exactly 1 per step, so the test for 0 cannot be skipped.
                if (frame == 0) {
                    phase = 2;
                    frame = 7;
                    lastTime = System.currentTimeMillis();
                }
                break;

            case 2: // Show the third image
                if (System.currentTimeMillis() - lastTime > 50L) {
                    lastTime = System.currentTimeMillis();
                    frame--;
                }
                game.fillScreen(16777215);
                game.graphics.drawImage(images[0], game.centerX + 4, game.centerY, 10);
                game.graphics.drawImage(images[1], game.centerX + 4, game.centerY, 6);
                game.graphics.drawImage(images[2], game.centerX - 25, game.centerY + 9, 20);
                if (frame == 0) {
                    phase = 3;
                    frame = 2;
                    lastTime = System.currentTimeMillis();
                }
                break;

            case 3: // Final animation sequence
                if (System.currentTimeMillis() - lastTime > 50L) {
                    lastTime = System.currentTimeMillis();
                    frame--;
                }
                game.fillScreen(16777215);
                game.graphics.drawImage(images[0], game.centerX + 4, game.centerY, 10);
                game.graphics.drawImage(images[1], game.centerX + 4, game.centerY, 6);
                game.graphics.drawImage(images[2], game.centerX - 25, game.centerY + 9, 20);
                int sx = game.centerX + 50;
                int sy = game.centerY - 9;
                // frame 2 shows images[3]; frames 1 and 0 show images[4], and reaching 0 starts
                // the hold.
                if (frame == 2) {
                    game.graphics.drawImage(images[3], sx, sy, 20);
                } else if (frame == 1) {
                    game.graphics.drawImage(images[4], sx, sy, 20);
                } else if (frame == 0) {
                    game.graphics.drawImage(images[4], sx, sy, 20);
                    phase = 4;
                    frame = 7;
                    lastTime = System.currentTimeMillis();
                }
                break;

            case 4: // Wait then cleanup and go to the logo
                // Nothing new is drawn during the hold; after more than 3000 ms the shared array
                // is cleared, as in handleKey, so drawWipe can load the logo.
                if (System.currentTimeMillis() - lastTime > 3000L) {
                    if (images != null) {
                        images[0] = null;
                        images[1] = null;
                        images[2] = null;
                        images[3] = null;
                        images[4] = null;
                        images = null;
                        System.gc();
                    }
                    enterState(10);
                }
                break;
        }
    }

    /**
     * Draw the logo with a widening reveal
     */
    private void drawWipe() {
        // Counts paints rather than time. Phase 0 widens a clip centered on the logo by 89/4 px
        // per paint. For example, frame 4 gives a width of 89 starting 44 px left of center; after
        // frame 5 (width 111) it moves to phase 1. Phase 1 holds the full logo until frame passes
        // 13, then clears the image and enters the title.
        if (licenseCheckA != BuildCheck.values[18]) {
            return;
        }
        switch (phase) {
            case 0: // Widen the reveal clip
                game.fillScreen(16777215);
                if (images == null) {
                    images = new Image[1];
                    try {
                        // A failed load leaves a one-slot array whose entry is null, and it is not
                        // retried because images is no longer null.
                        images[0] = game.loader.loadImage(119);
                    } catch (Exception e) {
                    }
                }
                if (images != null) {
                    game.graphics.setClip(game.centerX - (frame * 89 / 8), game.centerY - 29,
                        frame * 89 / 4, 44);
                    game.drawImageCentered(images[0], game.centerX, game.centerY);
                }
                if (frame > 4) {
                    phase = 1;
                    frame = 0;
                }
                break;

            case 1: // Hold the logo, then go to the title
                game.fillScreen(16777215);
                if (images != null) {
                    game.drawImageCentered(images[0], game.centerX, game.centerY);
                }
                if (frame > 13) {
                    // The return skips the frame++ below; phase is set to 7 only to leave both
                    // cases, and entering the logo again resets it to 0.
                    phase = 7;
                    frame = 0;
                    if (images != null) {
                        images[0] = null;
                        images = null;
                    }
                    enterState(1);
                    return;
                }
                break;
        }
        frame++;
    }

    /**
     * Draw the scrolling story text
     */
    private void drawCredits() {
        // Scrolls the three story paragraphs up 1 px per 100 ms, starting 40 px above the bottom.
        // For example, 2 s after entering, frame is 20 and the text starts at screenHeight - 60.
        // Each drawParagraph result becomes the next paragraph's top, with a 16 px gap, and later
        // paragraphs are drawn only while still above the bottom edge.
        if (licenseCheckA != BuildCheck.values[18]) {
            return;
        }
        int halfW = game.centerX - 20;
        resetScreen();
        game.graphics.setClip(0, 0, game.screenWidth, game.screenHeight);
        game.graphics.setColor(16777215);

        int y = game.screenHeight - 40 - frame;
        y = game.textRenderer.drawParagraph(messages[0], game.centerX - halfW, y, halfW * 2, 5, 0, true);
        if (y < game.screenHeight) y = game.textRenderer.drawParagraph(messages[1], game.centerX - halfW, y + 16, halfW * 2, 5, 0, true);
        if (y < game.screenHeight) y = game.textRenderer.drawParagraph(messages[2], game.centerX - halfW, y + 16, halfW * 2, 5, 0, true);
        // When the end of the text rises above centerY - 40, the game starts once; pendingExit
        // prevents a repeat call, including from handleKey.
        if (y < game.centerY - 40 && !pendingExit) {
            pendingExit = true;
            game.startGame((byte) 0);
        }
        // Updated after drawing, so each paint uses the time measured on the previous paint.
        frame = (int)((System.currentTimeMillis() - lastTime) / 100L);
    }

    /**
     * Draw a dialog box overlay
     */
    private void drawDialog(byte dialogState) {
        // Draws the framed box used by states 3, 4, 5, 6 and 12: a 106 by 140 fill centered on the
        // screen with a border 2 px outside it. The icon index is 8 for confirm and 15 for
        // credits, and state + 6 for the others; for example, options (4) uses region 10. The body
        // of each dialog depends on the state.
        if (licenseCheckA != BuildCheck.values[18]) {
            return;
        }
        resetScreen();
        game.fillRect(3756865, game.centerX - 53, game.centerY - 70, 106, 140);
        game.drawBorder(game.centerX - 55, game.centerY - 72, 110, 144, 6);

        // Determine which icon to use
        int iconIdx = 0;
        switch (dialogState) {
            case STATE_CONFIRM_NEW: iconIdx = 8; break;
            case STATE_CREDITS: iconIdx = 15; break;
            default: iconIdx = dialogState + 6; break;
        }
        game.drawRegion(GameResources.sprites[14], GameResources.menuRegions[iconIdx],
            game.centerX, game.centerY - 57);

        game.graphics.setClip(0, 0, game.screenWidth, game.screenHeight);
        game.graphics.setColor(16777215);

        switch (dialogState) {
            case STATE_CONTINUE_DIALOG:
                game.drawContinueInfo();
                // The clip limits sprites[16], drawn with anchor 20 (TOP|LEFT), to a 50 by 7 strip
                // at the bottom of the box.
                game.graphics.setClip(game.centerX - 9, game.centerY + 64, 50, 7);
                game.graphics.drawImage(GameResources.sprites[16], game.centerX - 9, game.centerY + 64, 20);
                if (GameResources.savedFlag == 1) {
                    game.fillRect(2505517, game.centerX - 48, game.centerY + 11, 96, 42);
                    game.graphics.setColor(16777215);
                    game.textRenderer.drawText("继续游戏?", game.centerX - 45, game.centerY + 15, 90, 0, 1, true);
                    game.textRenderer.drawText("1.是 2.否", game.centerX - 45, game.centerY + 33, 90, 0, 1, true);
                    game.drawBorder(game.centerX - 50, game.centerY + 9, 100, 46, 4);
                }
                // This returns early because the strip was already drawn above, before the prompt
                // box.
                return;
            case STATE_OPTIONS:
                game.drawOptions();
                break;
            case STATE_TEXT_PAGES:
                game.drawPageText();
                break;
            case STATE_CREDITS:
                game.textRenderer.drawBlock(buttonLabels[0], game.centerX - 46, game.centerY - 50, 87, 0, 1);
                // The up marker shows once scrolled; the down marker shows under the same rule
                // handleKey uses to allow scrolling down.
                if (TextBox.scroll != 0) {
                    game.drawRegion(GameResources.uiImage, GameResources.uiRegions[14], game.centerX + 42, game.centerY - 42);
                }
                if (TextBox.lineCount > TextBox.scroll + TextBox.visibleLines) {
                    game.drawRegion(GameResources.uiImage, GameResources.uiRegions[15], game.centerX + 42, game.centerY + 50);
                }
                return;
            case STATE_CONFIRM_NEW:
                if (pendingExit) {
                    game.fillRect(2505517, game.centerX - 48, game.centerY - 38, 96, 86);
                    game.graphics.setColor(16777215);
                    game.textRenderer.drawText("重头再来?", game.centerX - 45, game.centerY - 30, 90, 0, 1, true);
                    game.textRenderer.drawText("1.是 2.否", game.centerX - 45, game.centerY + 26, 90, 0, 1, true);
                    game.drawBorder(game.centerX - 50, game.centerY - 40, 100, 90, 4);
                }
                return;
            default:
                return;
        }

        // This is reached only by options and text pages, since every other case returns.
        game.graphics.setClip(game.centerX - 9, game.centerY + 64, 50, 7);
        game.graphics.drawImage(GameResources.sprites[16], game.centerX - 9, game.centerY + 64, 20);
    }

    /**
     * Draw the title/intro screen
     */
    private void drawTitle() {
        // Draws the title screen on black. The logo is raised 20, 25 or 40 px depending on whether
        // the screen is shorter than 150, shorter than 300, or larger; for example, a 208 px
        // screen uses -25. Two outlined lines follow at centerY + 40 and + 60. The prompt shows
        // while tick % 4 is 2 or 3, which is half of the ticks.
        if (licenseCheckB != BuildCheck.values[19]) {
            return;
        }
        int screenY = 0;
        game.fillScreen(0);

        // Vertical offset based on screen size
        if (game.screenHeight < 150) screenY = -20;
        else if (game.screenHeight < 300) screenY = -25;
        else screenY = -40;

        drawBackground();

        // Draw title logo
        game.drawImageCentered(GameResources.sprites[9], game.centerX, game.centerY + screenY);

        // Draw outlined text
        drawOutlinedText("第一部", menuFont, 8158332, 16777215, game.centerX, game.centerY + 40);
        drawOutlinedText("友情", menuFont, 8158332, 16777215, game.centerX, game.centerY + 60);

        // Blinking prompt
        if (game.tick % 4 > 1) {
            game.drawImageAt(GameResources.sprites[10],
                game.centerX - GameResources.sprites[10].getWidth() / 2,
                game.screenHeight - 30);
        }
    }

    /**
     * Draw text over an offset shadow
     */
    public static void drawOutlinedText(String text, Font font, int outlineColor, int fillColor, int x, int y) {
        // Draws the text four times with anchor 65 (BASELINE|HCENTER): two outline passes at (x,
        // y) and (x-1, y-1), then two fill passes at (x-2, y-2) and (x-3, y-3). For example, x 100
        // and y 50 give fills at 98,48 and 97,47, so the outline shows below and to the right. The
        // font and color set here stay on the shared Graphics afterward.
        if (licenseCheckA != BuildCheck.values[18]) {
            return;
        }
        int origX = x;
        int origY = y;

        game.graphics.setFont(font);

        // Draw shadow
        game.graphics.setColor(outlineColor);
        for (int i = 0; i < 2; i++) {
            game.graphics.drawString(text, x, y, 65);
            x--;
            y--;
        }

        // Draw text
        game.graphics.setColor(fillColor);
        for (int i = 0; i < 2; i++) {
            game.graphics.drawString(text, origX - 2, origY - 2, 65);
            origX--;
            origY--;
        }
    }

    /**
     * Draw the main menu, or the data reset notice
     */
    private void drawOptionsMenu() {
        // Draws the five-row main menu, or only the reset notice when showReset is set. The top is
        // y 77, or centerY - 43 on screens shorter than 320. Rows are 16 px apart. The selected
        // row uses region i + 8 instead of i, and arrows at plus and minus 47 px mark it.
        if (licenseCheckA != BuildCheck.values[18]) {
            return;
        }
        resetScreen();

        int y = 77;
        if (game.screenHeight < 320) {
            y = game.centerY - 43;
        }

        if (showReset) {
            game.graphics.setClip(0, 0, game.screenWidth, game.screenHeight);
            game.graphics.setColor(16777215);
            game.textRenderer.drawText("数据将被重置.", game.centerX - 45, y, 90, 0, 0, false);
            return;
        }

        // Draw cursor
        game.drawRegion(GameResources.sprites[15],
            GameResources.menuRegions[18 + (cursorAlt ? 0 : 1)],
            game.centerX, y + selection * 16);

        // Draw menu items
        int offsetX = game.centerX;
        for (int i = 0; i < 5; i++) {
            // Row 3 moves 2 px down; row 4 then moves back up and 2 px right. This leaves y at its
            // starting value after the loop, so the arrows line up with the cursor.
            if (i == 3) y += 2;
            if (i == 4) offsetX += 2;
            if (i == 4) y -= 2;
            game.drawRegion(GameResources.sprites[14],
                GameResources.menuRegions[(i == selection) ? i + 8 : i],
                offsetX, y + i * 16);
        }

        // Draw arrows beside the selection
        int arrowFrame = 16 + ((game.tick % 15 == 0) ? 1 : 0);
        game.drawRegion(GameResources.sprites[14],
            GameResources.menuRegions[arrowFrame],
            game.centerX - 47, y + selection * 16);
        game.drawRegion(GameResources.sprites[14],
            GameResources.menuRegions[arrowFrame],
            game.centerX + 47, y + selection * 16);

        cursorAlt = true;
    }

    /**
     * Draw the animated background sprites along the bottom
     */
    private static void drawBackground() {
        // Draws 20 drifting sprites, picked from sprites 11 to 13 by tick. Each gets a slot 1/20
        // of the screen wide plus random jitter. v rises 0 to 9 and falls 10 to 1 across the
        // slots, so the wrap length 80 - 3v stays between 50 and 80 and is never zero. For
        // example, with i 4 and tick 10: (10 + 16) % 68 is 26, times (4 % 3 + 3) gives 104 px
        // above the bottom.
        if (licenseCheckB != BuildCheck.values[19]) {
            return;
        }
        for (int i = 0; i < 20; i++) {
            int v = (i < 10) ? i : 20 - i;
            game.drawImageCentered(GameResources.sprites[(game.tick + i) % 3 + 11],
                i * (game.screenWidth / 20) + GameState.random(5),
                game.screenHeight - (game.tick + i * i) % (80 - v * 3) * (v % 3 + 3));
        }
    }

    /**
     * Reset screen to black and draw background
     */
    private void resetScreen() {
        // Shared backdrop for menus and dialogs: a black fill, then the animated sprites, drawn
        // before each screen's own content.
        if (licenseCheckB != BuildCheck.values[19]) {
            return;
        }
        game.fillScreen(0);
        drawBackground();
    }

}
