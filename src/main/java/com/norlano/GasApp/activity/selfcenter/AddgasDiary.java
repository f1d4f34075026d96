/*
 * Shows the signed-in user's fuel purchase records as a paged list that grows when the user pulls
 * up to load more. Each AddgasDiaryTask run advances pageNo and posts a signed request for that
 * page of 8 records. On the main thread it either builds the list, summary header and adapter for
 * page 1, or appends later pages to the same list. Loading stops once the server marks the last
 * page. A fault layout appears when the first page is empty or the request throws.
 */
package com.norlano.GasApp.activity.selfcenter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlano.GasApp.activity.comment.CommentActivity;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.BaseDialog;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.StaticUser;
import com.norlano.GasApp.bean.UserConsume;
import com.norlano.GasApp.bean.json.JsonAddGasDiary;
import com.norlano.GasApp.https.HttpUtils;
import com.norlano.GasApp.https.JsonUtils;
import com.norlano.GasApp.utils.ConfigData;
import com.norlano.GasApp.utils.Constants;
import com.norlano.GasApp.view.XListView;
import com.norlano.GasApp.view.head_portrait.My_View;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加油日记
 */
@TargetApi(11)
public class AddgasDiary extends BaseActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.addgas_diary_list)
	XListView listView;
	Adapter adapter;
	/**
	 * Stays null until page 1 succeeds. After that it is the very list object the adapter holds.
	 */
	public List<UserConsume> list;
	SharedPreferences mSharedPreferences;
	BaseDialog mDialog;
	View headerView;
	LayoutInflater lif;
	//无数据或加载失败时显示
	@ViewInject(R.id.addgasdiary_fault)
	LinearLayout addgasdiary_fault;
	/**
	 * 0 表示尚未添加列表头部
	 */
	int isFirstTime=0;
	/**
	 * The last page requested. It starts at 0 and is incremented at the start of each background
	 * load, so the first load asks for page 1 and each load-more asks for the next one.
	 */
	int pageNo=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addgas_diary);
		ViewUtils.inject(this);
		// The stored "id" entry becomes userId on every request. When no id is stored, an empty
		// string is sent.
		mSharedPreferences = getSharedPreferences("test", MODE_PRIVATE);
		initActionBar();
		// Only loading from the bottom is enabled. onRefresh has no body, so paging is driven by
		// onLoadMore alone.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		new AddgasDiaryTask().execute();
	}

	// 初始化顶部导航栏
	private void initActionBar() {
		// 获取ActionBar组件
		final ActionBar actionBar = getActionBar();
		// With no action bar, the custom title and back button are skipped while the rest of
		// onCreate still runs.
		if (actionBar == null)
			return;
		// 去除图标左侧空白占位区域
		actionBar.setTitle("");
		// 不显示home功能
		actionBar.setDisplayShowHomeEnabled(false);
		// 设置是否显示自定义View
		actionBar.setDisplayShowCustomEnabled(true);
		// 获取自定义View所在的Layout
		final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View mActionBarView = layoutInflater.inflate(
				R.layout.actionbar_layout, null);
		// 设置自定义View所在的Layout为背景
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				android.app.ActionBar.LayoutParams.MATCH_PARENT,
				android.app.ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(mActionBarView, layout);
		// 初始化控件
		TextView tv = (TextView) mActionBarView
				.findViewById(R.id.actionbar_content);
		tv.setText("加油日记");
		ImageView im = (ImageView) mActionBarView.findViewById(R.id.actionbar_return);
		im.setBackgroundResource(R.drawable.returnbtn);
		im.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Called only for page 1, after list has been set. The three header texts come from
	 * StaticUser.staticUser, not from the loaded records. The header is attached on the first call
	 * only; a later call instead relaunches this activity with an empty whichMonth extra and
	 * finishes the current one.
	 */
	private void initHeaderView() {
		// US symbols keep the decimal separator a dot, so the formatted text can be read back by
		// Double.parseDouble in any device locale.
		DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));

		lif = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = lif.inflate(R.layout.activity_addgas_diary_headerview,
				listView, false);

		double double_payed = 0;
		double double_saved = 0;
		for (int i = 0; i < list.size(); i++) {
			double_payed += list.get(i).getConsumeMoney();
			double_saved += list.get(i).getSaveMoney();
		}
		// Rounds each sum to at most two decimals by formatting and re-parsing. For example, 3.456
		// becomes "3.46" and then 3.46.
		double_payed=Double.parseDouble(""+df.format(double_payed));
		double_saved=Double.parseDouble(""+df.format(double_saved));

		TextView buytime = (TextView) headerView
				.findViewById(R.id.addgas_diaryheader_hasbuytime);
		TextView payed = (TextView) headerView
				.findViewById(R.id.addgas_diaryheader_haspayed);
		TextView saved = (TextView) headerView
				.findViewById(R.id.addgas_diaryheader_hassaved);
		System.out.println(list.size()+" "+double_payed);
		buytime.setText(StaticUser.staticUser.getConsumenum()+"");
		payed.setText(StaticUser.staticUser.getConsumeMoney()+"");
		saved.setText(StaticUser.staticUser.getSaveMoney()+"");
		saved.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		// The header must be added before setAdapter, which is why page 1 calls this method before
		// setting the adapter. On Android versions before 4.4, ListView throws if a header is
		// added after an adapter has been set.
		if (this.isFirstTime == 0) {
			listView.addHeaderView(headerView);
			isFirstTime++;
		} else {
			// The relaunched instance starts with pageNo 0 and no header, so it loads page 1 from
			// scratch.
			Intent intent = new Intent(this, AddgasDiary.class);
			intent.putExtra("whichMonth", "");
			this.startActivity(intent);
			this.finish();
		}
	}

	/**
	 * Fetches one page per execution. A new instance is created for every load because an
	 * AsyncTask can only be executed once.
	 */
	class AddgasDiaryTask extends AsyncTask<String, Integer, Boolean> {
		JSONObject json;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("加载中请稍后");
		}

		String contentJsonData;

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				pageNo++;
				String url = Url.url_base + "appConsume_findMyOilDiaryPage";
				NameValuePair parm1 = new BasicNameValuePair("userId",
						mSharedPreferences.getString("id", ""));
				NameValuePair parm2 = new BasicNameValuePair("pm.pageSize", "8");
				NameValuePair parm3 = new BasicNameValuePair("pm.pageNo",
						pageNo+"");
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", mSharedPreferences.getString("id", ""));
				map.put("pm.pageSize", "8");
				map.put("pm.pageNo", pageNo+"");
				// The API key is signed under "sig" together with the three request values. Only
				// the resulting auth value is posted, never the key itself.
				map.put("sig", Constants.APPAPIKey);

				NameValuePair parm4 = new BasicNameValuePair("auth",
						ConfigData.genSigApp(map));
				contentJsonData = HttpUtils.postByHttpClient(
						AddgasDiary.this, url, parm1,
						parm2, parm3, parm4);
				System.out.println(contentJsonData);
				// Any network or JSON error lands in the catch and returns false. onPostExecute
				// then shows the fault layout.
				json = new JSONObject(contentJsonData);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissLoadingDialog();
			if (result == true) {
				try {
					// A status other than "1" leaves the screen unchanged and shows no message.
					if(json.getString("status").equals("1")){
						JsonAddGasDiary jsonAddGasDiary=JsonUtils.parseObjectFromJson(contentJsonData, JsonAddGasDiary.class);
						// An empty page not flagged as last stops further loading with a toast. An
						// empty page flagged as last falls to the else branch; on page 1 that
						// shows the fault layout because the list is empty.
						if (jsonAddGasDiary.getPm().getData().size() == 0&& jsonAddGasDiary.getPm().getLastPage() == false) {
							listView.setPullLoadEnable(false);
							showCustomToast("没有更多加油信息了~");
						} else {
							// Page 1 builds the header before calling setAdapter. Later pages go
							// into the list the adapter already shares, so notifyDataSetChanged is
							// enough to show them.
							if (pageNo == 1) {
								list = new ArrayList<UserConsume>();
								list = jsonAddGasDiary.getPm().getData();
								initHeaderView();
								adapter = new Adapter(list, getApplicationContext());
								listView.setAdapter(adapter);
								if (list.size() == 0) {
									addgasdiary_fault.setVisibility(View.VISIBLE);
								}
							} else {
								list.addAll(jsonAddGasDiary.getPm().getData());
								adapter.notifyDataSetChanged();
							}
							// Hides the load-more footer once the server reports the final page,
							// including when page 1 is also the last.
							if (jsonAddGasDiary.getPm().getLastPage() == true) {
								listView.setPullLoadEnable(false);
							}
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} else {
				addgasdiary_fault.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Binds each UserConsume to an item_addgasdiary row. Positions passed in exclude the list
	 * header, because ListView wraps this adapter and offsets for the header.
	 */
	class Adapter extends BaseAdapter {
		List<UserConsume> list;
		Context mContext;
		LayoutInflater mLayoutInflater;

		public Adapter(List<UserConsume> list, Context mContext) {
			this.list = list;
			this.mContext = mContext;
			mLayoutInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView tv_stationName;
			TextView tv_Time;
			TextView tv_paymoney;
			TextView tv_savemoney;
			ImageView item_addgasdiary_viplogo;
			Button view_iscomment;
			My_View item_addgasdiary_head;

		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated for every position and convertView is ignored. Each row
			// therefore starts from the layout's defaults, and no VIP logo or click listener
			// carries over from another record.
			View view = mLayoutInflater.inflate(R.layout.item_addgasdiary, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.tv_stationName = (TextView) view.findViewById(R.id.item_addgasdiary_stationname);
			viewHolder.tv_Time = (TextView) view.findViewById(R.id.item_addgasdiary_consumeTime);
			viewHolder.tv_paymoney = (TextView) view.findViewById(R.id.item_addgasdiary_consumeMoney);
			viewHolder.tv_savemoney = (TextView) view.findViewById(R.id.item_addgasdiary_saveMoney);
			viewHolder.view_iscomment = (Button) view.findViewById(R.id.item_addgasdiary_iscomment);
			viewHolder.item_addgasdiary_head = (My_View) view.findViewById(R.id.item_addgasdiary_head);
			viewHolder.item_addgasdiary_viplogo = (ImageView) view.findViewById(R.id.item_addgasdiary_viplogo);

			viewHolder.tv_stationName.setText(list.get(position).getStationName() );
			viewHolder.tv_Time.setText(list.get(position).getConsumeTime());
			viewHolder.tv_paymoney.setText(list.get(position).getConsumeMoney()+ "元");
			viewHolder.tv_savemoney.setText("省" +list.get(position).getSaveMoney()+ "元");
			ImageLoader.getInstance().displayImage(Url.url_img+list.get(position).getStationLogo(),viewHolder.item_addgasdiary_head);
			
			// The logo is only ever made visible here. Hiding is left to the freshly inflated
			// row's default state.
			if (list.get(position).getVipStatus().equals("1")) {
				System.out.println("vip");
				viewHolder.item_addgasdiary_viplogo.setVisibility(View.VISIBLE);
			}

			// Any nonzero isComment marks the record as already rated. The button gets grey text
			// on white and no click listener.
			if (list.get(position).getIsComment() != 0) {
				viewHolder.view_iscomment.setText("已评价");
				viewHolder.view_iscomment.setTextColor(Color.parseColor("#999999"));
				viewHolder.view_iscomment.setBackgroundColor(Color.WHITE);
			} else {
				viewHolder.view_iscomment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 点击评价
						Intent intent = new Intent(getApplicationContext(),CommentActivity.class);
						// CommentActivity receives the record's id as orderId, along with the
						// station and amount details, all passed as strings.
						Bundle bundle = new Bundle();
						bundle.putString("stationId", list.get(position).getStationId());
						bundle.putString("orderId", list.get(position).getId());
						bundle.putString("stationName",list.get(position).getStationName());
						bundle.putString("money",list.get(position).getConsumeMoney()+"");
						bundle.putString("oiltype",list.get(position).getOilType()+"");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}

			return view;

		}
	}

	/**
	 * Intentionally empty, since pull-to-refresh is disabled in onCreate.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Each load-more starts a fresh task, which requests the page after pageNo.
		new AddgasDiaryTask().execute();
	}
}
