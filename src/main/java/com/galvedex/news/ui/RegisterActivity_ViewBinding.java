/*
 * Wires RegisterActivity's registration form to its layout. The constructor first lets the base
 * binding attach the title bar, then looks up the mobile, code and password fields, the two
 * buttons and the clear button by id and stores them on the target. unbind reverses this: base
 * bindings first, then each form field is nulled.
 */
package com.galvedex.news.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.internal.Utils;

import com.galvedex.news.R;
import com.galvedex.news.ui.base.BaseTitleActivity_ViewBinding;

/**
 * Binds RegisterActivity's form on top of the base class bindings.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> extends BaseTitleActivity_ViewBinding<T> {

    @UiThread
    public RegisterActivity_ViewBinding(T target, View source) {
        // Runs the base binding, which sets this.target and the title bar views that unbind later
        // reads back.
        super(target, source);
        // Each lookup throws if source lacks the id or the view is not of the named class, so the
        // layout must hold all seven views.
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
        target.etIdentityCode = Utils.findRequiredViewAsType(source, R.id.et_identity_code, "field 'etIdentityCode'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        target.etRePwd = Utils.findRequiredViewAsType(source, R.id.et_re_pwd, "field 'etRePwd'", EditText.class);
        target.btnIdentifyCode = Utils.findRequiredViewAsType(source, R.id.btn_identify_code, "field 'btnIdentifyCode'", Button.class);
        target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", Button.class);
        target.mobileClearBtn = Utils.findRequiredViewAsType(source, R.id.mobile_clear_btn, "field 'mobileClearBtn'", ImageButton.class);
    }

    @Override
    public void unbind() {
        // super.unbind() clears this.target, so it is read first.
        T target = this.target;

        // Throws if the bindings were already cleared, so a second unbind stops here before the
        // form fields are touched.
        super.unbind();

        target.etMobile = null;
        target.etIdentityCode = null;
        target.etPwd = null;
        target.etRePwd = null;
        target.btnIdentifyCode = null;
        target.btnRegister = null;
        target.mobileClearBtn = null;
    }
}
