/*
 * Declares a callback that hands a list of CommentListInfo to its implementer.
 */
package com.bralabex.gksq.callback;

import com.bralabex.gksq.bean.CommentListInfo;

import java.util.List;

public interface FreeVideoCall {

    public void getCommentData(List<CommentListInfo> commentData);

}
