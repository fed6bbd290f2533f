/*
 * Builds a list of coin signal cards and a row of category tags from an encrypted server reply,
 * masking signal details for users who are not subscribed. onCreateView saves the inflater and
 * container, inflates the root layout, stores this instance in the static field, sets the
 * subscribe-tip visibility and calls loadSignals with an empty tag. loadSignals clears both
 * containers and posts an encrypted request. Its success callback passes the reply to reload,
 * which decrypts it and calls addToken for each "data" entry and addTag for each "tag" entry.
 * Tapping a tag calls loadSignals again with that tag's category, and the static
 * HomeActivity.isActive flag decides between full and masked content throughout.
 */
package com.solnonia.cointrader.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.solnonia.cointrader.HomeActivity;
import com.solnonia.cointrader.R;
import com.solnonia.cointrader.WebActivity2;
import com.solnonia.cointrader.WebActivity3;
import com.solnonia.cointrader.utils.Constant;
import com.solnonia.cointrader.utils.DeviceInfo;
import com.solnonia.cointrader.utils.JSecure;
import com.solnonia.cointrader.utils.MapQuery;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.miriria.base.JRequest;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SignalFragment extends Fragment {

    public View view;
    /**
     * Static reference to the instance whose onCreateView ran most recently.
     */
    public static SignalFragment news;
    /**
     * Saved in onCreateView together with container. The add methods inflate their rows with them,
     * so those methods only work after onCreateView has run.
     */
    public LayoutInflater inflater;
    public ViewGroup container;
    /**
     * Holds the "tag" array from the last successful reload and is replaced on each one.
     */
    public JSONArray jsonCategories = null;

    /**
     * Forwards to loadSignals on the given instance. The tag row click listener calls it.
     */
    public static void loadSignalsByTag(SignalFragment fragment, String hashtag) {
        fragment.loadSignals(hashtag);
    }

    public SignalFragment() {

    }

    /**
     * Keeps the first length characters, always appends "...", and copies each span that overlaps
     * 0..length, clipping its end at length. For example, with length 20, a span covering 10-25
     * becomes 10-20, and a span covering 30-38 is not copied. A 5-character text comes back whole
     * plus "...".
     */
    public static Spanned subString(@NonNull Spanned text, int length) {
        Object[] spans = text.getSpans(0, length, Object.class);
        // Math.min keeps substring in range when the text is shorter than length.
        SpannableString shortened = new SpannableString(text.toString().substring(0, Math.min(length, text.length())) + "...");
        for (Object span : spans) {
            shortened.setSpan(span, text.getSpanStart(span), Math.min(text.getSpanEnd(span), length), 0);
        }
        return shortened;
    }

    /**
     * Inflates a news card, fills it from "title", "description", "pub_date" and "categories", and
     * appends it to "mylist". Any exception, such as a missing key, is printed and the card is not
     * added.
     */
    @SuppressLint("NewApi")
    public void addNews(JSONObject item) {
        try {
            View view = inflater.inflate(R.layout.item_news_1, container, false);
            Spanned txtTitle;
            Spanned txtDesc;
            // The FROM_HTML_MODE_COMPACT overload exists only from API 24 (N); older devices use
            // the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtTitle = Html.fromHtml(item.getString("title") + "", Html.FROM_HTML_MODE_COMPACT);
                txtDesc = Html.fromHtml(item.getString("description").trim() + "", Html.FROM_HTML_MODE_COMPACT);
            } else {
                txtTitle = Html.fromHtml(item.getString("title") + "");
                txtDesc = Html.fromHtml(item.getString("description").trim() + "");
            }
            final boolean isActive = HomeActivity.isActive;

            ((TextView) view.findViewById(R.id.txt_title)).setText(txtTitle);
            ((TextView) view.findViewById(R.id.txt_desc)).setText(txtDesc.toString());
            ((TextView) view.findViewById(R.id.txt_pubdate)).setText(item.getString("pub_date") + "");
            ((TextView) view.findViewById(R.id.txt_hashtag)).setText(item.getString("categories") + "");
            // A value that does not start with "http", including an empty one, hides the banner
            // instead of loading it.
            if ((item.getString("banner_url") + "").startsWith("http"))
                Glide.with(getContext())
                        .load(item.getString("banner_url") + "")
                        .into(((ImageView) view.findViewById(R.id.img_banner)));
            else ((ImageView) view.findViewById(R.id.img_banner)).setVisibility(View.GONE);
            // When there is no usable thumbnail, the whole "show_icon" holder is hidden, not just
            // the image view.
            if ((item.getString("thumb_url") + "").startsWith("http"))
                Picasso.with(getContext())
                        .load(item.getString("thumb_url") + "")
                        .into(((ImageView) view.findViewById(R.id.img_icon)));
            else view.findViewById(R.id.show_icon).setVisibility(View.GONE);

            // Non-subscribers only see a shortened teaser of the item.
            if (!HomeActivity.isActive) {
                // Reads back the text already set, so the rendered characters are counted rather
                // than the HTML markup. A 40-character title becomes its first 28 characters plus
                // "...", and a 10-character title is kept whole plus "...".
                CharSequence title = ((TextView) view.findViewById(R.id.txt_title)).getText();
                ((TextView) view.findViewById(R.id.txt_title))
                        .setText(title.subSequence(0, Math.min(28, title.length())) + "...");

                // The description is cut the same way, at 18 characters.
                CharSequence desc = ((TextView) view.findViewById(R.id.txt_desc)).getText();
                ((TextView) view.findViewById(R.id.txt_desc))
                        .setText(desc.subSequence(0, Math.min(18, desc.length())) + "...");
            }

            // A subscriber opens "link_url" in WebActivity3 through its static fields, which are
            // set before startActivity. Other users get the premium dialog instead.
            view.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The flag is read again at click time, so a subscription that became
                        // active after the card was drawn still opens the link.
                        if (HomeActivity.isActive) {
                            WebActivity3.url = "" + item.getString("link_url");
                            WebActivity3.jsonObject = null;
                            startActivity(new Intent(getActivity(), WebActivity3.class));
                        } else
                            DeviceInfo.showPremiumSubscription(getActivity(), new DeviceInfo.DialogListItemsResponse() {
                                @Override
                                public void getPosition(int i, String name) {
                                    // The dialog's index and name are ignored, so any choice loads
                                    // SubscriptionFragment.
                                    HomeActivity.home.loadFragment(new SubscriptionFragment());
                                }
                            });
                    } catch (Throwable ign) {
                        ign.printStackTrace();
                    }
                }
            });
            ((LinearLayout) this.view.findViewById(R.id.mylist)).addView(view);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Adds one tag row to "mytitle" showing the rendered title. The row whose "categories" equals
     * selection, ignoring case, gets white text on the primary color. Tapping a row reloads
     * signals for that category. Context.getColor needs API M.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void addTag(JSONObject item, String selection) {
        try {
            View view = inflater.inflate(R.layout.item_news_title, container, false);
            Spanned txtTitle;
            Log.e("appdebug", ">> " + item.getString("title"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtTitle = Html.fromHtml(item.getString("title") + "", Html.FROM_HTML_MODE_COMPACT);
            } else {
                txtTitle = Html.fromHtml(item.getString("title") + "");
            }

            ((TextView) view.findViewById(R.id.txt_title)).setText(txtTitle);
            if (selection.equalsIgnoreCase(item.getString("categories") + "")) {
                ((TextView) view.findViewById(R.id.txt_title)).setTextColor(Color.WHITE);
                ((LinearLayout) view.findViewById(R.id.bg_item)).setBackgroundColor(getContext().getColor(R.color.colorPrimary));
            }

            view.findViewById(R.id.btn_click).setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View v) {
                    try {
                        // loadSignals clears both containers, so this row is itself removed and
                        // rebuilt from the next reply. Exceptions here are dropped without
                        // printing.
                        loadSignalsByTag(SignalFragment.this, item.getString("categories") + "");
                    } catch (Throwable ign) {
                    }
                }
            });
            ((LinearLayout) this.view.findViewById(R.id.mytitle)).addView(view);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Fills a signal card from "name" and "currency", then from element 0 of the array stored
     * under the key equal to name. For example, name "btc" reads the array at key "btc" and shows
     * the title as "BTC". If that array or any key read is missing, the exception is printed and
     * no card is added.
     */
    @SuppressLint("NewApi")
    public void addToken(JSONObject item) {
        try {
            View view = inflater.inflate(R.layout.item_signal, container, false);
            String chart = item.getString("name") + "";
            // The admin view is hidden on every card.
            view.findViewById(R.id.admin).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.txt_title)).setText((item.getString("name") + "").toUpperCase());
            ((TextView) view.findViewById(R.id.txt_currency)).setText(item.getString("currency") + "");
            ((TextView) view.findViewById(R.id.txt_rate)).setText(item.getJSONArray(chart).getJSONObject(0).getString("price") + "");
            // Subscribers see every figure; other users get "???" placeholders.
            if (HomeActivity.isActive) {
                // Only "down", in any case, shows a "- " prefix with red colors. Any other trend
                // counts as up, with "+ ", the primary background and blue pips. For example,
                // percent "2.5" with trend "down" shows "- 2.5%".
                if ((item.getJSONArray(chart).getJSONObject(0).getString("trend") + "").equalsIgnoreCase("down")) {
                    ((TextView) view.findViewById(R.id.txt_percent)).setText("- " + item.getJSONArray(chart).getJSONObject(0).getString("percent") + "" + "%");
                    ((LinearLayout) view.findViewById(R.id.updown)).setBackgroundColor(Color.RED);
                    ((TextView) view.findViewById(R.id.pips)).setText(item.getJSONArray(chart).getJSONObject(0).getString("pips") + "");
                    ((TextView) view.findViewById(R.id.pips)).setTextColor(Color.RED);
                } else {
                    ((TextView) view.findViewById(R.id.txt_percent)).setText("+ " + item.getJSONArray(chart).getJSONObject(0).getString("percent") + "" + "%");
                    ((LinearLayout) view.findViewById(R.id.updown)).setBackgroundColor(HomeActivity.home.getColor(R.color.colorPrimary));
                    ((TextView) view.findViewById(R.id.pips)).setText(item.getJSONArray(chart).getJSONObject(0).getString("pips") + "");
                    ((TextView) view.findViewById(R.id.pips)).setTextColor(Color.BLUE);
                }
                ((TextView) view.findViewById(R.id.open_price)).setText(item.getJSONArray(chart).getJSONObject(0).getString("opening") + "");
                ((TextView) view.findViewById(R.id.profit1)).setText(item.getJSONArray(chart).getJSONObject(0).getString("profit1") + "");
                ((TextView) view.findViewById(R.id.profit2)).setText(item.getJSONArray(chart).getJSONObject(0).getString("profit2") + "");
                ((TextView) view.findViewById(R.id.stop_loss)).setText(item.getJSONArray(chart).getJSONObject(0).getString("stop_loss") + "");
                // The action is upper-cased before display. "SELL" is drawn red and anything else
                // blue.
                String buysell = item.getJSONArray(chart).getJSONObject(0).getString("action").toUpperCase() + "";
                ((TextView) view.findViewById(R.id.action)).setText(buysell);

                if (buysell.equalsIgnoreCase("sell"))
                    ((TextView) view.findViewById(R.id.action)).setTextColor(Color.RED);
                else ((TextView) view.findViewById(R.id.action)).setTextColor(Color.BLUE);

                ((TextView) view.findViewById(R.id.msg)).setText(item.getJSONArray(chart).getJSONObject(0).getString("msg") + "");
            } else {
                // Only remark "p" masks the price. Otherwise the price set above stays visible
                // even to non-subscribers.
                if ((item.getString("remark") + "").equalsIgnoreCase("p"))
                    ((TextView) view.findViewById(R.id.txt_rate)).setText("   ???   ");
                // For non-subscribers the trend still picks the background color; only the figures
                // are masked.
                if ((item.getJSONArray(chart).getJSONObject(0).getString("trend") + "").equalsIgnoreCase("down")) {
                    ((TextView) view.findViewById(R.id.txt_percent)).setText(" ??? %");
                    ((LinearLayout) view.findViewById(R.id.updown)).setBackgroundColor(Color.RED);
                } else {
                    ((TextView) view.findViewById(R.id.txt_percent)).setText(" ??? %");
                    ((LinearLayout) view.findViewById(R.id.updown)).setBackgroundColor(HomeActivity.home.getColor(R.color.colorPrimary));
                }
                ((TextView) view.findViewById(R.id.pips)).setText("???");
                ((TextView) view.findViewById(R.id.open_price)).setText("???");
                ((TextView) view.findViewById(R.id.profit1)).setText("???");
                ((TextView) view.findViewById(R.id.profit2)).setText("???");
                ((TextView) view.findViewById(R.id.stop_loss)).setText("???");
                ((TextView) view.findViewById(R.id.action)).setText("???");
                ((TextView) view.findViewById(R.id.msg)).setText("???");
            }
            // A subscriber's tap builds merchant data plus the coin name and a timestamp, encrypts
            // that JSON into one "token" query parameter, and opens chart_url with it appended
            // after "?" in WebActivity2. Other users get the premium dialog.
            view.findViewById(R.id.btn_chart).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (HomeActivity.isActive) {
                            HashMap<String, String> bodyParams = new HashMap<String, String>();
                            DeviceInfo.appendMerchantData(getActivity(), bodyParams);
                            bodyParams.put("coin", item.getString("name") + "");
                            // The current time in milliseconds makes the encrypted token differ on
                            // each click.
                            bodyParams.put("tps", System.currentTimeMillis() + "");
                            HashMap<String, String> queryParams = new HashMap<String, String>();
                            JSONObject json = new JSONObject(bodyParams);
                            queryParams.put("token", JSecure.encrypt(json.toString()));

                            WebActivity2.url = item.getString("chart_url") + "?" + MapQuery.urlEncodeUTF8(queryParams);
                            WebActivity2.jsonObject = null;
                            startActivity(new Intent(getActivity(), WebActivity2.class));

                        } else
                            DeviceInfo.showPremiumSubscription(getActivity(), new DeviceInfo.DialogListItemsResponse() {
                                @Override
                                public void getPosition(int i, String name) {
                                    HomeActivity.home.loadFragment(new SubscriptionFragment());
                                }
                            });
                    } catch (Throwable ignored) {
                        ignored.printStackTrace();
                    }
                }
            });
            ((LinearLayout) this.view.findViewById(R.id.mylist)).addView(view);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * The order matters: inflater, container and view must be set before setSubscription and
     * loadSignals, which use them.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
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
        this.news = this;
        setSubscription();
        loadSignals("");
        return this.view;

    }

    /**
     * Decrypts the reply's "token" field into JSON. Cards from "data" are added before tags from
     * "tag", each tag using the top-level "selection". An exception at any step, such as a missing
     * "data" or "selection", is printed and stops the rest, leaving whatever was already added.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void reload(JSONObject response) {
        try {
            JSONObject json = new JSONObject("" + JSecure.decrypt(response.getString("token")));
            Log.e("appdebug", "completedSuccess " + json);
            String status = "true";
            // If "success" is absent, the default "true" stands and the reply is processed.
            try {
                status = "" + json.getString("success");
            } catch (Throwable ign) {
            }
            // Only "true", in any case, is accepted; values such as "false" or "0" leave the lists
            // empty.
            if (status.equalsIgnoreCase("true")) {
                JSONArray json_array = json.getJSONArray("data");
                for (int c = 0; c < json_array.length(); c++) {
                    JSONObject item = json_array.getJSONObject(c);
                    addToken(item);
                }

                json_array = json.getJSONArray("tag");
                this.jsonCategories = json_array;
                for (int c = 0; c < json_array.length(); c++) {
                    JSONObject item = json_array.getJSONObject(c);
                    Log.e("appdebug", ">> " + item);
                    addTag(item, json.getString("selection") + "");
                }
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Shows the subscribe tip only to non-subscribers. It needs the root view, so it runs only
     * after onCreateView.
     */
    public void setSubscription() {
        if (HomeActivity.isActive) this.view.findViewById(R.id.show_subscribe_tips).setVisibility(View.GONE);
        else this.view.findViewById(R.id.show_subscribe_tips).setVisibility(View.VISIBLE);
    }


    /**
     * Clears both containers first, so a new tag replaces the old results instead of adding to
     * them. An empty hashtag is sent as is on the first load. The request is asynchronous, and
     * reload fills the containers when the reply arrives.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void loadSignals(String hashtag) {
        try {
            ((LinearLayout) view.findViewById(R.id.mytitle)).removeAllViews();
            ((LinearLayout) view.findViewById(R.id.mylist)).removeAllViews();

            HashMap<String, String> bodyParams = new HashMap<String, String>();
            DeviceInfo.appendMerchantData(getContext(), bodyParams);
            bodyParams.put("cmd", "list");
            bodyParams.put("hashtag", hashtag + "");
            // The request parameters travel encrypted inside a single "token" field.
            HashMap<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("token", JSecure.encrypt(new JSONObject(bodyParams).toString()));
            // The header map is empty. All data goes in the "token" body field, posted to the
            // "/signal.php" path of Constant.SERVER.
            JRequest.getInstance().StringReqQueue(getActivity(), JRequest.HTTP_POST, Constant.SERVER(getActivity()) + "/signal.php", new HashMap<String, String>(), requestParams, new JRequest.CompletedDataProcess() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void completedSuccess(JSONObject response) {
                    reload(response);
                }

                // An array reply or a failure does nothing, so both lists stay empty after being
                // cleared above.
                @Override
                public void completedSuccess(JSONArray response) {

                }

                @Override
                public void completedWithFailed(JSONObject response) {

                }

                @Override
                public void completedWithFailed(String message) {

                }
            }, false, true);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }
}
