/*
 * Keeps the player's progress and statistics in one lazily created instance and stores them as
 * strings in the private SharedPreferences file "SunShooterPlayerData". readPlayerData loads eight
 * keys, falling back to defaults for missing ones. savePlayerData writes the same eight keys back
 * in one commit. The per-run counters numberSunsShot and numberSunsExtinguished are never stored,
 * and the new-high-score flag is not stored either. Both read and save need SSSharedObjects to
 * hold an application context first.
 */
package com.torrilor.android.sunshooter.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;

public class SSPlayerData {

	// Singleton instance
	private static SSPlayerData _sscsInstance = null;
	
	/**
	 * Set only by setHighScore when a larger score arrives. Cleared by resetNewHighScoreFlag and
	 * resetPlayerData.
	 */
	private boolean newHighScore = false;
	private int gameLevel = 1;
	/**
	 * Kept as an int so it saves as "0" or "1". isGameComplete treats only 1 as true, so any other
	 * stored number reads as not complete.
	 */
	private int gameComplete = 0;
	private int activeMenu = 0;
	/**
	 * Per-run counter, zeroed by a successful readPlayerData and not written by savePlayerData.
	 */
	private long numberSunsShot = 0;
	private long numberSunsExtinguished = 0;
	private long currentScore = 0;
	private long newLevelScore = 0;
	private long highScore = 0;
	private long allTimeSunsShot = 0;
	private long allTimeSunsExtinguished = 0;
	
	private SSSharedObjects ssSharedObjects = null;
	private RWLogger logger;
	
	private SSPlayerData() {
		
		this.logger = RWLogger.getInstance();
		this.logger.method_entry_trace();
		
		this.ssSharedObjects = SSSharedObjects.getInstance();
	}
	
	public static SSPlayerData getInstance() {
		
		if(_sscsInstance == null) {
			_sscsInstance = new SSPlayerData();
		}
		return _sscsInstance;
	}
	
	public int getGameLevel() {
		return this.gameLevel;
	}
	
	public void setGameLevel(int gameLevel) {
		this.gameLevel = gameLevel;
	}
	
	public boolean isGameComplete() {
		boolean complete = false;
		
		if(this.gameComplete == 1) {
			complete = true;
		}
		return complete;
	}
	
	public void setGameComplete(boolean complete) {
		
		if(complete == true) {
			this.gameComplete = 1;
		} else {
			this.gameComplete = 0;
		}
	}
	
	public long getNumberSunsShot() {
		return this.numberSunsShot;
	}
	
	public void setNumberSunsShot(long numberSunsShot) {
		this.numberSunsShot = numberSunsShot;
	}
	
	public void incrementNumberSunsShot() {
		this.numberSunsShot++;
	}
	
	public long getNumberSunsExtinguished() {
		return this.numberSunsExtinguished;
	}
	
	public void setNumberSunsExtinguished(long numberSunsExtinguished) {
		this.numberSunsExtinguished = numberSunsExtinguished;
	}
	
	public long getAllTimeSunsExtinguished() {
		return this.allTimeSunsExtinguished;
	}
	
	public void setAllTimeSunsExtinguished(long allTimeSunsExtinguished) {
		this.allTimeSunsExtinguished = allTimeSunsExtinguished;
	}
	
	public long getAllTimeSunsShot() {
		return this.allTimeSunsShot;
	}
	
	public void setAllTimeSunsShot(long allTimeSunsShot) {
		this.allTimeSunsShot = allTimeSunsShot;
	}
	
	public void incrementAllTimeSunsShot() {
		this.allTimeSunsShot++;
	}
	
	public long getCurrentScore() {
		return this.currentScore;
	}
	
	public void setCurrentScore(long currentScore) {
		// The log shows the old score, the new score and the change. For example, going from 120
		// to 150 logs a change of 30.
		this.logger.debug(null, "Score Set : " + this.currentScore + " : " + currentScore + " :: " + (currentScore - this.currentScore));
		this.currentScore = currentScore;
	}
	
	public void incrementScore() {
		// Each call adds ten times the current level. At level 3 the score rises by 30. The 10L
		// literal makes the product a long.
		this.currentScore += (this.gameLevel * 10L);
	}
	
	public long getNewLevelScore() {
		return this.newLevelScore;
	}
	
	public void setNewLevelScore(long newLevelScore) {
		this.logger.debug(null, "New Level Score Set : " + this.newLevelScore + " : " + newLevelScore + " :: " + (newLevelScore - this.newLevelScore));
		this.newLevelScore = newLevelScore;
	}
	
	public long getHighScore() {
		return this.highScore;
	}
	
