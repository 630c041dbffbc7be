import com.nokia.mid.ui.FullCanvas;
import javax.microedition.rms.RecordStore;

public class SoccerCanvas extends FullCanvas implements Runnable {
    private final int fireKey2;
    private final int ballPosX;
    private final int ballRadius;
    private final int bottomBound;
    private final int cancelKey;
    private final int spriteHeight;
    private final int cardLimit;
    private final int hintKey;
    private final int cardSpacing;
    private final int barHeight;
    Ball cursor2;
    /**
     * Indexed from 0 to 10 here (players[10] in screenState 19), so the array needs at least 11
     * entries.
     */
    PlayerController[] players;
    int mode;
    int counter;
    int[] choices;
    int phase;
    int timeLeft;
    int screenState;
    String[] labels;
    boolean finished;
    int actionCode;
    int selection;
    int countdown;
    int flags[];
    int playerCount;
    int selected;
    int[] formations;
    int[][] grid;
    int[][] grid2;
    int activeIndex;
    int cursor;
    int opponentIndex;
    int awayScore;
    int credits;
    int cameraX;
    int cameraY;
    int controlScheme;
    int anchorY;
    RecordStore recordStore;

    // 初始化坐标表，每项为 x、y 与绘制标志
    private void initSlotPositions() {
        // Rows are {x, y, flag}. The flag column only holds 0, 8192 or 16384; 0 and 8192 are also
        // the values passed as setPosition's first argument below.
        grid = new int[][]{
            {185, 235, 0}, {332, 283, 0}, {345, 288, 8192}, {360, 298, 0},
            {507, 233, 8192}, {353, 239, 0}, {380, 240, 0}, {20, 359, 0},
            {85, 363, 0}, {113, 365, 0}, {143, 364, 0}, {407, 362, 0},
            {435, 364, 0}, {465, 363, 0}, {183, 100, 0}, {505, 99, 8192},
            {226, 163, 0}, {256, 168, 0}, {277, 171, 0}, {471, 197, 8192},
            {548, 162, 8192}, {578, 156, 8192}, {599, 170, 8192}, {654, 157, 0},
            {689, 167, 0}, {36, 247, 0}, {51, 265, 8192}, {312, 281, 0},
            {347, 280, 0}, {320, 364, 0}, {360, 356, 16384}, {686, 363, 8192},
            {178, 83, 8192}, {626, 207, 8192}, {160, 340, 0}, {483, 339, 0},
            {95, 91, 8192}, {286, 164, 0}, {608, 122, 0}, {682, 79, 8192},
            {624, 96, 8192}, {261, 208, 0}, {583, 208, 0}, {625, 285, 8192},
            {676, 324, 0}, {79, 162, 0}, {356, 137, 0}, {248, 309, 8192},
            {606, 332, 8192}
        };
    }

    // 初始化偏移表，每项四个偏移值
    private void initSlotOffsets() {
        // 21 rows of four offsets, all negative.
        grid2 = new int[][]{
            {-9, -22, -13, -5}, {-8, -20, -17, -3}, {-8, -21, -17, -6},
            {-9, -22, -15, -5}, {-4, -23, -20, -17}, {-15, -24, -21, -9},
            {-8, -21, -22, -4}, {-8, -25, -17, -8}, {-3, -22, -20, -16},
            {-15, -19, -21, -2}, {-10, -21, -15, -4}, {-10, -21, -24, -3},
            {-9, -21, -15, -4}, {-22, -24, -25, -7}, {-23, -24, -26, -20},
            {-9, -21, -14, -4}, {-13, -23, -28, -6}, {-13, -25, -15, -7},
            {-15, -24, -27, -15}, {-12, -23, -21, -6}, {-12, -23, -17, -6}
        };
    }

