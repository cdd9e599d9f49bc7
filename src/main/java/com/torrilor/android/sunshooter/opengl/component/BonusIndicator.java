/*
 * Renders a score as a row of blinking glyphs cut from a texture atlas, with commas after the
 * thousands and millions places and at most the lowest eight digits. setScore builds one
 * BlinkingDigit per character through digitFromChar and sums their atlas widths into pixelWidth.
 * It then derives the drawn height and, in setIndicatorVertexCoordinates, places each glyph's quad
 * from left to right. setWidth, and setxStart/setyStart if used, must be called before setScore,
 * because the layout is computed from them only at that point. draw, setDigitTextureToggleFrame
 * and resetTogglecount forward to every glyph the last setScore created.
 */
package com.torrilor.android.sunshooter.opengl.component;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

import java.nio.FloatBuffer;
import java.util.Locale;

public class BonusIndicator 
{
	// Debug and instrumentation
	private RWLogger logger = null;
	private long score = 0;
	
	// Shader attribute handles
	private int mProgram = 0;
	private int posLoc = -2;
	private int sTextureLoc = -2;
	private int	aTextureLoc = -2;
	
	private int pixelWidth = 0;				// Starts at 0, incremented as digits are added
	private int pixelHeight = 75;			// Height is constant
	/**
	 * Screen ratio handed to each glyph and multiplied into every drawn height.
	 */
	private float ratio = 0.0f;
	/**
	 * Drawn width, in normalized screen units, that 530 atlas pixels of glyphs map onto; it stays
	 * -1 until setWidth is called.
	 */
	private float width = -1.0f;
	/**
	 * Derived in setScore and only read when yStart is -2, to place the row's top edge.
	 */
	private float height = -1.0f;
	private float aspect = -1.0f;
	
	// -2 means auto-center
	private float xStart = -2.0f;
	/**
	 * When not -2, xStart is the left edge of a box of the given width in which the row is
	 * centered, and yStart is the top edge of every glyph.
	 */
	private float yStart = -2.0f;
	
	/**
	 * One glyph per display position, from tenMillionsDigit on the left to onesDigit on the right;
	 * positions the current score does not reach stay null and are skipped by draw, layout and the
	 * toggle methods.
	 */
	private BlinkingDigit thousandsComma = null;
	private BlinkingDigit millionsComma = null;
	private BlinkingDigit tenMillionsDigit = null;
	private BlinkingDigit millionsDigit = null;
	private BlinkingDigit hundredThousandsDigit = null;
	private BlinkingDigit tenThousandsDigit = null;
	private BlinkingDigit thousandsDigit = null;
	private BlinkingDigit hundredsDigit = null;
	private BlinkingDigit tensDigit = null;
	private BlinkingDigit onesDigit = null;
	
	protected int textureHandle = -1;
	/**
	 * textureBuffer and vertexBuffer only ever refer to the buffer of the glyph configured last;
	 * they point into the glyphs and hold no data of their own.
	 */
	protected FloatBuffer textureBuffer;
	
	private FloatBuffer vertexBuffer;

    private SSSharedObjects ssSharedObjects = null;
    private SSUtilities ssUtilities = null;
	
	/**
	 * Atlas size in pixels; the pixel offsets in digitFromChar are divided by these to get texture
	 * coordinates between 0 and 1.
	 */
	private static final float TEXTURE_MAP_WIDTH = 1024.0f;
	private static final float TEXTURE_MAP_HEIGHT = 1024.0f;

	
	/**
	 * Only stores the shader handles and ratio for digitFromChar to pass on to each glyph; no
	 * glyphs exist until setScore runs.
	 */
	public BonusIndicator(int mProgram, float ratio, int posLoc, int aTextureLoc, int sTextureLoc)
    {
    	try
    	{
		    logger = RWLogger.getInstance();
		    logger.method_entry_trace();
		    ssSharedObjects = SSSharedObjects.getInstance();
		    ssUtilities = SSUtilities.getInstance();
		    
			this.mProgram = mProgram;
			this.ratio = ratio;
			this.posLoc = posLoc;
			this.aTextureLoc = aTextureLoc;
			this.sTextureLoc = sTextureLoc;
			this.pixelWidth = 0;
			this.pixelHeight = 75;
		}
		catch (Exception e)
		{
			logger.exception(null, e);
		}
    }
	
