/*
 * Bundles eight untyped ArrayList fields in one object; the constructor gives each field its own
 * list, so adding to one group never changes another.
 */
package unnamed;

import java.util.ArrayList;

/**
 * All eight raw lists start empty and public.
 */
public final class SignalGroups {

	public ArrayList groupA;
	
	public ArrayList groupB;
	
	public ArrayList groupC;
	
	public ArrayList groupD;
	
	public ArrayList groupE;
	public ArrayList groupF;
	
	public ArrayList groupG;
	
	public ArrayList groupH;
	
	public SignalGroups() {
		
		groupA=new ArrayList();
		groupB=new ArrayList();
		groupC=new ArrayList();
		groupD=new ArrayList();
		groupE=new ArrayList();
		groupF=new ArrayList();
		groupG=new ArrayList();
		groupH=new ArrayList();
		
	}
	
}//class SignalGroups
