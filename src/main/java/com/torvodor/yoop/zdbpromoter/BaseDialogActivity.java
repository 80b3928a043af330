package com.torvodor.yoop.zdbpromoter;

/**
 * 对话框样式界面的基类（主题在清单中设置）。
 */
public class BaseDialogActivity extends BaseActivity {
}
