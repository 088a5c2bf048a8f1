/*
 * Pass-through to WebViewBridge: the two-argument a calls removeListener and the four-argument a
 * calls addListener, each with its arguments unchanged and no state kept.
 */
package com.iab.omid.library.applovin.utils;

import android.webkit.WebView;

import java.util.Set;

import webview.BridgeListener;
import webview.WebViewBridge;

public class i_2
{
    public void a(final WebView webView, final String script) {
        WebViewBridge.removeListener(webView, script);
    }
    
    public void a(final WebView webView, final String s, final Set<String> set, final BridgeListener callback) {
        WebViewBridge.addListener(webView, s, set, callback);
    }
}
