package com.torvodor.yoop.zdbpromoter.business.entity.response;

/**
 * @Description 拜访门店——上传拜访照片(此命令返回没有body属性，只有head属性)
 */
public class VisitPhotoUpResponse extends BaseResponse {

}
