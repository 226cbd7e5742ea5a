/*
 * A four-tab header that inflates its layout into itself and marks the active tab with a coloured
 * bottom strip. Every tab click goes through a single onClick. It first recolours the strips
 * through swithView, using a 1-based tab number, and then reports the 0-based page to the
 * freeVideoCall host. The host must be the Context passed to the constructor. swithView is public,
 * so callers can move the strip without triggering the callback.
 */
package com.bralabex.gksq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralabex.gksq.ui.R;

public class viewpageTopView extends RelativeLayout implements View.OnClickListener {
	private View titleBarView;
	private LayoutInflater mLayoutInflater;
    private Context mContext;
    private RelativeLayout top_re1,top_re2,top_re3,top_re4;
    private View viewpae_bottom_bg1,viewpae_bottom_bg2,viewpae_bottom_bg3,viewpae_bottom_bg4;
 
    /**
     * Receives the 0-based index of the tab the user tapped, from 0 to 3.
     */
    public interface freeVideoCall{
    	void getCurrentPage(int page);
    }
    private freeVideoCall videoCall;
    public void initTitleBar(Context context) {
        mContext = context;
        // The cast is unchecked. If the context does not implement freeVideoCall, a
        // ClassCastException is thrown and the view cannot be constructed.
        videoCall = (freeVideoCall) context;
        mLayoutInflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout directly to this view.
        titleBarView = mLayoutInflater.inflate(R.layout.view_viewpagetop_item, this);
        top_re1 = (RelativeLayout) titleBarView.findViewById(R.id.top_re1);
        top_re2 = (RelativeLayout) titleBarView.findViewById(R.id.top_re2);
        top_re3 = (RelativeLayout) titleBarView.findViewById(R.id.top_re3);
        top_re4 = (RelativeLayout) titleBarView.findViewById(R.id.top_re4);
        top_re1.setOnClickListener(this);
        top_re2.setOnClickListener(this);
        top_re3.setOnClickListener(this);
        top_re4.setOnClickListener(this);
        viewpae_bottom_bg1 = titleBarView.findViewById(R.id.viewpae_bottom_bg1);
        viewpae_bottom_bg2 = titleBarView.findViewById(R.id.viewpae_bottom_bg2);
        viewpae_bottom_bg3 = titleBarView.findViewById(R.id.viewpae_bottom_bg3);
        viewpae_bottom_bg4 = titleBarView.findViewById(R.id.viewpae_bottom_bg4);
    }
    public viewpageTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTitleBar(context);
    }
    public viewpageTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTitleBar(context);
    }
    public viewpageTopView(Context context) {
        super(context);
        initTitleBar(context);
    }
	@Override
	public void onClick(View arg0) {
		// Each tab id maps to swithView with n and the callback with n minus 1. For example,
		// top_re3 gives swithView(3) and getCurrentPage(2). Any other id does nothing.
		switch (arg0.getId()) {
		case R.id.top_re1:
			swithView(1);
			videoCall.getCurrentPage(0);
			break;
		case R.id.top_re2:
			swithView(2);
			videoCall.getCurrentPage(1);
			break;
			
		case R.id.top_re3:
			swithView(3);
			videoCall.getCurrentPage(2);
			break;
			
		case R.id.top_re4:
			swithView(4);
			videoCall.getCurrentPage(3);
			break;

		default:
			break;
		}
	}
	     //变换
	 	public void swithView(int flas){
	 		// Exactly one strip, for flas 1 to 4, gets lvese and the other three get video_line.
	 		// For example, flas 2 colours only viewpae_bottom_bg2 with lvese.
	 		switch (flas) {
			case 1:
				viewpae_bottom_bg1.setBackgroundColor(mContext.getResources().getColor(R.color.lvese));
				viewpae_bottom_bg2.setBackgroundColor(mContext.getResources().getColor(R.color.video_line));
				viewpae_bottom_bg3.setBackgroundColor(mContext.getResources().getColor(R.color.video_line));
				viewpae_bottom_bg4.setBackgroundColor(mContext.getResources().getColor(R.color.video_line));
				break;
			case 2:
				viewpae_bottom_bg1.setBackgroundColor(mContext.getResources().getColor(R.color.video_line));
				viewpae_bottom_bg2.setBackgroundColor(mContext.getResources().getColor(R.color.lvese));
				viewpae_bottom_bg3.setBackgroundColor(mContext.getResources().getColor(R.color.video_line));
				viewpae_bottom_bg4.setBackgroundColor(mContext.getResources().getColor(R.color.video_line));
				break;
				
			case 3:
				viewpae_bottom_bg1.setBackgroundColor(mContext.getResources().getColor(R.color.video_line));
				viewpae_bottom_bg2.setBackgroundColor(mContext.getResources().getColor(R.color.video_line));
				viewpae_bottom_bg3.setBackgroundColor(mContext.getResources().getColor(R.color.lvese));
				viewpae_bottom_bg4.setBackgroundColor(mContext.getResources().getColor(R.color.video_line));
				break;
				
			case 4:
				viewpae_bottom_bg1.setBackgroundColor(mContext.getResources().getColor(R.color.video_line));
				viewpae_bottom_bg2.setBackgroundColor(mContext.getResources().getColor(R.color.video_line));
				viewpae_bottom_bg3.setBackgroundColor(mContext.getResources().getColor(R.color.video_line));
				viewpae_bottom_bg4.setBackgroundColor(mContext.getResources().getColor(R.color.lvese));
				break;

			// Values outside 1 to 4 leave every strip unchanged.
			default:
				break;
			}
	 	}
	
	
}
