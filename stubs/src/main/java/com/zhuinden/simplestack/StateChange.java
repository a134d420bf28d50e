// Small replacement for simple-stack's StateChange (com.zhuinden.simplestack), written from this
// project's callers, because no registry reachable here serves simple-stack.
package com.zhuinden.simplestack;

import java.util.List;

/**
 * One move of the back stack, from the previous history to the new one, in a direction.
 */
public final class StateChange {
    public static final int REPLACE = 0;
    public static final int FORWARD = 1;
    public static final int BACKWARD = -1;

    private final List<Object> previousKeys;
    private final List<Object> newKeys;
    private final int direction;

    StateChange(List<Object> previousKeys, List<Object> newKeys, int direction) {
        this.previousKeys = previousKeys;
        this.newKeys = newKeys;
        this.direction = direction;
    }

    public List<Object> getNewKeys() {
        return newKeys;
    }

    public int getDirection() {
        return direction;
    }

    /** The top of the previous history, null before the first state change. */
    public Object topPreviousKey() {
        return previousKeys.isEmpty() ? null : previousKeys.get(previousKeys.size() - 1);
    }

    public Object topNewKey() {
        return newKeys.get(newKeys.size() - 1);
    }
}
