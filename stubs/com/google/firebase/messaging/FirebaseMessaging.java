/* Stand-in for Firebase's FirebaseMessaging: hands out a registration token made once per process, completing its Task on the main looper. Not the vendor's code. */
package com.google.firebase.messaging;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String token = "stand-in:" + UUID.randomUUID().toString().replace("-", "");

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        Log.i(TAG, "getToken -> " + token);
        return new TokenTask(token);
    }

    /** Completes with the token on the main looper; listeners added later are told on the looper too. */
    private static class TokenTask extends Task<String> {
        private final String result;
        private final List<OnCompleteListener<String>> listeners = new ArrayList<>();
        private boolean complete;

        TokenTask(String result) {
            this.result = result;
            new Handler(Looper.getMainLooper()).post(() -> {
                List<OnCompleteListener<String>> waiting;
                synchronized (this) {
                    complete = true;
                    waiting = new ArrayList<>(listeners);
                    listeners.clear();
                }
                for (OnCompleteListener<String> l : waiting) {
                    l.onComplete(this);
                }
            });
        }

        @Override
        public synchronized Task<String> addOnCompleteListener(OnCompleteListener<String> listener) {
            if (complete) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
            } else {
                listeners.add(listener);
            }
            return this;
        }

        @Override
        public synchronized boolean isSuccessful() {
            return complete;
        }

        @Override
        public synchronized String getResult() {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            return result;
        }

        @Override
        public Exception getException() {
            return null;
        }
    }
}
