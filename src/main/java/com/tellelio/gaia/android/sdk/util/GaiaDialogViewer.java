/*
 * Builds a dialog holding a close button above a WebView, loads web pages into it and tells a
 * GaiaEventListener when the user closes it. The constructor does all setup, so the WebView exists
 * before setWebViewClient, addJavaScript or loadUrl run. While a page loads, DefaultWebViewClient
 * shows the shared spinner and records the finished URL for getLoadUrl, and sends mailto and tel
 * links to other apps. Closing by button or cancel sends the listener event 11, and every
 * dismissal destroys the WebView, so a viewer serves one showing.
 */
package com.tellelio.gaia.android.sdk.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tellelio.gaia.R;
import com.tellelio.gaia.android.sdk.GaiaEventListener;
import com.tellelio.gaia.android.sdk.base.Gaia;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;

public class GaiaDialogViewer {

    /**
     * These match ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT.
     */
    private static final int FILL_PARENT = -1;
    private static final int WRAP_CONTENT = -2;

    private Context context;
    private ProgressDialog progressDialog;
    private WebView webView;
    private android.app.Dialog dialog;
    private GaiaEventListener eventListener;
    private String loadUrl;

    /**
     * Exactly two values for dialogWH set the WebView width and height; any other count keeps the
     * computed size.
     */
    public GaiaDialogViewer(Context context, Integer... dialogWH) {
        this.context = context;
        this.configDialogViewer(dialogWH);
    }

    public void setEventListener(GaiaEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Replacing the client drops DefaultWebViewClient, so the spinner, the recorded URL and the
     * mailto/tel handling stop unless the new client repeats them.
     */
    public void setWebViewClient(WebViewClient cli) {
        webView.setWebViewClient(cli);
    }

    /**
     * The object is exposed to page JavaScript under the name key; register it before loadUrl so
     * the first page sees it.
     */
    public void addJavaScript(String key, Object value) {
        webView.addJavascriptInterface(value, key);
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    private Display getDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    private void configDialogViewer(Integer... dialogWH) {
        Gaia gaia = GaiaFactory.getGaia();
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage(
                context.getText(gaia.getResourceId("progress_dialog_loading", "string")));
        this.progressDialog.setCancelable(false);

        this.dialog = new Dialog(context);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {

            // Dismissing here also fires the WebView teardown set in the dismiss listener below.
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (eventListener != null) {
                    eventListener.notify(11, null);
                }
            }
        });

        Display display = getDisplay(context);
        // Landscape displays get 75% of the height and portrait ones 80%: 1920x1080 gives 810
        // pixels, 1080x1920 gives 1536.
        Integer dialogH = display.getWidth() > display.getHeight() ? (int) (display.getHeight() * 0.75)
                : (int) (display.getHeight() * 0.8);
        Integer dialogW = WRAP_CONTENT;

        if (dialogWH != null && dialogWH.length == 2) {
            dialogW = dialogWH[0];
            dialogH = dialogWH[1];
        }

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setHorizontalGravity(Gravity.CENTER);
        layout.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        float tmpDensity = context.getResources().getDisplayMetrics().density;
        // Multiplying dp by density and adding 0.5 before truncation rounds to the nearest pixel:
        // 5dp at density 2 gives 10.
        layout.setPadding((int) (5 * tmpDensity + 0.5f), 0, 0, 0);
        //--커뮤니티 예외사항 추가 : 상단에 pink 배경 추가함.
        GaiaResourceManager grm = GaiaResourceManager._getInstance();

        // The background changes only when the app's application_id resource equals the
        // luna_community_appId string.
        if (context.getString(R.string.application_id).equals(grm._getString("luna_community_appId"))) {
            layout.setBackgroundColor(Color.rgb(255, 102, 153));
        }
        Button button = new Button(context);
        button.setText("close");
        button.setTextSize(12);
        button.setGravity(Gravity.CENTER);
        button.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, FILL_PARENT));
        button.setEnabled(true);
        // Unlike cancel, this goes through closeDialog, so the spinner is dismissed too before the
        // listener hears event 11.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
                if (eventListener != null) {
                    eventListener.notify(11, null);
                }
            }
        });
        LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        buttonLayout.topMargin = (int) (5 * tmpDensity + 0.5f);
        buttonLayout.height = (int) (36 * tmpDensity + 0.5f);
        buttonLayout.bottomMargin = 0;
        buttonLayout.gravity = Gravity.RIGHT;
        layout.addView(button, 0, buttonLayout);

        webView = new WebView(context) {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Back walks the page history first; only with no history left does the key get
                // default handling.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
                    goBack();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
        };

        webView.setWebViewClient(new DefaultWebViewClient());
        webView.setVerticalScrollbarOverlay(true);
        webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginsEnabled(true);
        // The WebView's default user agent is handed to Gaia, and the WebView then uses whatever
        // string Gaia returns.
        GaiaFactory.getGaia().setUserAgent(webView.getSettings().getUserAgentString());
        webView.getSettings().setUserAgentString(GaiaFactory.getGaia().getUserAgent());

        layout.addView(webView, 1, new LinearLayout.LayoutParams(dialogW, dialogH));
        dialog.setContentView(layout);
        // Window height sums the button, four top margins and the WebView: at density 2 with 1536
        // pixels, 72 + 40 + 1536 = 1648.
        dialog.getWindow().setLayout(FILL_PARENT,
                buttonLayout.height + (buttonLayout.topMargin * 4) + dialogH);
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Teardown runs on every dismissal, so the WebView cannot be used again
                // afterwards.
                webView.stopLoading();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.destroy();
            }
        });

    }

    public void loadUrl(String url) {
        // Passing true clears disk cache files as well, so cached copies of earlier pages are not
        // reused.
        webView.clearCache(true);
        webView.loadUrl(url);
        dialog.show();
    }

    public void closeDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        dialog.dismiss();
    }

    /**
     * Returns a new spinner dialog that is not stored; the caller must show and dismiss it, and
     * closeDialog never touches it.
     */
    public ProgressDialog createLoadingDialog() {

        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(
                context.getString(GaiaFactory.getGaia().getResourceId("progress_dialog_loading", "string")));
        dialog.setCancelable(false);
        return dialog;
    }


    protected class DefaultWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressDialog.show();
        }

        @Override
        public void onPageFinished(WebView wv, String url) {
            progressDialog.dismiss();
            // Only finished pages set loadUrl, so getLoadUrl is null until the first page
            // completes.
            loadUrl = url;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // True keeps the WebView from loading the link; other schemes return false and load in
            // place.
            boolean result = false;
            if (url.startsWith("mailto:")) {
                MailTo mt = MailTo.parse(url);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
                i.putExtra(Intent.EXTRA_TEXT, mt.getBody());
                i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
                i.putExtra(Intent.EXTRA_CC, new String[]{mt.getCc()});
                i.setType("message/rfc822");
                context.startActivity(i);
                view.reload();
                result = true;
            } else if (url.startsWith("tel:")) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(i);
                result = true;
            }
            return result;
        }
    }

}
