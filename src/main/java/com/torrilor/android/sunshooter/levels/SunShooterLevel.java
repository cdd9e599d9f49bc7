/*
 * Builds one level of a puzzle in which a fired sun joins a grid of coloured suns, and runs the
 * level's grid logic. It parses a level text into rows of Sun objects, links each sun to
 * same-coloured neighbours, and draws the grid. For each shot it decides where the fired sun
 * lands, places it, and clears matching groups and isolated suns. The constructor must run
 * loadLevel, then configureLevel2, then getRowBottoms, because each step reads what the one before
 * it produced. After that, detectCollision scans the row bottoms from the lowest row up and
 * reaches addGameSunToLevel through checkGridRow and sunCollision2, while drop lowers the whole
 * grid by one sun height. sunGrid, rowBottoms, levelTop and levelBottom are shared by all of these
 * and must be kept consistent.
 */
package com.torrilor.android.sunshooter.levels;

import com.torrilor.android.sunshooter.datamanager.RowIdentifier;
import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.game.CollisionType;
import com.torrilor.android.sunshooter.game.SSPlayerData;
import com.torrilor.android.sunshooter.opengl.component.LevelCover;
import com.torrilor.android.sunshooter.opengl.sun.AmberSun;
import com.torrilor.android.sunshooter.opengl.sun.BlueSun;
import com.torrilor.android.sunshooter.opengl.sun.CyanSun;
import com.torrilor.android.sunshooter.opengl.sun.GreenSun;
import com.torrilor.android.sunshooter.opengl.sun.PinkSun;
import com.torrilor.android.sunshooter.opengl.sun.PurpleSun;
import com.torrilor.android.sunshooter.opengl.sun.RedSun;
import com.torrilor.android.sunshooter.opengl.sun.Sun;
import com.torrilor.android.sunshooter.opengl.sun.YellowSun;
import com.torrilor.android.sunshooter.utilities.GameSounds;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

import java.util.ArrayList;

/**
 * Layout used throughout: sunGrid holds rows top first. Even rows start at x = -1 and odd rows
 * half a sun (0.125) further right, so 8 cells of width 0.25 span -1 to 1 and a shifted row has
 * room for 7. Cell c of an even row sits at x = -1 + 0.25c and cell c of an odd row at -0.875 +
 * 0.25c. Each row lies one row step, sunHeight minus ratio*0.03, below the row above.
 */
public class SunShooterLevel {

	/**
	 * mProgram and the three location fields are only stored and passed on unchanged to LevelCover
	 * and to every Sun created here.
	 */
	private int mProgram = 0;
	private int posLoc = -1;
	private int aTextureLoc = -1;
	private int sTextureLoc = -1;
	/**
	 * extinguishCount counts the suns cleared by the current shot and decides the bonus.
	 * extinguishFrameOffset grows by 12 for each cleared sun and is handed to extinguish, so
	 * successive suns get 0, 12, 24 and so on. addGameSunToLevel resets both before each match.
	 */
	private int extinguishCount = 0;
	private int extinguishFrameOffset = 0;
	
	/**
	 * Scales heights: sunHeight is ratio times sunWidth, so with ratio 1.5 a sun is 0.375 high and
	 * the row step is 0.375 - 0.045 = 0.33.
	 */
	private float ratio = -1.0f;
	
	private float sunHeight = -1.0f;
	
	/**
	 * Lowest bottom of the grid. It starts at 1.0 so the first minimum taken replaces it.
	 * loadLevel, drop and addGameSunToLevel set it, and getRowBottoms rebuilds it as the minimum
	 * over live rows.
	 */
	private float levelBottom = 1.0f;
	private final float rowBottom = 1.0f;
	/**
	 * Highest row y. It starts at -1.0 so loadLevel's maximum replaces it. drop lowers it by
	 * sunHeight, and it is the y used for the top collision test and for placements into row 0.
	 */
	private float levelTop = -1.0f;
	
	private static final float sunWidth = 0.25f;
	private static final float leftSunPos = -1.0f;
	/**
	 * Half a sun width: the x shift of odd rows and the offset from a sun's x to its centre in the
	 * collision tests.
	 */
	private static final float halfSunWidth = 0.125f;
	private static final float topSunPos = 1.0f;
	private int levelIndex = -1;
	
	private String levelAsString = null;
	
	private final int levelRows = 0;
	
	private RWLogger logger = null;
	
	/**
	 * Rows of cells, where null means empty. Extinguished suns stay in their cells, so every check
	 * tests isExtinguished as well as null. Rows from loadLevel have 8 cells; a row appended by
	 * addGameSunToLevel has 8 cells under an odd row and 7 under an even one.
	 */
	private ArrayList<Sun[]> sunGrid = null;
	/**
	 * One RowIdentifier per row that still holds a live sun, in top-to-bottom order. It must be
	 * rebuilt after any change that moves, adds or clears suns.
	 */
	private ArrayList<RowIdentifier> rowBottoms = null;
	/**
	 * Count of suns per colour, indexed by the *_SUNS_POSITION constants and filled only by
	 * loadLevel.
	 */
	private int sunTypes[] = null;
	
	private LevelCover levelCover = null;
	
	private SSPlayerData ssPlayerData = null;
	private SSSharedObjects ssSharedObjects = null;
	
	/**
	 * Indexes into sunTypes, one for each level-text letter: R, G, B, Y, A, P, C and U in that
	 * order.
	 */
	public static final int RED_SUNS_POSITION = 0;
	public static final int GREEN_SUNS_POSITION = 1;
	public static final int BLUE_SUNS_POSITION = 2;
	public static final int YELLOW_SUNS_POSITION = 3;
	public static final int AMBER_SUNS_POSITION = 4;
	public static final int PINK_SUNS_POSITION = 5;
	public static final int CYAN_SUNS_POSITION = 6;
	public static final int PURPLE_SUNS_POSITION = 7;
	
