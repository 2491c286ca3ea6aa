/*
 * Holds a loading-state enum with the same four values as FooterController.FooterState.
 */
package com.lanredor.academy.onetake.widgets.loading;

public class LoadingStateHolder {
    public enum LoadingState {
        Idle,
        TheEnd,
        Loading,
        TheOver
    }
}
