/*
 * Declares paired add and delete callbacks, each passing a savePraerInfo together with an int.
 */
package com.bralabex.gksq.callback;

import com.bralabex.gksq.bean.savePraerInfo;

public interface SaveParseAddCall {
    public void AddInfo(savePraerInfo savePraerInfo,int i);
    public void DeleteInfo(savePraerInfo savePraerInfo,int i);
}
