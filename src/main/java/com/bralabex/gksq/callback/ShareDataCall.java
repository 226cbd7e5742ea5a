/*
 * Declares a callback that hands a list of SharpeInfo to its implementer.
 */
package com.bralabex.gksq.callback;

import com.bralabex.gksq.bean.SharpeInfo;

import java.util.List;

public interface ShareDataCall {

    public void getShareInfo(List<SharpeInfo> sharpeInfos);
}
