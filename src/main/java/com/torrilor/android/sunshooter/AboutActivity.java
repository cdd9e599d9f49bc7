package com.torrilor.android.sunshooter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.torrilor.android.sunshooter.utilities.RWLogger;

/**
 * Shows the game's name, its version and how to play. Back returns to the game.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RWLogger.getInstance().method_entry_trace();

		setContentView(R.layout.activity_about);

		TextView version = findViewById(R.id.about_version);
		version.setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
	}
}
