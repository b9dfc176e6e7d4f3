package solritra;

/**
 * Unit and skill state lives in static arrays shared by every instance; skillActionList holds up
 * to 23 active skill slots.
 */
public class GameControl {
  Game_Canvas gc;
  static byte[][] unitIndex = new byte[4][25];
  static byte[] unitIndexCount = new byte[4];
  static int[][] unitStatus = new int[25][56];
  static byte[][] unitByteStatus = new byte[25][11];
  static int gameStatus = 10;
  static int prevStatus = 10;
  static int quakeCount = 0;
  static int[][] skillData = (int[][])null;
  static int[][] skillData2 = (int[][])null;
  static int[][] skillData3 = (int[][])null;

  /**
   * Row is the unit's unitStatus[3] value and column a position; skillUseFlag holds the level
   * learned at the same position.
   */
  static final byte[][] skillUseList = { { 1, 0, 4, 5, 2, 3 }, 
    { 6, 7, 8, 9, 10, 11 }, 
    { 12, 15, 14, 13, 16, 17 } };

  static byte[][] skillUseFlag = { { 0, 0, 0, 0, 0, 0 }, 
    { 0, 0, 0, 0, 0, 0 }, 
    { 0, 0, 0, 0, 0, 0 } };

  /**
   * Slot layout: [0] skill type or -1 when free, [1] caster, [2] target or -1, [3]/[4] position,
   * [5] caster's unitStatus[2], [6] value, [7] level.
   */
  static int[][] skillActionList = new int[23][8];

  static int globalCastingNumber = -1;
  static int[] globalCastingTargets = new int[25];
  static int globalCastingTargetsCount = 0;