    // 按当前选择布置场景并切换状态
    private void updateState2() {
        // selected 10 is checked before flags[0]. applyRules and loadNames branch the same way, so
        // player layout, data rows and names stay in step; a new case must go into all three.
        if (selected == 10) {
            initMatch();
            layoutKickoff();
            resetLevel(29, 3);
            return;
        }
        // A flags[0] outside 0..2 changes nothing: no layout, no resetLevel.
        switch (flags[0]) {
            case 0:
                switch (selected) {
                    case 2:
                        // phase picks the x row that layoutBoard uses, so set it before calling
                        // layoutBoard.
                        timeLeft = 18000;
                        phase = 0;
                        layoutBoard();
                        resetLevel(53, 0);
                        break;
                    case 5:
                        timeLeft = 16000;
                        phase = 1;
                        layoutBoard();
                        resetLevel(53, 0);
                        break;
                    default:
                        initMatch();
                        layoutKickoff();
                        resetLevel(29, 3);
                        break;
                }
                break;
            case 1:
                switch (selected) {
                    case 4:
                        timeLeft = 26000;
                        phase = 0;
                        layoutBoardAlt();
                        resetLevel(54, 0);
                        break;
                    case 7:
                        timeLeft = 24000;
                        phase = 1;
                        layoutBoardAlt();
                        resetLevel(54, 0);
                        break;
                    case 5:
                    case 9:
                        initMatch();
                        layoutKickoff();
                        resetLevel(29, 3);
                        break;
                    default:
                        // This path uses layoutPlayers and level 57 instead of the board layouts.
                        timeLeft = -3;
                        layoutPlayers();
                        resetLevel(57, 0);
                        break;
                }

                break;
            case 2:
                initMatch();
                layoutKickoff();
                resetLevel(29, 3);
                break;
        }
    }

    // 重置球并布置球员，y 坐标上下交替
    private void layoutBoard() {
        cursor2.reset();
        int[][] xPositions = {
            {150, 210, 230, 300, 340, 390, 450, 520, 610},
            {150, 230, 260, 350, 390, 450, 520, 560, 620}
        };
        // Players 1..9 get side flag 8192 and alternate y: odd i at 180, even i at 240.
        for (int i = 1; i < 10; i++) {
            players[i].resetState();
            // When phase is 2 or more, x is computed instead: i=1 gives 100, i=9 gives 628.
            int x = phase < 2 ? xPositions[phase][i - 1] : 34 + i * 66;
            players[i].setPosition(8192, x, i % 2 == 0 ? 240 : 180);
        }
        players[0].resetState();
        players[0].setPosition(0, 50, 210);
        activeIndex = 0;
        cursor2.zone = 0;
        // Runs after players[0] is placed and activeIndex is set, because the ball is put 16 right
        // and 13 below that player.
        cursor2.posX = players[activeIndex].ballPosX + 16;
        cursor2.posY = players[activeIndex].anchorY + 13;
        cameraX = 88;
        cameraY = 220;
    }

    // 重置球并按固定间距布置球员
    private void layoutBoardAlt() {
        cursor2.reset();
        // Only players 2..8 move, to x = 5 + 90*(i-1): i=2 gives 95, i=8 gives 635. players[9]
        // keeps its old state.
        for (int i = 2; i < 9; i++) {
            players[i].resetState();
            players[i].setPosition(8192, 5 + 90 * (i - 1), i % 2 == 0 ? 180 : 240);
        }
        players[0].resetState();
        players[0].setPosition(0, 50, 180);
        activeIndex = 0;
        cursor2.zone = 0;
        // players[1] stays on side 0 here, next to players[0].
        players[1].resetState();
        players[1].setPosition(0, 140, 240);
        cursor2.posX = players[activeIndex].ballPosX + 16;
        cursor2.posY = players[activeIndex].anchorY + 13;
        cameraX = 88;
        cameraY = 220;
    }

    // 重置双方两名球员及相关计数
    private void resetBoard() {
        cursor2.state = -1;
        timeLeft = 0;
        phase = 0;
        finished = false;
        players[0].resetState();
        players[0].setPosition(0, 326, 199);
        // Reads thresholds[0] after resetState, so thresholds must already be set by applyRules; a
        // null array throws here.
        formations[0] = players[0].thresholds[0];
        players[1].resetState();
        players[1].setPosition(8192, 448, 199);
        formations[1] = players[1].thresholds[0];
        credits = 0;
        awayScore = 0;
        activeIndex = 0;
        opponentIndex = 1;
        cameraX = 352;
        cameraY = 220;
    }

