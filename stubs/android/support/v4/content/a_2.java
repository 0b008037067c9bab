package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the support library's shrunk ContextCompat: hands on to support-compat's.
 */
public class a_2 {
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
