/*
 * Casts a found view to the caller's expected type; a mismatch fails with ClassCastException where
 * the result is assigned.
 */
package com.rallanex.messenger.lite.util;

import android.app.Activity;
import android.view.View;

public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }
}
