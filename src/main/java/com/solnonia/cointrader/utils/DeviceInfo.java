package com.solnonia.cointrader.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;

import com.solnonia.cointrader.R;

import java.util.Map;

import org.miriria.base.utils.JTools;

public class DeviceInfo {
    /**
     * The same callback as JTools' dialog list.
     */
    public interface DialogListItemsResponse extends JTools.DialogListItemsResponse {
    }

    /**
     * Adds who is asking: the app as merchant, the device, the app version and, once a wallet is
     * registered, the signed-in user.
     */
    public static void appendMerchantData(Context context, Map<String, String> params) {
        params.put("merchant", context.getPackageName());
        params.put("device_id", "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        try {
            params.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Throwable e) {
            params.put("version", "");
        }
        String username = JTools.loadData("username", context);
        if (!username.isEmpty()) {
            params.put("username", username);
        }
    }

    /**
     * Shows the premium offer as a list; picking an item calls getPosition with it.
     */
    public static void showPremiumSubscription(Activity activity, final DialogListItemsResponse response) {
        final String[] items = activity.getResources().getStringArray(R.array.premium_offer);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.premium_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        response.getPosition(which, items[which]);
                    }
                })
                .show();
    }
}
