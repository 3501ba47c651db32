/*
 * Butter Knife binding for EditPwdActivity. The superclass binds the shared title views first, and
 * then the three text fields and the button of the password form are looked up and stored. unbind
 * clears the base bindings first and then these four fields.
 */
package com.galvedex.news.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.galvedex.news.R;
import com.galvedex.news.ui.base.BaseTitleActivity_ViewBinding;

/**
 * Binds EditPwdActivity's form on top of the base class bindings.
 */
public class EditPwdActivity_ViewBinding<T extends EditPwdActivity> extends BaseTitleActivity_ViewBinding<T> {

    @UiThread
    public EditPwdActivity_ViewBinding(T target, View source) {
        // This runs first, so the base fields and this.target are set before the form fields are
        // bound.
        super(target, source);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
        target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
        target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
        target.btnEditpwd = Utils.findRequiredViewAsType(source, R.id.btn_editpwd, "field 'btnEditpwd'", Button.class);
    }

    @Override
    public void unbind() {
        // super.unbind() clears this.target, so it is read first.
        T target = this.target;

        super.unbind();

        // These fields are cleared through the local target, because this.target is already null
        // by this point.
        target.etMobile = null;
        target.etOldPwd = null;
        target.etNewPwd = null;
        target.btnEditpwd = null;
    }
}
