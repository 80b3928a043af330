package com.torvodor.yoop.zdbpromoter.takephoto.permission;

import com.torvodor.yoop.zdbpromoter.takephoto.model.InvokeParam;

/**
 * Decides which dynamic permission request applies before the action runs.
 */
public interface InvokeListener {

    /**
     * 预处理 判断动态权限申请的具体实现
     *
     * @param param param
     * @return 具体的动态权限申请方式
     */
    PermissionManager.TPermissionType invoke(InvokeParam param);
}
