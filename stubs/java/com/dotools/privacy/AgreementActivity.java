// Stand-in for the maker's privacy library (not served by any registry): the user-agreement page, plain text.
package com.dotools.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

public class AgreementActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("用户协议");
        TextView text = new TextView(this);
        text.setPadding(40, 40, 40, 40);
        text.setText("用户协议\n\n欢迎使用本应用。使用本应用的服务即表示您已阅读并同意本协议。"
                + "您应妥善保管账号，遵守法律法规，不得利用本应用从事违法活动。"
                + "会员服务以购买页面所示内容为准。我们按照隐私政策处理您的个人信息。");
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
