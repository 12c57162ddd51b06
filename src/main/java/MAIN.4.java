import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that caches the map tile images and draws the pop-up info panel for the tile
 * under the cursor.
 */
public class MAIN
  extends FullCanvas
{
  
  public static void cI()
  {
    int originalType = 0;
    try
    {
      
      // Old images are dropped before the new ones load, so the previous set can be reclaimed
      // before the new allocations. If loading fails, the IOException is swallowed and these
      // fields can stay null.
      buildPic = null;base = null;bar = null;market = null;
      
      
      buildPic = Image.createImage("/area" + 
        String.valueOf(Cstage) + ".png");
      // base, bar and market are reloaded only for stage 0. The base file is chosen by the last
      // digit of b(0): 13 loads base3.png.
      if (Cstage == 0)
      {
        originalType = b(0);
        
        originalType %= 10;
        
        base = Image.createImage("/base" + 
          String.valueOf(originalType) + ".png");
        bar = Image.createImage("/bar.png");
        market = Image.createImage("/market.png");
      }
    }
    catch (IOException ioe)
    {
    }
  }
  
  
  /**
   * Draws a panel W=122 wide, centred on the w by h screen. Text wraps every 20 characters into
   * 15-pixel rows. text starts at row 0 (y+7), O at y+37, C at y+52 and the button labels M at
   * y+67.
   */
  public void createViewPic(Graphics g)
  {
    int ww = 0;
    int hh = 0;
    String text = null;
    String M = null;
    String O = null;
    String C = null;
    // The tile index assumes 16-pixel tiles on a map 32 tiles wide: x=40, y=20 gives 1*32+2=34.
    // b(ct) values 50, 51, 52 and 30 are left to the next branch.
    if ((ifbuilt) && (!road[Cstage][(y / 16 * 32 + x / 16)]) && 
      ((background[(y / 16 * 32 + x / 16)] <= 2) || 
      (background[(y / 16 * 32 + x / 16)] >= 13)) && 
      (b(ct) != 50) && 
      (b(ct) != 51) && 
      (b(ct) != 52) && 
      (b(ct) != 30))
    {
      // b(ct)-10 indexes wpnum, so b(ct) must be at least 10 here. A non-zero entry also keeps the
      // divisions below from dividing by zero.
      if (wpnum[(b(ct) - 10)] != 0)
      {
        switch (b(ct) - 10)
        {
        case 0: 
          text = "            农田      当前工作人员 " + 
            ts(c(ct)) + "/" + 
            ts(wpnum[(b(ct) - 10)]);
         
          // product[ct] is scaled by IER everywhere in this panel.
          O = "每年粮食增长： " + ts(product[ct] * 
            IER);
          break;
        case 10: 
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
          // product[ct] holds two counts. For 305, the hundreds part gives 3 and the last two
          // digits give 5, each times IER.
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
          // rate is a percentage with integer division: product 7 at rate 150 gives 10, times IER.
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
          // c(ct) below 36 counts toward the 36 threshold. At 30 this shows 2 (30/12) and 6
          // (36-30).
          if (c(ct) < 36) {
            text = "            树林      已成活年数:" + ts(c(ct) / 
            12) + "年            距成材还有" + 
            ts(36 - c(ct)) + "月";
            break;
          }
          text = "            树林                          砍伐可得到木材150";
          
          break;
        default:  break; }
        // Only b(ct)==12 gets the chop label instead of demolish.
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
    int W = 122;
    int H;
    if (M != null) {
      // With buttons, the height reserves rows for text, O and C above the M rows.
      H = 4 + 10 + 
        (5 + (M.length() - 1) / 20) * 15;
    } else {
      // Without buttons, a 20-character text gives one row (H=29) and a 21-character text gives
      // two (H=44).
      H = 4 + 10 + 
        ((text.length() - 1) / 20 + 1) * 15;
    }
    g.setColor(153, 117, 26);
    if (M != null)
    {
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
        // Four 54x15 buttons in a 2x2 grid: i%2 picks the column and i/2 the row. select1 (0..3)
        // is redrawn in red on top.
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
    // Each 8x8 border piece is cut from the w1 sheet. The clip is set to the target cell and w1 is
    // shifted so the wanted sheet cell lands inside it. Top uses sheet x 32, sides x 40 and
    // corners x 48/56. The bottom and right pieces take the sheet row 8 lower.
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
    g.drawImage(w1, -48 + (w - W) / 2, H - 8 + (
      h - H) / 2, 0);
    g.setClip(W - 8 + (w - W) / 2, H - 
      8 + (h - H) / 2, 8, 8);
    g.drawImage(w1, W - 8 - 56 + (w - W) / 2, H - 8 - 
      8 + (h - H) / 2, 0);
    // Restores the full-screen clip. Without it, later drawing would be limited to the last corner
    // cell.
    g.setClip(0, 0, w, h);
  }
  
  /**
   * Builds the screen[] tile cache from 16x16 cuts of the sheets. screen[9] is 32x32.
   */
  public static void CI()
  {
    try
    {
      screen = null;
      w1 = null;
      w1 = Image.createImage("/0.png");
      screenPic = null;
      screenPic = Image.createImage("/tiles.png");
      // area1 must be loaded before screen[1] is cut. buildPic is then replaced by area0 for the
      // loop below, so this order matters.
      buildPic = Image.createImage("/area1.png");
      
      bgPic = Image.createImage("/bg.png");
      screen = new Image[10];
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
      for (int i = 3; i < 8; i++)
      {
        screen[i] = Image.createImage(16, 16);g1 = 
          screen[i].getGraphics();
        // i=3,4 take column 2, rows 0 and 1 of area0. i=5,6,7 take row 2, columns 0 to 2.
        g1.drawImage(buildPic, 
          -16 * (i > 4 ? i - 5 : 2), -16 * (
          i > 4 ? 2 : i - 3), 0);
        g1 = null;
      }
      screen[8] = Image.createImage(16, 16);g1 = 
        screen[8].getGraphics();
      g1.drawImage(screenPic, 0, -32, 0);g1 = null;
      screen[9] = Image.createImage(32, 32);g1 = 
        screen[9].getGraphics();
      // Exceptions are swallowed, so any screen slot after a failed load stays null.
      g1.drawImage(buildPic, 0, 0, 0);g1 = null;
    }
    catch (IOException ioe) {}
  }
  
  public static int w;
  public static int h;
  public static int x;
  public static int y;
  public static int rate;
  int ct;
  public static int[] wpnum;
  public static boolean[][] road;
  public static int[] background;
  int[] product;
  boolean des;
  boolean ifbuilt;
  public static int IER;
  int select1;
  int i;
  public static int Cstage;
  public static Image screenPic;
  public static Image buildPic;
  public static Image[] screen;
  public static Image bgPic;
  public static Image base;
  public static Image bar;
  public static Image market;
  public static Image w1;
  
  static Graphics g1;
}
