/*
 * Fills a list with comment rows from a list of maps keyed by objectId, user, timestamp and
 * content; each row shows the poster's avatar, nickname, the age of the post, the text and a like
 * count. getView binds a row's views once into a ViewHolder kept in the row's tag, then starts
 * network requests for the like state and the count. Their callbacks change the row only while the
 * like button's tag still equals the bound map. Tapping the count favours the comment when a login
 * flag is set, or unfavours it through the cancel callback; with no login it opens the login
 * screen.
 */
package com.lorrodex.gif.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.lorrodex.gif.R;
import com.lorrodex.gif.activity.LoginActivity;
import com.lorrodex.gif.conf.Constants;
import com.lorrodex.gif.protocol.FavourCommentCountProtocol;
import com.lorrodex.gif.protocol.FavourCommentProtocol;
import com.lorrodex.gif.protocol.IsFavouredCommentProtocol;
import com.lorrodex.gif.protocol.UnfavourCommentProtocol;
import com.lorrodex.gif.utils.MyApplication;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.utils.UIUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class TalkAdapter extends BaseAdapter {

    /**
     * Scratch targets for ButterKnife.bind in getView: every newly inflated row overwrites them,
     * so per-row references live only in the ViewHolder.
     */
    @Bind(R.id.talk_head)
    ImageView mTalkHead;
    @Bind(R.id.talk_username)
    TextView mTalkUsername;
    @Bind(R.id.talk_time)
    TextView mTalkTime;
    @Bind(R.id.talk_talkcontent)
    TextView mTalkTalkcontent;
    @Bind(R.id.talk_likecount)
    TextView mTalkLikecount;
    @Bind(R.id.talk_likeadd1)
    TextView mTalkLikeadd1;
    /**
     * Held by reference, not copied; getView reads objectId, user, timestamp and content from each
     * map.
     */
    private ArrayList<HashMap<String, Object>> mList;
    private Context mContext;
    /**
     * Starts LoginActivity when a logged-out user taps like.
     */
    private Activity mActivity;

    public TalkAdapter(Context context, ArrayList<HashMap<String, Object>> list, Activity talkActivity) {
        mList = list;
        mContext = context;
        mActivity = talkActivity;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list; otherwise position must be a valid index.
        return mList.size()!=0?mList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflation and binding happen only for a new row; a recycled row reuses the holder stored
        // in its tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_talk, null);
            ButterKnife.bind(this, convertView);
            holder = new ViewHolder();
            holder.userHead = mTalkHead;
            holder.userName = mTalkUsername;
            holder.talkTime = mTalkTime;
            holder.talkContent = mTalkTalkcontent;
            holder.likeCount = mTalkLikecount;
            holder.addOne = mTalkLikeadd1;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Captured for the identity checks in the callbacks: a reply counts only if the tag still
        // refers to this very map.
        final HashMap<String, Object> item = mList.get(position);
        IsFavouredCommentProtocol isFavouredCommentProtocol = new IsFavouredCommentProtocol();
        // The like state is fetched for every bind; the callback writes to the holder captured now,
        // only while the row still shows this comment (the like button's tag, set below).
        isFavouredCommentProtocol.requestNet((String) mList.get(position).get("objectId"), new IsFavouredCommentProtocol.NetCallBack() {
            @Override
            public void done(Boolean flag) {
                if (holder.likeCount.getTag() != item) return;
                Drawable drawable;
                // true means liked, shown with a green icon and text; false restores the grey
                // unliked look, which a recycled row needs because it may still show the last
                // item's green.
                if (flag) {
                    drawable= UIUtils.getContext().getResources().getDrawable(R.mipmap.talk_islike);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // first from its minimum size; with empty bounds the icon would not be drawn.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.likeCount.setCompoundDrawables(drawable,null,null,null);
                    holder.likeCount.setTextColor(Color.parseColor("#00fea4"));
                } else {
                    drawable= UIUtils.getContext().getResources().getDrawable(R.mipmap.talk_like);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.likeCount.setCompoundDrawables(drawable,null,null,null);
                    holder.likeCount.setTextColor(Color.parseColor("#979797"));
                }
            }
        });

        // 显示点赞数
        FavourCommentCountProtocol favourCommentCountProtocol = new FavourCommentCountProtocol();
        // Like counts arrive asynchronously; until then a recycled row keeps the previous item's
        // number, and a count for a comment the row no longer shows is dropped.
        favourCommentCountProtocol.requestNet((String) mList.get(position).get("objectId"), new FavourCommentCountProtocol.NetCallBack() {
            @Override
            public void done(Integer count) {
                if (holder.likeCount.getTag() != item) return;
                holder.likeCount.setText(count.toString());
            }
        });

        // 显示用户头像
        // A recycled row first drops the previous user's avatar, also when this user has none.
        Picasso.with(UIUtils.getContext()).cancelRequest(holder.userHead);
        // The placeholder stays when the user or the avatar file is missing.
        holder.userHead.setImageResource(R.drawable.shape_avatar);
        AVUser avUser = (AVUser) mList.get(position).get("user");
        if (avUser != null) {
            AVFile ava = (AVFile) avUser.get("avatar");
            if (ava != null) {
                // Requests a thumbnail URL for a 60dp square, converted to pixels for the screen
                // density.
                String thumbnailUrl = ava.getThumbnailUrl(true, UIUtils.dp2Px(60), UIUtils.dp2Px(60));
                // 使用Picasso
                Picasso.with(UIUtils.getContext()).load(thumbnailUrl).into(holder.userHead);
            }
        }
        // 给点赞按钮设置点击事件
        // The tag is the comment the row now shows; the replies above and below check it.
        holder.likeCount.setTag(item);
        holder.likeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先判断当前是否登陆
                boolean isLogined = SpUtils.getBoolean(UIUtils.getContext(), Constants.IS_LOGINED);
                if (isLogined) {
                    FavourCommentProtocol favourCommentProtocol = new FavourCommentProtocol();
                    // The comment is looked up by the position this listener was created for; each
                    // bind replaces the listener, so it matches the row's current item.
                    favourCommentProtocol.requestNet((String) (mList.get(position)).get("objectId"), new FavourCommentProtocol.NetCallBack() {
                        @Override
                        public void done() {
                            if (holder.likeCount.getTag() != item) return;
                            //setText为绿色
                            Drawable drawable = UIUtils.getContext().getResources().getDrawable(R.mipmap.talk_islike);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            holder.likeCount.setCompoundDrawables(drawable, null, null, null);
                            holder.likeCount.setTextColor(Color.parseColor("#00fea4"));

                            // Shows the +1 label, plays the dianzan animation on it, and hides it
                            // again 800 ms later on the main thread.
                            Animation animation = AnimationUtils.loadAnimation(UIUtils.getContext(), R.anim.dianzan);
                            holder.addOne.setVisibility(View.VISIBLE);
                            holder.addOne.startAnimation(animation);

                            MyApplication.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    holder.addOne.setVisibility(View.GONE);
                                }
                            }, 800);
                            //数量加1
                            String text = (String) holder.likeCount.getText();
                            int i = Integer.parseInt(text);
                            text = (i + 1) + "";
                            holder.likeCount.setText(text);
                        }

                        @Override
                        public void cancel() {
                            UnfavourCommentProtocol unfavour = new UnfavourCommentProtocol();
                            unfavour.requestNet((String) (mList.get(position)).get("objectId"), new UnfavourCommentProtocol.NetCallBack() {
                                @Override
                                public void done() {
                                    if (holder.likeCount.getTag() != item) return;
                                    //setText为灰色
                                    Drawable drawable = UIUtils.getContext().getResources().getDrawable(R.mipmap.talk_like);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    holder.likeCount.setCompoundDrawables(drawable, null, null, null);
                                    holder.likeCount.setTextColor(Color.parseColor("#979797"));

                                    //数量减1
                                    String text = (String) holder.likeCount.getText();
                                    // Mirror of the increment: "13" becomes "12".
                                    int i = Integer.parseInt(text);
                                    text = (i - 1) + "";
                                    holder.likeCount.setText(text);
                                }
                            });
                        }
                    });
                } else {
                    // Started from the stored activity, since starting an activity from the
                    // application context needs FLAG_ACTIVITY_NEW_TASK.
                    Intent intent = new Intent(UIUtils.getContext(), LoginActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });

        // 显示发表时间
        long time = (Long) (mList.get(position).get("timestamp"));
        long timeMillis = System.currentTimeMillis();
        if (timeMillis - time < Constants.TIME_MIN) {//1分钟内
            holder.talkTime.setText("刚刚");
        } else if (timeMillis - time < Constants.TIME_MIN5) {//5分钟内
            holder.talkTime.setText("5分钟前");
        } else if (timeMillis - time < Constants.TIME_MIN10) {//10分钟内
            holder.talkTime.setText("10分钟前");
        } else if (timeMillis - time < Constants.TIME_MIN15) {
            holder.talkTime.setText("15分钟前");
        } else if (timeMillis - time < Constants.TIME_MIN20) {
            holder.talkTime.setText("20分钟前");
        } else if (timeMillis - time < Constants.TIME_MIN25) {
            holder.talkTime.setText("25分钟前");
        } else if (timeMillis - time < Constants.TIME_MIN30) {
            holder.talkTime.setText("半小时前");
        } else {
            holder.talkTime.setText(longToDate(time));
        }

        // 显示用户昵称
        AVUser user = (AVUser) mList.get(position).get("user");
        if (user != null) {
            // The nickname is followed by a colon; string concatenation turns a missing nickname
            // into "null:".
            holder.userName.setText(user.get("nickname") + ":");
        }
        // 显示评论内容
        holder.talkContent.setText((String) (mList.get(position).get("content")));
        return convertView;
    }

    /**
     * 获取指定format的时间
     */
    private String getTime(Date date) {
        // Year, month and day followed by a 24-hour time with seconds, in the default locale and
        // time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * References to one row's views, kept in the row's tag so a recycled row needs no lookups.
     */
    class ViewHolder {
        ImageView userHead;
        TextView userName;
        TextView talkTime;
        TextView talkContent;
        TextView likeCount;
        TextView addOne;
    }

    /**
     * Used for posts older than every relative threshold; same pattern as getTime.
     */
    private String longToDate(long time){
        Date date = new Date(time);
        SimpleDateFormat sd = new SimpleDateFormat("yyyy年MM月dd HH:mm:ss");
        return sd.format(date);
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are not clickable as list items; the like count inside each row still takes its own
        // clicks.
        return false;
    }
}