	public float getWidth() {
		return width;
	}

	/**
	 * Width is only read inside setScore, so a new width takes effect at the next setScore.
	 */
	public void setWidth(float width) {
		this.width = width;
	}

	public float getyStart() {
		return yStart;
	}

	public void setyStart(float yStart) {
		this.yStart = yStart;
	}

	public float getxStart() {
		return xStart;
	}

	/**
	 * Like yStart, this is only read while setScore lays out the glyphs; changing it later does
	 * not move glyphs already placed.
	 */
	public void setxStart(float xStart) {
		this.xStart = xStart;
	}
	
	/**
	 * Example: 1234 formats to "1234" with length 4, giving glyphs 4 (44 px), 3 (40), 2 (40), 1
	 * (34) and a comma (25), so pixelWidth is 183 and aspect is 75/183. height is then width ×
	 * 183/530 × 75/183 × ratio = width × 75/530 × ratio, which comes out the same for every digit
	 * count. digitFromChar has no glyph for a minus sign, so the score is expected to be
	 * non-negative.
	 */
	public void setScore(long score)
    {
		try
		{		
		    logger.method_entry_trace();
		    
		    this.score = score;
		    
			// Reset the pixel width
			pixelWidth = 0;
	
			// Convert the score to a string
			String scoreString = String.format(Locale.US, "%d", score);
			// Each nested level below reads the character that many places from the right, so
			// positions fill from the ones place upward.
			int length = scoreString.length();
			
			// Get rid of any previous digits or commas
			tensDigit = null;
			tenThousandsDigit = null;
			tenMillionsDigit = null;
			hundredsDigit = null;
			hundredThousandsDigit = null;
			onesDigit = null;
			thousandsDigit = null;
			millionsDigit = null;
			thousandsComma = null;
			millionsComma = null;
			
			// Add digits and commas per the scores digit length
			onesDigit = this.digitFromChar(scoreString.charAt(length - 1));
			// Widths are summed in atlas pixels; the int cast loses nothing because every glyph
			// width is a whole number.
			pixelWidth += (int) onesDigit.getWidth();
			
			if (length > 1)
			{
				tensDigit = digitFromChar(scoreString.charAt(length - 2));
				pixelWidth += (int) tensDigit.getWidth();
				
				if (length > 2)
				{
					hundredsDigit = digitFromChar(scoreString.charAt(length - 3));
					pixelWidth += (int) hundredsDigit.getWidth();
					
					if (length > 3)
					{
						thousandsDigit = digitFromChar(scoreString.charAt(length - 4));
						pixelWidth += (int) thousandsDigit.getWidth();
						
						// The thousands comma appears once a fourth digit exists, and the millions
						// comma once a seventh does.
						thousandsComma = digitFromChar(',');
						pixelWidth += (int) thousandsComma.getWidth();
						if (length > 4)
						{
							tenThousandsDigit = digitFromChar(scoreString.charAt(length - 5));
							pixelWidth += (int) tenThousandsDigit.getWidth();
							
							if (length > 5)
							{
								hundredThousandsDigit = digitFromChar(scoreString.charAt(length - 6));
								pixelWidth += (int) hundredThousandsDigit.getWidth();
								
								if (length > 6)
								{
									millionsDigit = digitFromChar(scoreString.charAt(length - 7));
									pixelWidth += (int) millionsDigit.getWidth();
									
									millionsComma = digitFromChar(',');
									pixelWidth += (int) millionsComma.getWidth();
									
									if (length > 7)
									{
										// The eighth digit from the right is the last one shown;
										// any higher digits in the string are ignored.
										tenMillionsDigit = digitFromChar(scoreString.charAt(length - 8));
										pixelWidth += (int) tenMillionsDigit.getWidth();
									}
								}
							}
						}
					}
				}
			}
	
			// Calculate the aspect ratio
			aspect = (float)pixelHeight / (float)pixelWidth;
			
			// The height follows from the drawn width (pixelWidth / 530 of width), the aspect
			// ratio and the screen ratio
			height = (width * ((float)pixelWidth / 530.0f) * aspect) * ratio;
			
			// Set the vertex coordinates according to the starting position (-2 is auto-center) and
			// width and height determined above.
			setIndicatorVertexCoordinates();
		}
		catch (Exception e)
		{
			logger.exception(null, e);
		}
    }
	
