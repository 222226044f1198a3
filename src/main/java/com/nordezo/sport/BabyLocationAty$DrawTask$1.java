package com.nordezo.sport;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

/**
 * Runs once per timer tick on the UI thread.
 */
class BabyLocationAty$DrawTask$1 implements Runnable {

	 BabyLocationAty$DrawTask$1(final BabyLocationAty$DrawTask outer) {
			this.outer=outer;
		}
		final BabyLocationAty$DrawTask outer;
		
		@Override
		public void run() {
			try {
				outer.outer.clearMap();
				if (outer.outer.markerOptions == null)
					outer.outer.markerOptions = new MarkerOptions();
				// When not playing, it draws the current point once and shuts the timer down.
				if (!outer.outer.isPlaying) {
					if (outer.outer.points != null) {
						outer.outer.drawCircles(outer.outer.points);
					}
					outer.outer.showMarkerAt((LatLng) outer.outer.points.get(outer.outer.currentIndex));
					outer.outer.stopDrawTask();
					return;
				}
				outer.outer.currentIndex++;
				// Stepping past the last point calls resetPlayback, so the rest of this tick draws
				// point 0.
				if (outer.outer.currentIndex == outer.outer.points.size())
					outer.outer.resetPlayback();
				if (outer.outer.points != null) {

					if (outer.outer.points != null && outer.outer.points.size() > 0) {
						outer.outer.moveCamera((LatLng) outer.outer.points.get(outer.outer.currentIndex),
								outer.outer.currentZoom);
						outer.outer.drawCircles(outer.outer.points);
						outer.outer.showMarkerAt((LatLng) outer.outer.points.get(outer.outer.currentIndex));
					}
					outer.outer.seekBar.setProgress(outer.outer.currentIndex);
					outer.outer.seekBar.setMax(outer.outer.trackSize - 1);
				}
			} catch (Exception e) {
			}
		}
	}
