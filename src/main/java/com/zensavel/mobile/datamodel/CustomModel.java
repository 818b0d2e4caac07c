/*
 * Keeps one lazily created shared instance that holds at most one listener and a flag. setListener
 * replaces any earlier listener, so only the latest one is told of a change.
 */
package com.zensavel.mobile.datamodel;

/**
 * Holds one listener and tells it when the signed-in state changes (a logout calls
 * changeState(true)).
 */
public class CustomModel {
    private static CustomModel instance;
    private OnCustomStateListener listener;
    private boolean state;

    private CustomModel() {
    }

    public static CustomModel getInstance() {
        if (instance == null) {
            instance = new CustomModel();
        }
        return instance;
    }

    public void setListener(OnCustomStateListener listener) {
        this.listener = listener;
    }

    public void changeState(boolean state) {
        this.state = state;
        // With no listener set, the call only records the flag; with one set, the flag is stored
        // before the listener runs.
        if (listener != null) {
            listener.stateChanged();
        }
    }

    public interface OnCustomStateListener {
        void stateChanged();
    }
}
