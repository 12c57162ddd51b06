import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MAIN extends FullCanvas
{
	public static int w,h,x,y,x0,y0;

	public static int []bnum;
	public static int []wpnum;
	public static int gold,wood;
	public static int []background,bd,friend,ally,enemyPopu,enemyArmy,enemyGive,message,lv,armlv,max;
	public static byte []area;
	public static int []areaBnum;
	public static boolean [][]road;
	public static boolean []river;
	public static int []gtime,pr;
	int []drawtree;
	int []product;
	public static int []output;
	public static boolean table1;
	boolean table2,table3,table4;
	boolean give,sure,build,turn;
	int select1,select2,select3;
	public static int Cstage;
	//移动方向
	int []movex,movey;
	int []drawbl;
	//建造的消耗,名字
	int [][]bgold,bwood,bl;
	String [][]bname;
	//游戏国家名
	String []country;
	public static CONS []cons;
	public static int []sufferpopu;
	//闲置人力
	public static int idler;
	//图片
	public static Image screenPic,buildPic;
	public static Image []screen;
	public static Image bgPic,base,bar,market,battle,w1;
	//资源不足提示
	String need;
	TI ti;

	/**
	 * This draws a 112x66 box centred on screen. Each 8x8 border tile is clipped from w1 at fixed
	 * offsets: -32 for top and bottom, -40 for the sides, and -48 or -56 for the corners.
	 */
	private void Table(Graphics g,int kind,String msg1,String msg2)
	{//是,否
		g.setColor(0,0,0);
		g.fillRect((w-7*16)/2,(h-4*16-2)/2,7*16,4*16+2);
		
		g.setColor(0,255,0);
		g.fillRect((w-96)/2+4*5,(h-50)/2+30,4*5,18);
		g.fillRect((w-96)/2+4*15,(h-50)/2+30,4*5,18);
		
		// The button chosen by sure is outlined in blue and the other in white.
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
		
		// The full clip is restored so later drawing is not cut to the last tile.
		g.setClip(0 , 0 , w , h);
	}
	private void drawTable(Graphics g,int width,int rows,int sign,int ghost)
	{
		g.setColor(0,0,0);
		g.fillRect((w-width)/2,(h-rows)/2,width,rows);

		// The loops start at 1 and stop before width/8, which leaves the corners to the code
		// below.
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

		// A nonzero sign draws a minus/plus adjuster row at that vertical offset. ghost narrows it
		// by 16, and by 8 rows too when ghost is 1.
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
	private void checkbuild()
	{
		boolean can=false;
		// When b(0) is 51 and the chosen entry is 41, the cost of the following entry select2+1 is
		// checked instead.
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
				x=16*cons[0].x;y=16*cons[0].y;
				x0 = x-32;y0 = y-32;

				// This must run before the encoding, idler and cost lines below so that they all
				// use the next entry. That matches the cost check at the top, which tested
				// select2+1 in this case.
				if(b(0) == 51 && bl[Cstage][select2] == 41)	select2++;
				// Packs the unit order as (type+10)*10000000 + 100000*tileX + 1000*tileY + count.
				// For example, type 41 at tile (3,5) with count 20 gives 510305020. Fields stay
				// apart only while tileY < 100 and the count < 1000.
				bd[0]=(bl[Cstage][select2]+10)*10000000+100000*x/16+1000*y/16+wpnum[bl[Cstage][select2]];
				// Only the extra workers over the previous level are taken, so type must be at
				// least 1.
				idler -= wpnum[bl[Cstage][select2]]-wpnum[bl[Cstage][select2]-1];
				for(int i=0;i<2;i++)
				{
					if(sufferpopu[i] != 0)
						sufferpopu[i] -= wpnum[bl[Cstage][select2]]-wpnum[bl[Cstage][select2]-1];
					// Entries that were already zero are skipped, and any result that goes
					// negative is clamped back to zero.
					if(sufferpopu[i] <0)	sufferpopu[i] = 0;
				}
				gold -= bgold[Cstage][select2];
				wood -= bwood[Cstage][select2];
				rB();

				message[4] = bl[Cstage][select2];

				build=table1=table2=table3=table4=give=false;
				need = null;
				select1 = select2 = select3 = 0;
				checkable();
				turn = true;
				try
				{
					// The old image is released before loading, and turn stays true while it
					// loads. A failed load leaves base null. For example, b(0)=51 loads
					// "/base1.png".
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
				// Other buildings need a placement check before any cost is paid.
				build=true;//判断建造范围
				checkbuilt();
			}
		}
	}
	private void clean()
	{
		screen = null;
		bgPic = buildPic = screenPic = null;
		base = bar = market = battle = w1 = null;
		// ti must be non-null here, so this may run only once before the fields are set up again.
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
