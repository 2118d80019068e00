// Stand-in for the ad splash SDK (not served by any registry; plain, shows no ads): shows the default
// background in the given view group, then reports that no ad came.
package com.ido.news.splashlibrary.view;

import android.view.ViewGroup;

import com.ido.news.splashlibrary.callback.SplashCallBack;

public class SplashView {
    private final ViewGroup viewGroup;
    private final int defaultBgRes;
    private final SplashCallBack callBack;

    SplashView(ViewGroup viewGroup, int defaultBgRes, SplashCallBack callBack) {
        this.viewGroup = viewGroup;
        this.defaultBgRes = defaultBgRes;
        this.callBack = callBack;
    }

    public void show() {
        viewGroup.setBackgroundResource(defaultBgRes);
        callBack.onFailed();
    }
}
