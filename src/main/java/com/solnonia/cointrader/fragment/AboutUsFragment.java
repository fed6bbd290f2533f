/*
 * Shows the about screen and makes its help button open a web page for the helpline address inside
 * the home activity's fragment area, with the page title set first through a static field.
 */
package com.solnonia.cointrader.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solnonia.cointrader.HomeActivity;
import com.solnonia.cointrader.R;
import com.solnonia.cointrader.utils.Constant;

@SuppressLint("ValidFragment")
public class AboutUsFragment extends Fragment {

    public ViewGroup container;
    public View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        view = inflater.inflate(R.layout.fragment_aboutus, container, false);

        view.findViewById(R.id.btn_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is static on WebFragment, so it is set before the new fragment is
                // created and loaded.
                WebFragment.title = "HELPLINE";
                HomeActivity.home.loadFragment(new WebFragment(Constant.HELPLINE));

            }
        });
        return view;
    }

}
