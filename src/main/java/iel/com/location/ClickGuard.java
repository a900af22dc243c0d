/*
 * Wraps a click listener so that any click arriving within 500 ms of the previous click is
 * dropped. guard adapts an ordinary listener, and the final onClick decides whether to forward
 * each click to onSingleClick.
 */
package iel.com.location;

import android.util.Log;
import android.view.View;

public abstract class ClickGuard implements View.OnClickListener {
    private static final String TAG = "ClickGuard";

    public static View.OnClickListener guard(final View.OnClickListener listener) {
        return new ClickGuard() {
            @Override
            public void onSingleClick(View v) {
                listener.onClick(v);
            }
        };
    }

    public abstract void onSingleClick(View v);
    /**
     * Starts at 0, so the first click on each wrapper always passes. Each wrapper instance keeps
     * its own time.
     */
    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        long previous = lastClickTime;
        // every click, ignored or not, restarts the interval
        lastClickTime = now;
        // Example: clicks at 1000, 1400 and 1800 ms. The second and third are both ignored,
        // because the ignored 1400 click moved lastClickTime forward.
        if (now - previous < 500) {
            Log.d(TAG, "onClick Clicked too quickly: ignored");
        } else {

            onSingleClick(v);
        }
    }
}
