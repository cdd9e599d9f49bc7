/*
 * Plays the game's short sound effects through one lazily created SoundPool. The constructor reads
 * the music stream volume once, builds the pool and loads nine asset files, keeping each returned
 * sample ID in its own field. play maps one of the public sound constants to that sample ID, stops
 * the stream it last started and then starts the new one at the captured volume. Callers get the
 * object through getInstance, and SSSharedObjects must already supply an app context on that first
 * call. Exceptions during construction or playback are logged through RWLogger instead of being
 * thrown.
 */
package com.torrilor.android.sunshooter.utilities;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;

/**
 * Implements the load listener so that the pool can report back to this object as each sample
 * finishes loading.
 */
public class GameSounds implements SoundPool.OnLoadCompleteListener {

	private static GameSounds _gsInstance = null;
	private SSSharedObjects ssSharedObjects = null;	
	
	private AudioManager audioManager;
	private SoundPool soundPool;
	private float volume;
	private int counter;
	private float actVolume, maxVolume;
	/**
	 * Holds the stream ID returned by the latest play call and stays -1 until a sound has played.
	 * Because play stops this stream before starting another, at most one effect from this object
	 * sounds at a time.
	 */
	private int streamID = -1;
	
	/**
	 * Sample IDs returned by SoundPool.load. A sample ID stays -1 if an earlier load throws,
	 * because the catch block ends the rest of the loading sequence.
	 */
	private int woosh_soundID = -1;
	private int zeff_soundID = -1;
	private int tzow_soundID = -1;
	private int level_cleared_soundID = -1;
	private int game_over_soundID = -1;
	private int game_over_new_high_score_soundID = -1;
	private int game_complete_soundID = -1;
	private int button_soundID = -1;
	private int bonus_soundID = -1;
    private RWLogger logger;
    
    /**
     * Selectors that callers pass to play. Each one maps to one sample ID field, and any other
     * value falls back to the woosh sample.
     */
    public static final int WOOSH_SOUND = 1;
    public static final int ZEFF_SOUND = 2;
    public static final int TZOW_SOUND = 3;
    public static final int LEVEL_CLEARED_SOUND = 4;
    public static final int GAME_OVER_SOUND = 5;
    public static final int GAME_OVER_NEW_HIGH_SCORE_SOUND = 6;
    public static final int GAME_COMPLETE_SOUND = 7;
    public static final int BUTTON_SOUND = 8;
    public static final int BONUS_SOUND = 9;
    
    /**
     * Also used as the pool's limit on simultaneous streams.
     */
    public static final int MAX_SOUNDS = 9;
    
    private GameSounds()
    {
        try
        {
            // Retrieve logger instance...
        	logger = RWLogger.getInstance();
            logger.method_entry_trace();

        	ssSharedObjects = SSSharedObjects.getInstance();       	
        	
        	audioManager = (AudioManager) ssSharedObjects.getAppContext().getSystemService(Context.AUDIO_SERVICE);

        	// Volume is fixed here as current over maximum music volume, so a stream volume of 9
        	// out of 15 gives 0.6. Later changes to the device volume do not reach play.
        	actVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        	maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        	volume = actVolume/maxVolume;
        	counter = 0;

    	    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
    	    soundPool = new SoundPool.Builder()
    	            .setAudioAttributes(audioAttributes)
    	            .setMaxStreams(MAX_SOUNDS)
    	            .build();
        	
        	soundPool.setOnLoadCompleteListener(this);

        	// Each load opens a file descriptor from the app assets. The second argument is the
        	// load priority, set here to the same number as the matching sound constant.
        	woosh_soundID = soundPool.load(ssSharedObjects.getAppContext().getAssets().openFd("woosh.m4a"), 1);
        	zeff_soundID = soundPool.load(ssSharedObjects.getAppContext().getAssets().openFd("zeff.m4a"), 2);
        	tzow_soundID = soundPool.load(ssSharedObjects.getAppContext().getAssets().openFd("tzow.m4a"), 3);
        	level_cleared_soundID = soundPool.load(ssSharedObjects.getAppContext().getAssets().openFd("levelcleared.m4a"), 4);
        	game_over_soundID = soundPool.load(ssSharedObjects.getAppContext().getAssets().openFd("gameover.m4a"), 5);
        	game_over_new_high_score_soundID = soundPool.load(ssSharedObjects.getAppContext().getAssets().openFd("gameovernewhighscore.m4a"), 6);
        	game_complete_soundID = soundPool.load(ssSharedObjects.getAppContext().getAssets().openFd("gamecomplete.m4a"), 7);
        	button_soundID = soundPool.load(ssSharedObjects.getAppContext().getAssets().openFd("button.wav"), 8);
        	bonus_soundID = soundPool.load(ssSharedObjects.getAppContext().getAssets().openFd("bonus.m4a"), 9);
        }
    	catch (Exception e)
    	{
    		// Use our exception handler to log the error...
    		logger.exception(null, e);
    	}
    }

    public static GameSounds getInstance()
    {
        // The instance is built only on the first call. Later calls return the same pool with the
        // samples it has already loaded.
        if (_gsInstance == null)
        {
        	_gsInstance = new GameSounds();
        }
        return _gsInstance;
    }
    
	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId,int status) {
		// This flag is set when any sample finishes loading, and the status argument is not
		// examined.
		loaded = true;
	}
	
    boolean plays = false, loaded = false;
    
    public void play(int playSound) 
    {
        try
        {
            logger.method_entry_trace();

            int soundID = -1;
            switch (playSound)
            {
                case WOOSH_SOUND:
                	soundID = woosh_soundID; break;
                case ZEFF_SOUND:
                	soundID = zeff_soundID; break;
                case TZOW_SOUND:
                	soundID = tzow_soundID; break;
                case LEVEL_CLEARED_SOUND:
                	soundID = level_cleared_soundID; break;
                case GAME_OVER_SOUND:
                	soundID = game_over_soundID; break;
                case GAME_OVER_NEW_HIGH_SCORE_SOUND:
                	soundID = game_over_new_high_score_soundID; break;
                case GAME_COMPLETE_SOUND:
                	soundID = game_complete_soundID; break;
                case BUTTON_SOUND:
                	soundID = button_soundID; break;
                case BONUS_SOUND:
                	soundID = bonus_soundID; break;                	
                // An unknown selector such as 0 or 10 plays the woosh sample.
                default:
                	soundID = woosh_soundID; break;
        	}
        	
            // Stop the previously playing sound before starting the new one
            if (streamID > 0)
            {
            	soundPool.stop(streamID);
            }
        	
        	// Plays with equal left and right volume, priority 0, loop count 0 for a single
        	// playback and rate 1 for normal speed. The returned ID is 0 when the pool cannot
        	// start the stream, and the greater-than-zero check then skips stopping it next time.
        	streamID = soundPool.play(soundID, volume, volume, 0,0, 1f);
        }
    	catch (Exception e)
    	{
    		// Use our exception handler to log the error...
    		logger.exception(null, e);
    	}
    }
}
