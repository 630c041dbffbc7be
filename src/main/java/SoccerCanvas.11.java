import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class SoccerCanvas extends FullCanvas implements Runnable {
    DirectGraphics directGraphics;
    RecordStore recordStore;
    Image[] dialogImages;
    Image[] playerImages;
    Image[] ballImages2;
    Image[] menuImages;
    Image[][] animationImages;
    Ball cursor2;
    PlayerController[] players;
    byte[] data;
    int[] choices;
    int[] delays;
    int[] formations;
    int[] attributes;
    int[] bonusAttributes;
    int[] flags;
    int[][] grid2;
    int[][] cardPositions;
    int[][] coordinates;
    int selection;
    int subState;
    int timeLeft;
    int phase;
    int lastMove;
    int counter;
    int cameraX;
    int cameraY;
    int mode;
    int screenState;
    int activeIndex;
    int opponentIndex;
    int countdown;
    int selected;
    int actionCode;
    int speed;
    int anchor;
    int direction;
    int playerCount;
    int credits;
    int awayScore;
    int warningTime;
    int countdownTimer;
    String[] labels;
    boolean finished;
    private final int HOME_SOFTKEY;
    private final int resetKey;
    private final int punchKey;
    private final int JUMP_KEY;
    private final int hintCooldown;
    private final int specialAnim;
    private final int extraAnim;
    private final int ballPosX;
    private final int barHeight;
    private final int screenWidth;
    private final int cardLimit;
    private final int stoppageTime;
    private final int extraTime;

    /**
     * Index 0 to 5 must follow the same order as the names lists in getSelectionIntro and
     * loadPlayerData, because both map a name's position to its intro here.
     */
    private String getCharacterIntro(int i) {
        return (new String[]{"\u8840\u8165\u8db3\u7403\u961f\u7684\u6838\u5fc3\u961f\u5458\uff0c\u6027\u683c\u83bd\u649e\uff0c\u559c\u6b22\u6a2a\u51b2\u76f4\u649e\u7684\u5e26\u7403\u7136\u540e\u518d\u7528\u5fc5\u6740\u7684\u201c\u9f99\u5934\u5c04\u7403\u201d\u8e22\u98de\u5bf9\u65b9\u7684\u5b88\u95e8\u5458\u3002",
                "\u81ea\u604b\u72c2\u517c\u725b\u76ae\u5927\u738b\uff0c\u81ea\u4ee5\u4e3a\u5929\u4e0b\u95f4\u6ca1\u6709\u4ec0\u4e48\u4e8b\u60c5\u662f\u4ed6\u505a\u4e0d\u5230\u7684\uff0c\u4ed6\u8ba4\u4e3a\u4e2d\u56fd\u8db3\u7403\u4e4b\u6240\u4ee5\u4e0d\u884c\u5b8c\u5168\u662f\u56e0\u4e3a\u5c11\u4e86\u4ed6\u3002",
                "\u5c0f\u8272\u72fc\uff0c\u52a0\u5165\u8840\u8165\u8db3\u7403\u961f\u7684\u76ee\u7684\u5176\u5b9e\u662f\u4e3a\u4e86\u66f4\u8fd1\u8ddd\u79bb\u7684\u63a5\u89e6\u5404\u56fd\u7684\u62c9\u62c9\u961f\u7f8e\u7709\u3002",
                "2005\u5e74\u5ea6\u4e2d\u56fd\u7325\u7410\u4e4b\u738b\u79f0\u53f7\u7684\u83b7\u5f97\u8005\uff0c\u6b64\u6b21\u53c2\u52a0\u6bd4\u8d5b\u662f\u4e3a\u4e86\u7ed9\u4e0b\u4e00\u6b65\u8bc4\u9009\u4e16\u754c\u7325\u7410\u4e4b\u738b\u7b79\u63aa\u7ecf\u8d39\u3002",
                "\u7edd\u7248\u597d\u7537\u4eba\uff0c\u4e0a\u5f97\u5385\u5802\u4e0b\u5f97\u53a8\u623f\u3002\u4e3a\u4e86\u513f\u5b50\u60f3\u8981\u7684\u7403\u661f\u7b7e\u540d\u800c\u52a0\u5165\u4e86\u8840\u8165\u8db3\u7403\u961f\u3002",
                "\u867d\u7136\u662f\u7537\u513f\u8eab\u4f46\u662f\u5fc3\u7406\u5374\u5df2\u7ecf\u5b8c\u5168\u5973\u6027\u5316\uff0c\u4e3a\u4e86\u8ba9\u81ea\u5df1\u751f\u7406\u4e5f\u53d8\u6210\u5973\u6027\uff0c\u4ed6\uff08\u5979\uff1f\uff09\u9700\u8981\u9ad8\u989d\u7684\u624b\u672f\u8d39\u2026\u2026"})[i];
    }

    private String getSelectionIntro() {
        // Selection 1 has no fixed intro; the empty entry at index 1 below is never returned.
        if (selection == 1) {
            // the custom player's intro follows the name stored in slot 10
            String names[] = {"李小龙", "超级男生", "至尊宝", "猥琐之王", "芙容姐夫", "我是女生"};
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(labels[10])) {
                    return getCharacterIntro(i);
                }
            }
            // Returns null when slot 10 holds a name outside this list.
            return null;
        }
        return (new String[]{"\u6027\u683c\u6c89\u7a33\u8001\u7ec3\uff0c\u751a\u81f3\u53ef\u4ee5\u8bf4\u662f\u9634\u9669\u3002\u5fc5\u6740\u6280\u201c\u592a\u6781\u63e1\u201d\u53ef\u4ee5\u7834\u89e3\u51e0\u4e4e\u6240\u6709\u7684\u5c04\u95e8\u5fc5\u6740\u6280\u3002",
                "",
                "\u4e0d\u559c\u6b22\u8e22\u7403\u53ea\u559c\u6b22\u6253\u67b6\u7684\u5371\u9669\u5206\u5b50\u3002\u8fdb\u5165\u56fd\u5bb6\u961f\u7684\u76ee\u7684\u4e5f\u53ea\u662f\u4e3a\u4e86\u201c\u6253\u5411\u4e16\u754c\u201d\u3002",
                "\u7403\u8e22\u5f97\u5f88\u70c2\uff0c\u4f46\u5374\u7231\u6b7b\u8981\u9762\u5b50\u3002\u683c\u8a00\u662f\u201c\u8e22\u4e0d\u8fc7\u5c31\u6253\u201d\u3002",
                "\u81ea\u8ba4\u5929\u4e0b\u7b2c\u4e00\u5e05\u54e5\uff08\u87cb\u87c0\u7684\u87c0\uff09\u7684\u4ed6\u5728\u770b\u5230\u5c0f\u7f57\u4e4b\u540e\u53d7\u5230\u4e86\u5f88\u5927\u6253\u51fb\uff0c\u9042\u51b3\u5fc3\u8981\u5c06\u540e\u8005\u6bc1\u5bb9\u2026\u2026",
                "\u80c6\u5c0f\u6015\u4e8b\u7684\u4ed6\u539f\u672c\u662f\u4e00\u540d\u666e\u901a\u516c\u53f8\u804c\u5458\uff0c\u56e0\u5f04\u574f\u4e86\u516c\u53f8\u7684\u8d35\u91cd\u5668\u6750\u800c\u88ab\u5356\u5230\u8840\u8165\u8db3\u7403\u961f\u3002",
                "\u73b0\u4ee3\u7248\u82b1\u6728\u5170\uff08\u5176\u5b9e\u662f\u957f\u4e86\u4e00\u5f20\u7537\u4eba\u8138\uff09\uff0c\u626c\u8a00\u8981\u8ba9\u5168\u4e16\u754c\u4e86\u89e3\u4e2d\u6027\u7684\u7f8e\u4e3d\u3002",
                "\u9ed1\u793e\u4f1a\u5927\u54e5\u7ea7\u4eba\u7269\uff0c\u56e0\u8d4c\u7403\u800c\u503e\u5bb6\u8361\u4ea7\u3002\u4e3a\u4e86\u8fd8\u6e05\u503a\u52a1\u800c\u52a0\u5165\u8840\u8165\u8db3\u7403\u961f\u3002",
                "\u66b4\u53d1\u6237\uff0c\u64cd\u7740\u4e00\u53e3\u4e0d\u7b97\u5730\u5230\u7684\u5e7f\u4e1c\u8bdd\uff0c\u5176\u5b9e\u8001\u5bb6\u5728\u5c71\u4e1c\u3002\u56e0\u4e3a\u559c\u6b22\u8db3\u7403\u800c\u82b1\u94b1\u5728\u8840\u8165\u8db3\u7403\u961f\u4e2d\u4e70\u4e86\u4e00\u4e2a\u4f4d\u7f6e\u3002",
                "\u8d85\u7ea7\u66b4\u529b\u7537\uff0c\u4e3a\u4e86\u89c1\u5230\u82e6\u82e6\u6697\u604b\u7684\u8d1d\u514b\u6c49\u59c6\u4e0d\u60dc\u4ee5\u81ea\u5df1\u7684\u751f\u547d\u4e3a\u8d4c\u6ce8\u3002"})[selection];
    }

    private void placeReferee() {
        // thresholds[0] is also copied into formations[10] below, so both must change together.
        players[10].thresholds = new int[]{150, 10, 5, 9, 5, -1, 3, 0, 0, 5, 4};
        this.labels[10] = "暴力裁判";
        players[10].resetState();
        // The referee enters half a screen toward the pitch centre at the active player's height:
        // with cameraX 300, he appears at 300 + screenWidth/2; with cameraX 400, at 400 -
        // screenWidth/2.
        players[10].setPosition(0, cameraX + (cameraX < 352 ? screenWidth / 2 : -screenWidth / 2), players[activeIndex].y);
        formations[10] = players[10].thresholds[0];
        phase = 0;
        // Makes the referee the current opponent, which layoutPlayers checks to decide on an
        // 11-player restart.
        opponentIndex = 10;
        cardPositions[0][4]++;
    }

    private void layoutPlayers() {
        cameraX = 352;
        cameraY = 220;
        cursor2.state = -1;
        phase = 0;

        finished = false;
        // A timeLeft of -2 marks a restart after play was interrupted, as opposed to a fresh
        // layout.
        if (timeLeft == -2) {
            // The referee was the opponent, so everyone is re-placed and he stays on the pitch, 50
            // pixels from centre on the side he already stood on.
            if (opponentIndex == 10) {
                playerCount = 11;
                activeIndex = this.randomInt(5);
                opponentIndex = this.randomInt(5) + 5;
                for (int n = 0; n < 10; ) {
                    placePlayer(n);
                    ++n;
                }
                players[10].setPosition(players[10].side, cameraX + (players[10].x < 352 ? -50 : 50), cameraY + 50);
            } else {
                playerCount = 10;
                // Players whose action is -1 cannot be picked, so each half needs at least one
                // player with another action, or pickPlayerIndex never returns.
                activeIndex = pickPlayerIndex(5, 0);
                opponentIndex = pickPlayerIndex(5, 5);

                for (int i = 0; i < 10; ++i) {
                    if (players[i].action == -1) {
                        // Players with action -1 are not re-spread; they are parked 50 pixels from
                        // centre on their own half.
                        players[i].setPosition(players[i].side, cameraX + (i < 5 ? -50 : 50), cameraY + 50);
                    } else {
                        placePlayer(i);
                    }
                }
            }
        } else {
            activeIndex = 1;
            // With 10 players this is index 5, the first player of the second half.
            opponentIndex = playerCount / 2;
            for (int i = 0; i < playerCount; ++i) {
                placePlayer(i);
            }
            formations[activeIndex] = players[activeIndex].thresholds[0];
            formations[opponentIndex] = players[opponentIndex].thresholds[0];
            credits = 0;
            awayScore = 0;
        }
    }

    private void placePlayer(int i) {
        players[i].resetState();

        // The first half of the indices faces side 0 and is placed left of cameraX, the rest faces
        // 8192 and is placed right of it. With playerCount 10 and cameraY 220, y is 169 plus
        // randomInt(60).
        players[i].setPosition(((i < playerCount / 2) ? 0 : 8192), cameraX + ((i < playerCount / 2) ? -this.randomInt(3 * playerCount) : this.randomInt(3 * playerCount)), cameraY - 21 - 3 * playerCount + this.randomInt(6 * playerCount));
    }

    private int pickPlayerIndex(int range, int offset) {
        int index;
        do {
            index = this.randomInt(range) + offset;
        } while (players[index].action == -1);
        return index;
    }

    private boolean isAvailable() {
        // choices[0] holds how many entries follow; choices[1..] are selections already taken.
        for (int i = 0; i < choices[0]; i++) {
            if (choices[i + 1] == selection) {
                return false;
            }
        }
        return true;
    }

    private void syncFrames() {
        for (int i = 0; i < 10; i++) {
            formations[i] = players[i].thresholds[0];
        }
    }

    private void initMatch() {
        // Only mode 1 with flags[0] at 0 gets the 120000 value and starts unfinished.
        if ((mode == 1) && (flags[0] == 0)) {
            timeLeft = 120000;
            finished = false;
        } else {
            timeLeft = 240000;
            finished = true;
        }

        // Parks the referee off the pitch until placeReferee brings him in.
        players[10].x = -100;
        players[10].y = -100;
        players[10].resetState();
        for (int i = 0; i < 2; ++i) {
            for (int j = 0; j < 5; ++j) {
                cardPositions[i][j] = 0;
            }
        }
        // Uses the current anchor and direction, so both must be set before a match starts.
        buildSegments();
        delays = (new int[]{1, 2, 3, 4});
        
        cursor2.zone = 4;
        credits = 0;
        awayScore = 0;
    }

    private void buildSegments() {
        int rnd = this.randomInt(2);
        // anchor must be 0, 1 or 2. rnd swaps the two y values of the first and last points and
        // the two x values of the middle points, mirroring the path; every x is shifted by 50 per
        // direction step. With anchor 0, direction 1 and rnd 0 the first point is (403, 159).
        coordinates = (new int[][][]{{{353 + 50 * direction, rnd == 0 ? 159 : 239}, {rnd == 0 ? 583 + 50 * direction : 523 + 50 * direction, 99}, {rnd == 0 ? 523 + 50 * direction : 583 + 50 * direction, 299}, {553 + 50 * direction, rnd == 0 ? 239 : 159}}, {{453 + 50 * direction, rnd == 0 ? 159 : 239}, {rnd == 0 ? 483 + 50 * direction : 423 + 50 * direction, 99}, {rnd == 0 ? 423 + 50 * direction : 483 + 50 * direction, 299}, {553 + 50 * direction, rnd == 0 ? 239 : 159}}, {{353 + 50 * direction, rnd == 0 ? 159 : 239}, {rnd == 0 ? 683 + 50 * direction : 623 + 50 * direction, 99}, {rnd == 0 ? 623 + 50 * direction : 683 + 50 * direction, 299}, {453 + 50 * direction, rnd == 0 ? 239 : 159}}})[anchor];
    }

    private void buildSegmentsAlt() {
        int rnd = this.randomInt(2);
        // Same shape as buildSegments but at fixed x values, with the pattern chosen at random
        // instead of by anchor.
        coordinates = (new int[][][]{{{150, rnd == 0 ? 159 : 239}, {rnd == 0 ? 180 : 120, 99}, {rnd == 0 ? 120 : 180, 299}, {350, rnd == 0 ? 239 : 159}}, {{150, rnd == 0 ? 159 : 239}, {rnd == 0 ? 280 : 220, 99}, {rnd == 0 ? 220 : 280, 299}, {250, rnd == 0 ? 239 : 159}}, {{250, rnd == 0 ? 159 : 239}, {rnd == 0 ? 80 : 20, 99}, {rnd == 0 ? 20 : 80, 299}, {350, rnd == 0 ? 239 : 159}}})[this.randomInt(3)];
    }

    private void layoutKickoff() {
        int i = 0;
        // The first five entries form side 0 and the last five side 8192; index 4 sits at (308,
        // 199), next to centre, and becomes the active player.
        int coord[][] = {{56, 199}, {176, 199}, {308, 139}, {308, 259}, {308, 199}, {396, 199}, {396, 139}, {396, 259}, {528, 199}, {648, 199}};
        for (i = 0; i < 10; ++i) {
            players[i].resetState();
            players[i].setPosition(i < 5 ? 0 : 8192, coord[i][0], coord[i][1]);
        }

        activeIndex = 4;
        cursor2.reset();
        cursor2.updateFromPlayer(players[cursor2.zone]);
        cameraX = 352;
        cameraY = 220;
    }

    private void selectLineup() {
        // Zone 4 uses delays 1 to 4 with the anchored path; any other zone uses delays 5 to 8 with
        // a random fixed path.
        if (cursor2.zone == 4) {
            delays = (new int[]{1, 2, 3, 4});
            buildSegments();
        } else {
            delays = (new int[]{5, 6, 7, 8});
            buildSegmentsAlt();
        }
    }

    private void loadWinImages() {
        menuImages = new Image[2];
        loadImages(0, 2, menuImages, "/Image/win");
        resetLevel(43, 0);
    }

    private void loadLoseImages() {
        ballImages2 = new Image[2];
        loadImages(0, 2, ballImages2, "/Image/lose");
        resetLevel(42, 0);
    }

    private void loadImages(int off, int imgNum, Image images[], String name) {
        for (int i = off; i < imgNum; i++) {
            // Files are named name plus index plus ".png"; an image that fails to load is left
            // null.
            images[i] = loadImage(new StringBuffer().append(name).append(i).append(".png").toString());
        }
    }

    private Image loadImage(String img) {
        Image image = null;
        try {
            image = Image.createImage(img);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    private boolean openStore(String storeName) {
        try {
            // Opening without creation makes a missing store report false instead of being created
            // empty.
            recordStore = RecordStore.openRecordStore(storeName, false);
        } catch (Exception re) {
            return false;
        }
        return true;
    }

    private void loadSaveSlot(String storeName) {
        if (!openStore(storeName)) {
            screenState = 45;
            return;
        }
        resetLevel(selection < 4 ? 39 : 36, 0);
        readRecord();
    }

    private void readRecord() {
        try {
            // Record IDs start at 1, so slot n is record n + 1.
            data = recordStore.getRecord(1 + selection);
        } catch (Exception e) {
            try {
                // Falls back to slot 0; if that also fails, data keeps its previous contents.
                selection = (byte) 0;
                data = recordStore.getRecord(selection + 1);
            } catch (Exception ee) {
                ;
            }
        }
    }

    private void saveStatsRecord(String name) {
        int rate = 0;
        switch (mode) {
            case 1:
                rate = 10;
                break;
            case 2:
                rate = 3;
                break;
            case 3:
                rate = bonusAttributes.length - 1;
                break;
            default:
                break;
        }
        // With mode 1, attributes[0] at 25 and attributes[4] at 5, x is 2 and falls in bucket 2.
        int x = (attributes[0] - attributes[4]) / rate;
        int y = (attributes[3] - attributes[7]) / rate;
        int xb, yb;
        if (x < 0) {
            xb = 0;
        } else if (x < 2) {
            xb = 1;
        } else if (x < 4) {
            xb = 2;
        } else if (x < 8) {
            xb = 3;
        } else {
            xb = 4;
        }
        if (y < 0) {
            yb = 0;
        } else if (y < 2) {
            yb = 1;
        } else if (y < 4) {
            yb = 2;
        } else if (y < 6) {
            yb = 3;
        } else {
            yb = 4;
        }
        // The stored record is three bytes: countdown followed by the two buckets 0 to 4.
        byte data[] = new byte[]{(byte) countdown, (byte) xb, (byte) yb};
        try {
            recordStore = RecordStore.openRecordStore(name, true);
            recordStore.addRecord(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readStats() {
        try {
            data = recordStore.getRecord(1);
            flags = new int[10];
            attributes = new int[8];
            // record holds 9 flags followed by 8 attributes
            for (int i = 0; i < 9 + 8; ++i) {
                if (i < 9) {
                    flags[i + 1] = this.data[i];
                } else {
                    attributes[i - 9] = this.data[i];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readTeamRecord() {
        try {
            data = recordStore.getRecord(1);
            // A 20-byte record carries 10 bonus values, anything else 11; bytes 0 and 1 are
            // countdown and selected, bytes 2 to 9 the attributes.
            bonusAttributes = new int[data.length == 20 ? 10 : 11];
            attributes = new int[8];
            countdown = this.data[0];
            selected = this.data[1];
            for (int i = 2; i < data.length; ++i) {
                if (i < 10) {
                    attributes[i - 2] = this.data[i];
                } else {
                    bonusAttributes[i - 10] = this.data[i];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeTeamRecord(String name, boolean add) {
        // Mirrors readTeamRecord: 10 bonus values give 20 bytes, otherwise 21.
        byte data[] = new byte[bonusAttributes.length == 10 ? 20 : 21];
        data[0] = (byte) countdown;
        data[1] = (byte) selected;
        for (int i = 2; i < data.length; ++i) {
            if (i < 10) {
                data[i] = (byte) attributes[i - 2];
            } else {
                data[i] = (byte) bonusAttributes[i - 10];
            }
        }
        try {
            // Adding opens or creates the named store; overwriting writes record 1 of the store
            // that is already open and ignores name.
            if (add) {
                recordStore = RecordStore.openRecordStore(name, true);
                recordStore.addRecord(data, 0, data.length);
            } else {
                recordStore.setRecord(1, data, 0, data.length);
            }
        } catch (Exception e) {
            ;
        }
    }

    private void writeStatsRecord(String name, boolean add) {
        // The byte layout must match readStats; values outside the byte range wrap when stored.
        byte data[] = new byte[17];
        for (int i = 0; i < 17; ++i) {
            if (i < 9) {
                data[i] = (byte) flags[i + 1];
            } else {
                data[i] = (byte) attributes[i - 9];
            }
        }
        try {
            if (add) {
                recordStore = RecordStore.openRecordStore(name, true);
                recordStore.addRecord(data, 0, data.length);
            } else {
                recordStore.setRecord(1, data, 0, data.length);
            }
        } catch (Exception e) {
            ;
        }
    }

    private void createRecordStore(String name, byte data[]) {
        try {
            recordStore = RecordStore.openRecordStore(name, true);
            if (data != null) {
                recordStore.addRecord(data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveIfBetter(byte data[]) {
        try {
            // Only the first byte is compared: mode 8 keeps the higher value, every other mode the
            // lower one.
            if (mode != 8) {
                if (data[0] < recordStore.getRecord(1)[0]) {
                    recordStore.setRecord(1, data, 0, data.length);
                }
            } else {
                if (data[0] > recordStore.getRecord(1)[0]) {
                    recordStore.setRecord(1, data, 0, data.length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void overwriteRecord(byte data[]) {
        try {
            recordStore.setRecord(1, data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPlayerData(boolean hasPlayer, int idx) {
        try {
            data = recordStore.getRecord(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasPlayer) {
            for (int i = 1; i < 5 + 1; ++i) {
                // Bytes 1 to 5 of the record fill thresholds[6..10].
                players[idx].thresholds[5 + i] = data[i];
            }
        } else {
            String names[] = {"李小龙", "超级男生", "至尊宝", "猥琐之王", "芙容姐夫", "我是女生"};
            // data[0] must be a valid index into this list, whose order matches getCharacterIntro.
            labels[idx] = names[data[0]];
        }
        // The store is closed after every read, so callers must reopen it before further access.
        closeStore();
    }

    private void closeStore() {
        try {
            recordStore.closeRecordStore();
        } catch (Exception e) {
            ;
        }
    }

    private void deleteStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
            ;
        }
    }

    private void selectTouchedPlayer(int s, int n) {
        for (int i = s; i < n; i++) {
            // A player is taken only when both coordinates pass isInRange against the cursor,
            // horizontally with bounds -16 and 16 and vertically with -23 and -3.
            if (isInRange(players[i].x, cursor2.posX, -16, 16) && isInRange(players[i].y, cursor2.posY, -23, -3)) {
                if (lastMove >= 0) {
                    // Setting lastMove to -1 blocks further selections until it is set back to
                    // zero or more.
                    lastMove = -1;
                    cursor2.zone = i;
                    cursor2.state = 1;
                    break;
                }
            }
        }
    }
}
