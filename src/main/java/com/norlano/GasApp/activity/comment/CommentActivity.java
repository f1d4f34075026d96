/*
 * Shows a finished fuel purchase and lets the user rate it and post a comment. onCreate fills the
 * order, station, user, money and fuel grade, either from the launching Intent's extras or, when
 * there are none, from the purchase held in StaticUser, and puts them on screen. The star bar, the
 * four dissatisfaction rows and the text box are read only when commit is tapped. clickCommit
 * turns the stars into a one-digit score, then CommentTask posts every field along with a
 * signature built over the same values. On success the app returns to MainActivity; on failure the
 * screen stays open so the user can submit again.
 */
package com.norlano.GasApp.activity.comment;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norlano.GasApp.activity.MainActivity;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.StaticUser;
import com.norlano.GasApp.https.HttpUtils;
import com.norlano.GasApp.utils.ConfigData;
import com.norlano.GasApp.utils.Constants;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CommentActivity extends BaseActivity {
	@ViewInject(R.id.comment_etcomment)
	private EditText  et_comment;
	@ViewInject(R.id.comment_rating)
	private RatingBar comment_rating;
	@ViewInject(R.id.comment_station_rating)
	private RatingBar comment_station_rating;
	@ViewInject(R.id.comment_iv_quality)
	private ImageView iv_quality;
	@ViewInject(R.id.comment_iv_service)
	private ImageView iv_service;
	@ViewInject(R.id.comment_iv_enviroment)
	private ImageView iv_enviroment;
	@ViewInject(R.id.comment_iv_other)
	private ImageView iv_other;
	@ViewInject(R.id.comment_ll_other)
	private LinearLayout dll_other;

	@ViewInject(R.id.comment_commit)
	private Button commit;
	@ViewInject(R.id.comment_stationname)
	private TextView tv_stationName;
	@ViewInject(R.id.comment_station_oiltype)
	private TextView comment_station_oiltype;
	@ViewInject(R.id.comment_money)
	private TextView comment_money;
	
	@ViewInject(R.id.comment_ll_quality)
	private LinearLayout ll_quality;
	@ViewInject(R.id.comment_ll_enviroment)
	private LinearLayout ll_enviroment;
	@ViewInject(R.id.comment_ll_service)
	private LinearLayout ll_service;
	@ViewInject(R.id.comment_sel_dissati)
	private LinearLayout comment_sel_dissati;
	
	/**
	 * Opened as the private preferences file "test"; only the "id" key is read, as the user id,
	 * which is an empty string when absent.
	 */
	public SharedPreferences mSharedPreferences;

	
	public String str_userId;
	public String str_stationId;
	public String str_content;
	public String str_orderId;
	/**
	 * Star score posted as comment.oilMean; getViewContent overwrites this "5" before every post.
	 */
	public String str_oilmean = "5";
	public String str_station_score;
	public String str_stationname;
	public String str_comment_money;
	
	/**
	 * Dissatisfaction flags are posted as they are: 1 means the item was not chosen, 0 means the
	 * user tapped that item's row.
	 */
	public int int_oilQuality = 1;
	public int int_oilService = 1;
	public int int_oilStation = 1;
	public int int_oilOther = 1;
	
	/**
	 * Label for the fuel grade; it stays null when the grade code is not 2, 3, 4 or 5.
	 */
	public String str_oiltype = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		ViewUtils.inject(this);
		
		Bundle extra = new Bundle();
		initActionBar();
		mSharedPreferences = getSharedPreferences("test", Context.MODE_PRIVATE);
		// With extras, the caller passes the order explicitly. Without them, the purchase kept in
		// StaticUser.bean is used, so that bean must be set on this path.
		extra =this.getIntent().getExtras();
		if (extra != null) {
			str_orderId = extra.getString("orderId");
			str_stationId = extra.getString("stationId");
			str_userId = mSharedPreferences.getString("id", "");
			str_comment_money = extra.getString("money");
			str_stationname = extra.getString("stationName");
			// Grade codes map 2 to 93#, 3 to 95#, 4 to 98# and 5 to 0#. This branch expects an
			// "oiltype" extra to be present.
			if (extra.getString("oiltype").equals("2")){
				str_oiltype = "93#";}
			else if(extra.getString("oiltype").equals("3")){
				str_oiltype = "95#";
			}
			else if(extra.getString("oiltype").equals("4")){
				str_oiltype = "98#";
			}
			else if(extra.getString("oiltype").equals("5")){
				str_oiltype = "0#";
			}
		} else {
			str_orderId = StaticUser.bean.getUseConsume().getId();
			str_stationId = StaticUser.bean.getUseConsume().getStationId();
			str_userId = mSharedPreferences.getString("id", "");
			// The bean holds money as a number, and concatenating it with an empty string turns it
			// into the text shown and kept here.
			str_comment_money = StaticUser.bean.getUseConsume().getConsumeMoney()+"";
			str_stationname = StaticUser.bean.getUseConsume().getStationName();
			// buyWay is cleared on this path and again after a successful post in
			// CommentTask.onPostExecute.
			StaticUser.buyWay = "";
			if(StaticUser.bean.getUseConsume().getOilType()==2){
				str_oiltype = "93#";
			}
			else if(StaticUser.bean.getUseConsume().getOilType()==3){
				str_oiltype = "95#";
			}
			else if(StaticUser.bean.getUseConsume().getOilType()==4){
				str_oiltype = "98#";
			}
			else if(StaticUser.bean.getUseConsume().getOilType()==5){
				str_oiltype = "0#";
			}

		}
		comment_station_oiltype.setText("油号："+str_oiltype);
		tv_stationName.setText(str_stationname);
		comment_money.setText(str_comment_money+"元");
		
		// A rating of 4 stars or fewer reveals the dissatisfaction row, and a full 5 hides it
		// again. Hiding the row does not reset flags already set to 0, so those are still posted.
		comment_rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				if(rating<=4.0){
					comment_sel_dissati.setVisibility(View.VISIBLE);
				}
				else{
					comment_sel_dissati.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * The star score is read before the task starts. The text box and the four flags are read when
	 * the task builds its request.
	 */
	@OnClick(R.id.comment_commit)
	public void clickCommit(View v) {
		getViewContent();
		CommentTask commentTask = new CommentTask();
		commentTask.execute();
	}
	/**
	 * The icon is ticked and the posted value turns from 1 to 0 (dissatisfied); a second tap does
	 * not clear it.
	 */
	@OnClick(R.id.comment_ll_service)
	public void clickService(View v) {
				iv_service.setBackgroundResource(R.drawable.right_true);
				int_oilService = 0;
	}
	/**
	 * Same one-way toggle as clickService, here for the fuel quality flag.
	 */
	@OnClick(R.id.comment_ll_quality)
	public void clickQuality(View v) {
				iv_quality.setBackgroundResource(R.drawable.right_true);
				int_oilQuality = 0;
	}
	/**
	 * Same one-way toggle, setting the flag posted as comment.oilStation.
	 */
	@OnClick(R.id.comment_ll_enviroment)
	public void clickEnviroment(View v) {
				iv_enviroment.setBackgroundResource(R.drawable.right_true);
				int_oilStation = 0;
	}
	/**
	 * Same one-way toggle, for the "other" flag.
	 */
	@OnClick(R.id.comment_ll_other)
	public void clickOther(View v) {
				iv_other.setBackgroundResource(R.drawable.right_true);
				int_oilOther = 0;
	}
	
	/**
	 * Rounds the rating up and keeps the first character. For example, 3.5 becomes "3.5", then
	 * ceil gives 4.0, "4.0" and finally "4"; 5.0 gives "5" and 0 gives "0".
	 */
	private void getViewContent() {
		Double a = Double.parseDouble(comment_rating.getRating()+"");
		str_oilmean = Math.ceil(a)+"";
		str_oilmean = str_oilmean.substring(0,1);
		
	}
	/**
	 * Posts the comment. The result is true when the reply's status is "1"; any other status and
	 * any exception, including a network failure, give false.
	 */
	class CommentTask extends AsyncTask<String, Integer, Boolean> {

		private JSONObject json;
		String contentJsonData = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("加载中请稍后");
		}

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				// Ten fields are posted: the nine comment fields plus auth.
				String url = Url.url_base + "appComment_payDoComment?";
				BasicNameValuePair userId = new BasicNameValuePair(
						"comment.user.id", str_userId);
				BasicNameValuePair stationId = new BasicNameValuePair(
						"comment.station.id",str_stationId);
				BasicNameValuePair orderId = new BasicNameValuePair(
						"comment.sourceId", str_orderId);
				BasicNameValuePair oilMean = new BasicNameValuePair(
						"comment.oilMean", str_oilmean);
				BasicNameValuePair oilQuality = new BasicNameValuePair(
						"comment.oilQuality", int_oilQuality+"");
				BasicNameValuePair oilService = new BasicNameValuePair(
						"comment.oilService", int_oilService+"");
				BasicNameValuePair oilStation = new BasicNameValuePair(
						"comment.oilStation", int_oilStation+"");
				BasicNameValuePair oilOther = new BasicNameValuePair(
						"comment.oilOther", int_oilOther+"");
				BasicNameValuePair content = new BasicNameValuePair(
						"comment.content", et_comment.getText().toString().trim());
				//签名参数
				Map<String, String> param = new HashMap<String, String>();
				// The signature map repeats every posted name and value, with the text trimmed the
				// same way, plus the "sig" key. This way the auth value from ConfigData.genSigApp
				// is computed over exactly the fields that are sent.
				param.put("comment.user.id", str_userId);
				param.put("comment.station.id", str_stationId);
				param.put("comment.sourceId", str_orderId);
				param.put("comment.oilMean", str_oilmean);
				param.put("comment.oilQuality", int_oilQuality+"");
				param.put("comment.oilService", int_oilService+"");
				param.put("comment.oilStation", int_oilStation+"");
				param.put("comment.oilOther", int_oilOther+"");
				param.put("comment.content", et_comment.getText().toString().trim());
				param.put("sig", Constants.APPAPIKey);
				BasicNameValuePair auth = new BasicNameValuePair("auth", ConfigData.genSigApp(param));	
				contentJsonData = HttpUtils.postByHttpClient(CommentActivity.this, url, userId, stationId,orderId,oilMean,oilQuality,oilService,oilStation,oilOther,content, auth);

				System.out.println(contentJsonData);
				json = new JSONObject(contentJsonData);
				return json.getString("status").equals("1");
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissLoadingDialog();
			// On success, MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP, which removes
			// activities above an existing MainActivity instance, and this screen finishes.
			if (result) {
				showCustomToast("评论成功");
				Intent intent = new Intent(CommentActivity.this,
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				StaticUser.buyWay = "";
			}
			else{
				showCustomToast("评论失败");
			}
		}
	}

	/**
	 * Replaces the action bar contents with a custom layout that fills its width and height (-1 is
	 * MATCH_PARENT) and shows a title and a back icon that finishes the activity. Nothing is done
	 * when the window has no action bar.
	 */
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {

			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater layoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View customView = layoutInflater.inflate(
					R.layout.actionbar_layout, null);
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(-1,
					-1);
			actionBar.setCustomView(customView, layout);
			TextView title = (TextView) customView
					.findViewById(R.id.actionbar_content);
			title.setText("评论");
			ImageView returnBtn = (ImageView) customView
					.findViewById(R.id.actionbar_return);
			returnBtn.setBackgroundResource(R.drawable.returnbtn);
			returnBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					CommentActivity.this.finish();
				}
			});
		}
	}
}
