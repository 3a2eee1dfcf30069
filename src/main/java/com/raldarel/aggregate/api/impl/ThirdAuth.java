package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuyoo.gamesdk.api.SDKCallBack;

/**
 * 第三方登录
 * Each Type names a third-party login module, loaded by class name; such modules are bundled
 * separately.
 */
interface ThirdAuth {

    void onActivityCreate(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * @return true when this auth took the login; the result arrives through loginCallback
     */
    boolean login(Context context, String typeName, SDKCallBack.Login loginCallback);

    void logoutAccount(String typeName);

    enum Type {
        FACEBOOK("facebook", "com.raldarel.aggregate.api.impl.auth.FacebookAuth"),
        GOOGLE("google", "com.raldarel.aggregate.api.impl.auth.GoogleAuth");

        private final String name;
        private final String path;

        Type(String name, String path) {
            this.name = name;
            this.path = path;
        }

        /**
         * @return 登录类型名, as passed to loginByType
         */
        public String getName() {
            return name;
        }

        /**
         * @return 实现类的类名
         */
        public String getPath() {
            return path;
        }
    }
}
