/*
 * Lets the user pick an area one level at a time. Each tap on a row stores the row's name and
 * parent code under the current LEVEL, raises LEVEL and fetches the children of the row's code,
 * which replace the list. When LEVEL reaches AREA_LEVEL, the tap joins the stored names with the
 * tapped one and returns them, with an AddressInfo, as the activity result. Back lowers LEVEL and
 * reloads the list stored for that level, or closes the screen when nothing valid is stored.
 */
package com.belvetor.tfshop.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.AreaSelectAdp;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.AddressInfo;
import com.belvetor.tfshop.model.AreaInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.XmlUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.AlertWidget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaSelectActivity extends BaseActivity {
	@ViewInject(R.id.listAreaSelect)ListView listAreaSelect;
	private AreaSelectAdp adapter;
	private List<AreaInfo> arealist;//当前级别的区域列表
	
	/**
	 * Keyed by level, starting at 1. Holds the parent code of the row chosen at that level, so
	 * going back can refetch the list that row came from.
	 */
	private Map<Integer,String> mapcode= new HashMap<Integer, String>();
	/**
	 * Keyed by level, starting at 1. Holds the name of the row chosen at that level; the names are
	 * read in key order when the address is built.
	 */
	private Map<Integer,String> mapname= new HashMap<Integer, String>();
	private int AREA_LEVEL = 0;//0或6代表默认省市区
	private int LEVEL;//区域级别
	private String LEVEL_CODE = "";//区域的CODE
	private String name = "";//组成的名字
	private AlertWidget bar;
	private Request request;
	private UserInfo userinfo;
	private XmlUtil xmlUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createChildView(R.layout.activity_area_select);
		initView();
	}
	
	@Override
	public void loadData() {
		showBar();
	}
	
	private void initView(){
		activity = this;
		showChildPage();
		LEVEL = 1;

		// The depth at which a tap ends the selection; when the extra is missing this is 6006.
		AREA_LEVEL = getIntent().getIntExtra("level",6006);
		if(AREA_LEVEL == 0){
			AREA_LEVEL = 6;
		}
		userinfo = getUserInfo();
		setTitleTxt(R.string.title_area_select);
		// Code "0" asks for the top-level list, which matches LEVEL being set to 1 just above.
		getData("0");
		
		btnBack.setOnClickListener(BackListener);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press goes to BackSuperior; repeats from a held key fall through to
		// the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			BackSuperior();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 回退上级分类
	 * 上级code存放在mapcode中，以当前区域级别-1为key
	 */
	private void BackSuperior(){
		// At LEVEL 1 nothing is stored under key 0, so the lookup returns null and the screen
		// finishes; LEVEL is lowered in that case too.
		String code = mapcode.get(LEVEL -1);
		LEVEL --;
		if(ValidatorUtil.isValidString(code)){
			getData(code);
		}else{
			finish();
		}
	}
	
	/**
	 * 获取区域信息
	 * @param code 任意地区代码
	 */
	private void getData(String code){
		// Closes any earlier progress dialog so that each fetch shows only one.
		if(bar != null){
			bar.close();
		}
		bar = new AlertWidget(activity);
		bar.showBar();
		bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog also cancels the pending fetch.
				if(request != null){
					request.cancel();
				}
				btnSave.setEnabled(true);
			}
		});
		Map<String, String> map = new HashMap<String, String>();
		map.put(Const.PARAM_CODE, code);
		request = HttpRequest.request(activity, Const.URL_GETCHILDAREALIST, map, new HttpRequest.RequestListener() {
			@Override
			public void onSuccess(String tips, String result) {
				Log.i("ding", result);
				Gson gson = new Gson();
				// The response is a JSON array of AreaInfo; a new adapter and the click listener
				// are set for every level.
				arealist = gson.fromJson(result, new TypeToken<List<AreaInfo>>(){}.getType());
				adapter = new AreaSelectAdp(activity, arealist);
				listAreaSelect.setAdapter(adapter);
				listAreaSelect.setOnItemClickListener(clicklistener);
				bar.close();
			}
			@Override
			public void onFailure(String tips, String result) {
				showFailedPage();
				bar.close();
			}
			@Override
			public void onError(String err, String errinfo) {
				showFailedPage();
				bar.close();
			}
		});
	}
	
	View.OnClickListener BackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			BackSuperior();
		}
	};
	
	AdapterView.OnItemClickListener clicklistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			AreaInfo ar = (AreaInfo)parent.getItemAtPosition(position);
			// Example with AREA_LEVEL 3: tapping A at level 1 and B at level 2 stores names {1:A,
			// 2:B}; tapping C at level 3 gives "ABC", with province A, city B and area C.
			if(LEVEL == AREA_LEVEL){
				AddressInfo address = new AddressInfo();
				Bundle bundle = new Bundle();
				// Reads the names under keys 1 through mapname.size(). Key 1 fills the province,
				// key 2 the city, and any later key only adds to the joined name.
				for(int i=0;i<mapname.size();i++){
					name = name + mapname.get(i+1);
					if(i == 0){
						address.setF_mra_province(mapname.get(i+1));
					}else if(i == 1){
						address.setF_mra_city(mapname.get(i+1));
					}
				}
				address.setF_mra_area(ar.getF_ad_name());
				name=name + ar.getF_ad_name();
				bundle.putString("resultvalue", name);
				bundle.putSerializable(AddressInfo.class.getSimpleName(), address);
				// Returns with result code 6006. The bundle carries the joined name under
				// "resultvalue" and the address under its class's simple name.
				IntentUtil.ActivitySetResult(activity, bundle, 6006);
			}else{
				// Replaces any entry left at this level by an earlier pass through it.
				if(mapcode.containsKey(LEVEL)){
					mapcode.remove(LEVEL);
				}
				mapcode.put(LEVEL, ar.getF_ad_pcode());
				if(mapname.containsKey(LEVEL)){
					mapname.remove(LEVEL);
				}
				mapname.put(LEVEL, ar.getF_ad_name());
				LEVEL++;
				getData(ar.getF_ad_code());
			}
		}
	};

}
