/*
 * Coordinates the store photo screen. It reads and writes photo records through
 * ExeStorePictureModel and keeps a PhotoAdapter in step after adds and deletes. It also starts
 * UploadPhotoService for photos whose status is not yet final. addPhoto and deletePhoto first
 * write to storage, then re-query with the same bean as filter and hand the fresh list to the
 * adapter, creating the adapter on the first success. uploadPhoto reports back through
 * pictureView, so it needs the two-argument constructor.
 */
package com.torvodor.yoop.zdbpromoter.business.exestore.presenter;

import android.content.Context;
import android.util.Log;

import com.torvodor.yoop.zdbpromoter.business.exestore.adapter.PhotoAdapter;
import com.torvodor.yoop.zdbpromoter.business.exestore.bean.PhotoStatusBean;
import com.torvodor.yoop.zdbpromoter.business.exestore.bean.VisitPhotoBean;
import com.torvodor.yoop.zdbpromoter.business.exestore.model.ExeStorePictureModel;
import com.torvodor.yoop.zdbpromoter.business.exestore.view.IExeStorePictureView;
import com.torvodor.yoop.zdbpromoter.business.upload_photo.TaskUtils;
import com.torvodor.yoop.zdbpromoter.business.upload_photo.UploadPhotoService;
import com.torvodor.yoop.zdbpromoter.business.upload_photo.bean.TaskBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名：上传图片presenter实现类
 */
public class ExeStorePicturePresenterCompl implements IExeStorePicturePresenter
{
    private IExeStorePictureView pictureView;
    private ExeStorePictureModel pictureModel;
    /**
     * Created lazily by the first successful addPhoto or deletePhoto, then reused through setData.
     */
    private PhotoAdapter photoAdapter;
    private Context context;

    private final String TAG = "PicturePresenterCompl";


    /**
     * Leaves pictureView null, so use this form only when uploadPhoto will not be called.
     */
    public ExeStorePicturePresenterCompl(Context context)
    {
        this.context = context;
        pictureModel = new ExeStorePictureModel(context);
    }


    public ExeStorePicturePresenterCompl(IExeStorePictureView pictureView, Context context)
    {
        this.pictureView = pictureView;
        this.context = context;
        pictureModel = new ExeStorePictureModel(context);

    }


    /**
     * 获取图片列表（接口图片）
     */
    public List<VisitPhotoBean> getPhotoData(VisitPhotoBean visitPhotoBean)
    {
        List<VisitPhotoBean> list_vpb;
        list_vpb = pictureModel.getTakeData(visitPhotoBean);
        return list_vpb;
    }


    /**
     * 获取用户所有的选择的门店图片
     */
    public List<VisitPhotoBean> getPhotoDatabyStore(int eid, int userid, long storeid)
    {
        List<VisitPhotoBean> list_vpb;
        list_vpb = pictureModel.getAllTakePhotoByStore(eid, userid, storeid);
        return list_vpb;
    }


    /**
     * 获取用户所有图片
     */
    public List<VisitPhotoBean> getUserAllPhoteData(String eid, String userid)
    {
        List<VisitPhotoBean> list_vpb;
        list_vpb = pictureModel.getAllTakePhoto(eid, userid);
        return list_vpb;
    }


    /**
     * 添加图片
     */
    public List<VisitPhotoBean> addPhoto(VisitPhotoBean visitPhotoBean)
    {
        List<VisitPhotoBean> list_vpb;
        // Starts empty so a failed insert returns an empty list rather than null.
        list_vpb = new ArrayList<>();
        boolean b;

        b = pictureModel.addTakeData(visitPhotoBean);
        if (b)
        {
            // The same bean used for the insert serves as the filter for reloading the list.
            list_vpb = pictureModel.getTakeData(visitPhotoBean);
            if (photoAdapter == null)
            {
                photoAdapter = new PhotoAdapter(context, list_vpb);
            }
            else
            {
                photoAdapter.setData(list_vpb);
            }
        }
        else
        {
            Log.d(TAG, "添加照片信息失败");
        }
        return list_vpb;
    }


    /**
     * 根据条件，更新图片备注
     */
    public boolean updateNotes(VisitPhotoBean visitPhotoBean, String notes)
    {
        return pictureModel.updateNotes(visitPhotoBean, notes);
    }


    /**
     * 根据条件更新图片转态
     */
    public boolean updateStatus(VisitPhotoBean visitPhotoBean)
    {
        return pictureModel.updateStatus(visitPhotoBean);
    }


