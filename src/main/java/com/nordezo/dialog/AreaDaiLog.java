/*
 * Shows three linked wheels for province, city and district at the bottom of the screen, filled
 * asynchronously by CityUtils through the handler. Choosing a province loads its cities, and
 * choosing a city loads its districts. Each result arrives as a message with what 1, 2 or 3 and
 * replaces the matching adapter's data. While needAutoSelect holds, each result is also searched
 * for the matching part of selectedArea, so the wheels step down to a stored area.
 * setOnConfirmListener must be called before first show, because setupWheels attaches the listener
 * once.
 */
package com.nordezo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordezo.city.CityAdapter;
import com.nordezo.city.CityBean;
import com.nordezo.city.CityUtils;
import com.nordezo.utils.Tools;
import com.nordezo.view.wheel.TosAdapterView;
import com.nordezo.view.wheel.WheelViewCalendar;

import java.util.ArrayList;
import butterknife.Bind;
import com.nordezo.jjbsmartwatch.R;

public class AreaDaiLog extends Dialog {
	
	@Bind(R.id.pop_confirm)
	TextView confirmView;
	@Bind(R.id.wheel_province)
	WheelViewCalendar provinceWheel;
	@Bind(R.id.wheel_city)
	WheelViewCalendar cityWheel;
	@Bind(R.id.wheel_district)
	WheelViewCalendar districtWheel;
	
	private Context context;
	
	CityAdapter provinceAdapter ,cityAdapter, districtAdapter;
	CityUtils cityUtils;
	
	/**
	 * Holds province, city and district separated by spaces, the same format getSelectedArea
	 * produces; it drives auto-selection when the lists arrive.
	 */
	String selectedArea = "";
	boolean needAutoSelect = true;
	
	View.OnClickListener confirmListener;
	
	/**
	 * A selection on the wheel with the first id reloads cities under the chosen item's id, and
	 * one on the second id reloads districts. Any other wheel only marks its adapter's selection.
	 */
	private TosAdapterView.OnItemSelectedListener wheelListener = new TosAdapterView.OnItemSelectedListener() {

		@Override
		public void onNothingSelected(TosAdapterView parent) {
			
		}

		@Override
		public void onItemSelected(TosAdapterView parent, View view,
				int position, long id) {
			((CityAdapter) parent.getAdapter()).setSelectedPosition(position);
			String pid = ((CityBean)parent.getAdapter().getItem(position)).getId();
			switch (parent.getId()) {
			case 2131558885:
				cityUtils.loadCities(pid);
				break;
			case 2131558886:
				cityUtils.loadDistricts(pid);
				break;
			default:
				break;
			}
		}
	};
	
	Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// 用于初始化时的自动选择城市
			String[] oldvalue = selectedArea.split("[ ]");
			// A value with fewer than two space-separated parts switches auto-selection off.
			// Nothing in this class turns it back on.
			if (oldvalue == null || oldvalue.length < 2) needAutoSelect = false;
			
			switch (msg.what) {
			case 1:
				ArrayList<CityBean> provinces = (ArrayList<CityBean>) msg.obj;
				
				if (!Tools.isEmpty(selectedArea) && needAutoSelect) {
					// A matching province is selected and its cities requested, which come back as
					// message 2 and continue the chain; with no match, the chain stops here.
					for (int i = 0; i < provinces.size(); i++) {
						if (provinces.get(i).getName().equals(oldvalue[0])) {
							if (provinceWheel != null) {
								provinceWheel.setSelection(i);
								cityUtils.loadCities(provinces.get(i).getId());
							}
							break;
						}
					}
				}
				
				if (provinceAdapter != null) provinceAdapter.setData(provinces);
				break;
			case 2:
				ArrayList<CityBean> cities = (ArrayList<CityBean>) msg.obj;
				
				if (!Tools.isEmpty(selectedArea) && needAutoSelect) {
					for (int i = 0; i < cities.size(); i++) {
						if (!Tools.isEmpty(oldvalue[1]) && cities.get(i).getName().equals(oldvalue[1])) {
							if (cityWheel != null) {
								cityWheel.setSelection(i);
								cityUtils.loadDistricts(cities.get(i).getId());
							}
							break;
						}
					}
				}
				
				if (cityAdapter != null) cityAdapter.setData(cities);
				break;
			case 3:
				ArrayList<CityBean> districts = (ArrayList<CityBean>) msg.obj;
				
				if (!Tools.isEmpty(selectedArea) && needAutoSelect) {
					// Matching a district ends auto-selection, so later wheel scrolling is not
					// pulled back to the stored area.
					for (int i = 0; i < districts.size(); i++) {
						try {
							if (oldvalue[2] != null && !Tools.isEmpty(oldvalue[2]) && districts.get(i).getName().equals(oldvalue[2])) {
								if (districtWheel != null) {
									districtWheel.setSelection(i);
									needAutoSelect = false;
								}
								break;
							}
						} catch (Exception e) {
							// 旧地址可能没有区县部分
						}
					}
				}
				
				if (districtAdapter != null) districtAdapter.setData(districts);
				break;
			default:
				break;
			}
		}
	};
	
	public AreaDaiLog(Context context) {
		super(context, 2131230749);
		this.context = context;
	} 
	
	private void setupWheels(){
		provinceAdapter = new CityAdapter(context);
		cityAdapter = new CityAdapter(context);
		districtAdapter = new CityAdapter(context);
		
		// Loading starts before the adapters are attached; results return through the handler,
		// which fills only adapters that exist.
		cityUtils = new CityUtils(context, handler);
		cityUtils.loadProvinces();
		
		provinceWheel.setOnItemSelectedListener(wheelListener);
		cityWheel.setOnItemSelectedListener(wheelListener);
		districtWheel.setOnItemSelectedListener(wheelListener);
		
		provinceWheel.setAdapter(provinceAdapter);
		cityWheel.setAdapter(cityAdapter);
		districtWheel.setAdapter(districtAdapter);
		
		confirmView.setOnClickListener(confirmListener);
		
		
	}
	
	/**
	 * Joins the three selected names with single spaces, so A, B and C give "A B C". Each wheel
	 * must hold a selected item, since each one is cast to CityBean.
	 */
	public String getSelectedArea() {
		return ((CityBean)provinceWheel.getSelectedItem()).getName() + " "
                + ((CityBean)cityWheel.getSelectedItem()).getName() + " "
                + ((CityBean)districtWheel.getSelectedItem()).getName();
	}
	
	public void setOnConfirmListener(View.OnClickListener listener){
		this.confirmListener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(2130968628);
        ButterKnife.bind(this);

        setupWheels();
	}
	
	@Override
	public void show() {
		super.show();
		Display display = this.getWindow().getWindowManager()
				.getDefaultDisplay();
		
		WindowManager.LayoutParams wl = this.getWindow().getAttributes();
		// Runs after super.show so the window exists, then widens the window to the display width
		// and docks it at the bottom.
		wl.width = display.getWidth();
        
        Window window = this.getWindow();
        window.setAttributes(wl);
        
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(2131230746);
        
	}
	
}
