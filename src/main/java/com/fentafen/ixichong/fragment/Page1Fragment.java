package com.fentafen.ixichong.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentafen.ixichong.FunnyXCActivity;
import com.fentafen.ixichong.ImpressXCActivity;
import com.fentafen.ixichong.LoginActivity;
import com.fentafen.ixichong.LoginedActivity;
import com.fentafen.ixichong.R;
import com.fentafen.ixichong.SceneryDaquanActivity;
import com.fentafen.ixichong.entity.ResponseInfoDto;
import com.fentafen.ixichong.util.GsonHelper;
import com.fentafen.ixichong.util.MyApplication;
import com.fentafen.ixichong.util.SharedPreUtil;
import com.fentafen.ixichong.util.ToastUtils;
import com.fentafen.ixichong.util.Utils;
import com.fentafen.ixichong.util.http.HttpUtils;
import com.google.gson.reflect.TypeToken;

@SuppressLint("NewApi")
public class Page1Fragment extends Fragment {
    private View rootView;
    private TextView newMsgCount;

    Handler handler = new Handler();
    private Runnable getMsgRunnable = new Runnable() {
        public void run() {
            getNewMsgCount();
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()){
                case R.id.impression://印象
                    intent.setClass(getActivity(), ImpressXCActivity.class);
                    break;
                case R.id.funny://趣味
                    intent.setClass(getActivity(), FunnyXCActivity.class);
                    break;
                case R.id.news://情报
                    intent.setClass(getActivity(), SceneryDaquanActivity.class);
                    break;
                case R.id.buttom://登陆
                    String tursimSelectedTempId = SharedPreUtil.getString(getActivity(), "ixichong", "tourismid");
                    if(TextUtils.isEmpty(tursimSelectedTempId) || tursimSelectedTempId.equals("false")){
                        ToastUtils.show(getActivity(), "暂无旅游节！");
                        return;
                    }else if(Utils.isLogin(getActivity())){
                        intent.setClass(getActivity(), LoginedActivity.class);
                    }else{
                        intent.setClass(getActivity(), LoginActivity.class);
                    }

                    break;

            }
            startActivity(intent);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_page1, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(Utils.isLogin(getActivity()) && Utils.isHasTourismFes(getActivity())){
            handler.postDelayed(getMsgRunnable, 500);//0.5秒后开始刷新消息数量
        }else{
            newMsgCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(handler != null) {
            handler.removeCallbacks(getMsgRunnable);
        }
    }

    private void initView() {
        rootView.findViewById(R.id.impression).setOnClickListener(mClickListener);
        rootView.findViewById(R.id.funny).setOnClickListener(mClickListener);
        rootView.findViewById(R.id.news).setOnClickListener(mClickListener);
        rootView.findViewById(R.id.buttom).setOnClickListener(mClickListener);

        newMsgCount = (TextView) rootView.findViewById(R.id.tag);
        newMsgCount.setVisibility(View.GONE);
    }

    private void getNewMsgCount() {
        MyApplication appState = (MyApplication) getActivity().getApplication();
        if (appState.getmMemberDto() == null || TextUtils.isEmpty(appState.getTourismFesId()))
            return;
        String url = "https://travel-site.example/index.php?ac=androidapi&at=get_message_look"
                + "&token=" + appState.getmMemberDto().token
                + "&id=" + appState.getTourismFesId();
        HttpUtils.get(getActivity(), url, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                if(getActivity() == null || getActivity().isFinishing())
                    return;
                try {
                    ResponseInfoDto<Integer> responseDto = GsonHelper.getInstance().getGson().fromJson(json,
                            new TypeToken<ResponseInfoDto<Integer>>() {
                            }.getType());
                    if (responseDto.errcode == 0) {
                        if (responseDto.data != null && responseDto.data != 0){
                            newMsgCount.setVisibility(View.VISIBLE);
                            newMsgCount.setText(String.valueOf(responseDto.data));
                        }else {
                            newMsgCount.setVisibility(View.GONE);
                        }
                    }else{
                        newMsgCount.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    newMsgCount.setVisibility(View.GONE);
                } finally {
                    handler.removeCallbacks(getMsgRunnable);
                    if (isResumed())
                        handler.postDelayed(getMsgRunnable,20000);//20秒刷新一次
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                newMsgCount.setVisibility(View.GONE);
            }
        });
    }
}
