import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MAIN extends FullCanvas
{
	public static int Bnum;
	int change;
	int dw;
	public static int[] max;
	public static int[] wpnum;
	public static int[] message;
	public static boolean table1;
	boolean table2;
	boolean table3;
	boolean table4;
	boolean give;
	boolean askdes;
	boolean sure;
	boolean view;
	boolean build;
	boolean des;
	boolean ifmsg;
	boolean die;
	boolean trade;
	boolean advance;
	int select1;
	int select2;
	int select3;
	int i;
	public static int Cstage;
	int[][] bl;
	public static Image battle;
	public static Image w1;
	String msg;
	String need;
	String explain;
	static Graphics g1;
	public void Msg(int Mnum)
	{
		// Menus are closed unless a build message (11) arrives while building, so a placement
		// error keeps the build menu open.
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
		// Cases that render a framed picture clear msg afterwards; msg stays set only for the
		// multi-part cases 4 and 12 to 16.
		switch (Mnum)
		{
			case 0: msg="您馈赠了"+ts(message[0])+"黄金给"+(select2==0?"赵":select2==1?"齐":"燕")+"国";
			        message[0]=0;      break;
			case 1: msg="与"+(message[1]==1?"赵":message[1]==2?"齐":"燕")+"国达成5年同盟协议";
			        message[1]=0;      break;
			case 2: msg=(message[2]==1?"赵":message[2]==2?"齐":"燕")+"国拒绝与您同盟";
			        message[2]=0;      break;
			case 3: msg=(message[3]==1?"赵":message[3]==2?"齐":"燕")+"国最终被您收复，得到了黄金10000两";
					createBattlePic(msg);
			        msg=null;
			        message[3]=0;      break;
			case 4: switch (message[4])
			        {
			        case 31: msg="人口越来越多了。";
			        		 message[4]=0;
			        		 break;
			        case 32: msg="同时巩固了你的统治。";
			        		 message[4]=0;
			        		 break;
			        case 41: msg="城镇已经建好，你的国家";
                        	 // Codes 41 and 42 drop to 31 and 32, so the next call shows the
                        	 // second half of the sentence and then clears the code.
                        	 message[4]-=10;
         		        	 break;
         		    case 42: msg="皇宫是国家的重要标志，";
                        	 message[4]-=10;
         		        	 break;
			        }   	  break;
			// The code is losses*10 plus a nation digit 0, 1 or 2; for example, 3452 means nation
			// digit 2 and 345 soldiers lost.
			case 5: msg="我军最终战胜了"+(message[5]%10==0?"赵":message[5]%10==1?"齐":"燕")+"国，每年将得到"+(message[5]%10==0?"赵":message[5]%10==1?"齐":"燕")+"国1000的馈赠，但我军损失了"+Ts(message[5]/10)+"名士兵";
					createBattlePic(msg);
			        msg=null;
			        message[5]=0;      break;
			case 6: msg="你被"+(message[6]==1?"赵":message[6]==2?"齐":"燕")+"国打败且全军覆没";
					createBattlePic(msg);
			        msg=null;
			        message[6]=0;      break;
			case 7: msg="你的士兵为了保卫国家，都非常英勇，"+(message[7]%10==0?"赵":message[7]%10==1?"齐":"燕")+"国最后被打败。"+(message[7]%10==0?"赵":message[7]%10==1?"齐":"燕")+"国将在3年内向你进贡，但是你也损失了"+Ts(message[7]/10)+"名士兵";
					createBattlePic(msg);
			        msg=null;
			        message[7]=0;      break;
			case 8: msg="你的军队全军覆没，"+(message[8]==1?"赵":message[8]==2?"齐":"燕")+"国要求你向他进贡3年，每年将自动馈赠1000两。许多人民逃往其他国家。部分建筑被毁。";
					createBattlePic(msg);
			        msg=null;
			        // While die is set, the defeat code is kept.
			        if (!die) message[8]=0;
			        break;
			// The ones digit is a bit flag: odd means the first nation, 2 the second, anything
			// else the third.
			case 9: msg=(message[9]%10%2==1?"赵":message[9]%10%4==2?"齐":"燕")+"国正蠢蠢欲动，准备攻打你，请做好完全准备。";
			        // Adding 9, 18 or 36 moves the flag from the ones digit to the tens digit: 1
			        // becomes 10, 2 becomes 20, 4 becomes 40.
			        message[9]+=(message[9]%10%2==1?9:message[9]%10%4==2?18:36);
			        createBattlePic(msg);
			        msg=null;
			        break;
			case 10:if (message[10]%10==8)
					{
						// Ones digit 8 marks a pending siege; the tens flag halved gives the
						// defender index, so 18 gives 0, 28 gives 1, 48 gives 2.
						dw=message[10]/10%10/2;
						message[10]/=100;
						defence(dw);
					}
					else
					{
			        	msg=(message[10]%10%2==1?"赵":message[10]%10%4==2?"齐":"燕")+"国已经兵临城下，将你团团包围。";
			        	// For example, 12 becomes 1200+8-180=1028, and after defence runs the code
			        	// becomes 10.
			        	message[10]=message[10]*100+8-(message[10]%10%2==1?90:message[10]%10%4==2?180:360);
			  		}
			  		if (msg!=null) createBattlePic(msg);
			  		msg=null;
			  		break;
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
			// The low two digits are the step and the hundreds hold a count; each call decrements,
			// so pieces display in descending order until the x1 step clears the code.
			case 12:switch (message[12]%100)
					{
						case 11: msg="发放一些粮食。";message[12]--;break;
						case 12: msg="建提供工作的建筑或";message[12]--;break;
						case 13: msg="怨声载道，请尽快修";message[12]--;break;
						case 14: msg="人吃不上饭，开始";message[12]--;break;
						case 15: msg="人民没有工作，许多";message[12]--;break;
						case 21: msg="人口死亡，民心值下降";message[12]=0;break;
						case 22: msg="发生饥荒!造成"+Ts(message[12]/100); message[12]--;break;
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
			case 16:switch (message[16]%100)
					{
						case 11: msg="人民需要衣物过冬";message[16]--;break;
						case 12: msg="冬季即将到来，";message[16]--;break;
						case 21: msg="人民都很拥护你!";message[16]=0;break;
						case 22: msg="冬天没有人口冻死，";message[16]--;break;
						case 23: msg="由于你的治理英明，整个";message[16]--;break;
						case 31: msg="冬天冻死了"+Ts(message[16]/100)+"人";message[16]=0;break;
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
		// Height is lines*15+13; a 20-character text gives 3 lines and 58 pixels.
		battle=Image.createImage(121,((ms1.length()-1)/9+1)*15+3+10);
		int borWid=121;
		int borLen=((ms1.length()-1)/9+1)*15+3+10;
		g1=battle.getGraphics();
		g1.setFont(Loading.myfont);
		g1.setColor(0x99751a);
		g1.fillRect(0,0,121,((ms1.length()-1)/9+1)*15+3+10);
		g1.setColor(0xffffff);
		// When the length is a multiple of 9, the last pass draws an empty substring.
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
		for (int i=1;i<borWid/8;i++)
		{
			g1.setClip(8*i,0,8,8);
			g1.drawImage(w1,8*i-32,0,0);
			g1.setClip(8*i,borLen-8,8,8);
			// The bottom and right edges draw the tile 8 pixels higher, so the clip shows the
			// tile's second row.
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
		g1.drawImage(w1,-48,borLen-8,0);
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
			max[i]=0;
		}
		for (int i=0;i<Bnum;i++)
		{
			switch (getType(i))
			{
				// Types 20, 21 and 42 scale by wpnum at index type-10, so wpnum needs at least 33
				// entries.
				case 20: max[2]+=1000*getSubtype(i)/wpnum[getType(i)-10];break;
				case 11: max[0]+=5;															 break;
				case 41: trade=true; 														 break;
				case 34: max[6]+=120;	 													 break;
				case 32: max[7]+=120; 		max[4]+=100;									 break;
				case 42: max[3]+=1000*getSubtype(i)/wpnum[getType(i)-10];				 break;
				case 21: max[5]+=100*getSubtype(i)/wpnum[getType(i)-10];				 break;
				case 43: max[1]+=50; 														 break;
				case 44: advance=true;														 break;
				case 50: max[0]+=15;	 max[2]+=800;  max[3]+=1000;						     break;
				case 51: max[0]+=45;	 max[2]+=1500; max[3]+=1800;					    	 break;			
				case 52: max[0]+=100;    max[2]+=2500; max[3]+=3200;								 break;	
			}
		}
	}
}
