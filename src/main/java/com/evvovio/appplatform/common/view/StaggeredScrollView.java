/*
 * Shows an album's photos as vertical columns placed side by side in a horizontal row inside this
 * scroll view. setPhotos rebuilds the columns from cols and adds each photo to a column, loading
 * it by its full address through the application's image loader. A tap opens the photo pager
 * screen, if the app has it, with the photo's index, the album name from the hosting activity's
 * intent, and the animType given.
 */
package com.evvovio.appplatform.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.news.bean.Photo;

import java.util.List;

/**
 * An album's photos as a waterfall: setCols columns side by side, each photo at its own height,
 * dealt to the columns in turn. A tap opens the photo pages at that photo.
 */
public class StaggeredScrollView extends ScrollView {

	private final LinearLayout columns;
	/**
	 * Only setPhotos reads this value, so setCols must come before it and must be at least 1.
	 */
	private int cols = 2;

	public StaggeredScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		columns = new LinearLayout(context);
		columns.setOrientation(LinearLayout.HORIZONTAL);
		addView(columns, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setCols(int cols) {
		this.cols = cols;
	}

	public void setPhotos(List<Photo> photos, final String animType) {
		// Clearing first lets setPhotos run again without stacking old columns.
		columns.removeAllViews();
		int padding = Utils.withDensity(getContext(), 4);
		for (int i = 0; i < cols; i++) {
			LinearLayout column = new LinearLayout(getContext());
			column.setOrientation(LinearLayout.VERTICAL);
			// Width 0 with weight 1 shares the row equally; for example, 2 columns on 720 px get
			// 360 each.
			columns.addView(column, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Photo i goes to column i % cols: with 5 photos and 2 columns, photos 0, 2 and 4 go left
		// and 1 and 3 go right, with no balancing by height.
		for (int i = 0; i < photos.size(); i++) {
			// This final copy gives each click listener its own photo's index.
			final int index = i;
			ImageView image = new ImageView(getContext());
			// The height follows each image's aspect ratio at column width; the 80 dp minimum
			// keeps a gray cell while the image loads.
			image.setAdjustViewBounds(true);
			image.setMinimumHeight(Utils.withDensity(getContext(), 80));
			image.setPadding(padding, padding, padding, padding);
			image.setBackgroundResource(ResourceUtil.getColorId(getContext(), "gray_eeeeee"));
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = Utils.intentEPortal(getContext(), "com.evvovio.appplatform.news.ui.ViewPagerActivity");
					// An intent without a component means the app lacks that screen, and the tap
					// does nothing.
					if (intent.getComponent() != null) {
						intent.putExtra("photo_index", index);
						// The context is cast to Activity, so this view must be hosted in one.
						intent.putExtra("albumname", ((Activity) getContext()).getIntent().getStringExtra("albumname"));
						intent.putExtra("albumtype", animType);
						getContext().startActivity(intent);
					}
				}
			});
			((LinearLayout) columns.getChildAt(i % cols)).addView(image,
					new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			BaseApplication.getInstance().getImageLoader().displayImage(Utils.appendUrl(photos.get(i).getImgUrl()), image);
		}
	}
}
