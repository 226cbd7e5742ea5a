/*
 * Declares a one-method callback taking a View and a boolean flag.
 */
package com.bralabex.gksq.callback;

import android.view.View;

public interface DeleteCall {

    public void  deleteDown(View view,boolean isload);
}
