/*
 * Tracks one toast at a time through a static reference: setToast cancels the previous toast
 * before storing the new one, and cancelToast cancels the current one and forgets it.
 */
package com.alrinor.util;

import android.widget.Toast;

/**
 * 吐司控制类。<br>
 * 以保证应用中在任何时刻，只会有一个吐司会显示<br>
 * 使用前，请为其变量赋值，使用后，请调用其取消功能<br>
 * 
 */
public class ToastMaster {
    /**
     * 当前的吐司
     */
    private static Toast currentToast = null;

    /**
     * 私有构造
     */
    private ToastMaster() {
    }

    /**
     * 设置新的吐司，取消旧的吐司
     * 
     * @param newToast
     */
    public static void setToast(Toast newToast) {
        // 如果老的吐司不为空
        if (currentToast != null) {
            // 让老的吐司停止显示
            currentToast.cancel();
        }
        // 重置新信息到对象
        currentToast = newToast;
    }

    /**
     * 取消当前吐司
     */
    public static void cancelToast() {
        // Clearing the field after cancelling stops a later setToast from cancelling this toast
        // again.
        if (currentToast != null) {
            currentToast.cancel();
        }
        // 重置
        currentToast = null;
    }
}
