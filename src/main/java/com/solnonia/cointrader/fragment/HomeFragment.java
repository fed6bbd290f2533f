/*
 * Builds the home screen that lists the wallets in HomeActivity.walletList and fetches each
 * balance in three steps. First req_bals.php returns a URL, HTTP method, parser and callback
 * address. Then sendBalanceRequest calls that URL with the plain currency and address, and
 * postBalanceResult encrypts a response and posts it to the callback address. The row view and the
 * last-wallet flag travel with the callback objects between steps. estTotal is shared state that
 * loadRedPacket sends, and campaigns are requested on each view creation.
 */
package com.solnonia.cointrader.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import com.solnonia.cointrader.AcountDetailsActivity;
import com.solnonia.cointrader.HomeActivity;
import com.solnonia.cointrader.R;
import com.solnonia.cointrader.utils.Constant;
import com.solnonia.cointrader.utils.DeviceInfo;
import com.solnonia.cointrader.utils.JSecure;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import miveria.interfaces.callback.CBBip44;

import org.miriria.base.JRequest;
import org.miriria.base.utils.JTools;
import org.json.JSONArray;
import org.json.JSONObject;
import org.web3j.crypto.Credentials;

import unnamed.BalanceResponseCallback;
import unnamed.CampaignCallback;
import unnamed.RedPacketCallback;
import unnamed.TransferResultCallback;

