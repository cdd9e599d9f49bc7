package com.torrilor.android.sunshooter.opengl;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.game.SSGameManager;
import com.torrilor.android.sunshooter.opengl.emitter.EmitterShader;
import com.torrilor.android.sunshooter.utilities.RWLogger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's OpenGL ES 2.0 view and its renderer. It renders continuously, since
 * SSGameManager.drawGame moves the game one step a frame, and hands every touch down to
 * SSGameManager.onTouch on the UI thread.
 */
public class SunShooter extends GLSurfaceView implements GLSurfaceView.Renderer {

	// Sprite shaders: a textured quad placed by the MVP matrix
	private static final String VERTEX_SHADER =
			"uniform mat4 uMVPMatrix;\n" +
			"attribute vec4 aPosition;\n" +
			"attribute vec2 aTexCoordinate;\n" +
			"varying vec2 vTexCoordinate;\n" +
			"void main() {\n" +
			"  vTexCoordinate = aTexCoordinate;\n" +
			"  gl_Position = uMVPMatrix * aPosition;\n" +
			"}\n";
	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D uTexture;\n" +
			"varying vec2 vTexCoordinate;\n" +
			"void main() {\n" +
			"  gl_FragColor = texture2D(uTexture, vTexCoordinate);\n" +
			"}\n";

	private final float[] mvpMatrix = new float[16];
	private int program = 0;
	private int posLoc = -1;
	private int aTextureLoc = -1;
	private int sTextureLoc = -1;

	private final RWLogger logger = RWLogger.getInstance();
	private final SSSharedObjects ssSharedObjects = SSSharedObjects.getInstance();

	public SunShooter(Context context) {
		this(context, null);
	}

	public SunShooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		logger.method_entry_trace();

		// GameMessage.draw asks this view for frames
		ssSharedObjects.setSunShooter(this);

		setEGLContextClientVersion(2);
		setRenderer(this);
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}

	/**
	 * Builds the emitter shader before any sun exists, then the sprite program, whose MVP matrix
	 * location every drawable reads from SSSharedObjects.
	 */
	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		logger.method_entry_trace();
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

		EmitterShader emitterShader = new EmitterShader(getContext());
		ssSharedObjects.setEmitterShader(emitterShader);

		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, emitterShader.loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
		GLES20.glAttachShader(program, emitterShader.loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
		GLES20.glLinkProgram(program);

		posLoc = GLES20.glGetAttribLocation(program, "aPosition");
		aTextureLoc = GLES20.glGetAttribLocation(program, "aTexCoordinate");
		sTextureLoc = GLES20.glGetUniformLocation(program, "uTexture");
		ssSharedObjects.modelViewProjectionMatrixLoc = GLES20.glGetUniformLocation(program, "uMVPMatrix");

		// Sprites and particles are drawn over each other with their alpha
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Sets the game up for this surface in the order SSGameManager asks for. A new surface has no
	 * textures, so the game is initialized again each time.
	 */
	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		logger.method_entry_trace();
		GLES20.glViewport(0, 0, width, height);
		ssSharedObjects.setViewportWidth(width);
		ssSharedObjects.setViewportHeight(height);

		// Below 1 in portrait; vertical sizes are scaled by it so that suns stay round
		float ratio = (float) width / height;
		Matrix.orthoM(mvpMatrix, 0, -1.0f, 1.0f, -1.0f, 1.0f, -1.0f, 1.0f);

		SSGameManager ssGameManager = SSGameManager.getInstance();
		ssGameManager.setmProgram(program);
		ssGameManager.setDimensions(width, height);
		ssGameManager.setRatio(ratio);
		ssGameManager.setLocations(posLoc, aTextureLoc, sTextureLoc);
		ssGameManager.initializeGame();
	}

	@Override
	public void onDrawFrame(GL10 unused) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		// Messages and labels draw with whatever program is current, so the frame starts on ours
		GLES20.glUseProgram(program);
		SSGameManager.getInstance().drawGame(mvpMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			SSGameManager.getInstance().onTouch(event);
		}
		return true;
	}
}
