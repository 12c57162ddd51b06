import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;

/**
 * Game state lives in static fields, shared by every instance.
 */
public class MAIN extends FullCanvas{
	
	public static int Bnum,popu,idler,rate,morale,IER,gold,food,army;
	/**
	 * lv and armlv hold four places, index 3 being the player.
	 */
	public static int[] lv,armlv,max,wpnum;
        /**
         * road[2] and river index tiles as y * 32 + x on a 32 by 32 grid.
         */
        public static boolean[][] road;
        public static boolean[] river;
        /**
         * bd packs each building, with x = bd / 100000 % 100 and y = bd / 1000 % 100. friend,
         * ally, enemyPopu and enemyArmy are per enemy, 0 to 2; enemyGive also uses 3 + n.
         */
        public static int[] gtime,bd,friend,ally,enemyPopu,enemyArmy,enemyGive,message,areaBnum;
        /**
         * Each building's area, counted from 1 and parallel to bd; areaBnum counts buildings per
         * area.
         */
        public static byte[] area;
        
        int[] product;
        public static int[] output;
        boolean win,die,advance;
        
        int i;
        public static int diepopu;
        /**
         * Two pending tolls, each cut by every death in checkpopu.
         */
        public static int[] sufferpopu;
        public static String month;
        
        
        
        /**
         * With i 0 this is the full tally; with 1 only the goods of types 30, 31, 32 and 34;
         * higher values keep only the fixed 4 from type 50. With i 0 each type 40 building also
         * adds 5 people and 5 idlers, so every such call grows the population.
         */
        public void checkoutput(int i){
                
                for(int j = 0;j < 6;j++)    output[j] = 0;
                for(int j = 0;j < Bnum;j++){
                        switch(getType(j)){
                        
                        case 10:
                                if(i == 0)      output[1] += product[j];
                                break;
                        case 33:
                                // rate is a percentage: product 300 at rate 80 adds 240.
                                if(i == 0)      output[0] += product[j] * rate / 100;
                                break;
                        case 40:
                                if(i == 0)      {
                                        popu += 5;
                                        idler += 5;
                                }
                                break;
                        case 50:
                                output[0] += 4;
                                break;
                        case 51:
                                if(i == 0)      output[0] += 9;
                                break;
                        case 52:
                                if(i == 0)      output[0] += 25;
                                break;
                        case 31:
                                if(i < 2){
                                        output[1] += product[j] / 100;
                                        output[5] += product[j] % 100 ;
                                }
                                break;
                        case 32:
                                if(i < 2)      output[2] += product[j];
                                break;
                        case 34:
                                if(i < 2)      output[3] += product[j];
                                break;
                        case 30:
                                if(i < 2)      output[4] += product[j];
                                break;
                        case 35:
                                if(i == 0)      output[0] += product[j] * rate / 100;
                                break;
                        }       
                }
        }
        
        
        
