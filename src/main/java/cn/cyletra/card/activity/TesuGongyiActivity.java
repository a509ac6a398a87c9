/*
 * Lets the user pick a card's material, surface finish, post-processing steps and coding method
 * from option lists fetched from the server, then returns the choices to the calling activity as
 * one colon-joined string. initView binds the views and reads the intent extras (type, cardName,
 * specialTechnology), then initData posts the request. On a success code it fills four name lists
 * and wraps each in a TagAdapter that marks options not allowed for the card name. It then
 * restores any earlier selection through doSelectOrCantSelect and attaches the adapters to the
 * four tag layouts. On submit, getWZGY rebuilds the selection fields from the tag layouts, the
 * handler checks required groups and incompatible combinations, and it sets a result code chosen
 * by type before finishing. The checkbox and radio handlers keep their own fields and check
 * states, but the submitted string is built only from the tag-layout selections.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.cyletra.card.Bean.Gongyi;
import cn.cyletra.card.Bean.GyList;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.AAShowDialog;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.Xutils;

import flowlayout.FlowLayout;
import flowlayout.TagAdapter;
import flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * Description: 特殊工艺
 */
@ContentView(R.layout.activity_tesu_gongyi)
public class TesuGongyiActivity extends BaseActivity {

    /**
     * Views bound in initView by findViewById; within each CheckBox group the click handlers below
     * allow only one box to be checked, by clearing the whole group before checking the clicked
     * box.
     */
    private ImageView back;

    private TextView function_name_tv;

    private ImageView line_img;

    private RadioButton radio_pvc;

    private RadioButton radio_tra;

    private RadioButton radio_js;

    private TextView mian;

    private CheckBox radio_gm;

    private CheckBox radio_ym;

    private CheckBox radio_cmsm;

    private CheckBox radio_xmsm;

    private CheckBox radio_lsm;

    private TextView houxugongyi;

    private CheckBox radio_duv;

    private CheckBox radio_xuv;

    private CheckBox radio_dtjy;

    private CheckBox radio_xtjy;

    private CheckBox radio_dlsjy;

    private CheckBox radio_xlsjy;

    private CheckBox radio_sf;

    private CheckBox radio_jm;

    private TextView bianma;

    private CheckBox radio_xjya;

    private CheckBox radio_djya;

    private CheckBox radio_jgm;

    private CheckBox radio_pm;

    private CheckBox radio_uvm;

    private CheckBox radio_ysm;

    private TextView beimian;

    private TextView regist;

    private TextView submit;

    private CheckBox radio_code39;

    private CheckBox radio_code128;

    private CheckBox radio_ENA;

    private CheckBox radio_dkc;

    private CheckBox radio_gkc;

    private CheckBox radio_ic;

    private CheckBox radio_id;

    private CheckBox radio_m1;

    private CheckBox radio_gkjc;

    private CheckBox radio_gkyc;

    private CheckBox radio_dj;

    private TagFlowLayout tagFlowLayout1;

    private TagFlowLayout tagFlowLayout2;

    private TagFlowLayout tagFlowLayout3;

    private TagFlowLayout tagFlowLayout4;



    /**
     * Names of the current selection per group; submit resets cailiao, biaomian, houxu and bianmac
     * in getWZGY and refills them from the tag layouts, so values set by the click handlers do not
     * reach the result.
     */
    String cailiao = "";
    String biaomian = "";
    String houxu = "";
    String bianmac = "";
    String beimiangy = "";
    /**
     * Result string in the form cailiao:biaomian:houxu:bianmac, always four colon-separated
     * fields; houxu may be empty, e.g. "pvc:光面::激光码".
     */
    String tesugongyi = "";

    /**
     * Launch mode from the "type" extra, -1 when absent; 15 selects result code 215, any other
     * value 214.
     */
    int type;

    GyList gyList;
    /**
     * Option names from the server, one list per tag layout; list position equals tag position, so
     * selected indices from getSelectedList index straight into these lists.
     */
    List<String> CZ = new ArrayList<>();
    List<String> BMIAN = new ArrayList<>();
    List<String> HXGY = new ArrayList<>();
    List<String> BMA = new ArrayList<>();

    /**
     * Indices of post-processing options to preselect, filled by doSelectOrCantSelect from the
     * restored string and never cleared.
     */
    Set<Integer> selectedgy = new TreeSet<Integer>();


