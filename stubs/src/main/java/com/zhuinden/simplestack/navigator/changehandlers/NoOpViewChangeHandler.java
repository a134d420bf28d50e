// Small replacement for simple-stack's NoOpViewChangeHandler
// (com.zhuinden.simplestack.navigator.changehandlers), written from this project's callers,
// because no registry reachable here serves simple-stack.
package com.zhuinden.simplestack.navigator.changehandlers;

import android.view.View;
import android.view.ViewGroup;

import com.zhuinden.simplestack.navigator.ViewChangeHandler;

/**
 * Swaps the views at once, without animation.
 */
public class NoOpViewChangeHandler implements ViewChangeHandler {
    @Override
    public void performViewChange(ViewGroup container, View previousView, View newView, int direction, CompletionCallback completionCallback) {
        container.removeView(previousView);
        container.addView(newView);
        completionCallback.onCompleted();
    }
}
