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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fentafen.ixichong.adapter.ImageFragmentPagerAdapter;
import com.fentafen.ixichong.entity.LogoutResponse;
import com.fentafen.ixichong.entity.MemberEntity;
import com.fentafen.ixichong.entity.ResponseInfoDto;
import com.fentafen.ixichong.entity.TourismFestivalEntity;
import com.fentafen.ixichong.entity.TourismPicEntity;
import com.fentafen.ixichong.util.GsonHelper;
import com.fentafen.ixichong.util.MyApplication;
import com.fentafen.ixichong.util.SharedPreUtil;
import com.fentafen.ixichong.util.ToastUtils;
import com.fentafen.ixichong.util.Utils;
import com.fentafen.ixichong.util.http.HttpUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LoginedActivity extends FragmentActivity {

    private List<ImageView> mImageDots = new ArrayList<ImageView>();
    private TextView newMsgCount;
    private ViewPager viewPager;
    private int currentItem;
    private Timer timer;
    private MemberEntity mMember;
    private LinearLayout dotLayout;
    public static final int DELAY_TIME = 4000;
    private Dialog mDialog;
    private boolean isPolling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logined);

        String memberStr = SharedPreUtil.getString(this, "user", "user");
        mMember = GsonHelper.getInstance().getGson().fromJson(memberStr, MemberEntity.class);
        if (mMember == null) {
            MyApplication app = (MyApplication) getApplication();
            mMember = app.getmMemberDto();
        }
        initView();
        getTourismInfo(mMember.token);
    }

    @Override
    protected void onResume() {
        isPolling = true;
        handler.post(getMsgRunnable);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPolling = false;
        if (handler != null)
            handler.removeCallbacks(getMsgRunnable);
    }

    @Override
    public void onStart() {
        super.onStart();
        startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopTimer();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (!LoginedActivity.this.isFinishing()) {
                switch (msg.what) {
                    case CHANGE_PAGER:

                        viewPager.setCurrentItem(currentItem);

                        break;
                    default:
                        break;

                }
            }
        }
    };
    private static final int CHANGE_PAGER = 3;

    private void initView() {

        TextView name = (TextView) findViewById(R.id.name);
        TextView info = (TextView) findViewById(R.id.info);
        name.setText("" + mMember.alias);
        info.setText("" + mMember.remark);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = Utils.getScreenWith(this) * 5 / 13;
        viewPager.setLayoutParams(params);

        dotLayout = (LinearLayout) findViewById(R.id.dotContainer);
        newMsgCount = (TextView) findViewById(R.id.tag);

        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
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

    private Runnable getMsgRunnable = new Runnable() {
        @Override
        public void run() {
            getNewMsgCount();
        }
    };

    private void getNewMsgCount() {
        MyApplication app = (MyApplication) getApplication();
        if (app.getmMemberDto() == null
                || TextUtils.isEmpty(app.getTourismFesId()))
            return;
        String url = "https://festival-app.example/index.php?ac=androidapi&at=get_message_look&token="
                + app.getmMemberDto().token + "&id=" + app.getTourismFesId();

        HttpUtils.get(this, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!LoginedActivity.this.isFinishing()) {
                    ResponseInfoDto<Integer> responseDto = GsonHelper
                            .getInstance()
                            .getGson()
                            .fromJson(
                                    response,
                                    new TypeToken<ResponseInfoDto<Integer>>() {
                                    }.getType());
                    if (responseDto != null && responseDto.errcode == 0) {
                        if (responseDto.data == null || responseDto.data == 0) {
                            newMsgCount.setVisibility(View.GONE);
                        } else {
                            newMsgCount.setVisibility(View.VISIBLE);
                            newMsgCount.setText(String.valueOf(responseDto.data));
                        }
                    } else {
                        newMsgCount.setVisibility(View.GONE);
                    }
                    handler.removeCallbacks(getMsgRunnable);
                    if (isPolling)
                        handler.postDelayed(getMsgRunnable, 60 * 1000 / 3);
                }
            }

        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {

                newMsgCount.setVisibility(View.GONE);
                handler.removeCallbacks(getMsgRunnable);
                if (isPolling)
                    handler.postDelayed(getMsgRunnable, 60 * 1000 / 3);
            }
        });
    }

    private void getTourismInfo(String token) {
        mDialog = Utils.createLoadingDialog(this, "加载中...");
        mDialog.show();

        String url = "https://festival-app.example/index.php?ac=androidapi&at=get_lyj_info&token="
                + token;

        HttpUtils.get(this, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            ResponseInfoDto<TourismFestivalEntity> responseDto = GsonHelper
                                    .getInstance()
                                    .getGson()
                                    .fromJson(
                                            response,
                                            new TypeToken<ResponseInfoDto<TourismFestivalEntity>>() {
                                            }.getType());
                            if (responseDto.errcode != 0) {
                                mDialog.dismiss();
                                ToastUtils.show(LoginedActivity.this,
                                        "" + responseDto.errmsg);
                                if (responseDto.errcode == 1) {
                                    // 未用户登录了
                                    error();
                                }
                            } else {
                                setData(responseDto.data);
                            }
                        } catch (Exception e) {
                            ToastUtils.show(LoginedActivity.this, "获取旅游节详情失败！");
                        }
                        mDialog.dismiss();
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {

                        ToastUtils.show(LoginedActivity.this, "获取旅游节详情失败！");
                        mDialog.dismiss();
                    }
                });
    }

    private void error() {
        MyApplication app = (MyApplication) getApplication();
        app.setmMemberDto(null);
        SharedPreUtil.clearShareDp(this, "user");
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void logout(String token) {

        mDialog = Utils.createLoadingDialog(this, "退出中...");

        mDialog.show();
        String url = "https://festival-app.example/index.php?ac=androidapi&at=logout&token="
                + token;

        HttpUtils.get(this, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mDialog.dismiss();
                ResponseInfoDto<LogoutResponse> responseDto = GsonHelper
                        .getInstance()
                        .getGson()
                        .fromJson(
                                response,
                                new TypeToken<ResponseInfoDto<LogoutResponse>>() {
                                }.getType());
                if (responseDto == null) {
                    ToastUtils.show(LoginedActivity.this, "退出登录失败！");
                } else {

                    if (responseDto.errcode == 0) {
                        ToastUtils.show(LoginedActivity.this,
                                "" + responseDto.data.msg);

                        MyApplication app = (MyApplication) getApplication();
                        app.setmMemberDto(null);
                        SharedPreUtil.clearShareDp(LoginedActivity.this, "user");
                        Intent intent = new Intent(LoginedActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.show(LoginedActivity.this,
                                "" + responseDto.errmsg);
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {

                ToastUtils.show(LoginedActivity.this, "退出登录失败！");
                mDialog.dismiss();
            }
        });
    }

    protected void setData(TourismFestivalEntity data) {
        // 图片
        updateView(data.albumlist);
    }

    protected void updateView(List<TourismPicEntity> dtos) {
        ImageFragmentPagerAdapter pagerAdapter = (ImageFragmentPagerAdapter) viewPager
                .getAdapter();
        if (pagerAdapter == null) {
            pagerAdapter = new ImageFragmentPagerAdapter(
                    getSupportFragmentManager(), dtos);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setDataNotify(dtos);
        }
        viewPager.setOnPageChangeListener(pageChangeListener);

        if (dtos.size() > 1) {
            for (int i = 0; i < dtos.size(); i++) {
                ImageView imageDot = new ImageView(this);
                if (i == 0) {
                    imageDot.setImageResource(R.drawable.page_1);
                } else {
                    imageDot.setImageResource(R.drawable.page_2);
                }

                ViewGroup.LayoutParams paramsDot = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                imageDot.setLayoutParams(paramsDot);
                imageDot.setPadding(5, 5, 5, 5);
                dotLayout.addView(imageDot);
                mImageDots.add(imageDot);

            }

            viewPager.setCurrentItem(0);
            startTimer();
        }
    }

    private void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        MyTimerTask timerTask = new MyTimerTask();
        timer.schedule(timerTask, DELAY_TIME, DELAY_TIME);
    }

    private void stopTimer() {
        if (timer != null)
            timer.cancel();
    }

    private class MyTimerTask extends TimerTask {

        public MyTimerTask() {
            super();
        }

        @Override
        public void run() {
            if (mImageDots != null && mImageDots.size() > 1) {
                currentItem = (currentItem + 1) % mImageDots.size();
                handler.sendEmptyMessage(CHANGE_PAGER);
            }
            try {
                Thread.sleep(DELAY_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            currentItem = position;
            for (int i = 0; i < mImageDots.size(); i++) {
                if (i == position) {
                    mImageDots.get(i).setImageResource(R.drawable.page_1);
                } else {
                    mImageDots.get(i).setImageResource(R.drawable.page_2);
                }
            }
        }
    };

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.backHome:
                onBackPressed();
                break;
            case R.id.logout:
                logout(mMember.token);
                break;
            case R.id.newMessage:
            case R.id.tvNewMsg:
                Intent intentMsg = new Intent(this, NewMsgActivity.class);
                startActivity(intentMsg);
                break;
            case R.id.meetingMsg:
            case R.id.tvMeetingMsg:
                Intent intentMeeting = new Intent(this, FestivalMeetingRoomActivity.class);
                startActivity(intentMeeting);
                break;
            case R.id.festivalIntro:
            case R.id.tvFestivalIntro:
                Intent intentIntro = new Intent(this, FestivalIntroActivity.class);
                startActivity(intentIntro);
                break;
            case R.id.meetingGuest:
            case R.id.tvMeetingGuest:
                Intent intentGuest = new Intent(this, MeetingGuestActivity.class);
                startActivity(intentGuest);
                break;
            case R.id.meetingProcess:
            case R.id.tvMeetingProcess:
                Intent intentProcess = new Intent(this, FestivalProgressActivity.class);
                startActivity(intentProcess);
                break;
            case R.id.collaborationUnit:
            case R.id.tvCollaborationUnit:
                Intent intentUnit = new Intent(this, FestivalCompanyActivity.class);
                startActivity(intentUnit);
                break;

        }
    }

}
