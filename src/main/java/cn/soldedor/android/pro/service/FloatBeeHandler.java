/*
 * A Handler that adds nothing to the base class. The bee timer task uses it to post work to the
 * thread that created it.
 */
package cn.soldedor.android.pro.service;

import android.os.Handler;

class FloatBeeHandler extends Handler {
    final FloatWindowSmallBeeService service;

    FloatBeeHandler(FloatWindowSmallBeeService s) {
        this.service = s;
    }
}
