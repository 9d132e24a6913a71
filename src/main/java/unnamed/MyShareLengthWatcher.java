/*
 * Keeps the share screen's counter and send button in step with the content length after every
 * text change; the before and after callbacks do nothing.
 */
package unnamed;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.alrinor.alarmclock.R;
import com.weibo.net.MyShareActivity;

public class MyShareLengthWatcher implements TextWatcher
{
	final MyShareActivity activity;

	public MyShareLengthWatcher(MyShareActivity activity)
	{
		this.activity = activity;
	}

	public void afterTextChanged(Editable s)
	{
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// shows the characters left, or the characters over the 140 limit
		int charCount = MyShareActivity.getContentEditText(this.activity).getText().toString().length();
		// The length is read from the edit text, not from s; at exactly 140 the counter shows 0
		// and sending stays enabled.
		if (charCount <= 140)
		{
			charCount = 140 - charCount;
			MyShareActivity.getCountView(this.activity).setTextColor(this.activity.getResources().getColor(R.color.share_count));
			// isEnabled is checked first, so setEnabled is called only when the state flips.
			if (!MyShareActivity.getSendButton(this.activity).isEnabled())
				MyShareActivity.getSendButton(this.activity).setEnabled(true);
		}
		else
		{
			// 150 characters shows 10 in red with send disabled; the counter never shows a
			// negative number.
			charCount -= 140;
			MyShareActivity.getCountView(this.activity).setTextColor(Color.RED);
			if (MyShareActivity.getSendButton(this.activity).isEnabled())
				MyShareActivity.getSendButton(this.activity).setEnabled(false);
		}
		MyShareActivity.getCountView(this.activity).setText(String.valueOf(charCount));
	}
}
