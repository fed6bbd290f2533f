/*
 * Runs a three-page welcome ViewPager whose pages offer wallet creation, restore, or a quick
 * start. The first two buttons open SeedActivity and RestoreWalletActivity. Quick start makes a
 * BIP39 mnemonic from 16 random bytes, saves it and a generated password with JTools.saveData,
 * then opens SetupWalletActivity. The password comes from a static character pool shuffled once at
 * class load and sampled with SecureRandom.
 */
package com.solnonia.cointrader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import miveria.wallet.generate.Bip44;
import org.web3j.crypto.MnemonicUtils;

import org.miriria.base.utils.JTools;

/**
 * Needs API 24 because shuffleString, run during class initialisation, uses streams.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class WelcomeActivity extends Activity {
    public ViewPager viewPager;
    public MyViewPagerAdapter pagerAdapter;
    public int[] layoutIds;

    /**
     * Window format and the no-title feature are set before setContentView, which
     * requestWindowFeature requires.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the layout draw under the status bar, which is made transparent below.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        try {
            // A failed Firebase start is printed and the welcome screen still opens.
            FirebaseApp.initializeApp(this);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        setContentView(R.layout.activity_welcome);

        viewPager = findViewById(R.id.view_pager);
        // The number of pages comes from this array through getCount.
        layoutIds = new int[]{R.layout.welcome_fragment1, R.layout.welcome_fragment2, R.layout.welcome_fragment3};


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        pagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

    }

    /**
     * Listener with empty handlers; page changes trigger nothing.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Only logs extras from a new intent; the screen is unchanged.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle b = intent.getExtras();

        if (b != null) {
            Log.e("devlog", "onNewIntent..............." + b);
        }
    }

    public class MyViewPagerAdapter extends PagerAdapter {
        public LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {
        }

        /**
         * Inflates the layout for the position, binds its three buttons, adds it to the container
         * and returns the view as the page key; each page layout must contain create_wallet,
         * restore_wallet and start_acc, or findViewById returns null.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater =
                    (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layoutIds[position], container, false);
            view.findViewById(R.id.create_wallet).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("devlog","create Wallet");
                    startActivity(new Intent(WelcomeActivity.this, SeedActivity.class));
                }
            });
            view.findViewById(R.id.restore_wallet).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("devlog","restore Wallet");
                    startActivity(new Intent(WelcomeActivity.this, RestoreWalletActivity.class));

                }
            });
            view.findViewById(R.id.start_acc).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("devlog","restore Wallet");
                    // 16 bytes give 128 bits of entropy, which BIP39 encodes as 12 words.
                    byte[] entropy = new byte[16];
                    Bip44.secureRandom().nextBytes(entropy);
                    String words = MnemonicUtils.generateMnemonic(entropy);
                    JTools.saveData("seedcode",words,WelcomeActivity.this);
                    String password = generateRandomPassword(8);
                    // The stored password is "fxcrypto" followed by the 8 random characters.
                    JTools.saveData("password","fxcrypto" + password,WelcomeActivity.this);
                    startActivity(new Intent(WelcomeActivity.this, SetupWalletActivity.class));


                }
            });
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return layoutIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the view itself, so identity is the match.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    public static final String UPPERCASE_ALPHABET =
            "abcdefghijklmnopqrstuvwxyz".toUpperCase();
    /**
     * 26 lower-case, 26 upper-case, 10 digits and 16 symbols make 78 characters.
     */
    public static final String CHAR_POOL =
            "abcdefghijklmnopqrstuvwxyz" + UPPERCASE_ALPHABET + "0123456789" + "!@#$%&*()_+-=[]?";
    /**
     * Shuffled once per class load; since each index is drawn uniformly, the order does not change
     * the odds of any character.
     */
    public static final String SHUFFLED_CHARS = shuffleString(CHAR_POOL);
    public static final String PASSWORD_CHARS = SHUFFLED_CHARS;
    public static SecureRandom secureRandom = new SecureRandom();

    public static String generateRandomPassword(int length) {
        // Lengths below 1 are rejected; the quick-start button asks for 8, giving 78^8 possible
        // passwords.
        if (length < 1) throw new IllegalArgumentException();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            int rndCharAt = secureRandom.nextInt(PASSWORD_CHARS.length());
            char rndChar = PASSWORD_CHARS.charAt(rndCharAt);
            sb.append(rndChar);
        }
        return sb.toString();
    }

    /**
     * Splits into one-character strings, shuffles the fixed-size list in place and joins them
     * back, keeping the same characters in a new order.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static String shuffleString(String string) {
        List<String> letters = Arrays.asList(string.split(""));
        Collections.shuffle(letters);
        return letters.stream().collect(Collectors.joining());
    }
}
