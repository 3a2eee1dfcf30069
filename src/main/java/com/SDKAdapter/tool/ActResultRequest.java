package com.SDKAdapter.tool;

import android.content.Intent;

/**
 * Activity 结果请求
 */
public class ActResultRequest {

    /**
     * 收到 setActivityCallBack 注册的请求码对应的 Activity 结果
     */
    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }
}
