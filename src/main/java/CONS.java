/**
 * Holds five integer values that the constructor sets together; it has no other behaviour.
 */
public class CONS {
	int type;
	int l;
	int x;
	int y;
	int num;

	public CONS(int type,int l,int x,int y,int num) {
		this.type = type;
		this.l = l;
		this.x = x;
		this.y = y;
		this.num=num;
	}
}
