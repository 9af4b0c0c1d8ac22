package com.ralnorix.jz.floatbar;

final class LayoutRequestRunnable
        implements Runnable {

    final BeeHorizontalListView listView;

    LayoutRequestRunnable(BeeHorizontalListView beehorizontallistview) {
        listView = beehorizontallistview;
    }

    public final void run() {
        listView.requestLayout();
    }
}
