/*
 * Shows a dialog that shares one web page, given by a title, description and URL, to a WeChat
 * chat, WeChat Moments or QQ. show or newInstance stores the three strings in the fragment
 * arguments, and onCreate reads them back into fields. onActivityCreated then registers the WeChat
 * API and wires the buttons. Each share button sends its request and then dismisses the dialog,
 * and a tap on the root view dismisses it too. The WeChat API object is created in
 * onActivityCreated and unregistered in onDestroy.
 */
package com.valrelio.wawaji.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.utils.LogUtil;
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

/**
 * Dialog for sharing a web page to WeChat, WeChat Moments or QQ.
 * Use the {@link ShareFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ShareFragment extends DialogFragment {

    /**
     * These argument keys are shared by newInstance and onCreate, and they must match so the
     * strings survive when the fragment is recreated.
     */
    private static final String ARG_PARAM_TITLE = "param_title";
    private static final String ARG_PARAM_DESCRIPTION = "param_description";
    private static final String ARG_PARAM_URL = "param_url";

    private String mTitle;
    private String mDescription;
    private String mUrl;

    private OnFragmentInteractionListener mListener;

    /**
     * Creates the dialog and shows it through the activity's support fragment manager, with no
     * tag.
     */
    public static void show(FragmentActivity activity, String title,String description, String url){
        ShareFragment shareFragment = newInstance(title,description,url);
        shareFragment.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * The values travel in the arguments rather than through constructor parameters, because the
     * framework recreates fragments with the empty constructor.
     */
    public static ShareFragment newInstance(String title,String description, String url) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_TITLE, title);
        args.putString(ARG_PARAM_DESCRIPTION, description);
        args.putString(ARG_PARAM_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public ShareFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the three fields stay null.
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_PARAM_TITLE);
            mDescription = getArguments().getString(ARG_PARAM_DESCRIPTION);
            mUrl = getArguments().getString(ARG_PARAM_URL);
        }
        // Applies the share theme; setStyle must be called before the dialog is created, which is
        // why it runs in onCreate.
        setStyle(STYLE_NORMAL, R.style.ShareTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_share, container, false);
    }

    private IWXAPI api;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // shareWx uses this api field, so WeChat sharing works only after this point.
        api = WXAPIFactory.createWXAPI(getActivity(), null);
        api.registerApp("YOUR_WX_APP_ID");

        // Tapping the root view outside the buttons closes the dialog without sharing.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        getView().findViewById(R.id.wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false selects a chat share, and dismiss runs right after the request is handed
                // off, whatever its outcome.
                shareWx(false);
                dismiss();
            }
        });
        getView().findViewById(R.id.circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true selects a Moments share.
                shareWx(true);
                dismiss();
            }
        });
        getView().findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQQ();
                dismiss();
            }
        });
    }

    /**
     * api is set in onActivityCreated. If the fragment is destroyed before that point, api is
     * still null at this call and there is nothing to unregister.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (api != null) {
            api.unregisterApp();
        }
        api = null;
    }

    /**
     * Sends the page as a WeChat web-page message; if WeChat is missing or too old, it only shows
     * a toast and sends nothing.
     */
    private void shareWx(boolean isTimeline){
        // 检查是否安装了微信
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getActivity(), "您未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        // 检查微信版本是否支持微信分享
        if (api.getWXAppSupportAPI() < Build.TIMELINE_SUPPORTED_SDK_INT) {
            // Reached when the installed WeChat reports an API level below the one that supports
            // Moments; this check also applies to chat shares.
            Toast.makeText(getActivity(), "当前版本不支持微信分享", Toast.LENGTH_SHORT).show();
            return;
        }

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

        // The launcher icon is decoded on every call for use as the thumbnail, and bmpToByteArray
        // recycles it after encoding, so it must not be used afterwards.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        msg.thumbData = bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current time in epoch milliseconds gives each transaction string a
        // distinct value per millisecond.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // The scene decides whether the message goes to Moments or to a chat conversation.
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Encodes bmp as PNG and returns the bytes, recycling the bitmap first when needRecycle is
     * true; the quality value 100 has no effect on PNG, which is lossless.
     */
    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream does nothing, so this catch exists only because
            // close declares IOException.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Shares the page to QQ through a Tencent instance created on each call with the application
     * context; the thumbnail here is a fixed network image, not the local icon used for WeChat.
     */
    private void shareQQ(){
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID",getContext().getApplicationContext());
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", mTitle);// 标题
        params.putString("summary",  mDescription);// 摘要
        params.putString("targetUrl", mUrl);// 内容地址
        params.putString("imageUrl", "http://cdn.clawgame.example/ic_launcher.png");// 网络图片地址
        // The listener only logs the outcome, and nothing is passed back to the fragment or shown
        // to the user.
        tencent.shareToQQ(getActivity(), params, new IUiListener() {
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
