/*
 * Turns a list of JsonUpimList records into rows that each show what earned points, when, at which
 * station and how many. The type code is mapped to a fixed label, and the other fields are copied
 * into the row as text.
 */
package com.norlano.GasApp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlano.GasApp.bean.json.JsonUpimList;
import com.example.boshenggasstationapp.R;

import java.util.List;

public class MyUpimListAdapter extends BaseAdapter  
{  
	
	public List<JsonUpimList> list;
    public LayoutInflater mInflater;  
    public Context mContext; 
  
    /**
     * Stores the list reference as given; count, item and row lookups all read it at call time.
     */
    public MyUpimListAdapter(List<JsonUpimList> list,Context c)  
    {  
    	mInflater = LayoutInflater.from(c);
    	this.list=list;
    	this.mContext=c; 
    }  

    public int getCount()  
    {  
        return list.size();  
    }  

    public Object getItem(int position)  
    {  
        return list.get(position);  
    }  

    public long getItemId(int position)  
    {  
        return position;  
    }  

    @SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent)  
    {  
    	// Each call inflates and fills a fresh item_upimlist row, so no state carries over between
    	// rows.
    	View view = mInflater.inflate(R.layout.item_upimlist, null);
    	ViewHolder holder=new ViewHolder();
    	holder.upimType=(TextView) view.findViewById(R.id.upim_type);
    	holder.upimTime=(TextView) view.findViewById(R.id.upim_time);
    	holder.upimStation=(TextView) view.findViewById(R.id.upim_station);
    	holder.upimNum=(TextView) view.findViewById(R.id.upim_num);
    	// Type "1" means a successful refuel and type "2" means a posted comment; any other type
    	// code shows "-".
    	if(list.get(position).getType().equals("1")){
    		holder.upimType.setText("成功加油");
    	}else if(list.get(position).getType().equals("2")){
    		holder.upimType.setText("发表评论");
    	}else{
    		holder.upimType.setText("-");
    	}
    	holder.upimTime.setText(list.get(position).getCreateTime());
    	holder.upimStation.setText(list.get(position).getStationName());
    	// The point change is always shown with a "+" prefix, e.g. 10 becomes "+10".
    	holder.upimNum.setText("+"+list.get(position).getChangeScore());
        return view;  
    }  
    
    class ViewHolder{
    	TextView upimType,upimTime,upimStation,upimNum;
    }
}
