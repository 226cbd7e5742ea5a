/*
 * Declares a callback that receives a NoteList together with a View.
 */
package com.bralabex.gksq.callback;

import android.view.View;

import com.bralabex.gksq.bean.NoteList;

public interface AddBookCall {

    public void addBook(NoteList noteList, View view);
}
