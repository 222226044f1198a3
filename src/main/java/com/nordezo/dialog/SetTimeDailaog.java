/*
 * Shows a dialog where the user picks an hour and a minute on scrolling wheels, and returns the
 * pick as an "HH:mm" string. The constructor inflates the layout, binds the four wheels and then
 * sets up their adapters and listener. One shared listener writes each wheel's selection into
 * selectedHour or selectedMinute. getTime formats those two fields whenever it is called.
 */
package com.nordezo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.util.Locale;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.nordezo.jjbsmartwatch.R;
import com.nordezo.view.wheel.TimeAdapter;
import com.nordezo.view.wheel.TosAdapterView;
import com.nordezo.view.wheel.WheelViewCalendar;

public class SetTimeDailaog extends Dialog {

	@Bind(R.id.unit_wheel_a)WheelViewCalendar unitWheelA;
	@Bind(R.id.hour_wheel)WheelViewCalendar hourWheel;
	@Bind(R.id.minute_wheel)WheelViewCalendar minuteWheel;
	@Bind(R.id.unit_wheel_b)WheelViewCalendar unitWheelB;
	
    private TimeAdapter hourAdapter;
    private TimeAdapter minuteAdapter;
    private TimeAdapter singleAdapter;
    
    
    private Context context;
	public SetTimeDailaog(Context context) {
		super(context,R.style.dialog);
		setContentView(View.inflate(context, R.layout.dialog_set_time, null));
		// Binding must come after setContentView, because the bound views exist only once the
		// layout is in the dialog.
		ButterKnife.bind(this);
		// context has to be stored before initWheels runs, because every adapter there is built
		// with it.
		this.context = context;
		initWheels();
	}

	private void initWheels() {
		hourAdapter = new TimeAdapter(context, 24);
		minuteAdapter = new TimeAdapter(context, 60);
		// One single-item adapter is shared by both unit wheels. Neither unit wheel gets the
		// selection listener, so they never change the returned time.
		singleAdapter = new TimeAdapter(context, 1);
		
		unitWheelA.setAdapter(singleAdapter);
		unitWheelB.setAdapter(singleAdapter);
		hourWheel.setAdapter(hourAdapter);
		minuteWheel.setAdapter(minuteAdapter);
		// Cyclic scrolling lets the hour wheel wrap from 23 back to 0, and the minute wheel from
		// 59 back to 0.
		hourWheel.setScrollCycle(true);
		minuteWheel.setScrollCycle(true);
		
		hourWheel.setOnItemSelectedListener(itemSelectedListener);
		minuteWheel.setOnItemSelectedListener(itemSelectedListener);
	}
	
	/**
	 * Both fields start at 0, so getTime returns "00:00" until a wheel reports a selection.
	 */
	int selectedHour = 0;
	int selectedMinute = 0;

	/** 选中的时间 HH:mm */
	public String getTime() {
		// For example, hour 7 and minute 5 give "07:05". Locale.US keeps the digits ASCII whatever
		// the device locale is.
		return String.format(Locale.US, "%02d:%02d", selectedHour, selectedMinute);
	}
	
	private TosAdapterView.OnItemSelectedListener itemSelectedListener = new TosAdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(TosAdapterView<?> adapterView, View view, int position,
				long id) {
			// The wheel's view id decides which field is updated. A selection from any other wheel
			// is ignored.
			switch (adapterView.getId()) {
			case R.id.hour_wheel:
				// The stored value is the adapter's Integer item at that position, not the
				// position itself.
				selectedHour = (Integer) ((TimeAdapter)adapterView.getAdapter()).getItem(position);
				
				break;
			case R.id.minute_wheel:
				selectedMinute = (Integer) ((TimeAdapter)adapterView.getAdapter()).getItem(position);
				break;
			}
		}

		@Override
		public void onNothingSelected(TosAdapterView<?> adapterView) {
			
		}
	};
}
