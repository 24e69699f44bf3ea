/*
 * Checks that ListActivity picks its data file from the biaoshi extra. It also checks that a
 * tapped row opens DetailsActivity with that row shown, and that tapping one of the other rows
 * there switches the player.
 */
package com.selnonex.sora.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnonex.sora.AppTestBase;
import com.selnonex.sora.R;
import com.selnonex.sora.adapter.CourseDetailAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ListActivityTest extends AppTestBase {

    /**
     * Waits, with a 5 s limit, until at least two rows are laid out, so that getChildAt(0) and
     * getChildAt(1) both exist.
     */
    private static RecyclerView shownList(RecyclerView list) throws InterruptedException {
        idleUntil(() -> list.getChildCount() > 1, 5000);
        return list;
    }

    private static ListActivity open(String biaoshi) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListActivity.class).putExtra("biaoshi", biaoshi);
        return Robolectric.buildActivity(ListActivity.class, intent).setup().get();
    }

    @Test
    public void eachEntryReadsItsOwnFile() throws Exception {
        // Each key is paired with the first title expected in its list; every list holds 3
        // entries.
        String[][] firstTitles = {{"one", "雪山日出"}, {"two", "草原奔马"}, {"three", "夜色街景"}, {"four", "街头舞者"}};
        for (String[] entry : firstTitles) {
            RecyclerView list = shownList(open(entry[0]).findViewById(R.id.list_recycler));
            assertEquals(3, list.getAdapter().getItemCount());
            assertEquals(entry[1], ((TextView) list.getChildAt(0).findViewById(R.id.course_d_title)).getText().toString());
        }
    }

    @Test
    public void rowPlaysInDetailsWithTheRestOfItsList() throws Exception {
        RecyclerView list = shownList(open("two").findViewById(R.id.list_recycler));
        // Row 1, the second entry of list "two", should play yyzdata2-2.mp4 and show its own title
        // and play count.
        list.getChildAt(1).performClick();
        Intent intent = nextStarted();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("yyzdata2.json", intent.getStringExtra("file"));

        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // mUrl is read by reflection, so this breaks if the player's field is renamed.
        Object player = details.findViewById(R.id.details_player);
        assertEquals("https://video.example.com/sora/yyzdata2-2.mp4", getField(player, "mUrl"));
        assertEquals("海豚跃水", details.<TextView>findViewById(R.id.details_title).getText().toString());
        assertEquals("3365次播放", details.<TextView>findViewById(R.id.details_number).getText().toString());

        RecyclerView others = shownList(details.findViewById(R.id.details_recycler));
        // The first row of the details list is the list's first entry, so the player and title
        // switch to yyzdata2-1 and its title.
        others.getChildAt(0).performClick();
        assertEquals("https://video.example.com/sora/yyzdata2-1.mp4", getField(player, "mUrl"));
        assertEquals("草原奔马", details.<TextView>findViewById(R.id.details_title).getText().toString());
    }

    @Test
    public void updatingWithTheListItHoldsKeepsItsRows() {
        CourseDetailAdapter adapter = (CourseDetailAdapter) open("one").<RecyclerView>findViewById(R.id.list_recycler).getAdapter();
        // mList is fetched by reflection and handed straight back, so the old and new lists are
        // the same object; the count must still be 3.
        adapter.updateData(getField(adapter, "mList"));
        assertEquals(3, adapter.getItemCount());
    }
}
