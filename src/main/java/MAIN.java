import com.nokia.mid.ui.FullCanvas;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MAIN extends FullCanvas {

	public static Loading ld;
	public Thread loading;

    public static int w;
    public static int h;

    public static int x;
    public static int y;
    public static int x0;
    public static int y0;

    public static int rate;
    public static int morale;
    public static int gold;
    public static int food;
    public static int wood;
    public static int army;

    public static int coat;
    public static int ocoat;
    public static int iron;
    public static int wea;

    public static int Bnum;
    public static int diepopu;

    int change;
    int ct;
    int scroll;
    int dw;
    int cwp;

    public static int[] lv;
    public static int[] armlv;
    public static int[] max;
    public static int[] bnum;
    public static int[] wpnum;

    public static boolean[][] road;
    public static boolean[] river;
    public static int[] gtime;
    public static int[] pr;
    public static int[] background;
    public static int[] bd;

    public static int[] friend;
    public static int[] ally;
    public static int[] enemyPopu;
    public static int[] enemyArmy;
    public static int[] enemyGive;

    public static int[] message;

    public static byte[] area;
    public static int[] areaBnum;

    int[] drawtree;
    int[] product;
    public static int[] output;

    int treenum;

    public static boolean table1;
    boolean table2;
    boolean table3;
    boolean table4;

    boolean table;
    boolean give;
    boolean askdes;
    boolean sure;
    boolean view;
    boolean build;
    boolean des;
    boolean ifbuilt;
    boolean ifroad;
    boolean ifmsg;
    boolean win;
    boolean die;
    boolean turn;
    boolean choose;
    boolean trade;
    boolean gameMenu;
    boolean advance;
    boolean out;

    public static int IER;
    int m;

    int select1, select2, select3;
    int select;
    int i;

    public static int Cstage;
    public static int stage;

    int[] movex;
    int[] movey;
    int[] drawbl;
    int[][] bgold;
    int[][] bwood;
    int[][] bl;
    String[][] bname;
    String[] country;

    public static CONS[] cons;

    public static int popu;
    public static int[] sufferpopu;
    public static int idler;

    public static Image screenPic;
    public static Image buildPic;
    public static Image[] screen;
    public static Image bgPic;
    public static Image base;
    public static Image bar;
    public static Image market;
    public static Image battle;
    public static Image w1;

    String msg;
    String need;
    String prompt;
    String explain;
    public static String month;

    InputStream is;
    static Graphics g1;
    Random rand;

    TI ti;
    Timer timer;

    /**
     * ge reads w and h to place the view, so they must be set before ge is called.
     */
    public MAIN() {
        w = 128;
        h = 128;
    }

    void ge(boolean z) {
        // turn stays true for the whole setup and is cleared only just before the timer is
        // started.
        turn = true;
        x = 224;
        y = 224;

        // With w = h = 128 this gives (14 - 4) * 16 = 160, which is x minus half the screen width
        // (224 - 64), so the view is centred on (x, y). This holds while w and h are multiples of
        // 32.
        x0 = (14 - w / 32) * 16;
        y0 = (14 - h / 32) * 16;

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

        // This is one flat array of 50 values. The line breaks do not mark groups.
        wpnum = new int[]{
                2, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                5, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                10, 20, 12, 20, 50, 0, 0, 0, 0,
                10, 0, 5, 0, 15, 0, 0, 0, 0, 0,
                15, 45, 100, 0, 0, 0, 0, 0, 0, 0
        };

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

         // movex and movey are read as pairs by index, so both must keep the same length.
         movex = new int[] {16, 32, 32, 64, 64};
         movey = new int[] {16, 16, 32, 32, 64};
         pr = new int[] {5, 4, 8, 3, 2, 5};

         // bgold, bwood, bl and bname share their shape: row lengths are 8, 9 and 7. The same
         // [row][index] points to one building in all four, so an entry added to one needs a
         // matching entry in the others.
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
        if (z) {
            for (int i = 0; i < 3; i++) {
                // The file name is built from Cstage, so Cstage has to be set before each stream
                // is opened.
                Cstage = i;

                is = getClass().getResourceAsStream(
                        "/Screen" + ts(Cstage) + ".txt");
                rS(is, 0);
            }
            // Reset so that the load below reads stage 0 again, this time with mode 1.
            Cstage = 0;
        }

        // A fixed seed makes java.util.Random give the same sequence on every run.
        rand = new Random(10000L);
        is = getClass().getResourceAsStream("/Screen" + ts(Cstage) + ".txt");
        rS(is, 1);

        // On this path the SA object's r() runs only after the current stage's map has been read.
        // The derived checks run after it, in this order.
        if (z == false) {
            SA DReturn = new SA();
            DReturn.r();

            checkable();

            checkmonth();
            rank();

            checkproduct();
        }

        rB();
        cI();

        turn = false;

        // The task first runs at once and then every 1000 ms.
        timer = new Timer();
        ti = new TI(this);
        timer.schedule(ti, 0L, 1000L);
        repaint();
    }

    /**
     * Only the four direction keys repeat, by being passed on to keyPressed while held. Other keys
     * act once per press.
     */
    public void keyRepeated (int keyCode) {
        int wGameKeyCode = getGameAction (keyCode);
        if (wGameKeyCode == Canvas.UP || wGameKeyCode == Canvas.DOWN ||
                wGameKeyCode == Canvas.LEFT || wGameKeyCode == Canvas.RIGHT) {

            keyPressed(keyCode);
        }
    }

}
