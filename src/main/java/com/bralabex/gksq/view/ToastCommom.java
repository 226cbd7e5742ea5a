/*
 * Shows short custom toasts whose text comes from the inflated toast layout, coloured with
 * R.color.baise. One shared instance comes from createToastConfig. ToastShow builds a new Toast on
 * every call, so messages queue one after another. ToastShow1 keeps a single Toast in the shared
 * field and cancels it before showing the new text.
 */
package com.bralabex.gksq.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralabex.gksq.ui.R;

@SuppressLint("ResourceAsColor")
public class ToastCommom {
	private Toast toast;
	private static ToastCommom toastCommom;
	
	private ToastCommom(){}
	
	public static ToastCommom createToastConfig(){
		// Created lazily on first use, with no locking; later calls return the same object.
		if(toastCommom==null){
			toastCommom=new ToastCommom();
		}
		return toastCommom;
	}


	public void ToastShow(Context context, ViewGroup root,String tvString) {
		LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
		// With a null root the inflated layout itself is returned. With a non-null root the layout
		// is attached to root, and root becomes the toast's view.
		View layout = inflater.inflate(R.layout.view_toast_xml, root);
		TextView text = (TextView) layout.findViewById(R.id.message);
		LinearLayout layout1 = (LinearLayout) layout
				.findViewById(R.id.toast_layout_root);
		text.setText(tvString);
		text.setTextColor(context.getResources().getColor(R.color.baise));
		// A fresh Toast each time, so calls in quick succession each show in turn.
		toast = new Toast(context.getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	public void ToastShow1(Context context,ViewGroup root,String tvString){
		LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
		View layout = inflater.inflate(R.layout.view_toast_xml,
				root);
		TextView text = (TextView) layout.findViewById(R.id.message);
		LinearLayout layout1 = (LinearLayout) layout
				.findViewById(R.id.toast_layout_root);
		text.setText(tvString);
		text
				.setTextColor(context.getResources()
						.getColor(R.color.baise));
		// The first call creates the Toast and sets its duration once. Later calls cancel the one
		// showing and swap in the new view, so the latest message replaces the earlier one.
		if (toast == null) {
           // 防止重叠多个Toast
		    toast = new Toast(context.getApplicationContext());
		    toast.setDuration(Toast.LENGTH_SHORT);
	        toast.setView(layout);
	        
		} else
		{
		    toast.cancel();
		    toast.setView(layout);
	    }
			toast.show();
	       
	}


}
