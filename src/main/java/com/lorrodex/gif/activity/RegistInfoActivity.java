/*
 * Collects a nickname, gender, birthday and avatar for the current user and saves them. Tapping
 * the head image opens the gallery, and onActivityResult copies the picked image to a fixed local
 * file recorded in mAvatarFile. save() checks the input, disables the save view and uploads that
 * file as an AVFile if there is one. sendInfo then passes the fields and the uploaded file's
 * object id to EditUserInfoProtocol. onSaved runs on success and is protected so a subclass can
 * change what follows a save, while mAvatarRequired lets it skip the avatar check.
 */
package com.lorrodex.gif.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.SaveCallback;
import com.lorrodex.gif.R;
import com.lorrodex.gif.conf.Constants;
import com.lorrodex.gif.protocol.EditUserInfoProtocol;
import com.lorrodex.gif.utils.IOUtils;
import com.lorrodex.gif.utils.MyApplication;
import com.lorrodex.gif.utils.SpUtils;
import com.lorrodex.gif.utils.ToastUtils;
import com.lorrodex.gif.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 注册后完善资料：昵称、性别、生日、头像（从相册选取后上传），保存后即为登录状态
 */
public class RegistInfoActivity extends SuperBaseActivity {

    /**
     * onActivityResult matches this code to tell the gallery reply apart from any other result.
     */
    private static final int REQUEST_AVATAR = 100;

    protected TextView mTitle;
    protected ImageView mHead;
    protected EditText mNickname;
    protected RadioButton mMale, mFemale;
    protected DatePicker mBirthday;
    protected TextView mSave;
    /**
     * 选好的头像已复制到这个文件；没有选时为 null
     */
    protected File mAvatarFile;
    /**
     * Read only by save(); a subclass sets it in onCreate after calling super.
     */
    protected boolean mAvatarRequired = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registinfo);
        mTitle = (TextView) findViewById(R.id.registinfo_title);
        mHead = (ImageView) findViewById(R.id.registinfo_head);
        mNickname = (EditText) findViewById(R.id.registinfo_nickname);
        mMale = (RadioButton) findViewById(R.id.registinfo_male);
        mFemale = (RadioButton) findViewById(R.id.registinfo_female);
        mBirthday = (DatePicker) findViewById(R.id.registinfo_birthday);
        mSave = (TextView) findViewById(R.id.registinfo_save);
        findViewById(R.id.registinfo_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_AVATAR);
            }
        });
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a reply without data leaves mAvatarFile and the head image as they
        // were.
        if (requestCode != REQUEST_AVATAR || resultCode != RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        // Every pick overwrites the same file at Constants.SDCARD_USERHEAD, so only the latest
        // image is kept.
        File file = new File(Constants.SDCARD_USERHEAD);
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            out.write(IOUtils.input2byte(in));
            // Set only after the whole image is written; an exception before this point leaves
            // mAvatarFile as it was.
            mAvatarFile = file;
            mHead.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        } catch (Exception e) {
            ToastUtils.showToast("头像读取失败");
        } finally {
            // Both streams are closed whether or not the copy succeeded, and either may still be
            // null if opening failed.
            IOUtils.close(in);
            IOUtils.close(out);
        }
    }

    /**
     * 昵称不能为空；注册时必须选头像，编辑时不选则保留原头像
     */
    private void save() {
        final String nickname = mNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showToast("你还没有填写昵称");
            return;
        }
        if (mAvatarFile == null && mAvatarRequired) {
            ToastUtils.showToast("请选择头像");
            return;
        }
        // Disabled before any network work so a second tap cannot send twice. Every failure path
        // below turns it back on, while success leaves it off.
        mSave.setEnabled(false);
        if (mAvatarFile == null) {
            sendInfo(nickname, null);
            return;
        }
        try {
            // The upload takes its bytes from the copied local file under the name "avatar.png",
            // and the saved file's object id is passed on to sendInfo.
            final AVFile avFile = AVFile.withAbsoluteLocalPath("avatar.png", mAvatarFile.getAbsolutePath());
            avFile.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        sendInfo(nickname, avFile.getObjectId());
                    } else {
                        // The error code is shown, and the typed fields stay as they are so the
                        // user can retry.
                        ToastUtils.showToast("头像上传失败 " + e.getCode());
                        mSave.setEnabled(true);
                    }
                }
            });
        } catch (Exception e) {
            // Reached when the AVFile cannot be created from the local file, before any upload
            // starts.
            ToastUtils.showToast("头像读取失败");
            mSave.setEnabled(true);
        }
    }

    private void sendInfo(String nickname, String avatarId) {
        String gender = mFemale.isChecked() ? "女" : "男";
        // DatePicker and GregorianCalendar both count months from 0, so the values pass straight
        // through. For day 8 of the third month, getMonth() returns 2, and GregorianCalendar reads
        // 2 as that same month, giving midnight local time.
        Date birthday = new GregorianCalendar(mBirthday.getYear(), mBirthday.getMonth(), mBirthday.getDayOfMonth()).getTime();
        new EditUserInfoProtocol().requestNet(nickname, gender, birthday, avatarId, new EditUserInfoProtocol.NetCallBack() {
            @Override
            public void success() {
                onSaved();
            }

            @Override
            public void failed() {
                ToastUtils.showToast("保存失败，请检查网络");
                mSave.setEnabled(true);
            }
        });
    }

    /**
     * 资料完善后登录，并关闭整个登录流程
     */
    protected void onSaved() {
        // Written before the toast and the closing calls, so screens that resume afterwards
        // already read the logged-in flags.
        SpUtils.putBoolean(UIUtils.getContext(), Constants.IS_LOGINED, true);
        SpUtils.putBoolean(UIUtils.getContext(), Constants.LOGIN, true);
        ToastUtils.showToast("注册成功");
        MyApplication.instance().finishActivity();
        finish();
    }
}
