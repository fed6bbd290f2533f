/*
 * Hosts a WebView that loads the static url, lets the page call native code through a JavaScript
 * bridge registered as "Android" and "android", and sends camera, file-picker and QR-scan results
 * back. initWebSetting attaches a WebViewClientImpl, a ChromeClientImpl and a DownloadHandler.
 * onCreate must call it before the first loadUrl. WebViewClientImpl switches between the page and
 * a no_internet panel, answers OPTIONS preflights locally and handles custom URL prefixes.
 * ChromeClientImpl's file chooser stores its pending callback and camera path in static fields,
 * and onActivityResult consumes them under request code 1.
 */
package com.solnonia.cointrader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.solnonia.cointrader.utils.Constant;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class WebActivity3 extends Activity {
    /**
     * Log tag, used when the camera temp file cannot be created.
     */
    public static final String TAG = WebActivity3.class.getSimpleName();
    /**
     * Static so the caller sets it before starting the activity; onCreate and the retry button
     * both load it, and an empty value loads nothing useful.
     */
    @NonNull
    public static String url = "";
    public static JSONObject jsonObject;
    public static String title;
    public WebView webView;
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Single-Uri upload callback for the pre-Lollipop branch of onActivityResult and for
     * onActivityResult2; cleared after each delivery.
     */
    public ValueCallback<Uri> fileUploadCallback;
    public ValueCallback<Uri[]> fileUploadCallbackArray;
    /**
     * Fallback Uri for the pre-Lollipop branch when the returned intent is null.
     */
    public Uri cameraImageUri = null;
    /**
     * Holds the argument of the last scanQR(String) call from the page.
     */
    public String returnValue = "";
    public String currentURL = "";
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Pending Lollipop+ chooser callback, set by onShowFileChooser and answered once in
     * onActivityResult.
     */
    public static ValueCallback<Uri[]> mFilePathCallback;
    /**
     * "file:" plus the absolute temp photo path, so Uri.parse yields a file Uri when the camera
     * returns no data.
     */
    public static String mCameraPhotoPath;

    /**
     * Configures the ZXing integrator (empty prompt, locked orientation, beep, CaptureActivity)
     * and starts the scan; the result returns through onActivityResult, where parseActivityResult
     * recognises it.
     */
    public static void startQrScanner(WebActivity3 webActivity3) {
        IntentIntegrator intentIntegrator = new IntentIntegrator(webActivity3);
        intentIntegrator.setPrompt("");
        intentIntegrator.setOrientationLocked(true);
        intentIntegrator.setBeepEnabled(true);
        intentIntegrator.setCaptureActivity(CaptureActivity.class);
        intentIntegrator.initiateScan();
    }

    /**
     * Steps back through WebView history, and closes the activity only when there is no earlier
     * page.
     */
    public void goBack() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * LOAD_NO_CACHE together with clearCache(true) makes every load fetch fresh content.
     */
    public void initWebSetting() {
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content is turned on only when the app is built with the
            // debuggable flag.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        this.webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        this.webView.setDownloadListener(new DownloadHandler(this));
        this.webView.clearCache(true);
        this.webView.setWebViewClient(new WebViewClientImpl(this));
        this.webView.setWebChromeClient(new ChromeClientImpl(this, 1001));
        // The same bridge is exposed under both casings so pages using either name reach it;
        // WebAppInterface has no fields, so the two instances share no state.
        this.webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        this.webView.addJavascriptInterface(new WebAppInterface(this), "android");
    }

    /**
     * Scan results are handled first; any other request code falls through to the file-upload
     * paths for the running API level.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        // parseActivityResult returns null for results that did not come from the scanner, which
        // sends them to the else branch.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            // Null contents means the user left the scanner without reading a code.
            if (scanResult.getContents() == null) {
                Toast.makeText(this, "You cancelled the scanning", Toast.LENGTH_SHORT).show();
            } else {
                // The scanned text is kept in scannedContents and logged; it is not passed to the
                // page here.
                this.scannedContents = scanResult.getContents();
                Log.e("cu", "qrcode: " + this.scannedContents);
                Log.e("cu", "qrcode: " + this.scannedContents);
                this.scannedContents.equalsIgnoreCase("");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
            // Lollipop and later use the array callback set by onShowFileChooser with request code
            // 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri[] uriArr = null;
                // Results with another request code, or with no pending callback, are not
                // delivered to any callback.
                if (requestCode != 1 || mFilePathCallback == null) {
                    super.onActivityResult(requestCode, resultCode, intent);
                    return;
                }
                // A result other than RESULT_OK leaves uriArr null, which tells the WebView the
                // chooser was cancelled.
                if (resultCode == RESULT_OK) {
                    if (intent == null) {
                        // A camera capture writes to EXTRA_OUTPUT and may return no intent, so the
                        // path recorded before launch is used.
                        if (mCameraPhotoPath != null) {
                            uriArr = new Uri[]{Uri.parse(mCameraPhotoPath)};
                        }
                    } else {
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            uriArr = new Uri[]{Uri.parse(dataString)};
                        } else if (mCameraPhotoPath != null) {
                            // A camera app may return an empty intent after writing the photo.
                            uriArr = new Uri[]{Uri.parse(mCameraPhotoPath)};
                        }
                    }
                }
                // The callback is answered and then cleared so the next chooser starts without a
                // pending one.
                mFilePathCallback.onReceiveValue(uriArr);
                mFilePathCallback = null;
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                if (requestCode == 1) {
                    if (this.fileUploadCallback != null) {
                        if (requestCode == 1) {
                            if (this.fileUploadCallback == null) {
                                return;
                            }
                            Uri uri = null;
                            if (resultCode == RESULT_OK) {
                                try {
                                    if (intent == null) {
                                        uri = this.cameraImageUri;
                                    } else {
                                        uri = intent.getData();
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getApplicationContext(), "activity :" + e, Toast.LENGTH_LONG).show();
                                }
                            }
                            // Delivers null when the result was cancelled or reading the intent
                            // failed.
                            this.fileUploadCallback.onReceiveValue(uri);
                            this.fileUploadCallback = null;
                            return;
                        }
                        return;
                    }
                }
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    /**
     * Handles request code 1001 by passing the returned Uri to whichever callback is pending,
     * preferring the single-Uri one and wrapping the result in a one-element array for the other.
     */
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("devlog", "onActivityResult................... ");
        if (requestCode == 1001) {
            Uri result = null;
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }
            if (fileUploadCallback != null) {
                fileUploadCallback.onReceiveValue(result);
                fileUploadCallback = null;
            } else if (fileUploadCallbackArray != null) {
                try {
                    if (result == null) {
                        fileUploadCallbackArray.onReceiveValue(null);
                    } else {
                        fileUploadCallbackArray.onReceiveValue(new Uri[]{result});
                    }
                    fileUploadCallbackArray = null;
                } catch (Exception e) {
                    Log.e("WebActivity", e.getMessage());
                }
            } else {
                return;
            }
        }
        // For other request codes both callbacks are cleared without being called.
        fileUploadCallbackArray = null;
        fileUploadCallback = null;
    }

    /**
     * Contents of the last successful QR scan.
     */
    public String scannedContents;

    /**
     * Locks portrait, builds the WebView, loads url, and wires the retry button to reload the same
     * url after an error.
     */
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_web3);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.webView = findViewById(R.id.wv_content);
        initWebSetting();
        this.webView.loadUrl(url);
        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Errors from the retry load are swallowed so a failing tap does not crash the
                    // activity.
                    WebActivity3.this.webView.loadUrl(WebActivity3.url);
                } catch (Throwable th) {
                }
            }
        });
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    /**
     * Forwards the pause to the WebView so page activity is paused while the activity is hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.webView.onPause();
    }

    public void onReceivedTitle(String title) {
    }

    /**
     * Resumes the WebView that onPause paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.webView.onResume();
    }

    /**
     * Reached from WebViewClientImpl for ordinary links; it loads the link in this WebView and
     * returns true, so the link is handled here.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        this.webView.loadUrl(url);
        return true;
    }

    /**
     * Passes each download URL to an ACTION_VIEW intent so another app fetches it; the weak
     * reference lets the activity be collected, and nothing starts once it is finishing.
     */
    public static class DownloadHandler implements DownloadListener {
        public WeakReference<WebActivity3> weakReference;

        public DownloadHandler(WebActivity3 webActivity3) {
            this.weakReference = new WeakReference<>(webActivity3);
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            WebActivity3 webActivity3 = this.weakReference.get();
            if (webActivity3 != null && !webActivity3.isFinishing()) {
                webActivity3.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
        }
    }

    /**
     * Tracks page loading to switch between the WebView and the no_internet panel, answers
     * preflights, and routes special URLs.
     */
    public class WebViewClientImpl extends WebViewClient {
        public WeakReference<WebActivity3> weakReference;

        public WebViewClientImpl(WebActivity3 webActivity3) {
            this.weakReference = new WeakReference<>(webActivity3);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            Log.e("devlog", "On Page Finished " + url);
            try {
                webView.setVisibility(View.VISIBLE);
            } catch (Throwable th) {
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            Log.e("devlog", "On Page Start " + url);
            try {
                webView.setVisibility(View.INVISIBLE);
                findViewById(R.id.no_internet).setVisibility(View.GONE);
            } catch (Throwable th) {
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            Log.e("devlog", "On Page Error " + failingUrl + " " + description);
            super.onReceivedError(webView, errorCode, description, failingUrl);

            try {
                webView.setVisibility(View.INVISIBLE);
                findViewById(R.id.no_internet).setVisibility(View.VISIBLE);
            } catch (Throwable th) {
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Nullable
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            try {
                if (webResourceRequest.getMethod().equalsIgnoreCase("OPTIONS")) {
                    final String host = webResourceRequest.getUrl().getHost();
                    final String uri = "" + webResourceRequest.getUrl();
                    final boolean isHttps = uri.matches("^https://.*$");
                    Log.e("devlog", "shouldInterceptRequest isHttps " + isHttps);
                    Log.e("devlog", "shouldInterceptRequest host " + (isHttps ? "https://" : "http://") + host);

                    final Date date = new Date();
                    // Uses US locale and GMT so day and month names are English; " GMT" is
                    // appended when the Date header is built.
                    final SimpleDateFormat dateFormat = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss", Locale.US);
                    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                    final String dateString = dateFormat.format(date);

                    HashMap<String, String> mRespHeaders = new HashMap<String, String>() {
                        {
                            put("Connection", "close");
                            put("Content-Type", "text/plain");
                            put("Date", dateString + " GMT");
                            put("Access-Control-Allow-Origin", isHttps ? "https://" + host : "http://" + host);
                            put("Access-Control-Allow-Methods", "GET, POST, DELETE, PUT, OPTIONS");
                            // Allows the browser to reuse this preflight answer for 600 seconds.
                            put("Access-Control-Max-Age", "600");
                            put("Access-Control-Allow-Credentials", "true");
                            put("Access-Control-Allow-Headers", "accept, authorization, Content-Type");
                            put("X-Requested-With", "my.union.rewards");
                        }
                    };
                    // Returns no body stream; only the status and headers matter for a preflight.
                    return new WebResourceResponse("text/plain", "UTF-8", 200, "OK", mRespHeaders, null);
                } else {
                    return super.shouldInterceptRequest(webView, webResourceRequest);
                }
            } catch (Throwable th) {
            }
            // Reached when building the response throws, falling back to default loading.
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        /**
         * Chooses by URL prefix; "" + url turns a null url into the text "null", which falls to
         * the last branch.
         */
        @Override
        @SuppressLint("MissingPermission")
        @RequiresApi(api = android.os.Build.VERSION_CODES.KITKAT)
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.e("devlog", "shouldOverrideUrlLoading " + url);
            // A "close" link ends the activity, like the bridge's close().
            if (("" + url).startsWith("close")) {
                finish();
                return true;
            } else if (("" + url).startsWith("claim")) {
                try {
                    Uri.parse(url);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                finish();
                return true;
            } else if (("" + url).startsWith("tel")) {
                // ACTION_DIAL only fills in the dialer, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (("" + url).startsWith("mailto:")) {
                try {
                    // A device without a mail app throws ActivityNotFoundException, which is
                    // caught and printed.
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                // Other links load in this WebView through the activity's method; when the
                // activity is gone or finishing, the default handling decides.
                WebActivity3 webActivity3 = this.weakReference.get();
                if (webActivity3 != null && !webActivity3.isFinishing()) {
                    return webActivity3.shouldOverrideUrlLoading(webView, url);
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        }
    }

    public class ChromeClientImpl extends WebChromeClient {
        public WeakReference<WebActivity3> weakReference;

        public ChromeClientImpl(WebActivity3 webActivity3, int requestCode) {
            this.weakReference = new WeakReference<>(webActivity3);
        }

        /**
         * Creates an empty .jpg in the public Pictures directory; createTempFile appends a unique
         * suffix to the time-stamped prefix, which is formatted in the default locale.
         */
        public final File createImageFile() throws IOException {
            String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
            return File.createTempFile(imageFileName, ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        }

        @Override
        public void onCloseWindow(WebView webView) {
            super.onCloseWindow(webView);
        }

        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onPermissionRequest(PermissionRequest permissionRequest) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Only the backend's own pages get the camera or microphone.
                if (Constant.isServerOrigin(WebActivity3.this, permissionRequest.getOrigin())) permissionRequest.grant(permissionRequest.getResources());
                else permissionRequest.deny();
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            WebActivity3 webActivity3 = this.weakReference.get();
            if (webActivity3 != null) {
                webActivity3.isFinishing();
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            final WebActivity3 webActivity3 = weakReference.get();

            // Double check that we don't have any existing callbacks
            if (mFilePathCallback != null) {
                // The WebView expects one answer for each callback, so a leftover one is cancelled
                // with null before it is replaced.
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = valueCallback;

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Create the File where the photo should go
            File photoFile = null;
            // The camera option is prepared only when some app handles ACTION_IMAGE_CAPTURE.
            if (takePictureIntent.resolveActivity(webActivity3.getPackageManager()) != null) {
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    Log.e(TAG, "Unable to create Image File", ex);
                }

                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The path is recorded before launch because the camera may return no data;
                    // onActivityResult then parses it.
                    mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else {
                    // Without a file to write to, the camera option is dropped.
                    takePictureIntent = null;
                }
            }
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");

            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            // onActivityResult reads only getDataString, so one Uri at most is delivered even with
            // multiple selection allowed.
            chooserIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            // The camera intent, if any, is shown as an extra choice next to the picker.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            // Request code 1 matches the check in onActivityResult.
            webActivity3.startActivityForResult(chooserIntent, 1);

            return true;
        }
    }

    /**
     * Methods the page calls through the bridge; WebView runs them off the UI thread, which is why
     * resize posts its change with runOnUiThread.
     */
    public class WebAppInterface {

        public WebAppInterface(Context context) {
        }

        @JavascriptInterface
        public void shareMe(String title, String article, String url) {
            try {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                String link = article + " " + url;

                share.putExtra(Intent.EXTRA_SUBJECT, title);
                share.putExtra(Intent.EXTRA_TEXT, link);

                startActivity(Intent.createChooser(share, "Choose sharing method"));
            } catch (Throwable th) {
            }
        }

        @JavascriptInterface
        public String getFirebaseToken() {
            String tt = "";
            try {
                String token = FirebaseInstanceId.getInstance().getToken();
                String id = FirebaseInstanceId.getInstance().getId();
                tt = token == null ? "" : token;
            } catch (Throwable th) {
            }
            return tt;
        }

        @JavascriptInterface
        public String getFirebaseId() {
            String id = "";
            try {
                String token = FirebaseInstanceId.getInstance().getToken();
                id = "" + FirebaseInstanceId.getInstance().getId();
            } catch (Throwable th) {
            }
            return id;
        }

        @JavascriptInterface
        public void close() {
            finish();
        }

        @JavascriptInterface
        public void scanQR(String value) {
            returnValue = value;
            Log.e("devlog", "testing... QR " + value);
            startQrScanner(WebActivity3.this);
        }

        @JavascriptInterface
        public void scanQR() {
            Log.e("devlog", "testing... QR");
            startQrScanner(WebActivity3.this);
        }

        @JavascriptInterface
        public void resize(final float height) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                            (int) ((44 + height) * getResources().getDisplayMetrics().density)));
                }
            });

        }

        @JavascriptInterface
        public String getVersionCode() {
            // Fixed string reported to the page.
            return "19";
        }

        @JavascriptInterface
        public String getVersionName() {
            // Fixed string reported to the page.
            return "2.0";
        }

        @JavascriptInterface
        public void postMessage(String value) {
            startQrScanner(WebActivity3.this);
        }
    }

}
