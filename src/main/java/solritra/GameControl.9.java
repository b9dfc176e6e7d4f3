package solritra;

import java.io.ByteArrayInputStream;

public class GameControl {
    Game_Canvas gc;
    GameScreen gs;

    /**
     * Columns 0 and 1 of each unit row are read as its map x and y.
     */
    static int[][] unitStatus = new int[25][56];
    static ByteArrayInputStream dialogBIs = null;

    // Data for Camera and display
    static int[] cameraPos = {0, 0};
    static int[] displayPrevPos = {0, 0};
    static int[] displayPos = {0, 0};
    static int[] displayLimit = {0, 0};

    static int cameraStatus = 0;
    static int targetType = 0;
    static int[] startPos = new int[2];
    static int[] targetPos = new int[2];
    static int moveTime;
    static int currentMoveTime;

    static int quakeCount = 0;

    static int displayTemp1, displayTemp2;

    static int[] tempSlot = new int[75 + 15];
    static int tempSlotCount = 0;
    static int tempSlotLineCount = 0;

    public void setCameraStatus(int status, int xpos, int ypos, int target, int targetxpos, int targetypos, int totalTime, int xLimit, int yLimit) {
        // A value of -1 in any argument leaves that setting unchanged. Limits are applied first
        // because the clamps below read displayLimit.
        if (xLimit != -1)
            displayLimit[0] = xLimit;
        if (yLimit != -1)
            displayLimit[1] = yLimit;

        if (status != -1) {
            cameraStatus = status;
            // Restarts the interpolation step count whenever a new mode is given.
            currentMoveTime = 0;
        }

        if (xpos != -1) {
            cameraPos[0] = xpos;
            // Keeps the camera centre at least CX from either edge, so the screen never shows past
            // the map. startPos takes the clamped value, so moves start from there.
            if (cameraPos[0] < Game_Canvas.CX)
                cameraPos[0] = Game_Canvas.CX;
            else if (cameraPos[0] >= displayLimit[0] - Game_Canvas.CX)
                cameraPos[0] = displayLimit[0] - Game_Canvas.CX - 1;

            startPos[0] = cameraPos[0];
        }
        if (ypos != -1) {
            cameraPos[1] = ypos;
            if (cameraPos[1] < Game_Canvas.CY)
                cameraPos[1] = Game_Canvas.CY;
            else if (cameraPos[1] >= displayLimit[1] - Game_Canvas.CY)
                cameraPos[1] = displayLimit[1] - Game_Canvas.CY - 1;

            startPos[1] = cameraPos[1];
        }

        if (target != -1)
            targetType = target;
        if (targetxpos != -1)
            targetPos[0] = targetxpos;
        if (targetypos != -1)
            targetPos[1] = targetypos;
        if (totalTime != -1)
            moveTime = totalTime;

        updateCamera();
    }

    public void updateCamera() {
        //Keep previous display position
        displayPrevPos[0] = displayPos[0];
        displayPrevPos[1] = displayPos[1];

        switch (cameraStatus) {
            case 1:
                updateCameraMove();
                break;
            case 0:
                // Follow mode: targetPos[0] is a unit index into unitStatus (below 25), whose
                // columns 0 and 1 are read as that unit's x and y.
                cameraPos[0] = unitStatus[targetPos[0]][0];
                cameraPos[1] = unitStatus[targetPos[0]][1];
                break;
            case 2:
                cameraPos[0] = targetPos[0];
                cameraPos[1] = targetPos[1];
                break;
        }

        // The shake is added after the mode sets cameraPos. Every mode rewrites cameraPos each
        // frame, so the offsets do not build up.
        if (quakeCount > 0) {
            cameraPos[0] += getRandom(7) - 3;
            cameraPos[1] += getRandom(7) - 3;

            quakeCount--;
        }

        displayPos[0] = cameraPos[0] - Game_Canvas.CX;
        // Top-left of the screen, clamped to [0, limit - screen size - 1]. The lower bound is
        // checked first.
        if (displayPos[0] < 0)
            displayPos[0] = 0;
        else if (displayPos[0] >= displayLimit[0] - Game_Canvas.SCRWIDTH)
            displayPos[0] = displayLimit[0] - Game_Canvas.SCRWIDTH - 1;

        displayPos[1] = cameraPos[1] - Game_Canvas.CY;
        if (displayPos[1] < 0)
            displayPos[1] = 0;
        else if (displayPos[1] >= displayLimit[1] - Game_Canvas.SCRHEIGHT)
            displayPos[1] = displayLimit[1] - Game_Canvas.SCRHEIGHT - 1;

        checkDisplay();
    }

