/*
 * Butter Knife binding for LoginActivity. The constructor first runs the base binding, then looks
 * up each view by id in source and assigns it to the matching target field. unbind runs the base
 * unbind and then clears those same fields.
 */
package com.galvedex.news.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galvedex.news.R;
import com.galvedex.news.ui.base.BaseTitleActivity_ViewBinding;

public class LoginActivity_ViewBinding<T extends LoginActivity> extends BaseTitleActivity_ViewBinding<T> {

    @UiThread
    public LoginActivity_ViewBinding(T target, View source) {
        super(target, source);
        // findRequiredViewAsType fails if the id is absent or the view has another type, naming
        // the field in its message. The three social buttons use findRequiredView and stay typed
        // as plain View.
        target.register = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'register'", TextView.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
        target.btnWbLogin = Utils.findRequiredView(source, R.id.btn_wb_login, "field 'btnWbLogin'");
        target.btnQQLogin = Utils.findRequiredView(source, R.id.btn_qq_login, "field 'btnQQLogin'");
        target.btnWXLogin = Utils.findRequiredView(source, R.id.btn_wx_login, "field 'btnWXLogin'");
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        target.clearSearch = Utils.findRequiredViewAsType(source, R.id.search_clear, "field 'clearSearch'", ImageButton.class);
    }

    @Override
    public void unbind() {
        // Captured into a local first so the target's fields can still be reached after
        // super.unbind has run.
        T target = this.target;

        super.unbind();

        // Nulling each field releases the activity's references to the bound views.
        target.register = null;
        target.btnLogin = null;
        target.btnWbLogin = null;
        target.btnQQLogin = null;
        target.btnWXLogin = null;
        target.etMobile = null;
        target.etPwd = null;
        target.clearSearch = null;
    }
}