    // 重置球，其余球员归零，只留两名球员对峙
    private void layoutBoardEnd() {
        timeLeft = 0;
        phase = 2;
        cursor2.reset();
        // Players 2..8 go to (0,0) on side 0; players[9] is not touched.
        for (int i = 2; i < 9; i++) {
            players[i].resetState();
            players[i].setPosition(0, 0, 0);
        }
        players[0].resetState();
        players[0].setPosition(0, 352, 199);
        players[1].resetState();
        players[1].setPosition(8192, 440, 199);
        activeIndex = 0;
        cursor2.posX = players[activeIndex].ballPosX + 16;
        cursor2.posY = players[activeIndex].anchorY + 13;
        cameraX = 352;
        cameraY = 220;
    }

    // 按当前模式为球员分配数据行
    private void applyRules() {
        // This local hides the int[] field formations. Group 0 has 10 rows and every other group
        // has 5. A group's first row has 7 values, the rest 11. Groups are picked by countdown or
        // selected, rows by slot.
        int[][][] formations = new int[][][]{
            {
                {150, 10, 6, 10, 8, 19, 9},
                {120, 9, 6, 9, 8, 0, 1, 4, 3, 5, 3},
                {80, 9, 4, 8, 8, 16, 3, 5, 0, 5, 3},
                {90, 8, 5, 9, 7, 1, 4, 1, 3, 3, 1},
                {120, 10, 6, 8, 9, 13, 0, 2, 0, 3, 1},
                {150, 10, 4, 7, 8, 12, 5, 5, 1, 4, 3},
                {110, 8, 5, 8, 8, 14, 2, 0, 1, 2, 4},
                {100, 7, 6, 8, 7, 15, 3, 3, 3, 4, 6},
                {80, 7, 4, 7, 8, 17, 4, 4, 2, 5, 2},
                {130, 7, 5, 7, 9, 11, 0, 1, 4, 1, 3}
            },
            {
                {120, 7, 4, 8, 6, 14, 9},
                {80, 9, 3, 5, 5, 16, 1, 0, 0, 1, 3},
                {80, 8, 3, 5, 5, 8, 1, 3, 0, 2, 6},
                {120, 7, 4, 5, 5, 8, 1, 4, 2, 3, 1},
                {90, 7, 3, 6, 6, 13, 1, 5, 2, 0, 1}
            },
            {
                {140, 7, 5, 9, 7, 15, 9},
                {120, 8, 6, 5, 5, 10, 3, 4, 4, 2, 6},
                {80, 8, 4, 8, 6, 10, 4, 1, 4, 4, 6},
                {80, 7, 5, 5, 6, 15, 6, 4, 0, 3, 1},
                {120, 9, 3, 7, 7, 12, 3, 2, 4, 1, 4}
            },
            {
                {150, 9, 6, 9, 7, 12, 9},
                {80, 9, 4, 6, 6, 12, 5, 3, 1, 1, 6},
                {140, 9, 5, 7, 7, 3, 5, 2, 3, 2, 4},
                {90, 10, 3, 7, 8, 11, 2, 2, 2, 4, 3},
                {120, 10, 3, 8, 7, 3, 5, 3, 3, 2, 2}
            },
            {
                {150, 6, 4, 10, 7, 18, 9},
                {80, 8, 5, 7, 7, 2, 4, 4, 3, 1, 2},
                {90, 8, 5, 7, 8, 2, 4, 5, 4, 4, 2},
                {110, 7, 5, 6, 8, 16, 0, 4, 3, 5, 5},
                {120, 7, 4, 6, 8, 1, 4, 0, 4, 5, 6}
            },
            {
                {150, 7, 5, 10, 8, 13, 9},
                {80, 7, 4, 6, 6, 6, 3, 5, 1, 2, 5},
                {100, 8, 3, 6, 7, 17, 1, 0, 3, 5, 4},
                {150, 9, 6, 7, 8, 6, 3, 4, 1, 3, 2},
                {120, 9, 5, 8, 7, 16, 2, 5, 0, 2, 3}
            },
            {
                {150, 9, 6, 11, 8, 13, 9},
                {130, 7, 6, 7, 7, 4, 3, 3, 0, 1, 5},
                {80, 7, 6, 7, 9, 17, 5, 3, 2, 1, 6},
                {120, 8, 5, 7, 8, 4, 3, 2, 3, 5, 4},
                {100, 8, 5, 7, 6, 1, 5, 2, 2, 4, 3}
            },
            {
                {130, 7, 4, 11, 8, 15, 9},
                {80, 9, 4, 9, 7, 7, 1, 1, 0, 0, 0},
                {100, 7, 4, 9, 9, 16, 0, 4, 0, 5, 5},
                {90, 8, 3, 9, 8, 17, 1, 1, 0, 5, 0},
                {110, 9, 3, 9, 8, 7, 0, 5, 0, 5, 3}
            },
            {
                {150, 8, 5, 12, 9, 18, 9},
                {120, 9, 5, 9, 9, 5, 5, 3, 0, 3, 3},
                {150, 9, 6, 9, 7, 5, 5, 5, 2, 2, 4},
                {120, 7, 5, 8, 9, 16, 5, 4, 4, 4, 3},
                {120, 8, 6, 8, 9, 17, 5, 2, 3, 5, 4}
            },
            {
                {150, 7, 5, 12, 9, 14, 9},
                {140, 10, 5, 9, 8, 16, 1, 0, 1, 2, 1},
                {120, 9, 3, 9, 9, 16, 4, 4, 1, 5, 3},
                {130, 8, 6, 9, 9, 9, 6, 5, 3, 4, 2},
                {150, 7, 5, 9, 9, 9, 0, 0, 0, 3, 6}
            },
            {
                {100, 10, 4, 13, 10, 19, 9},
                {100, 10, 6, 10, 10, 12, 3, 5, 4, 3, 1},
                {100, 10, 5, 10, 10, 14, 1, 1, 0, 5, 2},
                {100, 10, 5, 10, 10, 16, 0, 1, 1, 2, 3},
                {100, 10, 4, 10, 10, 17, 5, 0, 2, 4, 0}
            }
        };

        switch (mode) {
            case 0:
                if (screenState == 44) {
                    assignSlotsAll(formations);
                } else {
                    assignSlots(formations);
                }
                break;

            case 1:
                if (selected == 10) {
                    assignSlots(formations);
                    return;
                }
                switch (flags[0]) {
                    case 0:
                        switch (selected) {
                            case 2:
                            case 5:
                                assignSlotsPartial(formations, 1);
                                break;
                            default:
                                assignSlots(formations);
                                break;
                        }
                        break;

                    case 1:
                        switch (selected) {
                            case 4:
                            case 7:
                                assignSlotsPartial(formations, 2);
                                break;
                            case 5:
                            case 9:
                                assignSlots(formations);
                                break;
                            default:
                                // Any selected not listed keeps the previous playerCount.
                                // assignSlotsSplit reads playerCount/2 rows from a 5-row group, so
                                // playerCount must stay at 11 or below.
                                switch (selected) {
                                    case 1:
                                        playerCount = 4;
                                        break;
                                    case 2:
                                        playerCount = 10;
                                        break;
                                    case 3:
                                        playerCount = 8;
                                        break;
                                    case 6:
                                        playerCount = 6;
                                        break;
                                    case 8:
                                        playerCount = 10;
                                        break;
                                }
                                assignSlotsSplit(formations);
                                break;
                        }
                        break;

                    case 2:
                        assignSlots(formations);
                        break;
                }
                break;

            case 2:
            case 3:
                assignSlots(formations);
                break;

            case 10:
                assignSlotsAll(formations);
                break;

            case 9: {
                int i = 0;
                for (i = 0; i < 2; i++) {
                    if (i == 0) {
                        // Our player takes group countdown, row activeIndex. The opponent takes
                        // group selected, row opponentIndex.
                        players[i].thresholds = formations[countdown][activeIndex];
                    } else if (i == 1) {
                        players[i].thresholds = formations[selected][opponentIndex];
                    }
                }
                // Whenever a slot receives group 0 row 1, loadPlayerData is called for that slot
                // after the table row is assigned. If openStore returns false, the table row
                // stays.
                if (countdown == 0 && activeIndex == 1) {
                    if (openStore("record10")) {
                        loadPlayerData(true, 0);
                    }
                }
                if (selected == 0 && opponentIndex == 1) {
                    if (openStore("record10")) {
                        loadPlayerData(true, 1);
                    }
                }
                break;
            }

            case 6:
            case 8:
                assignSlotsPartial(formations, 1);
                break;

            case 7:
                assignSlotsPartial(formations, 2);
                break;
        }
    }

