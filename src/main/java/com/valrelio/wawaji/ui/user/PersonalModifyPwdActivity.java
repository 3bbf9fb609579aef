/*
 * Changes the user's password. confirm runs validate on the three inputs and stops if any check
 * fails. Otherwise it shows a loading indicator, reads the stored token, and sends the token, the
 * current password and the new password through userModel.modifyPwd. On success it shows the
 * response text and closes this screen; on failure it shows the exception's message.
 */
package com.valrelio.wawaji.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter;
import com.valrelio.wawaji.model.IUserModel;
import com.valrelio.wawaji.model.impl.UserModel;
import com.valrelio.wawaji.utils.UserPreferences;
import com.valrelio.wawaji.utils.ViewUtil;
import com.zlc.library.http.ResultCallback;

/**
 * 修改密码
 */

public class PersonalModifyPwdActivity extends BaseActivity {

    @BindView(R.id.curPwd)
    EditText mCurPwdEt;
    @BindView(R.id.newPwd)
    EditText mNewPwdEt;
    @BindView(R.id.againNewPwd)
    EditText mAgainNewPwdEt;
    /**
     * Created once per activity and used only by confirm.
     */
    private final IUserModel userModel = new UserModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_modify_pwd);
        ButterKnife.bind(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * 确认
     */
    @OnClick(R.id.confirm)
    public void confirm(View v) {
        ViewUtil.noFastClick(v);
        // When validate returns false it has already shown its own toast, so no request is sent.
        if (validate()) {
            showLoading();
            // The token is read at click time, so it always reflects the current stored value.
            String token = UserPreferences.getInstance().getToken(this);
            // Only the current and new passwords are sent; the repeated entry is used only locally
            // by validate.
            userModel.modifyPwd(token, mCurPwdEt.getText().toString(), mNewPwdEt.getText().toString(), new ResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    dismissLoading();
                    // The server's response string is shown to the user as the success message.
                    Toast.makeText(PersonalModifyPwdActivity.this, response, Toast.LENGTH_SHORT).show();
                    finishActivityWithAnim();
                }

                @Override
                public void onFailure(Exception e) {
                    dismissLoading();
                    Toast.makeText(PersonalModifyPwdActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Checks the fields in order and stops at the first failure, showing that step's toast. For
     * example, current "a", new "b" and repeat "" fails on the third check; new "abc" with repeat
     * "abd" fails on the mismatch check. The comparison is exact and case-sensitive, and no length
     * rule is applied.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(mCurPwdEt.getText().toString())) {
            Toast.makeText(this, "请输入当前密码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mNewPwdEt.getText().toString())) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mAgainNewPwdEt.getText().toString())) {
            Toast.makeText(this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!mNewPwdEt.getText().toString().equals(mAgainNewPwdEt.getText().toString())) {
            Toast.makeText(this, "两次密码不一样", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
