/*
 * An abstract chat action whose click opens a dialog with two choices: take a photo, or pick up to
 * nine images from the album. Each chosen image file goes to the subclass through onPicked. A
 * level gate runs before the dialog opens. When checkExperLevel is on and the stored experLevel is
 * below 2, a toast is shown and nothing opens. Callers should set the level through setExperLevel
 * before a click, because its default of 0 blocks the picker while the check is enabled.
 */
package com.netease.nim.uikit.session.actions;

import android.content.Intent;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.utils.PhotoPicker;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 支持多选的图片类型Action
 */

public abstract class PickImageNewAction extends BaseAction {

	private boolean multiSelect = false;
	public boolean checkExperLevel = true;
	private int experLevel;
	public int type = 1;
	protected PickImageNewAction(int iconResId, int titleId, boolean multiSelect) {
		super(iconResId, titleId);
		this.multiSelect = multiSelect;
	}

	public int getExperLevel() {
		return experLevel;
	}

	public int getType() {
		return type;
	}

	@Override
	public void onClick() {
		// Example: with experLevel 1 and checkExperLevel true, the click stops here; setting
		// checkExperLevel to false skips the check entirely.
		if (checkExperLevel && experLevel < 2) {
			ToastUtils.showText(getActivity().getString(R.string.image_send_tip));
			return;
		}
		makeRequestCode(4);
		CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity());
		alertDialog.setTitle(R.string.choose);
		alertDialog.addItem(getActivity().getString(R.string.take_pic_upload), new CustomAlertDialog.onSeparateItemClickListener() {
			@Override
			public void onClick() {
				PhotoPicker.takePhoto(getActivity(),false, new SelectCallback() {
					@Override
					public void onResult(ArrayList<Photo> resultPhotos, ArrayList<String> resultPaths, boolean isOriginal) {
						// Only the first path of the camera result is used.
						File file = new File(resultPaths.get(0));
						onPicked(file);
					}
				});
			}
		});
		alertDialog.addItem(getActivity().getString(R.string.local_album),()->{
			PhotoPicker.selectPhotos(getActivity(),9, new SelectCallback() {
						@Override
						public void onResult(ArrayList<Photo> resultPhotos, ArrayList<String> resultPaths, boolean isOriginal) {
							// Each album path produces its own onPicked call, so picking nine
							// images means nine calls in result order.
							for (int i = 0; i < resultPaths.size(); i++) {
								File file = new File(resultPaths.get(i));
								onPicked(file);
							}
						}
					});
				});
		alertDialog.show();
	}

	public void setExperLevel(int experLevel) {
		this.experLevel = experLevel;
	}
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Results arrive through the picker callbacks above, so nothing is handled here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	protected abstract void onPicked(File file);
}
