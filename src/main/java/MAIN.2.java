import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;

/**
 * Key handler for the game screen. The many flags pick which layer gets the key, and each branch
 * tests that the layers above it are closed.
 */
public class MAIN extends FullCanvas
{
    public static int w,h;
    public static int x,y;
    public static int x0,y0;
    public static int rate;
    public static int morale;
    public static int gold,food,wood,army,coat,wea;
    int change;
    int ct;
    int scroll;
    /**
     * max[1] caps army, max[2] wood, max[3] food and max[4] coat in the trade and recruit limits.
     */
    public static int[] max;
    public static int[] wpnum;
    /**
     * Indexed [Cstage][cell], with cell = row*32+column.
     */
    public static boolean[][] road;
    public static int[] pr;
    public static int[] background;
    public static boolean table1;
    boolean table2,table3,table4,table;
    boolean give;
    boolean askdes;
    boolean sure;
    boolean view;
    boolean build,des,ifbuilt,ifmsg;
    boolean win,die;
    boolean turn,choose,gameMenu,out;

    int m;
    int select1,select2,select3;
    int select;

    public static int Cstage,stage;

    int[] movex;
    int[] movey;
    int[][] bl;

    public static int popu;

    public static int[] sufferpopu;

    public static int idler;

    String need,prompt;

    String explain;

