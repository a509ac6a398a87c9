/*
 * Shows the custom design screen: a read link opening DesignActivity for request 211, and a button
 * that opens UpLoadDesignActivity only when the login check passes. Launches use this class's own
 * slide animation pair, and any returned result enables the button again.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_siren)
public class ZiDingZhiActivity extends BaseActivity {

    private ImageView back;
    private TextView function_name_tv;
    private ImageView search_iv;
    private TextView read;
    private Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }

    /**
     * Bound to the back, read and upload views by the xUtils injection in onCreate.
     */
    @Event(
            type = View.OnClickListener.class,
            value = {R.id.back, R.id.btn, R.id.read})
    private void click(View view) {

        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case  R.id.read:
                Intent intent = new Intent(this, DesignActivity.class);
                animStartActivityForResult(intent, 211);
                break;
            case R.id.btn:

                // A failed login check returns before the upload screen is started.
                if (!judgeToLogin()) {
                    return;
                }

                Intent intent0 = new Intent(this, UpLoadDesignActivity.class);
                animStartActivity(intent0);

                break;

        }
    }

    /**
     * Overrides the inherited launch so screens started here use the sl_fragment enter and exit
     * animations.
     */
    @Override
    public void animStartActivity(Intent intent){
        startActivity(intent);
        overridePendingTransition(R.anim.sl_fragment_enter, R.anim.sl_fragment_exit);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        function_name_tv = (TextView) findViewById(R.id.function_name_tv);
        search_iv = (ImageView) findViewById(R.id.search_iv);
        read = (TextView) findViewById(R.id.read);
        btn = (Button) findViewById(R.id.btn);
        function_name_tv.setText("私人定制");
        // INVISIBLE hides the search icon but keeps its space in the title bar.
        search_iv.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for every returned result, whatever the request or result code.
        btn.setEnabled(true);

    }

}
