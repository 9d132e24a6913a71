package unnamed;

import android.view.View;
import android.widget.TextView;

import com.alrinor.alarmclock.R;

import java.text.DateFormatSymbols;

public class AmPmHolder
{
	private TextView amPmView;
	private String amText;
	private String pmText;

	public AmPmHolder(View paramView)
	{
		this.amPmView = ((TextView)paramView.findViewById(R.id.digital_clock_ampm));
		// Markers come from the default locale: index 0 is AM, index 1 is PM.
		String[] arrayOfString = new DateFormatSymbols().getAmPmStrings();
		this.amText = arrayOfString[0];
		this.pmText = arrayOfString[1];
	}

	/**
	 * True shows the AM text, false the PM text.
	 */
	public void setAmPmText(boolean paramBoolean)
	{
		TextView localTextView = this.amPmView;
		localTextView.setText(paramBoolean ? this.amText : this.pmText);
	}

	/**
	 * Hiding uses GONE, so the view also gives up its layout space.
	 */
	public void setVisible(boolean paramBoolean)
	{
		TextView localTextView = this.amPmView;
		localTextView.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
	}
}
