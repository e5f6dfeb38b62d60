/*
 * Shows a consent dialog that can't be cancelled by back press or outside touch. Its body mixes
 * plain and tappable text segments, and it has two buttons. onCreate sets the layout, then looks
 * up views, sets the text and attaches listeners in that order, since the later steps use the
 * looked-up views. Both buttons dismiss first and then notify OnSureClickListener if one is set.
 * Tapping a title segment opens a web page in WebJSActivity.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;

import demo.android.com.devlib.ShapeTextview;

import java.util.ArrayList;
import java.util.List;

public class SecretDialog extends Dialog {
    public OnSureClickListener onSureClickListener;
    private String content;
    private SpanTextView tv_content;
    private ShapeTextview tv_sure;
    private TextView tv_exit;
    private Context context;

    public SecretDialog(Context context, String content) {
        super(context, Res.getStyleID("DialogStyle"));
        this.context = context;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("dialog_secret"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSureClickListener != null)
                    onSureClickListener.onExit();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSureClickListener != null)
                    onSureClickListener.onSure();
            }
        });
        // This span text replaces the plain content set in initData, because initListener runs
        // after it.
        tv_content.setText(createSpanTexts(), new SpanTextView.SpanClickListener() {
            @Override
            public void OnClickListener(int position) {
                // The position is the segment's index in createSpanTexts: 1 is the privacy policy
                // title and 3 the user agreement title. The plain segments 0, 2 and 4 aren't
                // clickable, so other values do nothing.
                switch (position) {
                    case 1:
                        openWeb("info/privacy/index.html");
                        break;
                    case 3:
                        openWeb("info/agreement/index.html");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 打开网页
     */
    private void openWeb(String pagePath) {
        // The address is the base stored under the javascript key of Urls.serverMap followed by
        // pagePath, and the page opens with sharing turned off.
        context.startActivity(new Intent(context, WebJSActivity.class)
                .putExtra("url", Urls.serverMap.get("javascript") + pagePath)
                .putExtra("showShare",false));
    }

    private void initView() {
        tv_content = (SpanTextView) findViewById(Res.getWidgetID("tv_content"));
        tv_sure = (ShapeTextview) findViewById(Res.getWidgetID("tv_sure"));
        tv_exit = (TextView) findViewById(Res.getWidgetID("tv_exit"));
        View item = findViewById(Res.getWidgetID("item"));
        ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
        // The dialog body is sized to BaseApplication.width minus 80 dp converted to pixels; for
        // example, if 80 dp comes to 240 px and the width is 1080 px, the body is 840 px wide.
        layoutParams.width = BaseApplication.width- Utils.dip2px(context, 80);
        item.setLayoutParams(layoutParams);
        tv_sure.setBgStyle(AppSettingConfig.getButtonColor(), 64f,0,0);
    }

    private void initData() {
        tv_content.setText(content);
    }

    public interface OnSureClickListener {
        void onSure();

        void onExit();
    }

    /**
     * 创建带有链接的内容
     */
    public List<SpanTextView.BaseSpanModel> createSpanTexts() {
        // Segments alternate between plain text and tappable titles, and their order fixes the
        // positions handled in initListener, so adding or reordering segments means updating that
        // switch.
        List<SpanTextView.BaseSpanModel> list = new ArrayList<>();
        SpanTextView.TextSpanModel model = new SpanTextView.TextSpanModel();
        model.setContent("\t\t\t\t本应用尊重并保护所有使用服务用户的个人隐私权，为了给您提供更准确、更有个性化的服务，在您使用过程中，我们可能会对您的部分个人信息进行收集、使用和共享。" +
                "\n" +
                "\t\t\t\t请您认真阅读");
        list.add(model);
        SpanTextView.ClickSpanModel model1 = new SpanTextView.ClickSpanModel();
        model1.setContent("《隐私政策》");
        list.add(model1);
        SpanTextView.TextSpanModel model2 = new SpanTextView.TextSpanModel();
        model2.setContent("和");
        list.add(model2);
        SpanTextView.ClickSpanModel model3 = new SpanTextView.ClickSpanModel();
        model3.setContent("《用户协议》");
        list.add(model3);
        SpanTextView.TextSpanModel model4 = new SpanTextView.TextSpanModel();
        model4.setContent(" 的全部条款，并确定我们对您个人信息的处理规则，接受以上条款并点击“同意”后，再开始使用我们的服务。您点击“同意”后，即视为您已经同意本隐私政策全部内容。我们会尽全力保护您的个人信息安全。 ");
        list.add(model4);
        return list;
    }


}
