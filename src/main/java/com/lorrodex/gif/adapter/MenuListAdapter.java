/*
 * Shows a list of channels, one row per label, each with an icon, its label, a live watcher count
 * and a badge for updates. getView reuses row views through a ViewHolder kept as the view's tag.
 * Each bind starts two network requests keyed by the channel label: one for the watcher count, and
 * one for the update count, which also gets the long that SpUtils stores under that label. Both
 * callbacks write to the row only if it still shows the same label.
 */
package com.lorrodex.gif.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorrodex.gif.R;
import com.lorrodex.gif.protocol.ChannelWatchProtocol;
import com.lorrodex.gif.protocol.UpDataProtocol;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.utils.UIUtils;

public class MenuListAdapter extends BaseAdapter {
    /**
     * The number of labels sets the number of rows. The same position indexes channelIcon too, so
     * the labels must follow the icons' order and there can be at most seven of them.
     */
    private  String[] channelLabel;
    private int[] channelIcon={
            R.mipmap.channel_dongmang,
            R.mipmap.channel_sport,
            R.mipmap.channel_gaoxiao,
            R.mipmap.channel_game,
            R.mipmap.channel_pet,
            R.mipmap.channel_lieqi,
            R.mipmap.channel_grils
    };
    public MenuListAdapter(String[] channelLabel) {
        this.channelLabel=channelLabel;
    }

    @Override
    public int getCount() {
        return channelLabel.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * These fields only hold views for a moment: ButterKnife fills them when a row view is
     * inflated, and getView copies four of them into the new ViewHolder. mItemChannels is not
     * copied.
     */
    @Bind(R.id.menu_channel_logo)
    ImageView mMenuChannelLogo;
    @Bind(R.id.menu_channel_label)
    TextView mMenuChannelLabel;
    @Bind(R.id.item_channel_watchcount)
    TextView mMenuChannelWatchcount;
    @Bind(R.id.item_channels)
    RelativeLayout mItemChannels;
    @Bind(R.id.channellist_updatacount)
    TextView mChannellistUpdatacount;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView==null) {
            convertView=View.inflate(UIUtils.getContext(), R.layout.item_menu_channel, null);
            ButterKnife.bind(this,convertView);
            viewHolder = new ViewHolder();
            viewHolder.watchCount = mMenuChannelWatchcount;
            viewHolder.icon = mMenuChannelLogo;
            viewHolder.lable = mMenuChannelLabel;
            viewHolder.updataCount=mChannellistUpdatacount;
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // The label is set before either request starts, because both callbacks compare against
        // this text to tell whether the row has been recycled.
        viewHolder.lable.setText(channelLabel[position]);
        viewHolder.icon.setImageResource(channelIcon[position]);
        ChannelWatchProtocol channelWatchProtocol=new ChannelWatchProtocol();
        // Each bind starts a new request, so scrolling fires repeated calls. A result is written
        // only while the row still shows the channel it was asked for.
        channelWatchProtocol.requestNet(channelLabel[position], new ChannelWatchProtocol.NetCallBack() {
            @Override
            public void done(Integer count) {
                if (!channelLabel[position].equals(viewHolder.lable.getText().toString())) return;
                // The count is shown with a fixed text suffix after it.
                viewHolder.watchCount.setText(count + "人正在观看");
            }
        });
        UpDataProtocol upDataProtocol=new UpDataProtocol();
        // The second argument is the long stored in SpUtils under the channel's own label as key.
        upDataProtocol.requestNet(channelLabel[position], SpUtils.getLong(UIUtils.getContext(),channelLabel[position]), new UpDataProtocol.NetCallBack() {
            @Override
            public void success(Integer cound) {
                if (!channelLabel[position].equals(viewHolder.lable.getText().toString())) return;
                // A zero count hides the badge, which a recycled row may still show.
                if (cound!=0){
                    viewHolder.updataCount.setVisibility(View.VISIBLE);
                    viewHolder.updataCount.setText(cound+"");
                } else {
                    viewHolder.updataCount.setVisibility(View.GONE);
                }
            }
        });
        return convertView;
    }
    /**
     * Holds the four views a bind updates. The update badge keeps its visibility between binds
     * until success() sets it.
     */
    class ViewHolder{
        ImageView icon;
        TextView lable;
        TextView watchCount;
        TextView updataCount;
    }
}
