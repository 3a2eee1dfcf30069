package com.raldarel.aggregate.api.impl;

/**
 * 第三方登录模块的基类; ThirdAuthInterceptor keeps only instances of it.
 */
abstract class BaseThirdAuth implements ThirdAuth {

    /**
     * @return 该模块处理的登录类型
     */
    abstract Type getType();
}
