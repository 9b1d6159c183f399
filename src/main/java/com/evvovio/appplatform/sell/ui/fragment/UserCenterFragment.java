/*
 * Drives the user center screen inside a fragment. It shows either a login prompt or the account
 * body, depending on whether the application holds a user, and fills in the name, points and
 * avatar. Menu entries are built from the digits in the theme's service type. Long-pressing the
 * avatar or the background sets sourceTag, the crop ratio and saveImage, then opens a camera
 * dialog. Those fields must be set before the image comes back through onActivityResult, which may
 * start a system crop. afterGetImage then keeps the background as Base64 in shared preferences, or
 * saves the avatar to external storage and uploads it.
 */
package com.evvovio.appplatform.sell.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.ui.fragment.HomeFragment;
import com.evvovio.appplatform.common.utils.AppConfig;
import com.evvovio.appplatform.common.utils.CammerDialog;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.SharedPreferencesUtils;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.MyScrollView;
import com.evvovio.appplatform.common.view.UserListView;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as its own click and long-click listener; both handlers tell views apart by comparing the
 * view id with ids looked up by name through ResourceUtil.
 */
public class UserCenterFragment extends HomeFragment implements View.OnClickListener, View.OnLongClickListener {

	// 输出图片大小
	private static final int TAILOR_SIZE = 150;

	// 从相册获取图片
	private static final int IMG_CODE_ALBUM = 0;
	// 通过相机拍照
	private static final int IMG_CODE_CAMERA = 1;
	// 通过剪切获取图片
	private static final int IMG_CODE_TAILOR = 3;

	// 临时文件名
	private static final String IMG_TEMP = "temp";

	/**
	 * Base names for the .jpg that saveBitmap writes at the external storage root; onLongClick
	 * copies one of them into saveImage.
	 */
	private static final String IMG_SAVE_NAME_BG = "usercenterbg";
	private static final String IMG_SAVE_NAME_HEAD = "usercenterhead";

	/**
	 * Values for sourceTag; afterGetImage uses them to choose between storing the background and
	 * saving and uploading the avatar.
	 */
	private static final int SOURCETAG_BGIMG = 0;
	private static final int SOURCETAG_HEADIMG = 1;

	// 1:1
	private static final int SCALE = 1;
	/**
	 * Used as the x ratio for the background, giving a 2:1 crop that matches the width-to-height
	 * of the background view set in onCreateView.
	 */
	private static final int DOUBLE_SCALE = 2;

	/**
	 * Full path last written by saveBitmap; uploadUserPicture reads it right after calling
	 * saveBitmap, so the two must stay in that order.
	 */
	private String filename;
	private String showStyle;
	private ThemeStyle themeStyle;
	private UserInfo user;
	private RelativeLayout noneRelative;// 未登录的图层
	private Button mBack;// 顶部菜单
	private RelativeLayout userCenterBody;// 有东西的图层
	private ImageView vHeadImg;
	private TextView vUsername;
	private TextView vIntegral;// 积分
	/**
	 * Set in onLongClick and read when the picked or cropped image arrives, so it reflects the
	 * most recent long press.
	 */
	private int sourceTag;// 标记 背景图片或头像
	/**
	 * View size at the time of the long press, passed to the camera dialog together with the
	 * ratio.
	 */
	private int imgWidth, imgHeight;
	/**
	 * Crop ratio read by startPhotoZoom: 1:1 for the avatar, 2:1 for the background.
	 */
	private int xScale, yScale;
	private ImageView vBackImg;
	/**
	 * Base file name chosen in onLongClick and used by saveBitmap to build the path.
	 */
	private String saveImage;
	private RelativeLayout titleLayout;

	private LinearLayout collectLayout;
	private LinearLayout reviewLayout;
	private LinearLayout orderLayout;
	private LinearLayout modifyLayout;
	private LinearLayout addressLayout;
	private LinearLayout couponLayout;
	private LinearLayout accountBalance;

	/**
	 * Each entry is {label, link id}; bindSubmenu passes index 1 as the link id and index 0 as the
	 * title to AppConfig.link. configuration rebuilds all three lists.
	 */
	private final List<String[]> collect = new ArrayList<String[]>();
	private final List<String[]> review = new ArrayList<String[]>();
	private final List<String[]> order = new ArrayList<String[]>();

