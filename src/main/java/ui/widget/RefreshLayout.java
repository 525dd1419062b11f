package ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A pull-to-refresh layout that also asks for the next page when its list is pulled up to its end,
 * unless a page or a refresh is loading or there is no further page.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener mOnLoadListener;
    private boolean mLoading;
    private boolean mNoMoreLoading;
    private final int mTouchSlop;
    private float mDownY;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    /** Told after a page has come in, so the load that asked for it has ended. */
    public void setNoMoreLoading(boolean noMoreLoading) {
        mNoMoreLoading = noMoreLoading;
        mLoading = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && mDownY - event.getY() > mTouchSlop
                && atListEnd() && !mLoading && !mNoMoreLoading && !isRefreshing() && mOnLoadListener != null) {
            mLoading = true;
            mOnLoadListener.onLoad();
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean atListEnd() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                AbsListView list = (AbsListView) getChildAt(i);
                return list.getCount() > 0 && list.getLastVisiblePosition() == list.getCount() - 1;
            }
        }
        return false;
    }
}
