/*
 * Builds the forex signals screen. On creation it sends two encrypted POST requests, one for forex
 * rates and one for the signal list, and their callback objects receive this fragment. addToken
 * turns one rate item into a row. It shows the full signal details only when HomeActivity.isActive
 * is true and masks them otherwise. reload decrypts a response and keeps its tag array in
 * jsonCategories, while setSubscription toggles the subscribe prompt from the same flag.
 */
package com.solnonia.cointrader.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.solnonia.cointrader.HomeActivity;
import com.solnonia.cointrader.R;
import com.solnonia.cointrader.WebActivity2;
import com.solnonia.cointrader.utils.Constant;
import com.solnonia.cointrader.utils.DeviceInfo;
import com.solnonia.cointrader.utils.JSecure;
import com.solnonia.cointrader.utils.MapQuery;

import java.util.HashMap;
import java.util.Map;

import org.miriria.base.JRequest;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ForexResponseCallback;
import unnamed.SignalListCallback;

@SuppressLint("ValidFragment")
public class ForexFragment extends Fragment {

    public LayoutInflater inflater;
    public ViewGroup container;
    public View view;
    /**
     * Set in onCreateView to the most recently created instance; nothing here clears it.
     */
    public static ForexFragment forex;
    /**
     * Filled by reload from the decrypted response's tag array; stays null until a reload
     * succeeds.
     */
    public JSONArray jsonCategories = null;

