/*
 * Shows short toasts on the application context. A null message is ignored, and the int overload
 * treats its argument as a string resource id, skipping non-positive values.
 */
package com.lorrarex.zeus.utils;

import android.widget.Toast;

import com.lorrarex.zeus.ZeusApplication;

public class ToastUtil {

    public static void showToast(String msg) {
        if (msg != null) {
            Toast.makeText(ZeusApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(int msg) {
        if (msg > 0) {
            Toast.makeText(ZeusApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }


}
