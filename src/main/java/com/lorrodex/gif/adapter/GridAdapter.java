/*
 * Adapts a list of HashMaps to a grid. Each cell inflates item_grid once and is then reused.
 * Picasso loads its thumbnail from the "thumbnail" URL, and its title comes from "title"; both are
 * read as Strings.
 */
package com.lorrodex.gif.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrodex.gif.R;
import com.lorrodex.gif.utils.UIUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人中心里收藏、评论过的动图网格：每格显示缩略图和标题
 */
public class GridAdapter extends BaseAdapter {

    /**
     * The caller's list is stored as given, so changes to it show after notifyDataSetChanged;
     * getItem hands back the map itself.
     */
    private ArrayList<HashMap<String, Object>> mList;

    public GridAdapter(ArrayList<HashMap<String, Object>> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(UIUtils.getContext(), R.layout.item_grid, null);
        }
        ImageView thumb = (ImageView) convertView.findViewById(R.id.grid_thumb);
        TextView title = (TextView) convertView.findViewById(R.id.grid_title);
        Picasso.with(UIUtils.getContext()).load((String) mList.get(position).get("thumbnail")).into(thumb);
        title.setText((String) mList.get(position).get("title"));
        return convertView;
    }
}