    public void updateCameraMove() {
        currentMoveTime++;

        // Linear step from startPos toward targetPos; multiplying before dividing keeps precision.
        // moveTime must be nonzero or this throws ArithmeticException. Example: start 100, target
        // 200, moveTime 4, step 1 gives 100 + 100*1/4 = 125.
        cameraPos[0] = startPos[0] + (targetPos[0] - startPos[0]) * currentMoveTime / moveTime;
        cameraPos[1] = startPos[1] + (targetPos[1] - startPos[1]) * currentMoveTime / moveTime;
    }

    public void checkDisplay() {
        displayTemp2 = 0;
        for (displayTemp1 = 0; displayTemp1 < 2; displayTemp1++) {
            if (displayPrevPos[displayTemp1] != displayPos[displayTemp1]) {
                displayTemp2 = 1;
                break;
            }
        }

        // No scroll this frame while the flag is still 2 from a scroll: reset it to 0. With no
        // scroll and any other flag, it is left alone.
        if (displayTemp2 == 0 && Game_Canvas.bufferRemakeFlag == 2) {
            displayTemp2 = 2;
        }

        // 1 means scrolled, 2 means settled after a scroll.
        if (displayTemp2 == 1)
            gc.setBufferFlag(2);
        else if (displayTemp2 == 2)
            gc.setBufferFlag(0);
    }

    // data for Talking Dialog
    static int[] dialogStatusPool = new int[70];
    /**
     * Byte-sized, so pool numbers above 127 wrap when stored here.
     */
    static byte currentDialogStatusPool = 0; //Index into [dialogStatusPool]
    static byte currentDialogStatusPoolDetail = 0; //Current line of [dialogString]
    static int prevDialogStatus = 0;

    static int totalLineNumber = 0;
    static String[] dialogString = new String[34];
    static byte[] dialogHeadNumber = new byte[34];
    static int totalHeadCount = 0;
    static byte[] dialogNamePointer = new byte[10];

    static byte currentHeadImageNum = -1;
    static String[] dialogSpeakerName = null;

    static byte[] headImageList = {1, 2, 3, 19, 27, 57, 66, 67, 76, 77, 80, 84, 85};

    static int dialogWidth = 0;
    static int dialogHeight = 0;

    static byte[] readLocalBuffer = new byte[256];

    /**
     * Order matters. The buffer must load before its first line's head is read, and the page index
     * must reset to 0 before line 0 is measured.
     */
    public void settingDialog(int poolNumber, int poolStatus) {
        setDialogStatusPool(poolNumber, poolStatus);
        loadDialogBuffer(poolStatus);
        loadDialogHead(dialogHeadNumber[0]);
        setCurrentDialogStatusPool(poolNumber);
        gs.calculText(dialogString[currentDialogStatusPoolDetail], dialogWidth, dialogHeight);
    }

    public void setDialogStatusPool(int poolNumber, int poolStatus) {
        dialogStatusPool[poolNumber] = poolStatus;
    }

    public void setCurrentDialogStatusPool(int poolNumber) {
        currentDialogStatusPool = (byte) poolNumber;
        currentDialogStatusPoolDetail = 0;
    }

    public boolean setCurrentDialogNextPage() {
        currentDialogStatusPoolDetail++;
        // Returns true once the page index passes the last line, which ends the dialog.
        if (currentDialogStatusPoolDetail >= totalLineNumber)
            return true;
        else
            return false;
    }

