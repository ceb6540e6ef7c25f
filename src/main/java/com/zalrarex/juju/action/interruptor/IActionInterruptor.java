/*
 * Veto hook asked before a launch; returning true cancels it.
 */
package com.zalrarex.juju.action.interruptor;

import android.content.Intent;

public interface IActionInterruptor {
    boolean interrupt(Class clazz, Intent intent);
}
