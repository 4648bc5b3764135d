/*
 * Runs one minesweeper board as a full-screen game canvas. The constructor loads images and
 * sounds, works out tile pixel offsets and calls new_game to lay bombs and neighbour counts. start
 * launches a thread whose run loop calls update_game and draw about every 40 ms while the canvas
 * is shown, and stop ends that loop. update_game turns held keys into board scrolling and into
 * clickPoint calls, which uncover cells, set flags, flood-fill empty areas and detect a loss or a
 * win. game_board holds each cell's content and game_board_uncovered its visible state, and draw
 * renders both with a status bar; win, loss and play counts go to Settings and winning times go to
 * Scores.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class MCanvas extends GameCanvas implements Runnable {
	/*
	 *	Internal values 
	 */
	public final int frameDelay =			40;
	/**
	 * Cell contents 0 to 8 are neighbour bomb counts, and these markers continue that range so
	 * that any game_board value can index pics directly. 9 and 12 are stored in the board, while
	 * 10 and 11 are used only as image indexes.
	 */
	private final int MARKED_BOMB =			9;
	private final int MARKED_FLAG =			10;
	private final int MARKED_HIDDEN =		11;
	private final int MARKED_BOOM = 		12;
	
	/**
	 * Per-cell visibility states kept in game_board_uncovered; a new int array starts every cell
	 * at 0, hidden.
	 */
	private final int UNCOVERED_HIDDEN =	0;
	private final int UNCOVERED_VISIBLE =	1;
	private final int UNCOVERED_FLAGGED =	2;

	/**
	 * Tile edge in pixels. Each tile is followed by a one-pixel grid line, so tiles repeat every
	 * 11 pixels.
	 */
	private final int gridsize = 			10;
	
	/*
	 * Board values
	 */
	private boolean use_sound =				true;
	/**
	 * Rank returned by Scores.saveScore after a win; -1 makes draw show the win line without a
	 * rank.
	 */
	private int score_position =			-1;
	/**
	 * Frame countdown that blocks flag toggles and leaving the end screen. At 40 ms per frame, 15
	 * frames is about 0.6 s.
	 */
	private int key_delay =					0;
	private Player snd_gameover;
	private Player snd_gamewon;
	
	/*
	 *	Screen dimensions 
	 */
	private int loc_x =						0;
	/**
	 * loc_x and loc_y are the screen position of the board's top-left corner. Scrolling moves the
	 * board under a fixed cursor rather than moving the cursor.
	 */
	private int loc_y = 					0;
	private int screen_x;
	private int screen_y;
	
	/**
	 * Screen centre, fixed at construction. The cursor sprite's top-left pixel is the point that
	 * clickPoint tests.
	 */
	private int cursor_x;
	private int cursor_y;

	/**
	 * Board width and height in pixels, inner grid lines included; e.g. 9 tiles give 9*10 + 8 =
	 * 98.
	 */
	private int length;
	/**
	 * Count of cells not yet uncovered, flagged ones included. When it equals num_bombs only bombs
	 * remain, and the game is won.
	 */
	private int unknown_fields;
	/**
	 * Flags left to place, starting at num_bombs; it is also drawn as the flag counter.
	 */
	private int num_flags;
	
	private boolean game_over;
	private boolean game_won;
	/**
	 * Set once the player dismisses the end message. Every cell is then revealed and scrolling is
	 * allowed again.
	 */
	private boolean browse_mode;

	private long gameDuration;
	private long startTime;
	
	private int board_size;
	private int num_bombs;
	
	/*
	 * Game board 
	 */
	private int[][] game_board;
	private int[][] game_board_uncovered;
	/**
	 * Visited marks for one flood fill. The array is reallocated before each fill so that marks
	 * from an earlier fill do not stop it.
	 */
	private boolean[][] game_board_searched;
	/**
	 * Tile start offsets relative to the board origin: entry i is 11*i + 1, giving [1, 12, 23,
	 * ...]. Tile i covers offsets entry[i] to entry[i+1]-2, and the extra entries supply that
	 * upper bound for the last tile.
	 */
	private int[] game_board_constraint_x;
	private int[] game_board_constraint_y;
	
	/**
	 * Indexed by cell value or marker: number tiles 0 to 8, then the bomb, flag, hidden and boom
	 * images.
	 */
	private Image[] pics = new Image[13];	// Images
	
	private Image small_flag;
	
	private Random random;

	private long time_start;
	private long time_end;

	/** Animator thread reference 	*/
	private volatile Thread animationThread = null; 
	private Sprite cursor;
	private String game_title;
	/**
	 * Offscreen graphics of this GameCanvas; draw paints into it and flushGraphics shows the
	 * result.
	 */
	private Graphics graphics = getGraphics();
	
	/**
	 * board_size and num_bombs must be set before new_game runs at the end. Failures loading
	 * images or sounds are only printed, which leaves those fields null.
	 */
	public MCanvas(String game_title, int board_size, int num_bombs) {
		super(true);
		this.game_title = game_title;
		this.board_size = board_size;
		this.num_bombs = num_bombs;
		this.game_board_constraint_x = new int[board_size+2];
		this.game_board_constraint_y = new int[board_size+2];
		
		random = new Random();
		
		screen_x = this.getWidth();
		screen_y = this.getHeight();
		
		// Pre-calculate visible areas
		length = (board_size * gridsize) + (board_size-1);

		// Calculate location constraints
		game_board_constraint_x[0] = loc_x + 1;
		game_board_constraint_y[0] = loc_y + 1;
		// Computed while loc_x and loc_y are still 0, so the entries are pure offsets that draw
		// adds to the current board position.
		for (int i=1; i<board_size+2; i++) {
			game_board_constraint_x[i] = loc_x + (i * gridsize) + i + 1;
			game_board_constraint_y[i] = loc_y + (i * gridsize) + i + 1;
		}
		
		// Read once per canvas, so a sound toggle in the menu takes effect from the next game
		// created.
		use_sound = (Integer.parseInt(Settings.getSetting("use_sound", "1")) == 1);
		
		try {
			cursor = new Sprite(Image.createImage("/cursor.png"), 11, 19);
			cursor_x = screen_x / 2;
			cursor_y = screen_y / 2;
			cursor.setPosition(cursor_x, cursor_y);
			
			for (int i=0; i<9; i++) {
				pics[i] = Image.createImage("/"+ Integer.toString(i) +".png" );
			}
			small_flag = Image.createImage("/small_flag.png");			
			pics[MARKED_BOMB] = Image.createImage("/bomb.png");
			pics[MARKED_FLAG] = Image.createImage("/flagged.png");
			pics[MARKED_HIDDEN] = Image.createImage("/hidden.png");
			pics[MARKED_BOOM] = Image.createImage("/boom.png");


			if (use_sound) {
				// prefetch acquires the players' resources ahead of the game's end. Both players
				// stay null when sound is off, and clickPoint then skips them.
				snd_gamewon = Manager.createPlayer(this.getClass().getResourceAsStream("cool.wav"), "audio/x-wav"); //$NON-NLS-1$
				snd_gamewon.prefetch();		
				snd_gameover = Manager.createPlayer(this.getClass().getResourceAsStream("explode.wav"), "audio/x-wav"); //$NON-NLS-1$
				snd_gameover.prefetch();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (MediaException e) {
			e.printStackTrace();
		}

		new_game(); // Generate the very first random minefield
	}

	/**
	 * Resets both boards and the counters for another round on the same board size. placebombs
	 * must run before calculate_bombs_nearby because the counts are read from the bomb markers.
	 */
	public void new_game() {
		// Setup game board
		game_board = new int[board_size][board_size];
		game_board_uncovered = new int[board_size][board_size];
		
		unknown_fields = board_size*board_size;
		num_flags = num_bombs;
		time_start = System.currentTimeMillis();
		
		game_over = false;
		game_won = false;
		browse_mode = false;
		
		// Every call counts as a played game, including the call made by the constructor.
		Settings.setSetting("games_played", Integer.toString(Integer.parseInt(Settings.getSetting("games_played", "0")) + 1));
		
		placebombs();
		calculate_bombs_nearby();
	}

	/** Start or resume the animation thread. */
	public synchronized void start() {
		// run keeps looping only while it sees this same thread in animationThread.
		animationThread = new Thread(this);
		animationThread.start();
		// startTime is moved back by the time already played before the last stop.
		startTime = System.currentTimeMillis() - this.gameDuration;
	}

	/** Stop the animation thread. */
	public synchronized void stop() {
		// Clearing animationThread makes run exit after its current frame; the elapsed play time
		// is kept for a later start.
		gameDuration = System.currentTimeMillis() - this.startTime;
		animationThread = null;
    }

	/** Main thread. */
	public void run() {
		Thread thread = Thread.currentThread();

		try {
			while (thread == animationThread) {
				// Update and draw, then wait out the rest of the frame
		        long time1 = System.currentTimeMillis();
		        // While another screen is current, updating and drawing are skipped, but the loop
		        // keeps ticking.
		        if (this.isShown()) {
		        	update_game();
		        	draw();
		        }
		        long time2 = System.currentTimeMillis();
		        long deltaTime = time2 - time1;
		        // Waits out the rest of the 40 ms frame; e.g. a frame that took 12 ms waits 28 ms,
		        // while slower frames only yield. wait needs this object's monitor, hence the
		        // synchronized block.
		        if (deltaTime < frameDelay) {
					synchronized(this) {
		    	        this.wait(frameDelay - deltaTime);
		        	}
		        } else {
		            Thread.yield();
		        }
			}
		} catch (InterruptedException e) { }
	}

	/**
	 * Called once per frame, so a held key repeats every frame. Fire uncovers a cell, and any of
	 * the game keys A to D toggles a flag.
	 */
	private void update_game() {	
		if (key_delay > 0)
			key_delay--;
		
		int keyStates = this.getKeyStates();
		if ((keyStates & FIRE_PRESSED) != 0) {
			clickPoint(1);
		}
		if (((keyStates & GAME_A_PRESSED) != 0) || ((keyStates & GAME_B_PRESSED) != 0) || ((keyStates & GAME_C_PRESSED) != 0) || ((keyStates & GAME_D_PRESSED) != 0)) {
			clickPoint(2);
		}

		// Arrow keys shift the board 2 pixels per frame in the opposite direction, which moves the
		// fixed cursor the named way across it. Scrolling is frozen while the end message is
		// shown.
		if ((!game_over && !game_won) || browse_mode) {
			if ((keyStates & LEFT_PRESSED) != 0) {
				loc_x = loc_x +2;
			}
			if ((keyStates & RIGHT_PRESSED) != 0) {
				loc_x = loc_x -2;
			}
			if ((keyStates & UP_PRESSED) != 0) {
				loc_y = loc_y +2;
			}
			if ((keyStates & DOWN_PRESSED) != 0) {
				loc_y = loc_y -2;
			}
	
			// Enforce location constraints
			if (loc_x > screen_x/2) {
				loc_x = screen_x/2;
			}
			if (loc_x < -length + screen_x/2) {
				loc_x = -length + screen_x/2;
			}
			if (loc_y > screen_y/2) {
				loc_y = screen_y/2;
			}
			if (loc_y < -length + screen_y/2) {
				loc_y = -length + screen_y/2;
			}
		}
	}
	
	/**
	 * Button 1 uncovers and any other value toggles a flag. Once the game has ended, a press after
	 * key_delay runs out only switches to browse mode.
	 */
	private void clickPoint(int button) {
		int location_x, location_y;

		if (game_over || game_won) {
			if (!browse_mode) {
				if (key_delay == 0) {
					browse_mode = true;

					// Browse mode shows the whole board, bombs included.
					for (int i=0; i < board_size; i++) {
						for (int j=0; j < board_size; j++) {
							game_board_uncovered[i][j] = UNCOVERED_VISIBLE;
						} 
					}
				}
			}
			return;
		}

		// Cursor offset from the board origin. The clamp in update_game keeps loc_x at most
		// cursor_x, so this equals cursor_x - loc_x.
		location_x = Math.abs(loc_x - cursor_x);
		location_y = Math.abs(loc_y - cursor_y);
		int x=-1;
		int y=-1;
		// Maps the offset to a tile index. For offset 15, 12 <= 15 <= 23-2 gives x = 1, while
		// offsets 0 or 11 fall on the border or a grid line and leave -1.
		for (int i=1; i < game_board_constraint_x.length-1; i++) {
			if ((game_board_constraint_x[i-1] <= location_x) && (game_board_constraint_x[i]-2 >= location_x )) 
				x = i-1;
			if ((game_board_constraint_y[i-1] <= location_y) && (game_board_constraint_y[i]-2 >= location_y )) 
				y = i-1;
		}
		
		if ((x == -1) || (y == -1)) {// Make sure that we are clicking within bounds.
			return;
		}
		
		if (button == 1) {
			// Fire does nothing on flagged or already visible cells.
			if (game_board_uncovered[x][y] == UNCOVERED_HIDDEN) {
				game_board_uncovered[x][y] = UNCOVERED_VISIBLE;
				unknown_fields = unknown_fields - 1;

				/*
				 * Uncovered a bomb? 
				 */
				if (game_board[x][y] == MARKED_BOMB) {
					// The NullPointerException catch covers a player that failed to load.
					if (use_sound) {
						try {
							snd_gameover.start();
						} catch (NullPointerException e) {
							e.printStackTrace();
						} catch (MediaException e) {
							e.printStackTrace();
						}
					}
	
					game_over = true;
					Settings.setSetting("games_lost", Integer.toString(Integer.parseInt(Settings.getSetting("games_lost", "0")) + 1));
					// Replacing the bomb marker makes draw show the exploded image for this one
					// cell.
					game_board[x][y] = MARKED_BOOM;
					
					// Stops a fire key that is still held from dismissing the Game Over message at
					// once.
					key_delay = 15;
					time_end = System.currentTimeMillis();
				} else if (game_board[x][y] == 0) {
					// Opening an empty cell flood-fills the connected empty area together with its
					// numbered border.
					game_board_searched = new boolean[board_size][board_size];
					location_unhide_empty(x,y);
				}
				
				// Checked after any flood fill, which also lowers unknown_fields. The game_over
				// test stops a loss from also counting as a win.
				if ((unknown_fields == num_bombs) && !game_over){
					if (use_sound) {
						try {
							snd_gamewon.start();
						} catch (NullPointerException e) {
							e.printStackTrace();
						} catch (MediaException e) {
							e.printStackTrace();
						}
					}
					
					game_won = true;
					Settings.setSetting("games_won", Integer.toString(Integer.parseInt(Settings.getSetting("games_won", "0")) + 1));
					
					key_delay = 15;
					time_end = System.currentTimeMillis();
					// The score key names the board size and bomb count; e.g. 9 tiles and 6 bombs
					// give minesweeper_9x6. The time is in whole seconds since new_game.
					score_position = Scores.saveScore("minesweeper_"+board_size+"x"+num_bombs, (int)((time_end - time_start)/1000)); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		} else {
			/* Toggle a flag, with a short delay between toggles */
			if (key_delay == 0) {
				// Placing a flag needs one left. A hidden cell with no flags left falls to the
				// else branch and stays unchanged.
				if ((game_board_uncovered[x][y] == UNCOVERED_HIDDEN) && (num_flags != 0)) {
					game_board_uncovered[x][y] = UNCOVERED_FLAGGED;
					// After placing a flag the next toggle waits 20 frames; after removing one it
					// waits 10.
					key_delay = 20;
					num_flags = num_flags - 1;
				} else {
					if ((game_board_uncovered[x][y] == UNCOVERED_FLAGGED)) {
						game_board_uncovered[x][y] = UNCOVERED_HIDDEN;
						key_delay = 10;
						num_flags = num_flags + 1;
					}
				}
			}
		}
	}
	/** 
	 * Places bombs at random free positions on the board. 
	 */
	public void placebombs() {
		int i=0;
		int j=0;
		
		int placed_bombs = num_bombs;
		while(placed_bombs != 0) {
			// The remainder of a negative nextInt is negative, so abs brings it into
			// 0..board_size-1. Picks that already hold a bomb are drawn again, so the loop ends
			// only if num_bombs fits on the board.
			i = Math.abs(random.nextInt() % board_size);
			j = Math.abs(random.nextInt() % board_size);
			if (game_board[i][j] != MARKED_BOMB) {
				game_board[i][j] = MARKED_BOMB;
				placed_bombs--;
			}	
		}
	}
	
	/**
	 * Calculates the number of bombs nearby each tile.
	 */
	private void calculate_bombs_nearby() {
		// Every non-bomb cell gets its count of bombs among its eight neighbours, 0 to 8.
		// location_havebomb returns 0 off the board, so edge cells count only real neighbours.
		for(int i=0; i < board_size; i++){
			for(int j=0; j < board_size; j++){
				if (game_board[i][j] != MARKED_BOMB) {
					int bombs_nearby = 0;
					bombs_nearby = location_havebomb(i-1,j-1) + 
						location_havebomb(i,j-1) +
						location_havebomb(i+1,j-1) + 
						location_havebomb(i-1,j) + 
						location_havebomb(i+1,j+1) + 
						location_havebomb(i,j+1) + 
						location_havebomb(i-1,j+1) + 
						location_havebomb(i+1,j);
					
					game_board[i][j] = bombs_nearby;
				}
			}
		}
	}

	private int location_havebomb(int x, int y) {
		if ((x < 0) || (x >= board_size))
			return 0;
		if ((y < 0) || (y >= board_size))
			return 0;
		
		if (game_board[x][y] == MARKED_BOMB)
			return 1;
		else
			return 0;
	}
	
	/**
	 * Recursive four-way flood fill from (x, y). Each cell reached is marked searched and, if
	 * hidden and not a bomb, uncovered; only cells with count 0 spread further, so numbered cells
	 * form the border.
	 */
	private void location_unhide_empty(int x, int y) {
		if ((x < 0) || (x >= board_size))
			return;
		if ((y < 0) || (y >= board_size))
			return;
		
		game_board_searched[x][y] = true;
		
		/* If we didn't uncover the tile ourselves, do it now */
		if ((game_board_uncovered[x][y] == UNCOVERED_HIDDEN) && 
				 (game_board[x][y] <= 8)) {
			game_board_uncovered[x][y] = UNCOVERED_VISIBLE;
			unknown_fields = unknown_fields - 1;
		}
		
		// A flagged cell keeps its flag but still spreads the fill when its count is 0. Recursion
		// depth can reach the size of the empty area.
		if (game_board[x][y] == 0) {
			if (!location_is_searched(x,y-1))
				location_unhide_empty(x, y-1);
			if (!location_is_searched(x,y+1))
				location_unhide_empty(x, y+1);
			if (!location_is_searched(x-1,y))
				location_unhide_empty(x-1, y);
			if (!location_is_searched(x+1,y))
				location_unhide_empty(x+1, y);
		}
	}
	
	/**
	 * Off-board positions count as searched, which keeps the fill inside the grid.
	 */
	private boolean location_is_searched(int x, int y) {
		if ((x < 0) || (x >= board_size))
			return true;
		if ((y < 0) || (y >= board_size))
			return true;
		
		return game_board_searched[x][y];
	}

	private void draw() {
		// The whole screen is cleared each frame before the board, the overlay and the status bars
		// are drawn on top.
		graphics.setClip(0, 0, screen_x, screen_y);

		/* Background fill */
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, screen_x, screen_y);
		
		graphics.setColor(255,255,255);
		graphics.drawRect(loc_x-1,loc_y-1, length+2, length+2);

		/* Draw the grid */ 
		graphics.setColor(64, 64, 64);
		// Grid lines lie on the one-pixel gaps at loc + 11*i, between tiles that start at 11*i +
		// 1.
		for (int i=1; i < board_size; i++) {			
			graphics.drawLine(loc_x + (i*gridsize) +i, loc_y, loc_x + (i*gridsize) +i, loc_y + length);
			graphics.drawLine(loc_x, loc_y + (i*gridsize) +i, loc_x + length, loc_y + (i*gridsize) +i);
		}
		
		/* Draw tiles */
		for (int i=0; i < board_size; i++) {
			for (int j=0; j < board_size; j++) {
				if (game_board_uncovered[i][j] == UNCOVERED_VISIBLE) {
					// For visible cells the board value itself picks the image, so counts, bombs
					// and the boom marker are drawn without a lookup.
					graphics.drawImage(pics[game_board[i][j]], loc_x + game_board_constraint_x[i], loc_y + game_board_constraint_y[j], Graphics.TOP | Graphics.LEFT);
				} else {
					if (game_board_uncovered[i][j] == UNCOVERED_HIDDEN) {
						graphics.drawImage(pics[MARKED_HIDDEN], loc_x + game_board_constraint_x[i], loc_y + game_board_constraint_y[j], Graphics.TOP | Graphics.LEFT);
					}
					if (game_board_uncovered[i][j] == UNCOVERED_FLAGGED) {
						graphics.drawImage(pics[MARKED_FLAG], loc_x + game_board_constraint_x[i], loc_y + game_board_constraint_y[j], Graphics.TOP | Graphics.LEFT);
					}
				}
			}
		}
		
		/* Draw the end-of-game message, or the cursor */
		if ((game_over || game_won) && !browse_mode) {
			// The end message replaces the cursor until browse mode starts. With a rank, the text
			// splits into two lines around the centre.
			graphics.setColor(64, 64, 64);
			if (game_over) {
				graphics.fillRoundRect(10, 50, screen_x-20, screen_y-100, 15, 15);
				graphics.setColor(255, 128, 0);
				graphics.drawRoundRect(10, 50, screen_x-20, screen_y-100, 15, 15);
				
				graphics.drawString("Game Over", screen_x/2, screen_y/2 - Font.getDefaultFont().getHeight()/2, Graphics.TOP | Graphics.HCENTER);
			}
			if (game_won && !game_over) {
				graphics.fillRoundRect(10, 50, screen_x-20, screen_y-100, 15, 15);
				graphics.setColor(255, 128, 0);
				graphics.drawRoundRect(10, 50, screen_x-20, screen_y-100, 15, 15);
				
				if (score_position == -1)
					graphics.drawString("You conquered the field", screen_x/2, screen_y/2 - Font.getDefaultFont().getHeight()/2, Graphics.TOP | Graphics.HCENTER);
				else {
					graphics.drawString("You conquered the field", screen_x/2, screen_y/2 - Font.getDefaultFont().getHeight() -2, Graphics.TOP | Graphics.HCENTER);
					graphics.drawString("You placed #"+score_position, screen_x/2, screen_y/2 + Font.getDefaultFont().getHeight()/2 -2, Graphics.TOP | Graphics.HCENTER);
				}
			}
		} else {
			cursor.paint(graphics);
		}
		
		graphics.setColor(0,0,0);
		// Top and bottom 17-pixel bars are painted over the board, so scrolled tiles never cover
		// the title, the timer or the flag counter.
		graphics.fillRect(0, screen_y - 17, screen_x, screen_y);
		graphics.fillRect(0, 0, screen_x, 17);

		graphics.setColor(255,128,0);
		graphics.drawLine(0, screen_y-17, screen_x, screen_y-17);
		graphics.drawLine(0, 17, screen_x, 17);
		
		graphics.drawString(game_title, screen_x/2, 0, Graphics.TOP | Graphics.HCENTER);
		
		// After the game ends the timer freezes at time_end; otherwise it counts live seconds
		// since new_game.
		if ((game_over || game_won))
			graphics.drawString((time_end - time_start)/1000 +"s", screen_x, screen_y, Graphics.BOTTOM | Graphics.RIGHT); //$NON-NLS-1$
		else
			graphics.drawString((System.currentTimeMillis() - time_start)/1000 +"s", screen_x, screen_y, Graphics.BOTTOM | Graphics.RIGHT); //$NON-NLS-1$
		
		/* Draw flags */
		int x = 0;
		// Draws one small flag per remaining flag, 7 pixels apart, while they fit; e.g. 6 flags
		// need 42 < screen_x - 30. Otherwise it draws one icon and the number.
		if (screen_x - 30 > (num_flags*7) ) {
			for (int i=0; i < num_flags; i++) {
				graphics.drawImage(small_flag, x + 1, screen_y - 2, Graphics.BOTTOM | Graphics.LEFT);
				x = x +7;
			}
		} else {
			graphics.drawImage(small_flag, 1, screen_y-4, Graphics.BOTTOM | Graphics.LEFT);
			graphics.drawString(Integer.toString(num_flags), 10, screen_y, Graphics.BOTTOM | Graphics.LEFT);
		}
		
		flushGraphics(); 
	}
}
