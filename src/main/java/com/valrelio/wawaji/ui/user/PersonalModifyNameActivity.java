/*
 * Edits the user's nickname. confirm rejects an empty entry with a toast. Otherwise it shows a
 * loading indicator and sends the name through myModel.myNick. On success it broadcasts a refresh
 * to MainActivity and PersonalActivity and then returns to PersonalActivity. On failure it shows
 * the exception's message, and both outcomes dismiss the loading indicator.
 */
package com.valrelio.wawaji.ui.user;

import android.content.Intent;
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
import com.valrelio.wawaji.model.IMyModel;
import com.valrelio.wawaji.model.impl.MyModel;
import com.valrelio.wawaji.ui.homepage.main.MainActivity;
import com.valrelio.wawaji.utils.ViewUtil;
import com.zlc.library.http.ResultCallback;

/**
 * 修改名字
 */

public class PersonalModifyNameActivity extends BaseActivity {
    @BindView(R.id.nick)
    EditText mNickEt;
    /**
     * Created once per activity and used only by confirm.
     */
    private final IMyModel myModel = new MyModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_modify_name);
        ButterKnife.bind(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * 确认修改
     */
    @OnClick(R.id.confirm)
    public void confirm(View v) {
        ViewUtil.noFastClick(v);
        String nick = mNickEt.getText().toString();
        // Only an empty string is rejected; whitespace such as " " passes and is sent as the
        // nickname.
        if (TextUtils.isEmpty(nick)) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
        } else {
            // Paired with dismissLoading in both callbacks, so the indicator closes whichever way
            // the request ends.
            showLoading();
            myModel.myNick(nick, new ResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    dismissLoading();
                    // The refresh broadcasts are sent before navigating, so both screens reload
                    // the user data that now contains the new name.
                    MainActivity.postRefreshBroadReceiver(PersonalModifyNameActivity.this);
                    PersonalActivity.postRefreshBroadReceiver(PersonalModifyNameActivity.this);
                    Intent i = new Intent(PersonalModifyNameActivity.this, PersonalActivity.class);
                    // With CLEAR_TOP and SINGLE_TOP, an existing PersonalActivity in the task is
                    // reused: the screens above it, including this one, are finished, and it
                    // receives the intent instead of a new instance starting.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityWithAnim(i);
                    // Applies the left-in and right-out animation pair to this transition.
                    PersonalModifyNameActivity.this.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
                }

                @Override
                public void onFailure(Exception e) {
                    dismissLoading();
                    Toast.makeText(PersonalModifyNameActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
