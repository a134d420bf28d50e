// Small replacement for simple-stack's KeyContextWrapper (com.zhuinden.simplestack), written from
// this project's callers, because no registry reachable here serves simple-stack.
package com.zhuinden.simplestack;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

/**
 * The context a key's view is built with: views read their key back from it.
 */
public class KeyContextWrapper extends ContextWrapper {
    private final Object key;
    private LayoutInflater inflater;

    public KeyContextWrapper(Context base, Object key) {
        super(base);
        this.key = key;
    }

    /** Views inflated through this context get this context, and so the key. */
    @Override
    public Object getSystemService(String name) {
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (inflater == null) {
                inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
            }
            return inflater;
        }
        return super.getSystemService(name);
    }

    /** The key of the nearest KeyContextWrapper in the context's wrapper chain, or null if none. */
    @SuppressWarnings("unchecked")
    public static <T> T getKey(Context context) {
        for (Context c = context; c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof KeyContextWrapper) {
                return (T) ((KeyContextWrapper) c).key;
            }
        }
        return null;
    }
}
