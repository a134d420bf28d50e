// Small replacement for simple-stack's DefaultStateChanger (com.zhuinden.simplestack.navigator),
// written from this project's callers, because no registry reachable here serves simple-stack.
package com.zhuinden.simplestack.navigator;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.zhuinden.simplestack.KeyContextWrapper;
import com.zhuinden.simplestack.StateChange;
import com.zhuinden.simplestack.StateChanger;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Shows the top key of each state change as the one view of a container: the view is built by the
 * layout inflation strategy under a context holding its key, and swapped in by the view change
 * handler of the change handler strategy. A change that keeps the top key changes no view. The view
 * state of a key that is left stays while the key is in the history, and its view gets it back when
 * the key is shown again.
 */
public class DefaultStateChanger implements StateChanger {
    private final Context baseContext;
    private final ViewGroup container;
    private final LayoutInflationStrategy layoutInflationStrategy;
    private final GetViewChangeHandlerStrategy getViewChangeHandlerStrategy;
    private final Map<Object, SparseArray<Parcelable>> viewStates = new HashMap<>();

    private DefaultStateChanger(Context baseContext, ViewGroup container, LayoutInflationStrategy layoutInflationStrategy,
                                GetViewChangeHandlerStrategy getViewChangeHandlerStrategy) {
        this.baseContext = baseContext;
        this.container = container;
        this.layoutInflationStrategy = Objects.requireNonNull(layoutInflationStrategy, "layoutInflationStrategy");
        this.getViewChangeHandlerStrategy = Objects.requireNonNull(getViewChangeHandlerStrategy, "getViewChangeHandlerStrategy");
    }

    public static Configurer configure() {
        return new Configurer();
    }

    @Override
    public void handleStateChange(final StateChange stateChange, final Callback completionCallback) {
        final Object previousKey = stateChange.topPreviousKey();
        final Object newKey = stateChange.topNewKey();
        if (newKey.equals(previousKey)) {
            completionCallback.stateChangeComplete();
            return;
        }
        Context context = new KeyContextWrapper(baseContext, newKey);
        layoutInflationStrategy.inflateLayout(stateChange, newKey, context, container, newView -> {
            View previousView = container.getChildAt(0);
            if (previousView != null && previousKey != null) {
                SparseArray<Parcelable> previousState = new SparseArray<>();
                previousView.saveHierarchyState(previousState);
                viewStates.put(previousKey, previousState);
            }
            viewStates.keySet().retainAll(stateChange.getNewKeys());
            SparseArray<Parcelable> newState = viewStates.get(newKey);
            if (newState != null) newView.restoreHierarchyState(newState);
            if (previousView == null || previousKey == null) {
                container.removeAllViews();
                container.addView(newView);
                completionCallback.stateChangeComplete();
            } else {
                int direction = stateChange.getDirection();
                getViewChangeHandlerStrategy
                        .getViewChangeHandler(stateChange, container, previousKey, newKey, previousView, newView, direction)
                        .performViewChange(container, previousView, newView, direction, completionCallback::stateChangeComplete);
            }
        });
    }

    /** Builds the view of a key. */
    public interface LayoutInflationStrategy {
        void inflateLayout(StateChange stateChange, Object key, Context context, ViewGroup container, Callback callback);

        interface Callback {
            void layoutInflationComplete(View view);
        }
    }

    /** Picks how the previous view gives way to the new one. */
    public interface GetViewChangeHandlerStrategy {
        ViewChangeHandler getViewChangeHandler(StateChange stateChange, ViewGroup container, Object previousKey, Object newKey,
                                               View previousView, View newView, int direction);
    }

    public static class Configurer {
        private LayoutInflationStrategy layoutInflationStrategy;
        private GetViewChangeHandlerStrategy getViewChangeHandlerStrategy;

        Configurer() {
        }

        public Configurer setLayoutInflationStrategy(LayoutInflationStrategy layoutInflationStrategy) {
            this.layoutInflationStrategy = layoutInflationStrategy;
            return this;
        }

        public Configurer setGetViewChangeHandlerStrategy(GetViewChangeHandlerStrategy getViewChangeHandlerStrategy) {
            this.getViewChangeHandlerStrategy = getViewChangeHandlerStrategy;
            return this;
        }

        /** The state changer for the views of this container, built with this base context. */
        public DefaultStateChanger create(Context baseContext, ViewGroup container) {
            return new DefaultStateChanger(baseContext, container, layoutInflationStrategy, getViewChangeHandlerStrategy);
        }
    }
}
