/*
 * Builds a horizontal shake that moves 10 pixels along X, repeated the given number of cycles by
 * CycleInterpolator within one second.
 */
package com.sm.utils;

import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class MyAnimation {
    public static Animation shakeAnimation(int cycles) {
        Animation tranX = new TranslateAnimation(0.0F, 10.0F, 0.0F, 0.0F);
        tranX.setInterpolator(new CycleInterpolator(cycles));
        tranX.setDuration(1000L);
        return tranX;
    }
}
