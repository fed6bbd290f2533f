package com.solnonia.cointrader.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solnonia.cointrader.HomeActivity;
import com.solnonia.cointrader.R;

/**
 * The user's profile; it opens History, Contact us and Subscription.
 */
@SuppressLint("ValidFragment")
public class ProfileFragment extends Fragment {

    public View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        if (HomeActivity.userProfile != null) {
            ((TextView) view.findViewById(R.id.wallet_address)).setText(HomeActivity.userProfile.optString("username"));
            ((TextView) view.findViewById(R.id.refer_code)).setText("Refer Code: " + HomeActivity.userProfile.optString("refercode"));
        }
        view.findViewById(R.id.btn_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.home.loadFragment(new HistoryFragment());
            }
        });
        view.findViewById(R.id.btn_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.home.loadFragment(new AboutUsFragment());
            }
        });
        view.findViewById(R.id.btn_subscription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.home.loadFragment(new SubscriptionFragment());
            }
        });
        return view;
    }
}
