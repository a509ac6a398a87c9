/*
 * Shows the templates passed in the "lsit" extra as a grid where one can be chosen, then submits
 * the choice to CardMInfoActivity along with the order item when one was passed. The chosen
 * template lives in tdCardTemplate, while lastCheckBox tracks the checkbox drawn as checked;
 * convert keeps the two in step as the grid recycles cells. Each template's checked flag is reset
 * on entry, and nothing is chosen until the first tap.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.Bean.TdCardTemplate;
import cn.cyletra.card.Bean.TdOrderBean;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.AAComAdapter;
import cn.cyletra.card.adapter.AAViewHolder;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.Xutils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * 功能：正面模板确认
 */
@ContentView(R.layout.activity_zm)
public class ZMActivity extends BaseActivity {
    private ImageView back;
    private TextView function_name_tv;
    private TextView regist;
    private GridView grid_view;

    /**
     * Replaced in initView by the list from the intent before the adapter is built.
     */
    List<TdCardTemplate> selectList = new ArrayList<>();
    /**
     * The checkbox currently drawn as checked, or null when no bound cell holds the chosen
     * template.
     */
    CheckBox lastCheckBox;
    /**
     * Stays null until the first tap; submit refuses to continue while it is null.
     */
    TdCardTemplate tdCardTemplate;

    /**
     * Optional; forwarded only when the intent carried it.
     */
    TdOrderBean.TdOrder.TdOrderItem tdOrderItem;
    AAComAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection applies the @ContentView layout and binds the @Event handler, so it must run
        // before findViewById in initView.
        x.view().inject(this);
        initView();

    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        function_name_tv = (TextView) findViewById(R.id.function_name_tv);
        regist = (TextView) findViewById(R.id.regist);
        grid_view = (GridView) findViewById(R.id.grid_view);

        function_name_tv.setText("正面模板确认");
        regist.setText("提交");

        Intent intent = getIntent();
        // The list arrives as a Serializable extra under the key "lsit" and is cast without
        // checking.
        selectList= (List<TdCardTemplate>) intent.getSerializableExtra("lsit");
        tdOrderItem= (TdOrderBean.TdOrder.TdOrderItem) intent.getSerializableExtra(Constant.IntentName.ORDER_ITEM);
        for (int i = 0; i <selectList.size() ; i++) {
            selectList.get(i).setIschecked(false);
        }
        adapter = new AAComAdapter<TdCardTemplate>(this, R.layout.item_model, selectList) {
            @Override
            public void convert(final AAViewHolder holder, final TdCardTemplate mt) {

                final ImageView image =holder.getImage(R.id.img_card);
                // The image address is the base image URL followed by the template's image path.
                Xutils.displayImage(Constant.Url.BaseImg_URL + mt.getImage() , image, R.mipmap.zx_def, ZMActivity.this);

                holder.setText(R.id.type_id, mt.getName());
                // Reused cells show the state of the item they now hold.
                CheckBox boundBox = (CheckBox) holder.getView(R.id.checked);
                // Selection is decided by equals against the chosen template, so nothing is
                // checked while tdCardTemplate is null.
                boolean selected = mt.equals(tdCardTemplate);
                boundBox.setChecked(selected);
                if (selected) {
                    lastCheckBox = boundBox;
                } else if (boundBox == lastCheckBox) {
                    lastCheckBox = null;
                }
                // The listener is set on every bind so it refers to the template the cell holds
                // now.
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        CheckBox checkbox= (CheckBox) holder.getView(R.id.checked);
                        // The tapped box is checked before the old one is cleared, so the new
                        // choice shows even when both are the same box.
                        checkbox.setChecked(true);
                        if (lastCheckBox!=null){
                            lastCheckBox.setChecked(false);
                        }
                        // Tapping the current selection again unchecks that same box in the line
                        // above, so it is checked again here. lastCheckBox is not null here,
                        // because binding the selected template assigns its box.
                        if(mt.equals(tdCardTemplate)){
                            lastCheckBox.setChecked(true);
                        }
                        // Box and template are recorded together so the next tap can clear this
                        // one.
                        lastCheckBox=checkbox;
                        tdCardTemplate = mt;
                    }
                });

            }
        };
        grid_view.setAdapter(adapter);

    }

    @Event(type = View.OnClickListener.class, value = {R.id.back, R.id.regist })
    private void click(View view) {
        switch (view.getId()) {
            //返回按钮
            case R.id.back:
                finish();
                break;
            //提交按钮
            case R.id.regist:
                if (tdCardTemplate == null) {
                    AAToast.toastShow(this, "请您选择最中意的模板");
                } else {
                    Intent intent = new Intent(this, CardMInfoActivity.class);
                    // The whole template object is sent under the key "templateId".
                    intent.putExtra("templateId",tdCardTemplate);
                    if(tdOrderItem!=null){
                        intent.putExtra(Constant.IntentName.ORDER_ITEM,tdOrderItem);
                    }
                    animStartActivity(intent);
                    // This screen is finished after starting CardMInfoActivity, so going back
                    // skips it.
                    finish();
                }
                break;


        }
    }

}
