import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Full-screen canvas whose paint draws one of many screens chosen by screenState. Fields are
 * shared between screens and change meaning with it. For example, selection is a menu index on
 * menu screens and a running animation tick on others.
 */
public class SoccerCanvas extends FullCanvas implements Runnable {
   DirectGraphics directGraphics;
   RecordStore recordStore;
   Image backdrop;
   Image[] dialogImages;
   Image[] hudImages;
   Image[] countryFlags;
   Image[][] headFrames;
   Sprite cursor2;
   Footballer[] players;
   byte[] data;
   int[] valueTable;
   int[] attributes;
   int[] bonusAttributes;
   int[] flags;
   int[][] valueGrid;
   int[][] cardPositions;
   int[][] coordinates;
   int selection;
   int subState;
   int timeLeft;
   int phase;
   int lastMove;
   int counter;
   int cameraX;
   int mode;
   int screenState;
   int activeIndex;
   int opponentIndex;
   int teamIndex;
   int selected;
   int activeIndex2;
   int status;
   int effectIndex;
   int playerCount;
   int step;
   int position;
   int difficultyLevel;
   int controlScheme;
   String[] labels;
   boolean soundOn;
   long timestamp;
   private final int pitchWidth;
   private final int pitchHeight;
   private final int goalTop;
   private final int goalBottom;
   private final int goalDepth;
   private final int centerX;
   private final int centerY;
   private final int tileSize;
   private final int frameDelay;
   private final int teamSize;
   private final int maxEnergy;
   private final int maxHealth;
   private final int screenWidth;
   private final int screenHeight;
   private final int kickRange;
   private final int tackleRange;
   private final int fightRange;

