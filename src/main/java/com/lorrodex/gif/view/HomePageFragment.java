/*
 * Shows the home screen as a two-page ViewPager bound to a tab strip, one page per GIF category.
 * Each page inflates its own pull-to-refresh list and fetches the first 20 items of its category.
 * When they arrive, it wires a refresh that replaces the list and a load-more that appends the
 * next 20, using the current list size as the offset. The adapter and both callbacks share one
 * mutable list, so every change goes through that list followed by notifyDataSetChanged. onResume
 * rebuilds the pages whenever the stored user-changed flag is set.
 */
package com.lorrodex.gif.view;

import android.content.Intent;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorrodex.gif.R;
import com.lorrodex.gif.adapter.HomePageAdapter;
import com.lorrodex.gif.conf.Constants;
import com.lorrodex.gif.protocol.GifProtocols;
import com.lorrodex.gif.utils.LogUtils;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.utils.TJUtils;
import com.lorrodex.gif.utils.UIUtils;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

public class HomePageFragment extends BaseFragment {
	
	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	private ImageView mBanner;
	private ViewPager mHomeViewpager;
	private MyPagerAdapter mPagerAdapter;
	@SuppressWarnings("unused")
	private int mScrollState = 0;
	
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.homepage_fragment, null);
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.homepager_titles);
		mBanner = (ImageView) view.findViewById(R.id.home_banner);
		mHomeViewpager = (ViewPager) view.findViewById(R.id.home_viewpager);
		mPagerAdapter = new MyPagerAdapter();
		mHomeViewpager.setAdapter(mPagerAdapter);
		mPagerSlidingTabStrip.setViewPager(mHomeViewpager);
		
		initListener();
		return view;
	}
	
	private void initListener() {
		
		mHomeViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Page 0 counts as the 热门 tab; any other page is counted as 最新.
				if(position == 0){
					TJUtils.statistics("130_首页_热门");
				} else {
					TJUtils.statistics("130_首页_最新");
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
		});
	}
	
	/**
	 * Each page's view is also its key object, so isViewFromObject compares identity and
	 * destroyItem removes that same view.
	 */
	class MyPagerAdapter extends PagerAdapter{
		
		@Override
		public int getCount() {
			return 2;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		/**
		 * Each call builds a fresh layout and GifProtocols and starts from offset 0, so any items
		 * loaded before on a page the pager creates again are lost.
		 */
		public Object instantiateItem(ViewGroup container, int position) {
			View view = View.inflate(UIUtils.getContext(), R.layout.home_recycler, null);
			final PtrClassicFrameLayout mPtrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.recycler_fresh);
			final ListView listView = (ListView) view.findViewById(R.id.home_recycler);
			final View mLoadingView = view.findViewById(R.id.home_loadingview);
			final GifProtocols gifProtocols = new GifProtocols();

			if(position ==0){
				final String[] ignores = new String[0];
				// Requests 20 items starting at offset 0; the empty ignores array is passed unchanged
				// on every call.
				gifProtocols.requestNet("热门", ignores, 20, 0, new GifProtocols.GifNetCallBack() {
					
					@Override
					public void done(final ArrayList<HashMap<String, Object>> list) {
						// The adapter wraps the very list that refresh and load-more change, so
						// their edits show after notifyDataSetChanged.
						final HomePageAdapter mAdapter = new HomePageAdapter(list, getActivity(), R.id.home_layout);
						// Footer, handlers and load-more are wired only when the first page
						// arrives; until then the loading view stays on screen.
						mPtrClassicFrameLayout.setFooterView(new HomeFootView());
						mLoadingView.setVisibility(View.GONE);
						mPtrClassicFrameLayout.setLoadMoreEnable(true);
						mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
							@Override
							public void onRefreshBegin(final PtrFrameLayout frame) {
								mPtrClassicFrameLayout.setLoadMoreEnable(true);
								gifProtocols.requestNet("热门", ignores, 20, 0, new GifProtocols.GifNetCallBack() {
									
									@Override
									public void done(ArrayList<HashMap<String, Object>> newlist) {
										// Clearing and refilling keeps the same list instance;
										// assigning a new list would leave the adapter and the
										// load-more closure on the old one.
										list.clear();
										list.addAll(newlist);
										mAdapter.notifyDataSetChanged();
										frame.refreshComplete();
								}
									});
							}
						});
						mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

							@Override
							public void loadMore() {
								// The offset is the number of items already held: after a first
								// page of 20 and one more page of 20, list.size() is 40, so the
								// next request starts at 40. After a refresh the offset drops back
								// to the fresh page's size.
								gifProtocols.requestNet("热门", ignores, 20, list.size(), new GifProtocols.GifNetCallBack() {
									
									@Override
									public void done(ArrayList<HashMap<String, Object>> newlist) {
										list.addAll(newlist);
										mAdapter.notifyDataSetChanged();
										// An empty page is the end of the data: the footer shows
										// showNomore and no more pages are asked for until a refresh.
										mPtrClassicFrameLayout.loadMoreComplete(!newlist.isEmpty());
									}
								});
							}
						});
						// Set last, once the footer and handlers are in place.
						listView.setAdapter(mAdapter);
					}
				});
			} else {
				final String[] ignores = new String[0];
				// Mirrors the 热门 branch step for step, with the category 最新.
				gifProtocols.requestNet("最新", ignores, 20, 0, new GifProtocols.GifNetCallBack() {
					
					@Override
					public void done(final ArrayList<HashMap<String, Object>> list) {
						final HomePageAdapter mAdapter = new HomePageAdapter(list, getActivity(), R.id.home_layout);
						mPtrClassicFrameLayout.setFooterView(new HomeFootView());
						mLoadingView.setVisibility(View.GONE);
						mPtrClassicFrameLayout.setLoadMoreEnable(true);
						mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
							@Override
							public void onRefreshBegin(final PtrFrameLayout frame) {
								// Load-more is turned back on at refresh, as on the 热门 tab, since
								// an empty page may have ended it.
								mPtrClassicFrameLayout.setLoadMoreEnable(true);
								gifProtocols.requestNet("最新", ignores, 20, 0, new GifProtocols.GifNetCallBack() {
									
									@Override
									public void done(ArrayList<HashMap<String, Object>> newlist) {
										list.clear();
										list.addAll(newlist);
										mAdapter.notifyDataSetChanged();
										frame.refreshComplete();
								}
									});
							}
						});
						mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

							@Override
							public void loadMore() {
								gifProtocols.requestNet("最新", ignores, 20, list.size(), new GifProtocols.GifNetCallBack() {
									
									@Override
									public void done(ArrayList<HashMap<String, Object>> newlist) {
										list.addAll(newlist);
										mAdapter.notifyDataSetChanged();
										mPtrClassicFrameLayout.loadMoreComplete(!newlist.isEmpty());
									}
								});
							}
						});
						listView.setAdapter(mAdapter);
					}
				});
			}

			// The pager expects instantiateItem to add the view to the container itself before
			// returning it.
			container.addView(view);
			return view;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Titles match the category order in instantiateItem: 热门 for page 0, 最新 otherwise.
			return position==0? "热门" : "最新";
		}
		}
	
	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.i("code 、、== + "+resultCode);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtils.i("homepage resume") ;
		// A new adapter makes the pager create both pages again, each with a fresh request;
		// setViewPager binds the strip to it. The flag is not cleared here, so every resume
		// rebuilds while it stays true.
		if(SpUtils.getBoolean(UIUtils.getContext(), Constants.USERCHANGED)){
			mHomeViewpager.removeAllViews();
			mHomeViewpager.setAdapter(new MyPagerAdapter());
			mPagerSlidingTabStrip.setViewPager(mHomeViewpager);
		}
	}
	
	}