  /**
   * Returns false only when a target or slot search fails; it returns true both after a cast and
   * when the caster lacks unitStatus[25] for the cost.
   */
  public boolean castSkillSimple(int unitNumber, int skillNum)
  {
    int searchNum = 0; int targetNum = 0;
    int skillLevel = 1;
    // Level is read from skillUseFlag only for units with unitStatus[12] == 0 and a listed row;
    // all others cast at level 1.
    if ((unitStatus[unitNumber][12] == 0) && (unitStatus[unitNumber][3] < skillUseList.length)) {
      for (int i = 0; i < skillUseList[unitStatus[unitNumber][3]].length; i++) {
        if (skillUseList[unitStatus[unitNumber][3]][i] == skillNum) {
          skillLevel = skillUseFlag[unitStatus[unitNumber][3]][i];
          break;
        }
      }
    }
    // Must stay before the skillData3 lookup, which would fail on index -1.
    if (skillNum == -1) {
      return true;
    }
    // Cost sits at skillData3[skill][5 + level], so level 0 reads column 5 and level 1 reads
    // column 6.
    if (unitStatus[unitNumber][25] < skillData3[skillNum][(5 + skillLevel)]) {
      return true;
    }
    switch (skillData[skillNum][3]) {
    case 0:
      switch (skillData[skillNum][1]) {
      case 0:
        // For single-target skills the slot is reserved before the target search, so a failed
        // search must reset it to -1.
        this.globalCastingNumber = searchEmptySlot(); break;
      }
      switch (skillData[skillNum][1])
      {
      case 0:
        targetNum = searchUnitNew(unitStatus[unitNumber][0], unitStatus[unitNumber][1], 4, unitStatus[unitNumber][12]);
        if (targetNum == -1) {
          this.globalCastingNumber = -1; return false; 
        } unitStatus[unitNumber][25] -= skillData3[skillNum][(5 + skillLevel)];
        castSkill(this.globalCastingNumber, skillNum, unitNumber, targetNum, unitStatus[unitNumber][0], unitStatus[unitNumber][1], skillLevel);

        // prevStatus is saved before switching to status 25 so the earlier status can be restored
        // afterwards.
        this.prevStatus = this.gameStatus;
        setAction(unitNumber, 0, false);
        setAnim(unitNumber, 4);

        setGameStatus(25);
        setCameraStatus(1, unitStatus[unitIndex[0][0]][0], unitStatus[unitIndex[0][0]][1], -1, unitStatus[unitNumber][0], unitStatus[unitNumber][1], 10, this.gc.warMap.CURRENT_BLOCK_FIXEL_WIDTH, this.gc.warMap.CURRENT_BLOCK_FIXEL_HEIGHT);

        break;
      case 1:
    	this.globalCastingNumber = searchEmptySlot();
        searchTargets(unitNumber, 1, skillNum);
        if (this.globalCastingTargetsCount > 0) {
          unitStatus[unitNumber][25] -= skillData3[skillNum][(5 + skillLevel)];
          castSkill(this.globalCastingNumber, skillNum, unitNumber, this.globalCastingTargets[0], unitStatus[unitNumber][0], unitStatus[unitNumber][1], skillLevel);

          this.prevStatus = this.gameStatus;
          setAction(unitNumber, 0, false);
          setAnim(unitNumber, 4);

          setGameStatus(25);
          setCameraStatus(1, unitStatus[unitIndex[0][0]][0], unitStatus[unitIndex[0][0]][1], -1, unitStatus[unitNumber][0], unitStatus[unitNumber][1], 10, this.gc.warMap.CURRENT_BLOCK_FIXEL_WIDTH, this.gc.warMap.CURRENT_BLOCK_FIXEL_HEIGHT);
        }
        else {
          this.globalCastingNumber = -1; } break;
      case 2:
      case 3:
        this.globalCastingNumber = searchEmptySlot();
        if (this.globalCastingNumber == -1) return false;
        this.prevStatus = this.gameStatus;
        // Area skills are cast with target -1 and collect their targets afterwards into
        // globalCastingTargets.
        castSkill(this.globalCastingNumber, skillNum, unitNumber, -1, unitStatus[unitNumber][0], unitStatus[unitNumber][1], skillLevel);

        searchTargets(unitNumber, skillData[skillNum][1], skillNum);
        unitStatus[unitNumber][25] -= skillData3[skillNum][(5 + skillLevel)];
        setAction(unitNumber, 0, false);
        setAnim(unitNumber, 4);

        // When the caster is not unitIndex[0][0], status 35 is used and the camera moves from that
        // unit to the caster.
        if (unitNumber != unitIndex[0][0]) {
          setGameStatus(35);
          setCameraStatus(1, unitStatus[unitIndex[0][0]][0], unitStatus[unitIndex[0][0]][1], -1, unitStatus[unitNumber][0], unitStatus[unitNumber][1], 3, this.gc.warMap.CURRENT_BLOCK_FIXEL_WIDTH, this.gc.warMap.CURRENT_BLOCK_FIXEL_HEIGHT); } else {
          setGameStatus(25);
          setCameraStatus(0, -1, -1, 2, unitNumber, -1, -1, this.gc.warMap.CURRENT_BLOCK_FIXEL_WIDTH, this.gc.warMap.CURRENT_BLOCK_FIXEL_HEIGHT);
        }
        break;
      }

      break;
    case 1:
      switch (skillData[skillNum][1])
      {
      case 0:
        searchNum = searchEmptySlot();
        targetNum = searchUnitNew(unitStatus[unitNumber][0], unitStatus[unitNumber][1], 4, unitStatus[unitNumber][12]);
        if (targetNum != -1) {
          unitStatus[unitNumber][25] -= skillData3[skillNum][(5 + skillLevel)];
          castSkill(searchNum, skillNum, unitNumber, targetNum, unitStatus[unitNumber][0], unitStatus[unitNumber][1], skillLevel);

          // Records the caster's own slot; slot numbers 0..22 and -1 all fit in a byte.
          unitByteStatus[unitNumber][1] = (byte) searchNum;

          setAction(unitNumber, 9, false);
          if (unitStatus[unitNumber][3] != 1)
            setAnim(unitNumber, 2);
          else
            setAnim(unitNumber, 4); 
        }
        break;
      case 1:
        searchNum = searchEmptySlot();
        // Targets the side opposite to the caster's unitStatus[12].
        targetNum = searchUnitNew(unitStatus[unitNumber][0], unitStatus[unitNumber][1], 4, unitStatus[unitNumber][12] == 0 ? 1 : 0);
        if (targetNum != -1) {
          unitStatus[unitNumber][25] -= skillData3[skillNum][(5 + skillLevel)];
          castSkill(searchNum, skillNum, unitNumber, targetNum, unitStatus[unitNumber][0], unitStatus[unitNumber][1], skillLevel);

          unitByteStatus[unitNumber][1] = (byte) searchNum;

          setAction(unitNumber, 9, false);
          setAnim(unitNumber, 2);
        }
      }
    }return true;
  }

