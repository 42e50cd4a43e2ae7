/*
 * Turns ChatMsg records into inflated chat bubble views and sends outgoing messages over the
 * XmppManager connection. addSendMsg and addGetMsg pick a layout branch from the message type.
 * sendMsgToFriend goes through sendAndInsert to sendMsgByNet, which stores the message in the
 * database and encodes its fields into a tagged string. It then either sends the string or queues
 * it for a background retry thread. Game bubbles in received views rewrite the received ChatMsg
 * into a reply, send it and append the matching sent view to the constructor's layout.
 */
package com.belvarex.xd.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.AsyncImageLoader.ImageCallback;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.ImageShowActivity;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.NetUtil;
import com.belvarex.xd.db.DBChatMsgInfoDAO;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.ChartControl;
import com.belvarex.xd.model.ChatMsg;
import com.belvarex.xd.myview.TextViewSetImg;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPException;

/**
 * One instance serves one chat screen. It holds the context and target layout, caches both avatars
 * and the two game dialogs across every bubble it builds, and keeps the queue of messages waiting
 * for a connection.
 */
public class ChatTransactionMessage {
	/**
	 * Inflates layouts, reads resources, shows toasts and starts the image, map and homepage
	 * activities.
	 */
	private Context mContext;
	/** 发送成功后新消息视图添加到的布局 **/
	private LinearLayout mMain_Ll;
	/**
	 * Avatar caches. The first bubble of each side starts a load; once a drawable has arrived,
	 * every later bubble of that side reuses it without loading again.
	 */
	private Drawable myheadDrawble, otherheadDrawble;
	/**
	 * Created on first use and then reused for every message. Each open rebinds the dialog's
	 * content and listeners to the tapped message.
	 */
	private Dialog mgame_answer_dialog, mgame_guess_dialog;
	/**
	 * Set while the retry thread runs, so a later unsent message joins the queue instead of
	 * starting another thread.
	 */
	private boolean threadIsStart = false;

	/**
	 * Stores each outgoing message before it is sent, and records game results by message id.
	 */
	private DBChatMsgInfoDAO chatMsgDb;

	/**
	 * Used only by push() to send the server-side notice for a new message.
	 */
	private ChartControl chartControl = new ChartControl();

	private List<ChatMsg> mdbMsgList = new ArrayList<ChatMsg>();
	/**
	 * Holds the encoded strings from sendMsgByNet that could not be sent because the connection
	 * was down. The retry thread sends and then clears them.
	 */
	@SuppressWarnings("rawtypes")
	private List chatMsgList = new ArrayList();
	/**
	 * Read from StaticPool once in the constructor. Its name, avatar and sex go into every
	 * outgoing message, so a later change to StaticPool.user is not seen by this instance.
	 */
	private User user;
	/**
	 * Result of the last sendMsgByNet call. It is true once the first connection check passes and
	 * stays true on the queued path. It is false on no network, no connection at the first check,
	 * or an exception.
	 */
	private boolean isConnectToChatServer = false;
	/**
	 * Card faces for the guessing game, indexed by the game's left and right values. Index 0 is
	 * the face-down card shown before a guess and indexes 1 to 10 are revealed cards, so the
	 * values must lie in 0..10.
	 */
	private int cards_bgs[] = { R.drawable.chat_game_guess_default_bg, R.drawable.chat_game_guess_1_bg, R.drawable.chat_game_guess_2_bg, R.drawable.chat_game_guess_3_bg, R.drawable.chat_game_guess_4_bg, R.drawable.chat_game_guess_5_bg, R.drawable.chat_game_guess_6_bg, R.drawable.chat_game_guess_7_bg, R.drawable.chat_game_guess_8_bg, R.drawable.chat_game_guess_9_bg, R.drawable.chat_game_guess_10_bg };
	/**
	 * Static emoji of kind 1, 41 entries. An emoCode such as 10007 selects index 10007 % 10000 - 1
	 * = 6.
	 */
	private int emo_bgs1[] = { R.drawable.emo_10001, R.drawable.emo_10002, R.drawable.emo_10003, R.drawable.emo_10004, R.drawable.emo_10005, R.drawable.emo_10006, R.drawable.emo_10007, R.drawable.emo_10008, R.drawable.emo_10009, R.drawable.emo_10010, R.drawable.emo_10011, R.drawable.emo_10012, R.drawable.emo_10013, R.drawable.emo_10014, R.drawable.emo_10015, R.drawable.emo_10016, R.drawable.emo_10017, R.drawable.emo_10018, R.drawable.emo_10019, R.drawable.emo_10020, R.drawable.emo_10021, R.drawable.emo_10022, R.drawable.emo_10023, R.drawable.emo_10024, R.drawable.emo_10025, R.drawable.emo_10026, R.drawable.emo_10027, R.drawable.emo_10028, R.drawable.emo_10029, R.drawable.emo_10030, R.drawable.emo_10031, R.drawable.emo_10032, R.drawable.emo_10033, R.drawable.emo_10034, R.drawable.emo_10035, R.drawable.emo_10036, R.drawable.emo_10037, R.drawable.emo_10038, R.drawable.emo_10039, R.drawable.emo_10040, R.drawable.emo_10041 };
	/**
	 * Static emoji of kind 2, 26 entries. For example, 20026 selects index 25, the last entry.
	 */
	private int emo_bgs2[] = { R.drawable.emo_20001, R.drawable.emo_20002, R.drawable.emo_20003, R.drawable.emo_20004, R.drawable.emo_20005, R.drawable.emo_20006, R.drawable.emo_20007, R.drawable.emo_20008, R.drawable.emo_20009, R.drawable.emo_20010, R.drawable.emo_20011, R.drawable.emo_20012, R.drawable.emo_20013, R.drawable.emo_20014, R.drawable.emo_20015, R.drawable.emo_20016, R.drawable.emo_20017, R.drawable.emo_20018, R.drawable.emo_20019, R.drawable.emo_20020, R.drawable.emo_20021, R.drawable.emo_20022, R.drawable.emo_20023, R.drawable.emo_20024, R.drawable.emo_20025, R.drawable.emo_20026 };
	/**
	 * Static emoji of kind 3, 20 entries. For example, 30001 selects index 0.
	 */
	private int emo_bgs3[] = { R.drawable.emo_30001, R.drawable.emo_30002, R.drawable.emo_30003, R.drawable.emo_30004, R.drawable.emo_30005, R.drawable.emo_30006, R.drawable.emo_30007, R.drawable.emo_30008, R.drawable.emo_30009, R.drawable.emo_30010, R.drawable.emo_30011, R.drawable.emo_30012, R.drawable.emo_30013, R.drawable.emo_30014, R.drawable.emo_30015, R.drawable.emo_30016, R.drawable.emo_30017, R.drawable.emo_30018, R.drawable.emo_30019, R.drawable.emo_30020 };

	/**
	 * Builds an instance without a target layout. Bubbles can still be rendered, but the game
	 * reply paths append to mMain_Ll and so need the two-argument constructor.
	 */
	public ChatTransactionMessage(Context context) {
		mContext = context;
		chatMsgDb = new DBChatMsgInfoDAO(mContext);
		user = StaticPool.user;
	}

	/**
	 * main_Ll receives the sent bubbles that the game replies create.
	 */
	public ChatTransactionMessage(Context context, LinearLayout main_Ll) {
		mMain_Ll = main_Ll;
		mContext = context;
		chatMsgDb = new DBChatMsgInfoDAO(mContext);
		user = StaticPool.user;
	}

