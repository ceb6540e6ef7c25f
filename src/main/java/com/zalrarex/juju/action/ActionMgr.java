/*
 * Keeps one process-wide list of interruptors and starts an activity only when none of them vetoes
 * the launch. initalize must run before getInstance returns a non-null instance, and destroy
 * clears the list and drops the instance.
 */
package com.zalrarex.juju.action;

import android.content.Context;
import android.content.Intent;

import com.zalrarex.juju.action.interruptor.IActionInterruptor;

import java.util.ArrayList;
import java.util.List;

public class ActionMgr {

    private static ActionMgr ourInstance;

    public static ActionMgr getInstance() {
        return ourInstance;
    }

    public static void initalize() {
        ourInstance = new ActionMgr();
    }

    public static void destroy() {
        if (ourInstance != null) {
            ourInstance.interruptors.clear();
            ourInstance = null;
        }
    }

    private List<IActionInterruptor> interruptors = new ArrayList<IActionInterruptor>();

    private ActionMgr() {
    }

    public void regist(IActionInterruptor e) {
        interruptors.add(e);
    }

    /**
     * A null intent is replaced with a fresh one, and the target class is set on it. Interruptors
     * are then asked in registration order, and the first one that returns true stops the launch
     * and makes the result false.
     */
    public <T extends Context> boolean actionTo(Context context, Class<T> clazz, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }

        intent.setClass(context, clazz);

        for (IActionInterruptor e : interruptors) {
            if (e.interrupt(clazz, intent)) {
                return false;
            }
        }

        context.startActivity(intent);

        return true;
    }

    public <T extends Context> boolean actionTo(Context context, Class<T> clazz) {
        return actionTo(context, clazz, null);
    }
}
