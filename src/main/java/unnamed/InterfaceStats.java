/*
 * Holds, for one interface, public lists grouped by counter: raw readings sit beside delta lists
 * and, for some counters, rate lists, in several parallel naming families (in/out, input/output,
 * rx/tx). Nothing in the class links the lists to one another. Their lengths and element types are
 * therefore whatever the code that appends to them makes them, and a reader has to assume nothing
 * about matching sizes.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Per-interface counter lists (one value per snapshot) and the deltas and rates derived from them.
 */
public class InterfaceStats {

	/**
	 * Raw ArrayList fields: elements come back as Object, so every reader must cast them to the
	 * type the filling code used.
	 */
	public ArrayList collisionDeltas = new ArrayList();
	public ArrayList collisionRates = new ArrayList();
	public ArrayList collisions = new ArrayList();
	public ArrayList inErrorDeltas = new ArrayList();
	public ArrayList inErrorRates = new ArrayList();
	public ArrayList inErrors = new ArrayList();
	public ArrayList inPacketDeltas = new ArrayList();
	public ArrayList inPackets = new ArrayList();
	public ArrayList inputErrorDeltas = new ArrayList();
	public ArrayList inputErrorRates = new ArrayList();
	public ArrayList inputErrors = new ArrayList();
	public ArrayList inputPacketDeltas = new ArrayList();
	public ArrayList inputPackets = new ArrayList();
	public ArrayList outCollisionRates = new ArrayList();
	public ArrayList outErrorDeltas = new ArrayList();
	public ArrayList outErrors = new ArrayList();
	public ArrayList outPacketDeltas = new ArrayList();
	public ArrayList outPackets = new ArrayList();
	public ArrayList outputErrorDeltas = new ArrayList();
	public ArrayList outputErrors = new ArrayList();
	public ArrayList outputPacketDeltas = new ArrayList();
	public ArrayList outputPackets = new ArrayList();
	public ArrayList rxDropped = new ArrayList();
	public ArrayList rxDroppedDeltas = new ArrayList();
	public ArrayList rxErrorDeltas = new ArrayList();
	public ArrayList rxErrors = new ArrayList();
	public ArrayList rxOverrunDeltas = new ArrayList();
	public ArrayList rxOverruns = new ArrayList();
	public ArrayList rxPacketDeltas = new ArrayList();
	public ArrayList rxPackets = new ArrayList();
	public ArrayList saturationRates = new ArrayList();
	public ArrayList txCollisionDeltas = new ArrayList();
	public ArrayList txCollisions = new ArrayList();
	public ArrayList txDropped = new ArrayList();
	public ArrayList txDroppedDeltas = new ArrayList();
	public ArrayList txErrorDeltas = new ArrayList();
	public ArrayList txErrors = new ArrayList();
	public ArrayList txPacketDeltas = new ArrayList();
	public ArrayList txPackets = new ArrayList();
}
