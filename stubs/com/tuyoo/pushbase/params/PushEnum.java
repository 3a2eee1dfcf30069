/* Stand-in for the TuYoo push SDK's PushEnum: the push channels. Not the vendor's code. */
package com.tuyoo.pushbase.params;

public enum PushEnum {
    FIREBASE
}
