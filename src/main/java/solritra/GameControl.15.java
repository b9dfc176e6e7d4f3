package solritra;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class GameControl {

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //Canvas const
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    Game_Canvas gc;

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //Character-Thing I Control
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    static byte[][] unitIndex = new byte[4][25];
    /**
     * unitIndexCount[k] is the number of valid entries in unitIndex[k]. Each entry is a row number
     * into unitStatus, so it must be 0 to 24. The code treats list 0 as the party and searches
     * list 2 when deleting units.
     */
    static byte[] unitIndexCount = new byte[4];
    static int[][] unitStatus = new int[25][56];
    static int[][] unitIntegerStatus = new int[25][1];
    /**
     * Stays -1 until an event sets it. Setting the stage also sets moveSettingFlag, while setting
     * the unit does not.
     */
    static int nextPortalStageNum = -1;
    static int nextPortalNum = -1;
    static int[] globalValue = new int[2];//0:Gold
    static int[] eventValue = new int[214];
    static int menuItemSelectedType = 0;
    static boolean moveSettingFlag = false;

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //Dialog/Item Getting Control
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    static int[] dialogStatusPool = new int[70];

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //Item Control
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    static int[] questList = new int[31];

    static int[][] itemSlot = new int[90][4];

    /**
     * Each row holds exactly 20 values, 19 followed by one trailing value. Keep that width when
     * adding rows.
     */
    static int[][] enemyStat={
    
        {3,40,0,3,3,70,0,27,0,0,5,1,4,6,3,-3,-15,30,100,//Jellyf
            -1},
            
        {3,60,0,10,5,70,0,27,0,0,10,5,5,6,3,-3,-15,35,100//Jelly
            ,-1},
        {4,100,0,15,7,60,0,27,0,0,40,10,10,4,3,-3,-15,35,100,//snake
            -1},
        {3,200,0,19,18,70,0,27,0,0,50,10,10,6,3,-3,-15,35,100,//Goblin
            -1},
            
        {4,250,10,32,20,60,0,27, 10,10,60,20,10,4,3,-3,-15,35,100,//GMuscle
            -1},
            
        {5,400,60,40,26,50,1,63,30,30,80,30,20,4,3,-3,-15,30,100,//skelegak
            18},
            
        {4,300,10,45,25,60,0,27,10,10,100,30,10,6,3,-3,-15,30,100,//HBear
            -1},
            
        {6,390,30,46,29,75,1,81,10,10,120,40,10,6,3,-3,-15,30,100,//GazelleG
            -1},
            
        {7,500,50,67,45,70,1,63,35,35,170,40,10,4,3,-3,-15,30,100,//Slime
            5},
        {8,470,50,57,54,70,1,63,45,45,200,40,10,8,3,-3,-15,30,100,//SlimeLord
            7},
        {9,600,60,65,45,60,0,27,10,10,250,50,5,4,3,-3,-15,30,100,//crabG-001
            -1},
            
        {10,760,100,77,63,70,1,63,30,20,300,60,10,4,3,-3,-15,35,100,//GLizardman
            -1},
            
        {6,800,50,70,39,70,1,81,20,15,320,60,20,6,3,-3,-15,35,100,//DeathG
            -1},
        {12,700,20,90,46,60,0,27,20,20,350,70,10,4,3,-3,-15,25,100,//Nejoeun
            0},
        {12,1000,30,96,51,60,0,27,10,10,400,70,20,4,3,-3,-15,25,100,//Drone
            0},
        {6,990,50,82,64,70,1,81,25,20,370,80,10,6,3,-3,-15,35,100,//SilbaE
            -1},
            
        {13,990,50,92,47,60,1,63,30,40,400,90,10,4,3,-3,-15,30,100,// GoblinHero
            19},
        {14,1200,150,83,58,70,1,63,40,35,500,100,20,4,3,-3,-15,30,100,//Retoole
            3},
        {12,2000,50,103,95,60,0,27,20,20,600,110,30,4,3,-3,-15,30,100,//GGuardian
            0},
        {12,2500,40,92,70,60,0,27,25,20,550,120,20,4,3,-3,-15,30,100,//D-G
            0},
        {12,3000,30,103,80,60,0,27,25,25,650,130,20,4,3,-3,-15,30,100,//D-Bizz
            0},
            
        {5,900,200,46,27,50,1,63,60,90,600,140,30,4,3,-3,-15,30,100,//PetrilDrag
            18},
            
        {13,1000,150,100,30,60,1,63,75,95,570,150,30,6,3,-3,-15,35,100,//SnoblinAsas
            19},
            
        {5,900,220,120,35,40,1,81,85,100,630,160,30,4,3,-3,-15,35,100,//MagicalG
            18},
        {12,2000,40,130,106,50,0,27,30,30,700,170,30,4,3,-3,-15,35,500,//Drone Q
            0},
        {15,5000,250,157,89,60,0,27,50,50,1000,180,100,4,3,-3,-15,30,100,//Mashum SR
            17},
            
        {16,2000,90,165,120,50,0,27,35,20,800,200,50,4,3,-3,-15,30,100,//EVILGARGOYLE
            3},
        {16,3300,120,150,136,60,0,27,35,30,900,220,100,4,3,-3,-15,30,100,//EVILGoLIATH
            3},
        {5,4000,400,50,40,50,1,81,95,100,1000,230,50,4,3,-3,-15,30,100,//EVILDRAG
            18},
        {12,3900,60,165,125,70,0,27,30,35,1100,240,30,4,3,-3,-15,30,100,//M-Guardian
            0},
        {17,8000,500,220,153,70,0,27,60,70,3000,260,200,4,3,-3,-15,20,100,//CRESCENT
            -1},
        {18,9000,1500,133,70,70,1,81,130,170,3100,300,200,4,3,-3,-15,20,100,//BloodF
            18},
        {19,13000,1700,153,120,70,1,63,80,70,3000,320,300,4,3,-3,-15,20,100,//Deborane
            20},
        {20,17000,2000,250,200,60,0,27,110,100,5000,400,300,4,3,-3,-15,20,100,//M Crysta
            20},
        {21,30000,3000,320,270,70,1,63,200,150,8000,600,500,4,3,-3,-15,20,100,//Mephisto
            20},
        {17,2000,80,90,80,70,0,27,30,30,100,100,100,4,3,-3,-15,50,100,//CRESCENT SHADOW
            -1},
        {18,4000,500,150,100,70,1,27,100,135,1000,300,200,4,3,-3,-15,35,100,//PetriPetri
            18},
         {23,2500,100,93,83,70,1,63,40,60,200,200,100,6,3,-3,-15,35,100,//Dark elf
            11},
        {22,6000,1000,175,96,70,0,27,50,40,500,400,500,4,3,-3,-15,0,100,//Golem
            -1},
        {23,5000,1000,122,59,70,1,63,100,80,2500,500,100,4,3,-3,-15,30,75,//PETRIEYE
            11},


        {0,5000,1000,200,300,65,0,27,1,1,0,1,1,6,1,-3,-9,0,0,//BatteryJelly
            -1},
    
         {1,4000,2000,200,200,65,1,63,3,3,0,1,1,6,1,-3,-9,0,0,//Jelly
             -1},
         {2,3000,3000,100,100,65,1,63,3,3,0,1,1,6,1,-4,-12,0,0,//SILBASMALL
            -1},
         {4,190,0,27,19,60,0,27,0,0,40,10,10,4,3,-3,-15,35,100,//snakeRed
            -1},
            
        {22,5000,1000,155,66,70,0,27,65,80,600,500,200,4,3,-3,-15,0,0,//GOLEM K
            -1},
        {22,4000,1000,165,56,70,0,27,90,100,700,550,300,4,3,-3,-15,0,0,//GOLEM J
            -1},
        {22,4000,1000,350,300,70,0,27,90,60,1000,100,100,4,3,-3,-15,1,100,//GOLEM BANGIS
            -1},
        {17,8000,500,400,400,70,0,27,60,70,2000,100,100,4,3,-3,-15,1,100,//CRESCENT DRAENGU
            -1},
        {18,9000,1500,350,300,70,1,81,130,200,3000,100,100,4,3,-3,-15,1,100,//BloodF
            18},
        {20,13000,1700,370,350,70,0,27,80,100,4000,100,100,4,3,-3,-15,1,100,//Deborane
            20},
        };

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //Event Control
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    static int[][] itemDropList = null;
    static int[][] monsterAppear = null;
    static int[][] etcActionMonster = null;
    static int[] levelUpPoint = null;
    static byte[][] dexPointSetting = null;

    //Event Checker
    static boolean[] enemyLoadCheck = new boolean[24];
    /**
     * 24 matches the length of enemyLoadCheck.
     */
    public void clearCheckEnemyFlag()
    {
        for(int i = 0;i < 24;i++) enemyLoadCheck[i] = false;
        return;
    }
    public void setCheckEnemyFlag(int objectType)
    {
        // objectType must be 0 to 23.
        enemyLoadCheck[objectType] = true;
        return;
    }

    //EventPool
    static int[][] eventPool = new int[10][3];
    static int nextPoolNum = 0;
    static int lastPoolNum = 9;
    /**
     * Queues one trigger for runEvent. After ten calls without a runEvent the index wraps and
     * overwrites the oldest slot.
     */
    public void setEvent(int eventType,int eventDetailType, int eventStatus)
    {
        // Nothing is queued while no stage event table is loaded.
        if(eventDBInt == null) return;
        eventPool[nextPoolNum][0] = eventType;
        eventPool[nextPoolNum][1] = eventDetailType;
        eventPool[nextPoolNum][2] = eventStatus;
        nextPoolNum++;
        if(nextPoolNum >= 10) nextPoolNum = 0;
        return;
    }
    public void runEvent()
    {
        // The pool is a ten-slot ring. Pending events run from lastPoolNum + 1 up to nextPoolNum -
        // 1, wrapping at 10. nextPoolNum is reread on every pass, so events queued by the results
        // being run are handled in the same call.
        for(int i = lastPoolNum + 1;; i++)
        {
            if(i >= 10) i -= 10;
            if(i == nextPoolNum) 
            {
                // lastPoolNum is left just behind nextPoolNum, for example 9 when nextPoolNum is
                // 0, so the next call starts at the first slot queued after this one.
                lastPoolNum = nextPoolNum - 1;
                if(lastPoolNum < 0) lastPoolNum += 10;
                return;
            }
            runOneLineEvent(eventPool[i]);
        }
    }
    //EventIO
    static int[][] eventDBInt = null;
    static ByteArrayInputStream eventBIs = null;
    static int eventX;
    static int eventY;
    static char[] eventExistList = null;
    public boolean readEventDB(int stageNum)
    {
        // The previous stage's table is dropped first, so a false return leaves eventDBInt null.
        if(eventDBInt != null) 
        {
            for(int i = 0; i < eventDBInt.length; i++)
            {
                eventDBInt[i] = null;
            }
            eventDBInt = null;
        }
        //are there any event inside this file?
        boolean existFlag = false;
        // The stage number is compared against the char codes in eventExistList. A stage that is
        // not listed is not read from the file at all.
        for(int i = 0; i < eventExistList.length; i++)
        {
            if(eventExistList[i] == stageNum)
            {
                existFlag = true;
                break;
            }
        }
        if(existFlag == false) return false;
        int arrayCount;
        int arrayLength = 0;
        int skipLength = 0;
        try
        {
            byte[] buf = gc.pr.readFile(200);
            eventBIs = new ByteArrayInputStream(buf);
            // The file opens with one 4-byte entry per stage. skipLength counts from the end of
            // that entry, so for stage 2 the entry is bytes 8 to 11 and the stage data starts at
            // byte 12 + skipLength.
            eventBIs.skip(stageNum * 4);
            skipLength = gc.gb.getInt(eventBIs);
            eventBIs.skip(skipLength);
            // Each row is stored as a 16-bit length followed by that many 16-bit values.
            arrayCount = getShort(eventBIs);
            eventDBInt = new int[arrayCount][];
            for(int i = 0;i < arrayCount;i++)
            {
                arrayLength = getShort(eventBIs);
                eventDBInt[i] = new int[arrayLength];
                for(int j = 0;j < arrayLength;j++)
                {
                    eventDBInt[i][j] = getShort(eventBIs);
                }
            }
            eventBIs.close();
        }
        catch(Exception e)
        {
            try
            {
                eventBIs.close();
            }
            catch(Exception f){}
            return false;
        }
        return true;
    }
    static int[] eventRunList = new int[10];
    static int eventRunCount = 0;
    public void runOneLineEvent(int[] eventPoolLine)
    {
        boolean compareCheck = false;
        int compareCount = 0;
        int startPoint = 0;
        eventRunCount = 0;
        if(eventDBInt == null) return;
        // Every matching row is collected before any result runs, so results of one row cannot
        // change whether a later row in the same trigger passes its conditions.
        for(int i = 0; i < eventDBInt.length; i++)
        {
            compareCheck = true;
            //first compare high 3 values
            if(eventPoolLine[0] == eventDBInt[i][0] && 
                    eventPoolLine[1] == eventDBInt[i][1] && 
                    eventPoolLine[2] == eventDBInt[i][2])
            {
                //Inventory limit check
                if(eventPoolLine[0] == 3 && eventPoolLine[1] == 70 && eventPoolLine[2] == 12 &&
                        findItemEmptySlot() == false)
                {
                    putAlert(9,0,0);
                    break;
                }
                //equal, next step compare the event status
                compareCount = eventDBInt[i][3];
                // Conditions are combined with AND, and checking stops at the first one that
                // fails.
                for(int j = 0; j < compareCount && compareCheck == true; j++)
                {
                    compareCheck = checkEventStatusMatch(
                            eventDBInt[i][4 + j * 4],
                            eventDBInt[i][4 + j * 4 + 1],
                            eventDBInt[i][4 + j * 4 + 2],
                            eventDBInt[i][4 + j * 4 + 3]);
                }
                if(compareCheck)
                {
                    eventRunList[eventRunCount] = i;
                    eventRunCount++;
                }
            }
        }
        for(int i = 0; i < eventRunCount; i++)
        {
            // Row layout is three trigger keys, the condition count n at [3], n conditions of four
            // values, then the result count at 4 + 4n and five values per result. With n = 2 the
            // result count sits at index 12 and the results start at 13.
            startPoint = 4 + (eventDBInt[eventRunList[i]][3] * 4);
            compareCount = eventDBInt[eventRunList[i]][startPoint];
            startPoint++;
            for(int j = 0; j < compareCount; j++)
            {
                runEventResult(eventDBInt[eventRunList[i]][startPoint + j * 5],
                        eventDBInt[eventRunList[i]][startPoint + j * 5 + 1],
                        eventDBInt[eventRunList[i]][startPoint + j * 5 + 2],
                        eventDBInt[eventRunList[i]][startPoint + j * 5 + 3],
                        eventDBInt[eventRunList[i]][startPoint + j * 5 + 4]);
            }
        }
    }
    public boolean checkEventStatusMatch(int checkType, int checkDetailType, int checkStatus, int checkNumber)
    {
        int searchResult = 0;
        // Status codes are 21 ==, 22 >=, 23 >, 24 <=, 25 <, 26 !=, 27 exists and 28 does not
        // exist. Any type or code not handled here passes.
        switch(checkType)
        {
        default:
            return true;
        case 0://item
            searchResult = searchItem(checkDetailType);
            switch(checkStatus)
            {
            default:
                return true;
            case 25://max
                // A missing item counts as being below any maximum.
                if(searchResult == -1) return true;
                else if(itemSlot[searchResult][1] < checkNumber) return true;
                else return false;
            case 22://min
                // A missing item fails both the minimum and the exist checks.
                if(searchResult == -1) return false;
                else if(itemSlot[searchResult][1] >= checkNumber) return true;
                else return false;
            case 27://exist
                if(searchResult == -1) return false;
                else if(itemSlot[searchResult][1] > 0) return true;
                else return false;
            case 28://!exist
                if(searchResult == -1) return true;
                else return false;
            }
        case 3: //Object-Specific
            switch(checkDetailType)
            {
            default:
                return true;
            case 53:
            case 54:
            case 70:
                switch(checkStatus)
                {
                default:
                    return true;
                case 21://match
                    if(getCurrentObjectNum() == checkNumber) return true;
                    else return false;
                }
            }
        case 4://quest
            switch(checkStatus)
            {
            default:
                return true;
            case 21://match
                if(questList[checkDetailType] == checkNumber) return true;
                else return false;
            case 22:
                if(questList[checkDetailType] >= checkNumber) return true;
                else return false;
            case 23:
                if(questList[checkDetailType] > checkNumber) return true;
                else return false;
            case 24:
                if(questList[checkDetailType] <= checkNumber) return true;
                else return false;
            case 25:
                if(questList[checkDetailType] < checkNumber) return true;
                else return false;
            case 26:
                if(questList[checkDetailType] != checkNumber) return true;
                else return false;
            }
        case 5://check var
            switch(checkStatus)
            {
            default:
                return true;
            case 22:
                switch(checkDetailType)
                {
                default:
                    return true;
                case 50:
                    if(unitStatus[0][29] >= checkNumber) return true;
                    else return false;
                case 51:
                    if(unitStatus[1][29] >= checkNumber) return true;
                    else return false;
                case 52:
                    if(unitStatus[1][29] >= checkNumber) return true;
                    else return false;
                }
            case 25:
                switch(checkDetailType)
                {
                default:
                    return true;
                case 50:
                    if(unitStatus[0][29] < checkNumber) return true;
                    else return false;
                case 51:
                    if(unitStatus[1][29] < checkNumber) return true;
                    else return false;
                case 52:
                    if(unitStatus[1][29] < checkNumber) return true;
                    else return false;
                }
            }
        case 6://EVE var
            switch(checkStatus)
            {
            default:
                return true;
            case 21://match
                if(eventValue[checkDetailType] == checkNumber)
                    return true;
                else return false;
            case 22:
                if(eventValue[checkDetailType] >= checkNumber) 
                    return true;
                else return false;
            case 26://mismatch
                if(eventValue[checkDetailType] != checkNumber)
                    return true;
                else return false;
            }
        case 7://Dialog
            switch(checkStatus)
            {
            default:
                return true;
            case 21:
                if(dialogStatusPool[checkDetailType] == checkNumber) return true;
                else return false;
            }
        }
    }
    public void runEventResult(int resultType, int resultDetailType, int resultStatus, int resultAction, int resultNumber)
    {
        int i;
        int objectType;
        switch(resultType)
        {
        default:
            break;
        case 0://item
            switch(resultStatus)
            {
            default:
                return;
            case 3://get item
                objectType = getItem(resultDetailType,resultNumber,true,getRandom(4));
                if(objectType != -1)
                {
                    if(resultDetailType == 142)
                    {
                        // Reaching seven of item 142 replaces the pickup alert with
                        // eventValue[213] = 1 and game status 41.
                        i = searchItem(resultDetailType);
                        if(itemSlot[i][1] >= 7)
                        {
                            // Index 213 is the last slot of eventValue.
                            eventValue[213] = 1;
                            setGameStatus(41);
                        }
                        else
                        {
                            putAlert(0,resultDetailType,resultNumber);
                        }
                    }
                    else putAlert(0,resultDetailType,resultNumber);
                }
                else putAlert(9,resultDetailType,resultNumber);
                break;
            case 4://remove item
                i = searchItem(resultDetailType);
                if(i != -1) removeItem(i,resultNumber);
                break;
            }
            break;
        case 1:
            //delete unit
            //find unit and delete
            for(i = 0; i < unitIndexCount[2]; i++)
            {
                if(unitStatus[unitIndex[2][i]][3] == resultDetailType)
                {
                    // The map cell is cleared while the unit's coordinates are still in
                    // unitStatus.
                    gc.fieldMap.mapBoard[1][cPtO(unitStatus[unitIndex[2][i]][0])][cPtO(unitStatus[unitIndex[2][i]][1])] = -1;
                    removeUnitTarget(unitIndex[2][i]);
                    // Stepping i back makes the loop check the same index again. This expects the
                    // removal to move the next unit into that index and to lower
                    // unitIndexCount[2].
                    i--;
                }
            }
            break;
        case 3://change object
            changeObject(resultStatus,resultNumber);
            break;
        case 4:
            switch(resultStatus)
            {
            default:
                break;
            case 1://set quest
                questList[resultDetailType] = resultNumber;
                if(resultNumber == 1) putAlert(2,resultDetailType,1);
                else if(resultNumber == 100) putAlert(3,resultDetailType,1);
                if(resultDetailType == 12 && resultNumber == 100)
                {
                    // Elapsed time is folded into addedTime first, so the time recorded includes
                    // the current running session.
                    recheckTimeCount();
                    firstQuestFinishedTime = getIntTime(true);
                }
                break;
            }
            break;
        case 5://cmd
            switch(resultStatus)
            {
            default:
                break;
            case 1://next stage/unit
                switch(resultDetailType)
                {
                default:
                    break;
                case 98://set stage num
                    nextPortalStageNum = resultNumber;
                    moveSettingFlag = true;
                    break;
                case 99://set unit num
                    nextPortalNum = resultNumber;
                    break;
                }
                break;
            case 3:
                switch(resultDetailType)
                {
                default:
                    break;
                case 0://get Gold
                    // resultDetailType is 0 here, so this adds to globalValue[0], the gold.
                    globalValue[resultDetailType] += resultNumber;
                    putAlert(1,resultDetailType,resultNumber);
                    break;
                case 6://give exp(all)
                    // Experience is added to every party unit before any level-up is checked.
                    for(i = 0; i < unitIndexCount[0]; i++)
                    {
                        unitIntegerStatus[unitIndex[0][i]][0] += resultNumber;
                    }
                    for(i = 0; i < unitIndexCount[0]; i++)
                    {
                        checkLevelUp(unitIndex[0][i]);
                    }
                    break;
                case 7:
                    for(i = 0; i < unitIndexCount[0]; i++)
                    {
                        unitStatus[unitIndex[0][i]][52] += resultNumber;
                    }
                    break;
                }
                break;
            }
            break;
        case 6://set event value
            eventValue[resultDetailType] = resultNumber;
            break;
        case 7://set dialog status
            switch(resultStatus)
            {
            default:
                break;
            case 1:
                settingDialog(resultDetailType,resultNumber);
                break;
            }
            break;
        case 10://Run game function
            switch(resultDetailType)
            {
            default:
                break;
            case 5:
                menuItemSelectedType = resultNumber;
                setGameStatus(18);
                break;
            case 17:
                setGameStatus(17);
                break;
            case 70:
                setGameStatus(16);
                break;
            case 71:
                setGameStatus(19);
                break;
            case 75:
                setGameStatus(27);
                break;
            case 76:
                for(i = 0; i < unitIndexCount[0]; i++)
                {
                    // For each party unit, copies column 41 into 17 and column 42 into 25.
                    unitStatus[unitIndex[0][i]][17] = unitStatus[unitIndex[0][i]][41];
                    unitStatus[unitIndex[0][i]][25] = unitStatus[unitIndex[0][i]][42];
                }
                putAlert(7,7,7);
                break;
            case 77:
                setGameStatus(20);
                break;
            case 78:
                setGameStatus(30);
                break;
            case 79:
                setGameStatus(31);
                break;
            case 81:
                setGameStatus(32);
                break;
            }
            break;
        case 12://etc-action
            // The cast keeps only the low 8 bits, so values above 127 arrive negative.
            setEtcAction((byte)resultDetailType);
            break;
        }
        return;
    }

    //reads a little-endian 16-bit value
    public int getShort(InputStream is)
    {
        try
        {
            int gsNum1 = is.read();
            int gsNum2 = is.read();
            // This gives an unsigned little-endian value from 0 to 65535. Bytes 0x34 and 0x12 give
            // 52 + 18 * 256 = 4660. At end of stream read() returns -1, so the result can go
            // negative, for example -257.
            return gsNum1 + gsNum2*256;
        }
        catch(Exception e)
        {
            // On an exception this returns 1, not 0.
            return 1;
        }
    }

    //get current playtime
    static boolean timeCountFlag = false;
    static long startingTime = 0;
    static long addedTime = 0;
    static long accumulationTime = 0;
    static int endingTime = 0;
    static int checkTime = 0;
    static int firstQuestFinishedTime = 0;
    /**
     * Clears both the session total and the accumulated total. resetTimeCount clears only the
     * session total.
     */
    public void newTimeCount()
    {
        addedTime = 0;
        accumulationTime = 0;
        return;
    }
    public void resetTimeCount()
    {
        addedTime = 0;
        return;
    }
    public void startTimeCount()
    {
        // A repeated start does not reset startingTime, so time already running is kept.
        if(timeCountFlag == false)
        {
            timeCountFlag = true;
            startingTime = System.currentTimeMillis();
        }
        return;
    }
    public void endTimeCount()
    {
        if(timeCountFlag == true)
        {
            timeCountFlag = false;
            // Stopping adds the current session to addedTime, and only once, because of the flag.
            addedTime = addedTime + (System.currentTimeMillis() - startingTime);
        }
        return;
    }
    public void recheckTimeCount()
    {
        // This banks elapsed time without stopping the count, and restarts the session from now.
        if(timeCountFlag == true)
        {
            addedTime = addedTime + (System.currentTimeMillis() - startingTime);
            startingTime = System.currentTimeMillis();
        }
    }
    
    //returns playtime as seconds + minutes * 100 + hours * 10000
    public int getIntTime(boolean addedFlag)
    {
        int i = 0;
        int j = 0;
        // Example: 3725 seconds is 1 h 2 m 5 s, which returns 10205. Hours are not capped, so the
        // value keeps growing past 99 hours.
        i = (int)((accumulationTime + (addedFlag ? addedTime : 0)) / 1000);
        j += (i % 60) ;
        i /= 60;
        j += (i % 60) * 100;
        i /= 60;//Hour
        j += i * 10000;
        return j;
    }
    
}
