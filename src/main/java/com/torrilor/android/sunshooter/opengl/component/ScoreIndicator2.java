/*
 * Draws a numeric score as a row of textured quads cut from one sprite sheet: one DynamicComponent
 * per digit, plus a comma glyph before each group of thousands. setScore formats the value and
 * builds the glyphs from right to left with digitFromChar, summing their pixel widths as it goes.
 * It then derives the row's aspect and height and calls setIndicatorVertexCoordinates, which
 * places each quad from left to right. draw renders the non-null glyph fields in that same
 * left-to-right order. Width and any start points must be set before setScore, because layout is
 * computed only there and later setter calls do not move quads that already exist.
 */
package com.torrilor.android.sunshooter.opengl.component;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

import java.nio.FloatBuffer;
import java.util.Locale;

/**
 * Every method catches and logs its own exceptions, so a failure partway through a rebuild leaves
 * the indicator partly rebuilt instead of reaching the caller.
 */
public class ScoreIndicator2 {

    /**
     * The sheet is treated as 1024 by 1024 pixels; digitFromChar divides glyph pixel positions by
     * these values to get 0-1 texture coordinates.
     */
    private static final float TEXTURE_MAP_HEIGHT = 1024f;
    private static final float TEXTURE_MAP_WIDTH = 1024f;

    private RWLogger logger = null;
    private long score = 0;
    private int mProgram = 0;
    /**
     * Shader handles that digitFromChar passes unchanged to every glyph component; the -2 defaults
     * last only until the constructor assigns them.
     */
    private int posLoc = -2, sTextureLoc = -2, aTextureLoc = -2;
    /**
     * pixelWidth is the summed source-pixel width of the current glyphs and is recomputed by
     * setScore; pixelHeight stays 75 and only feeds the aspect, while each glyph's own height is
     * 72 px.
     */
    private int pixelWidth = 0, pixelHeight = 75;
    /**
     * ratio scales every vertical size; width is the on-screen width a 530 px row would fill and
     * stays -1 until setWidth is called; height and aspect are derived by setScore.
     */
    private float ratio = 0.f, width = -1.f, height = -1.f, aspect = -1.f;
    /**
     * -2 marks a start point as unset, which makes setIndicatorVertexCoordinates center the row
     * instead.
     */
    private float xStart = -2.f, yStart = -2.f;
    /**
     * These fields only point at the buffer of the glyph most recently filled; each glyph keeps
     * its own buffer.
     */
    private FloatBuffer vertexBuffer;
    protected FloatBuffer textureBuffer;

    /**
     * Glyph slots, each null while the score is too short to need it; setScore fills them, and
     * both draw and the layout skip the null ones.
     */
    private DynamicComponent thousandsComma = null;
    private DynamicComponent millionsComma = null;

    private DynamicComponent tenMillionsDigit = null;
    private DynamicComponent millionsDigit = null;

    private DynamicComponent hundredThousandsDigit = null;
    private DynamicComponent tenThousandsDigit = null;
    private DynamicComponent thousandsDigit = null;

    private DynamicComponent hundredsDigit = null;
    private DynamicComponent tensDigit = null;
    private DynamicComponent onesDigit = null;

    protected int textureHandle = -1;

    private SSSharedObjects ssSharedObjects = null;
    private SSUtilities ssUtilities = null;

    /**
     * Stores the program, the aspect ratio and the shader handles for later glyph creation; no
     * glyphs exist until setScore runs, so draw renders nothing before then.
     */
    public ScoreIndicator2(int program, float _ratio, int pLoc, int aTLoc, int sTLoc) {
        try {
            logger = RWLogger.getInstance();
            logger.method_entry_trace();

            ssSharedObjects = SSSharedObjects.getInstance();
            ssUtilities = SSUtilities.getInstance();

            // Programs
            mProgram = program;

            // Initialise aspect ratio
            ratio = _ratio;

            // Set our handle values
            posLoc = pLoc;
            aTextureLoc = aTLoc;
            sTextureLoc = sTLoc;

            // Set starting size
            pixelWidth = 0;
            pixelHeight = 75;

        } catch (Exception e) {
            logger.exception(null, e);
        }
    }

