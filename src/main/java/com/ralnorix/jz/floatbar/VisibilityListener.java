package com.ralnorix.jz.floatbar;

/**
 * Listener slot of BeeFloatBarContentLayout.setVisibility; the menu panel calls no method on it.
 */
public interface VisibilityListener {
}
