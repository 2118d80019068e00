// Stand-in for the ad splash SDK (not served by any registry; plain, shows no ads): builds a SplashView.
// The ad ids and the full-screen flag are taken and not used.
package com.ido.news.splashlibrary.view;

import android.content.Context;
import android.view.ViewGroup;

import com.ido.news.splashlibrary.callback.SplashCallBack;

public class SplashViewBuilder {
    private ViewGroup viewGroup;
    private int defaultBgRes;
    private SplashCallBack callBack;

    public SplashViewBuilder(Context context) {
    }

    public SplashViewBuilder setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        return this;
    }

    public SplashViewBuilder setTxNativePosID(String id) {
        return this;
    }

    public SplashViewBuilder setTtAppId(String id) {
        return this;
    }

    public SplashViewBuilder setTtNativePosID(String id) {
        return this;
    }

    public SplashViewBuilder setIsFullShow(boolean isFullShow) {
        return this;
    }

    public SplashViewBuilder setDefaultBgRes(int defaultBgRes) {
        this.defaultBgRes = defaultBgRes;
        return this;
    }

    public SplashViewBuilder setCallBack(SplashCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public SplashView creat() {
        return new SplashView(viewGroup, defaultBgRes, callBack);
    }
}
