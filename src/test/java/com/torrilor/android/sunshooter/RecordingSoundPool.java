package com.torrilor.android.sunshooter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * SoundPool loads nothing under Robolectric, so this shadow numbers each sound loaded from an
 * asset and records the asset of each one played.
 */
@Implements(SoundPool.class)
public class RecordingSoundPool extends ShadowSoundPool {

	private static final List<Long> loadedOffsets = new ArrayList<>();
	private static final List<Long> playedOffsets = new ArrayList<>();

	@Implementation
	protected int load(AssetFileDescriptor afd, int priority) {
		loadedOffsets.add(afd.getStartOffset());
		return loadedOffsets.size();
	}

	@Implementation
	@Override
	protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate, int playerIId) {
		playedOffsets.add(loadedOffsets.get(soundID - 1));
		return soundID;
	}

	static void forget() {
		loadedOffsets.clear();
		playedOffsets.clear();
	}

	/** How many times the asset was played. */
	static int timesPlayed(Context context, String asset) throws IOException {
		long offset = context.getAssets().openFd(asset).getStartOffset();
		int times = 0;
		for (long played : playedOffsets) {
			if (played == offset) {
				times++;
			}
		}
		return times;
	}
}