        private void checkproduct(){
                boolean b = false;
                for(int i = 0;i < Bnum;i++){   	
                        switch(getType(i)){
                        case 10:
                                // Yields 40 per subtype unit; beside a river, subtype 3 gives 120
                                // + 24 = 144.
                                product[i] = getSubtype(i) * 80 / 2;        
                                //a river on any side raises the harvest by a fifth
                                if(!b && (bd[i] / 100000) % 100 > 0 && river[bd[i] / 1000 % 100 * 32 + bd[i] / 100000 % 100 - 1])   b = true; 
                                // 496 is 31 * 16, so this asks x < 31 on the 32-wide grid. b is
                                // reset after use so the next farm starts clear.
                                if(!b && (bd[i] / 100000) % 100 * 16 < 496 && river[bd[i] / 1000 % 100 * 32 + bd[i] / 100000 % 100 + 1])   b = true;
                                if(!b && bd[i] / 1000 % 100 > 0 && river[(bd[i] / 1000 % 100 - 1) * 32 + bd[i] / 100000 % 100 ])   b = true;
                                if(!b && bd[i] / 1000 % 100 < 31 && river[(bd[i] / 1000 % 100 + 1) * 32 + bd[i] / 100000 % 100 ])   b = true; 
                                if(b){
                                        product[i] += product[i] / 5;   
                                        b = false;
                                }        
                                break;
                        case 31:
                                // Type 31 packs two yields into one number: checkoutput sends the
                                // hundreds to output[1] and the remainder to output[5]. With
                                // subtype 1 and wpnum 1 that is 60 + 18000 = 18060, giving 180 and
                                // 60; the first term must stay under 100 to arrive whole.
                                product[i] = getSubtype(i) * 60 / wpnum[getType(i) - 10];
                                product[i] += getSubtype(i) * 18000 / wpnum[getType(i) - 10];
                                break;
                        case 32:
                                product[i] = getSubtype(i) * 60 / wpnum[getType(i) - 10];
                                break;
                        case 34:
                                product[i] = getSubtype(i) * 20 / wpnum[getType(i) - 10];
                                break;
                        case 35:
                                product[i] = getSubtype(i) * 650 / wpnum[getType(i) - 10];
                                break;
                        case 33:
                                product[i] = getSubtype(i) * 300 / wpnum[getType(i) - 10];
                                break;  
                        case 30:
                                //produces nothing without a road next to it
                                if(!road[2][bd[i] % 10000000 / 100000 - 1 + bd[i] % 100000 * 32 / 1000] && !road[2][bd[i] % 10000000 / 100000 + 2 + bd[i] % 100000 * 32 / 1000] && !road[2][bd[i] % 10000000 / 100000 - 1 + (bd[i] % 100000 / 1000 + 1) * 32] && !road[2][bd[i] % 10000000 / 100000 + 2 + (bd[i] % 100000 / 1000 + 1) * 32] &&
                                   !road[2][bd[i] % 10000000 / 100000 + (bd[i] % 100000 / 1000 - 1) * 32] && !road[2][bd[i] % 10000000 / 100000 + (bd[i] % 100000 / 1000 + 2) * 32] && !road[2][bd[i] % 10000000 / 100000 + 1 + (bd[i] % 100000 / 1000 - 1) * 32] && !road[2][bd[i] % 10000000 / 100000 + 1 + (bd[i] % 100000 / 1000 + 2) * 32]){
                                        product[i] = 0;
                                }
                                else    product[i] = 60;        
                                break;
                        default:
                                product[i] = 0;
                                break;
                        }
                }
                
        }
        
        /**
         * True when at least one building has type t.
         */
        private boolean checkown(int t){
                boolean b = false;
                for(int i = 0;i < Bnum;i++){
                        if(getType(i) == t)     {       
                                b = true;
                                break;
                        }
                }
                return b;
                
        }
        public void checkpopu(int i){
                // diepopu keeps the whole toll, idlers included, for the morale loss callers take
                // from it. popu drops by i even when idlers and workers together hold fewer.
                diepopu = i;
                popu -= i;
                if(idler < i){
                        i -= idler;
                        idler = 0;
                        // Workers are taken from the last building backwards, and building 0 and
                        // type 12 are never drained. Counting down also means the shift below only
                        // moves entries already passed.
                        for(int j = Bnum - 1;j > 0;j--){
                                if(getType(j) == 12 || getSubtype(j) == 0)    continue;
                                else{
                                        if(i < getSubtype(j)){
                                                bd[j] -= i;
                                                i = 0;
                                                break;
                                        }
                                        else{
                                                bd[j] = 0;       
                                                i -= getSubtype(j);
                                                areaBnum[area[j] - 1]--;
                                                // Closing the gap reads bd[Bnum] and area[Bnum], so
                                                // both arrays need one slot beyond the last
                                                // building.
                                                for(int a = j;a < Bnum;a++){
                                                        bd[a] = bd[a + 1];        
                                                        area[a] = area[a + 1];
                                                }       
                                                Bnum--;
                                                if(i == 0)      break;
                                        }
                                }        
                        }
                        rB();
                        checkable();
                        checkproduct();         
                }
                else    idler -= i;
                for(int j = 0;j < 2;j++){
                        if(sufferpopu[j] != 0)  sufferpopu[j] -= sufferpopu[j] > diepopu ? diepopu : sufferpopu[j];
                }
        }
        
