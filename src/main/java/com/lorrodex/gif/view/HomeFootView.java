/*
 * Supplies the load-more footer for the pull-to-refresh list library. madeLoadMoreView returns a
 * new FootView on each call. The library calls init to inflate the footer and hand over its retry
 * listener, then moves it between states through the show methods. Only the failure state makes
 * the footer clickable, so a tap starts loading again only after an error.
 */
package com.lorrodex.gif.view;

import android.view.View;
import android.widget.TextView;

import com.lorrodex.gif.R;
import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;

public class HomeFootView implements ILoadMoreViewFactory {
    @Override
    public ILoadMoreViewFactory.ILoadMoreView madeLoadMoreView() {
        return new FootView();
    }

    private class FootView implements ILoadMoreViewFactory.ILoadMoreView {

        /**
         * All view fields are set in init, so a show method called before init throws a
         * NullPointerException.
         */
        private View mView;
        private View.OnClickListener mOnClickListener;
        private TextView mTextView;
        private View mProgress;

        @Override
        public void init(FootViewAdder footViewHolder, View.OnClickListener onClickLoadMoreListener) {
            mView = footViewHolder.addFootView(R.layout.recycler_footview);
            mTextView = (TextView) mView.findViewById(R.id.foot_text);
            mProgress = mView.findViewById(R.id.foot_progress);
            mOnClickListener = onClickLoadMoreListener;
        }

        /**
         * Leaves the text, spinner and click state exactly as the last state set them.
         */
        @Override
        public void showNormal() {

        }

        @Override
        public void showNomore() {
            mTextView.setText("没有更多数据了");
            mTextView.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            // Clears the listener so that tapping the end-of-data text does nothing.
            mView.setOnClickListener(null);
        }

        @Override
        public void showLoading() {
            mTextView.setText("正在加载...");
        	mTextView.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.VISIBLE);
            mView.setOnClickListener(null);
        }

        @Override
        public void showFail(Exception e) {
            mTextView.setText("网络错误，点击重新加载");
            mProgress.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
            // Tapping hands control to the library's load-more listener; the next showLoading
            // clears it again, so a second tap while loading cannot send a second request.
            mView.setOnClickListener(mOnClickListener);
        }

		@Override
		public void setFooterVisibility(boolean isVisible) {
			mView.setVisibility(isVisible? View.VISIBLE : View.GONE);
		}
        
    }
}
