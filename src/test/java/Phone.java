import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.game.GameCanvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: runs the suite in MicroEmulator with no window and drives it as a user would.
 */
public class Phone
{
	public static final int SELECT = -5;
	public static final int DOWN = -2;
	public static final int LEFT = -3;
	public static final int GAME_A = 49;
	/** MCanvas's tile code for a bomb (MARKED_BOMB). */
	public static final int BOMB = 9;
	
	/** Starts the suite once per test JVM (again after Exit) and comes back to its main menu. */
	public static Minesweeper start() throws Exception
	{
		if (!(MIDletBridge.getCurrentMIDlet() instanceof Minesweeper))
		{
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Minesweeper"});
		}
		final Minesweeper midlet = midlet();
		run(() -> midlet.display_main_menu());
		run(() -> {});
		return midlet;
	}
	
	public static Minesweeper midlet()
	{
		return (Minesweeper)MIDletBridge.getCurrentMIDlet();
	}
	
	public static Displayable current()
	{
		return Display.getDisplay(midlet()).getCurrent();
	}
	
	/** Selects an entry of the current IMPLICIT list, as its SELECT key does. */
	public static void choose(int index) throws Exception
	{
		List list = (List)current();
		list.setSelectedIndex(index, true);
		act(List.SELECT_COMMAND, list);
	}
	
	/** Runs one of the MIDlet's own commands (cmd_back, cmd_restart) on the current screen. */
	public static void command(String name) throws Exception
	{
		act((Command)get(midlet(), name), current());
	}
	
	/** Hands a command to the MIDlet on the event thread, as the emulator does, and waits for the screen. */
	private static void act(final Command command, final Displayable screen) throws Exception
	{
		final Minesweeper midlet = midlet();
		run(() -> midlet.commandAction(command, screen));
		if (MIDletBridge.getCurrentMIDlet() == midlet)
		{
			run(() -> {});
		}
	}
	
	private static void run(final Runnable work) throws Exception
	{
		final CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(midlet()).callSerially(() -> {
			work.run();
			done.countDown();
		});
		if (!done.await(5, TimeUnit.SECONDS))
		{
			throw new AssertionError("the event thread did not answer");
		}
	}
	
	/** Presses and releases a key through the emulator, then waits until the game thread has polled it. */
	public static void key(int code) throws Exception
	{
		final MCanvas canvas = (MCanvas)current();
		final Field latched = GameCanvas.class.getDeclaredField("latchedKeyState");
		latched.setAccessible(true);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
		await(() -> latched.getInt(canvas) == 0);
		// The poll and the game's response to it happen in the same frame.
		Thread.sleep(canvas.frameDelay);
	}
	
	public static MCanvas newGame(int level) throws Exception
	{
		choose(0);
		choose(level);
		return (MCanvas)current();
	}
	
	/** Lays a known board on the canvas: bombs at the given x,y pairs, counts by the game's own code. */
	public static void board(MCanvas canvas, int[][] bombs) throws Exception
	{
		int size = number(canvas, "board_size");
		int[][] board = new int[size][size];
		for (int i = 0; i < bombs.length; i++)
		{
			board[bombs[i][0]][bombs[i][1]] = BOMB;
		}
		set(canvas, "game_board", board);
		set(canvas, "game_board_uncovered", new int[size][size]);
		set(canvas, "unknown_fields", Integer.valueOf(size * size));
		Method count = MCanvas.class.getDeclaredMethod("calculate_bombs_nearby");
		count.setAccessible(true);
		count.invoke(canvas);
	}
	
	/** Scrolls the board so that the fixed cursor points at the given pixel offset inside it. */
	public static void aim(MCanvas canvas, int offset_x, int offset_y) throws Exception
	{
		set(canvas, "loc_x", Integer.valueOf(number(canvas, "cursor_x") - offset_x));
		set(canvas, "loc_y", Integer.valueOf(number(canvas, "cursor_y") - offset_y));
	}
	
	/** Aims at the middle of tile x,y: each tile takes 10 pixels and a grid line. */
	public static void aimTile(MCanvas canvas, int x, int y) throws Exception
	{
		aim(canvas, x * 11 + 5, y * 11 + 5);
	}
	
	public static void await(Callable<Boolean> condition) throws Exception
	{
		for (int i = 0; i < 200 && !condition.call().booleanValue(); i++)
		{
			Thread.sleep(25);
		}
		if (!condition.call().booleanValue())
		{
			throw new AssertionError("timed out");
		}
	}
	
	/** Waits out the game's key delay. */
	public static void keyDelay(final MCanvas canvas) throws Exception
	{
		await(() -> number(canvas, "key_delay") == 0);
	}
	
	public interface Action
	{
		void run() throws Exception;
	}
	
	/** Returns what the action prints to the console. */
	public static String printed(Action action) throws Exception
	{
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			action.run();
		}
		finally
		{
			System.setOut(console);
		}
		return printed.toString();
	}
	
	public static int number(Object target, String name) throws Exception
	{
		return ((Integer)get(target, name)).intValue();
	}
	
	public static Object get(Object target, String name) throws Exception
	{
		return field(target, name).get(target);
	}
	
	public static void set(Object target, String name, Object value) throws Exception
	{
		field(target, name).set(target, value);
	}
	
	private static Field field(Object target, String name) throws Exception
	{
		Field field = (target instanceof Class ? (Class)target : target.getClass()).getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
