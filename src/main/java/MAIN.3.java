import com.nokia.mid.ui.FullCanvas;
import java.io.InputStream;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

public class MAIN extends FullCanvas
{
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
    public static int wea;
    public static int Bnum;
    int change;
    int ct;
    int cwp;
    public static int[] max;
    public static int[] wpnum;
    public static boolean[][] road;
    public static boolean[] river;
    public static int[] gtime;
    public static int[] pr;
    public static int[] background;
    public static int[] bd;
    public static int[] friend;
    public static int[] ally;
    public static int[] enemyArmy;
    public static int[] message;
    public static byte[] area;
    public static int[] areaBnum;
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
    boolean out;
    int m;
    int select1;
    int select2;
    int select3;
    int select;
    int i;
    public static int Cstage;
    public static int stage;
    int[] movex;
    int[] movey;
    int[][] bgold;
    int[][] bwood;
    int[][] bl;
    String[][] bname;
    public static int popu;
    public static int[] sufferpopu;
    public static int idler;
    public static Image battle;
    String msg;
    String need;
    String prompt;
    InputStream is;

    public void FIRE()
    {
        if (gameMenu)
        {
            if (m == 3)
            {
                // Exiting needs two presses. The first raises the question, then sure either
                // leaves to WAR.gm or closes the menu.
                if (out && sure)
                {
                    clean();
                    gameMenu = false;
                    GM.cI();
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
                // turn is set only for the length of the s() call.
                turn = true;
                new SA().s();
                gameMenu = false;
                turn = false;
            }
            else if (m == 0)
            {
                gameMenu = false; //退出游戏菜单
            }
            else
            {
                // The help form is built and shown only while GM.war.f is still null.
                if (GM.war.f == null)
                {
                    GM.war.back2 = new Command("返回", 2, 0);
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
            // Choosing the current district just closes the chooser without reloading. The cursor
            // is still put back in place below.
            if (stage == Cstage)
            {
                choose = false;
            }
            else
            {
                //切换分区并读取该分区的地图
                Cstage = stage;
                // turn is held true while the district map is loaded and rebuilt.
                turn = true;
                cI();
                is = getClass().getResourceAsStream("/Screen" + ts(Cstage) + ".txt");
                rS(is, 1);
                rB();
                turn = false;
                choose = false;
            }
            switch (Cstage)
            {
                case 0:
                    x = 224;
                    y = 224;
                    // This scrolls so that cursor tile 14 sits in the middle of the screen. For
                    // example, w = 176 gives (14 - 5) * 16 = 144, which is 80 px left of x = 224.
                    x0 = (14 - w / 32) * 16;
                    y0 = (14 - h / 32) * 16;
                    break;
                case 1:
                    // In district 1, tiles with a river get background 3. Any background left at 3
                    // without a river goes back to 0.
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
                    // 512 is the map width (32 tiles of 16 px), so the view lines up with the
                    // right edge and the cursor sits on the last tile, x = 496.
                    x0 = 512 - w;
                    y0 = (15 - h / 32) * 16;
                    break;
            }
        }
        else if (view)
        {
            // The worker panel is only for a building on a non-road tile whose background is 0 to
            // 2 and whose type takes workers. wpnum[b(this.ct) - 10] != 0 means it takes workers.
            // Types 50, 51, 52 and 30 are left out even when they take workers. The same test
            // without the wpnum part is repeated at the end of FIRE, and both must stay in step.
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
                            // The step is wpnum / 10 with a floor of 1, and a single worker is
                            // moved when fewer idlers than a full step remain. For example,
                            // capacity 25 gives a step of 2, while capacity 8 gives 8 / 10 = 0, so
                            // the step is 1. idler > 0 is already checked, so cwp is at least 1.
                            cwp = idler >= ((wpnum[b(this.ct) - 10] / 10 == 0) ? 1 : (wpnum[b(this.ct) - 10] / 10)) ? ((wpnum[b(this.ct) - 10] / 10 == 0) ? 1 : (wpnum[b(this.ct) - 10] / 10)) : 1;
                            // This caps the step so the building never goes past its capacity. For
                            // example, capacity 25 with 24 workers allows only 1 more.
                            if (cwp > wpnum[b(this.ct) - 10] - c(this.ct))
                            {
                                cwp = wpnum[b(this.ct) - 10] - c(this.ct);
                            }
                            // The worker count sits in the low digits of the record, so adding cwp
                            // to bd raises it directly.
                            bd[this.ct] += cwp;
                            idler -= cwp;
                            // A sufferpopu entry that is already zero stays zero. A non-zero one
                            // drops by cwp but never below zero.
                            for (int ct = 0; ct < 2; ct++)
                            {
                                if (sufferpopu[ct] != 0)
                                {
                                    sufferpopu[ct] -= ((cwp > sufferpopu[ct]) ? sufferpopu[ct] : cwp);
                                }
                            }
                            checkproduct();
                            checkable();
                        }
                        break;
                    case (1):
                        if (c(this.ct) > 0)
                        {
                            // This removes workers in the same max(1, wpnum / 10) step and caps it
                            // at the current count. c(this.ct) > 0 makes cwp at least 1.
                            cwp = c(this.ct) >= ((wpnum[b(this.ct) - 10] / 10 == 0) ? 1 : (wpnum[b(this.ct) - 10] / 10)) ? ((wpnum[b(this.ct) - 10] / 10 == 0) ? 1 : (wpnum[b(this.ct) - 10] / 10)) : 1;
                            if (cwp > c(this.ct))
                            {
                                cwp = c(this.ct);
                            }
                            idler += cwp;
                            bd[this.ct] -= cwp;
                            // A sufferpopu entry grows only if it is already non-zero, the same as
                            // when workers are added.
                            for (int ct = 0; ct < 2; ct++)
                            {
                                if (sufferpopu[ct] != 0)
                                {
                                    sufferpopu[ct] += cwp;
                                }
                            }
                            checkproduct();
                            checkable();
                        }
                        break;
                    case (2):
                        // Demolishing needs two presses. The first only raises the question. The
                        // second reads sure to either cancel or go ahead.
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
                        // The worker count must be read before the record is cleared and shifted.
                        // After the shift, this.ct points at the next building.
                        idler += c(this.ct);
                        for (int ct = 0; ct < 2; ct++)
                        {
                            if (sufferpopu[ct] != 0)
                            {
                                sufferpopu[ct] += c(this.ct);
                            }
                        }
                        bd[this.ct] = 0;   //取消数据
                        // This closes the gap left in bd and area. The loop reads index Bnum, so
                        // both arrays must be longer than Bnum. After the shift Bnum and the
                        // district count drop by one.
                        for (int ct = this.ct; ct < Bnum; ct++)
                        {
                            bd[ct] = bd[ct + 1];
                            area[ct] = area[ct + 1];
                        }
                        Bnum--;
                        areaBnum[Cstage]--;
                        rB();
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
                if (des == false)
                {
                    view = false;
                }
                else
                {
                    // A type-12 building with c(this.ct) of at least 36 is removed at once without
                    // the confirm step, but only while wood is below max[2]. Every other building,
                    // and a full wood store, goes through the usual question.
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
                        rB();
                        checkable();
                        checkproduct();
                        sure = false;
                        askdes = false;
                        des = false;
                        view = false;
                        return;
                    }
                    // This branch is for buildings that take no workers, so nothing goes back to
                    // idler before the record is shifted out.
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
                        rB();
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
                view = false;
            }
        }
        else
        {
            //消息
            if (ifmsg && build == false)
            {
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
                // After the win or loss loading screen starts, the message loop below still runs.
                if (win)
                {
                    clean();
                    GM.ld = null;
                    GM.ld = new Loading(3);
                    WAR.gm.loading = new Thread(GM.ld);
                    WAR.gm.loading.start();
                    WAR.show(GM.ld);
                }
                else if (die)
                {
                    clean();
                    GM.ld = null;
                    GM.ld = new Loading(3 + message[8]);
                    WAR.gm.loading = new Thread(GM.ld);
                    WAR.gm.loading.start();
                    WAR.show(GM.ld);
                }
                // i is the field, not a local. For indices below 12 except 9, any non-zero value
                // is pending. For 9 and for 12 to 17, only the units digit counts, and the higher
                // digits are not checked here.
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
                // A build prompt only lasts until the next press.
                if (prompt != null)
                {
                    prompt = null;
                }
                // The precedence is (ifmsg == false && battle == null) || need != null. A pending
                // shortage notice therefore always takes this path. Pressing again clears the
                // notice and leaves the build menu completely.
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
                        need = "闲置人口不足";
                        ifmsg = true;
                    }
                    else
                    {
                        if (bl[Cstage][select2] == 3)
                        {
                            // Road tiles need ifroad and set background to 12. 32 * y / 16 is (32
                            // * y) / 16, which equals y / 16 * 32 only while y is a multiple of
                            // 16. For example, y = 240 gives 480 both ways.
                            if (ifbuilt == false && ifroad)
                            {
                                road[Cstage][32 * y / 16 + x / 16] = true;
                                background[32 * y / 16 + x / 16] = 12;
                                gold -= bgold[Cstage][select2];
                                wood -= bwood[Cstage][select2];
                            }
                            else if (ifbuilt)
                            {
                                // When the tile is taken, message 11 reports 2 if its background
                                // is 3 to 11, otherwise 3. A failed placement sets 4 when there is
                                // no road and 6 when a canal is not next to water.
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
                            // Types 0 and 2 are placed without the ifroad check.
                            if (ifbuilt == false)
                            {
                                // The packed record is (type + 10) * 10^7 + tileX * 10^5 + tileY *
                                // 10^3 + starting workers. For example, type 2 at x = 224, y = 240
                                // with wpnum[2] = 4 gives 120000000 + 1400000 + 15000 + 4 =
                                // 121415004. The type + 10 part must stay below 215 to fit in an
                                // int.
                                bd[Bnum] = (bl[Cstage][select2] + 10) * 10000000 + 100000 * x / 16 + 1000 * y / 16 + wpnum[bl[Cstage][select2]];
                                // The district is stored as Cstage + 1.
                                area[Bnum] = (byte) (Cstage + 1);
                                Bnum++;
                                areaBnum[Cstage]++;
                                gold -= bgold[Cstage][select2];
                                wood -= bwood[Cstage][select2];
                                if (bl[Cstage][select2] == 0)
                                {
                                    // Placing type 0 takes 2 idlers. Each non-zero sufferpopu
                                    // entry drops by 2, with a floor of zero.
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
                                    // The prompt only fires when food has already reached max[3]
                                    // as the building goes up.
                                    if (food >= max[3])
                                    {
                                        prompt = "存储已满请建粮仓";
                                    }
                                }
                                rB();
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
                                // Every other type needs ifroad and starts with zero workers. The
                                // prompt tells the player it will not run until workers are added.
                                if (ifbuilt == false && ifroad)
                                {
                                    bd[Bnum] = (bl[Cstage][select2] + 10) * 10000000 + 100000 * x / 16 + 1000 * y / 16;
                                    area[Bnum] = (byte) (Cstage + 1);
                                    Bnum++;
                                    areaBnum[Cstage]++;
                                    gold -= bgold[Cstage][select2];
                                    wood -= bwood[Cstage][select2];
                                    rB();
                                    checkable();
                                    checkproduct();
                                    if (bl[Cstage][select2] == 1 && sufferpopu[1] != 0)
                                    {
                                        // Type 1 lowers sufferpopu[1] by 5, with a floor of zero.
                                        sufferpopu[1] = sufferpopu[1] > 5 ? sufferpopu[1] - 5 : 0;
                                    }
                                    if (wpnum[bl[Cstage][select2]] != 0)
                                    {
                                        prompt = "添加工作人员才可运营";
                                    }
                                }
                                else if (ifbuilt)
                                {
                                    boolean temp = false;
                                    // The footprint in tiles is movex / 16 by movey / 16. The size
                                    // is looked up by type / 10, so for example type 34 uses
                                    // movex[3]. Scanning stops at the first tile whose background
                                    // is 3 to 11.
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
                    ifmsg = false;
                    msg = null;
                    need = null;
                    if (battle != null)
                    {
                        battle = null;
                    }
                }
                // After every build-mode press the cursor tile and the build options are checked
                // again.
                checkbuilt(); //检查建筑
                checkable();
            }
            else if (give) //给予
            {
                // Giving needs two presses. The first opens the confirm panel, and a press without
                // sure drops the offer.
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
                        // Friendship rises by 1 for every 100 gold and is capped at 100. For
                        // example, change = 100 gives +1.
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
                        // The chance of success grows with friendship plus 1 per 1000 gold
                        // offered. Gold is only spent if the alliance is made. A refusal lowers
                        // friendship by 2.
                        if (rR(100) <= friend[select2] + change / 1000) //加入率情况取决于友好
                        {
                            gold -= change;
                            ally[select2] = 5;
                            // Integer division makes 1000 gold add 0 here. It takes 10000 gold to
                            // add 3.
                            friend[select2] += 3 * change / 10000;
                            change = 0;
                            // The +1 keeps the value non-zero when select2 is 0. The message loop
                            // treats zero as nothing pending.
                            message[1] = select2 + 1;
                            Msg(1);
                        }
                        else
                        {
                            friend[select2] -= 2;
                            change = 0;
                            message[2] = select2;
                            Msg(2);
                        }
                        break;
                    case (2):
                        // An attack with change soldiers needs 5 gold and 10 food per soldier. For
                        // example, 20 soldiers need 100 gold and 200 food. Without enough, the
                        // attack is dropped without a message.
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
                switch (select1)
                {
                    case (2):
                        // This panel is reached when the check in the table3 trade step failed,
                        // and a confirmed deal goes through anyway. Buying costs change * pr * 4 /
                        // 5 with a market and the full price without one. Multiplying before
                        // dividing keeps precision. For example, 10 units at price 6 cost 48 or
                        // 60.
                        switch (select2)
                        {
                            case (0):
                                if (sure)
                                {
                                    food += change;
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
                                    // Selling earns change * pr * 5 / 4 with a market and the full
                                    // price without one. For example, 10 units at price 6 earn 75
                                    // or 60.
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
                                // Each soldier dismissed becomes an idler. It also adds to every
                                // non-zero sufferpopu entry.
                                if (sure)
                                {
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
                                // This moves change points from morale into rate one to one.
                                rate += change;
                                morale -= change;
                                change = 0;
                                table3 = false;
                                break;
                            case (1):
                                food -= change;
                                // Every 20 food lowers sufferpopu[0] by 1, and any remainder below
                                // 20 does nothing. For example, 50 food lowers it by 2.
                                if (change <= sufferpopu[0] * 20)
                                {
                                    sufferpopu[0] -= change / 20;
                                }
                                else
                                {
                                    sufferpopu[0] = 0;
                                    morale += (change - sufferpopu[0] * 20) / popu;
                                }
                                change = 0;
                                table3 = false;
                                break;
                            case (2):
                                // Each coat lowers sufferpopu[1] by 1, with a floor of zero.
                                coat -= change;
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
                                // The check uses the full price for change + 1 units, even when
                                // the market discount applies. For example, 10 units at price 6
                                // need 66 gold but cost 48 with a market. If gold is short,
                                // control goes to the table4 confirm panel.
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
                                // Selling needs strictly more stock than the amount sold, so the
                                // whole store can never be sold here.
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
                            // Recruiting takes change from idler, wea and popu alike. Non-zero
                            // sufferpopu entries also drop by change, with a floor of zero.
                            case (0):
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
                                // The strict test always leaves at least one soldier. wea is
                                // capped at max[5] after the return.
                                if (change < army)
                                {
                                    army -= change;
                                    idler += change;
                                    wea += change;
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
                        // Each action opens with a fixed first offer. A gift starts at 100 and
                        // needs more than 100 gold. An alliance starts at 1000, needs more than
                        // 1000 gold, and is only offered if no alliance exists yet. An attack
                        // starts at 1 soldier and needs at least 20 soldiers, gtime[0] > 6, and an
                        // enemy army.
                        switch (select3)
                        {
                            case (0): //给予
                                if (gold > 100)
                                {
                                    change = 100;
                                    give = true;
                                }
                                break;
                            case (1): //加入
                                if (gold > 1000 && ally[select2] == 0)
                                {
                                    change = 1000;
                                    give = true;
                                }
                                break;
                            case (2): //进攻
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
                        // 432 is tile 27 times 16. Keeping the cursor at or below tile 27 lets a
                        // footprint of up to 5 tiles (27 to 31) stay on the 32-tile map.
                        if (x > 432)
                        {
                            x = 432;
                        }
                        if (y > 432)
                        {
                            y = 432;
                        }
                        // Each type checks its prerequisite buildings before checkbuild runs. A
                        // failed check only sets need and places nothing.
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
                            // Types 30 and 34 are refused while a type-50 building is owned, even
                            // if the prerequisite is met.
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
                            case (41):
                                // Upgrading type 41 depends on the type of the first record, b(0).
                                // The player needs enough idlers to cover the difference between
                                // the next and current staffing levels.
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
                        // The next step opens only against a side whose army is non-zero.
                        if (enemyArmy[select2] != 0)
                        {
                            table3 = true;
                        }
                        change = 0;
                        break;
                    default:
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
                table2 = true;
                if (prompt != null)
                {
                    prompt = null;
                }
                select1 = 2;
                // Each row covers three goods. Row 0 maps to buy entries 0 to 2, and row 1 maps to
                // sell entries 3 to 5.
                select2 = select * 3;
            }
            else if (table1)
            {
                if (need != null)
                {
                    need = null;
                }
                // Trading needs a market (trade). The army screen needs a type-43 building.
                // Diplomacy stays closed until gtime[0] passes 6.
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
                // Every press here resets select and select2, so a submenu always opens on its
                // first entry.
                select = 0;
                select2 = 0;
            }
            else
            {
                // checkbuilt sets ifbuilt for the cursor tile before the test below reads it.
                checkbuilt();
                view = true;
                if (ifbuilt && road[Cstage][y / 16 * 32 + x / 16] == false
                        && background[y / 16 * 32 + x / 16] <= 2
                        && b(this.ct) != 50 && b(this.ct) != 51 && b(this.ct) != 52
                        && b(this.ct) != 30)
                {
                    // A building that takes workers opens on entry 3, which closes the view. Any
                    // other building clears des, so the next press just leaves.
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

}
