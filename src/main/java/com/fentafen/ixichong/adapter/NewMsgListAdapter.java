/*
 * Binds message notices to list rows with title, body, date and an unread badge, and forwards row
 * taps to the hosting screen by position. The addtime value is read as seconds and formatted as a
 * yyyy-MM-dd date by Utils.getFormatTime. The look flag decides whether the badge shows. Rows are
 * recycled through a ViewHolder in the view's tag. The click listener is replaced on every bind,
 * so the host always receives the position the row currently shows.
 */
package com.fentafen.ixichong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentafen.ixichong.NewMsgActivity;
import com.fentafen.ixichong.R;
import com.fentafen.ixichong.entity.MessageEntity;
import com.fentafen.ixichong.util.Utils;

import java.util.List;

public class NewMsgListAdapter extends BaseAdapter {
  /**
   * Must be a NewMsgActivity, because the row click casts it to that type to call readMsg.
   */
  private Context mContext;
  private List<MessageEntity> mData;

  public NewMsgListAdapter(List<MessageEntity> mData, Context context) {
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
   * position is final because the row's click listener captures it.
   */
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder = null;
    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_msg, null);
      viewHolder.title = (TextView) convertView.findViewById(R.id.title);
      viewHolder.message = (TextView) convertView.findViewById(R.id.message);
      viewHolder.time = (TextView) convertView.findViewById(R.id.time);
      viewHolder.unread = (TextView) convertView.findViewById(R.id.unread);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    final MessageEntity entity = (MessageEntity) getItem(position);
    viewHolder.title.setText("" + entity.title);
    viewHolder.message.setText("" + entity.message);
    // addtime is taken as seconds since the epoch; for example, 86400 becomes 86,400,000 ms and
    // prints as 1970-01-02 in a UTC time zone.
    viewHolder.time.setText(Utils.getFormatTime(Long.valueOf(entity.addtime)));
    // look is "1" once the notice has been read.
    if ("1".equals(entity.look)) {
      // Both branches set visibility because a recycled row keeps the badge state of its last
      // item. GONE also frees the badge's space.
      viewHolder.unread.setVisibility(View.GONE);
    } else {
      viewHolder.unread.setVisibility(View.VISIBLE);
    }
    // A new listener per bind, so a recycled row reports the position it now shows.
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((NewMsgActivity) mContext).readMsg(position);
      }
    });
    return convertView;
  }

  class ViewHolder {
    TextView title;
    TextView message;
    TextView time;
    TextView unread;
  }
}
