/*
 * Shows a "图文详情" screen whose WebView loads a server page scaled to a single column, with a back
 * icon that closes it. HTMLWidthInterface takes a content width from JavaScript; if the local HTML
 * file at path has no viewport meta tag yet, htmlAdjustWithPageWidth builds one from that width
 * and the WebView's measured width, and insertBehindText writes it after the head tag before the
 * file is reloaded. isContainsText is the check that makes this rewrite happen at most once per
 * file, and readInputStream turns a stream into a byte array.
 */
package cn.cyletra.card.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_pic_and_txt)
public class PicAndTxtActivity extends BaseActivity {

    private ImageView back;
    private TextView function_name_tv;
    private ImageView search_iv;
    private ImageView line_img;
    private WebView web_pic_txt;
   String path = "/android_asset/html/工艺.htm";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before initView so that findViewById finds the views of the injected
        // layout.
        x.view().inject(this);
        initView();
    }

    private void initView(){

        back = (ImageView) findViewById(R.id.back);
        function_name_tv = (TextView) findViewById(R.id.function_name_tv);
        search_iv = (ImageView) findViewById(R.id.search_iv);
        line_img = (ImageView) findViewById(R.id.line_img);
        web_pic_txt = (WebView) findViewById(R.id.web_pic_txt);

        function_name_tv.setText("图文详情");
        search_iv.setVisibility(View.INVISIBLE);

        WebSettings settings = web_pic_txt.getSettings();
        web_pic_txt.setInitialScale(100);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //适应屏幕
        settings.setLoadWithOverviewMode(true);
        // The page comes from the server, joined from BASE_URL and a fixed path, not from the
        // local file at path.
        web_pic_txt.loadUrl(Constant.Url.BASE_URL+"/solution/lookDescribeView.shtml");
    }

    /**
     * Only the back view is bound, so the switch has a single case.
     */
    @Event(value = {R.id.back})
    private void getEvent(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

        }


    }

    /**
     * Reads 4096-byte chunks until read returns -1; a 10000-byte stream is copied as 4096, 4096
     * and 1808 bytes. Both streams are closed on success, but an IOException from read propagates
     * before they are closed.
     */
    public byte[] readInputStream(InputStream inStream) throws Exception { // 这个是将InputSteam转换成byte字节形式，储存在缓存中

        ByteArrayOutputStream outSteam = new ByteArrayOutputStream(); // 创建缓存对象
        byte[] buffer = new byte[4096];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        inStream.close();
        return outSteam.toByteArray(); // 将内容该成字节数组,进行输出

    }

    class HTMLWidthInterface {

        @JavascriptInterface
        public void getContentWidth(String value) {
            if (value != null) {// 如果js代码调取失败,value有可能为空
                // A non-numeric value makes parseInt throw NumberFormatException.
                int cWidth = Integer.parseInt(value);
                // Once the viewport tag has been inserted, later calls find it and skip both the
                // rewrite and the reload.
                boolean isContainsText = isContainsText(new File(path), "<meta name=\"viewport\"");
                if (!isContainsText) {
                    htmlAdjustWithPageWidth(cWidth, path, web_pic_txt);
                    web_pic_txt.loadUrl("file://"+path);
                }
            }
        }
    }

    /**
     * Example: a measured width of 1080 px, density 3 and bodyWidth 360 give h = 1080 / 3 / 360 =
     * 1.0; since bodyWidth is a float, the tag reads "width=360.0px initial-scale=1.0". A WebView
     * not yet measured gives width 0, so h is 0.
     */
    private void htmlAdjustWithPageWidth(float bodyWidth, String htmlPath, WebView wv) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        float wvWidth = wv.getMeasuredWidth();
        float h = wvWidth / density / bodyWidth;
        String viewport = "<meta name=\"viewport\" content=\"width="
                + bodyWidth
                + "px initial-scale="
                + h
                + ", minimum-scale=0.1, maximum-scale=10.0, user-scalable=no\"/>";
        File file = new File(htmlPath);
        insertBehindText(file, "<head>", viewport);

    }

    /**
     * Rebuilds the whole file in memory, adding value at the end of every line that contains
     * compare (after the whole line, not just after the match), and ends each line with the
     * platform separator; then the file is overwritten. If reading fails, the file is left
     * unchanged.
     */
    public void insertBehindText(File desFilePath, String compare, String value) {
        BufferedReader bufr = null;
        BufferedWriter bufw = null;
        String line = null;
        try {
            bufr = new BufferedReader(new InputStreamReader(new FileInputStream(
                    desFilePath), "UTF-8"));
            StringBuffer buf = new StringBuffer();
            while ((line = bufr.readLine()) != null) {
                buf = buf.append(line);
                if (line.contains(compare)) {
                    buf.append(value);
                }
                buf = buf.append(System.getProperty("line.separator"));
            }
            bufw = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(desFilePath), "UTF-8"));
            bufw.write(buf.toString());
            bufw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufr != null) {
                    bufr.close();
                }
                if (bufw != null) {
                    bufw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true at the first line containing substr; a missing file or read error is printed
     * and gives false, the same as no match.
     */
    public boolean isContainsText(File desFilePath, String substr) {
        BufferedReader bufr = null;
        String line = null;
        try {
            bufr = new BufferedReader(new InputStreamReader(new FileInputStream(
                    desFilePath), "UTF-8"));
            while ((line = bufr.readLine()) != null) {
                if (line != null && line.contains(substr)) {
                    return true;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufr != null) {
                try {
                    bufr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }



}
