package com.torrilor.android.sunshooter.game;

import com.torrilor.android.sunshooter.levels.SunShooterLevel;
import com.torrilor.android.sunshooter.opengl.sun.AmberSun;
import com.torrilor.android.sunshooter.opengl.sun.BlueSun;
import com.torrilor.android.sunshooter.opengl.sun.CyanSun;
import com.torrilor.android.sunshooter.opengl.sun.GreenSun;
import com.torrilor.android.sunshooter.opengl.sun.PinkSun;
import com.torrilor.android.sunshooter.opengl.sun.PurpleSun;
import com.torrilor.android.sunshooter.opengl.sun.RedSun;
import com.torrilor.android.sunshooter.opengl.sun.Sun;
import com.torrilor.android.sunshooter.opengl.sun.YellowSun;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Singleton that owns the current level and creates the suns. Set the program, ratio and locations
 * through the setters before loadCurrentLevel, because they are passed to the level and to every
 * sun; until then they hold -1.
 */
public class SSLevelManager {
	
	// Singleton instance
	private static SSLevelManager _sslmInstance = null;
	
	// OpenGL ES Related Variables
	private int program = -1;
	private int remainingSuns = 0;
	private int posLoc = -1;
	private int aTextureLoc = -1;
	private int sTextureLoc = -1;
	private float ratio = -1;
	
	private ArrayList<Integer> recentSuns = null;
	private SunShooterLevel currentLevel = null;
	 
    private final RWLogger logger;
    private final SSPlayerData ssPlayerData;
    private final SSUtilities ssUtilities;
    
    private Random random;
	
	private SSLevelManager() {
		this.logger = RWLogger.getInstance();
		this.logger.method_entry_trace();

		this.ssPlayerData = SSPlayerData.getInstance();
		this.ssUtilities = SSUtilities.getInstance();
		
		Date date = new Date();
		// Seeded with the current time, so the sun sequence differs between runs.
		this.random = new Random(date.getTime());
	}
	
	public static SSLevelManager getInstance() {
		
		if(_sslmInstance == null) {
			_sslmInstance = new SSLevelManager();
		}
		return _sslmInstance;
	}
	
	public int getProgram() {
		this.logger.method_entry_trace();
		return this.program;
	}
	
	public void setProgram(int program) {
		this.logger.method_entry_trace();
		this.program = program;
	}
	
	public float getRatio() {
		this.logger.method_entry_trace();
		return this.ratio;
	}
	
	public void setRatio(float ratio) {
		this.logger.method_entry_trace();
		this.logger.debug(null, "New Ratio :" + ratio);
		this.ratio = ratio;
	}
	
	/**
	 * This getter, and the two below that read currentLevel, need loadCurrentLevel to have run
	 * first; currentLevel is null until then.
	 */
	public float getCurrentLevelBottom() {
		
		return this.currentLevel.getLevelBottom();
	}
	
	public float getCurrentLevelTop() {
		
		return this.currentLevel.getLevelTop();
	}
	
	public void setLocations(int posLoc, int aTextureLoc, int sTextureLoc) {
		this.logger.method_entry_trace();
		this.posLoc = posLoc;
		this.aTextureLoc = aTextureLoc;
		this.sTextureLoc = sTextureLoc;
	}
	
	public int getRemainingSuns() {
		
		return this.currentLevel.remainingSuns();
	}
	
	public int loadCurrentLevel() {
		
		int remaining = 0;
		
		try {
			
			this.logger.method_entry_trace();
			
			// Builds the level from the player's stored game level. The history is reset so the
			// repeat rule does not carry over from the previous level.
			this.currentLevel = new SunShooterLevel(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc, this.ssPlayerData.getGameLevel());
			remaining = this.currentLevel.remainingSuns();
			
			// Clear Recent Suns
			this.recentSuns = new ArrayList<Integer>();
			
		} catch (Exception e) {
			this.logger.exception(null, e);
		}
		return remaining;
	}
	
	public void drawLevel(float[] mvpMatrix) {
		
		try {
			this.currentLevel.draw(mvpMatrix);
		} catch (Exception e) {
			this.logger.exception(null, e);
		}
	}
	
