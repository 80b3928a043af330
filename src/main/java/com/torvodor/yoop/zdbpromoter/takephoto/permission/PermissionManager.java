/*
 * Only holds the three-valued outcome of a permission check.
 */
package com.torvodor.yoop.zdbpromoter.takephoto.permission;

/**
 * 动态权限
 */
public class PermissionManager {

    /**
     * InvokeListener.invoke 的结果：已授权、被拒绝、正在等待用户选择。
     */
    public enum TPermissionType {
        GRANTED, DENIED, WAIT
    }
}
