/*
 * Runs the main menu. The constructor loads three images and schedules GMove, which slides the
 * menu strip by changing the shared static x until the strip rests and pause is set. Keys are
 * handled only while the strip rests: UP and DOWN wrap the index i and restart the slide. FIRE
 * acts on i to start a game, load one, show help or about, or exit. Starting, loading and exiting
 * drop the menu images and hand over to a Loading screen on its own thread.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GM extends FullCanvas {

	/**
	 * Layout assumes a 128 by 128 screen, and every offset in paint is computed from these two
	 * constants.
	 */
	private int w = 128;
	private int h = 128;
	public static MAIN main;
	public static WAR war;

	public static Loading ld;
	public Thread loading;
	public static Image gmenu, bg, chara;
	GMove move;
	public static int x;// 记录滑块滑出前的位置，动画的关键变量
	/**
	 * Stays within 0 to 4, because keyPressed wraps it at both ends.
	 */
	public static byte i;// 滑块的下标
	Timer mytimer;// 驱动滑块动画的计时器
	public static boolean pause;// 当滑块暂时停下来的时候

	public GM(WAR war) {
		loadImages();
		pause = false;
		i = 0;
		x = 0;
		this.mytimer = new Timer();
		move = new GMove(this);
		// GMove runs on the timer thread with no delay and a 2 ms period, writing the static x and
		// pause that paint and keyPressed read.
		mytimer.schedule(move, 0, 2);
		repaint();
		GM.war = war;
	}

	// 加载资源文件
	public static void loadImages() {
		// A failed load is ignored and leaves that field at its previous value.
		try {
			gmenu = Image.createImage("/menu.png");
			bg = Image.createImage("/shit.png");
			chara = Image.createImage("/char.png");
		} catch (IOException e) {
		}
	}

	/*
	 * 开始新游戏
	 */
	void newgame() {

		// Menu images are dropped before the loader starts; loadImages() must run again before this
		// canvas is painted, since paint draws them.
		gmenu = null;
		bg = null;
		chara = null;
		ld = null;
		// Type 1 makes Loading show the progress bar, call MAIN.loadImages, then create MAIN with
		// startGame(true). load uses type 2 and over uses type 7.
		ld = new Loading(1);
		loading = new Thread(ld);
		loading.start();
		war.show(ld);
		// Asks for collection right after the three menu images are released.
		System.gc();
	}

	/*
	 * 读取游戏
	 */
	void load() {
		gmenu = null;
		bg = null;
		chara = null;
		ld = null;
		ld = new Loading(2);
		loading = new Thread(ld);
		loading.start();
		war.show(ld);
		System.gc();
	}

	/*
	 * 退出游戏
	 */
	void over() {
		gmenu = null;
		bg = null;
		chara = null;
		ld = null;
		ld = new Loading(7);
		loading = new Thread(ld);
		loading.start();
		war.show(ld);
	}

	public void keyPressed(int keyCode) {

		int action = this.getGameAction(keyCode);
		// -6 is FullCanvas.KEY_SOFTKEY1, so the left soft key also selects.
		if (keyCode == -6) {
			action = FIRE;
		}
		if (pause) {// 当滑块静止的时候才允许操作
			switch (action) {
			case UP:// 按键道上键
				// -40 restarts the slide from the far end. GMove needs 40 ticks of 2 to bring it
				// back to 40. Example: UP with i = 0 wraps to 4.
				x = -40;
				pause = false;
				if (i > 0) {
					i--;
				} else {
					i = 4;
				}
				repaint();
				break;
			case DOWN:// 按键道下键
				x = -40;
				pause = false;
				if (i < 4) {
					i++;
				} else {
					i = 0;
				}
				repaint();
				break;
			case FIRE:// 选择
				switch (i) {
				case 0:// 按键到开始新游戏
					newgame();
					break;
				case 1:// 按键到读取游戏
					SA saver = new SA();
					// The saved game is loaded only when hasSave() returns true; otherwise the menu
					// stays as it is.
					if (saver.hasSave()) {
						load();
					}
					break;
				case 2:// 按键到帮助
					// The form is built only while war.f is null; if a form is still held there,
					// FIRE on this item does nothing.
					if (war.f == null) {
						war.back1 = new Command("返回", Command.BACK, 0);
						war.f = new Form("帮助");
						war.f.append("一款以中国战国时代为背景的大型模拟经营的游戏，游戏中你将扮演一位国家的君主，谋划国家的发展，壮大自己的军队，平定四方，最终统一天下！");
						war.f.append("“2”控制光标上移，上控制键；");
						war.f.append("“4”控制光标左移，左控制键；");
						war.f.append("“6”控制光标右移，右控制键；");
						war.f.append("“8”控制光标下移，下控制键；");
						war.f.append("“7”键在切换游戏中的三个分区；");
						war.f.append("“左软键”进入建筑控制界面;");
						war.f.append("“右软键”打开游戏控制菜单，返回上步操作键;");
						war.f.append("客服Email：            ");
						war.f.append("help@publisher.example    ");
						war.f.append("客户电话：            ");
						war.f.append("000-00000000");
						war.f.addCommand(war.back1);
						war.f.setCommandListener(war);
						war.show(war.f);
					}
					break;
				case 3:// 按键到关于
					if (war.f == null) {
						war.back1 = new Command("返回", Command.BACK, 0);
						war.f = new Form("关于");
						war.f.append("发行商：              ");
						war.f.append("蓝山互动  ");
						war.f.append("www.publisher.example      ");
						war.f.append("制作："
								+ "                        ");
						war.f.append("青石工坊 "
								+ "Example Works" + "              ");
						war.f.append("www.developer.example      ");
						war.f.addCommand(war.back1);
						war.f.setCommandListener(war);
						war.show(war.f);
					}
					break;
				case 4:// 退出游戏
					over();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	}

	public void paint(Graphics g) {
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.setColor(68, 46, 30);// 设置颜色
		g.drawImage(bg, 0, 0, 0);// 画背景图片
		// The left clip starts at 19. At x = 40 or x = -40 both halves draw the image at 19, so
		// the menu appears whole. At x = 0 the left copy starts at 59 and the right at -21, which
		// pushes them apart.
		g.setClip((w - 90) / 2, h - 31, 45, 28);// 设置裁剪区域(左面1/2的内容)
		if (x >= 0) {
			g.drawImage(gmenu, ((w - 90) / 2) + 40 - x, h - 31, 0);// 画菜单1(不断增大)
		} else {
			g.drawImage(gmenu, ((w - 90) / 2) + x + 40, h - 31, 0);// 画菜单1(不断增大)
		}

		g.setClip(((w - 90) / 2) + 45, h - 31, 45, 28);// 重新裁剪区域(右面1/2的内容)
		if (x >= 0) {
			g.drawImage(gmenu, (w - 90) / 2 + x - 40, h - 31, 0);// 画菜单区域2(不断减小)
		} else {
			g.drawImage(gmenu, (w - 90) / 2 - x - 40, h - 31, 0);// 画菜单区域2(不断减小)
		}
		g.setClip(0, 0, w, h);// 恢复裁剪区域
		// The figure appears only while the strip rests. Shifting the image up 16*i shows only the
		// i-th 16-pixel row, for example i = 2 draws at 71.
		if (x >= 40) {
			g.setClip((w - 80) / 2, h - 25, 80, 16);// 设置裁剪区域
			g.drawImage(chara, (w - 80) / 2, h - 25 - (16 * i), 0);// 画中间的小人
		}
		System.gc();
	}
}
