/*
 * Maps an order status code to its Chinese display label.
 */
package com.torvodor.yoop.zdbpromoter.business.util;

/**
 * 工具类
 */
public class OrderUtil {
    /**
     * 状态
     *
     * @param statu
     * @return
     */
    public static String getStaduStr(int statu) {
        String str = "";
        // Codes -1 through 7 and 9 each have a label; 8 and any other value fall to default. For
        // example, 3 returns the shipped label and 8 returns the undefined label.
        switch (statu) {
            case 0:
                str = "待客审";
                break;
            case -1://草稿
                str = "草稿";
                break;
            case 4://取消
                str = "已取消";
                break;
            case 1:
                str = "已审核";
                break;
            case 2:
                str = "审核未通过";
                break;
            case 3:
                str = "已发货";
                break;
            case 5:
                str = "已收货";
                break;
            case 6:
                str = "已完成";
                break;
            case 7:
                str = "转分销";
                break;
            case 9:
                str = "已删除";
                break;
            default:
                str = "未定义";
                break;
        }
        return str;
    }

}
