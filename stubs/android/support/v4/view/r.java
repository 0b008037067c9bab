package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the support library's shrunk ViewCompat: redraws a view on the next animation
 * frame through support-compat's ViewCompat.
 */
public class r {
    public static void c(View view) {
        ViewCompat.postInvalidateOnAnimation(view);
    }
}
