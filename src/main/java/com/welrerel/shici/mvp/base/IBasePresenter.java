/*
 * Empty marker type that bounds the presenter parameter of IBaseView.
 */
package com.welrerel.shici.mvp.base;

public interface IBasePresenter {
}
