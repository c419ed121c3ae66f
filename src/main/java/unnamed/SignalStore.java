/*
 * Groups twenty-nine raw ArrayLists into one mutable container with no behaviour of its own, and
 * the constructor allocates each one empty. Eighteen lists have package access and eleven are
 * public, so code outside the package sees only the public ones.
 */
package unnamed;

import java.util.ArrayList;

public final class SignalStore {

	/**
	 * Raw ArrayList fields accept elements of any type, so readers must cast each element back,
	 * and a wrong cast fails only when the element is read.
	 */
	ArrayList inputErrors;
	ArrayList outputErrors;
	ArrayList collisions;
	ArrayList inputPackets;
	ArrayList outputPackets;
	ArrayList rxOk;
	ArrayList rxErr;
	ArrayList rxDrp;
	ArrayList rxOvr;
	ArrayList txOk;
	ArrayList txErr;
	ArrayList txDrp;
	ArrayList txOvr;
	
	public ArrayList inputErrorDeltas;
	
	public ArrayList outputErrorDeltas;
	
	public ArrayList collisionDeltas;
	
	ArrayList inputPacketDeltas;
	ArrayList outputPacketDeltas;
	ArrayList inputErrorRates;
	ArrayList saturationRates;
	ArrayList collisionRates;
	
	public ArrayList rxOkDeltas;
	
	public ArrayList rxErrDeltas;
	
	public ArrayList rxDrpDeltas;
	
	public ArrayList rxOvrDeltas;
	
	public ArrayList txOkDeltas;
	
	public ArrayList txErrDeltas;
	
	public ArrayList txDrpDeltas;
	
	public ArrayList txOvrDeltas;
	
	/**
	 * Allocating every list here means no field is null after construction; leaving one out would
	 * throw NullPointerException on its first add.
	 */
	public SignalStore() {
		
		inputErrors=new ArrayList();
		outputErrors=new ArrayList();
		collisions=new ArrayList();
		inputPackets=new ArrayList();
		outputPackets=new ArrayList();
		rxOk=new ArrayList();
		rxErr=new ArrayList();
		rxDrp=new ArrayList();
		rxOvr=new ArrayList();
		txOk=new ArrayList();
		txErr=new ArrayList();
		txDrp=new ArrayList();
		txOvr=new ArrayList();
		inputErrorDeltas=new ArrayList();
		outputErrorDeltas=new ArrayList();
		collisionDeltas=new ArrayList();
		inputPacketDeltas=new ArrayList();
		outputPacketDeltas=new ArrayList();
		inputErrorRates=new ArrayList();
		saturationRates=new ArrayList();
		collisionRates=new ArrayList();
		rxOkDeltas=new ArrayList();
		rxErrDeltas=new ArrayList();
		rxDrpDeltas=new ArrayList();
		rxOvrDeltas=new ArrayList();
		txOkDeltas=new ArrayList();
		txErrDeltas=new ArrayList();
		txDrpDeltas=new ArrayList();
		txOvrDeltas=new ArrayList();
		
	}
	
}//class SignalStore
