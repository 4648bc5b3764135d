/*
 * Runs the MIDlet's menus and starts games. startApp builds the lists, forms and commands once,
 * and commandAction routes every command from them and from the game canvas. Picking a level
 * creates a fresh MCanvas sized for that level and starts its thread; Back stops it and returns to
 * the main menu, and Restart calls new_game on the running canvas. The settings screen toggles the
 * use_sound setting that each new canvas reads, and the high-score screen lists saved times for
 * the three board sizes under the same keys that MCanvas saves to.
 */
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * "Minesweeper" MIDlet.
 */
public class Minesweeper extends MIDlet implements CommandListener {
	public static final String game_title =							"Minesweeper";
	public static final String game_version =						"v1.3";
    public final static boolean _debug_ =				false;
    
    /**
     * Only one game canvas exists at a time. It is stopped and dropped before another is made or
     * the menu is shown.
     */
    private MCanvas canvas;				// Canvas element
    private List main_menu;				// Main menu
    private List level_select;			// Level select
    private List settings;				// Game settings;
    private Form high_scores;
    private Form about;					// About screen
    private Form howto;					// How to play screen

    private Command cmd_ok;				// Ok command
    private Command cmd_restart;		// Restart command
    private Command cmd_back;			// Back command

    private Image img_menuitem;
    private Image img_info;
    private Alert alert;