	/**
	 * Draws the glyphs from left to right. Nothing is drawn before the first setScore. Each
	 * glyph's draw also advances its own blink counter, so glyphs that are all drawn every frame
	 * stay in step.
	 */
	public void draw(float[] mvpMatrix)
    {
		try
		{
			// Draw all digits
			
			if (tenMillionsDigit != null)
			{
				tenMillionsDigit.draw(mvpMatrix);
			}
			if (millionsDigit != null)
			{
				millionsDigit.draw(mvpMatrix);
			}
			if (millionsComma != null)
			{
				millionsComma.draw(mvpMatrix);
			}
			if (hundredThousandsDigit != null)
			{
				hundredThousandsDigit.draw(mvpMatrix);
			}
			if (tenThousandsDigit != null)
			{
				tenThousandsDigit.draw(mvpMatrix);
			}
			if (thousandsDigit != null)
			{
				thousandsDigit.draw(mvpMatrix);
			}
			if (thousandsComma != null)
			{
				thousandsComma.draw(mvpMatrix);
			}
			if (hundredsDigit != null)
			{
				hundredsDigit.draw(mvpMatrix);
			}
			if (tensDigit != null)
			{
				tensDigit.draw(mvpMatrix);
			}
			if (onesDigit != null)
			{
				onesDigit.draw(mvpMatrix);
			}
		}
		catch (Exception e)
		{
			logger.exception(null, e);
		}
    }	
	
