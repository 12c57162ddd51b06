/*
 * Runs a city-building game on a 128 by 128 full-screen canvas. Each of three stages is a 32 by 32
 * grid of 16-pixel cells, and buildings are packed as integers in bd, with their stage numbers
 * held in the parallel area array. startGame reads the stage map files through readScreen, then
 * either loads a save or derives limits for a new game, builds the current stage's building list
 * in cons, loads images and schedules a TI task once a second. keyPressed and FIRE move the cursor
 * and step through nested menu flags, and most building changes are followed by rebuildCons,
 * checkable and checkproduct so that cons, max and product stay in step with bd. paint draws
 * terrain, roads, buildings, mature trees and whichever panel the flags select, and Msg turns the
 * message slots into status text or framed images. clean nulls the images and arrays and cancels
 * the task, so startGame must run again before this canvas is used.
 */
import com.nokia.mid.ui.FullCanvas;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that caches the map tile images and draws the pop-up info panel for the tile
 * under the cursor. Game state lives in static fields, shared by every instance.
 */
public class MAIN extends FullCanvas {

	public static Loading ld;
	/**
	 * Set through WAR.gm in FIRE to a new thread that runs the Loading screen once the game is won
	 * or lost.
	 */
	public Thread loading;

    /**
     * Both are 128, set by the constructor; panels are centred with (w - width) / 2, and the map
     * view covers w by h pixels starting at x0, y0.
     */
    public static int w;	//可见的地图像素X，Y
    public static int h;

    /**
     * Moved in 16-pixel steps and clamped inside the 512-pixel map, so x / 16 and y / 16 give the
     * cell column and row, and y / 16 * 32 + x / 16 gives the index into background, road and
     * river.
     */
    public static int x;//光标坐标（像素）
    public static int y;
    /**
     * keyPressed keeps x0 between 0 and 512 - w, and y0 between 0 and 512 + 16 - h; the extra 16
     * lets the bottom map row scroll clear of the 16-pixel status bar that paint draws at h - 16.
     */
    public static int x0;		//当前屏幕在地图上的左上角坐标
    public static int y0;

    /**
     * rate is the tax percentage, which the slider keeps between 0 and 100; morale starts at 100,
     * falls when tax rises and rises when surplus food is handed out.
     */
    public static int rate;
    public static int morale;
    /**
     * Bought amounts of food, wood and coat are bounded by max[3], max[2] and max[4]; shortCount
     * formats these values for the side column.
     */
    public static int gold;	//各项数值
    public static int food;
    public static int wood;
    public static int army;

    /**
     * wea is the weapon stock: each recruit uses one, and soldiers sent home return theirs, up to
     * the max[5] cap.
     */
    public static int coat;
    public static int ocoat;
    public static int iron;
    public static int wea;

    /**
     * bd and area use slots 0 to Bnum - 1 for all three stages together; slot 0 is the stage-0
     * base, written from the 'a' cell of the map file.
     */
    public static int Bnum;//建筑总数
    /**
     * checkpopu sets this to the number of people just removed; the calamity code takes a fifth of
     * it off morale and then zeroes it.
     */
    public static int diepopu;

    int change;		//用于维护一些随用随换的瞬时变量
    int ct;//光标所压建筑在bd中的下标
    /**
     * Vertical offset of the overview table, 0 to 75 in steps of 15; paint skips rows that have
     * scrolled past the top.
     */
    int scroll;
    /**
     * State index decoded from message[10] in Msg and passed to defence.
     */
    int dw;
    /**
     * Number of workers moved by the last add or remove in the building panel.
     */
    int cwp;

    /**
     * Entries 0 to 2 are the three rival states and entry 3 is the player; rank fills each entry
     * with the number of others that beat it, 0 to 3, which is used as an index into country.
     */
    public static int[] lv;	//总体实力等级
    public static int[] armlv;	//军力量等级
    /**
     * max[1] caps army, max[2] wood, max[3] food and max[4] coat in the trade and recruit limits.
     * max[] holds the caps used below: max[0]/5 is shown as the house count, max[1] is the soldier
     * cap, and max[2], max[3] and max[4] bound wood, food and coat.
     */
    public static int[] max;
    public static int[] bnum;
    /**
     * Worker slots per building, indexed by building code minus 10, which equals the bl entry; 0
     * marks a building without staff, and entries 40 to 42 hold the base levels' staff of 15, 45
     * and 100.
     */
    public static int[] wpnum;

    /**
     * Indexed [Cstage][cell], with cell = row*32+column.
     * road[2] and river index tiles as y * 32 + x on a 32 by 32 grid.
     */
    //大背景地图上标记可以建房子的位置:即是不是道路
    public static boolean[][] road;//各章节道路标记
    /**
     * A single array shared by all three stages and indexed like background; the canal build and
     * the farm bonus in checkproduct read it.
     */
    public static boolean[] river;//river标记
    /**
     * gtime[1] is the month, 0 to 11, that checkmonth names; years are shown as gtime[0] + 1.
     */
    public static int[] gtime;	//时间维护数组，0表示年份
    /**
     * Six unit prices: entries 0 to 2 are the buy prices of food, wood and coat, and 3 to 5 the
     * sell prices; the trade panels index it directly with select2.
     */
    public static int[] pr;
    //整个大背景地图的数组数据
    public static int[] background;//地图地形表
    /**
     * Each entry packs code * 10000000 + column * 100000 + row * 1000 + count, where count is the
     * staff or, for trees, the age in months; a farm at column 4, row 6 with 2 workers is
     * 100406002, and b() and c() read back 10 and 2.
     */
    public static int[] bd;//建筑数据

    /**
     * Friendship, 0 to 100 per state; gifts raise it, refused alliance offers and wars lower it,
     * and the alliance roll is compared against it.
     */
    public static int[] friend;
    /**
     * Set to 5 when an alliance forms, and reset to 0 when the player attacks that state.
     */
    public static int[] ally;
    /**
     * Rival populations and armies; attack and defence reshape them, and rank compares them with
     * popu and army.
     */
    public static int[] enemyPopu;
    public static int[] enemyArmy;
    /**
     * Entry n goes up by 3 when the player wins against state n, and entry 3 + n becomes or goes
     * up by 3 when the player loses to it; each result clears the opposite entry, and a conquest
     * zeroes entry n.
     */
    public static int[] enemyGive;

    /**
     * Eighteen pending-message slots, each in its own format that Msg decodes; FIRE shows the
     * first pending slot each time the current message is dismissed.
     */
    public static int[] message;

    /**
     * Stage numbers are stored here 1-based, so the current stage is matched as Cstage+1.
     * Each building's area, counted from 1 and parallel to bd; areaBnum counts buildings per
     * area.
     */
    //标示当前地图区域的建筑属于什么分区
    public static byte[] area;//建筑所属章节（章节号+1）
    //对地图上分区的建筑进行标号
    public static int[] areaBnum;//各章节建筑数目

    /**
     * bf indexes of the mature trees found during one paint; they are drawn afterwards, row by
     * row, and the array has 150 slots.
     */
    int[] drawtree;
    /**
     * Per-bd-index production figure written by checkproduct; the ranch packs two figures into
     * one, as food * 100 + coat.
     */
    int[] product;
    /**
     * Totals filled by checkoutput, with one slot per produced item.
     */
    public static int[] output;

    /**
     * Number of drawtree entries used in the current paint; reset to 0 at its end.
     */
    int treenum;

    public static boolean table1;	//菜单级别控制
    boolean table2;	//菜单级别控制、
    boolean table3;	//菜单级别控制、拆除建筑提示:安全确认
    boolean table4;

    /**
     * Trade buy/sell chooser, open between table1 and table2; select picks which side.
     */
    boolean table;
    /**
     * Diplomacy amount slider, opened from table3 when select1 is 4; table4 then asks for
     * confirmation.
     */
    boolean give;
    /**
     * askdes asks to confirm a demolish; sure is the yes/no choice that Table highlights.
     */
    boolean askdes;
    boolean sure;
    /**
     * view shows the info panel for the cell under the cursor; build is placement mode, in which
     * the arrow keys move the ghost footprint.
     */
    boolean view;
    boolean build;    //建造模式，是否已经有建筑同地点
    /**
     * In the panel of a building without staff, des moves the highlight to the demolish button.
     */
    boolean des;
    boolean ifbuilt;//ifbuilt:有无建筑 ifroad:是否与道路相邻
    boolean ifroad;
    /**
     * ifmsg shows msg or the battle image; win and die end the game at the next dismissal; turn
     * blocks keyPressed and parts of paint while state is being rebuilt.
     */
    boolean ifmsg;
    boolean win;
    boolean die;
    boolean turn;
    /**
     * choose opens the stage picker; checkable sets trade from a trade market (code 41) and
     * advance from an imperial camp (code 44).
     */
    boolean choose;
    boolean trade;
    /**
     * gameMenu opens the four-entry game menu; out asks for confirmation before returning to the
     * main menu.
     */
    boolean gameMenu;
    boolean advance;
    boolean out;

    /**
     * 10 means full output; the calamity code lowers it, and the overview shows it as IER * 10
     * percent.
     */
    public static int IER;				//产量系数
    int m;		//游戏菜单的当前选项

    /**
     * select1 is the main-menu row 0 to 5, or the panel button 0 to 3 while view is set; select3
     * is the diplomacy action 0 to 2.
     */
    int select1, select2, select3;//select2:临时暂存的选定位
    /**
     * 0 for buying and 1 for selling in the trade chooser.
     */
    int select;
    /**
     * Counter for FIRE's scan over message, kept as a field.
     */
    int i;

    //当前的分区号
    public static int Cstage;//章节号
    /**
     * Stage highlighted in the picker; FIRE switches to it.
     */
    public static int stage;

    //移动方向
    //每种建筑地表需要填充的大小像素
    int[] movex;//建筑宽度
    int[] movey;//建筑高度
    int[] drawbl;				//每种建筑图片的绘制偏移：除以100为X偏移，余数为Y偏移
    //建造的消耗,名字
    int[][] bgold;
    int[][] bwood;
    //三个区的可建设建筑
    int[][] bl;//各章节可建建筑列表
    /**
     * Names parallel to bl, used in prompts and panel titles.
     */
    String[][] bname;
    //游戏国家名
    String[] country;

    /**
     * Holds only the current stage's buildings, in the same order they appear in area[]. bf in
     * paint counts along both, and stops at areaBnum[Cstage].
     */
    //建筑栈数组--建筑栈
    public static CONS[] cons;//当前章节的建筑

    public static int popu;							//总人口、受灾人口、闲置人口
    /**
     * Entry 0 counts the hungry and entry 1 the cold; workers and recruits taken from the idlers
     * reduce both, and freed workers raise whichever entries are nonzero.
     */
    public static int[] sufferpopu;
    public static int idler;//闲置人力

    //图片
    public static Image screenPic;	//图片资源
    public static Image buildPic;
    public static Image[] screen;
    public static Image bgPic;
    public static Image base;
    public static Image bar;
    public static Image market;
    public static Image battle;
    /**
     * Border sprite sheet; edge, side and corner pieces are cut from it at x offsets 32, 40, 48
     * and 56.
     */
    public static Image w1;

    /**
     * msg is the status-bar text, need the red error line, prompt a hint line and explain the
     * description shown in the build list.
     */
    String msg;
    String need;//资源不足提示
    String prompt;
    String explain;
    /**
     * Month label set by checkmonth; paint calls checkmonth when it is null.
     */
    public static String month;

    InputStream is;
    /**
     * Shared Graphics used to draw into off-screen images, set to null after each use.
     */
    static Graphics g1;
    /**
     * Seeded with a fixed value in startGame, so every start produces the same sequence.
     */
    Random rand;

    /**
     * Task that startGame schedules once a second and clean cancels.
     */
    TI ti;
    Timer timer;

    /**
     * startGame reads w and h to place the view, so they must be set before startGame is called.
     */
    public MAIN() {
        w = 128;
        h = 128;
    }

