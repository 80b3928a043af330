/*
 * Backs a grid of store pictures: each cell loads its PictureAttr URL through Glide with a center
 * crop, and tapping a cell collects every entry's URL and remark into two parallel lists and
 * starts PictureBrowseActivity for a result, passing the tapped index. The adapter keeps the list
 * reference it was given, so removeImage edits the caller's list in place before refreshing the
 * grid. A Handler lets other code request a refresh by sending message code 1.
 */
package com.torvodor.yoop.zdbpromoter.business.exestore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.PictureAttr;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {

	private StorePicActivity context;
	private List<PictureAttr> imgList;
	/**
	 * Remarks aligned by index with the URL list built in viewLargeImage; cleared and refilled on
	 * each tap so it never holds entries from an earlier list state.
	 */
	private List<String> list_note=new ArrayList<String>();

	private AsyncImageLoader imageLoader = new AsyncImageLoader();

	public GridAdapter(StorePicActivity context, List<PictureAttr> imgList) {
		super();
		this.context = context;
		this.imgList = imgList;
	}

	@Override
	public int getCount() {
		return (imgList == null) ? 0 : imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return (Object) imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GViewHolder holder = null;
		// Child views are inflated and looked up only for a new cell; a recycled cell reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.store_pic_grid_item, null);
			holder = new GViewHolder();
			holder.imageView  = (ImageView) convertView.findViewById(R.id.store_img);
			holder.iv_not_selected = (ImageView) convertView.findViewById(R.id.icon_xdpz_not_selected);
			holder.iv_selected = (ImageView) convertView.findViewById(R.id.icon_xdpz_selected);
			convertView.setTag(holder);
		}
		else
		{
			holder = (GViewHolder) convertView.getTag();
		}
		
		PictureAttr img = imgList.get(position);
		if (img != null) {
	    	Glide.with(context).load(img.getPicUrl()).centerCrop().into(holder.imageView);
			// A new listener is set on every bind so a recycled cell opens the position it now
			// shows, not the one it was first built for.
			holder.imageView.setOnClickListener(new OnImageItemClick(position,holder));
		}
		return convertView;
	}

	class GViewHolder {
		ImageView imageView;
		ImageView iv_selected;
		ImageView iv_not_selected;
	}
	
	class OnImageItemClick implements View.OnClickListener 
	{
		private int index;
		private GViewHolder holder ;
		public OnImageItemClick(int index,GViewHolder holder) {
			this.index = index;
			this.holder = holder;
		}
		@Override
		public void onClick(View v) 
		{
			viewLargeImage(index);
		}
	}
	
	private void viewLargeImage(int pos) 
	{
		List<String> pictureUrls = new ArrayList<>();
		list_note.clear();
		// Index i in both lists is the same picture, so the receiver can pair the note with the
		// URL at pos; e.g. tapping the third of five cells sends pos 2 with five URLs and five
		// notes.
		for (int i = 0; i < imgList.size(); i++) {
			String picurl = imgList.get(i).getPicUrl();
			String notte=imgList.get(i).getRemark();
			pictureUrls.add(picurl);
			list_note.add(notte);
		}

		if (pictureUrls != null) {
			Intent intent = new Intent(context, PictureBrowseActivity.class);
			Bundle bundle = new Bundle();
			// PictureBrowseActivity matches this value ignoring case and then passes
			// Header.TYPT_NO as the header's right-button type.
			bundle.putString("from", "StorePicActivity");
			bundle.putInt("pos", pos);
			bundle.putStringArrayList("pictureUrls", (ArrayList<String>) pictureUrls);
			bundle.putStringArrayList("note", (ArrayList<String>) list_note);
			intent.putExtras(bundle);
			context.startActivityForResult(intent, 1);
		}
	}
	
	public void removeImage(String iPath)
	{
		int iIndex = 0;
		// Removes only the first picture whose URL matches ignoring case; the break is required
		// because removing from a list while a for-each continues over it throws
		// ConcurrentModificationException. With no match the list is unchanged but the grid still
		// refreshes.
		for(PictureAttr picture:imgList)
		{
			if(picture.getPicUrl().equalsIgnoreCase(iPath))
			{
				imgList.remove(iIndex);
				break;
			}
			iIndex++;
		}
		notifyDataSetChanged();
	}

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
	
			case 1: 
				notifyDataSetChanged();
				break;
				
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@SuppressWarnings("deprecation")
	private LayerDrawable getDrawable(int position)
	{
		Bitmap bitmap1 = imgList.get(position).getBmp();
		Bitmap bitmap2 = null;
		LayerDrawable ld = null;
		if(imgList.get(position).isCheck() == true)
		{
			bitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_xdpz_upload_success);  
		}
		else
		{
			bitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_xdpz_not_selected);  
		}
        if(bitmap2 != null)
        {
    		Drawable[] array = new Drawable[2];  
            array[0] =  new BitmapDrawable(bitmap1);  
            array[1] =  new BitmapDrawable(bitmap2);  
            ld = new LayerDrawable(array);  
            ld.setLayerInset(0, 0, 0, 0, 0);  
            // The icon layer is inset 65 left, 1 top, 15 right and 65 bottom pixels.
            ld.setLayerInset(1, 65, 1, 15, 65); 
        }
        else
        {
        	Drawable[] array = new Drawable[1];  
            array[0] =  new BitmapDrawable(bitmap1);  
            ld = new LayerDrawable(array);  
            ld.setLayerInset(0, 0, 0, 0, 0); 
        }

        return ld;
	}
}
