/*
 * Builds full-screen guide overlays: a drawable becomes the background of a plain view that fills
 * a FullScreenDialog, and tapping anywhere dismisses it. showGuideDialog builds and shows one at
 * once from any drawable, while getGuideDialog returns an unshown dialog for a known id.
 */
package com.belvarex.xd.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.belvarex.xd.R;

public final class GuideDialogFunc {
	/**
	 * This is the only id getGuideDialog recognises; any other id returns null.
	 */
	public static final int DIALOG_NEAR = -1574305792;
	private static GuideDialogFunc instance;

	private GuideDialogFunc() {
	};

	public static GuideDialogFunc getInstance() {
		if (null == instance) {
			instance = new GuideDialogFunc();
		}
		return instance;
	}

	// 显示完全引导界面
	public void showGuideDialog(Activity activity, int resouceId) {
		try {
			final Dialog dialog = new FullScreenDialog(activity);
			View view = getFullGuideImageView(activity, resouceId);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					closeDialog(dialog);
				}
			});
			dialog.setContentView(view);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 通过id值在getGuideDialog中来确定要加载的何种引导界面的对话框
	public Dialog getGuideDialog(Activity activity, int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_NEAR:
			dialog = nearPageDialog(activity);
			break;
		default:
			break;
		}
		return dialog;
	}

	// 最终返回dialog
	// 这是一个完全的引导界面，单击之后将消失
	private Dialog nearPageDialog(Activity activity) {
		final Dialog dialog = new FullScreenDialog(activity);
		View view = getFullGuideImageView(activity, R.drawable.nearby);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeDialog(dialog);
			}
		});
		dialog.setContentView(view);
		// Returned without being shown; the caller decides when to show it.
		return dialog;
	}

	/** 获取一个完全的引导界面 */
	private View getFullGuideImageView(Activity activity, int viewRecourceId) {
		View view = new View(activity);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1);
		view.setLayoutParams(lp);
		view.setBackgroundResource(viewRecourceId);
		return view;
	}

	private void closeDialog(Dialog dialog) {
		try {
			// Any exception from dismiss is ignored.
			dialog.dismiss();
		} catch (Exception e) {
		}
	}
}
