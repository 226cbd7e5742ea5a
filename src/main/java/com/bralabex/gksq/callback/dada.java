/*
 * Declares an interface with no methods, so any class can implement it without adding code.
 */
package com.bralabex.gksq.callback;

public interface dada {
}
