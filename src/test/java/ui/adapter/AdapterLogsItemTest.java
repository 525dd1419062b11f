/*
 * Tests AdapterLogsItem, the list adapter for log rows. The folder ais_script/<package>/<title> on
 * external storage belongs to each row's title. The test makes two such folders, one holding a log
 * file, gives the adapter one row for each, and taps the delete icon in the first row's view. That
 * folder goes with the file inside it, the other folder stays, and the adapter keeps only the
 * second row.
 */
package ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ListView;

import com.ais.jg.clx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import ui.activity.MainActivity;
import ui.bean.RecordItem;

@RunWith(RobolectricTestRunner.class)
public class AdapterLogsItemTest {

    @Test
    public void deletingALogRowRemovesItsFolder() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        File root = new File(Environment.getExternalStorageDirectory(), "ais_script/" + activity.getPackageName());
        File first = new File(root, "first");
        File second = new File(root, "second");
        new File(first, "logs").mkdirs();
        // A file inside logs shows that deletion removes a folder that is not empty.
        assertTrue(new File(first, "logs/2024_01_02.log").createNewFile());
        second.mkdirs();
        ArrayList<RecordItem> rows = new ArrayList<>();
        rows.add(new RecordItem("1", null, "first", "2024-01-02"));
        rows.add(new RecordItem("2", null, "second", "2024-01-03"));
        AdapterLogsItem adapter = new AdapterLogsItem(activity, rows);

        // getView needs a parent, so a bare ListView is passed; the delete icon in the returned
        // row acts on row 0.
        adapter.getView(0, null, new ListView(activity)).findViewById(R.id.iv_delete).performClick();
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals(1, adapter.getCount());
        // The remaining row is the second one, so deletion removed the tapped row and not another.
        assertEquals("second", adapter.getItem(0).getTitle());
    }
}
