/*
 * Bridge action named "toast": it reads the "text" field from a JSON request and shows it as a
 * long toast through ToastUtils.
 */
package com.talvemex.fqgamesdk.base.fragment.web.action;

import android.util.Log;

import com.talvemex.fqgamesdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ToastAction extends BaseJsAction {
    public ToastAction() {
        setActionName("toast");
    }

    @Override
    public String execute(String request) {
        Log.i("FQ_SDK", "execute: " + request);

        try {
            JSONObject object = new JSONObject(request);
            String text = object.getString("text");
            ToastUtils.showLongToast(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns "success" even when the request fails to parse and no toast is shown.
        return "success";
    }
}
