/*
 * Dismisses the guide overlay on click. The overlay image is removed from its frame layout, its
 * drawable's callback is cleared, and the activity's class name is recorded in preferences as
 * guided.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.alrinor.AlrinorPreferences;
import com.alrinor.common.BasicActivity;

public class GuideDismissListener implements View.OnClickListener {
	final BasicActivity activity;
	final FrameLayout layout;

	public GuideDismissListener(BasicActivity activity, FrameLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
    public void onClick(View v) {
    	// 移除图层
    	layout.removeView(BasicActivity.getGuideImage(activity));
    	// 回收图层对象的内存
    	BasicActivity.getGuideImage(activity).getDrawable().setCallback(null);
    	// 将“指导界面已被引导完毕”写入偏好设置
    	AlrinorPreferences.setIsGuided(activity.getApplicationContext(), activity.getClass().getName());
    }
}