    @SuppressLint("NewApi")
    public void addToken(final JSONObject item) {
        try {
            View v = inflater.inflate(R.layout.item_fx, container, false);
            v.findViewById(R.id.admin).setVisibility(View.GONE);
            // The item's name doubles as the key of an array inside the same item, and only
            // element 0 of that array is read for price, trend and the other signal values; for
            // example, a name of EURUSD reads item.EURUSD[0].price.
            String key = "" + item.getString("name");
            ((TextView) v.findViewById(R.id.txt_title)).setText(("" + item.getString("name")).toUpperCase());
            ((TextView) v.findViewById(R.id.txt_currency)).setText("" + item.getString("currency"));
            ((TextView) v.findViewById(R.id.txt_rate)).setText("" + item.getJSONArray(key).getJSONObject(0).getString("price"));
            // With an active subscription every signal field is shown; otherwise the rate may be
            // hidden and the remaining values are replaced by question marks.
            if( HomeActivity.isActive) {
                // A trend of down, in any letter case, gives a minus sign and red colors; any
                // other trend, including an unknown word, gives a plus sign, the primary
                // background and blue pips.
                if(("" + item.getJSONArray(key).getJSONObject(0).getString("trend")).equalsIgnoreCase("down")){
                    ((TextView) v.findViewById(R.id.txt_percent)).setText("- " + item.getJSONArray(key).getJSONObject(0).getString("percent") + "%");
                    ((LinearLayout) v.findViewById(R.id.updown)).setBackgroundColor(Color.RED);
                    ((TextView) v.findViewById(R.id.pips)).setText(item.getJSONArray(key).getJSONObject(0).getString("pips"));
                    ((TextView) v.findViewById(R.id.pips)).setTextColor(Color.RED);
                }else{
                    ((TextView) v.findViewById(R.id.txt_percent)).setText("+ "+item.getJSONArray(key).getJSONObject(0).getString("percent") + "%");
                    ((LinearLayout) v.findViewById(R.id.updown)).setBackgroundColor(HomeActivity.home.getColor(R.color.colorPrimary));
                    ((TextView) v.findViewById(R.id.pips)).setText(item.getJSONArray(key).getJSONObject(0).getString("pips"));
                    ((TextView) v.findViewById(R.id.pips)).setTextColor(Color.BLUE);
                }

                ((TextView) v.findViewById(R.id.open_price)).setText("" + item.getJSONArray(key).getJSONObject(0).getString("opening"));
                ((TextView) v.findViewById(R.id.profit1)).setText("" + item.getJSONArray(key).getJSONObject(0).getString("profit1"));
                ((TextView) v.findViewById(R.id.profit2)).setText("" + item.getJSONArray(key).getJSONObject(0).getString("profit2"));
                ((TextView) v.findViewById(R.id.stop_loss)).setText("" + item.getJSONArray(key).getJSONObject(0).getString("stop_loss"));
                // The action is upper-cased for display and compared ignoring case, so only sell
                // turns red and every other value is blue.
                String value = "" + item.getJSONArray(key).getJSONObject(0).getString("action").toUpperCase();
                ((TextView) v.findViewById(R.id.action)).setText(value);
                if(value.equalsIgnoreCase("sell")){
                    ((TextView) v.findViewById(R.id.action)).setTextColor(Color.RED);
                }else{
                    ((TextView) v.findViewById(R.id.action)).setTextColor(Color.BLUE);
                }
                ((TextView) v.findViewById(R.id.msg)).setText("" + item.getJSONArray(key).getJSONObject(0).getString("msg"));
            }else{

                // Only a remark of p, in any case, masks the rate itself; other remarks leave the
                // real rate visible to non-subscribers.
                if(("" + item.getString("remark")).equalsIgnoreCase("p")){
                    ((TextView) v.findViewById(R.id.txt_rate)).setText("   ???   ");
                }
                // Non-subscribers still see the trend direction through the background color, but
                // not the percent.
                if(("" + item.getJSONArray(key).getJSONObject(0).getString("trend")).equalsIgnoreCase("down")) {
                    ((TextView) v.findViewById(R.id.txt_percent)).setText(" ??? %");
                    ((LinearLayout) v.findViewById(R.id.updown)).setBackgroundColor(
                            Color.RED);

                }else{
                    ((TextView) v.findViewById(R.id.txt_percent)).setText(" ??? %");
                    ((LinearLayout) v.findViewById(R.id.updown)).setBackgroundColor(HomeActivity.home.getColor(R.color.colorPrimary));
                }

                ((TextView) v.findViewById(R.id.pips)).setText("???");
                ((TextView) v.findViewById(R.id.open_price)).setText("???");
                ((TextView) v.findViewById(R.id.profit1)).setText("???");
                ((TextView) v.findViewById(R.id.profit2)).setText("???");
                ((TextView) v.findViewById(R.id.stop_loss)).setText("???");
                ((TextView) v.findViewById(R.id.action)).setText("???");
                ((TextView) v.findViewById(R.id.msg)).setText("???");
            }
            // The chart button opens a chart page for subscribers and a premium dialog otherwise;
            // any exception inside the click is caught and printed, so the tap does not throw.
            v.findViewById(R.id.btn_chart).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if( HomeActivity.isActive) {
                            // Merchant data, the coin name and a millisecond timestamp are
                            // serialised to JSON, encrypted, and appended as the single token
                            // query parameter to the item's chart_url.
                            HashMap<String, String> params = new HashMap<>();
                            DeviceInfo.appendMerchantData(getActivity(), params);
                            params.put("coin", ""+item.getString("name"));
                            params.put("tps", ""+System.currentTimeMillis());
                            Map<String, String> param = new HashMap<>();
                            param.put("token", JSecure.encrypt(new JSONObject(params).toString()));
                            WebActivity2.url =  item.getString("chart_url")+"?"+ MapQuery.urlEncodeUTF8(param);
                            // WebActivity2 takes its input through static fields, so url and
                            // jsonObject are set right before the activity starts; the null resets
                            // any object left by an earlier launch.
                            WebActivity2.jsonObject = null;
                            startActivity(new Intent(getActivity(), WebActivity2.class));
                        }else{
                            // The dialog's position and code are ignored; any choice loads the
                            // subscription screen.
                            DeviceInfo.showPremiumSubscription(getActivity(), new DeviceInfo.DialogListItemsResponse() {
                                @Override
                                public void getPosition(int position, String selectedCode) {
                                    HomeActivity.home.loadFragment(new SubscriptionFragment());
                                }
                            });

                        }

                    }catch (Throwable e){
                        e.printStackTrace();
                    }

                }
            });

            ((LinearLayout) view.findViewById(R.id.mylist)).addView(v);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Keeps the inflater, container and inflated view in fields for addToken, applies the
     * subscription flag to the prompt, registers this instance as forex, then queues both network
     * requests, whose results arrive later through the callback objects.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        view = inflater.inflate(R.layout.fragment_market, container, false);
        // Tapping the subscribe prompt opens the subscription screen.
        view.findViewById(R.id.show_subscribe_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.home.loadFragment(new SubscriptionFragment());
            }
        });
        setSubscription();
        forex = this;
        view.findViewById(R.id.show_subscribe_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.home.loadFragment(new SubscriptionFragment());
            }
        });
        try {
            // Each request has the same shape: merchant data plus a cmd value go into a map,
            // become JSON, are encrypted with JSecure and are sent as the single form field token
            // with empty headers.
            HashMap<String, String> params = new HashMap<>();
            DeviceInfo.appendMerchantData(getContext(), params);
            params.put("cmd", "forex");
            Map<String, String> headers = new HashMap<>();
            Map<String, String> param = new HashMap<>();
            param.put("token", JSecure.encrypt(new JSONObject(params).toString()));

            String url = Constant.SERVER(getActivity()) + "/forex.php";
            JRequest.getInstance().StringReqQueue(getActivity(), JRequest.HTTP_POST, url, headers, param, new ForexResponseCallback (this), false, true);

        } catch (Throwable e) {
            // A failure while building or queuing the first request is only printed; the second
            // request is still attempted and the view is still returned.
            e.printStackTrace();
        }
        try {
            HashMap<String, String> params = new HashMap<>();
            DeviceInfo.appendMerchantData(getContext(), params);
            // The second request posts cmd list with an empty hashtag to signal.php, while the
            // first posted cmd forex to forex.php.
            params.put("cmd", "list");
            params.put("hashtag", "");
            Map<String, String> headers = new HashMap<>();
            Map<String, String> param = new HashMap<>();
            param.put("token", JSecure.encrypt(new JSONObject(params).toString()));

            String url = Constant.SERVER(getActivity()) + "/signal.php";
            JRequest.getInstance().StringReqQueue(getActivity(), JRequest.HTTP_POST, url, headers, param, new SignalListCallback(this), false, true);

        } catch (Throwable e) {
            e.printStackTrace();
        }


        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void reload(JSONObject jObj) {
        try {

            JSONObject data = new JSONObject("" + JSecure.decrypt(jObj.getString("token")));
            Log.e("devtrace", "completedSuccess " + data);
            String  success = "true";
            try {
                success = "" + data.getString("success");
            } catch (Throwable e) {
            }
            if (success.equalsIgnoreCase("true")) {
                JSONArray jsonArray = data.getJSONArray("data");
                jsonCategories = data.getJSONArray("tag");
            }
        }  catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Shows the subscribe prompt when HomeActivity.isActive is false and hides it otherwise; it
     * reads view, so it only works after onCreateView has inflated it, and it can be called again
     * whenever the flag changes.
     */
    public void setSubscription() {
        if(HomeActivity.isActive == false) {
            view.findViewById(R.id.show_subscribe_tips).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.show_subscribe_tips).setVisibility(View.GONE);
        }
    }
}
