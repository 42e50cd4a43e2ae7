/*
 * Receives XMPP chat messages, decodes their tagged text bodies into ChatMsg records and stores
 * them. addChatListener must run first: it caches the context, alert sound, vibrator and message
 * DAO in static fields that playChatSound and the listener rely on. It then registers a
 * ChatManagerListener on a background thread, and that listener attaches a MessageListener to
 * every new chat. Each non-error message plays the alert and is parsed. It is passed to the
 * registered Setchat when its sender matches StaticPool.chatuid, and is then written to the
 * database. Error-type messages only raise a toast on the main thread.
 */
package com.belvarex.xd.chat;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.Toast;

import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.db.DBChatMsgInfoDAO;
import com.belvarex.xd.model.ChatMsg;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

public class ChatFuc {
	
	private static Vibrator mVibrator;
	private static MediaPlayer mpchat;
	static Setchat mSetchat;
	static DBChatMsgInfoDAO chatMsgDao;
	private static Context mContext;

	/**
	 * Each call replaces the cached statics and adds one more chat listener to the connection.
	 */
	public static void addChatListener(final Context context,final XMPPConnection connection){

		MobclickAgent.onEvent(context, "xd72");
		// Created once here and reused; playChatSound restarts this player instead of creating one
		// per message.
		mpchat = MediaPlayer.create(context,R.raw.chat);
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		mContext = context;
		chatMsgDao = new DBChatMsgInfoDAO(mContext,CommFuc.getUid(mContext));
		// Registration runs off the calling thread; an exception there is only printed, and no
		// listener is left in place.
		new Thread(new Runnable() {
			
			public void run() {
		
				try {
					connection.getChatManager().addChatListener(new ChatManagerListener() {
						
						public void chatCreated(Chat chat, boolean able) {
							
							chat.addMessageListener(new MessageListener() {
								
								public void processMessage(Chat arg0, Message message) {
									// The alert plays for every message, error-type ones included,
									// before any parsing.
									playChatSound();

									MyLog.v("xd", "chat收到数据");
									MyLog.v("xd", "chat收到数据XML为："+message.toXML());	
									MyLog.v("xd", "chat收到数据body为："+message.getBody());
									if(message.getType() != Message.Type.error){																		
										// Tag names looked up in the body; the loop always puts
										// every one of them into mMessage, with "" when a tag is
										// absent.
										String fields[] = {
												
												"msg","fromId","fromName","fromAvatar",
												"picUrl","typestyle","voice","voiceTime",
												"add_time","read_time","xPoint","yPoint","fromSex","gameRisk","giftCode","giftImgSrc","gameGuss","gameGussLeft","gameGussRight","expressionCode","emoKind","emoType"
											};								
										Map<String, String> mMessage = new HashMap<String, String>();									
										String key ="";
										// each field is wrapped as {@name@}value{@/name@} in the body
										for(int i = 0;i< fields.length;i++){
											// Reset on each pass so that a failed field never
											// inherits the previous field's value.
											key = "";
											try {
												// The value starts just after the opening tag and
												// ends at the closing tag: body {@msg@}hi{@/msg@}
												// gives start 0+7=7 and end 9, so the value is "hi".
												// When both tags are missing, start exceeds -1 and
												// substring throws; the empty catch then leaves key
												// as "".
												if(message.getBody().substring(message.getBody().indexOf("{@"+fields[i]+"@}")+("{@"+fields[i]+"@}").length(),message.getBody().indexOf("{@/"+fields[i]+"@}")).length()>0){
													key = message.getBody().substring(message.getBody().indexOf("{@"+fields[i]+"@}")+("{@"+fields[i]+"@}").length(),message.getBody().indexOf("{@/"+fields[i]+"@}"));
												}
												
											} catch (Exception e) {
											}						
											mMessage.put(fields[i], key);
										}	
										
										ChatMsg chatMsg = new ChatMsg();
										chatMsg.setUserId(mMessage.get("fromId"));
										chatMsg.setUserName(mMessage.get("fromName"));
										chatMsg.setUserAvatar(mMessage.get("fromAvatar"));
										chatMsg.setUserGender(CommFuc.parseInt(mMessage.get("fromSex"), 0));
										chatMsg.setUserType(1);
										// Integer.parseInt is used here, not CommFuc.parseInt with
										// a default, so an empty or non-numeric typestyle throws
										// out of processMessage before the message is stored.
										chatMsg.setMsgType(Integer.parseInt(mMessage.get("typestyle")));
										chatMsg.setAddTime(mMessage.get("add_time"));
										chatMsg.setVoicTime(mMessage.get("voiceTime"));
										chatMsg.setReadTime(mMessage.get("read_time"));
										chatMsg.setLongitude(mMessage.get("xPoint"));
										chatMsg.setLatitude(mMessage.get("yPoint"));
										chatMsg.setMsgBody(mMessage.get("msg"));
										// Default for a sender other than the open conversation;
										// such messages also raise the count sent to XDApplication
										// below.
										chatMsg.setIsRead(1);
										// The game and emoticon fields pass -1 as the default,
										// unlike the 0 passed for fromSex.
										chatMsg.setGameLeft(CommFuc.parseInt(mMessage.get("gameGussLeft"), -1));
										chatMsg.setGameResult(CommFuc.parseInt(mMessage.get("gameGuss"), -1));
										MyLog.v("得到的结果对象setGameResult",""+mMessage.get("gameGuss"));
										chatMsg.setGameRight(CommFuc.parseInt(mMessage.get("gameGussRight"), -1));
										chatMsg.setGameType(CommFuc.parseInt(mMessage.get("gameRisk"), -1));
																	
										chatMsg.setGiftDode(mMessage.get("giftCode"));	
										chatMsg.setEmoCode(CommFuc.parseInt(mMessage.get("expressionCode"),-1));
										chatMsg.setEmoType(CommFuc.parseInt(mMessage.get("emoType"),-1));
										chatMsg.setEmoKind(CommFuc.parseInt(mMessage.get("emoKind"),-1));
										
										// A non-empty voiceTime selects the voice URL; otherwise
										// picUrl is used. The loop filled every key, so get never
										// returns null here.
										chatMsg.setUrl((!mMessage.get("voiceTime").equals("") && mMessage.get("voiceTime")!=null)?mMessage.get("voice"):mMessage.get("picUrl"));
										
										MyLog.v("是不是当前的聊天对象",StaticPool.chatuid+"`````````"+chatMsg.getUserId());
										MyLog.v("是不是当前的聊天对象",StaticPool.chatuid.equals(chatMsg.getUserId())+"");
										// Only a sender equal to StaticPool.chatuid reaches the
										// open conversation; any other sender goes to the else
										// branch.
										if(StaticPool.chatuid.equals(chatMsg.getUserId())){
											chatMsg.setIsRead(0);//已读																					    
											if(mSetchat !=null ){							
											
											
												MyLog.v("是不是当前的聊天对象mSetchat",mSetchat+"");					
													// Called from inside processMessage, so the receiver
													// runs on the listener's thread, not the main
													// thread.
													mSetchat.onMsg(chatMsg);
											
											
										}							
									}else{
										// Sends code 1000 with the current count plus one;
										// StaticPool.nowMessageNumber itself is not changed here.
										XDApplication.mDemoApp.sendMessage(1000, StaticPool.nowMessageNumber+1);									
									}																		
										// Stored whether or not the conversation is open.
										chatMsgDao.addChatMsg(chatMsg);
										// The row's id, which a game played from the live bubble marks as done.
										chatMsg.setMsgId(chatMsgDao.getChatMsgByUserId(chatMsg.getUserId(), 1).get(0).getMsgId());
										// Returns before the toast, which is reserved for
										// error-type messages.
										return;
									}	
									// A Toast has to be shown from the main thread, so it is
									// posted to the main looper.
									new Handler(Looper.getMainLooper()).post(new Runnable() {
										public void run() {
											Toast.makeText(context, "消息发送失败", 0).show();
										}
									});
				
								}
								
							});
						}
						
					});
					
				} catch (Exception e) {
					e.printStackTrace();
				}	
				
			}
		}).start();				    	
	    
	}
	
	/**
	 * Reads mContext and mVibrator, so addChatListener must have run first. Both preference flags
	 * default to on.
	 */
	public static void playChatSound(){
		if(mContext.getSharedPreferences("chat_sound", 0).getBoolean("sound", true)){
			try {
				if(mpchat!=null){
					// stop followed by prepare resets the player, so start plays from the
					// beginning even while the previous alert is still sounding.
					mpchat.stop();
					mpchat.prepare();
					mpchat.start();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		
		if(mContext.getSharedPreferences("chat_sound", 0).getBoolean("brivate", true)){
			// Pattern: wait 100 ms, vibrate 10 ms, wait 100 ms, vibrate 1000 ms; -1 means the
			// pattern does not repeat.
			mVibrator.vibrate(new long[]{100,10,100,1000},-1);
		}
	}
	
	public Setchat getmSetchat() {
		return mSetchat;
	}

	/**
	 * Static, so only one receiver is held at a time. With null, live delivery stops, but messages
	 * are still stored.
	 */
	public static void setmSetchat(Setchat setchat) {
		mSetchat = setchat;
	}

	/**
	 * Receives messages from the peer whose conversation is currently open.
	 */
	public  interface Setchat{
		public void onMsg(ChatMsg chatMsg);
	}
}