    public void clearDialogBuffer() {
        totalHeadCount = 0;
        for (int i = 0; i < totalLineNumber; i++) {
            dialogString[i] = null;
        }
        totalLineNumber = 0;
        gs.clearSetting();
        GameScreen.dialogHeadImage = null;
        // -1 forces the next loadDialogHead to reload the image even for the same head number.
        currentHeadImageNum = -1;
    }

    public void loadDialogHead(byte headNum)
    {
        try {
            // The image is already loaded for this head.
            if (currentHeadImageNum == headNum) return;

            // Drop the old image and collect before creating the new one, so both are never held
            // at once.
            GameScreen.dialogHeadImage = null;
            System.gc();
            // headImageList is sorted, so the search can stop early
            for (int j = 0; j < headImageList.length; j++) {
                if (headNum == headImageList[j]) {
                    GameScreen.dialogHeadImage = gc.pr.createImage(85);
                    currentHeadImageNum = headNum;
                    return;
                } else if (headNum < headImageList[j]) {
                    break;
                }
            }
            // A head not in the list leaves no image and currentHeadImageNum at -1.
            currentHeadImageNum = -1;
            return;
        } catch (java.lang.Exception ex) {
        }
    }

    public void loadDialogBuffer(int dialogNumber) {
        int skipLength = 0;
        // Dialog files are numbered from 2000, for example dialog 5 reads file 2005.
        int filename = 2000 + dialogNumber;
        int readPositionBefore = -1;
        int readPositionAfter = -1;
        int i = 0, j = 0;
        int tempReader;

        boolean nameFoundFlag = false;

        try {
            byte[] buf = gc.pr.readFile(filename);
            dialogBIs = new ByteArrayInputStream(buf);
            // File layout: one count byte, then per line a head byte, a length byte and that many
            // text bytes. The count is read as a signed byte, and dialogString holds only 34
            // lines.
            totalLineNumber = (byte) dialogBIs.read();
            for (i = 0; i < totalLineNumber; i++) {
                // A read at end of stream returns -1, which stays -1 after the cast.
                tempReader = (byte) dialogBIs.read();
                nameFoundFlag = false;
                dialogHeadNumber[i] = (byte) tempReader;

                // Collects each distinct head number once into dialogNamePointer, which holds 10.
                // totalHeadCount is not reset here, only in clearDialogBuffer, so call that
                // between dialogs.
                for (j = 0; j < totalHeadCount; j++) {
                    if (dialogNamePointer[j] == tempReader) {
                        nameFoundFlag = true;
                        break;
                    }
                }

                if (nameFoundFlag == false) {
                    dialogNamePointer[totalHeadCount] = (byte) tempReader;
                    totalHeadCount++;
                }

                // line length is stored as an unsigned byte
                tempReader = (byte) dialogBIs.read();
                // Undo the sign from the byte cast, for example -56 becomes 200.
                if (tempReader < 0) tempReader += 256;

                // The length byte is at most 255, so it always fits the 256-byte readLocalBuffer.
                // The String decodes with the platform default charset.
                dialogBIs.read(readLocalBuffer, 0, tempReader);
                dialogString[i] = new String(readLocalBuffer, 0, tempReader);
            }
            dialogBIs.close();
        } catch (java.lang.Exception ex) {
            // The inner catch also absorbs close() failing when dialogBIs is still null because
            // readFile threw on first use. Lines read before the failure stay in dialogString.
            try {
                dialogBIs.close();
            } catch (java.lang.Exception ex2) {
            }
        }
    }

    // data for Effects
    static final byte[] effectUseImage = {0, 1, 2, -1, -1, 2, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 3, 5, 6, 4, -1, -1, -1, -1};
    /**
     * Per image row: frames of x, y, width and height in the effect image. effectUseImage gives
     * the row for each effect, with -1 for none.
     */
    static final byte[][][] effCoord = //x y w h
            {{{32, 0, 32, 25}, {0, 0, 32, 25}, {43, 25, 25, 32}, {0, 25, 43, 20}, {0, 81, 33, 25}, {32, 77, 33, 28}, {0, 48, 25, 32}, {25, 57, 43, 20}},
            {{0, 0, 13, 13}, {12, 0, 13, 13}, {25, 0, 13, 13}},
            {{0, 0, 13, 13}, {12, 0, 13, 13}, {25, 0, 11, 13}},
            {{86, 0, 35, 58}, {43, 0, 43, 58}, {0, 0, 43, 58}, {121, 0, 35, 58}},
            {{62, 0, 62, 70}, {0, 0, 62, 70}},
            {{36, 0, 30, 36}, {0, 0, 30, 36}},
            {{0, 0, 25, 21}, {0, 21, 25, 21}}};

