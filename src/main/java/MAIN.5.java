import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MAIN extends FullCanvas
{
	public static int w, h;	//可见的地图像素X，Y
	
	public static int x, y;

	public static int x0,y0;		//当前屏幕在地图上的左上角坐标

	public static int rate,morale;
	/**
	 * max[] holds the caps used below: max[0]/5 is shown as the house count, max[1] is the soldier
	 * cap, and max[2], max[3] and max[4] bound wood, food and coat.
	 */
	public static int gold,food,wood,army,coat,wea,Bnum,	//各项数值
	max[];	
	public static int lv[];	//总体实力等级
	public static int armlv[];	//军力量等级
	int change, ct, scroll;		//用于维护一些随用随换的瞬时变量
	public static int[] background;		//整个大背景地图的数组数据
	public static boolean[][] road;			//大背景地图上标记可以建房子的位置:即是不是道路
	public static boolean[] river;		
	public static int[] gtime;	//时间维护数组，0表示年份
	int []drawtree;
	int treenum;
	public static boolean table1;	//菜单级别控制
	boolean table2,	//菜单级别控制、
	table3,table4,table,give,askdes,view,	//菜单级别控制、拆除建筑提示:安全确认
	build, ifbuilt, ifroad,ifmsg,win,die,turn,choose,trade,gameMenu,out;    //建造模式，是否已经有建筑同地点
	public static int IER;				//产量系数
	int  m;		//游戏菜单的当前选项
	int select1,select2,select3,select;
	public static int Cstage,stage;		//当前的分区号
	int movex[];		//每种建筑地表需要填充的大小像素
	int movey[];
	/**
	 * Example: a value of 3216 gives an X offset of 32 and a Y offset of 16.
	 */
	int drawbl[];				//每种建筑图片的绘制偏移：除以100为X偏移，余数为Y偏移
	/**
	 * Stage numbers are stored here 1-based, so the current stage is matched as Cstage+1.
	 */
	public static byte area[];								//标示当前地图区域的建筑属于什么分区
	public static int areaBnum[]; 			//对地图上分区的建筑进行标号
	/**
	 * Holds only the current stage's buildings, in the same order they appear in area[]. bf in
	 * paint counts along both, and stops at areaBnum[Cstage].
	 */
	public static CONS cons[];									//建筑栈数组--建筑栈
	public static int popu,sufferpopu[],idler;							//总人口、受灾人口、闲置人口
	int bl[][];		//三个区的可建设建筑
	public static Image screenPic,buildPic,screen[],bgPic,base,bar,market,battle,w1;	//图片资源
	String country[];
	String msg,need,prompt,explain;
	public static String month;
	String bname[][];
	int bgold[][];
	int bwood[][];
	public static int pr[],friend[],ally[],enemyArmy[];
	
	/**
	 * Draws one frame in a fixed order, each layer covering the one before: ground, roads and
	 * their borders, building borders, buildings, the entries held back in drawtree, the cursor or
	 * build preview, the status bar, and last the open menu. Moving a layer changes what overlaps
	 * what.
	 */
	public void paint(Graphics g) {
		int bf=0;
		g.setColor(0);
		g.fillRect(0, 0, w, h);		
		g.setFont(Loading.myfont);
		// The map is 32 tiles of 16 pixels on each side. Both loops start one tile before the
		// view, clamped at 0.
		for(int i=x0-16>0?x0-16:0;i<x0+w;i+=16)	//小地图大循环
		{
			for(int j=y0-16>0?y0-16:0;j<y0+h;j+=16){
				// Rows at 32*16 and below are past the map array, so they get plain ground instead
				// of an index lookup.
				if(j<32*16){

					// With j a multiple of 16, 32*j/16 equals (j/16)*32. For example j=48 gives
					// 96, the start of row 3.
					int index = (i/16) + (32*j/16);	//获得起始坐标在小地图中对应的索引

					// Values 4 to 12 get no ground here. The second pass draws them over whatever
					// is already on screen.
					if(background[index] >= 4 && background[index] <= 12)
						continue;
					if(background[index] >= 3 && background[index] <= 12)	//判断可使用草地的类型
						g.drawImage(screen[1],i-x0,j-y0, 0);
					else if(!road[Cstage][index])
					{
						g.drawImage(screen[0], i-x0, j-y0, 0);
						
						if(background[index] >0 && background[index] <12)	//将可用超出草地的类型用草地填充
						{
							g.setClip(i-x0,j-y0, 16, 16);			//设置地表范围
							// Shifts the sheet so that row background-1 of its second column lands
							// in the clipped cell. For example, value 2 draws the sheet 16 pixels
							// left and 16 pixels up.
							g.drawImage(screenPic, i-16-x0, j-(background[index]-1)*16-y0,0);
							g.setClip(0,0,w,h);
						}
					}
				}
				else
					g.drawImage(screen[0], i-x0, j-y0, 0);
			}
		}
		// Second pass, run after every ground tile is drawn, so that road borders can spill 5
		// pixels into the neighbouring tiles without being painted over.
		for(int i=x0-16>0?x0-16:0;i<x0+w;i+=16)
			for(int j=y0-16>0?y0-16:0;j<y0+h;j+=16){
					if(j<32*16){
					int index = (i/16) + (32*j/16);

						if(background[index]==12 || road[Cstage][index])//绘制道路及其边框与不可进入区域
						{
							if(background[index]!=11)
							{
								g.drawImage(screen[2],i-x0,j-y0,0);
							//上
								int k=-11;
								// Each side is a 5-pixel strip clipped against the tile edge. The
								// k offsets choose which part of w1 shows inside the strip.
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
								
								// The clip must be reset after every strip, or later drawing would
								// stay confined to the last strip.
								g.setClip(0,0,w,h);

							}
						}
						if(background[index]<11&& background[index]>3)
							g.drawImage(screen[background[index]-1], i-x0, j-y0, 0);
					}
				}
			g.drawImage(screen[9],240-x0,16-y0, 0);
			g.drawImage(screen[9],240-x0,464-y0, 0);

			// Borders are drawn in their own loop, before any building, so that no building image
			// is covered by a neighbour's border.
			for(int i=0;i<Bnum;i++)		//绘制建筑所在区域的边框
				if(area[i]==(byte)(Cstage+1))
				{
					// Only buildings that overlap the view are drawn. bf must still advance for
					// the ones that are skipped, so that cons stays in step with area.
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
					bf++;
					if(bf==areaBnum[Cstage])
						break;
				}

			g.setClip(0,0,w,h);
			bf=0;
			for(int i=0;i<Bnum;i++)	//建筑绘制过程
				if(area[i]==(byte)(Cstage+1))
				{
					if(cons[bf].x*16+movex[cons[bf].type]>=x0 && cons[bf].x*16<=x0+w && cons[bf].y*16+movey[cons[bf].type]>=y0 && cons[bf].y<=(y0+h)/16)
					{
						// Entries where b(i) is 12 and c(i) is 36 or more are held back and drawn
						// after everything else. drawtree must be long enough for all such entries
						// in view.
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
								// drawbl is indexed here by b(i)-10. In the build preview it is
								// indexed by the bl value itself.
								g.drawImage(screenPic, cons[bf].x*16-x0-drawbl[b(i)-10]/100,cons[bf].y*16-y0-drawbl[b(i)-10]%100,0);
								g.setClip(0,0,w,h);
							}
							else
							{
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

			// Held-back entries are drawn one map row at a time from the top of the view, so lower
			// rows cover the ones above. The 16x32 clip lets each image rise one tile above its
			// base cell.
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

			// drawtree is rebuilt on every frame, so the count is cleared once the entries are
			// drawn.
			if(treenum!=0)treenum=0;
			// The cursor tile is drawn only when no mode or overlay is active.
			if(!build&& !table1&&!win&&!die&&!ifmsg&&!view&&!gameMenu&&!turn&&!choose)
			{g.setClip(x-x0, y-y0, 16, 16);
			g.drawImage(bgPic, x-x0, y-y0, 0);
			g.setClip(0,0,w,h);}
			// In build mode the footprint is outlined in blue where the building can be placed and
			// in red where it cannot.
			if(build&&!win&&!die&!view&&!gameMenu&&!turn&&!choose)
			{
				// bl values divided by 10 give the size index into movex and movey. For example,
				// 41 and 42 both use movex[4].
				if(bl[Cstage][select2]!=41 && bl[Cstage][select2]!=42)
				{
					if(bl[Cstage][select2]!=0 && bl[Cstage][select2]!=2)
					{
						if(bl[Cstage][select2]==4)
						{
							// Value 4 needs a river in one of the four neighbouring tiles. At the
							// map edge the lookup falls back to the tile's own column or row.
							if(!ifbuilt && (river[(y/16)*32+(x==0?0:(x/16)-1)] || river[(y/16)*32+(x/16==31?31:(x/16)+1)]||
							river[(y==0?0:(y/16)-1)*32+(x/16)]|| river[(y/16==31?31:(y/16)+1)*32+(x/16)]))
								g.setColor(0,0,255);
							else
								g.setColor(255,0,0);
						}
						else
						{
							// Everything else needs a free spot next to a road. Values 0 and 2
							// only need the spot to be free.
							if(!ifbuilt && ifroad)
								g.setColor(0,0,255);
							else
								g.setColor(255,0,0);
						}
					}
					else
					{
						if(ifbuilt)
							g.setColor(255,0,0);
						else
							g.setColor(0,0,255);
					}
				}
				else
				{
					 // Values 41 and 42 may only go on the tile of cons[0].
					 if(x==16*cons[0].x && y==16*cons[0].y)
						g.setColor(0,0,255);
					else
						g.setColor(255,0,0);
				}
					g.setClip(x-x0, y-y0, movex[bl[Cstage][select2]/10], movey[bl[Cstage][select2]/10]);	
				// Values 1, 2 and 3 are previewed from screenPic. The others come from bar and
				// market on stage 0, and from buildPic on other stages.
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

				// 16-pixel status bar along the bottom. It shows the message when there is no
				// battle image, and otherwise the date.
				if(!table1)
				{
					g.setColor(201,120,41);
					g.fillRect(0,h-16,w,16);
					g.setColor(0,0,0);
					g.drawRect(0,h-16,w,16);
					if(ifmsg &&battle==null &&msg!=null)
					{
						g.drawString(msg,2,h-14,0);
					}
					else
					{
						if(ifmsg && battle!=null)g.drawImage(battle, (w-battle.getWidth())/2, (h-battle.getHeight())/2, 0);
						else
						{
							// month is filled in lazily by checkmonth the first time it is needed.
							if(month==null)checkmonth();
							// gtime[0] counts from 0 but is shown from 1. For example, 0 is shown
							// as "1年".
							g.drawString(ts(gtime[0]+1)+"年 "+month,2,h-14,0);
						}
					}

					// Five 16x8 pieces of bgPic serve as icons beside gold, wood, food, coat and
					// idle people, 16 pixels apart.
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
					drawStringShadow(g,0xffffff,0xffffff,0,Ts(gold),20, 2,0);
					drawStringShadow(g,0xffffff,0xffffff,0,Ts(wood),20, 2+16,0);
					drawStringShadow(g,0xffffff,0xffffff,0,Ts(food),20, 2+32,0);
					drawStringShadow(g,0xffffff,0xffffff,0,Ts(coat),20, 2+48,0);
					drawStringShadow(g,0xffffff,0xffffff,0,Ts(idler),20, 2+64,0);
					if(!build)
						drawStringShadow(g,255,255,0,"“7”键切换分区",4,h-4-16-16,0);
				}
				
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
					// An entry turns red when selected but not available: trade needs the trade
					// flag, military needs checkown(43), and diplomacy needs gtime[0] above 6,
					// which means shown year 8 or later.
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
								// When b(0) is 51, option 6 on stage 0 shows the name stored at
								// index 7.
								if(Cstage==0&& b(0)==51 && select2==6)
								drawStringShadow(g,0xffff00,0xffff00,0,bname[Cstage][7],(w-bname[Cstage][7].length()*10)/2,(h-128)/2+9,0);
								else
								drawStringShadow(g,0xffff00,0xffff00,0,bname[Cstage][select2],(w-bname[Cstage][select2].length()*10)/2,(h-128)/2+9,0);
								g.setColor(0xffff00);
								g.setClip((w-126)/2+8,(h-120)/2+9+16,16,8);
								g.drawImage(bgPic,(w-126)/2+8,(h-120)/2+9+16-16,0);
								g.setClip(0,0,w,h);
								g.drawString(" = "+ts(bgold[Cstage][select2]),(w-126)/2+8+16,(h-120)/2+9+16,0);
								g.setClip(w-((w-126)/2+8+56),(h-120)/2+9+16,16,8);
								g.drawImage(bgPic,w-((w-126)/2+8+56),(h-120)/2+9+16-24,0);
								g.setClip(0,0,w,h);
								g.drawString(" = "+ts(bwood[Cstage][select2]),w-((w-126)/2+8+56)+16,(h-120)/2+9+16,0);
								if(explain != null)explain=null;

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
								// need takes the place of the explanation when it is set.
								if(need==null&&explain!=null)
								{
										g.setColor(0xffff00);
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
											// rate is a percent, so the bar is 64 pixels wide at
											// 100.
											g.setColor(0x00ffff);g.fillRect((w-96)/2+16,66+(h-120)/2,64*(rate+change)/100,15);
											g.setColor(0x0000ff);g.drawString(ts(rate+change)+"％",(w-24)/2,2+66+(h-120)/2,0);
											break;
									case 1:g.drawString("发放粮食可以解",(w-96)/2+4,4+(h-120)/2,0);
											g.drawString("决因饥荒引起的",(w-96)/2+4,4+15+(h-120)/2,0);
											g.drawString("人口死亡的问题",(w-96)/2+4,4+30+(h-120)/2,0);
											// Every 20 food given out removes one starving person
											// from the count. For example, change=100 removes 5.
											g.drawString("饥荒人口："+ts(sufferpopu[0]-change/20>0?sufferpopu[0]-change/20:0),(w-96)/2+4,(h-120)/2+15+34,0);
											g.setColor(0x00ffff);
											// Every slider bar is 64*(change+1)/(limit+1) pixels.
											// The +1 keeps a zero limit from dividing by zero, and
											// the bar is full when change equals the limit.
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
								// select2 values 0 to 2 buy and 3 to 5 sell. Taking select2%3
								// picks the good: food, wood or coat.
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
										// The buy limit is the smaller of what gold can pay for
										// and the free storage room. pr must be nonzero for these
										// three goods.
										case 0:g.fillRect((w-96)/2+16,(h-120)/2+6+65,64*(change+1)/((gold/pr[select2]<max[3]-food?gold/pr[select2]:max[3]-food)+1),15);
												break;
										case 1:g.fillRect((w-96)/2+16,(h-120)/2+6+65,64*(change+1)/((gold/pr[select2]<max[2]-wood?gold/pr[select2]:max[2]-wood)+1),15);
												break;
										case 2:g.fillRect((w-96)/2+16,(h-120)/2+6+65,64*(change+1)/((gold/pr[select2]<max[4]-coat?gold/pr[select2]:max[4]-coat)+1),15);
												break;
										// The sell limit is the current stock.
										case 3:g.fillRect((w-96)/2+16,(h-120)/2+6+65,64*(change+1)/(food+1),15);
												break;
										case 4:g.fillRect((w-96)/2+16,(h-120)/2+6+65,64*(change+1)/(wood+1),15);
												break;
										case 5:g.fillRect((w-96)/2+16,(h-120)/2+6+65,64*(change+1)/(coat+1),15);
												break;
									}
									if(table4)
										Table(g,2,"国库空虚会造成危机", "是否确定执行?");
								}
								break;
						case 3:
								//军事--征兵与遣返
								if (!table3)
								{
									drawTable(g,96,120,0,0);
									g.setColor(255,255,255);
									g.drawString("现有士兵："+ts(army)+"/"+ts(max[1]),(w-96)/2+8,(h-120)/2+6,0);
									g.drawString("现有武器："+ts(wea),(w-96)/2+8,(h-120)/2+6+15,0);
									g.drawString("闲置人口："+ts(idler),(w-96)/2+8,(h-120)/2+6+30,0);
									// Each soldier eats 20 food a year.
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
										// The recruit limit is the smallest of idle people,
										// weapons and free barracks room. One of the three
										// branches always matches.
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
									// A zero enemyArmy entry is shown as conquered.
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
														// The gift slider rounds gold down to whole
														// hundreds, for example 1234 becomes 1200. The
														// alliance slider below rounds down to whole
														// thousands.
														g.fillRect((w-96)/2+16,(h-128)/2+87+3,64*(change+1)/((gold/100)*100+1),15);
														g.setColor(0xffffff);
														g.drawString(ts(change),(w-16)/2,(h-128)/2+91,0);
														if(table4)
														{
														if(friend[select2]<100)
														Table(g,2,new StringBuffer().append("馈赠").append(Ts(change)).append("黄金").toString(),new StringBuffer().append("给").append(select2==0?"赵":select2==1?"齐":"燕").append("国？").toString());
														else
														Table(g,2,"友好度已达100","仍要馈赠？");
														}
														break;
												case 1:g.setColor(0xffff00);
														g.fillRect((w-96)/2+16,(h-128)/2+87+3,64*(change+1)/((gold/1000)*1000+1),15);
														g.setColor(0xffffff);
														g.drawString(ts(change),(w-16)/2,(h-128)/2+91,0);
														if(table4)
														Table(g,2,new StringBuffer().append("馈赠").append(Ts(change)).append("黄金").toString(),new StringBuffer().append("给").append(select2==0?"赵":select2==1?"齐":"燕").append("国以求同盟？").toString());
														break;
												case 2:
														// War costs 5 gold and 10 food per soldier. For
														// example, 100 soldiers need 500 gold and 1000 food.
														if(change*5<=gold && change*10<=food)
														g.setColor(0xff0000);
														else g.setColor(0,0,255);
														g.fillRect((w-96)/2+16,(h-128)/2+87+3,64*(change+1)/(army+1),15);
														g.setColor(0xffffff);
														g.drawString(ts(change),(w-16)/2,(h-128)/2+91,0);
														if(table4)
														{
															if(change*5<=gold && change*10<=food)
															Table(g,2,new StringBuffer().append("您确定要出兵").append(ts(change)).toString(),new StringBuffer().append("去攻打").append(select2==0?"赵":select2==1?"齐":"燕").append("国？").toString());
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
											// An action is outlined in red when gold is at or
											// below 100 for a gift, at or below 1000 for an
											// alliance, or when there are fewer than 20 soldiers
											// for war.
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
									// Rows are 15 pixels apart and shifted up by scroll. Top rows
									// are drawn only while scroll is at or below their threshold,
									// and bottom rows only once it reaches theirs.
									if(scroll<=0)
									{
										g.setClip(6,9-scroll,16,8);
										g.drawImage(bgPic,6,-7-scroll,0);
										g.setClip(0,0,w,h);
										g.drawString(Ts(gold),22,8-scroll,0);
										g.setClip(w/2+2+4,9-scroll,16,8);
										g.drawImage(bgPic,w/2+2+4,-15-scroll,0);
										g.setClip(0,0,w,h);
										g.drawString(Ts(wood),w/2+18+4,8-scroll,0);
									}
									if(scroll<=15)
									{
										g.setClip(6,24-scroll,16,8);
										g.drawImage(bgPic,-10,24-scroll,0);
										g.setClip(0,0,w,h);
										g.drawString(Ts(food),22,23-scroll,0);
										g.setClip(w/2+2+4,18-scroll+6,16,8);
										g.drawImage(bgPic,w/2+2+4-16,8-scroll,0);
										g.setClip(0,0,w,h);
										g.drawString(Ts(coat),w/2+18+4,23-scroll,0);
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
									// IER is shown times 10 as a percent. For example, 10 is shown
									// as 100%.
									if(scroll>=60)
									g.drawString("产量系数    ："+ts(IER*10)+"%",6,158-scroll,0);
									// Each house accounts for 5 of max[0].
									if(scroll>=75)
									g.drawString("住房数      ："+ts(max[0]/5),6,173-scroll,0);
									break;
						default:break;
						}
			}
					System.gc();

	}
}