	/**
	 * Any exception is logged rather than thrown. A level text that cannot be loaded leaves
	 * sunGrid and rowBottoms null; draw then shows only the cover, and detectCollision's catch
	 * returns null.
	 */
	public SunShooterLevel(int mProgram, float ratio, int posLoc, int aTextureLoc, int sTextureLoc, int levelIndex) {
		super();
		try {
		
			this.logger = RWLogger.getInstance();
			
			logger.method_entry_trace();
			
			this.mProgram = mProgram;
			this.ratio = ratio;
			this.posLoc = posLoc;
			this.aTextureLoc = aTextureLoc;
			this.sTextureLoc = sTextureLoc;
			this.levelIndex = levelIndex;
			
			ssPlayerData = SSPlayerData.getInstance();
			ssSharedObjects = SSSharedObjects.getInstance();
			
			// Initialize the level cover
			this.levelCover = new LevelCover(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
			
			// Calculate the Sun Height
			sunHeight = this.ratio * sunWidth;
			
			// Load the level string
			levelAsString = SSUtilities.getInstance().loadLevelAsString("level" + levelIndex);
			
			// sunHeight must already be set because loadLevel positions rows with it. levelTop
			// exists only after loading, so the cover is placed next. Linking and row bottoms both
			// need the filled grid, so they come last.
			if(levelAsString != null) {
				// Call loadLevel to build the level
				loadLevel(levelAsString);
				levelCover.setVertical(levelTop);
				// Configure the near neighbours of each Sun
				configureLevel2(0);
				rowBottoms = getRowBottoms();
			}
			
		} catch(Exception e) {
			// A failure part way through leaves whatever state was built before it.
			logger.exception(null, e);
		}
	}

	/**
	 * Each '\n' closes a row and adds it to sunGrid, so text after the last newline is never
	 * added, though its suns are still created and counted in sunTypes. A space or any unlisted
	 * character leaves the cell null but still advances the column. More than 8 characters in one
	 * row throws an index error, which the catch logs, keeping only the rows already added.
	 */
	protected void loadLevel(String levelString) {
		
		try {
			
			logger.method_entry_trace();
			
			// Create the ArrayList to contain the Suns
			sunGrid = new ArrayList<Sun[]>();
			
			// Create the array that counts the number of Suns
			sunTypes = new int[8];
			
			// Create the x and y positions of the first Sun
			Sun[] gridRow = new Sun[8];
			float xPos = leftSunPos;
			float yPos = -sunHeight;
			
			int rowCount = 0;
			int index = 0;
			int colCount = 0;
			char sunChar = ' ';
			int sl = levelString.length();
			// lrows counts newlines, which is the number of rows that will be added. Example with
			// ratio 1.5: three rows give row 0 a y of -0.375 + 3*0.375 = 0.75, then 0.42 and 0.09
			// after each 0.33 step.
			int lrows = getLevelStringRows(levelString);
			logger.debug(null, "LEVEL ROWS :" + lrows);
			
			yPos += lrows * this.sunHeight;	// Start the first row (rows - 1) heights above the origin
			
			while(index < sl) {
				
				sunChar = levelString.charAt(index++);
				
				if(sunChar == '\n') {
					rowCount++;
					sunGrid.add(gridRow);
					gridRow = new Sun[8];
					colCount = 0;
					// Rows alternate: after the first newline rowCount is 1, so row 1 starts half
					// a sun right at -0.875, and row 2 returns to -1.
					if(rowCount % 2 != 0) {
						xPos = leftSunPos + halfSunWidth;
					} else {
						xPos = leftSunPos;
					}
					// The step is a little less than a sun's height, so neighbouring rows overlap
					// by ratio*0.03.
					yPos -= (sunHeight - (this.ratio * 0.03f));
					continue;
				}
				
				if(sunChar == ' ') {
					gridRow[colCount] = null;
				} else if(sunChar == 'R') { 
					
					Sun sun = new RedSun(mProgram, ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc);
					sun.setPosition(xPos, yPos);
					gridRow[colCount] = sun;
					sunTypes[RED_SUNS_POSITION]++;
					
    			} else if(sunChar == 'G') {
    				
    				Sun sun = new GreenSun(mProgram, ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc);
					sun.setPosition(xPos, yPos);
					gridRow[colCount] = sun;
					sunTypes[GREEN_SUNS_POSITION]++;
    				
    			} else if(sunChar == 'B') {
    				
    				Sun sun = new BlueSun(mProgram, ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc);
					sun.setPosition(xPos, yPos);
					gridRow[colCount] = sun;
					sunTypes[BLUE_SUNS_POSITION]++;
    				
    			} else if(sunChar == 'Y') {
    				
    				Sun sun = new YellowSun(mProgram, ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc);
					sun.setPosition(xPos, yPos);
					gridRow[colCount] = sun;
					sunTypes[YELLOW_SUNS_POSITION]++;
    				
    			} else if(sunChar == 'A') {
    				
    				Sun sun = new AmberSun(mProgram, ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc);
					sun.setPosition(xPos, yPos);
					gridRow[colCount] = sun;
					sunTypes[AMBER_SUNS_POSITION]++;
    				
    			} else if(sunChar == 'P') {
    				
    				Sun sun = new PinkSun(mProgram, ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc);
					sun.setPosition(xPos, yPos);
					gridRow[colCount] = sun;
					sunTypes[PINK_SUNS_POSITION]++;
    				
    			} else if(sunChar == 'C') {
    				
    				Sun sun = new CyanSun(mProgram, ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc);
					sun.setPosition(xPos, yPos);
					gridRow[colCount] = sun;
					sunTypes[CYAN_SUNS_POSITION]++;
    				
    			} else if(sunChar == 'U') {
    				
    				Sun sun = new PurpleSun(mProgram, ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc);
					sun.setPosition(xPos, yPos);
    				gridRow[colCount] = sun;
    				sunTypes[PURPLE_SUNS_POSITION]++;
    				
    			}
				
				// These run for every non-newline character, spaces included, so an empty cell
				// still widens levelBottom and levelTop to its row.
				if(yPos - sunHeight <= levelBottom) {
					levelBottom = yPos - sunHeight;
				}
				
				if(yPos > levelTop) {
					levelTop = yPos;
				}
				
				colCount++;
				xPos = xPos + sunWidth;
				
			} // end while loop
				
			logger.debug(null, "Level Top = " + levelTop + ", Level Bottom = " + levelBottom);
			
		} catch(Exception e) {
			logger.exception(null, e);
		}
		
	}
	
	/**
	 * Counts newline characters, which matches the number of rows loadLevel adds; a null string
	 * gives 0.
	 */
	private int getLevelStringRows(String levelString) {
		
		int retVal = 0;
		
		try {
			
			logger.method_entry_trace();
			
			if(levelString == null) {
				return retVal;
			}
			
			int len = levelString.length();
			int index = 0;
			
			while(index < len) {
				if(levelString.charAt(index++) == '\n') {
					retVal++;
				}
			}
			
		} catch(Exception e) {
			logger.exception(null, e);
		}
		return retVal;
		
	}
	
	/**
	 * Links each live sun to its live neighbours of exactly the same class (getClass equality) in
	 * six directions, starting at startRow. Sides are cells c-1 and c+1. Above and below, an even
	 * row sees cells c-1 and c, and an odd row sees cells c and c+1. This method only sets links
	 * and never clears them, so a link to a sun extinguished later remains; checkSunAdjacency
	 * skips such suns.
	 */
	protected void configureLevel2(int startRow) {
		
		try {
			
			logger.method_entry_trace();
			
			logger.debug(null, "Grid Size = " + sunGrid.size());
			int rowCount = sunGrid.size();
			for(int row = startRow; row < rowCount; row++) {
				Sun[] currentRow = sunGrid.get(row);
				int cellCount = currentRow.length;
				for(int cell = 0; cell < cellCount; cell++) {
					
					// Calc rows
					int topRow = row - 1;
					int leftCell = cell - 1;
					int rightCell = cell + 1;
					int bottomRow = row + 1;
					boolean isEvenRow = false;
					
					// Even rows are the unshifted ones that start at x = -1.
					if(row % 2 == 0) {
						isEvenRow = true;
					}
					
					// Set the sun instance
					Sun sun = sunGrid.get(row)[cell];
					if(sun == null || sun.isExtinguished()) {
						continue;
					}
					
					// NINE OCLOCK
					if(leftCell > -1) {
						Sun tempSun = sunGrid.get(row)[leftCell];
						if(tempSun != null && !tempSun.isExtinguished() && tempSun.getClass() == sun.getClass()) {
							sun.setNineOclockSun(tempSun);
						}
					}
					// THREE OCLOCK
					if(rightCell < cellCount) {
						Sun tempSun = sunGrid.get(row)[rightCell];
						if(tempSun != null && !tempSun.isExtinguished() && tempSun.getClass() == sun.getClass()) {
							sun.setThreeOclockSun(tempSun);
						}
					}
					
					// ELEVEN OCLOCK AND ONE OCLOCK
					if(topRow > -1) {
						// For an even row the upper-left neighbour is topRow[c-1] and the
						// upper-right is topRow[c]. The cell < cellCount - 1 test leaves cell 7
						// without an upper-right link, since the shifted row above has no usable
						// cell there. For an odd row they are topRow[c] and topRow[c+1].
						if(isEvenRow) {
							// Eleven o'clock (terminating)
							if(leftCell > -1) {
								Sun tempSun = sunGrid.get(topRow)[leftCell];
								if(tempSun != null && !tempSun.isExtinguished() && tempSun.getClass() == sun.getClass()) {
									sun.setElevenOclockSun(tempSun);
								}
							}
							// One o'clock (terminating)
							if(cell < cellCount - 1) {
								Sun tempSun = sunGrid.get(topRow)[cell];
								if(tempSun != null && !tempSun.isExtinguished() && tempSun.getClass() == sun.getClass()) {
									sun.setOneOclockSun(tempSun);
								}
							} 
						} else {
							// Eleven o'clock and One o'clock (non-terminating)
							Sun tempSun = sunGrid.get(topRow)[cell];
							if(tempSun != null && !tempSun.isExtinguished() && tempSun.getClass() == sun.getClass()) {
								sun.setElevenOclockSun(tempSun);
							}
							tempSun = sunGrid.get(topRow)[rightCell];
							if(tempSun != null && !tempSun.isExtinguished() && tempSun.getClass() == sun.getClass()) {
								sun.setOneOclockSun(tempSun);
							}
						}
					}
					
					// SEVEN OCLOCK AND FIVE OCLOCK
					if(bottomRow < rowCount) {
						// Mirrors the row-above case: even rows look at bottomRow[c-1] and [c],
						// odd rows at bottomRow[c] and [c+1].
						if(isEvenRow) {
							// Seven o'clock (terminating)
							if(leftCell > -1) {
								Sun tempSun = sunGrid.get(bottomRow)[leftCell];
								if(tempSun != null && !tempSun.isExtinguished() && tempSun.getClass() == sun.getClass()) {
									sun.setSevenOclockSun(tempSun);
								}
							}
							// Five o'clock (terminating)
							if(cell < cellCount - 1) {
								Sun tempSun = sunGrid.get(bottomRow)[cell];
								if(tempSun != null && !tempSun.isExtinguished() && tempSun.getClass() == sun.getClass()) {
									sun.setFiveOclockSun(tempSun);
								}
							}
						} else {
							// Seven o'clock and Five o'clock
							Sun tempSun = sunGrid.get(bottomRow)[cell];
							if(tempSun != null && !tempSun.isExtinguished() && tempSun.getClass() == sun.getClass()) {
								sun.setSevenOclockSun(tempSun);
							}
							tempSun = sunGrid.get(bottomRow)[rightCell];
							if(tempSun != null && !tempSun.isExtinguished() && tempSun.getClass() == sun.getClass()) {
								sun.setFiveOclockSun(tempSun);
							}
						}
					}
					
				} // end for loop
			}
			
		} catch(Exception e) {
			logger.exception(null, e);
		}
		
	}
	
	protected void configureLevel(int startRow) {
		
		try {
			
			logger.method_entry_trace();
			
			logger.debug(null, "Grid Size = " + sunGrid.size());
			int rowCount = sunGrid.size();
			for(int row = startRow; row < rowCount; row++) {
				Sun[] currentRow = sunGrid.get(row);
				int cellCount = currentRow.length;
				for(int cell = 0; cell < cellCount; cell++) {
					Sun sun = sunGrid.get(row)[cell];
					int topRow = row - 1;
					int topRowCellCount = -1;
					int bottomRow = row + 1;
					if(topRow > -1) {
						topRowCellCount = sunGrid.get(topRow).length;
					}
					if(sun == null) {
						continue;
					}
					// POINT 9
					int cellX = cell - 1 ;
					if(cellX >= 0) {
						if(row % 2 == 0) {
							Sun tempSun = sunGrid.get(row)[cellX];
							if(tempSun != null) {
								if(tempSun.getClass() == sun.getClass()) {
									sun.setNineOclockSun(tempSun);
								}
							}
							if(topRow >= 0) {
								tempSun = sunGrid.get(topRow)[cellX];
								if(tempSun != null) {
									if(tempSun.getClass() == sun.getClass()) {
										sun.setElevenOclockSun(tempSun);
									}
								}
							}
							if(bottomRow < rowCount) {
								tempSun = sunGrid.get(bottomRow)[cellX];
								if(tempSun != null) {
									if(tempSun.getClass() == sun.getClass()) {
										sun.setSevenOclockSun(tempSun);
									}
								}
							}
						} else {
							Sun tempSun = sunGrid.get(row)[cellX];
							if(tempSun != null) {
								if(tempSun.getClass() == sun.getClass()) {
									sun.setNineOclockSun(tempSun);
								}
							}	
						}
					}
					// POINTS 11, 1, 3, 5 AND 7
					if(row % 2 == 0) {
						if(topRow >= 0 && cell <= 6) {
							Sun tempSun = sunGrid.get(topRow)[cell];
							if(tempSun != null) {
								if(tempSun.getClass() == sun.getClass()) {
									sun.setOneOclockSun(tempSun);
								}
							}
						}
						if(bottomRow < rowCount && cell <= 6) {
							Sun tempSun = sunGrid.get(bottomRow)[cell];
							if(tempSun != null) {
								if(tempSun.getClass() == sun.getClass()) {
									sun.setFiveOclockSun(tempSun);
								}
							}
						}
						cellX = cell + 1;
						if(cellX <= 7) {
							Sun tempSun = sunGrid.get(row)[cellX];
							if(tempSun != null) {
								if(tempSun.getClass() == sun.getClass()) {
									sun.setThreeOclockSun(tempSun);
								}
							}
						}
					} else {
						if(topRow >= 0) {
							Sun tempSun = sunGrid.get(topRow)[cell];
							if(tempSun != null) {
								if(tempSun.getClass() == sun.getClass()) {
									sun.setElevenOclockSun(tempSun);
								}
							}
							cellX = cell + 1;
							if(cellX <= 7) {
								tempSun = sunGrid.get(topRow)[cellX];
								if(tempSun != null) {
									if(tempSun.getClass() == sun.getClass()) {
										sun.setOneOclockSun(tempSun);
									}
								}
							}
						}
						if(bottomRow < rowCount) {
							Sun tempSun = sunGrid.get(bottomRow)[cell];
							if(tempSun != null) {
								if(tempSun.getClass() == sun.getClass()) {
									sun.setSevenOclockSun(tempSun);
								}
							}
							cellX = cell + 1;
							if(cellX <= 7) {
								tempSun = sunGrid.get(bottomRow)[cellX];
								if(tempSun != null) {
									if(tempSun.getClass() == sun.getClass()) {
										sun.setFiveOclockSun(tempSun);
									}
								}
							}	
						}
						cellX = cell + 1;
						if(cellX <= 6) {
							Sun tempSun = sunGrid.get(row)[cellX];
							if(tempSun != null) {
								if(tempSun.getClass() == sun.getClass()) {
									sun.setThreeOclockSun(tempSun);
								}
							}	
						}
					}
					
				}
				
			}
			
		} catch(Exception e) {
			logger.exception(null, e);
		}
		
	}
	
	protected void configureLevelOld(int startRow) {
		
		try {
			
			logger.method_entry_trace();
			
			int rowCount = sunGrid.size();
			int cellCount = -1;
			int topRow = -1;
			int topRowCellCount = -1;
			int rightCell = -1;
			int bottomRow = -1;
			int bottomRowCellCount = -1;
			int leftCell = -1;
			int evenOrOdd = -1;
			Sun tempSun = null;
			Sun sun = null;
			
			for(int row = startRow; row < rowCount; row++) {
				Sun[] currentRow = sunGrid.get(row);
				cellCount = currentRow.length;
				for(int cell = 0; cell < cellCount; cell++) {
					sun = sunGrid.get(row)[cell];
					topRow = row - 1;
					bottomRow = row + 1;
					leftCell = cell - 1;
					rightCell = cell + 1;
					evenOrOdd = row % 2;
					if(topRow > -1) {
						topRowCellCount = sunGrid.get(topRow).length;
						bottomRowCellCount = topRowCellCount;
					}
					if(sun == null) {
						continue;
					}
					if(leftCell >= 0) {
						tempSun = sunGrid.get(row)[leftCell]; 
						if(tempSun != null) {
							if(tempSun.getClass() == sun.getClass()) {
								sun.setNineOclockSun(tempSun);
							}
						}
						if(topRow >= 0 && evenOrOdd == 0) {
							tempSun = sunGrid.get(topRow)[leftCell];
							if(tempSun != null) {
								if(tempSun.getClass() == sun.getClass()) {
									sun.setElevenOclockSun(tempSun);
								}
							}
						}
						if(bottomRow < rowCount && evenOrOdd == 0) {
							tempSun = sunGrid.get(bottomRow)[leftCell];
							if(tempSun != null) {
								if(tempSun.getClass() == sun.getClass()) {
									sun.setSevenOclockSun(tempSun);
								}
							}
						}
					}
					if(topRow >= 0) {
						if(evenOrOdd == 0) {
							if(cell < 7) {
								tempSun = sunGrid.get(topRow)[cell];
								if(tempSun != null) {
									if(tempSun.getClass() == sun.getClass()) {
										sun.setOneOclockSun(tempSun);
									}
								}
							}
						} else {
							// ODD ROW
							tempSun = sunGrid.get(topRow)[cell];
							if(tempSun != null) {
								if(tempSun.getClass() == sun.getClass()) {
									sun.setElevenOclockSun(tempSun);
								}
							}
							if(rightCell < topRowCellCount) {
								tempSun = sunGrid.get(topRow)[rightCell];
								if(tempSun != null) {
									if(tempSun.getClass() == sun.getClass()) {
										sun.setOneOclockSun(tempSun);
									}
								}
							}
						}
					}
					if(rightCell < cellCount) {
						tempSun = sunGrid.get(row)[rightCell];
						if(tempSun != null) {
							if(tempSun.getClass() == sun.getClass()) {
								sun.setThreeOclockSun(tempSun);
							}
						}
					}
					if(bottomRow < rowCount) {
						if(evenOrOdd == 0) {
							if(cell < bottomRowCellCount - 1) {
								tempSun = sunGrid.get(bottomRow)[cell];
								if(tempSun != null) {
									if(tempSun.getClass() == sun.getClass()) {
										sun.setFiveOclockSun(tempSun);
									}
								}	
							}
						} else {
							// ODD ROW
							tempSun = sunGrid.get(bottomRow)[cell];
							if(tempSun != null) {
								if(tempSun.getClass() == sun.getClass()) {
									sun.setSevenOclockSun(tempSun);
								}
							}
							if(rightCell < bottomRowCellCount) {
								tempSun = sunGrid.get(bottomRow)[rightCell];
								if(tempSun != null) {
									if(tempSun.getClass() == sun.getClass()) {
										sun.setFiveOclockSun(tempSun);
									}
								}
							}
						}
					}
					
				}
			}
			
		} catch(Exception e) {
			logger.exception(null, e);
		}
		
	}
	
	/**
	 * Returns the colour indexes with a positive load count in ascending order; for example, a
	 * level of only R and B suns gives [0, 2]. When no count is positive it returns null, not an
	 * empty list. Suns added or cleared later do not change the result.
	 */
	public ArrayList<Integer> getSunTypesInUse() {
		
		ArrayList<Integer> retVal = null;
		
		try {
			
			logger.method_entry_trace();
			
			for(int x = 0; x < sunTypes.length; x++) {
				if(sunTypes[x] > 0) {	// If they exist
					if(retVal == null) {
						retVal = new ArrayList<Integer>();
					}
					retVal.add(Integer.valueOf(x));
				}
			}
			
		} catch(Exception e) {
			logger.exception(null, e);
		}
		
		return retVal;
		
	}
	
	/**
	 * @return Returns the levelBottom.
	 */
	public float getLevelBottom() {
		return this.levelBottom;
	}
	
	/**
	 * Row y of the top row; drop lowers it by sunHeight.
	 */
	public float getLevelTop() {
		return this.levelTop;
	}	
	
	/**
	 * The cover is drawn first, then every sun whose isVisible is true in grid order, top row
	 * first. Suns reporting not visible, whether extinguished or not, are collected and drawn
	 * after all the visible ones, also in grid order.
	 */
	public void draw(float[] mvpMatrix) {
		
		try {
		
			this.levelCover.draw(mvpMatrix);
			
			ArrayList<Sun> deferredList = new ArrayList<Sun>();
			Sun curSun = null;
			
			if(sunGrid != null) {
				int sgSize = sunGrid.size();
				Sun[] sgRow = null;
				for(int x = 0; x < sgSize; x++) {
					sgRow = sunGrid.get(x);
					for(int y = 0; y < sgRow.length; y++) {
						curSun = sunGrid.get(x)[y];
						if(curSun != null) {
							if(curSun.isVisible()) { 
								curSun.draw(mvpMatrix);
							} else {
								deferredList.add(curSun);
							}
						}
					}
				}
				
				if(!deferredList.isEmpty()) {
					for(Sun tmpSun : deferredList) {
						tmpSun.draw(mvpMatrix);
					}
				}
			}
			
		} catch(Exception e) {
			logger.exception(null, e);
		}
	}
	
	// This is called before the game sun is added to the grid
	// Check all Suns for collisions and return the CollisionType object
	public CollisionType detectCollision(Sun sun) {

		// A non-null result means the game sun has already been placed in the grid: checkGridRow
		// and sunCollision2 pass every hit to addGameSunToLevel before returning it.
		CollisionType retVal = null;
		
		try {
			
			logger.method_entry_trace();
			
			// Detect Collisions
			int gridSize = sunGrid.size();
			int rowBottomsSize = rowBottoms.size();
			float sunYPos = sun.getYPosition();
			float sunBottom = sunYPos - sun.getHeight();
			float rowOverlap = sunHeight - (this.ratio * 0.03f);
			
			// The last entry is the lowest row with a live sun, and a sun whose y is below that
			// row's bottom touches nothing, so null is returned. When no entry exists, get(-1)
			// throws and the catch returns null without the top test.
			if(sunYPos < rowBottoms.get(rowBottomsSize - 1).getRowBottom())  {
				return retVal;
			}
			
			boolean skipToEnd = false;
			// Walks rows from the lowest up and checks a row when the sun's bottom is within one
			// row step above that row's bottom. Example with step 0.33: for rb = 0.2 and a sun of
			// height 0.375 at y 0.5, the bottom is 0.125 < 0.53, so the row is checked. At y 0.95
			// the bottom is 0.575, so the row is passed. The first row whose bottom lies above the
			// sun's y ends the walk.
			for(int x = rowBottomsSize - 1; x >= 0; x--) {
				if(!skipToEnd) {
					RowIdentifier rowIdentifier = rowBottoms.get(x);
					float rb = rowIdentifier.getRowBottom();
					if(rb > sunYPos) {
						// Rows above the sun are not reached
						skipToEnd = true;
					} else if(sunBottom < rb + rowOverlap) {
						retVal = checkGridRow(rowIdentifier.getRowIndex(), sun);
						
						if(retVal != null) {
							skipToEnd = true;
						}
					}
				}
			}
			
			// Lets do one last check if the colliding sun is close to top -> collision top
			if(retVal == null && sunYPos > (levelTop - rowOverlap / 5.0f)) {
				// Only when no row was hit, since a row hit has already placed the sun. The
				// threshold is a fifth of a row step below levelTop, e.g. 0.066 with a 0.33 step.
				retVal = this.checkGridRow(-1, sun);
			}
			
		} catch(Exception e) {
			logger.exception(null, e);
		}
		
		return retVal;
			
	}
	
	/**
	 * Row -1 means the sun reached the top. It becomes a top centre hit on the column nearest its
	 * centre and is placed at once. Any other row is tested column by column.
	 */
	private CollisionType checkGridRow(int row, Sun sun) {
		
		CollisionType retVal = null;
		
		try {
			
			if(row < 0) {
				
				retVal = new CollisionType();
				retVal.setCollisionLocation(CollisionType.TOP_CENTER_COLLISION);
				retVal.setCollisionRow(row);
				// Adds half a width to reach the centre and 1 to shift x from -1..1 to 0..2, then
				// divides by the width. Example: x = -0.3 gives 0.825 / 0.25 = 3.3, so column 3,
				// whose cell starts at -0.25. Only x below 0.875 yields a column within 0 to 7.
				retVal.setCollisionColumn((int) ((sun.getXPosition() + halfSunWidth + 1.0f) / sunWidth));
				
				addGameSunToLevel(retVal, sun);
				
				return retVal;
				
			}
			
			int colCount = sunGrid.get(row).length;
			CollisionType tempRetVal = null;
			boolean sameClassFound = false;
			
			// Columns are tried left to right. A same-class hit ends the scan; otherwise the last
			// column that reported a hit supplies the result.
			for(int x = 0; x < colCount && sameClassFound == false; x++) {
				tempRetVal = sunCollision2(sun, row, x);
				if(tempRetVal != null) {
					retVal = tempRetVal;
					if(retVal.isSameClass()) {
						sameClassFound = true;
					}
				}
			}
		
			if(sameClassFound) {
				retVal = tempRetVal;
			}
			
		} catch(Exception e) {
			logger.exception(null, e);
		}
		
		return retVal;
		
	}
	
	private CollisionType sunCollision2(Sun gameSun, int row, int col) {
		
		CollisionType retVal = null;
		
		try {
			
			logger.method_entry_trace();
			
			if(gameSun == null) {
				return retVal;
			}
			
			Sun[] sunRow = sunGrid.get(row);
			if(sunRow == null) {
				return retVal;
			}
			
			Sun matrixSun = sunRow[col];
			if(matrixSun == null) {
				return retVal;
			}
			
			if(matrixSun.isExtinguished()) {
				return retVal;
			}
			
			// Quarter height bounds the band counted as a side hit; with ratio 1.5 it is 0.09375.
			float halfSunHeight = sunHeight / 2;
			float quarterSunHeight = sunHeight / 4;
			float matrixSunXCenter = matrixSun.getXPosition() + halfSunWidth;
			float matrixSunYCenter = matrixSun.getYPosition() + halfSunHeight; 
			float gameSunXCenter = gameSun.getXPosition() + halfSunWidth; 
			float gameSunYCenter = gameSun.getYPosition() + halfSunHeight; 
			float centerXDiff = (matrixSunXCenter - gameSunXCenter);
			float centerYDiff = (matrixSunYCenter - gameSunYCenter);
			// This is the squared centre distance, so no square root is needed. The 0.05 limit
			// equals a distance of about 0.224, just under one sun width. Example: centres 0.2
			// apart in x and 0.1 in y give 0.04 + 0.01 = 0.05, which is a hit.
			double dist = Math.pow(centerXDiff, 2) + Math.pow(centerYDiff, 2);
			
			// centerXDiff and centerYDiff are grid sun minus game sun, and y grows upward. Each
			// location names the part of the game sun that hits. Within a quarter width (0.0625)
			// in x, it is the top centre when the game sun is below and the bottom centre when it
			// is level or above. With the game sun to the left, it is the top right corner when it
			// is more than a quarter height lower, the centre right when it is within a quarter
			// height, and the bottom right corner when it is more than a quarter height higher.
			// To the right, the top left corner, centre left and bottom left corner follow.
			if(dist <= 0.05f) {
				if(Math.abs(centerXDiff) <= halfSunWidth / 2) {
					if(matrixSunYCenter > gameSunYCenter) {
						retVal = new CollisionType();
						retVal.setCollisionLocation(CollisionType.TOP_CENTER_COLLISION);
						retVal.setCollisionRow(row);
						retVal.setCollisionColumn(col);
					} else if(matrixSunYCenter <= gameSunYCenter) {
						retVal = new CollisionType();
						retVal.setCollisionLocation(CollisionType.BOTTOM_CENTER_COLLISION);
						retVal.setCollisionRow(row);
						retVal.setCollisionColumn(col);
					}
				}
			
				if(retVal == null) {
					
					logger.debug("XYZ", "CenterXDiff : " + centerXDiff + ", CenterYDiff : " + centerYDiff);
					
					if(centerXDiff > halfSunWidth / 2) {
						
						// To the left
						
						if(centerYDiff < 0.0f) {
							
							logger.debug("XYZ", "CenterYDiff : " + centerYDiff + ", QuarterHeight : " + quarterSunHeight);
							
							if(centerYDiff > -quarterSunHeight) {
								
								// Bottom
								
								logger.debug("XYZ", "centerYDiff > -quarterHeight");
								
								retVal = new CollisionType();
								retVal.setCollisionLocation(CollisionType.CENTER_RIGHT_COLLISION);
								retVal.setCollisionRow(row);
								retVal.setCollisionColumn(col);
							
							} else if(centerYDiff <= -quarterSunHeight) {
								
								// Bottom right corner

								logger.debug("XYZ", "centerYDiff <= -quarterHeight");
								
								retVal = new CollisionType();
								retVal.setCollisionLocation(CollisionType.BOTTOM_RIGHT_CORNER_COLLISION);
								retVal.setCollisionRow(row);
								retVal.setCollisionColumn(col);
								
							}
							
						} else if (centerYDiff >= 0.0f) {
							
							logger.debug("XYZ", "CenterYDiff : " + centerYDiff + ", QuarterHeight : " + quarterSunHeight);
							
							if(centerYDiff > quarterSunHeight) {
								
								// Top
								retVal = new CollisionType();
								retVal.setCollisionLocation(CollisionType.TOP_RIGHT_CORNER_COLLISION);
								retVal.setCollisionRow(row);
								retVal.setCollisionColumn(col);
							
							} else if(centerYDiff <= quarterSunHeight) {
								
								// Bottom 
								retVal = new CollisionType();
								retVal.setCollisionLocation(CollisionType.CENTER_RIGHT_COLLISION);
								retVal.setCollisionRow(row);
								retVal.setCollisionColumn(col);
							
							}
							
						}
								
					}
						
					if(retVal == null) {
						
						if(centerXDiff < -halfSunWidth / 2) {
							
							if(centerYDiff >= 0.0f) {
								
								if(centerYDiff > quarterSunHeight) {
									
									// Top
									retVal = new CollisionType();
									retVal.setCollisionLocation(CollisionType.TOP_LEFT_CORNER_COLLISION);
									retVal.setCollisionRow(row);
									retVal.setCollisionColumn(col);
								
								} else if(centerYDiff <= quarterSunHeight) {
									
									// Bottom
									retVal = new CollisionType();
									retVal.setCollisionLocation(CollisionType.CENTER_LEFT_COLLISION);
									retVal.setCollisionRow(row);
									retVal.setCollisionColumn(col);
								
								}
								
							} else if(centerYDiff < 0.0f) {
								
								if(centerYDiff > -quarterSunHeight) {
								
									// Bottom
									retVal = new CollisionType();
									retVal.setCollisionLocation(CollisionType.CENTER_LEFT_COLLISION);
									retVal.setCollisionRow(row);
									retVal.setCollisionColumn(col);
							
								} else if(centerYDiff <= -quarterSunHeight) {
									
									// Bottom Right
									retVal = new CollisionType();
									retVal.setCollisionLocation(CollisionType.BOTTOM_LEFT_CORNER_COLLISION);
									retVal.setCollisionRow(row);
									retVal.setCollisionColumn(col);
								
								}
								
							}
							
						}
						
					} // end if
					
				}
			}
			
			// Every distance within range gets a location from the tests above, so a null result
			// here comes only from a distance over the limit. A hit is placed at once, and the
			// shared bubbleAdded flag is then set.
			if(retVal != null) {
				if(gameSun.getClass() == matrixSun.getClass()) {
					retVal.setSameClass(true);
				}
				addGameSunToLevel(retVal, gameSun);
				ssSharedObjects.bubbleAdded = true;
			} else {
				logger.debug(null, ">>>>>>>>>>>>>>>>>>>> COLLISION TYPE IS NULL <<<<<<<<<<<<<<<<<<<<");
			}
			
		} catch(Exception e) {
			logger.exception(null, e);
		}
		
		return retVal;
		
	}
	
	private void collisionHandler(CollisionType collType, Sun sun, Sun neighbour, int row, int col) {
		
		try {
			
			logger.method_entry_trace();
			
			if(sun.getClass() == neighbour.getClass()) {
				
				collType.setSameClass(true);
				
				boolean extinguished = this.extinguishSuns(neighbour, 1);
				if(extinguished) {
					rowBottoms = getRowBottoms();
					if(ssSharedObjects.gameInAction) {
						ssSharedObjects.getGameSounds().play(GameSounds.TZOW_SOUND);
					}
					this.extinguishOrphanedSuns();
				}
				collType.setExtinguished(extinguished);
				
			}
			
		} catch(Exception e) {
			logger.exception(null, e);
		}
		
	}
	
	/**
	 * tier is the least number of live same-colour links the start sun needs. addGameSunToLevel
	 * passes 2, so the start sun and two neighbours form a group of three. Each recursive call
	 * passes 0, which any live sun meets, so the clearing spreads through the whole linked group.
	 * A sun is extinguished before its neighbours are visited and extinguished suns return at
	 * once, so each sun is handled once. Returns true only when this call extinguished currentSun
	 * itself.
	 */
	private boolean extinguishSuns(Sun currentSun, int tier) {
		
		boolean retVal = false;
		
		try {
			
			logger.method_entry_trace();
			
			if(currentSun == null) {
				return retVal;
			}
			
			if(currentSun.isExtinguished()) {
				return retVal;
			}
			
			int adjacents = checkSunAdjacency(currentSun);
			logger.debug(null, "Adjacent Count = " + adjacents);
			if(adjacents >= tier) { 
				if(!currentSun.isExtinguished()) {
					currentSun.extinguish(extinguishFrameOffset);
					extinguishCount++;
					// Each cleared sun gets an offset 12 higher than the one before, for example
					// 0, 12, 24 for a group of three.
					extinguishFrameOffset += 12;
					retVal = true;
				}
				extinguishSuns(currentSun.getSevenOclockSun(), 0);
				extinguishSuns(currentSun.getFiveOclockSun(), 0);
				extinguishSuns(currentSun.getThreeOclockSun(), 0);
				extinguishSuns(currentSun.getNineOclockSun(), 0);
				extinguishSuns(currentSun.getElevenOclockSun(), 0);
				extinguishSuns(currentSun.getOneOclockSun(), 0);
			}
			
		} catch(Exception e) {
			logger.exception(null, e);
		}
		
		return retVal;
		
	}
	
	/**
	 * Places the game sun next to the grid sun named by collType and relinks the grid. It then
	 * extinguishes a matching group of three or more, followed by any orphans, and sets the
	 * immediate bonus count. Top hits go to the row below, side and bottom corner hits to the
	 * same row save beside the ends of a shifted row, and row -1 to row 0. A bottom centre hit
	 * places nothing, and a null collType does nothing.
	 */
	public void addGameSunToLevel(CollisionType collType, Sun gameSun) {
		
		try {
			
			logger.method_entry_trace();
			
			if(collType == null) {
				return;
			}
			
			int row = collType.getCollisionRow();
			int col = collType.getCollisionColumn();
			Sun matrixSun = null;
			
			Sun[] sunRow = null;
			float gsX = 0.0f;
			float msX = 0.0f;
			float msY = 0.0f;
			
			// Row -1 writes into row 0 only when that cell is empty or extinguished, but the game
			// sun is positioned at x = -1 + 0.25*col and y = levelTop in every case. For example,
			// col 3 gives x = -0.25.
			if(row == -1) {
				
				sunRow = sunGrid.get(0);
				matrixSun = sunRow[col];
				if(matrixSun != null) {
					if(matrixSun.isExtinguished()) {
						sunRow[col] = gameSun; 
					}
				} else {
					sunRow[col] = gameSun;
				}
				gameSun.setPosition(leftSunPos + (col * sunWidth), levelTop);
				
			} else {
		
				// A shifted row has no cell left of its first sun or right of its seventh, so a side
				// hit there takes the cell below, as a hit from the lower left or right does.
				if(row % 2 != 0 && col == 0 && (collType.getCollisionLocation() == CollisionType.CENTER_RIGHT_COLLISION || collType.getCollisionLocation() == CollisionType.BOTTOM_RIGHT_CORNER_COLLISION)) {
					collType.setCollisionLocation(CollisionType.TOP_RIGHT_CORNER_COLLISION);
				} else if(row % 2 != 0 && col == 6 && (collType.getCollisionLocation() == CollisionType.CENTER_LEFT_COLLISION || collType.getCollisionLocation() == CollisionType.BOTTOM_LEFT_CORNER_COLLISION)) {
					collType.setCollisionLocation(CollisionType.TOP_LEFT_CORNER_COLLISION);
				}
				
				// Get the matrix sun and other details
				matrixSun = sunGrid.get(row)[col];
				gsX = gameSun.getXPosition();
				msX = matrixSun.getXPosition();
				msY = matrixSun.getYPosition();
				
				// When the struck sun is in the bottom row, a hit from below needs a new row
				// appended to the grid rather than an existing one.
				if(row + 1 == sunGrid.size()) {

					if(collType.getCollisionLocation() == CollisionType.TOP_LEFT_CORNER_COLLISION || collType.getCollisionLocation() == CollisionType.TOP_CENTER_COLLISION || collType.getCollisionLocation() == CollisionType.TOP_RIGHT_CORNER_COLLISION) {

						// Hit the side or top of a row sun
						// Collides with the bottom of the grid
						
						if(row % 2 != 0) {
							
							// COLLISION WITH ODD ROW(WHICH IS UNEVEN IN UI)
							
							sunRow = new Sun[8];
						
							// Below an odd, shifted row lies an unshifted row, whose cells under
							// odd cell c are c and c+1. A hit from the lower right takes c+1. A
							// hit from straight below takes c+1 only when the game sun is right
							// of the matrix sun. A hit from the lower left keeps c.
							if(collType.getCollisionLocation() == CollisionType.TOP_LEFT_CORNER_COLLISION) {
								col++;
							} else if(collType.getCollisionLocation() == CollisionType.TOP_CENTER_COLLISION) {
								if(gsX > msX) {
									col++;
								} else if(gsX <= msX) {
					
								}
							} else if(collType.getCollisionLocation() == CollisionType.TOP_RIGHT_CORNER_COLLISION) {
						
							}
							
							sunRow[col] = gameSun;
							// The new row sits one row step below the struck row and levelBottom
							// moves to its bottom. Example with ratio 1.5: msY 0.09 gives y = 0.09
							// - 0.33 = -0.24 and levelBottom = -0.615.
							gameSun.setPosition(leftSunPos + (col * sunWidth), msY - (sunHeight - (this.ratio * 0.03f)));
							sunGrid.add(sunRow);
							levelBottom = msY - (sunHeight - (this.ratio * 0.03f)) - sunHeight;
						
						} else {
							
							// COLLISION WITH EVEN ROW
							sunRow = new Sun[7];
						
							// Below an even row lies a row shifted right by half a sun, whose
							// cells under even cell c are c-1 and c. A hit from the lower right
							// keeps c. One from straight below moves to c-1 when the game sun is
							// not right of the matrix sun. One from the lower left moves to c-1.
							// Each is clamped at 0.
							if(collType.getCollisionLocation() == CollisionType.TOP_LEFT_CORNER_COLLISION) {
							
							} else if(collType.getCollisionLocation() == CollisionType.TOP_CENTER_COLLISION) {
								if(gsX > msX) {
								
								} else if(gsX <= msX) {
									col--;
									if(col < 0) {
										col = 0;
									}
								}
							} else if(collType.getCollisionLocation() == CollisionType.TOP_RIGHT_CORNER_COLLISION) {
								col--;
								if(col < 0) {
									col = 0;
								}
							}
							
							sunRow[col] = gameSun;
							// The new row is shifted, so x is -0.875 + 0.25*col; for example col 2
							// gives -0.375.
							gameSun.setPosition(leftSunPos + halfSunWidth + (col * sunWidth), msY - (sunHeight - (this.ratio * 0.03f)));
							sunGrid.add(sunRow);
							levelBottom = msY - (sunHeight - (this.ratio * 0.03f)) - sunHeight;
							
						}
					
					} else if(collType.getCollisionLocation() == CollisionType.CENTER_LEFT_COLLISION || collType.getCollisionLocation() == CollisionType.CENTER_RIGHT_COLLISION) {
						
						// Collides on the side of the bottom row
						
						if(collType.getCollisionLocation() == CollisionType.CENTER_LEFT_COLLISION) {
							// Side hits stay in the matrix sun's row. The game sun to the right
							// takes col+1, and to the left takes col-1 clamped at 0.
							col++;
						} else if(collType.getCollisionLocation() == CollisionType.CENTER_RIGHT_COLLISION) {
							col--;
							if(col < 0) {
								col = 0;
							}
						}
						
						if(row % 2 == 0) {
							gameSun.setPosition(leftSunPos + (col * sunWidth), matrixSun.getYPosition());
						} else {
							gameSun.setPosition(leftSunPos + halfSunWidth + (col * sunWidth), matrixSun.getYPosition());
						}
						// The target cell is written without checking what it already holds.
						sunGrid.get(row)[col] = gameSun;
					
					} else if(collType.getCollisionLocation() == CollisionType.BOTTOM_LEFT_CORNER_COLLISION || collType.getCollisionLocation() == CollisionType.BOTTOM_RIGHT_CORNER_COLLISION) {
					
						// Upper corner hits also stay in the same row. From the upper right the
						// game sun takes col+1, and from the upper left col-1 clamped at 0.
						if(collType.getCollisionLocation() == CollisionType.BOTTOM_LEFT_CORNER_COLLISION) {
							col++;
						} else if(collType.getCollisionLocation() == CollisionType.BOTTOM_RIGHT_CORNER_COLLISION) {
							logger.debug("XYZ", "ADDING: BOTTOM RIGHT CORNER COLLISION");
							col--;
							if(col < 0) {
								col = 0;
							}
						}
						
						if(row % 2 == 0) {
							gameSun.setPosition(leftSunPos + (col * sunWidth), matrixSun.getYPosition());
						} else {
							gameSun.setPosition(leftSunPos + halfSunWidth + (col * sunWidth), matrixSun.getYPosition());
						}
						sunGrid.get(row)[col] = gameSun;
						
					} else {
						
						// Reached by a bottom centre hit on the bottom row. No cell is set, and
						// levelBottom holds -2.0 until getRowBottoms runs below.
						levelBottom = -2.0f;
					
					}
					
				} else { // row before the bottom
					
					if(collType.getCollisionLocation() == CollisionType.TOP_LEFT_CORNER_COLLISION || collType.getCollisionLocation() == CollisionType.TOP_CENTER_COLLISION || collType.getCollisionLocation() == CollisionType.TOP_RIGHT_CORNER_COLLISION) {

						// Hit the side or top of a row sun
						
						if(row % 2 != 0) {
							
							// COLLISION WITH ODD ROW(WHICH IS UNEVEN IN UI)
						
							if(collType.getCollisionLocation() == CollisionType.TOP_LEFT_CORNER_COLLISION) {
								col++;
							} else if(collType.getCollisionLocation() == CollisionType.TOP_CENTER_COLLISION) {
								if(gsX > msX) {
									col++;
								} else if(gsX <= msX) {
					
								}
							} else if(collType.getCollisionLocation() == CollisionType.TOP_RIGHT_CORNER_COLLISION) {
								
							}
							
							gameSun.setPosition(leftSunPos + (col * sunWidth), msY - (sunHeight - (this.ratio * 0.03f)));
							// Below a row that is not the last, the game sun goes into the
							// existing array of row + 1, using the same column rules as an
							// appended row.
							sunGrid.get(row + 1)[col] = gameSun;
							
						} else {
							
							// COLLISION WITH EVEN ROW (WHICH IS EVEN IN UI)
							
							if(collType.getCollisionLocation() == CollisionType.TOP_LEFT_CORNER_COLLISION) {
							
							} else if(collType.getCollisionLocation() == CollisionType.TOP_CENTER_COLLISION) {
								if(gsX > msX) {
								
								} else if(gsX <= msX) {
									col--;
									if(col < 0) {
										col = 0;
									}
								}
							} else if(collType.getCollisionLocation() == CollisionType.TOP_RIGHT_CORNER_COLLISION) {
								col--;
								if(col < 0) {
									col = 0;
								}
							}
							
							gameSun.setPosition(leftSunPos + halfSunWidth + (col * sunWidth), msY - (sunHeight - (this.ratio * 0.03f)));
							sunGrid.get(row + 1)[col] = gameSun;
							
						}

					} else if(collType.getCollisionLocation() == CollisionType.CENTER_LEFT_COLLISION || collType.getCollisionLocation() == CollisionType.CENTER_RIGHT_COLLISION) {
						
						// Collides on the side of the row
						
						if(collType.getCollisionLocation() == CollisionType.CENTER_LEFT_COLLISION) {
							col++;
						} else if(collType.getCollisionLocation() == CollisionType.CENTER_RIGHT_COLLISION) {
							col--;
							if(col < 0) {
								col = 0;
							}
						}
						
						if(row % 2 == 0) {
							gameSun.setPosition(leftSunPos + (col * sunWidth), matrixSun.getYPosition());
						} else {
							gameSun.setPosition(leftSunPos + halfSunWidth + (col * sunWidth), matrixSun.getYPosition());
						}
						sunGrid.get(row)[col] = gameSun;
						
					} else if(collType.getCollisionLocation() == CollisionType.BOTTOM_LEFT_CORNER_COLLISION || collType.getCollisionLocation() == CollisionType.BOTTOM_RIGHT_CORNER_COLLISION) {
						
						if(collType.getCollisionLocation() == CollisionType.BOTTOM_LEFT_CORNER_COLLISION) {
							col++;
						} else if(collType.getCollisionLocation() == CollisionType.BOTTOM_RIGHT_CORNER_COLLISION) {
							logger.debug("XYZ", "ADDING: BOTTOM RIGHT CORNER COLLISION");
							col--;
							if(col < 0) {
								col = 0;
							}
						}
						
						if(row % 2 == 0) {
							gameSun.setPosition(leftSunPos + (col * sunWidth), matrixSun.getYPosition());
						} else {
							gameSun.setPosition(leftSunPos + halfSunWidth + (col * sunWidth), matrixSun.getYPosition());
						}
						sunGrid.get(row)[col] = gameSun;	
					}
					
				}
				
			}
			
			// Relinking the whole grid lets the new sun and its neighbours see each other before
			// matching.
			configureLevel2(0);
			this.extinguishCount = 0;
			this.extinguishFrameOffset = 0;
			// Example: a game sun touching two live suns of its colour has 2 links, so the group
			// clears. If it touches only one, its own test fails; that neighbour is tried next,
			// and it passes when it links to one more sun of the same colour.
			boolean extinguished = extinguishSuns(gameSun, 2);
			if(!extinguished) {
				matrixSun = getFirstAdjacentSun(gameSun);
				if(matrixSun != null) {
					extinguished = extinguishSuns(matrixSun, 2);
				}
			}
			
			// Row bottoms are rebuilt after the matched group clears but before orphans go, so a
			// row emptied only by orphan removal stays listed until the next rebuild.
			rowBottoms = getRowBottoms();
			
			if(extinguished) {
				collType.setExtinguished(true);
				this.extinguishOrphanedSuns();
			} else {
				ssSharedObjects.getGameSounds().play(GameSounds.ZEFF_SOUND);
			}
			
			// The count includes orphans. Example: 3 matched plus 2 orphans give 5, so the bonus
			// count is 5; 4 in all gives 0.
			if(extinguishCount >= 5) {
				ssSharedObjects.setImmediateBonusBubbleCount(extinguishCount);
			} else {
				ssSharedObjects.setImmediateBonusBubbleCount(0);
			}
			
		} catch(Exception e) {
			logger.exception(null, e);
		}
		
	}
	
	/**
	 * Moves the cover and every sun, extinguished ones included, down by one sun height, and
	 * lowers levelTop to match. Returns true when any live sun's bottom ends below the shared game
	 * sun start top. Example: a sun at y -0.5 with height 0.375 has its bottom at -0.875, which
	 * gives true if the start top is -0.8.
	 */
	public boolean drop(Sun matrixSun) {
		
		boolean retVal = false;
		
		try {
			
			logger.method_entry_trace();
			
			float dropDistance = sunHeight;
		
			levelCover.drop(dropDistance);
			levelTop -= sunHeight; 
			
			if(sunGrid != null) {
				
				int gridSize = sunGrid.size();
				Sun sun = null;
				float newYPos = 0.0f;
				for(int row = 0; row < gridSize; row++) {
					for(int col = 0; col < sunGrid.get(row).length; col++) {
						sun = sunGrid.get(row)[col];
						if(sun != null) {
							newYPos = sun.getYPosition() - dropDistance;
							sun.setPosition(sun.getXPosition(), newYPos);
							if(!sun.isExtinguished()) {
								// Inside the loop levelBottom ends as the bottom of the last live
								// sun scanned, not the lowest; the getRowBottoms call after the
								// loop replaces it with the minimum.
								levelBottom = sun.getYPosition() - sun.getHeight();
								if(levelBottom < ssSharedObjects.getGameSunStartTop()) {
									retVal = true;
								}
							}
						}
					}
				}
				
			}
			
			rowBottoms = getRowBottoms();
			
		} catch(Exception e) {
			logger.exception(null, e);
		}
		
		return retVal;
		
	}
	
	/**
	 * Counts cells holding a sun that is not extinguished; a null grid gives 0.
	 */
	public int remainingSuns() {
		
		int retVal = 0;
		
		try {
			
			logger.method_entry_trace();
			
			if(sunGrid != null) {
				for(int x = 0; x < sunGrid.size(); x++) {
					for(int y = 0; y < sunGrid.get(x).length; y++) {
						Sun sun = sunGrid.get(x)[y];
						if(sun != null && !sun.isExtinguished()) {
							retVal++;
						}
					}
				}
			}
			
		} catch(Exception e) {
			logger.exception(null, e);
		}
		
		return retVal;
		
	}
	
// **********************************************************
// Helper Methods
// **********************************************************
	
	private void extinguishOrphanedSuns() {
		
		try {
			
			logger.method_entry_trace();
			
			// This grid is loaded top to bottom!
			
			Sun currentSun = null;
			Sun[] currentRow = null;
			
			int gridRowSize = sunGrid.size();
			int gridColSize = 0;
			
			// Row 0 is skipped, so its suns are never cleared here. A sun is cleared only when
			// none of its six neighbours is live, whatever their colour, so two touching suns keep
			// each other. Rows are visited top first, and a sun cleared earlier in the pass lowers
			// the counts seen by later suns.
			for(int row = 1; row < gridRowSize; row++) {
				
				currentRow = sunGrid.get(row);
				gridColSize = currentRow.length;
				
				for(int col = 0; col < gridColSize; col++) {
					
					currentSun = currentRow[col];
					if(currentSun != null && !currentSun.isExtinguished()) {
						if(checkSunOrphancy(row, col) == 0) {
							currentSun.extinguish(this.extinguishFrameOffset);
							extinguishFrameOffset += 12;
							this.extinguishCount++;
						}
					}
				}
				
			}
			
		} catch(Exception e) {
			logger.exception(null, e);
		}
		
	}
	
	// Counts the live neighbours of the sun at the given grid position
	private int checkSunOrphancy(int row, int col) {
		
		int retVal = 0;
		
		try {
			
			logger.method_entry_trace();
			
			// Neighbour cells follow the grid layout. An even row sees above and below at c-1 and
			// c (c < 7) and beside at c-1 and c+1 (up to 7). An odd row sees above and below at c
			// and c+1 (up to 7) and beside at c-1 and c+1 (up to 6).
			if(row % 2 == 0) {
				int topRow = row - 1;
				if(topRow >= 0) {
					
					int topCellTL = col - 1;
					if(topCellTL >= 0) {
						Sun topLeft = sunGrid.get(topRow)[topCellTL];
						if(topLeft != null) {
							if(!topLeft.isExtinguished()) {
								retVal++;
							}
						}
					}
				
					if(col < 7) {
					
						Sun topRight = sunGrid.get(topRow)[col];
						if(topRight != null) {
							if(!topRight.isExtinguished()) {
								retVal++;
							}
						}
						
					}
				
				}
				
				int nineOclock = col - 1;
				if(nineOclock >= 0) {
					Sun nineSun = sunGrid.get(row)[nineOclock];
					if(nineSun != null) {
						if(!nineSun.isExtinguished()) {
							retVal++;
						}
					}			
				}	
				
				int threeOclock = col + 1;
				if(threeOclock < 8) {
					Sun threeSun = sunGrid.get(row)[threeOclock];
					if(threeSun != null) {
						if(!threeSun.isExtinguished()) {
							retVal++;
						}
					}	
				}
				
				int bottomRow = row + 1;
				if(bottomRow < sunGrid.size()) {
					int bottomCellBL = col - 1;
					if(bottomCellBL >= 0) {
						Sun bottomLeft = sunGrid.get(bottomRow)[bottomCellBL];
						if(bottomLeft != null) {
							if(!bottomLeft.isExtinguished()) {
								retVal++;
							}
						}
					}
					
					if(col < 7) {
						Sun bottomRight = sunGrid.get(bottomRow)[col];
						if(bottomRight != null) {
							if(!bottomRight.isExtinguished()) {
								retVal++;
							}
						}
					}

				}
				
			} else {
				
				int topRow = row - 1;
				if(topRow >= 0) {
					
					Sun topLeft = sunGrid.get(topRow)[col];
					if(topLeft != null) {
						if(!topLeft.isExtinguished()) {
							retVal++;
						}
					}

					int rightOfCol = col + 1;
					if(rightOfCol < 8) {
						Sun topRight = sunGrid.get(topRow)[rightOfCol];
						if(topRight != null) {
							if(!topRight.isExtinguished()) {
								retVal++;
							}
						}
					}
					
				}
				
				int nineOclock = col - 1;
				if(nineOclock >= 0) {
					Sun nineSun = sunGrid.get(row)[nineOclock];
					if(nineSun != null) {
						if(!nineSun.isExtinguished()) {
							retVal++;
						}
					}				
				}	
				
				int threeOclock = col + 1;
				if(threeOclock < 7) {
					Sun threeSun = sunGrid.get(row)[threeOclock];
					if(threeSun != null) {
						if(!threeSun.isExtinguished()) {
							retVal++;
						}
					}	
				}
				
				int bottomRow = row + 1;
				if(bottomRow < sunGrid.size()) {
					int bottomCellBL = col;
					if(bottomCellBL >= 0) {
						Sun bottomLeft = sunGrid.get(bottomRow)[bottomCellBL];
						if(bottomLeft != null) {
							if(!bottomLeft.isExtinguished()) {
								retVal++;
							}
						}
					}
					
					if(col + 1 < 8) {
						Sun bottomRight = sunGrid.get(bottomRow)[col + 1];
						if(bottomRight != null) {
							if(!bottomRight.isExtinguished()) {
								retVal++;
							}
						}
					}
					
				}
				
			}
			
		} catch(Exception e) {
			logger.exception(null, e);
		}

		return retVal;
		
	}
	
	/**
	 * Links only join suns of the same class, so the result is the number of live same-coloured
	 * neighbours, from 0 to 6. It relies on configureLevel2 having run since the last change to
	 * the grid.
	 */
	public int checkSunAdjacency(Sun sun) {
	
		int retVal = 0;
		
		try {
			
			Sun temp = null;
			
			temp = sun.getElevenOclockSun();
			if(temp != null) {
				if(!temp.isExtinguished()) {
					retVal++;
				}
			}
			
			temp = sun.getOneOclockSun();
			if(temp != null) {
				if(!temp.isExtinguished()) {
					retVal++;
				}
			}			
			
			temp = sun.getThreeOclockSun();
			if(temp != null) {
				if(!temp.isExtinguished()) {
					retVal++;
				}
			}			
			
			temp = sun.getFiveOclockSun();
			if(temp != null) {
				if(!temp.isExtinguished()) {
					retVal++;
				}
			}
			
			temp = sun.getSevenOclockSun();
			if(temp != null) {
				if(!temp.isExtinguished()) {
					retVal++;
				}
			}
			
			temp = sun.getNineOclockSun();
			if(temp != null) {
				if(!temp.isExtinguished()) {
					retVal++;
				}
			}
			
		} catch(Exception e) {
			logger.exception(null, e);
		}
		return retVal;
		
	}
	
	/**
	 * Returns the first non-null link in the order 11, 1, 3, 5, 7, 9 o'clock, or null. The
	 * returned sun may already be extinguished, in which case extinguishSuns returns false at
	 * once.
	 */
	private Sun getFirstAdjacentSun(Sun gameSun) {
		
		Sun retVal = null;
		
		try {
			
			retVal = gameSun.getElevenOclockSun();
			if(retVal == null) {
				retVal = gameSun.getOneOclockSun();
			}
			if(retVal == null) {
				retVal = gameSun.getThreeOclockSun();
			}
			if(retVal == null) {
				retVal = gameSun.getFiveOclockSun();
			}
			if(retVal == null) {
				retVal = gameSun.getSevenOclockSun();
			}
			if(retVal == null) {
				retVal = gameSun.getNineOclockSun();
			}
			
		} catch(Exception e) {
			logger.exception(null, e);
		}
		
		return retVal;
		
	}
	
	private ArrayList<RowIdentifier> getRowBottoms() {
		
		ArrayList<RowIdentifier> retVal = null;

		try {
			
			logger.method_entry_trace();
			
			if(sunGrid != null) { 
				
				// levelBottom restarts at 1.0 and becomes the lowest row bottom found. With no
				// live sun left it stays 1.0 and the returned list is empty.
				levelBottom = 1.0f;
				
				retVal = new ArrayList<RowIdentifier>();
				
				int index = 0;
				float rowBottom = -2.0f;
				
				for(Sun[] currentRow : sunGrid) {
					
					rowBottom = -2.0f;
					// The loop stops at the first live sun in the row, because rowBottom then
					// leaves -2.0, and that sun stands for the whole row. A row with no live sun
					// adds nothing but still advances index, so rowIndex remains a sunGrid
					// position. Example: with row 1 empty, the entries carry indexes 0 and 2.
					for(int x = 0; rowBottom == -2.0f && x < currentRow.length; x++) {
						
						Sun matrixSun = currentRow[x];
						
						if(matrixSun != null && !matrixSun.isExtinguished()) {
							rowBottom = matrixSun.getYPosition() - matrixSun.getHeight();
							retVal.add(new RowIdentifier(index, matrixSun.getYPosition(), rowBottom));
							if(rowBottom < levelBottom) {
								levelBottom = rowBottom;
							}
						}
						
					}
					
					index++;
					
				}

			}
			
		} catch(Exception e) {
			logger.exception(null, e);
		}
		
		return retVal;
		
	}

}
