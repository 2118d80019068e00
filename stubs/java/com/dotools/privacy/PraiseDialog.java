// Stand-in for the maker's privacy library (not served by any registry): the app-market praise dialog
// ("好评" opens the market page, "吐槽", a "不再提示" box and "关闭"), each calling PraiseBtnClickListener.
package com.dotools.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PraiseDialog extends Dialog {
    public interface PraiseBtnClickListener {
        void onThumbUpClick();

        void onComplainClick();

        void onCheckedClick(boolean isChecked);

        void onCloseClick();
    }

    public PraiseDialog(Context context, PraiseBtnClickListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        TextView text = new TextView(context);
        text.setText("喜欢这个应用吗？给我们一个好评吧！");
        root.addView(text);
        Button thumbUp = new Button(context);
        thumbUp.setText("好评");
        thumbUp.setOnClickListener(v -> {
            dismiss();
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName())));
            } catch (Exception e) {
                // no app market installed
            }
            listener.onThumbUpClick();
        });
        root.addView(thumbUp);
        Button complain = new Button(context);
        complain.setText("吐槽");
        complain.setOnClickListener(v -> {
            dismiss();
            listener.onComplainClick();
        });
        root.addView(complain);
        CheckBox check = new CheckBox(context);
        check.setText("不再提示");
        check.setOnCheckedChangeListener((v, isChecked) -> listener.onCheckedClick(isChecked));
        root.addView(check);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            dismiss();
            listener.onCloseClick();
        });
        root.addView(close);
        setContentView(root);
    }
}
