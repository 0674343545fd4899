package com.fentafen.ixichong.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fentafen.ixichong.entity.TourismPicEntity;
import com.fentafen.ixichong.fragment.ImageFragment;
import com.fentafen.ixichong.util.GsonHelper;

import java.util.List;

public class ImageFragmentPagerAdapter extends FragmentPagerAdapter {

  private List<TourismPicEntity> list;

  public ImageFragmentPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  /**
   * The given list is kept as is, not copied, so setDataNotify clears and refills the caller's
   * list.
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
    return ImageFragment.newInstance("" + GsonHelper.getInstance().getGson().toJson(list.get(arg0)));
  }

  //update adapter
  public void setDataNotify(List<TourismPicEntity> list) {
    this.list.clear();
    this.list.addAll(list);
    this.notifyDataSetChanged();
  }
}
