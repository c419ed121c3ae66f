package unnamed;

import java.util.ArrayList;

/**
 * Every list is created empty by the constructor, so none is null after construction. The lists
 * are raw, so the compiler checks no element types. The public fields can still be reassigned from
 * outside, including to null.
 */
public final class SignalStore {

	ArrayList listA;
	ArrayList listB;
	ArrayList listC;
	ArrayList listD;
	ArrayList listE;
	ArrayList listF;
	ArrayList listG;
	ArrayList listH;
	ArrayList listI;
	ArrayList listJ;
	ArrayList listK;
	ArrayList listL;
	ArrayList listM;
	
	public ArrayList listN;
	
	public ArrayList listO;
	
	public ArrayList listP;
	
	ArrayList listQ;
	ArrayList listR;
	ArrayList listS;
	ArrayList listT;
	ArrayList listU;
	
	public ArrayList listV;
	
	public ArrayList listW;
	
	public ArrayList listX;
	
	public ArrayList listY;
	
	public ArrayList listZ;
	
	public ArrayList listAa;
	
	public ArrayList listBb;
	
	public ArrayList listCc;
	
	public SignalStore() {
		
		listA=new ArrayList();
		listB=new ArrayList();
		listC=new ArrayList();
		listD=new ArrayList();
		listE=new ArrayList();
		listF=new ArrayList();
		listG=new ArrayList();
		listH=new ArrayList();
		listI=new ArrayList();
		listJ=new ArrayList();
		listK=new ArrayList();
		listL=new ArrayList();
		listM=new ArrayList();
		listN=new ArrayList();
		listO=new ArrayList();
		listP=new ArrayList();
		listQ=new ArrayList();
		listR=new ArrayList();
		listS=new ArrayList();
		listT=new ArrayList();
		listU=new ArrayList();
		listV=new ArrayList();
		listW=new ArrayList();
		listX=new ArrayList();
		listY=new ArrayList();
		listZ=new ArrayList();
		listAa=new ArrayList();
		listBb=new ArrayList();
		listCc=new ArrayList();
		
	}
	
}//class SignalStore
