/*
 * Turns a list of JsonMyStationList entries into rows of a nearby-station list, each showing name,
 * logo, address, distance in kilometres and a rating. The toilet, car wash and shopping flags hide
 * their service icons when 0. The adapter keeps the caller's list reference and reads it on each
 * count, item or row request.
 */
package com.norlano.GasApp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.json.JsonMyStationList;
import com.example.boshenggasstationapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class MyNearStationListAdapter extends BaseAdapter  
{  
	
	public List<JsonMyStationList> list;
    public LayoutInflater mInflater;  
    public Context mContext; 
  
    /**
     * Stores the list reference as given; the fields are public, so other code can also reach the
     * list and inflater.
     */
    public MyNearStationListAdapter(List<JsonMyStationList> list,Context c)  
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
    	// Each call inflates and fills a fresh item_nearstationlist row, so icons hidden for one
    	// station do not carry over to another.
    	View view = mInflater.inflate(R.layout.item_nearstationlist, null);
    	ViewHolder holder=new ViewHolder();
    	holder.stationName=(TextView) view.findViewById(R.id.nearstation_list_name);
    	holder.stationLogo=(ImageView) view.findViewById(R.id.nearstation_list_image);
    	holder.hasToilet=(ImageView) view.findViewById(R.id.nearstationlist_tuangoucesuo);
    	holder.hasWash=(ImageView) view.findViewById(R.id.nearstationlist_tuangouxiche);
    	holder.hasPay=(ImageView) view.findViewById(R.id.nearstationlist_tuangougouwu);
    	holder.hasVoucher=(ImageView) view.findViewById(R.id.nearstationlist_tuangoutuangou);
    	holder.fu=(ImageView) view.findViewById(R.id.nearstationlist_fu);
    	holder.address=(TextView) view.findViewById(R.id.nearstationlist_tuangouaddress);
    	holder.distance=(TextView) view.findViewById(R.id.nearstationlist_distance);
    	holder.scores=(RatingBar) view.findViewById(R.id.nearstationlist_tuangouscroes);
    	holder.stationName.setText(list.get(position).getName());
    	ImageLoader.getInstance().displayImage(Url.url_img+list.get(position).getLogoUrl(),holder.stationLogo);
		// A flag of 0 hides the matching icon, and any other value leaves it as the layout shows
		// it.
		if(list.get(position).getHasCarWashService()==0){
			holder.hasWash.setVisibility(View.GONE);
		}
		// Shopping 0 hides three icons together: pay, voucher and fu.
		if(list.get(position).getHasShopping()==0){
			holder.hasPay.setVisibility(View.GONE);
			holder.hasVoucher.setVisibility(View.GONE);
			holder.fu.setVisibility(View.GONE);
		}
		if(list.get(position).getHasToilet()==0){
			holder.hasToilet.setVisibility(View.GONE);
		}
    	holder.address.setText(list.get(position).getLocation());
    	// The distance is divided by 1000.0 and then rounded half-up to two decimals, e.g. 2236
    	// gives 2.236 and then 2.24, shown as "2.24km". Trailing zeros are dropped when the double
    	// becomes text, so 1500 shows as "1.5km".
    	double dis=list.get(position).getDistance()/1000.0;
    	BigDecimal   b   =   new   BigDecimal(dis);
    	double   f1  =b.setScale(2,   BigDecimal.ROUND_HALF_UP).doubleValue(); 
    	holder.distance.setText(f1+"km");
    	// A null score shows zero stars; any other score text is parsed as a float.
    	if(list.get(position).getScore()==null){
			holder.scores.setRating(0f);
		}else{
			holder.scores.setRating(Float.parseFloat(list.get(position).getScore()));
		}
        return view;  
    }  
    
    class ViewHolder{
    	TextView stationName,address,distance;
    	ImageView stationLogo,hasToilet,hasWash,hasPay,hasVoucher,fu;
    	RatingBar  scores;
    }
}
