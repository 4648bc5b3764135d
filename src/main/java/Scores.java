import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.rms.RecordStore;

public abstract class Scores
{
	private static final int buffersize 	= 32;
	private static final int places			= 10;
	
	/**
	 * Prints only slots with a nonzero time, so the zero-time padding entries from readScores are
	 * skipped.
	 */
	public static void listScores(String db)
	{
		ScoreData[] data = readScores(db);
		
		if(data != null)
		{
		    System.out.println("High scores:");
		    Calendar c = Calendar.getInstance();
		    c.setTimeZone(TimeZone.getTimeZone("UTC"));
		    
		    for(int i = 0;i < data.length;i++)
			    if(data[i].time != 0)
			    {
			        
				    c.setTime(new Date(data[i].time));
			        // Stored scores are reversed, so subtracting from Integer.MAX_VALUE shows the
			        // score as passed to saveScore.
			        System.out.println("Record " + i + ": " + c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR) + " " + (Integer.MAX_VALUE - data[i].score));
		            
			    }
		    	
		}
	}
	/**
	 * Always returns an array of length places. On any exception the array is returned as filled
	 * so far.
	 */
	public static ScoreData[] readScores(String id)
	{
		RecordStore rs = null;
		ScoreData[] ret = new ScoreData[places];
		
		try
	    {
	      /* Open a record store that can contain records of byte array type. */
		  rs = RecordStore.openRecordStore(id, true);
		  int nr = rs.getNumRecords();
		  byte[] buffer = new byte[buffersize];

	      if(nr != 0)
	      {
	          // Record ids are read as 1..nr, which holds because saveScore rebuilds the store
	          // from an empty one.
	          for(int i = 1;i <= nr;i++)
	          {
	              // A larger record replaces the buffer, and the bigger buffer is reused for the
	              // records after it.
	              if (rs.getRecordSize(i) > buffer.length)
	              {
	                  System.out.println("Default buffer too small, data was " + rs.getRecordSize(i) + " bytes.");
	                  buffer = null;
	                  buffer = new byte[rs.getRecordSize(i)];
	              }
	              int recordLength = rs.getRecord(i, buffer, 0);
		          ret[i-1] = new ScoreData(new String(buffer, 0, recordLength));
		          
	          }
	      }
	      /* Fill the remaining slots of the highscore table with empty scores */
	      if(nr < places)
	          for(int i = nr;i < places;i++)
	              ret[i] = new ScoreData(0, 0);
	              
		  rs.closeRecordStore();
	    }
	    /* catch any possible exceptions */
	    catch (Exception e)
	    {
	      e.printStackTrace();
	      close(rs);
	    }
	    return ret;
	}
	
	/**
	 * Returns the 1-based place of the new score, or -1 when it did not enter the table.
	 */
	public static int saveScore(String db, int score)
	{
		int reverse_score = Integer.MAX_VALUE - score;
		
	    /* The location of a score in the highscoretable */
	    /* -1 when score was not high enough */
	    int scorePosition = -1;
		
		ScoreData newscore = new ScoreData(System.currentTimeMillis(), reverse_score);
		ScoreData[] scores = readScores(db);
		
		RecordStore rs = null;
		
		byte[] buffer;
		
	    try {
	    	/* Delete old Scores, before creating new ones */
	    	RecordStore.deleteRecordStore(db);
	    	rs = RecordStore.openRecordStore(db, true);	
			int i;
		    // Finds the first slot whose stored value is at most the new reversed value. Equal
		    // entries end up after the new one.
		    for(i = 0;i < places;i++)
			    if(reverse_score >= scores[i].score)
			    	break;
		    if(i < places)
		    {
		        // Shifts later entries down one slot, so the last entry drops off the table.
		        for(int j = places - 1;j > i;j--)
		            scores[j] = scores[j-1];
		        scorePosition = i + 1;
		        scores[i] = newscore;	
		    }
		    for(i = 0;i < places;i++)
		    {
		        buffer = scores[i].toString().getBytes();
		        rs.addRecord(buffer, 0, buffer.length);
		    }
		    rs.closeRecordStore();
	    } catch (Exception e) {
		      e.printStackTrace();
		      close(rs);
	    }
		
		return scorePosition;
	}
	
	/**
	 * Closes a store that an exception left open; a store that stays open can't be deleted.
	 */
	static void close(RecordStore rs)
	{
		if(rs != null)
		{
			try
			{
				rs.closeRecordStore();
			}
			catch (Exception e)
			{
			}
		}
	}
	
}
