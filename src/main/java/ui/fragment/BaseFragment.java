/*
 * Gives each tab fragment a layout hook and a main-thread handler. Messages posted to mHandler
 * reach processHandler on the main thread, but only while the fragment is added, so a late message
 * never reaches a fragment that is no longer attached.
 */
package ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A tab fragment that inflates getLayoutId() and hands its handler's messages to processHandler. */
public abstract class BaseFragment extends Fragment {

    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isAdded()) {
                processHandler(msg);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();

    public abstract void processHandler(Message msg);
}