    public void keyPressed(int keyCode)
    {
            // While turn is set all keys are ignored, but repaint below still runs.
            if(!this.turn)
            switch(this.getGameAction(keyCode))
            {
                  case UP:
                      if(table1&&!win&&!die&&!ifmsg&&!view&&!build&&!table4&&!give&&!gameMenu&&!turn&&!choose)
                      {
                          if(!table2&&!table)
                          {
                              // Top-level menu has six entries, 0..5, wrapping. Stale need and
                              // prompt text is cleared on each move.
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
                              switch(select1)
                              {
                                  case 0:         //生产，设置所选选项
                                      if(Cstage==0)
                                      {
                                          // The production list has seven entries (0..6) when b(0)
                                          // is 50 or 51, otherwise six. Stage 1 has nine and other
                                          // stages seven. DOWN must use the same bounds.
                                          if(b(0)==50)
                                          select2=select2-1<0?6:select2-1;
                                          else if(b(0)==51)
                                              select2=select2-1<0?6:select2-1;
                                          else select2=select2-1<0?5:select2-1;

                                      }
                                      else if(Cstage==1)
                                      {
                                          select2=select2-1<0?8:select2-1;
                                      }
                                      else
                                      select2=select2-1<0?6:select2-1;
                                      if(need!=null)
                                      need=null;
                                      break;
                                  case 1: select2=select2-1<0?2:select2-1; break;
                                  // Scroll moves in steps of 15 between 0 and the 75 cap set on
                                  // DOWN.
                                  case 5: scroll=scroll>15?scroll-15:0; break;
                              }

                          }
                      }
                      else
                      if(!win&&!die&&!ifmsg&&!view&&build&&!gameMenu&&!turn&&!choose)
                      {
                          // The cursor moves one 16-pixel cell, floored at 0. The view origin only
                          // scrolls once the cursor comes within 32 pixels of the top edge.
                          y=y-16<0?0:y-16;
                          y0=y0<=0?0:(y-y0>32?y0:y-32);
                          this.checkbuilt();
                          if(prompt!=null)
                          prompt=null;
                      }
                      else
                          if(!table1&&!win&&!die&&!ifmsg&&!view&&!build&&!gameMenu&&!turn&&!choose)
                      {
                          y=y-16<0?0:y-16;
                          y0=y0<=0?0:(y-y0>32?y0:y-32);
                      }
                      else
                      if(view&&this.ifbuilt&&!road[Cstage][y/16*32+x/16]&&background[y/16*32+x/16]<=2&&
                              b(ct)!=50&&b(ct)!=51&&
                              b(ct)!=52&&b(ct)!=30)
                      {
                          // In this view select1 is a 2x2 grid 0..3. UP/DOWN jump by 2 to switch
                          // rows and LEFT/RIGHT step by 1 with wrap. It moves only when askdes is
                          // false and the wpnum entry, offset by 10, is nonzero.
                          if(!askdes&&wpnum[b(ct)-10]!=0)
                          this.select1=select1-2<0?select1+2:select1-2;
                      }
                      else if(this.gameMenu&&!this.out)
                      m=m-1<0?3:m-1;
                      else
                      if(this.choose)
                      stage=stage-1<0?2:stage-1;
                  break;
                  case LEFT:
                      if(table1&&!win&&!die&&!ifmsg&&!view&&!build&&!gameMenu&&!turn&&!choose)
                  {
                      if(table2&&!table3)
                      {
                          switch(select1)
                          {
                              case 2:
                                  // select chooses between two groups of three: 0..2, or 3..5,
                                  // each wrapping within itself.
                                  if(select==0)
                                  select2=select2-1<0?2:select2-1;
                                  else select2=select2-1<3?5:select2-1;
                                  break;
                              // Two entries only, so either direction swaps 0 and 1.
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
                                      // change stays in -rate..100-rate, so rate+change stays in
                                      // 0..100. Example: rate=30 allows -30 to 70 in steps of 10.
                                      case 0: change=change-10<0-rate?0-rate:change-10; break;
                                      case 1:
                                          // This uses <= where RIGHT uses <, so at exactly
                                          // sufferpopu[0]*20 LEFT drops by 20 while RIGHT adds
                                          // popu.
                                          if(change<=sufferpopu[0]*20)
                                          change=change-20<0?0:change-20;
                                          else change-=popu;
                                          break;
                                      case 2: change=change-1<0?0:change-1; break;
                                  }
                                  break;
                              case 2:
                                  switch(select2)
                                  {
                                      case 0:
                                          // Selling steps (cases 3-5) use one-fifteenth of the
                                          // stock plus 1, floored at 0.
                                          change=change-gold/(pr[select2]*15)-1<0?0:change-gold/(pr[select2]*15)-1;
                                          break;
                                      case 1:
                                          change=change-gold/(pr[select2]*15)-1<0?0:change-gold/(pr[select2]*15)-1;
                                          break;
                                      case 2:
                                          change=change-gold/(pr[select2]*15)-1<0?0:change-gold/(pr[select2]*15)-1;
                                          break;
                                      case 3: change=change-food/15-1<0?0:change-food/15-1; break;
                                      case 4: change=change-wood/15-1<0?0:change-wood/15-1; break;
                                      case 5: change=change-coat/15-1<0?0:change-coat/15-1; break;
                                  }
                                  break;
                              case 3:
                                  switch(select2)
                                  {
                                      case 0:
                                          // Both the step and the cap use whichever of wea and
                                          // idler is smaller.
                                          if(wea>=idler)
                                          change=change-(idler/20+1)<0?0:change-(idler/20+1);
                                          else change=change-(wea/20+1)<0?0:change-(wea/20+1);
                                          break;
                                      case 1: change=change-(army/20+1)<0?0:change-(army/20+1); break;
                                  }
                                  break;
                              // select3 picks among three give options, 0..2.
                              case 4: select3=select3-1<0?2:select3-1; break;
                          }
                      }
                      else if(give&&!table4)
                      {
                          switch(select3)
                          {
                              // Lower limits are 100, 1000 and 1 for the three give options.
                              case 0: change=change-100<100?100:change-100; break;
                              case 1: change=change-1000<1000?1000:change-1000; break;
                              case 2: change=change-army/20<=1?1:change-army/20; break;
                          }
                      }
                      else if(table4)
                      {
                          if(select3==2&&select1==4)
                          {
                              // For select1==4, select3==2 the confirm choice only toggles if gold
                              // covers change*5 and food covers change*10. Example: change=40
                              // needs gold>=200 and food>=400.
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
                      x=x-16<0?0:x-16;
                      x0=x0<=0?0:(x-x0>32?x0:x-32);
                      this.checkbuilt();
                      if(this.prompt!=null)
                      prompt=null;
                  }
                  else
                  if(!table1&&!win&&!die&&!ifmsg&&!view&&!build&&!gameMenu&&!turn&&!choose)
                  {
                      x=x-16<0?0:x-16;
                      x0=x0<=0?0:(x-x0>32?x0:x-32);
                  }
                  else
                  if(view&&this.ifbuilt&&!road[Cstage][y/16*32+x/16]&&background[y/16*32+x/16]<=2&&
                          b(ct)!=50&&b(ct)!=51&&
                          b(ct)!=52&&b(ct)!=30)
                  {
                      // When the grid is not in use, LEFT/RIGHT toggle des, or toggle sure once
                      // askdes is set.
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
                                      case 0: change=change+10>100-rate?100-rate:change+10; break;
                                      // Below sufferpopu[0]*20 the amount grows in steps of 20,
                                      // while food covers either the whole threshold or change+20.
                                      // Above it, it grows by popu, only while food covers
                                      // change+popu and the surplus stays under (100-morale)*popu.
                                      // Example: sufferpopu[0]=5, popu=50, morale=80 allows the
                                      // surplus over 100 up to 1000.
                                      case 1:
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
                                          // Step 1, capped by both the coat stock and
                                          // sufferpopu[1].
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
                                          // The buy step is one-fifteenth of what gold can pay for
                                          // plus 1, so it is never 0. The cap is the smaller of
                                          // what gold buys and the free room up to max[3] for
                                          // food. Example: gold=3000, pr[0]=10, food=500,
                                          // max[3]=800 gives step 21 and cap min(300, 300)=300.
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
                                      case 3: change=change+food/15+1>food?food:change+food/15+1; break;
                                      case 4: change=change+wood/15+1>wood?wood:change+wood/15+1; break;
                                      case 5: change=change+coat/15+1>coat?coat:change+coat/15+1; break;
                                  }
                                  break;
                              case 3:
                                  switch(select2)
                                  {
                                      case 0:
                                          // Recruiting steps by the smaller of wea and idler,
                                          // /20+1. The max[1] limit on army+change is checked
                                          // first, so it wins over the wea/idler cap.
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
                                      // Dismissing steps by army/20+1, capped at the whole army.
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
                              // Caps are gold rounded down to whole hundreds or thousands.
                              // Example: gold=2750 caps case 0 at 2700 and case 1 at 2000.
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
                      // In build mode the right edge check adds movex for the chosen item, so x
                      // plus that width never passes the 512-pixel map. The view origin x0 is kept
                      // within 0..512-w and at least 32 pixels from the cursor's far side.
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
                      // The plain cursor stops at 496, the last 16-pixel cell of the 512-pixel
                      // map.
                      x=x+16>=512?496:x+16;
                      x0=x0>=512-w?512-w:(x0+w-x>32?x0:
                          x-w+32);
                  }
                  else
                  if(view&&this.ifbuilt&&!road[Cstage][y/16*32+x/16]&&background[y/16*32+x/16]<=2&&
                          b(ct)!=50&&b(ct)!=51&&
                          b(ct)!=52&&b(ct)!=30)
                  {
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
                                  case 5: scroll=scroll>=75?75:scroll+15; break;
                              }
                       }
                  }
                  else
                  if(!win&&!die&&!ifmsg&&!view&&build&&!gameMenu&&!turn&&!choose)
                  {
                      // Same as the horizontal case, with movey. y0 may go 16 pixels past the map,
                      // up to 512+16-h, and keeps a 48-pixel margin below the cursor.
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
                      y=y+16>=512?496:y+16;
                      y0=y0>=512+16-h?512+16-h:y0+h-y>48?y0:(y-h+48);
                  }
                  else
                  if(view&&this.ifbuilt&&!road[Cstage][y/16*32+x/16]&&background[y/16*32+x/16]<=2&&
                          b(ct)!=50&&b(ct)!=51&&
                          b(ct)!=52&&b(ct)!=30)
                  {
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
              case Canvas.FIRE:
                  FIRE();
                  break;
                  case GAME_A:
                  // Stage choice toggles only from the plain map and always restarts at stage 0.
                  if(!this.win&&!this.die&&!ifmsg&&!build&&!this.view&&!table1&&!gameMenu&&!turn)
                  {
                      choose=!choose;
                      stage=0;
                  }
                  break;
                  default:
                  switch(keyCode)
                  {
                    case -7:    // soft key: open or close the current table
                    // Back closes only the innermost open layer per press, checked in the order
                    // build, give, table3, table2, table, table1. Leaving build clears every layer
                    // at once. With nothing open it opens table1. Nothing happens while table4 is
                    // showing.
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
                    case -6:    // soft key: open the game menu, otherwise act as fire
                    // The game menu opens only from the plain map. Anywhere else this key does the
                    // same as FIRE.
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

        // Runs for every key, including ones ignored above.
        repaint();


    }
}
