package com.fentafen.ixichong.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentafen.ixichong.R;
import com.fentafen.ixichong.entity.SceneryEntity;
import com.fentafen.ixichong.util.GsonHelper;
import com.fentafen.ixichong.util.ImageCache;
import com.fentafen.ixichong.util.Utils;
import com.fentafen.ixichong.util.http.ImageLoad;
import com.fentafen.ixichong.widget.ZoomableImageView;

import java.io.File;

public class ImageDetailFragment extends Fragment{
    private static final String IMAGE_DATA_EXTRA = "extra_image_data";

    private SceneryEntity mImageDto;
    private ZoomableImageView mImageView;

    public static ImageDetailFragment newInstance(String imageDtoStr) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString(IMAGE_DATA_EXTRA, imageDtoStr);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String imageDtoStr = getArguments() != null ? getArguments().getString(IMAGE_DATA_EXTRA) : null;
        mImageDto = GsonHelper.getInstance().getGson().fromJson(imageDtoStr, SceneryEntity.class);
    }

    // This is the XML layout that contains our ImageView
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_image_detail, container, false);
        mImageView = (ZoomableImageView) rootView.findViewById(R.id.imageView);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        String url = "http://travel-site.example/" + mImageDto.picfile;
        String absolutePath = Utils.getImagePath(getActivity(), url);
        File mImageFile = new File(absolutePath);
        if (mImageFile.exists()) {
            Bitmap bmp = ImageCache.decodeSampledBitmapFromResource(mImageFile.getPath(), Utils.getScreenWith(getActivity()));
            if(bmp!=null)
                ImageCache.getInstance().addBitmapToMemoryCache(url, bmp);
            bmp = ImageCache.getInstance().getBitmapFromMemoryCache(url);
            if (bmp != null) {
                setImageBitmap(mImageView, bmp);
            } else {
                loadImg(url);
            }
        } else {
            loadImg(url);
        }

    }

    private void loadImg(String url) {
        ImageLoad.getImgBitmap(getActivity(), url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                setImageBitmap(mImageView, bitmap);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mImageView.setImageResource(R.drawable.empty_photo);
            }
        });
    }

    private void setImageBitmap(ImageView auctionImg, Bitmap bitmap) {
        TransitionDrawable td =  new TransitionDrawable(new Drawable[] {
                new ColorDrawable(Color.TRANSPARENT),
                new BitmapDrawable(bitmap)
        });
        td.startTransition(500);
        auctionImg.setImageDrawable(td);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImageView != null) {
            // 不要忘了将所有的图像从Activity的内存中解绑
            mImageView.setImageDrawable(null);
        }
    }

}
