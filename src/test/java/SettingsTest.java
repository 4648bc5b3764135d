/*
 * Checks that Settings stores its values in the "minesweeper_settings" record store, and the
 * Settings menu that flips sound and prints the stored values. Setting the settings_loaded flag to
 * false by reflection makes the next read load everything from the store again.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class SettingsTest
{
	@Before
	public void launch() throws Exception
	{
		Phone.start();
	}
	
	@Test
	public void settingsComeBackFromStoreAndOverwriteTheirRecord() throws Exception
	{
		Settings.setSetting("first", "one");
		// A value that contains a colon must survive, since a stored record is split only at its
		// first colon.
		Settings.setSetting("second", "two:2");
		Settings.setSetting("first", "three");
		RecordStore store = RecordStore.openRecordStore("minesweeper_settings", false);
		int records = store.getNumRecords();
		store.closeRecordStore();
		
		// Forces getSetting to reload from the store instead of using values already in memory.
		Phone.set(Settings.class, "settings_loaded", Boolean.FALSE);
		assertEquals("three", Settings.getSetting("first", "x"));
		assertEquals("two:2", Settings.getSetting("second", "x"));
		assertEquals("x", Settings.getSetting("third", "x"));
		Settings.setSetting("first", "four");
		store = RecordStore.openRecordStore("minesweeper_settings", false);
		// Changing an existing setting rewrites its record rather than adding a new one.
		assertEquals(records, store.getNumRecords());
		store.closeRecordStore();
	}
	
	@Test
	public void soundEntryFollowsAndFlipsTheStoredSetting() throws Exception
	{
		String[] labels = {"Disable sound", "Enable sound"};
		String[] alerts = {"Sound disabled...", "Sound enabled..."};
		// The first round turns sound off and the second turns it back on, so the menu label and
		// the alert alternate.
		for (int i = 0; i < 2; i++)
		{
			final List menu = (List)Phone.current();
			Phone.choose(4);
			assertEquals(labels[i], ((List)Phone.current()).getString(0));
			Phone.choose(0);
			assertEquals(i == 0 ? "0" : "1", Settings.getSetting("use_sound", "1"));
			assertEquals(alerts[i], ((Alert)Phone.current()).getString());
			// The alert goes back to the main menu by itself.
			Phone.await(() -> Phone.current() == menu);
		}
	}
	
	@Test
	public void viewSettingsPrintsStoredValues() throws Exception
	{
		// Starting a game stores games_played, so the printout has that key to show.
		Phone.newGame(0);
		Phone.command("cmd_back");
		Settings.setSetting("use_sound", "1");
		Phone.choose(4);
		// Entry 1 of the Settings list prints every stored setting to the console, and that
		// printout is captured here.
		String printed = Phone.printed(() -> Phone.choose(1));
		assertTrue(printed, printed.contains("\tuse_sound\t1"));
		assertTrue(printed, printed.contains("\tgames_played\t1"));
	}
}