        /**
         * Sends i soldiers against enemy n, 0 to 2. i must be positive, since the losing branch
         * divides by enemyArmy[n] / i.
         */
        private void attack(int i,int n){
                int b = 0,a = 0;
                /*****************consume*********************/
                int lose = 0;        
                gold -= i * 5;
                food -= i * 10;
                friend[n] = friend[n] - 30 < 0 ? 0 : friend[n] - 30;
                if(advance && i * 5 / 4 > enemyArmy[n] || !advance && i > enemyArmy[n]){       
                        // Own losses shrink as the odds grow: enemy 40 against 100 gives 41 / (101
                        // / 41 + 1) = 13, cut to 10 when advance is set.
                        b = (enemyArmy[n] + 1) / ((i + 1) / (enemyArmy[n] + 1) + 1);
                        lose = b * (advance ? 4 : 5) / 5;
                        army -= lose;
                        enemyGive[3 + n] = 0;
                        if(i > enemyPopu[n] + enemyArmy[n]){
                                friend[n] = 0;
                                ally[n] = 0;
                                enemyPopu[n] = 0;
                                enemyArmy[n] = 0;
                                message[3] = n + 1;
                                gold += 10000;
                                enemyGive[n] = 0;
                        }
                        else{
                                // The enemy keeps four fifths of its civilians and splits them so
                                // 2/7 are soldiers: 700 becomes 160 army and 400 civilians, and
                                // its old army is not carried over.
                                enemyPopu[n] = enemyPopu[n] * 4 / 5;
                                enemyArmy[n] = enemyPopu[n] * 2 / 7;
                                enemyPopu[n] -= enemyArmy[n];
                                enemyGive[n] += 3;
                                // The low digit holds n and the rest the losses: 13 lost against
                                // enemy 2 gives 132.
                                message[5] = lose * 10 + n;
                        }
                }
                else{
                        if(enemyGive[n] != 0)   enemyGive[n] = 0;
                        enemyGive[3 + n] = 3;
                        army -= i;
                        // The enemy loses i divided by how many times its army outnumbers the
                        // attack: 250 against 100 kills 50.
                        enemyArmy[n] -= i / (enemyArmy[n] / i);
                        // Rebalances enemy n so its army is 2/7 of army plus civilians; 200
                        // soldiers and 500 civilians need no change.
                        a = 2 * (enemyArmy[n] + enemyPopu[n]) / 7 - enemyArmy[n];
                        enemyPopu[n] -= a;
                        enemyArmy[n] += a;
                        message[6] = n + 1;
                }
                // Attacking an ally breaks the alliance and costs 10 friendship with all three.
                if(ally[n] != 0){
                       ally[n] = 0;
                       for(int j = 0;j < 3;j++)     friend[j] = friend[j] - 10 < 0 ? 0 : friend[j] - 10; 
                }
                rank();
                if(enemyArmy[0] == 0 && enemyArmy[1] == 0 && enemyArmy[2] == 0)        win = true;
                // Only one result is shown, in the order 3, 5, 6.
                if(message[3] != 0)       Msg(3);
                else if(message[5] != 0)  Msg(5);
                else if(message[6] != 0)  Msg(6);
                
        }
        public void defence(int n){
                int i = 0,a = 0,b = 0,lose = 0;
                // The enemy attacks with four fifths of its army.
                i = 4 * enemyArmy[n] / 5;
                friend[n] = friend[n] - 20 < 0 ? 0 : friend[n] - 20;
                if(advance && army * 5 / 4 >= i || !advance && i > enemyArmy[n]){
                        if(enemyGive[3 + n] != 0)       enemyGive[3 + n] = 0;
                        enemyGive[n] += 3;
                        enemyArmy[n] -= i;
                        a = 2 * (enemyArmy[n] + enemyPopu[n]) / 7 - enemyArmy[n];
                        enemyPopu[n] -= a;
                        enemyArmy[n] += a;
                        
                        // Same loss rule as in attack, with the enemy force in place of the
                        // defender.
                        b = (i + 1) / ((army + 1) / (i + 1) + 1);
                        lose = b * (advance ? 4 : 5) / 5;
                        army -= lose;
                        message[7] = lose * 10 + n;
                        Msg(7);
                }
                else{
                        // A lost defence kills a fifth of the population; falling below 110, 50 or
                        // 20 people, by building 0's type, ends the game.
                        checkpopu(popu / 5);
                        if(getType(0) == 52 && popu < 110 || getType(0) == 51 && popu < 50 || popu < 20){
                                die = true;
                                message[8] = n + 1;
                                Msg(8);
                        }
                        else{
                                if(enemyGive[n] != 0)   enemyGive[n] = 0;
                                enemyGive[3 + n] += 3;
                                // Without advance the enemy loses exactly the army's size; with
                                // it, five fourths.
                                enemyArmy[n] -= army * (advance ? 5 : 4) / 4;
                                army = 0;
                                a = 2 * (enemyArmy[n] + enemyPopu[n]) / 7 - enemyArmy[n];
                                enemyPopu[n] -= a;
                                enemyArmy[n] += a;
                                message[8] = n + 1;
                                Msg(8);
                        }
                }
                rank();
                }
        
