/*
 * Binds meeting rooms to list rows that show a picture, a name, an address and a location link.
 * Child views are looked up once per new row and kept in a ViewHolder in the row's tag, so a
 * recycled row is only rebound. Each bind loads the picture from a fixed host prefix plus the
 * room's pic path. A tap on the location link is handed back to the hosting screen along with the
 * room entity. The adapter reads the list it was given directly, and the position doubles as the
 * item id.
 */
package com.fentafen.ixichong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentafen.ixichong.FestivalMeetingRoomActivity;
import com.fentafen.ixichong.R;
import com.fentafen.ixichong.entity.MeetingRoomEntity;
import com.fentafen.ixichong.util.http.ImageLoad;

import java.util.List;

public class FestivalMeetingRoomListAdapter extends BaseAdapter {
  /**
   * Must be a FestivalMeetingRoomActivity, because the location click casts it to that type.
   */
  private Context mContext;
  private List<MeetingRoomEntity> mData;

  public FestivalMeetingRoomListAdapter(List<MeetingRoomEntity> mData, Context context) {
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
      // Inflated with a null parent, so the row root's layout params are not resolved against the
      // list.
      convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_meeting_room, null);
      viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
      viewHolder.name = (TextView) convertView.findViewById(R.id.name);
      viewHolder.address = (TextView) convertView.findViewById(R.id.address);
      viewHolder.location = (TextView) convertView.findViewById(R.id.location);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    final MeetingRoomEntity entity = (MeetingRoomEntity) getItem(position);
    // A pic value such as "a.jpg" is appended as is, so it must be a path relative to the prefix.
    String url = "http://ixichong.cn/" + entity.pic;
    ImageLoad.showImageWithUrl(mContext, url, viewHolder.image);
    // Concatenating with "" turns a null name into the text "null" rather than passing null to
    // setText.
    viewHolder.name.setText("" + entity.name);
    viewHolder.address.setText("" + entity.address);
    // A new listener per bind, so a recycled row opens the map for the room it now shows.
    viewHolder.location.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((FestivalMeetingRoomActivity) mContext).location(entity);
      }
    });
    return convertView;
  }

  /**
   * Holds the row's child views so findViewById runs only when a row is first inflated.
   */
  class ViewHolder {
    ImageView image;
    TextView name;
    TextView address;
    TextView location;
  }
}
