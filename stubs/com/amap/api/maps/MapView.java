package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

/**
 * Stand-in for the AMap SDK's map view (the map renderer can't be had here): draws the markers,
 * circles and lines of its AMap as shapes on a blank ground, and reports marker taps.
 */
public class MapView extends View {
	private final AMap map = new AMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean loaded;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	/**
	 * These lifecycle calls are empty here, whereas AMap's MapView needs them to create, pause,
	 * resume and free its map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!loaded && w > 0 && h > 0) {
			loaded = true;
			post(new Runnable() {
				public void run() {
					if (map.mapLoadedListener != null) map.mapLoadedListener.onMapLoaded();
				}
			});
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
		Projection projection = map.getProjection();
		paint.setStyle(Paint.Style.STROKE);
		for (Polyline line : map.polylines) {
			paint.setColor(line.color);
			paint.setStrokeWidth(line.width);
			Path path = new Path();
			for (int i = 0; i < line.points.size(); i++) {
				Point p = projection.toScreenLocation(line.points.get(i));
				if (i == 0) path.moveTo(p.x, p.y);
				else path.lineTo(p.x, p.y);
			}
			canvas.drawPath(path, paint);
		}
		for (Circle circle : map.circles) {
			if (circle.center == null) continue;
			Point p = projection.toScreenLocation(circle.center);
			float r = (float) (circle.radius / projection.metersPerPixel());
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(circle.fillColor);
			canvas.drawCircle(p.x, p.y, r, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(circle.strokeColor);
			paint.setStrokeWidth(circle.strokeWidth);
			canvas.drawCircle(p.x, p.y, r, paint);
		}
		if (map.myLocation != null) {
			Point p = projection.toScreenLocation(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(0x33, 0x99, 0xFF));
			canvas.drawCircle(p.x, p.y, 12, paint);
		}
		for (Marker marker : map.markers) {
			if (!marker.isVisible() || marker.getPosition() == null) continue;
			Point p = projection.toScreenLocation(marker.getPosition());
			Bitmap bitmap = marker.icon == null ? null : marker.icon.getBitmap(getContext());
			if (bitmap == null) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.RED);
				canvas.drawCircle(p.x, p.y - 16, 16, paint);
			} else {
				canvas.save();
				canvas.rotate(-marker.getRotateAngle(), p.x, p.y);
				canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() * marker.anchorU, p.y - bitmap.getHeight() * marker.anchorV, null);
				canvas.restore();
			}
		}
	}

	/**
	 * No pan or zoom here. A tap near a marker calls the listener, but its result is ignored, so
	 * no info window opens as AMap does when the listener returns false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
			Projection projection = map.getProjection();
			for (Marker marker : map.getMapScreenMarkers()) {
				if (!marker.isVisible() || marker.getPosition() == null) continue;
				Point p = projection.toScreenLocation(marker.getPosition());
				if (Math.hypot(event.getX() - p.x, event.getY() - p.y) < 48) {
					map.markerClickListener.onMarkerClick(marker);
					return true;
				}
			}
		}
		return true;
	}
}
