/*
 * Shows the cities of one province in a list and passes the user's pick on to town selection.
 * onCreate reads the incoming extras and parses the bundled address.json into the
 * province-to-cities map. It then builds the list from the chosen province's entry. Picking a row
 * forwards every incoming extra, plus the province and city, to TownActivity and closes this
 * screen. The back arrow reopens ProvinceActivity with either the add extras or the modify extras.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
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

public class CityActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private SelcetAreaAdapter mAdapter;
    /**
     * Backing list for the adapter. A row position from the select callback indexes straight into
     * it, so it must be the same list, in the same order, that the adapter was given.
     */
    private List<String> listData;
    private String province;
    private int type;
    private int backtype;
    private String nameAndPhone;
    private String modifyNamePhoneaAndArea;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);

        // Defaults to 10 when the extra is absent. onClick treats 10 as the add flow and any other
        // value as the modify flow.
        type = getIntent().getIntExtra(Constant.IntentName.TYPE_ACTIVITY, 10);
        backtype = getIntent().getIntExtra(Constant.IntentName.BACK_ACTIVITY_TYPE, 0);
        nameAndPhone = getIntent().getStringExtra(Constant.IntentName.ADD_ADDRESS_WITH_NAME_PHONE);
        modifyNamePhoneaAndArea = getIntent().getStringExtra(Constant.IntentName.MODIFY_ADDRESS_WITH_NAME_PHONE);

        //在Activity里面进行解析数据
        initProvinceDatas();

        // Must run after initProvinceDatas, because initView looks the province up in
        // mCitisDatasMap. It must also run before the listener is set below, because it creates
        // mAdapter and back.
        initView();
        back.setOnClickListener(this);

        mAdapter.setmSelectListener(new SelcetAreaAdapter.SelectListener() {
            @Override
            public void selecet(int position) {
                // position indexes listData, which holds the city names in the order shown. For
                // example, cities {"A","B"} and position 1 give "B".
                String city = listData.get(position);

                Intent intent = new Intent();
                // All four incoming extras and the address being modified are forwarded unchanged,
                // so TownActivity keeps the add or modify context along with the chosen province
                // and city.
                intent.putExtra(Constant.IntentName.TYPE_ACTIVITY,type);
                intent.putExtra(Constant.IntentName.BACK_ACTIVITY_TYPE, backtype);
                intent.putExtra(Constant.IntentName.MODIFY_ADDRESS_WITH_NAME_PHONE, modifyNamePhoneaAndArea);
                intent.putExtra(Constant.IntentName.ADD_ADDRESS_WITH_NAME_PHONE,nameAndPhone);

                intent.putExtra(Constant.IntentName.PROVINCE_NAME, province);
                intent.putExtra(Constant.IntentName.CITY_NAME, city);
                intent.putExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA, getIntent().getSerializableExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA));
                intent.setClass(CityActivity.this, TownActivity.class);
                startActivity(intent);
                // Closing here keeps CityActivity off the back stack, so leaving TownActivity does
                // not return to this list.
                finish();
            }
        });


    }


    private void initView() {
        Intent intent = getIntent();
        province = intent.getStringExtra(Constant.IntentName.PROVINCE_NAME);
        // The key must match the province's area_name exactly as stored in the JSON; a name with
        // no entry gives null here.
        String[] cities = mCitisDatasMap.get(province);

        back = (ImageView) findViewById(R.id.city_back_iv);

        mRecyclerView = (RecyclerView) findViewById(R.id.town_rv);
        listData = new ArrayList<>();

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Arrays.asList wraps the array as a fixed-size list in the same order, so row i shows
        // cities[i].
        listData = Arrays.asList(cities);
        mAdapter = new SelcetAreaAdapter(this, listData);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.city_back_iv:
                // Back reopens the province list explicitly instead of relying on the back stack.
                // A type of 10 (also the default) sends the name-and-phone extra with back type
                // 100. Any other type sends the modify extra with 111.
                Intent intent =new Intent(this,ProvinceActivity.class);
                if(type == 10){
                    intent.putExtra(Constant.IntentName.ADD_ADDRESS_WITH_NAME_PHONE,nameAndPhone);
                    intent.putExtra(Constant.IntentName.BACK_ACTIVITY_TYPE,100);
                }else{
                    intent.putExtra(Constant.IntentName.MODIFY_ADDRESS_WITH_NAME_PHONE,modifyNamePhoneaAndArea);
                    intent.putExtra(Constant.IntentName.BACK_ACTIVITY_TYPE,111);
                }
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
	
    /*****************************地区选择器***************************/
    /**
     * 当前 省份对应市所包含的集合
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();


    /**
     * Parses address.json via Gson and fills mCitisDatasMap with province name to city-name array;
     * the JSON is a list of provinces, each holding cities, each holding districts. The other maps
     * are locals, so mCitisDatasMap is the only result kept. The guard always passes because
     * mDistrictDatasMap is freshly created, so each call reads the file again.
     */
    private	void initProvinceDatas(){
        /**
         * 解析出来的省份显示所包含的整个的数据集合
         */
        String mProvinceDatas[] = {};
        /**
         * 解析出来的市所包含的整个的数据集合
         */
        Map<String, String[]> mDistrictDatasMap = new HashMap<>();
        /**
         * 市 对应的区域的名称与Id
         */
        Map<String, String> mNameToCode_district = new HashMap<>();

        /**
         * 市 对应的市名与id
         */
        Map<String, String> mNameToCode_city = new HashMap<>();

        /**
         * 省 对应的省名与id
         */
        Map<String, String> mNameToCode_province = new HashMap<>();

		 /*/************准备数据****************/
        String fileName = "address.json";
        //先得到data数据对象转换为json格式，然后转换为list集合
        if (mProvinceDatas==null|| mCitisDatasMap.size()<=0 ||mDistrictDatasMap!=null|| mNameToCode_city.size()<=0){
            try {
                //获取assets目录下的json文件数据
                String jsonStr = SL_AppJsonFileReader.getJson(this, fileName);
                //第一步解析
                Type type = new TypeToken<List<ProvinceModel>>() {}.getType();
                // The TypeToken keeps the generic element type, so Gson builds ProvinceModel
                // objects rather than plain maps.
                List<ProvinceModel> provinceList = AACom.getGson().fromJson(jsonStr,type);

                if(provinceList!=null && !provinceList.isEmpty()) {
                    ProvinceModel bean = provinceList.get(0);
                    bean.getArea_name();
                    String.valueOf(bean.getArea_id());
                    // 市级list
                    List<CityModel> childlist = bean.getCity();
                    if(childlist!=null && !childlist.isEmpty()) {
                        CityModel childbean = childlist.get(0);
                        childbean.getArea_name();
                        String.valueOf(childbean.getArea_id());

                        //区域list
                        List<DistrictModel> districtList = childlist.get(0).getDistrict();

                        DistrictModel districtModel = districtList.get(0);
                        districtModel.getArea_name();
                        String.valueOf(districtModel.getArea_id());
                    }
                }


                // If Gson returned null, for example for empty file content, size() throws here
                // and the catch below ends parsing with the map still empty.
                mProvinceDatas = new String[provinceList.size()];
                String[] mProvinceDatas_Id = new String[provinceList.size()];
                // Provinces, cities and districts are walked in JSON order. Each city's district
                // names go under the city name, and each province's city names under the province
                // name.
                for (int i = 0; i < provinceList.size(); i++) {
                    // 遍历所有省的数据
                    mProvinceDatas[i] = provinceList.get(i).getArea_name();
                    mProvinceDatas_Id[i] = provinceList.get(i).getArea_id()+"";
                    // Name-keyed maps keep the last id when names repeat, so two entries with the
                    // same name leave only the later id. Ids become strings by concatenation, e.g.
                    // 5 becomes "5".
                    mNameToCode_province.put(provinceList.get(i).getArea_name(),  provinceList.get(i).getArea_id()+"");

                    List<CityModel> cityList = provinceList.get(i).getCity();
                    // A missing city or district list (null) throws here or below and stops the
                    // whole parse; provinces already stored stay in the map.
                    String[] cityNames = new String[cityList.size()];
                    for (int j = 0; j < cityList.size(); j++) {
                        cityNames[j] = cityList.get(j).getArea_name();

                        mNameToCode_city.put(cityList.get(j).getArea_name(),  cityList.get(j).getArea_id()+"");

                        List<DistrictModel> districtList = cityList.get(j).getDistrict();
                        //区域数据所有的不能为null
                        String[] distrinctNameArray = new String[districtList.size()];
                        DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
                        for (int k = 0; k < districtList.size(); k++) {
                            // 遍历所有区的数据
                            DistrictModel districtModel = new DistrictModel(districtList.get(k).getArea_id(), districtList.get(k).getArea_name());
                            mNameToCode_district.put(districtList.get(k).getArea_name(),  districtList.get(k).getArea_id()+"");
                            // 区域所有的名字
                            distrinctArray[k] = districtModel;
                            distrinctNameArray[k] = districtModel.getArea_name();
                        }
                        //给map集合放入区域
                        mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
                    }
                    // 省-市的数据
                    mCitisDatasMap.put(provinceList.get(i).getArea_name(), cityNames);
                }

            } catch (Throwable e) {
                // Any failure, including malformed JSON, is only logged; mCitisDatasMap keeps
                // whatever provinces were finished before it.
                e.printStackTrace();
            }
        }
    }

    /**
     * 在子线程中异步解析文件数据
     */
    public void initProvinceDatasOtherAsy(){

        // Runs the same parse on a new thread and returns at once, so the map fills some time
        // after the call; onCreate parses on the main thread instead.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initProvinceDatas();
            }
        }).start();
    }

}
