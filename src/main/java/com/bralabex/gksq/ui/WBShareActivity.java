package com.bralabex.gksq.ui;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 在该类中进行得到分享结果的回调
 *
 */
public class WBShareActivity extends WBShareCallBackActivity {

}
