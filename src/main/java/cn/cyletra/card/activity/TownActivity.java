/*
 * Third step of an address picker: lists the districts of the city named in the Intent and sends
 * the chosen "province city district" text on to an add-address or modify-address screen. onCreate
 * must run initProvinceDatas before initView, because initView looks the city up in
 * mDistrictDatasMap, which that parse fills from the bundled address.json. Selecting a district
 * and pressing back both forward the contact extras unchanged. backtype 0 routes by type, 100
 * routes to the add screen, and any other value to the modify screen. The back button sends 100 or
 * 111 to CityActivity according to type.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.cyletra.card.Bean.CityModel;
import cn.cyletra.card.Bean.DistrictModel;
import cn.cyletra.card.Bean.ProvinceModel;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.SelcetAreaAdapter;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.constant.Constant.IntentName;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.SL_AppJsonFileReader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TownActivity extends AppCompatActivity implements View.OnClickListener{
	private RecyclerView mRecyclerView;
	private List<String> listData;
	private SelcetAreaAdapter mAdapter;
	private String province;
	private String city;
	private int type;	//标识从哪个界面跳转过来（新增地址或者修改地址）
	private int backtype;
	private String nameAndPhone;
	private ImageView townBackIV;
	private String modifyNamePhoneaAndArea;    //修改地址界面传过来的联系人&联系电话
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_town);
		// Parsing must precede initView, which reads the district array for the city from the map
		// this call fills.
		initProvinceDatas();
		initView();
		mAdapter.setmSelectListener(new SelcetAreaAdapter.SelectListener() {
			@Override
			public void selecet(int position) {
				String towns = listData.get(position);
				Intent intent = new Intent();
				// Parts are joined with single spaces, e.g. province "A", city "B", district "C"
				// give "A B C".
				intent.putExtra(Constant.IntentName.PROVINCE_CITY_TWON_NAME, province+" "+city+" "+towns);
				// The address object from the modify flow is passed through untouched, or as null
				// when absent.
				intent.putExtra(IntentName.MY_ADDRESS_TO_MODIFY_EXTRA, getIntent().getSerializableExtra(IntentName.MY_ADDRESS_TO_MODIFY_EXTRA));
				// When backtype is 0, type decides the target; 100 and all other values override
				// it.
				if(backtype == 0){
					if(type == Constant.IntentName.ADD_ADSRESS){		//新增地址界面传过来
						intent.putExtra(Constant.IntentName.ADD_ADDRESS_WITH_NAME_PHONE, nameAndPhone);
						intent.setClass(TownActivity.this, MineAddAddressActivity.class);
					}else{        //修改地址界面传过来
						intent.putExtra(Constant.IntentName.MODIFY_ADDRESS_WITH_NAME_PHONE, modifyNamePhoneaAndArea);
						intent.setClass(TownActivity.this, MineModifyAddressActivity.class);
					}
				}else if(backtype == 100){
					intent.putExtra(Constant.IntentName.ADD_ADDRESS_WITH_NAME_PHONE, nameAndPhone);
					intent.setClass(TownActivity.this, MineAddAddressActivity.class);
				}else{
					intent.putExtra(Constant.IntentName.MODIFY_ADDRESS_WITH_NAME_PHONE, modifyNamePhoneaAndArea);
					intent.setClass(TownActivity.this, MineModifyAddressActivity.class);
				}
				startActivity(intent);
				finish();
			}
		});
	}
	/**
	 * 初始賦值给  mRecyclerView
	 */
	private void initView(){

		// When the extra is missing, type defaults to ADD_ADSRESS, so with backtype 0 the
		// selection goes to the add screen.
		type = getIntent().getIntExtra(IntentName.TYPE_ACTIVITY, IntentName.ADD_ADSRESS);
		backtype = getIntent().getIntExtra(IntentName.BACK_ACTIVITY_TYPE,0);
		//获取上一个界面传过来的联系人&联系电话
		nameAndPhone = getIntent().getStringExtra(IntentName.ADD_ADDRESS_WITH_NAME_PHONE);
		modifyNamePhoneaAndArea = getIntent().getStringExtra(IntentName.MODIFY_ADDRESS_WITH_NAME_PHONE);
		townBackIV = (ImageView)findViewById(R.id.town_back_iv);
		townBackIV.setOnClickListener(this);
		mRecyclerView = (RecyclerView)findViewById(R.id.town_rv);
		Intent intent = getIntent();
		province = intent.getStringExtra(IntentName.PROVINCE_NAME);
		city = intent.getStringExtra(IntentName.CITY_NAME);
		// Districts are keyed by city name alone, so when two provinces contain a city of the same
		// name, the one parsed last supplies this list.
		String[] towns = mDistrictDatasMap.get(city);
		mRecyclerView = (RecyclerView)findViewById(R.id.town_rv);
		listData = new ArrayList<String>();
		mRecyclerView.setHasFixedSize(true);
		LinearLayoutManager mLayoutMgr = new LinearLayoutManager(this);
		mLayoutMgr.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutMgr);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// Arrays.asList wraps the array in a fixed-size list that replaces the ArrayList created
		// above.
		listData = Arrays.asList(towns);
		mAdapter = new SelcetAreaAdapter(this,listData);
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.town_back_iv:	//点击左上角的返回按钮回到上一级
				Intent intent = new Intent();
				intent.putExtra(IntentName.PROVINCE_NAME, province);
				// Type 10 is handled as the add flow and tells CityActivity backtype 100; any
				// other type sends 111 with the modify contact text.
				if(type == 10){		//新增地址界面传过来
					intent.putExtra(IntentName.ADD_ADDRESS_WITH_NAME_PHONE, nameAndPhone);
					intent.putExtra(Constant.IntentName.BACK_ACTIVITY_TYPE,100);
				}else{        //修改地址界面传过来
					intent.putExtra(IntentName.MODIFY_ADDRESS_WITH_NAME_PHONE, modifyNamePhoneaAndArea);
					intent.putExtra(Constant.IntentName.BACK_ACTIVITY_TYPE,111);
				}
				intent.setClass(this, CityActivity.class);
				startActivity(intent);
				finish();
				break;

			default:
				break;
		}
	}
	/*****以下为解析地址的逻辑代码******/

	/**
	 * key - 市 values - 地区
	 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();

	/**
	 * 解析省市区的Json数据，市与地区的对应关系保存在mDistrictDatasMap中
	 */
	//同步读取JSON文件
	private void initProvinceDatas() {
		// 所有省
		String[] mProvinceDatas = new String[0];
		// key - 省 value - 市
		Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
		// key - 地区名 value - 地区code
		Map<String, String> mNameToCode_district = new HashMap<String, String>();
		// key - 地区名 value - 地区code
		Map<String, String> mNameToCode_city = new HashMap<String, String>();
		// key - 地区名 value - 地区code
		Map<String, String> mNameToCode_province = new HashMap<String, String>();
		// Asset file name passed to SL_AppJsonFileReader.getJson.
		String str = "address.json";
		// The province array and maps are created empty just above, so this condition holds and
		// the parse runs on every call.
		if (mProvinceDatas == null || mCitisDatasMap.size() <= 0 || mNameToCode_city.size() <= 0) {
			try {
				try {
					String JsonStr = SL_AppJsonFileReader.getJson(this,str);
					Gson gson = AACom.getGson();
					Type listType = new TypeToken<List<ProvinceModel>>() {
					}.getType();
					List<ProvinceModel> list = gson.fromJson(JsonStr, listType);
					if (list != null && !list.isEmpty()) {
						(list.get(0)).getArea_name();
						(list.get(0)).getArea_id();
						List<CityModel> list_city = list.get(0).getCity();
						if (list_city != null && !list_city.isEmpty()) {
							(list_city.get(0)).getArea_name();
							(list_city.get(0)).getArea_id();
							List<DistrictModel> list_district = list_city.get(0).getDistrict();
							(list_district.get(0)).getArea_name();
							(list_district.get(0)).getArea_id();
						}
					}
					// Builds the province, city and district arrays in one pass over the nested
					// model lists; of these, only the city-to-districts entries are written to a
					// field.
					mProvinceDatas = new String[list.size()];
					String[] mProvinceDatas_Id = new String[list.size()];
					for (int i = 0; i < list.size(); i++) {
						mProvinceDatas[i] = list.get(i).getArea_name();
						mProvinceDatas_Id[i] = list.get(i).getArea_id() + "";
						mNameToCode_province.put((list.get(i)).getArea_name(), (list.get(i)).getArea_id() + "");
						List<CityModel> list_city = list.get(i).getCity();
						String[] cityNames = new String[list_city.size()];
						for (int j = 0; j < list_city.size(); j++) {
							cityNames[j] = list_city.get(j).getArea_name();
							mNameToCode_city.put((list_city.get(j)).getArea_name(), (list_city.get(j)).getArea_id() + "");
							List<DistrictModel> list_ditrict = list_city.get(j).getDistrict();
							String[] distrinctNameArray = new String[list_ditrict.size()];
							DistrictModel[] distrinctArray = new DistrictModel[list_ditrict.size()];
							for (int k = 0; k < list_ditrict.size(); k++) {
								DistrictModel districtModel = new DistrictModel(list_ditrict.get(k).getArea_id(), list_ditrict.get(k).getArea_name());
								mNameToCode_district.put((list_ditrict.get(k).getArea_name()), (list_ditrict.get(k).getArea_id() + ""));
								distrinctArray[k] = districtModel;
								distrinctNameArray[k] = districtModel.getArea_name();
							}
							// A later city with the same name replaces an earlier entry here.
							mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
						}
						mCitisDatasMap.put(list.get(i).getArea_name(), cityNames);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} finally {
			}
		}
	}

	//开线程读取JSON文件
	public void initProvinceDatasOtherAsy() {
		// Runs the same parse on a new thread; its results land in mDistrictDatasMap like the
		// synchronous call.
		new Thread(new Runnable() {
			@Override
			public void run() {
				initProvinceDatas();
			}
		}).start();
	}
}
