// Stand-in for the Gensee live/VOD SDK (com.gensee): a user in a live room (a type only).
package com.gensee.entity;

public class UserInfo {
}
