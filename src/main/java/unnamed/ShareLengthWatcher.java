package unnamed;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.weibo.net.MyShareActivity;

public class ShareLengthWatcher implements TextWatcher
{
	final MyShareActivity activity;

	public ShareLengthWatcher(MyShareActivity paramShareActivity)
	{
		this.activity = paramShareActivity;
	}

	public void afterTextChanged(Editable paramEditable)
	{
	}

	public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	{
	}

	public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	{
		// shows the characters left, or the characters over the 140 limit
		int i = MyShareActivity.getContentEditText(this.activity).getText().toString().length();
		// Exactly 140 characters is still sendable and shows 0.
		if (i <= 140)
		{
			i = 140 - i;
			MyShareActivity.getCountView(this.activity).setTextColor(this.activity.getResources().getColor(2131165205));
			if (!MyShareActivity.getSendButton(this.activity).isEnabled())
				MyShareActivity.getSendButton(this.activity).setEnabled(true);
		}
		else
		{
			// Over the limit the count shows the excess: 145 characters shows 5 in red, and the
			// send button is disabled.
			i -= 140;
			MyShareActivity.getCountView(this.activity).setTextColor(Color.RED);
			if (MyShareActivity.getSendButton(this.activity).isEnabled())
				MyShareActivity.getSendButton(this.activity).setEnabled(false);
		}
		MyShareActivity.getCountView(this.activity).setText(String.valueOf(i));
	}
}
