/*
 * Shows a leaderboard from a PkRankInfo whose own rank is the viewer's place and whose items are
 * the listed players. When the viewer ranks beyond 14, an extra ellipsis row sits at position 10,
 * so later positions map to the item one index lower. Each row gets a crown picture for ranks 1 to
 * 3 or a plain number otherwise, plus a win count. The player's icon is loaded through AsyncImage
 * with PkSequenceImageCallback. The row whose rank equals the viewer's is highlighted and labelled
 * 我.
 */
package com.norvavel.pkgame.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.vo.PkRankInfo;
import com.norvavel.pkgame.service.vo.PkSequenceItemInfo;

import java.util.HashMap;

public class TopPlayerPkSequenceAdatper extends BaseAdapter {

	private PkRankInfo info;
	private Context context;
	
	@SuppressWarnings("rawtypes")
	private HashMap drawables=new HashMap();

	public TopPlayerPkSequenceAdatper(PkRankInfo info, Context context){
		this.info = info;
		this.context = context;
	}
	
	/**
	 * Only a non-empty URL is requested. A picture loaded before is shown at once; the callback
	 * receives the drawable for this row's icon view.
	 */
	private void loadImage(String imgUrl, ImageView iv) {
		// ImageCallBack接口实现
		PkSequenceImageCallback callback = new PkSequenceImageCallback(this,iv);
		
		if (imgUrl != null && imgUrl.length() > 0) {
			// 调用AsyncImage的下载图片方法
			Drawable drawable = Apis.getInstance().asyncImage.LoadImage(imgUrl, callback);
			if (drawable != null) {
				iv.setBackgroundDrawable(drawable);
			}
		}
	}
	
	@Override
	public int getCount() {
		// One extra row holds the ellipsis when the viewer's rank exceeds 14, so rank 20 with 15
		// items gives 16 rows. The rank is parsed on every call, so a non-numeric rank throws
		// NumberFormatException.
		return Integer.parseInt(info.getRank()) > 14 ? info.getItems().size() + 1 : info.getItems().size();
	}

	@Override
	public PkSequenceItemInfo getItem(int index) {
		return info.getItems().get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	} 

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		
		// The holder is filled from a freshly inflated row on each call and is not stored as a
		// tag, so the passed convertView is replaced.
		ViewHolder holder = new ViewHolder();
		
		convertView = View.inflate(viewGroup.getContext(), context.getResources().getIdentifier("top_palyer_pk_item_tom", "layout", context.getPackageName()), null);
		
		holder.iconIv = (ImageView) convertView.findViewById(context.getResources().getIdentifier("icon_imageView", "id", context.getPackageName()));
		holder.winIv = (ImageView) convertView.findViewById(context.getResources().getIdentifier("win_imageview", "id", context.getPackageName()));
		holder.rankTv = (TextView) convertView.findViewById(context.getResources().getIdentifier("rank_textView", "id", context.getPackageName()));
		holder.winTimesTv = (TextView) convertView.findViewById(context.getResources().getIdentifier("score_textView", "id", context.getPackageName()));
		holder.nameTv = (TextView) convertView.findViewById(context.getResources().getIdentifier("name_textView", "id", context.getPackageName()));
		
		// Position 10 becomes the gap marker: both images are hidden, all texts are cleared and
		// the ellipsis drawable is set as the rank background.
		if(Integer.parseInt(info.getRank()) > 14 && i == 10){
			holder.iconIv.setVisibility(View.INVISIBLE);
			holder.winIv.setVisibility(View.INVISIBLE);
			holder.rankTv.setBackgroundResource(context.getResources().getIdentifier("ellipsis", "drawable", context.getPackageName()));
			holder.rankTv.setText("");
			holder.winTimesTv.setText("");
			holder.nameTv.setText("");
		} else {
			// This steps over the gap row: with rank 20, position 11 shows item 10 and position 15
			// shows item 14.
			if(Integer.parseInt(info.getRank()) > 14 && i > 10)
				i = i - 1;
			holder.iconIv.setVisibility(View.VISIBLE);
			holder.winIv.setVisibility(View.VISIBLE);
			loadImage(info.getItems().get(i).getIconUrl(), holder.iconIv);
			
			// Each item's own rank string picks the badge: ranks 1 to 3 use crown drawables with
			// no text, and any other value is written on a white background.
			switch(Integer.parseInt(info.getItems().get(i).getRank())){
			case 1:
				holder.rankTv.setBackgroundResource(context.getResources().getIdentifier("huangguan1", "drawable", context.getPackageName()));
				holder.rankTv.setText("");
				break;
			case 2:
				holder.rankTv.setBackgroundResource(context.getResources().getIdentifier("huangguan2", "drawable", context.getPackageName()));
				holder.rankTv.setText("");
				break;
			case 3:
				holder.rankTv.setBackgroundResource(context.getResources().getIdentifier("huangguan3", "drawable", context.getPackageName()));
				holder.rankTv.setText("");
				break;
			default:
				holder.rankTv.setBackgroundColor(Color.WHITE);
				holder.rankTv.setText(info.getItems().get(i).getRank());
			}
			
			// A string comparison of ranks finds the viewer's own row; its texts switch to the
			// highlight colour and the name is replaced.
			if(info.getRank().equals(info.getItems().get(i).getRank())){
				holder.winTimesTv.setTextColor(0xFFEE1E1E);
				holder.nameTv.setTextColor(0xFFEE1E1E);
				holder.rankTv.setTextColor(0xFFEE1E1E);
				holder.nameTv.setText("我");
			} else {
				holder.winTimesTv.setTextColor(0xFF333333);
				holder.rankTv.setTextColor(0xFF333333);
				holder.nameTv.setText(info.getItems().get(i).getName());
				holder.nameTv.setTextColor(0xFF333333);
			}
			// The win count is followed by the unit 场.
			holder.winTimesTv.setText(info.getItems().get(i).getWinTimes()+"场");
		
		}
		
		return convertView;
	}

	// 列表项中的控件
	class ViewHolder {
		ImageView iconIv;
		ImageView winIv;
		TextView rankTv;
		TextView winTimesTv;
		TextView nameTv;
	}
}