	private Button loginBtn;
	private LinearLayout main;
	private Button btnLogout;
	private DisplayImageOptions options;// 图片缓存
	private MyScrollView mScrollView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the container is not used to resolve the root layout
		// params.
		View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "shop_home_usercenter"), null);

		// Read again in initControl, which runs later in this method and on every resume, so this
		// value is soon refreshed.
		user = BaseApplication.getInstance().getUserInfo();

		mBack = (Button) view.findViewById(ResourceUtil.getId(getActivity(), "user_title_left"));
		mBack.setOnClickListener(this);

		userCenterBody = (RelativeLayout) view.findViewById(ResourceUtil.getId(getActivity(), "user_center_body"));// 有数据的图层
		noneRelative = (RelativeLayout) view.findViewById(ResourceUtil.getId(getActivity(), "mystore_none_relative"));// 无数据图层
		loginBtn = (Button) view.findViewById(ResourceUtil.getId(getActivity(), "mystore_login_btn"));
		loginBtn.setOnClickListener(this);// 无数据图层的登录

		titleLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId(getActivity(), "user_title_layout"));// 顶部菜单布局（控制透明度）

		// 导航栏背景颜色设置
		themeStyle = BaseApplication.getInstance().getThemeStyle();
		// When the theme has no color, the layout keeps its XML background; the scroll listener
		// and initControl later change the alpha of whichever background is present.
		if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getTitlebgcolor())) {
			titleLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getTitlebgcolor()));
		}

		vBackImg = (ImageView) view.findViewById(ResourceUtil.getId(getActivity(), "center_bg"));// 背景图

		// Reads the Base64 JPEG that afterGetImage stores under the same key. An empty value means
		// no custom background, so the image from the layout stays.
		String bgBase64ImgStr = SharedPreferencesUtils.getInstance(getActivity()).getValueByKey(
				"CENTER_BACKGROUND_IMG", "");
		if (!TextUtils.isEmpty(bgBase64ImgStr)) {
			try {
				byte[] decode = Base64.decode(bgBase64ImgStr.getBytes(), Base64.DEFAULT);
				ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(decode);
				Drawable drawable = Drawable.createFromResourceStream(getResources(), null, arrayInputStream, "src",
						null);
				vBackImg.setImageDrawable(drawable);
				arrayInputStream.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Sizes the background to the full screen width and half that as height; for example, a
		// 1080 px screen gives 1080 x 540, the same 2:1 shape as the background crop.
		ViewGroup.LayoutParams bgLayoutParams = vBackImg.getLayoutParams();
		bgLayoutParams.width = BaseApplication.getInstance().getScreenWidth();
		bgLayoutParams.height = bgLayoutParams.width / 2;
		vBackImg.setLayoutParams(bgLayoutParams);
		vBackImg.setOnLongClickListener(this);

		vHeadImg = (ImageView) view.findViewById(ResourceUtil.getId(getActivity(), "center_headpic"));// 头像
		vHeadImg.setOnLongClickListener(this);
		vUsername = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "center_username"));// 用户名称
		vIntegral = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "center_integral"));// 用户积分

		collectLayout = (LinearLayout) view.findViewById(ResourceUtil.getId(getActivity(), "center_store_body"));// 收藏
		collectLayout.setOnClickListener(this);

		reviewLayout = (LinearLayout) view.findViewById(ResourceUtil.getId(getActivity(), "center_review_body"));// 评论
		reviewLayout.setOnClickListener(this);

		orderLayout = (LinearLayout) view.findViewById(ResourceUtil.getId(getActivity(), "center_order_body"));// 订单
		orderLayout.setOnClickListener(this);

		accountBalance = (LinearLayout) view.findViewById(ResourceUtil.getId(getActivity(), "center_account_balance"));// 账户余额
		accountBalance.setOnClickListener(this);

		couponLayout = (LinearLayout) view.findViewById(ResourceUtil.getId(getActivity(), "center_coupon_body"));// 电子优惠券
		addressLayout = (LinearLayout) view.findViewById(ResourceUtil.getId(getActivity(), "center_address_body"));// 地址

		modifyLayout = (LinearLayout) view.findViewById(ResourceUtil.getId(getActivity(), "center_modify_body"));// 修改密码
		modifyLayout.setOnClickListener(this);

		main = (LinearLayout) view.findViewById(ResourceUtil.getId(getActivity(), "center_main"));// 控制组件是否显示图层

		btnLogout = (Button) view.findViewById(ResourceUtil.getId(getActivity(), "center_logout"));
		btnLogout.setOnClickListener(this);

		// 滚动视图
		mScrollView = (MyScrollView) view.findViewById(ResourceUtil.getId(getActivity(), "center_scrollview"));
		mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				// The title bar turns fully opaque once the scroll passes the background height
				// and fully transparent otherwise; with a 540 px background, scrollY 541 is opaque
				// and 540 is transparent.
				if (scrollY > vBackImg.getHeight()) {
					titleLayout.getBackground().setAlpha(255);
				} else {
					titleLayout.getBackground().setAlpha(0);
				}
			}
		});

		// initControl picks the login or account layer; configuration then builds the menu
		// entries, using the themeStyle read above.
		initControl();
		configuration(view);

		return view;
	}

	/**
	 * 获取图片后执行
	 * 
	 * @param bitmap
	 */
	private void afterGetImage(Bitmap bitmap) {
		// sourceTag comes from the last long press; a bitmap that matches neither tag is ignored.
		if (sourceTag == SOURCETAG_BGIMG) {

			try {
				ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
				// Encodes the bitmap as JPEG at quality 100, then as Base64, and stores it under
				// the key onCreateView reads, so the background survives a restart.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteOutStream);

				byte[] baOutput = byteOutStream.toByteArray();
				String bgBase64ImgStr = new String(Base64.encode(baOutput, Base64.DEFAULT));
				SharedPreferencesUtils.getInstance(getActivity()).put("CENTER_BACKGROUND_IMG",
						bgBase64ImgStr, false);

				vBackImg.setImageBitmap(bitmap);
				byteOutStream.close();

			} catch (IOException e) {
				e.printStackTrace();
			}

		} else if (sourceTag == SOURCETAG_HEADIMG) {
			// The avatar is written to disk, shown with center crop, then uploaded;
			// uploadUserPicture calls saveBitmap again, so the same file is rewritten just before
			// the upload.
			saveBitmap(bitmap);
			vHeadImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			vHeadImg.setImageBitmap(bitmap);
			uploadUserPicture(bitmap);
		}
	}

	/**
	 * 数据绑定的二级菜单
	 * 
	 * @param layout
	 * @param mList
	 * @param arrow
	 */
	private void bindSubmenu(LinearLayout layout, final List<String[]> mList, final ImageView arrow) {
		// With one entry, a tap on the row links straight to it. With several, a tap toggles an
		// inline list. With none, nothing is bound, and configuration hides such rows anyway.
		if (mList.size() == 1) {
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String subId = mList.get(0)[1];// 接口字段
					AppConfig.link(mActivity, subId, mList.get(0)[0]);
				}
			});
		}
		// 访问多个接口
		else if (mList.size() > 1) {
			// The list height is fixed from its measured rows while it is still attached, then the
			// list is hidden; setListViewShown later toggles it open at full height.
			final ListView listview = new UserListView(mActivity, mList);
			layout.addView(listview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			listview.setDividerHeight(0);
			setListViewHeightBasedOnChildren(listview);
			listview.setVisibility(View.GONE);

			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setListViewShown(listview, arrow);
				}
			});
		}
	}

	/**
	 * 解析图片
	 * 
	 * @param uri
	 * @return
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		// Returns null if the stream cannot be opened, since FileNotFoundException is an
		// IOException, or if BitmapFactory cannot decode the data.
		Bitmap bitmap = null;
		try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			bitmap = null;
		}

		return bitmap;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap mBitmap;
		// Every request code uses this one path; the same IMG_TEMP name is handed to CammerDialog
		// in onLongClick.
		File mCurrentPhotoFile = new File(Environment.getExternalStorageDirectory() + "/" + IMG_TEMP + ".jpg");
		switch (requestCode) {
		case IMG_CODE_ALBUM:
			// Uri.fromFile never returns null, so only a cancelled pick skips this branch; a missing
			// file leaves decodeUriAsBitmap returning null.
			Uri originalUri = Uri.fromFile(mCurrentPhotoFile);
			if (originalUri != null && resultCode == Activity.RESULT_OK) {
				mBitmap = decodeUriAsBitmap(originalUri);
				if (mBitmap != null) {
					afterGetImage(mBitmap);
				}
			}
			break;
		// A camera result goes through the crop with the current xScale and yScale, while an album
		// result is decoded directly without cropping.
		case IMG_CODE_CAMERA:
			if (resultCode == Activity.RESULT_OK) {
				startPhotoZoom(Uri.fromFile(mCurrentPhotoFile));
			}
			break;
		case IMG_CODE_TAILOR:
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The crop was started with return-data true, so the bitmap (150 px per ratio
					// unit) comes back in the "data" extra rather than as a file.
					Bitmap photo = extras.getParcelable("data");
					afterGetImage(photo);
				}
			}
			break;
		// Request code used when starting the login screen in onClick. initControl runs whatever
		// the result code is, so the screen matches the user the application now holds.
		case 10001:
			initControl();
			break;
		}
	}

	@Override
	public void onClick(View v) {

		// Each branch builds its intent through Utils.intentEPortal and starts it only when a
		// component was resolved; otherwise the tap does nothing.
		if (v.getId() == ResourceUtil.getId(getActivity(), "user_title_left")) {
			getActivity().finish();
		} else if (v.getId() == ResourceUtil.getId(getActivity(), "center_logout")) {// 退出登录
			logonOutTask();

		} else if (v.getId() == ResourceUtil.getId(getActivity(), "center_modify_body")) {// 修改密码
			Intent intent = Utils.intentEPortal(getActivity(), "com.evvovio.appplatform.common.ui.SetPasswordActivity");
			if (intent != null && intent.getComponent() != null) {
				startActivity(intent);
			}
		} else if (v.getId() == ResourceUtil.getId(getActivity(), "center_order_body")) {// 订单
			Intent intent = Utils.intentEPortal(getActivity(), "com.evvovio.appplatform.sell.ui.OrderActivity");
			if (intent != null && intent.getComponent() != null) {
				// Opens the order screen on the tab whose view id is need_pay_order, filtered by
				// the "bepaid" trade status and titled with the center_order string.
				int currindex = ResourceUtil.getId(getActivity(), "need_pay_order");
				intent.putExtra("currindex", currindex);
				intent.putExtra("tradeStatus", "bepaid");
				intent.putExtra("parentname", getString(ResourceUtil.getStringId(getActivity(), "center_order")));
				startActivity(intent);
			}
		} else if (v.getId() == ResourceUtil.getId(getActivity(), "center_coupon_body")) {// 电子券
			// Coupons, address, favorites and reviews all open SellCommonListActivity and differ
			// only in common_listview_type and the extras added.
			Intent intent = Utils.intentEPortal(getActivity(), "com.evvovio.appplatform.sell.ui.SellCommonListActivity");
			if (intent != null && intent.getComponent() != null) {
				intent.putExtra("common_ispersonal", true);
				intent.putExtra("common_listview_type", 14);
				intent.putExtra("parentname", getString(ResourceUtil.getStringId(getActivity(), "center_coupon")));// 电子券
				startActivity(intent);
			}
		} else if (v.getId() == ResourceUtil.getId(getActivity(), "center_address_body")) {// 地址
			Intent intent = Utils.intentEPortal(getActivity(), "com.evvovio.appplatform.sell.ui.SellCommonListActivity");
			if (intent != null && intent.getComponent() != null) {
				intent.putExtra("common_listview_type", 13);
				intent.putExtra("parentname", getString(ResourceUtil.getStringId(getActivity(), "center_address")));// 地址
				startActivity(intent);
			}
		} else if (v.getId() == ResourceUtil.getId(getActivity(), "center_store_body")) {// 收藏
			Intent intent = Utils.intentEPortal(getActivity(), "com.evvovio.appplatform.sell.ui.SellCommonListActivity");
			if (intent != null && intent.getComponent() != null) {
				intent.putExtra("common_listview_type", 17);
				startActivity(intent);
			}
		} else if (v.getId() == ResourceUtil.getId(getActivity(), "center_review_body")) {// 评论
			Intent intent = Utils.intentEPortal(getActivity(), "com.evvovio.appplatform.sell.ui.SellCommonListActivity");
			if (intent != null && intent.getComponent() != null) {
				intent.putExtra("common_listview_type", 19);
				startActivity(intent);
			}
		} else if (v.getId() == ResourceUtil.getId(getActivity(), "mystore_login_btn")) {// 登录
			Intent intent = Utils.intentEPortal(getActivity(), "com.evvovio.appplatform.common.ui.UserLogin");
			if (intent != null && intent.getComponent() != null) {
				// Started for a result so that the 10001 case in onActivityResult refreshes the
				// screen after login.
				startActivityForResult(intent, 10001);
			}
		} else if (v.getId() == ResourceUtil.getId(getActivity(), "center_account_balance")) {
			Intent intent = Utils
					.intentEPortal(getActivity(), "com.evvovio.appplatform.common.ui.AccountBalanceActivity");
			if (intent != null && intent.getComponent() != null) {
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Both image paths need mounted external storage, because the temp and saved files live
		// there; otherwise only a toast is shown.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(getActivity(), ResourceUtil.getStringId(getActivity(), "no_sdcard"), Toast.LENGTH_SHORT)
					.show();
		} else {
			// The avatar uses a 1:1 ratio and the background 2:1; the view's current pixel size is
			// also passed to the dialog.
			if (v.getId() == ResourceUtil.getId(getActivity(), "center_headpic")) {
				yScale = SCALE;
				xScale = SCALE;
				saveImage = IMG_SAVE_NAME_HEAD;
				CammerDialog cammerDialog = new CammerDialog(IMG_TEMP);

				imgWidth = vHeadImg.getWidth();
				imgHeight = vHeadImg.getHeight();
				sourceTag = SOURCETAG_HEADIMG;

				cammerDialog.showCammer(getActivity(), xScale, yScale, imgWidth, imgHeight);
			} else if (v.getId() == ResourceUtil.getId(getActivity(), "center_bg")) {
				xScale = DOUBLE_SCALE;
				yScale = SCALE;
				saveImage = IMG_SAVE_NAME_BG;
				CammerDialog cammerDialog = new CammerDialog(IMG_TEMP);

				imgWidth = vBackImg.getWidth();
				imgHeight = vBackImg.getHeight();
				sourceTag = SOURCETAG_BGIMG;

				cammerDialog.showCammer(getActivity(), xScale, yScale, imgWidth, imgHeight);
			}
		}

		// Returning false reports the long press as not consumed.
		return false;
	}

	/**
	 * 保存图片
	 * 
	 * @param bitmap
	 */
	private void saveBitmap(Bitmap bitmap) {
		// The path is the external storage root plus saveImage and ".jpg", for example
		// usercenterhead.jpg for the avatar.
		filename = Environment.getExternalStorageDirectory() + File.separator + saveImage + ".jpg";
		File f = new File(filename);

		ByteArrayOutputStream baos = null;
		FileOutputStream fos = null;
		try {
			// baos is assigned only after the file stream opens, so a non-null baos below implies
			// fos is open; if either step fails, nothing is written.
			f.createNewFile();
			fos = new FileOutputStream(f);
			baos = new ByteArrayOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 质量压缩
		if (baos != null) {
			// The first full-quality encoding sets the starting size that the loop below checks.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			int quality = 100;
			// Quality steps run 100, 70 and 40: quality drops to 10 after the pass at 40 and the
			// loop stops, so at most three extra passes run and the result can still exceed 80 KB.
			// The first pass repeats quality 100 because quality is only lowered after
			// compressing.
			while (baos.toByteArray().length / 1024 > 80 && quality != 10) { // 循环判断如果压缩后图片是否大于80kb,大于继续压缩
				baos.reset();// 重置baos即清空baos
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 这里压缩quality%，把压缩后的数据存放到baos中
				// 每次都减少30
				quality -= 30;
			}
			try {
				// The whole buffer is written in one step, so the file holds only the last
				// compression pass.
				baos.writeTo(fos);// 将压缩好的图片保存到文件
				baos.flush();
				fos.flush();
				fos.close();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initControl();
	}

	/**
	 * Called from onCreateView, onResume, the login result and logout. With a user, the title bar
	 * starts transparent over the background image; without one, it is opaque over the login
	 * prompt.
	 */
	private void initControl() {
		user = BaseApplication.getInstance().getUserInfo();
		if (user != null) {
			noneRelative.setVisibility(View.GONE);
			showUserInfo();
			userCenterBody.setVisibility(View.VISIBLE);
			titleLayout.getBackground().setAlpha(0);
		} else {
			noneRelative.setVisibility(View.VISIBLE);
			userCenterBody.setVisibility(View.GONE);
			titleLayout.getBackground().setAlpha(255);
		}
	}

	/**
	 * 注销登录
	 */
	private void logonOutTask() {
		// Clears the user, raises the menu-change flag, turns the remember-login preference off,
		// then refreshes so the login layer appears.
		BaseApplication.getInstance().clearUser();
		BaseApplication.getInstance().setNotifyMenuChange(true);

		SharedPreferencesUtils.getInstance(getActivity()).put("STORE_LOGIN_REMEMBER", Boolean.FALSE, false);

		initControl();// 重新初始化用户信息
	}

	/**
	 * 填充用户信息
	 */
	public void showUserInfo() {
		// A bitmap cached after a successful upload takes priority. Otherwise the server URL is
		// loaded through Universal Image Loader with the same placeholder for loading, empty URL
		// and failure, memory and disk caching, and RGB_565, which uses 2 bytes per pixel.
		if (BaseApplication.getInstance().getUserImg() == null) {
			String headImage = BaseApplication.getInstance().getUserInfo().getUserImg();
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(ResourceUtil.getDrawableId(getActivity(), "center_headpic")) // 加载图片时的图片
					.showImageForEmptyUri(ResourceUtil.getDrawableId(getActivity(), "center_headpic")) // 没有图片资源时的默认图片
					.showImageOnFail(ResourceUtil.getDrawableId(getActivity(), "center_headpic")) // 加载失败时的图片
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(headImage, vHeadImg, options);
		} else {
			vHeadImg.setImageBitmap(BaseApplication.getInstance().getUserImg());
		}
		// Both strings are resource format patterns filled by String.format with the user's name
		// and points.
		vUsername.setText(String.format(getString(ResourceUtil.getStringId(getActivity(), "center_username")), user.getUsername()));// 用户名
		vIntegral.setText(String.format(getString(ResourceUtil.getStringId(getActivity(), "center_integral")), user.getIntegral_amount()));// 积分

	}

	/**
	 * isShown also checks ancestors, so a list inside a hidden parent counts as hidden and is made
	 * visible. The arrow points right when collapsed and down when expanded.
	 */
	private void setListViewShown(ListView listView, ImageView arrow) {
		if (listView.isShown()) {
			listView.setVisibility(View.GONE);
			arrow.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "more_arrow")));
		} else {
			listView.setVisibility(View.VISIBLE);
			arrow.setImageDrawable(getResources().getDrawable(
					ResourceUtil.getDrawableId(getActivity(), "more_arrow_down")));
		}
	}

	/**
	 * 调用系统的裁切功能
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		// Starts the system crop with the ratio from onLongClick. The output is 150 times each
		// ratio unit: 150 x 150 for the avatar, 300 x 150 for the background.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", xScale);
		intent.putExtra("aspectY", yScale);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", TAILOR_SIZE * xScale);
		intent.putExtra("outputY", TAILOR_SIZE * yScale);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, IMG_CODE_TAILOR);

	}

	/**
	 * 配置模板数据
	 * 
	 * @param view
	 */
	public void configuration(View view) {
		// Strips non-digits from the service type and handles each remaining digit on its own: 0
		// adds article entries, 1 adds goods entries and shop rows, 2 adds a hotel order. For
		// example, "1,2" gives "12", so collect and review hold one goods entry and order holds
		// goods plus hotel, making order a collapsible list.
		showStyle = themeStyle == null ? "" : themeStyle.getServiceType();
		// Cleared first so that a repeated call does not keep entries from an earlier theme.
		collect.clear();
		review.clear();
		order.clear();
		String regex = "[^0-9]";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(showStyle);
		String digits = matcher.replaceAll("");
		// Any other digit is skipped, and a repeated digit adds its entries again.
		for (int i = 0; i < digits.length(); i++) {
			digits.substring(i, i + 1);
			if (digits.substring(i, i + 1).equals("0")) {// 普通文章模板
				collectLayout.setVisibility(View.VISIBLE);
				reviewLayout.setVisibility(View.VISIBLE);

				collect.add(new String[] { getString(ResourceUtil.getStringId(getActivity(), "apptype_article")),
						"collect_article" });
				review.add(new String[] { getString(ResourceUtil.getStringId(getActivity(), "apptype_article")),
						"review_article" });

			} else if (digits.substring(i, i + 1).equals("1")) {// 商城模板
				collectLayout.setVisibility(View.VISIBLE);
				reviewLayout.setVisibility(View.VISIBLE);
				orderLayout.setVisibility(View.VISIBLE);
				couponLayout.setVisibility(View.VISIBLE);
				addressLayout.setVisibility(View.VISIBLE);
				accountBalance.setVisibility(View.VISIBLE);

				collect.add(new String[] { getString(ResourceUtil.getStringId(getActivity(), "apptype_goods")),
						"collect_goods" });
				review.add(new String[] { getString(ResourceUtil.getStringId(getActivity(), "apptype_goods")),
						"review_goods" });
				order.add(new String[] { getString(ResourceUtil.getStringId(getActivity(), "apptype_goods")),
						"order_goods" });

				couponLayout.setOnClickListener(this);// 设置电子券的点击事件
				addressLayout.setOnClickListener(this);// 设置地址的点击事件

			} else if (digits.substring(i, i + 1).equals("2")) {
				orderLayout.setVisibility(View.VISIBLE);
				order.add(new String[] { getString(ResourceUtil.getStringId(getActivity(), "apptype_hotel")),
						"order_hotel" });
			}
		}

		// The password row and the main panel are shown whatever the service type is.
		modifyLayout.setVisibility(View.VISIBLE);
		main.setVisibility(View.VISIBLE);// 显示出组件的主功能图层
		// 设置收藏的二级菜单
		if (collect.isEmpty()) {
			collectLayout.setVisibility(View.GONE);
		} else {
			ImageView arrowView = (ImageView) view.findViewById(ResourceUtil.getId(getActivity(),
					"center_store_arrow"));
			bindSubmenu(collectLayout, collect, arrowView);
		}
		// 设置评论的二级菜单
		if (review.isEmpty()) {
			reviewLayout.setVisibility(View.GONE);
		} else {
			ImageView arrowView = (ImageView) view.findViewById(ResourceUtil.getId(getActivity(),
					"center_review_arrow"));
			bindSubmenu(reviewLayout, review, arrowView);
		}

		// 设置订单的二级菜单
		if (order.isEmpty()) {
			orderLayout.setVisibility(View.GONE);
		} else {

			ImageView arrowView = (ImageView) view.findViewById(ResourceUtil.getId(getActivity(), "center_order_arrow"));
			bindSubmenu(orderLayout, order, arrowView);
		}
	}

	/**
	 * 上传头像
	 * 
	 * @param mBitmap
	 */
	private void uploadUserPicture(final Bitmap mBitmap) {
		// Sends the token and user id as form fields and the avatar file under the "userImg" part.
		String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=changeUserImg");
		Map<String, String> params = new HashMap<String, String>();

		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("userId", user.getUserid());

		final Map<String, File> fileParams = new HashMap<String, File>();

		// Refreshes the file at filename from this bitmap so the upload sends exactly what is
		// shown.
		saveBitmap(mBitmap);
		final File file = new File(filename);

		fileParams.put("userImg", file);
		BaseApplication
				.getInstance()
				.getVolleyHttpClient()
				.uploadFile(url, params, fileParams, new Response.Listener<BaseResponse>() {
					@Override
					public void onResponse(BaseResponse obj) {
						Toast.makeText(
								getActivity(),
								ResourceUtil.getStringId(getActivity(), "upload_img_success"),
								Toast.LENGTH_SHORT).show();
						// Caches the new avatar so showUserInfo shows this bitmap instead of
						// reloading the server image.
						BaseApplication.getInstance().setUserImg(mBitmap);

						// 上传完删除存储在sd卡中的图片文件
						file.delete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The error toast text comes from Utils.error, built from the response
						// status and message.
						Toast.makeText(getActivity(), Utils.error(error.mStatus, getActivity(), error.message),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 设置二级菜单listView的高度，方便和父级listview匹配
	 * 
	 * @param list
	 */
	public void setListViewHeightBasedOnChildren(ListView list) {// 重新计算ListView的高度
		// Measures each row with a zero spec, which is MeasureSpec.UNSPECIFIED, sums the heights
		// and adds dividers between rows. For example, three 48 px rows with divider 0, as set in
		// bindSubmenu, give 144 px.
		ListAdapter listAdapter = list.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, list);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();// get all listItem's height
		}
		ViewGroup.LayoutParams params = list.getLayoutParams();
		// With an empty adapter the count is 0, so the divider term is multiplied by -1; a zero
		// divider height keeps the result at 0.
		params.height = totalHeight + list.getDividerHeight() * (listAdapter.getCount() - 1);
		list.setLayoutParams(params);
	}

}
