/*
 * Lets a view receive a presenter of any IBasePresenter subtype.
 */
package com.welrerel.shici.mvp.base;

public interface IBaseView<P extends IBasePresenter> {
    void setPresenter(P presenter);
}
