package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;

import com.dornevia.magnify.R;

/** The views with ids of the save-program layouts, by their index in each binding. */
final class SaveProgramBindingIds {
    static final SparseIntArray NAME = new SparseIntArray();
    static final SparseIntArray ICON = new SparseIntArray();
    static final SparseIntArray PAGE = new SparseIntArray();
    static {
        NAME.put(R.id.programName, 1);
        NAME.put(R.id.next, 2);
        ICON.put(R.id.iconRecyclerView, 1);
        ICON.put(R.id.pageIndicator, 2);
        ICON.put(R.id.saveButton, 3);
        PAGE.put(R.id.programIconParent, 1);
    }

    private SaveProgramBindingIds() {
    }
}
