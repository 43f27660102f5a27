/*
 * Collects feedback text and an optional contact, sends both through FeedBackProtocol, and closes
 * the screen when the request's done callback fires.
 */
package com.lorrodex.gif.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorrodex.gif.R;
import com.lorrodex.gif.protocol.FeedBackProtocol;
import com.lorrodex.gif.utils.ToastUtils;

/**
 * 意见反馈：反馈内容和联系方式
 */
public class FeedActivity extends BaseActivity {

    private EditText mContent, mContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        mContent = (EditText) findViewById(R.id.feed_content);
        mContact = (EditText) findViewById(R.id.feed_contact);
        // Set once here, so the starting screen receives 888 whether the user leaves by the back
        // view or after a successful send.
        setResult(888);
        findViewById(R.id.feed_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.feed_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mContent.getText().toString().trim();
                // The content is trimmed first, so whitespace-only input counts as empty and
                // nothing is sent; the contact may be left empty.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast("你还没有填写反馈内容");
                    return;
                }
                new FeedBackProtocol().requestNet(content, mContact.getText().toString().trim(), new FeedBackProtocol.NetCallBack() {
                    @Override
                    public void done() {
                        ToastUtils.showToast("反馈成功，谢谢你的意见");
                        // The screen closes only from here, after the request reports done.
                        finish();
                    }
                });
            }
        });
    }
}
