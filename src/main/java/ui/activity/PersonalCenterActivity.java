package ui.activity;

import android.app.Activity;

/** The signed-in user's screen. [me] completes it. */
public class PersonalCenterActivity extends Activity {
}
