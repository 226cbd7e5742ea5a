// Stand-in for the Gensee live/VOD SDK (com.gensee): a question-and-answer history message (a type only).
package com.gensee.entity;

public class QAMsg {
}
