/*
 * Shows the account history screen. onCreateView posts the encrypted merchant data to history.php
 * with a HistoryResponseCallback that holds this fragment, and addItem appends a row for one
 * history entry to the mylist layout.
 */
package com.solnonia.cointrader.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.solnonia.cointrader.R;
import com.solnonia.cointrader.utils.Constant;
import com.solnonia.cointrader.utils.DeviceInfo;
import com.solnonia.cointrader.utils.JSecure;

import java.util.HashMap;
import java.util.Map;

import org.miriria.base.JRequest;
import org.json.JSONObject;

import unnamed.HistoryResponseCallback;

@SuppressLint("ValidFragment")
public class HistoryFragment extends Fragment {

    public LayoutInflater inflater;
    public ViewGroup container;
    public View view;

    /**
     * Needs the inflater, container and view set by onCreateView. The amount line joins
     * display_currency and display_amount with a space. Any missing key or other error is
     * swallowed silently, so a malformed entry just produces no row.
     */
    public void addItem(JSONObject item){
        try{
            View v = inflater.inflate(R.layout.item_history,container, false);
            ((TextView) v.findViewById(R.id.txt_date)).setText(""+item.getString("create_time"));
            ((TextView) v.findViewById(R.id.txt_title)).setText(""+item.getString("display_desc"));
            ((TextView) v.findViewById(R.id.txt_amount)).setText(item.getString("display_currency")+" "+item.getString("display_amount"));
            // Only a display_color of green, in any case, uses the first color; every other value,
            // including red or an unknown word, gets the second.
            if(("" +item.getString("display_color")).equalsIgnoreCase("green")){
                ((TextView) v.findViewById(R.id.txt_amount)).setTextColor(0xFF85C229);
            }else{
                ((TextView) v.findViewById(R.id.txt_amount)).setTextColor(0xFFFE0603);
            }
            ((LinearLayout) view.findViewById(R.id.mylist)).addView(v);
        }catch (Throwable e){}
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        view = inflater.inflate(R.layout.fragment_history, container, false);

        try {
            HashMap<String, String> params = new HashMap<>();
            // No cmd is added here, so the token carries only the merchant data.
            DeviceInfo.appendMerchantData(getContext(), params);
            Map<String, String> headers = new HashMap<>();
            Map<String, String> param = new HashMap<>();
            param.put("token", JSecure.encrypt(new JSONObject(params).toString()));

            String url = Constant.SERVER(getActivity()) + "/history.php";
            JRequest.getInstance().StringReqQueue(getActivity(), JRequest.HTTP_POST, url, headers, param, new HistoryResponseCallback (this), false, true);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return view;
    }
}
