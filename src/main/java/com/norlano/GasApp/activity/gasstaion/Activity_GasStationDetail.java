/*
 * Shows one gas station's details and lets the user favourite it, share it, book a VIP visit, read
 * comments and get driving directions. onCreate reads the station id and coordinates from the
 * launching intent, registers the WeChat, QQ and AMap listeners, then runs GasStationDetailTask.
 * On success that task fills the comment list, builds its header with prices, service icons and a
 * picture carousel, and stores the station the later actions read. The favourite icon runs
 * LoveStationTask or LoveCancelStationTask based on the station's isStore flag. A successful route
 * calculation opens SimpleNaviActivity and closes this screen.
 */
package com.norlano.GasApp.activity.gasstaion;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.norlano.GasApp.activity.navi.SimpleNaviActivity;
import com.norlano.GasApp.activity.selfcenter.SelectPicPopupWindow;
import com.norlano.GasApp.activity.vip.VipAppointmentActivity;
import com.norlano.GasApp.adapter.CommentListAdapter;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.StaticUser;
import com.norlano.GasApp.bean.Station;
import com.norlano.GasApp.bean.User;
import com.norlano.GasApp.bean.json.JsonBase;
import com.norlano.GasApp.bean.json.JsonStationDetail;
import com.norlano.GasApp.https.HttpUtils;
import com.norlano.GasApp.https.JsonUtils;
import com.norlano.GasApp.navi.TTSController;
import com.norlano.GasApp.utils.ConfigData;
import com.norlano.GasApp.utils.Constants;
import com.norlano.GasApp.view.MyListView;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 加油站详情界面
 * 
 * @ClassName: Activity_GasStationDetail
 */
