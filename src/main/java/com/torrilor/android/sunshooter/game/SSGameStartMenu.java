/*
 * Builds the start screen from a title, a high-score label, a score indicator and a menu, and
 * passes screen touches to the menu. The constructor creates each component with the same shader
 * program, aspect ratio and attribute/uniform locations. It also fetches the SSPlayerData
 * singleton, which draw reads on every frame for the score shown. onTouch returns the menu's
 * selection code.
 */
package com.torrilor.android.sunshooter.game;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.opengl.component.GameMenu;
import com.torrilor.android.sunshooter.opengl.component.GameTitle;
import com.torrilor.android.sunshooter.opengl.component.ScoreIndicator2;
import com.torrilor.android.sunshooter.opengl.label.HighScoreLabel;
import com.torrilor.android.sunshooter.utilities.RWLogger;

public class SSGameStartMenu {

	private int program = -1;
	private int posLoc = -1;
	private int aTextureLoc = -1;
	private int sTextureLoc = -1;
	private float ratio = -1;
	
	private float[] menuCoords = null;
	private GameTitle gameTitle = null;
	private HighScoreLabel highScoreLabel = null;
	private ScoreIndicator2 scoreIndicator = null;
	private GameMenu gameMenu = null;
	
	private SSPlayerData ssPlayerData = null;
	private SSSharedObjects ssSharedObjects = null;
	private RWLogger logger;
	
	/**
	 * If anything throws partway through, the exception is logged and the components not yet built
	 * stay null. Each later draw then fails at the first null component and logs again.
	 */
	public SSGameStartMenu(int program, float ratio, int posLoc, int aTextureLoc, int sTextureLoc) {
		try {
			this.logger = RWLogger.getInstance();
			this.logger.method_entry_trace();
			
			this.program = program;
			this.ratio = ratio;
			this.posLoc = posLoc;
			this.aTextureLoc = aTextureLoc;
			this.sTextureLoc = sTextureLoc;
			
			this.ssSharedObjects = SSSharedObjects.getInstance();
			this.ssPlayerData = SSPlayerData.getInstance();
			
			this.gameTitle = new GameTitle(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc);
			this.highScoreLabel = new HighScoreLabel(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc);
			this.scoreIndicator = new ScoreIndicator2(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc); 
			this.scoreIndicator.setWidth(1.6f);
			this.scoreIndicator.setyStart(0f);
			
			this.gameMenu = new GameMenu(program, ratio, posLoc, aTextureLoc, sTextureLoc, false);
			
		} catch (Exception e) {
			this.logger.exception(null, e);
		}
	}
	
	public void draw(float[] mvpMatrix) {
		try {
			this.gameTitle.draw(mvpMatrix);
			this.highScoreLabel.draw(mvpMatrix);
			
			// The high score is read again on every frame, so a score saved after this menu was
			// built still shows without rebuilding it.
			this.scoreIndicator.setScore(this.ssPlayerData.getHighScore());
			this.scoreIndicator.draw(mvpMatrix);
			
			this.gameMenu.draw(mvpMatrix);
		} catch (Exception e) {
			this.logger.exception(null, e);
		}
	}
	
	/**
	 * Returns -1 if the menu call throws. Otherwise it returns whatever GameMenu.onTouch gave,
	 * including a miss.
	 */
	public int onTouch(float x, float y) {
		
		int menu_selected = -1;
		
		try {
			this.logger.method_entry_trace();
				
			menu_selected = this.gameMenu.onTouch(x, y);
			// Blocks the calling thread for 275 ms after every touch that reaches this point,
			// whether or not an item was hit.
			Thread.sleep(275);
			
		} catch (Exception e) {
			this.logger.exception(null, e);
		}
		return menu_selected;
	}
}
