// Small replacement for simple-stack's Navigator (com.zhuinden.simplestack.navigator), written from
// this project's callers, because no registry reachable here serves simple-stack.
package com.zhuinden.simplestack.navigator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import com.zhuinden.simplestack.Backstack;
import com.zhuinden.simplestack.StateChanger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Installs a back stack into an activity and finds it again from any context of that activity.
 * When the activity's state is saved, a history of Parcelable keys is saved with it, and the
 * recreated activity's install starts from that history instead of the one it passes.
 */
public final class Navigator {
    private static final String HISTORY = "com.zhuinden.simplestack.navigator.HISTORY";
    private static final Map<Activity, Backstack> BACKSTACKS = new WeakHashMap<>();
    private static final Map<Activity, List<Parcelable>> RESTORED = new WeakHashMap<>();
    private static final Set<Application> KEPT = Collections.newSetFromMap(new WeakHashMap<>());

    private Navigator() {
    }

    public static Installer configure() {
        return new Installer();
    }

    /** The back stack of the activity this context belongs to. */
    public static Backstack getBackstack(Context context) {
        Backstack backstack = BACKSTACKS.get(findActivity(context));
        if (backstack == null) {
            throw new IllegalStateException("No back stack is installed for " + context);
        }
        return backstack;
    }

    /** Goes back one key; false when the back stack can't, so the activity handles the press. */
    public static boolean onBackPressed(Activity activity) {
        return getBackstack(activity).goBack();
    }

    private static Activity findActivity(Context context) {
        for (Context c = context; c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
        }
        return null;
    }

    public static final class Installer {
        private StateChanger stateChanger;

        Installer() {
        }

        public Installer setStateChanger(StateChanger stateChanger) {
            this.stateChanger = stateChanger;
            return this;
        }

        /**
         * Creates the activity's back stack with this history and shows its top key through the state
         * changer, which holds the container.
         */
        public Backstack install(Activity activity, ViewGroup container, List<?> initialHistory) {
            if (KEPT.add(activity.getApplication())) {
                activity.getApplication().registerActivityLifecycleCallbacks(new StateKeeper());
            }
            List<Parcelable> restored = RESTORED.remove(activity);
            Backstack backstack = new Backstack(restored != null ? restored : initialHistory);
            BACKSTACKS.put(activity, backstack);
            backstack.setStateChanger(stateChanger);
            return backstack;
        }
    }

    /** Saves the history with the activity's state and reads it back when the activity is created. */
    private static final class StateKeeper implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (savedInstanceState != null) {
                savedInstanceState.setClassLoader(activity.getClassLoader());
                List<Parcelable> history = savedInstanceState.getParcelableArrayList(HISTORY);
                if (history != null) {
                    RESTORED.put(activity, history);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Backstack backstack = BACKSTACKS.get(activity);
            if (backstack == null) {
                return;
            }
            ArrayList<Parcelable> history = new ArrayList<>();
            for (Object key : backstack.getHistory()) {
                if (!(key instanceof Parcelable)) {
                    return;
                }
                history.add((Parcelable) key);
            }
            outState.putParcelableArrayList(HISTORY, history);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        /** The back stack lets go of the state changer, which holds the activity, so that the activity can go. */
        @Override
        public void onActivityDestroyed(Activity activity) {
            Backstack backstack = BACKSTACKS.get(activity);
            if (backstack != null) {
                backstack.setStateChanger(null);
            }
        }
    }
}
