// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.util.debug;

import android.util.Log;

public class Debug {
    public static void e(Throwable pThrowable) {
        Log.e("AndEngine", pThrowable.getMessage(), pThrowable);
    }
}
