/*
 * Shows one of several timed screens chosen by type: a flashing logo (0), a framed progress bar
 * that then creates MAIN (1 new, 2 saved), an ending text (3 to 6), or a closing notice (7). run
 * executes on its own thread and steps the counter x every 250 ms, changing y and requesting
 * repaints. paint reads x and y, and on the last step it switches the display or calls exit. Each
 * fifth step swaps logoImage for the next logo file. The constructor loads the logo for type 0, or
 * the frame tiles for types 1 and 2.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * 加载游戏及过场的界面
 */
public class Loading extends FullCanvas implements Runnable {
	/**
	 * run only synchronizes and waits on this object; it does not start it.
	 */
	public static Thread lock;
	private int type;// 加载类型
	private Image logoImage, gframe;// 图片
	/**
	 * x counts steps from 0 up to 20, or up to 30 for types above 2. y is the scrolling text
	 * baseline and starts at 40.
	 */
	private int x, y;// 计数器和坐标
	private int w = 128;
	private int h = 128;
	public static Font myfont;

	public Loading(int type) {// 线程初始化
		this.type = type;
		// Static, so every new instance overwrites the shared font.
		myfont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		y = 40;
		// x is still 0 here, so this loads logo0.png.
		if (type == 0) {
			loadLogo();
		} else if (type < 3) {// 示意图0.png
			try {
				gframe = null;
				logoImage = null;
				gframe = Image.createImage("/0.png");
			} catch (IOException e) {
			}
		}
	}

