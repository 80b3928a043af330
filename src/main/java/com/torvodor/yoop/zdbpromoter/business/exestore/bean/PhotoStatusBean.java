/*
 * Integer codes for a photo's upload state, stored in VisitPhotoBean's status field. PhotoAdapter
 * turns codes -1 to 6 into label colours and text. The presenter reads 1, 2 and 4 as still
 * uploading and skips -1 and 6 when it builds upload tasks.
 */
package com.torvodor.yoop.zdbpromoter.business.exestore.bean;

public class PhotoStatusBean
{
    /**
     * PhotoAdapter's switch has no case for this code or for TYPE_HIDEUPLOADDATASUCCEED.
     */
    public static final int TYPE_INIT = -2;                                     //未知
    public static final int TYPE_NULL = -1;                                     //无状态

    public static final int TYPE_ADD = 0;                                      //图片添加:不显示图片下方状态文字
    public static final int TYPE_READY = 1;                                     //准备上传:蓝底，白字，显示"准备上传"
    public static final int TYPE_START = 2;                                     //开始上传:绿底，白字，显示"开始上传"
    public static final int TYPE_UPLOADPHOTOFAIL = 3;                           //上传图片失败：红底，白字，显示"上传图片失败"
    public static final int TYPE_UPLOADPHOTOSUCCEED = 4;                        //上传图片成功--发起处理数据请求中：蓝底，白字，显示"正在处理数据"
    public static final int TYPE_UPLOADDATAFAIL = 5;                            //处理数据失败：红底，白字，显示"数据处理失败"
    public static final int TYPE_UPLOADDATASUCCEED = 6;                         //处理数据成功：蓝底，白字，显示"上传图片成功"
    public static final int TYPE_HIDEUPLOADDATASUCCEED = 7;                        //处理数据成功---更新状态成功
}
