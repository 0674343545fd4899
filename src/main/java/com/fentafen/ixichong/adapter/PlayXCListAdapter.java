/*
 * Binds entries to list rows that show a bundled drawable and a type name. The picture comes from
 * a resource id held in each entity, so this adapter does no network loading. Rows are recycled
 * through a ViewHolder in the view's tag, and the position serves as the item id.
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
import com.fentafen.ixichong.entity.FunnyEntity;

import java.util.List;

public class PlayXCListAdapter extends BaseAdapter {
  private Context mContext;
  private List<FunnyEntity> mData;

  public PlayXCListAdapter(List<FunnyEntity> mData, Context context) {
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
      convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_play, null);
      // Looked up once per inflated row; later binds reuse these references from the tag.
      viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
      viewHolder.typename = (TextView) convertView.findViewById(R.id.typename);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    final FunnyEntity entity = (FunnyEntity) getItem(position);
    // picRes must be a drawable resource id; it is set on every bind so a recycled row never keeps
    // the old picture.
    viewHolder.image.setImageResource(entity.picRes);
    viewHolder.typename.setText("" + entity.typename);
    return convertView;
  }

  /**
   * Caches one row's image and type label between binds.
   */
  class ViewHolder {
    ImageView image;
    TextView typename;
  }
}
