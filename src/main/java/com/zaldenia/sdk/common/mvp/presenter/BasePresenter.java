/*
 * Holds a view reference and collects RxJava subscriptions, so detachView both drops the view and
 * cancels running requests.
 */
package com.zaldenia.sdk.common.mvp.presenter;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter 基础类：请求在 io 线程执行，结果回到主线程
 */
@SuppressWarnings(value = "unchecked")
public class BasePresenter<V> implements Presenter<V> {

    /**
     * Set by the constructor and cleared by detachView.
     */
    public V baseView;
    public CompositeSubscription compositeSubscription;

    public BasePresenter(V baseView) {
        attachView(baseView);
    }

    @Override
    public void attachView(V view) {
        this.baseView = view;
    }

    @Override
    public void detachView() {
        this.baseView = null;
        // An unsubscribed CompositeSubscription stays unsubscribed and cancels anything added
        // later at once. Because the field is not reset, later addSubscription calls on this
        // presenter run nothing.
        if (compositeSubscription != null && compositeSubscription.hasSubscriptions()) {
            compositeSubscription.unsubscribe();
        }
    }

    public void addSubscription(Observable observable, Subscriber subscriber) {
        // Created on first use.
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        // subscribe starts the request at once, and the returned Subscription is kept so
        // detachView can cancel it.
        compositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }
}
