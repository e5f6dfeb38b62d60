/*
 * Lets the user report an article or a post by choosing reasons from a list. onCreate loads the
 * reason strings into the adapter, and each row tap toggles that reason in adapter.choose_list.
 * Submit sends globalId, postId and the chosen reasons as one JSON body to Urls.REPORT. Both ids
 * go in every request, so the caller sets whichever one applies before submitting. A reply with
 * code 200 closes the dialog, and any other code keeps it open with the server's message.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.RePortDialogAdapter;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Reports an article (globalId) or a post (postId): the user ticks one or more of the reasons
 * (report_reasons) and submits them to the server (Urls.REPORT).
 */
public class ReportDialog extends Dialog {
    public String globalId;
    public int postId;
    private RePortDialogAdapter adapter;

    public ReportDialog(Context context) {
        super(context, Res.getStyleID("DialogStyle"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("dialog_report"));
        adapter = new RePortDialogAdapter(getContext());
        // The row order follows the report_reasons array, so position n in a tap is reason n.
        adapter.list = Arrays.asList(Res.getStringArray("report_reasons"));
        ListView listView = findViewById(Res.getWidgetID("lv_report"));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // remove returns false when the reason was not chosen, and then the reason is
                // added, so each tap flips it. Tapping "A" gives [A], tapping it again gives [],
                // and tapping "A" then "B" gives [A, B].
                String reason = adapter.list.get(position);
                if (!adapter.choose_list.remove(reason)) {
                    adapter.choose_list.add(reason);
                }
                // Redraws the rows so their checked state follows choose_list.
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(Res.getWidgetID("tv_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(Res.getWidgetID("tv_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // With nothing chosen, a toast is shown and no request is made.
        if (adapter.choose_list.isEmpty()) {
            ToastUtils.showShort(getContext(), Res.getString("report_choose"));
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // The reasons array keeps the order of the taps.
            json.put("globalId", globalId).put("postId", postId).put("reasons", new JSONArray(adapter.choose_list));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(getContext(), Urls.REPORT, json, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showShort(getContext(), Res.getString("no_net"));
            }

            @Override
            public void onSuccess(int errorCode, String result) {
                try {
                    JSONObject reply = new JSONObject(result);
                    // Only a code of 200 counts as success; any other code shows the reply's
                    // message.
                    if (JsonUtils.validIntIsNull(reply, "code") == 200) {
                        ToastUtils.showShort(getContext(), Res.getString("report_done"));
                        dismiss();
                    } else {
                        ToastUtils.showShort(getContext(), JsonUtils.validStringIsNull(reply, "message"));
                    }
                } catch (Exception e) {
                    // A reply body that is not valid JSON ends in the same no_net toast as a
                    // network failure.
                    onFailure(errorCode, null);
                }
            }
        });
    }
}
