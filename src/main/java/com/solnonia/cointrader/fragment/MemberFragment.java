package com.solnonia.cointrader.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
 * My network: a row for each member the signed-in user referred, from /member.php.
 */
@SuppressLint("ValidFragment")
public class MemberFragment extends Fragment {

    public View view;
    public LayoutInflater inflater;
    public ViewGroup container;

    public void addMember(JSONObject item) throws Exception {
        View v = inflater.inflate(R.layout.item_history, container, false);
        ((TextView) v.findViewById(R.id.txt_title)).setText(item.getString("username"));
        ((TextView) v.findViewById(R.id.txt_date)).setText(item.getString("joined"));
        ((TextView) v.findViewById(R.id.txt_amount)).setText(item.getString("refercode"));
        ((LinearLayout) view.findViewById(R.id.mylist)).addView(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        view = inflater.inflate(R.layout.fragment_history, container, false);
        HashMap<String, String> params = new HashMap<>();
        DeviceInfo.appendMerchantData(getContext(), params);
        params.put("cmd", "list");
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("token", JSecure.encrypt(new JSONObject(params).toString()));
        JRequest.getInstance().StringReqQueue(getActivity(), JRequest.HTTP_POST, Constant.SERVER(getActivity()) + "/member.php", new HashMap<String, String>(), requestParams, new TokenReplyCallback() {
            @Override
            public void onReply(JSONObject json) throws Exception {
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    addMember(data.getJSONObject(i));
                }
            }
        }, false, true);
        return view;
    }
}
