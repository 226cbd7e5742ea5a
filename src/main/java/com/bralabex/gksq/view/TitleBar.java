/*
 * A custom title bar. It inflates a layout with a centre title, a left area holding an image and
 * text, and a right area holding an image and text. Each Show method sets the title text, makes
 * the chosen parts VISIBLE and puts click listeners on the whole left or right container, not on
 * the image or text alone. Apart from ShowRightTextAndLeftImage, which hides the right image, none
 * of the methods hides anything. Items made visible by an earlier call therefore stay visible, so
 * calls combine.
 */
package com.bralabex.gksq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralabex.gksq.ui.R;

/**
 * 类描述:标题栏
 */
public class TitleBar extends RelativeLayout
{
	private TextView message;
    private LayoutInflater mLayoutInflater;
 //左侧
    private ImageView left_image;
    private TextView left_tv;
    private LinearLayout left_ll;
 //右侧
    private ImageView right_image;
    private TextView right_tv;
    private LinearLayout right_ll;
    private View titleBarView;

    public TitleBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initTitleBar(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTitleBar(context);
	}

	public TitleBar(Context context) {
		super(context);
		initTitleBar(context);
	}
    
	/**
	 * Every constructor calls this. Inflating with this bar as root attaches the layout's children
	 * to the bar, so the returned view is the bar and the lookups search its new children.
	 */
	public void initTitleBar(Context context){
		mLayoutInflater = LayoutInflater.from(context);
		titleBarView = mLayoutInflater.inflate(R.layout.activity_title, this);
		left_ll = (LinearLayout) titleBarView.findViewById(R.id.left_ll);
		right_ll = (LinearLayout) titleBarView.findViewById(R.id.right_ll);
		message = (TextView) titleBarView.findViewById(R.id.title_tv);
		right_image = (ImageView) titleBarView.findViewById(R.id.right_image0);
		right_tv = (TextView) titleBarView.findViewById(R.id.right_tv);
		left_image = (ImageView) titleBarView.findViewById(R.id.left_image);
		left_tv = (TextView) titleBarView.findViewById(R.id.left_tv);
	}
	
	public void ShowTitle(String title){
		message.setText(title);
		message.setVisibility(View.VISIBLE);
	}
	
  /**
   * Shows only the left image, leaving left_tv as it was. The listener sits on left_ll, so a tap
   * anywhere in the left area fires it.
   */
  public void ShowLeft(String title,int leftImages,OnClickListener click){
	  message.setText(title);
	  message.setVisibility(View.VISIBLE);
	  left_image.setImageResource(leftImages);
	  left_image.setVisibility(View.VISIBLE);
	  left_ll.setVisibility(View.VISIBLE);
	  left_ll.setOnClickListener(click);
  }
  /**
   * 右侧显示文字
   * @param title
   * @param rightTx
   * @param click
   */
  public void ShowRightText(String title,String rightTx,OnClickListener click){
	  // The right image is not changed here; if an earlier call showed it, it stays beside the
	  // text.
	  message.setText(title);
	  message.setVisibility(View.VISIBLE);
	  right_ll.setVisibility(View.VISIBLE);
	  right_tv.setText(rightTx);
	  right_tv.setVisibility(View.VISIBLE);
	  right_ll.setOnClickListener(click);
  }
  /**
   * The left image and the left text share one listener, set on their common container.
   */
  public void ShowLeftImageText(String title,int leftId,String leftTv,OnClickListener click){
	  left_ll.setVisibility(View.VISIBLE);
	  left_image.setImageResource(leftId);
	  left_image.setVisibility(View.VISIBLE);
	  message.setText(title);
	  message.setVisibility(View.VISIBLE);
	  this.left_tv.setText(leftTv);
	  this.left_tv.setVisibility(View.VISIBLE);
	  left_ll.setOnClickListener(click);	  
  }  
  /**
   * Takes separate listeners for the left and right containers; the text views on either side are
   * left as they were.
   */
  public void ShowAllImage(String title,int leftId,int rightId,OnClickListener leftOncl,OnClickListener rightOncl){
	  left_ll.setVisibility(View.VISIBLE);
	  left_image.setImageResource(leftId);
	  left_image.setVisibility(View.VISIBLE);
	  left_ll.setOnClickListener(leftOncl);

	  message.setText(title);
	  message.setVisibility(View.VISIBLE);
	
	  right_ll.setVisibility(View.VISIBLE);
	  right_image.setImageResource(rightId);
	  right_image.setVisibility(View.VISIBLE);
	  right_ll.setOnClickListener(rightOncl);
  }
  
  /**
   * Only the right image is shown and given a listener; right_tv keeps whatever visibility it had
   * before.
   */
  public void ShowRightImageText(String title,int rightId,OnClickListener rightOncl){
	  message.setText(title);
	  message.setVisibility(View.VISIBLE);
	
	  right_ll.setVisibility(View.VISIBLE);
	  right_image.setImageResource(rightId);
	  right_image.setVisibility(View.VISIBLE);
	  right_ll.setOnClickListener(rightOncl);
	  
  }
  
  public void ShowRightTextAndLeftImage(String title,String rightTx,int leftId,OnClickListener left,OnClickListener right){
	  left_ll.setVisibility(View.VISIBLE);
	  left_image.setImageResource(leftId);
	  left_image.setVisibility(View.VISIBLE);
	  left_ll.setOnClickListener(left);
	  
	  message.setText(title);
	  message.setVisibility(View.VISIBLE);
	  
	  right_ll.setVisibility(View.VISIBLE);
	  // Hides the right image explicitly, so only the text shows on the right even after
	  // ShowAllImage or ShowRightImageText.
	  right_image.setVisibility(View.GONE);
	  right_ll.setOnClickListener(right);
	  right_tv.setText(rightTx);
	  right_tv.setVisibility(View.VISIBLE);
  }
  
  
}
