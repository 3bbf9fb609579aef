/*
 * Shows the invite-code rules text, with the reward amount rendered in red and enlarged through
 * the font and big tags; the screen has no presenter.
 */
package com.valrelio.wawaji.ui.award;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter;

public class InviteCodeActivity extends BaseActivity {
    @BindView(R.id.info)
    TextView mInfoTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
        ButterKnife.bind(this);
        String info = "邀请好友加入点点娃娃机，好友输入您的邀请码并且" +
                "完成一次抓娃娃，您即可获得" +
                "<font color='#FF0000'><big>200</big></font>" +
                "豌豆，邀请越多奖励越多！";
        // Html.fromHtml turns the markup into styled spans, so the raw tags never appear in the
        // TextView.
        mInfoTv.setText(Html.fromHtml(info));
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
