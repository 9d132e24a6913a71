package com.alrinor.view;

import com.alrinor.common.NewReturnHead$ClientUpdate;

public abstract interface UpdateAlertDialog$UpdateCallback {
	public abstract void update(NewReturnHead$ClientUpdate clientupdate);
}
