/*
 * Reuses the RegistInfoActivity form to edit the current user. After the parent has built the
 * views, onCreate fills every field from AVUser.getCurrentUser() and lifts the avatar requirement.
 * onSaved replaces the parent's login-and-close step with a toast, a result code and finish.
 */
package com.lorrodex.gif.activity;

import android.os.Bundle;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.lorrodex.gif.utils.ToastUtils;
import com.lorrodex.gif.utils.UIUtils;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;

/**
 * 编辑资料：与完善资料同一界面，先填入当前用户的资料，保存后返回 258
 */
public class EditUserActivity extends RegistInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText("编辑资料");
        // With this false, save() goes on without a newly picked avatar, and sendInfo then
        // receives a null avatar id.
        mAvatarRequired = false;
        AVUser user = AVUser.getCurrentUser();
        mNickname.setText((String) user.get("nickname"));
        mFemale.setChecked("女".equals(user.get("gender")));
        mMale.setChecked(!mFemale.isChecked());
        Calendar birthday = Calendar.getInstance();
        birthday.setTime((Date) user.get("birthday"));
        mBirthday.updateDate(birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
        AVFile avatar = (AVFile) user.get("avatar");
        // The thumbnail is requested at 60 dp square, converted to pixels for this screen.
        Picasso.with(UIUtils.getContext()).load(avatar.getThumbnailUrl(true, UIUtils.dp2Px(60), UIUtils.dp2Px(60))).into(mHead);
    }

    @Override
    protected void onSaved() {
        ToastUtils.showToast("保存成功");
        setResult(258);
        finish();
    }
}
