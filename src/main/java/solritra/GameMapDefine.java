/*
 * Map dimensions, the layer indices for GameMap.mapBoard, and named map numbers.
 */
package solritra;

public class GameMapDefine {
    /**
     * GameMap sizes mapBoard by this value in both tile dimensions.
     */
    static final byte MAX_BLOCK_SIZE = 50;
    static final byte MAP_TILE_SIZE = 18;
    static final byte MAP_TILE_SIZE_HALF = 9;
    
    static final int MAP_FULL_SIZE = 180;
    
    static final byte MAP_TILE_FIELD = 0;
    static final byte MAP_TILE_OBJECT = 1;
    static final byte MAP_TILE_UNIT = 2;
    
    
    //--map name
    static final char Tu_1 = 0;
    static final char RaVig_1 = 1;
    static final char AzF_2 = 6;
    static final char SelVig_2 = 10;
    static final char Big_1 = 17;
    /**
     * Written as Big_1 + 2, so its value is 19.
     */
    static final char Big_3 = 17 + 2;
    static final char HiVig_1 = 38;
    static final char JuVig_1 = 63;
    static final char DwVig_1 = 70;
    static final char TuC_1 = 102;
    static final char RaVigHouse_1 = 105;
    static final char JuVigHouse_9 = 143;
}