    /**
     * Draw offsets relative to the unit's position.
     */
    static final byte[][][] effectXYPosition = //(unit x, unit y)
            {{{-12, -39}, {-22, -39}, {-9, -30}, {-19, -21}, {-18, -14}, {-18, -14}, {-22, -30}, {-26, -21}},
            {{1, -34}, {1, -34}, {1, -34}, {3, -21}, {3, -21}, {3, -21}, {-10, -17}, {-10, -17}, {-10, -17}, {-16, -20}, {-16, -20}, {-16, -20}},
            {{-6, -37}, {-6, -37}, {-6, -37}, {8, -17}, {8, -17}, {8, -17}, {-6, -9}, {-6, -9}, {-6, -9}, {-17, -16}, {-17, -16}, {-17, -16}},
            {{-17, -56}, {-17, -56}, {-22, -56}, {-22, -56}},
            {{0, -39}, {-58, -39}},
            {{-4, -51}, {-19, -54}},
            {{-3, -35}, {-19, -41}}};

    static String[] questName = null;
    static int[] questList = new int[31]; // 0 : Not finished, x(1~99) : working on x, 100 : Done

    static String[] questDialog = null;
    static String[] questDialogDetail = null;

    /**
     * Fills tempSlot with quest indices, those in progress (1 to 99) first, then finished ones
     * (100). Quests at 0 are left out. At most 31 entries fit in tempSlot.
     */
    public void getQuestList() {
        int l;
        byte point = 0;
        for (l = 0; l < 31; l++) {
            if (questList[l] > 0 && questList[l] < 100) {
                tempSlot[point] = l;
                point++;
            }
        }

        for (l = 0; l < 31; l++) {
            if (questList[l] == 100) {
                tempSlot[point] = l;
                point++;
            }
        }

        tempSlotCount = point;
        tempSlotLineCount = point;
    }

