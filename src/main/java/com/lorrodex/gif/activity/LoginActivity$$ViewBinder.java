/*
 * Links each annotated view field of a LoginActivity to its view in the inflated layout, and later
 * clears those fields. bind does one lookup-then-cast pair per field through the ButterKnife
 * Finder. The quoted field name travels with both calls so a failure can be reported by name.
 * unbind nulls the same eleven fields that bind set, so the activity stops referencing its views.
 */
package com.lorrodex.gif.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrodex.gif.R;
import com.yalantis.starwars.TilesFrameLayout;

/**
 * The bound type is T extends LoginActivity, so the same binder also serves subclasses that
 * inherit these fields.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For ButterKnife.bind(this) in LoginActivity.onCreate, source is the activity itself. A
   * required lookup throws when the layout lacks the id, so activity_login must contain all eleven
   * ids before this runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_back, "field 'mLoginBack'");
    target.mLoginBack = finder.castView(view, R.id.login_back, "field 'mLoginBack'");
    view = finder.findRequiredView(source, R.id.login_weibo, "field 'mLoginWeibo'");
    target.mLoginWeibo = finder.castView(view, R.id.login_weibo, "field 'mLoginWeibo'");
    view = finder.findRequiredView(source, R.id.login_qq, "field 'mLoginQq'");
    target.mLoginQq = finder.castView(view, R.id.login_qq, "field 'mLoginQq'");
    view = finder.findRequiredView(source, R.id.login_wechat, "field 'mLoginWechat'");
    target.mLoginWechat = finder.castView(view, R.id.login_wechat, "field 'mLoginWechat'");
    view = finder.findRequiredView(source, R.id.loginin_edit_phone, "field 'mLogininEditPhone'");
    target.mLogininEditPhone = finder.castView(view, R.id.loginin_edit_phone, "field 'mLogininEditPhone'");
    view = finder.findRequiredView(source, R.id.loginin_edit_password, "field 'mLogininEditPassword'");
    target.mLogininEditPassword = finder.castView(view, R.id.loginin_edit_password, "field 'mLogininEditPassword'");
    view = finder.findRequiredView(source, R.id.loginin_btn_login, "field 'mLogininBtnLogin'");
    target.mLogininBtnLogin = finder.castView(view, R.id.loginin_btn_login, "field 'mLogininBtnLogin'");
    view = finder.findRequiredView(source, R.id.login_regist, "field 'mLoginRegist'");
    target.mLoginRegist = finder.castView(view, R.id.login_regist, "field 'mLoginRegist'");
    view = finder.findRequiredView(source, R.id.login_forget, "field 'mLoginForget'");
    target.mLoginForget = finder.castView(view, R.id.login_forget, "field 'mLoginForget'");
    // castView converts the found view to the field's declared type, here the tile layout class. A
    // view of another type under this id fails with the field name in the message.
    view = finder.findRequiredView(source, R.id.boom_layout, "field 'mBoomLayout'");
    target.mBoomLayout = finder.castView(view, R.id.boom_layout, "field 'mBoomLayout'");
    view = finder.findRequiredView(source, R.id.login_layout, "field 'mLoginLayout'");
    target.mLoginLayout = finder.castView(view, R.id.login_layout, "field 'mLoginLayout'");
  }

  /**
   * Clears every field assigned in bind. Any field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.mLoginBack = null;
    target.mLoginWeibo = null;
    target.mLoginQq = null;
    target.mLoginWechat = null;
    target.mLogininEditPhone = null;
    target.mLogininEditPassword = null;
    target.mLogininBtnLogin = null;
    target.mLoginRegist = null;
    target.mLoginForget = null;
    target.mBoomLayout = null;
    target.mLoginLayout = null;
  }
}
