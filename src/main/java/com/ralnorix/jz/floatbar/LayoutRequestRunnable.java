/*
 * Runnable that asks the wrapped list for a new layout pass whenever it runs.
 */
package com.ralnorix.jz.floatbar;

final class LayoutRequestRunnable
        implements Runnable {

    final BeeHorizontalListView listView;

    LayoutRequestRunnable(BeeHorizontalListView listView) {
        this.listView = listView;
    }

    public final void run() {
        listView.requestLayout();
    }
}
