/*
 * Never vetoes a launch. isRight is fixed at false, so interrupt returns false without calling
 * isLogin, which itself returns false.
 */
package com.zalrarex.juju.action.interruptor.impl;

import android.content.Intent;

import com.zalrarex.juju.action.interruptor.IActionInterruptor;

public class LoginInterruptorImpl implements IActionInterruptor {

    @Override
    public boolean interrupt(Class clazz, Intent intent) {
        boolean isRight = false;

        if (isRight) {
            return isLogin();
        }

        return false;
    }

    private boolean isLogin() {
        return false;
    }
}
