/*
 * Shows how to reach a company: an AMap map with the company's marker and the user's location dot,
 * three tiles laid over it for nearest subway, nearest bus stop and current distance, and a bottom
 * panel giving the traffic score as stars, a number and a description. invoke puts the Company on
 * the launching intent, and onCreateView reads it back, builds every view in code, then calls init
 * to set up the map and marker. The fragment is its own LocationSource: the map calls activate to
 * start AMap location updates, fixes return through onLocationChanged, and onPause calls
 * deactivate to stop them.
 */
package com.velnebex.gugu.company;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.velnebex.gugu.R;
import com.velnebex.gugu.base.CommonFragActivity;
import com.velnebex.gugu.dto.Company;
import com.velnebex.gugu.view.ForcedTextView;
import com.velnebex.gugu.view.SquareLilayout;
import com.dratera.lib.BaseFragmentActivity;
import com.dratera.lib.frag.FragBase;
import com.dratera.lib.util.DensityUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FragInfoMap extends FragBase implements LocationSource, AMapLocationListener,
		AMap.OnMapLoadedListener {

	/**
	 * Tag shared by the TitleBtn and runnable set up in invoke and by the label added in
	 * onCreateView, tying the title button to the explanation screen.
	 */
	public static final int TAG_TO_EXPLANATION = 0;
	/**
	 * Intent extra key; invoke writes the Company under it and onCreateView reads it back.
	 */
	private static String INK_DATA = "ink_datas";
	private AMap aMap;
	private MapView mapView;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged forwards fixes to the map only
	 * while it is non-null.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Created in activate when null, then destroyed and nulled in deactivate, so each activation
	 * after a pause gets a new manager.
	 */
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Lets only the first fix move the camera; nothing sets it back to true.
	 */
	private boolean isFirstLocation = true;
	private Context context;
	Company company;
	/**
	 * Company position built in init; the marker and both camera moves read it.
	 */
	private LatLng latLng;
	private TextView tv_frag_company_info;

	public static void invoke(Context context, Company company) {
		if (company != null) {
			CommonFragActivity.CommonFragParams param = new CommonFragActivity.CommonFragParams();
			param.clsFrag = FragInfoMap.class;
			param.enableBack = true;
			param.title = "交通出行";
			// Runs for title button taps; only the TAG_TO_EXPLANATION tag opens
			// TranslucentActivity, with type 2.
			param.runnable = new CommonFragActivity.TitleRunnable() {
				@Override
				protected void execute(Context context) {
					if (tagId == TAG_TO_EXPLANATION) {
						Intent intent = new Intent();
						intent.setClass(context, TranslucentActivity.class);
						intent.putExtra("type", 2);
						context.startActivity(intent);
					}
				}
			};
			param.titleBtns = new ArrayList<CommonFragActivity.TitleBtn>();
			// Registered with empty text; onCreateView supplies the visible label through
			// addRightTitleButton under the same tag.
			param.titleBtns.add(new CommonFragActivity.TitleBtn(TAG_TO_EXPLANATION, ""));
			Intent intent = CommonFragActivity.createIntent(context, param);
			// Added after createIntent, so the Company travels as an activity extra, which
			// onCreateView reads from getActivity().getIntent() rather than from fragment
			// arguments.
			intent.putExtra(INK_DATA, company);
			context.startActivity(intent);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Every view below dereferences company, so the activity must have been started through
		// invoke with a non-null Company.
		company = (Company) getActivity().getIntent().getSerializableExtra(INK_DATA);
		context = getActivity();

		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setBackgroundColor(Color.WHITE);

		mapView = new MapView(context);
		// MapView gets the saved state before init asks it for the map.
		mapView.onCreate(savedInstanceState);

		// 底部区域
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout.setBackgroundColor(Color.WHITE);

		LinearLayout llScore = new LinearLayout(context);
		llScore.setOrientation(LinearLayout.HORIZONTAL);
		llScore.setGravity(Gravity.CENTER);

		LinearLayout llStars = new LinearLayout(context);
		TextView tvScore = new TextView(context);
		// Shows the raw score next to the stars that fillStar draws from the same value into
		// llStars.
		tvScore.setText(company.traffic_score + "分");
		tvScore.setTextSize(26);
		tvScore.setTextColor(Color.parseColor("#ff6600"));

		llScore.addView(llStars);
		llScore.addView(tvScore);

		TextView tvDesc = new TextView(context);
		tvDesc.setGravity(Gravity.CENTER);
		tvDesc.setTextSize(18);
		tvDesc.setTextColor(Color.parseColor("#999999"));
		tvDesc.setText(company.textInfo.traffic_text_des);
		tvDesc.setPadding(0, 0, 0, DensityUtil.dip2px(context, 10));

		View view_line = new View(context);
		view_line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		view_line.setBackgroundColor(Color.parseColor("#9e9e9e"));

		linearLayout.addView(view_line);
		linearLayout.addView(llScore);
		linearLayout.addView(tvDesc);

		LinearLayout llTiles = new LinearLayout(context);

		GradientDrawable border = new GradientDrawable();
		border.setShape(GradientDrawable.RECTANGLE);
		border.setCornerRadii(new float[] { 10f, 10f, 10f, 10f, 10f, 10f, 10f, 10f });
		border.setColor(Color.WHITE);
		border.setStroke(DensityUtil.dip2px(1), Color.parseColor("#cccccc"));

		SquareLilayout slSubway = new SquareLilayout(context);
		slSubway.setOrientation(LinearLayout.VERTICAL);
		slSubway.setGravity(Gravity.CENTER);
		slSubway.setPadding(10, 10, 10, 10);
		SquareLilayout slBus = new SquareLilayout(context);
		slBus.setOrientation(LinearLayout.VERTICAL);
		slBus.setGravity(Gravity.CENTER);
		slBus.setPadding(10, 10, 10, 10);
		SquareLilayout slDistance = new SquareLilayout(context);
		slDistance.setOrientation(LinearLayout.VERTICAL);
		slDistance.setGravity(Gravity.CENTER);
		slDistance.setPadding(10, 10, 10, 10);
		slSubway.setBackgroundDrawable(border);
		slBus.setBackgroundDrawable(border);
		slDistance.setBackgroundDrawable(border);

		LinearLayout.LayoutParams paramTile = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Weight 1 on each tile gives all three equal shares of the row width.
		paramTile.weight = 1;
		paramTile.setMargins(10, 10, 0, 0);
		llTiles.addView(slSubway, paramTile);
		llTiles.addView(slBus, paramTile);
		paramTile.setMargins(10, 10, 10, 0);
		llTiles.addView(slDistance, paramTile);

		ImageView ivSubway = new ImageView(context);
		ForcedTextView tvSubway = new ForcedTextView(context);
		TextView tvSubwayDistance = new TextView(context);
		ImageView ivBus = new ImageView(context);
		ForcedTextView tvBus = new ForcedTextView(context);
		TextView tvBusDistance = new TextView(context);
		ImageView ivDistance = new ImageView(context);
		ForcedTextView tvDistanceTitle = new ForcedTextView(context);
		TextView tvDistance = new TextView(context);
		ivSubway.setImageResource(R.drawable.ic_map_subway);
		tvSubway.setText(String.valueOf(company.subway_station));
		tvSubway.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tvSubway.setFocusable(true);
		tvSubway.setTextColor(Color.BLACK);
		tvSubway.setMarqueeRepeatLimit(-1);
		tvSubway.setFocusableInTouchMode(true);
		tvSubway.setHorizontallyScrolling(true);
		tvSubway.setTextSize(16);
		tvSubway.setGravity(Gravity.CENTER);
		tvSubway.setPadding(0, 10, 0, 5);
		tvSubway.setSingleLine();
		// 处理距离的单位
		tvSubwayDistance.setText(getKM(company.subway_station_distance));
		tvSubwayDistance.setTextSize(14);
		tvSubwayDistance.setTextColor(Color.parseColor("#999999"));
		tvSubwayDistance.setGravity(Gravity.CENTER);

		ivBus.setImageResource(R.drawable.ic_map_bus);
		tvBus.setText(String.valueOf(company.bus_station));
		tvBus.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tvBus.setFocusable(true);
		tvBus.setTextColor(Color.BLACK);
		tvBus.setMarqueeRepeatLimit(-1);
		tvBus.setFocusableInTouchMode(true);
		tvBus.setHorizontallyScrolling(true);
		tvBus.setTextSize(16);
		tvBus.setGravity(Gravity.CENTER);
		tvBus.setPadding(0, 10, 0, 5);
		tvBus.setSingleLine();
		tvBusDistance.setText(getKM(company.bus_station_distance));
		tvBusDistance.setTextSize(14);
		tvBusDistance.setTextColor(Color.parseColor("#999999"));
		tvBusDistance.setGravity(Gravity.CENTER);

		ivDistance.setImageResource(R.drawable.ic_map_location);
		tvDistanceTitle.setText("当前距离");
		tvDistanceTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tvDistanceTitle.setFocusable(true);
		tvDistanceTitle.setMarqueeRepeatLimit(-1);
		tvDistanceTitle.setFocusableInTouchMode(true);
		tvDistanceTitle.setHorizontallyScrolling(true);
		tvDistanceTitle.setSingleLine();
		tvDistanceTitle.setTextColor(Color.BLACK);
		tvDistanceTitle.setTextSize(16);
		tvDistanceTitle.setGravity(Gravity.CENTER);
		tvDistanceTitle.setPadding(0, 10, 0, 5);
		// dist is turned into text because getKM takes the distance as text.
		tvDistance.setText(getKM(String.valueOf(company.dist)));
		tvDistance.setTextSize(14);
		tvDistance.setTextColor(Color.parseColor("#999999"));
		tvDistance.setGravity(Gravity.CENTER);

		slSubway.addView(ivSubway);
		slSubway.addView(tvSubway);
		slSubway.addView(tvSubwayDistance);

		slBus.addView(ivBus);
		slBus.addView(tvBus);
		slBus.addView(tvBusDistance);

		slDistance.addView(ivDistance);
		slDistance.addView(tvDistanceTitle);
		slDistance.addView(tvDistance);

		RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams mapViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		// The id lets the map's ABOVE rule refer to the bottom panel, so the map stretches from
		// the top down to that panel.
		linearLayout.setId(123456);
		mapViewParams.addRule(RelativeLayout.ABOVE, linearLayout.getId());

		relativeLayout.addView(linearLayout, linearLayoutParams);
		relativeLayout.addView(mapView, mapViewParams);
		// Added last without layout rules, so the tiles sit at the top left, drawn over the map.
		relativeLayout.addView(llTiles);

		fillStar(company.traffic_score, llStars);

		init();
		// The right title label is added only when the host is a BaseFragmentActivity, under the
		// same tag the runnable checks.
		if (getActivity() instanceof BaseFragmentActivity) {

			BaseFragmentActivity act = (BaseFragmentActivity) getActivity();
			TextView tvRight = new TextView(act);
			tvRight.setText("说明");
			tvRight.setTextColor(Color.WHITE);
			act.addRightTitleButton(tvRight, TAG_TO_EXPLANATION);
		}

		return relativeLayout;
	}

	/**
	 * 初始化AMap对象
	 */
	public void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		// latLng must be set before initMarkers and before any camera move reads it.
		latLng = new LatLng(company.lat, company.lon);
		// 定位可视化
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
		aMap.setMyLocationStyle(myLocationStyle);
		// With this fragment as LocationSource and the location layer enabled below, the map calls
		// activate to start updates.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位模式，这里设置为这种模式
		// onMapLoaded centres the camera on the company once the map has loaded.
		aMap.setOnMapLoadedListener(this);
		// 添加标记
		initMarkers();
	}

	public void initMarkers() {
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(latLng);
		markerOption.perspective(false);// 不根据近大远小效果更新 marker 真实大小
		StringBuffer snippet = new StringBuffer(company.address);
		// 每 20 个字符插入一个换行
		for (int i = 0; i < snippet.length(); i++) {
			if (i % 20 == 0 && i != 0) {
				snippet.insert(i, "\n");
			}
		}
		markerOption.title(company.name).snippet(snippet.toString());
		markerOption.draggable(false);
		markerOption.setFlat(false);
		markerOption.anchor(0.5f, 0.5f);
		markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marke_point));
		Marker marker = aMap.addMarker(markerOption);
		// Opens the title and address bubble straight away instead of waiting for a tap.
		marker.showInfoWindow();

	}

	/**
	 * Draws five star images from a score counted in half stars. The score is rounded half up,
	 * each 2 points make a full star, an odd point adds one half star, and the rest are empty. For
	 * 7.4, rounding gives 7, which draws 3 full, 1 half and 1 empty star; any score of 9.5 or more
	 * fills all five.
	 */
	private void fillStar(float star, ViewGroup viewGroup) {
		Context context = viewGroup.getContext();
		int starInt = new BigDecimal(star).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		boolean hasHalf;
		int intStar = starInt / 2;
		hasHalf = starInt % 2 == 1;
		// Clearing first lets the method refill the same group without piling up stars.
		viewGroup.removeAllViews();
		int starTotal = 5;
		for (int i = 0; i < starTotal; i++) {
			ImageView iv = new ImageView(context);
			ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			marginLayoutParams.setMargins(0, 0, DensityUtil.dip2px(context, 10), 0);
			iv.setPadding(0, 0, DensityUtil.dip2px(context, 10), 0);
			if (i < intStar) {
				iv.setImageResource(R.drawable.star_large_full);
			} else if (hasHalf) {
				iv.setImageResource(R.drawable.star_large_half);
				// Cleared so at most one half star is drawn.
				hasHalf = false;
			} else {
				iv.setImageResource(R.drawable.star_large_void);
			}
			viewGroup.addView(iv);
		}
	}

	@Override
	protected String getPageName() {
		return "frag_company_info";
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location updates and drops the map listener while the fragment is paused.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// onPause has already called deactivate by now, so location updates are stopped before the
		// MapView is destroyed.
		mapView.onDestroy();
	}

	/**
	 * Left empty; fixes are acted on only in the AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Fixes that arrive after deactivate find mListener null and are ignored.
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			// 首次定位成功之后把地图移到公司位置
			if (isFirstLocation) {

				LatLngBounds bounds = new LatLngBounds.Builder().include(latLng).build();

				// Centres on the company, not on the user's fix, at zoom level 12; onMapLoaded
				// makes the same move.
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
				isFirstLocation = false;
			}
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// A second activate without deactivate keeps the existing manager and only swaps the
		// listener.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(getActivity());
			// Asks the lbs provider for fixes no more often than every 20000 ms and only after at
			// least 10 m of movement, delivered to onLocationChanged.
			mAMapLocationManager.requestLocationUpdates("lbs", 20000, 10, this);
		}
	}

	/**
	 * Turns a distance in metres, given as text, into a label. The value is truncated to whole
	 * metres. From 1 to 999 it shows metres, e.g. 456.9 gives 456m. At 1000 or more it is divided
	 * by 1000 and formatted with one decimal, e.g. 1530.7 gives 1.5km. Zero and negative values
	 * come back unchanged, and text that fails to parse, null included, is returned as given after
	 * its stack trace is printed.
	 */
	public String getKM(String meter) {
		try {
			double m = (int) Double.parseDouble(meter);
			int dis = (int) m;
			if (dis > 0 && dis <= 999) {
				meter = dis + "m";
			} else if (dis >= 1000) {
				DecimalFormat df = new DecimalFormat(".#");
				meter = df.format(m / 1000) + "km";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return meter;
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Works even if activate never ran: the null check skips the manager calls.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	@Override
	public void onMapLoaded() {

		// Runs once the map has loaded and centres on the company at zoom 12, independent of any
		// location fix.
		LatLngBounds bounds = new LatLngBounds.Builder().include(latLng).build();

		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
	}
}
