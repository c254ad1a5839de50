/*
 * Presenter base that subscribes to a request's Observable and routes the outcome back to the
 * attached IView. Each callback is tagged with the caller's type string, so one view can tell
 * several requests apart. Success, completion and failure map to onSuccueesData, onCompleted and
 * failData.
 */
package com.zaldenia.sdk.common.mvp.presenter;

import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.common.mvp.view.IView;
import com.zaldenia.sdk.common.util.SystemUtil;

import k.NetCallback;

import util.Logger;

import rx.Observable;

@SuppressWarnings(value = "unchecked")
public abstract class CommonIViewPersenter extends BasePresenter<IView> {
    public CommonIViewPersenter(IView baseView) {
        super(baseView);
    }


    public <T> void commonIViewReslut(Observable objectObservable, final String type) {
        SystemUtil.isWifiProxy(SPGameSdk.GAME_SDK.getApplication().getApplicationContext());
        // Each callback reads baseView at the moment it fires and skips the call when it is null.
        // Results that arrive after the view is gone are therefore dropped.
        addSubscription(objectObservable, new NetCallback<T>() {
            @Override
            public void onSuccessData(int responseCode, String msg, T result) {
                Logger.log("gamecode=" + responseCode);
                IView baseView = CommonIViewPersenter.this.baseView;
                if (baseView != null) {
                    baseView.onSuccueesData(responseCode, msg, result, type);
                }
            }

            @Override
            public void onCom() {
                //Observable执行完所有方法的处理
                IView baseView = CommonIViewPersenter.this.baseView;
                if (baseView != null) {
                    baseView.onCompleted(type);
                }
            }

            @Override
            public void onFail(String message, int code) {
                // 返回失败
                IView baseView = CommonIViewPersenter.this.baseView;
                if (baseView != null) {
                    // The callback hands over (message, code) but failData takes (code, message),
                    // so the order is swapped here. For example, code 429 with its message reaches
                    // failData with 429 first.
                    baseView.failData(code, message, type);
                }
            }

        });

    }

}
