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
        ReorderableAdapter adapter = new ReorderableAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList("A", "B", "C"), 4) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }
        };
        long idOfA = adapter.getItemId(0);
        adapter.moveItem(0, 2);
        assertEquals(Arrays.asList("B", "C", "A"), adapter.getItems());
        assertEquals(idOfA, adapter.getItemId(2));
        adapter.moveItem(0, 3);
        assertEquals(Arrays.asList("B", "C", "A"), adapter.getItems());
    }
}
