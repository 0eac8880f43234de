/*
 * Stand-in for the map, search and location SDK (not the real one): only the members the app calls.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's state: centre, zoom, markers and info window. Every status change reaches the status
 * listener as start, change and finish, on the main thread.
 */
public class BaiduMap {
	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new ArrayList<Marker>();
	private LatLng target = new LatLng(0, 0);
	private float zoom = 12;
	private View infoView;
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener statusListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	/**
	 * Does nothing here. In the SDK it turns on the my-location layer.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (update.zoom != null) {
			zoom = update.zoom;
		}
		for (Marker m : markers) {
			place(m.view, m.getPosition());
		}
		if (infoWindow != null) {
			place(infoView, infoWindow.position);
		}
		final MapStatus status = new MapStatus(target, zoom);
		handler.post(new Runnable() {
			public void run() {
				if (statusListener != null) {
					statusListener.onMapStatusChangeStart(status);
					statusListener.onMapStatusChange(status);
					statusListener.onMapStatusChangeFinish(status);
				}
			}
		});
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// Jumps at once with no animation, unlike the SDK's animated move.
		setMapStatus(update);
	}

	public Marker addOverlay(OverlayOptions options) {
		// Only marker options are accepted here. Any other overlay options, which the SDK would
		// draw, fail this cast.
		MarkerOptions o = (MarkerOptions) options;
		ImageView icon = new ImageView(view.getContext());
		if (o.icon != null) {
			icon.setImageResource(o.icon.resId);
		}
		final Marker marker = new Marker(this, icon, o.position, o.zIndex);
		icon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (markerClickListener != null) {
					markerClickListener.onMarkerClick(marker);
				}
			}
		});
		view.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		place(icon, o.position);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
		infoWindow = null;
		infoView = null;
		view.removeAllViews();
	}

	public void showInfoWindow(final InfoWindow window) {
		if (infoView != null) {
			view.removeView(infoView);
		}
		infoWindow = window;
		infoView = window.view;
		infoView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (window.listener != null) {
					window.listener.onInfoWindowClick();
				}
			}
		});
		view.addView(infoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		place(infoView, window.position);
	}

	public Projection getProjection() {
		return new Projection(target, zoom, view.getWidth(), view.getHeight());
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	/** A picture of the map view as it is drawn now. */
	public void snapshot(final SnapshotReadyCallback callback) {
		handler.post(new Runnable() {
			public void run() {
				Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
						Bitmap.Config.ARGB_8888);
				view.draw(new Canvas(bitmap));
				callback.onSnapshotReady(bitmap);
			}
		});
	}

	void place(View child, LatLng position) {
		Point p = getProjection().toScreenLocation(position);
		child.setTranslationX(p.x);
		child.setTranslationY(p.y);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}
}
