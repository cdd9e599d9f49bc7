package com.torrilor.android.sunshooter.opengl.label;

/**
 * The SCORE caption, beside LEVEL on the atlas, centred just above the score indicator (x 0.25,
 * width 0.73, top -0.89).
 */
public class ScoreLabel extends LevelLabel {

	public ScoreLabel(int program, int posLoc, int aTextureLoc, int sTextureLoc) {
		super(program, posLoc, aTextureLoc, sTextureLoc, 220f, 0.25f + (0.73f / 2.0f), -0.89f);
	}
}
