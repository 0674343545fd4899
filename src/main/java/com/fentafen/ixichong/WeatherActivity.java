/*
 * Fetches a weather page from a fixed URL, cuts out the JSON object wrapped inside it, and fills
 * the weather screen with it. getDates takes the text from the first '{' to just before the last
 * ')' and parses it with Gson; on success LoadingView is hidden and setWeatherData runs, and on
 * any failure LoadingView shows status 2. Clicking LoadingView sets status 0 and calls getDates
 * again. setWeatherData turns the numeric icon codes into drawables through getResId and
 * getSmallResId and writes the temperature, humidity, wind and update-time texts.
 */
package com.fentafen.ixichong;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentafen.ixichong.entity.ResponseWeatherDto;
import com.fentafen.ixichong.util.GsonHelper;
import com.fentafen.ixichong.util.http.HttpUtils;
import com.fentafen.ixichong.widget.LoadingView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherActivity extends BaseActivity {
	private LoadingView loadingView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather);
		initView();
		getDates();
	}
	
	private void initView(){
		((TextView)findViewById(R.id.title)).setText("天气预报");
		loadingView=(LoadingView) findViewById(R.id.loadingView);
		loadingView.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingView.setStatus(0);
				getDates();
			}
		});
	}
	private void getDates(){
		String url = "http://weather.123.duba.net/static/weather_info/101270506.html";
		HttpUtils.get(this, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// Example: for a response shaped like cb({"a":1}), start is the index of '{'
					// and end the index of the last ')', so substring yields {"a":1}.
					int start=response.indexOf("{");
					int end=response.lastIndexOf(")");
					// If '{' is missing (start is -1) or the last ')' comes before it, substring
					// throws and the catch shows status 2.
					String resString=response.substring(start, end);
					ResponseWeatherDto responseDto = GsonHelper.getInstance().getGson().fromJson(resString, ResponseWeatherDto.class);
					// A null parse result is treated like a failed request.
					if(responseDto==null){
						loadingView.setStatus(2);
						loadingView.setVisibility(View.VISIBLE);
		 			}else{
		 				loadingView.setVisibility(View.GONE);
		 				setWeatherData(responseDto);
		 			}
				} catch (Exception e) {
					loadingView.setStatus(2);
					loadingView.setVisibility(View.VISIBLE);
				}
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				loadingView.setStatus(2);
				loadingView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	//设置数据
	protected void setWeatherData(ResponseWeatherDto responseDto){
		ImageView img1 = (ImageView) findViewById(R.id.img1);
		ImageView img2 = (ImageView) findViewById(R.id.img2);
		ImageView img3 = (ImageView) findViewById(R.id.img3);
		
		TextView currentTemp = (TextView)findViewById(R.id.currentTemp);
		TextView temp1 = (TextView)findViewById(R.id.temp1);
		TextView temp2 = (TextView)findViewById(R.id.temp2);
		TextView temp3 = (TextView)findViewById(R.id.temp3);
		
		TextView weather1 = (TextView)findViewById(R.id.weather1);
		TextView tempF1 = (TextView)findViewById(R.id.tempF1);
		TextView fxfl = (TextView)findViewById(R.id.fxfl);
		
		TextView updateTime = (TextView)findViewById(R.id.updateTime);
		
		// img1 uses the large icon set and img2 and img3 the small set; an unknown code gives
		// resource id 0.
		img1.setImageResource(getResId(responseDto.weatherinfo.img1));
		img2.setImageResource(getSmallResId(responseDto.weatherinfo.img2));
		img3.setImageResource(getSmallResId(responseDto.weatherinfo.img3));
		
		// currentTemp and temp1 show the same temp1 value; the empty-string concatenation turns a
		// null field into the text "null".
		currentTemp.setText(responseDto.weatherinfo.temp1+"");
		temp1.setText(responseDto.weatherinfo.temp1+"");
		temp2.setText(responseDto.weatherinfo.temp2+"");
		temp3.setText(responseDto.weatherinfo.temp3+"");
		
		weather1.setText(responseDto.weatherinfo.weather1+"");
		tempF1.setText("湿度"+responseDto.weatherinfo.tempF1);
		fxfl.setText(responseDto.weatherinfo.wind1+"");
		
		// Shows update_time as sent, with a fixed suffix appended and no reformatting.
		updateTime.setText(responseDto.update_time+"更新");
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getCurrentTime(String time){
		SimpleDateFormat   formatter   =   new SimpleDateFormat("yyyy-MM-dd HH:mm");     
		long timeLong;
		try {
			timeLong =Long.parseLong(time);
		} catch (Exception e) {
			timeLong=System.currentTimeMillis();
		}
		Date   curDate   =   new Date(timeLong);
		return formatter.format(curDate);
	}
	/**
	 * Parses the code and maps 0 to 31 and 53 to the matching we_N drawable; for example "7" gives
	 * we_7, while "40" or "abc" (the NumberFormatException is caught) gives 0.
	 */
	private int getResId(String imgStr){
		int intRes=0;
		try {
			int imgNum = Integer.valueOf(imgStr);
			switch (imgNum) {
				case 0:intRes=R.drawable.we_0;break;
				case 1:intRes=R.drawable.we_1;break;
				case 2:intRes=R.drawable.we_2;break;
				case 3:intRes=R.drawable.we_3;break;
				case 4:intRes=R.drawable.we_4;break;
				case 5:intRes=R.drawable.we_5;break;
				case 6:intRes=R.drawable.we_6;break;
				case 7:intRes=R.drawable.we_7;break;
				case 8:intRes=R.drawable.we_8;break;
				case 9:intRes=R.drawable.we_9;break;
				case 10:intRes=R.drawable.we_10;break;
				case 11:intRes=R.drawable.we_11;break;
				case 12:intRes=R.drawable.we_12;break;
				case 13:intRes=R.drawable.we_13;break;
				case 14:intRes=R.drawable.we_14;break;
				case 15:intRes=R.drawable.we_15;break;
				case 16:intRes=R.drawable.we_16;break;
				case 17:intRes=R.drawable.we_17;break;
				case 18:intRes=R.drawable.we_18;break;
				case 19:intRes=R.drawable.we_19;break;
				case 20:intRes=R.drawable.we_20;break;
				case 21:intRes=R.drawable.we_21;break;
				case 22:intRes=R.drawable.we_22;break;
				case 23:intRes=R.drawable.we_23;break;
				case 24:intRes=R.drawable.we_24;break;
				case 25:intRes=R.drawable.we_25;break;
				case 26:intRes=R.drawable.we_26;break;
				case 27:intRes=R.drawable.we_27;break;
				case 28:intRes=R.drawable.we_28;break;
				case 29:intRes=R.drawable.we_29;break;
				case 30:intRes=R.drawable.we_30;break;
				case 31:intRes=R.drawable.we_31;break;
				case 53:intRes=R.drawable.we_53;break;
				default:
					break;
			}
		} catch (Exception e) {}
		return intRes;
	}
	/**
	 * Same code table as getResId, returning the we_N_s small drawables and 0 for any other or
	 * unparsable code.
	 */
	private int getSmallResId(String imgStr){
		int intRes=0;
		try {
			int imgNum = Integer.valueOf(imgStr);
			switch (imgNum) {
				case 0:intRes=R.drawable.we_0_s;break;
				case 1:intRes=R.drawable.we_1_s;break;
				case 2:intRes=R.drawable.we_2_s;break;
				case 3:intRes=R.drawable.we_3_s;break;
				case 4:intRes=R.drawable.we_4_s;break;
				case 5:intRes=R.drawable.we_5_s;break;
				case 6:intRes=R.drawable.we_6_s;break;
				case 7:intRes=R.drawable.we_7_s;break;
				case 8:intRes=R.drawable.we_8_s;break;
				case 9:intRes=R.drawable.we_9_s;break;
				case 10:intRes=R.drawable.we_10_s;break;
				case 11:intRes=R.drawable.we_11_s;break;
				case 12:intRes=R.drawable.we_12_s;break;
				case 13:intRes=R.drawable.we_13_s;break;
				case 14:intRes=R.drawable.we_14_s;break;
				case 15:intRes=R.drawable.we_15_s;break;
				case 16:intRes=R.drawable.we_16_s;break;
				case 17:intRes=R.drawable.we_17_s;break;
				case 18:intRes=R.drawable.we_18_s;break;
				case 19:intRes=R.drawable.we_19_s;break;
				case 20:intRes=R.drawable.we_20_s;break;
				case 21:intRes=R.drawable.we_21_s;break;
				case 22:intRes=R.drawable.we_22_s;break;
				case 23:intRes=R.drawable.we_23_s;break;
				case 24:intRes=R.drawable.we_24_s;break;
				case 25:intRes=R.drawable.we_25_s;break;
				case 26:intRes=R.drawable.we_26_s;break;
				case 27:intRes=R.drawable.we_27_s;break;
				case 28:intRes=R.drawable.we_28_s;break;
				case 29:intRes=R.drawable.we_29_s;break;
				case 30:intRes=R.drawable.we_30_s;break;
				case 31:intRes=R.drawable.we_31_s;break;
				case 53:intRes=R.drawable.we_53_s;break;
				default:
					break;
			}
		} catch (Exception e) {}
		return intRes;
	}
	/**
	 * Only the iv_back id is handled, closing the screen.
	 */
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		}
	}
}
