package com.amap.api.maps;

import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap SDK (not served): keeps the camera and what is drawn on the map; the
 * MapView draws it as shapes on a blank ground.
 */
public class AMap {
	public static final int LOCATION_TYPE_LOCATE = 1;
	public static final int LOCATION_TYPE_MAP_FOLLOW = 2;
	public static final int LOCATION_TYPE_MAP_ROTATE = 3;

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
	final List<Marker> markers = new ArrayList<Marker>();
	final List<Circle> circles = new ArrayList<Circle>();
	final List<Polyline> polylines = new ArrayList<Polyline>();
	Location myLocation;
	int myLocationType = LOCATION_TYPE_LOCATE;
	private boolean myLocationEnabled;
	private LocationSource locationSource;
	OnMarkerClickListener markerClickListener;
	private OnCameraChangeListener cameraChangeListener;
	OnInfoWindowClickListener infoWindowClickListener;
	InfoWindowAdapter infoWindowAdapter;
	OnMapLoadedListener mapLoadedListener;
	private final Runnable redraw = new Runnable() {
		public void run() {
			view.postInvalidate();
		}
	};

	AMap(MapView view) {
		this.view = view;
	}

	int width() {
		return view.getWidth();
	}

	int height() {
		return view.getHeight();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public float getMaxZoomLevel() {
		return 20;
	}

	public float getMinZoomLevel() {
		return 3;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/** Turning the layer on asks the location source for positions, as the real map does. */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) return;
		myLocationEnabled = enabled;
		if (locationSource == null) return;
		if (enabled) {
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				public void onLocationChanged(Location location) {
					myLocation = location;
					redraw.run();
				}
			});
		} else {
			locationSource.deactivate();
		}
	}

	/**
	 * Only stored here: the camera never follows or turns with the location, unlike AMap's follow
	 * and rotate types.
	 */
	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.position != null) {
			camera = update.position;
		} else {
			camera = fit(update);
		}
		redraw.run();
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
			cameraChangeListener.onCameraChangeFinish(camera);
		}
	}

	/** No animation here: the camera moves at once. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	private CameraPosition fit(CameraUpdate update) {
		LatLng sw = update.bounds.southwest, ne = update.bounds.northeast;
		LatLng center = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
		int w = Math.max(1, width() - 2 * update.padding), h = Math.max(1, height() - 2 * update.padding);
		float zoom = getMaxZoomLevel();
		while (zoom > getMinZoomLevel()) {
			camera = new CameraPosition(center, zoom, 0, 0);
			Projection projection = getProjection();
			android.graphics.Point a = projection.toScreenLocation(sw), b = projection.toScreenLocation(ne);
			if (Math.abs(b.x - a.x) <= w && Math.abs(b.y - a.y) <= h) break;
			zoom--;
		}
		return new CameraPosition(center, zoom, 0, 0);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers, redraw);
		markers.add(marker);
		redraw.run();
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options, circles, redraw);
		circles.add(circle);
		redraw.run();
		return circle;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline line = new Polyline(options, polylines, redraw);
		polylines.add(line);
		redraw.run();
		return line;
	}

	/**
	 * Returns every marker, including those off screen, whereas AMap returns only markers in the
	 * visible area.
	 */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public void clear() {
		markers.clear();
		circles.clear();
		polylines.clear();
		redraw.run();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}
}
