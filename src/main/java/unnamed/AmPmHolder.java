/*
 * Holds the digital clock's AM/PM text view and the locale's AM and PM strings, read once here, so
 * callers only pass a flag to switch or hide it.
 */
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

	public AmPmHolder(View view)
	{
		this.amPmView = (TextView)view.findViewById(R.id.digital_clock_ampm);
		// DateFormatSymbols puts AM at index 0 and PM at index 1.
		String[] amPmStrings = new DateFormatSymbols().getAmPmStrings();
		this.amText = amPmStrings[0];
		this.pmText = amPmStrings[1];
	}

	public void setAmPmText(boolean isAm)
	{
		this.amPmView.setText(isAm ? this.amText : this.pmText);
	}

	public void setVisible(boolean visible)
	{
		this.amPmView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
