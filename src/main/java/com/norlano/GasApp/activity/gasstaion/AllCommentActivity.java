/*
 * Lists one station's comments six per page, under four filter tabs: all, good, middle and bad.
 * The station id comes from the Intent extras. onCreate requests page 1 of all comments; each tab
 * tap restyles the tabs and restarts paging for its filter, and onLoadMore asks for the next page
 * of the current filter. Every request runs in GasStationDetailTask, whose reply either replaces
 * the list (page 1) or is appended to it. The fields page, lastPage, CommentPager, list and
 * adapter are shared between the UI callbacks and that task's onPostExecute, so replies for a
 * filter no longer selected are discarded.
 */
package com.norlano.GasApp.activity.gasstaion;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlano.GasApp.adapter.AllCommentAdapter;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.Station;
import com.norlano.GasApp.bean.json.Data;
import com.norlano.GasApp.bean.json.JsonAllComment;
import com.norlano.GasApp.https.HttpUtils;
import com.norlano.GasApp.https.JsonUtils;
import com.norlano.GasApp.utils.ConfigData;
import com.norlano.GasApp.utils.Constants;
import com.norlano.GasApp.view.XListView;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AllCommentActivity extends BaseActivity implements
		XListView.IXListViewListener {
	@ViewInject(R.id.allcomment_all)
	public TextView tv_all;
	@ViewInject(R.id.allcomment_good)
	public TextView tv_good;
	@ViewInject(R.id.allcomment_middle)
	public TextView tv_middle;
	@ViewInject(R.id.allcomment_bad)
	public TextView tv_bad;

	@ViewInject(R.id.allcomment_list)
	public XListView listView;
	/**
	 * Created when a page-1 reply arrives and null until then, hence the null checks in the tab
	 * handlers.
	 */
	AllCommentAdapter adapter = null;

	/**
	 * Copied from each non-empty reply; once true, onLoadMore stops requesting and turns load-more
	 * off.
	 */
	Boolean lastPage = false;

	/**
	 * Next page number to request. Each fetch passes page++, so the value sent is the old one:
	 * onCreate sends "1" and leaves 2 for the first load-more. A failed fetch steps it back, so the
	 * next pull asks for the same page again.
	 */
	int page = 1;
	/**
	 * Active filter: 0 all, 1 good, 2 middle, 3 bad. The same number is sent as the request's
	 * type.
	 */
	int CommentPager = 0;
	String str_stationId;
	/**
	 * Backing data for the adapter: page-1 data is taken as this list and later pages are appended
	 * to it.
	 */
	List<Data> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allcomment);
		ViewUtils.inject(this);
		initActionBar();
		Bundle extra = new Bundle();
		extra = this.getIntent().getExtras();
		// The launching Intent must carry a "stationId" extra.
		str_stationId = extra.getString("stationId");
		listView.setPullLoadEnable(true);
		// Only load-more is used, which is why onRefresh is empty.
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		GasStationDetailTask stationDetailTask = new GasStationDetailTask();
		stationDetailTask.execute(page++ + "", "0");

	}

	/**
	 * Each tab handler highlights its own tab and greys the other three. It then empties the shown
	 * list, re-enables load-more and restarts paging at page 1 before fetching that filter.
	 */
	@OnClick(R.id.allcomment_all)
	public void clickAll(View v) {
		tv_all.setBackgroundResource(R.drawable.bg_voucherpager);
		tv_all.setTextColor(Color.parseColor("#e77e23"));

		tv_good.setBackgroundColor(Color.parseColor("#f2f2f2"));
		tv_good.setTextColor(Color.parseColor("#666666"));

		tv_middle.setBackgroundColor(Color.parseColor("#f2f2f2"));
		tv_middle.setTextColor(Color.parseColor("#666666"));

		tv_bad.setBackgroundColor(Color.parseColor("#f2f2f2"));
		tv_bad.setTextColor(Color.parseColor("#666666"));
		CommentPager = 0;
		if (list != null)
			list.clear();
		listView.setPullLoadEnable(true);
		if (adapter != null)
			adapter.notifyDataSetChanged();
		page = 1;
		lastPage = false;
		GasStationDetailTask stationDetailTask = new GasStationDetailTask();
		stationDetailTask.execute(page++ + "", "0");
	}

	@OnClick(R.id.allcomment_good)
	public void clickGook(View v) {
		tv_good.setBackgroundResource(R.drawable.bg_voucherpager);
		tv_good.setTextColor(Color.parseColor("#e77e23"));

		tv_all.setBackgroundColor(Color.parseColor("#f2f2f2"));
		tv_all.setTextColor(Color.parseColor("#666666"));

		tv_middle.setBackgroundColor(Color.parseColor("#f2f2f2"));
		tv_middle.setTextColor(Color.parseColor("#666666"));

		tv_bad.setBackgroundColor(Color.parseColor("#f2f2f2"));
		tv_bad.setTextColor(Color.parseColor("#666666"));
		CommentPager = 1;
		if (list != null)
			list.clear();
		listView.setPullLoadEnable(true);
		if (adapter != null)
			adapter.notifyDataSetChanged();
		page = 1;
		lastPage = false;
		GasStationDetailTask stationDetailTask = new GasStationDetailTask();
		stationDetailTask.execute(page++ + "", "1");
	}

	@OnClick(R.id.allcomment_middle)
	public void clickMiddle(View v) {
		tv_middle.setBackgroundResource(R.drawable.bg_voucherpager);
		tv_middle.setTextColor(Color.parseColor("#e77e23"));

		tv_good.setBackgroundColor(Color.parseColor("#f2f2f2"));
		tv_good.setTextColor(Color.parseColor("#666666"));

		tv_all.setBackgroundColor(Color.parseColor("#f2f2f2"));
		tv_all.setTextColor(Color.parseColor("#666666"));

		tv_bad.setBackgroundColor(Color.parseColor("#f2f2f2"));
		tv_bad.setTextColor(Color.parseColor("#666666"));
		CommentPager = 2;
		if (list != null)
			list.clear();
		listView.setPullLoadEnable(true);
		if (adapter != null)
			adapter.notifyDataSetChanged();
		page = 1;
		lastPage = false;
		GasStationDetailTask stationDetailTask = new GasStationDetailTask();
		stationDetailTask.execute(page++ + "", "2");
	}

	@OnClick(R.id.allcomment_bad)
	public void clickBad(View v) {
		tv_bad.setBackgroundResource(R.drawable.bg_voucherpager);
		tv_bad.setTextColor(Color.parseColor("#e77e23"));

		tv_good.setBackgroundColor(Color.parseColor("#f2f2f2"));
		tv_good.setTextColor(Color.parseColor("#666666"));

		tv_middle.setBackgroundColor(Color.parseColor("#f2f2f2"));
		tv_middle.setTextColor(Color.parseColor("#666666"));

		tv_all.setBackgroundColor(Color.parseColor("#f2f2f2"));
		tv_all.setTextColor(Color.parseColor("#666666"));
		CommentPager = 3;
		if (list != null)
			list.clear();
		listView.setPullLoadEnable(true);
		if (adapter != null)
			adapter.notifyDataSetChanged();
		page = 1;
		lastPage = false;
		GasStationDetailTask stationDetailTask = new GasStationDetailTask();
		stationDetailTask.execute(page++ + "", "3");
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// While lastPage is false, the current filter's next page is requested; the final else
		// branch serves filter 3.
		if (!lastPage) {
			if (CommentPager == 0) {
				GasStationDetailTask stationDetailTask = new GasStationDetailTask();
				stationDetailTask.execute(page++ + "", "0");
			} else if (CommentPager == 1) {
				GasStationDetailTask stationDetailTask = new GasStationDetailTask();
				stationDetailTask.execute(page++ + "", "1");
			} else if (CommentPager == 2) {
				GasStationDetailTask stationDetailTask = new GasStationDetailTask();
				stationDetailTask.execute(page++ + "", "2");
			} else {
				GasStationDetailTask stationDetailTask = new GasStationDetailTask();
				stationDetailTask.execute(page++ + "", "3");
			}
		} else {
			showCustomToast("没有更多评论");
			listView.setPullLoadEnable(false);
		}
	}

	/**
	 * Fetches one page of comments for the station. params[0] is the page number and params[1] the
	 * type code, both as strings.
	 */
	class GasStationDetailTask extends AsyncTask<String, Integer, Boolean> {
		JSONObject json;
		JsonAllComment jsonAllComment;
		Station station;
		/** The type this task asked for; its reply is dropped once another filter is chosen. */
		String filter;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			filter = params[1];
			try {
				String url = Url.url_base + "appComment_findAllComment?";
				BasicNameValuePair keyword = new BasicNameValuePair(
						"comment.stationId", str_stationId);
				BasicNameValuePair pageSize = new BasicNameValuePair(
						"pm.pageSize", "6");
				BasicNameValuePair pageNo = new BasicNameValuePair("pm.pageNo",
						params[0]);
				// 0:全部评论   1:好评  2：中评  3：差评
				BasicNameValuePair type = new BasicNameValuePair("type",
						params[1]);
				
				// The signature map mirrors the four posted fields plus the "sig" key, so auth
				// covers the same values that are sent.
				Map<String, String> param = new HashMap<String, String>();
				param.put("comment.stationId", str_stationId);
				param.put("pm.pageSize", "6");
				param.put("pm.pageNo", params[0]);
				param.put("type", params[1]);
				param.put("sig", Constants.APPAPIKey);
				BasicNameValuePair auth = new BasicNameValuePair("auth", ConfigData.genSigApp(param));	
				String contentJsonData = HttpUtils.postByHttpClient(
						AllCommentActivity.this, url, keyword, pageSize,
						pageNo, type, auth);

				json = new JSONObject(contentJsonData);
				jsonAllComment = JsonUtils.parseObjectFromJson(
						contentJsonData, JsonAllComment.class);
				// Reading the size here means a reply lacking pm or its data throws and is caught,
				// returning false. A true result therefore lets onPostExecute read
				// getPm().getData() directly.
				System.out.println(jsonAllComment.getPm().getData().size()+"");
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The filter string is compared with the current tab number. For example, a reply
			// asked for with "1" that arrives after the bad tab (3) was tapped is ignored, leaving
			// page and lastPage as the new filter set them.
			if (!filter.equals(CommentPager + "")) {
				return;
			}
			if (result) {
				// An empty page turns load-more off without changing lastPage; the next tab tap
				// re-enables it.
				if (jsonAllComment.getPm().getData().size() == 0) {
					listView.setPullLoadEnable(false);
					showCustomToast("没有该项评论");
				} else {
					lastPage = jsonAllComment.getPm().getLastPage();
					// The reply's own page number decides between replace and append. Page 1
					// builds a new adapter over its data, and later pages add to list, which page
					// 1 must already have set.
					if (jsonAllComment.getPm().getPageNo() == 1) {
						 list = jsonAllComment.getPm().getData();
						 adapter = new AllCommentAdapter(AllCommentActivity.this,
								list);
						listView.setAdapter(adapter);
					} else {
						list.addAll(jsonAllComment.getPm().getData());
						adapter.notifyDataSetChanged();
					}
				}

			} else {
				dismissLoadingDialog();
				// For example, a failed request for page 3 leaves page at 3 instead of 4, so the
				// next pull asks for page 3 again.
				page--;
			}
		}
	}

	/**
	 * Same custom action bar as the comment screen, titled for the full comment list; the back
	 * icon finishes this activity.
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
			title.setText("全部评论");
			ImageView returnBtn = (ImageView) customView
					.findViewById(R.id.actionbar_return);
			returnBtn.setBackgroundResource(R.drawable.returnbtn);
			returnBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AllCommentActivity.this.finish();
				}
			});
		}
	}
}