    /**
     * Adapters are created in onSuccess and stay null until the request returns code 1.
     */
    private TagAdapter<String> mAdapter1;
    private TagAdapter<String> mAdapter2;
    private TagAdapter<String> mAdapter3;
    private TagAdapter<String> mAdapter4;

    /**
     * Card type name from the intent; every adapter's getView and doSelectOrCantSelect call
     * contains on it, so the extra must be present when the data arrives.
     */
    String cardName;

    /**
     * Earlier result string passed back in to restore the selections; expected in the same
     * colon-joined form this screen returns.
     */
    String specialTechnology;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils inject applies the @ContentView layout and wires the @Event handlers, so it has
        // to run before initView looks up any view.
        x.view().inject(this);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        function_name_tv = (TextView) findViewById(R.id.function_name_tv);
        line_img = (ImageView) findViewById(R.id.line_img);
        radio_pvc = (RadioButton) findViewById(R.id.radio_pvc);
        radio_tra = (RadioButton) findViewById(R.id.radio_tra);
        radio_js = (RadioButton) findViewById(R.id.radio_js);
        mian = (TextView) findViewById(R.id.mian);
        radio_gm = (CheckBox) findViewById(R.id.radio_gm);
        radio_ym = (CheckBox) findViewById(R.id.radio_ym);
        radio_cmsm = (CheckBox) findViewById(R.id.radio_cmsm);
        radio_xmsm = (CheckBox) findViewById(R.id.radio_xmsm);
        radio_lsm = (CheckBox) findViewById(R.id.radio_lsm);
        houxugongyi = (TextView) findViewById(R.id.houxugongyi);
        radio_duv = (CheckBox) findViewById(R.id.radio_duv);
        radio_xuv = (CheckBox) findViewById(R.id.radio_xuv);
        radio_dtjy = (CheckBox) findViewById(R.id.radio_dtjy);
        radio_xtjy = (CheckBox) findViewById(R.id.radio_xtjy);
        radio_dlsjy = (CheckBox) findViewById(R.id.radio_dlsjy);
        radio_xlsjy = (CheckBox) findViewById(R.id.radio_xlsjy);
        radio_sf = (CheckBox) findViewById(R.id.radio_sf);
        radio_jm = (CheckBox) findViewById(R.id.radio_jm);
        bianma = (TextView) findViewById(R.id.bianma);
        radio_xjya = (CheckBox) findViewById(R.id.radio_xjya);
        radio_djya = (CheckBox) findViewById(R.id.radio_djya);
        radio_jgm = (CheckBox) findViewById(R.id.radio_jgm);
        radio_pm = (CheckBox) findViewById(R.id.radio_pm);
        radio_uvm = (CheckBox) findViewById(R.id.radio_uvm);
        radio_ysm = (CheckBox) findViewById(R.id.radio_ysm);
        beimian = (TextView) findViewById(R.id.beimian);
        regist = (TextView) findViewById(R.id.regist);
        function_name_tv.setText("工艺");
        regist.setText("工艺展示");

        submit = (TextView) findViewById(R.id.submit);

        radio_code39 = (CheckBox) findViewById(R.id.radio_code39);
        radio_code128 = (CheckBox) findViewById(R.id.radio_code128);
        radio_ENA = (CheckBox) findViewById(R.id.radio_ENA);
        radio_dkc = (CheckBox) findViewById(R.id.radio_dkc);
        radio_gkc = (CheckBox) findViewById(R.id.radio_gkc);
        radio_ic = (CheckBox) findViewById(R.id.radio_ic);
        radio_id = (CheckBox) findViewById(R.id.radio_id);
        radio_m1 = (CheckBox) findViewById(R.id.radio_m1);
        radio_gkjc = (CheckBox) findViewById(R.id.radio_gkjc);
        radio_gkyc = (CheckBox) findViewById(R.id.radio_gkyc);
        radio_dj = (CheckBox) findViewById(R.id.radio_dj);


        Intent intent = getIntent();

        type = intent.getIntExtra("type", -1);
        cardName = intent.getStringExtra("cardName");
        specialTechnology = intent.getStringExtra("specialTechnology");

        // The tag layouts are looked up before initData starts the request, whose callback
        // inflates tags into them.
        tagFlowLayout1 = (TagFlowLayout) findViewById(R.id.tagFlowLayout1);
        tagFlowLayout2 = (TagFlowLayout) findViewById(R.id.tagFlowLayout2);
        tagFlowLayout3 = (TagFlowLayout) findViewById(R.id.tagFlowLayout3);
        tagFlowLayout4 = (TagFlowLayout) findViewById(R.id.tagFlowLayout4);