    // 按界面状态为双方球员分配数据行
    private void assignSlots(int[][][] share) {
        int slot = 0;
        if (screenState == 16) {
            for (slot = 0; slot < 10; slot++) {
                // Slots 0..4 take rows 0..4 of the countdown group. Slots 5..9 take the selected
                // group in reverse: slot 5 gets row 4, slot 9 gets row 0.
                players[slot].thresholds = slot < 5 ? share[countdown][slot] : share[selected][9 - slot];
            }
            if (countdown == 0 && openStore("record10")) {
                loadPlayerData(true, 1);
            }
            if (selected == 0 && openStore("record10")) {
                // Slot 8 holds row 9-8 = 1 of group 0.
                loadPlayerData(true, 8);
            }
        } else if (screenState == 19) {
            for (slot = 0; slot < 5; slot++) {
                players[slot].thresholds = share[countdown][slot];
            }
            if (countdown == 0) {
                if (openStore("record10")) {
                    loadPlayerData(true, 1);
                }
                // Rows 5..9 exist only in group 0, hence the countdown check.
                for (slot = 5; slot < 10; slot++) {
                    players[slot].thresholds = share[countdown][slot];
                }
            }
            // players[10] takes the row given by selection, with no store load here.
            players[10].thresholds = share[countdown][selection];
        } else {
            // choices[1..4] pick the rows for slots 1..4. choices[0] only works as an on/off
            // switch, and slot 0 is left unchanged.
            if (choices[0] != 0) {
                for (slot = 1; slot < 5; slot++) {
                    players[slot].thresholds = share[countdown][choices[slot]];
                }
                if (countdown == 0 && openStore("record10")) {
                    for (slot = 1; slot < 5; slot++) {
                        if (choices[slot] == 1) {
                            loadPlayerData(true, slot);
                        }
                    }
                }
            }
            // Slots 5..9 are reassigned only when countdown is 0. Otherwise they keep their
            // earlier rows.
            if (countdown == 0) {
                for (slot = 5; slot < 10; slot++) {
                    players[slot].thresholds = share[selected][9 - slot];
                }
            }
        }
    }

