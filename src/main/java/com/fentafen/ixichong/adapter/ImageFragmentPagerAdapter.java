/*
 * Pages through a list of picture entries, building one ImageFragment per page. Each page gets its
 * entry serialized to a JSON string with Gson. setDataNotify replaces the contents, and
 * getItemPosition returning POSITION_NONE makes the pager rebuild every page afterward.
 */
package com.fentafen.ixichong.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fentafen.ixichong.entity.TourismPicEntity;
import com.fentafen.ixichong.fragment.ImageFragment;
import com.fentafen.ixichong.util.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageFragmentPagerAdapter extends FragmentStatePagerAdapter {

  private List<TourismPicEntity> list = new ArrayList<TourismPicEntity>();

  public ImageFragmentPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  /**
   * The given list is kept by reference, so setDataNotify later clears and refills the caller's
   * own list. A null list makes getCount return 0.
   */
  public ImageFragmentPagerAdapter(FragmentManager fm, List<TourismPicEntity> list) {
    super(fm);
    this.list = list;

  }

  @Override
  public int getCount() {
    return list == null ? 0 : list.size();
  }

  @Override
  public Fragment getItem(int arg0) {
    // The entry at arg0 is turned into JSON here, so each fragment gets a string copy, not the
    // object.
    return ImageFragment.newInstance("" + GsonHelper.getInstance().getGson().toJson(list.get(arg0)));
  }

  // pages are made again after setDataNotify
  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  //update adapter
  public void setDataNotify(List<TourismPicEntity> list) {
    this.list.clear();
    this.list.addAll(list);
    this.notifyDataSetChanged();
  }
}
