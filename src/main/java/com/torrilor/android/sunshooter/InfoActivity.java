package com.torrilor.android.sunshooter;

import android.app.Activity;
import android.os.Bundle;

import com.torrilor.android.sunshooter.utilities.RWLogger;

/**
 * Tells what the More Apps button stands for: the maker's other games. Back returns to the game.
 */
public class InfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RWLogger.getInstance().method_entry_trace();

		setContentView(R.layout.activity_info);
	}
}
