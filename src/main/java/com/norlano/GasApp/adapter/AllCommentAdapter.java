/*
 * Turns a list of comment Data items into rows of a list view, each showing the nickname, text,
 * date part of the creation time, a star rating and, when available, an avatar. The adapter keeps
 * the caller's list reference, and the count, item and row lookups all read it at call time.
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
import com.norlano.GasApp.bean.json.Data;
import com.norlano.GasApp.view.head_portrait.My_View;
import com.example.boshenggasstationapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AllCommentAdapter extends BaseAdapter{

	Context mContext;
	LayoutInflater mLayoutInflater;
	List<Data> list;
	
	/**
	 * Stores the list reference as given, so later changes the caller makes to that list are seen
	 * by the next count or row request.
	 */
	public AllCommentAdapter(Context context,List<Data> list){
		this.mContext=context;
		this.list=list;
		mLayoutInflater=LayoutInflater.from(this.mContext);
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
		// The id is just the position, so it does not follow an item if the list is reordered.
		return position;
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates and fills a fresh item_allcomment row; the holder is local, so no
		// state carries over between rows.
		View view=mLayoutInflater.inflate(R.layout.item_allcomment, null);
		ViewHolder viewHolder=new ViewHolder();
		viewHolder.tv_name=(TextView) view.findViewById(R.id.item_allcomment_username);
		viewHolder.tv_comment=(TextView) view.findViewById(R.id.item_allcomment_text);
		viewHolder.tv_time=(TextView) view.findViewById(R.id.item_allcomment_time);
		viewHolder.rb_score=(RatingBar) view.findViewById(R.id.item_allcomment_ratingbar);
		viewHolder.item_allcomment_head=(My_View) view.findViewById(R.id.item_allcomment_head);
		viewHolder.tv_name.setText(list.get(position).getNickName());
		viewHolder.tv_comment.setText(list.get(position).getContent());
		// Only the text before the first space is shown, e.g. "abc def" becomes "abc"; a value
		// with no space is shown whole.
		viewHolder.tv_time.setText(list.get(position).getCreateTime().split(" ")[0]);
		// The score is turned into text and parsed back as a float, e.g. a score of 4 gives "4"
		// and a rating of 4.0.
		viewHolder.rb_score.setRating(Float.parseFloat(list.get(position).getScore()+""));
		// An avatar is loaded only when the head URL is non-null and longer than 3 characters;
		// otherwise the head view keeps its layout image.
		if(list.get(position).getHeadURL()!=null&&list.get(position).getHeadURL().length()>3){
			ImageLoader.getInstance().displayImage(Url.url_img+list.get(position).getHeadURL(),viewHolder.item_allcomment_head);
		}
		return view;
	}

	class ViewHolder{
		My_View item_allcomment_head;
		TextView tv_name,tv_comment,tv_time;
		RatingBar rb_score;
	}
}
