/*
 * Checks DataManager.getListHeight against a hand-built ListView. The expected height is every
 * row's height, plus one divider between each pair of rows, plus the top and bottom padding.
 */
package com.peltebex.weddinglightning.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @Test
    public void listHeightAddsRowsDividersAndPadding() {
        final Context context = RuntimeEnvironment.getApplication();
        ListView list = new ListView(context);
        list.setAdapter(new BaseAdapter() {
            @Override public int getCount() { return 3; }
            @Override public Object getItem(int position) { return position; }
            @Override public long getItemId(int position) { return position; }
            @Override public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(context);
                // The minimum height makes each of the three rows measure 40 pixels.
                row.setMinimumHeight(40);
                return row;
            }
        });
        list.setDividerHeight(2);
        list.setPadding(0, 5, 0, 7);

        // Worked: 3 rows × 40 = 120, 2 dividers × 2 = 4, and padding 5 + 7 = 12, giving 136.
        assertEquals(3 * 40 + 2 * 2 + 5 + 7, DataManager.getListHeight(list));
    }
}
