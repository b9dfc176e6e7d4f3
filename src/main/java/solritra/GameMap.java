/*
 * Holds the board of the current map and answers placement questions for units on it. mapBoard has
 * three 50 by 50 layers, indexed by GameMapDefine.MAP_TILE_FIELD, MAP_TILE_OBJECT and
 * MAP_TILE_UNIT. The unit layer stores a unit number, or -1 for empty. The constructor loads the
 * shared static tables through Game_Canvas.gb only while they are still null, so later instances
 * reuse them. checkPositionMove decides passability, and dropUnit uses it to place a unit on a
 * tile or on the first free tile found around it.
 */
package solritra;

 public class GameMap {
    Game_Canvas gc;
    byte[][][] mapBoard = new byte[3][GameMapDefine.MAX_BLOCK_SIZE][GameMapDefine.MAX_BLOCK_SIZE];
    /**
     * Active board extent in tiles; the bounds check and clearPosition use these rather than the
     * full 50 by 50 arrays.
     */
    byte CURRENT_BLOCK_WIDTH;
    byte CURRENT_BLOCK_HEIGHT;
    int CURRENT_BLOCK_FIXEL_WIDTH;
    int CURRENT_BLOCK_FIXEL_HEIGHT;
    static String[] mapName = null;
    
    //Map data information
    final static byte MAP_DETAIL_TILE_TYPE = 0;
    final static byte MAP_DETAIL_SOUND = 1;
    
    static byte[][] mapDetailData = null;
    
    //Map Loading 시 Tile 이 깔리는 데에 사용되는 정적 변수.
    static byte[][] mapTileLoadingDirection = null;
    
    //MiniMapDrawPointList
    static byte[] miniMapDrawList = null;
    
    GameMap (Game_Canvas gc) {
        this.gc = gc;
        // Resource ids 33, 0, 1, 2 and 29 feed these tables. mapDetailData uses one shared row
        // width; the others use per-row widths, with empty rows as null.
        if (mapName == null) mapName = Game_Canvas.gb.loadStringArrayBuffer(33, mapName, true);
        if (mapDetailData == null) mapDetailData = Game_Canvas.gb.loadByteArrayBufferDirect(0, mapDetailData, true, true);
        if (mapTileLoadingDirection == null) mapTileLoadingDirection = Game_Canvas.gb.loadByteArrayBufferDirect(1, mapTileLoadingDirection, false, true);
        if (battleMappingList == null) battleMappingList = Game_Canvas.gb.loadShortArrayBufferDirect(2, battleMappingList, false, true);
        if (miniMapDrawList == null) miniMapDrawList = Game_Canvas.gb.loadByteSingleArrayBufferDirect(29, miniMapDrawList);
    }
    
    public void removeFieldPosition (int xObjPos, int yObjPos, int unitNum) {
        if (unitNum == mapBoard[GameMapDefine.MAP_TILE_UNIT][xObjPos][yObjPos]) mapBoard[GameMapDefine.MAP_TILE_UNIT][xObjPos][yObjPos] = -1;
    }
    
    public boolean setPosition (int xObjPos, int yObjPos, int unitNum, boolean overwrite) {
        // Without overwrite, an occupied cell is left unchanged and false is returned; with it,
        // any occupant is replaced.
        if ((overwrite == false)&&(mapBoard[GameMapDefine.MAP_TILE_UNIT][xObjPos][yObjPos] != -1)) return false;
        else {
            // Unit numbers are stored as bytes, so removeFieldPosition only matches numbers in the
            // byte range.
            mapBoard[GameMapDefine.MAP_TILE_UNIT][xObjPos][yObjPos] = (byte)unitNum;
            return true;
        }
    }
    
    public void clearPosition () {
        for (int i1 = 0 ; i1 < CURRENT_BLOCK_WIDTH ; i1 ++) {
            for (int i2 = 0 ; i2 < CURRENT_BLOCK_HEIGHT ; i2 ++) {
                mapBoard[GameMapDefine.MAP_TILE_UNIT][i1][i2] = -1;
            }
        }
    }
    
    /**
     * Each battleMappingList row holds a key map number at index 0 followed by candidate values. A
     * single candidate is returned directly. With several, one is chosen using
     * GameControl.getRandom(length - 1), e.g. argument 3 for a row of four entries. -1 means no
     * row matched.
     */
    public int getWarMapNumber (int currentFieldTempMap) {
        for (int i = 0 ; i < battleMappingList.length ; i ++) {
            if (currentFieldTempMap == battleMappingList[i][0]) {
                if (battleMappingList[i].length == 2) {
                    return battleMappingList[i][1];
                }
                else return battleMappingList[i][1 + GameControl.getRandom(battleMappingList[i].length - 1)];
            }
        }
        return -1;
    }
    
    public boolean checkPositionMove (int xPos, int yPos, int unitNum) {
        if ((xPos < 0)||(yPos < 0)||(xPos >= CURRENT_BLOCK_WIDTH)||(yPos >= CURRENT_BLOCK_HEIGHT)) return false;
        else {
            //0: FIELD TILE, 1: OBJECT TILE, 2: UNIT (-1: none)
            if (mapBoard[GameMapDefine.MAP_TILE_FIELD][xPos][yPos] >= 30) return false;
            if ((mapBoard[GameMapDefine.MAP_TILE_OBJECT][xPos][yPos] >= 0)&&(mapBoard[GameMapDefine.MAP_TILE_OBJECT][xPos][yPos] <= 39)) return false;
            if ((mapBoard[GameMapDefine.MAP_TILE_UNIT][xPos][yPos] != -1)&&(mapBoard[GameMapDefine.MAP_TILE_UNIT][xPos][yPos] != unitNum)) return false;
            return true;
        } 
    }
    
    //여기서 중심과 여덟개의 점이 1차원으로 가도록 만든다. 즉 중심-> 숫자가 넓어지도록 경로를 만든다.
    public boolean dropUnit (int objectPositionX, int objectPositionY, int unitNum) {
        if (checkPositionMove(objectPositionX, objectPositionY, unitNum)) {
            // 무조건 중심에 놓아준다.
            gc.gcon.unitStatus[unitNum][0] = gc.gcon.cOtP(objectPositionX);
            gc.gcon.unitStatus[unitNum][1] = gc.gcon.cOtP(objectPositionY);
            setPosition(objectPositionX, objectPositionY, unitNum, true);
            return true;
        }
        // Falls back to cells offset by the sum of two directionResult entries, trying i1 then i2
        // in order, so the first passing pair decides the spot. If all 64 pairs fail, the unit is
        // not placed.
        for (int i1 = 0 ; i1 <= 7 ; i1++) {
            for (int i2 = 0 ; i2 <= 7 ; i2 ++) {
                int tempPosX = objectPositionX + gc.gcon.directionResult[i1][0] + gc.gcon.directionResult[i2][0];
                int tempPosY = objectPositionY + gc.gcon.directionResult[i1][1] + gc.gcon.directionResult[i2][1];
                if (checkPositionMove(tempPosX, tempPosY, unitNum)) {
                    gc.gcon.unitStatus[unitNum][0] = gc.gcon.cOtP(tempPosX);
                    gc.gcon.unitStatus[unitNum][1] = gc.gcon.cOtP(tempPosY);
                    setPosition(tempPosX, tempPosY, unitNum, true);
                    return true;
                }
            }
        }
        return false;
    }
    static int[][] battleMappingList = null;
}