@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment implements CBBip44 {

    public LayoutInflater inflater;
    public ViewGroup container;
    public View view;
    /**
     * Assigned in onCreateView to the newest instance and never cleared here.
     */
    public static HomeFragment home;

    /**
     * Posts cmd list with merchant data to campaign.php, and the reply goes to a CampaignCallback
     * holding sender; sender must be attached, since its activity supplies both the server address
     * and the request context.
     */
    public static void loadCampaigns(HomeFragment sender) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("cmd", "list");

            DeviceInfo.appendMerchantData(sender.getActivity(), params);

            Map<String, String> headers = new HashMap<>();
            Map<String, String> param = new HashMap<>();
            param.put("token", JSecure.encrypt(new JSONObject(params).toString()));

            String url = Constant.SERVER(sender.getActivity()) + "/campaign.php";
            JRequest.getInstance().StringReqQueue(sender.getActivity(), JRequest.HTTP_POST, url, headers, param, new CampaignCallback(sender), false, true);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Starts at zero and is sent as est_total by loadRedPacket; this class never changes it
     * itself.
     */
    public float estTotal = 0f;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void loadBalances(final String currency, final String address, final View v, final boolean removeLast) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("c", ""+currency);
            params.put("addr", ""+address);
            Map<String, String> headers = new HashMap<>();
            Map<String, String> param = new HashMap<>();
            param.put("token", JSecure.encrypt(new JSONObject(params).toString()));

            String url = Constant.SERVER(getActivity()) + "/req_bals.php";
            JRequest.getInstance().StringReqQueue(getActivity(), JRequest.HTTP_POST, url, headers, param, new JRequest.CompletedDataProcess(){

                @Override
                public void completedSuccess(JSONObject jObj) {
                    try {

                        JSONObject data = new JSONObject("" + JSecure.decrypt(jObj.getString("token")));
                        Log.e("devtrace", "completedSuccess " + data);
                        String  success = "true";
                        try {
                            success = "" + data.getString("success");
                        } catch (Throwable e) {
                        }
                        if (success.equalsIgnoreCase("true"))
                            sendBalanceRequest(HomeFragment.this, currency, address, v, data, removeLast);
                    }  catch (Throwable t) {
                    }
                }

                @Override
                public void completedSuccess(JSONArray jsonarray) {
                }

                @Override
                public void completedWithFailed(String resp) {
                }

                @Override
                public void completedWithFailed(JSONObject jObj) {
                }
            }, false, true);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void addWallet(final JSONObject item, boolean last){
        try{
            View v = inflater.inflate(R.layout.item_home,container, false);
            Picasso.with(getContext()).load(Constant.SERVER(getActivity())+item.getString("icon_url")).into(((ImageView) v.findViewById(R.id.img_logo)));
            ((TextView) v.findViewById(R.id.txt_title)).setText(""+item.getString("name"));
            // The lookup is asynchronous, so v is handed to callbacks that run after this method
            // has returned.
            loadBalances(""+item.getString("currency"), ""+item.getString("address"), v, last);
            ((TextView) v.findViewById(R.id.txt_address)).setText(""+item.getString("address"));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), AcountDetailsActivity.class);
                    // The wallet travels in a static field rather than in the intent, so each tap
                    // overwrites it with the tapped item.
                    AcountDetailsActivity.json = item;
                    startActivity(i);
                }
            });
            ((LinearLayout) view.findViewById(R.id.mylist)).addView(v);
        }catch (Throwable e){}
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        view = inflater.inflate(R.layout.fragment_home, container, false);
        home =  this;
        setSubscription();
        // Element 0 of walletList supplies the username and refer code in the header, so an empty
        // list throws there, the error is printed and no rows are added; campaigns are still
        // requested afterwards.
        try {
            // When the enable_trend string resource is yes, in any case, the red packet area and
            // its line are hidden.
            if(getString(R.string.enable_trend).equalsIgnoreCase("yes")) {
                view.findViewById(R.id.show_redpacket).setVisibility(View.GONE);
                view.findViewById(R.id.show_line).setVisibility(View.GONE);
            }
            view.findViewById(R.id.show_subscribe_tips).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeActivity.home.loadFragment(new SubscriptionFragment());
                }
            });
                ((TextView) view.findViewById(R.id.wallet_address)).setText(""+HomeActivity.walletList.getJSONObject(0).getString("username"));
                ((TextView) view.findViewById(R.id.refer_code)).setText("Refer Code: "+HomeActivity.walletList.getJSONObject(0).getString("refercode"));

            // Only the final index passes true, so three wallets get false, false, true.
            for( int j = 0 ; j < HomeActivity.walletList.length(); j++) {
                if (j == HomeActivity.walletList.length() - 1) {
                    addWallet(HomeActivity.walletList.getJSONObject(j), true);

                } else {
                    addWallet(HomeActivity.walletList.getJSONObject(j), false);

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        loadCampaigns(this);
        return view;
    }

    /**
     * Same rule as on the forex screen: the prompt is visible only while HomeActivity.isActive is
     * false, and view must already be inflated.
     */
    public void setSubscription(){
        if(HomeActivity.isActive == false){
            view.findViewById(R.id.show_subscribe_tips).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.show_subscribe_tips).setVisibility(View.GONE);
        }
    }

    /**
     * Required by CBBip44; the body is empty, so the map and credentials passed in are ignored.
     */
    @Override
    public void backGeneration(Map<String, String> map, Credentials credentials) {

    }

    /**
     * Builds a row from a drawable resource and shows the address saved under index through
     * JTools.loadData, except for omni in any case, whose address line keeps the layout's default;
     * no balance lookup is started.
     */
    public void addWallet(int res, String name, String index, String ttot){
        View v = inflater.inflate(R.layout.item_home,container, false);
        ((ImageView) v.findViewById(R.id.img_logo)).setImageResource(res);
        ((TextView) v.findViewById(R.id.txt_title)).setText(name);
        if(!name.equalsIgnoreCase("omni"))
        ((TextView) v.findViewById(R.id.txt_address)).setText(JTools.loadData(index, getActivity()));
        ((LinearLayout) view.findViewById(R.id.mylist)).addView(v);
    }

    /**
     * Second balance step: calls the server-given URL with GET when http_method is GET in any case
     * and POST for any other value, sending c and addr unencrypted. The callback receives the same
     * data, from which postBalanceResult later reads parser and callback. A missing key is caught
     * and printed and ends the chain for that wallet.
     */
    public static void sendBalanceRequest(HomeFragment sender, String currency, String address, View v, JSONObject data, boolean removeLast) {
        try {

            HashMap<String, String> params = new HashMap<>();
            params.put("c", ""+currency);
            params.put("addr", ""+address);

            Map<String, String> headers = new HashMap<>();
            byte api_method = data.getString("http_method").equalsIgnoreCase("GET") ? JRequest.HTTP_GET : JRequest.HTTP_POST;

            // the balance endpoint given by the server receives the plain parameters
            String url = data.getString("url");
            JRequest.getInstance().StringReqQueue(sender.getActivity(), api_method, url, headers, params, new BalanceResponseCallback(sender, currency, address, v, data, removeLast), false, true);


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Third balance step: wraps merchant data, currency, address, the whole response as text and
     * the server-given parser name into one encrypted token. It posts that token to the callback
     * URL taken from data, and TransferResultCallback receives the row and the removeLast flag.
     */
    public static void postBalanceResult(HomeFragment sender, String currency, String address, View v, JSONObject data, JSONObject response, boolean removeLast) {

        try {

            HashMap<String, String> params = new HashMap<>();
            DeviceInfo.appendMerchantData(sender.getContext(), params);
            params.put("c", ""+currency);
            params.put("addr", ""+address);
            params.put("result", response.toString());
            params.put("parser", data.getString("parser"));

            Map<String, String> headers = new HashMap<>();
            Map<String, String> param = new HashMap<>();
            param.put("token", JSecure.encrypt(new JSONObject(params).toString()));

            JRequest.getInstance().StringReqQueue(sender.getActivity(), JRequest.HTTP_POST, data.getString("callback"), headers, param, new TransferResultCallback(sender, v, removeLast), false, true);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts merchant data plus estTotal as text to redpacket.php and hands the reply to
     * RedPacketCallback; for example, before anything changes estTotal, est_total is sent as 0.0.
     */
    public static void loadRedPacket(HomeFragment sender) {

        try {
            HashMap<String, String> params = new HashMap<>();
            DeviceInfo.appendMerchantData(sender.getContext(), params);
            params.put("est_total", ""+sender.estTotal);

            Map<String, String> headers = new HashMap<>();
            Map<String, String> param = new HashMap<>();
            param.put("token", JSecure.encrypt(new JSONObject(params).toString()));

            String url = Constant.SERVER(sender.getActivity()) + "/redpacket.php";
            JRequest.getInstance().StringReqQueue(sender.getActivity(), JRequest.HTTP_POST, url, headers, param, new RedPacketCallback(sender), false, true);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
