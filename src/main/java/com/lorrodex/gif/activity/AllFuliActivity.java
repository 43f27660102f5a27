/*
 * Shows one of two lists of collections fetched through FuliCollectionProtocol: "albums" when the
 * launching intent's "what" extra is 0, otherwise "weeklyAlbum". A non-cancelable progress dialog
 * and a loading view cover the screen until the success callback builds MyAdapter over the
 * returned maps. Each row map is read for the keys "completed", "expired", "url", "id", "title"
 * and "title2". Together with the login flag kept by SpUtils, these decide whether a row shows its
 * image plainly and opens FuliShowActivity when clicked, or shows a blurred copy that a background
 * thread downloads, shrinks with blur() and posts back to the UI thread.
 */
package com.lorrodex.gif.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrodex.gif.R;
import com.lorrodex.gif.conf.Constants;
import com.lorrodex.gif.protocol.FuliCollectionProtocol;
import com.lorrodex.gif.utils.FastBlur;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.utils.UIUtils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class AllFuliActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private ProgressDialog mProgressDialog;
    private View mView;
    private LayoutInflater mLayoutInflater;
    private View mBackView;
    private MyAdapter mMyAdapter;
    /**
     * Holds the most recent bitmap returned by blur(); it is written from the download threads
     * started in onBindViewHolder.
     */
    private Bitmap overlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allfuli);
        mRecyclerView = (RecyclerView) findViewById(R.id.allfuli_recyclerview);
        mLayoutInflater = getLayoutInflater();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UIUtils.getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Loading view that covers the list until the first data arrives; success() hides it
        // together with the progress dialog.
        mView = findViewById(R.id.allfuli_loadingview);
        mBackView = findViewById(R.id.allfuli_back);
        initData();
        initListener();
    }

    private void initListener() {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    /**
     * Shows the progress dialog, chooses which list to request, and wires the adapter and row
     * clicks once the data arrives.
     */
    private void initData() {
        mProgressDialog = new ProgressDialog(this, R.style.progress_dialog);
        mProgressDialog.show();
        // The custom layout is set after show() so it replaces the layout ProgressDialog installs
        // when it is first created; the findViewById below only finds the message view because
        // this layout is in place.
        mProgressDialog.setContentView(R.layout.myprogress_dialog);
        mProgressDialog.setCancelable(false);
        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) mProgressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("加载中...");
        // Requires the launching intent to carry an int "what" extra: the cast unboxes, so a
        // missing extra fails here. For example, what=0 requests "albums" and what=1 (or any other
        // value) requests "weeklyAlbum".
        int what = (int) getIntent().getExtras().get("what");
        // Final so the click listener created inside the callback can test it again to pick the
        // title and param it forwards.
        final String arg;
        if (what==0){
            arg = "albums";
        }else {
            arg = "weeklyAlbum";
        }
        FuliCollectionProtocol allFuliProtocol = new FuliCollectionProtocol();
        allFuliProtocol.requestNet(arg, new FuliCollectionProtocol.NetCallBack() {
            @Override
            public void success(List<Map<String, Object>> data) {
                mMyAdapter = new MyAdapter(data);
                mRecyclerView.setAdapter(mMyAdapter);
                // onBindViewHolder attaches a row click only when this listener is already set, so
                // a row bound before this call stays unclickable until it is bound again.
                mMyAdapter.setOnclickListener(new ViewclickListener() {
                    @Override
                    public void itemClick(View view, int position, String id) {
                        Intent intent = new Intent(UIUtils.getContext(), FuliShowActivity.class);
                        intent.putExtra("id",id);
                        // The screen's title and param follow the list kind: "albums" pairs with
                        // "albumGifs", and "weeklyAlbum" pairs with "weeklyAlbumGifs".
                        if (arg.equals("albums")){
                            intent.putExtra("title","每日福利");
                            intent.putExtra("param","albumGifs");
                        }else {
                            intent.putExtra("title","每周福利");
                            intent.putExtra("param","weeklyAlbumGifs");
                        }
                        intent.putExtra("date","");
                        startActivity(intent);
                    }
                });
                mProgressDialog.dismiss();
                mView.setVisibility(View.GONE);
            }
        });
    }



    /**
     * Returns a downscaled, blurred copy of the given bitmap.
     */
    private Bitmap blur(Bitmap mBitmap) {
        // Dividing by 4 shrinks the image before blurring, so the radius-8 blur works on a
        // quarter-size bitmap. For example, 400x300 becomes 100x75, and 401 wide truncates to 100.
        // A side shorter than 4 pixels yields a zero size, which Bitmap.createBitmap rejects.
        float scaleFactor = 4;
        // you can change this to what you need
        float radius = 8;
        final int width = mBitmap.getWidth();
        final int height = mBitmap.getHeight();
        Bitmap scaled = Bitmap.createBitmap((int) (width / scaleFactor),(int) (height / scaleFactor), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(scaled);
        // Scaling the canvas by 1/4 lets the full-size bitmap, drawn at 0,0, fit exactly into the
        // smaller one.
        canvas.scale(1/scaleFactor, 1/scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale instead of picking single pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        Bitmap blurred = FastBlur.doBlur(scaled, (int) radius, true);
        overlay = blurred;
        return blurred;
    }


    /**
     * Binds each map in data to one row and forwards clicks on completed rows to the
     * ViewclickListener.
     */
    class MyAdapter extends RecyclerView.Adapter<allFuliViewHolder>{
        private List<Map<String, Object>> data;
        private ViewclickListener mViewclickListener;
        MyAdapter(List<Map<String, Object>> data) {
            this.data=data;
        }
        public void setOnclickListener(ViewclickListener viewclickListener){
            this.mViewclickListener=viewclickListener;
        }
        @Override
        public allFuliViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.item_allfuli,parent,false);
            return new allFuliViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final allFuliViewHolder holder, final int position) {
            // Holders are kept out of reuse, so a blurred image that a background thread delivers
            // later lands on the row it was loaded for and not on another position.
            holder.setIsRecyclable(false);
            // Resets all three images to their defaults first; the branches below then change only
            // what differs for each state.
            holder.mimage.setImageResource(R.mipmap.fuliview_defult);
            holder.mLock.setImageResource(R.mipmap.collection_locked);
            holder.mProgress.setImageResource(R.mipmap.today_collection);
            // Logged-in users see four states chosen from "completed" and "expired". Both values
            // must be non-null Booleans, because the casts unbox them.
            if (SpUtils.getBoolean(UIUtils.getContext(),Constants.IS_LOGINED)){
                // Only a completed row, and only for a logged-in user, gets the plain image, loses
                // its lock and becomes clickable.
                if ((Boolean) data.get(position).get("completed")){
                    holder.mLock.setVisibility(View.GONE);
                    holder.mProgress.setImageResource(R.mipmap.collection_done);
                    Picasso.with(UIUtils.getContext()).load((String) data.get(position).get("url")).into(holder.mimage);
                    if (mViewclickListener!=null){
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the position captured when the row was bound, and reads the
                                // row's "id" when the click happens.
                                mViewclickListener.itemClick(v, position,(String) data.get(position).get("id"));
                            }
                        });
                    }
                }else if (!(Boolean) data.get(position).get("completed") && (Boolean) data.get(position).get("expired")){
                    holder.mProgress.setImageResource(R.mipmap.collection_fail);
                    holder.mLock.setImageResource(R.mipmap.fuli_expired_lock);
                    // Picasso's synchronous get() may not run on the main thread, so both the
                    // download and the blur run on a new thread, and only the view update is
                    // posted back with runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap;
                            try {
                                bitmap = Picasso.with(UIUtils.getContext()).load((String) data.get(position).get("url")).get();
                                final Bitmap overlay = blur(bitmap);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Drawable drawable = new BitmapDrawable(getResources(),overlay);
                                        holder.mimage.setImageDrawable(drawable);
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }else if (!(Boolean) data.get(position).get("completed") && !(Boolean) data.get(position).get("expired")){
                    holder.mProgress.setImageResource(R.mipmap.today_collection);
                    holder.mLock.setImageResource(R.mipmap.collection_locked);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap;
                            try {
                                bitmap = Picasso.with(UIUtils.getContext()).load((String) data.get(position).get("url")).get();
                                final Bitmap overlay = blur(bitmap);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Drawable drawable = new BitmapDrawable(getResources(),overlay);
                                        holder.mimage.setImageDrawable(drawable);
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }else {
                if ((Boolean) data.get(position).get("expired")){
                    holder.mProgress.setImageResource(R.mipmap.collection_fail);
                    holder.mLock.setImageResource(R.mipmap.fuli_expired_lock);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap;
                            try {
                                bitmap = Picasso.with(UIUtils.getContext()).load((String) data.get(position).get("url")).get();
                                final Bitmap overlay = blur(bitmap);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Drawable drawable = new BitmapDrawable(getResources(),overlay);
                                        holder.mimage.setImageDrawable(drawable);
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }else {
                    holder.mProgress.setImageResource(R.mipmap.today_collection);
                    holder.mLock.setImageResource(R.mipmap.collection_locked);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap;
                            try {
                                bitmap = Picasso.with(UIUtils.getContext()).load((String) data.get(position).get("url")).get();
                                final Bitmap overlay = blur(bitmap);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Drawable drawable = new BitmapDrawable(getResources(),overlay);
                                        holder.mimage.setImageDrawable(drawable);
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
            // Title and subtitle are set for every state, independent of the branches above.
            holder.mTitle.setText((String) data.get(position).get("title"));
            holder.mContent.setText((String) data.get(position).get("title2"));

        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Caches the five views of an item_allfuli row so binding does not look them up again.
     */
    class allFuliViewHolder extends RecyclerView.ViewHolder{
        ImageView mimage;
        TextView mTitle;
        TextView mContent;
        ImageView mLock;
        ImageView mProgress;
        public allFuliViewHolder(View itemView) {
            super(itemView);
            mimage = (ImageView) itemView.findViewById(R.id.allfuli_image);
            mTitle = (TextView) itemView.findViewById(R.id.allfuli_title);
            mContent = (TextView) itemView.findViewById(R.id.allfuli_content);
            mLock = (ImageView) itemView.findViewById(R.id.allfuli_lock);
            mProgress = (ImageView) itemView.findViewById(R.id.allfuli_progress);

        }
    }
    /**
     * Receives the clicked view, its adapter position and the row's "id" string, which the
     * activity forwards as the "id" extra.
     */
    public interface ViewclickListener{
        void itemClick(View view,int position,String id);
    }
}
