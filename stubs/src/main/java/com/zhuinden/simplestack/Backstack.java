// Small replacement for simple-stack's Backstack (com.zhuinden.simplestack), written from this
// project's callers, because no registry reachable here serves simple-stack.
package com.zhuinden.simplestack;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A history of keys, the last one on top. Each change is queued and handed to the state changer
 * one at a time; the history it asks for counts at once, so the view being built already sees its
 * key on top.
 */
public class Backstack {
    private List<Object> shown = Collections.emptyList();
    private final ArrayDeque<StateChange> pending = new ArrayDeque<>();
    private StateChanger stateChanger;
    private boolean changing;

    public Backstack(List<?> initialHistory) {
        enqueue(initialHistory, StateChange.REPLACE);
    }

    /** Sets the state changer; queued changes, the first history included, run then. */
    public void setStateChanger(StateChanger stateChanger) {
        this.stateChanger = stateChanger;
        run();
    }

    /** The history as last asked for, the top last. */
    public List<Object> getHistory() {
        return pending.isEmpty() ? shown : pending.peekLast().getNewKeys();
    }

    @SuppressWarnings("unchecked")
    public <T> T top() {
        List<Object> history = getHistory();
        return history.isEmpty() ? null : (T) history.get(history.size() - 1);
    }

    /** Goes back to the key if the history holds it, else puts it on top. */
    public void goTo(Object key) {
        List<Object> history = getHistory();
        int index = history.indexOf(key);
        if (index < 0) {
            List<Object> newHistory = new ArrayList<>(history);
            newHistory.add(key);
            enqueue(newHistory, StateChange.FORWARD);
        } else {
            enqueue(history.subList(0, index + 1), index == history.size() - 1 ? StateChange.REPLACE : StateChange.BACKWARD);
        }
    }

    /** Drops the top key; false when only one key is left, the history then stays. */
    public boolean goBack() {
        List<Object> history = getHistory();
        if (history.size() <= 1) {
            return false;
        }
        enqueue(history.subList(0, history.size() - 1), StateChange.BACKWARD);
        return true;
    }

    public void setHistory(List<?> newHistory, int direction) {
        enqueue(newHistory, direction);
    }

    /** The key of the view this context belongs to, or null. */
    public static <T> T getKey(Context context) {
        return KeyContextWrapper.getKey(context);
    }

    private void enqueue(List<?> newHistory, int direction) {
        if (newHistory.isEmpty()) {
            throw new IllegalArgumentException("A history needs at least one key");
        }
        pending.add(new StateChange(getHistory(), Collections.unmodifiableList(new ArrayList<Object>(newHistory)), direction));
        run();
    }

    private void run() {
        if (changing || stateChanger == null || pending.isEmpty()) {
            return;
        }
        final StateChange stateChange = pending.peekFirst();
        changing = true;
        stateChanger.handleStateChange(stateChange, () -> {
            pending.pollFirst();
            shown = stateChange.getNewKeys();
            changing = false;
            run();
        });
    }
}
