/*
 * Lays a FlowTagLayout out at 100 pixels wide with three 40-by-20 tags and checks how they wrap
 * into rows. It then checks that an added item, once the adapter is notified, becomes a fourth
 * child.
 */
package library.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import library.view.flowtag.FlowTagLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowTagLayoutTest {

    @Test
    public void tagsWrapIntoRowsAndFollowTheAdaptersData() {
        final List<String> guests = new ArrayList<>(Arrays.asList("张三", "李四", "王五"));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), 0, guests) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tag = new TextView(parent.getContext());
                tag.setText(getItem(position));
                tag.setLayoutParams(new ViewGroup.MarginLayoutParams(40, 20));
                return tag;
            }
        };
        FlowTagLayout layout = new FlowTagLayout(RuntimeEnvironment.getApplication(), null);
        layout.setAdapter(adapter);
        measureAndLayout(layout);
        assertEquals(3, layout.getChildCount());
        // The second tag starts where the first ends, at 40. The third would end at 120, past the
        // 100-pixel width, so it opens a second row at top 20.
        assertEquals(40, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(20, layout.getChildAt(2).getTop());
        // Two rows of 20-high tags give a height of 40.
        assertEquals(40, layout.getMeasuredHeight());

        guests.add("赵六");
        adapter.notifyDataSetChanged();
        measureAndLayout(layout);
        assertEquals(4, layout.getChildCount());
        assertEquals("赵六", ((TextView) layout.getChildAt(3)).getText().toString());
        // The fourth tag follows the third on the second row.
        assertEquals(40, layout.getChildAt(3).getLeft());
    }

    private static void measureAndLayout(View view) {
        // The height is left unspecified so that the measured height comes from the rows
        // themselves.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
