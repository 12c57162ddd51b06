import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class MAIN extends FullCanvas{ 

    public static int x,y;//光标坐标（像素）
    public static int Bnum;//建筑总数
    int ct;//光标所压建筑在bd中的下标
    public static boolean[][] road;//各章节道路标记
    public static boolean[] river;//river标记
    public static int[] background;//地图地形表
    public static int[] bd;//建筑数据
    public static byte[] area;//建筑所属章节（章节号+1）
    public static int[] areaBnum;//各章节建筑数目
    boolean ifbuilt, ifroad;//ifbuilt:有无建筑 ifroad:是否与道路相邻
    int select2;//临时暂存的选定位
    public static int Cstage;//章节号
    int[] movex;//建筑宽度
    int[] movey;//建筑高度
    int[][] bl;//各章节可建建筑列表
    public static CONS[] cons;//当前章节的建筑
    InputStream is;
    Random rand;

    public int rR(int bound){
          int i=rand.nextInt();
          if(i<0) i=-i;
          return i%bound;
    }
	
    private String ts(int c){
        return String.valueOf(c);//int-->String
    }

    private String Ts(int count){
          String sRet;
          if(count>=10000){
                // 123456 gives "12.34万".
                sRet=String.valueOf(count/10000)+"."+ String.valueOf((count%10000)/100)+"万";
          }
          else
                sRet=String.valueOf(count);
          return sRet;
    }
	
    public static int b(int buildIdx) {
           // bd packs a building in decimal digits as [type+1][variant][x:2][y:2][extra:3], and
           // b() returns the top two digits. For example, 300703000 gives b=30, x=7, y=3, extra 0.
           return bd[buildIdx]/10000000;
    }

    public static int c(int buildIdx) {
           return bd[buildIdx]%1000;
    }

    private void rS(InputStream is, int Kind){
        int i=0, j=0, k=0, b=0;
        // In stage 0 the offset starts at 1, so slot Bnum is kept for the 'a' building, which is
        // written at index 0. Bnum grows by b when the stream ends.
        if(Cstage==0) b=1;

        try{
            if(Kind==0){
                while(true){
                    k=is.read();
                    if(k==-1){
                        Bnum+=b;
                        break;
                    }
                    switch(k){
                        case '\n':
                            i=0;
                            j++;
                            break;
                        case 'a':
                            // Tile (i,j) packs as i*100000+j*1000, so tile (7,3) adds 703000.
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
                            bd[Bnum+b]=3*100000000+i*100000+j*1000;
                            background[i+j*32]=0;
                            area[b+Bnum]=(byte)(Cstage+1);
                            areaBnum[Cstage]++;
                            i++;
                            b++;
                            break;
                        case 'd':
                            background[i+j*32]=10;
                            road[Cstage][i+j*32]=true;
                            i++;
                            break;
                        case 'e':
                            bd[b+Bnum]=120000000+i*100000+j*1000+36;
                            background[i+j*32]=0;
                            // 'e' buildings also cover the tile above, so low terrain there is
                            // cleared.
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
                            // Any other character is a terrain digit, so '5' gives 5.
                            background[i+j*32]=k-48;
                            i++;
                    }//end switch
                }//end loop
            }//end if

            // Kind 1 rereads terrain only; bd, area, river and road flags are left as they are.
            if(Kind==1){
                while(true){
                    k=is.read();
                    if(k==-1){
                        // Roads recorded earlier are reapplied over low terrain. In stage 1 rivers
                        // are applied last, so they win over roads.
                        for(int r=0; r<32*32; r++){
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

	public void rB(){
		int arrayCounter=0;
		cons=null;
		// The array is sized from areaBnum, so that count must equal the number of area entries
		// tagged Cstage+1.
		cons=new CONS[areaBnum[Cstage]];
		for(int m=0; m<Bnum; m++){
			if(area[m]==(byte)(Cstage+1)){
				// This decodes the packed bd entry. The cons order follows bd order, which
				// checkbuilt relies on to map a cons index back to ct.
				cons[arrayCounter]=new CONS(bd[m]/100000000-1, b(m)%10, bd[m]%10000000/100000, bd[m]%100000/1000, c(m));
				for(int i=cons[arrayCounter].x; i<cons[arrayCounter].x+movex[cons[arrayCounter].type]/16; i++){
					for(int j=cons[arrayCounter].y; j<cons[arrayCounter].y+movey[cons[arrayCounter].type]/16; j++)
						 if(background[j*32+i]>0 && background[j*32+i]<3) background[j*32+i]=0;
				}//清除建筑占用格子上的地形
				if(b(m)==12){
					background[cons[arrayCounter].y*32+cons[arrayCounter].x]=0;
					if(c(m)>=36 && background[(cons[arrayCounter].y-1)*32+cons[arrayCounter].x]>0 && background[(cons[arrayCounter].y-1)*32+cons[arrayCounter].x]<3)
						background[(cons[arrayCounter].y-1)*32+cons[arrayCounter].x]=0;
				}
				if(b(m)==10) background[cons[arrayCounter].y*32+cons[arrayCounter].x]=0;
				arrayCounter++;
			}
		}//建筑组
		for(int m=0; m<1024; m++){
			// Roads overwrite terrain below 3, then the stage 1 river marks overwrite roads.
			if(road[Cstage][m] && background[m]<3) background[m]=12;
			if(Cstage==1 && river[m]) background[m]=3;
		}//道路
		// This clears leftover entries past Bnum. It stops only at two zeros in a row, so one
		// empty slot does not end the sweep.
		for(int m=Bnum; m<2000; m++){
			if(bd[m]!=0) bd[m]=0;
			else if(bd[m+1]==0) break;
		}
		for(int n=Bnum; n<2000; n++){
			if(area[n]!=0) area[n]=0;
			else if(area[n+1]==0) break;
		}
	}

 
    private void checkbuilt(){
		 int temp2=0;
          ifbuilt=false;
          ifroad=false;
          // movex and movey are in pixels; /16 gives the footprint in 16-pixel tiles on the 32x32
          // map. A bl entry divided by 10 gives the type index.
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
				  // This runs only on the last column, and only if a column exists to its right
				  // (x+i*16 below 496).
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
                  // This checks the row just below the footprint and is skipped when that row
                  // falls past row 31.
                  if(ifroad==false && (y+movey[bl[Cstage][select2]/10])/16<32 && road[Cstage][32*((y+movey[bl[Cstage][select2]/10])/16)+x/16+i]==true){//下方
                              ifroad=true;
                              break;
                      }
               }
		  for(int i=0;i<areaBnum[Cstage];i++){//是否与已有建筑重叠
		        // This tests pixel rectangle overlap between the cursor footprint and cons[i],
		        // from either side on each axis.
		        if((x-cons[i].x*16>=0 && x-cons[i].x*16<movex[cons[i].type] && ((y-cons[i].y*16>=0 && y-cons[i].y*16<movey[cons[i].type]) ||  (y-cons[i].y*16<=0 && cons[i].y*16-y<movey[bl[Cstage][select2]/10])))
					|| (x-cons[i].x*16<=0 && cons[i].x*16-x<movex[bl[Cstage][select2]/10] && ((y-cons[i].y*16>=0 && y-cons[i].y*16<movey[cons[i].type]) ||  (y-cons[i].y*16<=0 && cons[i].y*16-y<movey[bl[Cstage][select2]/10])))){
					ifbuilt=true;
					for(int m=0;m<Bnum;m++){
					    if(area[m]==(byte)(Cstage+1)) temp2++;
						// temp2 counts this stage's entries in bd order, so its (i+1)-th match is
						// the bd index of cons[i].
						if(temp2==i+1){
							ct=m;
							break;
					}//找到该建筑在bd中的下标
		        }
                break;
		  }
        }
        // ifbuilt true means placement is refused, and later checks stop once it is set.
        for(int i=0;i<movex[bl[Cstage][select2]/10]/16;i++){//是否压在地形上
                if(x+16*i>=512) break;
                if(ifbuilt) break;
                for(int j=0;j<movey[bl[Cstage][select2]/10]/16;j++){
                        if(y+16*j>=512) break;
                        // Terrain 3 to 11 blocks building; 0 to 2 and 12 do not.
                        if(background[(y/16+j)*32+(x/16+i)]>2 && background[(y/16+j)*32+(x/16+i)]<12){
                                ifbuilt=true;
                                break;
                        }
                }

        }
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


}
