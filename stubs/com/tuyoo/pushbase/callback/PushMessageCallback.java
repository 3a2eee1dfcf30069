/* Stand-in for the TuYoo push SDK's PushMessageCallback: receives pushed messages and clicks on them. Not the vendor's code. */
package com.tuyoo.pushbase.callback;

import com.tuyoo.pushbase.params.PushEnum;

public interface PushMessageCallback {

    void onMessageReceive(PushEnum channel, String message);

    void onMessageClick(PushEnum channel, String message);
}
