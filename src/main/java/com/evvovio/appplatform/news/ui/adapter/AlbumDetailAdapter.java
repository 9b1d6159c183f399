/*
 * Feeds an adapter view from a list of photos: each position maps to the photo at that index, and
 * getView reuses a recycled cell when given one, inflates the item layout otherwise, then hands
 * the photo's address through Utils.appendUrl to the application's image loader for the cell's
 * image view.
 */
package com.evvovio.appplatform.news.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.news.bean.Photo;

import java.util.List;

/**
 * The photos of an album as a grid, one image a cell.
 */
public class AlbumDetailAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * The caller's list is kept by reference, not copied, so changes to it show only after the
	 * view is told the data changed.
	 */
	private final List<Photo> list;

	public AlbumDetailAdapter(Context context, List<Photo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow the order of the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with false gives the cell the parent's layout params without
			// attaching it, which the adapter view does itself.
			convertView = LayoutInflater.from(context).inflate(
					ResourceUtil.getLayoutId(context, "news_photo_album_item"), parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "album_photo_img"));
		// Each call sets the image anew, so a recycled cell never keeps the picture of its earlier
		// position.
		BaseApplication.getInstance().getImageLoader().displayImage(Utils.appendUrl(list.get(position).getImgUrl()), image);
		return convertView;
	}
}
