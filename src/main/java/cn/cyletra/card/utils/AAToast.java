package cn.cyletra.card.utils;

import android.app.Activity;
import android.widget.Toast;

public class AAToast {

    public static void toastShow(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
