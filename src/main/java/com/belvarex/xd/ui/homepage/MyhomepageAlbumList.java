/*
 * Shows one user's albums in a grid and lets the owner create, delete or open them, or, in type 1,
 * upload the picture at mImgPath into a tapped album. Each network call runs on a plain worker
 * thread, and each sends a message code back through MyHandler to action(), which updates the
 * shared list in mJson and refreshes the grid. When the user is viewing their own albums, a
 * placeholder album titled "添加相册" is kept as the last list entry. The create, delete-mode and add
 * paths each remove this placeholder and append it again so that it stays last. Results from the
 * detail and create screens come back through onActivityResult.
 */
package com.belvarex.xd.ui.homepage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Album;
import com.belvarex.xd.entity.control.AlbumControl;
import com.belvarex.xd.myview.ViewCache;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * 我的相册图璧
 */
public class MyhomepageAlbumList extends BaseActivity {
	private GridView mPic_Gv;// 相册列表
	/**
	 * mJson holds the list the grid draws. mAddJson and mUpJson hold the replies from the create
	 * and upload calls.
	 */
	private MyJsonParser mJson, mAddJson, mUpJson;
	private AsyncImageLoader mAsyncImageLoader;
	private BaseAdapter mAlbumAdapter; // 相册适配器
	private Dialog mLoadingDialog; // 加载动画
	private int mType = 0; // type为0、2、3、4时点击相册进入相册详情
							// type为2、4时返回所选图片的链接
							// type为1时点击相册将mImgPath图片上传到该相册
	private String mNowUidStr = "0"; // 从外部传递进来的用户ID
	/**
	 * Set once in onCreate. It turns false only when a non-"0" id that differs from the logged-in
	 * uid is passed in. It also decides whether the placeholder entry exists at all.
	 */
	private boolean isself = true; // 是否为自己的照片
	/**
	 * While true, the placeholder is removed from the list, so every position, including the last,
	 * is a real album.
	 */
	private boolean isdelete = false; // 是否删除状态
	private final int RETURN_CREAT = 10;// 返回创建相册
	/**
	 * Written when a delete button is tapped, then read both by the worker thread and by action
	 * case 3, so it must stay unchanged between them.
	 */
	private int mDelIndex = 0; // 要删除相册的position
	private String mAddAlbumNameStr = "", mImgPath = "", mAlbumIdStr = ""; // 要添加相册的名称，要上传的图片路径，图片相册Id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_picwall);
		try {
			// A missing or empty extra keeps "0", which is treated as the user's own albums.
			String id = getIntent().getStringExtra("id");
			if (StringUtils.isNotEmpty(id)) {
				mNowUidStr = id;
			}
		} catch (Exception e) {
		}
		try {
			// For example, an id of "0" or one equal to CommFuc.getUid(this) leaves isself true.
			if (!mNowUidStr.equals("0") && !mNowUidStr.equals(CommFuc.getUid(this)))
				isself = false;
		} catch (Exception e) {
		}
		mType = getIntent().getIntExtra("type", 0);
		try {
			mImgPath = getIntent().getStringExtra("mImgPath");
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyLog.v("xd", "MyhomepageAlbumList类onCreate方法中得到mnowUidStr的值为：" + mNowUidStr);
		// The intent fields must be read first, because initView shows the manage button only when
		// isself is set.
		initView();
		initData();
	}

