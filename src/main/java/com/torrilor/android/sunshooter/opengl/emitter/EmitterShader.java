/*
 * Compiles the emitter vertex and fragment shaders from raw resources, links them into one GL
 * program and stores the program's attribute and uniform locations in public fields that
 * EmitterRenderer reads on each draw. The constructor does everything in order: create the
 * program, read both sources, compile, attach, link, make it current, then query locations, which
 * only exist after linking. Any exception is logged and swallowed, so fields not reached keep
 * their defaults.
 */
package com.torrilor.android.sunshooter.opengl.emitter;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.torrilor.android.sunshooter.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Function of this Class: Manage all handles of the particle emitter shader program used by the EmitterRenderer.
 * This includes all shader variables, as well as all source handling and instantiation.
 */
public class EmitterShader {
    /**
     * GL program name; glCreateProgram gives 0 when it cannot create one.
     */
    public int							programHandle = 0;
    /**
     * Attribute locations; GL returns -1 for a name that is not an active attribute in the linked
     * program.
     */
    public int							a_pID = 0;
    public int							a_pRadiusOffset = 0;
    public int							a_pVelocityOffset = 0;
    public int							a_pDecayOffset = 0;
    public int							a_pSizeOffset = 0;
    public int							a_pColorOffset = 0;

    /**
     * Uniform locations; GL returns -1 for a name the program does not use.
     */
    public int 							u_Ratio = 0;
    public int 							u_ProjectionMatrix = 0;
    public int 							u_Gravity = 0;
    public int 							u_Time = 0;
    public int 							u_Texture = 0;

    public int 							u_ePosition = 0;
    public int							u_eRadius = 0;
    public int 							u_eVelocity = 0;
    public int 							u_eDecay = 0;
    public int 							u_eSizeStart = 0;
    public int 							u_eSizeEnd = 0;
    public int 							u_eColorStart = 0;
    public int 							u_eColorEnd = 0;

    /**
     * Used only by getGLSLSource to open raw resources.
     */
    private Context context = null;

    public EmitterShader(Context context) {
        try {
            this.context = context;
            this.programHandle = GLES20.glCreateProgram();

            // Whole GLSL text of each resource, or null if reading it failed.
            String vertexShader = getGLSLSource(R.raw.emittervertexshader);
            String fragmentShader = getGLSLSource(R.raw.emitterfragmentshader);

            // Each handle is 0 when the shader could not be created or failed to compile.
            int thisVertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShader);
            int thisFragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

            GLES20.glAttachShader(this.programHandle, thisVertexShader);
            GLES20.glAttachShader(this.programHandle, thisFragmentShader);

            // Linking must precede the location queries below.
            GLES20.glLinkProgram(this.programHandle);

            // Leaves this program current for the calling thread after construction.
            GLES20.glUseProgram(this.programHandle);

            // Names must match the GLSL declarations exactly, or the lookup yields -1.
            this.a_pID = GLES20.glGetAttribLocation(this.programHandle, "a_pID");
            this.a_pRadiusOffset = GLES20.glGetAttribLocation(this.programHandle, "a_pRadiusOffset");
            this.a_pVelocityOffset = GLES20.glGetAttribLocation(this.programHandle, "a_pVelocityOffset");
            this.a_pDecayOffset = GLES20.glGetAttribLocation(this.programHandle, "a_pDecayOffset");
            this.a_pSizeOffset = GLES20.glGetAttribLocation(this.programHandle, "a_pSizeOffset");
            this.a_pColorOffset = GLES20.glGetAttribLocation(this.programHandle, "a_pColorOffset");
            this.u_Ratio = GLES20.glGetUniformLocation(this.programHandle, "u_Ratio");
            this.u_ProjectionMatrix = GLES20.glGetUniformLocation(this.programHandle, "u_ProjectionMatrix");
            this.u_Gravity = GLES20.glGetUniformLocation(this.programHandle, "u_Gravity");
            this.u_Time = GLES20.glGetUniformLocation(this.programHandle, "u_Time");
            this.u_Texture = GLES20.glGetUniformLocation(this.programHandle, "u_Texture");
            this.u_ePosition = GLES20.glGetUniformLocation(this.programHandle, "u_ePosition");
            this.u_eRadius = GLES20.glGetUniformLocation(this.programHandle, "u_eRadius");
            this.u_eVelocity = GLES20.glGetUniformLocation(this.programHandle, "u_eVelocity");
            this.u_eDecay = GLES20.glGetUniformLocation(this.programHandle, "u_eDecay");
            this.u_eSizeStart = GLES20.glGetUniformLocation(this.programHandle, "u_eSizeStart");
            this.u_eSizeEnd = GLES20.glGetUniformLocation(this.programHandle, "u_eSizeEnd");
            this.u_eColorStart = GLES20.glGetUniformLocation(this.programHandle, "u_eColorStart");
            this.u_eColorEnd = GLES20.glGetUniformLocation(this.programHandle, "u_eColorEnd");

        } catch (Exception ex) {
            // Only the message is logged, and the object stays half-initialised.
            Log.e(getClass().getCanonicalName(), ex.getLocalizedMessage());
        }
    }

    /** Load a shader, check for compile errors, print error messages to log */
    public int loadShader(int type, String shaderCode) {
        // Create a new shader object
        final int shaderHandle = GLES20.glCreateShader(type);

        // If the shader was created, compile the code
        if (shaderHandle != 0) {
            // Pass in the shader source
            GLES20.glShaderSource(shaderHandle, shaderCode);

            // Compile the shader
            GLES20.glCompileShader(shaderHandle);

            // Variable to hold compilation status
            final int[] status = new int[1];

            // Query the compilation status
            GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, status, 0);

            // Check for compilation error
            if(status[0] == 0) {
                // The status is GL_FALSE here; the compiler's info log is not fetched.
                Log.e(getClass().getCanonicalName(), "Shader Compiler Status BAD : " + status[0]);
                // Frees the failed shader object so it cannot be attached.
                GLES20.glDeleteShader(shaderHandle);
                // Callers also get 0 when glCreateShader fails, because shaderHandle is then
                // returned unchanged.
                return 0;
            }
            else {
                // Returns the compiled, still unattached shader handle.
                Log.i(getClass().getCanonicalName(), "Shader Compiled Successfully.");
            }
        }

        // Return the shader handle
        return shaderHandle;
    }

    /** Get shader source code from a GLSL file stored as a Resource in the Android project */
    private String getGLSLSource(int resId) {
        // Stays null when opening or reading the resource throws.
        String ret = null;
        try
        {
            InputStreamReader isr = new InputStreamReader(context.getResources().openRawResource(resId));
            BufferedReader br = new BufferedReader(isr);
            String line;
            StringBuilder body = new StringBuilder();

            // readLine strips line endings, so each line gets a newline back; this keeps
            // preprocessor lines such as #version on their own lines.
            while ((line = br.readLine()) != null)
            {
                body.append(line + "\n");
            }

            // Closing the BufferedReader also closes the wrapped reader and stream.
            br.close();
            isr.close();
            // Built only after the whole resource has been read.
            ret = body.toString();

        }
        catch (Exception e)
        {
            Log.e(getClass().getCanonicalName(), e.getLocalizedMessage());
        }
        return ret;
    }

}
