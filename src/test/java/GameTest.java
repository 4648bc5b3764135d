/*
 * Plays MCanvas through the Phone helper and checks the game's private state after each simulated
 * key press or command. Before every test, launch returns the MIDlet to its main menu. Each test
 * then opens a level with newGame and reads or plants MCanvas fields by reflection, so every
 * quoted field name must match MCanvas exactly. Counters in Settings are read before an action and
 * compared after it, so the assertions hold whatever earlier tests stored.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class GameTest
{
	/**
	 * These mirror the codes the game writes into game_board_uncovered, where 0 means the tile is
	 * still covered.
	 */
	private static final int VISIBLE = 1;
	private static final int FLAGGED = 2;
	
	@Before
	public void launch() throws Exception
	{
		Phone.start();
	}
	
	@Test
	public void eachLevelHasItsSizeBombsAndCountsAndBackStopsIt() throws Exception
	{
		// Each pair is the board size and bomb count for the level at that list index, so level 0
		// is a 9x9 board with 6 bombs.
		int[][] levels = {{9, 6}, {16, 30}, {22, 60}};
		for (int level = 0; level < levels.length; level++)
		{
			MCanvas canvas = Phone.newGame(level);
			int size = levels[level][0];
			assertEquals(size, Phone.number(canvas, "board_size"));
			int[][] board = (int[][])Phone.get(canvas, "game_board");
			int bombs = 0;
			for (int x = 0; x < size; x++)
			{
				for (int y = 0; y < size; y++)
				{
					// Counts bombs in the 3x3 block around the tile, clipped at the edges and
					// skipping the tile itself; every tile that is not a bomb must hold exactly
					// this count.
					int near = 0;
					for (int i = Math.max(0, x - 1); i <= Math.min(size - 1, x + 1); i++)
					{
						for (int j = Math.max(0, y - 1); j <= Math.min(size - 1, y + 1); j++)
						{
							near += board[i][j] == Phone.BOMB && (i != x || j != y) ? 1 : 0;
						}
					}
					bombs += board[x][y] == Phone.BOMB ? 1 : 0;
					assertTrue(board[x][y] == Phone.BOMB || board[x][y] == near);
				}
			}
			assertEquals(levels[level][1], bombs);
			
			Phone.command("cmd_back");
			assertEquals("Minesweeper", Phone.current().getTitle());
			// Going back must also stop the animation thread, which shows as the field being null.
			assertNull(Phone.get(canvas, "animationThread"));
		}
	}
	
	@Test
	public void arrowsScrollAndFireUncoversAreaUpToNumbers() throws Exception
	{
		MCanvas canvas = Phone.newGame(0);
		int loc_x = Phone.number(canvas, "loc_x");
		Phone.key(Phone.LEFT);
		// LEFT raises loc_x by 2, which shifts the board right under the fixed cursor.
		assertEquals(loc_x + 2, Phone.number(canvas, "loc_x"));
		
		// A full column of bombs at x=3 gives columns 0 and 1 a count of 0 and column 2 a number,
		// so the fill must stop at column 2.
		int[][] wall = new int[9][];
		for (int y = 0; y < 9; y++)
		{
			wall[y] = new int[] {3, y};
		}
		Phone.board(canvas, wall);
		int[][] uncovered = (int[][])Phone.get(canvas, "game_board_uncovered");
		// Offset 11 in x is the grid line between the first two columns.
		Phone.aim(canvas, 11, 5);
		Phone.key(Phone.SELECT);
		// A press on a grid line uncovers neither of the two tiles beside it.
		assertEquals(0, uncovered[0][0] + uncovered[1][0]);
		
		Phone.aimTile(canvas, 0, 4);
		Phone.key(Phone.SELECT);
		for (int x = 0; x < 9; x++)
		{
			for (int y = 0; y < 9; y++)
			{
				assertEquals(x + "," + y, x < 3 ? VISIBLE : 0, uncovered[x][y]);
			}
		}
		// 27 is three uncovered columns of 9 tiles, leaving 54 unknown.
		assertEquals(81 - 27, Phone.number(canvas, "unknown_fields"));
	}
	
	@Test
	public void gameKeyFlagsAndUnflagsWithinTheBombCount() throws Exception
	{
		MCanvas canvas = Phone.newGame(0);
		int[][] uncovered = (int[][])Phone.get(canvas, "game_board_uncovered");
		Phone.aimTile(canvas, 2, 2);
		Phone.key(Phone.GAME_A);
		assertEquals(FLAGGED, uncovered[2][2]);
		// The flag count starts at the level's 6 bombs, and placing one flag uses one.
		assertEquals(5, Phone.number(canvas, "num_flags"));
		// A second press within the key delay is ignored.
		Phone.key(Phone.GAME_A);
		assertEquals(FLAGGED, uncovered[2][2]);
		
		Phone.keyDelay(canvas);
		Phone.key(Phone.GAME_A);
		assertEquals(0, uncovered[2][2]);
		assertEquals(6, Phone.number(canvas, "num_flags"));
		
		// With no flags left, pressing on an unflagged tile must not place a flag.
		Phone.set(canvas, "num_flags", Integer.valueOf(0));
		Phone.keyDelay(canvas);
		Phone.key(Phone.GAME_A);
		assertEquals(0, uncovered[2][2]);
	}
	
	@Test
	public void bombEndsGameAndLaterPressShowsBoard() throws Exception
	{
		MCanvas canvas = Phone.newGame(0);
		int lost = Integer.parseInt(Settings.getSetting("games_lost", "0"));
		// A single bomb under the cursor makes the first press lose.
		Phone.board(canvas, new int[][] {{4, 4}});
		Phone.aimTile(canvas, 4, 4);
		Phone.key(Phone.SELECT);
		assertEquals(Boolean.TRUE, Phone.get(canvas, "game_over"));
		assertEquals(Integer.toString(lost + 1), Settings.getSetting("games_lost", "0"));
		// The press that follows at once is swallowed by the delay.
		Phone.key(Phone.SELECT);
		assertEquals(Boolean.FALSE, Phone.get(canvas, "browse_mode"));
		
		Phone.keyDelay(canvas);
		// Once the delay has passed, a press enters browse mode, which shows every tile.
		Phone.key(Phone.SELECT);
		int[][] uncovered = (int[][])Phone.get(canvas, "game_board_uncovered");
		for (int x = 0; x < 9; x++)
		{
			for (int y = 0; y < 9; y++)
			{
				assertEquals(VISIBLE, uncovered[x][y]);
			}
		}
		int loc_y = Phone.number(canvas, "loc_y");
		Phone.key(Phone.DOWN);
		// In browse mode the arrows still scroll, and DOWN lowers loc_y by 2.
		assertEquals(loc_y - 2, Phone.number(canvas, "loc_y"));
	}
	
	@Test
	public void restartGivesFreshBoardAndCountsGame() throws Exception
	{
		MCanvas canvas = Phone.newGame(1);
		// On the 16x16 level, a bomb in one corner and a press in the middle uncover part of the
		// board without ending the game.
		Phone.board(canvas, new int[][] {{0, 0}});
		Phone.aimTile(canvas, 8, 8);
		Phone.key(Phone.SELECT);
		Object board = Phone.get(canvas, "game_board");
		int played = Integer.parseInt(Settings.getSetting("games_played", "0"));
		
		Phone.command("cmd_restart");
		assertSame(canvas, Phone.current());
		// Restarting replaces the board array rather than clearing the old one, and keeps the same
		// canvas on screen.
		assertNotSame(board, Phone.get(canvas, "game_board"));
		assertEquals(16 * 16, Phone.number(canvas, "unknown_fields"));
		assertEquals(Integer.toString(played + 1), Settings.getSetting("games_played", "0"));
		assertTrue(System.currentTimeMillis() - ((Long)Phone.get(canvas, "time_start")).longValue() < 1000);
	}
	
	@Test
	public void soundSettingDecidesThePlayers() throws Exception
	{
		MCanvas canvas = Phone.newGame(0);
		assertNotNull(Phone.get(canvas, "snd_gamewon"));
		assertNotNull(Phone.get(canvas, "snd_gameover"));
		Phone.command("cmd_back");
		
		// The sound setting is read when a game starts, so the new canvas creates no players.
		Settings.setSetting("use_sound", "0");
		canvas = Phone.newGame(0);
		assertSame(canvas, Phone.current());
		assertNull(Phone.get(canvas, "snd_gamewon"));
		assertNull(Phone.get(canvas, "snd_gameover"));
	}
}
