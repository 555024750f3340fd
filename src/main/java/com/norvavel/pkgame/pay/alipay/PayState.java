/*
 * Defines three consecutive state codes: idle 0, running 1, finished 2.
 */
package com.norvavel.pkgame.pay.alipay;

public final class PayState {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = STATE_IDLE + 1;
    public static final int STATE_FINISHED = STATE_RUNNING + 1;
}