    /**
     * 根据busid更新转态
     */
    public boolean updateStatusbyBusid(int status, String busid)
    {
        return pictureModel.updateStatusbyBusid(status, busid);
    }


    /**
     * 根据条件更新图片链接
     */
    public boolean updatePicUrl(VisitPhotoBean visitPhotoBean)
    {
        return pictureModel.updatePicUrl(visitPhotoBean);
    }


    /**
     * 删除图片
     */
    private List<VisitPhotoBean> deletePhoto(VisitPhotoBean visitPhotoBean)
    {
        List<VisitPhotoBean> list_vpb;
        list_vpb = new ArrayList<>();
        boolean b;

        // The record is removed by busid, and the list is then reloaded with the same bean as
        // filter.
        b = pictureModel.deleteTakeData(visitPhotoBean.getBusid());
        if (b)
        {
            list_vpb = pictureModel.getTakeData(visitPhotoBean);
            if (photoAdapter == null)
            {
                photoAdapter = new PhotoAdapter(context, list_vpb);
            }
            else
            {
                photoAdapter.setData(list_vpb);
            }
        }
        else
        {
            Log.d(TAG, "删除照片信息失败");
        }
        return list_vpb;
    }


    /**
     * 上传图片手机上删除图片
     */
    public boolean deletePhotoData(VisitPhotoBean visitPhotoBean)
    {
        boolean b;
        b = pictureModel.deleteTakeData(visitPhotoBean.getBusid());
        // The file is removed only after its record is deleted and the path is non-null. The
        // return value reflects only the record deletion, since file.delete's result is ignored.
        if (b && visitPhotoBean.getFileUrl() != null)
        {
            //删除地址文件
            File file = new File(visitPhotoBean.getFileUrl());
            if (file.exists())
            {
                file.delete();
            }
        }

        return b;
    }


    /**
     * 判断是否有需要上传的图片
     */
    public boolean isUploadPhoto(List<VisitPhotoBean> list_vpb)
    {
        // True as soon as any bean is ready, uploading, or uploaded with data still processing
        // (codes 1, 2 or 4). Statuses [0, 3, 4] return true at the third bean, while [0, 3, 5, 6]
        // return false.
        boolean b = false;
        if (list_vpb != null && list_vpb.size() > 0)
        {
            VisitPhotoBean visitPhotoBean;
            for (int i = 0; i < list_vpb.size(); i++)
            {
                visitPhotoBean = list_vpb.get(i);
                if (visitPhotoBean.getStatus() == PhotoStatusBean.TYPE_READY || visitPhotoBean.getStatus() == PhotoStatusBean.TYPE_START
                        || visitPhotoBean.getStatus() == PhotoStatusBean.TYPE_UPLOADPHOTOSUCCEED)
                {
                    b = true;
                    break;
                }
            }
        }

        return b;
    }


    /**
     * 启动上传服务
     */
    public void uploadPhoto(List<VisitPhotoBean> list_vpb)
    {
        // A null or empty list does nothing and shows no message.
        if (list_vpb != null && list_vpb.size() > 0)
        {
            List<VisitPhotoBean> list_new_vpb = new ArrayList<>();
            VisitPhotoBean visitPhotoBean;
            for (int i = 0; i < list_vpb.size(); i++)
            {
                visitPhotoBean = list_vpb.get(i);
                // Only TYPE_NULL and TYPE_UPLOADDATASUCCEED are left out, so failed states 3 and 5
                // are queued again. For example, statuses [-1, 0, 3, 6] keep the beans with 0 and
                // 3.
                if (visitPhotoBean.getStatus() != PhotoStatusBean.TYPE_NULL && visitPhotoBean.getStatus() != PhotoStatusBean.TYPE_UPLOADDATASUCCEED)
                {
                    list_new_vpb.add(visitPhotoBean);
                }
            }
            if (list_new_vpb.size() > 0)
            {
                List<TaskBean> list_taskBean;
                TaskUtils taskUtils;
                taskUtils = new TaskUtils();
                // 9101：上传任务类型
                list_taskBean = taskUtils.getTaskBean(9101, list_new_vpb);
                if (list_taskBean != null && list_taskBean.size() > 0)
                {
                    // The upload button is hidden only after the service has been given a
                    // non-empty task list.
                    UploadPhotoService.startUploadPhoto(context, list_taskBean);
                    pictureView.showButtonUpload(false);
                }
                else
                {
                    pictureView.showInfo("建立照片上传任务失败!");
                }
            }
            else
            {
                pictureView.showInfo("没有照片需要上传!");
            }
        }
    }
}
