/*
 * Base for tasks that report their result to a Unity-side callback as a JSON string. onSuccess and
 * onError build the JSON on the calling thread, then post only the callback call to the main
 * thread through the TaskExecutor, so subclasses may call them from background threads. With a
 * null callback both do nothing, and any exception while building or posting is swallowed.
 */
package com.raldarel.aggregate.api.impl.internal.task;

import com.SDKAdapter.IUnityCallBack;
import com.raldarel.aggregate.api.TaskExecutor;

import org.json.JSONObject;

public abstract class BaseTask {

    protected final TaskExecutor taskExecutor;

    private final IUnityCallBack callFunction;

    public BaseTask(TaskExecutor taskExecutor, IUnityCallBack callFunction) {
        this.taskExecutor = taskExecutor;
        this.callFunction = callFunction;
    }

    /**
     * Example: onSuccess("Success") delivers a JSON object with code 0, msg "Success" and
     * notifationType 0 to callFunction.onSuccess.
     */
    protected void onSuccess(final String msg) {
        try {
            if (callFunction == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", 0);
            jsonObject.put("msg", msg);
            jsonObject.put("notifationType", 0);
            // The string is built before posting, so the main-thread Runnable only delivers it.
            final String result = jsonObject.toString();
            taskExecutor.postToMainThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (callFunction != null) {
                                callFunction.onSuccess(result);
                            }
                        }
                    });
        } catch (Exception exception) {
        }
    }

    /**
     * Codes used by the tasks are -1 for an exception, -2 not found, -3 invalid info, -4
     * notifications disabled and -100 missing permission; error JSON has no notifationType key.
     */
    protected void onError(final int errorCode, final String errorMsg) {
        try {
            if (callFunction == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", errorCode);
            jsonObject.put("msg", errorMsg);
            final String result = jsonObject.toString();
            taskExecutor.postToMainThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (callFunction != null) {
                                callFunction.onError(result);
                            }
                        }
                    });
        } catch (Exception exception) {
        }
    }
}
