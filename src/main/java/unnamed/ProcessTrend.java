/*
 * Holds one process's command with its memory and CPU series and per-date deltas, and ranks
 * processes by delta at one snapshot date. buildTopProcessLines finds snapDate's position in
 * allDates and reads each trend's memory or CPU delta at that position. It keeps the positive
 * deltas, orders them with ArchiveParser.sortByValue, and formats at most five lines.
 */
package unnamed;

import OSWGraph.OSWGraph;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ProcessTrend {

	public ArrayList memoryTrendA = new ArrayList();
	public ArrayList memoryTrendB = new ArrayList();
	public ArrayList cpuTrendA = new ArrayList();
	public ArrayList cpuTrendB = new ArrayList();
	/**
	 * The delta lists are read by position in allDates, so each must have an entry at the chosen
	 * index, or get throws IndexOutOfBoundsException.
	 */
	public ArrayList memoryDeltas = new ArrayList();
	public ArrayList cpuDeltas = new ArrayList();
	public String command = null;
	
	// Returns d when the list contains it, otherwise the latest date before d (or null).
	public static Date findClosestDate (ArrayList listA, Date d)
	  {
		int matchFound = 0;
		Date matchDate = null;

		for (int i = 0; i < listA.size(); i++)
		{
		  Date tempDate = (Date) listA.get(i);
		  
		  if (tempDate.equals(d))
		  {
			  matchFound = 1;
			  i = listA.size();
		  }
		 }
		 
		 if (matchFound == 0)
		 {
			 for (int i = 0; i < listA.size(); i++)
			 {
				 Date tempDate = (Date) listA.get(i);
				
				if (tempDate.before(d)) 
					matchDate = tempDate;
				
				if (tempDate.after(d))
					i = listA.size();
			 }
		 }
		 
		 if (matchFound == 0)
			 d = matchDate;
		 
		return d; 
	  }
	

	 public static ArrayList buildTopProcessLines (HashMap processTrends, ArrayList allDates, Date snapDate, boolean memoryMode)
	  {
		    int dateIndex = 0;
		    
		     // Keeps the last index whose date equals snapDate; if none matches, index 0 is used.
		     for (int i=0; i < allDates.size(); i++)//get index of user date
		     {             
		       Date listDate = (Date)allDates.get(i);     
		       
		       if (listDate.equals(snapDate))
		         dateIndex = i;
		     }
		     
		     
		     Set set = processTrends.entrySet();
		     //Get an iterator
		     Iterator j = set.iterator();
		     Map.Entry<String, ProcessTrend> me2;
		   	
		     String foo2 = "";
		     double delta;
		     HashMap sampleMap = new HashMap();
		     
		    	 int maxLines = 5;       
		         
		         while(j.hasNext()) 
		         {
		           me2 = (Map.Entry) j.next();
		           foo2 = (String)me2.getKey();
		           ProcessTrend pt = (ProcessTrend)me2.getValue();
		           
		           if (memoryMode)
		             	delta = ((Double)pt.memoryDeltas.get(dateIndex)).doubleValue();
		           else
		             	delta = ((Double)pt.cpuDeltas.get(dateIndex)).doubleValue();
		           
		           // Zero and negative deltas are left out, so the output can be shorter than five
		           // lines or empty.
		           if (delta > 0)
		           {     
		     			sampleMap.put(foo2, new Double(delta));       			
		           }  
		           
		          }
		         
		     LinkedHashMap sortedMap = ArchiveParser.sortByValue(sampleMap, false);
		     
		     Set set2 = sortedMap.entrySet();
		     //Get an iterator
		     Iterator j2 = set2.iterator();
		     Map.Entry<String, Double> me0;
		      
		     String foo = "";
		     ArrayList topEight = new ArrayList();       
		     int currentLine=0;

				while(j2.hasNext()) 
		        {
		        me0 = (Map.Entry) j2.next();
				foo = (String)me0.getKey();       
		        Double value1 = (Double)me0.getValue();

		       
		    	// currentLine counts every sorted entry, so only the first maxLines entries, five
		    	// here, become lines and the rest are passed over.
		    	if ((currentLine<maxLines) && (processTrends.containsKey(foo)))
		        {
		    	  
		    	  ProcessTrend pt = (ProcessTrend)processTrends.get(foo);
		     
		          String pidDisplay = OSWGraph.padLeft(foo, 8);       
		          String cmdDisplay = OSWGraph.padRight(pt.command, 30);       
		          String valueDisplay = OSWGraph.padLeft(Double.toString(value1.doubleValue()), 8);
		          
		          // Each line holds snapDate's Date.toString text, the map key padded left to 8,
		          // the delta padded left to 8, and the command padded right to 30.
		          topEight.add(snapDate + " " + pidDisplay + "     " + valueDisplay + "     " + cmdDisplay);     
		        }
		        currentLine++;
		        }

		       return topEight;
	  }
	
}
