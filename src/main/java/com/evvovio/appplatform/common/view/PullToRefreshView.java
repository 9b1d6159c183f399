/*
 * Wraps one content view from the layout between two hidden loading lines that are added after
 * inflation. A vertical drag is taken from the content only when it passes touch slop, the content
 * cannot scroll further that way, and a listener exists for that edge. On release, a pull down at
 * the top shows the header and calls the header listener; a push up at the end shows the footer
 * and calls the footer listener, but only while bottomRefresh is true. The line that was shown
 * stays until its Complete method hides it.
 */
package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovio.pljcw.R;

/**
 * Holds one scrolling view. Pulling it down at its top asks the header listener to refresh;
 * pushing it up at its end asks the footer listener for the next page, while bottom refresh is on.
 * A line of text shows while a refresh runs, until its Complete call.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private boolean bottomRefresh = true;
    private final int touchSlop;
    private float downY;
    private TextView header;
    private TextView footer;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Drags shorter than touchSlop, in pixels, are left to the content as taps or its own
        // scrolling.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs after the XML children are attached. The header goes to index 0 and the footer
        // to the end, so the layout must declare its content view first, where content() reads it
        // at index 1.
        header = line();
        footer = line();
        addView(header, 0);
        addView(footer);
    }

    private TextView line() {
        TextView view = new TextView(getContext());
        view.setText(R.string.loading);
        view.setGravity(Gravity.CENTER);
        // Padding is in pixels, not dp.
        view.setPadding(0, 16, 0, 16);
        view.setVisibility(GONE);
        return view;
    }

    private View content() {
        return getChildAt(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw screen Y keeps the distance independent of the content's own scrolling.
            downY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Returning true takes the rest of the gesture from the content, so onTouchEvent
            // receives the later move and up events.
            return pull(ev.getRawY() - downY) != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Only the release decides, using the whole distance from the down point. For example,
            // with slop 16 a 40 px drag down at the top gives 1 and a header refresh.
            int direction = pull(ev.getRawY() - downY);
            if (direction > 0) {
                header.setVisibility(VISIBLE);
                // pull returns 1 only when headerListener is set, and -1 only when footerListener
                // is set.
                headerListener.onHeaderRefresh(this);
            } else if (direction < 0) {
                footer.setVisibility(VISIBLE);
                footerListener.onFooterRefresh(this);
            }
        }
        return true;
    }

    /** 1 for a pull down at the top, -1 for a push up at the end, else 0. */
    private int pull(float dy) {
        View content = content();
        // canScrollVertically(-1) being false means the content is at its top.
        if (dy > touchSlop && headerListener != null && !content.canScrollVertically(-1)) {
            return 1;
        }
        // canScrollVertically(1) being false means the content is at its end; dy must be below
        // -touchSlop, for example -40 with slop 16.
        if (dy < -touchSlop && bottomRefresh && footerListener != null && !content.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void setBottomRefresh(boolean bottomRefresh) {
        this.bottomRefresh = bottomRefresh;
    }

    /**
     * The owner calls these after loading to hide the line again.
     */
    public void onHeaderRefreshComplete() {
        header.setVisibility(GONE);
    }

    public void onFooterRefreshComplete() {
        footer.setVisibility(GONE);
    }
}