   /**
    * Synchronized on the canvas, so other synchronized methods of this object cannot change the
    * fields while a frame is drawn. A screenState with no case draws nothing.
    */
   public synchronized void paint(Graphics graphics) {
      // The DirectGraphics is taken from the Graphics passed to this call, so it is fetched again
      // on every paint rather than kept from an earlier one.
      this.directGraphics = DirectUtils.getDirectGraphics(graphics);
      // Face 0, style 1 and size 8 are FACE_SYSTEM, STYLE_BOLD and SIZE_SMALL.
      graphics.setFont(Font.getFont(0, 1, 8));
      // Indexes run 0 to 10. teamIndex, selected, the selection on the team screen, flags entries
      // and data[0] all index this array, so they must stay below 11.
      String[] teamNames = new String[]{"中国", "日本", "韩国", "美国", "英国", "法国", "德国", "意大利", "阿根廷", "巴西", "示例"};
      switch(this.screenState) {
      case 0:
         // Below tick 12 the clip widens 10 pixels per tick, revealing dialogImages[0] from the
         // left: tick 5 shows 50 pixels. Ticks 12 and 13 show it whole, and from 14
         // dialogImages[1] is drawn as well.
         if (this.selection < 12) {
            graphics.setClip(28, 105, this.selection * 10, 20);
         } else if (this.selection > 13) {
            graphics.drawImage(this.dialogImages[1], 27, 30, 20);
         }

         graphics.drawImage(this.dialogImages[0], 28, 105, 20);
         break;
      case 1:
         // Anchor 0 is treated as TOP|LEFT.
         graphics.drawImage(this.dialogImages[2], 0, 0, 0);
         break;
      case 2:
         this.drawDialogPanel(graphics);
         break;
      case 3:
         this.fillScreen(0, graphics);
         graphics.setColor(255, 0, 0);
         graphics.drawString("您需要音效么？", this.screenWidth / 2, 80, 17);
         // Anchors 36 (BOTTOM|LEFT) and 40 (BOTTOM|RIGHT) put the two answers in the bottom
         // corners.
         graphics.drawString("是", 0, this.screenHeight, 36);
         graphics.drawString("否", this.screenWidth, this.screenHeight, 40);
         break;
      case 4:
         this.fillScreen(0, graphics);
         // From tick 173 the backdrop slides left 80 pixels per tick and then stops: x is 248 at
         // 173, 168 at 174, and 88 from 175 on. Anchor 3 centres it on that point.
         if (this.selection > 172) {
            graphics.drawImage(this.backdrop, 248 - (this.selection > 175 ? 2 : this.selection - 173) * 80, 74, 3);
         }

         // Figures are drawn from index 9 down to 0. During ticks 164 to 174, figure 0 is replaced
         // at its position by head frames 23 and 34, alternating on even and odd ticks.
         for(int i = 0; i < 10; ++i) {
            if (i == 9 && this.selection > 163 && this.selection < 175) {
               graphics.drawImage(this.headFrames[0][this.selection % 2 == 0 ? 23 : 34], this.players[0].x, this.players[0].y, 3);
            } else {
               this.drawPlayer(9 - i);
            }
         }

         this.drawPlayerCursor();
         // The spinner appears only from tick 175, once the backdrop has stopped moving.
         if (this.selection > 174) {
            this.drawSpinner(155, 28, graphics);
         }

         // The skip hint shows on ticks whose remainder mod 8 is 4 to 7, so it blinks with a
         // period of eight ticks.
         if (this.selection % 8 > 3) {
            graphics.setColor(255, 0, 0);
            graphics.drawString("按5键跳过", this.screenWidth / 2, this.screenHeight - 40, 17);
         }
         break;
      case 5:
         this.fillScreen(0, graphics);
         graphics.drawImage(this.backdrop, this.screenWidth / 2, 74, 3);
         this.drawSpinner(155, 28, graphics);
         this.directGraphics.drawImage(this.headFrames[0][30], 33, 117, 3, 0);
         // 8192 is DirectGraphics.FLIP_HORIZONTAL, so the right-hand copies mirror the unflipped
         // left ones.
         this.directGraphics.drawImage(this.headFrames[0][30], 148, 117, 3, 8192);
         this.directGraphics.drawImage(this.hudImages[13], 14, 126, 3, 0);
         this.directGraphics.drawImage(this.hudImages[13], 168, 126, 3, 8192);
         graphics.setColor(255, 0, 0);
         graphics.drawString("按5键继续", this.screenWidth / 2, this.screenHeight - 40, 17);
         break;
      case 6: {
         String[] menuItems = new String[]{"关于", "示例新品", "自由模式", "剧情模式", "世界杯", "联赛", "游戏设置", "帮助", "操作演示", "通关记录"};
         String[] visibleItems = new String[5];

         // five entries of the circular menu, starting at the current selection
         for(int i = 0; i < 5; ++i) {
            visibleItems[i] = menuItems[(this.selection + i) % menuItems.length];
         }

         // The 2 sits where other menus pass the selection, so the third of the five rows is
         // always highlighted. The highlighted entry is therefore menuItems[(selection + 2) % 10],
         // which is why selections 1 to 3 describe items 3 to 5.
         this.drawMenu(visibleItems, 28, 30, 2, graphics);
         switch(this.selection) {
         case 1:
            this.drawScrollingText("剧情模式：您将带领中国街球队在世界各地旅行，向当地的街头高手们进行挑战。", graphics);
            return;
         case 2:
            this.drawScrollingText("世界杯：您可以选择自己喜欢的球队进行残酷的淘汰赛，以摘得街头足球世界杯的桂冠。", graphics);
            return;
         case 3:
            this.drawScrollingText("联赛：您可以选择自己喜欢的球队与全世界各大球队进行9轮联赛，积分最高的球队将获得联赛冠军。", graphics);
            return;
         default:
            return;
         }
      }
      case 7:
         this.drawMenu(new String[]{"快速游戏", "迷你游戏"}, 28, 29, this.selection, graphics);
         break;
      case 8:
         this.drawMenu(new String[]{"载入存档", "新的游戏"}, 28, 29, this.selection, graphics);
         break;
      case 9:
         // Only a difficultyLevel of exactly 130 shows the first label, and any other value shows
         // the second. Likewise, controlScheme 0 is tested against everything else.
         this.drawTextLines(new String[]{"音效选项          <" + (this.soundOn ? "开" : "关") + ">", "游戏难度          <" + (this.difficultyLevel == 130 ? "初级" : "高级") + ">", "操作方式          <" + (this.controlScheme == 0 ? "方式一" : "方式二") + ">"}, new int[]{29, 69, 20}, 28, 0, graphics);
         // The marker's y follows the 20-pixel row step starting at 69: row 2 puts it at 109.
         this.drawSpinner(9, 69 + this.selection * 20, graphics);
         if (this.selection == 2) {
            if (this.controlScheme == 0) {
               this.drawScrollingText("移动：2、4、6、8和导航键, 进攻：1、3键传球、5键射门, 防守：1、3键抢断、5键打架, 必杀技：7、9键（持球时）, 换人：7、9键（非持球时）", graphics);
               break;
            }

            this.drawScrollingText("移动：1、4、5、7和导航键, 进攻：3键传球、6键射门, 防守：3键抢断、6键打架, 必杀技：9键（持球时）, 换人：9键（非持球时）", graphics);
         }
         break;
      case 10: {
         String[][] helpPages = new String[][]{{"", "暴力足球第一作！格斗和足球", "的完美融合。剧情，世界杯，", "联赛，迷你游戏多种模式，华", "丽必杀技，著名搞笑球星，绝", "对让你踢到爽，打到爆！"}, {"操作方式一", "移动：2、4、6、8和导航键", "加速跑：快速连按同一方向键", "进攻：1、3键传球，5键射门", "防守：1、3键抢断，5键打架", "必杀技：7、9键（持球时）", "换人：7、9键（非持球时）"}, {"操作方式二", "移动：1、4、5、7和导航键", "加速跑：快速连按同一方向键", "进攻：3键传球，6键射门", "防守：3键抢断，6键打架", "必杀技：9键（持球时）", "换人：9键（非持球时）"}, {"必杀技 / 换人说明", "进攻时，持球队员在能量足够", "的情况下可以发动必杀技，左", "上气槽中星星的数量代表可以", "发动的次数。比赛中换人是半", "自动的若玩家离球较远，可以", "按换人键切换队员。"}};
         // selection picks one of four pages and must be 0 to 3.
         this.drawTextLines(helpPages[this.selection], new int[]{0, 20, 25}, 28, 25, graphics);
         break;
      }
      case 11: {
         this.drawPitch(graphics);
         if (this.cursor2.state != -1 && this.cursor2.state != 6) {
            this.drawPlayerShadow(graphics);
         }

         int count;
         // Figures shown per sub-state: 3 for sub-state 1, 2 for sub-states 4 to 6, and 1
         // otherwise.
         switch(this.subState) {
         case 1:
            count = 3;
            break;
         case 2:
         case 3:
         default:
            count = 1;
            break;
         case 4:
         case 5:
         case 6:
            count = 2;
         }

         // Every marker is drawn before any figure, so the figures cover the markers.
         for(int i = 0; i < count; ++i) {
            if (this.isSelectable(i)) {
               this.drawTargetMarker(i, graphics);
            }
         }

         // Sub-states 2 and 3 also show figure 9 with its marker, drawn before the first count
         // figures.
         if (this.subState == 2 || this.subState == 3) {
            this.drawTargetMarker(9, graphics);
            this.drawPlayer(9);
         }

         for(int i = 0; i < count; ++i) {
            this.drawPlayer(i);
         }

         if (this.cursor2.state == 6) {
            this.drawEffects();
         } else if (this.cursor2.state != 1 && this.cursor2.state != 5 && this.cursor2.state != -1) {
            this.drawPlayerCursor();
         }

         // A negative counter overlays the sequence frame.
         if (this.counter < 0) {
            this.drawSequenceFrame(graphics);
         }

         this.drawBlinkingArrow(graphics);
         this.drawFieldEdges(graphics);
         this.drawBottomBar(graphics);
         // The letterbox stays on for ticks up to 8.
         if (this.selection <= 8) {
            this.drawLetterbox(graphics);
         }

         graphics.setColor(255, 255, 255);
         graphics.drawString("跳过", 0, this.screenHeight, 36);
         graphics.drawString("返回", this.screenWidth, this.screenHeight, 40);
         this.drawHint(graphics);
         break;
      }
      case 12: {
         String[] menuItems = new String[]{"世界杯", "联赛", "带球", "传球", "闪躲过人", "打架", "剧情模式"};
         String[] visibleItems = new String[5];

         for(int i = 0; i < 5; ++i) {
            visibleItems[i] = menuItems[(this.selection + i) % menuItems.length];
         }

         this.drawMenu(visibleItems, 28, 29, 2, graphics);
         break;
      }
      case 13:
         this.drawTextLines(new String[]{"客服电话：", "0000-00000000", "客服Email：", "service@studio.example ", "公司名称：", "样本科技 ", "网站：", "www.studio.example"}, new int[]{40, 26, 20}, 28, 0, graphics);
         break;
      case 14:
         this.drawTextLines(new String[]{this.selected == -1 ? "请选择您的队伍:" : "请选择您的对手:"}, new int[]{0, 130, 0}, 28, 29, graphics);
         graphics.setColor(10092288);
         graphics.drawString("" + teamNames[this.selection], 36, 153, 0);
         // The pair starts 6 pixels per character after x 36: a three-character name gives x 54
         // and width 23.
         this.drawPair(36 + teamNames[this.selection].length() * 6, 159, teamNames[this.selection].length() * 6 + 5);
         graphics.drawImage(this.hudImages[3], 0, 24, 0);
         // In mode 1, a flags value of 1 for the shown team switches to hudImages[5], so flags
         // needs an entry for each of the 11 teams.
         if (this.mode == 1 && this.flags[this.selection] == 1) {
            graphics.drawImage(this.hudImages[5], this.coordinates[this.selection][0], this.coordinates[this.selection][1] + 24, 0);
         } else {
            graphics.drawImage(this.hudImages[4], this.coordinates[this.selection][0], this.coordinates[this.selection][1] + 24, 0);
         }

         graphics.drawImage(this.countryFlags[this.selection], 115, 143, 0);
         break;
      case 15:
         this.drawMenu(new String[]{"带球", "传球", "闪躲过人", "打架"}, 28, 29, this.selection, graphics);
         break;
      case 16:
         this.drawBackground(0, 0, graphics);
         // mode 1 with flags[0] equal to 0 is the case the warm-up notice describes. Screen 37
         // maps the same condition to stage 0.
         if (this.mode == 1 && this.flags[0] == 0) {
            graphics.setColor(255, 255, 255);
            graphics.drawString("正式比赛前先来一场无裁判的", this.screenWidth / 2, 53, 17);
            graphics.drawString("热身赛", this.screenWidth / 2, 67, 17);
         }

         graphics.drawImage(this.countryFlags[this.teamIndex], this.screenWidth / 4, 99, 17);
         graphics.drawImage(this.countryFlags[this.selected], this.screenWidth * 3 / 4, 99, 17);
         graphics.setColor(10092288);
         graphics.drawString(teamNames[this.teamIndex], this.screenWidth / 4, 82, 17);
         graphics.drawString(teamNames[this.selected], this.screenWidth * 3 / 4, 82, 17);
         // For ticks 1 to 4 the two images close in from the edges by 22 pixels per tick (x 0, 22,
         // 44, 66 and mirrored). From tick 5 a single centred image replaces them.
         if (this.selection < 5) {
            graphics.drawImage(this.hudImages[18], (this.selection - 1) * 22, 107, 17);
            graphics.drawImage(this.hudImages[19], this.screenWidth - (this.selection - 1) * 22, 107, 17);
         } else {
            graphics.drawImage(this.hudImages[20], this.screenWidth / 2, 107, 17);
         }

         this.drawChargeMeter(graphics);
         break;
      case 17: {
         String[] menuItems = new String[]{"时间", "裁判", "比赛开始", "阵形", "站位", "战术"};
         String[] visibleItems = new String[5];

         for(int i = 0; i < 5; ++i) {
            visibleItems[i] = menuItems[(this.selection + i) % menuItems.length];
         }

         this.drawMenu(visibleItems, 28, 29, 2, graphics);
         break;
      }
      case 18:
         this.drawMenu(new String[]{"1--2--1", "2--1--1", "1--1--2"}, 28, 0, this.selection, graphics);
         break;
      case 19:
         this.drawTextLines(new String[]{this.labels[10], "                生命", "                攻击", "                防御", "                速度", "                力量"}, new int[]{20, 75, 15}, 28, 30, graphics);

         for(int i = 0; i < 5; ++i) {
            // The five thresholds of figure 10 are drawn one per stat row, 15 pixels apart
            // starting at y 90.
            graphics.drawString("" + this.players[10].thresholds[i], 140, 90 + i * 15, 17);
         }

         this.drawPair(20 + this.labels[10].length() * 6, 81, this.labels[10].length() * 6 + 5);
         graphics.setColor(9830400);
         graphics.fillRoundRect(0, 0, this.screenWidth, 72, 16, 16);
         this.drawTopRow(graphics);
         if (this.teamIndex == 0) {
            this.drawScrollingText(this.getCurrentDescription(), graphics);
         }
         break;
      case 20:
         this.drawMenu(new String[]{"攻守平衡", "全面进攻", "全面防守"}, 28, 0, this.selection, graphics);
         break;
      case 21:
         this.drawMenu(new String[]{"2 分钟", "4 分钟", "6 分钟", "8 分钟", "10分钟"}, 28, 0, this.selection, graphics);
         break;
      case 22:
         this.drawMenu(new String[]{"有裁判", "无裁判"}, 28, 0, this.selection, graphics);
         break;
      case 23:
         this.drawBackground(28, 0, graphics);
         this.drawVersusBanner(graphics);
         graphics.setColor(10092288);
         graphics.drawString(teamNames[this.teamIndex], this.screenWidth / 4, 80, 17);
         graphics.drawString(teamNames[this.selected], this.screenWidth * 3 / 4, 80, 17);
         graphics.setColor(255, 255, 255);
         if (this.timeLeft <= 0) {
            graphics.drawString("比赛结束", this.screenWidth / 2, 40, 17);
         }

         graphics.drawString(":", this.screenWidth / 2, 100, 17);
         // Column 1 of cardPositions is the goals row of the statistics on screen 24, so these two
         // numbers are the score.
         graphics.drawString("" + this.cardPositions[0][1], this.screenWidth / 4, 100, 17);
         graphics.drawString("" + this.cardPositions[1][1], this.screenWidth * 3 / 4, 100, 17);
         // At timeLeft -2 a knockout result is shown. The first message appears when the opposing
         // figure's action is -1.
         if (this.timeLeft == -2) {
            graphics.drawString(this.players[this.opponentIndex].action == -1 ? "您打倒了对方所有球员" : "您的队员全被打倒了", this.screenWidth / 2, this.screenHeight - 40, 17);
         }
         break;
      case 24:
         this.drawTextLines(new String[]{"射门", "进球", "抢断", "打架", "打倒"}, new int[]{20, 60, 20}, 28, 0, graphics);
         graphics.drawString(teamNames[this.teamIndex], this.screenWidth / 2 - 20, 40, 17);
         graphics.drawString(teamNames[this.selected], this.screenWidth / 2 + 20, 40, 17);

         for(int i = 0; i < 5; ++i) {
            graphics.drawString("" + this.cardPositions[0][i], this.screenWidth / 2 - 20, 60 + i * 20, 17);
            graphics.drawString("" + this.cardPositions[1][i], this.screenWidth / 2 + 20, 60 + i * 20, 17);
         }
         break;
      case 25:
         this.drawMenu(new String[]{"重新开始", "返回"}, 28, 0, this.selection, graphics);
         break;
      case 26:
         this.drawMenu(new String[]{"继续游戏", "帮助", "游戏设置", "主菜单"}, 28, 0, this.selection, graphics);
         break;
      case 27:
         this.drawTextLines(new String[]{this.opponentIndex == -1 ? "请选择您的队员:" : "请选择您的对手:"}, new int[]{0, 130, 0}, 28, 29, graphics);
         graphics.setColor(10092288);
         graphics.drawString("" + this.labels[this.selection], 36, 153, 0);
         this.drawPair(36 + this.labels[this.selection].length() * 6, 159, this.labels[this.selection].length() * 6 + 5);
         graphics.drawImage(this.hudImages[3], 0, 24, 0);
         break;
      case 28: {
         this.drawTextLines(new String[]{"请设定主角容貌:", "名字", "头发", "眉毛", "眼睛", "鼻子", "嘴巴"}, new int[]{30, 26, 20}, 28, 29, graphics);
         this.drawPair(42, 52 + this.selection * 20, 17);
         String[] faceNames = new String[]{"李小龙", "超级男生", "至尊宝", "猥琐之王", "芙容姐夫", "我是女生"};
         graphics.setColor(10092288);
         graphics.drawString(faceNames[this.coordinates[0][0]], 140, 60, 17);
         this.drawScrollingText(this.getDescription(this.coordinates[0][0]), graphics);
         this.drawPlayerCursor2(graphics);
         break;
      }
      case 29:
         this.drawMenu(new String[]{"比赛开始", "阵形", "站位", "战术"}, 28, 0, this.selection, graphics);
         break;
      case 30: {
         // A null flags shows the ceremony entry in place of the next round.
         String firstItem = this.flags == null ? "进入典礼" : "下轮比赛";
         this.drawMenu(new String[]{firstItem, "对阵形势", "比赛数据"}, 28, 29, this.selection, graphics);
         break;
      }
      case 31:
         this.drawMenu(new String[]{"比赛开始", "阵形", "站位", "战术", "时间"}, 28, 29, this.selection, graphics);
         break;
      case 32:
         this.drawBackground(28, 0, graphics);
         graphics.setColor(10092288);

         // pairings: first half of the list against the second half, mirrored
         for(int i = 0; i < this.flags.length / 2; ++i) {
            // Rows are 40 pixels apart. With 8 entries, the pairs are 0-7, 1-6, 2-5 and 3-4.
            graphics.drawImage(this.hudImages[20], this.screenWidth / 2, 46 + i * 40, 3);
            graphics.drawString(teamNames[this.flags[i]], this.screenWidth / 4, 40 + i * 40, 17);
            graphics.drawString(teamNames[this.flags[this.flags.length - i - 1]], this.screenWidth * 3 / 4, 40 + i * 40, 17);
         }
         break;
      case 33:
         this.drawTextLines(new String[]{"进球", "抢断", "打架", "打倒"}, new int[]{20, 60, 20}, 28, 0, graphics);

         for(int i = 0; i < 4; ++i) {
            // attributes holds eight counts: 0 to 3 for the player and 4 to 7 for the computer, in
            // the row order goals, steals, fights, knockdowns.
            graphics.drawString("" + this.attributes[i], this.screenWidth / 2 - 20, 60 + i * 20, 17);
            graphics.drawString("" + this.attributes[i + 4], this.screenWidth / 2 + 20, 60 + i * 20, 17);
         }

         graphics.drawString("玩家", this.screenWidth / 2 - 20, 40, 17);
         graphics.drawString("电脑", this.screenWidth / 2 + 20, 40, 17);
         break;
      case 34: {
         // When bonusAttributes[teamIndex] equals length - 1, the first entry becomes the final
         // ranking. In that case 0 is passed instead of 29.
         String firstItem = this.bonusAttributes[this.teamIndex] == this.bonusAttributes.length - 1 ? "最终排名" : "下轮比赛";
         this.drawMenu(new String[]{firstItem, "比赛数据"}, 28, this.bonusAttributes[this.teamIndex] == this.bonusAttributes.length - 1 ? 0 : 29, this.selection, graphics);
         break;
      }
      case 35: {
         String[] rows = new String[7];
         rows[0] = "球队    胜    负    平    积分";
         // Page 0 lists flags[0] to flags[4], and page 1 lists flags[5] to flags[length - 1]. rows
         // has 7 slots, so page 1 holds at most 6 teams and bonusAttributes.length must not exceed
         // 11.
         int offset = this.selection == 0 ? -1 : 4;

         for(int i = 1; i < (this.selection == 0 ? 6 : this.bonusAttributes.length - 4); ++i) {
            rows[i] = teamNames[this.flags[i + offset]];
         }

         // Page 0 fills only rows 1 to 5, so row 6 is set to an empty string rather than left
         // null.
         if (rows[6] == null) {
            rows[6] = "";
         }

         this.drawTextLines(rows, new int[]{0, 40, 20}, 28, 25, graphics);

         // wins, losses, draws and points per team
         for(int i = 1; i < (this.selection == 0 ? 6 : this.bonusAttributes.length - 4); ++i) {
            // Each team plays length - 1 games, so draws equal games minus wins (column 0) minus
            // losses (column 1). With 10 entries, 3 wins and 2 losses give 4 draws.
            graphics.drawString("" + this.coordinates[this.flags[i + offset]][0] + "     " + this.coordinates[this.flags[i + offset]][1] + "     " + (this.bonusAttributes.length - 1 - this.coordinates[this.flags[i + offset]][0] - this.coordinates[this.flags[i + offset]][1]), 45, 40 + 20 * i, 0);
            graphics.drawString("" + this.bonusAttributes[this.flags[i + offset]], this.screenWidth - 42, 40 + 20 * i, 17);
         }
         break;
      }
      case 36: {
         String[] footballTitles = new String[]{"走狗屎运", "幸运星", "足球高手", "世界名将", "足球之神"};
         String[] fightTitles = new String[]{"走狗屎运", "街头混混", "黑社会老大", "武林高手", "外星人"};
         // data[1] and data[2] index the five titles and must be 0 to 4; drawRow receives one
         // more, 1 to 5.
         this.drawTextLines(new String[]{"玩家队伍      " + teamNames[this.data[0]], "足球天赋", "暴力倾向", "足球称号      " + footballTitles[this.data[1]], "打架称号      " + fightTitles[this.data[2]]}, new int[]{20, 26, 30}, 28, 25, graphics);
         this.drawRow(this.data[1] + 1, 59, graphics);
         this.drawRow(this.data[2] + 1, 88, graphics);
         break;
      }
      case 37: {
         this.drawBackground(0, 0, graphics);
         String[][] stageTexts = new String[][]{{"带球通过前方场地", ""}, {"传球通过前方场地", ""}, {"躲避对手的抢断", ""}, {"击倒对手", ""}, {"您独自在球场上苦思冥想，可", "恶的日本人趁机偷袭！"}, {"韩国队居然把我们的训练场地", "给占了，兄弟们把它抢回来！"}, {"大伙在球场上面练球的时候德", "国队的壮汉们找碴打架来了！"}, {"美国队的色狼竟然对我们的拉", "拉队员动手动脚，反了他们！"}, {"阿根廷队的家伙们酒喝多了，", "竟然耍酒疯，帮他们醒醒酒！"}};
         int stage = 0;
         // Outside mode 1 the stage is mode - 6, so modes 6 to 14 map onto the nine texts. In mode
         // 1, a flags[0] other than 0 or 1, an opponent 5, or an unlisted opponent keeps stage 0.
         if (this.mode == 1) {
            switch(this.flags[0]) {
            case 0:
               stage = 0;
               break;
            case 1:
               switch(this.selected) {
               case 1:
                  stage = 4;
                  break;
               case 2:
                  stage = 5;
                  break;
               case 3:
                  stage = 7;
                  break;
               case 4:
               case 7:
                  stage = 1;
                  break;
               case 5:
               default:
                  break;
               case 6:
                  stage = 6;
                  break;
               case 8:
                  stage = 8;
               }
            }
         } else {
            stage = this.mode - 6;
         }

         graphics.setColor(255, 255, 255);
         graphics.drawString(stageTexts[stage][0], this.screenWidth / 2, 80, 17);
         graphics.drawString(stageTexts[stage][1], this.screenWidth / 2, 100, 17);
         this.drawChargeMeter(graphics);
         break;
      }
      case 38:
         // Times are in milliseconds and truncated to whole seconds. Above mode 7, timeLeft is
         // shown directly. Otherwise it counts down from 120000 and the elapsed time is shown:
         // 45000 left gives 75 seconds.
         this.drawTextLines(new String[]{"恭喜过关！！！", "您的时间：" + (this.mode > 7 ? this.timeLeft / 1000 : (120000 - this.timeLeft) / 1000) + "秒"}, new int[]{60, 60, 40}, 28, 0, graphics);
         break;
      case 39:
         this.drawBackground(28, 0, graphics);
         graphics.setColor(255, 255, 255);
         graphics.drawString("您的最好成绩为:", this.screenWidth / 2, 60, 17);
         // data[0] holds the best time here, while screen 36 reads it as a team index.
         graphics.drawString(this.data[0] + "秒", this.screenWidth / 2, 100, 17);
         break;
      case 40:
         this.drawBackground(28, 0, graphics);
         graphics.setColor(255, 255, 255);
         graphics.drawString("以下画面过于暴力", this.screenWidth / 2, 60, 17);
         graphics.drawString("未成年人请勿模仿", this.screenWidth / 2, 100, 17);
         break;
      case 41:
         this.drawBackground(28, 0, graphics);
         graphics.setColor(255, 255, 255);
         graphics.drawString("恭喜过关", this.screenWidth / 2, 80, 17);
         break;
      case 42:
         this.fillScreen(0, graphics);
         this.drawGameOverScreen(graphics);
         break;
      case 43:
         this.fillScreen(0, graphics);
         this.drawVictoryScreen(graphics);
         break;
      case 44:
         if (this.subState == 0) {
            this.fillScreen(0, graphics);
            graphics.setColor(255, 0, 0);
            graphics.drawString("画面载入中", this.screenWidth / 2, 80, 17);
            this.drawPowerBar(graphics);
         } else {
            this.drawBackground(0, 0, graphics);
            graphics.drawImage(this.hudImages[24], this.screenWidth / 2, this.screenHeight / 2, 3);
         }
         break;
      case 45:
         this.drawBackground(28, 0, graphics);
         graphics.setColor(255, 255, 255);
         graphics.drawString("您目前尚无记录", this.screenWidth / 2, 80, 17);
         break;
      case 46:
         this.fillScreen(199448, graphics);
         graphics.drawImage(this.backdrop, this.screenWidth / 2, this.screenHeight / 2, 3);
         this.drawScrollingText("漂移！漂移！漂移！著名赛车动画《头文字D》完全手机移植版。忠实剧情的十关不同模式比赛，惊人的3D视觉效果，六种登场车辆，支持各赛道网络积分上传，用成绩赢取冠军，成为漂移之王！", graphics);
         graphics.drawImage(this.hudImages[28], 0, this.screenHeight, 36);
         break;
      case 47:
         this.fillScreen(0, graphics);
         graphics.setColor(255, 0, 0);
         graphics.drawString("游戏暂停", this.screenWidth / 2, 80, 17);
         graphics.drawString("继续", 0, this.screenHeight, 36);
         break;
      case 50: {
         this.drawPitch(graphics);

         for(int i = 0; i < 11; ++i) {
            if (this.isSelectable(i)) {
               this.drawTargetMarker(i, graphics);
            }
         }

         if (this.cursor2.state != 6 && this.cursor2.state != 5) {
            this.drawPlayerShadow(graphics);
         }

         // the eleventh figure is drawn only while it is within half a screen of the camera
         int count = (this.players[10].x - this.cameraX <= -this.screenWidth / 2 || this.players[10].x - this.cameraX >= this.screenWidth / 2) ? 10 : 11;
         // Figures are drawn in the order returned by sortedIndicesByY, so they overlap by depth.
         int[] order = this.sortedIndicesByY(count);
         int insertIndex = -1;
         if (this.cursor2.state == 0 || this.cursor2.state == 2 || this.cursor2.state == 3 || this.cursor2.state == 4) {
            // The cursor is slotted into that depth order at insertIndex. A value of -1 keeps it
            // out entirely, and a value equal to count draws it after every figure.
            insertIndex = this.findInsertIndex(order);
         }

         for(int i = 0; i < count; ++i) {
            if (i == insertIndex) {
               this.drawPlayerCursor();
            }

            this.drawPlayer(order[i]);
         }

         if (insertIndex == count) {
            this.drawPlayerCursor();
         } else if (this.cursor2.state == 6) {
            this.drawEffects();
         }

         if (this.counter < 0) {
            this.drawSequenceFrame(graphics);
         }

         // A negative lastMove counts up by one on every repaint, and the arrow stays hidden while
         // it is -2 or below. From -5 it stays hidden for four repaints, so this delay runs at the
         // repaint rate.
         if (this.lastMove > -2) {
            this.drawBlinkingArrow(graphics);
         }

         if (this.lastMove < 0) {
            ++this.lastMove;
         }

         this.drawFieldEdges(graphics);
         this.drawTimer(graphics);
         this.drawBottomBar(graphics);
         this.drawHealthBars(graphics);
         this.drawMiniMap(graphics);
         this.drawPowerBars(graphics);
         this.drawDirectionArrow();
         break;
      }
      case 51: {
         this.drawScrollingLayers(graphics);
         int count;
         if (this.mode == 10) {
            count = 1;
            this.drawPlayer(9);
            graphics.setColor(255, 255, 255);
            this.drawHintText("持球时：按7或9键发动必杀技", graphics);
         } else {
            if (this.mode == 9) {
               count = 2;
            } else {
               // timeLeft -3 and -2 draw playerCount figures. Otherwise figure 10 is included only
               // when it is the opponent and the cursor is in neither state 6 nor state 1.
               switch(this.timeLeft) {
               case -3:
               case -2:
                  count = this.playerCount;
                  break;
               default:
                  if (this.cursor2.state != 6 && this.cursor2.state != 1 && this.opponentIndex == 10) {
                     count = 11;
                  } else {
                     count = 10;
                  }
               }
            }
         }

         int[] order = this.sortedIndicesByY(count);

         for(int i = 0; i < count; ++i) {
            this.drawPlayer(order[i]);
         }

         if (this.activeIndex2 == 19) {
            this.drawCharacterEffect(this.effectIndex);
         }

         if (this.cursor2.state == 6) {
            // cap the velocity at 30 and shift posY by the difference
            if (this.cursor2.velocity > 30) {
               // The net change to posY is 30 - velocity: a velocity of 42 lowers posY by 12. This
               // changes the sprite during paint.
               Sprite sprite = this.cursor2;
               sprite.posY -= this.cursor2.velocity;
               this.cursor2.velocity = 30;
               sprite = this.cursor2;
               sprite.posY += this.cursor2.velocity;
            }

            this.drawEffects();
         }

         this.drawWaveFrame(graphics);
         break;
      }
      case 52: {
         this.drawPitch(graphics);
         this.drawPlayerShadow(graphics);

         for(int i = 0; i < 11; ++i) {
            if (this.isSelectable(i)) {
               this.drawTargetMarker(i, graphics);
            }
         }

         int[] order = this.sortedIndicesByY(11);
         int insertIndex = this.findInsertIndex(order);

         for(int i = 0; i < 11; ++i) {
            if (i == insertIndex) {
               this.drawPlayerCursor();
            }

            this.drawPlayer(order[i]);
         }

         if (insertIndex == 11) {
            this.drawPlayerCursor();
         }

         this.drawFieldEdges(graphics);
         this.drawTimer(graphics);
         this.drawBottomBar(graphics);
         this.drawHealthBars(graphics);
         this.drawMiniMap(graphics);
         this.drawPowerBars(graphics);
         break;
      }
      case 53: {
         this.drawPitch(graphics);
         this.drawPitchLines(graphics);
         this.drawPlayerShadow(graphics);

         for(int i = 0; i < 10; ++i) {
            if (this.isSelectable(i)) {
               this.drawTargetMarker(i, graphics);
            }
         }

         int[] order = this.sortedIndicesByY(10);

         for(int i = 0; i < 10; ++i) {
            this.drawPlayer(order[i]);
         }

         this.drawBlinkingArrow(graphics);
         this.drawFieldEdges(graphics);
         this.drawTimer(graphics);
         this.drawBottomBar(graphics);
         graphics.setColor(255, 255, 255);
         // A negative lastMove reports failure. Otherwise mode 6 shows the level number as phase +
         // 1.
         if (this.lastMove < 0) {
            graphics.drawString("您失败了！", this.screenWidth / 2, this.screenHeight - 20, 17);
         } else if (this.mode == 6) {
            graphics.drawString("第" + (this.phase + 1) + "关", this.screenWidth / 2, this.screenHeight - 20, 17);
         }
         break;
      }
      case 54: {
         this.drawPitch(graphics);
         this.drawPitchLines(graphics);
         if (this.cursor2.state != 5) {
            this.drawPlayerShadow(graphics);
         }

         for(int i = 0; i < 9; ++i) {
            if (this.isSelectable(i)) {
               this.drawTargetMarker(i, graphics);
            }
         }

         int[] order = this.sortedIndicesByY(9);
         int insertIndex = -1;
         if (this.cursor2.state == 2) {
            insertIndex = this.findInsertIndex(order);
         }

         for(int i = 0; i < 9; ++i) {
            if (i == insertIndex) {
               this.drawPlayerCursor();
            }

            this.drawPlayer(order[i]);
         }

         if (insertIndex == 9) {
            this.drawPlayerCursor();
         }

         this.drawBlinkingArrow(graphics);
         this.drawFieldEdges(graphics);
         this.drawTimer(graphics);
         this.drawBottomBar(graphics);
         graphics.setColor(255, 255, 255);
         if (this.lastMove < 0) {
            graphics.drawString("您失败了！", this.screenWidth / 2, this.screenHeight - 20, 17);
         } else if (this.mode == 7) {
            graphics.drawString("第" + (this.phase + 1) + "关", this.screenWidth / 2, this.screenHeight - 20, 17);
         }
         break;
      }
      case 55: {
         this.drawPitch(graphics);
         this.drawPlayerShadow(graphics);

         // On this screen, phase is the number of figures on the pitch.
         for(int i = 0; i < this.phase; ++i) {
            if (this.isSelectable(i)) {
               this.drawTargetMarker(i, graphics);
            }
         }

         int[] order = this.sortedIndicesByY(this.phase);

         for(int i = 0; i < this.phase; ++i) {
            this.drawPlayer(order[i]);
         }

         if (this.cursor2.state == 2 || this.cursor2.state == 0) {
            this.drawPlayerCursor();
         }

         this.drawBlinkingArrow(graphics);
         this.drawFieldEdges(graphics);
         this.drawTimer(graphics);
         this.drawBottomBar(graphics);
         // Failure is shown when the active figure's action is 8 or 16.
         if (this.players[this.activeIndex].action == 8 || this.players[this.activeIndex].action == 16) {
            graphics.setColor(255, 255, 255);
            graphics.drawString("您失败了！", this.screenWidth / 2, this.screenHeight - 20, 17);
         }
         break;
      }
      case 56: {
         this.drawPitch(graphics);
         int insertIndex = -1;
         int count;
         if (this.mode == 9) {
            count = 2;
         } else {
            switch(this.timeLeft) {
            case -3:
            case -2:
               count = this.playerCount;
               break;
            default:
               if (this.opponentIndex == 10) {
                  count = 11;
               } else {
                  count = 10;
               }
            }
         }

         for(int i = 0; i < count; ++i) {
            if (this.isSelectable(i)) {
               this.drawTargetMarker(i, graphics);
            }
         }

         int[] order = this.sortedIndicesByY(count);
         // The shadow, cursor and mini-map appear only when mode is not 9 and timeLeft is -1 or
         // positive.
         if (this.mode != 9 && (this.timeLeft == -1 || this.timeLeft > 0)) {
            this.drawPlayerShadow(graphics);
            insertIndex = this.findInsertIndex(order);
         }

         for(int i = 0; i < count; ++i) {
            if (i == insertIndex) {
               this.drawPlayerCursor();
            }

            this.drawPlayer(order[i]);
         }

         if (insertIndex == count) {
            this.drawPlayerCursor();
         }

         if (this.counter < 0) {
            this.drawSequenceFrame(graphics);
         }

         this.drawBlinkingArrow(graphics);
         this.drawFieldEdges(graphics);
         this.drawTimer(graphics);
         this.drawBottomBar(graphics);
         this.drawHealthBars(graphics);
         if (this.mode != 9 && (this.timeLeft == -1 || this.timeLeft > 0)) {
            this.drawMiniMap(graphics);
         }

         this.drawPowerBars(graphics);
         break;
      }
      case 57: {
         this.drawPitch(graphics);

         for(int i = 0; i < this.playerCount; ++i) {
            if (this.isSelectable(i)) {
               this.drawTargetMarker(i, graphics);
            }
         }

         int[] order = this.sortedIndicesByY(this.playerCount);

         for(int i = 0; i < this.playerCount; ++i) {
            this.drawPlayer(order[i]);
         }

         this.drawFieldEdges(graphics);
         this.drawTimer(graphics);
         this.drawBottomBar(graphics);
         break;
      }
      case 58: {
         this.drawPitch(graphics);
         if (this.cursor2.state != 6 && this.cursor2.state != 5) {
            this.drawPlayerShadow(graphics);
         }

         for(int i = 0; i < 10; ++i) {
            if (this.isSelectable(i)) {
               this.drawTargetMarker(i, graphics);
            }
         }

         int[] order = this.sortedIndicesByY(10);
         int insertIndex = -1;
         if (this.cursor2.state == 0 || this.cursor2.state == 2 || this.cursor2.state == 3 || this.cursor2.state == 4) {
            insertIndex = this.findInsertIndex(order);
         }

         for(int i = 0; i < 10; ++i) {
            if (i == insertIndex) {
               this.drawPlayerCursor();
            }

            // after the final whistle, standing figures show the result of the match
            if (this.timeLeft <= 0 && this.timeLeft != -1) {
               // Only figures with action 0 get a badge. When side 0 has fewer goals, indices
               // below 5 take frames 31/32 and the rest take 34/23. This is reversed when side 0
               // leads, and a level score gives every figure 31/32. Frames alternate on even and
               // odd ticks.
               if (this.players[order[i]].action == 0) {
                  if (this.cardPositions[0][1] < this.cardPositions[1][1]) {
                     if (order[i] < 5) {
                        this.drawUnitBadge(order[i], this.selection % 2 == 0 ? 31 : 32, graphics);
                     } else {
                        this.drawUnitBadge(order[i], this.selection % 2 == 0 ? 34 : 23, graphics);
                     }
                  } else if (this.cardPositions[0][1] > this.cardPositions[1][1]) {
                     if (order[i] < 5) {
                        this.drawUnitBadge(order[i], this.selection % 2 == 0 ? 34 : 23, graphics);
                     } else {
                        this.drawUnitBadge(order[i], this.selection % 2 == 0 ? 31 : 32, graphics);
                     }
                  } else {
                     this.drawUnitBadge(order[i], this.selection % 2 == 0 ? 31 : 32, graphics);
                  }

                  // A badge figure's cursor is drawn right after it, keeping that figure's depth
                  // slot.
                  if (this.cursor2.zone == order[i] && this.cursor2.state == 1) {
                     this.drawPlayerCursor();
                  }
               } else {
                  this.drawPlayer(order[i]);
               }
            } else if (order[i] == 0) {
               // Before the end, figure 0 is badged only left of x 352 and figure 9 only right of
               // it, and both only after tick 10. At exactly 352 neither is badged.
               if (this.cursor2.posX < 352 && this.isMovable(0) && this.selection > 10) {
                  this.drawUnitBadge(0, this.selection % 2 == 0 ? 31 : 32, graphics);
               } else {
                  this.drawPlayer(0);
               }
            } else if (order[i] == 9) {
               if (this.cursor2.posX > 352 && this.isMovable(9) && this.selection > 10) {
                  this.drawUnitBadge(9, this.selection % 2 == 0 ? 31 : 32, graphics);
               } else {
                  this.drawPlayer(9);
               }
            } else {
               this.drawPlayer(order[i]);
            }
         }

         if (insertIndex == 10) {
            this.drawPlayerCursor();
         } else if (this.cursor2.state == 6) {
            this.drawEffects();
         }

         this.drawFieldEdges(graphics);
         this.drawTimer(graphics);
         this.drawBottomBar(graphics);
         this.drawHealthBars(graphics);
         this.drawPowerBars(graphics);
         graphics.setColor(255, 255, 255);
         if (this.timeLeft <= 0) {
            graphics.drawString("比赛结束", this.screenWidth / 2, this.screenHeight - 22, 17);
         } else {
            this.drawCelebrationIcons(graphics);
         }
         break;
      }
      default:
         break;
      }

   }
}
