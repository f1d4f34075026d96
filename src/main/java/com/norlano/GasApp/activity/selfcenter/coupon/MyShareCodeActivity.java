/*
 * Shows the signed-in user's invitation code and lets them share a download link carrying that
 * code to a WeChat chat, WeChat Moments, QQ or Qzone. onCreate injects the views, sets up the
 * action bar, fills in the code text and creates the WeChat and QQ API clients plus one shared
 * result listener. The share button opens a popup, and its item clicks route to the four share
 * methods. Every share builds the same link from Url.url_base and the code read from
 * StaticUser.staticUser, so that object must be filled before this screen opens. onActivityResult
 * forwards results to the QQ client so its share outcomes reach the listener.
 */
package com.norlano.GasApp.activity.selfcenter.coupon;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlano.GasApp.activity.selfcenter.SelectPicPopupWindow;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.StaticUser;
import com.norlano.GasApp.bean.User;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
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

/**
 * 我的推荐码界面
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyShareCodeActivity extends BaseActivity {
	/**
	 * Filled by ViewUtils.inject in onCreate, so it is null until that call has run.
	 */
	@ViewInject(R.id.sharecode_tv)
	private TextView sharecode_tv;
	@ViewInject(R.id.share_bt)
	private Button share_bt;
	/**请将APP_ID地方的字符串换成自己申请的APPID*/
	public static final String QQID = "YOUR_QQ_APP_ID";
	/**
	 * Created once in onCreate and used by both QQ share paths and by onActivityResult.
	 */
	protected Tencent mTencent;
	User user;
	private QQShare mQQShare = null;
	private IWXAPI wxApi;
	/**
	 * Request code that onActivityResult matches before loading a picked image.
	 */
	private final int IMAGE_CODE = 0;
	private ImageView imgShow = null;
	private ImageView iconShow = null;
	private Bitmap mIcon;
	/**
	 * One callback shared by the QQ and Qzone shares; each outcome only shows a toast with the
	 * SDK's result text.
	 */
	public IUiListener listener;
	SharedPreferences mSharedPreferences;
	SharedPreferences.Editor mEditor;
	/**
	 * Recreated on every share-button tap; itemsOnClick dismisses it before dispatching.
	 */
	SelectPicPopupWindow menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mysharecode);
		// Must run before any injected field is read, such as sharecode_tv a few lines below.
		ViewUtils.inject(MyShareCodeActivity.this);
		mSharedPreferences = getSharedPreferences("test",
				MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
		initActionBar();
		sharecode_tv.setText(StaticUser.staticUser.getInvitationCode());
		// 微信
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		// Registers with the same app id passed to createWXAPI, which lets later sendReq calls be
		// delivered to the WeChat client.
		wxApi.registerApp("YOUR_WX_APP_ID");
		// 创建腾讯对像
		mTencent = Tencent.createInstance("YOUR_QQ_CONNECT_APP_ID", getApplicationContext());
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
	}
	
	@OnClick(R.id.share_bt)
	public void goShare(View view) {
		// The popup receives itemsOnClick so its buttons route back here, and it is anchored at
		// the bottom centre of the myshare_ll layout.
		menuWindow = new SelectPicPopupWindow(MyShareCodeActivity.this,
				itemsOnClick);
		//显示窗口
		menuWindow.showAtLocation((View) MyShareCodeActivity.this.findViewById(R.id.myshare_ll), 
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
	}
	
	//为弹出窗口实现监听类
	private OnClickListener  itemsOnClick = new OnClickListener(){

		// Dismisses the popup first so it closes whatever was tapped, then maps ids:
		// wechat_friends passes 1 (Moments), wechat passes 0 (chat), and qq and qq_zone go to the
		// QQ client; any other id only closes the popup.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.wechat_friends:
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

	/**
	 * flag 0 picks WXSceneSession and any other value picks WXSceneTimeline; the message is a web
	 * page link with a title, a description containing the code and the logo_share thumbnail.
	 */
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = Url.url_base+"appUser_shareApp?invitedCode="+StaticUser.staticUser.getInvitationCode();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "每一公里，油其关心";
		msg.description = "下载优品加油APP，注册即得50元优惠券；输入优惠码："+StaticUser.staticUser.getInvitationCode()+"再得10元加油券！";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_share);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction id, so replies
		// can be told apart.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/**
	 * Qzone takes its image as a list of URLs under "imageUrl", while share() passes a single
	 * string under the same key.
	 */
	private void shareToQzone() {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "每一公里，油其关心");
		// 摘要
		params.putString("summary","下载优品加油APP，注册即得50元优惠券；输入优惠码："+StaticUser.staticUser.getInvitationCode()+"再得10元加油券！");
		// 内容地址
		params.putString("targetUrl", Url.url_base+"appUser_shareApp?invitedCode="+StaticUser.staticUser.getInvitationCode());
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add("http://pay.fuel-share.example/images/icon.png");
		params.putStringArrayList("imageUrl", imageUrls);
		params.putInt("cflag", 1);
		mTencent.shareToQzone(this, params, listener);
	}

	/**
	 * Sends the same link, title and summary as the other paths to a QQ chat, with outcomes going
	 * to listener.
	 */
	public void share() {
		Bundle bundle = new Bundle();
		bundle.putString("targetUrl", Url.url_base+"appUser_shareApp?invitedCode="+StaticUser.staticUser.getInvitationCode());
		bundle.putString("title", "每一公里，油其关心");
		bundle.putString("imageUrl", "http://pay.fuel-share.example/images/icon.png");
		bundle.putString("summary","下载优品加油APP，注册即得50元优惠券；输入优惠码："+StaticUser.staticUser.getInvitationCode()+"再得10元加油券！");
		mTencent.shareToQQ(this, bundle, listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnIntent) {
		// The result is handed to the QQ client before the resultCode check, so QQ share results
		// reach listener even when resultCode is not RESULT_OK.
		super.onActivityResult(requestCode, resultCode, imageReturnIntent);
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode,
					imageReturnIntent);
		}
		// Non-OK results stop here, so only a successful IMAGE_CODE result tries to load a
		// picture.
		if (resultCode != RESULT_OK) {
			Log.e("TAG->onresult", "ActivityResult resultCode error");
			return;
		}
		// 外界的程序访问ContentProvider所提供数据 可以通过ContentResolver接口
		ContentResolver resolver = getContentResolver();
		switch (requestCode) {
		case IMAGE_CODE:
			// Any exception from reading or showing the returned image is only logged, and the
			// method then returns normally.
			try {
				Uri originalUri = imageReturnIntent.getData(); // 获得图片的uri
				mIcon = MediaStore.Images.Media
						.getBitmap(resolver, originalUri);
				iconShow.setImageBitmap(mIcon);
			} catch (Exception e) {
				Log.e("TAG-->Error", e.toString());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Replaces the default action bar with a custom layout titled 推荐有奖 whose return icon finishes
	 * the activity; with no action bar the method does nothing.
	 */
	private void initActionBar() {
		ActionBar actionBar = this.getActionBar();
		if (actionBar == null) {
			return;
		}
		actionBar.setTitle("");
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.actionbar_layout, null);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(v, layout);
		TextView tv = (TextView) v.findViewById(R.id.actionbar_content);
		tv.setText("推荐有奖");
		ImageView im = (ImageView) v.findViewById(R.id.actionbar_return);
		im.setBackgroundResource(R.drawable.returnbtn);
		im.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
