/*
 * Loads, caches and frees the game's images, stage layouts and sound tracks, and saves and
 * restores settings and progress through MIDP record stores. Image sets live in static fields:
 * loadStage and releaseStage fill and empty fixed groups. enterStage builds one screen: it redraws
 * the map preview when the stage changes, parses the screen's layout into GameCanvas.primaryLayout
 * and GameState, then frees and reloads icon and page images to match the screen. Sound methods
 * drive one SoundPlayer holding 25 preloaded tracks and remember the last looping track so it can
 * be restarted. Save methods find fixed-size records by length and leading tag byte, move fields
 * through the shared recordBuffer at readCursor, and encode every record except the settings one
 * with applyChecksum.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Image caches, save buffers and sound state are static, so every instance and the static helpers
 * share them; only player, loader and trackBytes belong to an instance. Almost every method first
 * compares a gateKey field with BuildCheck.expectedKeys and returns early on a mismatch.
 */
public final class GameResources {
    /**
     * Holds the tracks loaded by initSoundSystem; all play, stop, enable and volume calls go
     * through it.
     */
    com.privabex.utils.j2me.nokias60.SoundPlayer player;
    /**
     * Owning canvas; every image, layout and track byte array is fetched through loader.resources.
     */
    GameCanvas loader;

    /**
     * Flipped by toggleSound and stored as byte 2 of the settings record; loadSettings turns it on
     * when no settings record exists.
     */
    static boolean soundEnabled;

    /**
     * Set only by loadStage stage 3, when the runtime reports more than 819200 bytes of total
     * memory; bufferImage is created only in that case.
     */
    static boolean highMemory;

    /**
     * 180×180 image created in loadStage stage 3, whose graphics become GameCanvas.mapGraphics.
     */
    static Image buffer;

    /**
     * Tables filled by the constructor from GameCanvas.dataTables table numbers 25–28, 31 and 32.
     */
    static byte[][] stringData;
    static byte[][] textData;
    static char[][] charData;
    static byte[][] mapData;
    static byte[][] spriteData;
    static byte[][] extraData;

    static final char[][] emptyCharTable;

    /**
     * One image array per page index 0–23, allocated in loadStage stage 3; a null entry means the
     * page is not loaded. Pages 0–2 hold one image, 18 holds three, 19 holds ten slots with two
     * filled, and the rest hold two.
     */
    static Image[][] pageImages;
    /**
     * Full-screen off-screen image whose graphics become GameCanvas.bufferGraphics; it stays null
     * unless highMemory was set.
     */
    static Image bufferImage;
    /**
     * Indexed by item number 0–37 in step with GameState.itemOwned; only owned items keep an icon.
     */
    static Image[] iconImages;
    static Image backImage;
    static Image panelImage;
    /**
     * Slots 0–2 come from loadStage stage 2, and slots 5 and 6 are loaded and released together
     * with pages 18 and 19; slots 3 and 4 are not filled by this class.
     */
    static Image buttonImages[];
    /**
     * loadStage stage 1 fills only slots 9–16, while releaseStage 1 clears all 18.
     */
    static Image effectImages[];
    static Image titleImage;
    static Image hudImage;
    /**
     * All 18 slots come from loadStage stage 2, from resource ids 181–198 in a fixed,
     * non-sequential order.
     */
    static Image tileImages[];
    static Image cursorImage;
    static Image logoImage;
    static Image frameImage;
    static Image arrowImage;
    static Image fontImage;
    static Image bannerImage;
    static Image coinImage;
    static Image gemImage;
    static Image flagImage;
    /**
     * Stage id whose map preview enterStage last drew; the initial -1 forces a redraw on the first
     * entry for any non-negative stage id.
     */
    static int currentTrack;
    /**
     * Reader over the current screen's layout bytes; it is opened and closed within
     * loadScreenData.
     */
    static DataInputStream dataStream;
    /**
     * The single 4-int array (x, y, width, height) returned by every packRect method. Each call
     * overwrites it, so a caller must use the values before making the next call.
     */
    static int[] rectBuffer;
    /**
     * Music switch. playSound and stopCurrentSound start tracks only while it is true, and it is
     * stored as byte 1 of the settings record.
     */
    static boolean musicOn;
    static byte[] emptyBytes;
    /**
     * Level last passed to setSoundLevel; initSoundSystem derives it from volumeStep, volumeBase
     * and maxVolume.
     */
    static int volume;
    static int maxVolume;

    /**
     * volumeBase is the limit from getVolumeLimit; volumeStep is the step out of maxVolume that
     * initSoundSystem picks.
     */
    static int volumeBase;
    static int volumeStep;

    /**
     * True when getVolumeLimit reported less than maxVolume; volume then equals volumeStep without
     * scaling.
     */
    static boolean looping;
    /**
     * Holds each track's bytes while initSoundSystem hands them to the player; after the loop it
     * still references the last track read.
     */
    byte[] trackBytes;
    /**
     * Last loopable track given to playSound, or -1 until one is played; stopCurrentSound restarts
     * it.
     */
    static int queuedSound;
    /**
     * Working copy of one record. Each save or load method allocates it at that record's exact
     * size, and most set it back to null when done.
     */
    static byte[] recordBuffer;
    /**
     * Id of the record found by the last search. 0 means none was found, which is usable as a
     * marker because record store ids start at 1.
     */
    static int recordId;
    static RecordStore recordStore;
    /**
     * Non-zero once a game save exists. saveGameData sets it to 1, loadProgress restores it from
     * progress byte 1, and loadProgress resets it to 0 when no valid progress record is found.
     * loadGameData and loadExtraData return false at once while it is 0.
     */
    static byte savedFlag;
    /**
     * Summary of the last game save (a score and three counters), stored as four shorts in the
     * progress record.
     */
    static int savedScore;
    static int[] savedCounters;
    /**
     * Next byte offset in recordBuffer, shared by the read and write helpers; every caller sets it
     * to the first payload byte before starting.
     */
    static int readCursor;
    /**
     * Five key bytes that applyChecksum copies, rotated, into the tail of every record it encodes.
     */
    static final byte[] cipherKey;

    /**
     * Each guarded method compares one of these four with the matching BuildCheck.expectedKeys
     * entry (indices 14–17) and returns at once on a mismatch, with false, 0 or null where it has
     * a result.
     */
    public static int  gateKey14 = 14219;
    public static int  gateKey15 = 6232;
    public static int  gateKey16 = 4248;
    public static int  gateKey17 = 14219;

    static {
        // Starting state: sound on, music off until loadSettings reads or defaults it, no track
        // queued, no preview drawn and no save known.
        soundEnabled = true;
        highMemory = false;
        stringData = null;
        textData = null;
        charData = null;
        mapData = null;
        spriteData = null;
        extraData = null;
        emptyCharTable = new char[][]{};
        // These array sizes fix loop bounds used elsewhere: 38 icons, 7 buttons, 18 effects and 18
        // tiles.
        iconImages = new Image[38];
        buttonImages = new Image[7];
        effectImages = new Image[18];
        tileImages = new Image[18];
        currentTrack = -1;
        dataStream = null;
        rectBuffer = new int[4];
        musicOn = false;
        String[] trackPaths = {"/s/0.mid", "/s/1.mid", "/s/2.mid", "/s/3.mid", "/s/4.mid", "/s/5.mid", "/s/6.mid", "/s/7.mid",
                "/s/8.mid", "/s/9.mid", "/s/a.mid", "/s/b.mid", "/s/c.mid", "/s/e.mid", "/s/f.mid", "/s/g.mid",
                "/s/h.mid", "/s/i.mid", "/s/j.mid", "/s/l.mid", "/s/n.mid", "/s/o.mid", "/s/p.mid", "/s/q.mid",
                "/s/r.mid"};
        emptyBytes = new byte[]{};
        volume = 50;
        looping = false;
        queuedSound = -1;
        recordId = 0;
        savedFlag = 0;
        savedScore = 0;
        savedCounters = new int[3];
        readCursor = 0;
        cipherKey = new byte[]{23, 71, 5, 112, 58};
    }

