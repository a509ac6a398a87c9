/*
 * Lets the user pick a province as the first step of choosing an area for a new or edited address.
 * onCreate reads the flow's extras. initProvinceDatas then parses the bundled address.json into
 * province names and per-province city arrays, and initWidget shows the province names in a
 * vertical list. Tapping a row forwards every extra plus the chosen province to CityActivity and
 * closes this screen. The back icon reopens the add or modify form, chosen by the type extra.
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
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.SL_AppJsonFileReader;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 解析省市区json数据
 *
 */
public class ProvinceActivity extends AppCompatActivity {


    @ViewInject(R.id.pro_back_iv)
    private ImageView pro_back_iv;
    @ViewInject(R.id.province_rv)
    private RecyclerView mRecyclerView;
    /**
     * Created in initWidget, so onCreate can attach the select listener only after initWidget has
     * run.
     */
    private SelcetAreaAdapter mAdapter;
    /**
     * Replaced in initWidget by a fixed-size list view over mProvinceDatas. The adapter's row
     * positions index straight into it, so a tapped position maps to the same province name.
     */
    private List<String> listData;
    private int backtype;//返回的类型
    private String nameAndPhone;//新建地址时接受的名字和电话
    private String modifyNamePhoneaAndArea;//修改地址是接受的名字和电话和地址
    /**
     * Defaults to 10 when the extra is absent. getEvent treats 10 as the add-address flow and any
     * other value as the modify flow.
     */
    private int type;//判断是新建地址还是修改地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province);
        x.view().inject(this);


        type = getIntent().getIntExtra(Constant.IntentName.TYPE_ACTIVITY, 10);
        backtype = getIntent().getIntExtra(Constant.IntentName.BACK_ACTIVITY_TYPE, 0);
        nameAndPhone = getIntent().getStringExtra(Constant.IntentName.ADD_ADDRESS_WITH_NAME_PHONE);
        modifyNamePhoneaAndArea = getIntent().getStringExtra(Constant.IntentName.MODIFY_ADDRESS_WITH_NAME_PHONE);

        // Order matters here. mProvinceDatas is filled only by initProvinceDatas, and initWidget
        // wraps it, so swapping these calls would hand initWidget an unfilled array.
        initProvinceDatas();
        initWidget();

