package com.nordezo.sport;

/**
 * Runs on the scheduler thread and only passes the work to the UI thread, where the map and views
 * are touched.
 */
class BabyLocationAty$DrawTask implements Runnable {

	 BabyLocationAty$DrawTask(BabyLocationAty babyLocationAty) {
			this.outer=babyLocationAty;
		}
		final BabyLocationAty outer;
		@Override
		public void run() {
			outer.runOnUiThread(new BabyLocationAty$DrawTask$1(this));
			}
		}
