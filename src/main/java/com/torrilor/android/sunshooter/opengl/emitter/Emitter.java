package com.torrilor.android.sunshooter.opengl.emitter;

/**
 * Function of this Class: Act as a data container used by the EmitterRenderer for all emitter properties
 */
public class Emitter {
    public float eRadius;
    public float eVelocity;
    public float eSizeStart;
    public float eSizeEnd;
    public float eDecay;
    public float[] ePosition;
    public float[] eColorStart;
    public float[] eColorEnd;
    /**
     * Fixed at 128 entries. The renderer packs, uploads and draws exactly this many particles, so
     * this length sets both the GL buffer size and the draw count.
     */
    public EmitterParticle[] eParticles = new EmitterParticle[128];

    public Emitter () {
        for(int i = 0; i < eParticles.length; i++) {
            eParticles[i] = new EmitterParticle();
        }
        ePosition = new float[2];
        eColorStart = new float[4];
        eColorEnd = new float[4];
    }
}