  /**
   * Returns the first free slot 0..22, or -1 when all 23 are in use.
   */
  public byte searchEmptySlot()
  {
    for (byte i = 0; i < 23; i = (byte)(i + 1)) {
      if (skillActionList[i][0] == -1) return i;
    }
    return -1;
  }

  public void castSkill(int skillPos, int skillType, int caster, int target, int xpos, int ypos, int skillLevel)
  {
    skillActionList[skillPos][0] = skillType;
    skillActionList[skillPos][1] = caster;
    skillActionList[skillPos][2] = target;
    skillActionList[skillPos][3] = xpos;
    skillActionList[skillPos][4] = ypos;
    skillActionList[skillPos][5] = unitStatus[caster][2];
    skillActionList[skillPos][7] = skillLevel;
    switch (skillType)
    {
    case 21:
    case 22:
    case 23:
    case 24:
    case 25:
    case 26:
    case 27:
      // Division happens before the multiply: base 7 at level 3 gives 7 / 2 * 3 = 9, not 10.
      skillActionList[skillPos][6] = (skillData[skillType][5] / 2 * skillLevel);
      break;
    default:
      skillActionList[skillPos][6] = skillData[skillType][5];
    }

    if (unitStatus[caster][12] == 0) {
      unitByteStatus[caster][9] = 30;
    }
    else {
      unitByteStatus[caster][9] = 50;
    }

    if (skillData[skillType][2] != -1)
    {
    }

    switch (skillActionList[skillPos][0])
    {
    case 3:
    case 16:
    case 17:
      quakeCount = 50;
    }

    switch (skillActionList[skillPos][0])
    {
    case 21:
    case 22:
    case 23:
    case 24:
    case 25:
    case 26:
    case 27:
      // Types 21..27 are effects bound to one target unit; without a target nothing is linked.
      if (target == -1) {
        break;
      }
      // Targets with unitStatus[48] in 30..39 reject the effect when getRandom(100) is below 60,
      // and the slot is freed again.
      switch (unitStatus[target][48])
      {
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
        if (getRandom(100) < 60) {
          removeSkill(skillPos);
          return;
        }
      }

      // This type-to-index mapping (21→7, 22→8, 23→2, 24→3, 25→6, 26→4, 27→5) must match
      // removeSkill and clearSkill.
      switch (skillActionList[skillPos][0])
      {
      case 21:
        unitByteStatus[target][7] = (byte) skillPos;
        break;
      case 22:
        unitByteStatus[target][8] = (byte) skillPos;
        break;
      case 23:
        unitByteStatus[target][2] = (byte) skillPos;
        break;
      case 24:
        unitByteStatus[target][3] = (byte) skillPos;
        break;
      case 25:
        unitByteStatus[target][6] = (byte) skillPos;
        break;
      case 26:
        unitByteStatus[target][4] = (byte) skillPos;
        break;
      case 27:
        unitByteStatus[target][5] = (byte) skillPos;
        break;
      }

      recheckStat(target);
    }
  }

  /**
   * Frees every slot, but resets effect links only for units listed in unitIndex[0].
   */
  public void clearSkill()
  {
    for (int i = 0; i < 23; i++)
    {
      skillActionList[i][0] = -1;
      skillActionList[i][6] = -10000;
    }

    for (int i = 0; i < unitIndexCount[0]; i++)
    {
      unitByteStatus[unitIndex[0][i]][7] = -1;
      unitByteStatus[unitIndex[0][i]][8] = -1;
      unitByteStatus[unitIndex[0][i]][6] = -1;
      unitByteStatus[unitIndex[0][i]][2] = -1;
      unitByteStatus[unitIndex[0][i]][3] = -1;
      unitByteStatus[unitIndex[0][i]][4] = -1;
      unitByteStatus[unitIndex[0][i]][5] = -1;
      unitByteStatus[unitIndex[0][i]][1] = -1;
      recheckStat(unitIndex[0][i]);
    }
    globalCastingNumber = -1;
  }

