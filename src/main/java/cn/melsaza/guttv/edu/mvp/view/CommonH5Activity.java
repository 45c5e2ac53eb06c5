/*
 * Hosts a web page in a WebView: the URL comes from the intent extra "code", the loading overlay
 * and error text follow the WebView callbacks, and page scripts call jumpWhere through the object
 * exposed as "android" to start app actions via doAction. Favicon requests are answered from a
 * bundled asset, JavaScript prompts are swallowed, and the back key walks the page history before
 * closing. onDestroy tears the WebView down and clears cookies, form data and cache. initPresenter
 * creates no presenter.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.NoHttpContract;

import java.io.BufferedInputStream;

public class CommonH5Activity extends BaseActivity<NoHttpContract.Presenter> {

    /**
     * Set to null in onDestroy, which the back-key handler checks for.
     */
    private WebView h5Webview;
    /**
     * Read from the extra "code"; stays null when the intent has no extras.
     */
    private String url;
    /**
     * Shown on a main-frame load error or an error-like title, hidden again on back navigation.
     */
    private TextView errorTv;

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        errorTv = findViewById(R.id.error_tv);
        h5Webview = findViewById(R.id.h5_webview);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            url = bundle.getString("code");
        }
        //移除系统默认拓展深度
        h5Webview.removeJavascriptInterface("searchBoxJavaBridge_");
        h5Webview.removeJavascriptInterface("accessibility");
        h5Webview.removeJavascriptInterface("accessibilityTraversal");
        WebSettings settings = h5Webview.getSettings();
        if (settings != null) {
            // 不保存密码
            settings.setSavePassword(false);
            // 支持js
            settings.setJavaScriptEnabled(true);
            // 支持通过JS打开新窗口
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            // 设置允许访问文件数据
            settings.setAllowFileAccess(true);
            // 设置编码格式
            settings.setDefaultTextEncodingName("utf-8");
            // 设置加载进来的页面自适应手机屏幕
            settings.setLoadWithOverviewMode(true);
            //使用页面的viewport设置
            settings.setUseWideViewPort(true);
            // Fixed 100% text zoom, so the system font-size setting does not rescale the page.
            settings.setTextZoom(100);
            //开启js跨域请求
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowUniversalAccessFromFileURLs(true);
            }
            // Lets pages use localStorage and sessionStorage.
            settings.setDomStorageEnabled(true);
        }

        h5Webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Defers to the default, which lets this WebView load the link itself.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                hideLoading();
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // The loading overlay spans from page start to page finish.
                showLoading();
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // Only main-frame failures show the error text; failed images, scripts and other
                // sub-resources are ignored.
                if (request.isForMainFrame()) {
                    hideLoading();
                    errorTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Hides the overlay for every HTTP error except a sub-resource whose path ends in
                // /favicon.ico, so a missing icon does not cut the loading state short.
                if(request.isForMainFrame() || !request.getUrl().getPath().endsWith("/favicon.ico")){  //加载失败的是主页面 或 其他页面
                    hideLoading();
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Sub-resource favicon requests get the bundled empty_favicon.ico as image/png
                // instead of going to the network; if the asset cannot be opened, returning null
                // lets the WebView fetch the icon normally. Every other request returns null and
                // loads as usual.
                if(!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")){  //网页非主的 ico
                    try {
                        return new WebResourceResponse("image/png", null,
                                new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico")));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                return null;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The URL-string overload matches "/favicon.ico" anywhere in the lowercased URL,
                // main frame included, with the same asset fallback.
                if(url.toLowerCase().contains("/favicon.ico")){  //网页的 ico
                    try {
                        return new WebResourceResponse("image/png", null,
                                new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico")));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                return null;
            }
        });

        h5Webview.loadUrl(url);

        /**
         * 安卓和h5交互
         */
        h5Webview.addJavascriptInterface(this, "android");
        // Exposes this activity's @JavascriptInterface methods to page scripts under the name
        // "android".
        h5Webview.setWebChromeClient(new WebChromeClient() {
            //这个方法可以检测当前网页字体加载是否正常，如果出现“404”，“500”等等错误不自动消失，就说明异常了
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The match is case-sensitive, so a title containing "Error" does not trigger it.
                if (title.contains("404") || title.contains("500") || title.contains("error") || title.contains("找不到网页")) {
                    hideLoading();
                    errorTv.setVisibility(View.VISIBLE);
                }
            }
            //拦截js的prompt事件
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Every prompt() is cancelled and reported as handled, so no dialog appears and
                // the script receives null.
                result.cancel();
                return true;
            }
        });

    }

    @JavascriptInterface
    public void jumpWhere(String action, String data) {
        if ("OPEN_ORDER_ALL".equals(action)
                || "OPEN_ORDER_VIP".equals(action)
                || "OPEN_ORDER_LIST".equals(action)
                || "OPEN_ORDER_DETAIL".equals(action)
                || "OPEN_MEMBER_CENTER".equals(action)
                || "OPEN_MY_COURSE".equals(action)
                || "OPEN_DREDGE_VIP".equals(action)
                || "OPEN_CARD_KEY".equals(action)
                || "OPEN_FAVOR".equals(action)
                || "OPEN_PLAY_HISTORY".equals(action)
                || "OPEN_STUDENT_DATA".equals(action)) {
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                Bundle bundle = new Bundle();
                bundle.putString("formWay","h5");
                bundle.putString("code",data);
                bundle.putString("jumpAction",action);
                doAction("OPEN_LOGIN",bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("code",data);
                doAction(action,bundle);
            }
        }else {
            Bundle bundle = new Bundle();
            bundle.putString("code",data);
            doAction(action,bundle);
        }
    }


    /**
     * 隐藏
     */
    @Override
    public void hideLoading() {
        // Overrides the base hideLoading without calling it, only hiding hindView's indicator; a
        // missing hindView is ignored.
        if (hindView != null) {
            hindView.goneLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (h5Webview != null) {
            // CookieManager is shared by the whole app, so this clears cookies for every WebView,
            // not just this page.
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
                /*清除
                  Cookie间接和removeAllCookie()是一个效果，
                  而且使用后这在webview某些页面加载所有操作及页面跳转，
                  都无法保存存储cookie,将终断整个网页cookie存储及应用本地存储，
                  清除需谨慎*/

            h5Webview.clearFormData();

            // Both clients are detached and JavaScript turned off before destroy, so the WebView's
            // callbacks no longer point at this activity.
            h5Webview.setWebChromeClient(null);
            h5Webview.setWebViewClient(null);
            h5Webview.getSettings().setJavaScriptEnabled(false);

            // true deletes the disk cache as well as the memory cache.
            h5Webview.clearCache(true);
            h5Webview.removeJavascriptInterface("android");
            h5Webview.destroy();
            h5Webview = null;
        }
        // System.gc only requests a collection; the runtime decides whether to run it.
        System.gc();
        System.runFinalization();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history and hides the error text shown for the later
        // page; with no history left the default handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (h5Webview != null && h5Webview.canGoBack()) {
                errorTv.setVisibility(View.GONE);
                h5Webview.goBack();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_h5;
    }
}
