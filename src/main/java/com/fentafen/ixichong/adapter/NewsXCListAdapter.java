/*
 * Binds news entries to list rows with a picture, title, summary and date. Rows are inflated once
 * and rebound through a ViewHolder kept in the view's tag. The picture URL is a fixed host prefix
 * plus the entry's pic path, loaded by ImageLoad. The date comes from addtime in seconds,
 * formatted by Utils.getFormatTime. The adapter reads the given list directly, with the position
 * as item id.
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

public class NewsXCListAdapter extends BaseAdapter {
  private Context mContext;
  private List<ListDto> mData;

  public NewsXCListAdapter(List<ListDto> mData, Context context) {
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
      // Inflated without a parent, so the list's layout params are not applied to the row root.
      convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_news, null);
      viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
      viewHolder.title = (TextView) convertView.findViewById(R.id.title);
      viewHolder.summary = (TextView) convertView.findViewById(R.id.summary);
      viewHolder.date = (TextView) convertView.findViewById(R.id.date);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    final ListDto entity = (ListDto) getItem(position);
    // pic must be relative to the prefix; a pic of "x.jpg" yields the prefix followed by x.jpg.
    String url = "http://ixichong.cn/" + entity.pic;
    ImageLoad.showImageWithUrl(mContext, url, viewHolder.image);
    viewHolder.title.setText("" + entity.title);
    viewHolder.summary.setText("" + entity.summary);
    // Seconds become a yyyy-MM-dd string; for example, 0 formats as 1970-01-01 in a UTC zone.
    viewHolder.date.setText(Utils.getFormatTime(Long.valueOf(entity.addtime)));
    return convertView;
  }

  /**
   * Caches one row's picture and text views so recycled rows skip findViewById.
   */
  class ViewHolder {
    ImageView image;
    TextView title;
    TextView summary;
    TextView date;
  }
}
