/*
 * Shows a read-only list of reviews that the launching Intent passes as a serialized list under
 * "talkdetail". onCreate reads the list, sets up the top bar and a list view with pull-to-refresh
 * switched off, and attaches an adapter only when the list has entries. Each row shows the user
 * name, time and avatar, plus either plain text, a photo thumbnail or a voice placeholder, chosen
 * by the review type. Images come from the shared AsyncImageLoader, and each load callback finds
 * its target view by a URL tag that is set on the view during binding.
 */
package com.belvarex.xd.main.active;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.entity.Photo;
import com.belvarex.xd.entity.Review;
import com.belvarex.xd.myview.ViewCache;

import java.util.ArrayList;
import java.util.List;

public class ActiviteDetail_Talkdetail extends BaseActivity implements View.OnClickListener {

	/**
	 * Reviews taken from the Intent extra; this is null when the extra is missing, and then no
	 * adapter is attached and the list stays empty.
	 */
	private List<Review> mTalkdetailList;

	private BaseAdapter talkdetail_Adapter = null;
	private AsyncImageLoader talkdetail_asyncImageLoader;

	private PullToRefreshListView mReviewListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_winners_talk);
		// The unchecked cast expects the sender to have put a List of Review under this key.
		mTalkdetailList = (List<Review>) getIntent().getSerializableExtra("talkdetail");
		talkdetail_asyncImageLoader = AsyncImageLoader.getInstance();
		initView();
		if (null != mTalkdetailList && mTalkdetailList.size() > 0)
			setTalkAdapter();
	}

	private void initView() {

		// Records the default display's size in pixels in the static StaticPool fields.
		StaticPool.screenWidth = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		StaticPool.screenHeight = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		// Called before the inherited top-bar fields mTitle_Tv and mBack_Btn are used on the next
		// lines.
		getTopBar();
		mTitle_Tv.setText(getResources().getString(R.string.activity_detail_winner_comment));
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(this);
		mReviewListView = (PullToRefreshListView) findViewById(R.id.contact_msg_fri_lv);
		// No refresh listener is registered in this class, and pulling is turned off, so the list
		// only shows what the Intent delivered.
		mReviewListView.setPullToRefreshEnabled(false);
	}

	private void setTalkAdapter() {

		// onCreate is the only caller, so the adapter is built once; the else branch would only
		// redraw rows from the same list field.
		if (talkdetail_Adapter == null) {
			talkdetail_Adapter = new BaseAdapter() {

				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {

					// Rows are recycled: a new row is inflated and its ViewCache stored as the tag
					// only when convertView is null, otherwise the lookups kept in the tag are
					// reused.
					View rowView = convertView;
					ViewCache viewCache;
					if (rowView == null) {
						LayoutInflater inflater = getLayoutInflater();
						rowView = inflater.inflate(R.layout.acttivitedetail_winnertalk_detail_item, null);
						viewCache = new ViewCache(rowView);
						rowView.setTag(viewCache);
					} else {
						viewCache = (ViewCache) rowView.getTag();
					}
					TextView winnertalkItemUserTv = viewCache.getWinnertalkItemUserTv();
					TextView winnertalkItemTimeTv = viewCache.getWinnertalkItemTimeTv();
					TextView winnertalkdetailTv = viewCache.getWinnertalkdetailTv();
					TextView winnertalkImagetagTv = viewCache.getWinnertalkImagetagTv();
					final ImageView winnertalkItemHeadIv = viewCache.getWinnertalkItemHeadIv();
					final ImageView winnertalkItemImageIv = viewCache.getWinnertalkItemImageIv();
					RelativeLayout winnertalkitemRl = viewCache.getWinnertalkitemRl();
					final Review reviewInfo = mTalkdetailList.get(position);

					winnertalkItemUserTv.setText(reviewInfo.getUsername());
					winnertalkItemTimeTv.setText(CommFuc.parseTime(reviewInfo.getAdd_time(),"MM-dd HH:mm", "00-00 00:00"));
					String imageheadUrl = reviewInfo.getAvatar();
					// Tagging the avatar with its URL lets the callback find the view through
					// findViewWithTag; if the row has since been rebound to another URL, the
					// lookup misses and the late image is dropped.
					winnertalkItemHeadIv.setTag(imageheadUrl);
					Drawable cachedImage = talkdetail_asyncImageLoader.loadDrawable(imageheadUrl,
							new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,String imageUrl) {
							ImageView imageViewByTag = (ImageView) mReviewListView.findViewWithTag(imageUrl);
							if (imageViewByTag != null && imageDrawable!=null) {
								imageViewByTag.setBackgroundDrawable(imageDrawable);
							}
						}
					});
					// A non-null return is applied at once; null leaves a placeholder background
					// until the callback delivers the drawable.
					if (cachedImage == null) {
						winnertalkItemHeadIv.setBackgroundResource(R.drawable.new_activite_detail_awrad_winner_talkhead_back);
					} else {
						winnertalkItemHeadIv.setBackgroundDrawable(cachedImage);
					}
					// 显示内容
					String talkType = reviewInfo.getType();
					// Type "1" is a photo: the text view is hidden, the image container shows a
					// fixed label, and the thumbnail is sized to 100dp square through dip2px
					// before its image is requested.
					if ("1".equals(talkType)) {
						winnertalkitemRl.setVisibility(View.VISIBLE);
						winnertalkdetailTv.setVisibility(View.GONE);
						winnertalkImagetagTv.setText("[发送了一张照片]");
						String imagetalkUrl = reviewInfo.getPic();
						ViewGroup.LayoutParams lp = winnertalkItemImageIv.getLayoutParams();
						lp.width = CommFuc.dip2px(ActiviteDetail_Talkdetail.this, 100);
						lp.height = CommFuc.dip2px(ActiviteDetail_Talkdetail.this, 100);
						winnertalkItemImageIv.setTag(imagetalkUrl);
						final Drawable cachedtalkImage = talkdetail_asyncImageLoader.loadDrawable(imagetalkUrl,
								new AsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								ImageView imageViewByTag = (ImageView) mReviewListView
										.findViewWithTag(imageUrl);
								if (imageViewByTag != null && imageDrawable!=null) {
									imageViewByTag
											.setBackgroundDrawable(imageDrawable);
								}
							}
						});
						if (cachedtalkImage == null) {
							winnertalkItemImageIv
									.setBackgroundResource(R.drawable.new_activite_detail_awrad_winner_talkdefault_back);
						} else {
							winnertalkItemImageIv
									.setBackgroundDrawable(cachedtalkImage);
						}
					} else if ("2".equals(talkType)) {
						// Type "2" is a voice clip: the image view goes back to wrap_content size
						// and shows the voice background.
						winnertalkitemRl.setVisibility(View.VISIBLE);
						winnertalkdetailTv.setVisibility(View.GONE);
						winnertalkImagetagTv.setText("[发送了一段录音]");
						android.view.ViewGroup.LayoutParams lp = winnertalkItemImageIv
								.getLayoutParams();
						lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
						lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						// Clearing the tag stops a pending photo callback from an earlier binding
						// of this recycled row from finding the view and replacing the voice
						// background.
						winnertalkItemImageIv.setTag(null);
						winnertalkItemImageIv
								.setBackgroundResource(R.drawable.activite_detail_voice_bg);
					} else {
						// Any other type, null included, shows the review intro as plain text and
						// hides the image container.
						winnertalkdetailTv.setVisibility(View.VISIBLE);
						winnertalkitemRl.setVisibility(View.GONE);
						winnertalkdetailTv.setText(reviewInfo.getIntro());
					}
					// Listeners are set again on every bind, so a recycled row acts on the review
					// it now shows, held in the final reviewInfo.
					winnertalkItemHeadIv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							IntentUtil.gotoOtherHomepage(ActiviteDetail_Talkdetail.this,
									reviewInfo.getUsers_id());
						}
					});
					winnertalkItemImageIv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The type is checked again at click time; for a photo, a one-item
							// Photo list is stored in the static
							// ActivitePicAdater.mActivityPicList, and that assignment comes before
							// ActivitePicWall is started.
							if ("1".equals(reviewInfo.getType())) {
								ArrayList<Photo> photoList = new ArrayList<Photo>();
								Photo photo = new Photo();
								photo.setPic(reviewInfo.getPic());
								photoList.add(photo);
								ActivitePicAdater.mActivityPicList = photoList;
								Intent showpic = new Intent(ActiviteDetail_Talkdetail.this,
										ActivitePicWall.class);
								startActivity(showpic);
							} else if ("2".equals(reviewInfo.getType())) {
								// For voice reviews the pic field holds the audio source that is
								// handed to the player.
								CommFuc.startPlayingAudio(reviewInfo.getPic(), 1);
							}
						}
					});
					return rowView;
				}

				@Override
				public long getItemId(int position) {
					// The position doubles as the id, so ids only match items while the list is
					// unchanged.
					return position;
				}

				@Override
				public Object getItem(int position) {
					return mTalkdetailList.get(position);
				}

				@Override
				public int getCount() {
					return mTalkdetailList.size();
				}
			};
			mReviewListView.setAdapter(talkdetail_Adapter);
		} else {
			talkdetail_Adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_btn:
			// Only the back button is handled; clicks from any other id are ignored.
			finish();
			break;

		default:
			break;
		}
	}

}
