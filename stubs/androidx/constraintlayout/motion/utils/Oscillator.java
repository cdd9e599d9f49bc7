// Stand-in for androidx.constraintlayout's Oscillator, which no registry here serves; the game uses
// only its TAG, as a log tag.
package androidx.constraintlayout.motion.utils;

public class Oscillator {
    public static final String TAG = "Oscillator";
}
