/*
 * Checks that the record tab shows its no-data layout with the list hidden, and that the record
 * button toasts person_center_charge_fun_develop_caution.
 */
package ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ais.jg.clx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ui.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {

    @Test
    public void recordTabShowsNoDataAndItsButtonToasts() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rb_record).performClick();
        // no_data_rl is looked up inside the list's own parent, because the local tab holds a view
        // with the same id.
        View tab = (View) main.findViewById(R.id.lv_record_list).getParent();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.no_data_rl).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lv_record_list).getVisibility());
        main.findViewById(R.id.record_script).performClick();
        assertEquals(main.getString(R.string.person_center_charge_fun_develop_caution), ShadowToast.getTextOfLatestToast());
    }
}
