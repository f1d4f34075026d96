/*
 * Shows the signed-in user's profile screen and offers sharing to WeChat and QQ. onCreate injects
 * the views, opens the "test" preferences, builds the custom action bar and the share clients,
 * then starts LoginTask with the stored username. LoginTask posts that value to the login endpoint
 * off the UI thread, stores the parsed user in StaticUser and calls initView to fill the labels,
 * badge and bottle image. The "messageCount" preference links initView and the message-center
 * click: the badge shows how many server messages exceed the last count seen. Returning from the
 * profile screen with request code 100 reruns the login so the shown data refreshes.
 */
package com.norlano.GasApp.activity.selfcenter;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlano.GasApp.activity.message.MessageListActivity;
import com.norlano.GasApp.activity.selfcenter.coupon.DiscountMainActivity;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.StaticUser;
import com.norlano.GasApp.bean.User;
import com.norlano.GasApp.https.HttpUtils;
import com.norlano.GasApp.https.JsonUtils;
import com.norlano.GasApp.utils.ConfigData;
import com.norlano.GasApp.utils.Constants;
import com.norlano.GasApp.view.BadgeView;
import com.norlano.GasApp.view.head_portrait.My_View;
import com.example.boshenggasstationapp.R;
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
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SelfCenter extends BaseActivity{
	
	public static final String QQID = "YOUR_QQ_SHARE_APP_ID";
	
	@ViewInject(R.id.ll_upim)
	private LinearLayout ll_upim;
	@ViewInject(R.id.ll_share)
	private LinearLayout ll_share;

	@ViewInject(R.id.ll_messagecenter)
	private LinearLayout messagecenter;
	
	@ViewInject(R.id.selfcenter_head)
	private LinearLayout ll_head;
	
	@ViewInject(R.id.ll_addgasdiary)
	private RelativeLayout rl_addgasdiary;
	
	@ViewInject(R.id.ll_myvip)
	private RelativeLayout rl_myvip;
	
	@ViewInject(R.id.ll_mytuangou)
	private RelativeLayout mytuangou;
	
	@ViewInject(R.id.ll_myDiscount)
	private LinearLayout rl_mydiscount;
	
	@ViewInject(R.id.mystation_lay)
	private LinearLayout mystation;
	
	@ViewInject(R.id.tv_selfcenter_sig)
	private TextView tv_sig;
	
	@ViewInject(R.id.tv_selfcenter_head)
	private TextView username;
	
	@ViewInject(R.id.selfcenter_upim)
	private TextView tv_jifen;
	
	@ViewInject(R.id.selfcenter_bottle)
	private ImageView selfcenter_bottle;
	
	@ViewInject(R.id.selfcenter_paymoney)
	private TextView tv_paymoney;
	
	@ViewInject(R.id.selfcenter_message)
	private ImageView selfcenter_message;
	
	@ViewInject(R.id.voucherDiscountMoney)
	private TextView voucherDiscountMoney;
	
	@ViewInject(R.id.iv_selfcenter_head)
	private My_View head;
	
	/**
	 * Set only in LoginTask.onPostExecute from StaticUser; initView reads it and is reached only
	 * when it is non-null.
	 */
	User user;
	/**
	 * Preferences file "test" supplies "username", sent as the login mobile, and "messageCount",
	 * the last message count the user has seen.
	 */
	SharedPreferences mSharedPreferences;
	SharedPreferences.Editor mEditor;
	/**
	 * Attached to the message icon in onCreate; initView shows it and the message-center click
	 * hides it.
	 */
	BadgeView badgeView;
	/**
	 * One callback shared by both QQ share methods; each outcome is reported as a toast.
	 */
	public IUiListener listener;
	
	//微信
	private IWXAPI wxApi;
	
	/**
	 * Created in onCreate and fed every activity result in onActivityResult, which the QQ share
	 * callbacks depend on.
	 */
	protected Tencent mTencent;
	
	/**
	 * Built anew on each share click; itemsOnClick dismisses it before acting.
	 */
	SelectPicPopupWindow menuWindow; // 自定义的弹出框类
	private QQShare mQQShare = null;
	
	private Bitmap mIcon;
	
	/**
	 * Request code compared in onActivityResult to recognise a picked image.
	 */
	private final int IMAGE_CODE = 0;   //选取图片的请求码
	
	private ImageView imgShow = null; //预览图片
	
	private ImageView iconShow = null; //头像
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selfcenter);
		com.lidroid.xutils.ViewUtils.inject(this);
		
		// Must follow the injection call, because selfcenter_message is null until then.
		badgeView = new BadgeView(this,selfcenter_message);
		mSharedPreferences = getSharedPreferences("test", Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
		
		initActionBar();  //初始化ActionBar
		
		//微信分享
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		
		
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
		
		LoginTask loginTask = new LoginTask();
		// Logs in with the saved username; an empty string is sent when none is stored.
		loginTask.execute(mSharedPreferences.getString("username", ""));
		
		listener = new IUiListener() {
			//分享成功
			@Override
			public void onComplete(Object arg0) {
				showCustomToast("success"+arg0.toString());
			}

			@Override
			public void onError(UiError arg0) {
				showCustomToast("error"+arg0.toString());
			}

			@Override
			public void onCancel() {
				showCustomToast("Cancel");
			}
		};

	}
	
