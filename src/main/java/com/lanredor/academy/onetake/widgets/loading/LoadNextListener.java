/*
 * Callback that PageFooterListView fires when scrolling nears the list's end.
 */
package com.lanredor.academy.onetake.widgets.loading;

public interface LoadNextListener {
    void onLoadNext();
}
