/*
 * Shows one row per ListDto, each with an image loaded from the entry's pic path and the entry's
 * title as text. The list is kept by reference, so getCount and getItem see whatever it holds when
 * called. Rows are reused through a ViewHolder stored in the view's tag.
 */
package com.fentafen.ixichong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentafen.ixichong.R;
import com.fentafen.ixichong.entity.ListDto;
import com.fentafen.ixichong.util.Utils;
import com.fentafen.ixichong.util.http.ImageLoad;

import java.util.List;

public class ImpressionXCListAdapter extends BaseAdapter {
  private Context mContext;
  private List<ListDto> mData;

  public ImpressionXCListAdapter(List<ListDto> mData, Context context) {
    this.mData = mData;
    this.mContext = context;
  }

  @Override
  public int getCount() {
    return mData.size();
  }

  @Override
  public Object getItem(int position) {
    return mData.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder = null;
    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_impressionxc, null);
      viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
      // Heights are set only when a row is first inflated, and recycled rows keep them. The image
      // gets half the screen width and the text a quarter: a 1080 px wide screen gives 540 and
      // 270.
      ViewGroup.LayoutParams imageLayout = viewHolder.image.getLayoutParams();
      imageLayout.height = Utils.getScreenWith(mContext) / 2;
      viewHolder.image.setLayoutParams(imageLayout);
      viewHolder.text = (TextView) convertView.findViewById(R.id.text);
      ViewGroup.LayoutParams textLayout = viewHolder.text.getLayoutParams();
      textLayout.height = Utils.getScreenWith(mContext) / 4;
      viewHolder.text.setLayoutParams(textLayout);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    final ListDto entity = (ListDto) getItem(position);
    // The full URL is stored as the image view's tag, then loaded into the same view.
    viewHolder.image.setTag("http://ixichong.cn/" + entity.pic);
    ImageLoad.showImageWithUrl(mContext, "http://ixichong.cn/" + entity.pic, viewHolder.image);
    // Concatenation shows a null title as "null" instead of throwing.
    viewHolder.text.setText("" + entity.title);
    return convertView;
  }

  class ViewHolder {
    ImageView image;
    TextView text;
  }
}
