package com.solnonia.cointrader.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solnonia.cointrader.HomeActivity;
import com.solnonia.cointrader.R;
import com.solnonia.cointrader.utils.Constant;
import com.solnonia.cointrader.utils.DeviceInfo;
import com.solnonia.cointrader.utils.JSecure;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.miriria.base.JRequest;

import unnamed.TokenReplyCallback;

/**
 * The market tab, built like TrendFragment: a row for each coin of /market.php with its market
 * data, masked unless premium; the chart opens WebActivity2 for premium users.
 */
@SuppressLint("ValidFragment")
public class MarketFragment extends Fragment {

    public View view;
    public LayoutInflater inflater;
    public ViewGroup container;
    public static MarketFragment market;

    public void addToken(final JSONObject coinData) throws Exception {
        View add = inflater.inflate(R.layout.item_trend, container, false);
        JSONObject quote = coinData.getJSONArray(coinData.getString("name")).getJSONObject(0);
        boolean premium = HomeActivity.isActive;
        ((TextView) add.findViewById(R.id.txt_title)).setText(coinData.getString("name").toUpperCase());
        ((TextView) add.findViewById(R.id.txt_currency)).setText(coinData.getString("currency"));
        ((TextView) add.findViewById(R.id.txt_rate)).setText(premium || !coinData.optString("remark").equalsIgnoreCase("p") ? quote.getString("price") : "   ???   ");
        String change = quote.getString("price_change_percentage_24h");
        ((TextView) add.findViewById(R.id.txt_percent)).setText(premium ? (change.startsWith("-") ? "" : "+") + change + "%" : "   ???   ");
        ((LinearLayout) add.findViewById(R.id.updown)).setBackgroundColor(change.startsWith("-") ? Color.RED : getContext().getColor(R.color.colorPrimary));
        ((TextView) add.findViewById(R.id.txt_market_cap)).setText(premium ? "$" + quote.getString("market_cap") : "$ ???");
        ((TextView) add.findViewById(R.id.txt_trading)).setText(premium ? "#" + quote.getString("market_cap_rank") : "# ???");
        ((TextView) add.findViewById(R.id.txt_hl)).setText(premium ? "$" + quote.getString("low_24h") + "/$" + quote.getString("high_24h") : "$ ???/$???");
        ((TextView) add.findViewById(R.id.txt_c_supply)).setText(premium ? quote.getString("circulating_supply") + "/" + quote.getString("total_supply") : "???/???");
        ((TextView) add.findViewById(R.id.txt_total_volume)).setText(premium ? quote.getString("total_volume") : "???");
        ((TextView) add.findViewById(R.id.txt_max_supply)).setText(premium ? quote.getString("max_supply") : "???");
        ((TextView) add.findViewById(R.id.txt_fdv)).setText(premium ? "$" + quote.getString("fully_diluted_valuation") : "$???");
        String capChange = quote.getString("market_cap_change_24h");
        ((TextView) add.findViewById(R.id.txt_change24h)).setText(premium ? capChange + " (" + (capChange.startsWith("-") ? "" : "+") + quote.getString("market_cap_change_percentage_24h") + "%)" : "??? (???%)");
        ((TextView) add.findViewById(R.id.txt_change24h)).setTextColor(capChange.startsWith("-") ? Color.RED : 0xFF568A08);
        ((LinearLayout) view.findViewById(R.id.mylist)).addView(add);
        Picasso.with(getContext()).load(quote.getString("image")).into((ImageView) add.findViewById(R.id.img_logo));
        add.findViewById(R.id.btn_chart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrendFragment.openChart(MarketFragment.this, coinData);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        view = inflater.inflate(R.layout.fragment_market, container, false);
        market = this;
        setSubscription();
        view.findViewById(R.id.show_subscribe_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.home.loadFragment(new SubscriptionFragment());
            }
        });
        HashMap<String, String> params = new HashMap<>();
        DeviceInfo.appendMerchantData(getContext(), params);
        params.put("cmd", "market");
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("token", JSecure.encrypt(new JSONObject(params).toString()));
        JRequest.getInstance().StringReqQueue(getActivity(), JRequest.HTTP_POST, Constant.SERVER(getActivity()) + "/market.php", new HashMap<String, String>(), requestParams, new TokenReplyCallback() {
            @Override
            public void onReply(JSONObject json) throws Exception {
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    addToken(data.getJSONObject(i));
                }
            }
        }, false, true);
        return view;
    }

    public void setSubscription() {
        view.findViewById(R.id.show_subscribe_tips).setVisibility(HomeActivity.isActive ? View.GONE : View.VISIBLE);
    }
}