    public void startApp() {
    	// startApp can run again after a pause, so the screens are built only on the first call.
    	if (main_menu == null) {
    	    try {
                img_menuitem = Image.createImage("/icon.png");
                img_info = Image.createImage("/info.png");
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		    
		    alert = new Alert("Minesweeper"); //$NON-NLS-1$
		    alert.setImage(img_info);
		    // The alert shows for 1000 ms, then returns to the screen passed along with it.
		    alert.setTimeout(1000);
		    
	    	// Restart is given the EXIT type so that commandAction can tell it apart from Back and
	    	// OK.
	    	cmd_restart = new Command("Restart", Command.EXIT, 1); //$NON-NLS-1$
    		cmd_ok = new Command("Ok", Command.OK, 0); //$NON-NLS-1$
    		cmd_back = new Command("Back", Command.BACK, 0); //$NON-NLS-1$
    		
    		main_menu = new List("Minesweeper", List.IMPLICIT); //$NON-NLS-1$
    		main_menu.addCommand(cmd_ok);
    		main_menu.append("New game", img_menuitem); //$NON-NLS-1$
    		main_menu.append("About", img_menuitem); //$NON-NLS-1$
    		main_menu.append("How to play", img_menuitem); //$NON-NLS-1$
    		main_menu.append("High scores", img_menuitem); //$NON-NLS-1$
    		main_menu.append("Settings", img_menuitem); //$NON-NLS-1$
    		main_menu.append("Exit", img_menuitem); //$NON-NLS-1$
    		main_menu.setCommandListener(this);
    		
    		level_select = new List("Select level:", List.IMPLICIT); //$NON-NLS-1$
    		level_select.addCommand(cmd_ok);
    		level_select.addCommand(cmd_back);
    		level_select.append("Small", img_menuitem); //$NON-NLS-1$
    		level_select.append("Medium", img_menuitem); //$NON-NLS-1$
    		level_select.append("Large", img_menuitem); //$NON-NLS-1$
    		level_select.setCommandListener(this);

    		settings = new List("Settings:", List.IMPLICIT); //$NON-NLS-1$
    		settings.addCommand(cmd_ok);
    		settings.addCommand(cmd_back);
    		settings.append("Sound on/off", img_menuitem); //$NON-NLS-1$
    		settings.append("View settings", img_menuitem); //$NON-NLS-1$
    		settings.setCommandListener(this);
    		
    		about = new Form("About"); //$NON-NLS-1$
    		about.addCommand(cmd_back);
    		about.append("\"Minesweeper v1.3\" was developed by Jan Doe.\n\nFor more details about this little game, as well as some of my other projects, please see: http://minesweeper.example."); //$NON-NLS-1$
    		about.setCommandListener(this);
    		
    		howto = new Form("How to play"); //$NON-NLS-1$
    		howto.addCommand(cmd_back);
    		howto.append("The object of the game is to identify the location of all hidden mines by uncovering every square that doesn't contain one.\n\nWhen you uncover a square that is in proximity to a mine, a number will be shown in that square - the number is equal to how many of the neighbouring squares contain a mine.\n\nIf you identify a mines position, and want to mark that space you can use game button A to put a flag on that location."); //$NON-NLS-1$
    		howto.setCommandListener(this);
    	}
        Display.getDisplay(this).setCurrent(main_menu);
    }

    public void pauseApp() {
    }

    /**
     * Stops the canvas thread so that its run loop ends.
     */
    public void destroyApp(boolean unconditional) {
    	// Stop the logic thread before exiting
	    if (canvas != null) {
	    	canvas.stop();
	    	canvas = null;
	    }
    }
    
    /**
     * IMPLICIT lists report a selection as List.SELECT_COMMAND, which has SCREEN type, so a
     * selection takes the same path as OK. Which screen is current decides the action.
     */
    public void commandAction(Command cmd, Displayable displayable) {
        int cmdtype = cmd.getCommandType();
        switch (cmdtype) {
    		case Command.SCREEN:
    		case Command.OK: {
    			if (Display.getDisplay(this).getCurrent() == level_select){
		        	display_new_game(level_select.getSelectedIndex());
		        	return;
    			}
    			
    			if (Display.getDisplay(this).getCurrent() == settings) {
    				switch (settings.getSelectedIndex()) {
	        			case 0: // Toggle sound on/off
	        				// A missing setting counts as on, the same default that MCanvas uses.
	        				if (Integer.parseInt(Settings.getSetting("use_sound", "1")) == 1) { //$NON-NLS-1$
	        					Settings.setSetting("use_sound", "0"); //$NON-NLS-1$
	        					alert.setString("Sound disabled..."); //$NON-NLS-1$
	        				} else {
	        					Settings.setSetting("use_sound", "1"); //$NON-NLS-1$
	        					alert.setString("Sound enabled..."); //$NON-NLS-1$
	        				}
	        				
	        				Display.getDisplay(this).setCurrent(alert, main_menu);
	        				break;
	        				
	        			case 1: // View settings
	        				Settings.list_settings();
	        				break;
    				}
    				return;
    			}
    			if (Display.getDisplay(this).getCurrent() == main_menu) { 
    	        	switch (main_menu.getSelectedIndex()) {
	        			case 0: // New game
	        				Display.getDisplay(this).setCurrent(level_select);
	        				break;
	        			case 1: // About screen
	        				Display.getDisplay(this).setCurrent(about);
	        				break;
	        			case 2: // How to play
	        				Display.getDisplay(this).setCurrent(howto);
	        				break;
	        			case 3: // High Scores
	        				this.display_high_scores();
	        				break;
	        			case 4: // Settings
	        				// The first entry's label shows the action the toggle will take.
	        				if (Integer.parseInt(Settings.getSetting("use_sound", "1")) == 1) { //$NON-NLS-1$ //$NON-NLS-2$
	        					settings.set(0, "Disable sound", img_menuitem); //$NON-NLS-1$
	        				} else {
	        					settings.set(0, "Enable sound", img_menuitem); //$NON-NLS-1$
	        				}
	        				Display.getDisplay(this).setCurrent(settings);
	        				break;
	        			case 5: // Exit
	        				// Stop the logic thread before exiting
	        				destroyApp(true);
	        				// destroyApp is called first because notifyDestroyed does not call it.
	        				notifyDestroyed();
	        				break;
    	        	}
    			}
    			// Restart (EXIT) and OK on the main menu leave the switch here; new_game then
    			// reshuffles the current canvas if one exists.
    			break;
    		}
    		case Command.BACK: {
    			// Stop game (if any) and return to menu
    			display_main_menu();
    			return;
    		}
    		case Command.EXIT: {
    			// Restart game
    			break;
    		}
    		default:
    			return;
    	}
        if (canvas != null) {
        	canvas.new_game();
        }
    }
    
    public void display_main_menu() {
    	if (canvas != null) {
	    	canvas.stop();
	    	canvas = null;
	    }
    	
    	Display.getDisplay(this).setCurrent(main_menu);
    }
    
    /**
     * Levels map to board size and bomb count: 0 is 9 tiles with 6 bombs, 1 is 16 with 30, and any
     * other value is 22 with 60. These pairs match the score keys read in display_high_scores.
     */
    public void display_new_game(int level) {
    	if (canvas != null) {
	    	canvas.stop();
	    	canvas = null;
	    }
    	
        if (level == 0)
        	canvas = new MCanvas("Minesweeper", 9, 6);		//$NON-NLS-1$
        else if (level == 1)
        	canvas = new MCanvas("Minesweeper", 16, 30);	//$NON-NLS-1$
        else
        	canvas = new MCanvas("Minesweeper", 22, 60);	//$NON-NLS-1$
        	
       	canvas.addCommand(cmd_back);
       	canvas.addCommand(cmd_restart);
        canvas.setCommandListener(this);
        // The canvas is made current before its thread starts; run draws only while the canvas is
        // shown.
        Display.getDisplay(this).setCurrent(canvas);
        canvas.start();
    }

    /**
     * Builds a new form on every visit so the lists show the latest saved scores.
     */
    public void display_high_scores() {
    	high_scores = null;
		high_scores = new Form("High scores"); //$NON-NLS-1$
		high_scores.addCommand(cmd_back);
		high_scores.setCommandListener(this);
		
		high_scores.append("Small:\n"); //$NON-NLS-1$
		fill_high_scores(high_scores, "minesweeper_9x6"); //$NON-NLS-1$
		
		high_scores.append("\nMedium:\n"); //$NON-NLS-1$
		fill_high_scores(high_scores, "minesweeper_16x30"); //$NON-NLS-1$
		
		high_scores.append("\nLarge:\n"); //$NON-NLS-1$
		fill_high_scores(high_scores, "minesweeper_22x60"); //$NON-NLS-1$

		Display.getDisplay(this).setCurrent(high_scores);
    }
    
    /**
     * Lists entries in array order until the first one whose time is 0, which is treated as an
     * empty slot.
     */
    private void fill_high_scores(Form f, String setting) {
		ScoreData[] data = Scores.readScores(setting);
        Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getDefault());

		int limit = data.length;
		for (int i=0; i < limit; i++) {
			if (data[i].time == 0) {
				break;
			}
			
			cal.setTime(new Date(data[i].time));
			String text = ""; //$NON-NLS-1$
			// Each line holds a two-digit rank, the day and month padded to two digits, the year,
			// then seconds; e.g. rank 3 on day 5 of month 7 starts "03. 05.07.".
			if (i < 9) {
				text = text + "0"; //$NON-NLS-1$
			}
			text = text + (i + 1) + ". "; //$NON-NLS-1$
			int day = cal.get(Calendar.DAY_OF_MONTH);
			if (day < 10) {
				text = text + "0"; //$NON-NLS-1$
			}
			text = text + day + "."; //$NON-NLS-1$
			// Calendar months count from 0.
			int month = cal.get(Calendar.MONTH) + 1;
			if (month < 10) {
				text = text + "0"; //$NON-NLS-1$
			}
			text = text + month + "."; //$NON-NLS-1$
			text = text + cal.get(Calendar.YEAR) + "  "; //$NON-NLS-1$
			// The stored score is shown as Integer.MAX_VALUE minus its value; e.g. a stored
			// Integer.MAX_VALUE - 42 prints 42s.
			text = text + (Integer.MAX_VALUE - data[i].score);
			
			f.append(text + "s\n"); //$NON-NLS-1$
		}
    }
}
