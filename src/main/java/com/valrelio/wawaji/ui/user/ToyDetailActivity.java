/*
 * Shows one won toy's details, fetched by the gameId intent extra, and offers share, ship and
 * exchange actions. onCreate stores the id in a field, and requestGameDetail uses it to fill the
 * text views. That method also reveals the tracking row and the consume layout when the data calls
 * for them. The exchange button confirms through an AlertDialog before calling GameModel.exchange
 * with the same id, and closes the screen when that succeeds. Apply-deliver opens
 * ToyDeliverActivity without passing this toy.
 */
package com.valrelio.wawaji.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter;
import com.valrelio.wawaji.model.IGameModel;
import com.valrelio.wawaji.model.bean.GameDetail;
import com.valrelio.wawaji.model.impl.GameModel;
import com.valrelio.wawaji.ui.ShareFragment;
import com.valrelio.wawaji.utils.Constants;
import com.valrelio.wawaji.utils.UserPreferences;
import com.zlc.library.http.ResultCallback;

public class ToyDetailActivity  extends BaseActivity {

    @BindView(R.id.avatar) SimpleDraweeView mDraweeView;
    @BindView(R.id.name) TextView mNameTv;
    @BindView(R.id.time) TextView mTimeTv;
    @BindView(R.id.amount) TextView mAmountTv;
    @BindView(R.id.number) TextView mNumberTv;
    @BindView(R.id.status) TextView mStatusTv;
    @BindView(R.id.ems) TextView mEmsTv;
    @BindView(R.id.price) TextView mPriceTv;
    @BindView(R.id.consumeLayout) LinearLayout mConsumeLayout;

    /**
     * Set from the launching intent and reused by exchange, so both requests target the same toy.
     */
    private String gameId;

    private final IGameModel gameModel = new GameModel();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toy_detail);
        ButterKnife.bind(this);
        // getStringExtra yields null if the caller omitted the extra; the value is passed on as
        // is.
        gameId = getIntent().getStringExtra("gameId");
        requestGameDetail(gameId);
    }

    @Override public BasePresenter createPresenter() {
        return null;
    }

    @OnClick(R.id.share)
    public void share() {
        String title = "点点娃娃机";
        String description = "火爆全网的手机在线抓娃娃，远程实时操控，大招完美临场感!";
        // Formats the current user id into the Constants.H5_HOME() template to build the shared
        // link.
        String url = String.format(Constants.H5_HOME(), UserPreferences.getInstance().getUserId(this));
        ShareFragment.show(this, title, description, url);
    }

    @OnClick(R.id.applyDeliver)
    public void applyDeliver() {
        // No extras are added; ToyDeliverActivity fetches its own list of shippable toys.
        Intent intent = new Intent(this, ToyDeliverActivity.class);
        startActivityWithAnim(intent);
    }

    @OnClick(R.id.exchange)
    public void exchange() {
        // The request is sent only from the positive button; the negative button has no listener
        // and just dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认要兑换吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("兑换", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        requestGameExchange(gameId);
                    }
                });
        builder.create().show();
    }

    private void requestGameDetail(String gameId) {
        showLoading();
        gameModel.detail(gameId, new ResultCallback<GameDetail>() {
            @Override public void onSuccess(GameDetail gameDetail) {
                dismissLoading();
                mDraweeView.setImageURI(gameDetail.getPic());
                mNameTv.setText(gameDetail.getName());
                mTimeTv.setText(gameDetail.getTime());
                // String.valueOf turns the value into text; an int passed directly to setText
                // would be taken as a string resource id.
                mAmountTv.setText(String.valueOf(gameDetail.getAmount()));
                mNumberTv.setText(gameDetail.getId());
                mStatusTv.setText(gameDetail.getStatusName());
                mPriceTv.setText(gameDetail.getPrice() + "豌豆");
                // The tracking row, the parent of mEmsTv, is made visible only when a tracking
                // number exists; otherwise it is left as the layout set it.
                if(!TextUtils.isEmpty(gameDetail.getE_no())) {
                    ((View) mEmsTv.getParent()).setVisibility(View.VISIBLE);
                    mEmsTv.setText(gameDetail.getE_com() + " " + gameDetail.getE_no());
                }
                // Status code 2 is the only value that reveals the consume layout.
                if(gameDetail.getStatus() == 2) {
                    mConsumeLayout.setVisibility(View.VISIBLE);
                }
            }
            @Override public void onFailure(Exception e) {
                dismissLoading();
                Toast.makeText(ToyDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void requestGameExchange(String gameId) {
        showLoading();
        gameModel.exchange(gameId, new ResultCallback<String>() {
            @Override public void onSuccess(String result) {
                dismissLoading();
                // The server's result string is shown directly as the toast before the screen
                // closes.
                Toast.makeText(ToyDetailActivity.this, result, Toast.LENGTH_SHORT).show();
                finishActivityWithAnim();
            }
            @Override public void onFailure(Exception e) {
                dismissLoading();
                Toast.makeText(ToyDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


}
