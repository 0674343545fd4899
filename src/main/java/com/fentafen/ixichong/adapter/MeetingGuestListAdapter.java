/*
 * Binds member entries to list rows that show alias, job and company. Each row's text views are
 * found once, when the row is inflated, and cached in a ViewHolder stored in the view's tag.
 * Scrolling then only resets the three texts. The adapter reads the list passed in without copying
 * it, and the position doubles as the item id.
 */
package com.fentafen.ixichong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentafen.ixichong.R;
import com.fentafen.ixichong.entity.MemberEntity;

import java.util.List;

public class MeetingGuestListAdapter extends BaseAdapter {
  private Context mContext;
  private List<MemberEntity> mData;

  public MeetingGuestListAdapter(List<MemberEntity> mData, Context context) {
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

  /**
   * A null convertView means a new row, so it is inflated and its holder is attached. Otherwise
   * the holder from the tag is reused, and every field is overwritten so that nothing from the
   * previous item remains.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder = null;
    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_guest, null);
      viewHolder.alias = (TextView) convertView.findViewById(R.id.alias);
      viewHolder.job = (TextView) convertView.findViewById(R.id.job);
      viewHolder.company = (TextView) convertView.findViewById(R.id.company);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    final MemberEntity entity = (MemberEntity) getItem(position);
    // Concatenating with "" shows a null field as the text "null" instead of passing null to
    // setText.
    viewHolder.alias.setText("" + entity.alias);
    viewHolder.job.setText("" + entity.job);
    viewHolder.company.setText("" + entity.company);
    return convertView;
  }

  /**
   * Caches the three text views of one row between binds.
   */
  class ViewHolder {
    TextView alias;
    TextView job;
    TextView company;
  }
}