	// 给当前聊天好友发送消息，发送失败时提示用户
	public boolean sendMsgToFriend(ChatMsg chatMsg) {

		// Only a false result triggers the toast. That comes from missing network, a missing
		// connection at the first check, or an exception. A queued send returns true and shows its
		// own delay toast instead.
		boolean result = sendAndInsert(chatMsg);
		if (!result) {
			Toast.makeText(mContext, "因网络不稳定，该条聊天消息发送失败，请等一会再尝试！", Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	/**
	 * Public entry for sent bubbles. It returns the view without attaching it, so the caller adds
	 * it to a layout.
	 */
	public View addSendMsg(final ChatMsg chatMsg, boolean isScrollBottom) {
		return addSendMsgView(chatMsg, true);
	}

	/**
	 * Public entry for received bubbles. The returned view also opens the sender's homepage when
	 * the avatar is tapped.
	 */
	public View addGetMsg(final ChatMsg chatMsg) {
		MyLog.v("是不是当前的聊天对象addGetMsgview", chatMsg.getUserId() + "");
		return addGetMsgView(chatMsg, true);
	}

	/** 给自己的聊天 view */
	private View addSendMsgView(final ChatMsg chatMsg, boolean isScrollBottom) {
		// Each call inflates a fresh bubble. Its listeners capture chatMsg, so the bubble keeps
		// acting on that same object after it is built.
		final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.chat_new_send, null);
		final TextView intro_Tv = (TextView) view.findViewById(R.id.chat_new_send_content_tv);
		final TextView time_Tv = (TextView) view.findViewById(R.id.chat_new_send_time_tv);
		final TextView game_name_Tv = (TextView) view.findViewById(R.id.chat_new_send_game_tv);
		final ImageView head_Iv = (ImageView) view.findViewById(R.id.chat_new_send_head_iv);
		final RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.chat_new_send_content_rl);
		final WebView gifWebView = (WebView) view.findViewById(R.id.chat_new_send_gif_webview);
		// API 11 起通过反射把 WebView 设为软件层绘制
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				// Because the method is looked up by name, a missing method or failed invoke only
				// prints a stack trace and the WebView keeps its default layer.
				Method method = gifWebView.getClass().getMethod("setLayerType", int.class, Paint.class);
				method.invoke(gifWebView, View.LAYER_TYPE_SOFTWARE, null);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
				
		// The WebView is used only for animated emoji. It starts at 50 percent scale, with zoom
		// and JavaScript on and a transparent background.
		gifWebView.setInitialScale(50);
		gifWebView.getSettings().setSupportZoom(true);
		gifWebView.getSettings().setBuiltInZoomControls(true);
		gifWebView.getSettings().setJavaScriptEnabled(true);
		gifWebView.setBackgroundColor(Color.TRANSPARENT);
		gifWebView.getBackground().setAlpha(2); // 设置填充透明度 范围：0-255

		// There are three cases. A cached drawable is reused. Otherwise loadDrawable may return a
		// drawable at once, which is drawn right away, or return null, in which case the callback
		// draws it later and fills the cache. A bubble built while the first load is still pending
		// starts its own load.
		if (myheadDrawble == null) {
			myheadDrawble = AsyncImageLoader.getInstance().loadDrawable(StaticPool.user.getAvatar(), new ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					if (imageDrawable != null) {
						myheadDrawble = imageDrawable;
						head_Iv.setImageBitmap(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(myheadDrawble), 15));
					}

				}
			});
			if (myheadDrawble != null) {
				head_Iv.setImageBitmap(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(myheadDrawble), 15));
			}
		} else {
			head_Iv.setImageBitmap(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(myheadDrawble), 15));
		}
		// addTime holds seconds as text; parseTime turns it into "yyyy-MM-dd HH:mm".
		time_Tv.setText(parseTime(chatMsg.getAddTime()));
		// A type not matched below leaves the bubble with only the avatar and the time.
		switch (chatMsg.getMsgType()) {
		case 0:// 文本 图文混排
			// The body and the 【 】 delimiters are handed to TextViewSetImg, which fills intro_Tv.
			TextViewSetImg.setImgAndText(chatMsg.getMsgBody(), "【", "】", intro_Tv, mContext);
			break;
		case 1:// 声音
			intro_Tv.setGravity(Gravity.LEFT);
			// Shows the duration followed by a quote mark; for example, voice time "5" is shown as
			// 5".
			intro_Tv.setText(chatMsg.getVoicTime() + "\"");
			Drawable img_off = mContext.getResources().getDrawable(R.drawable.soundbo_icon);
			// Bounds are set to the minimum size because setCompoundDrawables draws nothing for a
			// drawable without bounds.
			img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
			intro_Tv.setCompoundDrawables(null, null, img_off, null);
			// The URL is captured now, so a tap plays the URL the message had when the bubble was
			// built.
			final String voiceUrl = chatMsg.getUrl();
			intro_Tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CommFuc.startPlayingAudio(voiceUrl);
				}
			});
			break;
		case 2:// 图片
			Drawable mysendDrawble = null;
			String picUrl = chatMsg.getLocalUrl();
			intro_Tv.setBackgroundResource(R.drawable.recommend_pic_loading);
			if (picUrl != null && !picUrl.equals("")) {
				// 优先从本地文件加载图片
				byte[] picData = FileUtils.getFileBytes(picUrl);
				// A null drawable from the file falls through to the network load below.
				mysendDrawble = ImageUtils.getDrawable(ImageUtils.getBitmap(picData));
				// Clearing the local path makes any later bubble built from this same ChatMsg load
				// from the network URL instead.
				chatMsg.setLocalUrl("");
			}
			// Same pattern as the avatar. An immediately returned drawable is drawn now; otherwise
			// the loading placeholder stays until the callback sets the image.
			if (mysendDrawble == null) {
				mysendDrawble = AsyncImageLoader.getInstance().loadDrawable(chatMsg.getUrl(), new ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {

						if (imageDrawable != null) {
							// The loaded image is re-decoded through ImageUtils.getBitmap with
							// argument 2 before it becomes the background.
							intro_Tv.setBackgroundDrawable(ImageUtils.getDrawable(ImageUtils.getBitmap(ImageUtils.getBytes(imageDrawable), 2)));
						}
					}
				});
				if (mysendDrawble != null) {
					intro_Tv.setBackgroundDrawable(ImageUtils.getDrawable(ImageUtils.getBitmap(ImageUtils.getBytes(mysendDrawble), 2)));
				} else {
					intro_Tv.setBackgroundResource(R.drawable.recommend_pic_loading);
				}
			} else {
				intro_Tv.setBackgroundDrawable(ImageUtils.getDrawable(ImageUtils.getBitmap(ImageUtils.getBytes(mysendDrawble), 2)));
			}
			// A tap opens ImageShowActivity with the network URL and the message type.
			final String picShowUrl = chatMsg.getUrl();
			intro_Tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent pic_show_intent = new Intent();
					pic_show_intent.setClass(mContext, ImageShowActivity.class);
					pic_show_intent.putExtra("url", picShowUrl);
					pic_show_intent.putExtra("type", chatMsg.getMsgType());
					mContext.startActivity(pic_show_intent);
				}
			});
			break;
		case 3:// 地图
			intro_Tv.setBackgroundResource(R.drawable.mapimg_back);
			intro_Tv.setText(chatMsg.getMsgBody());
			intro_Tv.setTextColor(mContext.getResources().getColor(R.color.white_color));
			intro_Tv.setGravity(Gravity.BOTTOM);
			intro_Tv.setMaxEms(8);
			intro_Tv.setMaxLines(2);
			// The coordinates are captured and passed with latitude as "y_point" and longitude as
			// "x_point".
			final String latitude = chatMsg.getLatitude(), longitude = chatMsg.getLongitude();
			intro_Tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent chat_intent = new Intent();
					chat_intent.putExtra("y_point", latitude);
					chat_intent.putExtra("x_point", longitude);
					chat_intent.setClass(mContext, MapShowActivity.class);
					mContext.startActivity(chat_intent);
				}
			});
			break;
		case 11:
			// Gift codes "1" and "2" use bundled drawables, and any other code loads the image
			// from the message URL. This branch expects a non-null gift code.
			if (chatMsg.getGiftDode().equals("1")) {
				intro_Tv.setBackgroundResource(R.drawable.gift_flower);
			} else if (chatMsg.getGiftDode().equals("2")) {
				intro_Tv.setBackgroundResource(R.drawable.gift_bear);
			} else {
				Drawable giftDrawble = AsyncImageLoader.getInstance().loadDrawable(chatMsg.getUrl(), new ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						if (imageDrawable != null) {
							intro_Tv.setBackgroundDrawable(imageDrawable);
						}
					}
				});
				if (giftDrawble != null) {
					intro_Tv.setBackgroundDrawable(giftDrawble);
				}
			}
			break;
		// Truth-question message: the body is shown under a game label.
		case 12:
			intro_Tv.setText(chatMsg.getMsgBody());
			game_name_Tv.setText("真心话小游戏");
			game_name_Tv.setVisibility(View.VISIBLE);
			break;
		// Sent guess-game view. The card row replaces the text bubble, and left and right index
		// cards_bgs.
		case 13:
			intro_Tv.setVisibility(View.GONE);
			view.findViewById(R.id.chat_new_send_content_game_guess_rl).setVisibility(View.VISIBLE);
			final TextView vs_Tv = (TextView) view.findViewById(R.id.chat_new_send_game_guess_vs_tv);
			int left = chatMsg.getGameLeft();
			int right = chatMsg.getGameRight();
			switch (chatMsg.getGameResult()) {
			// With result 2 the card backgrounds are not changed.
			case 2:// 玩家发送 发起猜大小
				vs_Tv.setText("猜猜看，哪个大");
				break;
			case 5:// 对方猜对了
				vs_Tv.setText("猜对了，真棒！");
				// On a correct guess the hand marks the larger card. For example, left 7 and right
				// 3 shows the left hand, and a tie shows the right hand.
				try {
					view.findViewById(R.id.chat_new_send_game_guess_left_tv).setBackgroundResource(cards_bgs[left]);
					view.findViewById(R.id.chat_new_send_game_guess_right_tv).setBackgroundResource(cards_bgs[right]);
					if (left > right) {
						view.findViewById(R.id.chat_new_send_game_guess_hand_left_tv).setVisibility(View.VISIBLE);
					} else {
						view.findViewById(R.id.chat_new_send_game_guess_hand_right_tv).setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 6:
				// On a wrong guess the hand marks the smaller card instead. For example, left 7
				// and right 3 shows the right hand.
				try {
					vs_Tv.setText("猜错了，再接再厉！");
					view.findViewById(R.id.chat_new_send_game_guess_left_tv).setBackgroundResource(cards_bgs[left]);
					view.findViewById(R.id.chat_new_send_game_guess_right_tv).setBackgroundResource(cards_bgs[right]);
					if (left > right) {
						view.findViewById(R.id.chat_new_send_game_guess_hand_right_tv).setVisibility(View.VISIBLE);
					} else {
						view.findViewById(R.id.chat_new_send_game_guess_hand_left_tv).setVisibility(View.VISIBLE);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			// 猜猜看消息接着按表情字段处理

		case 14:
		case 15:
			// emoType picks one of three renderings; any other value leaves the bubble as already
			// built.
			switch (chatMsg.getEmoType()) {
			case 0:// 静态表情
				// Static emoji: makes sure the text bubble, not the WebView, is the visible one.
				if (relativeLayout.getVisibility() == View.GONE) {
					relativeLayout.setVisibility(View.VISIBLE);
					gifWebView.setVisibility(View.GONE);
				}
				try {
					// emoCode becomes a zero-based index in the kind's array; for example, 20005 %
					// 10000 - 1 = 4 selects emo_bgs2[4]. A kind outside 1..3 matches no case. An
					// out-of-range index throws and is caught here, leaving the background
					// unchanged.
					int emoCode = chatMsg.getEmoCode() % 10000 - 1;
					MyLog.v("xd", "emoKind=" + chatMsg.getEmoKind() + "emoCode" + emoCode);
					switch (chatMsg.getEmoKind()) {
					case 1:
						intro_Tv.setBackgroundResource(emo_bgs1[emoCode]);
						break;
					case 2:
						intro_Tv.setBackgroundResource(emo_bgs2[emoCode]);
						break;
					case 3:
						intro_Tv.setBackgroundResource(emo_bgs3[emoCode]);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 1:// 动态表情
				// Animated emoji: hides the text bubble and shows the GIF URL in the WebView.
				if (gifWebView.getVisibility() == View.GONE) {
					relativeLayout.setVisibility(View.GONE);
					gifWebView.setVisibility(View.VISIBLE);
				}
				// The URL is HTML-escaped into the src attribute, and String.valueOf turns a null
				// URL into the text "null". Sent bubbles align the image to the right.
				gifWebView.loadData("<html><body ><img src=\"" + TextUtils.htmlEncode(String.valueOf(chatMsg.getUrl())) + "\" align=\"right\"/></body></html>", "text/html", "UTF-8");

				break;
			case 2:// 本地表情图片，点击后显示动图
				// Local emoji: the file bytes become a still background. A tap hides the still
				// image and shows the network URL animated in the WebView.
				intro_Tv.setBackgroundDrawable(ImageUtils.getDrawable(FileUtils.getFileBytes(chatMsg.getLocalUrl())));
				intro_Tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						relativeLayout.setVisibility(View.GONE);
						intro_Tv.setVisibility(View.GONE);
						gifWebView.setVisibility(View.VISIBLE);
						gifWebView.loadData("<html><body ><img src=\"" + TextUtils.htmlEncode(String.valueOf(chatMsg.getUrl())) + "\" align=\"right\"/></body></html>", "text/html", "UTF-8");
					}
				});
				break;

			}
			break;
		}
		return view;
	}

	/**
	 * Received counterpart of addSendMsgView, using the same type codes. It adds avatar
	 * click-through and the interactive game controls.
	 */
	private View addGetMsgView(final ChatMsg chatMsg, boolean isScrollBottom) {
		final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.chat_new_get, null);
		final TextView intro_Tv = (TextView) view.findViewById(R.id.chat_new_get_content_tv);
		final TextView time_Tv = (TextView) view.findViewById(R.id.chat_new_get_time_tv);
		final TextView game_Tv = (TextView) view.findViewById(R.id.chat_new_get_game_tv);
		final TextView answer_Tv = (TextView) view.findViewById(R.id.chat_new_get_game_answer_tv);

		final ImageView head_Iv = (ImageView) view.findViewById(R.id.chat_new_get_head_iv);
		final TextView leftTv = (TextView) view.findViewById(R.id.chat_new_get_game_guess_left_tv);
		final TextView vsTv = (TextView) view.findViewById(R.id.chat_new_get_game_guess_vs_tv);
		final TextView rightTv = (TextView) view.findViewById(R.id.chat_new_get_game_guess_right_tv);
		final TextView guessTv = (TextView) view.findViewById(R.id.chat_new_get_game_guess_guess_tv);
		// The placeholder stays under the avatar until an image is set.
		head_Iv.setBackgroundResource(R.drawable.recommend_pic_loading);
		final RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.chat_new_get_content_rl);
		final WebView gifWebView = (WebView) view.findViewById(R.id.chat_new_send_gif_webview);
		gifWebView.setInitialScale(50);
		gifWebView.getSettings().setSupportZoom(true);
		gifWebView.getSettings().setBuiltInZoomControls(true);
		gifWebView.getSettings().setJavaScriptEnabled(true);
		// API 11 起通过反射把 WebView 设为软件层绘制
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				Method method = gifWebView.getClass().getMethod("setLayerType", int.class, Paint.class);
				method.invoke(gifWebView, View.LAYER_TYPE_SOFTWARE, null);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		gifWebView.setBackgroundColor(Color.TRANSPARENT);
		gifWebView.getBackground().setAlpha(2); // 设置填充透明度 范围：0-255
		int typestyle = chatMsg.getMsgType();
		MyLog.v("xd", "ChatActivity类addGetMsgView方法得到消息值getTypestyle为：" + typestyle);
		head_Iv.setBackgroundResource(R.drawable.recommend_pic_loading);

		// Same caching as the sent side, keyed on the first received message's avatar URL. Later
		// messages reuse that drawable whatever their own avatar URL.
		if (otherheadDrawble == null) {
			otherheadDrawble = AsyncImageLoader.getInstance().loadDrawable(chatMsg.getUserAvatar(), new ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					if (imageDrawable != null) {
						otherheadDrawble = imageDrawable;
						head_Iv.setImageBitmap(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(otherheadDrawble), 15));
					}

				}
			});
			if (otherheadDrawble != null) {
				head_Iv.setImageBitmap(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(otherheadDrawble), 15));
			}
		} else {
			head_Iv.setImageBitmap(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(otherheadDrawble), 15));
		}

		// Tapping the avatar opens OtherHomepageActivity with the sender's id under "uid".
		head_Iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent chat_intent = new Intent();
				chat_intent.setClass(mContext, OtherHomepageActivity.class);
				chat_intent.putExtra("uid", chatMsg.getUserId());
				mContext.startActivity(chat_intent);
			}
		});
		time_Tv.setText(parseTime(chatMsg.getAddTime()));
		switch (typestyle) {
		case 0:// 文本 图文混排
			TextViewSetImg.setImgAndText(chatMsg.getMsgBody(), "【", "】", intro_Tv, mContext);
			break;
		case 1:// 声音
			// Received voice shows the icon on the left and right-aligns the text; the player is
			// called with an extra argument 1.
			intro_Tv.setGravity(Gravity.RIGHT);
			intro_Tv.setText(chatMsg.getVoicTime() + "\"");
			Drawable img_off = mContext.getResources().getDrawable(R.drawable.soundbo_icon_left);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
			intro_Tv.setCompoundDrawables(img_off, null, null, null);
			intro_Tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MyLog.v("xd", "ChatActivity类中addGetMsgView中得录音url为：" + chatMsg.getUrl());
					// The URL is read at click time, so changes made to chatMsg after the bubble
					// was built are seen.
					CommFuc.startPlayingAudio(chatMsg.getUrl(), 1);
				}
			});
			break;
		case 2:// 图片
		{
			// The local file is tried first; unlike the sent path, the local path is kept on the
			// message.
			Drawable mysendDrawble = null;
			String picUrl = chatMsg.getLocalUrl();
			if (picUrl != null && !picUrl.equals("")) {
				byte[] picData = FileUtils.getFileBytes(picUrl);
				mysendDrawble = ImageUtils.getDrawable(ImageUtils.getBitmap(picData));
			}
			if (mysendDrawble == null) {
				mysendDrawble = AsyncImageLoader.getInstance().loadDrawable(chatMsg.getUrl(), new ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						MyLog.v("照相的产RL", imageUrl);
						if (imageDrawable != null) {
							MyLog.v("照相的产RL222", imageUrl);
							intro_Tv.setBackgroundDrawable(ImageUtils.getDrawable(ImageUtils.getBitmap(ImageUtils.getBytes(imageDrawable), 2)));
						}
					}
				});
				if (mysendDrawble != null) {
					intro_Tv.setBackgroundDrawable(ImageUtils.getDrawable(ImageUtils.getBitmap(ImageUtils.getBytes(mysendDrawble), 2)));
				} else {
					intro_Tv.setBackgroundResource(R.drawable.recommend_pic_loading);
				}
			} else {
				intro_Tv.setBackgroundDrawable(ImageUtils.getDrawable(ImageUtils.getBitmap(ImageUtils.getBytes(mysendDrawble), 2)));
			}
			// A tap opens ImageShowActivity with the URL only.
			intro_Tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent pic_show_intent = new Intent();
					pic_show_intent.setClass(mContext, ImageShowActivity.class);
					pic_show_intent.putExtra("url", chatMsg.getUrl());
					mContext.startActivity(pic_show_intent);
				}
			});
		}

			break;
		case 3:// 地图
			intro_Tv.setBackgroundResource(R.drawable.mapimg_back);
			intro_Tv.setText(chatMsg.getMsgBody());
			intro_Tv.setTextColor(mContext.getResources().getColor(R.color.white_color));
			intro_Tv.setMaxEms(8);
			intro_Tv.setGravity(Gravity.BOTTOM);
			intro_Tv.setMaxLines(2);
			// The coordinates are read from chatMsg at click time rather than captured.
			intro_Tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent chat_intent = new Intent();
					chat_intent.putExtra("x_point", chatMsg.getLongitude());
					chat_intent.putExtra("y_point", chatMsg.getLatitude());
					chat_intent.setClass(mContext, MapShowActivity.class);
					mContext.startActivity(chat_intent);
				}
			});
			break;
		case 11:
			if (chatMsg.getGiftDode().equals("1")) {
				intro_Tv.setBackgroundResource(R.drawable.gift_flower);
			} else if (chatMsg.getGiftDode().equals("2")) {
				intro_Tv.setBackgroundResource(R.drawable.gift_bear);
			} else {
				Drawable giftDrawble = AsyncImageLoader.getInstance().loadDrawable(chatMsg.getUrl(), new ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						if (imageDrawable != null) {
							intro_Tv.setBackgroundDrawable(imageDrawable);
						}
					}
				});
				if (giftDrawble != null) {
					intro_Tv.setBackgroundDrawable(giftDrawble);
				}
			}
			break;
		case 12:
			intro_Tv.setText(chatMsg.getMsgBody());
			game_Tv.setText("真心话小游戏");
			game_Tv.setVisibility(View.VISIBLE);
			// Game type 2 shows the answer button; other game types show only the question.
			if (chatMsg.getGameType() == 2) {
				answer_Tv.setVisibility(View.VISIBLE);
				answer_Tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 点击直接回答游戏提问 type12
						if (mgame_answer_dialog == null) {
							// Created once and kept. The question text and the send listener are
							// replaced on each open, so the dialog always answers the tapped
							// message.
							mgame_answer_dialog = new Dialog(mContext, R.style.loading_dialog);
							mgame_answer_dialog.setContentView(R.layout.chat_get_game_answer_dialog);
						}
						TextView dia_content_Tv = (TextView) mgame_answer_dialog.findViewById(R.id.chat_get_game_answer_dialog_content_tv);
						dia_content_Tv.setText(chatMsg.getMsgBody());
						final EditText mgame_answer_edt = (EditText) mgame_answer_dialog.findViewById(R.id.chat_get_game_answer_dialog_answer_edt);
						((TextView) mgame_answer_dialog.findViewById(R.id.chat_get_game_answer_dialog_answer_send_tv)).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The received question becomes the outgoing answer: result 2,
								// user type 0, type 12, and the label plus the typed text, so
								// typing "yes" sends "[真心话小游戏]yes". The object still carries the
								// asker's user id, which sendMsgByNet uses as the recipient.
								MobclickAgent.onEvent(mContext, "xd69");
								mgame_answer_dialog.dismiss();
								chatMsg.setGameResult(2);
								chatMsg.setUserType(0);
								chatMsg.setMsgType(12);// 发送出去该消息的类型为12
								answer_Tv.setVisibility(View.GONE);
								chatMsg.setMsgBody("[真心话小游戏]" + mgame_answer_edt.getText());
								// On success the answer bubble is appended to mMain_Ll and the
								// question's row is set to 1 by message id. On failure
								// sendMsgToFriend has already shown its toast. The edit box is
								// cleared either way.
								if (sendMsgToFriend(chatMsg)) {
									mMain_Ll.addView(addSendMsg(chatMsg, true));
									chatMsgDb.upDateGameResultByMsgId(chatMsg.getMsgId(), 1);
									answer_Tv.setVisibility(View.GONE);
								}
								mgame_answer_edt.setText("");
							}
						});
						if (!mgame_answer_dialog.isShowing()) {
							mgame_answer_dialog.show();
						}
					}
				});
			}
			break;
		case 13:
			// Received guess-game view; the game result decides between an open challenge and a
			// finished round.
			MyLog.v("xd", "ChatActivity类收到猜猜看消息" + chatMsg.getGameResult());
			intro_Tv.setVisibility(View.GONE);
			view.findViewById(R.id.chat_new_get_content_game_guess_rl).setVisibility(View.VISIBLE);
			game_Tv.setText("猜猜看小游戏");
			game_Tv.setVisibility(View.VISIBLE);
			switch (chatMsg.getGameResult()) {
			case 2:// 玩家收到 点击别人的猜猜看
				// Result 2 is an open challenge: the guess prompt and both cards each open the
				// guessing dialog.
				guessTv.setVisibility(View.VISIBLE);
				leftTv.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Created once. Every open resets both cards to cards_bgs[0], hides both
						// hands and restores the prompt before binding the picks to this message.
						if (mgame_guess_dialog == null) {
							mgame_guess_dialog = new Dialog(mContext, R.style.loading_dialog);
							mgame_guess_dialog.setContentView(R.layout.chat_get_game_guess_dialog);
						}
						final TextView dia_left_Tv = (TextView) mgame_guess_dialog.findViewById(R.id.chat_new_get_game_guess_dialog_left_tv);
						dia_left_Tv.setBackgroundResource(cards_bgs[0]);
						final TextView dia_vs_Tv = (TextView) mgame_guess_dialog.findViewById(R.id.chat_new_get_game_guess_dialog_vs_tv);
						dia_vs_Tv.setText("猜猜看，哪个大");
						final TextView dia_right_Tv = (TextView) mgame_guess_dialog.findViewById(R.id.chat_new_get_game_guess_dialog_right_tv);
						dia_right_Tv.setBackgroundResource(cards_bgs[0]);
						mgame_guess_dialog.findViewById(R.id.chat_new_get_game_guess_dialog_hand_left_tv).setVisibility(View.GONE);
						mgame_guess_dialog.findViewById(R.id.chat_new_get_game_guess_dialog_hand_right_tv).setVisibility(View.GONE);

						dia_left_Tv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Picking the left card is correct only when left > right. Left 7,
								// right 3 gives result 5; left 3, right 7 gives 6; equal values
								// also give 6.
								MobclickAgent.onEvent(mContext, "xd67");
								mgame_guess_dialog.findViewById(R.id.chat_new_get_game_guess_dialog_hand_left_tv).setVisibility(View.VISIBLE);
								int left = chatMsg.getGameLeft();
								int right = chatMsg.getGameRight();
								dia_left_Tv.setBackgroundResource(cards_bgs[left]);
								dia_right_Tv.setBackgroundResource(cards_bgs[right]);
								if (left > right) {
									chatMsg.setGameResult(5);// 猜对
									dia_vs_Tv.setText("猜对了，真棒！");
								} else {
									chatMsg.setGameResult(6);// 猜错
									dia_vs_Tv.setText("猜错了，再接再厉");
								}
								chatMsg.setGameLeft(left);
								chatMsg.setGameRight(right);
								// Marks the challenge row with 1 straight away, before the reply
								// is sent.
								chatMsgDb.upDateGameResultByMsgId(chatMsg.getMsgId(), 1);
								// A Handler on the click thread waits 1000 ms so the revealed
								// cards stay visible before the dialog closes.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										mgame_guess_dialog.dismiss();
										guessTv.setVisibility(View.GONE);
										// Clearing the card listeners stops the challenge from
										// being opened again from either card.
										leftTv.setOnClickListener(null);
										rightTv.setOnClickListener(null);
										// Turns the received challenge into the reply: type 13, a
										// fixed body, and the current time in seconds (1234567 ms
										// gives "1234"). The reply keeps left, right and the new
										// result, and its retained user id addresses it back to
										// the challenger.
										chatMsg.setMsgType(13);// 发送出去该消息的类型为13
										chatMsg.setMsgBody("[猜猜看小游戏]");
										chatMsg.setAddTime((System.currentTimeMillis() / 1000) + "");
										// On success the reply bubble is appended to mMain_Ll and
										// the row is set to 1 again; the sent path renders the
										// bubble with result 5 or 6.
										if (sendMsgToFriend(chatMsg)) {
											mMain_Ll.addView(addSendMsg(chatMsg, true));
											chatMsgDb.upDateGameResultByMsgId(chatMsg.getMsgId(), 1);
										}
									}
								}, 1000);
							}
						});
						dia_right_Tv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mgame_guess_dialog.findViewById(R.id.chat_new_get_game_guess_dialog_hand_right_tv).setVisibility(View.VISIBLE);
								int left = chatMsg.getGameLeft();
								int right = chatMsg.getGameRight();
								dia_left_Tv.setBackgroundResource(cards_bgs[left]);
								dia_right_Tv.setBackgroundResource(cards_bgs[right]);
								// Picking the right card is correct only when left < right, so a
								// tie counts as wrong.
								if (left < right) {
									chatMsg.setGameResult(5);// 猜对
									dia_vs_Tv.setText("猜对了，真棒！");
								} else {
									chatMsg.setGameResult(6);// 猜错
									dia_vs_Tv.setText("猜错了，再接再厉");
								}
								chatMsg.setGameLeft(left);
								chatMsg.setGameRight(right);
								chatMsgDb.upDateGameResultByMsgId(chatMsg.getMsgId(), 1);
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										mgame_guess_dialog.dismiss();
										guessTv.setVisibility(View.GONE);
										leftTv.setOnClickListener(null);
										rightTv.setOnClickListener(null);
										chatMsg.setMsgType(13);// 发送出去该消息的类型为13
										chatMsg.setMsgBody("[猜猜看小游戏]");
										chatMsg.setAddTime((System.currentTimeMillis() / 1000) + "");
										if (sendMsgToFriend(chatMsg)) {
											mMain_Ll.addView(addSendMsg(chatMsg, true));
											chatMsgDb.upDateGameResultByMsgId(chatMsg.getMsgId(), 1);
										}
									}
								}, 1000);

							}
						});
						if (!mgame_guess_dialog.isShowing()) {
							mgame_guess_dialog.show();
						}
					}
				});
				// The guess prompt runs the same dialog flow as tapping a card.
				guessTv.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (mgame_guess_dialog == null) {
							mgame_guess_dialog = new Dialog(mContext, R.style.loading_dialog);
							mgame_guess_dialog.setContentView(R.layout.chat_get_game_guess_dialog);
						}
						final TextView dia_left_Tv = (TextView) mgame_guess_dialog.findViewById(R.id.chat_new_get_game_guess_dialog_left_tv);
						dia_left_Tv.setBackgroundResource(cards_bgs[0]);
						final TextView dia_vs_Tv = (TextView) mgame_guess_dialog.findViewById(R.id.chat_new_get_game_guess_dialog_vs_tv);
						dia_vs_Tv.setText("猜猜看，哪个大");
						final TextView dia_right_Tv = (TextView) mgame_guess_dialog.findViewById(R.id.chat_new_get_game_guess_dialog_right_tv);
						dia_right_Tv.setBackgroundResource(cards_bgs[0]);
						mgame_guess_dialog.findViewById(R.id.chat_new_get_game_guess_dialog_hand_left_tv).setVisibility(View.GONE);
						mgame_guess_dialog.findViewById(R.id.chat_new_get_game_guess_dialog_hand_right_tv).setVisibility(View.GONE);

						dia_left_Tv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mgame_guess_dialog.findViewById(R.id.chat_new_get_game_guess_dialog_hand_left_tv).setVisibility(View.VISIBLE);
								int left = chatMsg.getGameLeft();
								int right = chatMsg.getGameRight();
								dia_left_Tv.setBackgroundResource(cards_bgs[left]);
								dia_right_Tv.setBackgroundResource(cards_bgs[right]);
								if (left > right) {
									chatMsg.setGameResult(5);// 猜对
									dia_vs_Tv.setText("猜对了，真棒！");
								} else {
									chatMsg.setGameResult(6);// 猜错
									dia_vs_Tv.setText("猜错了，再接再厉");
								}
								chatMsg.setGameLeft(left);
								chatMsg.setGameRight(right);
								chatMsgDb.upDateGameResultByMsgId(chatMsg.getMsgId(), 1);
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										mgame_guess_dialog.dismiss();
										guessTv.setVisibility(View.GONE);
										leftTv.setOnClickListener(null);
										rightTv.setOnClickListener(null);
										chatMsg.setMsgType(13);// 发送出去该消息的类型为13
										chatMsg.setMsgBody("[猜猜看小游戏]");
										chatMsg.setAddTime((System.currentTimeMillis() / 1000) + "");
										if (sendMsgToFriend(chatMsg)) {
											mMain_Ll.addView(addSendMsg(chatMsg, true));
											chatMsgDb.upDateGameResultByMsgId(chatMsg.getMsgId(), 1);
										}
									}
								}, 1000);

							}
						});
						dia_right_Tv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mgame_guess_dialog.findViewById(R.id.chat_new_get_game_guess_dialog_hand_right_tv).setVisibility(View.VISIBLE);
								int left = chatMsg.getGameLeft();
								int right = chatMsg.getGameRight();
								dia_left_Tv.setBackgroundResource(cards_bgs[left]);
								dia_right_Tv.setBackgroundResource(cards_bgs[right]);
								if (left < right) {
									chatMsg.setGameResult(5);// 猜对
									dia_vs_Tv.setText("猜对了，真棒！");
								} else {
									chatMsg.setGameResult(6);// 猜错
									dia_vs_Tv.setText("猜错了，再接再厉");
								}
								chatMsg.setGameLeft(left);
								chatMsg.setGameRight(right);
								chatMsgDb.upDateGameResultByMsgId(chatMsg.getMsgId(), 1);
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										mgame_guess_dialog.dismiss();
										guessTv.setVisibility(View.GONE);
										leftTv.setOnClickListener(null);
										rightTv.setOnClickListener(null);
										chatMsg.setMsgType(13);// 发送出去该消息的类型为13
										chatMsg.setMsgBody("[猜猜看小游戏]");
										chatMsg.setAddTime((System.currentTimeMillis() / 1000) + "");
										if (sendMsgToFriend(chatMsg)) {
											mMain_Ll.addView(addSendMsg(chatMsg, true));
											chatMsgDb.upDateGameResultByMsgId(chatMsg.getMsgId(), 1);
										}
									}
								}, 1000);

							}
						});
						if (!mgame_guess_dialog.isShowing()) {
							mgame_guess_dialog.show();
						}
					}
				});
				// Tapping the right card opens the same dialog; which card wins is still decided
				// inside the dialog.
				rightTv.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (mgame_guess_dialog == null) {
							mgame_guess_dialog = new Dialog(mContext, R.style.loading_dialog);
							mgame_guess_dialog.setContentView(R.layout.chat_get_game_guess_dialog);
						}
						final TextView dia_left_Tv = (TextView) mgame_guess_dialog.findViewById(R.id.chat_new_get_game_guess_dialog_left_tv);
						dia_left_Tv.setBackgroundResource(cards_bgs[0]);
						final TextView dia_vs_Tv = (TextView) mgame_guess_dialog.findViewById(R.id.chat_new_get_game_guess_dialog_vs_tv);
						dia_vs_Tv.setText("猜猜看，哪个大");
						final TextView dia_right_Tv = (TextView) mgame_guess_dialog.findViewById(R.id.chat_new_get_game_guess_dialog_right_tv);
						dia_right_Tv.setBackgroundResource(cards_bgs[0]);
						mgame_guess_dialog.findViewById(R.id.chat_new_get_game_guess_dialog_hand_left_tv).setVisibility(View.GONE);
						mgame_guess_dialog.findViewById(R.id.chat_new_get_game_guess_dialog_hand_right_tv).setVisibility(View.GONE);

						dia_left_Tv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mgame_guess_dialog.findViewById(R.id.chat_new_get_game_guess_dialog_hand_left_tv).setVisibility(View.VISIBLE);
								int left = chatMsg.getGameLeft();
								int right = chatMsg.getGameRight();
								dia_left_Tv.setBackgroundResource(cards_bgs[left]);
								dia_right_Tv.setBackgroundResource(cards_bgs[right]);
								if (left > right) {
									chatMsg.setGameResult(5);// 猜对
									dia_vs_Tv.setText("猜对了，真棒！");
								} else {
									chatMsg.setGameResult(6);// 猜错
									dia_vs_Tv.setText("猜错了，再接再厉");
								}
								chatMsg.setGameLeft(left);
								chatMsg.setGameRight(right);
								chatMsgDb.upDateGameResultByMsgId(chatMsg.getMsgId(), 1);
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										mgame_guess_dialog.dismiss();
										guessTv.setVisibility(View.GONE);
										leftTv.setOnClickListener(null);
										rightTv.setOnClickListener(null);
										chatMsg.setMsgType(13);// 发送出去该消息的类型为13
										chatMsg.setMsgBody("[猜猜看小游戏]");
										chatMsg.setAddTime((System.currentTimeMillis() / 1000) + "");
										if (sendMsgToFriend(chatMsg)) {
											mMain_Ll.addView(addSendMsg(chatMsg, true));
											chatMsgDb.upDateGameResultByMsgId(chatMsg.getMsgId(), 1);
										}
									}
								}, 1000);

							}
						});
						dia_right_Tv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mgame_guess_dialog.findViewById(R.id.chat_new_get_game_guess_dialog_hand_right_tv).setVisibility(View.VISIBLE);
								int left = chatMsg.getGameLeft();
								int right = chatMsg.getGameRight();
								dia_left_Tv.setBackgroundResource(cards_bgs[left]);
								dia_right_Tv.setBackgroundResource(cards_bgs[right]);
								if (left < right) {
									chatMsg.setGameResult(5);// 猜对
									dia_vs_Tv.setText("猜对了，真棒！");
								} else {
									chatMsg.setGameResult(6);// 猜错
									dia_vs_Tv.setText("猜错了，再接再厉");
								}
								chatMsg.setGameLeft(left);
								chatMsg.setGameRight(right);
								chatMsgDb.upDateGameResultByMsgId(chatMsg.getMsgId(), 1);
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										mgame_guess_dialog.dismiss();
										guessTv.setVisibility(View.GONE);
										leftTv.setOnClickListener(null);
										rightTv.setOnClickListener(null);
										chatMsg.setMsgType(13);// 发送出去该消息的类型为13
										chatMsg.setMsgBody("[猜猜看小游戏]");
										chatMsg.setAddTime((System.currentTimeMillis() / 1000) + "");
										if (sendMsgToFriend(chatMsg)) {
											mMain_Ll.addView(addSendMsg(chatMsg, true));
											chatMsgDb.upDateGameResultByMsgId(chatMsg.getMsgId(), 1);
										}
									}
								}, 1000);
							}
						});
						if (!mgame_guess_dialog.isShowing()) {
							mgame_guess_dialog.show();
						}
					}
				});
				break;
			// Result 5 shows the revealed cards with the hand on the larger one; left 2, right 9
			// shows the right hand.
			case 5:// 猜对的结果
				MyLog.v("xd", "ChatActivity类收到猜猜看消息猜对了");
				int left = chatMsg.getGameLeft();
				int right = chatMsg.getGameRight();
				vsTv.setText("猜对了，真棒！");
				leftTv.setBackgroundResource(cards_bgs[left]);
				rightTv.setBackgroundResource(cards_bgs[right]);
				if (left > right) {
					view.findViewById(R.id.chat_new_get_game_guess_hand_left_tv).setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.chat_new_get_game_guess_hand_right_tv).setVisibility(View.VISIBLE);
				}
				break;
			// Result 6 marks the smaller card; left 2, right 9 shows the left hand.
			case 6:// 猜错的结果
				MyLog.v("xd", "ChatActivity类收到猜猜看消息猜错了");
				left = chatMsg.getGameLeft();
				right = chatMsg.getGameRight();
				vsTv.setText("猜错了，再接再厉！");
				leftTv.setBackgroundResource(cards_bgs[left]);
				rightTv.setBackgroundResource(cards_bgs[right]);
				if (left > right) {
					view.findViewById(R.id.chat_new_get_game_guess_hand_right_tv).setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.chat_new_get_game_guess_hand_left_tv).setVisibility(View.VISIBLE);
				}
				break;
			}
			break;

		case 14:
		case 15:
			// Received emoji follow the same three emoType renderings as sent ones, aligned left.
			MyLog.v("getEmo chatMsg.getEmoType()", chatMsg.getEmoType() + "   chatMsg.getEmoKind()" + chatMsg.getEmoKind() + "chatMsg.getEmoCode()" + chatMsg.getEmoCode());
			switch (chatMsg.getEmoType()) {
			case 0:// 静态表情
				if (relativeLayout.getVisibility() == View.GONE) {
					relativeLayout.setVisibility(View.VISIBLE);
					gifWebView.setVisibility(View.GONE);
				}
				try {
					// Same index math as the sent side: 30020 % 10000 - 1 = 19, the last entry of
					// emo_bgs3.
					int emoCode = chatMsg.getEmoCode() % 10000 - 1;
					MyLog.v("xd", "emoKind=" + chatMsg.getEmoKind() + "emoCode" + emoCode);
					switch (chatMsg.getEmoKind()) {
					case 1:
						intro_Tv.setBackgroundResource(emo_bgs1[emoCode]);
						break;
					case 2:
						intro_Tv.setBackgroundResource(emo_bgs2[emoCode]);
						break;
					case 3:
						intro_Tv.setBackgroundResource(emo_bgs3[emoCode]);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:// 动态表情
				if (gifWebView.getVisibility() == View.GONE) {
					relativeLayout.setVisibility(View.GONE);
					gifWebView.setVisibility(View.VISIBLE);
				}
				gifWebView.loadData("<html><body ><img src=\"" + TextUtils.htmlEncode(String.valueOf(chatMsg.getUrl())) + "\" align=\"left\"/></body></html>", "text/html", "UTF-8");
				break;
			case 2:// 网络表情图片，点击后显示动图
				// Received type 2 emoji load from the URL through the image loader, with the
				// placeholder shown until the image arrives. A tap switches to the animated
				// WebView.
				Drawable emoDrawble = null;
				if (emoDrawble == null) {
					emoDrawble = AsyncImageLoader.getInstance().loadDrawable(chatMsg.getUrl(), new ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							if (imageDrawable != null) {
								intro_Tv.setBackgroundDrawable(ImageUtils.getDrawable(ImageUtils.getBitmap(ImageUtils.getBytes(imageDrawable), 2)));
							}
						}
					});
					if (emoDrawble != null) {
						intro_Tv.setBackgroundDrawable(ImageUtils.getDrawable(ImageUtils.getBitmap(ImageUtils.getBytes(emoDrawble), 2)));
					} else {
						intro_Tv.setBackgroundResource(R.drawable.recommend_pic_loading);
					}
				} else {
					intro_Tv.setBackgroundDrawable(ImageUtils.getDrawable(ImageUtils.getBitmap(ImageUtils.getBytes(emoDrawble), 2)));
				}
				intro_Tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						relativeLayout.setVisibility(View.GONE);
						intro_Tv.setVisibility(View.GONE);
						gifWebView.setVisibility(View.VISIBLE);
						gifWebView.loadData("<html><body ><img src=\"" + TextUtils.htmlEncode(String.valueOf(chatMsg.getUrl())) + "\" align=\"left\"/></body></html>", "text/html", "UTF-8");
					}
				});
				break;
			}
			break;
		}
		return view;
	}

	/**
	 * Returns true once the network and connection checks pass, even when the message is only
	 * queued. Returns false without storing anything when either of the first checks fails.
	 */
	public boolean sendMsgByNet(final ChatMsg chatMsg) {
		// Reset so that each call reports its own outcome.
		isConnectToChatServer = false;
		if (NetUtil.isNetworkConnected(mContext)) {
			if (XmppManager.isConnected()) {
				isConnectToChatServer = true;
				// uid is this user and userid the chat partner taken from the message; both are
				// captured for the retry thread and push().
				final String uid = CommFuc.getUid(mContext);
				final String userid = chatMsg.getUserId();
				// Wire format: each field is wrapped as {@name@}value{@/name@}, in the order of
				// fileds. For example, body "hi" yields {@msg@}hi{@/msg@}.
				StringBuffer msgSb = new StringBuffer();
				String[] fileds = { "msg", "fromId", "fromName", "fromAvatar", "picUrl", "typestyle", "voice", "voiceTime", "add_time", "read_time", "xPoint", "yPoint", "fromSex", "gameRisk", "gameGuss", "gameGussLeft", "gameGussRight", "expressionCode", "giftCode", "giftImgSrc", "emoKind", "emoType" };
				// contents must match fileds one-to-one. The URL fills picUrl, voice and
				// giftImgSrc; longitude goes to xPoint and latitude to yPoint; read_time is empty.
				// Null values become "null" through string concatenation.
				String[] contents = { chatMsg.getMsgBody(), CommFuc.getUid(mContext), user.getUsername(), user.getAvatar(), chatMsg.getUrl(), chatMsg.getMsgType() + "", chatMsg.getUrl(), chatMsg.getVoicTime(), chatMsg.getAddTime(), "", chatMsg.getLongitude(), chatMsg.getLatitude(), user.getSex(), chatMsg.getGameType() + "", chatMsg.getGameResult() + "", chatMsg.getGameLeft() + "", chatMsg.getGameRight() + "", chatMsg.getEmoCode() + "", chatMsg.getGiftDode(), chatMsg.getUrl(), chatMsg.getEmoKind() + "", chatMsg.getEmoType() + "" };
				for (int i = 0; i < fileds.length; i++) {
					msgSb.append("{@" + fileds[i] + "@}" + contents[i] + "{@/" + fileds[i] + "@}");
				}
				// Stored before sending, so the message is in the database even when the send is
				// queued or throws.
				chatMsgDb.addChatMsg(chatMsg);
				MyLog.v("xd", "ChatActivity类中发送出去数据为" + msgSb.toString());
				try {
					final String sendToStr = msgSb.toString();
					if (NetUtil.isNetworkConnected(mContext)) {
						if (XmppManager.isConnected()) {
							// The recipient address is the partner id joined to a fixed chat
							// domain. After each send, push() notifies the server for uid to
							// userid.
							XmppManager.connection.getChatManager().createChat(userid + "@" + "im.example", null).sendMessage(sendToStr);
							push(uid, userid);
						} else {
							chatMsgList.add(sendToStr); // 暂存待发消息，连上后再发
							Toast.makeText(mContext, "因网络不稳定，该条聊天消息有可能会延迟送达！", Toast.LENGTH_SHORT).show();
							// At most one retry thread runs per instance. The flag is set inside
							// run(), so it turns true only once the thread has started.
							if (!threadIsStart) {
								new Thread() {
									@Override
									public void run() {
										threadIsStart = true;
										// Requests a connection, then polls with n from 0 to 60.
										// That is 61 checks with a 10 s sleep after all but the
										// last, about 600 s in total.
										XmppManager.getInstance().getConnection();
										MyLog.v("threadIsStart threadIsStart", threadIsStart + "");
										try {
											for (int n = 0; n <= 60; n++) {
												if (XmppManager.isConnected() && chatMsgList.size() > 0) {
													// Sends every queued string to the userid captured
													// by this call, then clears the queue and ends the
													// thread.
													for (int i = 0; i < chatMsgList.size(); i++) {
														XmppManager.connection.getChatManager().createChat(userid + "@" + "im.example", null).sendMessage(chatMsgList.get(i).toString());
														push(uid, userid);

													}
													chatMsgList.clear();
													threadIsStart = false;
													MyLog.v("threadIsStart run", threadIsStart + "");
													return;
												}
												if (n < 60) {
													Thread.sleep(1000 * 10);
												}
											}
										} catch (XMPPException e) {
											e.printStackTrace();
										} catch (InterruptedException e) {
											e.printStackTrace();
										} finally {
											// finally clears the flag whether the queue was sent,
											// time ran out or an exception stopped the loop, so a
											// later failed send can start a new thread.
											threadIsStart = false;
											MyLog.v("threadIsStart finally", threadIsStart + "");
										}
									};
								}.start();
							}
						}
					} else { // 网络异常
						isConnectToChatServer = false;
						Toast.makeText(mContext, "当前网络环境有问题，聊天信息无法正常发送，请检查您的网络！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Any exception from creating the chat or sending makes the call return false;
					// the message stays in the database.
					isConnectToChatServer = false;
					e.printStackTrace();
				}
			} else { // 未连接聊天服务器
				return isConnectToChatServer;
			}
		} else { // 网络异常
			return isConnectToChatServer;
		}
		return isConnectToChatServer;
	}

	// 完成发送并且插入数据库
	private boolean sendAndInsert(ChatMsg chatMsg) {
		// Only sends; the database insert happens inside sendMsgByNet.
		return sendMsgByNet(chatMsg);// 消息发送到网络上
	}

	// 通知服务器向对方推送新消息提醒
	private void push(final String userId, final String friendId) {
		// Runs on its own thread so the server call does not block the caller; each send starts a
		// new thread.
		new Thread() {
			@Override
			public void run() {
				chartControl.phonePush(userId, friendId);
			}
		}.start();
	}

	private String parseTime(String pareento) {
		MyLog.v("xd", "ChatActivity类parseTime方法中得到数据为：" + pareento);
		// Returned when the text cannot be parsed.
		String result = "00:00";
		try {
			// The value is in seconds; appending "000" turns it into milliseconds, so "90" becomes
			// 90000 ms. Null becomes "null000", which, like any non-numeric text, fails to parse
			// and leaves "00:00".
			Date d = new Date(Long.parseLong(pareento + "000"));
			// SimpleDateFormat formats in the device's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			result = sdf.format(d);
		} catch (NumberFormatException e) {
			MyLog.v("xd", "ChatActivity类parseTime方法中解析时间失败");
			e.printStackTrace();
		}
		MyLog.v("xd", "ChatActivity类parseTime方法中返回数据为：" + result);
		return result;
	}

	/** 滚动到底。 **/
	private void scrollToBottom(final View scroll, final View inner) {
		// Posting defers the measurement until pending layout has run, so inner's height includes
		// newly added bubbles. The offset is inner height minus visible height, floored at 0: 1500
		// and 800 scroll to 700, while 500 and 800 stay at 0.
		scroll.post(new Runnable() {
			@Override
			public void run() {
				if (scroll != null && inner != null) {
					int offset = inner.getMeasuredHeight() - scroll.getHeight();
					MyLog.v("xd", "offset=" + offset);
					if (offset < 0) {
						offset = 0;
					}
					scroll.scrollTo(0, offset);
				}
			}
		});
	}

	/**
	 * Loads on a background thread and returns null at once. The bytes reach bytesCallback on the
	 * thread that created the Handler, which must have a Looper.
	 */
	public byte[] loadImageBytes(final String imageUrl, final BytesCallback bytesCallback) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				bytesCallback.BytesLoaded((byte[]) message.obj, imageUrl);
			}
		};
		new Thread() {
			@Override
			public void run() {
				byte[] drawable = loadImageBytes(imageUrl);
				// The bytes travel as message.obj with what 0, and handleMessage casts them back
				// for the callback.
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		}.start();
		return null;
	}

	/**
	 * Blocking. It asks for garbage collection before each fetch, then returns whatever HttpUtil
	 * gives back from cache or URL.
	 */
	public byte[] loadImageBytes(final String url) {
		System.gc(); // 建议java 虚拟机来进行垃圾收集
		byte[] bytes = HttpUtil.getImageBytesFromCacheAndUrl(url);
		return bytes;
	}

	/**
	 * Receives the loaded bytes together with the URL they came from.
	 */
	public interface BytesCallback {
		public void BytesLoaded(byte[] bytes, String imageUrl);
	}

}
