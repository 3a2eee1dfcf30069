package com.raldarel.aggregate.api;

/**
 * 剪贴板操作
 * No caller uses a clipboard member yet, so it declares none.
 */
public interface ClipboardOp {
}
