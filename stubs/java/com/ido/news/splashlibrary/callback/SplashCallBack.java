// Stand-in for the ad splash SDK (not served by any registry; plain, shows no ads): splash outcome callbacks.
package com.ido.news.splashlibrary.callback;

public interface SplashCallBack {
    void onShow();

    void onSuccess();

    void onFailed();

    void onSkip();

    void onClick();
}
