// Stand-in for the maker's privacy library (not served by any registry): the consent dialog, showing the
// text it is given with "同意" and "不同意" buttons.
package com.dotools.privacy;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class AgreementDialog extends Dialog {
    public interface OnBtnClickListener {
        void onOkClick();

        void onUnOKClick();
    }

    private OnBtnClickListener listener;

    public AgreementDialog(Context context, String content) {
        super(context);
        setCancelable(false);
        setTitle("用户协议和隐私政策");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(content);
        text.setPadding(40, 20, 40, 20);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(text);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(context);
        Button unOk = new Button(context);
        unOk.setText("不同意");
        unOk.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onUnOKClick();
        });
        Button ok = new Button(context);
        ok.setText("同意");
        ok.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onOkClick();
        });
        buttons.addView(unOk, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public void setOkClick(OnBtnClickListener listener) {
        this.listener = listener;
    }
}
