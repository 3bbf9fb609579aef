/*
 * Opens the sign-in web page in a ProgressWebView. The URL is filled from the stored token, auth
 * value and user id, each URL-encoded as UTF-8, plus the device udid. Page script can open the
 * native share sheet through the registered bridge. Pages that hit SSL errors are not loaded.
 */
package com.valrelio.wawaji.ui.award;

import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter;
import com.valrelio.wawaji.ui.ShareFragment;
import com.valrelio.wawaji.utils.Constants;
import com.valrelio.wawaji.utils.DeviceUtil;
import com.valrelio.wawaji.utils.LogUtil;
import com.valrelio.wawaji.utils.UserPreferences;
import com.valrelio.wawaji.widget.ProgressWebView;

import java.net.URLEncoder;

public class SignInActivity extends BaseActivity {

    @BindView(R.id.progressWebView)
    ProgressWebView mProgressWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);

        mProgressWebView.setWebViewClient(new MyWebViewClient());
        // Any exception from encoding or formatting is only logged. Because the bridge and loadUrl
        // sit inside the try, the WebView then loads nothing.
        try {
            // Argument order must match the placeholders in the H5_SIGN format. Only the first
            // three arguments are URL-encoded; the udid goes in as returned.
            String url = String.format(Constants.H5_SIGN(),
                    URLEncoder.encode(UserPreferences.getInstance().getToken(this), "UTF-8"),
                    URLEncoder.encode(UserPreferences.getInstance().getAuth(this), "UTF-8"),
                    URLEncoder.encode(UserPreferences.getInstance().getUserId(this), "UTF-8"),
                    DeviceUtil.udid());
            // The bridge is registered before loadUrl so the first page load can already call
            // window.valrelio.share.
            mProgressWebView.addJavascriptInterface(new AndroidJs(), "valrelio");
            mProgressWebView.loadUrl(url);
        } catch (Exception ex) {
            LogUtil.v("SignInActivity  " + ex.getMessage());
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling refuses the connection on any certificate error, so such a page stops
            // loading instead of being shown.
            handler.cancel();
        }
    }

    private class AndroidJs {

        @JavascriptInterface
        public void share(String title, String description, String url) {
            ShareFragment.show(SignInActivity.this, title, description, url);
        }
    }
}
