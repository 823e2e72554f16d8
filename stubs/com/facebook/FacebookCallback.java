package com.facebook;

/** Stand-in for Facebook's FacebookCallback (not the real library). */
public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
