package pcservice;

import static org.junit.Assert.assertFalse;

import api.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyUtilTest {

    /** A host without Android's setprop and adbd: whether su runs or not, the commands fail, and so does the call. */
    @Test
    public void adbStartFailsWhereSuCannotDoTheWork() {
        assertFalse(MyUtil.adbStart(ContextUtil.getInstance()));
        assertFalse(MyUtil.isadbStart(ContextUtil.getInstance()));
    }
}
