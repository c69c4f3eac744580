/*
 * Holds the 8-by-5 rune puzzle: a grid of stones the player slides one whole row or column at a
 * time, wrapping at the edges, against a target layout of rune squares. loadLevel fills both grids
 * from a raw text resource. onTouchDown, onTouchMove and onTouchUp drive a drag, after which
 * settle nudges the released line back onto the grid one pixel per call. checkSolved compares the
 * stones with the solution and celebrates newly matched rune squares, while dissolve empties the
 * grids for the next loadLevel. Every cell's centre is (col*52+99, row*52+46).
 */
package com.teltedex.runemaster.achievement;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.teltedex.eggine.Eggine;
import com.teltedex.eggine.Sprite2;
import com.teltedex.eggine.SpriteFactory;
import com.teltedex.eggine.TextureCache;
import com.teltedex.eggine.animation.Delay;
import com.teltedex.eggine.animation.Pulse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class Board {
	private Eggine engine;
	
	/**
	 * Indexed [col][row], 8 columns by 5 rows. Entries are null before loadLevel and after
	 * dissolve, and several methods dereference every entry without a check.
	 */
	private Stone stones[][] = new Stone[8][5];
	/**
	 * True for cells whose match was already celebrated, so checkSolved spawns the glow only when
	 * a cell turns from unmatched to matched.
	 */
	private boolean solved[][] = new boolean[8][5];
	/**
	 * Target stone id per cell, where 0 means the cell should stay empty. It is filled from the
	 * level's solution section and by placeRune.
	 */
	private int solution[][] = new int[8][5];
	/**
	 * Non-null only for cells listed in the solution section or set by placeRune; only these cells
	 * glow when matched.
	 */
	private RuneSquare runeSquares[][] = new RuneSquare[8][5];
	
	// the cursor/hover over effect
	private Stone cursor;
	
	// row and column selected by the last touch
	private int selectedRow, selectedCol;
	
	// 0: undefined,
	// 1: dragging X,
	// 2: dragging Y
	private int dragMode = 0;
	
    /**
     * While false, the three touch handlers return at once; toggleEnabled flips it together with a
     * fade of every stone.
     */
    public boolean enabled;
    
    /**
     * -1 in the selection and settling fields means no line; every handler checks for it before
     * indexing.
     */
    public Board() {
    	selectedRow = -1;
    	selectedCol = -1;
    	
    	settlingRow = -1;
    	settlingCol = -1;
    	
    	enabled = true;
    	
    	engine = Eggine.getInstance();
    	
     	// The cursor waits at (-100, -100), off the board, whenever no wrapped-around stone needs
     	// showing. It shares layer 4 with the stones.
     	cursor = new Stone(-100, -100);
    	engine.addSprite(cursor, 4);
    }
    
    /**
     * Adds all sprites of the board to the engine again and reloads their textures.
     */
    public final void refreshSprites() {
    	// Uses the same layers as loadLevel and setStoneId: rune squares 2, etched overlays 3,
    	// stones and cursor 4, runes 5.
    	cursor = new Stone(-100, -100);
    	engine.addSprite(cursor, 4);
    	
        for (int col = 0; col < stones.length; col++) {
            for (int row = 0; row < stones[col].length; row++) {
            	if (runeSquares[col][row] != null) {
            		runeSquares[col][row].refreshImages();
            		
					engine.addSprite(runeSquares[col][row], 2);
					if (runeSquares[col][row].etched != null) {
						engine.addSprite(runeSquares[col][row].etched, 3);
					}
				}
            	
	       		if (stones[col][row] != null) {
	       			// Textures are fetched again by id, so stone 3 maps to stone_3.png and
	       			// rune_3.png, before the sprites are re-added.
	       			stones[col][row].setTexture(TextureCache.get("stone_" + stones[col][row].stoneId + ".png"));
	       			
	       			if (stones[col][row].rune != null) {
	       				stones[col][row].rune.setTexture(TextureCache.get("rune_" + stones[col][row].stoneId + ".png"));
	       			}
	       		
	       			engine.addSprite(stones[col][row], 4);
	       			if (stones[col][row].rune != null) {
	       				engine.addSprite(stones[col][row].rune, 5);
	       			}
	       		}
	       	}
	    }
    }
    
    /**
     * Loads a level from a raw text resource.
     * @param levelNumber integer specifying the R.raw.levelX to load
     * @param context android context for resource loading
     */
    public final void loadLevel(int levelNumber, Context context) {
    	// Delegates with no extra fade-in delay.
    	loadLevel(levelNumber, context, 0);
    }
    
    /**
     * Negative level numbers load nothing. delay, in ms, is added to every stone's fade-in start.
     */
    public final void loadLevel(int levelNumber, Context context, int delay) {
		if (levelNumber >= 0) {
			// Build the stones
			for (int col = 0; col < stones.length; col++) {
				for (int row = 0; row < stones[col].length; row++) {
					// All 40 stones are rebuilt blank (id 0) at their cell centres; ids come from
					// the file below, so unlisted cells stay blank.
					stones[col][row] = new Stone(col*SQUARE_SIZE + 99, row*SQUARE_SIZE + 46);
					engine.addSprite(stones[col][row], 4);
					// Each stone starts invisible. A non-fading-out Pulse fades it in after
					// (col+row)*100+delay ms, a diagonal wave; with delay 0, column 3 row 2 starts
					// at 500 ms.
					stones[col][row].alpha = 0;
					
					Pulse pulse = new Pulse(200, (byte) 0);
					pulse.fadingOut = false;
					
					stones[col][row].addEffect(new Delay(pulse, (col+row)*100+delay));
				}
			}
			
        	Resources resources = context.getResources();
	        // Looks up the raw resource named level plus the number in the app's own package, so
	        // level 7 opens raw/level7.
	        InputStream input = resources.openRawResource(resources.getIdentifier(context.getPackageName() + ":raw/level" + levelNumber, null, null));
			BufferedReader reader = new BufferedReader(new InputStreamReader(input));
			
			try {
	    		// Read the level definition: "col,row:id" lines, stones first, then the solution
				boolean readingStones = true;
			 	String line;
			 	while ((line = reader.readLine()) != null) {
			 		// A line reading solution, in any letter case, switches the parser from stone
			 		// ids to target ids and is not parsed itself.
			 		if (line.equalsIgnoreCase("solution")) {
			 			readingStones = false;
			 			continue;
			 		}
			 	 
			 		String[] splitLine = line.split(":");
			 		// Lines without exactly one colon, such as blank ones, are skipped. A
			 		// non-numeric part or an out-of-range column or row throws an unchecked
			 		// exception; only IOException is caught here.
			 		if (splitLine.length == 2) {
			 			int col = Integer.parseInt(splitLine[0].split(",")[0]);
			 			int row = Integer.parseInt(splitLine[0].split(",")[1]);
			 			int id = Integer.parseInt(splitLine[1]);
			 			
			 			if (readingStones) {
			 				stones[col][row].setStoneId(id);
			 			} else {
			 				solution[col][row] = id;
			 				// After the marker, the same form sets the target id and adds a rune
			 				// square at that cell's centre on layer 2.
			 				runeSquares[col][row] = new RuneSquare(col*SQUARE_SIZE + 99, row*SQUARE_SIZE + 46, id);
			 				engine.addSprite(runeSquares[col][row], 2);
			 			}
			 		}
			 	}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Failures while closing are ignored; the stream is closed on every path through
				// the try.
				try { input.close(); } catch (IOException e) {}
			}
		}
    }
	
    /**
     * Does nothing unless the touch down selected a cell. The drag axis locks once the finger
     * moves more than 5 px, with x checked first, and stays locked until the next touch up.
     */
    public final void onTouchMove(int x, int y) {
        if (!enabled) {
            return;
        }
        if (selectedRow == -1 || selectedCol == -1) {
            return;
        }
        
        // Check if we need to start dragging
        if (dragMode == 0) {
            if (Math.abs(x - startX) > 5) {
                dragMode = 1;
                
                // Horizontal drag: the row gets 0.5 brightness and the column 0, so only the
                // dragged line stays highlighted.
                setColumnBrightness(selectedCol, 0.0f);
                setRowBrightness(selectedRow, 0.5f);
            } else if (Math.abs(y - startY) > 5) {
                dragMode = 2;

                setRowBrightness(selectedRow, 0.0f);
                setColumnBrightness(selectedCol, 0.5f);
            }
        }
        
        // Scroll the selected row/column with the given (x, y)
        if (dragMode != 0) {
            if (dragMode == 1) {
                for (int col = 0; col < stones.length; col++) {
                    // When the axis first locks, dragX still holds the touch-down x, so the first
                    // step moves the row by the whole distance travelled so far.
                    stones[col][selectedRow].translate(x - dragX, 0);
                }      

                // Keeps the first stone within half a cell (26 px) of the first centre, 99, by
                // rotating the row through the array. After a 30 px drag left, stones[0] is at 69;
                // it moves to index 7 and 416 px right, to 485, one cell past the old last stone
                // at 433. The new stones[0] at 121 then ends the loop.
                while (Math.abs(stones[0][selectedRow].position.x - 99) > 26) {
                    if (stones[0][selectedRow].position.x < 99) {
                        Stone stone = stones[0][selectedRow];

                        for (int col = 0; col < 7; col++) {
                            stones[col][selectedRow] = stones[col + 1][selectedRow];
                        }

                        stones[7][selectedRow] = stone;

                        stone.translate(416, 0);
                    } else {
                        Stone stone = stones[7][selectedRow];

                        for (int col = 7; col > 0; col--) {
                            stones[col][selectedRow] = stones[col-1][selectedRow];
                        }

                        stones[0][selectedRow] = stone;

                        stone.translate(-416, 0);
                    }
                }
                
                // front means the row sits left of the grid, which leaves a gap at the right end.
                // The cursor fills that gap one cell past stones[7], wearing the look of
                // stones[0], which has slid off the left. Otherwise it fills the gap left of
                // stones[0] with the look of stones[7].
                boolean front = stones[0][selectedRow].position.x < 99;
                Sprite2 stone = front ? stones[0][selectedRow] : stones[7][selectedRow];
                
                float cursorX = front ? stones[7][selectedRow].position.x + SQUARE_SIZE : stones[0][selectedRow].position.x - SQUARE_SIZE;
                float cursorY = stone.position.y;
                
                cursor.setPosition(cursorX, cursorY);
                if (cursor.texture != stone.texture) {
                    cursor.setTexture(stone.texture);
                }
                
            } else if (dragMode == 2) {
                // The vertical drag works the same way, with 46 as the first centre and 260, five
                // cells of 52, as the wrap distance.
                for (int row = 0; row < stones[selectedCol].length; row++) {
                    stones[selectedCol][row].translate(0, y - dragY);
                }

                while (Math.abs(stones[selectedCol][0].position.y - 46) > 26) {
                    if (stones[selectedCol][0].position.y < 46) {
                        Stone stone = stones[selectedCol][0];

                        for (int row = 0; row < 4; row++) {
                            stones[selectedCol][row] = stones[selectedCol][row + 1];
                        }

                        stones[selectedCol][4] = stone;

                        stone.translate(0, 260);
                    } else {
                        Stone stone = stones[selectedCol][4];

                        for (int row = 4; row > 0; row--) {
                            stones[selectedCol][row] = stones[selectedCol][row-1];
                        }

                        stones[selectedCol][0] = stone;

                        stone.translate(0, -260);
                    }
                }
                
                boolean front = stones[selectedCol][0].position.y < 46;
                Sprite2 stone = front ? stones[selectedCol][0] : stones[selectedCol][4];
                
                float cursorX = stone.position.x;
                float cursorY = front ? stones[selectedCol][4].position.y + SQUARE_SIZE : stones[selectedCol][0].position.y - SQUARE_SIZE;
                
                cursor.setPosition(cursorX, cursorY);
                if (cursor.texture != stone.texture) {
                    cursor.setTexture(stone.texture);
                }
                
            }
            
            // These are updated only while dragging, so before an axis locks, movement keeps
            // counting from the touch-down point.
            dragX = x;
            dragY = y;
        }
    }
    
    /**
     * Hands the released row and column to settle. Only the dragged line is off the grid; the
     * other line's first stone already sits on its grid coordinate, so settle clears that marker
     * on its first call.
     */
    public final void onTouchUp() {
        if (!enabled) {
            return;
        }
        
        // The brightness helpers ignore -1, so a touch that began off the board passes through
        // here without effect.
        setRowBrightness(selectedRow, 0.0f);
        setColumnBrightness(selectedCol, 0.0f);
        
        dragMode = 0;
        settlingRow = selectedRow;
        settlingCol = selectedCol;
        selectedRow = selectedCol = -1; // reset selection
    }
    
    public final void onTouchDown(int x, int y) {
        if (!enabled) {
            return;
        }
        
        // reset stone positions
        resetLoop:
        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 5; row++) {
            	// Snaps every stone back to its cell centre, undoing any unfinished slide. If an
            	// entry is null, as after dissolve, the exception is printed and the rest of the
            	// grid is left as is.
            	try {
            		stones[col][row].setPosition(col*SQUARE_SIZE + 99, row*SQUARE_SIZE + 46);
            	} catch (Exception e) { e.printStackTrace(); break resetLoop; }
            }
        }
        
        // Hides the cursor and cancels settling, since the grid is now exact.
        cursor.setPosition(-100, -100);
        
        settlingRow = -1;
        settlingCol = -1;
        
        // 20 and 73 are the cell centres minus 26, so cells span centre ±26. Points under 20 or
        // left of 73 are outside the board, which division alone (toward zero) would map to 0.
        selectedRow = y < 20 ? -1 : (y - 20) / SQUARE_SIZE;
        selectedCol = x < 73 ? -1 : (x - 73) / SQUARE_SIZE;
        
        // Only rows 0..4 and columns 0..7 are kept. y 150 gives (150-20)/52 = 2, row 2, whose
        // centre is 150, while y 290 gives 5 and becomes -1.
        if (selectedRow < 0 || selectedRow >= 5) {
            selectedRow = -1;
        }
        if (selectedCol < 0 || selectedCol >= 8) {
            selectedCol = -1;
        }
        
        dragMode = 0;
        dragX = x;
        dragY = y;
        startX = x;
        startY = y;
        
        // Highlights the touched row and column at quarter brightness; -1 on either axis skips
        // that line.
        setRowBrightness(selectedRow, 0.25f);
        setColumnBrightness(selectedCol, 0.25f);
    }
    
    /**
     * Moves each settling line one pixel per call toward its grid position, using its first stone
     * as the reference. The marker clears once that stone's truncated coordinate equals the
     * centre, so 99.7 counts as settled and a row 20 px off takes 20 calls. The cursor moves along
     * and is parked again once nothing settles or drags.
     */
    public final void settle() {
        // Slide the selected row/column back to the correct position.
        if (settlingRow != -1) {
        	if ((int)stones[0][settlingRow].position.x != 99) {
        		int delta = stones[0][settlingRow].position.x > 99 ? -1 : 1;
                
                for (int col = 0; col < 8; col++) {
                    stones[col][settlingRow].translate(delta, 0);
                }
                cursor.translate(delta, 0);
            } else {
            	settlingRow = -1;
            }
        }
        
        if (settlingCol != -1) {
        	if ((int)stones[settlingCol][0].position.y != 46) {
        		int delta = stones[settlingCol][0].position.y > 46 ? -1 : 1;
                
                for (int row = 0; row < 5; row++) {
                    stones[settlingCol][row].translate(0, delta);
                }
                cursor.translate(0, delta);
            } else {
            	settlingCol = -1;
            }
        }
        
        if (settlingCol == -1 && settlingRow == -1 && dragMode == 0) {
        	cursor.setPosition(-100, -100);
        }
    }
    
	/**
	 * Returns true only when all 40 cells match, including empty cells where both ids are 0.
	 * Matching stones go to full brightness, and a rune-square cell that did not match on the
	 * previous call also glows and bursts, once per transition.
	 */
	protected final boolean checkSolved() {
		boolean allSolved = true;
		
		for (int col = 0; col < 8; col++) {
			for (int row = 0; row < 5; row++) {
				if (stones[col][row].stoneId == solution[col][row]) {
				    stones[col][row].setBrightness(1.0f);
				    
				    if (runeSquares[col][row] != null && !solved[col][row]) {
	    				runeSquares[col][row].showGlow();
	    				spawnGlow(col, row);
				    }
				    
					solved[col][row] = true;
				} else { 
					solved[col][row] = false;
					allSolved = false;
				}
			}
		}
		
		return allSolved;
	}
	
	/**
	 * Adds four burst emitters at the cell centre: one using the solution id's glow texture for
	 * 1200 ms, then three particle rings for 1000, 900 and 800 ms. BurstEmitter uses the size
	 * argument as outward speed, so the bursts spread at 15, 12, 9 and 6.
	 */
	private void spawnGlow(int col, int row) {
		// glow
		BurstEmitter emitter = new BurstEmitter(col*SQUARE_SIZE + 99, row*SQUARE_SIZE + 46, 
							(1000+200), 15.0f, 
							TextureCache.get("glow_" + (solution[col][row]) + ".png"), 
							SpriteFactory.getFactory(FadingSprite.class));
		engine.addEmitter(emitter);
		
		// particles
		emitter = new BurstEmitter(col*SQUARE_SIZE + 99, row*SQUARE_SIZE + 46, 
							1000, 12.0f, 
							TextureCache.get("particle1.png"), 
							SpriteFactory.getFactory(FadingSprite.class));
		engine.addEmitter(emitter);
		
		emitter = new BurstEmitter(col*SQUARE_SIZE + 99, row*SQUARE_SIZE + 46, 
							(1000-100), 9.0f, 
							TextureCache.get("particle1.png"), 
							SpriteFactory.getFactory(FadingSprite.class));
		engine.addEmitter(emitter);
		
		emitter = new BurstEmitter(col*SQUARE_SIZE + 99, row*SQUARE_SIZE + 46, 
							(1000-200), 6.0f, 
							TextureCache.get("particle1.png"), 
							SpriteFactory.getFactory(FadingSprite.class));
		engine.addEmitter(emitter);
	}
	
	/**
	 * Diagonal wave: time = col+row runs 0..11 (7+4 is the largest). Each cell pulses after
	 * time*100 ms, with a TimedBehaviour of time*300 ms. Afterwards every stone and rune square
	 * entry is null until loadLevel recreates them.
	 */
	public final void dissolve() {
		for (int time = 0; time < 12; time++) {
			for (int col = 0; col < 8; col++) {
				for (int row = 0; row < 5; row++) {
					if (col + row == time) {
						stones[col][row].addEffect(new Delay(
								new Pulse(200, (byte) 0),
								time*100));
						stones[col][row].addEffect(new TimedBehaviour(time*300));
						if (stones[col][row].rune != null) {
							stones[col][row].rune.addEffect(new Delay(
									new Pulse(200, (byte) 0),
									time*100));
							stones[col][row].rune.addEffect(new TimedBehaviour(time*300));
						}
						// The sprites keep their scheduled effects after their entries are
						// cleared. Until loadLevel runs again, toggleEnabled, checkSolved, settle
						// and dumpState would meet null entries.
						stones[col][row] = null;
						
						solved[col][row] = false;
						solution[col][row] = 0;
						
						if (runeSquares[col][row] != null) {
							runeSquares[col][row].addEffect(new Delay(
									new Pulse(200, (byte) 0),
									time*100));
							runeSquares[col][row].addEffect(new TimedBehaviour(time*300));
							runeSquares[col][row].etched.addEffect(new Delay(
									new Pulse(200, (byte) 0),
									time*100));
							runeSquares[col][row].etched.addEffect(new TimedBehaviour(time*300));
						}
						runeSquares[col][row] = null;
					}
				}
			}
		}
	}
	
	/**
	 * Turning the board off also blocks the touch handlers. All 40 stones must exist.
	 */
	public final void toggleEnabled() {
		enabled = !enabled;
		
		if (enabled) {
			for (int col = 0; col < 8; col++) {
				for (int row = 0; row < 5; row++) {
					// fadeIn also reapplies each stone's stored brightness to its rune.
					stones[col][row].fadeIn();
				}
			}
		} else {
			for (int col = 0; col < 8; col++) {
				for (int row = 0; row < 5; row++) {
					stones[col][row].fadeOut();
				}
			}
		}
	}
	
	/**
	 * Walks the 12 diagonals in order. Cells meant to stay empty get a 500 ms pulse after
	 * diagonal*300 ms. Cells with a target spawn their glow at once and pulse after id*500 ms, so
	 * id 3 pulses at 1500 ms wherever it sits.
	 */
	public final void revealSolution() {
		int step = 500;
		int diagonals = 12;

		for (int diagonal = 0; diagonal < diagonals; diagonal++) {
			for (int col = 0; col < 8; col++) {
				for (int row = 0; row < 5; row++) {
					if (col + row == diagonal) {
						if (solution[col][row] == 0) {
							// no stone
							stones[col][row].addEffect(new Delay(
									new Pulse(500, (byte) 0),
									diagonal * 300));
						}
						if (solution[col][row] != 0) {
							spawnGlow(col, row);
							
							stones[col][row].addEffect(new Delay(
									new Pulse(200, (byte) 0), 
									solution[col][row] * step));
						}
					}
				}
			}
		}
	}

    /**
     * Sets the brightness level of the specified row in the current scene
     * @param row the row to change the brightness of
     * @param value value from 0.0 to 1.0f representing 0% to 100%
     */
    private void setRowBrightness(int row, float value) {
        // Out-of-range rows, including -1 for no selection, are ignored, and null stones are
        // skipped.
        if (row < 0 || row >= 5) {
        	return;
        }

        for (int col = 0; col < 8; col++) {
            if (stones[col][row] != null) {
            	stones[col][row].setBrightness(value);
            }
        }
    }
    
    /**
     * Sets the brightness level of the specified column in the current scene
     * @param col the column to change the brightness of
     * @param value value from 0.0 to 1.0f representing 0% to 100%
     */
    private void setColumnBrightness(int col, float value) {
        // Same guard for columns 0..7.
        if (col < 0 || col >= 8) {
            return;
        }

        for (int row = 0; row < 5; row++) {
            if (stones[col][row] != null) {
            	stones[col][row].setBrightness(value);
            }
        }
    }
    
    /**
     * Logs the stone ids and the solution of the board.
     */
    public final void dumpState() {
        // Prints in the same col,row:id and solution form that loadLevel reads, skipping 0
        // entries, so the log lines can serve as a level file.
        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 5; row++) {
                if (stones[col][row].stoneId != 0) {
                	Log.i("RM", col + "," + row + ":" + stones[col][row].stoneId);
                }
            }
        }
        
        Log.i("RM", "solution");
        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 5; row++) {
                if (solution[col][row] != 0) {
                    Log.i("RM", col + "," + row + ":" + solution[col][row]);
                }
            }
        }
        
    }
    
    /**
     * Replaces every stone with a fresh one at its cell centre and gives it the target id where
     * there is one, so the stones show the solved layout; empty cells get blank stones.
     */
    public final void rebuildStones() {
    	for (int col = 0; col < 8; col++) {
    		for (int row = 0; row < 5; row++) {
    			Eggine.removeSprite(stones[col][row]);
    			stones[col][row] = new Stone(col*SQUARE_SIZE + 99, row*SQUARE_SIZE + 46);
    			engine.addSprite(stones[col][row], 4);
    			
    			if (solution[col][row] != 0) {
    				stones[col][row].setStoneId(solution[col][row]);
    			}
    		}
    	}
    }
    
    /**
     * Places the specified stone (on the rune board) at the specified position.  
     * A rune square already on the selected tile is replaced.
     * 
     * @param x the screen-coordinate x tile to place the stone on
     * @param y the screen-coordinate y tile to place the stone on
     * @param stoneId an integer specifying what stone to place 
     */
    public final void placeRune(int x, int y, int stoneId) {
  
		// Adding 26 rounds to the nearest cell centre: y 71 gives 51/52 = 0, y 72 gives 1. Points
		// under 20 or left of 73 are outside the board.
		selectedRow = y < 20 ? -1 : (y - 46 + 26) / SQUARE_SIZE;
		selectedCol = x < 73 ? -1 : (x - 99 + 26) / SQUARE_SIZE;
		
		if (selectedRow < 0 || selectedRow >= 5) {
		    selectedRow = -1;
		}
		if (selectedCol < 0 || selectedCol >= 8) {
		    selectedCol = -1;
		}
    	
		// placeRune writes the same selection fields the drag uses and leaves them on the placed
		// cell, or -1 when off the board.
		if (selectedRow == -1 || selectedCol == -1) {
			return; // outside the board
		}
		
		// if there is already a rune square here we need to remove it
		solution[selectedCol][selectedRow] = -1;
		// The old rune square is removed from the engine before a new one replaces it, so a cell
		// never holds two.
		if (runeSquares[selectedCol][selectedRow] != null) {
			Eggine.removeSprite(runeSquares[selectedCol][selectedRow]);
			runeSquares[selectedCol][selectedRow] = null;
		}
		
		solution[selectedCol][selectedRow] = stoneId;
		runeSquares[selectedCol][selectedRow] = new RuneSquare(selectedCol*SQUARE_SIZE + 99, selectedRow*SQUARE_SIZE + 46, stoneId);
			    
		engine.addSprite(runeSquares[selectedCol][selectedRow], 2);
    }

     
    /**
     * Cell pitch in px: 8 columns span 416 and 5 rows span 260, the wrap distances in onTouchMove.
     * Half of it, 26, is both the wrap threshold and the rounding offset in placeRune.
     */
    public static final int SQUARE_SIZE = 52;
    
    /** last touch position and the position where the touch started */
    private int dragX, dragY, startX, startY;
    
    // row and column sliding back into place after a drag
    private int settlingRow, settlingCol;
}
