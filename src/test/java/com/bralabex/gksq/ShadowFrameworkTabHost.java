// Empty shadow of TabHost in place of Robolectric's ShadowTabHost, so the framework's own TabHost code runs.
package com.bralabex.gksq;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class ShadowFrameworkTabHost extends ShadowViewGroup {
}
