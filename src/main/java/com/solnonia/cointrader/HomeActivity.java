/*
 * Runs the app's main screen, a drawer and a bottom bar whose buttons swap fragments into one
 * central frame and set a matching title and highlighted tab. A static isActive flag records
 * whether a subscription is active. onCreate resets it to false, and subsStatus sets it from the
 * billing answer. The flag puts a premium dialog in front of the signal, forex and trend screens
 * and decides whether the ad banner area is shown. The IAPHelper created in onCreate asks for
 * subscription purchases when it connects and on every resume. Yes/no string resources hide some
 * bottom buttons, the whole bar or the drawer.
 */
package com.solnonia.cointrader;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.solnonia.cointrader.fragment.AboutUsFragment;
import com.solnonia.cointrader.fragment.ForexFragment;
import com.solnonia.cointrader.fragment.HistoryFragment;
import com.solnonia.cointrader.fragment.HomeFragment;
import com.solnonia.cointrader.fragment.MarketFragment;
import com.solnonia.cointrader.fragment.MemberFragment;
import com.solnonia.cointrader.fragment.NewsFragment;
import com.solnonia.cointrader.fragment.ProfileFragment;
import com.solnonia.cointrader.fragment.SignalFragment;
import com.solnonia.cointrader.fragment.SubscriptionFragment;
import com.solnonia.cointrader.fragment.TrendFragment;
import com.solnonia.cointrader.fragment.WebFragment;
import com.solnonia.cointrader.utils.DeviceInfo;
import com.solnonia.cointrader.utils.IAPHelper;
import com.solnonia.cointrader.utils.JSecure;
import com.solnonia.cointrader.utils.MapQuery;

import java.util.HashMap;

