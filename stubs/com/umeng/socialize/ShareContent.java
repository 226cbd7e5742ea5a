// Stand-in for the Umeng social share SDK (com.umeng.socialize): per-platform content (unused by the stand-in).
package com.umeng.socialize;

public class ShareContent {
}
