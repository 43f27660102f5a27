/*
 * Shows a full-screen popup of share items. The constructor inflates the share layout, binds its
 * views, gives six item views the caller's single click listener, and closes the popup when a
 * click reaches the layout's root view.
 */
package com.lorrodex.gif.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorrodex.gif.R;
import com.lorrodex.gif.utils.UIUtils;

/**
 * 分享popupwindow
 */
public class SharePopupwindow extends PopupWindow {


    @Bind(R.id.pop_wechat)
    RelativeLayout mPopWechat;
    @Bind(R.id.pop_wechatmoment)
    RelativeLayout mPopWechatmoment;
    @Bind(R.id.pop_weibo)
    RelativeLayout mPopWeibo;
    @Bind(R.id.pop_qzone)
    RelativeLayout mPopQzone;
    @Bind(R.id.pop_layout)
    RelativeLayout mPopLayout;
    @Bind(R.id.pop_report)
    RelativeLayout mPopReport;
    @Bind(R.id.pop_qqfriend)
    RelativeLayout mPopQqfriend;
    @Bind(R.id.pop_text)
    TextView mPopText;
    @Bind(R.id.pop_line)
    View mPopLine;

    public SharePopupwindow(View.OnClickListener addonclick) {

        View sharelayout = View.inflate(UIUtils.getContext(), R.layout.share_layout, null);


        // Binding must come before the listener calls below, since the annotated fields stay null
        // until then.
        ButterKnife.bind(this, sharelayout);


        // Clicks on these six items go only to the caller's listener, which can tell them apart by
        // view id. They do not dismiss the popup here, so the listener must close it if that is
        // wanted.
        mPopWechat.setOnClickListener(addonclick);
        mPopWechatmoment.setOnClickListener(addonclick);
        mPopWeibo.setOnClickListener(addonclick);
        mPopQzone.setOnClickListener(addonclick);
        mPopReport.setOnClickListener(addonclick);
        mPopQqfriend.setOnClickListener(addonclick);


        setContentView(sharelayout);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // 0xff0000 has a zero alpha byte, so this background is fully transparent.
        ColorDrawable cd = new ColorDrawable(0xff0000);
        setBackgroundDrawable(cd);
        setAnimationStyle(R.style.take_photo_anim);

        sharelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