    /**
     * Resets every game field to its starting value and reads the stage maps, then either loads a
     * saved game or derives limits for a new one, before building cons and starting the timer; w
     * and h must already be set.
     */
    void startGame(boolean newGame) {
        // keyPressed ignores every key while turn is set, so input cannot land on half-built
        // state.
        turn = true;
        x = 224;
        y = 224;

        // Centres the view on the cursor: with w 128, x0 = (14 - 4) * 16 = 160, so the cursor at
        // 224 sits 64 pixels in, the middle of the view.
        x0 = (14 - w / 32) * 16;
        y0 = (14 - h / 32) * 16;

        // The starting economy; checkable later fills max from the map's buildings.
        idler = 5;
        rate = 0;
        army = 0;
        morale = 100;
        food = 350;
        change = 0;
        wood = 800;
        gold = 1000;

        popu = 20;
        sufferpopu = new int[]{0, 0};

        coat = 0;
        iron = 0;
        wea = 0;

        Bnum = 0;

        Cstage = 0;
        stage = 0;

        IER = 10;
        diepopu = 0;
        drawtree = new int[150];
        // product is indexed like bd, so it has the same 2000 slots.
        product = new int[2000];
        for (int i = 0; i < 2000; i++) {
            product[i] = 0;
        }
        output = new int[]{0, 0, 0, 0, 0, 0};
        treenum = 0;

        lv = new int[]{0, 1, 2, 3};
        armlv = new int[]{0, 1, 2, 3};
        max = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
        bnum = new int[]{7, 9, 6};

        wpnum = new int[]{
                2, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                5, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                10, 20, 12, 20, 50, 0, 0, 0, 0,
                10, 0, 5, 0, 15, 0, 0, 0, 0, 0,
                15, 45, 100, 0, 0, 0, 0, 0, 0, 0
        };

         // Each stage has its own road layer, but a single river layer serves all three.
         road = new boolean[3][1024];
         river = new boolean[1024];
         gtime = new int[] {0, 0, 0};
         background = new int[1024];
         bd = new int[2000];
         area = new byte[2000];

         areaBnum = new int[] {0, 0, 0};
         friend = new int[] {100, 100, 100};
         ally = new int[] {0, 0, 0};
         enemyPopu = new int[] {7, 6, 5};
         enemyArmy = new int[] {4, 3, 2};
         enemyGive = new int[] {0, 0, 0, 0, 0, 0};

         // Footprint sizes for size classes 0 to 4: 16x16, 32x16, 32x32, 64x32 and 64x64 pixels.
         movex = new int[] {16, 32, 32, 64, 64};
         movey = new int[] {16, 16, 32, 32, 64};
         // Unit prices: food is bought at 5, wood at 4 and coat at 8; they sell at 3, 2 and 5.
         pr = new int[] {5, 4, 8, 3, 2, 5};

         // One row per stage and one column per build-list entry; the last column of row 0 is the
         // palace, reached through the slot before it once the base is a town.
         bgold = new int[][] {
                 {5, 35, 80, 150, 400, 120, 500, 1500},
                 {5, 35, 50, 110, 80, 180, 230, 500, 5},
                 {5, 35, 80, 200, 200, 180, 380}
         };
         bwood = new int[][] {
                 {0, 0, 65, 45, 350, 45, 350, 850},
                 {0, 0, 0, 35, 35, 60, 80, 320, 0},
                 {0, 0, 65, 50, 150, 120, 250}
         };
         bl = new int[][] {
                 {3, 2, 1, 31, 30, 23, 41, 42},
                 {3, 2, 0, 32, 10, 21, 22, 25, 4},
                 {3, 2, 1, 24, 11, 33, 34}

         };

         bname = new String[][] {
                 {"道路", "树林", "民宅", "贸易市场", "国贸市场", "酒馆", "城镇", "皇宫"},
                 {"道路", "树林", "农田", "粮仓", "伐木场", "畜牧场", "手工作坊", "集市", "河渠"},
                 {"道路", "树林", "民宅", "冶炼炉", "武器库", "军营", "御林军营"}

         };

         drawbl = new int[] {
                 0, 3200, 1632, 16, 1600, 0, 0, 0, 0, 0, 16, 64, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                 32, 6400, 0, 32, 3200, 0, 0, 0, 0, 0, 32, 3232, 3200, 3232, 0, 0, 0, 0, 0,
                 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

         country = new String[] {"强", "较强", "较弱", "弱"};

        message = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        table1 = true;
        table2 = false;
        table3 = false;
        table4 = false;

        ifmsg = false;
        win = false;
        die = false;
        sure = false;
        give = false;
        table = false;

        select = 0;
        select1 = 0;
        select2 = 0;
        select3 = 0;
        ct = 0;
        scroll = 0;
        dw = 0;
        cwp = 0;
        build = false;
        askdes = false;
        des = false;
        ifbuilt = false;
        ifroad = false;
        choose = false;
        out = false;
        gameMenu = false;
        view = false;
        advance = false;
        trade = false;
        m = 0;
        this.i = 0;

        msg = null;
        need = null;
        prompt = null;
        explain = null;
        month = null;

        // Clears the building tables so that the Kind 0 reads below start at slot 0, with Bnum and
        // areaBnum at zero.
        for (int i = 0; i < 2000; i++) {
            bd[i] = 0;
            area[i] = 0;
        }

        for (int i = 0; i < 1024; i++) {
            road[0][i] = false;
            road[1][i] = false;
            road[2][i] = false;

            river[i] = false;
        }

        // a new game reads the map files of all three stages first
        if (newGame) {
            // Reads all three stage files in order; stage 0 comes first, so its 'a' base lands in
            // bd[0].
            for (int i = 0; i < 3; i++) {
                // readScreen stamps area and areaBnum with Cstage, so Cstage must be set before
                // each read.
                Cstage = i;

                is = getClass().getResourceAsStream(
                        "/Screen" + ts(Cstage) + ".txt");
                readScreen(is, 0);
            }
            Cstage = 0;
        }

        rand = new Random(10000L);
        is = getClass().getResourceAsStream("/Screen" + ts(Cstage) + ".txt");
        // Reads only the terrain of the current stage; its buildings, roads and rivers are already
        // in bd, road and river.
        readScreen(is, 1);

        // On this path the SA object's load() runs only after the current stage's map has been
        // read. The derived checks run after it, in this order.
        if (!newGame) {
            SA saver = new SA();
            saver.load();

            checkable();

            checkmonth();
            rank();

            checkproduct();
        } else {
            // A new game takes the stores' caps from its map's buildings too.
            checkable();
        }

        // Builds cons once bd and area are final; loadStageImages, called after it, reads b(0) to
        // pick the base picture.
        rebuildCons();
        loadStageImages();

        // Keys are accepted from this point on.
        turn = false;

        timer = new Timer();
        ti = new TI(this);
        // The task starts at once and repeats every 1000 ms.
        timer.schedule(ti, 0L, 1000L);
        repaint();
    }

    /**
     * Repeats only the four direction keys while they are held, so menu choices and soft keys act
     * once per press.
     */
    public void keyRepeated (int keyCode) {
        int action = getGameAction (keyCode);
        if (action == Canvas.UP || action == Canvas.DOWN ||
                action == Canvas.LEFT || action == Canvas.RIGHT) {

            keyPressed(keyCode);
        }
    }


    /**
     * Dispatches a key according to the open layer, testing the flags of each layer in turn within
     * each case; direction keys change only selections, cursor, scroll or the pending amount,
     * while FIRE and the soft keys act. The canvas repaints after every key.
     */
    public void keyPressed(int keyCode)
    {
            // No key is handled while turn is set during a state rebuild.
            if(!this.turn)
            switch(this.getGameAction(keyCode))
            {
                  case UP:
                      // Top-menu branch: table1 is open and no panel, message, build mode or
                      // dialog is on top.
                      if(table1&&!win&&!die&&!ifmsg&&!view&&!build&&!table4&&!give&&!gameMenu&&!turn&&!choose)
                      {
                          if(!table2&&!table)
                          {
                              // Moves up the six main items 0 to 5, wrapping from 0 to 5.
                              select1=select1-1<0?5:select1-1;
                              if(need!=null)
                              need=null;
                              if(prompt!=null)
                              prompt=null;
                          }
                          else if(table&&!table2)
                          select=select==1?0:1;
                          else if(table2&&!table3)
                          {
                              // select1 0 is the build list, 1 internal affairs and 5 the
                              // overview.
                              switch(select1)
                              {
                                  case 0:         //生产，设置所选选项
                                      // Stage 0 lists seven entries while the base is a village
                                      // (50) or a town (51), and six otherwise, dropping the
                                      // upgrade slot.
                                      if(Cstage==0)
                                      {
                                          if(b(0)==50)
                                          select2=select2-1<0?6:select2-1;
                                          else if(b(0)==51)
                                              select2=select2-1<0?6:select2-1;
                                          else select2=select2-1<0?5:select2-1;

                                      }
                                      else if(Cstage==1)
                                      {
                                          // Stage 1 lists nine entries, 0 to 8.
                                          select2=select2-1<0?8:select2-1;
                                      }
                                      else
                                      select2=select2-1<0?6:select2-1;
                                      if(need!=null)
                                      need=null;
                                      break;
                                  // Three internal-affairs rows: tax, food and coat.
                                  case 1: select2=select2-1<0?2:select2-1; break;
                                  // Scrolls the overview up by one 15-pixel row, stopping at 0.
                                  case 5: scroll=scroll>15?scroll-15:0; break;
                              }

                          }
                      }
                      else
                      if(!win&&!die&&!ifmsg&&!view&&build&&!gameMenu&&!turn&&!choose)
                      {
                          // In build mode the ghost moves up one cell, and checkbuilt then
                          // recomputes ifbuilt, ifroad and ct for the new spot.
                          y=y-16<0?0:y-16;
                          // Scrolls only when the cursor would come within 32 pixels of the top: y
                          // 192 with y0 160 gives y 176 and y0 144.
                          y0=y0<=0?0:(y-y0>32?y0:y-32);
                          this.checkbuilt();
                          if(prompt!=null)
                          prompt=null;
                      }
                      else
                          if(!table1&&!win&&!die&&!ifmsg&&!view&&!build&&!gameMenu&&!turn&&!choose)
                      {
                          // Free cursor mode: the same move without placement checks.
                          y=y-16<0?0:y-16;
                          y0=y0<=0?0:(y-y0>32?y0:y-32);
                      }
                      else
                      if(view&&this.ifbuilt&&!road[Cstage][y/16*32+x/16]&&background[y/16*32+x/16]<=2&&
                              b(ct)!=50&&b(ct)!=51&&
                              b(ct)!=52&&b(ct)!=30)
                      {
                          // Building panel with staff: up and down swap between the rows of the 2
                          // by 2 button grid, 0-1 and 2-3.
                          if(!askdes&&wpnum[b(ct)-10]!=0)
                          this.select1=select1-2<0?select1+2:select1-2;
                      }
                      else if(this.gameMenu&&!this.out)
                      m=m-1<0?3:m-1;
                      else
                      if(this.choose)
                      stage=stage-1<0?2:stage-1;
                  break;
                  // LEFT and RIGHT move across tabs, and lower or raise the pending amount in
                  // change.
                  case LEFT:
                      if(table1&&!win&&!die&&!ifmsg&&!view&&!build&&!gameMenu&&!turn&&!choose)
                  {
                      if(table2&&!table3)
                      {
                          switch(select1)
                          {
                              // Buying uses items 0 to 2 and selling uses items 3 to 5, each row
                              // wrapping within its own three.
                              case 2:
                                  if(select==0)
                                  select2=select2-1<0?2:select2-1;
                                  else select2=select2-1<3?5:select2-1;
                                  break;
                              // Military has two buttons, recruit and send home; the diplomacy
                              // line below picks one of three states.
                              case 3: select2=select2-1<0?1:0; break;
                              case 4: select2=select2-1<0?2:select2-1; break;
                          }
                      }
                      else if(table3&&!give&&!table4)
                      {
                          switch(select1)
                          {
                              case 1:
                                  switch(select2)
                                  {
                                      // Tax steps by 10 and never goes below -rate, so rate +
                                      // change stays at or above 0.
                                      case 0: change=change-10<0-rate?0-rate:change-10; break;
                                      // While change still covers the hungry it steps by 20, the
                                      // food for one person; beyond that it steps by popu.
                                      case 1:
                                          if(change<=sufferpopu[0]*20)
                                          change=change-20<0?0:change-20;
                                          else change-=popu;
                                          break;
                                      // Coat changes one at a time.
                                      case 2: change=change-1<0?0:change-1; break;
                                  }
                                  break;
                              case 2:
                                  switch(select2)
                                  {
                                      case 0:
                                          // The buy step is a fifteenth of what gold can pay for,
                                          // plus one: with 1000 gold and food at 5 it is 1000 / 75
                                          // + 1 = 14.
                                          change=change-gold/(pr[select2]*15)-1<0?0:change-gold/(pr[select2]*15)-1;
                                          break;
                                      case 1:
                                          change=change-gold/(pr[select2]*15)-1<0?0:change-gold/(pr[select2]*15)-1;
                                          break;
                                      case 2:
                                          change=change-gold/(pr[select2]*15)-1<0?0:change-gold/(pr[select2]*15)-1;
                                          break;
                                      // Sell steps are a fifteenth of the stock, plus one.
                                      case 3: change=change-food/15-1<0?0:change-food/15-1; break;
                                      case 4: change=change-wood/15-1<0?0:change-wood/15-1; break;
                                      case 5: change=change-coat/15-1<0?0:change-coat/15-1; break;
                                  }
                                  break;
                              case 3:
                                  switch(select2)
                                  {
                                      case 0:
                                          // The recruit step is a twentieth, plus one, of
                                          // whichever is smaller, idlers or weapons.
                                          if(wea>=idler)
                                          change=change-(idler/20+1)<0?0:change-(idler/20+1);
                                          else change=change-(wea/20+1)<0?0:change-(wea/20+1);
                                          break;
                                      // The send-home step is a twentieth of the army, plus one.
                                      case 1: change=change-(army/20+1)<0?0:change-(army/20+1); break;
                                  }
                                  break;
                              // Moves among the three diplomacy actions: gift, alliance and war.
                              case 4: select3=select3-1<0?2:select3-1; break;
                          }
                      }
                      else if(give&&!table4)
                      {
                          switch(select3)
                          {
                              // The gift floor is 100 and the alliance floor 1000, the starting
                              // amounts that FIRE sets; the war amount never goes below 1.
                              case 0: change=change-100<100?100:change-100; break;
                              case 1: change=change-1000<1000?1000:change-1000; break;
                              case 2: change=change-army/20<=1?1:change-army/20; break;
                          }
                      }
                      else if(table4)
                      {
                          // In the confirm box, the war choice can be toggled only while 5 gold
                          // and 10 food per soldier are on hand.
                          if(select3==2&&select1==4)
                          {
                              if(change*5<=gold&&change*10<=food)
                              sure=!sure;
                          }
                          else sure=!sure;
                      }
                  }
                  else
                  if(this.gameMenu&&this.out)
                  sure=!sure;
                  else
                  if(!this.win&&!this.die&&!ifmsg&&!view&&this.build&&!gameMenu&&!this.turn&&!this.choose)
                  {
                      // Build mode: moves the ghost left one cell and rechecks the spot.
                      x=x-16<0?0:x-16;
                      x0=x0<=0?0:(x-x0>32?x0:x-32);
                      this.checkbuilt();
                      if(this.prompt!=null)
                      prompt=null;
                  }
                  else
                  if(!table1&&!win&&!die&&!ifmsg&&!view&&!build&&!gameMenu&&!turn&&!choose)
                  {
                      // Free cursor moves left.
                      x=x-16<0?0:x-16;
                      x0=x0<=0?0:(x-x0>32?x0:x-32);
                  }
                  else
                  if(view&&this.ifbuilt&&!road[Cstage][y/16*32+x/16]&&background[y/16*32+x/16]<=2&&
                          b(ct)!=50&&b(ct)!=51&&
                          b(ct)!=52&&b(ct)!=30)
                  {
                      // With staff, the buttons wrap from 0 to 3; without staff, left toggles the
                      // demolish highlight, and during a demolish question it toggles the yes/no
                      // answer.
                      if(!askdes&&wpnum[b(ct)-10]!=0)
                      this.select1=select1-1<0?3:select1-1;
                      else
                          if(!askdes)
                              des=!des;
                          else sure=!sure;
                  }
                  break;
                  case RIGHT:
                      if(table1&&!win&&!die&&!ifmsg&&!view&&!build&&!gameMenu&&!turn&&!choose)
                  {
                      if(table2&&!table3)
                      {
                          switch(select1)
                          {
                              // Right moves mirror the left ones: buy items wrap within 0 to 2 and
                              // sell items within 3 to 5.
                              case 2:
                                  if(select==0)
                                  select2=select2+1>2?0:select2+1;
                                  else select2=select2+1>5?3:select2+1;
                                  break;
                              case 3: select2=select2+1>1?0:1; break;
                              case 4: select2=select2+1>2?0:select2+1; break;
                          }
                      }
                      else if(table3&&!give&&!table4)
                      {
                          switch(select1)
                          {
                              case 1:
                                  switch(select2)
                                  {
                                      // Tax cannot pass 100 - rate, so rate + change stays at most
                                      // 100.
                                      case 0: change=change+10>100-rate?100-rate:change+10; break;
                                      case 1:
                                          // First feeds the hungry at 20 food each, as far as food
                                          // allows; then steps by popu while food covers it and
                                          // the surplus is below (100 - morale) * popu, keeping
                                          // the morale gain in FIRE within 100 - morale. With 3
                                          // hungry, popu 50 and morale 90, the steps are 20, 40,
                                          // 60, 110 and onward up to 560.
                                          if(change<sufferpopu[0]*20)
                                          {
                                              if(food>=sufferpopu[0]*20)
                                              change+=20;
                                              else if(change+20<=food)
                                              change+=20;
                                          }
                                          else if(food>=change+popu&&(100-morale)*popu>change-sufferpopu[0]*20)
                                          change+=popu;
                                          break;
                                      case 2:
                                          // Capped by both the coat in store and the number of
                                          // cold people.
                                          if(coat<=sufferpopu[1])
                                          change=change+1>coat?coat:change+1;
                                          else change=change+1>sufferpopu[1]?sufferpopu[1]:change+1;
                                          break;
                                  }
                                  break;
                              case 2:
                                  switch(select2)
                                  {
                                      case 0:
                                          // The buy amount is capped at the smaller of what gold
                                          // buys at full price and the room left under the cap:
                                          // food uses max[3], wood max[2] and coat max[4].
                                          change=change+gold/(pr[select2]*15)+1>(gold/pr[select2]<max[3]-food?gold/pr[select2]:max[3]-food)
                                              ?(gold/pr[select2]<max[3]-food?gold/pr[select2]:max[3]-food):change+gold/(pr[select2]*15)+1;
                                          break;
                                      case 1:
                                          change=change+gold/(pr[select2]*15)+1>(gold/pr[select2]<max[2]-wood?gold/pr[select2]:max[2]-wood)
                                              ?(gold/pr[select2]<max[2]-wood?gold/pr[select2]:max[2]-wood):change+gold/(pr[select2]*15)+1;
                                          break;
                                      case 2:
                                          change=change+gold/(pr[select2]*15)+1>(gold/pr[select2]<max[4]-coat?gold/pr[select2]:max[4]-coat)
                                              ?(gold/pr[select2]<max[4]-coat?gold/pr[select2]:max[4]-coat):change+gold/(pr[select2]*15)+1;
                                          break;
                                      // The sell amount is capped at the stock held.
                                      case 3: change=change+food/15+1>food?food:change+food/15+1; break;
                                      case 4: change=change+wood/15+1>wood?wood:change+wood/15+1; break;
                                      case 5: change=change+coat/15+1>coat?coat:change+coat/15+1; break;
                                  }
                                  break;
                              case 3:
                                  switch(select2)
                                  {
                                      case 0:
                                          // Recruits are capped by the room in the barracks
                                          // (max[1] - army) and by the smaller of idlers and
                                          // weapons.
                                          if(wea>=idler)
                                          {
                                              if(change+army+(idler/20+1)>=max[1])
                                              change=max[1]-army;
                                              else if(change+(idler/20+1)>=idler)
                                              change=idler;
                                              else change+=idler/20+1;
                                          }
                                          else
                                          {
                                              if(change+army+(wea/20+1)>=max[1])
                                              change=max[1]-army;
                                              else if(change+(wea/20+1)>=wea)
                                              change=wea;
                                              else change+=wea/20+1;
                                          }
                                          break;
                                      // Cannot send home more soldiers than the army holds.
                                      case 1: change=change+(army/20+1)>=army?army:change+(army/20+1); break;
                                  }
                                  break;
                              case 4: select3=select3+1>2?0:select3+1; break;
                          }
                      }
                      else if(give&&!table4)
                      {
                          switch(select3)
                          {
                              // Gift and alliance amounts stop at gold rounded down to hundreds
                              // and thousands; the war amount stops at the whole army.
                              case 0: change=change+100>=gold/100*100?gold/100*100:change+100; break;
                              case 1: change=change+1000>=gold/1000*1000?gold/1000*1000:change+1000; break;
                              case 2: change=change+army/20>=army?army:change+army/20; break;
                          }
                      }
                      else if(table4)
                      {
                          if(select3==2&&select1==4)
                          {
                              if(change*5<=gold&&change*10<=food)
                              sure=!sure;
                          }
                          else sure=!sure;
                      }
                  }
                  else
                  if(this.gameMenu&&this.out)
                  sure=!sure;
                  else
                  if(!win&&!die&&!ifmsg&&!view&&build&&!gameMenu&&!turn&&!choose)
                  {
                      // Keeps the whole footprint on the 512-pixel map, so a 64-pixel building
                      // stops at x 448; x0 follows to keep 32 pixels clear to the right of the
                      // footprint.
                      x=x+this.movex[this.bl[Cstage][select2]/10]+16>512?512-this.movex[this.bl[Cstage][select2]/10]:x+16;
                      x0=x0>=512-w?512-w:(x0+w-x-this.movex[this.bl[Cstage][select2]/10]>32?x0:
                          x+this.movex[this.bl[Cstage][select2]/10]-w+32);
                      this.checkbuilt();
                      if(prompt!=null)
                      prompt=null;
                  }
                  else
                      if(!table1&&!win&&!die&&!ifmsg&&!view&&!build&&!gameMenu&&!turn&&!choose)
                  {
                      // The free cursor stops at the last cell, x 496.
                      x=x+16>=512?496:x+16;
                      x0=x0>=512-w?512-w:(x0+w-x>32?x0:
                          x-w+32);
                  }
                  else
                  if(view&&this.ifbuilt&&!road[Cstage][y/16*32+x/16]&&background[y/16*32+x/16]<=2&&
                          b(ct)!=50&&b(ct)!=51&&
                          b(ct)!=52&&b(ct)!=30)
                  {
                      // Same wrapping and toggles as LEFT in the building panel.
                      if(!askdes&&wpnum[b(ct)-10]!=0)
                      this.select1=select1+1>3?0:select1+1;
                      else
                          if(!askdes)
                          this.des=!des;
                      else sure=!sure;
                  }
                  break;
                  case DOWN:
                  if(table1&&!win&&!die&&!ifmsg&&!view&&!build&&!table4&&!give&&!gameMenu&&!turn&&!choose)
                  {
                       if(!table2&&!table)
                       {
                           // Moves down the six main items, wrapping from 5 to 0.
                           select1=select1+1>5?0:select1+1;
                           if(need!=null)
                              need=null;
                          if(prompt!=null)
                            prompt=null;
                       }
                     else  if(table&&!table2)
                      {
                         select=select==1?0:1;
                      }
                      else if(table2&&!table3)
                       {
                            switch(select1)
                              {
                                  case 0:          //生产
                                    if(Cstage==0)
                                      {
                                          // List lengths match those in the UP branch.
                                          if(b(0)==50)
                                          select2=select2+1>6?0:select2+1;
                                          else if(b(0)==51)
                                                select2=select2+1>6?0:select2+1;
                                      else  select2=select2+1>5?0:select2+1;
                                      }
                                  else
                                    if(Cstage==1)
                                      {
                                          select2=select2+1>8?0:select2+1;
                                      }
                                        else
                                      select2=select2+1>6?0:select2+1;
                                        if(need!=null)
                                      need=null;
                                      break;
                                  case 1:select2=(select2+1)>2?0:(select2+1); break;
                                  // Overview scroll stops at 75, the largest offset that paint
                                  // tests.
                                  case 5: scroll=scroll>=75?75:scroll+15; break;
                              }
                       }
                  }
                  else
                  if(!win&&!die&&!ifmsg&&!view&&build&&!gameMenu&&!turn&&!choose)
                  {
                      // The bottom of the footprint stays on the map; y0 keeps 48 pixels below the
                      // footprint, the 16 of the status bar plus 32.
                      y=y+(this.movey[this.bl[Cstage][select2]/10])+16>512?512-this.movey[this.bl[Cstage][select2]/10]:y+16;
                      y0=y0>=512+16-h?512+16-h:(y0+h-y-this.movey[this.bl[Cstage][select2]/10]>48?y0:
                          y+this.movey[this.bl[Cstage][select2]/10]-h+48);
                      this.checkbuilt();
                      if(prompt!=null)
                      prompt=null;
                  }
                  else
                  if(!table1&&!win&&!die&&!ifmsg&&!view&&!build&&!gameMenu&&!turn&&!choose)
                  {
                      // Free cursor: moving from y 240 to 256 with y0 160 leaves only 32 pixels
                      // below the cursor top, so y0 becomes 176, keeping 48 pixels: the cursor
                      // cell, one clear row and the 16-pixel status bar.
                      y=y+16>=512?496:y+16;
                      y0=y0>=512+16-h?512+16-h:y0+h-y>48?y0:(y-h+48);
                  }
                  else
                  if(view&&this.ifbuilt&&!road[Cstage][y/16*32+x/16]&&background[y/16*32+x/16]<=2&&
                          b(ct)!=50&&b(ct)!=51&&
                          b(ct)!=52&&b(ct)!=30)
                  {
                      // Swaps button rows as the UP branch does.
                      if(!askdes&&wpnum[b(ct)-10]!=0)
                      this.select1=select1+2>3?select1-2:select1+2;
                  }
                  else
                          if(this.gameMenu&&!this.out)
                      m=m+1>3?0:m+1;
                  else
                  if(this.choose)
                      stage=stage+1>2?0:stage+1;
                  break;
              // Fire confirms the current choice; the -6 soft key also reaches FIRE outside free
              // cursor mode.
              case Canvas.FIRE:
                  FIRE();
                  break;
                  // The stage picker toggles only in free cursor mode, and always starts with
                  // stage 0 highlighted.
                  case GAME_A:
                  if(!this.win&&!this.die&&!ifmsg&&!build&&!this.view&&!table1&&!gameMenu&&!turn)
                  {
                      choose=!choose;
                      stage=0;
                  }
                  break;
                  default:
                  switch(keyCode)
                  {
                    // Closes the innermost open layer, one per press, in this order: build, gift
                    // slider, table3, table2, trade chooser, table1; with nothing open it opens
                    // table1. Each close clears the hint texts and the pending amount.
                    case -7:    // soft key: open or close the current table
                    if(!win&&!die&&!ifmsg&&!view&&!table4&&!gameMenu&&!turn&&!choose)
                  {
                      if(this.build)
                      {
                          this.build=false;
                      table1=false;table2=false;table3=false;table4=false;give=false;need=null;prompt=null;explain=null;change=0;select1=0;select2=0;
                      select3=0;
                      }
                      else
                      if(this.give)
                      {
                          this.give=false;
                          change=0;
                          select3=0;
                      }
                      else
                      if(table3)
                      {
                          table3=false;need=null;prompt=null;explain=null;change=0;select3=0;
                      }
                      else
                      if(table2)
                      {
                          table2=false;need=null;prompt=null;explain=null;change=0;select2=0;select3=0;
                      }
                      else
                      if(table)
                      {
                          table=false;need=null;prompt=null;explain=null;change=0;select=0;
                      }
                      else
                      if(table1)
                      {
                          table1=false;need=null;prompt=null;explain=null;change=0;select=0;select1=0;select2=0;select3=0;
                      }
                      else
                      {
                          table1=true;need=null;prompt=null;explain=null;change=0;select=0;select1=0;select2=0;select3=0;
                      }
                  }
                    break;
                    // In free cursor mode, opens the game menu on its first entry; elsewhere it
                    // confirms, like fire.
                    case -6:    // soft key: open the game menu, otherwise act as fire
                    if(!this.table1&&!win&&!die&&!ifmsg&&!view&&!build&&!gameMenu&&!turn&&!choose)
                  {
                      this.gameMenu=true;
                      m=0;
                      out=false;
                  }
                  else this.FIRE();
                      break;
                  }
                  break;

            }

        repaint();


    }

    /**
     * Confirms the choice in the open layer, testing in this order: game menu, stage picker,
     * building panel, then pending message, build mode, gift slider, confirm box, table3, table2,
     * trade chooser and table1; in free cursor mode it opens the panel for the cell. Actions
     * change the economy fields directly, then call rebuildCons, checkable or checkproduct to
     * rederive limits and output.
     */
    public void FIRE()
    {
        if (gameMenu)
        {
            // Quitting takes two presses: the first asks, and the second quits if yes is
            // highlighted or closes the menu if not.
            if (m == 3)
            {
                if (out && sure)
                {
                    // clean releases everything before GM.loadImages and WAR.show switch screens.
                    clean();
                    gameMenu = false;
                    GM.loadImages();
                    WAR.show(WAR.gm);
                }
                else if (out && !sure)
                {
                    gameMenu = false;
                    out = false;
                }
                else
                {
                    out = true;
                    sure = false;
                }
            }
            else if (m == 2)
            {
                // turn is set only for the length of the save() call.
                turn = true;
                new SA().save();
                gameMenu = false;
                turn = false;
            }
            else if (m == 0)
            {
                gameMenu = false; //退出游戏菜单
            }
            else
            {
                // Builds the help form the first time it is needed and shows it.
                if (GM.war.f == null)
                {
                    GM.war.back2 = new Command("返回", Command.BACK, 0);
                    GM.war.f = new Form("帮助");
                    GM.war.f.append("“2”控制光标上移，上控制键；");
                    GM.war.f.append("“4”控制光标左移，左控制键；");
                    GM.war.f.append("“6”控制光标右移，右控制键；");
                    GM.war.f.append("“8”控制光标下移，下控制键；");
                    GM.war.f.append("“7”键在切换游戏中的三个分区；");
                    GM.war.f.append("“左软键”进入建筑控制界面;");
                    GM.war.f.append("“右软键”打开游戏控制菜单，返回上步操作键;");
                    GM.war.f.addCommand(GM.war.back2);
                    GM.war.f.setCommandListener(GM.war);
                    WAR.show(GM.war.f);
                }
            }
        }
        else if (choose)
        {
            // Choosing the stage already shown just closes the picker.
            if (stage == Cstage)
            {
                choose = false;
            }
            else
            {
                //切换分区并读取该分区的地图
                Cstage = stage;
                // turn blocks keys while images, terrain and cons are rebuilt for the new stage.
                turn = true;
                loadStageImages();
                is = getClass().getResourceAsStream("/Screen" + ts(Cstage) + ".txt");
                readScreen(is, 1);
                rebuildCons();
                turn = false;
                choose = false;
            }
            // Stage 0 centres on cell 14, 14; stages 1 and 2 start at the right edge, on cell 31,
            // 15.
            switch (Cstage)
            {
                case 0:
                    x = 224;
                    y = 224;
                    x0 = (14 - w / 32) * 16;
                    y0 = (14 - h / 32) * 16;
                    break;
                case 1:
                    // Stage 1 resyncs its water: river cells become 3, and any 3 not in river
                    // becomes open ground; the code then falls through to the stage 2 cursor
                    // placement.
                    for (int ct = 0; ct < 32 * 32; ct++)
                    {
                        if (river[ct])
                        {
                            background[ct] = 3;
                        }
                        else if (background[ct] == 3)
                        {
                            background[ct] = 0;
                        }
                    }
                    //继续执行分区2的光标定位
                case 2:
                    x = 496;
                    y = 240;
                    x0 = 512 - w;
                    y0 = (15 - h / 32) * 16;
                    break;
            }
        }
        else if (view)
        {
            // Staffed building panel: the cursor is on a building cell that is not road or blocked
            // terrain, has staff slots, and is not a base or a mine.
            if (ifbuilt && road[Cstage][y / 16 * 32 + x / 16] == false
                    && background[y / 16 * 32 + x / 16] <= 2 && wpnum[b(this.ct) - 10] != 0
                    && b(this.ct) != 50 && b(this.ct) != 51 && b(this.ct) != 52
                    && b(this.ct) != 30)
            {
                switch (select1)
                {
                    case (0):
                        //市民管理赋值
                        if (idler > 0 && c(this.ct) < wpnum[b(this.ct) - 10])
                        {
                            // Moves a tenth of the slots at once, at least 1, or just 1 when
                            // idlers are fewer: a workshop with 20 slots takes 2 at a time, a farm
                            // with 2 slots takes 1.
                            cwp = idler >= ((wpnum[b(this.ct) - 10] / 10 == 0) ? 1 : (wpnum[b(this.ct) - 10] / 10)) ? ((wpnum[b(this.ct) - 10] / 10 == 0) ? 1 : (wpnum[b(this.ct) - 10] / 10)) : 1;
                            // Never fills past the free slots.
                            if (cwp > wpnum[b(this.ct) - 10] - c(this.ct))
                            {
                                cwp = wpnum[b(this.ct) - 10] - c(this.ct);
                            }
                            // The count sits in the low three digits of bd, so adding to bd adds
                            // workers.
                            bd[this.ct] += cwp;
                            idler -= cwp;
                            // People put to work stop counting as hungry or cold.
                            for (int ct = 0; ct < 2; ct++)
                            {
                                if (sufferpopu[ct] != 0)
                                {
                                    sufferpopu[ct] -= ((cwp > sufferpopu[ct]) ? sufferpopu[ct] : cwp);
                                }
                            }
                            // Output and caps depend on staff, so both are recomputed.
                            checkproduct();
                            checkable();
                        }
                        break;
                    case (1):
                        if (c(this.ct) > 0)
                        {
                            // Removing uses the same step size, at most the current staff.
                            cwp = c(this.ct) >= ((wpnum[b(this.ct) - 10] / 10 == 0) ? 1 : (wpnum[b(this.ct) - 10] / 10)) ? ((wpnum[b(this.ct) - 10] / 10 == 0) ? 1 : (wpnum[b(this.ct) - 10] / 10)) : 1;
                            if (cwp > c(this.ct))
                            {
                                cwp = c(this.ct);
                            }
                            idler += cwp;
                            bd[this.ct] -= cwp;
                            for (int ct = 0; ct < 2; ct++)
                            {
                                if (sufferpopu[ct] != 0)
                                {
                                    // Freed workers count as hungry or cold again only when that
                                    // condition is already in progress.
                                    sufferpopu[ct] += cwp;
                                }
                            }
                            checkproduct();
                            checkable();
                        }
                        break;
                    case (2):
                        // The first press on demolish asks; the next press acts on the yes/no
                        // answer.
                        if (askdes == false)
                        {
                            askdes = true;
                            return;
                        }
                        if (sure == false)
                        {
                            askdes = false;
                            des = false;
                            view = false;
                            select1 = 0;
                            break;
                        }
                        // Staff return to the idlers before the building is removed.
                        idler += c(this.ct);
                        for (int ct = 0; ct < 2; ct++)
                        {
                            if (sufferpopu[ct] != 0)
                            {
                                sufferpopu[ct] += c(this.ct);
                            }
                        }
                        // Removal shifts the later entries of bd and area down one slot, keeping
                        // both parallel; rebuildCons then rebuilds cons and clears the stale tail.
                        bd[this.ct] = 0;   //取消数据
                        for (int ct = this.ct; ct < Bnum; ct++)
                        {
                            bd[ct] = bd[ct + 1];
                            area[ct] = area[ct + 1];
                        }
                        Bnum--;
                        areaBnum[Cstage]--;
                        rebuildCons();
                        checkable();
                        checkproduct();
                        sure = false;
                        askdes = false; //询问
                        des = false;
                        view = false;
                        select1 = 0;
                        break;
                    case (3):
                        sure = false;
                        askdes = false; //询问
                        des = false;
                        view = false;
                        select1 = 0;
                        break;
                }
                return;
            }
            else if (ifbuilt && road[Cstage][y / 16 * 32 + x / 16] == false
                    && background[y / 16 * 32 + x / 16] <= 2
                    && b(this.ct) != 50 && b(this.ct) != 51 && b(this.ct) != 52
                    && b(this.ct) != 30)
            {
                // Panel without staff: the exit button closes it, and the demolish button leads to
                // the question.
                if (des == false)
                {
                    view = false;
                }
                else
                {
                    // Asks first unless the target is a mature tree (36 months or more) and wood
                    // is below its cap; such a tree is cut at once for 150 wood, stopping at the
                    // cap.
                    if (askdes == false && (b(this.ct) != 12 || c(this.ct) < 36 || wood >= max[2]))
                    {
                        askdes = true;
                        return;
                    }
                    else if (askdes == false && b(this.ct) == 12 && c(this.ct) >= 36 && wood < max[2])
                    {
                        //拆除后获得木材
                        wood = wood + 150 > max[2] ? max[2] : wood + 150;
                        bd[this.ct] = 0;
                        for (int ct = this.ct; ct < Bnum; ct++)
                        {
                            bd[ct] = bd[ct + 1];
                            area[ct] = area[ct + 1];
                        }
                        Bnum--;
                        areaBnum[Cstage]--;
                        rebuildCons();
                        checkable();
                        checkproduct();
                        sure = false;
                        askdes = false;
                        des = false;
                        view = false;
                        return;
                    }
                    // Yes removes the building; no closes the panel.
                    if (sure == true)
                    {
                        bd[this.ct] = 0;
                        for (int ct = this.ct; ct < Bnum; ct++)
                        {
                            bd[ct] = bd[ct + 1];
                            area[ct] = area[ct + 1];
                        }
                        Bnum--;
                        areaBnum[Cstage]--;
                        rebuildCons();
                        checkable();
                        checkproduct();
                        sure = false;
                        askdes = false; //询问
                        des = false;
                        view = false;
                        return;
                    }
                    askdes = false; //询问
                    des = false;
                    view = false;
                }
            }
            else
            {
                // Roads, terrain, bases and mines only show information, so fire closes the panel.
                view = false;
            }
        }
        else
        {
            //消息
            if (ifmsg && build == false)
            {
                // Dismissing a message clears it and the battle image, then shows the next pending
                // one.
                ifmsg = false;
                msg = null;
                if (battle != null)
                {
                    battle = null;
                }
                if (need != null)
                {
                    need = null;
                }
                // Once the win or loss loading screen starts, FIRE is left: clean() has dropped the
                // messages.
                if (win)
                {
                    clean();
                    GM.ld = null;
                    GM.ld = new Loading(3);
                    WAR.gm.loading = new Thread(GM.ld);
                    WAR.gm.loading.start();
                    WAR.show(GM.ld);
                    return;
                }
                else if (die)
                {
                    GM.ld = null;
                    // The ending screen index is 3 plus message[8], which Msg keeps when die is
                    // set: the winning state, numbered 1 to 3.
                    GM.ld = new Loading(3 + message[8]);
                    clean();
                    WAR.gm.loading = new Thread(GM.ld);
                    WAR.gm.loading.start();
                    WAR.show(GM.ld);
                    return;
                }
                // Slots 0 to 11, except 9, are pending when nonzero; slot 9 and slots 12 to 17 are
                // pending when their units digit is nonzero, because their higher digits keep data
                // after the text has been shown.
                for (i = 0; i < 18; i++)
                {
                    if (i < 12 && i != 9 && message[i] != 0)
                    {
                        Msg(i);
                        return;
                    }
                    else if (i == 9 && message[i] % 10 != 0)
                    {
                        Msg(i);
                        return;
                    }
                    else if (i >= 12 && message[i] % 10 != 0)
                    {
                        Msg(i);
                        return;
                    }
                }
                return;
            }
            else if (build) //建筑过程
            {
                if (prompt != null)
                {
                    prompt = null;
                }
                // Tries to build when no message is showing; if a need message is up, fire leaves
                // build mode instead; otherwise it dismisses the message.
                if (ifmsg == false && battle == null || need != null)
                {
                    if (need != null)
                    {
                        ifmsg = false;
                        msg = null;
                        need = null;
                        if (battle != null)
                        {
                            battle = null;
                        }
                        build = false;
                        table1 = false;
                        table2 = false;
                        table3 = false;
                        table4 = false;
                        give = false;
                        select1 = 0;
                        select2 = 0;
                        select3 = 0;
                    }
                    else if (gold < bgold[Cstage][select2])
                    {
                        // Costs are checked again at placement, as in checkbuild.
                        need = "金钱不足";
                        ifmsg = true;
                    }
                    else if (wood < bwood[Cstage][select2])
                    {
                        need = "木材不足";
                        ifmsg = true;
                    }
                    else if (idler < 2 && bl[Cstage][select2] == 0)
                    {
                        // A farm takes two idlers as its starting staff.
                        need = "闲置人口不足";
                        ifmsg = true;
                    }
                    else
                    {
                        // A road must join an existing road and must not overlap anything.
                        if (bl[Cstage][select2] == 3)
                        {
                            if (ifbuilt == false && ifroad)
                            {
                                // Marks the cell as road in this stage and as road tile 12; 32 * y
                                // / 16 equals 2 * y, the row times 32, when y is a multiple of 16.
                                road[Cstage][32 * y / 16 + x / 16] = true;
                                background[32 * y / 16 + x / 16] = 12;
                                gold -= bgold[Cstage][select2];
                                wood -= bwood[Cstage][select2];
                            }
                            else if (ifbuilt)
                            {
                                // Message 2 when the cell is blocked terrain 3 to 11, otherwise 3
                                // for an overlap.
                                if (background[y / 16 * 32 + x / 16] > 2 && background[y / 16 * 32 + x / 16] < 12)
                                {
                                    message[11] = 2;
                                    Msg(11);
                                }
                                else
                                {
                                    message[11] = 3;
                                    Msg(11);
                                }
                            }
                            else
                            {
                                message[11] = 4;
                                Msg(11);
                            }
                        }
                        else if (bl[Cstage][select2] == 0 || bl[Cstage][select2] == 2)
                        {
                            // Farms and trees need no road, only a free spot.
                            if (ifbuilt == false)
                            {
                                // Packs code, cell and staff together: a farm at x 64, y 96
                                // becomes 100406002 with its 2 workers; a tree starts at age 0.
                                bd[Bnum] = (bl[Cstage][select2] + 10) * 10000000 + 100000 * x / 16 + 1000 * y / 16 + wpnum[bl[Cstage][select2]];
                                area[Bnum] = (byte) (Cstage + 1);
                                Bnum++;
                                areaBnum[Cstage]++;
                                gold -= bgold[Cstage][select2];
                                wood -= bwood[Cstage][select2];
                                if (bl[Cstage][select2] == 0)
                                {
                                    // Farmers taken from the idlers stop counting as hungry or
                                    // cold, floored at 0.
                                    for (int ct = 0; ct < 2; ct++)
                                    {
                                        if (sufferpopu[ct] != 0)
                                        {
                                            sufferpopu[ct] -= 2;
                                        }
                                        if (sufferpopu[ct] < 0)
                                        {
                                            sufferpopu[ct] = 0;
                                        }
                                    }
                                    idler -= 2;
                                    // Hint shown when food has already reached the storage cap.
                                    if (food >= max[3])
                                    {
                                        prompt = "存储已满请建粮仓";
                                    }
                                }
                                rebuildCons();
                                checkable();
                                checkproduct();
                            }
                            else if (ifbuilt)
                            {
                                if (background[y / 16 * 32 + x / 16] > 2 && background[y / 16 * 32 + x / 16] < 12)
                                {
                                    message[11] = 2;
                                    Msg(11);
                                }
                                else
                                {
                                    message[11] = 3;
                                    Msg(11);
                                }
                            }
                        }
                        else
                        {
                            if (bl[Cstage][select2] == 4)
                            {
                                //水渠只能接在已有水域旁
                                if (ifbuilt == false
                                        && (river[y / 16 * 32 + (x == 0 ? 0 : (x / 16 - 1))]
                                        || river[y / 16 * 32 + (x / 16 == 31 ? 31 : (x / 16 + 1))]
                                        || river[((y == 0 ? 0 : (y / 16 - 1))) * 32 + x / 16]
                                        || river[(y / 16 == 31 ? 31 : (y / 16 + 1)) * 32 + x / 16]))
                                {
                                    // A canal turns the cell into water in both the shared river
                                    // map and the background.
                                    river[32 * y / 16 + x / 16] = true;
                                    background[32 * y / 16 + x / 16] = 3;
                                    gold -= bgold[Cstage][select2];
                                    wood -= bwood[Cstage][select2];
                                }
                                else if (ifbuilt)
                                {
                                    if (background[y / 16 * 32 + x / 16] > 2 && background[y / 16 * 32 + x / 16] < 12)
                                    {
                                        message[11] = 2;
                                        Msg(11);
                                    }
                                    else
                                    {
                                        message[11] = 3;
                                        Msg(11);
                                    }
                                }
                                else
                                {
                                    message[11] = 6;
                                    Msg(11);
                                }
                            }
                            else
                            {
                                if (ifbuilt == false && ifroad)
                                {
                                    // Other buildings start with no staff; workers are added from
                                    // the panel.
                                    bd[Bnum] = (bl[Cstage][select2] + 10) * 10000000 + 100000 * x / 16 + 1000 * y / 16;
                                    area[Bnum] = (byte) (Cstage + 1);
                                    Bnum++;
                                    areaBnum[Cstage]++;
                                    gold -= bgold[Cstage][select2];
                                    wood -= bwood[Cstage][select2];
                                    rebuildCons();
                                    checkable();
                                    checkproduct();
                                    // A house reduces the cold count by 5.
                                    if (bl[Cstage][select2] == 1 && sufferpopu[1] != 0)
                                    {
                                        sufferpopu[1] = sufferpopu[1] > 5 ? sufferpopu[1] - 5 : 0;
                                    }
                                    if (wpnum[bl[Cstage][select2]] != 0)
                                    {
                                        prompt = "添加工作人员才可运营";
                                    }
                                }
                                else if (ifbuilt)
                                {
                                    // Scans the footprint for blocked terrain to choose between
                                    // message 2 and message 3.
                                    boolean temp = false;
                                    for (int ct = 0; ct < movex[bl[Cstage][select2] / 10] / 16; ct++)
                                    {
                                        for (int ct1 = 0; ct1 < movey[bl[Cstage][select2] / 10] / 16; ct1++)
                                        {
                                            if (background[(y / 16 + ct1) * 32 + (x / 16 + ct)] > 2 && background[(y / 16 + ct1) * 32 + (x / 16 + ct)] < 12)
                                            {
                                                message[11] = 2;
                                                Msg(11);
                                                temp = true;
                                                break;
                                            }
                                        }
                                        if (temp)
                                        {
                                            break;
                                        }
                                    }
                                    if (!temp)
                                    {
                                        message[11] = 3;
                                        Msg(11);
                                    }
                                }
                                else
                                {
                                    message[11] = 4;
                                    Msg(11);
                                }
                            }
                        }
                    }
                }
                else
                {
                    // With a message up, fire dismisses it and stays in build mode.
                    ifmsg = false;
                    msg = null;
                    need = null;
                    if (battle != null)
                    {
                        battle = null;
                    }
                }
                // Rechecks the spot and the limits after any build attempt.
                checkbuilt(); //检查建筑
                checkable();
            }
            else if (give) //给予
            {
                // The first fire opens the confirm box; a second fire with no selected returns to
                // the slider without acting.
                if (table4 == false)
                {
                    table4 = true;
                    sure = false;
                    return;
                }
                else if (table4 && sure == false)
                {
                    change = 0;
                    table4 = false;
                    give = false;
                    return;
                }
                switch (select3)
                {
                    case (0):
                        //送礼
                        gold -= change;
                        // Every 100 gold adds 1 friendship, up to 100. table1 is cleared before
                        // Msg(0), so Msg skips its reset and select2 still names the state.
                        friend[select2] = friend[select2] + change / 100 >= 100 ? 100 : friend[select2] + change / 100;
                        sure = false;
                        table4 = false;
                        give = false;
                        //返回对外界面
                        table3 = false;
                        table2 = false;
                        table1 = false;
                        message[0] = change;
                        Msg(0);
                        change = 0;
                        break;
                    case (1):
                        sure = false;
                        table4 = false;
                        give = false;
                        table3 = false;
                        table2 = false;
                        table1 = false;
                        // With friendship 60 and 2000 gold, the offer succeeds when random(100) is
                        // at most 62.
                        if (random(100) <= friend[select2] + change / 1000) //加入率情况取决于友好
                        {
                            gold -= change;
                            ally[select2] = 5;
                            // Adds 3 friendship per 10000 gold offered, so 2000 gold adds 0.
                            friend[select2] += 3 * change / 10000;
                            change = 0;
                            message[1] = select2 + 1;
                            Msg(1);
                        }
                        else
                        {
                            friend[select2] -= 2;
                            change = 0;
                            message[2] = select2 + 1;
                            Msg(2);
                        }
                        break;
                    case (2):
                        // Rechecks the war cost of 5 gold and 10 food per soldier; if either is
                        // short, the slider closes without a fight.
                        if (change * 5 > gold || change * 10 > food)
                        {
                            change = 0;
                            table4 = false;
                            give = false;
                            return;
                        }
                        sure = false;
                        table4 = false;
                        give = false;
                        table3 = false;
                        table2 = false;
                        table1 = false;
                        attack(change, select2);
                        break;
                }
            }
            else if (table4)
            {
                // Confirm box after a trade or a send-home that went past the limits: acts only on
                // yes, then closes table3.
                switch (select1)
                {
                    case (2):
                        switch (select2)
                        {
                            case (0):
                                if (sure)
                                {
                                    food += change;
                                    // With trade set, buying costs four fifths of the list price:
                                    // 100 food at 5 costs 4 * 100 * 5 / 5 = 400.
                                    gold -= (trade ? 4 : 5) * change * pr[select2] / 5;
                                }
                                break;
                            case (1):
                                if (sure)
                                {
                                    wood += change;
                                    gold -= (trade ? 4 : 5) * change * pr[select2] / 5;
                                }
                                break;
                            case (2):
                                if (sure)
                                {
                                    coat += change;
                                    gold -= (trade ? 4 : 5) * change * pr[select2] / 5;
                                }
                                break;
                            case (3):
                                if (sure)
                                {
                                    food -= change;
                                    // With trade set, selling pays five quarters of the list
                                    // price: 100 food at 3 earns 5 * 100 * 3 / 4 = 375.
                                    gold += (trade ? 5 : 4) * change * pr[select2] / 4;
                                }
                                break;
                            case (4):
                                if (sure)
                                {
                                    wood -= change;
                                    gold += (trade ? 5 : 4) * change * pr[select2] / 4;
                                }
                                break;
                            case (5):
                                if (sure)
                                {
                                    coat -= change;
                                    gold += (trade ? 5 : 4) * change * pr[select2] / 4;
                                }
                                break;
                        }

                        change = 0;
                        sure = false;
                        table4 = false;
                        table3 = false;    //exit
                        break;
                    case (3):
                        switch (select2)
                        {
                            case (1):
                                if (sure)
                                {
                                    // Sending the whole army home returns every soldier to the
                                    // idlers.
                                    army -= change;
                                    idler += change;
                                    for (int ct = 0; ct < 2; ct++)
                                    {
                                        if (sufferpopu[ct] != 0)
                                        {
                                            sufferpopu[ct] += change;
                                        }
                                    }
                                    rank();
                                }
                                change = 0;
                                sure = false;
                                table4 = false;
                                table3 = false;    //exit
                                break;
                        }
                        break;
                }
            }
            else if (table3)
            {
                switch (select1)
                {
                    case (1):
                        switch (select2)
                        {
                            case (0):
                                // The tax change is taken straight from morale: raising tax by 10
                                // costs 10 morale, and lowering it restores as much.
                                rate += change;
                                morale -= change;
                                change = 0;
                                table3 = false;
                                break;
                            case (1):
                                // Food covers the hungry first, at 20 each, and the surplus adds
                                // one morale point per popu food: with 3 hungry, popu 50 and 110
                                // food, the hungry are cleared and morale gains 1.
                                food -= change;
                                if (change <= sufferpopu[0] * 20)
                                {
                                    sufferpopu[0] -= change / 20;
                                }
                                else
                                {
                                    morale += (change - sufferpopu[0] * 20) / popu;
                                    sufferpopu[0] = 0;
                                }
                                change = 0;
                                table3 = false;
                                break;
                            case (2):
                                coat -= change;
                                // Each coat clears one cold person.
                                sufferpopu[1] = sufferpopu[1] - change <= 0 ? 0 : sufferpopu[1] - change;
                                change = 0;
                                table3 = false;
                                break;
                        }
                        break;
                    case (2):
                        switch (select2)
                        {
                            case (0):
                                // A purchase goes through at once while gold covers change + 1
                                // units at full price; otherwise the confirm box warns about the
                                // treasury.
                                if (gold >= (change + 1) * pr[select2])
                                {
                                    food += change;
                                    gold -= (trade ? 4 * change * pr[select2] / 5 : change * pr[select2]);
                                    change = 0;
                                    table3 = false;
                                }
                                else
                                {
                                    table4 = true;
                                }
                                break;
                            case (1):
                                if (gold >= (change + 1) * pr[select2])
                                {
                                    wood += change;
                                    gold -= (trade ? 4 * change * pr[select2] / 5 : change * pr[select2]);
                                    change = 0;
                                    table3 = false;
                                }
                                else
                                {
                                    table4 = true;
                                }
                                break;
                            case (2):
                                if (gold >= (change + 1) * pr[select2])
                                {
                                    coat += change;
                                    gold -= (trade ? 4 * change * pr[select2] / 5 : change * pr[select2]);
                                    change = 0;
                                    table3 = false;
                                }
                                else
                                {
                                    table4 = true;
                                }
                                break;
                            case (3):
                                // A sale goes through while more than change is held; otherwise
                                // the confirm box opens.
                                if (food > change)
                                {
                                    food -= change;
                                    gold += (trade ? 5 * change * pr[select2] / 4 : change * pr[select2]);
                                    change = 0;
                                    table3 = false;
                                }
                                else
                                {
                                    table4 = true;
                                }
                                break;
                            case (4):
                                if (wood > change)
                                {
                                    wood -= change;
                                    gold += (trade ? 5 * change * pr[select2] / 4 : change * pr[select2]);
                                    change = 0;
                                    table3 = false;
                                }
                                else
                                {
                                    table4 = true;
                                }
                                break;
                            case (5):
                                if (coat > change)
                                {
                                    coat -= change;
                                    gold += (trade ? 5 * change * pr[select2] / 4 : change * pr[select2]);
                                    change = 0;
                                    table3 = false;
                                }
                                else
                                {
                                    table4 = true;
                                }
                                break;
                        }
                        break;
                    case (3):
                        switch (select2)
                        {
                            case (0):
                                // Recruits leave both the idlers and the population, and use one
                                // weapon each.
                                army += change;
                                idler -= change;
                                wea -= change;
                                popu -= change;
                                for (int ct = 0; ct < 2; ct++)
                                {
                                    if (sufferpopu[ct] != 0)
                                    {
                                        sufferpopu[ct] -= change;
                                    }
                                    if (sufferpopu[ct] < 0)
                                    {
                                        sufferpopu[ct] = 0;
                                    }
                                }
                                change = 0;
                                rank();
                                table3 = false;
                                break;
                            case (1):
                                // Sending home fewer soldiers than the whole army needs no
                                // confirmation.
                                if (change < army)
                                {
                                    army -= change;
                                    idler += change;
                                    wea += change;
                                    // Returned weapons stop at the max[5] cap.
                                    wea = wea > max[5] ? max[5] : wea;
                                    popu += change;
                                    for (int ct = 0; ct < 2; ct++)
                                    {
                                        if (sufferpopu[ct] != 0)
                                        {
                                            sufferpopu[ct] += change;
                                        }
                                    }
                                    change = 0;
                                    table3 = false;
                                    rank();
                                }
                                else
                                {
                                    table4 = true;
                                }
                                break;
                        }
                        break;
                    case (4):
                        switch (select3)
                        {
                            case (0): //给予
                                // The gift slider opens at 100, and only when gold is above 100.
                                if (gold > 100)
                                {
                                    change = 100;
                                    give = true;
                                }
                                break;
                            case (1): //加入
                                // An alliance needs more than 1000 gold and no existing alliance
                                // with that state.
                                if (gold > 1000 && ally[select2] == 0)
                                {
                                    change = 1000;
                                    give = true;
                                }
                                break;
                            case (2): //进攻
                                // War needs 20 soldiers, a year index above 6, and a state not yet
                                // conquered; the slider starts at 1.
                                if (army >= 20 && gtime[0] > 6 && enemyArmy[select2] != 0)
                                {
                                    change = 1;
                                    give = true;
                                }
                                break;
                        }
                        break;
                }
            }
            else if (table2)
            {
                switch (select1)
                {
                    case (0):
                        if (need != null)
                        {
                            need = null;
                        }
                        // Clamps the cursor to 432 so that the largest footprint, 64 pixels, still
                        // fits: 432 + 64 = 496.
                        if (x > 432)
                        {
                            x = 432;
                        }
                        if (y > 432)
                        {
                            y = 432;
                        }
                        // Prerequisites per bl entry; entries not listed need nothing beyond their
                        // cost.
                        switch (bl[Cstage][select2])
                        {
                            case (0):
                                if (idler < wpnum[bl[Cstage][select2]])
                                {
                                    need = "修建" + bname[Cstage][select2] + "需要" + ts(wpnum[bl[Cstage][select2]]) + "闲置人口";
                                }
                                else
                                {
                                    checkbuild();
                                }
                                break;
                            case (1):
                            case (2):
                            case (3):
                            case (4):
                            case (21):
                            case (23):
                            case (24):
                            case (25):
                            case (31):
                                checkbuild();
                                break;

                            // A lumber mill (bl 10) needs a tree (code 12) somewhere; checkown
                            // scans the buildings of every stage.
                            case (10): //先建树林
                                if (!checkown(12))
                                {
                                    need = "需要先修建树林";
                                }
                                else
                                {
                                    checkbuild();
                                }
                                break;
                            case (11): //先建冶炼
                                if (!checkown(34))
                                {
                                    need = "需要先修建冶炼炉";
                                }
                                else
                                {
                                    checkbuild();
                                }
                                break;
                            case (22): //先建牧场
                                if (!checkown(31))
                                {
                                    need = "需要先修建畜牧场";
                                }
                                else
                                {
                                    checkbuild();
                                }
                                break;
                            // The international market needs a trade market and a base past the
                            // village stage.
                            case (30):
                                if (!checkown(41))
                                {
                                    need = "需要先修建贸易市场";
                                }
                                else if (checkown(50))
                                {
                                    need = "需要先升级为城镇";
                                }
                                else
                                {
                                    checkbuild();
                                }
                                break;
                            case (32):
                                if (!checkown(10))
                                {
                                    need = "需要先修建农田";
                                }
                                else
                                {
                                    checkbuild();
                                }
                                break;
                            case (33): //先建武器
                                if (!checkown(21))
                                {
                                    need = "需要先修建武器库";
                                }
                                else
                                {
                                    checkbuild();
                                }
                                break;
                            // The imperial camp needs barracks and a base past the village stage.
                            case (34):
                                if (!checkown(43))
                                {
                                    need = "需要先修建军营";
                                }
                                else if (checkown(50))
                                {
                                    need = "需要先升级为城镇";
                                }
                                else
                                {
                                    checkbuild();
                                }
                                break;
                            // The upgrade slot: a village needs a trade market and 30 idlers to
                            // become a town; a town needs an international market, an imperial
                            // camp and 55 idlers to become a palace.
                            case (41):
                                if (b(0) == 50)
                                {
                                    if (!checkown(41))
                                    {
                                        need = "需要先修建贸易市场";
                                    }
                                    else
                                    {
                                        if (idler < wpnum[41] - wpnum[40])
                                        {
                                            need = "需要" + ts(wpnum[41] - wpnum[40]) + "闲置人口";
                                        }
                                        else
                                        {
                                            checkbuild();
                                        }
                                    }
                                }
                                else if (b(0) == 51)
                                {
                                    if (!checkown(40))
                                    {
                                        need = "需要先修建国贸市场";
                                    }
                                    else
                                    {
                                        if (!checkown(44))
                                        {
                                            need = "需要先修建御林军营";
                                        }
                                        else
                                        {
                                            if (idler < wpnum[42] - wpnum[41])
                                            {
                                                need = "需要" + ts(wpnum[42] - wpnum[41]) + "闲置人口";
                                            }
                                            else
                                            {
                                                checkbuild();
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                        break;
                    case (4):
                        // Diplomacy opens a state only while it still has an army, that is, while
                        // it is not conquered.
                        if (enemyArmy[select2] != 0)
                        {
                            table3 = true;
                        }
                        change = 0;
                        break;
                    default:
                        // The remaining tabs move straight to table3 with a zero amount.
                        table3 = true;
                        change = 0;
                        break;
                }
            }
            else if (table)
            {
                if (need != null)
                {
                    need = null;
                }
                // Opens the trade panel, with buying starting at item 0 and selling at item 3.
                table2 = true;
                if (prompt != null)
                {
                    prompt = null;
                }
                select1 = 2;
                select2 = select * 3;
            }
            else if (table1)
            {
                if (need != null)
                {
                    need = null;
                }
                // Trade needs a trade market, military needs barracks (code 43), and diplomacy
                // opens after year index 6, shown as year 8.
                if (trade == false && select1 == 2)
                {
                    need = "需要先修建贸易市场";
                }
                else if (select1 == 2)
                {
                    table = true;
                }
                else if (select1 == 3)
                {
                    if (checkown(43))
                    {
                        table2 = true;
                        if (prompt != null)
                        {
                            prompt = null;
                        }
                        if (need != null)
                        {
                            need = null;
                        }
                    }
                    else
                    {
                        need = "需要先修建军营";
                    }
                }
                else if (select1 == 4 && gtime[0] <= 6)
                {
                    prompt = "游戏开始8年";
                    need = "后才可外交";
                }
                else
                {
                    table2 = true;
                    if (prompt != null)
                    {
                        prompt = null;
                    }
                    if (need != null)
                    {
                        need = null;
                    }
                }
                // Submenus open on their first item.
                select = 0;
                select2 = 0;
            }
            else
            {
                // Free cursor: with select2 at 0, bl[Cstage][0] is 3 in every stage, size class 0,
                // so checkbuilt tests only the cursor cell and sets ct to the building there.
                checkbuilt();
                view = true;
                if (ifbuilt && road[Cstage][y / 16 * 32 + x / 16] == false
                        && background[y / 16 * 32 + x / 16] <= 2
                        && b(this.ct) != 50 && b(this.ct) != 51 && b(this.ct) != 52
                        && b(this.ct) != 30)
                {
                    // Staffed buildings open with the exit button, 3, highlighted; the others open
                    // with des false, which also highlights exit.
                    if (wpnum[b(this.ct) - 10] != 0)
                    {
                        select1 = 3;
                    }
                    else
                    {
                        des = false;
                    }
                }
                else
                {
                    select1 = 0;
                }
            }
        }
    }

  /**
   * Loads the current stage's building sheet; stage 0 also loads the base picture chosen by b(0) %
   * 10 (0 village, 1 town, 2 palace) and two stage-0 sprites. Load failures are ignored and leave
   * the images null.
   */
  public static void loadStageImages()
  {
    try
    {
      
      buildPic = null;base = null;bar = null;market = null;
      
      
      buildPic = Image.createImage("/area" + 
        String.valueOf(Cstage) + ".png");
      if (Cstage == 0)
      {
        base = Image.createImage("/base" + 
          String.valueOf(b(0) % 10) + ".png");
        bar = Image.createImage("/bar.png");
        market = Image.createImage("/market.png");
      }
    }
    catch (IOException ioe)
    {
    }
  }
  
  
  /**
   * Draws the info panel for the cell under the cursor: text holds the title and details, O and C
   * two extra lines, and M the button labels; each is wrapped at 20 characters, 15 pixels per
   * line, inside a 122-pixel frame centred on the view.
   */
  public void createViewPic(Graphics g)
  {
    int ww = 0;
    int hh = 0;
    String text = null;
    String M = null;
    String O = null;
    String C = null;
    // Building with or without staff; bases and mines are excluded here and fall to the next
    // branch.
    if ((ifbuilt) && (!road[Cstage][(y / 16 * 32 + x / 16)]) && 
      ((background[(y / 16 * 32 + x / 16)] <= 2) || 
      (background[(y / 16 * 32 + x / 16)] >= 13)) && 
      (b(ct) != 50) && 
      (b(ct) != 51) && 
      (b(ct) != 52) && 
      (b(ct) != 30))
    {
      if (wpnum[(b(ct) - 10)] != 0)
      {
        // The cases are bl values; the figures come from product scaled by IER, or from the
        // staffed share of a storage cap.
        switch (b(ct) - 10)
        {
        case 0: 
          text = "            农田      当前工作人员 " + 
            ts(c(ct)) + "/" + 
            ts(wpnum[(b(ct) - 10)]);
         
          O = "每年粮食增长： " + ts(product[ct] * 
            IER);
          break;
        case 10: 
          // The wood cap is shown as 1000 * staff / slots, the same figure checkable adds: 3 of 5
          // workers show 600.
          text = "           伐木场      当前工作人员 " + 
            ts(c(ct)) + "/" + 
            ts(wpnum[(b(ct) - 10)]) + 
            "          提供木材上限" + 
            ts(1000 * c(ct) / 
            wpnum[(b(ct) - 10)]);
          
          break;
        case 11: 
          text = "           武器库      当前工作人员 " + 
            ts(c(ct)) + "/" + 
            ts(wpnum[(b(ct) - 10)]) + 
            "          提供武器上限" + 
            ts(100 * c(ct) / 
            wpnum[(b(ct) - 10)]);
          O = "";
          break;
        case 21: 
          text = "           畜牧场      当前工作人员 " + 
            ts(c(ct)) + "/" + 
            ts(wpnum[(b(ct) - 10)]);
          O = "每季粮食增长" + 
            ts(product[ct] / 100 * IER);
          C = "衣物原料增长" + 
            ts(product[ct] % 100 * IER);
          break;
        case 22: 
          text = "        手工作坊        当前工作人员 " + 
            ts(c(ct)) + "/" + 
            ts(wpnum[(b(ct) - 10)]);
          O = "提供衣物上限100           每季衣物增长" + 
            ts(product[ct] * IER);
          break;
        case 23: 
          text = "            酒馆      当前工作人员 " + 
            ts(c(ct)) + "/" + 
            ts(wpnum[(b(ct) - 10)]);
          // Tavern gold is product * rate / 100 * IER: a product of 300 at 30 percent tax and IER
          // 10 shows 900.
          O = "每年黄金增长：" + 
            ts(product[ct] * rate / 100 * 
            IER);
          break;
        case 24: 
          text = "           冶炼炉      当前工作人员 " + 
            ts(c(ct)) + "/" + 
            ts(wpnum[(b(ct) - 10)]);
          O = "每季武器增长： " + 
            ts(product[ct] * IER);
          break;
        case 25: 
          text = "            集市      当前工作人员 " + 
            ts(c(ct)) + "/" + 
            ts(wpnum[(b(ct) - 10)]);
          O = "每年黄金增长： " + 
            ts(product[ct] * rate / 100 * 
            IER);
          break;
        case 30: 
          text = "        国贸中心        当前工作人员 " + 
            ts(c(ct)) + "/" + 
            ts(wpnum[(b(ct) - 10)]);
          O = "可提高国家赋税收入";
          break;
        case 32: 
          text = "            粮仓      当前工作人员 " + 
            ts(c(ct)) + "/" + 
            ts(wpnum[(b(ct) - 10)]) + 
            "          提供粮食上限" + 
            ts(1000 * c(ct) / 
            wpnum[(b(ct) - 10)]);
          break;
        case 34: 
          text = "        御林军营        当前工作人员  " + 
            ts(c(ct)) + "/" + 
            ts(wpnum[(b(ct) - 10)]);
          O = "可提高士兵作战能力";
          
          break;
          
        }
        M = " 增加人员  撤销人员             拆除          退出";
      } else
      {switch (b(ct) - 10)
        {
        case 31: text = "        贸易市场                            可以和其他国家贸易"; break;case 33: 
          text = "            军营                          提供士兵上限50"; break;case 1: 
          text = "            民宅                             提供给人民居住";
          
          break;
        case 2: 
          // c is the age in months: at 20 the panel shows 1 year, with 16 months left to maturity.
          if (c(ct) < 36) {
            text = "            树林      已成活年数:" + ts(c(ct) / 
            12) + "年            距成材还有" + 
            ts(36 - c(ct)) + "月";
            break;
          }
          text = "            树林                          砍伐可得到木材150";
          
          break;
        default:  break; }
        // Trees offer cut instead of demolish.
        if (b(ct) != 12) {
          M = "     拆除       退出";
        } else {
          M = "     砍伐       退出";
        }
      }
      
      
    }
    else if ((ifbuilt) && (
      ((background[(y / 16 * 32 + x / 16)] <= 2) || (background[(y / 16 * 32 + x / 16)] >= 12))))
    {
      // Information for a road, a base or a mine.
      if ((road[Cstage][(y / 16 * 32 + x / 16)]) && 
        ((background[(y / 16 * 32 + x / 16)] < 3) || (background[(y / 16 * 32 + x / 16)] == 12)))
      {
        text = "            道路          可供行人行走            道路周围方可建设";
      }
      else if (b(ct) == 50)
      {
        text = "            村庄      工作人员15/15           木材存放上限800           粮食存放上限1000          每月增长人口2             “5”键退出";
      }
      else if (b(ct) == 51)
      {
        text = "            城镇      工作人员45/45           木材存放上限1500          粮食存放上限1800          每月增长人口4             “5”键退出";
      }
      else if (b(ct) == 52)
      {
        text = "            皇宫      工作人员100/100         木材存放上限2500          粮食存放上限3200          每月增长人口8             “5”键退出";
      } else if (b(ct) == 30) {
        text = "            矿山          每季提供铁矿" + 
          ts(product[ct]);
      }
    }
    else
    {
      // Bare cell: open ground, water, walls or gates, chosen by background value.
      switch (background[(y / 16 * 32 + x / 16)])
      {
      case 0: 
      case 1: 
      case 2: 
        text = "            空地"; break;case 3: 
        text = "            河流      在河边种田造林将会           增加产值"; break;case 4: 
      case 5: 
      case 6: 
      case 7: 
      case 8: 
      case 9: 
        text = "            城墙            防御设施"; break;case 10: 
      case 11:  text = "            城门            防御设施";
        break;
      }
    }
    // Panel height is 14 pixels of padding plus 15 per line; with buttons it reserves five rows
    // plus any extra button lines, without them just the text lines.
    int W = 122;
    int H;
    if (M != null) {
      H = 4 + 10 + 
        (5 + (M.length() - 1) / 20) * 15;
    } else {
      H = 4 + 10 + 
        ((text.length() - 1) / 20 + 1) * 15;
    }
    g.setColor(153, 117, 26);
    if (M != null)
    {
      // The button area is a second colour block starting 66 pixels down.
      g.fillRect((w - W) / 2, (h - H) / 2, 
        W, H);
      g.setColor(116, 148, 112);
      g.fillRect(5 + (w - W) / 2, 66 + 
        (h - H) / 2, W, 
        ((M.length() - 1) / 20 + 1) * 15);
    }
    else
    {
      g.fillRect((w - W) / 2, (h - H) / 2, 
        W, H);
    }
    g.setColor(255, 255, 255);
    // Prints 20 characters per line; the last line takes the remainder.
    for (int i = 0; i < text.length() / 20 + 1; i++) {
      if (i == text.length() / 20) {
        g.drawString(text.substring(i * 20), 7 + 
          (w - W) / 2, 7 + i * 15 + (h - 
          H) / 2, 0);
      }
      else
      {
        g.drawString(
          text.substring(i * 20, i * 20 + 20), 7 + (
          w - W) / 2, 7 + i * 
          15 + (h - H) / 2, 0);
      }
    }
    
    // Rows are fixed: the title starts at 7, O sits at 37, C at 52 and the buttons at 67.
    if (M != null)
    {
      for (int i = 0; i < M.length() / 20 + 1; i++) {
        if (i == M.length() / 20)
        {
          g.drawString(M.substring(i * 20), 7 + (w - 
            W) / 2, 67 + i * 15 + (h - H) / 2, 0);
        }
        else
        {
          g.drawString(M.substring(i * 20, i * 20 + 20), 7 + 
            (w - W) / 2, 67 + i * 15 + (h - 
            H) / 2, 0);
        }
      }
    }
    if (O != null)
    {
      for (int i = 0; i < O.length() / 20 + 1; i++) {
        if (i == O.length() / 20) {
          g.drawString(O.substring(i * 20), 7 + 
            (w - W) / 2, 37 + i * 15 + (h - 
            H) / 2, 0);
        }
        else
        {
          g.drawString(
            O.substring(i * 20, i * 20 + 20), 7 + (
            w - W) / 2, 37 + i * 
            15 + (h - H) / 2, 0);
        }
      }
    }
    if (C != null)
    {
      for (int i = 0; i < C.length() / 20 + 1; i++) {
        if (i == C.length() / 20) {
          g.drawString(C.substring(i * 20), 7 + 
            (w - W) / 2, 52 + i * 15 + (h - 
            H) / 2, 0);
        }
        else
        {
          g.drawString(
            C.substring(i * 20, i * 20 + 20), 7 + (
            w - W) / 2, 52 + i * 
            15 + (h - H) / 2, 0);
        }
      }
    }
    // Button highlights: a 2 by 2 grid for staffed buildings, with select1 in red, or two buttons
    // where des marks the left one.
    if ((ifbuilt) && (!road[Cstage][(y / 16 * 32 + x / 16)]) && 
      (background[(y / 16 * 32 + x / 16)] <= 2) && 
      (b(ct) != 50) && 
      (b(ct) != 51) && 
      (b(ct) != 52) && 
      (b(ct) != 30))
    {
      if (wpnum[(b(ct) - 10)] != 0)
      {
        g.setColor(0, 0, 0);
        for (int i = 0; i < 4; i++) {
          g.drawRect(6 + i % 
            2 * 54 + (w - W) / 2, 60 + i / 2 * 
            15 + 5 + (h - H) / 2, 54, 15);
        }
        
        g.setColor(255, 0, 0);
        g.drawRect(1 + select1 % 
          2 * 54 + 5 + (w - W) / 2, 60 + select1 / 
          2 * 15 + 5 + (h - H) / 2, 
          54, 15);
      }
      else if (des)
      {
        g.setColor(0, 0, 0);
        g.drawRect(60 + (w - W) / 2, 65 + (
          h - H) / 2, 
          54, 15);
        
        g.setColor(255, 0, 0);
        g.drawRect(6 + (w - W) / 2, 65 + (
          h - H) / 2, 
          54, 15);
      }
      else
      {
        g.setColor(0, 0, 0);
        g.drawRect(6 + (w - W) / 2, 65 + (
          h - H) / 2, 
          54, 15);
        
        g.setColor(255, 0, 0);
        g.drawRect(60 + (w - W) / 2, 65 + (
          h - H) / 2, 
          54, 15);
      }
    }
    // Frames the panel with 8-pixel border pieces cut from w1, then restores the full clip.
    for (int i = 1; i < W / 8; i++)
    {
      g.setClip(8 * i + (w - W) / 2, 0 + (h - H) / 2, 8, 8);
      g.drawImage(w1, 8 * i - 32 + (w - W) / 2, 
        0 + (h - H) / 2, 0);
      g.setClip(8 * i + (w - W) / 2, H - 8 + (h - H) / 2, 
        8, 8);
      g.drawImage(w1, 8 * i - 32 + (w - W) / 2, 
        H - 8 - 8 + (h - H) / 2, 0);
    }
    for (int i = 1; i < H / 8; i++)
    {
      g.setClip(0 + (w - W) / 2, 8 * i + (h - H) / 2, 
        8, 8);
      g.drawImage(w1, -40 + (w - W) / 2, 8 * 
        i + (h - H) / 2, 0);
      g.setClip(W - 8 + (w - W) / 2, 8 * 
        i + (h - H) / 2, 8, 8);
      g.drawImage(w1, W - 8 - 40 + 
        (w - W) / 2, 8 * i - 8 + (h - H) / 
        2, 0);
    }
    g.setClip(0 + (w - W) / 2, 0 + (h - H) / 2, 8, 8);
    g.drawImage(w1, -48 + (w - W) / 2, 0 + (h - 
      H) / 2, 0);
    g.setClip(W - 8 + (w - W) / 2, 0 + (h - H) / 2, 
      8, 8);
    g.drawImage(w1, W - 8 - 56 + (w - W) / 2, 0 + (
      h - H) / 2, 0);
    g.setClip(0 + (w - W) / 2, H - 8 + (h - H) / 2, 
      8, 8);
    g.drawImage(w1, -48 + (w - W) / 2, H - 8 - 8 + (
      h - H) / 2, 0);
    g.setClip(W - 8 + (w - W) / 2, H - 
      8 + (h - H) / 2, 8, 8);
    g.drawImage(w1, W - 8 - 56 + (w - W) / 2, H - 8 - 
      8 + (h - H) / 2, 0);
    g.setClip(0, 0, w, h);
  }
  
  /**
   * Builds the tile cache in screen by drawing parts of tiles.png, area1.png and area0.png into
   * small images at negative offsets, then leaves area0.png loaded as buildPic along with the
   * stage-0 sprites. Load failures are ignored.
   */
  public static void loadImages()
  {
    try
    {
      screen = null;
      w1 = null;
      w1 = Image.createImage("/0.png");
      screenPic = null;
      screenPic = Image.createImage("/tiles.png");
      buildPic = Image.createImage("/area1.png");
      
      bgPic = Image.createImage("/bg.png");
      screen = new Image[10];
      // screen[0] and screen[2] are the first and second 16-pixel rows of tiles.png, and screen[1]
      // is the second cell of area1.png.
      screen[0] = Image.createImage(16, 16);g1 = 
        screen[0].getGraphics();
      g1.drawImage(screenPic, 0, 0, 0);g1 = null;
      screen[2] = Image.createImage(16, 16);g1 = 
        screen[2].getGraphics();
      g1.drawImage(screenPic, 0, -16, 0);g1 = null;
      
      screen[1] = Image.createImage(16, 16);g1 = 
        screen[1].getGraphics();
      g1.drawImage(buildPic, -16, 0, 0);g1 = null;
      buildPic = null;
      buildPic = Image.createImage("/area0.png");
      base = Image.createImage("/base0.png");
      bar = Image.createImage("/bar.png");
      market = Image.createImage("/market.png");
      // screen[3] and screen[4] are column 2, rows 0 and 1, of area0.png; screen[5] to screen[7]
      // are row 2, columns 0 to 2.
      for (int i = 3; i < 8; i++)
      {
        screen[i] = Image.createImage(16, 16);g1 = 
          screen[i].getGraphics();
        g1.drawImage(buildPic, 
          -16 * (i > 4 ? i - 5 : 2), -16 * (
          i > 4 ? 2 : i - 3), 0);
        g1 = null;
      }
      // screen[8], the third row of tiles.png, is drawn for background 9.
      screen[8] = Image.createImage(16, 16);g1 = 
        screen[8].getGraphics();
      g1.drawImage(screenPic, 0, -32, 0);g1 = null;
      // screen[9] is the 32 by 32 top-left block of area0.png, drawn for background 10.
      screen[9] = Image.createImage(32, 32);g1 = 
        screen[9].getGraphics();
      g1.drawImage(buildPic, 0, 0, 0);g1 = null;
    }
    catch (IOException ioe) {}
  }

	/**
	 * Draws one frame: two terrain passes, fixed decorations, building borders, buildings, mature
	 * trees in row order, the cursor or build ghost, the status bar and side column, then
	 * whichever panel or dialog the flags select. bf walks cons in step with the current stage's
	 * entries in area.
	 */
	public void paint(Graphics g) {
		int bf=0;
		g.setColor(0);
		g.fillRect(0, 0, w, h);		
		g.setFont(Loading.myfont);
		// Starts one tile before the view edge, clamped at 0, so tiles partly in view are drawn.
		for(int i=x0-16>0?x0-16:0;i<x0+w;i+=16)	//小地图大循环
		{
			for(int j=y0-16>0?y0-16:0;j<y0+h;j+=16){
				// Rows past the 32-row map, visible when y0 is at its lower limit, are filled with
				// grass.
				if(j<32*16){

					int index = (i/16) + (32*j/16);	//获得起始坐标在小地图中对应的索引

					// Values 3 to 12 stand on grass; the second pass draws 4 to 10 and roads over it.
					if(background[index] >= 3 && background[index] <= 12)	//判断可使用草地的类型
						g.drawImage(screen[1],i-x0,j-y0, 0);
					else if(!road[Cstage][index])
					{
						g.drawImage(screen[0], i-x0, j-y0, 0);
						
						if(background[index] >0 && background[index] <12)	//将可用超出草地的类型用草地填充
						{
							g.setClip(i-x0,j-y0, 16, 16);			//设置地表范围
							// Values 1 and 2 draw decoration from column 1 of tiles.png, at row
							// value - 1, clipped to the cell.
							g.drawImage(screenPic, i-16-x0, j-(background[index]-1)*16-y0,0);
							g.setClip(0,0,w,h);
						}
					}
				}
				else
					g.drawImage(screen[0], i-x0, j-y0, 0);
			}
		}
		for(int i=x0-16>0?x0-16:0;i<x0+w;i+=16)
			for(int j=y0-16>0?y0-16:0;j<y0+h;j+=16){
					if(j<32*16){
					int index = (i/16) + (32*j/16);

						// Road tiles get a 5-pixel border strip on every side, cut from w1, except
						// where the background is 11.
						if(background[index]==12 || road[Cstage][index])//绘制道路及其边框与不可进入区域
						{
							if(background[index]!=11)
							{
								g.drawImage(screen[2],i-x0,j-y0,0);
							//上
								int k=-11;
								g.setClip(i-x0, j - 5 - y0, 16, 5);
								g.drawImage(w1, i-x0, j - 5 + k-y0, 0);
							//下
								g.setClip(i-x0, j + 16-y0, 16, 5);
								g.drawImage(w1, i-x0, j + 16-y0, 0);
							//左
								k=-27;	
								g.setClip(i - 5-x0, j-y0, 5, 16);
								g.drawImage(w1, i - 5 + k-x0, j-y0, 0);
							//右
								k=-16;	
								g.setClip(i + 16-x0, j-y0, 5, 16);
								g.drawImage(w1, i + 16 + k-x0, j-y0, 0);
								
								g.setClip(0,0,w,h);

							}
						}
						// Walls and gates, values 4 to 10, use the cached tiles screen[3] to
						// screen[9].
						if(background[index]<11&& background[index]>3)
							g.drawImage(screen[background[index]-1], i-x0, j-y0, 0);
					}
				}
			// Two 32 by 32 decorations at fixed map positions, drawn in every stage.
			g.drawImage(screen[9],240-x0,16-y0, 0);
			g.drawImage(screen[9],240-x0,464-y0, 0);

			// Border pass: every 16-pixel edge of each visible non-tree building gets a 5-pixel
			// strip.
			for(int i=0;i<Bnum;i++)		//绘制建筑所在区域的边框
				if(area[i]==Cstage+1)
				{
					// Skips buildings whose footprint lies outside the view.
					if(cons[bf].x*16+movex[cons[bf].type]>=x0 && cons[bf].x*16<=x0+w && cons[bf].y*16+movey[cons[bf].type]>=y0 && cons[bf].y<=(y0+h)/16)//只处理屏幕范围内的建筑
					 if(b(i)!=12)
					   {
					 	for(int k=0;k<movex[cons[bf].type];k+=16)
					     {
						// 上
						  g.setClip(cons[bf].x*16+k-x0, cons[bf].y*16 - 5-y0, 16, 5);
					  	  g.drawImage(w1,cons[bf].x*16+k-x0, cons[bf].y*16 - 5 -11-y0,0);
						// 下
						 g.setClip(cons[bf].x*16+k-x0, cons[bf].y*16+ movey[cons[bf].type]-y0,16, 5);
					 	 g.drawImage(w1, cons[bf].x*16+k-x0,cons[bf].y*16 +movey[cons[bf].type] -y0,0);
						}
						for(int k=0;k<movey[cons[bf].type];k+=16)
						{
						// 左
						 g.setClip(cons[bf].x*16-5-x0,cons[bf].y*16+k-y0,5,16);
						 g.drawImage(w1,cons[bf].x*16-5-27-x0,cons[bf].y*16+k-y0,0);
						 // 右
						 g.setClip(cons[bf].x*16 + movex[cons[bf].type]-x0,cons[bf].y*16+k-y0,5,16);
						 g.drawImage(w1,cons[bf].x*16 + movex[cons[bf].type]-16-x0,cons[bf].y*16+k-y0,0);
					 	}

				   }
					// bf advances for every building of this stage, visible or not, so cons[bf]
					// stays matched to bd[i]; the loop ends once areaBnum[Cstage] buildings are
					// done.
					bf++;
					if(bf==areaBnum[Cstage])
						break;
				}

			g.setClip(0,0,w,h);
			bf=0;
			for(int i=0;i<Bnum;i++)	//建筑绘制过程
				if(area[i]==Cstage+1)
				{
					if(cons[bf].x*16+movex[cons[bf].type]>=x0 && cons[bf].x*16<=x0+w && cons[bf].y*16+movey[cons[bf].type]>=y0 && cons[bf].y<=(y0+h)/16)
					{
						// Mature trees are 32 pixels tall and overlap the row above, so they are
						// queued and drawn last.
						if(b(i)==12 && c(i)>=36)
						{
							drawtree[treenum]=bf;
							treenum++;
						}
						else
						{
							g.setClip(cons[bf].x*16-x0, cons[bf].y*16-y0, movex[cons[bf].type], movey[cons[bf].type]);
							if(b(i)==11 || b(i)==12)
							{
								// Houses and young trees come from tiles.png with their drawbl
								// offset: a young tree, code 12, uses 1632, so x 16 and y 32.
								g.drawImage(screenPic, cons[bf].x*16-x0-drawbl[b(i)-10]/100,cons[bf].y*16-y0-drawbl[b(i)-10]%100,0);
								g.setClip(0,0,w,h);
							}
							else
							{
								// Stage 0 draws its type 2, 3 and 4 buildings from the bar, market
								// and base sprites; the other stages use the stage sheet.
								if(Cstage==0)
									switch(cons[bf].type)
									{
										case 2:g.drawImage(bar, cons[bf].x*16-x0,cons[bf].y*16-y0,0);
												break;
										case 3:g.drawImage(market, cons[bf].x*16-x0,cons[bf].y*16-y0-drawbl[b(i)-10]%100,0);
												break;
										case 4:g.drawImage(base, cons[bf].x*16-x0,cons[bf].y*16-y0,0);
												break;
									}
								else
									g.drawImage(buildPic, cons[bf].x*16-x0-drawbl[b(i)-10]/100,cons[bf].y*16-y0-drawbl[b(i)-10]%100,0);
								g.setClip(0,0,w,h);
							}
						}
					}
					bf++;
					if(bf==areaBnum[Cstage])	//该分区的建筑已全部处理
						break;
				}

			// Queued trees are drawn top row first, so a lower tree covers the crown of the one
			// above; the 16 by 32 clip starts one row up.
			if(treenum!=0)
			for(int k=y0;k<y0+h;k+=16)
				for(int i=0;i<treenum;i++)  //按行的顺序绘制成熟的树木
					if(16*cons[drawtree[i]].y==k)
					{
						g.setClip(cons[drawtree[i]].x*16-x0,(cons[drawtree[i]].y-1)*16-y0,16,32);
						g.drawImage(screenPic, cons[drawtree[i]].x*16-x0-32,(cons[drawtree[i]].y-1)*16-y0-16,0);
						g.setClip(0,0,w,h);
						drawtree[i]=0;
					}

			if(treenum!=0)treenum=0;
			// The free cursor is a 16 by 16 cut of bgPic.
			if(!build&& !table1&&!win&&!die&&!ifmsg&&!view&&!gameMenu&&!turn&&!choose)
			{g.setClip(x-x0, y-y0, 16, 16);
			g.drawImage(bgPic, x-x0, y-y0, 0);
			g.setClip(0,0,w,h);}
			// Build ghost: blue when the spot is valid, red otherwise.
			if(build&&!win&&!die&!view&&!gameMenu&&!turn&&!choose)
			{
				if(bl[Cstage][select2]!=41 && bl[Cstage][select2]!=42)
				{
					if(bl[Cstage][select2]!=0 && bl[Cstage][select2]!=2)
					{
						if(bl[Cstage][select2]==4)
						{
							// Canal: valid on a free cell with river on one of its sides.
							if(!ifbuilt && (river[(y/16)*32+(x==0?0:(x/16)-1)] || river[(y/16)*32+(x/16==31?31:(x/16)+1)]||
							river[(y==0?0:(y/16)-1)*32+(x/16)]|| river[(y/16==31?31:(y/16)+1)*32+(x/16)]))
								g.setColor(0,0,255);
							else
								g.setColor(255,0,0);
						}
						else
						{
							// Other buildings need a free spot next to a road.
							if(!ifbuilt && ifroad)
								g.setColor(0,0,255);
							else
								g.setColor(255,0,0);
						}
					}
					else
					{
						// Farms and trees need only a free spot.
						if(ifbuilt)
							g.setColor(255,0,0);
						else
							g.setColor(0,0,255);
					}
				}
				else
				{
					 // Upgrades are valid only on the base itself, cons[0].
					 if(x==16*cons[0].x && y==16*cons[0].y)
						g.setColor(0,0,255);
					else
						g.setColor(255,0,0);
				}
					// Clips the ghost picture to the footprint.
					g.setClip(x-x0, y-y0, movex[bl[Cstage][select2]/10], movey[bl[Cstage][select2]/10]);	
				if(bl[Cstage][select2]!=1 && bl[Cstage][select2]!=2 && bl[Cstage][select2]!=3)
				{
					if(Cstage==0)
						switch(bl[Cstage][select2]/10)
						{
							case 2:g.drawImage(bar, x-x0,y-y0,0);
									break;
							case 3:g.drawImage(market, x-x0-drawbl[bl[Cstage][select2]]/100,y-y0-drawbl[bl[Cstage][select2]]%100,0);
									break;
						}
					else
						g.drawImage(buildPic, x-x0-drawbl[bl[Cstage][select2]]/100,y-y0-drawbl[bl[Cstage][select2]]%100,0);
				}
				else g.drawImage(screenPic, x-x0-drawbl[bl[Cstage][select2]]/100,y-y0-drawbl[bl[Cstage][select2]]%100,0);
				g.setClip(0,0,w,h);
				// Outline drawn in the ghost colour.
				g.drawRect(x-x0, y-y0,movex[bl[Cstage][select2]/10], movey[bl[Cstage][select2]/10]);

				if(ifmsg && battle!=null)
					g.drawImage(battle, (w-battle.getWidth())/2, (h-battle.getHeight())/2, 0);
				if(need!= null)
				{
					drawStringShadow(g,0x0FF0000,0x0FF0000,255,need,20,h-50,0);
					drawStringShadow(g,0x0FF0000,0x0FF0000,255,"“5”键退出",20,h-30,0);
				}
				if(prompt!=null)
					drawStringShadow(g,0x0FF0000,0x0FF0000,255,prompt,5,h-50,0);

				}

				// The status bar and side column show whenever the main menu is closed.
				if(!table1)
				{
					g.setColor(201,120,41);
					g.fillRect(0,h-16,w,16);
					g.setColor(0,0,0);
					g.drawRect(0,h-16,w,16);
					// Shows the message text when there is no battle image, and the date when no
					// message is up.
					if(ifmsg &&battle==null &&msg!=null)
					{
						g.drawString(msg,2,h-14,0);
					}
					else
					{
						if(ifmsg && battle!=null)g.drawImage(battle, (w-battle.getWidth())/2, (h-battle.getHeight())/2, 0);
						else
						{
							if(month==null)checkmonth();
							g.drawString(ts(gtime[0]+1)+"年 "+month,2,h-14,0);
						}
					}

					// Five resource icons cut from bgPic run down the left side, each with its
					// shortCount value beside it.
					g.setClip(2,6,16,8);
					g.drawImage(bgPic,2,-10,0);
					g.setClip(2, 2+20, 16, 8);
					g.drawImage(bgPic, 2,-2,0);
					g.setClip(2,2+36,16,8);
					g.drawImage(bgPic,2-16,38,0);
					g.setClip(2, 2+52, 16, 8);
					g.drawImage(bgPic, 2-16,38,0);
					g.setClip(2, 2+68, 16, 8);
					g.drawImage(bgPic, 2-16,38+24,0);
					g.setClip(0,0,w,h);
					drawStringShadow(g,0xffffff,0xffffff,0,shortCount(gold),20, 2,0);
					drawStringShadow(g,0xffffff,0xffffff,0,shortCount(wood),20, 2+16,0);
					drawStringShadow(g,0xffffff,0xffffff,0,shortCount(food),20, 2+32,0);
					drawStringShadow(g,0xffffff,0xffffff,0,shortCount(coat),20, 2+48,0);
					drawStringShadow(g,0xffffff,0xffffff,0,shortCount(idler),20, 2+64,0);
					if(!build)
						drawStringShadow(g,255,255,0,"“7”键切换分区",4,h-4-16-16,0);
				}
				
			// Stage picker: three 18-pixel rows, with the chosen one outlined in blue.
			if(choose)
			{
				drawTable(g,60,70,0,0);
				g.setColor(255,255,255);
				for(int i=0;i<3;i++)
				g.drawRect((w-44)/2,(h-54)/2+i*18,44,18);
				g.setColor(0,0,255);
				g.drawRect((w-44)/2,(h-54)/2+stage*18,44,18);
				g.setColor(255,255,255);
				g.drawString("城镇区",3+(w-44)/2,3+(h-54)/2,0);
				g.drawString("农业区",3+(w-44)/2,3+18+(h-54)/2,0);
				g.drawString("军工区",3+(w-44)/2,3+36+(h-54)/2,0);
			}
			else
			{
			// Game menu: the chosen entry is drawn in yellow.
			if(gameMenu && !out)
			{
				drawTable(g,86,76,0,0);
				g.setColor(255,255,255);
				g.drawRect((w-70)/2,(h-60)/2,70,60);
				if(m==0)
				g.setColor(255,255,0);
				g.drawString("继续游戏",(w-70)/2+2,(h-60)/2+2,0);		//绘制选择菜单
				if(m==1)
				g.setColor(255,255,0);
				else g.setColor(255,255,255);
				g.drawString("游戏帮助",(w-70)/2+2,(h-60)/2+17,0);
				if(m==2)
				g.setColor(255,255,0);
				else g.setColor(255,255,255);
				g.drawString("保存游戏",(w-70)/2+2,(h-60)/2+17+15,0);
				if(m==3)
				g.setColor(255,255,0);
				else g.setColor(255,255,255);
				g.drawString("返回主菜单",(w-70)/2+2,(h-60)/2+17*2+13,0);
			}
			else if (gameMenu && out)
				Table(g,1,"确定要退出游戏？","1");
			else if(!build&!table1&&!win&&!die&&!ifmsg&&view&&!gameMenu&&!turn&&!choose)
			{
				// The building panel, with a yes/no box over it while a demolish is being
				// confirmed.
				createViewPic(g);

				if(askdes)
				{
					if(b(ct)==12 && c(ct)<36)
					Table(g,2,"砍伐小树不获得木材","是否真的要砍伐?");
			  		else if(b(ct)==12 && c(ct)>=36  && wood>=max[2])
					Table(g,2,"木材存储已达上限","是否仍要砍伐?");
					else
					Table(g,1,"确定要拆除？","1");

				}

			}
			}

			// Main menu at the right edge: six rows of (h - 2) / 6 pixels, with locked items drawn
			// red when highlighted.
			if(table1 && !build)
			{
				g.setFont(Loading.myfont);

				if(!table2 && !table)
				{
					if(select1==0)
						drawStringShadow(g,255,255,0,"建设",w-28,((h-2)/6-16)/2,0);
					else
						drawStringShadow(g,0xffff00,0xffff00,0,"建设",w-28,((h-2)/6-16)/2,0);
					if(select1==1)
						drawStringShadow(g,255,255,0,"内政",w-28,((h-2)/6-16)/2+(h-2)/6,0);

					else
						drawStringShadow(g,0xffff00,0xffff00,0,"内政",w-28,((h-2)/6-16)/2+(h-2)/6,0);
					if(select1==2&&!trade)
						drawStringShadow(g,0xff0000,0xff0000,0,"贸易",w-28,((h-2)/6-16)/2+(h-2)/6*2,0);
					else if(select1==2)
						drawStringShadow(g,255,255,0,"贸易",w-28,((h-2)/6-16)/2+(h-2)/6*2,0);
					else
						drawStringShadow(g,0xffff00,0xffff00,0,"贸易",w-28,((h-2)/6-16)/2+(h-2)/6*2,0);
					if(select1==3)
					if(checkown(43))
						drawStringShadow(g,255,255,0,"军事",w-28,((h-2)/6-16)/2+(h-2)/6*3,0);
					else 
						drawStringShadow(g,0xff0000,0xff0000,0,"军事",w-28,((h-2)/6-16)/2+(h-2)/6*3,0);
					else
						drawStringShadow(g,0xffff00,0xffff00,0,"军事",w-28,((h-2)/6-16)/2+(h-2)/6*3,0);
					if(select1==4&&gtime[0]>6)
						drawStringShadow(g,255,255,0,"外交",w-28,((h-2)/6-16)/2+(h-2)/6*4,0);
					else if(select1==4)
						drawStringShadow(g,0xff0000,0xff0000,0,"外交",w-28,((h-2)/6-16)/2+(h-2)/6*4,0);
					else
						drawStringShadow(g,0xffff00,0xffff00,0,"外交",w-28,((h-2)/6-16)/2+(h-2)/6*4,0);
					if(select1==5)
						drawStringShadow(g,255,255,0,"查看",w-28,((h-2)/6-16)/2+(h-2)/6*5,0);
					else
						drawStringShadow(g,0xffff00,0xffff00,0,"查看",w-28,((h-2)/6-16)/2+(h-2)/6*5,0);
						if(need!= null)
						{
							drawStringShadow(g,0x0FF0000,0x0FF0000,0,need,10,h-50,0);

						}
					if(prompt!=null)
					{
							drawStringShadow(g,0x0FF0000,0x0FF0000,255,prompt,10,h-70,0);
					}
						drawStringShadow(g,255,255,0,"右软键切换模式",4,h-20,0);

				}
				else if (table && !table2)
				{
						drawTable(g,76,56,0,0);
						g.setColor(255,255,255);
						for(int i=0;i<2;i++)
						g.drawRect((w-60)/2,(h-40)/2+i*20,60,20);
						g.setColor(0,0,255);
						g.drawRect((w-60)/2,(h-40)/2+select*20,60,20);
						g.setColor(255,255,255);
						g.drawString("购买物资",(w-60)/2+7,(h-40)/2+3,0);
						g.drawString("出售物资",(w-60)/2+7,(h-40)/2+3+20,0);
				}
				else if(table2)
					switch(select1)
					{
						case 0:
								drawTable(g,128,128,0,0);
								g.setColor(0xffffff);
								// Once the base is a town, the upgrade slot shows the palace name.
								if(Cstage==0&& b(0)==51 && select2==6)
								drawStringShadow(g,0xffff00,0xffff00,0,bname[Cstage][7],(w-bname[Cstage][7].length()*10)/2,(h-128)/2+9,0);
								else
								drawStringShadow(g,0xffff00,0xffff00,0,bname[Cstage][select2],(w-bname[Cstage][select2].length()*10)/2,(h-128)/2+9,0);
								g.setColor(0xffff00);
								// Gold and wood costs, each beside its icon cut from bgPic.
								g.setClip((w-126)/2+8,(h-120)/2+9+16,16,8);
								g.drawImage(bgPic,(w-126)/2+8,(h-120)/2+9+16-16,0);
								g.setClip(0,0,w,h);
								g.drawString(" = "+ts(bgold[Cstage][select2]),(w-126)/2+8+16,(h-120)/2+9+16,0);
								g.setClip(w-((w-126)/2+8+56),(h-120)/2+9+16,16,8);
								g.drawImage(bgPic,w-((w-126)/2+8+56),(h-120)/2+9+16-24,0);
								g.setClip(0,0,w,h);
								g.drawString(" = "+ts(bwood[Cstage][select2]),w-((w-126)/2+8+56)+16,(h-120)/2+9+16,0);
								if(explain != null)explain=null;

								// The description is picked by slot and stage.
								switch(select2)
								{
									case 0:
										explain="国家运输命脉，并且建筑也只能在道路旁边修建";
										break;
									case 1:
										explain="种植树木在3年后可以砍伐获得木材，成熟的树木最低可以得到150木材";
										break;
									case 2:
										if(Cstage==1)
										explain="提供粮食补给，每年秋季收获粮食80。提供2个工作位";
										else
										explain="每个民宅提供给5个限制人口，以保证他们不会挨冻";
										break;
									case 3:
										if(Cstage==0)
										explain="有了此建筑可以和其它国家进行买卖";
										else if(Cstage==1)
										explain="提供粮食储存的空间，每个提供1000上限。提供5工作位";
										else
										explain="提供武器的建筑，同时提供120的铁储存上限。提供20个工作位";
										break;
									case 4:
										if(Cstage==0)
										explain="提供10个工作位，同时本国购买物资时可以减少20％的税率";
										else if(Cstage==1)
										explain="提供木材存储空间，每个提供1000上限。提供5工作位";
										else
										explain="必须修建此建筑，武器才会增长，否则没有存放的空间。提供5个工作位";
										break;
									case 5:
										if(Cstage==0)
										explain="并且每年增长300的金钱，由税率百分比决定。提供12个工作位";
										else if(Cstage==1)
										explain="每年提供衣物60的原材料，粮食180。提供10个工作位";
										else
										explain="提供士兵的居住，有了军营才能够征兵。每个容纳人口50";
										break;
									case 6:
										if(b(0)==50&&Cstage==0)
										explain="每月增长人口4，每年金钱增长250，提供45工作位";
										else if(b(0)==51&&Cstage==0)
										explain="每月增长人口8，每年金钱增长400，提供100工作位";
										else if(Cstage==1)
										explain="加工并提供衣物，根据畜牧场提供的原料生产。提供20个工作位";
										else if(Cstage==2)
										explain="提供15个工作位，对军事进行研究的建筑，可以增加士兵的作战能力";
										break;
									case 7:
										if(Cstage==1)
										explain="每年增长650的金钱，由税率的百分比决定。提供50个工作位";
										break;
									case 8:
										if(Cstage==1)
										explain="在河边种田造林将会增加产值";
										break;
									default:break;
								}
								if(need==null&&explain!=null)
								{
										g.setColor(0xffff00);
										// Wraps explain at 9 characters per line.
										for(int j=0;j<(explain.length()/9+1);j++)
										if(j==explain.length()/9)
										 g.drawString(explain.substring(j*9),(w-126)/2+10,(h-120)/2+40+6+j*15,0);
										else
				 						g.drawString(explain.substring(j*9,(j+1)*9),(w-126)/2+10,(h-120)/2+40+6+j*15,0);
								}
								else if(need !=null)
								{
										g.setColor(0xff0000);
										g.drawString(need,(w-126)/2+8,(h-120)/2+80,0);
								}
								g.setColor(255,255,255);
								g.drawString("'8'键下翻'2'键上翻",(w-126)/2+8,h-((h-120)/2+17),0);

								break;
						case 1:
							if(!table3)
							{
								drawTable(g,76,76,0,0);
								g.setColor(255,255,255);
								for(int i=0;i<3;i++)
								g.drawRect((w-60)/2,(h-60)/2+i*20,60,20);
								g.setColor(0,0,255);
								g.drawRect((w-60)/2,(h-60)/2+select2*20,60,20);
								g.setColor(255,255,255);
								g.drawString("税率调整",(w-60)/2+7,(h-60)/2+3,0);
								g.drawString("发放粮食",(w-60)/2+7,(h-60)/2+3+20,0);
								g.drawString("发放衣物",(w-60)/2+7,(h-60)/2+3+40,0);
							}
							else if(table3)
							{
								// Internal-affairs slider: drawTable draws the minus/plus bar 66
								// pixels down.
								drawTable(g,112,128,66,1);
								g.setColor(255,255,255);
								g.drawString("'6'键加,'4'键减",(w-96)/2+5,h-((h-120)/2+15),0);
								switch(select2)
								{
									case 0:
											g.drawString("税率高低会影响",(w-96)/2+4,4+(h-120)/2,0);
											g.drawString("人民的民心和国",(w-96)/2+4,4+15+(h-120)/2,0);
											g.drawString("家物资增长比例",(w-96)/2+4,4+30+(h-120)/2,0);
											g.drawString("当前民心："+ts(morale)+"％",(w-96)/2+4,4+45+(h-120)/2,0);
											// The bar fills 64 pixels at 100 percent, so 30
											// percent fills 19.
											g.setColor(0x00ffff);g.fillRect((w-96)/2+16,66+(h-120)/2,64*(rate+change)/100,15);
											g.setColor(0x0000ff);g.drawString(ts(rate+change)+"％",(w-24)/2,2+66+(h-120)/2,0);
											break;
									case 1:g.drawString("发放粮食可以解",(w-96)/2+4,4+(h-120)/2,0);
											g.drawString("决因饥荒引起的",(w-96)/2+4,4+15+(h-120)/2,0);
											g.drawString("人口死亡的问题",(w-96)/2+4,4+30+(h-120)/2,0);
											// Number of hungry people left after the pending food.
											g.drawString("饥荒人口："+ts(sufferpopu[0]-change/20>0?sufferpopu[0]-change/20:0),(w-96)/2+4,(h-120)/2+15+34,0);
											g.setColor(0x00ffff);
											// The bar is scaled to the most that change could
											// reach; the +1 keeps the divisor above zero.
											if(food>=sufferpopu[0]*20+(100-rate)*popu)g.fillRect((w-96)/2+16,66+(h-120)/2,64*(change+1)/(sufferpopu[0]*20+(100-rate)*popu+1),15);
											else{
												if(food<=sufferpopu[0]*20)
											 	g.fillRect((w-96)/2+16,66+(h-120)/2,64*(change+1)/(food/20*20+1),15);
												else g.fillRect((w-96)/2+16,66+(h-120)/2,64*(change+1)/((food-sufferpopu[0]*20)/popu*popu+1),15);
											}
											g.setColor(0,0,255);
											g.drawString(ts(change),(w-24)/2,2+66+(h-120)/2,0);
											break;
									case 2:g.drawString("发放衣物可以解",(w-96)/2+4,4+(h-120)/2,0);
											g.drawString("决因寒冷引起的",(w-96)/2+4,4+15+(h-120)/2,0);
											g.drawString("人口死亡的问题",(w-96)/2+4,4+30+(h-120)/2,0);
											g.drawString("受冻人口："+ts(sufferpopu[1]),(w-96)/2+4,(h-120)/2+15+34,0);
											g.setColor(0x00ffff);
											if(coat>=sufferpopu[1])g.fillRect((w-96)/2+16,66+(h-120)/2,64*(change+1)/(sufferpopu[1]+1),15);
											else g.fillRect((w-96)/2+16,66+(h-120)/2,64*(change+1)/(coat+1),15);
											g.setColor(0,0,255);
											g.drawString(ts(change),(w-24)/2,2+66+(h-120)/2,0);
											break;
								}
							}
							break;
						case 2:
								// Trade panel: three item boxes with the selected one in blue;
								// select2 % 3 maps buy and sell items onto the same box.
								drawTable(g,112,128,71,1);
								g.setColor(255,255,255);
								for(int i=0;i<3;i++)
								g.drawRect((w-96)/2+30*i+3,(h-120)/2+4,30,20);
								g.setColor(0,0,255);
								g.drawRect((w-96)/2+30*(select2%3)+3,(h-120)/2+4,30,20);
								g.setColor(255,255,255);
								g.drawString("粮食",(w-96)/2+8,(h-120)/2+6,0);
								g.drawString("木材",(w-96)/2+8+30,(h-120)/2+6,0);
								g.drawString("衣物",(w-96)/2+8+60,(h-120)/2+6,0);
								g.drawString("'6'键加,'4'键减",(w-96)/2+5,h-((h-120)/2+15),0);
								if(select2%3 ==0)
									g.drawString(ts(food),(w-96)/2+8,(h-120)/2+6+20,0);
								else if(select2%3==1)
									g.drawString(ts(wood),(w-96)/2+8,(h-120)/2+6+20,0);
								else
									g.drawString(ts(coat),(w-96)/2+8,(h-120)/2+6+20,0);
								g.drawString("单价："+ts(pr[select2]),(w-96)/2+5+50,(h-120)/2+6+20,0);
								g.drawString("拥有金钱："+ts(gold),(w-96)/2+8,(h-120)/2+6+20+15,0);
								g.drawString("输入"+(select==1?"出售":"购买")+"数量"+ts(change),(w-96)/2+8,(h-120)/2+6+20+15*2,0);
								if(table3)
								{
									g.setColor(0xffff00);
									switch(select2)
									{
										// The bar scale matches the RIGHT-key cap for each item.
										case 0:g.fillRect((w-96)/2+16,(h-120)/2+6+65,64*(change+1)/((gold/pr[select2]<max[3]-food?gold/pr[select2]:max[3]-food)+1),15);
												break;
										case 1:g.fillRect((w-96)/2+16,(h-120)/2+6+65,64*(change+1)/((gold/pr[select2]<max[2]-wood?gold/pr[select2]:max[2]-wood)+1),15);
												break;
										case 2:g.fillRect((w-96)/2+16,(h-120)/2+6+65,64*(change+1)/((gold/pr[select2]<max[4]-coat?gold/pr[select2]:max[4]-coat)+1),15);
												break;
										case 3:g.fillRect((w-96)/2+16,(h-120)/2+6+65,64*(change+1)/(food+1),15);
												break;
										case 4:g.fillRect((w-96)/2+16,(h-120)/2+6+65,64*(change+1)/(wood+1),15);
												break;
										case 5:g.fillRect((w-96)/2+16,(h-120)/2+6+65,64*(change+1)/(coat+1),15);
												break;
									}
									// Confirm box shown when the amount failed FIRE's gold or
									// stock check.
									if(table4)
										Table(g,2,"国库空虚会造成危机", "是否确定执行?");
								}
								break;
						case 3:
								//军事--征兵与遣返
								if (!table3)
								{
									// Military summary: soldiers against the cap, weapons, idlers
									// and the yearly food of 20 per soldier, with recruit and
									// send-home buttons.
									drawTable(g,96,120,0,0);
									g.setColor(255,255,255);
									g.drawString("现有士兵："+ts(army)+"/"+ts(max[1]),(w-96)/2+8,(h-120)/2+6,0);
									g.drawString("现有武器："+ts(wea),(w-96)/2+8,(h-120)/2+6+15,0);
									g.drawString("闲置人口："+ts(idler),(w-96)/2+8,(h-120)/2+6+30,0);
									g.drawString("每年消耗粮食："+ts(army*20),(w-96)/2+8,(h-120)/2+6+45,0);
									g.drawString("右软键退出",(w-96)/2+25,h-((h-120)/2+20),0);
									g.setColor(0xffff00);g.fillRect((w-96)/2+12,(h-120)/2+6+75,30,20);g.fillRect((w-96)/2+54,(h-120)/2+6+75,30,20);
									if(select2==0)
									g.setColor(0,0,255);
									else g.setColor(255,255,255);
									g.drawRect((w-96)/2+12,(h-120)/2+6+75,30,20);
									if(select2==1)
									g.setColor(0,0,255);
									else g.setColor(255,255,255);
									g.drawRect((w-96)/2+54,(h-120)/2+6+75,30,20);
									g.setColor(0,0,0);
									g.drawString("征兵",(w-96)/2+17,(h-120)/2+6+3+75,0);
									g.drawString("遣返",(w-96)/2+5+54,(h-120)/2+6+3+75,0);
								}
								else
								{
									drawTable(g,96,120,65,0);
									g.setColor(255,255,255);
									if(select2==0)
									{
										g.drawString("征兵：将闲置人",(w-96)/2+8,(h-120)/2+6,0);
										g.drawString("口武装成士兵",(w-96)/2+8,(h-120)/2+6+15,0);
										g.drawString("征兵数量："+ts(change) ,(w-96)/2+8,(h-120)/2+6+30,0);
										// The recruit bar scales to the smallest of idlers,
										// weapons and barracks room.
										g.setColor(0xffff00);if(idler<=wea && idler<=max[1]-army)g.fillRect((w-96)/2+16,(h-120)/2+65,64*(change+1)/(idler+1),15);
										else if(wea<=idler && wea<=max[1]-army)g.fillRect((w-96)/2+16,(h-120)/2+65,64*(change+1)/(wea+1),15);
										else if(max[1]-army<=wea && max[1]-army<=idler)g.fillRect((w-96)/2+16,(h-120)/2+65,64*(change+1)/(max[1]-army+1),15);
									}
									else
									{
										g.drawString("遣返：将士兵遣",(w-96)/2+8,(h-120)/2+6,0);
										g.drawString("返，参加劳动",(w-96)/2+8,(h-120)/2+6+15,0);
										g.drawString("遣返数量："+ts(change),(w-96)/2+8,(h-120)/2+6+30,0);
										g.setColor(0xffff00);g.fillRect((w-96)/2+16,(h-120)/2+65,64*(change+1)/(army+1),15);
									}
									if(table4)
									Table(g,2,"这样会降低国家安全值","确定要遣返士兵?");
								}
								break;
						case 4:
									//外交
									drawTable(g,112,128,90,2);
									g.setColor(0x00ff00);
									g.fillRect((w-96)/2+3,(h-128)/2+4,90,18);
									g.fillRect((w-96)/2+3,(h-128)/2+4+67,90,18);
									g.setColor(255,255,255);
									for(int i=0;i<3;i++)
									{
										g.drawRect((w-96)/2+3+i*30,(h-128)/2+4,30,18);
										g.drawRect((w-96)/2+3+i*30,(h-128)/2+4+67,30,18);
									}
									g.setColor(255,255,255);
									if(enemyArmy[select2]!=0)
									{g.drawString("是否同盟："+(ally[select2]<=0?"否":"是"),(w-96)/2+3,(h-128)/2+4+20,0);
									g.drawString("部队状况："+country[armlv[select2]],(w-96)/2+3,(h-128)/2+4+35,0);
									g.drawString("友好值："+ts(friend[select2])+"/100",(w-96)/2+3,(h-128)/2+4+50,0);}
									else
									drawStringShadow(g,0xff0000,0xff0000,255,"已被征服",(w-96)/2+5,(h-128)/2+4+35,0);
									g.drawString("'6'键加,'4'键减",(w-96)/2+3,(h-128)/2+4+105,0);
									g.setColor(0);
									g.drawString("馈赠",(w-96)/2+8,(h-128)/2+4+69,0);
									g.drawString("同盟",(w-96)/2+8+30,(h-128)/2+4+69,0);
									g.drawString("战争",(w-96)/2+8+60,(h-128)/2+4+69,0);
									g.drawString("赵国",(w-96)/2+8,(h-128)/2+4+2,0);
									g.drawString("齐国",(w-96)/2+8+30,(h-128)/2+4+2,0);
									g.drawString("燕国",(w-96)/2+8+60,(h-128)/2+4+2,0);
									// Before a state is picked, its tab is outlined in blue if
									// open or red if conquered; once picked, the state name turns
									// red and the action tab is outlined.
									if(!table3)
									{
										if(enemyArmy[select2]!=0)g.setColor(0,0,255);
										else g.setColor(255,0,0);
										g.drawRect((w-96)/2+3+select2*30,(h-128)/2+4,30,18);
									}
									else
									{
										if(select2==0)
										drawStringShadow(g,0xff0000,0xff0000,0,"赵国",(w-96)/2+8,(h-128)/2+6+1,0);
										else if(select2==1)drawStringShadow(g,0xff0000,0xff0000,0,"齐国",(w-96)/2+8+30,(h-128)/2+6+1,0);
										else drawStringShadow(g,0xff0000,0xff0000,0,"燕国",(w-96)/2+8+60,(h-128)/2+6+1,0);
										g.drawRect((w-96)/2+3+select3*30,(h-128)/2+4+67,30,18);
										if(give)
										{
											switch(select3)
											{
												case 0:g.setColor(0xffff00);
														// The gift bar scales to gold rounded down to
														// hundreds, the alliance bar to thousands, and the
														// war bar to the army.
														g.fillRect((w-96)/2+16,(h-128)/2+87+3,64*(change+1)/((gold/100)*100+1),15);
														g.setColor(0xffffff);
														g.drawString(ts(change),(w-16)/2,(h-128)/2+91,0);
														if(table4)
														{
														if(friend[select2]<100)
														Table(g,2,"馈赠"+shortCount(change)+"黄金","给"+(select2==0?"赵":select2==1?"齐":"燕")+"国？");
														else
														Table(g,2,"友好度已达100","仍要馈赠？");
														}
														break;
												case 1:g.setColor(0xffff00);
														g.fillRect((w-96)/2+16,(h-128)/2+87+3,64*(change+1)/((gold/1000)*1000+1),15);
														g.setColor(0xffffff);
														g.drawString(ts(change),(w-16)/2,(h-128)/2+91,0);
														if(table4)
														Table(g,2,"馈赠"+shortCount(change)+"黄金","给"+(select2==0?"赵":select2==1?"齐":"燕")+"国以求同盟？");
														break;
												case 2:
														// The war bar is red while the war is affordable and
														// blue otherwise; the confirm box says which
														// resource is short.
														if(change*5<=gold && change*10<=food)
														g.setColor(0xff0000);
														else g.setColor(0,0,255);
														g.fillRect((w-96)/2+16,(h-128)/2+87+3,64*(change+1)/(army+1),15);
														g.setColor(0xffffff);
														g.drawString(ts(change),(w-16)/2,(h-128)/2+91,0);
														if(table4)
														{
															if(change*5<=gold && change*10<=food)
															Table(g,2,"您确定要出兵"+ts(change),"去攻打"+(select2==0?"赵":select2==1?"齐":"燕")+"国？");
															else
															{
																g.setColor(0xff0000);
																g.fillRect((w-80)/2,(h-20)/2,80,20);
																g.setColor(0);
																g.drawRect((w-80)/2,(h-20)/2,80,20);
																g.setColor(0,0,255);
																g.drawString(((change*5>gold)?"您的黄金不足!":"您的粮食不足!"),(w-80)/2+5,(h-20)/2+3,0);
															}
														}
														break;
											}
										}
										if(!table4)
										{
											// The action tab outline turns red when its gold or
											// army requirement is not met.
											if((select3==0 &&gold<=100)||(select3==1 && gold<=1000)||(select3==2 &&army<20))
											g.setColor(0xff0000);
										else g.setColor(0,0,255);
										g.drawRect((w-96)/2+3+select3*30,(h-128)/2+4+67,30,18);}
									}
									break;
						case 5:
									//查看
									drawTable(g,w,h,0,0);
									g.setColor(255,255,255);
									if(scroll<=0)
									{
										g.setClip(6,9-scroll,16,8);
										g.drawImage(bgPic,6,-7-scroll,0);
										g.setClip(0,0,w,h);
										g.drawString(shortCount(gold),22,8-scroll,0);
										g.setClip(w/2+2+4,9-scroll,16,8);
										g.drawImage(bgPic,w/2+2+4,-15-scroll,0);
										g.setClip(0,0,w,h);
										g.drawString(shortCount(wood),w/2+18+4,8-scroll,0);
									}
									if(scroll<=15)
									{
										g.setClip(6,24-scroll,16,8);
										g.drawImage(bgPic,-10,24-scroll,0);
										g.setClip(0,0,w,h);
										g.drawString(shortCount(food),22,23-scroll,0);
										g.setClip(w/2+2+4,18-scroll+6,16,8);
										g.drawImage(bgPic,w/2+2+4-16,8-scroll,0);
										g.setClip(0,0,w,h);
										g.drawString(shortCount(coat),w/2+18+4,23-scroll,0);
									}
									if(scroll<=30)
									g.drawString("当前总人口  ："+ts(popu),6,38-scroll,0);
									if(scroll<=45)
									g.drawString("闲置人口数  ："+ts(idler),6,53-scroll,0);
									if(scroll<=60)
									g.drawString("当前军队数  ："+ts(army),6,68-scroll,0);
									g.drawString("当前武器数  ："+ts(wea),6,83-scroll,0);
									g.drawString("当前税率    ："+ts(rate),6,98-scroll,0);
									if(scroll>=15)
									g.drawString("当前民心    ："+ts(morale),6,113-scroll,0);
									if(scroll>=30)
									g.drawString("军事力量等级："+country[MAIN.armlv[3]],6,128-scroll,0);
									if(scroll>=45)
									g.drawString("综合国力等级："+country[MAIN.lv[3]],6,143-scroll,0);
									if(scroll>=60)
									g.drawString("产量系数    ："+ts(IER*10)+"%",6,158-scroll,0);
									// The house count is shown as max[0] / 5, since each house
									// adds 5 to max[0].
									if(scroll>=75)
									g.drawString("住房数      ："+ts(max[0]/5),6,173-scroll,0);
									break;
						default:break;
						}
			}
					// Requests a garbage collection after every frame.
					System.gc();

	}

    /**
     * Folds a negative draw to positive and returns its remainder modulo bound.
     */
    public int random(int bound){
          int i=rand.nextInt();
          if(i<0) i=-i;
          return i%bound;
    }
	
    private String ts(int c){
        return String.valueOf(c);//int-->String
    }

    /**
     * Numbers of 10000 and up are written in units of ten thousand with two decimals; smaller
     * numbers print as they are.
     */
    private String shortCount(int count){
          String sRet;
          if(count>=10000){
                // 123456 gives "12.34万", and 120500 "12.05万".
                sRet=String.valueOf(count/10000)+"."+((count%10000)/100<10?"0":"")+ String.valueOf((count%10000)/100)+"万";
          }
          else
                sRet=String.valueOf(count);
          return sRet;
    }
	
    /**
     * Building code, the digits above the ten-millions place: 100406002 gives 10.
     */
    public static int b(int buildIdx) {
           return bd[buildIdx]/10000000;
    }

    /**
     * The low three digits, meaning staff or tree age: 100406002 gives 2.
     */
    public static int c(int buildIdx) {
           return bd[buildIdx]%1000;
    }

    /**
     * Parses a stage map file with one character per cell and rows ended by newlines, tracking
     * column i and row j. Kind 0 appends the stage's buildings, roads and rivers after Bnum; Kind
     * 1 sets only the terrain values. Read errors are ignored, and is is released at the end.
     */
    private void readScreen(InputStream is, int Kind){
        int i=0, j=0, k=0, b=0;
        // In stage 0, slot 0 is reserved for the base, so the other buildings start at Bnum + 1.
        if(Cstage==0) b=1;

        try{
            if(Kind==0){
                while(true){
                    k=is.read();
                    if(k==-1){
                        // At end of file, Bnum grows by this stage's building count, held in b.
                        Bnum+=b;
                        break;
                    }
                    switch(k){
                        case '\n':
                            i=0;
                            j++;
                            break;
                        case 'a':
                            // Base: code 50, with its 15 workers.
                            bd[0]=5*100000000+i*100000+j*1000+15;
                            background[i+j*32]=0;
                            area[0]=(byte)(Cstage+1);
                            areaBnum[Cstage]++;
                            i++;
                            break;
                        case 'b':
                            background[i+j*32]=12;
                            road[Cstage][i+j*32]=true;
                            i++;
                            break;
                        case 'c':
                            // Mine: code 30, with no staff.
                            bd[Bnum+b]=3*100000000+i*100000+j*1000;
                            background[i+j*32]=0;
                            area[b+Bnum]=(byte)(Cstage+1);
                            areaBnum[Cstage]++;
                            i++;
                            b++;
                            break;
                        // Road cells whose background takes the values 10 and 11.
                        case 'd':
                            background[i+j*32]=10;
                            road[Cstage][i+j*32]=true;
                            i++;
                            break;
                        case 'e':
                            // Tree: code 12 at age 36, so it is mature from the start.
                            bd[b+Bnum]=120000000+i*100000+j*1000+36;
                            background[i+j*32]=0;
                            // Clears decoration on the cell above, where a mature tree's crown is
                            // drawn.
                            if(background[i+(j-1)*32]<3) background[i+(j-1)*32]=0;
                            area[b+Bnum]=(byte)(Cstage+1);
                            areaBnum[Cstage]++;
                            i++;
                            b++;
                            break;
                        case 'f':
                            background[i+j*32]=11;
                            road[Cstage][i+j*32]=true;
                            i++;
                            break;
                        case '3':
                            background[i+j*32]=3;
                            river[i+j*32]=true;
                            i++;
                            break;
                        default :
                            // Digits 0 to 9 set the terrain value directly.
                            background[i+j*32]=k-48;
                            i++;
                    }//end switch
                }//end loop
            }//end if

            // Terrain only: building, road and river cells are set to their plain background
            // values here.
            if(Kind==1){
                while(true){
                    k=is.read();
                    if(k==-1){
                        for(int r=0; r<32*32; r++){
                            // Then restores road tiles and, in stage 1, water from the road and
                            // river maps, so roads and canals built during play survive the
                            // reload.
                            if(road[Cstage][r] && background[r]<4) background[r]=12;
                            if(Cstage==1 && river[r]) background[r]=3;
                        }
                        break;
                    }
                    switch(k){
                        case '\n':
                            i=0;
                            j++;
                            break;
                        case 'a':
                            background[i+j*32]=0;
                            i++;
                            break;
                        case 'b':
                            background[i+j*32]=12;
                            i++;
                            break;
                        case 'c':
                            background[i+j*32]=0;
                            i++;
                            break;
                        case 'd':
                            background[i+j*32]=10;
                            i++;
                            break;
                        case 'e':
                            background[i+j*32]=0;
                            if(background[i+(j-1)*32]<3) background[i+(j-1)*32]=0;
                            i++;
                            break;
                        case 'f':
                            background[i+j*32]=11;
                            i++;
                            break;
                        case '3':
                            // River cells read as open ground here; only stage 1 turns them back
                            // into water at the end.
                            background[i+j*32]=0;
                            i++;
                            break;
                        default :
                            background[i+j*32]=k-48;
                            i++;
                    }//end switch
                }//end loop
            }//end if
          }
          catch(IOException e){
          }
          this.is=null;//读取完毕，释放内存
    }

	/**
	 * Rebuilds cons for the current stage from bd and area, and fixes the background under
	 * buildings, roads and water. It must run after any change to bd, area, Bnum or Cstage,
	 * because paint and checkbuilt index cons in area order.
	 */
	public void rebuildCons(){
		int arrayCounter=0;
		cons=null;
		// Sized by areaBnum[Cstage], which must equal the number of area entries equal to Cstage +
		// 1.
		cons=new CONS[areaBnum[Cstage]];
		for(int m=0; m<Bnum; m++){
			if(area[m]==Cstage+1){
				// The first argument, the leading digit of bd minus one, equals the bl entry
				// divided by 10, the size class; then come code % 10, column, row and count.
				cons[arrayCounter]=new CONS(bd[m]/100000000-1, b(m)%10, bd[m]%10000000/100000, bd[m]%100000/1000, c(m));
				// Clears decoration under the footprint so it does not show through.
				for(int i=cons[arrayCounter].x; i<cons[arrayCounter].x+movex[cons[arrayCounter].type]/16; i++){
					for(int j=cons[arrayCounter].y; j<cons[arrayCounter].y+movey[cons[arrayCounter].type]/16; j++)
						 if(background[j*32+i]>0 && background[j*32+i]<3) background[j*32+i]=0;
				}//清除建筑占用格子上的地形
				// Trees clear their own cell; mature trees also clear decoration on the cell
				// above.
				if(b(m)==12){
					background[cons[arrayCounter].y*32+cons[arrayCounter].x]=0;
					if(c(m)>=36 && background[(cons[arrayCounter].y-1)*32+cons[arrayCounter].x]>0 && background[(cons[arrayCounter].y-1)*32+cons[arrayCounter].x]<3)
						background[(cons[arrayCounter].y-1)*32+cons[arrayCounter].x]=0;
				}
				if(b(m)==10) background[cons[arrayCounter].y*32+cons[arrayCounter].x]=0;
				arrayCounter++;
			}
		}//建筑组
		// Restores roads and stage-1 water over the background.
		for(int m=0; m<1024; m++){
			if(road[Cstage][m] && background[m]<3) background[m]=12;
			if(Cstage==1 && river[m]) background[m]=3;
		}//道路
		// Zeroes leftover entries after Bnum, stopping at two zero slots in a row.
		for(int m=Bnum; m<2000; m++){
			if(bd[m]!=0) bd[m]=0;
			else if(bd[m+1]==0) break;
		}
		for(int n=Bnum; n<2000; n++){
			if(area[n]!=0) area[n]=0;
			else if(area[n+1]==0) break;
		}
	}

 
    /**
     * For the cursor and the footprint of bl[Cstage][select2], sets ifroad when a road touches any
     * side, and ifbuilt when the footprint overlaps a building, blocked terrain 3 to 11 or a road;
     * on a building overlap it sets ct to that building's bd index. Cells past the map edge are
     * skipped.
     */
    private void checkbuilt(){
		 int temp2=0;
          ifbuilt=false;
          ifroad=false;
          // Walks the footprint's columns, testing the left side on the first column, the right
          // side on the last, and the cells above and below each column.
          for(int i=0;i<movex[bl[Cstage][select2]/10]/16;i++){//检查四周是否有道路
		  		if(x+16*i>=512) break;
                if(ifroad==false && x>0 && i==0){//左侧
                        for(int j=0;j<movey[bl[Cstage][select2]/10]/16;j++){
                              if(y+16*j>=512) break;
                              if(road[Cstage][32*(y/16+j)+x/16+i-1]==true){
                                      ifroad=true;
                                      break;
                          }
                        }
                }
				  if(ifroad==false && i==movex[bl[Cstage][select2]/10]/16-1 && x+i*16<496){//右侧
                              for(int j=0;j<movey[bl[Cstage][select2]/10]/16;j++){
                                      if(y+16*j>=512) break;
                                      if(road[Cstage][32*(y/16+j)+x/16+i+1]==true){
                                              ifroad=true;
                                              break;
                                      }
                              }
                      }
                      if(ifroad==false && y>0 && road[Cstage][32*(y/16-1)+x/16+i]==true){//上方
                              ifroad=true;
                              break;
				  }
                  if(ifroad==false && (y+movey[bl[Cstage][select2]/10])/16<32 && road[Cstage][32*((y+movey[bl[Cstage][select2]/10])/16)+x/16+i]==true){//下方
                              ifroad=true;
                              break;
                      }
               }
		  // Rectangle overlap, in pixels, between the footprint and each building of the stage.
		  for(int i=0;i<areaBnum[Cstage];i++){//是否与已有建筑重叠
		        if((x-cons[i].x*16>=0 && x-cons[i].x*16<movex[cons[i].type] && ((y-cons[i].y*16>=0 && y-cons[i].y*16<movey[cons[i].type]) ||  (y-cons[i].y*16<=0 && cons[i].y*16-y<movey[bl[Cstage][select2]/10])))
					|| (x-cons[i].x*16<=0 && cons[i].x*16-x<movex[bl[Cstage][select2]/10] && ((y-cons[i].y*16>=0 && y-cons[i].y*16<movey[cons[i].type]) ||  (y-cons[i].y*16<=0 && cons[i].y*16-y<movey[bl[Cstage][select2]/10])))){
					ifbuilt=true;
					// cons[i] is the i-th bd entry carrying this stage's area number, so counting
					// those entries finds its bd index.
					for(int m=0;m<Bnum;m++){
					    if(area[m]==Cstage+1) temp2++;
						if(temp2==i+1){
							ct=m;
							break;
					}//找到该建筑在bd中的下标
		        }
                // Stops at the first overlap found.
                break;
		  }
        }
        // Blocked terrain under the footprint.
        for(int i=0;i<movex[bl[Cstage][select2]/10]/16;i++){//是否压在地形上
                if(x+16*i>=512) break;
                if(ifbuilt) break;
                for(int j=0;j<movey[bl[Cstage][select2]/10]/16;j++){
                        if(y+16*j>=512) break;
                        if(background[(y/16+j)*32+(x/16+i)]>2 && background[(y/16+j)*32+(x/16+i)]<12){
                                ifbuilt=true;
                                break;
                        }
                }

        }
        // Road under the footprint.
        for(int i=0;i<movex[bl[Cstage][select2]/10]/16;i++){//是否压在道路上
                if(x+16*i>=512) break;
                if(ifbuilt) return;
                for(int j=0;j<movey[bl[Cstage][select2]/10]/16;j++){
                        if(y+16*j>=512) break;
                        if(road[Cstage][(y/16+j)*32+(x/16+i)]==true){
                                ifbuilt=true;
                                break;
                        }
                }
        }
	  }

	/**
	 * Shows message Mnum: closes the menus and the building panel, sets ifmsg, then decodes
	 * message[Mnum] into msg for the status bar or into a framed battle image, clearing or
	 * stepping the slot.
	 */
	public void Msg(int Mnum)
	{
		// A failed placement (message 11) keeps build mode, so the player can move and try again.
		if (table1&&(!build||Mnum!=11))
		{
			build=false;
			table1=false;
			table2=false;
			table3=false;
			table4=false;
			give=false;
			need=null;
			explain=null;
			change=0;
			select1=0;
			select2=0;
			select3=0;
		}
		if (view)
		{
			sure=false;
			askdes=false;
			des=false;
			view=false;
			select1=0;
		}
		ifmsg=true;
		if (msg!=null) msg=null;
		if (battle!=null) battle=null;
		switch (Mnum)
		{
			case 0: msg="您馈赠了"+ts(message[0])+"黄金给"+(select2==0?"赵":select2==1?"齐":"燕")+"国";
			        message[0]=0;      break;
			case 1: msg="与"+(message[1]==1?"赵":message[1]==2?"齐":"燕")+"国达成5年同盟协议";
			        message[1]=0;      break;
			case 2: msg=(message[2]==1?"赵":message[2]==2?"齐":"燕")+"国拒绝与您同盟";
			        message[2]=0;      break;
			// Long results become a framed image; msg is then cleared so the status bar shows the
			// date.
			case 3: msg=(message[3]==1?"赵":message[3]==2?"齐":"燕")+"国最终被您收复，得到了黄金10000两";
					createBattlePic(msg);
			        msg=null;
			        message[3]=0;      break;
			// Two-part upgrade message: 41 and 42 show the first half and become 31 and 32, which
			// the FIRE scan then shows and clears.
			case 4: switch (message[4])
			        {
			        case 31: msg="人口越来越多了。";
			        		 message[4]=0;
			        		 break;
			        case 32: msg="同时巩固了你的统治。";
			        		 message[4]=0;
			        		 break;
			        case 41: msg="城镇已经建好，你的国家";
                        	 message[4]-=10;
         		        	 break;
         		    case 42: msg="皇宫是国家的重要标志，";
                        	 message[4]-=10;
         		        	 break;
			        }   	  break;
			// message[5] holds losses * 10 + state index.
			case 5: msg="我军最终战胜了"+(message[5]%10==0?"赵":message[5]%10==1?"齐":"燕")+"国，每年将得到"+(message[5]%10==0?"赵":message[5]%10==1?"齐":"燕")+"国1000的馈赠，但我军损失了"+shortCount(message[5]/10)+"名士兵";
					createBattlePic(msg);
			        msg=null;
			        message[5]=0;      break;
			case 6: msg="你被"+(message[6]==1?"赵":message[6]==2?"齐":"燕")+"国打败且全军覆没";
					createBattlePic(msg);
			        msg=null;
			        message[6]=0;      break;
			case 7: msg="你的士兵为了保卫国家，都非常英勇，"+(message[7]%10==0?"赵":message[7]%10==1?"齐":"燕")+"国最后被打败。"+(message[7]%10==0?"赵":message[7]%10==1?"齐":"燕")+"国将在3年内向你进贡，但是你也损失了"+shortCount(message[7]/10)+"名士兵";
					createBattlePic(msg);
			        msg=null;
			        message[7]=0;      break;
			case 8: msg="你的军队全军覆没，"+(message[8]==1?"赵":message[8]==2?"齐":"燕")+"国要求你向他进贡3年，每年将自动馈赠1000两。许多人民逃往其他国家。部分建筑被毁。";
					createBattlePic(msg);
			        msg=null;
			        // Kept when the game is lost, for the ending screen index in FIRE.
			        if (!die) message[8]=0;
			        break;
			// message[9] keeps one bit per approaching state in its units digit (1, 2 and 4 for
			// states 0 to 2), and moves each shown bit to the tens digit by adding 9 times it: 3
			// shows state 0 and becomes 12, then shows state 1 and becomes 30.
			case 9: msg=(message[9]%10%2==1?"赵":message[9]%10%4==2?"齐":"燕")+"国正蠢蠢欲动，准备攻打你，请做好完全准备。";
			        message[9]+=(message[9]%10%2==1?9:message[9]%10%4==2?18:36);
			        createBattlePic(msg);
			        msg=null;
			        break;
			// message[10] holds the attacking states as bits 1, 2 and 4. The first call announces
			// the lowest bit and rewrites the slot as rest * 100 + bit * 10 + 8; the next call
			// sees the 8 and calls defence on state bit / 2. Bits 3 become 218: state 0 now, with
			// 2 left for later.
			case 10:if (message[10]%10==8)
					{
						dw=message[10]/10%10/2;
						message[10]/=100;
						defence(dw);
					}
					else
					{
			        	msg=(message[10]%10%2==1?"赵":message[10]%10%4==2?"齐":"燕")+"国已经兵临城下，将你团团包围。";
			        	message[10]=message[10]*100+8-(message[10]%10%2==1?90:message[10]%10%4==2?180:360);
			  		}
			  		if (msg!=null) createBattlePic(msg);
			  		msg=null;
			  		break;
			// message[11] codes: 1 wrong place for an upgrade, 2 blocked ground, 3 overlap, 4 no
			// road, 5 housing, 6 canal away from water.
			case 11:switch (message[11])
					{
						case 1: 
							if (bl[Cstage][select2]==41)
							{
								msg="要在村庄基础上才能升级为城镇";
							}
							else if (bl[Cstage][select2]==42)
							{
								msg="要在城镇基础上才能升级为皇宫";
							}
						break;
						case 2: msg="此处地面不能修建建筑物";break;
						case 3: msg="与其他建筑物重叠了，无法在此处修建";break;
						case 4: msg="建筑物需要邻近马路才能建造";break;
						case 5: msg="住房无法满足人口居住";break;
						case 6: msg="水渠需要邻近河流才能开通";break;
					}
			  		createBattlePic(msg);
			  		msg=null;
			  		message[11]=0;
			  		break;
			// Slots 12 to 16 hold multi-line texts: the units digit counts the lines down, each
			// call shows one line and decrements it, and the hundreds carry a count. 315 shows
			// five lines and rests at 310, still nonzero, which checkcalamity reads as the warning
			// having been given.
			case 12:switch (message[12]%100)
					{
						case 11: msg="发放一些粮食。";message[12]--;break;
						case 12: msg="建提供工作的建筑或";message[12]--;break;
						case 13: msg="怨声载道，请尽快修";message[12]--;break;
						case 14: msg="人吃不上饭，开始";message[12]--;break;
						case 15: msg="人民没有工作，许多";message[12]--;break;
						case 21: msg="人口死亡，民心值下降";message[12]=0;break;
						// 22 shows the death count and moves to 21, whose line ends the slot.
						case 22: msg="发生饥荒!造成"+shortCount(message[12]/100); message[12]--;break;
					}
					break;
			case 13:switch (message[13])
					{
						case 11: msg="会发生暴动";message[13]--;break;
						case 12: msg="粮食安抚一下，否则";message[13]--;break;
						case 13: msg="民心值过低，请发放";message[13]--;break;
						case 21: msg="影响了国家经济的增长";message[13]=0;break;
						case 22: msg="民心值过低，发生暴动";message[13]--;break;
					}
					break;
			case 14:switch (message[14])
					{
						case 11: message[14]--;msg="来满足人口居住";break;
						case 12: message[14]--;msg="需要建造更多民房";break;
						case 21: message[14]=0;msg="导致四处人心惶惶";break;
						case 22: message[14]--;msg="住房不足，发生暴动!";break;
					}
					break;
			case 15:switch (message[15])
					{
						case 11: message[15]--;msg="队需求，请征收粮食!";break;
						case 12: message[15]--;msg="国库粮食已不能满足军";break;
						case 21: message[15]=0;msg="士兵都无心保卫国家";break;
						case 22: message[15]--;msg="导致发生暴动!";break;
						case 23: message[15]--;msg="军队粮食长期供应不足";break;
					}
					break;
			// Cold: 12 down to 10 is the warning; 33 down to 31 reports deaths, with the count in
			// the hundreds; 23 down to 21 reports a winter without deaths.
			case 16:switch (message[16]%100)
					{
						case 11: msg="人民需要衣物过冬";message[16]--;break;
						case 12: msg="冬季即将到来，";message[16]--;break;
						case 21: msg="人民都很拥护你!";message[16]=0;break;
						case 22: msg="冬天没有人口冻死，";message[16]--;break;
						case 23: msg="由于你的治理英明，整个";message[16]--;break;
						case 31: msg="冬天冻死了"+shortCount(message[16]/100)+"人";message[16]=0;break;
						case 32: msg="衣物过冬，导致整个";message[16]--;break;
						case 33: msg="人民没有得到足够的";message[16]--;break;
					}
					break;
		}
	}
	// Renders the text into a framed image, 9 characters per line, with border tiles cut from w1
	private void createBattlePic(String ms1)
	{
		if (battle!=null) battle=null;
		// The height is 15 pixels per 9-character line plus 13: a 20-character text takes 3 lines
		// and is 58 pixels tall.
		battle=Image.createImage(121,((ms1.length()-1)/9+1)*15+3+10);
		int borWid=121;
		int borLen=((ms1.length()-1)/9+1)*15+3+10;
		g1=battle.getGraphics();
		g1.setFont(Loading.myfont);
		g1.setColor(0x99751a);
		g1.fillRect(0,0,121,((ms1.length()-1)/9+1)*15+3+10);
		g1.setColor(0xffffff);
		for (int i=0;i<ms1.length()/9+1;i++)
		{
			if (i==ms1.length()/9)
			{
				g1.drawString(ms1.substring(i*9),7,7+i*15,0);
			}
			else
			{	
				g1.drawString(ms1.substring(i*9,i*9+9),7,7+i*15,0);
			}
		}
		// Border pieces cut from w1, as in createViewPic.
		for (int i=1;i<borWid/8;i++)
		{
			g1.setClip(8*i,0,8,8);
			g1.drawImage(w1,8*i-32,0,0);
			g1.setClip(8*i,borLen-8,8,8);
			g1.drawImage(w1,8*i-32,borLen-8-8,0);
		}
		for (int i=1;i<borLen/8;i++)
		{
			g1.setClip(0,8*i,8,8);
			g1.drawImage(w1,-40,8*i,0);
			g1.setClip(borWid-8,8*i,8,8);
			g1.drawImage(w1,borWid-8-40,8*i-8,0);
		}
		g1.setClip(0,0,8,8);
		g1.drawImage(w1,-48,0,0);
		g1.setClip(borWid-8,0,8,8);
		g1.drawImage(w1,borWid-8-56,0,0);
		g1.setClip(0,borLen-8,8,8);
		g1.drawImage(w1,-48,borLen-8-8,0);
		g1.setClip(borWid-8,borLen-8,8,8);
		g1.drawImage(w1,borWid-8-56,borLen-8-8,0);
		g1=null;
	}
	// Recomputes the limits in max and the trade/advance flags from the current buildings
	private void checkable()
	{
		advance=false;
		trade=false;
		for (int i=0;i<8;i++)
		{
			// All caps are rebuilt from zero, so a removed building drops out.
			max[i]=0;
		}
		for (int i=0;i<Bnum;i++)
		{
			switch (b(i))
			{
				// Lumber mill (code 20): the wood cap grows with staff, reaching 1000 with 5 of 5
				// workers.
				case 20: max[2]+=1000*c(i)/wpnum[b(i)-10];break;
				case 11: max[0]+=5;															 break;
				case 41: trade=true; 														 break;
				case 34: max[6]+=120;	 													 break;
				case 32: max[7]+=120; 		max[4]+=100;									 break;
				// Granary (42): food cap of 1000 at full staff; weapon store (21): weapon cap of
				// 100 at full staff.
				case 42: max[3]+=1000*c(i)/wpnum[b(i)-10];				 break;
				case 21: max[5]+=100*c(i)/wpnum[b(i)-10];				 break;
				case 43: max[1]+=50; 														 break;
				case 44: advance=true;														 break;
				// Base levels add housing, wood and food caps.
				case 50: max[0]+=15;	 max[2]+=800;  max[3]+=1000;						     break;
				case 51: max[0]+=45;	 max[2]+=1500; max[3]+=1800;					    	 break;			
				case 52: max[0]+=100;    max[2]+=2500; max[3]+=3200;								 break;	
			}
		}
	}

        /**
         * Sums building output into output for one accounting call, with i selecting which items
         * count: 0 counts all of them, values below 2 count the ranch, workshop, smelter and mine,
         * and the village adds 4 to slot 0 for any i. At i 0 an international market (code 40)
         * adds 5 people and 5 idlers directly.
         */
        public void checkoutput(int i){
                
                for(int j = 0;j < 6;j++)    output[j] = 0;
                for(int j = 0;j < Bnum;j++){
                        switch(b(j)){
                        
                        case 10:
                                // Farms add to slot 1 only when i is 0.
                                if(i == 0)      output[1] += product[j];
                                break;
                        case 33:
                                if(i == 0)      output[0] += product[j] * rate / 100;
                                break;
                        case 40:
                                if(i == 0)      {
                                        popu += 5;
                                        idler += 5;
                                }
                                break;
                        case 50:
                                output[0] += 4;
                                break;
                        case 51:
                                if(i == 0)      output[0] += 9;
                                break;
                        case 52:
                                if(i == 0)      output[0] += 25;
                                break;
                        case 31:
                                // The ranch product splits into its hundreds, added to slot 1, and
                                // its remainder, added to slot 5.
                                if(i < 2){
                                        output[1] += product[j] / 100;
                                        output[5] += product[j] % 100 ;
                                }
                                break;
                        case 32:
                                if(i < 2)      output[2] += product[j];
                                break;
                        case 34:
                                if(i < 2)      output[3] += product[j];
                                break;
                        case 30:
                                if(i < 2)      output[4] += product[j];
                                break;
                        case 35:
                                if(i == 0)      output[0] += product[j] * rate / 100;
                                break;
                        }       
                }
        }
        
        
        
        /**
         * Recomputes product for every building from its staff; buildings without a case get 0.
         * Call it after staff, buildings or roads change.
         */
        private void checkproduct(){
                boolean b = false;
                for(int i = 0;i < Bnum;i++){   	
                        switch(b(i)){
                        case 10:
                                // Farm: 40 per worker, so 80 at full staff; a river on any side
                                // adds a fifth, giving 96.
                                product[i] = c(i) * 80 / 2;        
                                //a river on any side raises the harvest by a fifth
                                if(!b && (bd[i] / 100000) % 100 > 0 && river[bd[i] / 1000 % 100 * 32 + bd[i] / 100000 % 100 - 1])   b = true; 
                                if(!b && (bd[i] / 100000) % 100 * 16 < 496 && river[bd[i] / 1000 % 100 * 32 + bd[i] / 100000 % 100 + 1])   b = true;
                                if(!b && bd[i] / 1000 % 100 > 0 && river[(bd[i] / 1000 % 100 - 1) * 32 + bd[i] / 100000 % 100 ])   b = true;
                                if(!b && bd[i] / 1000 % 100 < 31 && river[(bd[i] / 1000 % 100 + 1) * 32 + bd[i] / 100000 % 100 ])   b = true; 
                                if(b){
                                        product[i] += product[i] / 5;   
                                        b = false;
                                }        
                                break;
                        case 31:
                                // The ranch packs food * 100 + coat: 10 of 10 workers give 60 +
                                // 18000 = 18060, read back as 180 food and 60 coat.
                                product[i] = c(i) * 60 / wpnum[b(i) - 10];
                                product[i] += c(i) * 18000 / wpnum[b(i) - 10];
                                break;
                        case 32:
                                // At full staff the workshop gives 60, the smelter 20, the market
                                // 650 and the tavern 300, each scaled by the staffed share.
                                product[i] = c(i) * 60 / wpnum[b(i) - 10];
                                break;
                        case 34:
                                product[i] = c(i) * 20 / wpnum[b(i) - 10];
                                break;
                        case 35:
                                product[i] = c(i) * 650 / wpnum[b(i) - 10];
                                break;
                        case 33:
                                product[i] = c(i) * 300 / wpnum[b(i) - 10];
                                break;  
                        case 30:
                                //produces nothing without a road next to it
                                if(!road[2][bd[i] % 10000000 / 100000 - 1 + bd[i] % 100000 * 32 / 1000] && !road[2][bd[i] % 10000000 / 100000 + 2 + bd[i] % 100000 * 32 / 1000] && !road[2][bd[i] % 10000000 / 100000 - 1 + (bd[i] % 100000 / 1000 + 1) * 32] && !road[2][bd[i] % 10000000 / 100000 + 2 + (bd[i] % 100000 / 1000 + 1) * 32] &&
                                   !road[2][bd[i] % 10000000 / 100000 + (bd[i] % 100000 / 1000 - 1) * 32] && !road[2][bd[i] % 10000000 / 100000 + (bd[i] % 100000 / 1000 + 2) * 32] && !road[2][bd[i] % 10000000 / 100000 + 1 + (bd[i] % 100000 / 1000 - 1) * 32] && !road[2][bd[i] % 10000000 / 100000 + 1 + (bd[i] % 100000 / 1000 + 2) * 32]){
                                        // Mine: 60 when any of the eight cells beside its 2 by 2
                                        // footprint is road in stage 2's map, otherwise 0.
                                        product[i] = 0;
                                }
                                else    product[i] = 60;        
                                break;
                        default:
                                product[i] = 0;
                                break;
                        }
                }
                
        }
        
        /**
         * True when any building in any stage has code t.
         */
        private boolean checkown(int t){
                boolean b = false;
                for(int i = 0;i < Bnum;i++){
                        if(b(i) == t)     {       
                                b = true;
                                break;
                        }
                }
                return b;
                
        }
        /**
         * Removes i people: idlers first, then workers from buildings, walking bd backwards from
         * the end, skipping trees and empty buildings and never touching slot 0. A building
         * stripped of all staff is removed and the tables shifted, then cons, caps and output are
         * rebuilt. The hungry and cold counts drop by the number of deaths.
         */
        public void checkpopu(int i){
                diepopu = i;
                popu -= i;
                if(idler < i){
                        i -= idler;
                        idler = 0;
                        // Deleting at j shifts the later entries down, and the backward walk has
                        // already passed them.
                        for(int j = Bnum - 1;j > 0;j--){
                                if(b(j) == 12 || c(j) == 0)    continue;
                                else{
                                        if(i < c(j)){
                                                bd[j] -= i;
                                                i = 0;
                                                break;
                                        }
                                        else{
                                                i -= c(j);
                                                bd[j] = 0;       
                                                // Reduces the count for the building's own stage,
                                                // which may not be the stage on screen.
                                                areaBnum[area[j] - 1]--;
                                                for(int a = j;a < Bnum;a++){
                                                        bd[a] = bd[a + 1];        
                                                        area[a] = area[a + 1];
                                                }       
                                                Bnum--;
                                                if(i == 0)      break;
                                        }
                                }        
                        }
                        rebuildCons();
                        checkable();
                        checkproduct();         
                }
                else    idler -= i;
                // Each hunger or cold count drops by at most its own size.
                for(int j = 0;j < 2;j++){
                        if(sufferpopu[j] != 0)  sufferpopu[j] -= sufferpopu[j] > diepopu ? diepopu : sufferpopu[j];
                }
        }
        
        /**
         * Fights state n with i soldiers: pays 5 gold and 10 food per soldier and 30 friendship,
         * then wins if i, or i * 5 / 4 with advance, beats the enemy army. A win costs few
         * soldiers and either conquers the state for 10000 gold or shrinks it and adds tribute; a
         * loss costs all i soldiers. Attacking an ally ends the alliance and costs 10 friendship
         * with all three states. The result is shown through Msg.
         */
        private void attack(int i,int n){
                int b = 0,a = 0;
                /*****************consume*********************/
                int lose = 0;        
                gold -= i * 5;
                food -= i * 10;
                friend[n] = friend[n] - 30 < 0 ? 0 : friend[n] - 30;
                if(advance && i * 5 / 4 > enemyArmy[n] || !advance && i > enemyArmy[n]){       
                        // Losses shrink as the force ratio grows: 20 soldiers against 4 give b = 5
                        // / (21 / 5 + 1) = 1, so 1 soldier is lost, or 0 with advance.
                        b = (enemyArmy[n] + 1) / ((i + 1) / (enemyArmy[n] + 1) + 1);
                        lose = b * (advance ? 4 : 5) / 5;
                        army -= lose;
                        enemyGive[3 + n] = 0;
                        // Conquest happens when the force exceeds the whole state: 20 soldiers
                        // against 7 people and 4 soldiers conquer it.
                        if(i > enemyPopu[n] + enemyArmy[n]){
                                friend[n] = 0;
                                ally[n] = 0;
                                enemyPopu[n] = 0;
                                enemyArmy[n] = 0;
                                message[3] = n + 1;
                                gold += 10000;
                                enemyGive[n] = 0;
                        }
                        else{
                                // Otherwise the state keeps four fifths of its people, with 2/7 of
                                // that as army.
                                enemyPopu[n] = enemyPopu[n] * 4 / 5;
                                enemyArmy[n] = enemyPopu[n] * 2 / 7;
                                enemyPopu[n] -= enemyArmy[n];
                                enemyGive[n] += 3;
                                message[5] = lose * 10 + n;
                        }
                }
                else{
                        if(enemyGive[n] != 0)   enemyGive[n] = 0;
                        enemyGive[3 + n] = 3;
                        army -= i;
                        // Enemy losses are i divided by the force ratio: 3 soldiers against 4 give
                        // 4 / 3 = 1, so the enemy army drops to 1.
                        enemyArmy[n] -= i / (enemyArmy[n] / i);
                        // Rebalances the state so its army is 2/7 of army plus people: 1 soldier
                        // and 7 people give a = 16 / 7 - 1 = 1, leaving 2 soldiers and 6 people.
                        a = 2 * (enemyArmy[n] + enemyPopu[n]) / 7 - enemyArmy[n];
                        enemyPopu[n] -= a;
                        enemyArmy[n] += a;
                        message[6] = n + 1;
                }
                if(ally[n] != 0){
                       ally[n] = 0;
                       for(int j = 0;j < 3;j++)     friend[j] = friend[j] - 10 < 0 ? 0 : friend[j] - 10; 
                }
                rank();
                // The game is won once all three armies are 0.
                if(enemyArmy[0] == 0 && enemyArmy[1] == 0 && enemyArmy[2] == 0)        win = true;
                // Only one result is shown, with conquest checked first.
                if(message[3] != 0)       Msg(3);
                else if(message[5] != 0)  Msg(5);
                else if(message[6] != 0)  Msg(6);
                
        }
        /**
         * State n attacks with four fifths of its army; the player holds if army, or army * 5 / 4
         * with advance, is at least that large. Holding costs a few soldiers and adds tribute;
         * failing kills a fifth of the people, and the game ends if the population falls below the
         * base's minimum; otherwise the army is lost and tribute is owed.
         */
        public void defence(int n){
                int i = 0,a = 0,b = 0,lose = 0;
                i = 4 * enemyArmy[n] / 5;
                friend[n] = friend[n] - 20 < 0 ? 0 : friend[n] - 20;
                if(advance && army * 5 / 4 >= i || !advance && army >= i){
                        if(enemyGive[3 + n] != 0)       enemyGive[3 + n] = 0;
                        enemyGive[n] += 3;
                        enemyArmy[n] -= i;
                        a = 2 * (enemyArmy[n] + enemyPopu[n]) / 7 - enemyArmy[n];
                        enemyPopu[n] -= a;
                        enemyArmy[n] += a;
                        
                        // Losses use the same ratio formula as in attack, with the attackers in
                        // place of the defenders.
                        b = (i + 1) / ((army + 1) / (i + 1) + 1);
                        lose = b * (advance ? 4 : 5) / 5;
                        army -= lose;
                        message[7] = lose * 10 + n;
                        Msg(7);
                }
                else{
                        checkpopu(popu / 5);
                        // Minimum population: 110 with a palace, 50 with a town, and 20 in every
                        // case.
                        if(b(0) == 52 && popu < 110 || b(0) == 51 && popu < 50 || popu < 20){
                                die = true;
                                message[8] = n + 1;
                                Msg(8);
                        }
                        else{
                                if(enemyGive[n] != 0)   enemyGive[n] = 0;
                                enemyGive[3 + n] += 3;
                                // The lost army still removes its strength from the attackers.
                                enemyArmy[n] -= army * (advance ? 5 : 4) / 4;
                                army = 0;
                                a = 2 * (enemyArmy[n] + enemyPopu[n]) / 7 - enemyArmy[n];
                                enemyPopu[n] -= a;
                                enemyArmy[n] += a;
                                message[8] = n + 1;
                                Msg(8);
                        }
                }
                rank();
                }
        
        /**
         * Names months 0 to 11 of gtime[1], each with its season.
         */
        public void checkmonth(){
                if(month != null)       month = null;
                switch(gtime[1]){
                case 0:
                        month = "一月    冬";
                        break;
                case 1:
                        month = "二月    冬";
                        break;
                case 2:
                        month = "三月    春";
                        break;
                case 3:
                        month = "四月    春";
                        break;       
                case 4:
                        month = "五月    春";
                        break;
                case 5:
                        month = "六月    夏";
                        break;
                case 6:
                        month = "七月    夏";
                        break;
                case 7:
                        month = "八月    夏";
                        break;
                case 8:
                        month = "九月    秋";
                        break;
                case 9:
                        month = "十月    秋";
                        break;
                case 10:
                        month = "十一月  秋";
                        break;
                case 11:
                        month = "十二月  冬";
                        break;        
                }                
        }
        
        /**
         * Each of the four entries counts how many of the other three beat it, so values run from
         * 0 to 3 and index country: army 10 against {4, 3, 2} gives armlv {1, 2, 3, 0}. Ties count
         * against the player and against the lower-index state.
         */
        public void rank(){
                for(int i = 0;i < 4;i++){
                        lv[i] = 0;        
                        armlv[i] = 0;
                }       
                for(int i = 3;i > 0;i--){
                        if(i == 3){  
                                for(int j = 0;j < 3;j++){
                                        if(army > enemyArmy[j])        armlv[j]++;
                                        else    armlv[3]++;
                                        if(popu > enemyPopu[j])        lv[j]++;
                                        else    lv[3]++;
                                }
                                        
                        }
                        else{   
                                for(int j = 0;j < i;j++){
                                        if(enemyArmy[j] > enemyArmy[i]) armlv[i]++;  
                                        else    armlv[j]++;
                                        if(enemyPopu[j] > enemyPopu[i]) lv[i]++;  
                                        else    lv[j]++;
                                }               
                        }                
                }        
                
                
        }
        /**
         * With b false, checks for hunger, low morale, housing shortage, army food shortage and
         * cold, and arms the matching message slots. With b true, applies each armed problem as
         * deaths, morale loss, an IER cut or army food use, and sets the reporting message.
         */
        public void checkcalamity(boolean b){
                if(!b){
                        // From year index 4, when idlers are at least a tenth of the civilians,
                        // all idlers become hungry.
                        if(idler >= (popu - army) / 10 && gtime[0] >= 4){
                                sufferpopu[0] = idler;
                                message[12] = sufferpopu[0] * 100 + 15;        
                        }
                        if(morale < 50){                                                                //如果状态小于50
                                message[13] = 13;
                        }
                        // Housing shortage when idlers exceed housing by at least a tenth of the
                        // civilians.
                        if(idler > max[0] && idler - max[0] >= (popu - army) / 10){
                                message[14] = 12;
                        }
                        // Army food warning when food is at most 16 per soldier.
                        if(army != 0 && food <= 80 * army / 5){
                                message[15] = 12;
                        }
                        // From year index 4, every idler above the housing count is cold.
                        if(idler - max[0] > 0 && gtime[0] >= 4){
                                message[16] = (idler - max[0]) * 100 + 12;
                                sufferpopu[1] = idler - max[0];
                        }
                        
                }
                
                else{
                        // Famine kills a tenth of the civilians for each full tenth that is
                        // hungry, at most half: 100 civilians with 25 hungry lose 20.
                        if(message[12] != 0 && sufferpopu[0] >= (popu - army) / 10){
                                message[12] = sufferpopu[0] * 100 + 22;
                                if(sufferpopu[0] < 2 * (popu - army) / 10)      checkpopu((popu - army) / 10);
                                else if(sufferpopu[0] < 3 * (popu - army) / 10)       checkpopu(2 * (popu - army) / 10);
                                else if(sufferpopu[0] < 4 * (popu - army) / 10)       checkpopu(3 * (popu - army) / 10);
                                else if(sufferpopu[0] < 5 * (popu - army) / 10)       checkpopu(4 * (popu - army) / 10);
                                else    checkpopu(5 * (popu - army) / 10);
                                sufferpopu[1] -= sufferpopu[0] > sufferpopu[1] ? sufferpopu[1] : sufferpopu[0];        
                                sufferpopu[0] = 0;
                                // Morale drops by a fifth of the dead.
                                morale -= diepopu / 5;
                                diepopu = 0;
                                if(sufferpopu[1] == 0)  message[16] = 0;
                        }
                        else    message[12] = 0;
                        if(message[13] != 0 && morale < 50){
                                message[13] = 22;
                                // IER drops by one for each 10 morale below 59: morale 40 gives 9,
                                // morale 20 gives 7.
                                IER = 10 - (59 - morale) / 10;
                        }        
                        else    message[13] = 0;
                        if(message[14] != 0 && idler > max[0] && idler - max[0] >= (popu - army) / 10){
                                message[14] = 22;
                                // A housing shortage cuts IER by the excess's share of the
                                // civilians in tenths, at most 5: 20 extra among 100 gives 8.
                                IER = 10 - ((idler - max[0]) * 10 / (popu - army) >= 5 ? 5 : (idler - max[0]) * 10 / (popu - army));  
                        }
                        else    message[14] = 0;
                        if(message[15] != 0 && army != 0 && food <= 80 * army / 5){
                               message[15] = 23;
                               // When short of army food, food drops to its remainder below 20,
                               // and IER is set from what is left: 10 soldiers with 7 food left
                               // give 5 + (35 + 199) / 200 = 6.
                               food -= food / 20 * 20;
                               IER = 5 + (5 * food + 20 * army - 1) / (20 * army);
                        }
                        else{ 
                               message[15] = 0;
                               // Otherwise the army eats 20 food per soldier, down to 0.
                               food = food - army * 20 <= 0 ? 0 : food - army * 20;
                        }
                        if(message[16] != 0 && sufferpopu[1] != 0){
                                message[16] = sufferpopu[1] * 100 + 33;
                                // Cold deaths are capped at the number of idlers.
                                popu -= sufferpopu[1] > idler ? idler : sufferpopu[1];
                                diepopu = sufferpopu[1] > idler ? idler : sufferpopu[1];
                                idler = idler - sufferpopu[1] >= 0 ? idler - sufferpopu[1] : 0;
                                morale -= diepopu / 5;
                                diepopu = 0;
                        }
                        else    if(message[16] != 0)    message[16] = 23;
                }
               
        }         
                
                
        /**
         * Draws str with up to three one-pixel shadow copies up-left and three down-right; a
         * negative colour skips that side.
         */
        private void drawStringShadow(Graphics g,int topLeftColor,int bottomRightColor,int textColor,String str,int x,int y,int a){
                if(topLeftColor >= 0){        
                        g.setColor(topLeftColor);
                        g.drawString(str,x - 1,y,a);
                        g.drawString(str,x,y - 1,a);
                        g.drawString(str,x - 1,y - 1,a);        
                }
                if(bottomRightColor >= 0){        
                        g.setColor(bottomRightColor);
                        g.drawString(str,x + 1,y,a);
                        g.drawString(str,x,y + 1,a);
                        g.drawString(str,x + 1,y + 1,a);        
                }
                g.setColor(textColor);
                g.drawString(str,x,y,a);                
        
        }

	/**
	 * Yes/no box centred on the view: kind 1 prints one line and kind 2 two; sure highlights yes
	 * in blue, otherwise no is highlighted.
	 */
	private void Table(Graphics g,int kind,String msg1,String msg2)
	{//是,否
		g.setColor(0,0,0);
		g.fillRect((w-7*16)/2,(h-4*16-2)/2,7*16,4*16+2);
		
		g.setColor(0,255,0);
		g.fillRect((w-96)/2+4*5,(h-50)/2+30,4*5,18);
		g.fillRect((w-96)/2+4*15,(h-50)/2+30,4*5,18);
		
		if(sure)			g.setColor(0,0,255);
		else	g.setColor(255,255,255);
		g.drawRect((w-96)/2+4*5,(h-50)/2+30,4*5,18);

		if (!sure)			g.setColor(0,0,255);
		else		g.setColor(255,255,255);
		g.drawRect((w-96)/2+4*15,(h-50)/2+30,4*5,18);

		g.setColor(255,0,0);
		if(kind==1)		g.drawString(msg1,(w-96)/2+2,(h-50)/2+12,0);
		else if(kind==2)
		{
			g.drawString(msg1,(w-96)/2+2,(h-50)/2+2,0);
			g.drawString(msg2,(w-96)/2+2,(h-50)/2+17,0);
		}
		
		g.setColor(255,255,255);
		g.drawString("是",(w-96)/2+4*5+5,(h-50)/2+32,0);
		g.drawString("否",(w-96)/2+4*15+5,(h-50)/2+32,0);

		// Border drawn as in drawTable.
		for(int i=1;i<14;i++)
		{
			g.setClip((w-7*16)/2+8*i,(h-4*16-2)/2   , 8 , 8);
			g.drawImage(w1, (w-7*16)/2+8*i-32, (h-4*16-2)/2  , 0);
			g.setClip((w-7*16)/2+8*i,   h-(( (h-4*16-2)/2 )+8)    , 8 , 8);
			g.drawImage(w1, (w-7*16)/2+8*i-32, h-8-(( (h-4*16-2)/2 )+8)   , 0);
		}
		for(int i=1;i<8;i++)
		{
			g.setClip((w-7*16)/2   , (h-4*16-2)/2+8*i , 8 , 8);
			g.drawImage(w1, (w-7*16)/2    - 40, (h-4*16-2)/2+8*i  , 0);
			g.setClip(w -( (w-7*16)/2+8   )   , (h-4*16-2)/2+8*i , 8 , 8);
			g.drawImage(w1, w -( (w-7*16)/2+8   )   - 40, (h-4*16-2)/2+8*i-8 , 0);
		}

		//四个角
		g.setClip((w-7*16)/2,                                  (h-4*16-2)/2 ,8,8);
		g.drawImage(w1, (w-7*16)/2                   -48, (h-4*16-2)/2 , 0);
		g.setClip(w-(( (w-7*16)/2+8   )) ,                 ( h-4*16-2)/2 , 8 , 8);
		g.drawImage(w1, w-(( (w-7*16)/2+8   ))-56, ( h-4*16-2)/2    , 0);
		g.setClip((w-7*16)/2   ,                              h-(( (h-4*16-2)/2 )+8) , 8 , 8);
		g.drawImage(w1, (w-7*16)/2 -48                , h-(( (h-4*16-2)/2 )+8)-8 , 0);
		g.setClip(w-(( (w-7*16)/2+8   )),                  h-(( (h-4*16-2)/2 )+8) , 8 , 8);
		g.drawImage(w1, w-(( (w-7*16)/2+8   ))-56, h-(( (h-4*16-2)/2 )+8)-8   , 0);
		
		g.setClip(0 , 0 , w , h);
	}
	/**
	 * Black box of width by rows, centred on the view, with a w1 frame; a nonzero sign adds a
	 * minus/plus bar that many pixels down, narrowed by 16 when ghost is 1 or 2 and shifted 4
	 * pixels down when ghost is 1, drawn yellow while its slider is active.
	 */
	private void drawTable(Graphics g,int width,int rows,int sign,int ghost)
	{
		g.setColor(0,0,0);
		g.fillRect((w-width)/2,(h-rows)/2,width,rows);

		for(int i=1;i<width/8;i++)
		{
			g.setClip((w-width)/2+8*i,(h-rows)/2   , 8 , 8);
			g.drawImage(w1, (w-width)/2+8*i-32, (h-rows)/2  , 0);
			g.setClip((w-width)/2+8*i,   h-(( (h-rows)/2 )+8)    , 8 , 8);
			g.drawImage(w1, (w-width)/2+8*i-32, h-(( (h-rows)/2 )+8)-8   , 0);
		}
		for(int i=1;i<rows/8;i++)
		{
			g.setClip((w-width)/2   , (h-rows)/2+8*i , 8 , 8);
			g.drawImage(w1, (w-width)/2    - 40, (h-rows)/2+8*i  , 0);
			g.setClip(w -( (w-width)/2+8   )   , (h-rows)/2+8*i , 8 , 8);
			g.drawImage(w1, w -( (w-width)/2+8   )   - 40, (h-rows)/2+8*i-8 , 0);
		}

		//四个角
		g.setClip((w-width)/2,                                  (h-rows)/2 ,8,8);
		g.drawImage(w1, (w-width)/2                   -48, (h-rows)/2 , 0);
		g.setClip(w-(( (w-width)/2+8   )) ,               ( h-rows)/2 , 8 , 8);
		g.drawImage(w1, w-(( (w-width)/2+8   ))-56, ( h-rows)/2    , 0);
		g.setClip((w-width)/2   ,                              h-(( (h-rows)/2 )+8) , 8 , 8);
		g.drawImage(w1, (w-width)/2 -48                , h-(( (h-rows)/2 )+8)-8, 0);
		g.setClip(w-(( (w-width)/2+8   )),                  h-(( (h-rows)/2 )+8) , 8 , 8);
		g.drawImage(w1, w-(( (w-width)/2+8   ))-56, h-(( (h-rows)/2 )+8)-8   , 0);

		g.setClip(0 , 0 , w , h);

		if(sign != 0)
		{
			if(ghost == 1)
			{
				width -= 4*4;
				rows  -=  8;
			}
			else if(ghost == 2)	 width -= 4*4;
					
			if((select1 == 4 && give) || (select1 != 4 && table3))	g.setColor(255,255,0);
			else		                                    g.setColor(255,255,255);
			g.drawRect((w-width)/2+4,(h-rows)/2+sign,width-8,15);
			g.drawRect((w-width)/2+4,(h-rows)/2+sign,12,15);
			g.drawRect((w-width)/2+width-16,(h-rows)/2+sign,12,15);

			g.drawString("－", (w-width)/2+6, (h-rows)/2+sign+2, 0);
			g.drawString("＋", w-(( (w-width)/2+14   )), (h-rows)/2+sign+2, 0);                        
		}

	}
	/**
	 * Checks the cost of the selected entry and sets need when short. Upgrades rebuild the base in
	 * place at once; other buildings enter build mode at the cursor.
	 */
	private void checkbuild()
	{
		boolean can=false;
		// With a town, the upgrade slot builds the palace, so the next column's cost applies: 1500
		// gold and 850 wood.
		if(bl[Cstage][select2] == 41 && b(0) == 51)
		{
			if(gold < bgold[Cstage][select2+1])
			{
				need = "建"+bname[Cstage][select2+1]+"需"+ts(bgold[Cstage][select2+1])+"黄金";
				can=false;
			}
			else if(wood < bwood[Cstage][select2+1])
			{
				need = "建"+bname[Cstage][select2+1]+"需"+ts(bwood[Cstage][select2+1])+"木材";
				can=false;
			}
			else can=true;
		}
		else if(gold < bgold[Cstage][select2])
		{
			need = "建"+bname[Cstage][select2]+"需"+ts(bgold[Cstage][select2])+"黄金";
			can=false;
		}
		else if(wood < bwood[Cstage][select2])
		{
			need = "建"+bname[Cstage][select2]+"需"+ts(bwood[Cstage][select2])+"木材";
			can=false;
		}
		else can=true;
		if(can)
		{
			if(bl[Cstage][select2] == 41|| bl[Cstage][select2] == 42)//兵种建筑可直接建造
			{//产兵
				// Moves the cursor and the view to the base.
				x=16*cons[0].x;y=16*cons[0].y;
				x0 = x-32;y0 = y-32;

				// Moves select2 to the palace column, so the code, staff and cost below use it.
				if(b(0) == 51 && bl[Cstage][select2] == 41)	select2++;
				// Rewrites bd[0] with the new code and full staff for that level.
				bd[0]=(bl[Cstage][select2]+10)*10000000+100000*x/16+1000*y/16+wpnum[bl[Cstage][select2]];
				// The staff difference comes from the idlers: 45 - 15 = 30 for a town, 100 - 45 =
				// 55 for a palace.
				idler -= wpnum[bl[Cstage][select2]]-wpnum[bl[Cstage][select2]-1];
				for(int i=0;i<2;i++)
				{
					if(sufferpopu[i] != 0)
						sufferpopu[i] -= wpnum[bl[Cstage][select2]]-wpnum[bl[Cstage][select2]-1];
					if(sufferpopu[i] <0)	sufferpopu[i] = 0;
				}
				gold -= bgold[Cstage][select2];
				wood -= bwood[Cstage][select2];
				rebuildCons();

				// 41 or 42, read by Msg(4).
				message[4] = bl[Cstage][select2];

				build=table1=table2=table3=table4=give=false;
				need = null;
				select1 = select2 = select3 = 0;
				checkable();
				// turn blocks keys while the new base image loads.
				turn = true;
				try
				{
					base = null;
					base = Image.createImage("/base" + String.valueOf(b(0)%10) + ".png");
				}
				catch (IOException e)
				{}
				turn = false;
				Msg(4);
			}
			else
			{
				// Placement starts at the cursor, and checkbuilt sets the flags that colour the
				// ghost.
				build=true;//判断建造范围
				checkbuilt();
			}
		}
	}
	/**
	 * Releases the images and game arrays and cancels the timer task; startGame reallocates the
	 * arrays.
	 */
	private void clean()
	{
		screen = null;
		bgPic = buildPic = screenPic = null;
		base = bar = market = battle = w1 = null;
		ti.cancel();
		ti = null;
		cons = null;
		sufferpopu = null;
		drawtree = product = output = null;
		lv = armlv = max = bnum = wpnum = null;
		road = null;
		river = null;
		gtime = null;
		background = bd = null;
		area = null;
		areaBnum = null;
		friend = ally = enemyPopu = enemyArmy = enemyGive = null;
		movex = null;
		movey = null;
		pr = null;
		bgold = bwood = bl = null;
		bname = null;
		drawbl = null;
		country = null;
		message = null;
	}
}
