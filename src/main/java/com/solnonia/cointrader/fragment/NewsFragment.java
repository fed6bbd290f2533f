package com.solnonia.cointrader.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
 * The news tab: news rows and tag chips drawn by SignalFragment's addNews and addTag, from the
 * backend's news by hashtag.
 */
@SuppressLint("ValidFragment")
public class NewsFragment extends SignalFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        this.view = inflater.inflate(R.layout.fragment_signal, container, false);
        this.view.findViewById(R.id.show_subscribe_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.home.loadFragment(new SubscriptionFragment());
            }
        });
        news = this;
        setSubscription();
        loadNews("");
        return this.view;
    }

    /**
     * A tag chip reloads the news for its hashtag.
     */
    @Override
    public void addTag(final JSONObject item, String selection) {
        super.addTag(item, selection);
        LinearLayout tags = view.findViewById(R.id.mytitle);
        tags.getChildAt(tags.getChildCount() - 1).findViewById(R.id.btn_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNews(item.optString("categories"));
            }
        });
    }

    public void loadNews(String hashtag) {
        ((LinearLayout) view.findViewById(R.id.mytitle)).removeAllViews();
        ((LinearLayout) view.findViewById(R.id.mylist)).removeAllViews();
        HashMap<String, String> bodyParams = new HashMap<String, String>();
        DeviceInfo.appendMerchantData(getContext(), bodyParams);
        bodyParams.put("cmd", "list");
        bodyParams.put("hashtag", hashtag);
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("token", JSecure.encrypt(new JSONObject(bodyParams).toString()));
        JRequest.getInstance().StringReqQueue(getActivity(), JRequest.HTTP_POST, Constant.SERVER(getActivity()) + "/news.php", new HashMap<String, String>(), requestParams, new TokenReplyCallback() {
            @Override
            public void onReply(JSONObject json) throws Exception {
                JSONArray items = json.getJSONArray("data");
                for (int i = 0; i < items.length(); i++) {
                    addNews(items.getJSONObject(i));
                }
                jsonCategories = json.getJSONArray("tag");
                for (int i = 0; i < jsonCategories.length(); i++) {
                    addTag(jsonCategories.getJSONObject(i), json.getString("selection"));
                }
            }
        }, false, true);
    }
}
