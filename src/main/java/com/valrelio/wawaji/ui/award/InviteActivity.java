/*
 * Shows the invite page and shares one personal invite link built from the Constants.H5_HOME
 * format and the stored user id. onCreate registers the WeChat API object and fills mTitle,
 * mDescription and mUrl, which every share path then reads. onDestroy unregisters that object and
 * clears it, so the WeChat buttons only work between those two calls. ButterKnife routes clicks to
 * one of four handlers: copy, shareWx with a chat or timeline scene, shareQQ through the QQ SDK,
 * or ShareFragment for a generic share sheet.
 */
package com.valrelio.wawaji.ui.award;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter;
import com.valrelio.wawaji.ui.ShareFragment;
import com.valrelio.wawaji.utils.Constants;
import com.valrelio.wawaji.utils.LogUtil;
import com.valrelio.wawaji.utils.UserPreferences;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;

public class InviteActivity extends BaseActivity {

    private String mTitle;
    private String mDescription;
    private String mUrl;
    /**
     * WeChat SDK handle, created in onCreate and set to null in onDestroy; shareWx uses it
     * directly.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        ButterKnife.bind(this);

        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");

        mTitle = "点点娃娃机";
        mDescription = "火爆全网的手机在线抓娃娃，远程实时操控，大招完美临场感!";

        // The format gets the user id as its only argument. copy builds the same string again
        // instead of reading this field.
        mUrl = String.format(Constants.H5_HOME(), UserPreferences.getInstance().getUserId(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister before dropping the reference, since the SDK object was created with this
        // activity as its context.
        api.unregisterApp();
        api = null;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter: this screen does all its work in the activity itself.
        return null;
    }

    @OnClick(R.id.copy)
    public void copy() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String url = String.format(Constants.H5_HOME(), UserPreferences.getInstance().getUserId(this));
        // Replaces the current primary clip with the invite link as plain text. The toast that
        // follows is shown without any further check.
        cm.setPrimaryClip(ClipData.newPlainText("invlite_label", url));

        Toast.makeText(this, "复制成功，赶快去分享吧", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.wx)
    public void wx() {
        shareWx(false);
    }

    @OnClick(R.id.circle)
    public void circle() {
        shareWx(true);
    }

    @OnClick(R.id.qq)
    public void qq() {
        shareQQ();
    }

    @OnClick(R.id.share)
    public void share() {
        ShareFragment.show(this, mTitle, mDescription, mUrl);
    }


    /**
     * Checks run in order: first whether the WeChat app is installed, then whether its supported
     * API level reaches the timeline level, checked even for chat shares, and only then is the
     * request built and sent. For the timeline, title and description are swapped, so the
     * description text becomes the visible title. For a chat they stay as set in onCreate.
     */
    private void shareWx(boolean isTimeline) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else if (api.getWXAppSupportAPI() < Build.TIMELINE_SUPPORTED_SDK_INT) {
            Toast.makeText(this, "当前版本不支持微信分享", Toast.LENGTH_SHORT).show();
        } else {

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = mUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            if (isTimeline) {
                msg.title = mDescription;
                msg.description = mTitle;
            } else {
                msg.title = mTitle;
                msg.description = mDescription;
            }

            // The launcher icon is decoded again for each share and recycled inside bmpToByteArray
            // once it has been turned into bytes.
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            msg.thumbData = bmpToByteArray(thumb, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Appending the current epoch milliseconds makes each transaction string distinct
            // unless two shares fall in the same millisecond.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }
    }

    /**
     * Encodes the bitmap as PNG, where the quality value of 100 is ignored because the format is
     * lossless, and returns the bytes. With needRecycle true the bitmap is recycled right after
     * compress, so callers must not draw it again. A failing close is only printed, since the
     * bytes were already copied out.
     */
    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    private void shareQQ() {
        // A new Tencent instance is created for every QQ share. The bundle holds req_type 1
        // together with the title, summary, target URL and a fixed icon URL.
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", mTitle);
        params.putString("summary", mDescription);
        params.putString("targetUrl", mUrl);
        params.putString("imageUrl", "http://cdn.example/ic_launcher.png");
        // The listener only logs the outcome, so the user sees no message on completion, error or
        // cancel.
        tencent.shareToQQ(this, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                LogUtil.v("---------> onComplete  ");
            }

            @Override
            public void onError(UiError uiError) {
                LogUtil.v("---------> uiError  " + uiError);
            }

            @Override
            public void onCancel() {
                LogUtil.v("---------> onCancel  ");
            }
        });
    }
}
