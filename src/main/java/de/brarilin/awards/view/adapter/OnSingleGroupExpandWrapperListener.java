/*
 * Wraps an expand listener for an ExpandableListView. On each expansion it forwards the call to
 * the wrapped listener and then collapses the group that was expanded before, if that was a
 * different group. Both the list view and the wrapped listener are held weakly, so once either one
 * is collected, the step that needs it is skipped.
 */
package de.brarilin.awards.view.adapter;

import android.widget.ExpandableListView;

import java.lang.ref.WeakReference;

/**
 * Wraps a OnGroupExpandListener and expands only a single item at a time.
 */
public class OnSingleGroupExpandWrapperListener implements ExpandableListView.OnGroupExpandListener {

    private static final String TAG = OnSingleGroupExpandWrapperListener.class.getSimpleName();

    private WeakReference<ExpandableListView> expandableListViewWeakReference;
    /**
     * Held only weakly, so the caller must keep a strong reference to the wrapped listener
     * elsewhere. Otherwise it may be collected and stop receiving calls.
     */
    private WeakReference<ExpandableListView.OnGroupExpandListener> onGroupExpandListenerWeakReference;

    /**
     * Index of the last expanded group, which is -1 before any expansion.
     */
    private int previousItem = -1;

    public OnSingleGroupExpandWrapperListener(ExpandableListView expandableListView, ExpandableListView.OnGroupExpandListener onGroupExpandListener) {
        this.expandableListViewWeakReference = new WeakReference<ExpandableListView>(expandableListView);
        this.onGroupExpandListenerWeakReference = new WeakReference<ExpandableListView.OnGroupExpandListener>(onGroupExpandListener);
    }

    public OnSingleGroupExpandWrapperListener(ExpandableListView expandableListView) {
        this(expandableListView, null);
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // The wrapped listener is notified first, then the previous group is collapsed.
        if (onGroupExpandListenerWeakReference.get() != null) {
            onGroupExpandListenerWeakReference.get().onGroupExpand(groupPosition);
        }

        // Expanding the group that is already recorded does not collapse it.
        if (groupPosition != previousItem) {
            if (expandableListViewWeakReference.get() != null) {
                expandableListViewWeakReference.get().collapseGroup(previousItem);
            }
        }

        // Recorded even if the list view was collected, so the next call compares against this
        // group.
        previousItem = groupPosition;
    }


}
