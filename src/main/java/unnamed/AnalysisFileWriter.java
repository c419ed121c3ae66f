package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Creates a new analysis file called "hb.data".
 */
public final class AnalysisFileWriter {

	/**
	 * Writes a "Date" header, then one entry per line, overwriting any existing hb.data.
	 */
	public static void writeAnalysisFile(BeatSeries bs,String dir,boolean flag)
	{
		int i;
		int size;
		if(bs.endIndex==0)
		{
			i=0;//start from the beginning of this dataset
			size=bs.entries.size();
		}
		else
		{
			// endIndex acts as an exclusive end index, not a count: startIndex 5 and
			// endIndex 20 write entries 5 to 19.
			i=bs.startIndex;//start from time/period of interest
			size=bs.endIndex;
		}
		
		String s = null; 
		try {
			// flag selects forward slashes as the path separator, otherwise backslashes
			if(flag)
			{
				if(dir!=null)
					s=dir+"/hb.data";
				else
					s="data/hb.data";
			}
			else
			{
				if(dir!=null)
					s=dir+"\\hb.data";
				else
					s="data\\hb.data";
			}
    	
    		File file=new File(s);
			FileWriter out = new FileWriter(file);
			try {
			
			
			
			out.write("Date");
			out.write("\n");
			
			// don't write entries if the end index is not past the start index
			if(size>i)
			{
				for(int j=i;j<size;j++)
	            {
					out.write(bs.entries.get(j)+" ");
	                out.write("\n");
	            }
			}
			} finally {
				out.close();
			}
    		
 
  	  }
  	  catch (IOException e)
  	  { 
  		// The error is only printed, so the caller cannot tell that the write failed.
  		System.out.println("Exception on filename= "+s);
  		 e.printStackTrace();	 
  		System.out.println("Exception encountered when trying to create new analysis file."); 
  	 }
    	
	}
	
}//class AnalysisFileWriter