        public void checkmonth(){
                if(month != null)       month = null;
                // gtime[1] runs 0 to 11; any other value leaves month null.
                switch(gtime[1]){
                case 0:
                        month = "一月    冬";
                        break;
                case 1:
                        month = "二月    冬";
                        break;
                case 2:
                        month = "三月    春";
                        break;
                case 3:
                        month = "四月    春";
                        break;       
                case 4:
                        month = "五月    春";
                        break;
                case 5:
                        month = "六月    夏";
                        break;
                case 6:
                        month = "七月    夏";
                        break;
                case 7:
                        month = "八月    夏";
                        break;
                case 8:
                        month = "九月    秋";
                        break;
                case 9:
                        month = "十月    秋";
                        break;
                case 10:
                        month = "十一月  秋";
                        break;
                case 11:
                        month = "十二月  冬";
                        break;        
                }                
        }
        
        /**
         * Each slot ends up counting how many others are ahead of it, so 0 is first place and
         * index 3 is the player. Ties go against the player and against the lower-numbered enemy,
         * so equal armies give armlv = {2, 1, 0, 3}.
         */
        public void rank(){
                for(int i = 0;i < 4;i++){
                        lv[i] = 0;        
                        armlv[i] = 0;
                }       
                for(int i = 3;i > 0;i--){
                        if(i == 3){  
                                for(int j = 0;j < 3;j++){
                                        if(army > enemyArmy[j])        armlv[j]++;
                                        else    armlv[3]++;
                                        if(popu > enemyPopu[j])        lv[j]++;
                                        else    lv[3]++;
                                }
                                        
                        }
                        else{   
                                for(int j = 0;j < i;j++){
                                        if(enemyArmy[j] > enemyArmy[i]) armlv[i]++;  
                                        else    armlv[j]++;
                                        if(enemyPopu[j] > enemyPopu[i]) lv[i]++;  
                                        else    lv[j]++;
                                }               
                        }                
                }        
                
                
        }
        /**
         * With b false this only raises warnings; with b true it applies the warnings still set
         * and clears the rest. Messages pack a count times 100 plus a code.
         */
        public void checkcalamity(boolean b){
                if(!b){
                        // Needs gtime[0] of at least 4 and idlers reaching a tenth of the
                        // civilians, popu minus army.
                        if(idler >= (popu - army) / 10 && gtime[0] >= 4){
                                sufferpopu[0] = idler;
                                message[12] = sufferpopu[0] * 100 + 15;        
                        }
                        if(morale < 50){                                                                //如果状态小于50
                                message[13] = 13;
                        }
                        if(idler > max[0] && idler - max[0] >= (popu - army) / 10){
                                message[14] = 12;
                        }
                        // The shortage warning starts at 16 food per soldier.
                        if(army != 0 && food <= 80 * army / 5){
                                message[15] = 12;
                        }
                        if(idler - max[0] > 0 && gtime[0] >= 4){
                                message[16] = (idler - max[0]) * 100 + 12;
                                sufferpopu[1] = idler - max[0];
                        }
                        
                }
                
                else{
                        if(message[12] != 0 && sufferpopu[0] >= (popu - army) / 10){
                                message[12] = sufferpopu[0] * 100 + 22;
                                // Deaths come in whole tenths of the civilians, capped at half:
                                // with 200 civilians and 55 affected, 40 die.
                                if(sufferpopu[0] < 2 * (popu - army) / 10)      checkpopu((popu - army) / 10);
                                else if(sufferpopu[0] < 3 * (popu - army) / 10)       checkpopu(2 * (popu - army) / 10);
                                else if(sufferpopu[0] < 4 * (popu - army) / 10)       checkpopu(3 * (popu - army) / 10);
                                else if(sufferpopu[0] < 5 * (popu - army) / 10)       checkpopu(4 * (popu - army) / 10);
                                else    checkpopu(5 * (popu - army) / 10);
                                sufferpopu[1] -= sufferpopu[0] > sufferpopu[1] ? sufferpopu[1] : sufferpopu[0];        
                                sufferpopu[0] = 0;
                                morale -= diepopu / 5;
                                diepopu = 0;
                                if(sufferpopu[1] == 0)  message[16] = 0;
                        }
                        else    message[12] = 0;
                        if(message[13] != 0 && morale < 50){
                                message[13] = 22;
                                // Morale 45 gives 9 and morale 20 gives 7. Later checks overwrite
                                // IER, so the last condition that holds wins.
                                IER = 10 - (59 - morale) / 10;
                        }        
                        else    message[13] = 0;
                        if(message[14] != 0 && idler > max[0] && idler - max[0] >= (popu - army) / 10){
                                message[14] = 22;
                                // Excess idlers per tenth of civilians, capped at 5: 30 extra
                                // among 200 gives 9.
                                IER = 10 - ((idler - max[0]) * 10 / (popu - army) >= 5 ? 5 : (idler - max[0]) * 10 / (popu - army));  
                        }
                        else    message[14] = 0;
                        if(message[15] != 0 && army != 0 && food <= 80 * army / 5){
                               message[15] = 23;
                               // Keeps only the remainder under 20, so 95 becomes 15.
                               food -= food / 20 * 20;
                               IER = 5 + (5 * food + 20 * army - 1) / (20 * army);
                        }
                        else{ 
                               message[15] = 0;
                               // With enough food each soldier eats 20, floored at zero.
                               food = food - army * 20 <= 0 ? 0 : food - army * 20;
                        }
                        if(message[16] != 0 && sufferpopu[1] != 0){
                                message[16] = sufferpopu[1] * 100 + 33;
                                idler = idler - sufferpopu[1] >= 0 ? idler - sufferpopu[1] : 0;
                                popu -= sufferpopu[1] > idler ? idler : sufferpopu[1];
                                diepopu = sufferpopu[1] > idler ? idler : sufferpopu[1];
                                morale -= diepopu / 5;
                                diepopu = 0;
                        }
                        else    if(message[16] != 0)    message[16] = 23;
                }
               
        }         
                
                
        /**
         * A negative shadow colour skips that side; the text goes last so it sits on top.
         */
        private void drawStringShadow(Graphics g,int topLeftColor,int bottomRightColor,int textColor,String str,int x,int y,int a){
                if(topLeftColor >= 0){        
                        g.setColor(topLeftColor);
                        g.drawString(str,x - 1,y,a);
                        g.drawString(str,x,y - 1,a);
                        g.drawString(str,x - 1,y - 1,a);        
                }
                if(bottomRightColor >= 0){        
                        g.setColor(bottomRightColor);
                        g.drawString(str,x + 1,y,a);
                        g.drawString(str,x,y + 1,a);
                        g.drawString(str,x + 1,y + 1,a);        
                }
                g.setColor(textColor);
                g.drawString(str,x,y,a);                
        
        }
}
