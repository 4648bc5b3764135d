/*
 * Tests Scores through a won game, direct saveScore calls, the High scores form and listScores
 * console output. Invented table names such as "rules" and "listed" keep those checks apart from
 * the level tables. A level's table is named after its size and bomb count, as "minesweeper_9x6"
 * shows.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;

public class ScoresTest
{
	@Before
	public void launch() throws Exception
	{
		Phone.start();
	}
	
	@Test
	public void winEntersTheLevelsTable() throws Exception
	{
		MCanvas canvas = Phone.newGame(0);
		int won = Integer.parseInt(Settings.getSetting("games_won", "0"));
		// Six bombs down the right edge: one press on the far corner clears the rest.
		Phone.board(canvas, new int[][] {{8, 0}, {8, 1}, {8, 2}, {8, 3}, {8, 4}, {8, 5}});
		// Moving the start time back 42000 ms makes the recorded time 42 seconds.
		Phone.set(canvas, "time_start", Long.valueOf(System.currentTimeMillis() - 42000));
		Phone.aimTile(canvas, 0, 0);
		Phone.key(Phone.SELECT);
		assertTrue(((Boolean)Phone.get(canvas, "game_won")).booleanValue());
		assertEquals(1, Phone.number(canvas, "score_position"));
		assertEquals(Integer.toString(won + 1), Settings.getSetting("games_won", "0"));
		assertEquals(42, Scores.readScores("minesweeper_9x6")[0].time_spent);
	}
	
	@Test
	public void tableKeepsTenFastestFirst() throws Exception
	{
		// saveScore returns the 1-based place it took, or -1. Traced: 50 takes place 1, 40 pushes
		// it to 2, and 60 lands third. After the six 70s fill the table to ten entries, 80 is
		// slower than all of them and gets -1, while 10 takes place 1 and drops one 70.
		assertEquals(1, Scores.saveScore("rules", 50));
		assertEquals(1, Scores.saveScore("rules", 40));
		assertEquals(3, Scores.saveScore("rules", 60));
		// An equal time goes before the older entry.
		assertEquals(2, Scores.saveScore("rules", 50));
		for (int i = 0; i < 6; i++)
		{
			Scores.saveScore("rules", 70);
		}
		assertEquals(-1, Scores.saveScore("rules", 80));
		assertEquals(1, Scores.saveScore("rules", 10));
		ScoreData[] table = Scores.readScores("rules");
		int[] expected = {10, 40, 50, 50, 60, 70, 70, 70, 70, 70};
		for (int i = 0; i < expected.length; i++)
		{
			assertEquals(expected[i], table[i].time_spent);
		}
	}
	
	@Test
	public void highScoresShowRankedLinesPerLevel() throws Exception
	{
		// Saved slowest first, but the form must list 7s before 75s.
		Scores.saveScore("minesweeper_22x60", 75);
		Scores.saveScore("minesweeper_22x60", 7);
		// Index 3 is High scores; the Medium level has no entries here, so the regex expects an
		// empty line under it.
		Phone.choose(3);
		Form form = (Form)Phone.current();
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < form.size(); i++)
		{
			text.append(((StringItem)form.get(i)).getText());
		}
		assertTrue(text.toString(), text.toString().matches(
				"(?s)Small:\n.*\nMedium:\n\nLarge:\n01\\. \\d\\d\\.\\d\\d\\.\\d{4}  7s\n02\\. \\d\\d\\.\\d\\d\\.\\d{4}  75s\n"));
	}
	
	@Test
	public void listScoresPrintsFilledPlaces() throws Exception
	{
		Scores.saveScore("listed", 12);
		String printed = Phone.printed(() -> Scores.listScores("listed"));
		// listScores numbers records from 0 and prints the date followed by the time.
		assertTrue(printed, printed.matches("High scores:\r?\nRecord 0: \\d+\\.\\d+\\.\\d{4} 12\r?\n"));
	}
}
