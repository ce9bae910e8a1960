/*
 * Shows an HTML fragment in a WebView page whose body can be made editable, and keeps the latest
 * markup in mHtml. setHtml and setInputEnabled both rebuild and reload the whole page from mHtml
 * and the editing flag. After every edit, the page's input handler calls back into Java with the
 * body's current markup.
 */
package com.calvolio.andr.corelib.widget.richedittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that shows (and, unless input is disabled, edits) an HTML fragment. Pages with a bad
 * certificate go to the IShowDialog to let the user decide; without one they are refused.
 */
public class YHRichEditor extends WebView {

    public interface IShowDialog {
        void showDialog(SslErrorHandler handler);
    }

    private IShowDialog mIShowDialog;
    private boolean mInputEnabled = true;
    private volatile String mHtml = "";

    public YHRichEditor(Context context) {
        this(context, null);
    }

    public YHRichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public YHRichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The dialog receives the handler, and loading waits until proceed or cancel is
                // called on it; with no dialog set the load is cancelled at once.
                if (mIShowDialog != null) {
                    mIShowDialog.showDialog(handler);
                } else {
                    handler.cancel();
                }
            }
        });
        // The page reports each edit, so getHtml and a re-render keep what the user typed.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onInput(String html) {
                // JavaScript interface methods run on a WebView thread rather than the UI thread,
                // so mHtml is volatile to make the new value visible to getHtml.
                mHtml = html;
            }
        }, "YHRichEditor");
    }

    public void setIShowDialog(IShowDialog iShowDialog) {
        this.mIShowDialog = iShowDialog;
    }

    public void setInputEnabled(boolean inputEnabled) {
        // Re-rendering reloads the page, so it happens only when the flag actually changes.
        if (mInputEnabled != inputEnabled) {
            mInputEnabled = inputEnabled;
            render();
        }
    }

    public void setHtml(String contents) {
        mHtml = contents == null ? "" : contents;
        render();
    }

    public String getHtml() {
        return mHtml;
    }

    private void render() {
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/></head>"
                + "<body contenteditable=\"" + mInputEnabled + "\" oninput=\"YHRichEditor.onInput(document.body.innerHTML)\" style=\"margin:0;padding:8px;word-wrap:break-word;\">"
                + mHtml + "</body></html>";
        // With a null base URL the page is loaded as about:blank.
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }
}