    /**
     * Five entries per unit. Entry 11 is empty, so nothing may index into that unit's data.
     */
    static final byte[][][][] unitAnimData = { // per unit: [action][direction][frame], actions 0: stop, 1: move, 2: attack
            {
                    {{0}, {4}, {8}, {12}},
                    {{1, 2}, {5, 6}, {9, 10}, {13, 14}},
                    {{3, 0}, {7, 4}, {11, 8}, {15, 12}},
                    {{16}},
                    {{17, 18}}
            },
            {
                    {{0}, {4}, {8}, {12}},
                    {{1, 2}, {5, 6}, {9, 10}, {13, 14}},
                    {{3, 0}, {7, 4}, {11, 8}, {15, 12}},
                    {{16}},
                    {{17, 18}}
            },
            {
                    {{0}, {4}, {8}, {12}},
                    {{1, 2}, {5, 6}, {9, 10}, {13, 14}},
                    {{3, 0}, {7, 4}, {11, 8}, {15, 12}},
                    {{16}},
                    {{18, 17}}
            },
            {
                    {{0, 0}, {2, 2}, {4, 4}, {6, 6}},
                    {{0, 1}, {2, 3}, {4, 5}, {6, 7}},
                    {{8, 9}, {10, 11}, {12, 13}, {14, 15}},
                    {{16}},
                    {{4, 4}}
            },
            {
                    {{0, 0}, {2, 2}, {4, 4}, {6, 6}},
                    {{0, 1}, {2, 3}, {4, 5}, {6, 7}},
                    {{8, 9}, {10, 11}, {12, 13}, {14, 15}},
                    {{16}},
                    {{4, 4}}
            },
            {
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{4, 5}, {6, 7}, {8, 9}, {10, 11}},
                    {{12}},
                    {{2, 2}}
            },
            {
                    {{0, 0}, {2, 2}, {4, 4}, {6, 6}},
                    {{0, 1}, {2, 3}, {4, 5}, {6, 7}},
                    {{8, 9}, {10, 11}, {12, 13}, {14, 15}},
                    {{16}},
                    {{4, 4}}
            },
            {
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{4, 5}, {6, 7}, {8, 9}, {10, 11}},
                    {{12}},
                    {{2, 2}}
            },
            {
                    {{0, 0}, {2, 2}, {4, 4}, {6, 6}},
                    {{0, 1}, {2, 3}, {4, 5}, {6, 7}},
                    {{8, 9}, {10, 11}, {12, 13}, {14, 15}},
                    {{16}},
                    {{4, 4}}
            },
            {
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{4, 5}, {6, 7}, {8, 9}, {10, 11}},
                    {{12}},
                    {{2, 2}}
            },
            {
                    {{0, 0}, {2, 2}, {4, 4}, {6, 6}},
                    {{0, 1}, {2, 3}, {4, 5}, {6, 7}},
                    {{8, 9}, {10, 11}, {12, 13}, {14, 15}},
                    {{16}},
                    {{4, 4}}
            }, {}, // none
            {
                    {{0, 0}, {2, 2}, {4, 4}, {6, 6}},
                    {{0, 1}, {2, 3}, {4, 5}, {6, 7}},
                    {{8, 9}, {10, 11}, {12, 13}, {14, 15}},
                    {{16}},
                    {{4, 4}}
            },
            {
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{4, 5}, {6, 7}, {8, 9}, {10, 11}},
                    {{12}},
                    {{2, 2}}
            },
            {
                    {{0, 0}, {2, 2}, {4, 4}, {6, 6}},
                    {{0, 1}, {2, 3}, {4, 5}, {6, 7}},
                    {{8, 9}, {10, 11}, {12, 13}, {14, 15}},
                    {{16}},
                    {{4, 4}}
            },
            {
                    {{0, 0}, {2, 2}, {4, 4}, {6, 6}},
                    {{0, 1}, {2, 3}, {4, 5}, {6, 7}},
                    {{8, 9}, {10, 11}, {12, 13}, {14, 15}},
                    {{16}},
                    {{4, 4}}
            },
            {
                    {{0, 0}, {2, 2}, {4, 4}, {6, 6}},
                    {{0, 1}, {2, 3}, {4, 5}, {6, 7}},
                    {{8, 9}, {10, 11}, {12, 13}, {14, 15}},
                    {{16}},
                    {{4, 4}}
            },
            {
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{4, 4}, {5, 5}, {6, 6}, {7, 7}},
                    {{8}},
                    {{9, 9}}
            },
            {
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{4, 5}, {6, 7}, {8, 9}, {10, 11}},
                    {{12}},
                    {{13, 13}}
            },
            {
                    {{0, 0}, {2, 2}, {4, 4}, {6, 6}},
                    {{0, 1}, {2, 3}, {4, 5}, {6, 7}},
                    {{8, 9}, {11, 10}, {12, 13}, {14, 15}},
                    {{16}},
                    {{17, 17}}
            },
            {
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
                    {{4, 5}, {6, 7}, {8, 9}, {10, 11}},
                    {{12}},
                    {{13, 13}}
            },
            {
                    {{0, 0}, {2, 2}, {4, 4}, {6, 6}},
                    {{0, 1}, {2, 3}, {4, 5}, {6, 7}},
                    {{8, 9}, {10, 11}, {12, 13}, {14, 15}},
                    {{16}},
                    {{4, 4}}
            },
            {
                    {{0, 0}, {4, 4}, {8, 8}, {12, 12}},
                    {{1, 2}, {5, 6}, {9, 10}, {13, 14}},
                    {{0, 3}, {4, 7}, {8, 11}, {8, 15}},
                    {{16}},
                    {{0, 3}}
            },
    };

}