import org.miriria.base.JApplication;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements IAPHelper.IAPCallback{
    /**
     * Shared static subscription flag read by loadFragment and the click handlers. subsStatus sets
     * it true only for status 0. onCreate resets it to false, so each new instance behaves as
     * unsubscribed until a billing answer arrives.
     */
    public static boolean isActive;
    /**
     * Base address of the game page; the game button appends a query with an encrypted token. It
     * stays empty here unless other code assigns it.
     */
    public static String gameUrl = "";
    /**
     * This field and walletList are static state for other screens; this class neither reads nor
     * writes them.
     */
    public static JSONObject userProfile;
    public static JSONArray walletList;
    /**
     * Static handle to the live instance, set in onCreate before any listener exists; the
     * premium-dialog callbacks load the subscription screen through it.
     */
    public static HomeActivity home;
    /**
     * Billing helper created in onCreate with this activity as its callback, so onConnected,
     * subsStatus and productInfo are invoked here.
     */
    public IAPHelper iapHelper;

    /**
     * Starts the Mobile Ads SDK and requests a banner for adView. The load request is issued
     * straight after initialize and does not wait for it; the completion listener only logs the
     * status. It is called from onCreate and from every loadFragment while isActive is false, so
     * each such navigation requests a new banner.
     */
    public void admobBanner() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.e("kestrel", "onInitializationComplete " + initializationStatus);
            }
        });
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);


    }

    /**
     * Puts the given fragment into the frame. It first shows the ad area and loads a banner when
     * no subscription is active, and hides the area otherwise. The title and highlighted tab then
     * follow the fragment's class. A class not matched below leaves the previous title and tab
     * unchanged.
     */
    public void loadFragment(Fragment fragment) {
        // A failure in the ad setup is printed and swallowed, so navigation still goes ahead.
        try {
            if (!isActive) {

                admobBanner();
                findViewById(R.id.show_ads).setVisibility(View.VISIBLE);

            } else {
                findViewById(R.id.show_ads).setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (fragment instanceof SubscriptionFragment) {
            ((TextView) findViewById(R.id.txt_title)).setText("SUBSCRIPTION");
        }
        // Tab 0 in selectBottomTab is the img_home/txt_home pair, so the signal screen lights that
        // slot.
        if (fragment instanceof SignalFragment) {
            ((TextView) findViewById(R.id.txt_title)).setText("SIGNAL");
            selectBottomTab(0);
        }
        if (fragment instanceof HomeFragment) {
            ((TextView) findViewById(R.id.txt_title)).setText("CRYPTO WALLET");
        }
        // The title comes from the static WebFragment.title, so callers must set it before calling
        // here, as the game button does.
        if (fragment instanceof WebFragment) {
            ((TextView) findViewById(R.id.txt_title)).setText(WebFragment.title);
            selectBottomTab(2);
        }
        // The market screen is titled TREND and lights tab 1; the trend screen below lights tab 5,
        // the market2 pair.
        if (fragment instanceof MarketFragment) {
            ((TextView) findViewById(R.id.txt_title)).setText("TREND");
            selectBottomTab(1);
        }
        if (fragment instanceof TrendFragment) {
            ((TextView) findViewById(R.id.txt_title)).setText("CRYPTO TREND");
            selectBottomTab(5);
        }
        if (fragment instanceof ForexFragment) {
            ((TextView) findViewById(R.id.txt_title)).setText("FOREX");
            selectBottomTab(6);
        }
        if (fragment instanceof ProfileFragment) {
            ((TextView) findViewById(R.id.txt_title)).setText("PROFILE");
            selectBottomTab(3);
        }
        if (fragment instanceof NewsFragment) {
            ((TextView) findViewById(R.id.txt_title)).setText("NEWS");
            selectBottomTab(7);
        }
        // The member, contact, history, home and subscription screens set only the title; the
        // highlighted tab stays as it was.
        if (fragment instanceof MemberFragment) {
            ((TextView) findViewById(R.id.txt_title)).setText("MY NETWORK");
        }
        if (fragment instanceof AboutUsFragment) {
            ((TextView) findViewById(R.id.txt_title)).setText("CONTACT US");

        }
        if (fragment instanceof HistoryFragment) {
            ((TextView) findViewById(R.id.txt_title)).setText("HISTORY");
        }
        // Any open progress dialog is closed first. replace removes whatever fragment is in the
        // frame. The transaction is not added to the back stack, so Back does not step through
        // earlier screens.
        JApplication.getInstance().dismissProgressDialog();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, fragment);
        transaction.commit();
    }

    /**
     * Billing connection callback. It asks the helper for purchases of type subs, and any error is
     * printed and ignored.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onConnected() {
        try {
            iapHelper.getPurchaseList("subs");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters here. Window flags come before setContentView, and the flag and billing
     * helper are reset before any screen loads. The layout is then inflated, the indicator starts
     * blinking, the forex screen is loaded and every button is wired. Last come the
     * resource-driven visibility switches and the ad area.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The framework throws if a window feature is requested after the content view is set, so
        // this must stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The static value would otherwise survive from an earlier instance.
        isActive = false;
        iapHelper = new IAPHelper(this, this);
        home = HomeActivity.this;
        setContentView(R.layout.activity_drawerhome);
        try {
            // getSupportActionBar returns null under a theme without an action bar; the empty
            // catch absorbs the resulting exception.
            getSupportActionBar().hide();
        } catch (Throwable e) {

        }
        try {
            // Alpha goes from 1 to 0 in 1000 ms and, with INFINITE repeats in REVERSE mode, fades
            // out and back forever. One Animation object drives both the icon and its label, so
            // they blink in step.
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(1000);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            ((ImageView) findViewById(R.id.img_signal)).startAnimation(anim);
            ((TextView) findViewById(R.id.txt_signal)).startAnimation(anim);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The forex screen opens first without the subscription check its button applies. isActive
        // is false here, so this call also shows the ad area and loads a banner.
        loadFragment(new ForexFragment());
        findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {

                ((DrawerLayout) findViewById(R.id.main_drawer)).openDrawer(Gravity.START);
            }
        });
        // The drawer closes without animation before the switch, so the new screen isn't left
        // behind an open drawer.
        findViewById(R.id.btn_member).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                ((DrawerLayout) findViewById(R.id.main_drawer)).closeDrawer(Gravity.START, false);
                loadFragment(new MemberFragment());
            }
        });
        findViewById(R.id.btn_signal).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // Without a subscription a premium dialog appears instead. Choosing any of its
                // items opens the subscription screen, whatever position or item was picked.
                if (isActive == false) {
                    DeviceInfo.showPremiumSubscription(HomeActivity.this, new DeviceInfo.DialogListItemsResponse() {
                        @Override
                        public void getPosition(int position, String item) {
                            home.loadFragment(new SubscriptionFragment());
                        }
                    });
                } else {
                    loadFragment(new SignalFragment());
                }
            }
        });
        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                loadFragment(new HomeFragment());
            }
        });
        findViewById(R.id.btn_profile).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                loadFragment(new ProfileFragment());
            }
        });
        findViewById(R.id.btn_market).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                loadFragment(new MarketFragment());
            }
        });

        findViewById(R.id.btn_news).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                loadFragment(new NewsFragment());
            }
        });
        // Same subscription gate as the signal button, here for the forex screen.
        findViewById(R.id.btn_forex).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (!isActive) {
                    DeviceInfo.showPremiumSubscription(HomeActivity.this, new DeviceInfo.DialogListItemsResponse() {
                        @Override
                        public void getPosition(int position, String item) {
                            home.loadFragment(new SubscriptionFragment());
                        }
                    });
                } else {
                    loadFragment(new ForexFragment());
                }
            }
        });
        // A value of no, in any letter case, hides the market, game and home buttons; any other
        // value leaves them visible.
        if (getString(R.string.enable_market).equalsIgnoreCase("no")) {
            findViewById(R.id.btn_market).setVisibility(View.GONE);
            findViewById(R.id.btn_game).setVisibility(View.GONE);
            findViewById(R.id.btn_home).setVisibility(View.GONE);
        }
        // The same kind of switch for the trend, forex and news buttons.
        if (getString(R.string.enable_trend).equalsIgnoreCase("no")) {
            findViewById(R.id.btn_market2).setVisibility(View.GONE);
            findViewById(R.id.btn_forex).setVisibility(View.GONE);
            findViewById(R.id.btn_news).setVisibility(View.GONE);
        }
        findViewById(R.id.btn_market2).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (!isActive) {
                    DeviceInfo.showPremiumSubscription(HomeActivity.this, new DeviceInfo.DialogListItemsResponse() {
                        @Override
                        public void getPosition(int position, String item) {
                            home.loadFragment(new SubscriptionFragment());
                        }
                    });
                } else {
                    loadFragment(new TrendFragment());
                }
            }
        });
        // Builds a token for the game page. DeviceInfo fills a map with merchant data, the map
        // becomes a JSON object string, and JSecure.encrypt turns it into the token value.
        // MapQuery.urlEncodeUTF8 turns that into the query after gameUrl. The title is set first
        // because loadFragment reads it.
        findViewById(R.id.btn_game).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                HashMap<String, String> param = new HashMap<String, String>();
                DeviceInfo.appendMerchantData(HomeActivity.this, param);
                HashMap<String, String> extra = new HashMap<String, String>();
                extra.put("token", JSecure.encrypt(new JSONObject(param).toString()));
                WebFragment.title = "GAME";
                loadFragment(new WebFragment(gameUrl + "?" + MapQuery.urlEncodeUTF8(extra)));
            }
        });
        // A view keeps only its latest click listener, so this one replaces the btn_home listener
        // set above; it also closes the drawer before loading the home screen.
        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                ((DrawerLayout) findViewById(R.id.main_drawer)).closeDrawer(Gravity.START, false);
                loadFragment(new HomeFragment());
            }
        });

        // The bottom bar shows unless bottom_bar is no, in any letter case.
        if (getString(R.string.bottom_bar).equalsIgnoreCase("no")) {
            findViewById(R.id.bottom_menu).setVisibility(View.GONE);
        } else {
            findViewById(R.id.bottom_menu).setVisibility(View.VISIBLE);
        }
        try {
            // Displays the installed version name with a V prefix, e.g. 2.0 becomes "V 2.0"; if
            // the package can't be found the error is only printed.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.txt_version)).setText("V " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Locks the drawer closed. INVISIBLE keeps the menu button's space in the header while
        // hiding it.
        if (getString(R.string.slide_menu).equalsIgnoreCase("no")) {
            ((DrawerLayout) findViewById(R.id.main_drawer)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            findViewById(R.id.btn_menu).setVisibility(View.INVISIBLE);
        }
        // Repeats the ad-area choice made by the first loadFragment, using the same isActive value
        // unless a billing callback has changed it in the meantime.
        if (!isActive) {

            admobBanner();
            findViewById(R.id.show_ads).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.show_ads).setVisibility(View.GONE);
        }
    }

    /**
     * Asks again for subscription purchases each time the screen returns to the foreground. A
     * purchase made while away can then reach subsStatus and change isActive. Errors are printed
     * and ignored.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onResume() {
        super.onResume();
        try {
            iapHelper.getPurchaseList("subs");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * First greys every tab icon, with a MULTIPLY filter, and every tab label. Then it colours one
     * pair with the primary colour: 0 home, 1 market, 2 game, 3 profile, 5 market2, 6 forex, 7
     * news. Index 4 or any other value leaves all tabs grey. The lint suppression covers
     * Context.getColor, an API 23 method.
     */
    @SuppressLint("NewApi")
    public void selectBottomTab(int index) {
        ((ImageView) findViewById(R.id.img_home)).setColorFilter(ContextCompat.getColor(this, R.color.gray_26_hint_text), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.img_market)).setColorFilter(ContextCompat.getColor(this, R.color.gray_26_hint_text), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.img_market2)).setColorFilter(ContextCompat.getColor(this, R.color.gray_26_hint_text), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.img_forex)).setColorFilter(ContextCompat.getColor(this, R.color.gray_26_hint_text), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.img_game)).setColorFilter(ContextCompat.getColor(this, R.color.gray_26_hint_text), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.img_profile)).setColorFilter(ContextCompat.getColor(this, R.color.gray_26_hint_text), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.img_news)).setColorFilter(ContextCompat.getColor(this, R.color.gray_26_hint_text), PorterDuff.Mode.MULTIPLY);
        ((TextView) findViewById(R.id.txt_home)).setTextColor(getColor(R.color.gray_26_hint_text));
        ((TextView) findViewById(R.id.txt_market)).setTextColor(getColor(R.color.gray_26_hint_text));
        ((TextView) findViewById(R.id.txt_market2)).setTextColor(getColor(R.color.gray_26_hint_text));
        ((TextView) findViewById(R.id.txt_forex)).setTextColor(getColor(R.color.gray_26_hint_text));
        ((TextView) findViewById(R.id.txt_game)).setTextColor(getColor(R.color.gray_26_hint_text));
        ((TextView) findViewById(R.id.txt_profile)).setTextColor(getColor(R.color.gray_26_hint_text));
        ((TextView) findViewById(R.id.txt_news)).setTextColor(getColor(R.color.gray_26_hint_text));
        // The single-argument setColorFilter uses SRC_ATOP, so the chosen icon is drawn entirely
        // in the primary colour rather than tinted.
        switch (index) {
            case 0: {
                ((ImageView) findViewById(R.id.img_home)).setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
                ((TextView) findViewById(R.id.txt_home)).setTextColor(getColor(R.color.colorPrimary));
                break;
            }
            case 1: {
                ((ImageView) findViewById(R.id.img_market)).setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
                ((TextView) findViewById(R.id.txt_market)).setTextColor(getColor(R.color.colorPrimary));
                break;
            }
            case 2: {
                ((ImageView) findViewById(R.id.img_game)).setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
                ((TextView) findViewById(R.id.txt_game)).setTextColor(getColor(R.color.colorPrimary));
                break;
            }
            case 3: {
                ((ImageView) findViewById(R.id.img_profile)).setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
                ((TextView) findViewById(R.id.txt_profile)).setTextColor(getColor(R.color.colorPrimary));
                break;
            }
            case 5: {
                ((ImageView) findViewById(R.id.img_market2)).setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
                ((TextView) findViewById(R.id.txt_market2)).setTextColor(getColor(R.color.colorPrimary));
                break;
            }
            case 6: {
                ((ImageView) findViewById(R.id.img_forex)).setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
                ((TextView) findViewById(R.id.txt_forex)).setTextColor(getColor(R.color.colorPrimary));
                break;
            }
            case 7: {
                ((ImageView) findViewById(R.id.img_news)).setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
                ((TextView) findViewById(R.id.txt_news)).setTextColor(getColor(R.color.colorPrimary));
                break;
            }
        }
    }

    /**
     * Billing callback: status 0 means active and any other value inactive. Each fragment refresh
     * goes through that fragment's static instance in its own try. A failure in one, such as an
     * instance that was never set, does not stop the rest. The ad area is not touched here and
     * follows the new flag at the next loadFragment.
     */
    @Override
    public void subsStatus(byte status) {
        Log.e("kestrel", "isDebug false");
        if (status == 0) {
            isActive = true;
        } else {
            isActive = false;
        }
        try {
            HomeFragment.home.setSubscription();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            MarketFragment.market.setSubscription();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            TrendFragment.trend.setSubscription();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            NewsFragment.news.setSubscription();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Product details from the billing helper are ignored.
     */
    @Override
    public void productInfo(JSONObject jsonObject) {

    }
}
