/*
 * Adds a footer whose content view shows only while loading more is enabled. Both a tap on that
 * view and an upward drag at the end of the list go through loadMore, which calls onLoadMore only
 * when loading is enabled and a listener is set. The constructor starts with loading disabled.
 */
package com.norlano.GasApp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.boshenggasstationapp.R;

/**
 * 可上拉加载更多的ListView：列表到底后上拉，或点击底部的"查看更多"，调用onLoadMore。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private View mFooterView;
	private boolean mPullLoadEnable;
	private float mDownY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFooterView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterView.findViewById(R.id.xlistview_footer_content).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(mFooterView);
		setPullLoadEnable(false);
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooterView.findViewById(R.id.xlistview_footer_content).setVisibility(enable ? VISIBLE : GONE);
	}

	/** 下拉刷新未实现，调用者都关闭它。 */
	public void setPullRefreshEnable(boolean enable) {
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && mDownY - ev.getY() > 50
				&& getLastVisiblePosition() == getCount() - 1) {
			// Fires when the finger lifts more than 50 pixels above where it went down while the
			// last row is visible, where getCount includes the footer. For example, down at 600
			// and up at 520 gives 80, which triggers.
			loadMore();
		}
		// The event still reaches ListView, so normal scrolling keeps working.
		return super.onTouchEvent(ev);
	}

	private void loadMore() {
		if (mPullLoadEnable && mListener != null) {
			mListener.onLoadMore();
		}
	}
}
