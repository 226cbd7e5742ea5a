/*
 * Declares paired add and delete callbacks, each taking a KonwsInfo and an int.
 */
package com.bralabex.gksq.callback;

import com.bralabex.gksq.bean.KonwsInfo;

public interface SaveCall {
    public void AddInfo(KonwsInfo konwsInfo,int i);

    public void DeleteInfo(KonwsInfo konwsInfo,int i);
}
