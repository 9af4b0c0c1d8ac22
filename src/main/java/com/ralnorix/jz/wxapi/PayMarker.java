/*
 * Empty marker interface with no members.
 */
package com.ralnorix.jz.wxapi;

public interface PayMarker {
}