    // 十名球员全部取第一组数据
    private void assignSlotsAll(int[][][] share) {
        // Slot i takes group 0 row i+1, and slot 9 takes row 0, so players[0] gets row 1 and the
        // load always targets slot 0.
        for (int i = 0; i < 9; i++) {
            players[i].thresholds = share[0][i + 1];
        }
        players[9].thresholds = share[0][0];
        if (openStore("record10")) {
            loadPlayerData(true, 0);
        }
    }

    // 前 start 名取第一组数据，其余取所选组
    private void assignSlotsPartial(int[][][] share, int start) {
        int i = 0;
        for (i = 0; i < start; i++) {
            // The first start players take group 0 rows 1..start, so players[0] always gets row 1.
            players[i].thresholds = share[0][i + 1];
        }
        if (openStore("record10")) {
            loadPlayerData(true, 0);
        }
        // The remaining slots cycle through the group's 5 rows. With start 1, slots 1..9 get rows
        // 0,1,2,3,4,0,1,2,3.
        for (i = start; i < 10; i++) {
            players[i].thresholds = share[selected][(i - start) % 5];
        }
    }

    // 双方各 playerCount / 2 名球员
    private void assignSlotsSplit(int[][][] share) {
        // With playerCount 10, slots 0..4 take group 0 rows 0..4 and slots 5..9 take the selected
        // group's rows 0..4. Slot 1 holds row 1, so it is the slot loaded.
        for (int i = 0; i < playerCount / 2; i++) {
            players[i].thresholds = share[0][i];
        }
        if (openStore("record10")) {
            loadPlayerData(true, 1);
        }
        for (int i = 0; i < playerCount / 2; i++) {
            players[i + playerCount / 2].thresholds = share[selected][i];
        }
    }