	private void initView() {
		getTopBar();
		mTitle_Tv.setText("相册");
		mPic_Gv = (GridView) findViewById(R.id.homepage_pic_wall_gv);
		mPic_Gv.setSelector(new ColorDrawable(0));
		mPic_Gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only login types 1 and 2 can act on the grid. Any other type gets the
				// register-or-login dialog instead.
				if (StaticPool.login_type == 2 || StaticPool.login_type == 1) {
					if (mJson != null) {
						// The last position is the placeholder only in the owner's normal mode.
						// For example, 3 albums plus the placeholder give size 4, so tapping
						// position 3 opens the create screen.
						if (isself && !isdelete && position == mJson.getJsonAlbumList().size() - 1) { // 创建相册
							Intent intent = new Intent(MyhomepageAlbumList.this, MyHomepageAlbumCreateActivity.class);
							startActivityForResult(intent, RETURN_CREAT);
						} else { // 查看相册详细信息或上传相片
							if (!isdelete) {
								if (mType == 0 || mType == 4 || mType == 2 || mType == 3) {
									// Another user's album of type "2" stays locked while its
									// required cohesion is above to_him_cohesion. Unparsable
									// values count as 0. For example, "50" against "30" shows the
									// toast.
									if (!isself && mJson.getJsonAlbumList().get(position).getAlbum_type().equals("2") && CommFuc.parseInt(mJson.getJsonAlbumList().get(position).getCohesion(), 0) > CommFuc.parseInt(mJson.getJsonAlbumList().get(position).getTo_him_cohesion(), 0)) {
										showToast("亲密度不够，快去送礼物增加亲密度！");
									} else {
										Intent album_detail_intent = new Intent();
										album_detail_intent.setClass(MyhomepageAlbumList.this, MyhomepageAlbumDetailActivity.class);
										album_detail_intent.putExtra("id", mJson.getJsonAlbumList().get(position).getId());
										album_detail_intent.putExtra("users_id", mNowUidStr);
										album_detail_intent.putExtra("type", mType);
										// Index, album type and cohesion are passed only for the
										// owner's own albums.
										if (isself) {
											album_detail_intent.putExtra("index", position);
											album_detail_intent.putExtra("album_type", mJson.getJsonAlbumList().get(position).getAlbum_type());
											album_detail_intent.putExtra("cohesion", mJson.getJsonAlbumList().get(position).getCohesion());
										}
										album_detail_intent.putExtra("position", getIntent().getIntExtra("position", 0));
										album_detail_intent.putExtra("title", mJson.getJsonAlbumList().get(position).getTitle());
										// Request code 3 comes back in onActivityResult, where
										// mType decides what to do with the result.
										startActivityForResult(album_detail_intent, 3);
										if (mJson.getJsonAlbumList().get(position).getAlbum_type().equals("2")) {
											MobclickAgent.onEvent(MyhomepageAlbumList.this, "xd144");
										}
									}
								} else if (mType == 1) {
									// In type 1, a tap records the album id and uploads to it at
									// once. Taps in delete mode do nothing.
									mAlbumIdStr = mJson.getJsonAlbumList().get(position).getId();
									addPhoto();
								}
							}
						}
					}
				} else {
					CommFuc.registOrLoginDialog(MyhomepageAlbumList.this, 1);
				}
			}
		});
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (isself) {
			mNext_Btn.setBackgroundResource(R.drawable.manage);
			mNext_Btn.setVisibility(View.VISIBLE);
			mNext_Btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// There is nothing to toggle before the first list has been rendered.
					if (mJson == null || mAlbumAdapter == null)
						return;
					isdelete = !isdelete;
					if (isdelete) {
						mNext_Btn.setBackgroundResource(R.drawable.wancheng);
						// Entering delete mode drops the placeholder, and leaving it appends a new
						// one. The adapter reads the size live, so notifyDataSetChanged is enough.
						mJson.getJsonAlbumList().remove(mJson.getJsonAlbumList().size() - 1);
						setAdapter();
					} else {
						mNext_Btn.setBackgroundResource(R.drawable.manage);
						Album album = new Album();
						album.setTitle("添加相册");
						mJson.getJsonAlbumList().add(album);
						setAdapter();
					}
				}
			});
		}
	}

	private void initData() {
		if (getContent()) {
			mLoadingDialog = CommFuc.createLoadingDialog(this);
			mLoadingDialog.show();
			new Thread() {
				public void run() {
					super.run();
					// For the owner, the list is fetched by the logged-in uid even when mNowUidStr
					// is still "0".
					String result = AlbumControl.photoGetAlbumList(isself ? CommFuc.getUid(MyhomepageAlbumList.this) : mNowUidStr);
					if (StringUtils.isNotEmpty(result)) {
						// mJson is replaced only on a non-empty reply; otherwise the previous list
						// (or null) stays and message 5 is sent instead of message 1.
						mJson = new MyJsonParser(result, 4);
					}
					Message msg = new Message();
					msg.what = StringUtils.isNotEmpty(result) ? 1 : 5;
					mHandler.sendMessage(msg);
				};
			}.start();
		}
	}

	private boolean getContent() {
		boolean flag = true;
		// The flag goes into isNetworkConnected, and its return value decides whether the fetch
		// starts.
		if (StringUtils.isEmpty(CommFuc.getUid(this)) || StringUtils.isEmpty(mNowUidStr)) {
			flag = false;
			showToast("获取相册列表失败");
		}
		return isNetworkConnected(flag);
	}

	/**
	 * 设置相册适配器
	 */
	private void setAdapter() {
		// The adapter is built once. Its methods read mJson on every call, so after a later fetch
		// replaces mJson, notifyDataSetChanged shows the new list.
		if (mAlbumAdapter == null) {
			mAsyncImageLoader = AsyncImageLoader.getInstance();
			mAlbumAdapter = new BaseAdapter() {
				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					final int index = position;
					ViewCache viewCache = null;
					// Recycled views reuse the ViewCache stored in their tag, which avoids
					// repeated lookups.
					if (convertView == null) {
						convertView = getLayoutInflater().inflate(R.layout.myhomepage_album_list_item, null);
						viewCache = new ViewCache(convertView);
						convertView.setTag(viewCache);
					} else {
						viewCache = (ViewCache) convertView.getTag();
					}
					TextView nameTV = viewCache.getalbumName_Tv();
					TextView delTv = viewCache.getalbumDel_Tv();
					ImageView picIv = viewCache.getalbumPic_Iv();
					final TextView priTv = (TextView) convertView.findViewById(R.id.myhomepage_album_list_item_private_tv);
					if (isdelete) {
						delTv.setVisibility(View.VISIBLE);
						delTv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The album titled "头像照" cannot be deleted. The index is captured
								// when the cell is bound.
								if (mJson.getJsonAlbumList().get(index).getTitle().equals("头像照")) {
									Toast.makeText(MyhomepageAlbumList.this, "头像照相册不能删除", Toast.LENGTH_SHORT).show();
								} else {
									mDelIndex = index;
									delAlbum();
								}
							}
						});
					} else {
						delTv.setVisibility(View.GONE);
					}
					// A recycled cell may still carry the previous album's image or private label,
					// so both are reset first.
					picIv.setBackgroundDrawable(null);
					priTv.setVisibility(View.GONE);
					if (isself && !isdelete && position == mJson.getJsonAlbumList().size() - 1) { // 显示添加相册按钮
						picIv.setBackgroundResource(R.drawable.myhomepage_album_addphoto_bg);
						nameTV.setText(mJson.getJsonAlbumList().get(position).getTitle());
					} else {
						nameTV.setText(mJson.getJsonAlbumList().get(position).getTitle() + " (" + mJson.getJsonAlbumList().get(position).getNum() + ")");
						if (mJson.getJsonAlbumList().get(position).getAlbum_type().equals("2")) {
							picIv.setBackgroundResource(R.drawable.album_private_bg);
							priTv.setText("私密相册\n亲密度 " + mJson.getJsonAlbumList().get(position).getCohesion());
							priTv.setVisibility(View.VISIBLE);
						} else {
							if (mJson.getJsonAlbumList().get(position).getPicUrlList().size() > 0) {
								String imageUrl = mJson.getJsonAlbumList().get(position).getPicUrlList().get(0);
								// Tagging the view with its URL lets the callback find a cell
								// still showing that album. A cell that has since been rebound
								// carries another tag, so it is not found and keeps its current
								// image.
								picIv.setTag(imageUrl);
								Drawable cachedImage = mAsyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
									@Override
									public void imageLoaded(Drawable imageDrawable, String imageUrl) {
										ImageView imageViewByTag = (ImageView) mPic_Gv.findViewWithTag(imageUrl);
										if (imageViewByTag != null && imageDrawable != null) {
											imageViewByTag.setBackgroundDrawable(imageDrawable);
										}
									}
								});
								// A null return means the image is not cached yet. The loading
								// picture shows until the callback supplies the image.
								if (cachedImage == null) {
									picIv.setBackgroundResource(R.drawable.recommend_pic_loading);
								} else {
									picIv.setBackgroundDrawable(cachedImage);
								}
							} else {
								picIv.setBackgroundResource(R.drawable.recommend_pic_loading);
							}
						}
					}
					return convertView;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public Object getItem(int position) {
					return mJson.getJsonAlbumList().get(position);
				}

				@Override
				public int getCount() {
					return mJson.getJsonAlbumList().size();
				}
			};
			mPic_Gv.setAdapter(mAlbumAdapter);
		} else {
			mAlbumAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 删除相册
	 */
	private void delAlbum() {
		// This guards the later get(mDelIndex) on the worker thread against an index that is out
		// of range.
		if (mDelIndex < mJson.getJsonAlbumList().size() && mDelIndex >= 0) {
			if (isNetworkConnected(true)) {
				mLoadingDialog = CommFuc.createLoadingDialog(this);
				mLoadingDialog.show();
				new Thread() {
					public void run() {
						super.run();
						Message msg = new Message();
						// Code 100 falls into action's default branch, which toasts "操作失败". Only a
						// non-empty reply that passes parseResult becomes 3.
						msg.what = 100;
						String result = AlbumControl.photoDelAlbum(CommFuc.getUid(MyhomepageAlbumList.this), mJson.getJsonAlbumList().get(mDelIndex).getId());
						if (StringUtils.isNotEmpty(result)) {
							if (CommFuc.parseResult("9004", result)) {
								msg.what = 3;
							}
						}
						mHandler.sendMessage(msg);
					};
				}.start();
			}
		} else {
			showToast("删除相册失败");
		}
	}

	/**
	 * 手动创建相册
	 */
	private void addAlbum() {
		final EditText edt = new EditText(this);
		new AlertDialog.Builder(this).setTitle("请输入相册名称").setView(edt).setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mAddAlbumNameStr = edt.getText().toString();
				if (StringUtils.isNotEmpty(mAddAlbumNameStr)) {
					// The avatar album's name is reserved, matching the rule that stops that album
					// from being deleted.
					if (mAddAlbumNameStr.equals("头像照")) {
						Toast.makeText(MyhomepageAlbumList.this, "相册名称不能为头像照", Toast.LENGTH_SHORT).show();
					} else {
						addalbumThread();
					}
				} else {
					Toast.makeText(MyhomepageAlbumList.this, "相册名称不能为空！", Toast.LENGTH_SHORT).show();
				}
			}
		}).setNegativeButton("取消", null).show();
	}

	/**
	 * 获取后台数据添加相册
	 */
	private void addalbumThread() {
		if (getAddAlbumContent()) {
			new Thread() {
				public void run() {
					super.run();
					// No loading dialog is shown here. Message 2 is always sent, with mAddJson set
					// to null when the reply is empty.
					String result = AlbumControl.photoAddAlbum(CommFuc.getUid(MyhomepageAlbumList.this), mAddAlbumNameStr, "", "");
					if (StringUtils.isNotEmpty(result)) {
						mAddJson = new MyJsonParser(result);
					} else {
						mAddJson = null;
					}
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				};
			}.start();
		}
	}

	private boolean getAddAlbumContent() {
		boolean flag = true;
		MyLog.v("xd", "MyhomepageAlbumList类getAddAlbumContent方法中得maddalbumnameStr值：" + mAddAlbumNameStr);
		// A whitespace-only name is rejected here by the trim, even if it passed the earlier
		// emptiness check.
		if (mAddAlbumNameStr.trim().length() == 0 || StringUtils.isEmpty(CommFuc.getUid(this))) {
			flag = false;
			MyLog.v("xd", "MyhomepageAlbumList类getAddAlbumContent方法中maddalbumnameStr或uid为空！");
			Toast.makeText(this, "相册名不能为空！", Toast.LENGTH_LONG).show();
		}
		return isNetworkConnected(flag);
	}

	private void addPhoto() {
		if (getAddPicContent()) {
			mLoadingDialog = CommFuc.createLoadingDialog(this);
			mLoadingDialog.show();
			new Thread() {
				public void run() {
					super.run();
					// This needs mAlbumIdStr from the tap and mImgPath from the launching intent.
					// Message 4 is sent whether or not a reply arrived.
					String result = AlbumControl.photoUpPic(mImgPath, CommFuc.getUid(MyhomepageAlbumList.this), "0", "2", mAlbumIdStr, "", "");
					if (StringUtils.isNotEmpty(result)) {
						mUpJson = new MyJsonParser(result);
					}
					Message msg = new Message();
					msg.what = 4;
					mHandler.sendMessage(msg);
				};
			}.start();
		}
	}

	private boolean getAddPicContent() {
		boolean flag = true;
		// mImgPath comes from an intent extra and can be absent when the screen was not opened for
		// uploading.
		if (StringUtils.isEmpty(mImgPath) || StringUtils.isEmpty(mAlbumIdStr)) {
			showToast("要上传的照片和相册不能为空");
			flag = false;
		}
		return isNetworkConnected(flag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This handles the return from login. If the viewed id is the user's own, they go to the
		// main screen; otherwise the list is fetched again.
		if (requestCode == 1111651 && StaticPool.login_type == 1) { // 登录后返回
			if (mNowUidStr.equals(CommFuc.getUid(this))) {
				IntentUtil.gotoXDMain(this);
			} else {
				initData();
			}
		}else if (resultCode == RESULT_OK) {
			if (requestCode == 3) {
				// Type 0 reloads the list, so changes made in the detail screen appear here. Types
				// 2 and 4 pass the chosen url back to the caller and close this screen. Types 1
				// and 3 ignore the result.
				switch (mType) {
				case 0:
					initData();
					break;
				case 1:
					break;
				case 2:
				case 4:
					try {
						Intent intent = new Intent();
						intent.putExtra("url", data.getStringExtra("url"));
						setResult(RESULT_OK, intent);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3:
					break;
				default:
					break;
				}
			} else if (requestCode == RETURN_CREAT) { // 返回创建相册
				// The placeholder is removed first so that the new album lands before it. The
				// placeholder is then appended again, which keeps it last. Type defaults to 1 and
				// cohesion to 0.
				mJson.getJsonAlbumList().remove(mJson.getJsonAlbumList().size() - 1);
				Album album = new Album();
				album.setTitle(data.getStringExtra("name"));
				album.setNum("0");
				album.setTitle(data.getStringExtra("name"));
				album.setId(data.getStringExtra("id"));
				album.setAlbum_type(data.getIntExtra("type", 1) + "");
				album.setCohesion(data.getIntExtra("value", 0) + "");
				mJson.getJsonAlbumList().add(album);
				if (isself) {
					Album addAlbum = new Album();
					addAlbum.setTitle("添加相册");
					mJson.getJsonAlbumList().add(addAlbum);
				}
				setAdapter();
			}
		}else{
			// Any other result falls through to here, including a cancelled detail or create
			// screen, and triggers a full reload.
			initData();
		}
	}

	private void action(int what) {
		// The dialog is dismissed before dispatching, so every message code ends the loading
		// state.
		if (mLoadingDialog != null && mLoadingDialog.isShowing())
			mLoadingDialog.dismiss();
		switch (what) {
		case 1: // 获得相册列表
			// The list is drawn only when a reply was parsed and parseResult accepts it. When the
			// owner is viewing, the placeholder is appended at this point.
			if (mJson != null && CommFuc.parseResult(this, "9004", mJson)) {
				if (isself) {
					Album album = new Album();
					album.setTitle("添加相册");
					mJson.getJsonAlbumList().add(album);
				}
				setAdapter();
			}
			break;
		case 2: // 添加相册
			if (mAddJson != null && CommFuc.parseResult(this, "9004", mAddJson)) {
				// The placeholder is swapped out as in onActivityResult. The new album's id is
				// taken from the reply's user object.
				mJson.getJsonAlbumList().remove(mJson.getJsonAlbumList().size() - 1);
				Album album = new Album();
				album.setTitle(mAddAlbumNameStr);
				album.setNum("0");
				album.setId(mAddJson.getJsonUser().getId());
				mJson.getJsonAlbumList().add(album);
				if (isself) {
					Album addAlbum = new Album();
					addAlbum.setTitle("添加相册");
					mJson.getJsonAlbumList().add(addAlbum);
				}
				setAdapter();
			}
			break;
		case 3: // 删除相册
			// The recorded index refers to a real album, because delete mode has already removed
			// the placeholder.
			if (mDelIndex < mJson.getJsonAlbumList().size()) {
				mJson.getJsonAlbumList().remove(mDelIndex);
				setAdapter();
			}
			break;
		case 4: // 上传相片
			if (mUpJson != null && CommFuc.parseResult(this, "9004", mUpJson)) {
				// A successful upload closes the screen.
				finish();
			}
			break;
		case 5: // 相册列表返回为空，保留原列表
			break;
		default:
			showToast("操作失败");
			break;
		}
	}

	/**
	 * The handler is static and holds only a weak reference, so pending messages do not keep the
	 * activity alive. Messages that arrive after the activity has been collected are dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<MyhomepageAlbumList> mHomepage;

		MyHandler(MyhomepageAlbumList activity) {
			mHomepage = new WeakReference<MyhomepageAlbumList>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MyhomepageAlbumList theActivity = mHomepage.get();
			if (theActivity != null) {
				theActivity.action(msg.what);
			}
		}
	}

	/**
	 * This is initialized when the activity is constructed, so it exists before onCreate starts
	 * any thread.
	 */
	private Handler mHandler = new MyHandler(this);

}
