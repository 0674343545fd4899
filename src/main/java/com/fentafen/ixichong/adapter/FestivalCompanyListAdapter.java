/*
 * Lays out company entries as rows of two. Entries with a non-empty pic go to one list and the
 * rest to another, and initData works out once how many rows each list needs. getCount adds the
 * two row counts, and picture rows come first. getItem maps a row position to a one- or two-entry
 * list taken from the matching half, and getView fills a reused two-slot row from that list,
 * showing images only on picture rows. The two lists and row counts are shared state;
 * setDataChange rebuilds them before asking the list to redraw.
 */
package com.fentafen.ixichong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentafen.ixichong.R;
import com.fentafen.ixichong.entity.FestivalCompanyEntity;
import com.fentafen.ixichong.util.http.ImageLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows companies two per row: rows of companies with a picture first, then rows without.
 */
public class FestivalCompanyListAdapter extends BaseAdapter {
  private Context mContext;
  /**
   * Entries whose pic is non-empty, in input order; only initData replaces this list.
   */
  private List<FestivalCompanyEntity> mPicData;
  private List<FestivalCompanyEntity> mNoPicData;
  /**
   * Rows needed for mPicData: its size divided by two, rounded up. Picture rows take positions 0
   * to mPicLine - 1.
   */
  private int mPicLine;
  private int mNoPicLine;

  public FestivalCompanyListAdapter(List<FestivalCompanyEntity> mData, Context context) {
    this.mContext = context;
    this.initData(mData);
  }

  /**
   * getCount and getItem read the fields set here, so this must run before them. Example with 5
   * picture entries and 2 without: mPicLine = 5 / 2 + 1 = 3 and mNoPicLine = 2 / 2 = 1, so
   * getCount returns 4.
   */
  private void initData(List<FestivalCompanyEntity> mData) {
    mPicData = this.getPicData(mData);
    mNoPicData = this.getNoPicData(mData);
    // An odd count rounds up so the last entry gets a row of its own.
    if (mPicData.size() % 2 == 0) {
      mPicLine = mPicData.size() / 2;
    } else {
      mPicLine = mPicData.size() / 2 + 1;
    }

    if (mNoPicData.size() % 2 == 0) {
      mNoPicLine = mNoPicData.size() / 2;
    } else {
      mNoPicLine = mNoPicData.size() / 2 + 1;
    }
  }

  /**
   * 获取有图片友情近照的信息
   */
  private List<FestivalCompanyEntity> getPicData(List<FestivalCompanyEntity> mData) {
    List<FestivalCompanyEntity> list = new ArrayList<>();
    for (FestivalCompanyEntity item : mData) {
      // TextUtils.isEmpty is true for both null and "", so such entries count as having no
      // picture. The two filters are exact opposites, so each entry lands in exactly one list.
      if (!TextUtils.isEmpty(item.pic)) {
        list.add(item);
      }
    }
    return list;
  }

  /**
   * 获取没有图片友情近照的信息
   */
  private List<FestivalCompanyEntity> getNoPicData(List<FestivalCompanyEntity> mData) {
    List<FestivalCompanyEntity> list = new ArrayList<>();
    for (FestivalCompanyEntity item : mData) {
      if (TextUtils.isEmpty(item.pic)) {
        list.add(item);
      }
    }
    return list;
  }

  /**
   * 设置数据
   */
  public void setDataChange(List<FestivalCompanyEntity> mData) {
    // Rebuilding first means the redraw that follows reads the new row counts in getCount and
    // getView.
    initData(mData);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return mPicLine + mNoPicLine;
  }

  @Override
  public Object getItem(int position) {
    // Returns a new list on each call holding one or two entities, never one of the stored lists.
    List<FestivalCompanyEntity> list = new ArrayList<>();
    // Trace with 5 pictures, so mPicLine is 3: position 1 takes indices 2 and 3, and position 2,
    // the last row of an odd count, takes only index 4.
    if (position < mPicLine) {
      //use Pic sourc
      if (mPicData.size() % 2 == 0) {
        list.add(mPicData.get(2 * position));
        list.add(mPicData.get(2 * position + 1));
      } else {
        // Only the last row of an odd-sized half holds one entry; every other row p reads indices
        // 2p and 2p + 1.
        if (position != mPicLine - 1) {
          list.add(mPicData.get(2 * position));
          list.add(mPicData.get(2 * position + 1));
        } else {
          list.add(mPicData.get(2 * position));
        }
      }
    } else {
      //use no Pic sourc
      int noPicPosition = position - mPicLine;
      if (mNoPicData.size() % 2 == 0) {
        list.add(mNoPicData.get(2 * noPicPosition));
        list.add(mNoPicData.get(2 * noPicPosition + 1));
      } else {
        if (noPicPosition != mNoPicLine - 1) {
          list.add(mNoPicData.get(2 * noPicPosition));
          list.add(mNoPicData.get(2 * noPicPosition + 1));
        } else {
          list.add(mNoPicData.get(2 * noPicPosition));
        }
      }
    }
    return list;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // The child views are looked up once, when a row is inflated, and kept in the view's tag for
    // reuse.
    ViewHolder viewHolder = null;
    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_company, null);
      viewHolder.image1 = (ImageView) convertView.findViewById(R.id.image1);
      viewHolder.name1 = (TextView) convertView.findViewById(R.id.name1);
      viewHolder.image2 = (ImageView) convertView.findViewById(R.id.image2);
      viewHolder.name2 = (TextView) convertView.findViewById(R.id.name2);
      viewHolder.line = convertView.findViewById(R.id.line);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    List<FestivalCompanyEntity> entities = (List<FestivalCompanyEntity>) getItem(position);
    if (entities == null || entities.size() == 0) {
      convertView = null;
    } else {
      // The divider shows only on the last picture row, between the picture rows and the
      // no-picture rows. Every other row sets it GONE because a recycled view may still have it
      // VISIBLE. With no pictures mPicLine - 1 is -1, which no position matches.
      if (position == mPicLine - 1) {
        viewHolder.line.setVisibility(View.VISIBLE);
      } else {
        viewHolder.line.setVisibility(View.GONE);
      }
      // Both branches set every image's visibility because a recycled row may have been the other
      // kind.
      if (position < mPicLine) {
        //use Pic sourc
        viewHolder.image1.setVisibility(View.VISIBLE);
        // The stored pic is a relative path, so it is appended to a fixed site prefix before
        // loading.
        ImageLoad.showImageAsFitCenter(mContext, "http://ixichong.cn/" + entities.get(0).pic, viewHolder.image1);
        if (entities.size() == 1) {
          viewHolder.image2.setVisibility(View.GONE);
        } else {
          viewHolder.image2.setVisibility(View.VISIBLE);
          ImageLoad.showImageAsFitCenter(mContext, "http://ixichong.cn/" + entities.get(1).pic, viewHolder.image2);
        }
      } else {
        //use no Pic sourc
        viewHolder.image1.setVisibility(View.GONE);
        viewHolder.image2.setVisibility(View.GONE);
      }
      // String concatenation shows a null title as the text "null" instead of throwing.
      viewHolder.name1.setText("" + entities.get(0).title);
      // On a single-entry row the second name is hidden, so the row shows one company.
      if (entities.size() == 1) {
        viewHolder.name2.setVisibility(View.GONE);
      } else {
        viewHolder.name2.setVisibility(View.VISIBLE);
        viewHolder.name2.setText("" + entities.get(1).title);
      }
    }

    return convertView;
  }

  class ViewHolder {
    ImageView image1;
    TextView name1;
    ImageView image2;
    TextView name2;
    View line;
  }
}
