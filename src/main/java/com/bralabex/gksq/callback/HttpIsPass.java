/*
 * Declares a single-method callback that reports one boolean result.
 */
package com.bralabex.gksq.callback;

public interface HttpIsPass {
    public void isPass(boolean isPass);
}