	/**
	 * Returns a glyph with both texture coordinate sets, the atlas texture and its size in atlas
	 * pixels already set, or null for any character other than '0' to '9' and ','. Vertex
	 * positions are left to setIndicatorVertexCoordinates.
	 */
	private BlinkingDigit digitFromChar(char digitExtract)
	{
		BlinkingDigit digit = null;
		float tex_left = 0.0f;
		float tex_top = 0.0f;
		float tex_right = 0.0f;
		float tex_bottom = 0.0f;
		float tex_off_top = 0.0f;
		float tex_off_bottom = 0.0f;
		float digitTextureCoords1[];
		float digitTextureCoords2[];
		// Default glyph size in atlas pixels; each case sets its own width, and only the comma
		// changes the height, to 62.
		float digitWidth = 42.0f;
		float digitHeight = 59.0f;
		
		try
		{
			logger.method_entry_trace();
			
			if (digitExtract == '0')
			{
				digit = new BlinkingDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
				// tex_left is the glyph's left edge in atlas pixels; the glyphs lie at increasing
				// x positions along the same rows.
				tex_left = 18.0f;
				digitWidth = 42.0f;
			}
			else if (digitExtract == '1')
			{
				digit = new BlinkingDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
				tex_left = 73.0f;
				digitWidth = 34.0f;
			}
			else if (digitExtract == '2')
			{
				digit = new BlinkingDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
				tex_left = 124.0f;
				digitWidth = 40.0f;
			}
			else if (digitExtract == '3')
			{
				digit = new BlinkingDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
				tex_left = 176.0f;
				digitWidth = 40.0f;
			}
			else if (digitExtract == '4')
			{
				digit = new BlinkingDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
				tex_left = 224.0f;
				digitWidth = 44.0f;
			}
			else if (digitExtract == '5')
			{
				digit = new BlinkingDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
				tex_left = 280.0f;
				digitWidth = 40.0f;
			}
			else if (digitExtract == '6')
			{
				digit = new BlinkingDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
				tex_left = 332.0f;
				digitWidth = 41.0f;
			}
			else if (digitExtract == '7')
			{
				digit = new BlinkingDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
				tex_left = 386.0f;
				digitWidth = 38.0f;
			}
			else if (digitExtract == '8')
			{
				digit = new BlinkingDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
				tex_left = 436.0f;
				digitWidth = 42.0f;
			}
			else if (digitExtract == '9')
			{
				digit = new BlinkingDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
				tex_left = 488.0f;
				digitWidth = 42.0f;
			}
			else if (digitExtract == ',')
			{
				digit = new BlinkingDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
				tex_left = 540.0f;
				digitWidth = 25.0f;
				digitHeight = 62.0f;
			}
			
			// If the digit is not null, set up the textures for the digit
			if (digit != null)
			{
				// Texture 1 starts 782 pixels from the top of the texture map.
				tex_off_top = 782.0f;
				// Example for '0': top 782/1024 ≈ 0.7637, bottom 841/1024 ≈ 0.8213, left 18/1024 ≈
				// 0.0176, right 60/1024 ≈ 0.0586.
				tex_off_bottom = tex_off_top + digitHeight;
				tex_top = tex_off_top / TEXTURE_MAP_HEIGHT;
				tex_bottom = tex_off_bottom/ TEXTURE_MAP_HEIGHT;
				
				// The right edge has to be computed before tex_left is normalized, because it adds
				// the pixel width to the pixel left edge.
				tex_right = (tex_left + digitWidth) / TEXTURE_MAP_WIDTH;
				tex_left = tex_left / TEXTURE_MAP_WIDTH;
				
				// Texture corners in the order top left, bottom left, bottom right, top right.
				digitTextureCoords1 = new float[] { tex_left, tex_top,							// top left
											  	    tex_left, tex_bottom,						// bottom left
											  	    tex_right, tex_bottom,						// bottom right
											  	    tex_right, tex_top };						// top right
				digit.setTextureCoords1(digitTextureCoords1);
				
				// Put the texture coordinates into the digit's texture buffer
				this.textureBuffer = digit.getTextureBuffer();
				// Writing set 1 into the glyph's buffer now means its first draw shows set 1
				// before any toggle happens.
				this.textureBuffer.put(digitTextureCoords1);
				this.textureBuffer.position(0);
				
				// Texture set 2
				tex_off_top = 849.0f;
				// Set 2 uses the same columns from the row that starts at pixel 849, so for '0' it
				// spans 849/1024 ≈ 0.8291 to 908/1024 ≈ 0.8867; left and right carry over already
				// normalized.
				tex_off_bottom = tex_off_top + digitHeight;
				tex_top = tex_off_top / TEXTURE_MAP_HEIGHT;
				tex_bottom = tex_off_bottom/ TEXTURE_MAP_HEIGHT;
								
				digitTextureCoords2 = new float[] { tex_left, tex_top,							// top left
						                            tex_left, tex_bottom,						// bottom left
						                            tex_right, tex_bottom,						// bottom right
						                            tex_right, tex_top };						// top right
				// textureCoords is then pointed at the very array stored as set 1, because
				// BlinkingDigit.draw tells the two sets apart by reference.
				digit.setTextureCoords2(digitTextureCoords2);
				
				// Set initial digit texture coords to texture set 1
				digit.textureCoords = digit.textureCoords1;
	
				// Use the bonus map texture
				digit.setTextureHandle(ssUtilities.getTextureHandles()[SSUtilities.MAP6_TEXTURE_HANDLE]);
				
				// Define the width and height
				digit.setWidth(digitWidth);
				// Width and height stay in atlas pixels here; setScore sums the widths, and
				// setIndicatorVertexCoordinates scales both.
				digit.setHeight(digitHeight);
			}
		}
		catch (Exception e)
		{
			logger.exception(null, e);
		}
		
		// If an exception occurs after construction, the partly configured glyph is still returned
		// once the exception has been logged.
		return digit;
	}
	