    // 按当前模式填充球员名字
    private void loadNames() {
        String[][] names = new String[][]{
            {"张三疯", "李小龙", "小马哥", "陈真", "猪八戒", "周星星", "芙蓉妹妹", "宪哥", "黄飞鸿", "东方不胜"},
            {"八个鸭卤", "小新", "马力奥", "木村拓哉", "小泉一狼"},
            {"长今", "整容男", "流氓兔", "野蛮男友", "泡菜男"},
            {"不什", "泰森", "阿诺", "阿甘", "拉登"},
            {"甲壳虫", "莎士比亚", "邦德", "小贝", "布赖尔"},
            {"拿破仑", "维埃拉", "齐达内", "特雷泽盖", "亨利"},
            {"施耐德", "西门子", "大奔", "小奔", "西特乐"},
            {"墨索里尼", "马尔蒂尼", "达芬奇", "黑手党员", "巴乔"},
            {"马拉多拿", "里克尔梅", "萨维奥拉", "梅西", "巴蒂"},
            {"迪达", "卡卡", "大罗", "小罗", "阿德"},
            {"老虎", "小马", "捏捏", "满满", "猴子"}
        };

        // Modes 6, 7, 8 and 10 fall through, so labels keep whatever they held before.
        switch (mode) {
            case 0:
            case 2:
            case 3:
                fillNames(names);
                break;

            case 1:
                if (selected == 10) {
                    fillNames(names);
                    return;
                }
                switch (flags[0]) {
                    case 0:
                        switch (selected) {
                            case 2:
                            case 5:
                                break;
                            default:
                                fillNames(names);
                                break;
                        }
                        break;

                    case 1:
                        switch (selected) {
                            case 4:
                            case 7:
                                break;
                            case 5:
                            case 9:
                                fillNames(names);
                                break;
                            default:
                                // Only indexes 1 and playerCount/2 are filled. With playerCount 4
                                // the array has length 3: index 1 is the group 0 player and index
                                // 2 the opponent's first name.
                                labels = new String[playerCount / 2 + 1];
                                labels[1] = names[0][1];
                                if (openStore("record10")) {
                                    loadPlayerData(false, 1);
                                }
                                labels[playerCount / 2] = names[selected][0];
                                break;
                        }
                        break;

                    case 2:
                        fillNames(names);
                        break;
                }
                break;

            case 9: {
                if (screenState != 37) {
                    // selected -1 shows the countdown group. These assignments share the row of
                    // names, which is rebuilt on every call.
                    if (selected == -1) {
                        labels = names[countdown];
                        if (countdown == 0 && openStore("record10")) {
                            loadPlayerData(false, 1);
                        }
                        return;
                    }
                    labels = names[selected];
                    if (selected == 0 && openStore("record10")) {
                        loadPlayerData(false, 1);
                    }
                    return;
                }
                // Writes into the existing labels, which must already hold at least 2 entries.
                labels[0] = names[countdown][activeIndex];
                labels[1] = names[selected][opponentIndex];
                if (countdown == 0 && activeIndex == 1) {
                    if (openStore("record10")) {
                        loadPlayerData(false, 0);
                    }
                }
                if (selected == 0 && opponentIndex == 1) {
                    if (openStore("record10")) {
                        loadPlayerData(false, 1);
                    }
                }
                break;
            }
        }
    }

    // 按界面状态填充球员名字
    private void fillNames(String[][] names) {
        if (screenState == 16) {
            // Index 10 is left empty so that screenState 19 can fill it later.
            labels = new String[11];
            for (int i = 0; i < 10; i++) {
                // Same mirroring as assignSlots: index 5 gets name 4 of the selected group, index
                // 9 gets name 0.
                labels[i] = i < 5 ? names[countdown][i] : names[selected][9 - i];
            }
            if (countdown == 0 && openStore("record10")) {
                loadPlayerData(false, 1);
            }
            if (selected == 0 && openStore("record10")) {
                loadPlayerData(false, 8);
            }
        } else if (screenState == 19) {
            // Writes into labels built earlier, which must have at least 11 entries.
            labels[10] = names[countdown][selection];
            if (countdown == 0 && selection == 1) {
                if (openStore("record10")) {
                    loadPlayerData(false, 10);
                }
            }
        } else if (choices[0] != 0) {
            for (int i = 1; i < 5; i++) {
                // Same choices mapping as assignSlots; index 0 keeps its earlier name.
                labels[i] = names[countdown][choices[i]];
            }
            if (countdown == 0 && openStore("record10")) {
                for (int i = 1; i < 5; i++) {
                    if (choices[i] == 1) {
                        loadPlayerData(false, i);
                    }
                }
            }
        } else {
            for (int i = 0; i < 5; i++) {
                labels[i] = names[countdown][i];
            }
            if (countdown == 0 && openStore("record10")) {
                loadPlayerData(false, 1);
            }
        }
    }
}
