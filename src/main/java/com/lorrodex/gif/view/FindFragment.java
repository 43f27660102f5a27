/*
 * Shows the channel list in a two-column staggered grid, loaded the first time the fragment
 * becomes visible. setUserVisibleHint shows a non-cancellable progress dialog, fetches the channel
 * rows, then builds the adapter and its click handler. Each row is a string map read by key
 * ("name", "url3x"). Binding a cell fetches its icon on a background thread and asks two protocols
 * for the channel's watcher count and for its update count since a time stored under the channel
 * name; a click resets that time to now.
 */
package com.lorrodex.gif.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrodex.gif.R;
import com.lorrodex.gif.activity.ChannelList;
import com.lorrodex.gif.protocol.ChannelWatchProtocol;
import com.lorrodex.gif.protocol.FindProtocol;
import com.lorrodex.gif.protocol.UpDataProtocol;
import com.lorrodex.gif.utils.LogUtils;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.utils.TJUtils;
import com.lorrodex.gif.utils.UIUtils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class FindFragment extends BaseFragment{
	
	private RecyclerView mRecyclerView;
	private myRecyclerViewAdapter mAdapter;
	private LayoutInflater mLayoutInflater;
	private ProgressDialog mProgressDialog;
	/**
	 * Set only inside the load callback, so if no result ever arrives it stays false and the next
	 * visible hint starts another request and another dialog.
	 */
	private boolean isPrepared = false;
	
	
	@Override
	protected View initView(LayoutInflater infalter) {
		View view = infalter.inflate(R.layout.find_fragment, null);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.find_recycler);
		// mLayoutInflater and mRecyclerView come from initView, and the load callback uses both.
		mLayoutInflater = getActivity().getLayoutInflater();
		mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser&&!isPrepared){
			mProgressDialog = new ProgressDialog(this.getActivity(), R.style.progress_dialog);
			mProgressDialog.show();
			mProgressDialog.setContentView(R.layout.myprogress_dialog);
			// With cancel turned off, back cannot close the dialog; only the load callback
			// dismisses it.
			mProgressDialog.setCancelable(false);
			mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			TextView msg = (TextView) mProgressDialog.findViewById(R.id.id_tv_loadingmsg);
			msg.setText("加载中...");
			
			FindProtocol protocol = new FindProtocol();
			protocol.requestNet(new FindProtocol.NetCallBack() {
				
				@Override
				public void done(final ArrayList<HashMap<String, String>> list) {
					mProgressDialog.dismiss();
					isPrepared = true;
					mAdapter = new myRecyclerViewAdapter(list);
					mRecyclerView.setAdapter(mAdapter);
					mAdapter.setOnclickListener(new rcViewclickListener() {
						
						@Override
						public void itemClick(View view, int position) {
							Intent intent = new Intent(UIUtils.getContext(), ChannelList.class);
							String channelName =list.get(position).get("name");
							intent.putExtra("name", channelName);
							TJUtils.statistics("130_切换频道_"+list.get(position).get("name"));
							// Hides the update badge at once and stores the current time under the
							// channel name; the next bind of that cell passes this time to
							// UpDataProtocol. The key is the bare channel name, so two channels
							// with the same name share one stored time.
							view.findViewById(R.id.find_updata).setVisibility(View.GONE);
							SpUtils.putLong(UIUtils.getContext(), channelName, System.currentTimeMillis());
							startActivity(intent);
						}
					});
				}
				
			});
									
		}
	}
	
	/**
	 * The adapter calls this with the tapped cell view and its current layout position.
	 */
	public interface rcViewclickListener{
		void itemClick(View view, int position);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtils.i("find resume") ;
	}

	/**
	 * Caches the cell's three text views so that each bind does not look them up again.
	 */
	class myViewHolder extends RecyclerView.ViewHolder{
		
		TextView findchannl;
		TextView watchcount;
		TextView updata;
		public myViewHolder(View itemView) {
			super(itemView);
			findchannl = (TextView) itemView.findViewById(R.id.find_channel);
			watchcount = (TextView) itemView.findViewById(R.id.find_watchcount);
			updata = (TextView) itemView.findViewById(R.id.find_updata);
		}
	}
	
	class myRecyclerViewAdapter extends RecyclerView.Adapter<myViewHolder>{

		private ArrayList<HashMap<String, String>> data;
		/**
		 * Read at bind time, so only cells bound after setOnclickListener get a click handler; in
		 * the load callback it is set straight after setAdapter.
		 */
		rcViewclickListener mRcViewclickListener;
		
		
		myRecyclerViewAdapter(ArrayList<HashMap<String, String>> data){
			this.data = data;
		}
		
		@Override
		public myViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			View inflate = mLayoutInflater.inflate(R.layout.find_item, parent, false);
			return new myViewHolder(inflate);
		}
		
		public void setOnclickListener(rcViewclickListener listener){
			this.mRcViewclickListener = listener;
		}
		
		/**
		 * Every bind starts a thread and two network requests, so a recycled holder can receive
		 * late results from an earlier position; each result is dropped unless the holder still
		 * shows this position.
		 */
		@Override
		public void onBindViewHolder(final myViewHolder holder, final int position) {
			holder.findchannl.setText(data.get(position).get("name"));
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						// Picasso's get() blocks until the image is loaded, which is why it runs
						// on its own thread; a failed load throws IOException, caught below, and
						// the cell then keeps whatever icon it had.
						Bitmap bitmap = Picasso.with(UIUtils.getContext()).load(data.get(position).get("url3x")).get();
						// The app's resources and the cell's own post() need no attached fragment,
						// so leaving the screen meanwhile is harmless.
						final Drawable drawable = new BitmapDrawable(UIUtils.getResources(), bitmap);
						// Posting through the cell view moves the drawable change back onto the UI
						// thread.
						holder.itemView.post(new Runnable() {
							
							@Override
							public void run() {
								if (holder.getLayoutPosition() != position) return;
								//调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示。  
								drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //必须设置图片大小，否则不显示  
								holder.findchannl.setCompoundDrawables(null, drawable, null, null);  
							}
						});
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();

			
			ChannelWatchProtocol protocol = new ChannelWatchProtocol();
			protocol.requestNet(data.get(position).get("name"), new ChannelWatchProtocol.NetCallBack() {
				
				@Override
				public void done(Integer result) {
					if (holder.getLayoutPosition() != position) return;
					holder.watchcount.setText(result+"人正在围观");
				}
			});
			UpDataProtocol updataprotocol = new UpDataProtocol();
			updataprotocol.requestNet(data.get(position).get("name"), SpUtils.getLong(UIUtils.getContext(), data.get(position).get("name")), new UpDataProtocol.NetCallBack() {
				
				@Override
				public void success(Integer result) {
					if (holder.getLayoutPosition() != position) return;
					// A zero count hides the badge, which a recycled view may still show.
					if(result!=0){
						holder.updata.setVisibility(View.VISIBLE);
						holder.updata.setText(""+result);
					} else {
						holder.updata.setVisibility(View.GONE);
					}
				}
			});
			
			
			// The click reads getLayoutPosition() when it happens rather than the bound position,
			// so it stays right if items move after binding.
			if(mRcViewclickListener!=null){
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mRcViewclickListener.itemClick(holder.itemView, holder.getLayoutPosition());
					}
				});
			}
		}

		@Override
		public int getItemCount() {
			return data.size();
		}
	}
	
	
}
