/*
 * Shows the first-run consent dialog and, on demand, the linked terms pages. showPrivate builds a
 * non-cancelable dialog whose message carries two tappable link spans. Tapping either span calls
 * showPrivWebContent, which opens a separate dialog holding a WebView for that page on top of the
 * consent dialog. The consent dialog's two buttons report the user's choice through the
 * TermsofServiceListener given to the constructor, and that listener decides what happens next.
 * Both entry points return without showing anything if the activity is null.
 */
package com.torraria.yichanruanzhu.baibao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class PrivateService {
    private Activity activity;
    /**
     * Receives the consent choice. It must be non-null by the time either button is tapped,
     * because the click handlers call it without a check.
     */
    private TermsofServiceListener listener;


    public PrivateService(final Activity activity, final TermsofServiceListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 显示某个网址
     **/
    private void showPrivWebContent(String url) {
        if (activity == null) {
            return;
        }
        // A plain Dialog with the custom theme from resources. The inflated web layout is attached
        // with setContentView just before show at the end of the method.
        final Dialog dialog = new Dialog(activity, R.style.CustomerTheme);
        View layout = activity.getLayoutInflater().inflate(
                R.layout.priv_alert_web, null);
        WebView wv = layout.findViewById(R.id.priv_web);

        // 支持javascript
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);

        //默认缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // DOM storage and database support let pages that keep data in web storage work. Wide
        // viewport with overview mode scales the page to the screen width.
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient() {
            // Keeps every followed link inside this WebView. It loads the link here and returns
            // true, so the system does not hand the link to an external browser.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 当打开新链接时，使用当前的 WebView，不会使用系统其他浏览器
                view.loadUrl(url);
                return true;
            }

            // 证书错误时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the page load on any certificate error. The user
                // sees no page, and only a log line is written.
                handler.cancel();
                Log.w("WEBVIEW", "onReceivedSslError: ");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.w("WEBVIEW", "onPageStarted: " + url);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                Log.w("WEBVIEW", "onPageFinished: " + url);
            }
        });
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                // Turns a page's JavaScript alert into a native non-cancelable dialog.
                // result.confirm() is called right away, so the page script resumes without
                // waiting for the user to press the button.
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage(message).setPositiveButton("确定", null);
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                result.confirm();// 处理结果为确定状态同时唤醒WebCore线程
                return true;
            }
        });

        // This button only dismisses the web dialog; the consent dialog underneath stays open.
        TextView sure = layout.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    public void showPrivate() {
        if (activity == null) {
            return;
        }
        // Created empty; its custom content is set after show() at the end of the method.
        final AlertDialog alertPrivate = new AlertDialog.Builder(activity).create();
        String myprivateAdvice = "欢迎您进入《火柴人战争3》，我们非常重视您的个人信息和隐私保护。为更好地保障您的个人权益，请您仔细阅读我们的《用户服务协议》和《隐私保护指引》。通过这些条款您可以了解我们如何收集、使用、保护和管理这些信息。\n点击\"同意\"即表示您已阅读完毕并同意上述协议和政策中的全部内容。";
        // Span ranges are character offsets into this text, with an exclusive end. 54–62 covers
        // 《用户服务协议》 and 63–71 covers 《隐私保护指引》, brackets included. Any edit to the text before or
        // inside the titles must update these offsets.
        SpannableStringBuilder ssb_privateAdvice = new SpannableStringBuilder(myprivateAdvice);
        //《用户服务协议》
        ssb_privateAdvice.setSpan(new ClickableSpan() {
                                      @Override
                                      public void onClick(View widget) {
                                          showPrivWebContent("https://docs.example/terms");
                                      }

                                      @Override
                                      public void updateDrawState(TextPaint ds) {
                                          // Overriding updateDrawState without calling super keeps
                                          // the link colour but drops the default underline.
                                          ds.setColor(Color.parseColor("#2a90d7"));
                                      }
                                  },
                54, 62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //《隐私保护指引》
        ssb_privateAdvice.setSpan(new ClickableSpan() {
                                      @Override
                                      public void onClick(View widget) {
                                          showPrivWebContent("https://docs.example/privacy");
                                      }

                                      @Override
                                      public void updateDrawState(TextPaint ds) {
                                          ds.setColor(Color.parseColor("#2a90d7"));
                                      }
                                  },
                63, 71, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.priv_alert, null);

        TextView message = layout.findViewById(R.id.pri_alert_dialog_message);
        TextView yes = layout.findViewById(R.id.pri_alert_dialog_yes);
        TextView no = layout.findViewById(R.id.pri_alert_dialog_pri);

        //提示内容
        message.setText(ssb_privateAdvice);
        // LinkMovementMethod is what routes taps to the ClickableSpans. Without it the titles
        // render coloured but do nothing.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Agree notifies the listener before dismissing, while the other button dismisses
                // first and then calls onCancel.
                listener.onAgree();
                alertPrivate.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertPrivate.dismiss();
                listener.onCancel();
            }
        });

        // Non-cancelable: back presses and outside taps are ignored, so the user must pick one of
        // the two buttons.
        alertPrivate.setCancelable(false);
        alertPrivate.show();
        // setContentView must follow show(). AlertDialog installs its own content the first time
        // it is shown, which would replace a layout set earlier.
        alertPrivate.setContentView(layout);

    }

}
