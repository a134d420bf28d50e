// Small replacement for simple-stack's HistoryBuilder (com.zhuinden.simplestack), written from this
// project's callers, because no registry reachable here serves simple-stack.
package com.zhuinden.simplestack;

import java.util.Collections;
import java.util.List;

public final class HistoryBuilder {
    private HistoryBuilder() {
    }

    /** A history of one key. */
    public static List<Object> single(Object key) {
        return Collections.singletonList(key);
    }
}
