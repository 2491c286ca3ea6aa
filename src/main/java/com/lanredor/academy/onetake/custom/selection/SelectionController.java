/*
 * Applies DraftTouchListener's drag reports to a selection that is kept elsewhere.
 * onSelectionStart records whether the start item was selected. Each onRangeUpdate turns that into
 * the state every item in the reported range should have, and reports only the items that differ
 * through the callback. Nothing changes until setEnabled(true), because enabled starts false.
 */
package com.lanredor.academy.onetake.custom.selection;

import com.lanredor.academy.onetake.custom.dragselect.DraftTouchListener;

import java.util.Set;

/**
 * Turns the drag gestures of DraftTouchListener into selection changes. The selection itself is
 * kept by the caller and read and changed only through the SelectionCallback.
 */
public class SelectionController implements DraftTouchListener.SelectionController {

    /**
     * FirstItemDependent: the item a drag starts on decides the drag's action. Starting on an
     * unselected item selects every item the drag covers, starting on a selected one deselects
     * them; items the drag leaves again are given the start item's old state.
     */
    public enum SelectionMode {
        FirstItemDependent
    }

    public interface SelectionCallback {
        Set<Integer> getSelection();

        boolean isSelected(int position);

        /**
         * begin and end are both inclusive; fromUser is true when the user's drag made the
         * change.
         */
        void onSelectChange(int begin, int end, boolean selected, boolean fromUser);
    }

    private final SelectionCallback callback;
    private SelectionMode selectionMode = SelectionMode.FirstItemDependent;
    private boolean enabled;

    /**
     * Whether the item the current drag started on was selected before the drag.
     */
    private boolean firstWasSelected;

    public SelectionController(SelectionCallback callback) {
        this.callback = callback;
    }

    public SelectionController setSelectionMode(SelectionMode selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public SelectionController setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Only notes the start item's state. The touch listener reports a new start on every touch
     * down, and a tap is then toggled by its click, so the start item changes only once the drag
     * moves and reports a range that covers it.
     */
    @Override
    public void onSelectionStart(int start) {
        Set<Integer> selection = callback.getSelection();
        // A null selection counts as the start item being unselected.
        firstWasSelected = selection != null && selection.contains(start);
    }

    @Override
    public void onSelectionEnd(int end) {
    }

    @Override
    public void onRangeUpdate(int start, int end, boolean selected) {
        // The start state is noted even while disabled, so enabling mid-drag uses the start item
        // already recorded.
        if (!enabled) {
            return;
        }
        switch (selectionMode) {
            case FirstItemDependent:
                // Example: a drag that starts on an unselected item has firstWasSelected false, so
                // ranges reported with selected true get state true and ranges reported false get
                // state false, the start item's old state.
                boolean state = selected ? !firstWasSelected : firstWasSelected;
                // Only items whose state differs are reported, one at a time.
                for (int i = start; i <= end; i++) {
                    if (callback.isSelected(i) != state) {
                        // Each call covers one item, with begin equal to end, and is marked as
                        // coming from the user.
                        callback.onSelectChange(i, i, state, true);
                    }
                }
                break;
        }
    }
}
