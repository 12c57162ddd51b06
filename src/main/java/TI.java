/*
 * Advances a game clock kept in game.gtime and applies the game's periodic updates on a timer
 * thread. Each run does nothing while gameMenu, choose, ifmsg or turn is set on game. Otherwise
 * gtime[2] counts ticks, every 20 ticks gtime[1] advances, and every 12 steps of gtime[1] gtime[0]
 * advances. The static out, check and cha are working values shared by all instances, with out
 * choosing the mode passed to checkoutput.
 */
import java.util.TimerTask;

public class TI extends TimerTask {

   MAIN game;
   public static int out;
   public static int check;
   public static int cha;
  public TI(MAIN game)
   {
	  super();
	  this.game=game;
	  // out is 2 on an ordinary step, 1 when gtime[1]%3==2 and 0 on the step that rolls gtime[1]
	  // over; it goes back to 2 once output is applied.
	  out=2;
	  check=0;
	  cha=0;
  }
  public void run()
  {
	  if(game.gameMenu || game.choose || game.ifmsg || game.turn) return;
	  else
	  {
		  game.gtime[2]++;
	      if(game.gtime[2]>=20)
	      {
	    	  game.gtime[2]=0;
	          game.gtime[1]++;
	          // With gtime[1] running 0 to 11, out becomes 1 at 2, 5, 8 and 11.
	          if(game.gtime[1]%3==2)
	          {
	              out=1;
	          }
	          // type 12 buildings drift their value towards 36
	          for(int cl=0;cl<game.Bnum;cl++)
	          {
				  if(game.b(cl)==12)
				  {
					  // Below 36 the value rises by one per step; above 36 the whole excess is
					  // taken from bd in a single step.
					  if(game.c(cl)<36) game.bd[cl]++;
					  else if(game.c(cl)>36) game.bd[cl]-=game.c(cl)-36;
				  }
	          }
	          if(game.gtime[1]>=12)
	          {
	              game.gtime[1]=0;
	              game.gtime[0]++;
	              out=0;
	              // rank runs both before and after the per-side loop once gtime[0] passes 6.
	              if(game.gtime[0]>6) game.rank();
	              for(int cl=0;cl<3;cl++)
	              {
	                  if(game.ally[cl]<0) game.ally[cl]=0;
	                  if(game.gtime[0]>5&&game.enemyPopu[cl]!=0)
	                  {
                          // With no alliance left, friend falls by one a step down to zero;
                          // otherwise the alliance count runs down first.
                          if(game.ally[cl]==0&&game.friend[cl]>0) game.friend[cl]--;
                          else if(game.ally[cl]==0&&game.friend[cl]<=0) game.friend[cl]=0;
                          else game.ally[cl]--;
                          // The 110-10*armlv total is split five sevenths to population and the
                          // rest to army, e.g. armlv 3 gives 80: 57 and 23, summing exactly.
                          game.enemyPopu[cl]+=(110-10*game.armlv[cl])*5/7;
                          game.enemyArmy[cl]+=110-10*game.armlv[cl]-(110-10*game.armlv[cl])*5/7;
                          if(game.enemyGive[cl]>0)
                          {
                              game.enemyGive[cl]--;
                              game.gold+=1000;
                          }
                          // enemyGive[cl+3] costs 1000 gold a step, or calls checkpopu with a
                          // tenth of the non-army population when gold is short.
                          if(game.enemyGive[cl+3]>0)
                          {
                              game.enemyGive[cl+3]--;
                              if(game.gold>=1000) game.gold-=1000;
                              else game.checkpopu((game.popu-game.army)/10);
                          }
                          check=game.random(100);
                          if(game.ally[cl]==0&&game.enemyGive[cl]==0&&game.enemyGive[cl+3]==0)
                          {
                              // A roll above friend adds 1, 2 or 4 to message[9] for sides 0, 1
                              // and 2.
                              if(check+1>game.friend[cl]) game.message[9]+=(cl==0)?(1):(2*cl);
                          }
	                  }
	              }
	              if(game.gtime[0]>6) game.rank();
              }
              game.checkmonth();
              if(out<=2)
              {
                  game.checkoutput(out);
                  // Each gain is output times IER/10, so IER 10 gives full output and 5 half,
                  // clamped to its max entry.
                  game.iron=(game.iron+((game.output[4]*game.IER)/10)>game.max[6])?(game.max[6]):(game.iron+((game.output[4]*game.IER)/10));
                  game.ocoat=(game.ocoat+((game.output[5]*game.IER)/10)>game.max[7])?(game.max[7]):(game.ocoat+((game.output[5]*game.IER)/10));
                  game.gold+=(game.output[0]*game.IER)/10;
                  game.food=(game.food+((game.output[1]*game.IER)/10)>game.max[3])?(game.max[3]):(game.food+((game.output[1]*game.IER)/10));
                  // Coat is made from ocoat; when ocoat is short, only ocoat*IER/10 converts, and
                  // coat never passes max[4].
                  if(game.ocoat>=(game.output[2]*game.IER)/10)
                  {
                      cha=(game.coat+((game.output[2]*game.IER)/10)>game.max[4])?(game.max[4]-game.coat):((game.output[2]*game.IER)/10);
                      game.ocoat-=cha;
                      game.coat+=cha;
                  }
                  else
                  {
                      cha=(game.coat+((game.ocoat*game.IER)/10)>game.max[4])?(game.max[4]-game.coat):((game.ocoat*game.IER)/10);
                      game.ocoat-=cha;
                      game.coat+=cha;
                  }
                  // each weapon costs 20 iron
                  if(game.iron>=20*game.output[3])
                  {
                      // cha is iron spent at 20 per weapon, e.g. wea 5, max[5] 8, output[3] 10,
                      // IER 10 caps it at 60 iron and 3 weapons.
                      cha=(game.wea+((game.output[3]*game.IER)/10)>game.max[5])?(20*(game.max[5]-game.wea)):(20*game.output[3]*game.IER/10);
                      game.iron-=cha;
                      game.wea+=cha/20;
                  }
                  else
                  {
                      cha=(game.wea+((game.iron/20)*game.IER)/10>game.max[5])?(20*(game.max[5]-game.wea)):(20*(game.iron/20)*game.IER/10);
                      game.iron-=cha;
                      game.wea+=cha/20;
                  }
                  // Output is cleared so the next step counts production afresh; IER returns to 10
                  // only at the rollover step.
                  for(int cl=0;cl<6;cl++) game.output[cl]=0;
                  if(out==0) game.IER=10;
                  out=2;
              }
              if(game.gtime[1]==11) game.checkcalamity(false);
              else if(game.gtime[1]==2)
              {
                  // The tens part of message[9] is kept in message[10] before message[9] is
                  // cleared.
                  game.message[10]=game.message[9]/10;
                  game.message[9]=0;
                  game.checkcalamity(true);
              }
              // show the first pending message
              for(int c3=0;c3<18;c3++)
              {
                  // Message 9 and entries from 12 up count as pending only through their ones
                  // digit.
                  if(c3<12&&c3!=9&&game.message[c3]!=0) {game.Msg(c3);break;}
                  if(c3==9&&game.message[c3]%10!=0){game.Msg(c3);break;}
                  if(c3>=12&&game.message[c3]%10!=0){game.Msg(c3);break;}
              }
              // Values 50, 51 and 52 of b(0) add 2, 4 or 8 to popu and idler each step.
              switch(game.b(0))
              {
                  case 50:
                      game.popu+=2;
                      game.idler+=2;
                      break;
                  case 51:
                      game.popu+=4;
                      game.idler+=4;
                      break;
                  case 52:
                      game.popu+=8;
                      game.idler+=8;
                      break;
              }
	          // Repaint happens once per gtime[1] step, not on plain ticks.
	          game.repaint();
	      }
	  }
  }
}
