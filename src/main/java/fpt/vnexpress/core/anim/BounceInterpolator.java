/*
 * Interpolator that returns 1 − e^(−t/amplitude)·cos(frequency·t). The output starts at 0,
 * overshoots 1, and then swings around 1 with shrinking size.
 */
package fpt.vnexpress.core.anim;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator {
    double mAmplitude;
    double mFrequency;

    public BounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // With amplitude 0.2 and frequency 20: at t=0 the result is 0; at t≈0.157 cos is −1,
        // giving about 1.46; at t=1 it is about 1 − 0.0067·0.408 ≈ 0.997.
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                Math.cos(mFrequency * time) + 1);
    }
}
