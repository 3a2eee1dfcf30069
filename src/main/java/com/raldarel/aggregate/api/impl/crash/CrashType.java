/*
 * Names the three kinds of test crash: Java, native and ANR.
 */
package com.raldarel.aggregate.api.impl.crash;

/**
 * 测试崩溃类型
 */
public enum CrashType {
    JAVA, NATIVE, ANR
}