        mAdapter.setmSelectListener(new SelcetAreaAdapter.SelectListener() {
            @Override
            public void selecet(int position) {
                String area = listData.get(position);

                // All four extras received by this screen and the address being modified are
                // forwarded, along with the chosen province, so CityActivity can continue the same
                // add or modify flow. finish() keeps this screen out of the back stack.
                final Intent intent = new Intent();
                intent.putExtra(Constant.IntentName.TYPE_ACTIVITY, type);
                intent.putExtra(Constant.IntentName.BACK_ACTIVITY_TYPE, backtype);
                intent.putExtra(Constant.IntentName.ADD_ADDRESS_WITH_NAME_PHONE, nameAndPhone);
                intent.putExtra(Constant.IntentName.MODIFY_ADDRESS_WITH_NAME_PHONE, modifyNamePhoneaAndArea);
                intent.putExtra(Constant.IntentName.PROVINCE_NAME, area);
                // The address being modified is passed through unchanged. getSerializableExtra
                // yields null when the caller sent none.
                intent.putExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA, getIntent().getSerializableExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA));
                intent.setClass(ProvinceActivity.this, CityActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * init widget
     */
    public void initWidget() {
        listData = new ArrayList<>();

        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Init Adapter
        listData = Arrays.asList(mProvinceDatas);
        mAdapter = new SelcetAreaAdapter(this, listData);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Event(value = {R.id.pro_back_iv}, type = View.OnClickListener.class)
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.pro_back_iv:
                // Back does not simply finish. It reopens the form this flow came from with the
                // name and phone text received here, so those values return with the user.
                if (type == 10) {
                    final Intent intent = new Intent(ProvinceActivity.this, MineAddAddressActivity.class);
                    intent.putExtra(Constant.IntentName.ADD_ADDRESS_WITH_NAME_PHONE, nameAndPhone);
                    startActivity(intent);
                } else {
                    final Intent intent = new Intent(ProvinceActivity.this, MineModifyAddressActivity.class);
                    intent.putExtra(Constant.IntentName.MODIFY_ADDRESS_WITH_NAME_PHONE, modifyNamePhoneaAndArea);
                    startActivity(intent);

                }
                finish();
                break;
        }
    }


    /**
     * 所有省
     */
    protected String[] mProvinceDatas;
    /**
     * key - 省 value - 市
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();

    /**
     * 初始化省市区数据
     */
    private void initProvinceDatas() {
        // The district map and the three name-to-code maps are locals, so their contents are
        // dropped when this method returns. Only mProvinceDatas and mCitisDatasMap keep the parsed
        // data.
        Map<String, String[]> mDistrictDatasMap = new HashMap<>();

        Map<String, String> mNameToCode_district = new HashMap<>();
        Map<String, String> mNameToCode_city = new HashMap<>();
        Map<String, String> mNameToCode_province = new HashMap<>();

        String fileName = "address.json";

        // The maps tested here were just created empty, so this condition is true on every call.
        // Each call therefore rereads and reparses address.json.
        if (mProvinceDatas == null
                || mCitisDatasMap.size() <= 0
                || null == mDistrictDatasMap
                || mDistrictDatasMap.size() <= 0
                || mNameToCode_city.size() <= 0) {
            try {
                String jsonStr = SL_AppJsonFileReader.getJson(this, fileName);


                // The TypeToken carries the generic List<ProvinceModel> type, which Gson needs to
                // build ProvinceModel items instead of untyped maps.
                Type type = new TypeToken<List<ProvinceModel>>() {
                }.getType();

                List<ProvinceModel> list = AACom.getGson().fromJson(jsonStr, type);

                if (null != list && list.isEmpty() == false) {

                    String name21 = list.get(0).getArea_name();
                    String aId = list.get(0).getArea_id() + "";

                    List<CityModel> list2 = list.get(0).getCity();

                    if (null != list2 && list2.isEmpty() == false) {

                        String name22 = list2.get(0).getArea_name();
                        String aId2 = list2.get(0).getArea_id() + "";


                        List<DistrictModel> list3 = list2.get(0).getDistrict();

                        String name23 = list3.get(0).getArea_name();
                        String aId3 = list3.get(0).getArea_id() + "";

                    }
                }
                // 解析省份
                mProvinceDatas = new String[list.size()];

                // Both arrays are sized to the province count, so index i always matches
                // list.get(i). For example, three provinces in the file give three rows in file
                // order.
                String[] mProvinceDatas_Id = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    mProvinceDatas[i] = list.get(i).getArea_name();
                    mProvinceDatas_Id[i] = list.get(i).getArea_id() + "";//这个暂时没用
                    // Keyed by name, so a repeated province name keeps the ID of its last
                    // occurrence. The city and district code maps follow the same rule.
                    mNameToCode_province.put(list.get(i).getArea_name(), list.get(i).getArea_id() + "");

                    List<CityModel> cityList = list.get(i).getCity();
                    String[] cityNames = new String[cityList.size()];
                    // 城市名 与城市ID 的映射
                    for (int j = 0; j < cityList.size(); j++) {
                        cityNames[j] = cityList.get(j).getArea_name();
                        mNameToCode_city.put(cityList.get(j).getArea_name(), cityList.get(j).getArea_id() + "");

                        List<DistrictModel> districtList = cityList.get(j).getDistrict();
                        String[] distrinctNameArray = new String[districtList.size()];
                        DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
                        for (int k = 0; k < districtList.size(); k++) {
                            DistrictModel districtModel = new DistrictModel(districtList.get(k).getArea_id(), districtList.get(k).getArea_name());
                            mNameToCode_district.put(districtList.get(k).getArea_name(), districtList.get(k).getArea_id() + "");

                            distrinctArray[k] = districtModel;
                            distrinctNameArray[k] = districtModel.getArea_name();
                        }
                        // District names are filed under the city name alone. Two cities with the
                        // same name in different provinces therefore share one entry, and the
                        // later one wins.
                        mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
                    }

                    mCitisDatasMap.put(list.get(i).getArea_name(), cityNames);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
            }
        }

    }

    /**
     * 异步初始化数据
     */
    public void initProvinceDatasOtherAsy() {
        // Runs the same parse on a new thread and returns at once. There is no callback, so a
        // caller cannot tell when mProvinceDatas is ready, and the adapter is not refreshed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initProvinceDatas();
            }
        }).start();
    }

}