@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Activity_GasStationDetail extends BaseActivity implements
		AMapNaviListener, AMapNaviViewListener {
	/**
	 * Its background is an AnimationDrawable that each of the three tasks starts in onPreExecute
	 * and stops in onPostExecute, through the shared animationDrawable field.
	 */
	@ViewInject(R.id.GasStationDetail_loadimage)
	ImageView LoadImage;
	private AnimationDrawable animationDrawable;
	@ViewInject(R.id.gasstationdetail_commentlist)
	private MyListView commentlistView;
	/** 加油站 */
	private Station station;
	/**
	 * Hidden once the detail request finishes, whether it succeeded or failed.
	 */
	@ViewInject(R.id.GasStationDetail_Gone)
	private LinearLayout GoneView;
	/**
	 * Created only when the station has more than one picture; it re-posts its own message to
	 * advance the carousel.
	 */
	private Handler handler;
	View headerView;
	LayoutInflater lif;
	private ImageView iv;
	/** 存放加油站hear中ViewPager要显示的图片信息 */
	List<ImageView> imagesList;
	/**
	 * Reply of the latest favourite or unfavourite request; read in that task's onPostExecute.
	 */
	private JsonBase jsonBase;
	private ImageView ivLove;
	/**
	 * Index of the highlighted dot in the carousel's dot row; starts at 0 to match the first dot,
	 * which is enabled when the dots are built.
	 */
	private int prePointPosition = 0;
	/**
	 * Checked before each re-post in the carousel handler; while it is false the pager keeps
	 * moving on every 3 seconds.
	 */
	private boolean isStop = false;
	String str_stationId;
	User user;
	/**
	 * Starts as "0" and is replaced by the "isFromVip" extra in onCreate; "1" hides the VIP
	 * booking button in the header.
	 */
	private String isFromVip = "0";
	/**进入页面时经纬度*/
	double desLat,desLng,myLat,myLng;
	
	/**
	 * Made visible only when the detail request fails.
	 */
	@ViewInject(R.id.GasStationDetail_fault)
	LinearLayout ll_fault;

	/** share **/
	private ImageView ivShare;
	private IWXAPI wxApi;
	/**
	 * Both stay empty until the detail loads, so sharing before then puts an empty id into the
	 * link and an empty name into the text.
	 */
	private String mapid = "";
	private String stationName = "";
	/** QQ **/
	protected Tencent mTencent;
	// 腾讯互联id
	public static final String QQID = "YOUR_QQ_CONNECT_ID";
	public IUiListener listener;

	SelectPicPopupWindow menuWindow; // 分享菜单
	private QQShare mQQShare = null;
	private final int IMAGE_CODE = 0;
	/**
	 * Holds the bitmap returned from the gallery under IMAGE_CODE in onActivityResult.
	 */
	private Bitmap mIcon;
	private ImageView imgShow = null; // 要更换的图片
	private ImageView iconShow = null; // 图标
	/**
	 * Captions cycle by modulo over the carousel pages, so a fourth picture reuses the first
	 * caption.
	 */
	int[] images = new int[] {};
	/** 轮播图片的描述文字 */
	String[] imagesText = new String[] { "外景", "外景", "外景" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gasstationdetail);
		// Injection finds the annotated views in the layout set just above, so it has to follow
		// setContentView; initActionBar then assigns ivLove before the detail task can read it.
		ViewUtils.inject(this);
		initActionBar();

		/**
		 * 注册微信SDK
		 */
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		/**
		 * QQ注册
		 */
		mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", getApplicationContext());

		// One listener serves both QQ share paths; each callback only shows a toast with the SDK's
		// result.
		listener = new IUiListener() {

			@Override
			public void onError(UiError arg0) {
				showCustomToast("error" + arg0.toString());

			}

			@Override
			public void onComplete(Object arg0) {
				showCustomToast("success" + arg0.toString());
			}

			@Override
			public void onCancel() {
				showCustomToast("Cancel");

			}
		};

		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry "stationId", "desLat", "desLng" and "isFromVip";
		// getDouble gives 0.0 for a missing coordinate.
		str_stationId = bundle.getString("stationId");
		// 定位经纬度拿到
		myLat = Double.parseDouble(StaticUser.myLat);
		myLng = Double.parseDouble(StaticUser.myLng);
		// 目的地经纬度
		desLat = bundle.getDouble("desLat");
		desLng = bundle.getDouble("desLng");
		isFromVip = bundle.getString("isFromVip");
		// The request runs in the background and its result comes back on the UI thread later,
		// after the rest of onCreate has run.
		GasStationDetailTask task = new GasStationDetailTask();
		task.execute();
		/** 导航 */
		AMapNavi.getInstance(this.getApplicationContext())
				.setAMapNaviListener(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters this activity from the shared AMapNavi instance so route callbacks stop
		// reaching a destroyed screen.
		AMapNavi.getInstance(getApplicationContext()).removeAMapNaviListener(this);
	}

	/**
	 * 微信
	 * 
	 * @param flag
	 */
	private void wechatShare(int flag) {
		// The shared link points at the station's web page, keyed by the mapid taken from the
		// loaded station.
		String url = "http://pay.fuelshare.example/action/wx_findStationDetail?id="
				+ mapid;
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "每一公里，油其关心";
		msg.description = "<" + stationName + ">能在网上加油啦，赶快下载<畅途>app尝试一下吧！省钱又省心哦！";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_share);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each send its own transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Flag 0 sends to a chat session and any other value posts to the timeline; itemsOnClick
		// passes 1 for the wechat_friends item and 0 for the wechat item.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/**
	 * 分享到QQ空间
	 */
	private void shareToQzone() {
		Bundle params = new Bundle();
		// Qzone parameters are passed under plain string keys, with the picture given as a
		// one-item URL list.
		params.putInt("req_type", 1);
		params.putString("title", "每一公里，油其关心");
		params.putString("summary",
				"<" + stationName + ">能在网上加油啦，赶快下载<畅途>app尝试一下吧！省钱又省心哦！");
		params.putString("targetUrl",
				"http://www.fuelshare.example");
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add("http://pay.fuelshare.example/images/icon.png");
		params.putStringArrayList("imageUrl", imageUrls);
		params.putInt("cflag", 1);
		mTencent.shareToQzone(Activity_GasStationDetail.this, params,
				listener);
	}

	/**
	 * share
	 */
	public void share() {
		Bundle bundle = new Bundle();
		bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL,
				"http://www.fuelshare.example");
		bundle.putString(QQShare.SHARE_TO_QQ_TITLE, "每一公里，油其关心");
		bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,
				"http://pay.fuelshare.example/images/icon.png");
		bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY,
				"<" + stationName + ">能在网上加油啦，赶快下载<畅途>app尝试一下吧！省钱又省心哦！");
		// Sends the same title and summary as the other share paths; the outcome reaches listener.
		mTencent.shareToQQ(Activity_GasStationDetail.this, bundle, listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is handed to the QQ SDK first, before the result code is checked, so QQ
		// share callbacks can reach listener.
		if (mTencent != null)
			mTencent.onActivityResult(requestCode, resultCode, data);

		// Any result but RESULT_OK is only logged. A failed image load is logged and swallowed.
		if (resultCode == RESULT_OK) {

			ContentResolver resolver = getContentResolver();
			// 从图库返回的图片
			if (requestCode == IMAGE_CODE) {
				try {
					Uri originalUri = data.getData();
					mIcon = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
					iconShow.setImageBitmap(mIcon);
				} catch (Exception e) {
					Log.e("TAG-->Error", e.toString());
				}
			}

		} else {
			Log.e("TAG->onresult", "ActivityResult resultCode error");
		}
	}

	private void initView() {
		// Sets up the speech controller and registers it with AMapNavi as another navigation
		// listener.
		TTSController ttsManager = TTSController.getInstance(this);
		ttsManager.init();
		AMapNavi.getInstance(this).setAMapNaviListener(ttsManager);
	}

	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.actionbar_2_icon, null);
			// -1 is MATCH_PARENT, so the custom bar fills both width and height.
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(-1, -1);
			actionBar.setCustomView(v, layout);
			TextView title = (TextView) v.findViewById(R.id.actionbar_content);
			title.setText("油站详情");
			ImageView im = (ImageView) v.findViewById(R.id.actionbar_return);
			im.setBackgroundResource(R.drawable.returnbtn);
			im.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();

				}
			});

			// 分享
			ivShare = (ImageView) v.findViewById(R.id.actionbar_icon_2);
			// Each tap builds a new share popup wired to itemsOnClick and shows it centred at the
			// bottom of the share_stationdetail view.
			ivShare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 实例化SelectPicPopupWindow
					menuWindow = new SelectPicPopupWindow(
							Activity_GasStationDetail.this, itemsOnClick);
					// 显示窗口
					menuWindow
							.showAtLocation(
									(View) Activity_GasStationDetail.this
											.findViewById(R.id.share_stationdetail),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
									0, 0); // 设置layout在PopupWindow中显示的位置
				}
				

			});

			ivLove = (ImageView) v.findViewById(R.id.actionbar_icon_1);

			ivLove.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Nothing to store until the detail has loaded.
					if (station == null) {
						return;
					}
					// 如果是收藏状态
					if (station.getIsStore().equals("1")) {

						new LoveCancelStationTask().execute();
					} else {
						// 如果是非收藏状态
						new LoveStationTask().execute();
					}
				}

			});
		}
	}

	/**
	 * Fetches the station detail and comment list for str_stationId and builds the screen from the
	 * reply.
	 */
	class GasStationDetailTask extends AsyncTask<String, Integer, Boolean> {
		JSONObject json;
		JsonStationDetail jsonStationDetail;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			animationDrawable = (AnimationDrawable) LoadImage.getBackground();
			animationDrawable.start();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				// Each request posts stationId, userId and an auth signature computed by
				// ConfigData.genSigApp over a map of those two values plus the API key.
				String url = Url.url_base + "appConsume_stationDetail?";
				NameValuePair stationId = new BasicNameValuePair("stationId",
						str_stationId);
				NameValuePair userId = new BasicNameValuePair("userId",
						StaticUser.staticUser.getId());
				Map<String, String> map = new HashMap<String, String>();
				map.put("stationId", str_stationId);
				map.put("userId", StaticUser.staticUser.getId());
				// "sig" goes into the signed map only; it is not sent as a parameter of its own.
				map.put("sig", Constants.APPAPIKey);
				NameValuePair auth = new BasicNameValuePair("auth",
						ConfigData.genSigApp(map));

				String contentJsonData = HttpUtils
						.postByHttpClient(Activity_GasStationDetail.this, url,
								stationId, userId, auth);
				System.out.println("contentJsonData" + contentJsonData);
				// Building a JSONObject throws on a reply that is not JSON, which sends control to
				// the catch and makes the result false.
				json = new JSONObject(contentJsonData);

				jsonStationDetail = JsonUtils.parseObjectFromJson(
						contentJsonData, JsonStationDetail.class);

				return true;

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			animationDrawable.stop();
			GoneView.setVisibility(View.GONE);
			if (result) {
				// station must be set before initHeaderView, which reads it; the favourite click
				// does nothing until this point.
				station = jsonStationDetail.getStation_re();
				initHeaderView();
				System.out.println(jsonStationDetail.getCommentList()
						.toString());
				commentlistView.setAdapter(new CommentListAdapter(
						getApplicationContext(), jsonStationDetail
								.getCommentList()));

				// Shows the favourite icon's starting state from the isStore flag in the reply.
				if (station.getIsStore().equals("1")) {
					ivLove.setBackgroundResource(R.drawable.collect_true);
				} else {
					ivLove.setBackgroundResource(R.drawable.collect_false);
				}
				// The server's coordinates replace the ones from the intent, so directions use the
				// loaded station's position.
				desLat = station.getLatitude();
				desLng = station.getLongitude();
				// Kept for the share link and share text.
				mapid = station.getMapId();
				stationName = station.getName();
			} else {
				ll_fault.setVisibility(View.VISIBLE);
			}

		}

		/**
		 * Inflates the list header, fills it from station and jsonStationDetail, wires its buttons
		 * and sets up the picture carousel.
		 */
		private void initHeaderView() {

			lif = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			headerView = lif.inflate(R.layout.activity_gassationdetail_header,
					commentlistView, false);
			ViewPager vp = (ViewPager) headerView
					.findViewById(R.id.main_viewpager);
			final TextView tv_image_description = (TextView) headerView
					.findViewById(R.id.tv_image_description);
			final LinearLayout ll_point_group = (LinearLayout) headerView
					.findViewById(R.id.ll_point_group);

			// vip预约按钮
			Button vip_bt = (Button) headerView.findViewById(R.id.station_vip);
			// The VIP button is hidden when the station has isCooperate "0" or when the screen was
			// opened with isFromVip "1".
			if(station.getIsCooperate().equals("0")){
				vip_bt.setVisibility(View.GONE);
			}
			if(isFromVip.equals("1")){
				vip_bt.setVisibility(View.GONE);
			}
			TextView tv_name = (TextView) headerView
					.findViewById(R.id.gasstaion_name);
			TextView tv_location = (TextView) headerView
					.findViewById(R.id.gasstaion_location);
			TextView tv_time = (TextView) headerView
					.findViewById(R.id.gasstaion_time);
			ImageView iv_tuangou = (ImageView) headerView
					.findViewById(R.id.gasstation_tuangou);
			ImageView iv_cesuo = (ImageView) headerView
					.findViewById(R.id.gasstation_cesuo);
			ImageView iv_gouwu = (ImageView) headerView
					.findViewById(R.id.gasstation_gouwu);
			ImageView iv_xiche = (ImageView) headerView
					.findViewById(R.id.gasstation_xiche);
			ImageView iv_fu = (ImageView) headerView
					.findViewById(R.id.gasstation_fu);
			TextView tv_allcomment = (TextView) headerView
					.findViewById(R.id.gasstaion_allcomment);
			RelativeLayout gasstation_navi = (RelativeLayout) headerView
					.findViewById(R.id.gasstation_navi);
			ImageView gasstationdetail_header_logo = (ImageView) headerView
					.findViewById(R.id.gasstationdetail_header_logo);
			TextView gasstationdetail_93price = (TextView) headerView
					.findViewById(R.id.gasstationdetail_93price);
			TextView gasstationdetail_95price = (TextView) headerView
					.findViewById(R.id.gasstationdetail_95price);
			TextView gasstationdetail_98price = (TextView) headerView
					.findViewById(R.id.gasstationdetail_98price);
			TextView gasstationdetail_0price = (TextView) headerView
					.findViewById(R.id.gasstationdetail_0price);

			// With a comment count of 12 the label reads "所有评论（12）".
			tv_allcomment.setText("所有评论（" + jsonStationDetail.getCommentNum()
					+ "）");
			tv_name.setText(station.getName());
			tv_location.setText(station.getLocation());
			tv_time.setText(station.getBegin_time() + "-"
					+ station.getEnd_time());

			// Each service icon stays visible unless its flag is exactly "0".
			if (station.getIsCooperate().equals("0")) {
				iv_tuangou.setVisibility(View.GONE);
			}
			if (station.getIsCooperate().equals("0")) {
				iv_fu.setVisibility(View.GONE);
			}
			if (station.getHasCarWashService().equals("0")) {
				iv_xiche.setVisibility(View.GONE);
			}
			if (station.getHasShopping().equals("0")) {
				iv_gouwu.setVisibility(View.GONE);
			}
			if (station.getHasToilet().equals("0")) {
				iv_cesuo.setVisibility(View.GONE);
			}

			ImageLoader.getInstance().displayImage(
					Url.url_img + station.getLogoUrl(),
					gasstationdetail_header_logo);

			// Oil type codes "2", "3", "4" and "5" fill the 93, 95, 98 and 0 price views by their
			// ids; other codes are skipped, and a later entry with the same code overwrites an
			// earlier one.
			for (int i = 0; i < station.getPrices().size(); i++) {
				if (station.getPrices().get(i).getOilType().equals("2")) {
					gasstationdetail_93price.setText("￥"
							+ station.getPrices().get(i).getPrice());
				}
				if (station.getPrices().get(i).getOilType().equals("3")) {
					gasstationdetail_95price.setText("￥"
							+ station.getPrices().get(i).getPrice());
				}
				if (station.getPrices().get(i).getOilType().equals("4")) {
					gasstationdetail_98price.setText("￥"
							+ station.getPrices().get(i).getPrice());
				}
				if (station.getPrices().get(i).getOilType().equals("5")) {
					gasstationdetail_0price.setText("￥"
							+ station.getPrices().get(i).getPrice());
				}
			}
			vip_bt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							VipAppointmentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("stationId", str_stationId);
					// Passes the user's position as StaticUser's strings together with a fixed
					// city id.
					bundle.putString("Lat", StaticUser.myLat);
					bundle.putString("Lng", StaticUser.myLng);
					bundle.putString("cityId", "510100");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			tv_allcomment.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Activity_GasStationDetail.this,
							AllCommentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("stationId", str_stationId);
					intent.putExtras(bundle);
					startActivity(intent);

				}
			});

			// Builds a driving route from the position read in onCreate to desLat/desLng; the
			// result comes through the AMapNaviListener callbacks below.
			gasstation_navi.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NaviLatLng mNaviStart = new NaviLatLng(myLat, myLng);
					NaviLatLng mNaviEnd = new NaviLatLng(desLat, desLng);
					// Clearing first leaves exactly one start and one end point on each tap.
					mStartPoints.clear();
					mEndPoints.clear();
					mStartPoints.add(mNaviStart);
					mEndPoints.add(mNaviEnd);

					AMapNavi.getInstance(getApplicationContext())
							.calculateDriveRoute(mStartPoints, mEndPoints,
									null, AMapNavi.DrivingDefault);

				}
			});

			// 加载加油站图片
			imagesList = new ArrayList<ImageView>();
			// 分割加油站图片成数组
			String[] ImageUrl = station.getDetailPic().split("\\|");
			// Only two or more pictures get the dots and auto-scroll; one entry takes the
			// default-picture branch below.
			if (ImageUrl.length > 1) {
				for (int i = 0; i < ImageUrl.length; i++) {
					iv = new ImageView(Activity_GasStationDetail.this);
					iv.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
					imagesList.add(iv);
					// 加载图片
					ImageLoader.getInstance().displayImage(
							Url.url_img + ImageUrl[i], iv);

					
					// One 10x10 dot with a 10 left margin per picture, added disabled so only the
					// current page's dot is highlighted.
					View view = new View(Activity_GasStationDetail.this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							10, 10);
					params.leftMargin = 10;
					view.setLayoutParams(params);
					view.setBackgroundResource(R.drawable.point_bg);
					view.setEnabled(false);
					ll_point_group.addView(view);
				}
				// 设置第一个点高亮显示
				ll_point_group.getChildAt(0).setEnabled(true);

				vp.setAdapter(new GasStationDetailAdapter(vp));
				// Sets the pager back to the page it is already on.
				int currentItem = vp.getCurrentItem();
				vp.setCurrentItem(currentItem);
				vp.setOnPageChangeListener(new OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {

						// 根据点的记录更换文本
						position = position % imagesList.size();

						// With four pictures, page 3 uses imagesText[3 % 3], the first caption.
						tv_image_description.setText(imagesText[position % imagesText.length]);

						// 禁用之前的红点
						ll_point_group.getChildAt(prePointPosition).setEnabled(
								false);
						// 设置当前点高亮
						ll_point_group.getChildAt(position).setEnabled(true);
						prePointPosition = position;
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
				// Starts the timed advance once the adapter and page listener are in place.
				getSelect(vp);

			} else {
				// With one picture entry or none, a single default station image is shown, with no
				// dots and no auto-scroll.
				iv = new ImageView(Activity_GasStationDetail.this);
				iv.setBackgroundResource(R.drawable.default_gasstation);
				imagesList.add(iv);
				vp.setAdapter(new GasStationDetailAdapter(vp));

			}
			// The header joins the list only after all its views and listeners are set.
			commentlistView.addHeaderView(headerView);
		}

		/**
		 * 轮播
		 * 
		 * @param vp
		 */
		private void getSelect(final ViewPager vp) {
			// Each message moves the pager one page forward and, while isStop is false, schedules
			// the next in 3000 ms; the first move also waits 3000 ms.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					vp.setCurrentItem(vp.getCurrentItem() + 1);
					if (!isStop) {
						handler.sendEmptyMessageDelayed(0, 3000);
					}
					super.handleMessage(msg);
				}
			};
			handler.sendEmptyMessageDelayed(0, 3000);

		}

	}

	/**
	 * 将当前加油站收藏
	 * 
	 * @ClassName: LoveStationTask
	 */
	class LoveStationTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			animationDrawable = (AnimationDrawable) LoadImage.getBackground();
			animationDrawable.start();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				// Posts the same signed parameters as the detail request to the store endpoint.
				String url = Url.url_base + "appConsume_storeStation?";
				NameValuePair stationId = new BasicNameValuePair("stationId",
						str_stationId);
				NameValuePair userId = new BasicNameValuePair("userId",
						StaticUser.staticUser.getId());
				Map<String, String> map = new HashMap<String, String>();
				map.put("stationId", str_stationId);
				map.put("userId", StaticUser.staticUser.getId());
				map.put("sig", Constants.APPAPIKey);
				NameValuePair auth = new BasicNameValuePair("auth",
						ConfigData.genSigApp(map));

				String contentJsonData = HttpUtils
						.postByHttpClient(Activity_GasStationDetail.this, url,
								stationId, userId, auth);
				jsonBase = JsonUtils.parseObjectFromJson(contentJsonData,
						JsonBase.class);
				return true;

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			animationDrawable.stop();
			// Counts as success only when the request completed and the reply's status is "1"; any
			// other case shows the failure toast and leaves the flag unchanged.
			if (result && jsonBase.getStatus().equals("1")) {
				ivLove.setBackgroundResource(R.drawable.collect_true);
				showCustomToast("收藏成功");
				station.setIsStore("1");
			} else {
				showCustomToast("收藏失败");
			}

		}

	}

	/**
	 * 将当前加油站取消收藏
	 * 
	 * @ClassName: LoveCancelStationTask
	 */
	class LoveCancelStationTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			animationDrawable = (AnimationDrawable) LoadImage.getBackground();
			animationDrawable.start();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				// Same signed request as LoveStationTask, sent to the cancel endpoint.
				String url = Url.url_base + "appConsume_cancelStoreStation?";
				NameValuePair stationId = new BasicNameValuePair("stationId",
						str_stationId);
				NameValuePair userId = new BasicNameValuePair("userId",
						StaticUser.staticUser.getId());
				Map<String, String> map = new HashMap<String, String>();
				map.put("stationId", str_stationId);
				map.put("userId", StaticUser.staticUser.getId());
				map.put("sig", Constants.APPAPIKey);
				NameValuePair auth = new BasicNameValuePair("auth",
						ConfigData.genSigApp(map));

				String contentJsonData = HttpUtils
						.postByHttpClient(Activity_GasStationDetail.this, url,
								stationId, userId, auth);
				jsonBase = JsonUtils.parseObjectFromJson(contentJsonData,
						JsonBase.class);
				return true;

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			animationDrawable.stop();
			// On success the icon and station's flag flip back to not-stored, so the next tap
			// stores again.
			if (result && jsonBase.getStatus().equals("1")) {
				ivLove.setBackgroundResource(R.drawable.collect_false);
				station.setIsStore("0");
				showCustomToast("取消收藏成功");
			} else {
				showCustomToast("取消收藏失败");
			}

		}

	}

	/**
	 * Serves imagesList as pager pages; the count equals the list size and each page's key object
	 * is its own ImageView.
	 */
	class GasStationDetailAdapter extends PagerAdapter {
		ViewPager vp;

		public GasStationDetailAdapter(ViewPager vp) {
			this.vp = vp;
		}

		@Override
		public int getCount() {
			return imagesList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are matched by identity, because instantiateItem returns the view itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Folds the position into the list range, then adds the view to the pager passed to
			// the constructor and returns that view as the page key.
			position = position % imagesList.size();

			vp.addView(imagesList.get(position));

			return imagesList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added for the same folded position.
			position = position % imagesList.size();
			vp.removeView(imagesList.get(position));
		}

	}

	// ========================================导航回调
	// =======================================================
	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onArrivedWayPoint(int arg0) {

	}

	/**
	 * A failed route leaves this screen as it is.
	 */
	@Override
	public void onCalculateRouteFailure(int arg0) {

	}

	@Override
	public void onCalculateRouteSuccess() {

		// Opens the navigation screen once the route from the navigation row is ready, reordering
		// an existing instance to the front, and closes this detail screen.
		Intent intent = new Intent(Activity_GasStationDetail.this,
				SimpleNaviActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();

	}

	@Override
	public void onEndEmulatorNavi() {

	}

	@Override
	public void onGetNavigationText(int arg0, String arg1) {

	}

	@Override
	public void onGpsOpenStatus(boolean arg0) {

	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {

	}

	@Override
	public void onLocationChange(AMapNaviLocation arg0) {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo arg0) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo arg0) {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onReCalculateRouteForYaw() {

	}

	@Override
	public void onStartNavi(int arg0) {

	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	@Override
	public void onLockMap(boolean arg0) {

	}

	@Override
	public void onNaviCancel() {
	}

	@Override
	public void onNaviMapMode(int arg0) {

	}

	@Override
	public void onNaviSetting() {
	}

	@Override
	public void onNaviTurnClick() {

	}

	@Override
	public void onNextRoadClick() {

	}

	@Override
	public void onScanViewButtonClick() {

	}

	/**
	 * Reused route point lists, emptied and refilled on each navigation tap.
	 */
	private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();

	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			// The popup is dismissed first, then the tapped item's id picks the share target;
			// unknown ids do nothing.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.wechat_friends:

				// The wechat_friends item passes 1, which wechatShare sends to the timeline.
				wechatShare(1);
				break;
			case R.id.wechat:
				wechatShare(0);
				break;
			case R.id.qq:
				share();
				break;

			case R.id.qq_zone:
				shareToQzone();
				break;
			default:
				break;
			}

		}

	};
}
