/*
 * Sign-in and sign-out screen for the session user's default store. initUi fills the name, time,
 * date and customer fields and queries today's sign counts. initLocat starts Baidu location
 * updates every second. Only the first fix is stored in latLng and reverse-geocoded into baiduAddr
 * and the address text. Each button calls getData with SIGN_IN or SIGN_OUT, which sends the store
 * id, address, coordinates, notes and type. On success it shows the new counts, makes both buttons
 * unclickable, toasts and closes the screen about two seconds later. The location and geocoder
 * callbacks write latLng and baiduAddr, which getData reads afterwards.
 */
package com.torvodor.yoop.zdbpromoter.business.signed;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.StoreInfoBean;
import com.torvodor.yoop.zdbpromoter.business.entity.request.PromoterSignRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.QuerySignStoreRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.PromoterSignResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.QuerySignStoreResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.UserLoginResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.SignedService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.constants.Constant;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;
import com.torvodor.yoop.zdbpromoter.common.util.LogUtil;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;

import framework.utils.ViewUtils;
import framework.utils.controller.Command;
import framework.utils.controller.Operation;
import framework.utils.view.annotation.ViewInject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SignedActivity extends BaseActivity {

	@ViewInject(R.id.act_signed_txt_num)
	TextView txt_num;
	@ViewInject(R.id.act_signed_ed_remarks)
	EditText ed_remarks;
	@ViewInject(R.id.act_signed_txt_name)
	TextView txt_name;
	@ViewInject(R.id.act_signed_txt_time)
	TextView txt_time;
	@ViewInject(R.id.act_signed_txt_date)
	TextView txt_date;
	@ViewInject(R.id.act_signed_txt_customer)
	TextView txt_customer;
	@ViewInject(R.id.act_signed_txt_addr)
	TextView txt_addr;
	@ViewInject(R.id.act_signed_quit_txt_num)
	TextView signOutNum;
	@ViewInject(R.id.act_signed_btn_sign)
	Button btn_sign;
	@ViewInject(R.id.act_signed_btn_quit)
	Button signOut;

	private Header header;
	private MapView mapView = null;
	// 定位相关
	private BaiduMap mBaiduMap = null;
	private LocationClient mLocClient = null;
	/**
	 * Created with the activity, registered with the client in initLocat and unregistered in
	 * onDestroy.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Lets only the first fix set latLng, start the reverse geocode and centre the map; later
	 * fixes only move the location marker.
	 */
	private boolean isFirstLoc = true;
	/**
	 * Stays null until a reverse geocode succeeds; getData then sends "" instead.
	 */
	private String baiduAddr;// 百度地域
	private LatLng latLng;
	StoreInfoBean defaultStoreInfo;
	/**
	 * SIGN_IN and SIGN_OUT are sent as the sign type; displaySuccess treats any value other than
	 * SIGN_IN as a sign-out.
	 */
	private final int SIGN_IN = 0;
	private final int SIGN_OUT = 1;
	private Call<NewBaseResponse<QuerySignStoreResponse.QuerySignStoreResDto>> _querySignStoreResponseCall = null;
	private Call<NewBaseResponse<PromoterSignResponse.PromoterSignResDto>> mPromoterSignResponseCall =null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_signed);
		ViewUtils.inject(this);
		init();
		initLocat();
	}



	private void initLocat() {
		// 地图初始化
		mapView = (MapView) findViewById(R.id.act_signed_task_map);
		mBaiduMap = mapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// 打开gps
		option.setOpenGps(true);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// 设置定位间隔
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// 定位图标
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
	}

	private void init() {
		initUi();
		initClick();
	}

	private void initClick() {
		btn_sign.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getData(SIGN_IN);
			}

		});
		signOut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getData(SIGN_OUT);
			}

		});
	}

	private void getData(final int type) {
		PromoterSignRequest request = new PromoterSignRequest();
		// Without a default store, no store id is set on the request.
		if (defaultStoreInfo != null) {
			request.setStoreId(defaultStoreInfo.getStoreId());
		}
		request.setBaiduAddr(TextUtils.isEmpty(baiduAddr) ? "" : baiduAddr);
		// Before the first fix, latLng is null and no coordinates are set.
		if (latLng != null) {
			double latitude = latLng.latitude;
			double longitude = latLng.longitude;
			try {

				// String.valueOf(double) uses exponent form for magnitudes below 0.001 or from 1e7
				// upward. For example, 1.0E-4 lowercases to "1.0e-4" and is rejected, while 0.0
				// prints as "0.0" and passes.
				String s1 = String.valueOf(latLng.longitude).toLowerCase();
				String s2 = String.valueOf(latLng.latitude).toLowerCase();
				if (!s1.contains("e") && !s2.contains("e")) {
					request.setLatitude(latitude);
					request.setLongitude(longitude);
				} else {
					Toast.makeText(this,
							"获取定位失败，请检查是否开启定位权限或稍后再试，本次签到位置未设置！",
							Toast.LENGTH_SHORT).show();
					// A rejected fix is sent as 0.0, 0.0 after warning the user that no sign
					// position was set.
					request.setLatitude(0.0);
					request.setLongitude(0.0);
				}
			} catch (Exception e) {
				Toast.makeText(this,
						"获取定位失败，请检查是否开启定位权限或稍后再试，本次签到位置未设置！",
						Toast.LENGTH_SHORT).show();
				request.setLatitude(0.0);
				request.setLongitude(0.0);
				e.printStackTrace();
			}
		}
		String notes = "";
		// If the remarks field is not bound, the notes are sent as an empty string.
		if (ed_remarks != null) {
			notes = ed_remarks.getText().toString();
		}
		request.setNotes(notes);
		request.setSigntype(type);
		//  将请求对象转化为Map
		Map<String, Object> map = Engine.objectToMap(request);
		mPromoterSignResponseCall= Engine.getRetrofitInstance().create(SignedService.class).promoterSign(map);
		Engine.CallEncapsulation(mPromoterSignResponseCall, this, new Engine.ResponseListener() {
			@Override
			public void onResponse(Response response) {
				NewBaseResponse<PromoterSignResponse.PromoterSignResDto> promoterSignResponse =
						(NewBaseResponse<PromoterSignResponse.PromoterSignResDto>)response.body();
				if(promoterSignResponse.isSuccess()){
					// The counts are turned into strings with + "" for displaySignNum.
					String scount=promoterSignResponse.getResult().getSignTimes()+"";
					String sginCount=promoterSignResponse.getResult().getSignouttimes()+"";
					displaySignNum(scount,sginCount);
					// After one success both buttons stop taking clicks, so a second sign cannot
					// be sent before the screen closes; on failure they stay usable for a retry.
					signOut.setClickable(false);
					btn_sign.setClickable(false);
					displaySuccess(type);
				}else{
					ToastShow.showToast(SignedActivity.this, promoterSignResponse.getRetMsg(), 2000);
				}
			}
		});
	}

	private void displaySignNum(String sign, String signOut) {
		String ss = "今日您已签到";
		String es = "次";
		// The prefix has 6 characters, so s = 6 is where the count starts and e is the index of
		// the final character. For a count of 12 the text has 9 characters and e = 8, so the
		// colour covers the digits.
		String txt = ss + sign + es;
		int color = getResources().getColor(R.color.color_blue_18aaf2);
		int s = 6;
		int e = txt.length() - 1;
		SpannableStringBuilder style = StringUtil.diplayTextViewMultipleColor(txt,
				color, s, e);
		txt_num.setText(style);
		// The sign-out line reuses the same variables and the same layout rule, with the yellow
		// colour instead of the blue one.
		ss = "今日您已签退";
		es = "次";
		txt = ss + signOut + es;
		color = getResources().getColor(R.color.color_yellow_ff8200);
		s = 6;
		e = txt.length() - 1;
		style = StringUtil.diplayTextViewMultipleColor(txt, color, s, e);
		signOutNum.setText(style);
	}

	private void displaySuccess(int type) {
		if (type == SIGN_IN) {
			Toast.makeText(SignedActivity.this, "签到成功", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(SignedActivity.this, "签退成功", Toast.LENGTH_SHORT)
					.show();
		}

		// A new thread polls the clock in a loop without sleeping. Once more than 2000 ms have
		// passed since success, it calls finish and ends the loop.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				long ltime = System.currentTimeMillis();
				boolean is = true;
				while (is) {
					try {
						if (System.currentTimeMillis() - ltime > 2 * 1000) {
							SignedActivity.this.finish();
							is = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		});
		thread.start();
	}

	private void initUi() {
		header = (Header) getSupportFragmentManager().findFragmentById(
				R.id.header);
		header.initView("签到");
		header.img_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The home button asks Operation to switch to HomeActivity, named by its class
				// path under Constant.PACKAGENAME.
				Command cmd = new Command(1);
				cmd.getTransfer()._target_activity_name =
						Constant.PACKAGENAME + ".HomeActivity";
				Operation.getInstance(SignedActivity.this).sendTurnActivityCmd(cmd);
			}
		});
		header.img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SignedActivity.this.finish();
			}
		});
		UserLoginResponse user = Session.getInstance().getUser();
		// Kept in a field for getData's store id and for the address shown when geocoding fails.
		defaultStoreInfo = user.getDefaultStore();
		String name = user.getRealName();
		txt_name.setText(name);
		String time = DateUtil.getTimeHHmm();
		txt_time.setText(time);
		String date = DateUtil.getWeekAndDate();
		txt_date.setText(date);
		// If the user has no default store, the count query is sent with store id 0.
		long storeId=0;

		if (defaultStoreInfo != null) {
			String customer = defaultStoreInfo.getEname();
			txt_customer.setText(customer);
			storeId=defaultStoreInfo.getStoreId();
		}
		QuerySignStoreRequest _request=new QuerySignStoreRequest();
		_request.setStoreId(storeId);
		Map<String, Object> map = Engine.objectToMap(_request);
		_querySignStoreResponseCall= Engine.getRetrofitInstance().create(SignedService.class).querySignStore(map);
		Engine.CallEncapsulation(_querySignStoreResponseCall, this, new Engine.ResponseListener() {
			@Override
			public void onResponse(Response response) {
				NewBaseResponse<QuerySignStoreResponse.QuerySignStoreResDto> signResponse
						=(NewBaseResponse<QuerySignStoreResponse.QuerySignStoreResDto>)response.body();
				if(signResponse.isSuccess()){
					String sCount=signResponse.getResult().getSignTimes()+"";
					String sOutCount=signResponse.getResult().getSignouttimes()+"";
					// Shows the counts already recorded today, before any button is pressed.
					displaySignNum(sCount,sOutCount);
				}else{
					ToastShow.showToast(SignedActivity.this, signResponse.getRetMsg(), 2000);
				}
			}
		});
	}

    @Override
    public void onDestroy() {
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

	/**
	 * 百度地图监听器
	 * 
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A fix may still be delivered late, after onDestroy stops the location client.
			// This guard only covers a null map.
			if(location==null||SignedActivity.this.mBaiduMap==null){
				return;
			}
			// Builds the marker from the fix's accuracy radius and position; the direction is the
			// constant 100, not a measured heading.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				latLng = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = null;
				// Starts an asynchronous reverse geocode; its result fills baiduAddr and the
				// address text later.
				reverseGeoCode(latLng);
				LogUtil.dBug(TAG, "latitude:" + latLng.latitude
						+ " longitude:" + latLng.longitude);

				u = MapStatusUpdateFactory.newLatLng(latLng);
				if(mBaiduMap == null || u == null) {
					return;
				}
				// Exceptions from animating the map are swallowed so the listener keeps receiving
				// fixes.
				try{
					mBaiduMap.animateMapStatus(u);
				}catch(Exception e){
					
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private void reverseGeoCode(LatLng latLng) {
		// Each call creates its own GeoCoder, which the reverse-result callback destroys.
		final GeoCoder geoCoder = GeoCoder.newInstance();
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
				}
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// On a null or failed result, the user is told, the store's stored address is
				// shown if there is a default store, and baiduAddr stays unset.
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(SignedActivity.this, "抱歉，未能找到结果",
							Toast.LENGTH_LONG).show();
					if (defaultStoreInfo != null) {
						String addr = defaultStoreInfo.getAddress();
						txt_addr.setText(addr);
					}
				} else {
					baiduAddr = result.getAddress();
					txt_addr.setText(baiduAddr);
				}
				// Runs after both branches, so each GeoCoder is released once its reverse result
				// has been handled.
				geoCoder.destroy();
			}
		};
		geoCoder.setOnGetGeoCodeResultListener(listener);
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On back, both pending calls are cancelled before the default handling closes the
			// screen.
			if(mPromoterSignResponseCall!=null) mPromoterSignResponseCall.cancel();
			if(_querySignStoreResponseCall!=null) _querySignStoreResponseCall.cancel();
		}
		return super.onKeyDown(keyCode, event);
	}

}
