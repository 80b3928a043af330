/*
 * Contract for photo record storage: adding a record, querying by a sample bean or by user and
 * store, deleting by busid, and updating notes, status and remote link.
 */
package com.torvodor.yoop.zdbpromoter.business.exestore.model;

import com.torvodor.yoop.zdbpromoter.business.exestore.bean.VisitPhotoBean;

import java.util.List;

public interface IExeStorePictureModel
{

    public boolean addTakeData(VisitPhotoBean visitPhotoBean);       //添加图片

    public List<VisitPhotoBean> getTakeData(VisitPhotoBean visitPhotoBean);  //根据条件获取图片（接口数据）

    public boolean deleteTakeData(String busid);                          //删除图片

    public boolean updateNotes(VisitPhotoBean visitPhotoBean, String notes);        //更新图片text

    public boolean updateStatus(VisitPhotoBean visitPhotoBean);     //更新图片状态

    public boolean updateStatusbyBusid(int status, String busid);     //根据busid更新图片状态

    public boolean updatePicUrl(VisitPhotoBean visitPhotoBean);     //更新图片链接

    /**
     * Company and user ids are strings here, but ints in getAllTakePhotoByStore.
     */
    public List<VisitPhotoBean> getAllTakePhoto(String eid, String userid);

    public List<VisitPhotoBean> getAllTakePhotoByStore(int eid, int userid, long storeId);
}
