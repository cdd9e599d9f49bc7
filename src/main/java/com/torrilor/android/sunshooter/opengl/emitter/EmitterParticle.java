package com.torrilor.android.sunshooter.opengl.emitter;

/**
 * Function of this Class: Dummy Class serving as a layout for particle arrays.
 */
public class EmitterParticle {
    public float pID = 0;
    public float pRadiusOffset = 0;
    public float pVelocityOffset = 0;
    public float pDecayOffset = 0;
    public float pSizeOffset = 0;
    /**
     * Four components, matching the four-float color attribute packed after the five scalar
     * fields.
     */
    public float[] pColorOffset = {0,0,0,0};
}
