/*
 * ViewPager page transformer that fades pages as they move from the centre, using ViewHelper so
 * alpha also works on older APIs.
 */
package com.garsavik.animation;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

@SuppressLint("NewApi")
public class AlphaPageTransformer implements ViewPager.PageTransformer {

    public void transformPage(View view, float position) {
        // A page at or beyond one full width to the left keeps whatever alpha it already had.
        if (position <= -1) {
            
        } else if (position < -1){
            ViewHelper.setAlpha(view, 0);
        } else if (position <= 0){    
            // Position -0.5 gives 1 + (-0.5 / 2) = 0.75.
            ViewHelper.setAlpha(view, 1  + position / 2);
        } else if (position <= 1){  
            // Position 0.5 gives 0.75, and position 1 gives 0.5.
            ViewHelper.setAlpha(view, 1 - position / 2);
        } else  {
            ViewHelper.setAlpha(view, 0);
        }
    }

}
