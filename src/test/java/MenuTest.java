/*
 * Checks the main menu that the MIDlet builds: six labelled entries, each with an icon, the two
 * text screens reached from it, and Exit. The launch step brings the menu back before each test,
 * and it also restarts the MIDlet after Exit has ended it.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest
{
	@Before
	public void launch() throws Exception
	{
		Phone.start();
	}
	
	@Test
	public void launchShowsMainMenuWithSixEntries() throws Exception
	{
		List menu = (List)Phone.current();
		String[] entries = {"New game", "About", "How to play", "High scores", "Settings", "Exit"};
		assertEquals(entries.length, menu.size());
		for (int i = 0; i < entries.length; i++)
		{
			assertEquals(entries[i], menu.getString(i));
			assertNotNull(menu.getImage(i));
		}
	}
	
	@Test
	public void aboutAndHowToOpenTextAndBackReturns() throws Exception
	{
		List menu = (List)Phone.current();
		String[] titles = {"About", "How to play"};
		for (int i = 0; i < titles.length; i++)
		{
			// About is at index 1 and How to play at index 2, so each title sits one place after
			// its index in titles.
			Phone.choose(i + 1);
			Form text = (Form)Phone.current();
			assertEquals(titles[i], text.getTitle());
			// A length over 50 only shows that real text was loaded.
			assertTrue(((StringItem)text.get(0)).getText().length() > 50);
			Phone.command("cmd_back");
			assertSame(menu, Phone.current());
		}
	}
	
	@Test
	public void exitEndsTheMidlet() throws Exception
	{
		Minesweeper midlet = Phone.midlet();
		Phone.choose(5);
		// After Exit, the bridge no longer reports this MIDlet instance.
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
