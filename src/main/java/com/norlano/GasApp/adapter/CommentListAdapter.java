/*
 * Turns a list of Comment objects into rows of a list view, each showing the nickname, text, date
 * part of the creation time, a star rating and, when available, an avatar. The adapter keeps the
 * caller's list reference, and the count, item and row lookups all read it at call time.
 */
package com.norlano.GasApp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.Comment;
import com.norlano.GasApp.view.head_portrait.My_View;
import com.example.boshenggasstationapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentListAdapter extends BaseAdapter{
	
	Context mContext;
	LayoutInflater mLayoutInflater;
	List<Comment> list;
	
	/**
	 * Stores the list reference as given, so later changes the caller makes to that list are seen
	 * by the next count or row request.
	 */
	public CommentListAdapter(Context context,List<Comment> list){
		this.mContext=context;
		this.list=list;
		mLayoutInflater=LayoutInflater.from(mContext);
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

	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates and fills a fresh item_gasstation_comment row; the holder is local,
		// so no state carries over between rows.
		View view=mLayoutInflater.inflate(R.layout.item_gasstation_comment, null);
		ViewHolder viewHolder=new ViewHolder();
		viewHolder.tv_name=(TextView) view.findViewById(R.id.gasstation_comment_username);
		viewHolder.tv_comment=(TextView) view.findViewById(R.id.gasstation_comment_text);
		viewHolder.tv_time=(TextView) view.findViewById(R.id.gasstation_comment_time);
		viewHolder.rb_score=(RatingBar) view.findViewById(R.id.gasstation_comment_ratingbar);
		viewHolder.gasstation_comment_head=(My_View) view.findViewById(R.id.gasstation_comment_head);
		viewHolder.tv_name.setText(list.get(position).getNickName());
		viewHolder.tv_comment.setText(list.get(position).getContent());
		// Only the text before the first space is shown, e.g. "abc def" becomes "abc"; a value
		// with no space is shown whole.
		viewHolder.tv_time.setText(list.get(position).getCreateTime().split(" ")[0]);
		// Here the rating comes from getOilMean, turned into text and parsed back as a float, e.g.
		// 3 gives "3" and a rating of 3.0.
		viewHolder.rb_score.setRating(Float.parseFloat(list.get(position).getOilMean()+""));
		// An avatar is loaded only when the head URL is non-null and longer than 3 characters;
		// otherwise the head view keeps its layout image.
		if(list.get(position).getHeadUrl()!=null&&list.get(position).getHeadUrl().length()>3){
			ImageLoader.getInstance().displayImage(Url.url_img+list.get(position).getHeadUrl(),viewHolder.gasstation_comment_head);
		}
		return view;
	}

	class ViewHolder{
		My_View gasstation_comment_head;
		TextView tv_name,tv_comment,tv_time;
		RatingBar rb_score;
	}
}