  /**
   * Requires globalCastingNumber to point at an occupied slot. Types 4, 5, 8, 12, 13 and 14 return
   * before the damage step; 10 with a target, 16 and all other types go on to deal damage.
   */
  public void dealGlobalDamage() {
    switch (skillActionList[globalCastingNumber][0]) {
    case 4:
      for (int i = 0; i < globalCastingTargetsCount; i++) {
        if (unitByteStatus[globalCastingTargets[i]][2] == -1) {
          int j = searchEmptySlot();
          castSkill(j, 23, skillActionList[globalCastingNumber][1], globalCastingTargets[i], -1, -1, skillActionList[globalCastingNumber][7]);

          recheckStat(globalCastingTargets[i]);
        }
      }

      return;
    case 5:
      // Type 5 affects at most as many targets as the skill level.
      for (int i = 0; (i < globalCastingTargetsCount) && (i < skillActionList[globalCastingNumber][7]); i++) {
        if (unitByteStatus[globalCastingTargets[i]][8] == -1) {
          int j = searchEmptySlot();
          castSkill(j, 22, skillActionList[globalCastingNumber][1], globalCastingTargets[i], -1, -1, skillActionList[globalCastingNumber][7]);

          recheckStat(globalCastingTargets[i]);
        }
      }

      return;
    case 8:
      for (int i = 0; i < globalCastingTargetsCount; i++) {
        if (unitByteStatus[globalCastingTargets[i]][3] == -1) {
          int j = searchEmptySlot();
          castSkill(j, 24, skillActionList[globalCastingNumber][1], globalCastingTargets[i], -1, -1, skillActionList[globalCastingNumber][7]);

          recheckStat(globalCastingTargets[i]);
        }
      }

      return;
    // Without a single target, type 10 returns and deals no damage.
    case 10:
      if (skillActionList[globalCastingNumber][2] != -1)
      {
        if (unitByteStatus[skillActionList[globalCastingNumber][2]][6] == -1) {
          int j = searchEmptySlot();
          castSkill(j, 25, skillActionList[globalCastingNumber][1], skillActionList[globalCastingNumber][2], -1, -1, skillActionList[globalCastingNumber][7]);

          recheckStat(skillActionList[globalCastingNumber][2]);
        }
        break;
      }

      return;
    case 12:
      for (int i = 0; i < globalCastingTargetsCount; i++) {
        // Heals level * unitStatus[41] / 5, e.g. level 2 and 50 gives 20; units with unitStatus[4]
        // == 4 are skipped.
        if (unitStatus[globalCastingTargets[i]][4] == 4) continue; getHP(globalCastingTargets[i], skillActionList[globalCastingNumber][7] * unitStatus[globalCastingTargets[i]][41] / 5);
      }

      return;
    case 13:
      for (int i = 0; i < globalCastingTargetsCount; i++) {
        // Only units with unitStatus[4] == 4 are affected; they end with unitStatus[17] =
        // unitStatus[41] / 2 and action 0.
        if (unitStatus[globalCastingTargets[i]][4] != 4) continue; unitStatus[globalCastingTargets[i]][17] += skillActionList[globalCastingNumber][7] * unitStatus[globalCastingTargets[i]][41] / 5;

        unitStatus[globalCastingTargets[i]][17] = (unitStatus[globalCastingTargets[i]][41] / 2);
        setAction(globalCastingTargets[i], 0, true);
      }

      return;
    case 14:
      for (int j = 0; j < 23; j++)
      {
        // Removes only the first matching effect on the same target, then stops.
        if ((j == globalCastingNumber) || (skillActionList[j][2] != skillActionList[globalCastingNumber][2])) continue;
        switch (skillActionList[j][0])
        {
        case 21:
        case 22:
        case 25:
        case 26:
        case 27:
          removeSkill(j);
          recheckStat(skillActionList[globalCastingNumber][2]);
          return;
        }
      }

      return;
    case 16:
      for (int i = 0; i < globalCastingTargetsCount; i++) {
        if (unitByteStatus[globalCastingTargets[i]][6] == -1) {
          int j = searchEmptySlot();
          castSkill(j, 25, skillActionList[globalCastingNumber][1], globalCastingTargets[i], -1, -1, skillActionList[globalCastingNumber][7]);

          recheckStat(globalCastingTargets[i]);
        }
      }

      break;
    }

    // Damage base is skillData3[type][10 + level]; skillData[type][1] 0 or 1 hits the slot's own
    // target, 2 or 3 hits every collected target.
    switch (skillData[skillActionList[globalCastingNumber][0]][1])
    {
    case 0:
    case 1:
      switch (skillActionList[globalCastingNumber][0])
      {
      case 6:
      case 9:
        hitUnit(skillData3[skillActionList[globalCastingNumber][0]][(skillActionList[globalCastingNumber][7] + 10)] + unitStatus[skillActionList[globalCastingNumber][1]][43], skillData2[skillActionList[globalCastingNumber][0]][0], skillActionList[globalCastingNumber][1], skillActionList[globalCastingNumber][2]);

        break;
      default:
        // Adds base * unitStatus[39] / 200, e.g. base 40 and 50 gives 40 + 10 = 50.
        hitUnit(skillData3[skillActionList[globalCastingNumber][0]][(skillActionList[globalCastingNumber][7] + 10)] + skillData3[skillActionList[globalCastingNumber][0]][(skillActionList[globalCastingNumber][7] + 10)] * unitStatus[skillActionList[globalCastingNumber][1]][39] / 200, skillData2[skillActionList[globalCastingNumber][0]][0], skillActionList[globalCastingNumber][1], skillActionList[globalCastingNumber][2]);
      }

      break;
    case 2:
    case 3:
      switch (skillActionList[globalCastingNumber][0])
      {
      case 7:
      case 11:
        for (int i = 0; i < globalCastingTargetsCount; i++)
        {
          hitUnit(skillData3[skillActionList[globalCastingNumber][0]][(skillActionList[globalCastingNumber][7] + 10)] + unitStatus[skillActionList[globalCastingNumber][1]][43], skillData2[skillActionList[globalCastingNumber][0]][0], skillActionList[globalCastingNumber][1], globalCastingTargets[i]);
        }

        break;
      default:
        for (int i = 0; i < globalCastingTargetsCount; i++)
        {
          hitUnit(skillData3[skillActionList[globalCastingNumber][0]][(skillActionList[globalCastingNumber][7] + 10)] + skillData3[skillActionList[globalCastingNumber][0]][(skillActionList[globalCastingNumber][7] + 10)] * unitStatus[skillActionList[globalCastingNumber][1]][39] / 200, skillData2[skillActionList[globalCastingNumber][0]][0], skillActionList[globalCastingNumber][1], globalCastingTargets[i]);
        }
      }
    }
  }

  public void removeSkill(int skillNum)
  {
    int targetType = skillActionList[skillNum][0];
    int targetUnit = skillActionList[skillNum][2];

    // Slot is freed before the target's link is cleared.
    skillActionList[skillNum][0] = -1;

    if (targetUnit != -1) {
      switch (targetType)
      {
      case 21:
        unitByteStatus[targetUnit][7] = -1;
        break;
      case 22:
        unitByteStatus[targetUnit][8] = -1;
        break;
      case 23:
        unitByteStatus[targetUnit][2] = -1;
        break;
      case 24:
        unitByteStatus[targetUnit][3] = -1;
        break;
      case 25:
        unitByteStatus[targetUnit][6] = -1;
        break;
      case 26:
        unitByteStatus[targetUnit][4] = -1;
        break;
      case 27:
        unitByteStatus[targetUnit][5] = -1;
      }

      switch (targetType)
      {
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
        // recheckStat is skipped for targets with unitStatus[4] == 4 and unitStatus[12] != 0.
        if ((unitStatus[targetUnit][4] == 4) && (unitStatus[targetUnit][12] != 0)) break;
        recheckStat(targetUnit);
      }
    }
  }
}
