// Small replacement for simple-stack's ViewChangeHandler (com.zhuinden.simplestack.navigator),
// written from this project's callers, because no registry reachable here serves simple-stack.
package com.zhuinden.simplestack.navigator;

import android.view.View;
import android.view.ViewGroup;

/**
 * Swaps the previous view for the new one in the container, then calls the callback.
 */
public interface ViewChangeHandler {
    void performViewChange(ViewGroup container, View previousView, View newView, int direction, CompletionCallback completionCallback);

    interface CompletionCallback {
        void onCompleted();
    }
}
