/*
 * Lists subscription products and starts a purchase through IAPHelper. onCreateView creates the
 * helper with this fragment as its callback. When onConnected fires, the fragment asks for the
 * "subs" purchase list and posts an encrypted product request whose reply goes to
 * SubscriptionResponseHandler. Each productInfo call adds one card, and its button logs a
 * subscribe event with the Facebook logger before calling pay. subsStatus writes the outcome into
 * HomeActivity.isActive, the flag SignalFragment reads.
 */
package com.solnonia.cointrader.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.solnonia.cointrader.HomeActivity;
import com.solnonia.cointrader.R;
import com.solnonia.cointrader.utils.Constant;
import com.solnonia.cointrader.utils.DeviceInfo;
import com.solnonia.cointrader.utils.IAPHelper;
import com.solnonia.cointrader.utils.JSecure;

import java.util.HashMap;

import org.miriria.base.JRequest;
import org.json.JSONObject;

import unnamed.SubscriptionResponseHandler;

@SuppressLint("ValidFragment")
public class SubscriptionFragment extends Fragment implements IAPHelper.IAPCallback {

    public View view;
    public LayoutInflater inflater;
    public ViewGroup container;
    /**
     * Created in onCreateView and null before it; the click handlers and onConnected use it.
     */
    public IAPHelper iapHelper;

    /**
     * Builds a product card from the nested "data" object and appends it to "mylist". "price" is
     * split on whitespace as currency then amount, so "USD 9.99" fills total_unit with "USD" and
     * total_fee with "9.99".
     */
    @SuppressLint("NewApi")
    public void addProduct(JSONObject item) {
        try {
            Log.e("appdebug", item.toString());
            View view = inflater.inflate(R.layout.item_subs, container, false);
            ((TextView) view.findViewById(R.id.product_info)).setText(item.getJSONObject("data").getString("name") + "");

            ((TextView) view.findViewById(R.id.txt_unit)).setText(item.getJSONObject("data").getString("perunit") + "");

            // A separate try means a one-word price only skips the two price fields, and the rest
            // of the card is still built.
            try {
                String[] price_arr = (item.getString("price") + "").split("\\s+");
                ((TextView) view.findViewById(R.id.total_unit)).setText(price_arr[0]);
                ((TextView) view.findViewById(R.id.total_fee)).setText(price_arr[1]);
            } catch (Throwable ign) {
                ign.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ((TextView) view.findViewById(R.id.txt_desc)).setText(Html.fromHtml(item.getJSONObject("data").getString("description") + "", Html.FROM_HTML_MODE_COMPACT));
            } else {
                ((TextView) view.findViewById(R.id.txt_desc)).setText(Html.fromHtml(item.getJSONObject("data").getString("description") + ""));
            }

            // Logging has its own try, so a failure such as a non-numeric amount throwing
            // NumberFormatException does not stop pay from running.
            view.findViewById(R.id.btn_subs).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String[] price_arr = (item.getString("price") + "").split("\\s+");
                        String ccurrency = price_arr[0] + "";
                        String camount = price_arr[1] + "";


                        AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
                        Bundle params = new Bundle();
                        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, ccurrency);
                        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "SUBS");
                        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, item.getString("productId") + "");
                        // The amount is parsed as a double, so "9.99" is logged as the value 9.99
                        // with the currency and product id.
                        logger.logEvent(AppEventsConstants.EVENT_NAME_SUBSCRIBE, Double.parseDouble(camount), params);

                    } catch (Throwable ign) {
                        ign.printStackTrace();
                    }


                    try {
                        // "subs" selects the subscription product type for the purchase.
                        iapHelper.pay(item.getString("productId") + "", "subs");
                    } catch (Throwable ignored) {
                        ignored.printStackTrace();
                    }
                }
            });
            ((LinearLayout) this.view.findViewById(R.id.mylist)).addView(view);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        this.view = inflater.inflate(R.layout.fragment_subscription, container, false);
        iapHelper = new IAPHelper(getActivity(), this);
        return this.view;
    }

    @Override
    public void productInfo(JSONObject jsonProduct) {
        addProduct(jsonProduct);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onConnected() {
        // Asks for the purchase list before posting the server request for the product catalogue.
        iapHelper.getPurchaseList("subs");
        try {
            HashMap<String, String> bodyParams = new HashMap<String, String>();
            DeviceInfo.appendMerchantData(getContext(), bodyParams);
            bodyParams.put("platform", "GOOGLE");
            bodyParams.put("product_type", "SUBS");
            // The request parameters travel encrypted inside a single "token" field.
            HashMap<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("token", JSecure.encrypt(new JSONObject(bodyParams).toString()));
            JRequest.getInstance().StringReqQueue(getActivity(), JRequest.HTTP_POST, Constant.SERVER(getActivity()) + "/subscription.php", new HashMap<String, String>(), requestParams, new SubscriptionResponseHandler(this), false, true);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }


    /**
     * Status 0 means success and sets the shared flag true; any other value sets it false. The
     * status is then passed on to HomeActivity. SignalFragment cards already drawn keep their
     * masking until reloaded, but their click handlers read the new flag.
     */
    @Override
    public void subsStatus(byte status) {
        try {
            if (status == 0) {
                HomeActivity.isActive = true;
                Toast.makeText(getContext(), "Success Subscribed", Toast.LENGTH_LONG).show();
            } else {
                HomeActivity.isActive = false;
                Toast.makeText(getContext(), "Failed Subscribed", Toast.LENGTH_LONG).show();
            }
            HomeActivity.home.subsStatus(status);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }
}
