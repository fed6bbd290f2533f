/*
 * Static helpers for the request and UI code: runtime permission requests, dp/px conversion,
 * encoding bitmaps as base64 data URIs, keyboard hiding, and form-style parameter joining.
 * JRequest uses the parameter joining for logs and GET query strings. The class also offers
 * per-key SharedPreferences storage and applies one static custom font to views. loadFont fills
 * custom_font, which the setTypeface methods read, so it must run first or those methods change
 * nothing. Many helpers catch every Throwable and fall back to an empty string, null or no action.
 */
package org.miriria.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JTools{

    /**
     * When false, loadFont skips loading and leaves custom_font as it was.
     */
    public static boolean LOAD_FONT = true;

    public static Typeface custom_font;

    public static int RESULT_UPLOAD_ID = 3;

    /**
     * Gates printLog(String) and starts false; JRequest ignores this flag and uses its own
     * printLog argument.
     */
    public static boolean printLog = false;

    public final static int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    public final static int REQUEST_CODE_UPDATE_PLAY_SERVICE = 125;
    /**
     * JRequest passes this per-attempt timeout to Volley's DefaultRetryPolicy.
     */
    public static final int SERVER_TIMEOUT_MS = 60000; //1 mnt idle value to connect



    /**
     * Requests, in one batch, every permission the app's manifest declares that is not yet
     * granted. The results come back to the activity's onRequestPermissionsResult with request
     * code 124. Only Android M and later ask at runtime; earlier versions grant permissions at
     * install.
     */
    public static void askForPermission(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            List<String> permissionsNeeded = new ArrayList<>();

            final String[] permissions = getPermissions(activity);

            // getPermissions returns null if the package lookup fails, and requestedPermissions is
            // also null when the manifest declares none.
            if (permissions != null) {
                for (final String perms : permissions)
                    if (ContextCompat.checkSelfPermission(activity, perms) != PackageManager.PERMISSION_GRANTED)
                        permissionsNeeded.add(perms);

                if (permissionsNeeded.size() > 0) {
                    ActivityCompat.requestPermissions(activity, permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }
            }
        }
    }

    public static int dpToPx(int dp){
        // Uses the system display density and truncates toward zero: 10 dp at density 2.75 is
        // 27.5, which gives 27 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(int px){
        // Also truncates: 27 px at density 2.75 is 9.8, which gives 9 dp, so a round trip through
        // dpToPx can lose one unit.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static String bitmapToBase64String(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArrayImage = byteArrayOutputStream.toByteArray();

        // Base64.DEFAULT wraps the output in lines of 76 characters.
        String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

        // The whole encoded image goes to printLog, which writes only when the printLog flag is
        // true.
        printLog("base64 " + encodedImage);

        return "data:image/png;base64,"+encodedImage;
    }

    public interface DialogListItemsResponse {
        void getPosition(int position, String value);
    }

    public static String encodeCompressImage(Bitmap bmp) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 50 gives a smaller payload than the PNG helper; the result has the same
        // data-URI shape.
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);

        byte[] byteArray = baos.toByteArray();

        return "data:image/jpeg;base64,"+Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public static void exitSoftKeyboard(final Context ctx, View v) {

        try {

            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        }catch (Throwable e){}
    }

    /**
     * Joins the non-empty params as URL-encoded key=value pairs, each followed by "&"
     */
    public static String getAllParams(final Map<String,?> params) {


        String allParam = "";
        try {

            Iterator iterator = params.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                // A null value concatenates to the text "null", so it is included as "k=null&".
                // Only values whose text is empty are skipped, so {a=1, b=""} gives "a=1&". Values
                // are URL-encoded as UTF-8 and keys are not. An exception part-way through returns
                // the pairs built so far.
                if (!(val + "").equalsIgnoreCase("")) {
                    allParam += key + "="
                            + URLEncoder.encode(val + "", "UTF-8") + "&";
                }
            }


        } catch (Throwable ec) {}

        return allParam;
    }

    /**
     * @return
     * return blank string if failed
     */
    public static String getJsonData(final JSONObject obj, final String key){
        // A null obj or a missing key returns "". getString turns numbers and booleans into their
        // text form.
        String t = "";
        try{
            t =  obj.getString(key) + "";
        }catch(Throwable e){}
        return t;
    }

    /**
     * @return
     * return null if failed
     */
    public JSONArray getJsonArray(final JSONObject obj, final String key){
        JSONArray jsonArray = null;
        try{
            jsonArray =  obj.getJSONArray(key);
        }catch(Throwable e){}
        return jsonArray;
    }

    public static String[] getPermissions(final Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            // The first lookup only yields ctx's own package name; the second fetches the same
            // package with GET_PERMISSIONS.
            String packageName = pm.getPackageInfo(ctx.getPackageName(), 0).packageName;
            int flags = PackageManager.GET_PERMISSIONS;
            PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
            return packageInfo.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void hideKeyboard(Context context) {
        try{
            // The two steps run independently. The first keeps the keyboard hidden for the window,
            // and the second hides it right now through the focused view. A context that is not an
            // Activity, or having no focused view, just skips the step through its catch.
            Activity activity = (Activity) context;
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }catch(Throwable e){}

        try {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            Activity activity = (Activity) context;
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Throwable e) {
        }
    }

    public static Bitmap loadBitmapFromView(View v) {
        // The view needs a fixed positive width and height in its layout params. The negative
        // MATCH_PARENT or WRAP_CONTENT constants make createBitmap throw.
        int width = v.getLayoutParams().width;
        int height = v.getLayoutParams().height;
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(c);
        return b;
    }

    public static String loadData(final String title, final Context ctx){
        try{
            // Each title gets its own preferences file, and the key inside it is the same string.
            // For package "a.b" and title "token", both the file and the key are "a.b_token".
            // saveData writes the same pair.
            SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_" + title,
                    Context.MODE_PRIVATE);

            // Values are trimmed on read, so a saved " x " comes back as "x". A missing value
            // returns "".
            String returnvalue =  prefs.getString(ctx.getPackageName() + "_" + title, "").trim();

            if(returnvalue.equalsIgnoreCase("")){
                return "";
            }else{
                return returnvalue;
            }
        }catch(Throwable e){}

        return "";

    }

    public static void loadFont(Context ctx, String pathInAssets){
        try {
            if(LOAD_FONT)
                custom_font = Typeface.createFromAsset(ctx.getAssets(), pathInAssets);
        } catch (Throwable e) {
        }
    }

    /*
        encodes the image bytes as a BASE64 data URI
     */
    public static String encodeCompressImage(byte[] byteArray) {

        // Encodes the bytes exactly as given and labels them JPEG whatever their real format is.
        return "data:image/jpeg;base64,"+Base64.encodeToString(byteArray, Base64.DEFAULT);
    }


    public static void printLog(final String s) {

        if (printLog) {
            try {
                Log.e("apps", s);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /*
        static Bitmap resize(Bitmap image, int maxWidth, int maxHeight)
        resize gambar ke dalam resolusi yang diinginkan
     */
    public static Bitmap resize(Bitmap image, final int maxWidth, final int maxHeight) {
        // If either bound is zero or negative, no scaling happens and the same bitmap is returned.
        // Images smaller than the box are scaled up: 100x50 into 400x400 gives 400x200.
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;

            // A box wider than the image keeps maxHeight and derives the width: 400x200 into
            // 300x100 gives 200x100. Otherwise maxWidth is kept: 200x400 into 100x300 gives 100x200,
            // and 400x100 into 300x100 gives 300x75.
            if (ratioMax > ratioBitmap) {
                finalWidth = (int) ((float) maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float) maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
        }

        return image;
    }

    public static void saveData(final String title, final String value, final Context ctx) {


        SharedPreferences saveSP = ctx.getSharedPreferences(ctx.getPackageName() + "_" + title,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = saveSP.edit();
        editor.putString(ctx.getPackageName() + "_" + title, value);


        // commit writes to disk synchronously and blocks the calling thread until it finishes.
        editor.commit();
    }

    public static void setTypefaceBtn(View v) {
        try {
            // A view that is not a Button throws ClassCastException here, which the catch
            // swallows, so the view is left unchanged.
            Button b = (Button) v;
            if (b != null && JTools.custom_font != null)
                b.setTypeface(JTools.custom_font);
        } catch (Throwable e) {
        }
    }

    public static void setTypefaceBtn(Button b) {
        try {
            if (b != null && JTools.custom_font != null)
                b.setTypeface(JTools.custom_font);
        } catch (Throwable e) {
        }
    }

    public static void setTypefaceEditView(View v) {
        try {
            EditText b = (EditText) v;
            if (b != null && JTools.custom_font != null)
                b.setTypeface(JTools.custom_font);
        } catch (Throwable e) {
        }
    }

    /**
     * Button and EditText extend TextView, so this cast accepts them too.
     */
    public static void setTypefaceTxtView(View v) {
        try {
            TextView b = (TextView) v;
            if (b != null && JTools.custom_font != null)
                b.setTypeface(JTools.custom_font);
        } catch (Throwable e) {
        }
    }

    public static void setTypefaceTxtView(TextView v) {
        try {

            if (v != null && JTools.custom_font != null)
                v.setTypeface(JTools.custom_font);
        } catch (Throwable e) {
        }
    }
}
