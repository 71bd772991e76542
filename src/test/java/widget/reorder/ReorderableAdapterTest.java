/*
 * Checks that `ReorderableAdapter` keeps a stable id for each item as it moves and removes items,
 * even when two items are equal. It also checks that a move to a target past the end changes
 * nothing.
 */
package widget.reorder;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReorderableAdapterTest {

    @Test
    public void moveKeepsIdsAndIgnoresTargetsPastTheEnd() {
        ReorderableAdapter adapter = adapterOf("A", "B", "C");
        long idOfA = adapter.getItemId(0);
        // Moving index 0 to index 2 turns A, B, C into B, C, A, and A's id goes with it to
        // position 2.
        adapter.moveItem(0, 2);
        assertEquals(Arrays.asList("B", "C", "A"), adapter.getItems());
        assertEquals(idOfA, adapter.getItemId(2));
        // Index 3 is past the end of a three-item list, so the order does not change.
        adapter.moveItem(0, 3);
        assertEquals(Arrays.asList("B", "C", "A"), adapter.getItems());
    }

    @Test
    public void equalItemsKeepIdsThroughRemoval() {
        ReorderableAdapter adapter = adapterOf("A", "A", "B");
        long idOfA = adapter.getItemId(0);
        long idOfB = adapter.getItemId(2);
        // Removing "A" drops one of the two equal items. The A that remains at index 0 still
        // reports the id that index 0 had before, and B keeps its own id.
        adapter.removeItem("A");
        assertEquals(Arrays.asList("A", "B"), adapter.getItems());
        assertEquals(idOfA, adapter.getItemId(0));
        assertEquals(idOfB, adapter.getItemId(1));
    }

    private static ReorderableAdapter adapterOf(String... items) {
        // The anonymous subclass only supplies `getView`, which returns null because these tests
        // never draw items; the third constructor argument is 4.
        return new ReorderableAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(items), 4) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }
        };
    }
}
