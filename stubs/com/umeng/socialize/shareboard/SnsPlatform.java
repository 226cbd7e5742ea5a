// Stand-in for the Umeng social share SDK (com.umeng.socialize): the share board entry that was tapped.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