    /**
     * Places each existing glyph's quad from left to right. The running right edge is kept in
     * bufferHorizontalAdjustment, so each glyph starts exactly where the previous one ended. Every
     * glyph shares topOrigin as its top edge, and its bottom depends on its own height.
     */
    private void setIndicatorVertexCoordinates()
    {
    	try
    	{
	    	logger.method_entry_trace();
	    	
        	// spaceWidth is the span of the screen's x range.
        	float spaceWidth = 2.0f;
        	float horizontalAdjustment = spaceWidth / 2;
        	float bufferHorizontalAdjustment = horizontalAdjustment;
        	// Glyphs are scaled by width/530 per atlas pixel, so indicatorWidth grows with the
        	// number of glyphs; for 1234 it is width × 183/530.
        	float indicatorWidth = width * ((float)pixelWidth / 530.0f);
        	float digitWidth = 0;
        	float digitHeight = 0;
        	float topOrigin = yStart;
        	float bottomOrigin = 0.0f;
    			
        	// -1 + (2 - indicatorWidth)/2 reduces to -indicatorWidth/2, which centers the row on x
        	// = 0; a row 0.5 wide runs from -0.25 to 0.25.
        	if (xStart == -2.0f)
        	{
        		// Center horizontally on the screen, which spans -1 to 1
        		horizontalAdjustment = -1.0f + ((spaceWidth - indicatorWidth) / 2); 
        		bufferHorizontalAdjustment = horizontalAdjustment;
        	}
        	else
        	{
        		// The row is centered inside the box from xStart to xStart + width; with xStart
        		// -0.9, width 0.6 and indicatorWidth 0.4, it starts at -0.8.
        		horizontalAdjustment = xStart + ((width - indicatorWidth) / 2);
        		bufferHorizontalAdjustment = horizontalAdjustment;
        	}
        	
        	// Auto-centering puts the top edge height/2 above y = 0, where height was derived in
        	// setScore from the 75-pixel pixelHeight.
        	if (yStart == -2.0f)
        	{
        		topOrigin = 0.0f + (height / 2);
        	}
        	
        	if (tenMillionsDigit != null)
        	{
	    		// The drawn width is glyphWidth/pixelWidth of indicatorWidth, which equals
	    		// glyphWidth × width/530; the height uses the same scale times ratio. With width
	    		// 0.53, a 42-pixel glyph is 0.042 wide and 0.059 × ratio high.
	    		digitWidth = (tenMillionsDigit.getWidth() / pixelWidth) * indicatorWidth;
	    		digitHeight = (tenMillionsDigit.getHeight() / pixelWidth) * indicatorWidth * ratio;
	    		bottomOrigin = topOrigin - digitHeight;
	    		horizontalAdjustment = bufferHorizontalAdjustment;
	    		// bufferHorizontalAdjustment becomes this glyph's right edge and the next glyph's
	    		// left edge.
	    		bufferHorizontalAdjustment = horizontalAdjustment + digitWidth;
	        	// The corners run top left, bottom left, bottom right, top right, the same order
	        	// as the texture coordinates from digitFromChar, so each corner takes the matching
	        	// atlas corner.
	        	float VertexCoords[] = {
	        			horizontalAdjustment, topOrigin, 0.0f,					// top left
	        			horizontalAdjustment, bottomOrigin, 0.0f,				// bottom left
	        			bufferHorizontalAdjustment, bottomOrigin, 0.0f,			// bottom right
	        			bufferHorizontalAdjustment, topOrigin, 0.0f				// top right
	        		};
	        	tenMillionsDigit.setVertexCoords(VertexCoords);
	        	vertexBuffer = tenMillionsDigit.getVertexBuffer();
		    	// The array is kept on the glyph and also copied into its vertex buffer, which is
		    	// rewound to 0 so drawing reads it from the start.
		    	vertexBuffer.put(VertexCoords);
		    	vertexBuffer.position(0);
        	}
        	
			// The remaining positions repeat the same steps, and the order of these blocks sets
			// the left-to-right order on screen.
			if (millionsDigit != null)
			{
	    		digitWidth = (millionsDigit.getWidth() / pixelWidth) * indicatorWidth;
	    		digitHeight = (millionsDigit.getHeight() / pixelWidth) * indicatorWidth * ratio;
	    		bottomOrigin = topOrigin - digitHeight;
	    		horizontalAdjustment = bufferHorizontalAdjustment;
	    		bufferHorizontalAdjustment = horizontalAdjustment + digitWidth;
	    		
	    		float scoreVertexCoords[] = new float[] {
	    				horizontalAdjustment, topOrigin, 0.0f,					// top left
	    				horizontalAdjustment, bottomOrigin, 0.0f,				// bottom left
	    				bufferHorizontalAdjustment, bottomOrigin, 0.0f,			// bottom right
	    				bufferHorizontalAdjustment, topOrigin, 0.0f				// top right
				};
	    		millionsDigit.setVertexCoords(scoreVertexCoords);
				vertexBuffer = millionsDigit.getVertexBuffer();
	    		vertexBuffer.put(scoreVertexCoords);
	    		vertexBuffer.position(0);
			}
			
			// Commas are 62 atlas pixels high against 59 for digits, so with tops aligned a comma
			// reaches 3 pixels (scaled) lower.
			if (millionsComma != null)
			{
	    		digitWidth = (millionsComma.getWidth() / pixelWidth) * indicatorWidth;
	    		digitHeight = (millionsComma.getHeight() / pixelWidth) * indicatorWidth * ratio;
	    		bottomOrigin = topOrigin - digitHeight;
	    		horizontalAdjustment = bufferHorizontalAdjustment;
	    		bufferHorizontalAdjustment = horizontalAdjustment + digitWidth;
	    		
	    		float scoreVertexCoords[] = new float[] {
	    				horizontalAdjustment, topOrigin, 0.0f,					// top left
	    				horizontalAdjustment, bottomOrigin, 0.0f,				// bottom left
	    				bufferHorizontalAdjustment, bottomOrigin, 0.0f,			// bottom right
	    				bufferHorizontalAdjustment, topOrigin, 0.0f				// top right
				};
	    		millionsComma.setVertexCoords(scoreVertexCoords);
				vertexBuffer = millionsComma.getVertexBuffer();
	    		vertexBuffer.put(scoreVertexCoords);
	    		vertexBuffer.position(0);
			}
			
			if (hundredThousandsDigit != null)
			{
	    		digitWidth = (hundredThousandsDigit.getWidth() / pixelWidth) * indicatorWidth;
	    		digitHeight = (hundredThousandsDigit.getHeight() / pixelWidth) * indicatorWidth * ratio;
	    		bottomOrigin = topOrigin - digitHeight;
	    		horizontalAdjustment = bufferHorizontalAdjustment;
	    		bufferHorizontalAdjustment = horizontalAdjustment + digitWidth;
	    		
	    		float scoreVertexCoords[] = new float[] {
	    				horizontalAdjustment, topOrigin, 0.0f,					// top left
	    				horizontalAdjustment, bottomOrigin, 0.0f,				// bottom left
	    				bufferHorizontalAdjustment, bottomOrigin, 0.0f,			// bottom right
	    				bufferHorizontalAdjustment, topOrigin, 0.0f				// top right
				};
	    		hundredThousandsDigit.setVertexCoords(scoreVertexCoords);
				vertexBuffer = hundredThousandsDigit.getVertexBuffer();
	    		vertexBuffer.put(scoreVertexCoords);
	    		vertexBuffer.position(0);
			}
			
			if (tenThousandsDigit != null)
			{
	    		digitWidth = (tenThousandsDigit.getWidth() / pixelWidth) * indicatorWidth;
	    		digitHeight = (tenThousandsDigit.getHeight() / pixelWidth) * indicatorWidth * ratio;
	    		bottomOrigin = topOrigin - digitHeight;
	    		horizontalAdjustment = bufferHorizontalAdjustment;
	    		bufferHorizontalAdjustment = horizontalAdjustment + digitWidth;
	    		
	    		float scoreVertexCoords[] = new float[] {
	    				horizontalAdjustment, topOrigin, 0.0f,					// top left
	    				horizontalAdjustment, bottomOrigin, 0.0f,				// bottom left
	    				bufferHorizontalAdjustment, bottomOrigin, 0.0f,			// bottom right
	    				bufferHorizontalAdjustment, topOrigin, 0.0f				// top right
				};
	    		tenThousandsDigit.setVertexCoords(scoreVertexCoords);
				vertexBuffer = tenThousandsDigit.getVertexBuffer();
	    		vertexBuffer.put(scoreVertexCoords);
	    		vertexBuffer.position(0);
			}
			
			if (thousandsDigit != null)
			{
	    		digitWidth = (thousandsDigit.getWidth() / pixelWidth) * indicatorWidth;
	    		digitHeight = (thousandsDigit.getHeight() / pixelWidth) * indicatorWidth * ratio;
	    		bottomOrigin = topOrigin - digitHeight;
	    		horizontalAdjustment = bufferHorizontalAdjustment;
	    		bufferHorizontalAdjustment = horizontalAdjustment + digitWidth;
	    		
	    		float scoreVertexCoords[] = new float[] {
	    				horizontalAdjustment, topOrigin, 0.0f,					// top left
	    				horizontalAdjustment, bottomOrigin, 0.0f,				// bottom left
	    				bufferHorizontalAdjustment, bottomOrigin, 0.0f,			// bottom right
	    				bufferHorizontalAdjustment, topOrigin, 0.0f				// top right
				};
	    		thousandsDigit.setVertexCoords(scoreVertexCoords);
				vertexBuffer = thousandsDigit.getVertexBuffer();
	    		vertexBuffer.put(scoreVertexCoords);
	    		vertexBuffer.position(0);
			}
			
			if (thousandsComma != null)
			{
	    		digitWidth = (thousandsComma.getWidth() / pixelWidth) * indicatorWidth;
	    		digitHeight = (thousandsComma.getHeight() / pixelWidth) * indicatorWidth * ratio;
	    		bottomOrigin = topOrigin - digitHeight;
	    		horizontalAdjustment = bufferHorizontalAdjustment;
	    		bufferHorizontalAdjustment = horizontalAdjustment + digitWidth;
	    		
	    		float scoreVertexCoords[] = new float[] {
	    				horizontalAdjustment, topOrigin, 0.0f,					// top left
	    				horizontalAdjustment, bottomOrigin, 0.0f,				// bottom left
	    				bufferHorizontalAdjustment, bottomOrigin, 0.0f,			// bottom right
	    				bufferHorizontalAdjustment, topOrigin, 0.0f				// top right
				};
	    		thousandsComma.setVertexCoords(scoreVertexCoords);
				vertexBuffer = thousandsComma.getVertexBuffer();
	    		vertexBuffer.put(scoreVertexCoords);
	    		vertexBuffer.position(0);
			}
			
			if (hundredsDigit != null)
			{
	    		digitWidth = (hundredsDigit.getWidth() / pixelWidth) * indicatorWidth;
	    		digitHeight = (hundredsDigit.getHeight() / pixelWidth) * indicatorWidth * ratio;
	    		bottomOrigin = topOrigin - digitHeight;
	    		horizontalAdjustment = bufferHorizontalAdjustment;
	    		bufferHorizontalAdjustment = horizontalAdjustment + digitWidth;
	    		
	    		float scoreVertexCoords[] = new float[] {
	    				horizontalAdjustment, topOrigin, 0.0f,					// top left
	    				horizontalAdjustment, bottomOrigin, 0.0f,				// bottom left
	    				bufferHorizontalAdjustment, bottomOrigin, 0.0f,			// bottom right
	    				bufferHorizontalAdjustment, topOrigin, 0.0f				// top right
				};
	    		hundredsDigit.setVertexCoords(scoreVertexCoords);
				vertexBuffer = hundredsDigit.getVertexBuffer();
	    		vertexBuffer.put(scoreVertexCoords);
	    		vertexBuffer.position(0);
			}
			
			if (tensDigit != null)
			{
	    		digitWidth = (tensDigit.getWidth() / pixelWidth) * indicatorWidth;
	    		digitHeight = (tensDigit.getHeight() / pixelWidth) * indicatorWidth * ratio;
	    		bottomOrigin = topOrigin - digitHeight;
	    		horizontalAdjustment = bufferHorizontalAdjustment;
	    		bufferHorizontalAdjustment = horizontalAdjustment + digitWidth;
	    		
	    		float scoreVertexCoords[] = new float[] {
	    				horizontalAdjustment, topOrigin, 0.0f,					// top left
	    				horizontalAdjustment, bottomOrigin, 0.0f,				// bottom left
	    				bufferHorizontalAdjustment, bottomOrigin, 0.0f,			// bottom right
	    				bufferHorizontalAdjustment, topOrigin, 0.0f				// top right
				};
	    		tensDigit.setVertexCoords(scoreVertexCoords);
				vertexBuffer = tensDigit.getVertexBuffer();
	    		vertexBuffer.put(scoreVertexCoords);
	    		vertexBuffer.position(0);
			}
			
			if (onesDigit != null)
			{
	    		digitWidth = (onesDigit.getWidth() / pixelWidth) * indicatorWidth;
	    		digitHeight = (onesDigit.getHeight() / pixelWidth) * indicatorWidth * ratio;
	    		bottomOrigin = topOrigin - digitHeight;
	    		horizontalAdjustment = bufferHorizontalAdjustment;
	    		bufferHorizontalAdjustment = horizontalAdjustment + digitWidth;
	    		
	    		float scoreVertexCoords[] = new float[] {
	    				horizontalAdjustment, topOrigin, 0.0f,					// top left
	    				horizontalAdjustment, bottomOrigin, 0.0f,				// bottom left
	    				bufferHorizontalAdjustment, bottomOrigin, 0.0f,			// bottom right
	    				bufferHorizontalAdjustment, topOrigin, 0.0f				// top right
				};
	    		onesDigit.setVertexCoords(scoreVertexCoords);
				vertexBuffer = onesDigit.getVertexBuffer();
	    		vertexBuffer.put(scoreVertexCoords);
	    		vertexBuffer.position(0);
			}
    	}
		catch (Exception e)
		{
			logger.exception(null, e);
		}
    }
    
