package com.raldarel.aggregate.api.impl.model;

/**
 * AIHelp 初始化信息; no caller reads a member of it yet.
 */
public class AIHelpInfo {
}
