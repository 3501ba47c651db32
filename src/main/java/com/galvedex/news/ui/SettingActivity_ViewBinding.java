/*
 * Looks up each view field of SettingActivity by id in the given source view and assigns it to the
 * target, then clears every one of those fields on unbind. Each lookup is required, so a layout
 * missing any id makes construction fail instead of leaving a null field. The superclass binds its
 * own fields first, and unbind lets it release its state before this class nulls its fields.
 */
package com.galvedex.news.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galvedex.news.R;
import com.galvedex.news.ui.base.BaseTitleActivity_ViewBinding;

/**
 * Generic over T so a subclass of SettingActivity can reuse these bindings.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> extends BaseTitleActivity_ViewBinding<T> {
  @UiThread
  public SettingActivity_ViewBinding(T target, View source) {
    // Base fields are bound first, so the base class's views exist before the settings fields are
    // filled in.
    super(target, source);

    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.appVersionCur = Utils.findRequiredViewAsType(source, R.id.app_version_cur, "field 'appVersionCur'", TextView.class);
    target.feedback = Utils.findRequiredView(source, R.id.feedback, "field 'feedback'");
    target.update = Utils.findRequiredView(source, R.id.update, "field 'update'");
    target.hasNew = Utils.findRequiredViewAsType(source, R.id.has_new, "field 'hasNew'", ImageView.class);
    target.appNewVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appNewVersion'", TextView.class);
    target.editPwdLine = Utils.findRequiredViewAsType(source, R.id.edit_pwd_line, "field 'editPwdLine'", RelativeLayout.class);
    target.goLoginLine = Utils.findRequiredViewAsType(source, R.id.go_login_line, "field 'goLoginLine'", RelativeLayout.class);
    target.updateVersionLine = Utils.findRequiredViewAsType(source, R.id.update_version_line, "field 'updateVersionLine'", RelativeLayout.class);
    // The cache-clearing field is found under the update_personal_info_line id, so onClick's
    // clearCacheLine branch runs when that view is tapped.
    target.clearCacheLine = Utils.findRequiredView(source, R.id.update_personal_info_line, "field 'clearCacheLine'");
    target.tempsize = Utils.findRequiredViewAsType(source, R.id.tempsize, "field 'tempsize'", TextView.class);
    target.myFav = Utils.findRequiredView(source, R.id.my_fav, "field 'myFav'");
    target.logout = Utils.findRequiredView(source, R.id.logout, "field 'logout'");
    target.avater = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avater'", ImageView.class);
    target.loginContainer = Utils.findRequiredView(source, R.id.login_head_container, "field 'loginContainer'");
    target.loginHead = Utils.findRequiredView(source, R.id.login_head, "field 'loginHead'");
    target.btnWbLogin = Utils.findRequiredView(source, R.id.btn_wb_login, "field 'btnWbLogin'");
    target.btnQQLogin = Utils.findRequiredView(source, R.id.btn_qq_login, "field 'btnQQLogin'");
    target.btnWXLogin = Utils.findRequiredView(source, R.id.btn_wx_login, "field 'btnWXLogin'");
    target.shareToFriend = Utils.findRequiredView(source, R.id.share, "field 'shareToFriend'");
    target.score = Utils.findRequiredView(source, R.id.score, "field 'score'");
  }

  @Override
  public void unbind() {
    // Target is held in a local because super.unbind clears the binding's own reference to it.
    T target = this.target;

    super.unbind();

    // Nulling releases every view reference; any later use of these fields in the activity would
    // throw NullPointerException.
    target.username = null;
    target.appVersionCur = null;
    target.feedback = null;
    target.update = null;
    target.hasNew = null;
    target.appNewVersion = null;
    target.editPwdLine = null;
    target.goLoginLine = null;
    target.updateVersionLine = null;
    target.clearCacheLine = null;
    target.tempsize = null;
    target.myFav = null;
    target.logout = null;
    target.avater = null;
    target.loginContainer = null;
    target.loginHead = null;
    target.btnWbLogin = null;
    target.btnQQLogin = null;
    target.btnWXLogin = null;
    target.shareToFriend = null;
    target.score = null;
  }
}
