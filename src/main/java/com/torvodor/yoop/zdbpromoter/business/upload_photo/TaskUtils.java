/*
 * Turns visit photo records into upload TaskBeans, one for each record, in the same order.
 */
package com.torvodor.yoop.zdbpromoter.business.upload_photo;

import com.torvodor.yoop.zdbpromoter.business.exestore.bean.VisitPhotoBean;
import com.torvodor.yoop.zdbpromoter.business.upload_photo.bean.TaskBean;

import java.util.ArrayList;
import java.util.List;

public class TaskUtils {


    /**
     * Each bean gets the upload action, the photo bus type, zero status and paging fields, and a
     * reference to its record. For example, three records give three beans, and a null or empty
     * list gives an empty list, never null.
     */
    public  List<TaskBean> getTaskBean(int action_type,List<VisitPhotoBean> list_vpb){

        List<TaskBean> list_tb = new ArrayList<>();

        if(list_vpb!=null&&list_vpb.size()>0)
        {
            for(int j =0;j<list_vpb.size();j++)
            {
                TaskBean taskBean =  new TaskBean();
                VisitPhotoBean visitPhotoBean = list_vpb.get(j);
                taskBean.setActionType(TaskType.ACTION_UPLOAD);
                taskBean.setBusType(TaskType.BUS_UPLOADPHOTO);
                taskBean.setStatus(0);
                taskBean.setPageNo(0);
                taskBean.setPageSize(0);
                taskBean.setTotal(0);
                taskBean.setVisitPhotoBean(visitPhotoBean);
                list_tb.add(taskBean);
            }
        }

        return list_tb;
    }

}
