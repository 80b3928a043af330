/*
 * A picture queue item for the business step, tagged "BUSINESS". It carries a ReferObject with
 * planDate and routeId, parsed from the JSON in the picture's ref content. fromPictureInfo builds
 * such an item from a stored picture.
 */
package com.torvodor.yoop.zdbpromoter.service.impl;

import com.google.gson.Gson;
import com.torvodor.yoop.zdbpromoter.business.entity.MapBean;
import com.torvodor.zdb.common.storage.entity.PictureInfo;

public class InspectStoreBusinessQueueItem extends PictureInfo {
	
	@Override
	public String getItemType() {
		return "BUSINESS";
	}
	
	
	
	
	protected ReferObject referObject;
	
	public ReferObject getReferObject() {
		return referObject;
	}

	public void setReferObject(ReferObject referObject) {
		this.referObject = referObject;
	}

	/**
	 * Copies only the URL, file-service path, pick code, ref id and memo. The confirm and picture
	 * status fields keep the new object's defaults.
	 */
	public static InspectStoreBusinessQueueItem fromPictureInfo(
			PictureInfo aPictureInfo) {
		InspectStoreBusinessQueueItem aInspectStoreBusinessQueueItem = new InspectStoreBusinessQueueItem();

		aInspectStoreBusinessQueueItem.setPicUrl(aPictureInfo.getPicUrl());
		aInspectStoreBusinessQueueItem.setPicFcPath(aPictureInfo.getPicFcPath());
		aInspectStoreBusinessQueueItem.setPicFCPickcode(aPictureInfo
				.getPicFCPickcode());
		aInspectStoreBusinessQueueItem.setRefId(aPictureInfo.getRefId());
		aInspectStoreBusinessQueueItem.setPicMemo(aPictureInfo.getPicMemo());
		// Gson returns null for null ref content, so referObject can be null; malformed JSON
		// throws JsonSyntaxException out of this method.
		aInspectStoreBusinessQueueItem.setReferObject(ReferObject.fromJson(aPictureInfo.getRefContent()));

		return aInspectStoreBusinessQueueItem;
	}
	
	public static class ReferObject{
		private String planDate;
		private int routeId;
		
		public String getPlanDate() {
			return planDate;
		}
		public void setPlanDate(String planDate) {
			this.planDate = planDate;
		}
		public int getRouteId() {
			return routeId;
		}
		public void setRouteId(int routeId) {
			this.routeId = routeId;
		}
		
		public static ReferObject fromJson(String aJson){
			Gson gson = new Gson();
			// Field names in the JSON must match planDate and routeId; a missing routeId stays 0.
			return gson.fromJson(aJson, ReferObject.class);
		}
		
		public static ReferObject fromMapBean(MapBean aMapBean){
			ReferObject aReferObject = new ReferObject();
			aReferObject.setPlanDate(aMapBean.getPlanDate());
			aReferObject.setRouteId(aMapBean.getRouteId());
			
			return aReferObject;
		}
		
		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}
}
