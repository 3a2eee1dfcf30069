/* Stand-in for the TuYoo game SDK's SDKCallBack: the result interfaces the SDK answers through. Not the vendor's code. */
package com.tuyoo.gamesdk.api;

public interface SDKCallBack<T> {

    void call(int code, T data, String msg);

    interface Base1 {
        void callback(int code, String msg);
    }

    interface Login {
        void callback(int code, String msg);
    }

    interface Extend {
        void callback(int code, String msg);
    }

    interface Exit {
        void callback(int code);
    }

    interface Pay {
        void callback(int code, String msg);
    }
}
