/*
 * Pages through scenery images decoded from a JSON list in the launching intent, with two captions
 * showing the current image's picname and title. onCreate parses EXTRA_IMAGE with Gson into
 * mImageLst, attaches ImagePagerAdapter and jumps to EXTRA_POSITION. A page-change listener keeps
 * the captions in step with the selected page. Each page is an ImageDetailFragment built from its
 * entity serialized back to JSON.
 */
package com.fentafen.ixichong;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fentafen.ixichong.entity.SceneryEntity;
import com.fentafen.ixichong.fragment.ImageDetailFragment;
import com.fentafen.ixichong.util.GsonHelper;
import com.fentafen.ixichong.widget.DepthPageTransformer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ImagesGridActivity extends FragmentActivity implements View.OnClickListener {

    public static final String EXTRA_IMAGE = "extra_image";
    public static final String EXTRA_POSITION = "position";
    private ImagePagerAdapter mAdapter;
    private ViewPager mPager;
    private List<SceneryEntity> mImageLst = new ArrayList<SceneryEntity>();
    private TextView picName;
    private TextView sceneryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail_pager);

        String imageStr = getIntent().getStringExtra(EXTRA_IMAGE);
        Gson gson = GsonHelper.getInstance().getGson();
        Type type = new TypeToken<List<SceneryEntity>>() {
        }.getType();
        // This replaces the empty list set at the field. The adapter, the page listener and the
        // caption code below all read this list.
        mImageLst = gson.fromJson(imageStr, type);

        picName = (TextView) findViewById(R.id.picName);
        sceneryName = (TextView) findViewById(R.id.sceneryName);

        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), mImageLst);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        // Keeps two pages on each side alive, so nearby pages are not rebuilt when swiping back
        // and forth.
        mPager.setOffscreenPageLimit(2);

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A position past the end of the list clears both captions instead of indexing
                // into it.
                if (position >= mImageLst.size()) {
                    picName.setText("");
                    sceneryName.setText("");
                } else {
                    picName.setText(mImageLst.get(position).picname + "");
                    sceneryName.setText(mImageLst.get(position).title + "");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mPager.setPageTransformer(true, new DepthPageTransformer());

        // Defaults to 0 when the extra is absent; -1 leaves the pager on its first page.
        int pagerPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
        if (pagerPosition != -1) {
            mPager.setCurrentItem(pagerPosition);
        }
        // Captions for the starting page are written directly here rather than left to the
        // page-change listener.
        if (pagerPosition >= mImageLst.size()) {
            picName.setText("");
            sceneryName.setText("");
        } else {
            picName.setText(mImageLst.get(pagerPosition).picname + "");
            sceneryName.setText(mImageLst.get(pagerPosition).title + "");
        }
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The count is captured once at construction, while getItem reads the activity's mImageLst
         * field on each call.
         */
        private final int mSize;

        public ImagePagerAdapter(FragmentManager fm, List<SceneryEntity> list) {
            super(fm);
            mSize = list.size();
        }

        @Override
        public int getCount() {
            return mSize;
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment receives its own entity as a JSON string. FragmentStatePagerAdapter
            // calls this again when a page that was dropped beyond the offscreen limit is
            // revisited.
            return ImageDetailFragment.newInstance(GsonHelper.getInstance().getGson().toJson(mImageLst.get(position)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
        }
    }
}