	public CollisionType detectCollision(Sun hitSun) {
		
		CollisionType collisionType = null;
		
		try {
			this.logger.method_entry_trace();
			
			// Search the Current Level for a Collision Detection
			collisionType = this.currentLevel.detectCollision(hitSun);
			
			if(collisionType != null) {
				
				// Remaining Suns
				this.remainingSuns = this.currentLevel.remainingSuns();
				this.logger.debug(null, "Remaining Suns = " + this.remainingSuns);
			}
		} catch (Exception e) {
			this.logger.exception(null, e);
		}
		return collisionType;
	}
	
	public Sun getNextGameSun() {
		
		Sun newSun = null;
		
		try {
			this.logger.method_entry_trace();
			
			ArrayList<Integer> tmpSuns = this.currentLevel.getSunTypesInUse();
			
			if(tmpSuns != null) {
				
				// Retrieve a Random Selection of Suns Based On The Current Level
				int size = tmpSuns.size();
				// nextInt throws when the list is empty; the exception is caught and logged, and
				// null is returned.
				int randomSelection = this.random.nextInt(size);
				
				// recentSuns holds indexes into tmpSuns, not sun type codes, oldest first and at
				// most four. If all four match and the new pick matches them too, the pick is
				// redrawn, unless the level uses only one colour. The same index otherwise comes at
				// most four times in a row.
				if(this.recentSuns != null && this.recentSuns.size() > 3 && size > 1) {
					
					int oneAgo = this.recentSuns.get(0);
					int twoAgo = this.recentSuns.get(1);
					int threeAgo = this.recentSuns.get(2);
					int fourAgo = this.recentSuns.get(3);
					
					// If the last four in a row were the same, choose differently
					if(oneAgo == twoAgo && oneAgo == threeAgo && oneAgo == fourAgo && randomSelection == oneAgo) {
						
						this.logger.info(null, "FOURTH SAME COLOR IN A ROW : " + oneAgo);
						
						while(randomSelection == oneAgo) {
							
							randomSelection = this.random.nextInt(size);
							this.logger.info(null, "Looping suntype :" + randomSelection);
						}
					}	
				}
				
				// The colour slots of SunShooterLevel map to the suns below. Any other code gives a
				// null sun, but its index is still recorded in the history.
				switch(tmpSuns.get(randomSelection)) {
				case SunShooterLevel.RED_SUNS_POSITION: newSun = new RedSun(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc); break;
				case SunShooterLevel.GREEN_SUNS_POSITION: newSun = new GreenSun(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc); break;
				case SunShooterLevel.BLUE_SUNS_POSITION: newSun = new BlueSun(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc); break;
				case SunShooterLevel.YELLOW_SUNS_POSITION: newSun = new YellowSun(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc); break;
				case SunShooterLevel.AMBER_SUNS_POSITION: newSun = new AmberSun(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc); break;
				case SunShooterLevel.PINK_SUNS_POSITION: newSun = new PinkSun(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc); break;
				case SunShooterLevel.CYAN_SUNS_POSITION: newSun = new CyanSun(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc); break;
				case SunShooterLevel.PURPLE_SUNS_POSITION: newSun = new PurpleSun(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc); break;
				default: newSun = null;
				}

				// recentSuns is null until loadCurrentLevel has run, so no history is kept before
				// then.
				if(this.recentSuns != null) {
					
					this.recentSuns.add(randomSelection);
					
					if(this.recentSuns.size() > 4) {
						// Remove the oldest Sun Type
						this.recentSuns.remove(0);
					}
					
				}
				
			} 
			
		} catch (Exception e) {
			this.logger.exception(null, e);
		}
		return newSun;
	}
	
	public boolean dropLevel(Sun iceSun) {
		
		boolean changeLevel = false;
		
		try {
			changeLevel = this.currentLevel.drop(iceSun);
		} catch (Exception e) {
			this.logger.exception(null, e);
		}
		return changeLevel;
	}
	
	public void gameSunTopCollision(Sun sun) {
		
		try {
			// Find The column that the Sun hit
			int column = (int)Math.floor(((sun.getXPosition() + 1f) / 0.25f) + 0.5);
			
			// Build the Collision Object
			CollisionType collision = new CollisionType(false, 2, -1, column);
						
			// Push the Game Sun to the Level
			this.currentLevel.addGameSunToLevel(collision, sun);
							
		} catch (Exception e) {
			this.logger.exception(null, e);
		}
	}
}
