/*
 * Loads a set of third-party login handlers and sends login, logout and activity events to them.
 * The constructor tries each class path listed by Type.values() through the context's class
 * loader. Classes that fail to load, lack a no-argument constructor or are not BaseThirdAuth are
 * left out. Because the set is a HashSet, the order in which handlers receive events is not fixed.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.SDKAdapter.Interface;
import com.tuyoo.gamesdk.api.SDKCallBack;

import java.lang.reflect.Constructor;
import java.util.HashSet;

class ThirdAuthInterceptor implements ThirdAuth {

    private HashSet<BaseThirdAuth> set = new HashSet<>();

    public ThirdAuthInterceptor(Context context) {
        for (Type type : Type.values()) {
            try {
                ClassLoader classLoader = context.getClassLoader();
                // initialize=true runs the class's static initializer. Any failure, including a
                // failed cast below, goes to Interface.d and that type is skipped.
                Constructor<?> constructor = Class.forName(type.getPath(), true, classLoader).getDeclaredConstructor();
                constructor.setAccessible(true);
                ThirdAuth auth = (ThirdAuth) constructor.newInstance();
                if (auth instanceof BaseThirdAuth) {
                    set.add((BaseThirdAuth) auth);
                }
            } catch (Exception exp) {
                Interface.d(exp);
            }
        }
    }

    @Override
    public void onActivityCreate(Activity activity) {
        for (BaseThirdAuth item : set) {
            item.onActivityCreate(activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseThirdAuth item : set) {
            item.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean login(Context activity, String typeName, SDKCallBack.Login loginCallback) {
        for (BaseThirdAuth item : set) {
            // Only the first match in iteration order handles the login, and true is returned. A
            // null or unknown typeName returns false, so the caller falls back to the SDK.
            if (item.getType().getName().equals(typeName)) {
                item.login(activity, typeName, loginCallback);
                return true;
            }
        }
        return false;
    }

    @Override
    public void logoutAccount(String typeName) {
        for (BaseThirdAuth item : set) {
            // Unlike login, every handler with a matching name is logged out.
            if (item.getType().getName().equals(typeName)) {
                item.logoutAccount(typeName);
            }
        }
    }
}
