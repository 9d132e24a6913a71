/*
 * Runs the footer callback's doInThread on a pool thread and reports success as message 2 or
 * failure as message 3 to the activity's handler. It then posts ProgressHideRunnable through that
 * same handler, so the footer views are restored on the handler's thread after the result message.
 */
package unnamed;

import android.os.Message;

import com.alrinor.common.BasicActivity;

class DoInThreadRunnable implements Runnable {
    final FooterClickListener parent;

    DoInThreadRunnable(FooterClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.clickListener.doInThread()) {//调用doInThread方法
            Message msg = new Message();
            msg.what = 2;
            /** 告诉主线程执行更新UI */
            BasicActivity.getHandler(parent.activity).sendMessage(msg);//向线程队列中添加message
        } else {
            Message msg = new Message();
            msg.what = 3;
            BasicActivity.getHandler(parent.activity).sendMessage(msg);
        }
        BasicActivity.getHandler(parent.activity).post(new ProgressHideRunnable(this));//隐藏progress类
    }
}
