package com.ralnorix.jz.floatbar;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class HorizontalGestureListener
        extends GestureDetector.SimpleOnGestureListener {

    final BeeHorizontalListView listView;

    HorizontalGestureListener(BeeHorizontalListView beehorizontallistview) {
        super();
        listView = beehorizontallistview;
    }

    private static boolean isTouchInView(MotionEvent motionevent, View view) {
        Rect rect = new Rect();
        int []ai = new int[2];
        view.getLocationOnScreen(ai);
        int i = ai[0];
        int j = i + view.getWidth();
        int k = ai[1];
        int l = k + view.getHeight();
        rect.set(i, k, j, l);
        return rect.contains((int) motionevent.getRawX(), (int) motionevent.getRawY());
    }

    public final boolean onDown(MotionEvent motionevent) {
        return listView.handleDown();
    }

    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        return listView.handleFling(f);
    }

    public final void onLongPress(MotionEvent motionevent) {
        int j = listView.getChildCount();
        int i = 0;
        do {
            if(i >= j)
                break;
            View  view = listView.getChildAt(i);
            if(isTouchInView(motionevent, view)) {
                if(listView.onItemLongClickListener != null)
                    listView.onItemLongClickListener.onItemLongClick(listView, view, listView.leftViewIndex + 1 + i, 
                            listView.adapter.getItemId(i + (listView.leftViewIndex + 1)));
                break;
            }
            i++;
        } while(true);
    }

    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        BeeHorizontalListView beehorizontallistview = listView;
        synchronized(beehorizontallistview) {
            listView.nextX = listView.nextX + (int)f;
        }
        listView.requestLayout();
        return true;
    }


    public final boolean onSingleTapConfirmed(MotionEvent motionevent) {
        int i = 0;

        while(i < listView.getChildCount()) {
            View  view = listView.getChildAt(i);
            if(isTouchInView(motionevent, view)) {
                if(listView.onItemClickListener != null)
                    listView.onItemClickListener.onItemClick(listView, view, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                if(listView.onItemSelectedListener != null)
                    listView.onItemSelectedListener.onItemSelected(listView, view, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                break;
            }
            i++;
        }
        return true;
    }

}
