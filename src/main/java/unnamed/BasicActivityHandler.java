/*
 * Maps message codes to BasicActivity callbacks on the thread whose looper this handler is bound
 * to. Codes 0 and 1 go to the load callback (showData, showErr), and codes 2 and 3 go to the
 * footer callback (notifyChanged, showErr). BasicActivityLoadTask sends 0 and 1, and
 * DoInThreadRunnable sends 2 and 3.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.alrinor.common.BasicActivity;

public class BasicActivityHandler extends Handler {

    final BasicActivity activity;

    public BasicActivityHandler(BasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0: {//完成数据的访问并执行显示。
                BasicActivity.getLoadCallback(activity).showData();
                break;
            }
            case 1: {//出现错误
                BasicActivity.getLoadCallback(activity).showErr();
                break;
            }
            case 2: {//显示载入的表格数据。
                BasicActivity.getFooterCallback(activity).notifyChanged();
                break;
            }
            case 3: {//加载表格数据出现错误
                BasicActivity.getFooterCallback(activity).showErr();
                break;
            }
            default:
                break;
        }
    }
}
