/*
 * Shows the photos of one album in a pull-to-refresh grid and lets the user act on them according
 * to the launch mode. The photos are fetched page by page on background threads. Each worker
 * thread stores its parsed reply in a field and posts a code (1 list, 2 upload, 3 photo wall) to a
 * weak-reference Handler, which calls action() on the main thread. action() then closes the dialog
 * and applies the result. The owner of the album can add photos through a chain of CameraTool,
 * then SetImageFilterActivity, then upload, and can edit the album's attributes; anyone else can
 * only send an invite. mPageInt is shared by refresh, load-more and reloads, and decides whether a
 * reply replaces or extends mPicList.
 */
package com.belvarex.xd.ui.homepage;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CameraTool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.common.util.NetUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Photo;
import com.belvarex.xd.entity.control.AlbumControl;
import com.belvarex.xd.entity.control.MessageControl;
import com.belvarex.xd.myview.ViewCache;
import com.belvarex.xd.ui.SetImageFilterActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页相册详情
 */
public class MyhomepageAlbumDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
	// 获取照片列表
	private PullToRefreshGridView mPullToRefreshGridView;
	private Dialog mLoadingDialog;
	private BaseAdapter mAdapter;
	private List<Photo> mPicList;
	private AsyncImageLoader mAsyncImageLoader;
	private CameraTool cameraTool;
	//屏幕	适配器中图片宽
	private int adapterImageWidth;
	//屏幕	适配器中图片高
	private int adapterImageHeight;
	/**
	 * Read from the "type" extra, default 0. It also decides whether the check mark is shown in
	 * the grid, and whether a return from the gallery passes RESULT_OK back (only in mode 0).
	 */
	private int mType = 0;//2 设置照片墙；4 选取已缓存的图片；其他 查看大图
	/**
	 * "0" means no owner was passed in; isself then stays true and the logged-in user's uid is
	 * used for requests.
	 */
	private String mnowUidStr="0";
	private String malbumIdStr="";
	private String mtitleStr="";
	private TextView mUp_Tv,mAttr_Tv;
	private TextView mUpMoreAlbum;

	private boolean isself = true;
	/**
	 * Page index sent to the server as a string; page 0 replaces mPicList, any later page is
	 * appended to it.
	 */
	private int mPageInt=0;
	private String mImgPathStr="";
	private String mpidStr="";
	private String mnowUrlStr="";
	// 获取照片列表
	private MyJsonParser mJson;
	// 上传图片
	private MyJsonParser mAddJson;
	// 设置照片墙
	private MyJsonParser mSetJson;
	private int index = 0;
	private String album_type = "";//1公开，其余私密
	private String cohesion = "";//亲密度
	// 修改相册属性的请求码
	private final int UP_RETURN_TYPE = 3;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myhomepage_album_detail);
		mAsyncImageLoader = AsyncImageLoader.getInstance();
		getIntentData();
		initView();
		initData();
	}
	/**
	 * Must run before initView, because initView branches on isself and on the attribute values
	 * read here. A null or empty extra leaves the field's default in place.
	 */
	private void getIntentData(){
		mType = getIntent().getIntExtra("type", 0);

		try {
			Intent intent=getIntent();
			if(intent.getStringExtra("id") != null && intent.getStringExtra("id").length() > 0){
				malbumIdStr=intent.getStringExtra("id");
			}
		} catch (Exception e) {
		}

		try {
			Intent intent=getIntent();
			if(intent.getStringExtra("users_id") != null && intent.getStringExtra("users_id").length() > 0){
				mnowUidStr=intent.getStringExtra("users_id");
			}
		} catch (Exception e) {
		}
		try {
			Intent intent=getIntent();
			if(intent.getStringExtra("title") != null && intent.getStringExtra("title").length() > 0){
				mtitleStr=intent.getStringExtra("title");
			}
		} catch (Exception e) {
		}

		// isself becomes false only when a real owner uid was passed in and it differs from the
		// logged-in uid; e.g. "0" or the user's own uid keep it true.
		try {
			if(!mnowUidStr.equals("0")){
				if(!mnowUidStr.equals(CommFuc.getUid(MyhomepageAlbumDetailActivity.this))){
					isself=false;
				}
			}
		} catch (Exception e) {
		}
		MyLog.v("xd", "MyhomepageAlbumDetailActivity类onCreate方法中得到mnowUidStr的值为："+mnowUidStr);

		MyLog.v("xd", "MyhomepageAlbumDetailActivity类onCreate方法中得到isself的值为："+isself);

		// The attribute values are only read for the user's own album, since only that branch
		// shows and edits them.
		if(isself){
			index = getIntent().getIntExtra("index", 0);
			cohesion = getIntent().getStringExtra("cohesion");
			album_type = getIntent().getStringExtra("album_type");
		}
	}
	private void initView(){

		getTopBar();
		mTitle_Tv.setText(mtitleStr);
		//屏幕	适配	定义屏幕高度、宽度
		StaticPool.screenWidth=this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		StaticPool.screenHeight=this.getWindow().getWindowManager().getDefaultDisplay().getHeight();

		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Owner mode: shows the add button and the attribute panel. The picked image comes back
		// through onActivityResult with the CameraTool request codes.
		if(isself){
			mNext_Btn.setVisibility(View.VISIBLE);
			mNext_Btn.setBackgroundResource(R.drawable.add_icon);
			mRightLine_Vw.setVisibility(View.VISIBLE);

			mNext_Btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (XDApplication.HAS_SDCARD) {
						if (cameraTool == null) {
							cameraTool = CameraTool.getInstance(MyhomepageAlbumDetailActivity.this);
						}
						cameraTool.setCrop(false,320, 320);
						cameraTool.chooseGetPictureWay();
					}else{
						showToast("未检测到sd卡");
					}

				}
			});

			findViewById(R.id.myhomepage_album_detail_self_rl).setVisibility(View.VISIBLE);
			mAttr_Tv = (TextView) findViewById(R.id.myhomepage_album_detail_attribute_tv);
			mUp_Tv = (TextView) findViewById(R.id.myhomepage_album_detail_update_tv);
			mUp_Tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent album_update_intent = new Intent(MyhomepageAlbumDetailActivity.this,MyHomepageAlbumUpdateActivity.class);
					album_update_intent.putExtra("id", malbumIdStr);//相册id
					album_update_intent.putExtra("name", mtitleStr);//相册名称
					album_update_intent.putExtra("album_type", album_type);//相册属性
					album_update_intent.putExtra("cohesion", cohesion);//可访问亲密度
					// The edited attributes come back under UP_RETURN_TYPE and are redrawn there.
					startActivityForResult(
							album_update_intent, UP_RETURN_TYPE);
				}
			});

			String values1 = "";
			if(album_type.equals("1")){
				values1 = "公开";
			}else{
				values1 = "私密";
			}

			mAttr_Tv.setText("属性："+values1+"    可访问亲密度："+cohesion);
		}else{
			
			// Viewer mode: the button is disabled after one tap, so this screen instance sends the
			// invite at most once.
			mUpMoreAlbum = (TextView) findViewById(R.id.myhomepage_album_up_more_album);
			mUpMoreAlbum.setVisibility(View.VISIBLE);
			mUpMoreAlbum.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showToast("邀请上传图片成功");
					invite("邀请您上传更多照片");
					mUpMoreAlbum.setEnabled(false);
				}
			});
		}


		// 获取照片列表
		mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.myhomepage_album_detail_pic_plgv);
		String pull_up_to_load_more = getString(R.string.pull_up_to_load_more);
		String release_up_to_load_more = getString(R.string.release_up_to_load_more);
		// Only the end (pull-up) loading layout gets the load-more labels; the pull-down header
		// keeps its default text.
		ILoadingLayout l1 = this.mPullToRefreshGridView.getLoadingLayoutProxy(false, true);
		l1.setPullLabel(pull_up_to_load_more);
		l1.setReleaseLabel(release_up_to_load_more);
		mPullToRefreshGridView.setOnRefreshListener(this);

		//动态方式显示图片适应手机
		adapterImageWidth=(CommFuc.getScreenWidthAndHeight(this)[0]-CommFuc.dip2px(this, 10))>>2;
		adapterImageHeight=adapterImageWidth;


		mPullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// Photo-wall mode: only photos whose position parses to 0 and that have an id can
				// be chosen. Types 1 and 2 are rejected with a toast.
				if (mType == 2) {
					int index = CommFuc.parseInt(mPicList.get(arg2).getPosition(),0);
					if (index==0&&StringUtils.isNotEmpty(mPicList.get(arg2).getId())) {
						String picType = mPicList.get(arg2).getType();
						if ("1".equals(picType)||"2".equals(picType)) {
							showToast("当前头像照或视频认证照不能设置为照片墙");
						} else {
							mpidStr=mPicList.get(arg2).getId();
							mnowUrlStr=mPicList.get(arg2).getPic();
							setPhotoWall();
						}
					}
				}else if (mType == 4) {
					if (StringUtils.isNotEmpty(mPicList.get(arg2).getPic())) {
						String path = HttpUtil.getPathFromCache(mPicList.get(arg2).getPic());
						if (StringUtils.isNotEmpty(path)) {
							Intent intent = new Intent();
							intent.putExtra("url",path);
							setResult(RESULT_OK, intent);
							finish();
						}else{
							showToast("该图尚未下载成功");
						}
					}
				}else{
					// The list is handed to the gallery through the static
					// PicGalleryAdapter.mPicList. Request code 0x02 is handled by case 2 in
					// onActivityResult, which reloads the album.
					PicGalleryAdapter.mPicList = mPicList;
					Intent detail_gallery = new Intent();
					detail_gallery.setClass(MyhomepageAlbumDetailActivity.this, MyhomepagePicGalleryActivity.class);
					detail_gallery.putExtra("index", arg2);
					detail_gallery.putExtra("isself", isself);
					detail_gallery.putExtra("type", mPicList.get(arg2).getType());
					startActivityForResult(detail_gallery, 0x02);

				}



			}
		});

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Refresh always starts again from page 0, so action() replaces the list instead of
		// appending.
		mPageInt=0;
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("网络连接不存在，请检查网络");
			if (mPullToRefreshGridView.isRefreshing()) {
				mPullToRefreshGridView.onRefreshComplete();
			}
		} else {
			initData();
		}
	}
	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Load-more asks for the next page; action() appends that page's photos to the current
		// list.
		mPageInt++;
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("网络连接不存在，请检查网络");
			if (mPullToRefreshGridView.isRefreshing()) {
				mPullToRefreshGridView.onRefreshComplete();
			}
		} else {
			initData();
		}
	}


	/**
	 * getContent validates first. The request passes the logged-in uid and the album owner's uid,
	 * which is the user's own uid when isself. An empty reply leaves mJson null, which action()
	 * treats as a failure.
	 */
	private void initData(){
		if (getContent()) {
			mLoadingDialog = CommFuc.createLoadingDialog(MyhomepageAlbumDetailActivity.this);
			mLoadingDialog.show();
			new Thread(){

				public void run() {
					super.run();
					String result=AlbumControl.photoGetPicList(CommFuc.getUid(MyhomepageAlbumDetailActivity.this), isself?CommFuc.getUid(MyhomepageAlbumDetailActivity.this):mnowUidStr, malbumIdStr,mPageInt+"");
					if(StringUtils.isNotEmpty(result)){
						mJson=new MyJsonParser(result, 5);
					}else{
						mJson=null;
					}

					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				};
			}.start();
		}
	}

	/**
	 * Missing ids show a toast. The flag is then combined with the connectivity check of
	 * BaseActivity, which decides whether a request is made.
	 */
	private boolean getContent(){
		boolean flag=true;
		if (StringUtils.isEmpty(CommFuc.getUid(MyhomepageAlbumDetailActivity.this))||StringUtils.isEmpty(mnowUidStr)||StringUtils.isEmpty(malbumIdStr)) {
			flag=false;
			showToast("获取相册内容失败");
		}
		return isNetworkConnected(flag);
	}


	/**
	 * The adapter is created once; later calls only notify it. Its methods read the mPicList field
	 * on every call, so the list replaced in action() is picked up without creating a new adapter.
	 */
	private void setAdapter() {
		if (mAdapter == null) {
			/**
			 * 设置图片的适配器
			 */
			mAdapter = new BaseAdapter() {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View rowView = convertView;
					ViewCache viewCache;
					if (rowView == null) {
						LayoutInflater inflater = getLayoutInflater();
						rowView = inflater.inflate(R.layout.myhomepage_pic_item, null);
						viewCache = new ViewCache(rowView);
						rowView.setTag(viewCache);
					} else {
						viewCache = (ViewCache) rowView.getTag();
					}
					ImageView imageView = viewCache.gethomepagePicIv();

					// Each cell is forced to the square size computed in initView, whether or not
					// the inflated view already has layout params.
					android.view.ViewGroup.LayoutParams lp = imageView.getLayoutParams();
					if(lp==null)lp = new android.view.ViewGroup.LayoutParams(adapterImageWidth,adapterImageHeight);
					else {
						lp.width=adapterImageWidth;
						lp.height=adapterImageHeight;
					}
					imageView.setLayoutParams(lp);

					String imageUrl = mPicList.get(position).getPic();
					// 以url为tag，异步加载完成后按tag找回对应的ImageView
					imageView.setTag(imageUrl);
					Drawable cachedImage = mAsyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							// The callback can arrive after the cell has been recycled for another
							// URL; looking the view up by tag lets the image land only on a view
							// still tagged with that URL.
							ImageView imageViewByTag = (ImageView) mPullToRefreshGridView.findViewWithTag(imageUrl);
							if (imageViewByTag != null && imageDrawable != null) {
								imageViewByTag.setBackgroundDrawable(imageDrawable);
							}
						}
					});
					// A null return means the image is not cached yet: a placeholder is shown
					// until the callback supplies it.
					if (cachedImage == null) {
						imageView.setBackgroundResource(R.drawable.recommend_pic_loading);
					} else {
						imageView.setBackgroundDrawable(cachedImage);
					}


					TextView picFromTv = viewCache.gethomepage_pic_item_from_Tv();
					String picType = mPicList.get(position).getType();

					TextView checkTv=viewCache.gethomepagePicCheck_Tv();
					int index=CommFuc.parseInt(mPicList.get(position).getPosition(),0);
					// In photo-wall mode, photos that already have a wall position are marked with
					// the check view; otherwise the label names the photo's source by its type.
					if (index>0&&mType == 2) {
						checkTv.setVisibility(View.VISIBLE);
					}else{
						checkTv.setVisibility(View.GONE);
						if ("1".equals(picType)) {
							picFromTv.setVisibility(View.VISIBLE);
							picFromTv.setText("视频认证照");
						} else if ("2".equals(picType)) {
							picFromTv.setVisibility(View.VISIBLE);
							picFromTv.setText("当前头像照");
						} else if ("3".equals(picType)) {
							picFromTv.setVisibility(View.VISIBLE);
							picFromTv.setText("照片墙照片");
						} else {
							picFromTv.setVisibility(View.GONE);
						}
					}


					return rowView;
				}

				@Override
				public long getItemId(int position) {
					// Every item reports id 0; the click handler uses the position instead.
					return 0;
				}

				@Override
				public Object getItem(int position) {
					return mPicList.get(position);
				}

				@Override
				public int getCount() {
					return mPicList.size();
				}
			};
			mPullToRefreshGridView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Uploads the path returned by the filter screen into this album and posts code 2 when the
	 * upload finishes.
	 */
	private void addPhoto(){
		if (getAddPicContent()) {
			mLoadingDialog = CommFuc.createLoadingDialog(MyhomepageAlbumDetailActivity.this);
			mLoadingDialog.show();
			new Thread(){
				public void run() {
					super.run();
					String result=AlbumControl.photoUpPic(mImgPathStr, CommFuc.getUid(MyhomepageAlbumDetailActivity.this), "0", "2", malbumIdStr, "", "");
					if(StringUtils.isNotEmpty(result)){
						mAddJson=new MyJsonParser(result);
					}else{
						mAddJson=null;
					}

					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				};
			}.start();
		}
	}

	/**
	 * Both the image path and the album id are required before the network check is made.
	 */
	private boolean getAddPicContent(){
		boolean flag=true;
		if (StringUtils.isEmpty(mImgPathStr)||StringUtils.isEmpty(malbumIdStr)) {
			flag=false;
			showToast("要上传照片和相册不能为空");
		}
		return isNetworkConnected(flag);
	}



	/**
	 * The wall slot comes from the "position" launch extra, default 1; e.g. an absent extra sends
	 * "1". The result is posted as code 3.
	 */
	private void setPhotoWall(){
		if (isNetworkConnected(true)) {
			mLoadingDialog = CommFuc.createLoadingDialog(MyhomepageAlbumDetailActivity.this);
			mLoadingDialog.show();
			new Thread(){
				public void run() {
					super.run();
					String result=AlbumControl.photoSetPicWall(CommFuc.getUid(MyhomepageAlbumDetailActivity.this), mpidStr, getIntent().getIntExtra("position", 1)+"");
					if(StringUtils.isNotEmpty(result)){
						mSetJson=new MyJsonParser(result);
					}

					Message msg = new Message();
					msg.what = 3;
					mHandler.sendMessage(msg);
				};
			}.start();
		}
	}

	/**
	 * Only successful results are handled; a cancelled pick, filter or edit leaves the screen
	 * unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// CameraTool's request codes. It is given the result first so that getCachePath
				// reflects the picked image; then the filter screen is opened with that path.
				case 100130:
				case 100131:
					if (cameraTool != null) {
						cameraTool.onActivityResult(requestCode,resultCode,data);
						String path = cameraTool.getCachePath();
						if(StringUtils.isNotEmpty(path)) {
							// 选图成功，进入滤镜选择
							Intent intent = new Intent(MyhomepageAlbumDetailActivity.this, SetImageFilterActivity.class);
							intent.putExtra("IMAGE_PATH_KEY", path);
							startActivityForResult(intent, 1001);
						}
					}
					break;
				// The filter screen returns the final image path, which is uploaded at once.
				case 1001:
					mImgPathStr = data.getStringExtra("IMAGE_PATH_KEY");
					addPhoto();
					break;
				// Back from the gallery: the shared list is cleared and page 0 is reloaded. In
				// mode 0 the caller is also told that something may have changed.
				case 2:{
					PicGalleryAdapter.mPicList = new ArrayList<Photo>();
					mPageInt=0;
					initData();
					if(mType==0){
						setResult(RESULT_OK);
					}
					break;
				}
				// Attributes come back as ints; if absent they default to cohesion 0 and type 1
				// (public). The label is rebuilt the same way as in initView.
				case UP_RETURN_TYPE:{
					cohesion = data.getIntExtra("cohesion", 0)+"";
					album_type = data.getIntExtra("album_type", 1)+"";

					String values1 = "";
					if(album_type.equals("1")){
						values1 = "公开";
					}else{
						values1 = "私密";
					}
					mAttr_Tv.setText("属性："+values1+"    可访问亲密度："+cohesion);

					break;
				}
				default:
					break;
			}
		}
	}


	/**
	 * Holds the activity only weakly, so a pending message does not keep a finished screen alive;
	 * messages that arrive after it has been collected are dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<MyhomepageAlbumDetailActivity> mHomepage;
		MyHandler(MyhomepageAlbumDetailActivity activity) {
			mHomepage = new WeakReference<MyhomepageAlbumDetailActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			MyhomepageAlbumDetailActivity theActivity = mHomepage.get();
			if (theActivity == null) {
				return;
			}
			theActivity.action(msg.what);
		}
	}
	private Handler mHandler = new MyHandler(this);
	/**
	 * Runs on the main thread for every result code. It closes the dialog and stops any refresh
	 * animation first, so neither is left running when a request fails.
	 */
	private void action(int what) {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		if (mPullToRefreshGridView.isRefreshing()) {
			mPullToRefreshGridView.onRefreshComplete();
		}
		switch (what) {
		case 1:
			if (mJson != null &&  CommFuc.parseResult(this, "9004", mJson)) {
				// Page 0 or an empty state replaces the list; any later page appends to the
				// existing list.
				if (mPageInt==0 || mPicList==null) {
					mPicList=mJson.getJsonPhotoList();
				}else{
					for (Photo pic : mJson.getJsonPhotoList()) {
						mPicList.add(pic);
					}
				}
				
				setAdapter();
			}
			break;
		case 2:
			// A successful upload marks the result OK for the caller and reloads the album from
			// page 0, so the new photo appears.
			if (mAddJson != null &&  CommFuc.parseResult(this, "9004", mAddJson)) {
				setResult(RESULT_OK);
				mPageInt=0;
				initData();
			}
			break;

		case 3:
			// On success, the chosen picture's URL is returned to the caller and the screen
			// closes.
			if (mSetJson != null &&  CommFuc.parseResult(this, "9004", mSetJson)) {
				Intent intent = new Intent();
				intent.putExtra("url",mnowUrlStr);
				setResult(RESULT_OK, intent);
				finish();				
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the invite on a background thread and does not read the reply; the click handler has
	 * already shown the success toast.
	 */
	private void invite(final String inviteStr) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				MessageControl.messageSendInviteMsg(CommFuc.getUid(MyhomepageAlbumDetailActivity.this), mnowUidStr,"8", inviteStr);
			}
		}.start();
	}
}
