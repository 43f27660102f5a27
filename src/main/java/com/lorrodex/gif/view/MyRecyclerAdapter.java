/*
 * Binds a list of maps, one per video, to rows of the video_item layout, which MyViewHolder holds.
 * Each map is read by the keys thumbnail, title, favourCount and commentCount. The list is kept by
 * reference, so the row count follows its current size.
 */
package com.lorrodex.gif.view;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrodex.gif.R;
import com.lorrodex.gif.utils.UIUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<HashMap<String,Object>> mData ;
    private LayoutInflater mLayoutInflater;

    public MyRecyclerAdapter(ArrayList<HashMap<String, Object>> mData, LayoutInflater layoutInflater) {
        this.mData = mData;
        mLayoutInflater = layoutInflater;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent for its layout params but not attached, because
        // RecyclerView adds it itself.
        View view = mLayoutInflater.inflate(R.layout.video_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder =(MyViewHolder) holder;
        // thumbnail and title must be a String or absent, because the casts throw on any other
        // type. Picasso loads the cover into the row image.
        Picasso.with(UIUtils.getContext()).load((String) mData.get(position).get("thumbnail")).into(viewHolder.mCoverImg);
        viewHolder.mVideoText.setText((String) mData.get(position).get("title"));
        // Appending "" turns any count object into text, so a missing key shows the word null.
        viewHolder.mVideoLike.setText(mData.get(position).get("favourCount")+"");
        viewHolder.mVideoTalk.setText(mData.get(position).get("commentCount")+"");
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
