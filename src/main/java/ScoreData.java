/**
 * Holds a timestamp and a score, written by toString as "time:score" and parsed back by splitting
 * at the first colon; both constructors set time_spent to Integer.MAX_VALUE minus score.
 */
public class ScoreData
{
	public long time;
	public int  score;
	public int  time_spent;
	
	public ScoreData(long t, int s)
	{
		score = s;
		time = t;
		time_spent = Integer.MAX_VALUE - score;
	}
	public ScoreData(String in)
	{
		int seperator = in.indexOf(':');
		time = Long.parseLong(in.substring(0, seperator));
		score = Integer.parseInt(in.substring(seperator + 1));
		time_spent = Integer.MAX_VALUE - score;
	}
	public String toString()
	{
		return Long.toString(time) + ':' + Integer.toString(score);
	}
}
