// Small replacement for simple-stack's Navigator (com.zhuinden.simplestack.navigator), written from
// this project's callers, because no registry reachable here serves simple-stack.
package com.zhuinden.simplestack.navigator;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;

import com.zhuinden.simplestack.Backstack;
import com.zhuinden.simplestack.StateChanger;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Installs a back stack into an activity and finds it again from any context of that activity.
 * A recreated activity installs a new back stack, with the history it passes.
 */
public final class Navigator {
    private static final Map<Activity, Backstack> BACKSTACKS = new WeakHashMap<>();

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
            Backstack backstack = new Backstack(initialHistory);
            BACKSTACKS.put(activity, backstack);
            backstack.setStateChanger(stateChanger);
            return backstack;
        }
    }
}
