/*
 * Builds the market trend screen: onCreateView inflates the layout, stores the inflater, container
 * and root view, and posts an encrypted "token" command to the server's trend.php, handing this
 * fragment to a TrendResponseListener. addToken turns one coin JSON object into a row and appends
 * it to the mylist container, so it can only run after onCreateView has set those fields.
 * HomeActivity.isActive is read on each call to choose between real market figures and "???"
 * placeholders, and it is read again when a chart button is tapped. openChart is static so other
 * fragments can launch the same chart flow.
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
import android.widget.ImageView;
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
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.miriria.base.JRequest;
import org.json.JSONObject;

import unnamed.TrendResponseListener;

@SuppressLint("ValidFragment")
public class TrendFragment extends Fragment {

    /**
     * Root of fragment_market; addToken appends rows to its mylist and setSubscription toggles its
     * tips bar, so both fail until onCreateView sets it.
     */
    public View view;
    /**
     * Kept from onCreateView so addToken can inflate rows later, outside the view-creation call.
     */
    public LayoutInflater inflater;
    /**
     * Passed as the parent when rows are inflated, with attach set to false, so rows get layout
     * params without being added twice.
     */
    public ViewGroup container;
    /**
     * Set to the newest instance at the end of onCreateView; nothing in this file clears it.
     */
    public static TrendFragment trend;


    /**
     * Expects "name", "currency", and an array under the key equal to the name value, whose first
     * element holds the market fields; non-premium rows also read "remark". A missing key throws
     * JSONException, which is caught at the end, but the row is added to the list before the later
     * fields are set, so it can stay visible half filled.
     */
    @SuppressLint("NewApi")
    public void addToken(final JSONObject coinData) {
        try {
            View add = inflater.inflate(R.layout.item_trend, container, false);
            // The name is both the shown title and the key of the data array, e.g. name "bitcoin"
            // reads coinData["bitcoin"][0].
            String id = coinData.getString("name") + "";
            Log.e("applog", id + "");
            ((TextView) add.findViewById(R.id.txt_title)).setText((coinData.getString("name") + "").toUpperCase());
            ((TextView) add.findViewById(R.id.txt_currency)).setText(coinData.getString("currency") + "");
            ((TextView) add.findViewById(R.id.txt_rate)).setText(coinData.getJSONArray(id).getJSONObject(0).getString("price") + "");
            // Premium users see live figures; others get the same row with values masked as "???".
            if (HomeActivity.isActive) {
                // The sign is tested on the text, not the number: "-2.5" shows as "-2.5%" on red,
                // while "3.1" shows as "+3.1%" on the primary color, and "0" also gets a plus
                // sign.
                if ((coinData.getJSONArray(id).getJSONObject(0).getString("price_change_percentage_24h") + "").startsWith("-")) {
                    ((TextView) add.findViewById(R.id.txt_percent)).setText(coinData.getJSONArray(id).getJSONObject(0).getString("price_change_percentage_24h") + "%");
                    ((LinearLayout) add.findViewById(R.id.updown)).setBackgroundColor(Color.RED);
                } else {
                    ((TextView) add.findViewById(R.id.txt_percent)).setText("+"+coinData.getJSONArray(id).getJSONObject(0).getString("price_change_percentage_24h") + "%");
                    ((LinearLayout) add.findViewById(R.id.updown)).setBackgroundColor(HomeActivity.home.getColor(R.color.colorPrimary));
                }
                ((LinearLayout) view.findViewById(R.id.mylist)).addView(add);
                // The logo is loaded asynchronously after the row is attached, so the row shows
                // before the image arrives.
                Picasso.with(getContext()).load(coinData.getJSONArray(id).getJSONObject(0).getString("image") + "").into((ImageView) add.findViewById(R.id.img_logo));
                ((TextView) add.findViewById(R.id.txt_market_cap)).setText("$" + coinData.getJSONArray(id).getJSONObject(0).getString("market_cap") + "");
                ((TextView) add.findViewById(R.id.txt_trading)).setText("#" + coinData.getJSONArray(id).getJSONObject(0).getString("market_cap_rank") + "");
                ((TextView) add.findViewById(R.id.txt_hl)).setText("$" + coinData.getJSONArray(id).getJSONObject(0).getString("low_24h") + "/$" + coinData.getJSONArray(id).getJSONObject(0).getString("high_24h") + "");
                ((TextView) add.findViewById(R.id.txt_c_supply)).setText(coinData.getJSONArray(id).getJSONObject(0).getString("circulating_supply") + "/" + coinData.getJSONArray(id).getJSONObject(0).getString("total_supply") + "");
                ((TextView) add.findViewById(R.id.txt_total_volume)).setText(coinData.getJSONArray(id).getJSONObject(0).getString("total_volume") + "");
                ((TextView) add.findViewById(R.id.txt_max_supply)).setText(coinData.getJSONArray(id).getJSONObject(0).getString("max_supply") + "");
                ((TextView) add.findViewById(R.id.txt_fdv)).setText("$" + coinData.getJSONArray(id).getJSONObject(0).getString("fully_diluted_valuation") + "");

                // The same text sign test applies here; 0xFF568A08 is an opaque ARGB green, and
                // only the non-negative case adds "+" before the percentage.
                if ((coinData.getJSONArray(id).getJSONObject(0).getString("market_cap_change_24h") + "").startsWith("-")) {
                    ((TextView) add.findViewById(R.id.txt_change24h)).setText(coinData.getJSONArray(id).getJSONObject(0).getString("market_cap_change_24h") + " (" + coinData.getJSONArray(id).getJSONObject(0).getString("market_cap_change_percentage_24h") + "%)");
                    ((TextView) add.findViewById(R.id.txt_change24h)).setTextColor(Color.RED);
                } else {
                    ((TextView) add.findViewById(R.id.txt_change24h)).setText(coinData.getJSONArray(id).getJSONObject(0).getString("market_cap_change_24h") + " (+" + coinData.getJSONArray(id).getJSONObject(0).getString("market_cap_change_percentage_24h") + "%)");
                    ((TextView) add.findViewById(R.id.txt_change24h)).setTextColor(0xFF568A08);
                }
            } else {
                // Only a remark of "p" (any case) masks the rate; with any other remark the real
                // price set above stays visible to non-premium users.
                if ((coinData.getString("remark") + "").equalsIgnoreCase("p")) {
                    ((TextView) add.findViewById(R.id.txt_rate)).setText("   ???   ");
                }
                // The figures are hidden, but the background color still follows the real
                // direction of the 24h change.
                if ((coinData.getJSONArray(id).getJSONObject(0).getString("price_change_percentage_24h") + "").startsWith("-")) {
                    ((TextView) add.findViewById(R.id.txt_percent)).setText("   ???   ");
                    ((LinearLayout) add.findViewById(R.id.updown)).setBackgroundColor(Color.RED);
                } else {
                    ((TextView) add.findViewById(R.id.txt_percent)).setText("   ???   ");
                    ((LinearLayout) add.findViewById(R.id.updown)).setBackgroundColor(HomeActivity.home.getColor(R.color.colorPrimary));
                }
                ((LinearLayout) view.findViewById(R.id.mylist)).addView(add);
                Picasso.with(getContext()).load(coinData.getJSONArray(id).getJSONObject(0).getString("image") + "").into((ImageView) add.findViewById(R.id.img_logo));
                ((TextView) add.findViewById(R.id.txt_market_cap)).setText("$ ???");
                ((TextView) add.findViewById(R.id.txt_trading)).setText("# ???");
                ((TextView) add.findViewById(R.id.txt_hl)).setText("$ ???/$???");
                ((TextView) add.findViewById(R.id.txt_c_supply)).setText("???/???");
                ((TextView) add.findViewById(R.id.txt_total_volume)).setText("???");
                ((TextView) add.findViewById(R.id.txt_max_supply)).setText("???");
                ((TextView) add.findViewById(R.id.txt_fdv)).setText("$???");

                // As with the percent badge, the masked text still takes its red or green color
                // from the real sign.
                if ((coinData.getJSONArray(id).getJSONObject(0).getString("market_cap_change_24h") + "").startsWith("-")) {
                    ((TextView) add.findViewById(R.id.txt_change24h)).setText("??? (???%)");
                    ((TextView) add.findViewById(R.id.txt_change24h)).setTextColor(Color.RED);
                } else {
                    ((TextView) add.findViewById(R.id.txt_change24h)).setText("??? (+???%)");
                    ((TextView) add.findViewById(R.id.txt_change24h)).setTextColor(0xFF568A08);
                }
            }
            // Set in both branches; openChart checks premium status again when tapped, not when
            // the row was built.
            add.findViewById(R.id.btn_chart).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChart(TrendFragment.this, coinData);
                }
            });
        } catch (Throwable e) {
            // Any failure in this method, including an early JSON error, is only logged.
            e.printStackTrace();
        }
    }

    /**
     * Only the request setup below is guarded by try; the tips bar click and the static reference
     * are set even if it throws.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        view = inflater.inflate(R.layout.fragment_market, container, false);

        // Needs view, so it must stay after the inflate.
        setSubscription();
        try {
            HashMap<String, String> params = new HashMap<>();
            // Merchant data goes into the same map as the command, and the whole map is encrypted
            // together.
            DeviceInfo.appendMerchantData(getContext(), params);
            params.put("cmd", "token");
            HashMap<String, String> headers = new HashMap<>();
            HashMap<String, String> requestParams = new HashMap<>();
            // The JSON form of params is encrypted into a single "token" form field; no custom
            // headers are sent.
            requestParams.put("token", JSecure.encrypt(new JSONObject(params).toString()));
            // The listener gets this fragment, which is how the response can reach addToken on
            // this instance.
            JRequest.getInstance().StringReqQueue(getActivity(), JRequest.HTTP_POST, Constant.SERVER(getActivity()) + "/trend.php", headers, requestParams, new TrendResponseListener(this), false, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        trend = this;
        // The tips bar opens the subscription screen in place of the current fragment.
        view.findViewById(R.id.show_subscribe_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.home.loadFragment(new SubscriptionFragment());
            }
        });
        return view;
    }

    /**
     * Opens the coin's chart in WebActivity2 for a premium user, else offers the subscription.
     * MarketFragment's chart buttons open it too.
     */
    static void openChart(Fragment fragment, JSONObject coinData) {
        try {
            // Premium status is read at click time, so a user who just subscribed can open charts
            // without the rows being rebuilt.
            if (HomeActivity.isActive) {
                HashMap<String, String> params = new HashMap<>();
                DeviceInfo.appendMerchantData(fragment.getActivity(), params);
                params.put("coin", coinData.getString("name") + "");
                // The current time in milliseconds goes into the encrypted payload, so each launch
                // builds a different token.
                params.put("tps", System.currentTimeMillis() + "");
                HashMap<String, String> queryParams = new HashMap<>();
                queryParams.put("token", JSecure.encrypt(new JSONObject(params).toString()));
                // The chart address is chart_url + "?" + the URL-encoded token pair, and it is
                // passed through a static field, so it must be set before startActivity.
                WebActivity2.url = coinData.getString("chart_url") + "?" + MapQuery.urlEncodeUTF8(queryParams);
                // Reset to null before each launch.
                WebActivity2.jsonObject = null;
                fragment.startActivity(new Intent(fragment.getActivity(), WebActivity2.class));
            } else {
                // Non-premium users get the premium dialog; any choice in it (position and item
                // are ignored) opens the subscription screen.
                DeviceInfo.showPremiumSubscription(fragment.getActivity(), new DeviceInfo.DialogListItemsResponse() {
                    @Override
                    public void getPosition(int position, String item) {
                        HomeActivity.home.loadFragment(new SubscriptionFragment());
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the current premium flag each time it is called and shows the tips bar only for
     * non-premium users; it needs view, so only call it after onCreateView.
     */
    public void setSubscription() {
        if (!HomeActivity.isActive) {
            view.findViewById(R.id.show_subscribe_tips).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.show_subscribe_tips).setVisibility(View.GONE);
        }
    }
}
