/*
 * Shows one scenery item: fetches its detail by id over HTTP, fills the address, phone and price
 * text, loads a web page for it, and runs an auto-advancing image carousel. getDetail stores the
 * parsed entity in mScenery, then setData fills the views and updateView builds the pager pages
 * from the photo list. A Timer thread advances currentItem every DELAY_TIME ms and posts
 * CHANGE_PAGER to the main-thread handler, which moves the ViewPager. Touching the pager stops the
 * timer and lifting the finger restarts it, while onStart and onStop start and stop it with the
 * screen. The location button opens MapActivity with the stored coordinates.
 */
package com.fentafen.ixichong;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentafen.ixichong.adapter.ImageFragmentPagerAdapter;
import com.fentafen.ixichong.entity.DetailEntity;
import com.fentafen.ixichong.entity.ResponseInfoDto;
import com.fentafen.ixichong.entity.SceneryDetailEntity;
import com.fentafen.ixichong.entity.TourismPicEntity;
import com.fentafen.ixichong.util.GsonHelper;
import com.fentafen.ixichong.util.ToastUtils;
import com.fentafen.ixichong.util.Utils;
import com.fentafen.ixichong.util.http.HttpUtils;
import com.fentafen.ixichong.widget.LoadingWebView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SceneryDetailActivity extends FragmentActivity {

    /**
     * Intent extra keys; SceneryDaquanActivity fills them with the list item's did and title.
     */
    public static final String INTENT_ID = "id";
    public static final String INTENT_TITLE = "title";

    /**
     * Message code the timer posts to the handler to move the pager.
     */
    private static final int CHANGE_PAGER = 3;
    
    /**
     * Carousel interval in milliseconds, used as both the first delay and the period of the timer.
     */
    public static final int DELAY_TIME = 4000;

    private Timer timer;
    /**
     * Shared by the timer thread, which advances it, and the page listener, which sets it on a
     * swipe, so the next automatic step continues from the page in view.
     */
    private int currentItem;//当前条目索引

    private ViewPager mViewPager;
    private TextView picName;
    private TextView count;

    private Dialog mDialog;
    
    private DetailEntity mScenery;

    @SuppressLint("HandlerLeak")
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                switch (msg.what) {
                case CHANGE_PAGER:
                    mViewPager.setCurrentItem(currentItem);
                    break;

                default:
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenery_detail);
        String id = getIntent().getStringExtra(INTENT_ID);
        String title = getIntent().getStringExtra(INTENT_TITLE);
        initView(title);
        getDetail(id);
    }

    private void initView(String titleS) {
        TextView title = (TextView) findViewById(R.id.title);
        // Concatenating "" turns a missing title extra into the text "null" instead of passing
        // null to setText.
        title.setText(titleS + "");
        picName = (TextView) findViewById(R.id.picName);
        count = (TextView) findViewById(R.id.count);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        // Pager height is half the value from Utils.getScreenWith; e.g. 1080 gives a height of 540
        // px.
        params.height = Utils.getScreenWith(this) / 2;
        mViewPager.setLayoutParams(params);
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down and move pause the carousel so it does not jump during a swipe, while up
                // and any other action restart it with a full delay; returning false lets the
                // ViewPager still handle the touch.
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    stopTimer();
                    break;
                case MotionEvent.ACTION_UP:
                    startTimer();
                    break;
    
                default:
                    startTimer();
                    break;
                }
                return false;
            }
        });
    }

    private void getDetail(String id) {
        // The dialog is dismissed on each outcome: an error response, a parse exception, or after
        // setData.
        mDialog = Utils.createLoadingDialog(this, "加载中...");
        mDialog.show();
        String url = "http://scenic.example/index.php?ac=androidapi&at=read&did=" + id;
        HttpUtils.get(this, url, new Response.Listener<String>() {
            
            @Override
            public void onResponse(String response) {
                try {
                    ResponseInfoDto<DetailEntity> responseDto = GsonHelper.getInstance().getGson()
                            .fromJson(response, new TypeToken<ResponseInfoDto<DetailEntity>>(){}.getType());
                    if (responseDto.errcode != 0) {
                        mDialog.dismiss();
                        ToastUtils.show(SceneryDetailActivity.this, responseDto.errmsg + "");
                    } else {
                        // mScenery must be set before setData, because updateView and the page
                        // listener read photo from it.
                        mScenery = responseDto.data;
                        setData(responseDto.data);//更新数据
                    }
                } catch (Exception e) {
                    ToastUtils.show(SceneryDetailActivity.this, "抱歉，解析异常！");
                }
                mDialog.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show(SceneryDetailActivity.this, "获取旅游节详情失败！");
                mDialog.dismiss();
            }
        });
    }
    
    protected void setData(DetailEntity data) {
        TextView address = (TextView) findViewById(R.id.address);
        address.setText("地址：" + data.address);
        TextView telephone = (TextView) findViewById(R.id.telephone);
        telephone.setText("电话：" + data.phone);
        TextView price = (TextView) findViewById(R.id.price);
        price.setText("门票：" + data.txtprice);
        LoadingWebView specialInfo = (LoadingWebView) findViewById(R.id.specialInfo);
        WebSettings settings = specialInfo.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        // The web view loads a separate page keyed by did rather than content taken from the JSON
        // response.
        specialInfo.loadUrl("http://scenic.example/wap/index.php?ac=article&at=touchread&type=1&did=" + data.did);
        // The location button is made visible only when both latitude and longitude strings are
        // non-empty.
        if (!TextUtils.isEmpty(data.maplat) && !TextUtils.isEmpty(data.maplng)) {
            findViewById(R.id.location).setVisibility(View.VISIBLE);
        }
        // Reads photo through mScenery, which getDetail sets to this same object just before
        // calling setData.
        updateView(mScenery.photo);
    }

    protected void updateView(List<SceneryDetailEntity> sceneries) {
        List<TourismPicEntity> dtos = getTourismList(sceneries);
        // The first call creates the adapter with the fragment manager; later calls reuse it and
        // swap in the new data.
        ImageFragmentPagerAdapter pagerAdapter = (ImageFragmentPagerAdapter) mViewPager.getAdapter();
        if (pagerAdapter == null) {
            pagerAdapter = new ImageFragmentPagerAdapter(getSupportFragmentManager(), dtos);
            mViewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setDataNotify(dtos); 
        }
        mViewPager.setOnPageChangeListener(pageChangeListener);
        // Resets to the first photo with a counter of "1/N", e.g. "1/5" for five photos, then
        // restarts the timer so the first auto-advance comes a full DELAY_TIME later.
        mViewPager.setCurrentItem(0);
        picName.setText(mScenery.photo.get(0).picname);
        count.setText("1/" + mScenery.photo.size());
        startTimer();
    }

    private List<TourismPicEntity> getTourismList(List<SceneryDetailEntity> sceneries) {
        List<TourismPicEntity> list = new ArrayList<TourismPicEntity>();
        // One page entry per photo, in the same order, so pager positions match indices into
        // mScenery.photo.
        for (SceneryDetailEntity item : sceneries) {
            TourismPicEntity entity = new TourismPicEntity();
            entity.value = item.picfile;
            list.add(entity);
        }
        return list;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Recording the position makes the timer's next step start from the page the user
            // swiped to.
            currentItem = position;
            picName.setText(mScenery.photo.get(position).picname);
            // The counter is 1-based: position 2 of 5 photos shows "3/5".
            count.setText(position + 1 + "/" + mScenery.photo.size());
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private void startTimer() {
        // Cancelling the existing timer first keeps at most one running, since touch-up, onStart
        // and updateView can each call this.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        MyTimerTask timerTask = new MyTimerTask();
        // The first tick comes after DELAY_TIME, then one follows every DELAY_TIME.
        timer.schedule(timerTask , DELAY_TIME, DELAY_TIME);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private class MyTimerTask extends TimerTask{
        @Override
        public void run() {
            // Advances only with two or more photos, so nothing happens before the data loads; the
            // index wraps, e.g. with 4 photos index 3 goes to 0.
            if (mScenery != null && mScenery.photo != null && mScenery.photo.size() > 1) {//发送消息
                currentItem = (currentItem + 1) % mScenery.photo.size();
                // Runs on the Timer's background thread, so the pager is moved through the
                // handler.
                handler.sendEmptyMessage(CHANGE_PAGER);
                try {
                    Thread.sleep(DELAY_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart may run before data arrives; the task then does nothing until mScenery has
        // photos.
        startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopTimer();
    }
    
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            onBackPressed();
            break;
        case R.id.location:
            Intent intent = new Intent(this, MapActivity.class);
            // These fields come from mScenery, set once getDetail succeeds; the button is shown
            // only when both coordinates are present.
            intent.putExtra("lng", mScenery.maplng);
            intent.putExtra("lat", mScenery.maplat);
            intent.putExtra("title", mScenery.title);
            intent.putExtra("add", mScenery.address);
            startActivity(intent);
            break;
        default:
            break;
        }
    }
    
}
