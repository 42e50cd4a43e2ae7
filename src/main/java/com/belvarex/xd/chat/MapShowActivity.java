/*
 * Shows one location on a Baidu map: longitude and latitude arrive as the string extras x_point
 * and y_point, the map centers there, and an overlay draws the map_mark bitmap at that point. The
 * BMapManager is initialized and handed to initMapActivity in onCreate before the MapView is
 * looked up, and it is started again in each onResume.
 */
package com.belvarex.xd.chat;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Overlay;
import com.belvarex.xd.R;
import com.belvarex.xd.common.MyLog;

public class MapShowActivity extends MapActivity {
	private MapView mv;
	private GeoPoint mpoint;
	private double longitude = 0;
	private double latitude = 0;
	private Drawable marker;
	private BMapManager bmap;
	private MyLocationOverlay mLocationOverlay;

	/** UI设置 */
	private TextView mtitle_Tv;
	private Button mreback_Btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		// 标题栏
		mreback_Btn = (Button) findViewById(R.id.back_btn);
		mreback_Btn.setVisibility(View.VISIBLE);
		findViewById(R.id.back_line_vw).setVisibility(View.VISIBLE);
		mreback_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MapShowActivity.this.finish();
			}

		});
		mtitle_Tv = (TextView) findViewById(R.id.title_tv);
		mtitle_Tv.setText("查看位置");
		bmap = new BMapManager(this);
		bmap.init("YOUR_BAIDU_MAP_KEY", null);
		super.initMapActivity(bmap);
		mv = (MapView) findViewById(R.id.map_mapview_mv);
		mv.setBuiltInZoomControls(true);
		MapController mc = mv.getController();
		// A missing extra makes parseDouble throw NullPointerException and bad text throws
		// NumberFormatException; both are caught here.
		try {
			longitude = Double.parseDouble(getIntent().getStringExtra("x_point"));
			latitude = Double.parseDouble(getIntent().getStringExtra("y_point"));
			MyLog.v("xd", "MapShowActivity得到的为longitude：" + longitude);
			MyLog.v("xd", "MapShowActivity得到的为latitude：" + latitude);
		} catch (Exception e) {
			Toast.makeText(MapShowActivity.this, "查看位置信息失败", Toast.LENGTH_LONG).show();
			// finish() does not leave onCreate, so the remaining setup still runs with the
			// coordinates left at 0.
			this.finish();
		}
		// GeoPoint takes integer microdegrees, latitude first; 31.2304 becomes 31230400, and the
		// cast truncates any remaining fraction.
		mpoint = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
		mc.setCenter(mpoint);
		marker = this.getResources().getDrawable(R.drawable.map_mark);
		mv.getOverlays().add(new Overlay() {
			@Override
			public void draw(Canvas canvas, MapView mapView, boolean shadow) {
				// The point is reprojected on every draw so the marker follows panning and
				// zooming; the bitmap's top-left corner sits on the location, and the cast needs
				// map_mark to be a BitmapDrawable.
				Point point = mv.getProjection().toPixels(mpoint, null);
				canvas.drawBitmap(((BitmapDrawable) marker).getBitmap(), point.x, point.y, new Paint());
			}
		});

	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onResume() {
		// The manager is started before super.onResume; the null check covers a resume without the
		// onCreate setup.
		if (bmap != null) {
			bmap.start();
		}
		super.onResume();
	}
}
