/*
 * Turns GestureDetector events into actions on a BeeHorizontalListView. Down and fling go straight
 * to the list's handleDown and handleFling. A scroll adds its horizontal distance to nextX under
 * the list's monitor and then requests layout. Long presses and confirmed taps are hit-tested
 * against each visible child, and the hit child fires the list's item listeners.
 */
package com.ralnorix.jz.floatbar;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class HorizontalGestureListener
        extends GestureDetector.SimpleOnGestureListener {

    final BeeHorizontalListView listView;

    HorizontalGestureListener(BeeHorizontalListView listView) {
        super();
        this.listView = listView;
    }

    /**
     * Compares the event's raw screen position with the view's on-screen bounds, so both sides use
     * screen coordinates. Rect.contains counts the left and top edges but not the right and
     * bottom, e.g. a view at x 100 with width 40 covers x 100 to 139.
     */
    private static boolean isTouchInView(MotionEvent event, View view) {
        Rect rect = new Rect();
        int []location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int right = left + view.getWidth();
        int top = location[1];
        int bottom = top + view.getHeight();
        rect.set(left, top, right, bottom);
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    public final boolean onDown(MotionEvent e) {
        return listView.handleDown();
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return listView.handleFling(velocityX);
    }

    /**
     * Child i maps to adapter position leftViewIndex + 1 + i, e.g. leftViewIndex 2 and i 2 give 5;
     * only the first hit child is reported.
     */
    public final void onLongPress(MotionEvent e) {
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View  view = listView.getChildAt(i);
            if(isTouchInView(e, view)) {
                if(listView.onItemLongClickListener != null)
                    listView.onItemLongClickListener.onItemLongClick(listView, view, listView.leftViewIndex + 1 + i, 
                            listView.adapter.getItemId(i + (listView.leftViewIndex + 1)));
                break;
            }
        }
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized(listView) {
            listView.nextX = listView.nextX + (int)distanceX;
        }
        listView.requestLayout();
        return true;
    }


    /**
     * Fires both the click and the selected listener for the hit child, and still consumes the tap
     * when no child is hit.
     */
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        int i = 0;

        while(i < listView.getChildCount()) {
            View  view = listView.getChildAt(i);
            if(isTouchInView(e, view)) {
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
