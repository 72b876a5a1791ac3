/*
 * Both constructors register the view as its own group-expand listener, so setting another
 * listener replaces this behaviour. When expandOneGroup is on, each expansion walks every group
 * and collapses all the others. resetGroups collapses all groups whatever the flag says.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list that can keep at most one group open: expanding one collapses the others.
 */
public class FISExpandableListView extends ExpandableListView implements ExpandableListView.OnGroupExpandListener {
    /**
     * False by default, so several groups can be open until setExpandOneGroup(true) is called.
     */
    private boolean expandOneGroup;

    public FISExpandableListView(Context context) {
        super(context);
        setOnGroupExpandListener(this);
    }

    public FISExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnGroupExpandListener(this);
    }

    /**
     * Turning the flag on does not collapse groups that are already open; that happens at the next
     * expansion.
     */
    public void setExpandOneGroup(boolean expandOneGroup) {
        this.expandOneGroup = expandOneGroup;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (expandOneGroup) {
            ExpandableListAdapter adapter = getExpandableListAdapter();
            // The adapter check is part of the loop condition, so a list with no adapter skips the
            // loop. Example: with groups 0 to 3 and group 1 open, expanding group 2 collapses only
            // group 1.
            for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) {
                if (i != groupPosition && isGroupExpanded(i)) {
                    collapseGroup(i);
                }
            }
        }
    }

    /** Collapses every group. */
    public void resetGroups() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) {
            collapseGroup(i);
        }
    }
}
