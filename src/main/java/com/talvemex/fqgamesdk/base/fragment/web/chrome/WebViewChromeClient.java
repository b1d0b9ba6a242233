/*
 * A WebChromeClient subclass that adds nothing to the platform default.
 */
package com.talvemex.fqgamesdk.base.fragment.web.chrome;

import android.webkit.WebChromeClient;

public class WebViewChromeClient extends WebChromeClient {
    public WebViewChromeClient() {
        super();
    }
}
