// Empty shadow of TabHost.TabSpec in place of Robolectric's ShadowTabSpec, so the framework's own TabSpec code runs.
package com.bralabex.gksq;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class ShadowFrameworkTabSpec {
}
