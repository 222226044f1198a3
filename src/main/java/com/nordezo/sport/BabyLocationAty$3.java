package com.nordezo.sport;

import com.amap.api.maps.model.LatLng;

/**
 * Walks the marker along the track on its own thread, pausing 80 ms for each small step.
 */
class BabyLocationAty$3 extends Thread {

	BabyLocationAty$3(BabyLocationAty babyLocationAty) {
		outer=babyLocationAty;
	}
	final BabyLocationAty outer;

		@Override
		public void run() {
			
			outer.aMap.c();
			// Needs at least one point in polylineOptions, and at least two in points for
			// getBearingAt(0).
			outer.markerOptions.a((LatLng) (outer.polylineOptions.e().get(0)));
			outer.marker = outer.aMap.a(outer.markerOptions);
			outer.marker.a((float) outer.getBearingAt(0));
			for (int i = 0; i < outer.points.size() - 1; ++i) {
				// 每两个点之间的移动轨迹
				LatLng p1 = (LatLng) outer.points.get(i);
				LatLng p2 = (LatLng) outer.points.get(i + 1);

				// 移动图标
				outer.marker.a(p1);
				
				if (outer.points != null) {

					if (outer.points != null && outer.points.size() > 0) {
						outer.moveCamera((LatLng) outer.points.get(outer.currentIndex),
								outer.currentZoom);
						outer.drawCircles(outer.points);
						outer.showMarkerAt((LatLng) outer.points.get(outer.currentIndex));
					}
					outer.seekBar.setProgress(outer.currentIndex);
					outer.seekBar.setMax(outer.trackSize - 1);
				}

				double slope = outer.getSlope(p1, p2);
				// 是不是正向的标示（向上设为正向）
				boolean isReverse = (p1.b > p2.b);
				double intercept = outer.getIntercept(slope, p1);
				double xMoveDistance = isReverse ? outer.getXStep(slope)
						: -1 * outer.getXStep(slope);

				// Steps j from p1.b toward p2.b and stops once j passes p2.b in the direction of
				// travel.
				for (double j = p1.b; !((j > p2.b) ^ isReverse); j = j
						- xMoveDistance) {
					LatLng nextPoint;
					if (slope != Double.MAX_VALUE) {// 若直线的斜率存在

						// Recovers c from the line b = slope*c + intercept.
						nextPoint = new LatLng(j, (j - intercept) / slope);
					} else {
						nextPoint = new LatLng(j, p1.c);
					}
					outer.polylineOptions.a(nextPoint);
					outer.aMap.a(outer.polylineOptions);// 添加新的点后画线
					outer.marker.a(nextPoint);
					try {
						Thread.sleep(80);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
