/*
 * Three hooks a draggable list exposes: move a row between positions, react to a swipe, and clean
 * up after a gesture.
 */
package com.zensavel.mobile.hireBus;

/**
 * What a list adapter does when its rows are dragged or swiped (WayPointsAdapter); the map
 * screen's ItemTouchHelper callback calls these.
 */
public interface ItemTouchAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemSwiped();

    void onItemClear(int position);
}
