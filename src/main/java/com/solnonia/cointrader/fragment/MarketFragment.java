package com.solnonia.cointrader.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solnonia.cointrader.HomeActivity;
import com.solnonia.cointrader.R;
import com.solnonia.cointrader.utils.Constant;
import com.solnonia.cointrader.utils.DeviceInfo;
import com.solnonia.cointrader.utils.JSecure;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.miriria.base.JRequest;

import unnamed.TokenReplyCallback;

/**
 * The market tab, built like TrendFragment: a row for each coin of /market.php, its price change
 * masked unless premium.
 */
@SuppressLint("ValidFragment")
public class MarketFragment extends Fragment {

    public View view;
    public LayoutInflater inflater;
    public ViewGroup container;
    public static MarketFragment market;

    public void addToken(JSONObject coinData) throws Exception {
        View add = inflater.inflate(R.layout.item_trend, container, false);
        JSONObject quote = coinData.getJSONArray(coinData.getString("name")).getJSONObject(0);
        ((TextView) add.findViewById(R.id.txt_title)).setText(coinData.getString("name").toUpperCase());
        ((TextView) add.findViewById(R.id.txt_currency)).setText(coinData.getString("currency"));
        ((TextView) add.findViewById(R.id.txt_rate)).setText(quote.getString("price"));
        String change = quote.getString("price_change_percentage_24h");
        ((TextView) add.findViewById(R.id.txt_percent)).setText(HomeActivity.isActive ? change + "%" : "   ???   ");
        ((LinearLayout) add.findViewById(R.id.updown)).setBackgroundColor(change.startsWith("-") ? Color.RED : getContext().getColor(R.color.colorPrimary));
        ((LinearLayout) view.findViewById(R.id.mylist)).addView(add);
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
        HashMap<String, String> params2 = new HashMap<>();
        params2.put("token", JSecure.encrypt(new JSONObject(params).toString()));
        JRequest.getInstance().StringReqQueue(getActivity(), (byte) 1, Constant.SERVER(getActivity()) + "/market.php", new HashMap<String, String>(), params2, new TokenReplyCallback() {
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
