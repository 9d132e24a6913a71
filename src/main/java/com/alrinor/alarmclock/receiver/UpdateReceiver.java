/*
 * Shows an update dialog when a broadcast carries a NewReturnHead under the returnHead extra.
 * onReceive hands the head to the dialog, works out the force flag and the stored user preference,
 * then showUpdateDialogIfAllowed decides whether to show it. canShowUpdateDialog gates every show
 * on the dialog not already showing and on some tracked activity not being paused. The dialog
 * calls back into update to start the app update.
 */
package com.alrinor.alarmclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrinor.ActivityStateList;
import com.alrinor.ActivityStateList.ActivityState;
import com.alrinor.AlrinorPreferences;
import com.alrinor.common.Logger;
import com.alrinor.common.NewReturnHead;
import com.alrinor.common.NewReturnHead.ClientUpdate;
import com.alrinor.view.UpdateAlertDialog;
import com.alrinor.view.UpdateAlertDialog.UpdateCallback;

import java.util.ArrayList;

public class UpdateReceiver extends BroadcastReceiver implements UpdateCallback {
	public static final String TAG = UpdateReceiver.class.getSimpleName();
	public static final String KEY_CAN_UPDATE = "canUpdate";
	public static final String KEY_UPDATE_HEAD = "returnHead";
	public static final String UPDATE_STRING_FLAG = "Y";
	private UpdateAlertDialog updateDialog;
	private Context context;
	private boolean forceUpdate;
	private boolean userWishShown;

	public UpdateReceiver(Context context) {
		this.context = context;
		updateDialog = new UpdateAlertDialog(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.d(TAG, "收到广播Action=" + intent.getAction());
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			NewReturnHead head = (NewReturnHead) bundle.getSerializable(KEY_UPDATE_HEAD);
			updateDialog.init(head, this);
			// Force is on only when isForce equals "Y" in any case (for example "y"); any other
			// value, including null, leaves it off.
			forceUpdate = UPDATE_STRING_FLAG.equalsIgnoreCase(head.clientUpdate.isForce);
			// Read through the context given to the constructor, not the one passed with the
			// broadcast.
			userWishShown = AlrinorPreferences.isShownUpdateDialog(this.context);
			showUpdateDialogIfAllowed();
			Logger.i(TAG, "isForce=" + forceUpdate + ";userWish=" + userWishShown);
		}
	}

	/**
	 * When the user has chosen to see update prompts, any update may show; otherwise only a forced
	 * one does.
	 */
	private void showUpdateDialogIfAllowed() {
		if (userWishShown) {
			// 用户对更新进行配置
			if (canShowUpdateDialog()) {
				updateDialog.show();
			}
		} else {
			if (forceUpdate && canShowUpdateDialog()) {
				updateDialog.show();
			}
		}
	}

	/**
	 * 确定弹出框是否可以显示
	 */
	private boolean canShowUpdateDialog() {
		if (!updateDialog.getDialog().isShowing()) {
			int size;
			ArrayList<ActivityState> stateList = ActivityStateList.getStateList();
			Logger.d(TAG, "ActivityStateList.toStateString()=" + ActivityStateList.toSateString());
			// An empty state list falls through to false, so no dialog appears before any activity
			// is tracked.
			if ((size = stateList.size()) > 0) {
				// 如果最后一个为false说明不在最上面
				if (stateList.get(size - 1).isPause) {
					// The overall result is true when any entry is unpaused. For example, states
					// [unpaused, paused] reach index 0 and return true, while [paused, paused]
					// return false.
					for (int i = size - 1; i >= 0; i--) {
						if (!stateList.get(i).isPause) {
							return true;
						}
					}
					// 在state列表中都没发现非暂停,那么说明没有可显示的界面
					return false;
				} else {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Called by the dialog as its UpdateCallback; the ClientUpdate argument is not read.
	 */
	public void update(ClientUpdate update) {
		updateDialog.updateApp();
	}
}