	public void setHighScore(long highScore) {
		
		// Only raises the stored value. With a high score of 500, passing 400 or 500 changes
		// nothing, while passing 600 stores 600 and sets newHighScore.
		if(highScore > this.highScore) {
			this.highScore = highScore;
			this.newHighScore = true;
		}
	}
	
	public int getActiveMenu() {
		return this.activeMenu;
	}
	
	public void setActiveMenu(int activeMenu) {
		this.activeMenu = activeMenu;
	}
	
	/**
	 * Values are parsed in order after all reads. If a stored string is not numeric, the parse
	 * throws and the exception is logged. Fields set before that point keep their new values,
	 * later fields keep their old ones, and the run counters are not zeroed.
	 */
	public void readPlayerData() { 
		
		try {
			this.logger.method_entry_trace();
			
			// The same file name and key strings must match savePlayerData, or saved values come
			// back as defaults.
			SharedPreferences sharedPreferences = this.ssSharedObjects.getAppContext().getSharedPreferences("SunShooterPlayerData", Context.MODE_PRIVATE);
			
			// Read All Player Data
			String level = sharedPreferences.getString("level", "1");
			String complete = sharedPreferences.getString("game_complete", "0");
			String currentScore = sharedPreferences.getString("current_score", "0");
			String newLevelScore = sharedPreferences.getString("new_level_score", "0");
			String highScore = sharedPreferences.getString("high_score", "0");
			String activeMenu = sharedPreferences.getString("active_menu", "0");
			String allTimeSunsShot = sharedPreferences.getString("all_time_suns_shot", "0");
			String allTimeSunsExtinguished = sharedPreferences.getString("all_time_suns_extinguished", "0");
			
			// Set All Player Data
			this.gameLevel = Integer.valueOf(level);
			this.gameComplete = Integer.valueOf(complete);
			this.currentScore = Long.valueOf(currentScore);
			this.newLevelScore = Long.valueOf(newLevelScore);
			this.highScore = Long.valueOf(highScore);
			this.activeMenu = Integer.valueOf(activeMenu);
			this.allTimeSunsShot = Long.valueOf(allTimeSunsShot);
			this.allTimeSunsExtinguished = Long.valueOf(allTimeSunsExtinguished);
			
			// Reset Run Variables
			this.numberSunsExtinguished = 0;
			this.numberSunsShot = 0;
			
		} catch (Exception e) {
			this.logger.exception(null, e);
		}
	}
	
	public void savePlayerData() {
		
		try {
			this.logger.method_entry_trace();
			
			SharedPreferences sharedPreferences = this.ssSharedObjects.getAppContext().getSharedPreferences("SunShooterPlayerData", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			
			String level = Integer.valueOf(this.gameLevel).toString();
			String complete = Integer.valueOf(this.gameComplete).toString();
			String currentScore = Long.valueOf(this.currentScore).toString();
			String newLevelScore = Long.valueOf(this.newLevelScore).toString();
			String highScore = Long.valueOf(this.highScore).toString();
			String activeMenu = Integer.valueOf(this.activeMenu).toString();
			String allTimeSunsShot = Long.valueOf(this.allTimeSunsShot).toString();
			String allTimeSunsExtinguished = Long.valueOf(this.allTimeSunsExtinguished).toString();
			
			// Write All Player Data
			if(editor.putString("level", level).putString("game_complete", complete).putString("current_score", currentScore).putString("new_level_score", newLevelScore).putString("high_score", highScore).putString("active_menu", activeMenu).putString("all_time_suns_shot", allTimeSunsShot).putString("all_time_suns_extinguished", allTimeSunsExtinguished).commit()) {
				this.logger.debug(null, "Player Data Saved !");
			}
			
		} catch (Exception e) {
			this.logger.exception(null, e);
		}
	}
	
	/**
	 * Clears level, scores, shot count and the high-score flag, then saves at once so the reset
	 * persists. gameComplete, activeMenu, numberSunsExtinguished and both all-time counters are
	 * left untouched and saved unchanged.
	 */
	public void resetPlayerData() {
		
		try {
			this.logger.debug_entry_trace();
			
			this.gameLevel = 1;
			this.numberSunsShot = 0;
			this.highScore = 0;
			this.newLevelScore = 0;
			this.currentScore = 0;
			this.newHighScore = false;
			
			this.savePlayerData();
			
		} catch (Exception e) {
			this.logger.exception(null, e);
		}
	}
	
	public void resetNewHighScoreFlag() {
		this.logger.debug_entry_trace();
		this.newHighScore = false;
	}
	
	public boolean isNewHighScore() {
		return this.newHighScore;
	}
}
