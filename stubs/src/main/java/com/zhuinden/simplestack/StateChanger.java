// Small replacement for simple-stack's StateChanger (com.zhuinden.simplestack), written from this
// project's callers, because no registry reachable here serves simple-stack.
package com.zhuinden.simplestack;

/**
 * Shows a state change (usually by swapping views) and then calls the callback.
 */
public interface StateChanger {
    void handleStateChange(StateChange stateChange, Callback completionCallback);

    interface Callback {
        void stateChangeComplete();
    }
}