	public void paint(Graphics g)// 画
	{
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, w, h);
		g.setFont(myfont);
		switch (type) {
		case 0:
			// Steps 1-4, 6-9 and 11-14 show the logo on white. Steps that are multiples of 5 stay
			// black, which gives the flash. Steps 16-19 show the credit text.
			if (x < 15 && x % 5 != 0)// 闪动logo
			{
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, w, h);
				// (w - 128) / 2 is 0, so a 128-wide logo fills the screen.
				g.drawImage(logoImage, (w - 128) / 2, (h - 128) / 2, 0);
			} else if (x < 20 && x % 5 != 0) {
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, w, h);
				g.setColor(0, 0, 0);
				g.drawString("青石工坊荣誉出品", 7, (h - 15) / 2, 0);
			} else if (x >= 20) {
				logoImage = null;
				gframe = null;
				GM.ld = null;
				WAR.show(WAR.gm);
				WAR.ld = null;
			}
			break;
		case 1: {// 开始新游戏loading页面
			if (x < 20) {
				for (int i = 0; i < 10; i++) {
					// The frame is 12 by 3 cells of 8 pixels starting at (16, 52). Each setClip
					// picks a cell, and the image offset chooses which 8x8 tile of 0.png shows
					// there. For example, the top edge takes image columns 32-39, rows 0-7.
					g.setClip((w - 96) / 2 + 8 * i + 8, (h - 24) / 2, 8, 8);
					g.drawImage(gframe, (w - 96) / 2 + 8 * i + 8 - 32,
							(h - 24) / 2, 0);// 上边框
					g.setClip((w - 96) / 2 + 8 * i + 8, (h - 24) / 2 + 16, 8, 8);
					g.drawImage(gframe, (w - 96) / 2 + 8 * i + 8 - 32,
							(h - 24) / 2 + 16 - 8, 0);// 下边框
				}
				g.setClip((w - 96) / 2, (h - 24) / 2 + 8, 8, 8);
				g.drawImage(gframe, (w - 96) / 2 - 40, (h - 24) / 2 + 8, 0);// 上边左框
				g.setClip((w - 96) / 2 + 88, (h - 24) / 2 + 8, 8, 8);
				g.drawImage(gframe, (w - 96) / 2 + 88 - 40, (h - 24) / 2 + 8
						- 8, 0);// 左边右框
				g.setClip((w - 96) / 2, (h - 24) / 2, 8, 8);
				g.drawImage(gframe, (w - 96) / 2 - 48, (h - 24) / 2, 0);// 下边左框
				g.setClip((w - 96) / 2 + 88, (h - 24) / 2, 8, 8);
				g.drawImage(gframe, (w - 96) / 2 + 88 - 56, (h - 24) / 2, 0);// 下边右框
				g.setClip((w - 96) / 2, (h - 24) / 2 + 16, 8, 8);
				g.drawImage(gframe, (w - 96) / 2 - 48, (h - 24) / 2 + 16 - 8, 0);// 右边上框
				g
						.setClip((w - 96) / 2 + 88, (h - 24) / 2 + 16, 8,
								8);
				g.drawImage(gframe, (w - 96) / 2 + 88 - 56, (h - 24) / 2 + 16
						- 8, 0);// 右边下框
				g.setClip(0, 0, w, h);
				g.setColor(255, 255, 0);// 画进程条
				// Draws one 7x8 block for every two steps, 9 pixels apart from x = 25. At x = 19
				// that gives 9 blocks, the last at 97.
				for (int i = 0; i < x / 2; i++) {
					g.fillRect((w - 96) / 2 + 9 + i * 9, (h - 24) / 2 + 8, 7, 8);
				}
			} else {
				logoImage = null;
				gframe = null;
				// MAIN's images were already loaded by run at step 1, before this point.
				GM.main = new MAIN();
				GM.main.startGame(true);
				GM.ld = null;
				WAR.show(GM.main);
			}
		}
			break;
		case 2:// 读取游戏
		{
			// Uses the same frame and bar as type 1; only the final step differs, passing false to
			// startGame.
			if (x < 20) {
				for (int i = 0; i < 10; i++) {
					g.setClip((w - 96) / 2 + 8 * i + 8, (h - 24) / 2, 8, 8);
					g.drawImage(gframe, (w - 96) / 2 + 8 * i + 8 - 32,
							(h - 24) / 2, 0);// 上边框
					g.setClip((w - 96) / 2 + 8 * i + 8, (h - 24) / 2 + 16, 8, 8);
					g.drawImage(gframe, (w - 96) / 2 + 8 * i + 8 - 32,
							(h - 24) / 2 + 16 - 8, 0);// 下边框
				}
				g.setClip((w - 96) / 2, (h - 24) / 2 + 8, 8, 8);
				g.drawImage(gframe, (w - 96) / 2 - 40, (h - 24) / 2 + 8, 0);// 上边左框
				g.setClip((w - 96) / 2 + 88, (h - 24) / 2 + 8, 8, 8);
				g.drawImage(gframe, (w - 96) / 2 + 88 - 40, (h - 24) / 2 + 8
						- 8, 0);// 左边右框
				g.setClip((w - 96) / 2, (h - 24) / 2, 8, 8);
				g.drawImage(gframe, (w - 96) / 2 - 48, (h - 24) / 2, 0);// 下边左框
				g.setClip((w - 96) / 2 + 88, (h - 24) / 2, 8, 8);
				g.drawImage(gframe, (w - 96) / 2 + 88 - 56, (h - 24) / 2, 0);// 下边右框
				g.setClip((w - 96) / 2, (h - 24) / 2 + 16, 8, 8);
				g.drawImage(gframe, (w - 96) / 2 - 48, (h - 24) / 2 + 16 - 8, 0);// 右边上框
				g
						.setClip((w - 96) / 2 + 88, (h - 24) / 2 + 16, 8,
								8);
				g.drawImage(gframe, (w - 96) / 2 + 88 - 56, (h - 24) / 2 + 16
						- 8, 0);// 右边下框
				g.setClip(0, 0, w, h);
				g.setColor(255, 255, 0);
				for (int i = 0; i < x / 2; i++) {
					g.fillRect((w - 96) / 2 + 9 + i * 9, (h - 24) / 2 + 8, 7, 8);
				}
			} else {
				logoImage = null;
				gframe = null;
				GM.main = null;
				GM.main = new MAIN();
				GM.main.startGame(false);
				GM.ld = null;
				WAR.show(GM.main);
			}
		}
			break;
		case 3:// 统一中原的通关画面
			// Lines sit 15 pixels apart and rise one pixel per step as run lowers y. After 30
			// steps the game exits.
			if (x < 30) {
				g.setColor(255, 255, 255);
				g.drawString("经过多年征战", 0, y, 0);
				g.drawString("你终于统一了中原", 0, y + 15, 0);
				g.drawString("结束了长达百年的战乱", 0, y + 30, 0);
				g.drawString("为国家的发展打下基础", 0, y + 45, 0);
				g.drawString("使人民过上了安居乐业", 0, y + 60, 0);
				g.drawString("的生活", 0, y + 75, 0);
				g.drawString("翻开了历史上崭新的一页", 0, y + 90, 0);
				g.drawString("..........", 0, y + 105, 0);
			} else {
				GM.war.exit();
			}
			break;
		case 4:
		case 5:
		case 6:// 赵国/齐国/燕国最终统一了中原
			if (x < 30) {
				g.setColor(255, 255, 255);
				g.drawString("在长期的战争中", 0, y, 0);
				g.drawString("你由于管理不善", 0, y + 15, 0);
				g.drawString("导致了最终的失败", 0, y + 30, 0);
				// Type 3 + message[8] names the victor as MAIN numbers the states: 1 赵, 2 齐, 3 燕.
				String str = type == 4 ? "赵国" : (type == 5 ? "齐国" : "燕国");
				g.drawString(str + "最终统一了中原", 0, y + 45, 0);
				g.drawString("但由于君主穷兵黩武", 0, y + 60, 0);
				g.drawString("人们依然生活在水深", 0, y + 75, 0);
				g.drawString("火热之中", 0, y + 90, 0);
				g.drawString("新的风暴正在酝酿....", 0, y + 105, 0);
			} else {
				GM.war.exit();
			}
			break;
		case 7:// 退出动画
			if (x < 20) {
				g.setColor(255, 255, 255);
				g.drawString("感谢使用蓝山互动产品", 2, 20, 0);
				g.drawString("请访问", 42, 40, 0);
				g.drawString("www.publisher.example", 2, 60, 0);
				g.drawString("获得更多娱乐", 20, 80, 0);
			} else {
				GM.war.exit();
			}
			break;
		}
		System.gc();
	}

	public void run() {
		x = 0;
		GM gm = WAR.gm;
		lock = new Thread(GM.ld);
		synchronized (lock) {
			// At 250 ms per step, this is about 5 s for types 0-2 and 7.5 s otherwise. An
			// interrupt is ignored and only cuts that wait short.
			while (x < (type > 2 ? 30 : 20)) {
				try {
					switch (type) {
					case 0:
						break;
					case 1:
						// MAIN.loadImages() runs once, on the second step, while the bar is shown.
						if (x == 1) {
							MAIN.loadImages();
						}
						if (x > 10) {
							y -= 2;
						}
						break;
					case 2:
						if (x == 1) {
							MAIN.loadImages();
						}
						if (x > 5) {
							y++;
						}
						break;
					case 3:
						// Scrolls the ending text up one pixel per step.
						y--;
						break;
					case 4:
					case 5:
					case 6:
						y--;
						break;
					}
					repaint();
					x++;
					// At x = 5, 10 and 15 this loads logo1.png, logo2.png and logo3.png. It runs
					// for every type, not only type 0.
					if (x % 5 == 0 && x != 0) {
						logoImage = null;
						loadLogo();
					}
					// wait must hold the lock's monitor, which is why the loop sits inside the
					// synchronized block.
					lock.wait(250);
				} catch (InterruptedException e) {
				}
			}
			// Paints the final step, which hands over to the next screen or exits.
			repaint();
		}
	}

	public void loadLogo() {
		try {
			// The file index is x / 5. If loading fails, logoImage stays null, because run clears
			// it beforehand.
			logoImage = Image.createImage("/logo" + String.valueOf(x / 5)
					+ ".png");
		} catch (IOException e) {
		}
	}
}
