/*
 * Builds each row of the PK hall menu from a PkhallListItem. getView inflates the row layout and
 * finds its views and drawables by resource name through getResId. It then picks the icon, and
 * sometimes a count bubble, by matching the item's name against six fixed labels. Rows alternate
 * white and light grey. Counts arrive as strings, and for the item named 我的战果 the shown number is
 * reduced by read-history counts fetched from DBHelper.
 */
package com.norvavel.pkgame.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavel.pkgame.service.vo.PkhallListItem;
import com.norvavel.pkgame.sqlite.DBHelper;

import java.util.List;

/**
 * pk大厅列表适配器
*/
public class PKHallListAdapter extends ArrayAdapter{

	private Context context;
	private int resXmlId;
	
	private List list;
	private LayoutInflater mInflater;
	
	/**
	 * Layout resource 0 goes to the superclass because getView inflates resXmlId itself; the list
	 * passed here is what ArrayAdapter's getItem reads, and the list field stays unset until
	 * setlist.
	 */
	public PKHallListAdapter(Context context,List list,int resXmlId) {
		super(context, 0,list);
		this.context=context;
		this.resXmlId=resXmlId;
		this.mInflater=LayoutInflater.from(context);
	}
	
    //参数为资源文件名，以及资源类型
	private int getResId(String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists in the app
        // package, so findViewById then yields null for a misspelled id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
	
    public View getView(int position, View convertView, ViewGroup parent) {

    	// A new row is inflated for every position, and the position is stored as its tag.
    	convertView=mInflater.inflate(resXmlId, null);
    	convertView.setTag(position);
    	
    	// Even positions (0, 2, 4…) get white and odd ones light grey.
    	if(position%2==0){
    		convertView.setBackgroundColor(Color.WHITE);
    	}
    	else{
    		convertView.setBackgroundColor(Color.LTGRAY);
    	}
    	ImageView icon=(ImageView)convertView.findViewById(getResId("pkhallitme_icon", "id"));
    	ImageView arrow=(ImageView)convertView.findViewById(getResId("pkhallitme_arrow", "id"));
    	TextView name=(TextView)convertView.findViewById(getResId("pkhallitme_name", "id"));
    	TextView count=(TextView)convertView.findViewById(getResId("pkhallitme_count", "id"));
    	ImageView newimg=(ImageView)convertView.findViewById(getResId("img_new", "id"));
        PkhallListItem item=(PkhallListItem)getItem(position);
        if(item.getName().equals("挑战")){
        
        	icon.setImageDrawable(getContext().getResources().getDrawable(getResId("zhanshu","drawable")));
        } 
        else if(item.getName().equals("应战")){
        	
        	icon.setImageDrawable(getContext().getResources().getDrawable(getResId("yingzhan","drawable")));
        	
        	// The bubble appears only when the count string is not exactly "0"; otherwise the
        	// count view keeps its layout default.
        	if(!item.getCount().equals("0"))
        	{
        	
        		count.setText(item.getCount());
        		count.setBackgroundDrawable(getContext().getResources().getDrawable(getResId("qipao","drawable")));
        	}
        }
        else if(item.getName().equals("PK圈")){
          	icon.setImageDrawable(getContext().getResources().getDrawable(getResId("pkquang","drawable")));
          	
          	if(!item.getCount().equals("0"))
        	{
        
          		count.setText(item.getCount());
          		count.setBackgroundDrawable(getContext().getResources().getDrawable(getResId("qipao","drawable")));
        	
        	}
        }
        else if(item.getName().equals("我的战果")){
          	icon.setImageDrawable(getContext().getResources().getDrawable(getResId("zhangong","drawable")));
          	
          	if(!item.getCount().equals("0"))
        	{
        		
          		DBHelper db = DBHelper.getInstance(context);
          		// Unread count is the total minus battle and guess histories already marked read:
          		// "5" with 2 and 1 read gives 2. A non-numeric count makes parseInt throw
          		// NumberFormatException.
          		int num = Integer.parseInt(item.getCount()) - db.queryBattleHistoryReadedCount() - db.queryGuessHistoryReadedCount();
          		
          		// A result of 0 leaves the bubble unset.
          		if(num != 0){
          			count.setText(""+ num);
        			count.setBackgroundDrawable(getContext().getResources().getDrawable(getResId("qipao","drawable")));
        		}
          	
        	}
        }
        else if(item.getName().equals("大家都在玩")){
         	icon.setImageDrawable(getContext().getResources().getDrawable(getResId("zaiwan","drawable")));
        }
        else if(item.getName().equals("竞猜")){
          	icon.setImageDrawable(getContext().getResources().getDrawable(getResId("jingcai","drawable")));
          	// Only the 竞猜 row switches img_new to visible; other rows keep the layout's
          	// visibility.
          	newimg.setVisibility(View.VISIBLE);
        }
        // Every row gets this arrow and its label, even when its name matched none of the labels
        // above and its icon was left unchanged.
        arrow.setImageDrawable(getContext().getResources().getDrawable(getResId("boult_receive","drawable")));
        name.setText(item.getName());
        return convertView;
    }

    public List getlist(){
    	return list;
    }
    
    public void setlist(List list){
    	this.list=list;
    }
}
