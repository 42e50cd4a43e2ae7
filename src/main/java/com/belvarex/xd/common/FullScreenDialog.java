/*
 * A dialog in the full-screen theme whose window setup is applied once, on the first show:
 * transparent background, hidden keyboard, optional animation and an x/y offset. It also replaces
 * the built-in key listener. Key events go to the stored listener first and are then always
 * dispatched normally.
 */
package com.belvarex.xd.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belvarex.xd.R;

public class FullScreenDialog extends Dialog {

	private int animsResId = 0;
	private int x = 0;
	private int y = 0;
	private boolean initWindow = false;
	private DialogInterface.OnKeyListener mOnKeyListener;
	private Window mWindow;
	private View mDecor;

	public FullScreenDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		// The context must be an Activity; any other context throws ClassCastException here.
		setOwnerActivity((Activity) context);
	}

	@Override
	public void show() {
		// setAnimations, clearAnimations and setPosition only take effect when called before the
		// first show; after that the window is never set up again.
		if (!initWindow) {
			windowDeploy(x, y);
			setCanceledOnTouchOutside(false);
			initWindow = true;
		}
		super.show();
	}

	public void setAnimations(int resId) {
		animsResId = resId;
	}

	public void clearAnimations() {
		animsResId = 0;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/** 设置动画、背景、位置等属性 */
	private void windowDeploy(int x, int y) {
		Window window = getWindow();
		// An id of 0, the default and what clearAnimations sets, keeps the theme's window
		// animation.
		if (animsResId > 0) {
			window.setWindowAnimations(animsResId);
		}
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = x;
		wl.y = y;
		window.setAttributes(wl);
	}

	@Override
	public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
		// The listener is stored here instead of being passed to Dialog, so it is reached only
		// through dispatchKeyEvent.
		mOnKeyListener = onKeyListener;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (mOnKeyListener != null) {
			mOnKeyListener.onKey(this, event.getKeyCode(), event);
		}
		if (mWindow == null) {
			mWindow = getWindow();
		}
		if (mDecor == null) {
			mDecor = mWindow.getDecorView();
		}
		// The listener's return value is ignored, so it cannot consume a key. The window gets the
		// event first; if the window does not handle it, KeyEvent.dispatch sends it to this
		// dialog's own key callbacks.
		return mWindow.superDispatchKeyEvent(event) ? true : event.dispatch(this,
				mDecor != null ? mDecor.getKeyDispatcherState() : null, this);
	}
}
