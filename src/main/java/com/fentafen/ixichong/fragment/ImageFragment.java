package com.fentafen.ixichong.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentafen.ixichong.R;
import com.fentafen.ixichong.entity.TourismPicEntity;
import com.fentafen.ixichong.util.GsonHelper;
import com.fentafen.ixichong.util.http.ImageLoad;

/**
 * 只显示图片的Fragment
 * 当当前的Activity如果实现了OnClickListener接口后，则会监听图片的点击
 * 事件。
 *
 */
public class ImageFragment extends Fragment {
    private View rootView;
    private String mPicJson;

    private TourismPicEntity mPicEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_image, null);
        mPicJson = getArguments().getString("url");
        mPicEntity = GsonHelper.getInstance().getGson().fromJson(mPicJson, TourismPicEntity.class);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ImageView auction = (ImageView) rootView.findViewById(R.id.auctionImg);
        TextView name = (TextView) rootView.findViewById(R.id.name);
        TextView fileDes = (TextView) rootView.findViewById(R.id.fileDes);
        if(TextUtils.isEmpty(mPicEntity.picname)){
            name.setVisibility(View.GONE);
        }else{
            name.setVisibility(View.VISIBLE);
            name.setText("" + mPicEntity.picname);
        }
        if(TextUtils.isEmpty(mPicEntity.filedes)){
            fileDes.setVisibility(View.GONE);
        }else{
            fileDes.setVisibility(View.VISIBLE);
            fileDes.setText("" + mPicEntity.filedes);
        }
        ImageLoad.showImageWithUrl(getActivity(), "http://travel-site.example/" + mPicEntity.value, R.drawable.empty_photo, R.drawable.bg_default, auction);
        if (!TextUtils.isEmpty(mPicEntity.value)
                && View.OnClickListener.class.isInstance(getActivity())
                && hasHoneycomb()) {
            auction.setOnClickListener((View.OnClickListener)getActivity());
        }
    }

    private boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static Fragment newInstance(String imgItem) {
        Fragment newFragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", imgItem);
        newFragment.setArguments(bundle);
        return newFragment;
    }
}
