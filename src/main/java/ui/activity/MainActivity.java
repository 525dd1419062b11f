/*
 * Hosts the four tab fragments in one container and switches between them as the radio group
 * changes. Each fragment is created the first time its tab is chosen, and after that it is hidden
 * and shown rather than replaced, so its state survives tab switches. A static reference to the
 * running instance lets other code close the screen or start another app through it, and onDestroy
 * clears that reference.
 */
package ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import com.ais.jg.clx.R;

import ui.fragment.DiscoverFragment;
import ui.fragment.LocalFragment;
import ui.fragment.MeFragment;
import ui.fragment.RecordFragment;
import ui.util.AisVersionUtil;
import ui.view.BadgeView;

/**
 * The launcher: a tab bar over the four tab fragments (local scripts, discover, record, me).
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Set in onCreate and cleared in onDestroy; it is null when no main screen exists, which
     * closeApp checks.
     */
    public static MainActivity mActivityThis;
    /** The badge MeFragment puts on its version item when a newer version is known. */
    public static BadgeView mNewAppVersionBadgeView;

    private final Fragment[] mFragments = new Fragment[4];
    private Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityThis = this;
        // Created before the first tab is shown, so the fragment that shows the badge finds it.
        mNewAppVersionBadgeView = new BadgeView(this);
        setContentView(R.layout.activity_main);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_tabs);
        tabs.setOnCheckedChangeListener(this);
        // Must follow setOnCheckedChangeListener: checking the home button fires onCheckedChanged,
        // which shows the local tab.
        tabs.check(R.id.rb_home);
        AisVersionUtil.checkTheLattestScriptVersion(this, getPackageName(), AisVersionUtil.getVerName(this), "activity");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id not listed, rb_home included, maps to 0, which is the local tab.
        int index;
        if (checkedId == R.id.rb_discover) {
            index = 1;
        } else if (checkedId == R.id.rb_record) {
            index = 2;
        } else if (checkedId == R.id.rb_me) {
            index = 3;
        } else {
            index = 0;
        }
        showTab(index);
    }

    private void showTab(int index) {
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        // Indices 0 to 3 match newTab's cases and the array's four slots.
        if (mFragments[index] == null) {
            mFragments[index] = newTab(index);
            transaction.add(R.id.fl_content, mFragments[index]);
        } else {
            transaction.show(mFragments[index]);
        }
        mCurrentFragment = mFragments[index];
        // Runs the transaction now rather than later, so mCurrentFragment and the fragment on
        // screen agree before the next switch. It also does not throw if the state has already
        // been saved.
        transaction.commitNowAllowingStateLoss();
    }

    private static Fragment newTab(int index) {
        switch (index) {
            case 1:
                return new DiscoverFragment();
            case 2:
                return new RecordFragment();
            case 3:
                return new MeFragment();
            default:
                return new LocalFragment();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so an older instance that ends does not erase a
        // newer one.
        if (mActivityThis == this) {
            mActivityThis = null;
        }
        super.onDestroy();
    }

    /** Closes the main screen; the process itself is left to the system. */
    public static void closeApp() {
        if (mActivityThis != null) {
            mActivityThis.finish();
        }
    }

    /** Starts the launcher activity of another installed app, if it has one. */
    public static void doStartApplicationWithPackageName(String packageName) {
        // Needs mActivityThis to be non-null. NEW_TASK puts the other app in its own task.
        Intent intent = mActivityThis.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivityThis.startActivity(intent);
        }
    }
}
