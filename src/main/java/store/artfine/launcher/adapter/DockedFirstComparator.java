/*
 * Orders pinned apps before unpinned ones and treats two apps with the same pinned value as equal.
 */
package store.artfine.launcher.adapter;

import java.util.Comparator;

import store.artfine.launcher.apps.AppEntry;

class DockedFirstComparator implements Comparator<AppEntry> {
    final DockSelectionAdapter owner;

    DockedFirstComparator(DockSelectionAdapter adapter) {
        this.owner = adapter;
    }

    public int compare(AppEntry lhs, AppEntry rhs) {

        // For example, pinned against unpinned gives -1, unpinned against pinned gives 1, and two
        // pinned apps give 0.
        return (lhs.pinned && !rhs.pinned) ? -1 : ((!lhs.pinned && rhs.pinned) ? 1 : 0);
    }
}