    public float getWidth() {
        return width;
    }

    /**
     * Takes effect only at the next setScore, which reads it for both the height and the layout.
     */
    public void setWidth(float width) {
        this.width = width;
    }

    public float getyStart() {
        return yStart;
    }

    /**
     * Sets the row's top edge; quads hang downward from it, and it is read only by the next
     * setScore.
     */
    public void setyStart(float yStart) {
        this.yStart = yStart;
    }

    public float getxStart() {
        return xStart;
    }

    /**
     * Sets the left edge of a box of the current width in which the row is centered; it is read at
     * the next setScore.
     */
    public void setxStart(float xStart) {
        this.xStart = xStart;
    }

    /**
     * Rebuilds every glyph and its quad. Example: 10 gives glyphs of 39 + 38 = 77 px, aspect 75/77
     * ≈ 0.974, and height = 77/530 * width * 0.974 * ratio.
     */
    public void setScore(long score) {
        // The height formula reduces to 75/530 * width * ratio for any score, because pixelWidth
        // cancels against the aspect; only the row's width changes with the digit count.
        try {
            logger.method_entry_trace();

            // Store the new score
            this.score = score;

            // Reset the pixel width and compute new pixel width
            pixelWidth = 0;

            // Format the score as a string to make the digits
            String scoreString = String.format(Locale.US, "%d", score);

            // Grab the length
            int len = scoreString.length();

            // Delete the previous digits
            tensDigit = null;
            // All ten slots are cleared first so that a shorter score leaves no stale glyph
            // behind; going from 1,000 to 999, for example, drops the thousands digit and its
            // comma.
            tenThousandsDigit = null;
            tenMillionsDigit = null;
            hundredsDigit = null;
            hundredThousandsDigit = null;
            onesDigit = null;
            thousandsDigit = null;
            millionsDigit = null;
            thousandsComma = null;
            millionsComma = null;

            // Add each glyph's width to the pixel width as we make each digit

            // Ones
            int idx = len - 1;
            // Digits are read from the right end of the string, so the ones digit is always its
            // last character; a score of 0 yields one glyph.
            char c = scoreString.charAt(idx);
            onesDigit = digitFromChar(c);
            // digitFromChar returns whole-pixel widths, so the int cast loses nothing and
            // pixelWidth equals the sum of the per-glyph widths the layout later divides by it.
            pixelWidth += (int) onesDigit.getWidth();

            // Each nested test adds a place only when the string is long enough, so no glyph is
            // built for characters beyond the eighth from the right.
            if(len >= 2) {
                // Tens
                idx = len - 2;
                c = scoreString.charAt(idx);
                tensDigit = digitFromChar(c);
                pixelWidth += (int) tensDigit.getWidth();

                if(len >= 3) {
                    // Hundreds
                    idx = len - 3;
                    c = scoreString.charAt(idx);
                    hundredsDigit = digitFromChar(c);
                    pixelWidth += (int) hundredsDigit.getWidth();

                    if(len >= 4) {
                        // Thousands
                        idx = len - 4;
                        c = scoreString.charAt(idx);
                        thousandsDigit = digitFromChar(c);
                        pixelWidth += (int) thousandsDigit.getWidth();

                        // Comma
                        thousandsComma = digitFromChar(',');
                        pixelWidth += (int) thousandsComma.getWidth();

                        if(len >= 5) {
                            // Ten Thousands
                            idx = len - 5;
                            c = scoreString.charAt(idx);
                            tenThousandsDigit = digitFromChar(c);
                            pixelWidth += (int) tenThousandsDigit.getWidth();

                            if(len >= 6) {
                                // Hundred Thousands
                                idx = len - 6;
                                c = scoreString.charAt(idx);
                                hundredThousandsDigit = digitFromChar(c);
                                pixelWidth += (int) hundredThousandsDigit.getWidth();

                                if(len >= 7) {
                                    // Millions
                                    idx = len - 7;
                                    c = scoreString.charAt(idx);
                                    millionsDigit = digitFromChar(c);
                                    pixelWidth += (int) millionsDigit.getWidth();

                                    // Comma
                                    millionsComma = digitFromChar(',');
                                    pixelWidth += (int) millionsComma.getWidth();

                                    if(len >= 8) {
                                        // Ten Millions
                                        idx = len - 8;
                                        c = scoreString.charAt(idx);
                                        tenMillionsDigit = digitFromChar(c);
                                        pixelWidth += (int) tenMillionsDigit.getWidth();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Store the aspect ratio of this entity
            aspect = ((float)pixelHeight) / ((float)pixelWidth);
            // Compute the height of the score indicator from its drawn width
            height = (((float)pixelWidth / 530.f) * width * aspect) * ratio;

            // Set coordinates for indicator
            setIndicatorVertexCoordinates();

        } catch(Exception e) {
            // An exception from building a glyph or from the layout is logged here, and the slots
            // already set stay as they are.
            logger.exception(null, e);
        }
    }

    /**
     * Draws left to right, skipping empty slots, with one shared matrix, because each glyph's
     * position is already baked into its own vertices.
     */
    public void draw(float[] mvpMatrix) {
        try {
            if(tenMillionsDigit != null) {
                // Draw Ten Millions digit if high scored enough
                tenMillionsDigit.draw(mvpMatrix);
            }

            if(millionsDigit != null) {
                // Draw millions digit if high scored enough
                millionsDigit.draw(mvpMatrix);
            }

            if(millionsComma != null) {
                // Draw millions comma if scored enough
                millionsComma.draw(mvpMatrix);
            }

            if(hundredThousandsDigit != null) {
                // Draw hundred thousands digit if needed
                hundredThousandsDigit.draw(mvpMatrix);
            }

            if(tenThousandsDigit != null) {
                // Draw ten thousands digit if needed
                tenThousandsDigit.draw(mvpMatrix);
            }

            if(thousandsDigit != null) {
                // Draw thousands digit if needed
                thousandsDigit.draw(mvpMatrix);
            }

            if(thousandsComma != null) {
                // Draw thousands comma if scored enough
                thousandsComma.draw(mvpMatrix);
            }

            if(hundredsDigit != null) {
                // Draw hundreds digit if score enough
                hundredsDigit.draw(mvpMatrix);
            }

            if(tensDigit != null) {
                // Draw tens digit if scored enough
                tensDigit.draw(mvpMatrix);
            }

            // After a setScore that completes, this slot is always filled, since the last
            // character of a formatted long is a digit.
            if(onesDigit != null) {
                // Draw ones digit
                onesDigit.draw(mvpMatrix);
            }

        } catch (Exception e) {
            logger.exception(null, e);
        }
    }

    /**
     * Builds one glyph for a digit or a comma: it looks up the glyph's pixel column and width on
     * the sheet, turns them into 0-1 texture coordinates, and records the pixel width and the 72
     * px height for layout. Any other character yields null.
     */
    private DynamicComponent digitFromChar(char digit) {

        // Use 0-1 texcoords in here, for the width and height (x,y)
        // Anchor at top-left to maintain vector->0-1 relationship
        float startX = 0.f,
                startY = 698.f / TEXTURE_MAP_HEIGHT, // The Y is the same for everything on this sprite sheet
                tcWidth = 0.f,
                tcHeight = 72.f / TEXTURE_MAP_HEIGHT;

        float endX = 0.f;

        DynamicComponent d = null;

        try {

            // Pixel location and width of each glyph on the texture map
            // 1024 max, 72 total height per digit
            switch(digit) {
                // Each case sets the glyph's left pixel column and width; '0' spans 24 to 62 px,
                // giving u from 24/1024 ≈ 0.0234 to 62/1024 ≈ 0.0605.
                case '0':
                    d = new DynamicComponent(mProgram,ratio,posLoc,aTextureLoc,sTextureLoc);
                    startX = 24.f;
                    tcWidth = 38.f / TEXTURE_MAP_WIDTH;
                    break;

                case '1':
                    d = new DynamicComponent(mProgram,ratio,posLoc,aTextureLoc,sTextureLoc);
                    startX = 69.f;
                    tcWidth = 39.f / TEXTURE_MAP_WIDTH;
                    break;

                case '2':
                    d = new DynamicComponent(mProgram,ratio,posLoc,aTextureLoc,sTextureLoc);
                    startX = 121.f;
                    tcWidth = 40.f / TEXTURE_MAP_WIDTH;
                    break;

                case '3':
                    d = new DynamicComponent(mProgram,ratio,posLoc,aTextureLoc,sTextureLoc);
                    startX = 172.f;
                    tcWidth = 38.f / TEXTURE_MAP_WIDTH;
                    break;

                case '4':
                    d = new DynamicComponent(mProgram,ratio,posLoc,aTextureLoc,sTextureLoc);
                    startX = 219.f;
                    tcWidth = 40.f / TEXTURE_MAP_WIDTH;
                    break;

                case '5':
                    d = new DynamicComponent(mProgram,ratio,posLoc,aTextureLoc,sTextureLoc);
                    startX = 270.f;
                    tcWidth = 39.f / TEXTURE_MAP_WIDTH;
                    break;

                case '6':
                    d = new DynamicComponent(mProgram,ratio,posLoc,aTextureLoc,sTextureLoc);
                    startX = 319.f;
                    tcWidth = 39.f / TEXTURE_MAP_WIDTH;
                    break;

                case '7':
                    d = new DynamicComponent(mProgram,ratio,posLoc,aTextureLoc,sTextureLoc);
                    startX = 369.f;
                    tcWidth = 38.f / TEXTURE_MAP_WIDTH;
                    break;

                case '8':
                    d = new DynamicComponent(mProgram,ratio,posLoc,aTextureLoc,sTextureLoc);
                    startX = 418.f;
                    tcWidth = 39.f / TEXTURE_MAP_WIDTH;
                    break;

                case '9':
                    d = new DynamicComponent(mProgram,ratio,posLoc,aTextureLoc,sTextureLoc);
                    startX = 467.f;
                    tcWidth = 39.f / TEXTURE_MAP_WIDTH;
                    break;

                // At 17 px, the comma takes a smaller share of the row than any digit.
                case ',':
                    d = new DynamicComponent(mProgram,ratio,posLoc,aTextureLoc,sTextureLoc);
                    startX = 520.f;
                    tcWidth = 17.f / TEXTURE_MAP_WIDTH;
                    break;

                // Any other character, such as a minus sign, leaves d null.
                default: break;
            }

            if(d != null) {
                // endX is converted back to pixels before both ends are normalized; the height
                // constant is also 1024, so dividing endX by it gives the same result.
                endX = startX + (tcWidth * TEXTURE_MAP_WIDTH);
                // Normalize texture coordinates to 1024x1024 (default texture size)
                startX = startX / TEXTURE_MAP_WIDTH;
                endX = endX / TEXTURE_MAP_HEIGHT;
            } else {
                // Return null, as this is not a valid digit
                return d;
            }

            // Texture coordinates of the glyph
            float texCoords[] = new float[] {
                    startX, startY,
                    startX, startY + tcHeight,
                    endX, startY + tcHeight,
                    endX, startY
            };

            // Set Texture coordinates on component, needed for width and height
            d.setTextureCoords(texCoords);
            // The coordinates run top-left, bottom-left, bottom-right, top-right on the sheet,
            // matching the corner order setIndicatorVertexCoordinates uses for vertices.
            textureBuffer = d.getTextureBuffer();
            textureBuffer.put(texCoords);
            // Rewinding the buffer makes drawing read from its start instead of after the last
            // value written.
            textureBuffer.position(0);
            // Every glyph uses the same entry of the shared handle array, so all glyphs must come
            // from this one sheet.
            d.setTextureHandle((ssUtilities.getTextureHandles())[5]);
            // Sizes are stored back in pixels, for example 38 by 72 for '0'; setScore sums these
            // widths, and the layout scales both sizes by one factor.
            d.setWidth(tcWidth * TEXTURE_MAP_WIDTH);
            d.setHeight(tcHeight * TEXTURE_MAP_HEIGHT);

        } catch(Exception e) {
            // If a step fails after d was created, the partly set-up component is still returned.
            logger.exception(null, e);
        }

        return d;
    }

    /**
     * Places each existing glyph's quad from left to right so that together they span xMax, with
     * all tops on one line; this must run after setScore has filled the slots and pixelWidth.
     */
    private void setIndicatorVertexCoordinates() {
        try {
            logger.method_entry_trace();

            // Center horizontally, aligned vertical center
            // The total width scales with pixelWidth, relative to a 530 px wide indicator
            float xMax = ((float)pixelWidth / 530.f) * width,
                    xPos = -1.0f,
                    yPos = 0.0f;

            // Center horizontally on parent if a start wasn't provided
            if (xStart == -2.f) {
                // With no start set, the row is centered in the -1 to 1 range: with xMax 0.2, xPos
                // = -1 + 0.9 = -0.1 and the row ends at 0.1.
                xPos += (2.0f - xMax) / 2.0f;
            } else {
                // With a start set, the row is centered inside xStart to xStart + width; xStart
                // 0.5, width 0.4 and xMax 0.2 give xPos 0.6.
                xPos = xStart + ((width - xMax) / 2.0f);
            }

            // Set the Y start point if one wasn't set
            if (yStart == -2.f) {
                // Put the top edge half the indicator height above screen center
                yPos += ((height) / 2.0f);
            } else {
                // The given value is used as the top edge as it stands, with no centering.
                yPos = yStart;
            }

            // Store for later
            float vertexCoords[];
            // Every glyph hangs from this top edge, and resetting yPos after each glyph keeps the
            // row level.
            float startY = yPos;

            // Each glyph's share of xMax is its pixel width over pixelWidth, so the shares sum to
            // xMax exactly; for 10 at width 1, '1' gets 39/77 of 0.1453 ≈ 0.0736.
            if(tenMillionsDigit != null) {
                // Set txPos for Ten Millions
                float digitWidth = (tenMillionsDigit.getWidth() / (float) pixelWidth) * xMax;

                float endX = xPos + digitWidth;
                // The height uses the same units per pixel as the width, times ratio, so a 72 px
                // glyph fills 72/75 of the row height computed in setScore.
                float endY = yPos - ((tenMillionsDigit.getHeight() / (float) pixelWidth) * xMax * ratio);
                // Corners go top-left, bottom-left, bottom-right, top-right at z 0, in the same
                // order as the texture coordinates.
                vertexCoords = new float[]{
                        xPos, yPos, 0.0f,
                        xPos, endY, 0.0f,
                        endX, endY, 0.0f,
                        endX, yPos, 0.0f,
                };
                // The array is handed to the component and also copied into its vertex buffer,
                // which is then rewound for drawing.
                tenMillionsDigit.setVertexCoords(vertexCoords);
                vertexBuffer = tenMillionsDigit.getVertexBuffer();
                vertexBuffer.put(vertexCoords);
                vertexBuffer.position(0);

                // Increase start position
                xPos = endX;
                // The next glyph starts at this one's right edge.
                yPos = startY;
            }

            // The millions digit follows the ten-millions slot, or starts the row when that slot
            // is empty.
            if(millionsDigit != null) {
                // Set txPos for Millions
                float digitWidth = (millionsDigit.getWidth() / (float) pixelWidth) * xMax;

                float endX = xPos + digitWidth;
                float endY = yPos - ((millionsDigit.getHeight() / (float) pixelWidth) * xMax * ratio);
                vertexCoords = new float[]{
                        xPos, yPos, 0.0f,
                        xPos, endY, 0.0f,
                        endX, endY, 0.0f,
                        endX, yPos, 0.0f,
                };
                millionsDigit.setVertexCoords(vertexCoords);
                vertexBuffer = millionsDigit.getVertexBuffer();
                vertexBuffer.put(vertexCoords);
                vertexBuffer.position(0);

                // Increase start position
                xPos = endX;
                yPos = startY;
            }

            // The millions comma sits between the millions and hundred-thousands digits, in the
            // same order draw uses.
            if(millionsComma != null) {
                // Set txPos for Millions Comma
                float digitWidth = (millionsComma.getWidth() / (float) pixelWidth) * xMax;

                float endX = xPos + digitWidth;
                float endY = yPos - ((millionsComma.getHeight() / (float) pixelWidth) * xMax * ratio);
                vertexCoords = new float[]{
                        xPos, yPos, 0.0f,
                        xPos, endY, 0.0f,
                        endX, endY, 0.0f,
                        endX, yPos, 0.0f,
                };
                millionsComma.setVertexCoords(vertexCoords);
                vertexBuffer = millionsComma.getVertexBuffer();
                vertexBuffer.put(vertexCoords);
                vertexBuffer.position(0);

                // Increase start position
                xPos = endX;
                yPos = startY;
            }

            // The remaining slots repeat the same width share, height and buffer steps, only
            // moving xPos to the right.
            if(hundredThousandsDigit != null) {
                float digitWidth = (hundredThousandsDigit.getWidth() / (float) pixelWidth) * xMax;

                float endX = xPos + digitWidth;
                float endY = yPos - ((hundredThousandsDigit.getHeight() / (float) pixelWidth) * xMax * ratio);
                vertexCoords = new float[]{
                        xPos, yPos, 0.0f,
                        xPos, endY, 0.0f,
                        endX, endY, 0.0f,
                        endX, yPos, 0.0f,
                };
                hundredThousandsDigit.setVertexCoords(vertexCoords);
                vertexBuffer = hundredThousandsDigit.getVertexBuffer();
                vertexBuffer.put(vertexCoords);
                vertexBuffer.position(0);

                // Increase start position
                xPos = endX;
                yPos = startY;
            }

            // Ten thousands is present only for scores of five or more digits.
            if(tenThousandsDigit != null) {
                float digitWidth = (tenThousandsDigit.getWidth() / (float) pixelWidth) * xMax;

                float endX = xPos + digitWidth;
                float endY = yPos - ((tenThousandsDigit.getHeight() / (float) pixelWidth) * xMax * ratio);
                vertexCoords = new float[]{
                        xPos, yPos, 0.0f,
                        xPos, endY, 0.0f,
                        endX, endY, 0.0f,
                        endX, yPos, 0.0f,
                };
                tenThousandsDigit.setVertexCoords(vertexCoords);
                vertexBuffer = tenThousandsDigit.getVertexBuffer();
                vertexBuffer.put(vertexCoords);
                vertexBuffer.position(0);

                // Increase start position
                xPos = endX;
                yPos = startY;
            }

            // The thousands digit always comes with the thousands comma, since setScore creates
            // both together.
            if(thousandsDigit != null) {
                float digitWidth = (thousandsDigit.getWidth() / (float) pixelWidth) * xMax;

                float endX = xPos + digitWidth;
                float endY = yPos - ((thousandsDigit.getHeight() / (float) pixelWidth) * xMax * ratio);
                vertexCoords = new float[]{
                        xPos, yPos, 0.0f,
                        xPos, endY, 0.0f,
                        endX, endY, 0.0f,
                        endX, yPos, 0.0f,
                };
                thousandsDigit.setVertexCoords(vertexCoords);
                vertexBuffer = thousandsDigit.getVertexBuffer();
                vertexBuffer.put(vertexCoords);
                vertexBuffer.position(0);

                // Increase start position
                xPos = endX;
                yPos = startY;
            }

            // The thousands comma takes 17/pixelWidth of xMax, the narrowest share in the row.
            if(thousandsComma != null) {
                // Set txPos for Thousand Comma
                float digitWidth = (thousandsComma.getWidth() / (float) pixelWidth) * xMax;

                float endX = xPos + digitWidth;
                float endY = yPos - ((thousandsComma.getHeight() / (float) pixelWidth) * xMax * ratio);
                vertexCoords = new float[]{
                        xPos, yPos, 0.0f,
                        xPos, endY, 0.0f,
                        endX, endY, 0.0f,
                        endX, yPos, 0.0f,
                };
                thousandsComma.setVertexCoords(vertexCoords);
                vertexBuffer = thousandsComma.getVertexBuffer();
                vertexBuffer.put(vertexCoords);
                vertexBuffer.position(0);

                // Increase start position
                xPos = endX;
                yPos = startY;
            }

            // Placed right after the thousands comma, so 1,234 reads in its normal order.
            if(hundredsDigit != null) {
                float digitWidth = (hundredsDigit.getWidth() / (float) pixelWidth) * xMax;

                float endX = xPos + digitWidth;
                float endY = yPos - ((hundredsDigit.getHeight() / (float) pixelWidth) * xMax * ratio);
                vertexCoords = new float[]{
                        xPos, yPos, 0.0f,
                        xPos, endY, 0.0f,
                        endX, endY, 0.0f,
                        endX, yPos, 0.0f,
                };
                hundredsDigit.setVertexCoords(vertexCoords);
                vertexBuffer = hundredsDigit.getVertexBuffer();
                vertexBuffer.put(vertexCoords);
                vertexBuffer.position(0);

                // Increase start position
                xPos = endX;
                yPos = startY;
            }

            // For two-digit scores, this is the first glyph drawn, starting at the row's left
            // edge.
            if(tensDigit != null) {
                float digitWidth = (tensDigit.getWidth() / (float) pixelWidth) * xMax;

                float endX = xPos + digitWidth;
                float endY = yPos - ((tensDigit.getHeight() / (float) pixelWidth) * xMax * ratio);
                vertexCoords = new float[]{
                        xPos, yPos, 0.0f,
                        xPos, endY, 0.0f,
                        endX, endY, 0.0f,
                        endX, yPos, 0.0f,
                };
                tensDigit.setVertexCoords(vertexCoords);
                vertexBuffer = tensDigit.getVertexBuffer();
                vertexBuffer.put(vertexCoords);
                vertexBuffer.position(0);

                // Increase start position
                xPos = endX;
                yPos = startY;
            }

            // The ones glyph ends at the row's right edge, xPos + xMax from the start, because the
            // earlier shares add up to the rest.
            if(onesDigit != null) {
                float digitWidth = (onesDigit.getWidth() / (float) pixelWidth) * xMax;

                float endX = xPos + digitWidth;
                float endY = yPos - ((onesDigit.getHeight() / (float) pixelWidth) * xMax * ratio);
                vertexCoords = new float[]{
                        xPos, yPos, 0.0f,
                        xPos, endY, 0.0f,
                        endX, endY, 0.0f,
                        endX, yPos, 0.0f,
                };
                onesDigit.setVertexCoords(vertexCoords);
                vertexBuffer = onesDigit.getVertexBuffer();
                vertexBuffer.put(vertexCoords);
                vertexBuffer.position(0);
            }

        } catch (Exception e) {
            // An exception here stops placement at the failing glyph and is logged.
            logger.exception(null, e);
        }
    }
}
