/*
 * Storage layer for photo records, implementing IExeStorePictureModel by forwarding every call to
 * a StoreTakeHelper built from the context. Results are returned unchanged, so the meaning of each
 * boolean and list is set by the helper. The presenter creates one model per instance and calls it
 * for adds, lookups, deletes and updates. initPicStatus is public but not in the interface, so
 * only code holding this concrete type can reach it.
 */
package com.torvodor.yoop.zdbpromoter.business.exestore.model;

import android.content.Context;

import com.torvodor.yoop.zdbpromoter.business.exestore.bean.VisitPhotoBean;
import com.torvodor.yoop.zdbpromoter.storage.StoreTakeHelper;

import java.util.List;

/**
 * 类名：上传图片数据库
 */
public class ExeStorePictureModel implements IExeStorePictureModel
{
    /**
     * Created once in the constructor and used for every call, so one model always talks to the
     * same helper.
     */
    private StoreTakeHelper storeTakeHelper;
    private Context context;


    public ExeStorePictureModel(Context context)
    {
        this.context = context;
        storeTakeHelper = new StoreTakeHelper(context);
    }


    /**
     * 添加图片
     */
    @Override
    public boolean addTakeData(VisitPhotoBean visitPhotoBean)
    {
        boolean b;
        // The presenter's addPhoto treats true as success and then reloads the list with
        // getTakeData.
        b = storeTakeHelper.addTakeData(visitPhotoBean);
        return b;
    }


    /**
     * 根据条件获取图片（接口数据）
     */
    @Override
    public List<VisitPhotoBean> getTakeData(VisitPhotoBean visitPhotoBean)
    {
        List<VisitPhotoBean> list_vpb;
        // The bean acts as the query filter here, not as a record to store.
        list_vpb = storeTakeHelper.getTakeData(visitPhotoBean);
        return list_vpb;
    }


    /**
     * 删除图片
     */
    @Override
    public boolean deleteTakeData(String busid)
    {
        boolean b;
        // Deletion is keyed only by busid; other bean fields play no part.
        b = storeTakeHelper.deleteTakeData(busid);
        return b;
    }


    /**
     * 更新图片text
     */
    @Override
    public boolean updateNotes(VisitPhotoBean visitPhotoBean, String notes)
    {
        boolean b;
        // The new notes travel separately from the bean, which identifies the record.
        b = storeTakeHelper.updateNotes(visitPhotoBean, notes);
        return b;
    }


    /**
     * 更新图片状态
     */
    @Override
    public boolean updateStatus(VisitPhotoBean visitPhotoBean)
    {
        boolean b;
        b = storeTakeHelper.updateStatus(visitPhotoBean);
        return b;
    }


    /**
     * 根据busid更新图片转态
     */
    @Override
    public boolean updateStatusbyBusid(int status,String busid)
    {
        boolean b;
        // Status comes first and busid second, the reverse of the bean-based updateStatus, which
        // reads both from one object.
        b = storeTakeHelper.updateStatusbyBusid(status, busid);
        return b;
    }


    /**
     * 更新图片链接
     */
    @Override
    public boolean updatePicUrl(VisitPhotoBean visitPhotoBean)
    {
        boolean b;
        b = storeTakeHelper.updatePicUrl(visitPhotoBean);
        return b;
    }


    /**
     * 获取用户所有图片
     */
    @Override
    public List<VisitPhotoBean> getAllTakePhoto(String eid, String userid)
    {
        // Ids are taken as strings here but as ints in getAllTakePhotoByStore.
        return storeTakeHelper.getAllTakeData(eid, userid);
    }


    /**
     * 获取用户所有的选择的门店图片
     */
    @Override
    public List<VisitPhotoBean> getAllTakePhotoByStore(int eid, int userid, long storeId)
    {
        return storeTakeHelper.getTakeDataByStore(eid, userid, storeId);
    }


    /**
     * 将上传中的图片初始化
     */
    public boolean initPicStatus(int eid, int userid)
    {
        // Not declared in IExeStorePictureModel, so callers typed as the interface cannot reach
        // it.
        return storeTakeHelper.initPicStatus(eid, userid);
    }

}
