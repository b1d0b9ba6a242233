/*
 * Bridge action named "showPayFragment": it parses the request as JSON and reads changePayUrl. If
 * the attached fragment is a VerifiedWebFragment, it asks that fragment to show the local pay
 * screen or to open that url.
 */
package com.talvemex.fqgamesdk.base.fragment.web.action;

import android.text.TextUtils;
import android.util.Log;

import com.talvemex.fqgamesdk.base.fragment.web.WebViewFragment;
import com.talvemex.fqgamesdk.pay.verified.VerifiedWebFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowPayAction extends BaseJsAction {

    public ShowPayAction() {
        setActionName("showPayFragment");
    }

    @Override
    public String execute(String request) {
        Log.i("FQ_SDK", "execute: " + request);

        try {
            JSONObject object = new JSONObject(request);
            // getString throws when the key is absent, so the catch below skips both branches and
            // nothing opens.
            String changePayUrl = object.getString("changePayUrl");
            // If setFragment was never called this is null, and both instanceof checks fail.
            WebViewFragment fragment = getFragment();
            // Empty url opens the native pay screen; otherwise the given pay url is opened.
            // Fragments of other types are ignored.
            if (TextUtils.isEmpty(changePayUrl)) {
                if (fragment instanceof VerifiedWebFragment)
                    ((VerifiedWebFragment) fragment).showLocalPayFragment();
            } else
            if (fragment instanceof VerifiedWebFragment)
                ((VerifiedWebFragment) fragment).openWebPay(changePayUrl);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply is "success" whether or not parsing worked or a screen opened.
        return "success";
    }


}
