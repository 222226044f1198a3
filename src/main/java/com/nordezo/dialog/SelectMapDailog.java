/*
 * Shows two map buttons and, once the layout is bound in onCreate, hides each button whose package
 * appears among the installed packages.
 */
package com.nordezo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;

import java.util.List;
import butterknife.Bind;
import com.nordezo.jjbsmartwatch.R;

public class SelectMapDailog extends Dialog {

	private Context context;
	private LatLng myLatLng, babyLatLng;
	@Bind(R.id.btn_baidu_map)
	Button baiduButton;
	@Bind(R.id.btn_autonavi_map)
	Button autonaviButton;

	/**
	 * Index 0 pairs with baiduButton and index 1 with autonaviButton in hideInstalledMaps.
	 */
	private String[] mapPackages = { "com.baidu.BaiduMap", "com.autonavi.minimap" };
	private String myLocationLabel = "我的位置";
	private String babyLocationLabel = "宝宝的位置";

	public SelectMapDailog(Context context, LatLng myLatLng, LatLng babyLatLng) {
		super(context, 2131230750);
		this.context = context;
		this.myLatLng = myLatLng;
		this.babyLatLng = babyLatLng;
	}

	private void initMapButtons() {
		hideInstalledMaps();
	}

	private void hideInstalledMaps() {

		List<PackageInfo> packageInfos = context.getPackageManager()
				.getInstalledPackages(0);

		// Each installed package is compared against both names. A package that matches neither
		// leaves the buttons as they are, and a null list leaves both visible.
		if(packageInfos != null){
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				if (mapPackages[0].equals(packName)) {
					baiduButton.setVisibility(View.GONE);
				} else if (mapPackages[1].equals(packName)) {
					autonaviButton.setVisibility(View.GONE);
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View dialogLayout = View.inflate(context,
				2130968637, null);
		setContentView(dialogLayout);
		setCancelable(true);
		ButterKnife.bind(this);
		initMapButtons();
	}

}