    /**
     * Sets the blink period on each existing glyph. Every setScore recreates the glyphs with the
     * default of 30, so this only lasts until the next setScore. The counts are left as they are.
     */
    public void setDigitTextureToggleFrame(int newTextureToggleFrame)
    {
    	try
    	{
			if (tenMillionsDigit != null)
			{
				tenMillionsDigit.setTextureToggleFrame(newTextureToggleFrame);
			}
			if (millionsDigit != null)
			{
				millionsDigit.setTextureToggleFrame(newTextureToggleFrame);
			}
			if (millionsComma != null)
			{
				millionsComma.setTextureToggleFrame(newTextureToggleFrame);
			}
			if (hundredThousandsDigit != null)
			{
				hundredThousandsDigit.setTextureToggleFrame(newTextureToggleFrame);
			}
			if (tenThousandsDigit != null)
			{
				tenThousandsDigit.setTextureToggleFrame(newTextureToggleFrame);
			}
			if (thousandsDigit != null)
			{
				thousandsDigit.setTextureToggleFrame(newTextureToggleFrame);
			}
			if (thousandsComma != null)
			{
				thousandsComma.setTextureToggleFrame(newTextureToggleFrame);
			}
			if (hundredsDigit != null)
			{
				hundredsDigit.setTextureToggleFrame(newTextureToggleFrame);
			}
			if (tensDigit != null)
			{
				tensDigit.setTextureToggleFrame(newTextureToggleFrame);
			}
			if (onesDigit != null)
			{
				onesDigit.setTextureToggleFrame(newTextureToggleFrame);
			}
		}
		catch (Exception e)
		{
			logger.exception(null, e);
		}
    }
    
    /**
     * Returns every existing glyph to texture set 1 with a zero count, putting all of them back in
     * the same blink phase.
     */
    public void resetTogglecount()
    {
    	try
    	{
			if (tenMillionsDigit != null)
			{
				tenMillionsDigit.resetToggle();
			}
			if (millionsDigit != null)
			{
				millionsDigit.resetToggle();
			}
			if (millionsComma != null)
			{
				millionsComma.resetToggle();
			}
			if (hundredThousandsDigit != null)
			{
				hundredThousandsDigit.resetToggle();
			}
			if (tenThousandsDigit != null)
			{
				tenThousandsDigit.resetToggle();
			}
			if (thousandsDigit != null)
			{
				thousandsDigit.resetToggle();
			}
			if (thousandsComma != null)
			{
				thousandsComma.resetToggle();
			}
			if (hundredsDigit != null)
			{
				hundredsDigit.resetToggle();
			}
			if (tensDigit != null)
			{
				tensDigit.resetToggle();
			}
			if (onesDigit != null)
			{
				onesDigit.resetToggle();
			}
		}
		catch (Exception e)
		{
			logger.exception(null, e);
		}
    }
}
