/*
 * Keeps the view and gathers each request's subscription in one CompositeSubscription, so
 * unSubscribe cancels them all together.
 */
package com.example.cp800.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter 基类：持有视图和请求的订阅
 */
public class BasePresenter<V extends ICommonView> {

    protected V mView;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public BasePresenter(V view) {
        mView = view;
    }

    protected void addSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    /**
     * 取消所有未完成的请求
     */
    public void unSubscribe() {
        // Once unsubscribed, the composite unsubscribes anything added later straight away.
        mSubscriptions.unsubscribe();
    }
}