    public GameResources(GameCanvas loader) {
        this.loader = loader;
        // The player is sized for 25 tracks, matching the slots 0–24 that initSoundSystem fills.
        player = new com.privabex.utils.j2me.nokias60.SoundPlayer(25);

        recordStore = null;

        // Each field is replaced by loadTable's result for its table number; its previous value,
        // null for the first instance, is passed in.
        stringData = GameCanvas.dataTables.loadTable(25, stringData, true, true);
        textData = GameCanvas.dataTables.loadTable(26, textData, true, true);
        mapData = GameCanvas.dataTables.loadTable(31, mapData, true, true);
        spriteData = GameCanvas.dataTables.loadTable(32, spriteData, true, true);
        charData = GameCanvas.dataTables.loadTable(27, charData, true, true);
        extraData = GameCanvas.dataTables.loadTable(28, extraData, true, true);
    }
    /**
     * Loads one fixed group of images into the static fields, chosen by stageId 1–6; other ids do
     * nothing. An exception ends the current group silently, so images loaded before it stay set
     * and later ones keep their old values. Stage 3 must run before enterStage, because
     * releaseUnusedTiles and loadTileImages index pageImages, and only stage 3 allocates that
     * array.
     */
    public final void loadStage(int stageId) {
        if (gateKey15 != BuildCheck.expectedKeys[15]) return;
        try {
            switch (stageId) {
                case 1: // '\001'
                    // Collecting first lets memory freed by an earlier releaseStage be reused by
                    // this group.
                    System.gc();
                    for (int i = 9; i < 17; i++) {
                        // Fills only slots 9–16, from resource ids 4009–4016; slots 0–8 and 17
                        // keep whatever they held.
                        effectImages[i] = loader.resources.loadImage(4000 + i);
                    }

                    break;

                case 2: // '\002'
                    System.gc();

                    // Buttons 0–2 come from 102–104, and each tile slot takes one of 181–198
                    // without a sequential mapping: for example, slot 9 takes 198 and slot 10
                    // takes 183.
                    buttonImages[0] = loader.resources.loadImage(102);
                    tileImages[1] = loader.resources.loadImage(182);
                    tileImages[9] = loader.resources.loadImage(198);
                    tileImages[16] = loader.resources.loadImage(189);
                    tileImages[0] = loader.resources.loadImage(181);
                    tileImages[3] = loader.resources.loadImage(192);
                    tileImages[10] = loader.resources.loadImage(183);
                    tileImages[13] = loader.resources.loadImage(186);
                    tileImages[2] = loader.resources.loadImage(191);
                    tileImages[17] = loader.resources.loadImage(190);
                    tileImages[8] = loader.resources.loadImage(197);
                    tileImages[14] = loader.resources.loadImage(187);
                    tileImages[6] = loader.resources.loadImage(195);
                    tileImages[7] = loader.resources.loadImage(196);
                    tileImages[12] = loader.resources.loadImage(185);
                    buttonImages[2] = loader.resources.loadImage(104);
                    buttonImages[1] = loader.resources.loadImage(103);
                    tileImages[15] = loader.resources.loadImage(188);
                    tileImages[5] = loader.resources.loadImage(194);
                    tileImages[4] = loader.resources.loadImage(193);
                    tileImages[11] = loader.resources.loadImage(184);

                    break;

                case 3: // '\003'
                    System.gc();
                    // When totalMemory is 819200 bytes or less, highMemory keeps its previous
                    // value and bufferGraphics is not set here.
                    if (Runtime.getRuntime().totalMemory() > 819200L) {
                        highMemory = true;
                        bufferImage = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
                        GameCanvas.bufferGraphics = bufferImage.getGraphics();
                    }
                    System.gc();

                    // drawMapPreview clips and clears this same 180×180 area and places 18-pixel
                    // cells, so one preview holds up to 10×10 cells.
                    buffer = Image.createImage(180, 180);
                    GameCanvas.mapGraphics = buffer.getGraphics();

                    // Replacing the array drops every page loaded earlier, so each needed page is
                    // loaded again by the next loadTileImages.
                    pageImages = new Image[24][];

                    break;

                case 4: // '\004'
                    System.gc();
                    titleImage = loader.resources.loadImage(80);
                    break;

                case 5: // '\005'
                    System.gc();
                    fontImage = loader.resources.loadImage(89);

                    System.gc();
                    logoImage = loader.resources.loadImage(88);

                    break;

                case 6: // '\006'
                    // Unlike the other groups, this one collects garbage once, after the first
                    // image rather than before it.
                    backImage = loader.resources.loadImage(85);
                    System.gc();
                    hudImage = loader.resources.loadImage(87);

                    gemImage = loader.resources.loadImage(78);
                    panelImage = loader.resources.loadImage(86);
                    flagImage = loader.resources.loadImage(79);
                    frameImage = loader.resources.loadImage(83);
                    arrowImage = loader.resources.loadImage(84);
                    bannerImage = loader.resources.loadImage(90);
                    coinImage = loader.resources.loadImage(82);
                    cursorImage = loader.resources.loadImage(81);
                    break;
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Drops image references for groups 1 and 2 so the images can be collected; other ids do
     * nothing. Group 1 clears all 18 effect slots, although loadStage fills only 9–16. Group 2
     * clears every button slot, including 5 and 6, which loadTileImages fills for pages 18 and 19.
     */
    public static void releaseStage(int stageId) {
        if (gateKey14 != BuildCheck.expectedKeys[14]) return;
        try {
            switch (stageId) {
                case 1: // '\001'
                    for (int i = 0; i < 18; i++) {
                        effectImages[i] = null;
                    }

                    System.gc();
                    return;

                case 2: // '\002'
                    for (int j = 0; j < 7; j++) {
                        buttonImages[j] = null;
                    }

                    for (int k = 0; k < 18; k++) {
                        tileImages[k] = null;
                    }

                    System.gc();
                    break;
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Parses layout resource 1000 + stageId into primaryLayout when screenId is 2, and into
     * secondaryLayout otherwise. It returns true, or false on any IOException, including running
     * out of bytes. Stream order: column count, row count, cols×rows layer-0 bytes, object count,
     * object triplets (x, y, type), then, for screenId 2 only, a trigger count followed by seven
     * bytes per trigger. force decides whether types 100–117 spawn entities or are dropped.
     */
    public final boolean loadScreenData(int stageId, int screenId, boolean force) {
        if (gateKey16 != BuildCheck.expectedKeys[16]) return false;
        byte numObjects = 0;
        int i = 1000 + stageId;
        // Markers are counted from zero on every load, so markers from an earlier screen are
        // discarded.
        GameState.markerCount = 0;

        try {
            try {
                byte data[] = loader.resources.loadBytes(i);
                dataStream = new DataInputStream(new ByteArrayInputStream(data));
            } catch(Exception e) {
                e.printStackTrace();
            }
            byte layers[][][] = screenId == 2 ? GameCanvas.primaryLayout.layers : GameCanvas.secondaryLayout.layers;
            // The first header byte is the column count and the second the row count. Each tile is
            // 18 pixels, so 10 columns by 8 rows give a 180×144 pixel layout.
            byte numScreens = dataStream.readByte();

            byte activeObjects = dataStream.readByte();

            if (screenId == 2) {
                GameCanvas.primaryLayout.tileCols = numScreens;
                GameCanvas.primaryLayout.tileRows = activeObjects;
                GameCanvas.primaryLayout.pixelWidth = numScreens * 18;
                GameCanvas.primaryLayout.pixelHeight = activeObjects * 18;
                GameCanvas.primaryLayout.allocate();
            } else {
                GameCanvas.secondaryLayout.tileCols = numScreens;
                GameCanvas.secondaryLayout.tileRows = activeObjects;
                GameCanvas.secondaryLayout.pixelWidth = numScreens * 18;
                GameCanvas.secondaryLayout.pixelHeight = activeObjects * 18;
                GameCanvas.secondaryLayout.allocate();
            }

            // Layer 0 is filled in stream order with the first index outer, so the bytes for
            // [0][0], [0][1] and so on follow each other.
            for (int y = 0; y < numScreens; y++) {
                for (int x = 0; x < activeObjects; x++) {
                    layers[0][y][x] = dataStream.readByte();
                }
            }

            // Every layer-1 cell starts empty (-1); only the objects read below fill it.
            for (int y = 0; y < numScreens; y++) {
                for (int x = 0; x < activeObjects; x++) {
                    layers[1][y][x] = -1;
                }
            }

            numObjects = dataStream.readByte();
            // Each object takes three bytes even when it is skipped, so the stream stays aligned
            // for the next one.
            for (int j1 = 0; j1 < numObjects; j1++) {
                byte beingX = dataStream.readByte();
                byte beingY = dataStream.readByte();
                byte beingType;
                // A type of -1 marks an unused entry and leaves the cell empty.
                if ((beingType = dataStream.readByte()) == -1) {
                    continue;
                }
                layers[1][beingX][beingY] = beingType;
                // Types 100–117 are entity spawns. With force set, the cell becomes 49, the entity
                // is spawned at the cell's pixel position, its tile is set on primaryLayout, and
                // the id found in layer 2 is appended to group 2 of GameState.entityIds. Without
                // force, the cell is cleared, and enterStage marks existing entities instead.
                if (layers[1][beingX][beingY] >= 100 && layers[1][beingX][beingY] <= 117) {
                    if (force) {
                        layers[1][beingX][beingY] = 49;
                        int vcrX = GameState.tileToPixel(beingX);
                        int vcrY = GameState.tileToPixel(beingY);
                        byte vcrTile = GameCanvas.entityManager.spawn(beingType, 2, vcrX, vcrY);
                        GameCanvas.primaryLayout.setTile(beingX, beingY,
                                vcrTile, true);
                        GameState.entityIds[2][GameState.entityCounts[2]] =
                                layers[2][beingX][beingY];
                        GameState.entityCounts[2]++;
                    } else {
                        layers[1][beingX][beingY] = -1;
                    }
                    continue;
                }
                // Other negative types, and types 75–99 or 118–127, stay in layer 1 but get no
                // preload, marker or footprint.
                if (beingType < 0 || beingType > 74) {
                    continue;
                }
                // Type 70 also needs type 71 preloaded.
                GameCanvas.entityManager.preloadType(beingType);
                switch (beingType) {
                    case 70: // 'F'
                        GameCanvas.entityManager.preloadType(71);
                        break;
                }
                // Each type-52 object adds its cell coordinates to GameState.markers and raises
                // markerCount.
                switch (layers[1][beingX][beingY]) {
                    case 52: // '4'
                        GameState.markers[GameState.markerCount][0] = beingX;
                        GameState.markers[GameState.markerCount][1] = beingY;
                        GameState.markerCount++;
                        break;
                }
                int shapeType;
                // shapeOf gives -1 for single-cell objects; otherwise shapeSizes[shape] holds the
                // width and height in cells.
                if ((shapeType = GameState.shapeOf(layers[1][beingX][beingY]))
                        == -1) {
                    continue;
                }
                // The other footprint cells extend to a higher first index and a lower second
                // index from the anchor. They get 57 under a type-37 anchor and 48 otherwise, so
                // only the anchor cell keeps the real type. For a 2×2 shape anchored at (5, 7),
                // the filled cells are (5, 6), (6, 7) and (6, 6).
                for (int shapeX = 0; shapeX < GameState.shapeSizes[shapeType][0];
                     shapeX++) {
                    for (int shapeY = 0;
                         shapeY < GameState.shapeSizes[shapeType][1]; shapeY++) {
                        if (shapeX == 0 && shapeY == 0) {
                            continue;
                        }
                        if (layers[1][beingX][beingY] == 37) {
                            layers[1][beingX + shapeX][beingY - shapeY] = 57;
                        } else {
                            layers[1][beingX + shapeX][beingY - shapeY] = 48;
                        }
                    }

                }
            }
            // Only the primary layout carries triggers; each trigger is seven bytes, and the third
            // byte is skipped.
            if (screenId == 2) {
                byte numData = dataStream.readByte();

                GameState.triggerCount = numData;
                for (int j = 0; j < GameState.triggerCount; j++) {
                    // read() yields 0–255, or -1 once the stream runs out, so a short stream
                    // produces -1 values here rather than an exception.
                    GameState.triggers[j][0] = dataStream.read();
                    GameState.triggers[j][1] = dataStream.read();
                    dataStream.read();

                    GameState.triggers[j][2] = dataStream.read();
                    GameState.triggers[j][3] = dataStream.read();
                    GameState.triggers[j][4] = dataStream.read();

                    // Only a -1 from a short stream can be negative here, and it becomes 255.
                    if (GameState.triggers[j][4] < 0) {
                        GameState.triggers[j][4] = GameState.triggers[j][4] + 256;
                    }
                    GameState.triggers[j][5] = dataStream.read();
                    GameState.triggers[j][6] = dataStream.read();
                }
            }
            dataStream.close();
            return true;
        } catch(IOException e) {
            return false;
        }
    }

    /**
     * Prepares screen screenId for play. It redraws the map preview only when the screen's stage
     * differs from the one last drawn, resets entities and markers, and parses the screen as the
     * primary layout. It then frees the images the screen does not need before loading the ones it
     * does, so the old and new sets are not held together.
     */
    public final void enterStage(int screenId, boolean isFinal) {
        if (gateKey15 != BuildCheck.expectedKeys[15]) return;
        int stageId = TileLayout.stageInfo[screenId][0];

        if (currentTrack != stageId) {
            System.gc();
            drawMapPreview(TileLayout.stageInfo[screenId][0]);
            currentTrack = stageId;
        }
        System.gc();

        GameState.markerCount = 0;
        GameState.resetEntities();

        // isFinal is passed as force. True spawns entities from the layout; false ignores them,
        // and the loop below instead marks each existing group-2 entity's cell with 49.
        loadScreenData(screenId, 2, isFinal);

        if (!isFinal)
            for (int i = 0; i < GameState.entityCounts[2]; i++) {
                // Entity positions are in pixels; pixelToTile turns x and y back into the cell
                // indices used by layer 1.
                GameCanvas.primaryLayout.layers[1][GameState.pixelToTile(GameState.entityData[GameState.entityIds[2][i]][0])][GameState.pixelToTile(GameState.entityData[GameState.entityIds[2][i]][1])] = 49;
            }

        System.gc();
        // Order matters: icons of unowned items go first, then the stage's required types are
        // registered. Page images are released and loaded only after that, because
        // releaseUnusedTiles and loadTileImages both decide from GameState.pageNeeded.
        releaseUnlockedImages();
        loadStageObjects(screenId);
        releaseUnusedTiles();
        System.gc();

        loadItemImages();

        loadTileImages();
    }

    /**
     * Drops the icon of every item not owned. loadItemImages later loads icons for owned items, so
     * the cache follows GameState.itemOwned.
     */
    public final void releaseUnlockedImages() {
        if (gateKey14 != BuildCheck.expectedKeys[14]) return;
        for (int i = 0; i < 38; i++) {
            if (!GameState.itemOwned[i]) {
                iconImages[i] = null;
            }
        }
    }

    /**
     * Clears the required-type set, registers field 3 of each group-0 entity, then registers the
     * types of the objects listed for stageId. Only the first stageObjects row whose entry 0
     * equals stageId is used. Its entries from index 2 on are indices into objectDefs, and each
     * def's entry 0 is the type. A stage with no row registers only entity types.
     */
    private void loadStageObjects(int stageId) {
        if (gateKey17 != BuildCheck.expectedKeys[17]) return;
        int stageObjectsIndex = -1;
        GameState.clearRequiredTypes();

        for (int i = 0; i < GameState.entityCounts[0]; i++) {
            GameState.requireType(GameState.entityData[GameState.entityIds[0][i]][3]);
        }
        for (int i = 0; i < GameState.stageObjects.length; i++) {
            if (GameState.stageObjects[i][0] == stageId) {
                stageObjectsIndex = i;
                break;
            }
        }
        if (stageObjectsIndex != -1) {
            for (int i = 2; i < GameState.stageObjects[stageObjectsIndex].length; i++) {
                GameState.requireType(GameState.objectDefs[GameState.stageObjects[stageObjectsIndex][i]][0]);
            }
        }
    }

    /**
     * Frees every page whose pageNeeded flag is false, clearing its slots before dropping the
     * array. Pages 18 and 19 also drop button 5 or 6, which loadTileImages loads with them; this
     * happens whether or not the page was loaded.
     */
    public final void releaseUnusedTiles() {
        if (gateKey17 != BuildCheck.expectedKeys[17]) return;
        for (int i = 0; i < 24; i++) {
            if (!GameState.pageNeeded[i]) {
                if (pageImages[i] != null) {

                    for (int j = 0; j < pageImages[i].length; j++) {
                        pageImages[i][j] = null;
                    }

                    pageImages[i] = null;
                }

                switch (i) {
                    default:
                        break;

                    case 18: // '\022'
                        buttonImages[5] = null;
                        break;

                    case 19: // '\023'
                        buttonImages[6] = null;
                        break;
                }
            }
        }
    }

    /**
     * Loads each needed page that is not already loaded, so pages kept by releaseUnusedTiles are
     * not read again. A page's array is assigned before its images load, so a page whose images
     * fail stays non-null with empty slots and is not retried until it is released.
     */
    public final void loadTileImages() {
        if (gateKey14 != BuildCheck.expectedKeys[14]) return;
        System.gc();
        for (int i = 0; i < 24; i++) {
            if (GameState.pageNeeded[i] && pageImages[i] == null) {

                System.gc();

                switch (i) {

                    // Pages 0–2 use a single image, resource 500 + page.
                    case 0:
                    case 1:
                    case 2:
                        pageImages[i] = new Image[1];
                        try {
                            pageImages[i][0] = loader.resources.loadImage(500 + i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // Other pages take 500 + page and 508 + page; page 5, for example, loads
                        // 505 and 513. Both the try and the catch end in break, so control never
                        // falls into case 18.
                        pageImages[i] = new Image[2];
                        try {
                            pageImages[i][0] = loader.resources.loadImage(500 + i);
                            pageImages[i][1] = loader.resources.loadImage(500 + i + 8);
                            break;
                        } catch (Exception exception) {
                            break;
                        }

                    // Page 18 brings button 5 (resource 107) and three images read from the JAR by
                    // name, 18_0.png, 18_1.png and 18_8.png, rather than through loader.resources.
                    case 18:
                        if (i == 18) {
                            try {
                                buttonImages[5] = loader.resources.loadImage(107);
                            } catch (Exception exception) {
                            }
                        }
                        pageImages[i] = new Image[3];

                        try {
                            pageImages[i][0] = Image.createImage((new StringBuffer()).append("").append(i).append("_0.png").toString());
                            pageImages[i][1] = Image.createImage((new StringBuffer()).append("").append(i).append("_1.png").toString());
                            pageImages[i][2] = Image.createImage((new StringBuffer()).append("").append(i).append("_8.png").toString());
                        } catch (Exception exception) {

                        }
                        break;
                    case 19:
                        if (i == 19) {
                            try {
                                buttonImages[6] = loader.resources.loadImage(108);
                            } catch (Exception exception) {
                            }
                        }
                        // Page 19 has ten slots, of which only 3 and 6 are filled, from 522 and
                        // 525; button 6 comes from 108.
                        pageImages[i] = new Image[10];

                        try {
                            pageImages[19][3] = loader.resources.loadImage(522);
                            pageImages[19][6] = loader.resources.loadImage(525);
                        } catch (Exception exception) {

                        }
                        break;
                }
            }
        }

    }

    /**
     * Paints stage stageId's background into draw target 2, then switches back to target 0.
     * stageBackgrounds[stageId] is a flat list of triplets: image offset from 3000, row, column.
     * Each image is drawn at 18 pixels per cell with anchor 20, which is Graphics.TOP |
     * Graphics.LEFT. For example, (5, 2, 3) draws image 3005 at x 54, y 36. An image that fails to
     * load is skipped, and the rest still draw.
     */
    private void drawMapPreview(int stageId) {
        if (gateKey15 != BuildCheck.expectedKeys[15]) return;
        GameCanvas.setDrawTarget((byte) 2);
        // The area is cleared to black first, so cells with no entry show black.
        GameCanvas.drawGraphics.setClip(0, 0, 180, 180);
        GameCanvas.drawGraphics.setColor(0);
        GameCanvas.drawGraphics.fillRect(0, 0, 180, 180);
        for (int i = 0; i < TileLayout.stageBackgrounds[stageId].length; i += 3) {
            try {
                Image bgTile = loader.resources.loadImage(3000 + TileLayout.stageBackgrounds[stageId][i]);
                GameCanvas.drawGraphics.drawImage(bgTile, 18 * TileLayout.stageBackgrounds[stageId][i + 2], 18 * TileLayout.stageBackgrounds[stageId][i + 1], 20);
            } catch(IOException ioexception) {

            } catch(Exception exception) {

            }
        }
        GameCanvas.setDrawTarget((byte) 0);
    }

    /**
     * Sets TextBox.hasItems when any item is owned, and loads missing icons for owned items. Only
     * items 0, 1 and 3–6 have icon resources here (175–180, with item 3 taking 177). Other owned
     * items get no icon but still count toward hasItems. A failed load leaves that icon null and
     * moves on to the next item.
     */
    private void loadItemImages() {
        if (gateKey17 != BuildCheck.expectedKeys[17]) return;
        TextBox.hasItems = false;
        for (int i = 0; i < 38; i++) {
            try {
                if (GameState.itemOwned[i] == true) {
                    TextBox.hasItems = true;
                    if (iconImages[i] == null) {
                        switch (i) {
                            case 0:
                                iconImages[0] = loader.resources.loadImage(175);
                                break;
                            case 1:
                                iconImages[1] = loader.resources.loadImage(176);
                                break;
                            case 3:
                                iconImages[3] = loader.resources.loadImage(177);
                                break;
                            case 4:
                                iconImages[4] = loader.resources.loadImage(178);
                                break;
                            case 5:
                                iconImages[5] = loader.resources.loadImage(179);
                                break;
                            case 6:
                                iconImages[6] = loader.resources.loadImage(180);
                                break;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Source rectangle of a frame in a horizontal strip: x = index × width, y = 0. Index 3 with
     * width 16 gives {48, 0, 16, height}.
     */
    public static int[] packRect3(int index, int width, int height) {
        if (gateKey16 != BuildCheck.expectedKeys[16]) return null;
        rectBuffer[0] = index * width;
        rectBuffer[1] = 0;
        rectBuffer[2] = width;
        rectBuffer[3] = height;
        return rectBuffer;
    }

    /**
     * Like packRect3, but x = row + index × width and y = col, so the strip can start anywhere in
     * the image. Row 10, index 2 and width 16 give x = 42.
     */
    public static int[] packRect5(int index, int row, int col, int width, int height) {
        if (gateKey17 != BuildCheck.expectedKeys[17]) return null;
        rectBuffer[0] = row + index * width;
        rectBuffer[1] = col;
        rectBuffer[2] = width;
        rectBuffer[3] = height;
        return rectBuffer;
    }

    /**
     * Cell of a grid: x = index × width, y = row × height. Index 2, row 1 of 16×12 cells gives
     * {32, 12, 16, 12}.
     */
    public static int[] packRect4Scaled(int index, int row, int width, int height) {
        if (gateKey17 != BuildCheck.expectedKeys[17]) return null;
        rectBuffer[0] = index * width;
        rectBuffer[1] = row * height;
        rectBuffer[2] = width;
        rectBuffer[3] = height;
        return rectBuffer;
    }

    public static int[] packRect4(int x, int y, int width, int height) {
        if (gateKey16 != BuildCheck.expectedKeys[16]) return null;
        rectBuffer[0] = x;
        rectBuffer[1] = y;
        rectBuffer[2] = width;
        rectBuffer[3] = height;
        return rectBuffer;
    }

    /**
     * Flips soundEnabled only and leaves the player alone; the change is stored the next time
     * saveSettings runs.
     */
    public static void toggleSound() {
        if (gateKey17 != BuildCheck.expectedKeys[17]) return;
        soundEnabled = !soundEnabled;
    }

    /**
     * Loads tracks 0–24 from resources 5000–5024 into the player, skipping any that fail, then
     * sets the levels. getVolumeLimit returns 99, which is not below maxVolume 5, so looping is
     * false. With music on, volumeStep = 5 / 2 + 1 = 3, and volume = 3 × 99 / 5 = 59 goes to the
     * player; with music off, both are 0. musicOn must already hold the loaded setting when this
     * runs.
     */
    public final void initSoundSystem() {
        if (gateKey15 != BuildCheck.expectedKeys[15]) return;
        for (int trackId = 0; trackId < 25; trackId++) {
            try {
                trackBytes = loader.resources.loadBytes(5000 + trackId);
                player.loadTrack(trackId, trackBytes, 0, trackBytes.length);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        maxVolume = 5;
        try {
            volumeBase = getVolumeLimit();
            if (volumeBase < maxVolume) {
                maxVolume = volumeBase;
                looping = true;
            } else {
                maxVolume = 5;
                looping = false;
            }
            if (musicOn)  {
                volume = computeVolume();

                volumeStep = maxVolume / 2 + 1;
                volume = looping ? volumeStep : (volumeStep * volumeBase) / maxVolume;

                setSoundLevel(volume);
            }
            else {
                volume = volumeStep = 0;

            }
        } catch(Exception e) {
            return;
        }
    }

    /**
     * Returns the constant 99, or 0 when the gate check fails.
     */
    private static int getVolumeLimit() {
        if (gateKey15 != BuildCheck.expectedKeys[15]) return 0;
        return 99;
    }

    /**
     * Scales volumeStep from a maxVolume-step range onto volumeBase: step 3, base 99 and max 5
     * give 59. maxVolume must be non-zero.
     */
    private static int computeVolume() {
        if (gateKey16 != BuildCheck.expectedKeys[16]) return 0;
        return (volumeStep * volumeBase) / maxVolume;
    }

    /**
     * A player error is printed and the level is left unchanged.
     */
    private void setSoundLevel(int level) {
        if (gateKey16 != BuildCheck.expectedKeys[16]) return;
        try {
            player.setVolume(level);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips musicOn. Turning it off stops and disables the player. Turning it on only re-enables
     * the player, so no track resumes until playSound or stopCurrentSound is called.
     */
    public final void toggleSoundPlaying() {
        if (gateKey17 != BuildCheck.expectedKeys[17]) return;
        musicOn = !musicOn;

        try {
            if (!musicOn) {
                player.stop();
                player.setEnabled(false);
            } else {
                player.setEnabled(true);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks 0, 1 and 4–8 are the ones remembered in queuedSound; all others, including 2 and 3,
     * are played without being remembered.
     */
    private static boolean isLoopableTrack(int trackId) {
        if (gateKey17 != BuildCheck.expectedKeys[17]) return false;
        switch (trackId) {
            case 0: // '\0'
            case 1: // '\001'
            case 4: // '\004'
            case 5: // '\005'
            case 6: // '\006'
            case 7: // '\007'
            case 8: // '\b'
                return true;
        }
        return false;
    }

    // Restarts the last queued looping track, except in game state 12.
    public final void stopCurrentSound() {
        if (gateKey16 != BuildCheck.expectedKeys[16]) return;
        // Each early return leaves the player untouched. With music off, the track stays queued
        // for a later call.
        if (queuedSound == -1) {
            return;
        }
        if (!isLoopableTrack(queuedSound)) {
            return;
        }
        if (GameState.state == 12) {
            return;
        }
        try {
            if (musicOn) {
                player.play(queuedSound, -1);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays trackId with count 1, or -1 when loop is set, but only while musicOn. Loopable tracks
     * are recorded in queuedSound even when music is off, so stopCurrentSound can start them
     * later.
     */
    public final void playSound(int trackId, boolean loop) {
        if (gateKey17 != BuildCheck.expectedKeys[17]) return;
        if (isLoopableTrack(trackId)) {
            queuedSound = trackId;
        }

        if (loop) {
            try {
                if (musicOn) {
                    player.play(trackId, -1);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (musicOn) {
                    player.play(trackId, 1);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops playback but keeps queuedSound, so stopCurrentSound can still restart the last
     * loopable track.
     */
    public final void stopSound() {
        if (gateKey17 != BuildCheck.expectedKeys[17]) return;
        try {
            player.stop();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the first record of exactly 4 bytes whose byte 0 is 1; it holds the music flag, the
     * sound flag and the sound level. With no such record, music and sound default to on and the
     * level to 4. The level goes to GameCanvas.soundLevel either way. Returns false only if the
     * store cannot be opened or read.
     */
    public final boolean loadSettings() {
        if (gateKey16 != BuildCheck.expectedKeys[16]) return false;

        recordId = 0;
        try {
            recordStore = RecordStore.openRecordStore("", true);
            if (recordStore == null) return false;
            recordBuffer = new byte[4];
            byte volumeLevel = 4;

            recordId = 0;

            RecordEnumeration recordEnum = recordStore.enumerateRecords(null, null, false);
            while (recordEnum.hasNextElement()) {
                int id = recordEnum.nextRecordId();
                int len = recordStore.getRecordSize(id);
                // Records are told apart by length and tag byte, because the same store also holds
                // the 31-byte progress record (tag 2) and the 2806-byte extra record (tag 4).
                if (len != 4) continue;
                recordStore.getRecord(id, recordBuffer,
                        0);
                if (recordBuffer[0] != 1) continue;
                recordId = id;
                break;
            }

            if (recordId == 0) {
                musicOn = true;
                soundEnabled = true;
            } else {

                // Each flag is true only for the exact value 1.
                musicOn = recordBuffer[1] == 1;
                soundEnabled = recordBuffer[2] == 1;
                volumeLevel = recordBuffer[3];
            }
            GameCanvas.soundLevel = volumeLevel;

            recordStore.closeRecordStore();

        } catch (RecordStoreException ex) {
            closeStore();
            recordBuffer = null;
            return false;
        }

        recordBuffer = null;

        return true;
    }

    /**
     * Writes musicOn, soundEnabled and GameCanvas.soundLevel into the settings record, updating
     * the record found or adding a new one. GameCanvas.applySettings runs after the buffer is
     * built but before the store write, so the settings are applied even if the write then fails.
     */
    public final boolean saveSettings() {
        if (gateKey14 != BuildCheck.expectedKeys[14]) return false;

        recordId = 0;
        try {
            recordStore = RecordStore.openRecordStore("", true);
            if (recordStore == null) return false;
            recordBuffer = new byte[4];

            RecordEnumeration recordEnum = recordStore.enumerateRecords(null, null, false);
            while (recordEnum.hasNextElement()) {
                int id = recordEnum.nextRecordId();
                int len = recordStore.getRecordSize(id);
                if (len != 4) continue;
                recordStore.getRecord(id, recordBuffer, 0);
                if (recordBuffer[0] != 1) continue;
                recordId = id;
                break;
            }

            recordBuffer[0] = 1;
            recordBuffer[1] = (byte) (musicOn ? 1 : 0);
            recordBuffer[2] = (byte) (soundEnabled ? 1 : 0);
            recordBuffer[3] = GameCanvas.soundLevel;
            GameCanvas.applySettings();
            if (recordId == 0) {
                recordId = recordStore.addRecord(recordBuffer, 0, 4);
            } else {
                recordStore.setRecord(recordId, recordBuffer, 0, 4);
            }

            recordStore.closeRecordStore();
        } catch (RecordStoreException ex) {
            closeStore();
            recordBuffer = null;
            return false;
        }

        recordBuffer = null;

        return true;
    }
    /**
     * Reads the 31-byte progress record tagged 2 and decodes it in place. Byte 1 is savedFlag.
     * From byte 2: four shorts (savedScore, then three counters), totalCounter and the play time
     * in seconds as ints, bonusFlag, lastScore, and stats[213] as a short, ending at byte 24.
     * Bytes 25–29 hold the key and byte 30 the checksum. A missing or corrupt record sets
     * savedFlag to 0.
     */
    public final boolean loadProgress() {
        if (gateKey15 != BuildCheck.expectedKeys[15]) return false;

        recordId = 0;

        try {
            recordStore = RecordStore.openRecordStore("", true);
            if (recordStore == null)
                return false;

            recordBuffer = new byte[31];

            RecordEnumeration recordEnum = recordStore.enumerateRecords(null, null, false);
            while (recordEnum.hasNextElement()) {
                int id = recordEnum.nextRecordId();
                int len = recordStore.getRecordSize(id);
                if (len != 31)
                    continue;
                recordStore.getRecord(id, recordBuffer, 0);
                if (recordBuffer[0] != 2)
                    continue;
                recordId = id;
                break;
            }

            // Short-circuit evaluation means applyChecksum runs only when a record was found, and
            // it decodes recordBuffer before the reads below.
            if (recordId == 0 || !applyChecksum(recordBuffer, false)) {
                savedFlag = 0;
            } else {
                savedFlag = recordBuffer[1];
                readCursor = 2;
                savedScore = readShort();

                savedCounters[0] = readShort();

                savedCounters[1] = readShort();

                savedCounters[2] = readShort();

                GameState.totalCounter = readInt();
                GameState.playTimeMillis = readInt();
                // Play time is stored in whole seconds, so sub-second time is lost: 125400 ms is
                // saved as 125 and reloaded as 125000.
                GameState.playTimeMillis *= 1000;

                GameState.bonusFlag = readBoolean();
                GameState.lastScore = readInt();

                GameState.stats[213] = readShort();
            }
            recordStore.closeRecordStore();
        } catch (RecordStoreException ex) {
            closeStore();
            recordBuffer = null;
            return false;
        }

        recordBuffer = null;
        return true;
    }

    /**
     * Builds the progress record in the layout loadProgress reads, encodes it and stores it. The
     * current session's milliseconds are first added into playTimeMillis and sessionMillis is
     * reset, so repeated saves do not count them twice. It also refreshes GameState.progress,
     * which is not part of the record.
     */
    public final boolean saveProgress() {
        if (gateKey14 != BuildCheck.expectedKeys[14]) return false;
        recordId = 0;

        try {
            recordStore = RecordStore.openRecordStore("", true);
            if (recordStore == null)
                return false;

            recordBuffer = new byte[31];

            RecordEnumeration recordEnum = recordStore.enumerateRecords(null, null, false);
            while (recordEnum.hasNextElement()) {
                int id = recordEnum.nextRecordId();
                int len = recordStore.getRecordSize(id);
                if (len != 31)
                    continue;
                recordStore.getRecord(id, recordBuffer, 0);
                if (recordBuffer[0] != 2)
                    continue;
                recordId = id;
                break;
            }

            recordBuffer[0] = 2;
            recordBuffer[1] = savedFlag;
            readCursor = 2;
            writeShort(savedScore);
            writeShort(savedCounters[0]);
            writeShort(savedCounters[1]);
            writeShort(savedCounters[2]);
            writeInt(GameState.totalCounter);
            GameState.playTimeMillis += GameState.sessionMillis;
            GameState.sessionMillis = 0;
            writeInt((int) (GameState.playTimeMillis / 1000));

            GameState.progress = GameState.computeProgress(false);
            writeBoolean(GameState.bonusFlag);

            writeInt(GameState.lastScore);
            writeShort(GameState.stats[213]);

            // Encoding has to come last, because it XORs every payload byte in place.
            applyChecksum(recordBuffer, true);

            if (recordId == 0) {

                recordId = recordStore.addRecord(recordBuffer, 0, 31);
            } else {

                recordStore.setRecord(recordId, recordBuffer, 0, 31);
            }

            recordStore.closeRecordStore();

        } catch (RecordStoreException ex) {
            closeStore();
            recordBuffer = null;
            return false;
        }

        recordBuffer = null;

        return true;
    }

    /**
     * Restores the entity tables from the 3298-byte record tagged 3 in its own store. The read
     * order and types must match saveGameData exactly: counts and ids as bytes, data as shorts,
     * values as ints, flags as bytes and extras as shorts. Returns false without reading when
     * savedFlag is 0 or the checksum fails. A missing record returns true and leaves the tables
     * untouched.
     */
    public final boolean loadGameData() {
        if (gateKey17 != BuildCheck.expectedKeys[17]) return false;
        recordId = 0;

        if (savedFlag == 0) {
            return false;
        }

        try {
            recordStore = RecordStore.openRecordStore("KOSPL", true);

            if (recordStore == null)
                return false;

            recordBuffer = new byte[3298];

            RecordEnumeration recordEnum = recordStore.enumerateRecords(null, null, false);

            while (recordEnum.hasNextElement()) {
                int id = recordEnum.nextRecordId();
                int len = recordStore.getRecordSize(id);
                if (len != 3298)
                    continue;
                recordStore.getRecord(id, recordBuffer, 0);
                if (recordBuffer[0] != 3)
                    continue;
                recordId = id;
                break;
            }

            if (recordId != 0) {
                if (!applyChecksum(recordBuffer, false)) {
                    closeStore();
                    return false;
                }

                // The payload starts at byte 1, right after the tag, and all the tables together
                // must end before byte 3292, where the key bytes begin.
                readCursor = 1;

                for (int i = 0, l = GameState.entityCounts.length; i < l; i++) {
                    GameState.entityCounts[i] = readByte();

                }

                for (int i = 0, l = GameState.entityIds.length; i < l; i++) {
                    for (int j = 0, m = GameState.entityIds[i].length; j < m; j++) {
                        GameState.entityIds[i][j] = readByte();
                    }

                }

                for (int i = 0, l = GameState.entityData.length; i < l; i++) {
                    for (int j = 0, m = GameState.entityData[i].length; j < m; j++) {
                        GameState.entityData[i][j] = readShort();
                    }

                }

                for (int i = 0, l = GameState.entityValues.length; i < l; i++) {
                    for (int j = 0, m = GameState.entityValues[i].length; j < m; j++) {
                        GameState.entityValues[i][j] = readInt();
                    }

                }

                for (int i = 0, l = GameState.entityFlags.length; i < l; i++) {
                    for (int j = 0, m = GameState.entityFlags[i].length; j < m; j++) {
                        GameState.entityFlags[i][j] = readByte();
                    }

                }

                for (int i = 0, l = GameState.entityExtras.length; i < l; i++) {
                    for (int j = 0, m = GameState.entityExtras[i].length; j < m; j++) {
                        GameState.entityExtras[i][j] = readShort();
                    }

                }

            }

            recordStore.closeRecordStore();

        } catch (RecordStoreException ex) {
            closeStore();
            recordBuffer = null;
            return false;
        }

        recordBuffer = null;

        return true;
    }

    /**
     * Writes the entity tables in the order loadGameData reads them, encodes the record and stores
     * it. It then marks a save as present and updates the summary kept for the progress record:
     * the score and, for entity groups 0–2, field 29 plus one. The third counter is 0 unless group
     * 0 holds more than two entities. These values reach storage only when saveProgress runs
     * afterwards.
     */
    public final boolean saveGameData() {
        if (gateKey14 != BuildCheck.expectedKeys[14]) return false;
        recordId = 0;

        try {
            recordStore = RecordStore.openRecordStore("KOSPL", true);

            if (recordStore == null) {
                return false;
            }
            recordBuffer = new byte[3298];

            RecordEnumeration recordEnum = recordStore.enumerateRecords(null, null, false);

            while (recordEnum.hasNextElement()) {
                int id = recordEnum.nextRecordId();
                int len = recordStore.getRecordSize(id);
                if (len != 3298)
                    continue;
                recordStore.getRecord(id, recordBuffer, 0);
                if (recordBuffer[0] != 3)
                    continue;
                recordId = id;
                break;
            }

            recordBuffer[0] = 3;
            readCursor = 1;

            for (int i = 0, l = GameState.entityCounts.length; i < l; i++) {
                writeByte(GameState.entityCounts[i]);
            }

            for (int i = 0, l = GameState.entityIds.length; i < l; i++) {
                for (int j = 0, m = GameState.entityIds[i].length; j < m; j++) {
                    writeByte(GameState.entityIds[i][j]);
                }

            }

            for (int i = 0, l = GameState.entityData.length; i < l; i++) {
                for (int j = 0, m = GameState.entityData[i].length; j < m; j++) {
                    writeShort(GameState.entityData[i][j]);
                }

            }

            for (int i = 0, l = GameState.entityValues.length; i < l; i++) {
                for (int j = 0, m = GameState.entityValues[i].length; j < m; j++) {
                    writeInt(GameState.entityValues[i][j]);
                }

            }

            for (int i = 0, l = GameState.entityFlags.length; i < l; i++) {
                for (int j = 0, m = GameState.entityFlags[i].length; j < m; j++) {
                    writeByte(GameState.entityFlags[i][j]);
                }

            }

            for (int i = 0, l = GameState.entityExtras.length; i < l; i++) {
                for (int j = 0, m = GameState.entityExtras[i].length; j < m; j++) {
                    writeShort(GameState.entityExtras[i][j]);
                }

            }

            applyChecksum(recordBuffer, true);

            if (recordId == 0) {

                recordId = recordStore.addRecord(recordBuffer, 0, 3298);
            } else {

                recordStore.setRecord(recordId, recordBuffer, 0, 3298);
            }

            recordStore.closeRecordStore();

            savedFlag = 1;

            savedScore = GameState.score;
            savedCounters[2] = GameState.entityCounts[0] > 2 ? GameState.entityData[2][29] + 1 : 0;

            // For example, entityData[0][29] of 4 gives savedCounters[0] = 5.
            savedCounters[0] = GameState.entityData[0][29] + 1;
            savedCounters[1] = GameState.entityData[1][29] + 1;

        } catch (RecordStoreException ex) {
            closeStore();
            recordBuffer = null;
            return false;
        }

        recordBuffer = null;

        return true;
    }

    /**
     * Restores the 2806-byte record tagged 4; the score that saveExtraData wrote comes back into
     * GameState.loadedScore, not score. From byte 1: two shorts, two ints, 214 stat shorts, two
     * 90×4 short tables and 31 achievement shorts (ending at byte 1943), then the mapFlags bytes,
     * two booleans and the difficulty byte. All of it must end before byte 2800, so mapFlags can
     * hold at most 854 bytes.
     */
    public final boolean loadExtraData() {
        if (gateKey14 != BuildCheck.expectedKeys[14]) return false;

        recordId = 0;

        if (savedFlag == 0)
            return false;

        try {
            recordStore = RecordStore.openRecordStore("", true);

            if (recordStore == null)
                return false;
            recordBuffer = new byte[2806];

            RecordEnumeration recordEnum = recordStore.enumerateRecords(null, null, false);

            while (recordEnum.hasNextElement()) {
                int id = recordEnum.nextRecordId();
                int len = recordStore.getRecordSize(id);
                if (len != 2806)
                    continue;
                recordStore.getRecord(id, recordBuffer, 0);
                if (recordBuffer[0] != 4)
                    continue;
                recordId = id;
                break;
            }

            if (recordId != 0) {
                // Byte 0 is the tag, which applyChecksum neither encodes nor checks, so this
                // assignment does not affect the result.
                recordBuffer[0] = 4;

                if (!applyChecksum(recordBuffer, false)) {
                    closeStore();
                    return false;
                }
                readCursor = 1;

                GameState.loadedScore = readShort();

                GameState.checkpoint = readShort();

                for (int i = 0; i < 2; i++) {
                    GameState.timers[i] = readInt();
                }

                for (int i = 0; i < 214; i++) {
                    GameState.stats[i] = readShort();
                }

                for (int i = 0; i < 90; i++) {
                    for (int j = 0; j < 4; j++) {
                        GameState.itemStates[i][j] = readShort();
                    }

                }

                for (int i = 0; i < 90; i++) {
                    for (int j = 0; j < 4; j++) {
                        GameState.itemCounts[i][j] = readShort();
                    }

                }

                for (int i = 0; i < 31; i++) {
                    GameState.achievements[i] = readShort();
                }

                for (int i = 0; i < GameState.mapFlags.length; i++) {
                    for (int j = 0; j < GameState.mapFlags[i].length; j++)
                        GameState.mapFlags[i][j] = readByte();

                }

                GameState.introSeen = readBoolean();
                GameState.endingSeen = readBoolean();
                GameState.difficulty = readByte();
            }

            recordStore.closeRecordStore();
        } catch (RecordStoreException ex) {
            closeStore();
            return false;
        }

        return true;
    }

    /**
     * Writes the layout loadExtraData reads, taking the score from GameState.score, then encodes
     * the record and stores it. It runs regardless of savedFlag.
     */
    public final boolean saveExtraData() {
        if (gateKey17 != BuildCheck.expectedKeys[17]) return false;
        recordId = 0;

        try {
            recordStore = RecordStore.openRecordStore("", true);

            if (recordStore == null)
                return false;
            recordBuffer = new byte[2806];

            RecordEnumeration recordEnum = recordStore.enumerateRecords(null, null, false);

            while (recordEnum.hasNextElement()) {
                int id = recordEnum.nextRecordId();
                int len = recordStore.getRecordSize(id);
                if (len != 2806)
                    continue;
                recordStore.getRecord(id, recordBuffer, 0);
                if (recordBuffer[0] != 4)
                    continue;
                recordId = id;
                break;
            }

            recordBuffer[0] = 4;
            readCursor = 1;

            writeShort(GameState.score);

            writeShort(GameState.checkpoint);
            for (int i = 0; i < 2; i++) {
                writeInt(GameState.timers[i]);
            }

            for (int i = 0; i < 214; i++) {
                writeShort(GameState.stats[i]);
            }

            for (int i = 0; i < 90; i++) {
                for (int j = 0; j < 4; j++) {
                    writeShort(GameState.itemStates[i][j]);
                }

            }

            for (int i = 0; i < 90; i++) {
                for (int j = 0; j < 4; j++) {
                    writeShort(GameState.itemCounts[i][j]);
                }

            }

            for (int i = 0; i < 31; i++) {

                writeShort(GameState.achievements[i]);
            }

            for (int i = 0; i < GameState.mapFlags.length; i++) {
                for (int j = 0; j < GameState.mapFlags[i].length; j++) {
                    writeByte(GameState.mapFlags[i][j]);
                }

            }

            writeBoolean(GameState.introSeen);
            writeBoolean(GameState.endingSeen);
            writeByte(GameState.difficulty);

            applyChecksum(recordBuffer, true);

            if (recordId == 0) {
                recordId = recordStore.addRecord(recordBuffer, 0, 2806);
            } else {
                recordStore.setRecord(recordId, recordBuffer, 0, 2806);
            }

            recordStore.closeRecordStore();

        } catch (RecordStoreException ex) {
            closeStore();

            return false;
        }

        return true;
    }

    /**
     * Big-endian: bytes 00 00 01 2C read as 300. Advances readCursor by 4.
     */
    private static int readInt() {
        if (gateKey16 != BuildCheck.expectedKeys[16]) return 0;
        int value = ((recordBuffer[readCursor] & 0xFF) << 24) | ((recordBuffer[readCursor + 1] & 0xFF) << 16)
                | ((recordBuffer[readCursor + 2] & 0xFF) << 8) | (recordBuffer[readCursor + 3] & 0xFF);
        readCursor += 4;
        return value;
    }

    /**
     * Big-endian with sign: 0xFF 0xFE gives 65534, which becomes -2. Advances readCursor by 2.
     */
    private static int readShort() {
        if (gateKey14 != BuildCheck.expectedKeys[14]) return 0;
        int value = ((recordBuffer[readCursor] & 0xFF) << 8)
                | (recordBuffer[readCursor + 1] & 0xFF);
        if (value > 32767) {
            value = value - 65536;
        }
        readCursor += 2;
        return value;
    }

    /**
     * True only for the byte value 1; any other value reads as false.
     */
    private static boolean readBoolean() {
        if (gateKey15 != BuildCheck.expectedKeys[15]) return false;
        boolean value = recordBuffer[readCursor] == 1;
        readCursor++;
        return value;
    }

    private static byte readByte() {
        if (gateKey15 != BuildCheck.expectedKeys[15]) return 0;
        byte value = recordBuffer[readCursor];
        readCursor++;
        return value;
    }

    /**
     * Big-endian counterpart of readInt: 300 is written as 00 00 01 2C.
     */
    private static void writeInt(int value) {
        if (gateKey15 != BuildCheck.expectedKeys[15]) return;
        recordBuffer[readCursor] = (byte) ((value >> 24) & 0xFF);
        recordBuffer[readCursor + 1] = (byte) ((value >> 16) & 0xFF);
        recordBuffer[readCursor + 2] = (byte) ((value >> 8) & 0xFF);
        recordBuffer[readCursor + 3] = (byte) (value & 0xFF);
        readCursor += 4;
    }

    /**
     * Keeps only the low 16 bits. 40000 is stored as 0x9C40 and read back by readShort as -25536,
     * so values must lie in -32768 to 32767 to round-trip.
     */
    private static void writeShort(int value) {
        if (gateKey17 != BuildCheck.expectedKeys[17]) return;
        recordBuffer[readCursor] = (byte) ((value >> 8) & 0xFF);
        recordBuffer[readCursor + 1] = (byte) (value & 0xFF);
        readCursor += 2;
    }

    /**
     * Writes 1 or 0, matching readBoolean.
     */
    private static void writeBoolean(boolean value) {
        if (gateKey16 != BuildCheck.expectedKeys[16]) return;
        recordBuffer[readCursor] = (byte) (value ? 1 : 0);
        readCursor++;
    }

    private static void writeByte(byte value) {
        if (gateKey17 != BuildCheck.expectedKeys[17]) return;
        recordBuffer[readCursor] = value;
        readCursor++;
    }

    /** Closes the store that a failed load or save left open; one that is not open is passed over. */
    private static void closeStore() {
        try {
            recordStore.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Encodes a record in place (write true), or decodes and verifies it (write false). The last
     * byte is the checksum, the five before it are the key, and the bytes from 1 up to the key are
     * the payload. Byte 0, the tag, is never touched, so records can be found before decoding.
     * Payload byte i is XORed with data[limit + i % 5]; in a 31-byte record, byte 7 uses data[27].
     * The result is whether the stored checksum matches, which is always true when writing.
     */
    private boolean applyChecksum(byte[] data, boolean write) {
        if (gateKey15 != BuildCheck.expectedKeys[15]) return false;
        byte checksum = 0;
        int maxIndex = data.length - 1;
        int limit = maxIndex - 5;
        int idx = 0;
        if (write) {
            // Writing picks a random start in cipherKey and wraps at 5, so the stored key is a
            // rotation of cipherKey. Reading uses whatever key bytes the record holds, so any
            // rotation decodes.
            idx = GameState.randomInt(5);
        }
        for (int i = 0; i < 5; i++) {
            if (write) {
                if (idx >= 5) {
                    idx = 0;
                }
                data[limit + i] = cipherKey[idx];
            }
            idx++;
        }

        // Writing takes the checksum before the XOR and reading takes it after, so both sides XOR
        // the plaintext bytes together.
        for (int i = 1; i < limit; i++) {
            if (write) {
                checksum ^= data[i];
            }
            data[i] = (byte) (data[i] ^ data[limit + i % 5]);
            if (!write) {
                checksum ^= data[i];
            }
        }
        if (write) {
            data[maxIndex] = checksum;
        }
        return data[maxIndex] == checksum;
    }

}