        initData();

    }

    /**
     * Handles the back arrow, the display link that opens PicAndTxtActivity, and submit, which
     * validates the choices and returns them to the caller.
     */
    @Event(value = {R.id.back, R.id.submit, R.id.regist}, type = View.OnClickListener.class)
    private void getEvent1(View view) {
        switch (view.getId()) {

            case R.id.back:
                finish();
                break;

            case R.id.regist:

                Intent intent = new Intent(TesuGongyiActivity.this, PicAndTxtActivity.class);
                startActivity(intent);

                break;

            case R.id.submit:
                // Rebuilds the four selection fields from the tag layouts; of the four groups,
                // post-processing (houxu) is the only one left optional by the checks below.
                getWZGY();

                if (TextUtils.isEmpty(cailiao)) {
                    AAToast.toastShow(TesuGongyiActivity.this, "请选择材质");
                    break;
                }
                if (TextUtils.isEmpty(biaomian)) {
                    AAToast.toastShow(TesuGongyiActivity.this, "请选择表面工艺");
                    break;
                }

                if (TextUtils.isEmpty(bianmac)) {
                    AAToast.toastShow(TesuGongyiActivity.this, "请选择编码工艺");
                    break;
                }

                // The checks test substrings of the whole joined string, so a term in any field
                // matches: "UV码" chosen as coding also satisfies contains("UV"), and
                // contains("IC") or contains("ID") looks at all four fields.
                tesugongyi = cailiao + ":" + biaomian + ":" + houxu + ":" + bianmac;
                if (tesugongyi.contains("粗磨砂面") && tesugongyi.contains("UV")) {
                    AAToast.toastShow(TesuGongyiActivity.this, "粗磨砂面不能加UV");
                    break;
                }
                if (tesugongyi.contains("粗磨砂面") && tesugongyi.contains("烫")) {
                    AAToast.toastShow(TesuGongyiActivity.this, "粗磨砂面不能加烫的工艺");
                    break;
                }
                if (tesugongyi.contains("IC") && tesugongyi.contains("凸")) {
                    AAToast.toastShow(TesuGongyiActivity.this, "非接触式IC卡(ID卡)不能打凸码");
                    break;
                }

                if (tesugongyi.contains("ID") && tesugongyi.contains("凸")) {
                    AAToast.toastShow(TesuGongyiActivity.this, "非接触式IC卡(ID卡)不能打凸码");
                    break;
                }
                // This check fires only when one of the four chosen names contains 磁条卡; beimiangy
                // is not part of the joined string.
                if (tesugongyi.contains("磁条卡") && tesugongyi.contains("粗磨砂面")) {
                    AAToast.toastShow(TesuGongyiActivity.this, "磁条面不能选用粗磨砂面");
                    break;
                }

                Intent data = new Intent();
                data.putExtra("tesugongyi", tesugongyi);
                // The caller tells the two launch modes apart by result code, 215 for type 15 and
                // 214 otherwise; the joined string travels in the "tesugongyi" extra.
                if (type == 15) {
                    setResult(215, data);
                } else {
                    setResult(214, data);
                }
                finish();
                break;
        }
    }

    /**
     * Resets the four fields and reads each tag layout's selected indices. For material, surface
     * and coding each loop overwrites its field, so only the last index iterated survives, and an
     * empty set leaves "". Post-processing names are joined with commas: indices {0,2} over
     * ["大面积UV","小面积UV","闪粉"] give "大面积UV,闪粉," and then "大面积UV,闪粉".
     */
    private void getWZGY() {
        cailiao = "";
        bianmac = "";
        houxu = "";
        biaomian = "";

        Set<Integer> selectedList = tagFlowLayout1.getSelectedList();
        Set<Integer> selectedList1 = tagFlowLayout2.getSelectedList();
        Set<Integer> selectedList2 = tagFlowLayout3.getSelectedList();
        Set<Integer> selectedList3 = tagFlowLayout4.getSelectedList();


        for (Integer i :
                selectedList) {
            cailiao = CZ.get(i);
        }

        for (Integer i :
                selectedList1) {
            biaomian = BMIAN.get(i);
        }

        for (Integer i :
                selectedList2) {
            houxu = houxu + HXGY.get(i) + ",";
        }
        // The guard keeps substring from running on "", where length() - 1 would be -1.
        if (!TextUtils.isEmpty(houxu)) {
            houxu = houxu.substring(0, houxu.length() - 1);
        }

        for (Integer i :
                selectedList3) {
            bianmac = BMA.get(i);
        }


    }

    /**
     * Sets cailiao from the material radio buttons; submit overwrites it through getWZGY.
     */
    @Event(value = {R.id.radio_pvc, R.id.radio_tra, R.id.radio_js}, type = View.OnClickListener.class)
    private void getEvent2(View view) {
        switch (view.getId()) {

            case R.id.radio_pvc:
                cailiao = "pvc";
                break;
            case R.id.radio_tra:
                cailiao = "透明";
                break;
            case R.id.radio_js:
                cailiao = "金属";
                break;

        }

    }


    /**
     * Keeps the surface checkboxes to a single choice: setMNoChecked clears all five, then only
     * the clicked box is checked and its name stored in biaomian.
     */
    @Event(value = {R.id.radio_gm, R.id.radio_ym, R.id.radio_cmsm, R.id.radio_xmsm, R.id.radio_lsm}, type = View.OnClickListener.class)
    private void getEvent(View view) {
        setMNoChecked();
        switch (view.getId()) {
            case R.id.radio_gm:
                biaomian = "光面";
                radio_gm.setChecked(true);
                break;
            case R.id.radio_ym:
                biaomian = "哑面";
                radio_ym.setChecked(true);
                break;
            case R.id.radio_cmsm:
                biaomian = "粗磨砂面";
                radio_cmsm.setChecked(true);
                break;
            case R.id.radio_xmsm:
                biaomian = "细磨砂面";
                radio_xmsm.setChecked(true);
                break;
            case R.id.radio_lsm:
                biaomian = "镭射面";
                radio_lsm.setChecked(true);
                break;
        }
    }

    /**
     * Builds comma-joined post-processing names from the eight checkboxes in fixed order, stores
     * them in houxu and returns them; e.g. radio_xuv and radio_jm checked give "小面积UV,加膜," trimmed
     * to "小面积UV,加膜", and none checked gives "".
     */
    private String getHXGY() {

        houxu = "";

        if (radio_duv.isChecked()) {
            houxu = "大面积UV,";
        }

        if (radio_xuv.isChecked()) {
            houxu += "小面积UV,";
        }

        if (radio_dtjy.isChecked()) {
            houxu += "大面积烫金/银,";
        }

        if (radio_xtjy.isChecked()) {
            houxu += "小面积烫金/银,";
        }

        if (radio_dlsjy.isChecked()) {
            houxu += "大面积烫镭射金/银,";
        }

        if (radio_xlsjy.isChecked()) {
            houxu += "小面积烫镭射金/银,";
        }

        if (radio_sf.isChecked()) {
            houxu += "闪粉,";
        }

        if (radio_jm.isChecked()) {
            houxu += "加膜,";
        }
        if (!TextUtils.isEmpty(houxu)) {
            houxu = houxu.substring(0, houxu.length() - 1);
        }

        return houxu;

    }


    /**
     * Single choice for the coding checkboxes: setBMNoChecked clears all six, then the clicked box
     * is checked and its name stored in bianmac.
     */
    @Event(value = {R.id.radio_xjya, R.id.radio_djya, R.id.radio_jgm,
            R.id.radio_pm, R.id.radio_uvm, R.id.radio_ysm}, type = View.OnClickListener.class)
    private void getEvent4(View view) {
        setBMNoChecked();
        switch (view.getId()) {

            case R.id.radio_xjya:
                bianmac = "小金/银凸码";
                radio_xjya.setChecked(true);
                break;
            case R.id.radio_djya:
                bianmac = "大金/银凸码";
                radio_djya.setChecked(true);
                break;
            case R.id.radio_jgm:
                bianmac = "激光码";
                radio_jgm.setChecked(true);
                break;
            case R.id.radio_pm:
                bianmac = "喷码";
                radio_pm.setChecked(true);
                break;
            case R.id.radio_uvm:
                bianmac = "UV码";
                radio_uvm.setChecked(true);
                break;
            case R.id.radio_ysm:
                bianmac = "印刷码";
                radio_ysm.setChecked(true);
                break;
        }

    }


    /**
     * Single choice for the back-face checkboxes: setBeiMianNoChecked clears all eleven, then the
     * clicked box is checked and its name stored in beimiangy.
     */
    @Event(value = {R.id.radio_code39, R.id.radio_code128, R.id.radio_ENA,
            R.id.radio_dkc, R.id.radio_gkc, R.id.radio_ic,
            R.id.radio_id, R.id.radio_m1, R.id.radio_gkjc,
            R.id.radio_gkyc, R.id.radio_dj}, type = View.OnClickListener.class)
    private void getEvent5(View view) {
        setBeiMianNoChecked();
        switch (view.getId()) {

            case R.id.radio_code39:
                beimiangy = "code39条码卡背面";
                radio_code39.setChecked(true);
                break;
            case R.id.radio_code128:
                beimiangy = "code128条码卡背面";
                radio_code128.setChecked(true);
                break;
            case R.id.radio_ENA:
                beimiangy = "ENA13条码卡背面";
                radio_ENA.setChecked(true);
                break;
            case R.id.radio_dkc:
                beimiangy = "低抗磁条卡背面";
                radio_dkc.setChecked(true);
                break;
            case R.id.radio_gkc:
                beimiangy = "高抗磁条卡背面";
                radio_gkc.setChecked(true);
                break;
            case R.id.radio_ic:
                beimiangy = "IC卡背面";
                radio_ic.setChecked(true);
                break;
            case R.id.radio_id:
                beimiangy = "ID卡背面";
                radio_id.setChecked(true);
                break;
            case R.id.radio_m1:
                beimiangy = "M1卡背面";
                radio_m1.setChecked(true);
                break;
            case R.id.radio_gkjc:
                beimiangy = "高抗金色玻璃磁条卡背面";
                radio_gkjc.setChecked(true);
                break;
            case R.id.radio_gkyc:
                beimiangy = "高抗银色玻璃磁条卡背面";
                radio_gkyc.setChecked(true);
                break;
            case R.id.radio_dj:
                beimiangy = "滴胶卡背面";
                radio_dj.setChecked(true);
                break;

        }
    }


    /**
     * Unchecks every back-face box; getEvent5 calls it before checking the clicked one.
     */
    public void setBeiMianNoChecked() {
        radio_code39.setChecked(false);
        radio_code128.setChecked(false);
        radio_ENA.setChecked(false);
        radio_dkc.setChecked(false);
        radio_gkc.setChecked(false);
        radio_ic.setChecked(false);
        radio_id.setChecked(false);
        radio_m1.setChecked(false);
        radio_gkjc.setChecked(false);
        radio_gkyc.setChecked(false);
        radio_dj.setChecked(false);

    }

    /**
     * Unchecks every coding box; getEvent4 calls it before checking the clicked one.
     */
    public void setBMNoChecked() {
        radio_xjya.setChecked(false);
        radio_djya.setChecked(false);
        radio_jgm.setChecked(false);
        radio_pm.setChecked(false);
        radio_uvm.setChecked(false);
        radio_ysm.setChecked(false);
    }

    /**
     * Unchecks every surface box; getEvent calls it before checking the clicked one.
     */
    public void setMNoChecked() {
        radio_gm.setChecked(false);
        radio_ym.setChecked(false);
        radio_cmsm.setChecked(false);
        radio_xmsm.setChecked(false);
        radio_lsm.setChecked(false);
    }

    /**
     * Unchecks all eight post-processing boxes.
     */
    public void setHXNoChecked() {
        radio_duv.setChecked(false);
        radio_xuv.setChecked(false);
        radio_dtjy.setChecked(false);
        radio_xtjy.setChecked(false);
        radio_dlsjy.setChecked(false);
        radio_xlsjy.setChecked(false);
        radio_sf.setChecked(false);
        radio_jm.setChecked(false);
    }


    /**
     * Fetches the option lists, fills CZ, BMIAN, HXGY and BMA, builds the four adapters, restores
     * earlier selections and attaches the adapters; all of this happens only inside the success
     * callback.
     */
    private void initData() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        // The request carries no parameters; the loading dialog is dismissed in onSuccess, onError
        // and onFinished.
        Xutils.Post(Constant.Url.getTechnologyPriceList_URL, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                // The response JSON is parsed with the shared Gson into GyList, whose four lists
                // feed the four tag layouts.
                gyList = AACom.getGson().fromJson(result, GyList.class);
                // Only code 1 fills the lists and sets adapters; any other code leaves the tag
                // layouts without adapters.
                if (gyList.getCode() == 1) {

                    for (Gongyi g :
                            gyList.getCaizhi()) {
                        CZ.add(g.getTechnology_name());
                    }

                    for (Gongyi g :
                            gyList.getMian()) {
                        BMIAN.add(g.getTechnology_name());
                    }

                    for (Gongyi g :
                            gyList.getGongyi()) {
                        HXGY.add(g.getTechnology_name());
                    }

                    for (Gongyi g :
                            gyList.getBianma()) {
                        BMA.add(g.getTechnology_name());
                    }

                    LayoutInflater mInflater = LayoutInflater.from(TesuGongyiActivity.this);

                    // Each getView inflates gy_tv without attaching it (the layout only supplies
                    // layout params) and, for a card name containing 滴胶卡, adds the positions of 金属
                    // and 透明 to mDisablePosList.
                    mAdapter1 = new TagAdapter<String>(CZ) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tv = (TextView) mInflater.inflate(R.layout.gy_tv,
                                    tagFlowLayout1, false);
                            tv.setText(s);
                            //滴胶卡不可选金属、透明材质
                            if (cardName.contains("滴胶卡")) {
                                if (s.equals("金属") || s.equals("透明")) {
                                    mDisablePosList.add(position);
                                }
                            }
                            return tv;
                        }
                    };
                    // For 滴胶卡 card names, the surface options 哑面, 粗磨砂面 and 细磨砂面 have their
                    // positions added to mDisablePosList.
                    mAdapter2 = new TagAdapter<String>(BMIAN) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tv = (TextView) mInflater.inflate(R.layout.gy_tv,
                                    tagFlowLayout2, false);
                            tv.setText(s);
                            //滴胶卡不可选哑面、粗/细磨砂面
                            if (cardName.contains("滴胶卡")) {

                                if (s.equals("哑面")
                                        || s.equals("粗磨砂面") || s.equals("细磨砂面")
                                        ) {
                                    mDisablePosList.add(position);
                                }
                            }
                            return tv;
                        }
                    };

                    // For 滴胶卡 card names, every listed post-processing name, from UV to 加膜, has
                    // its position added to mDisablePosList.
                    mAdapter3 = new TagAdapter<String>(HXGY) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tv = (TextView) mInflater.inflate(R.layout.gy_tv,
                                    tagFlowLayout3, false);
                            tv.setText(s);
                            //滴胶卡不可选后续工艺
                            if (cardName.contains("滴胶卡")) {
                                if (s.equals("大面积UV")
                                        || s.equals("小面积UV")
                                        || s.equals("大面积烫金/银")
                                        || s.equals("小面积烫金/银")
                                        || s.equals("大面积烫镭射金/银")
                                        || s.equals("小面积烫镭射金/银")
                                        || s.equals("闪粉")
                                        || s.equals("加膜")
                                        ) {
                                    mDisablePosList.add(position);
                                }
                            }
                            return tv;
                        }
                    };
                    // Coding tags have two independent rules, one for IC/ID card names and one for
                    // 滴胶卡 names; matching either adds the position to mDisablePosList.
                    mAdapter4 = new TagAdapter<String>(BMA) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tv = (TextView) mInflater.inflate(R.layout.gy_tv,
                                    tagFlowLayout4, false);
                            tv.setText(s);
                            //IC/ID卡不可选大、小金/银凸码
                            if (cardName.contains("IC") || cardName.contains("ID")) {
                                if (s.equals("大金/银凸码") || s.equals("小金/银凸码")) {
                                    mDisablePosList.add(position);
                                }
                            }
                            //滴胶卡不可选凸码、激光码、喷码、UV码
                            if (cardName.contains("滴胶卡")) {
                                if (s.equals("大金/银凸码")
                                        || s.equals("小金/银凸码")
                                        || s.equals("激光码")
                                        || s.equals("喷码")
                                        || s.equals("UV码")
                                        ) {
                                    mDisablePosList.add(position);
                                }
                            }
                            return tv;
                        }
                    };

                    // Selections are restored on the adapters before setAdapter attaches each
                    // adapter to its layout.
                    doSelectOrCantSelect();
                    tagFlowLayout1.setAdapter(mAdapter1);
                    tagFlowLayout2.setAdapter(mAdapter2);
                    tagFlowLayout3.setAdapter(mAdapter3);
                    tagFlowLayout4.setAdapter(mAdapter4);

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error the dialog closes and an alert asks the user to retry later;
                // the lists stay empty and no adapters are set.
                dialog.dismiss();
                AAShowDialog.showAlert(true, TesuGongyiActivity.this, "请检查网络稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    //按已选工艺回显，跳过当前卡种不可选的项
    private void doSelectOrCantSelect() {


        // Nothing is restored when no earlier string was passed. The split needs at least two
        // fields: split[0] is material, split[1] surface, and the last element coding.
        if (!TextUtils.isEmpty(specialTechnology)) {
            String[] split = specialTechnology.split(":");
            // indexOf gives -1 when the stored name is not among the fetched options.
            final int index1 = CZ.indexOf(split[0]);
            // For 滴胶卡, a stored 金属 or 透明 material is not reselected, matching the positions
            // mAdapter1 disables.
            if (cardName.contains("滴胶卡")) {

                if (!(split[0].equals("金属")) && !(split[0].equals("透明"))) {
                    mAdapter1.setSelectedList(index1);
                }
            } else {
                mAdapter1.setSelectedList(index1);
            }


            // For 滴胶卡, a stored 哑面, 粗磨砂面 or 细磨砂面 surface is skipped, matching the positions
            // mAdapter2 disables.
            final int index2 = BMIAN.indexOf(split[1]);
            if (cardName.contains("滴胶卡")) {

                if (!(split[1].equals("哑面"))
                        && !(split[1].equals("粗磨砂面"))
                        && !(split[1].equals("细磨砂面"))) {
                    mAdapter2.setSelectedList(index2);
                }
            } else {
                mAdapter2.setSelectedList(index2);
            }


            // Coding is read from the last element rather than split[3], so it is found even when
            // fewer than four fields are present.
            final int index3 = BMA.indexOf(split[split.length - 1]);
            // The IC/ID rule comes first in the else-if chain, so a card name matching both IC/ID
            // and 滴胶卡 is filtered only by the raised-code rule.
            if (cardName.contains("IC") || cardName.contains("ID")) {

                if ((split[split.length - 1].equals("大金/银凸码")) || (split[split.length - 1].equals("小金/银凸码"))) {

                } else {
                    mAdapter4.setSelectedList(index3);
                }
            } else if (cardName.contains("滴胶卡")) {
                if (!(split[split.length - 1].equals("大金/银凸码"))
                        && !(split[split.length - 1].equals("小金/银凸码"))
                        && !(split[split.length - 1].equals("激光码"))
                        && !(split[split.length - 1].equals("喷码"))
                        && !(split[split.length - 1].equals("UV码"))) {
                    mAdapter4.setSelectedList(index3);
                }
            } else {
                mAdapter4.setSelectedList(index3);
            }
            // Post-processing needs all four fields; with none chosen the string looks like
            // "pvc:光面::激光码", which splits into four parts with an empty split[2], hence the
            // isEmpty check.
            if (split.length==4) {
                if (!TextUtils.isEmpty(split[2]))
                {
                    // Each comma-separated name maps back to its HXGY index; for 滴胶卡 the disabled
                    // names are skipped, e.g. "闪粉,加膜" on a 滴胶卡 card adds nothing.
                    String[] hxgysplit = split[2].split(",");
                    for (int i = 0; i < hxgysplit.length; i++) {
                        final int j = HXGY.indexOf(hxgysplit[i]);
                        if (cardName.contains("滴胶卡")) {
                            if ((hxgysplit[i].equals("大面积UV"))
                                    || (hxgysplit[i].equals("小面积UV"))
                                    || (hxgysplit[i].equals("大面积烫金/银"))
                                    || (hxgysplit[i].equals("小面积烫金/银"))
                                    || (hxgysplit[i].equals("大面积烫镭射金/银"))
                                    || (hxgysplit[i].equals("小面积烫镭射金/银"))
                                    || (hxgysplit[i].equals("闪粉"))
                                    || (hxgysplit[i].equals("加膜"))) {
                            } else {
                                selectedgy.add(j);
                            }
                        } else {
                            selectedgy.add(j);
                        }
                    }


                    // All gathered indices are handed to the adapter in one call.
                    mAdapter3.setSelectedList(selectedgy);
                }
            }

        }

    }


}
