package com.SDKAdapter;

/**
 * 游戏层回调
 * Carries one call's result back to the game: onSuccess with the result text, onError with the
 * error text.
 */
public interface IUnityCallBack {

    void onSuccess(String result);

    void onError(String error);
}
