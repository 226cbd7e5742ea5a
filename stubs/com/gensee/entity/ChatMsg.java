// Stand-in for the Gensee live/VOD SDK (com.gensee): a chat history message (a type only).
package com.gensee.entity;

public class ChatMsg {
}
