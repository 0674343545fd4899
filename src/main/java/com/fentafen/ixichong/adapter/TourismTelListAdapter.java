/*
 * Binds tourism hotline entries to list rows that show a title and a phone number as plain text.
 * Views are found once per new row and cached in a ViewHolder in the tag. Later binds only reset
 * the two texts, and the position doubles as the item id.
 */
package com.fentafen.ixichong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentafen.ixichong.R;
import com.fentafen.ixichong.entity.TourismTeliphoneEntity;

import java.util.List;

public class TourismTelListAdapter extends BaseAdapter {
  private Context mContext;
  private List<TourismTeliphoneEntity> mData;

  public TourismTelListAdapter(List<TourismTeliphoneEntity> mData, Context context) {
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
      // Inflated once per new row; recycled rows skip this and reuse the holder.
      convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_tel, null);
      viewHolder.title = (TextView) convertView.findViewById(R.id.title);
      viewHolder.tel = (TextView) convertView.findViewById(R.id.tel);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    final TourismTeliphoneEntity entity = (TourismTeliphoneEntity) getItem(position);
    viewHolder.title.setText("" + entity.title);
    // The number is shown as text only; nothing in this adapter dials it.
    viewHolder.tel.setText("" + entity.tel);
    return convertView;
  }

  /**
   * Caches one row's title and phone number views.
   */
  class ViewHolder {
    TextView title;
    TextView tel;
  }
}