/**wechat分享 所有代码
*/
private void wechatShare(int flag) {
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.app-site.example";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "每一公里，油其关心";
		msg.description = "您加油，我埋单。注册优品App即得50元优惠券，优品加油，在路上，最对味的加油软件就摆在您眼前了。【长颈鹿阿普已出道】";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo_share);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// flag 0 targets a chat session and any other value the timeline; itemsOnClick passes 0
		// for R.id.wechat and 1 for R.id.wechat_friends.
		req.scene = (flag == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/**qq空间分享 所有代码
	*/
	private void shareToQzone() {

		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "每一公里，油其关心");
		params.putString("summary", "您加油，我埋单。注册优品App即得50元优惠券，优品加油，在路上，最对味的加油软件就摆在您眼前了。【长颈鹿阿普已出道】");
		params.putString("targetUrl", "http://www.app-site.example");
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add("http://pay.app-site.example/images/icon.png");
		// The image address is passed as a one-element list under "imageUrl".
		params.putStringArrayList("imageUrl", imageUrls);
		params.putInt("cflag", 1);
		mTencent.shareToQzone(SelfCenter.this, params, listener);

	}
	
	/**qq分享 所有代码
	*/
	public void share() {

		Bundle bundle = new Bundle();
		bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://www.app-site.example");
		bundle.putString(QQShare.SHARE_TO_QQ_TITLE, "每一公里，油其关心");
		bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://pay.app-site.example/images/icon.png");
		bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, "您加油，我埋单。注册优品App即得50元优惠券，优品加油，在路上，最对味的加油软件就摆在您眼前了。【长颈鹿阿普已出道】");
		// Sends the same title, summary, link and image to QQ; the result arrives through
		// listener.
		mTencent.shareToQQ(this, bundle, listener);

	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent
		data) { 
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode==="+resultCode);
		// 100 is the code used by clickHead; the login reruns before the resultCode check, so even
		// a cancelled profile screen triggers a refresh.
		if(requestCode == 100) {
			System.out.println("login");
			LoginTask loginTask = new LoginTask();
			loginTask.execute(mSharedPreferences.getString("username", ""));
		}
		
		
		// Forwarded ahead of the RESULT_OK check so the share SDK also sees cancelled or failed
		// results.
		if(mTencent !=null )
			mTencent.onActivityResult(requestCode, resultCode, data);
		
		// Any non-OK result stops here, so the image branch below only runs for a successful pick.
		if (resultCode != Activity.RESULT_OK) {   //此处的 RESULT_OK 是系统自定义得一个常量  
			Log.e("TAG->onresult","ActivityResult resultCode error");  
			return;  
		}
		  
		ContentResolver resolver = getContentResolver();   
		//此处的用于判断接收的Activity是不是你想要的那个  
		
		if (requestCode == IMAGE_CODE) {   
			// Loads the chosen image as a bitmap and shows it; any failure is only logged.
			try {
				Uri originalUri = data.getData();   //获得图片的uri 
				mIcon = MediaStore.Images.Media.getBitmap(resolver, originalUri);   //得到bitmap图片
				iconShow.setImageBitmap(mIcon);   //将图片显示在头像中  
			} 
			catch (Exception e) {   
				Log.e("TAG-->Error", e.toString());   
			}  
		}  
}
	
	/**
	 * Takes the mobile as params[0] and reports success as a Boolean; json is set only when
	 * doInBackground returns true.
	 */
	class LoginTask extends AsyncTask<String, Integer, Boolean> {
		private JSONObject json;
		String contentJsonData = "";
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				String url = Url.url_base + "applogin_login";
				BasicNameValuePair valuePairMobile = new BasicNameValuePair("mobile", params[0]);
				Map<String, String>  stringMap = new HashMap<String, String>();
				stringMap.put("mobile", params[0]);
				stringMap.put("sig", Constants.APPAPIKey);
				// The signature is computed over a map holding the mobile and the API key under
				// "sig", and is posted as "auth" beside the mobile.
				String sig = ConfigData.genSigApp(stringMap);
				BasicNameValuePair valuePairAuth = new BasicNameValuePair("auth", sig);
				contentJsonData = HttpUtils.postByHttpClient(SelfCenter.this, url, valuePairMobile, valuePairAuth);
				// A response that is not a JSON object throws here, so the task returns false and
				// the toast reports failure.
				json = new JSONObject(contentJsonData);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissLoadingDialog();
			if (result) {
				try {
					// A response without a "user" object throws JSONException and shows the
					// failure toast instead of updating the view.
					JSONObject obj_user = json.getJSONObject("user");

					// Stored globally so messagecenter and other screens can read the same user.
					StaticUser.staticUser = JsonUtils.parseObjectFromJson(obj_user.toString(), User.class);
					user=StaticUser.getStaticUser();
					if (user != null)
						initView();
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("登录失败");
				}
			} else {
				showCustomToast("登录失败");
			}

		}
	}
	
	/**
	 * Fills the profile views from user. A null or empty signature shows the default text, and the
	 * bottle image depends on the integral: below 100 small, 100 to 999 middle, 1000 or more big.
	 */
	private void initView() {
		// The head image loads only when a head URL exists; it is appended to Url.url_head.
		if(user.getHeadURL()!=null)head.setImageUrl(Url.url_head+user.getHeadURL());
		username.setText("昵称:"+user.getNickname());
		tv_paymoney.setText(""+user.getBalance());
		tv_jifen.setText(""+user.getIntegral());
		voucherDiscountMoney.setText(user.getVoucherDiscountMoney()+"元");
		// Badge shows unseen messages: stored 3 and server 5 gives "2"; when the stored count is
		// equal or higher, the badge is left as it is.
		if(mSharedPreferences.getInt("messageCount", 0) < StaticUser.staticUser.getMessageCount()) {
			//设置消息红点显示
			badgeView.setText(StaticUser.staticUser.getMessageCount()-mSharedPreferences.getInt("messageCount", 0)+"");
			badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
			badgeView.show();
		}
		//当用户选填了【个性签名】，前端显示用户填写的个性签名，如果用户未填写，则显示默认：找个人很懒，什么也没留下。
		if(user.getSignature() == null || user.getSignature().equals("")) tv_sig.setText("个性签名:找个人很懒，什么也没留下");
		else tv_sig.setText("个性签名:"+user.getSignature());
//		显示用户的优品数量，根据优品数量显示相应的酒瓶图片
		if(user.getIntegral()<100) selfcenter_bottle.setBackgroundResource(R.drawable.upim_little);
		else if(user.getIntegral()>=100&&user.getIntegral()<1000) selfcenter_bottle.setBackgroundResource(R.drawable.upim_middle);
		else selfcenter_bottle.setBackgroundResource(R.drawable.upim_big);
	}
	
	@OnClick( R.id.ll_upim)
	public void myUpimClick(View v) {
		// Each row click below simply starts its screen; only clickHead waits for a result.
		Intent intent = new Intent(getApplicationContext(), MyUpimActivity.class);
		startActivity(intent);
	}
	
	
	@OnClick( R.id.ll_share)
	public void shareClick(View v) {
		 // The popup is anchored at the bottom centre of the root view R.id.selfcenter.
		 menuWindow = new SelectPicPopupWindow(SelfCenter.this, itemsOnClick);
			//显示窗口
			menuWindow.showAtLocation((View) SelfCenter.this.findViewById(R.id.selfcenter), 
					Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
	}
	

	@OnClick(R.id.ll_myvip)
	public void myVipClick(View v) {
		//会员中心
		Intent intent = new Intent(getApplicationContext(), MyVipActivity.class);
		// The flag is passed as the string "0", not an int.
		intent.putExtra("isFromAppointment", "0");
		startActivity(intent);
	}
	
	@OnClick(R.id.ll_mytuangou)
	public void myTuangouClick(View v) {
		//优惠券
		Intent intent = new Intent(getApplicationContext(), MyVoucherActivity.class);
		intent.putExtra("isFromBuyVoucher", "0");
		startActivity(intent);
	}
	@OnClick(R.id.ll_messagecenter)
	public void messagecenter(View v){

		Intent intent = new Intent(getApplicationContext(), MessageListActivity.class);
		startActivity(intent);
		// Records the current server count as seen, so initView shows no badge until the count
		// grows again; commit writes it synchronously.
		mEditor.putInt("messageCount", StaticUser.staticUser.getMessageCount());
		mEditor.commit();
		if(badgeView.isShown())badgeView.hide();
	}

	@OnClick(R.id.selfcenter_head)
	public void clickHead(View v){
		Intent i  = new Intent(getApplicationContext(), SelfInfoActivity.class);
		// Request code 100 makes onActivityResult rerun LoginTask on return.
		startActivityForResult(i, 100);
	}
	
	@OnClick(R.id.ll_addgasdiary)
	public void clickAddgasdiary(View v) {
		Intent intent = new Intent(getApplicationContext(), AddgasDiary.class);
		// "whichMonth" is passed as the string "1".
		intent.putExtra("whichMonth", "1");
		startActivity(intent);
	}
	
	@OnClick(R.id.ll_myDiscount)
	public void click_myDiscount(View v) {
		Intent intent = new Intent(getApplicationContext(), DiscountMainActivity.class);
		startActivity(intent);
	}
	
	
	@OnClick(R.id.mystation_lay)
	public void myStationClick(View v){
		startActivity(new Intent(getApplicationContext(), MyStationListActivity.class));
	}
	
	
	/**
	 * Replaces the default title with a custom layout holding a settings icon and a return button;
	 * without an action bar nothing is set.
	 */
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		if(actionBar != null){
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.actionbar_layout, null);
			// The custom view fills the whole action bar in both directions.
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(v, layout);
			
			TextView title = (TextView)v.findViewById(R.id.actionbar_content);
			title.setText("个人中心");
			//setting
			ImageView im = (ImageView)v.findViewById(R.id.actionbar_1_icon);
			im.setBackgroundResource(R.drawable.setting_icon);
			im.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens settings through the base activity helper.
					openActivity(SettingActivity.class);
				}
			});
			
			//return
			im = (ImageView)v.findViewById(R.id.actionbar_return);
			im.setBackgroundResource(R.drawable.returnbtn);
			im.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The return button just closes this screen.
					finish();
				}
			});
		}
		
		
	}
	
	
	//为弹出窗口实现监听类
					private OnClickListener  itemsOnClick = new OnClickListener(){

						public void onClick(View v) {
							// The popup closes first, whichever item was tapped, then the view id
							// selects the share target; unknown ids do nothing.
							menuWindow.dismiss();
							switch (v.getId()) {
								case R.id.wechat_friends:
									wechatShare(1);
									break;
								case R.id.wechat:
									wechatShare(0);
									break;
								//点击了腾讯朋友
								case R.id.qq:
									share();
									break;
								//点击了qq空间
								case R.id.qq_zone:
									shareToQzone();
									break;
								default:
									break;
							}
						}
						
					};


}
