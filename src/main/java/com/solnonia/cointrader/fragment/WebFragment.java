/*
 * Hosts a WebView that loads the link given to the constructor, and routes what the page asks for
 * back into the app. initWebView configures the view and installs two clients: the chrome client
 * grants media permissions to server origins and runs a camera-or-gallery file chooser, and the
 * view client toggles the no-internet panel and intercepts custom URL schemes. siram and apple
 * links become encrypted commands posted to game.php, while reloadCampaigns reloads the page and
 * posts a "list" command to campaign.php. A chooser callback is kept in a field until
 * onActivityResult delivers the picked or captured image, then cleared. Both static helpers take
 * the fragment and need its activity and, for reloadCampaigns, its WebView.
 */
package com.solnonia.cointrader.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solnonia.cointrader.R;
import com.solnonia.cointrader.utils.Constant;
import com.solnonia.cointrader.utils.DeviceInfo;
import com.solnonia.cointrader.utils.JSecure;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.miriria.base.JRequest;
import org.json.JSONObject;

import unnamed.CampaignResponseListener;
import unnamed.GameResponseListener;

/**
 * The page address comes only through the one-argument constructor.
 */
@SuppressLint("ValidFragment")
public class WebFragment extends Fragment {

    /**
     * Log tag used when the camera temp file cannot be created.
     */
    public static final String TAG = WebFragment.class.getSimpleName();

    /**
     * Loaded on create, by the retry button, and by reloadCampaigns.
     */
    public String LINK_URL = "";

    public static boolean desktopView = true;
    public static String title;

    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Single-URI callback read by the KitKat-and-earlier branch of onActivityResult and cleared
     * after one delivery.
     */
    public ValueCallback<Uri> uploadCallback;
    public ArrayList<JSONObject> arrayList = new ArrayList<>();
    /**
     * The chooser request waiting for a result; at most one is kept, and an older one is answered
     * with null when a new chooser opens.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * "file:" plus the temp file's absolute path, so it parses as a file URI when the camera
     * returns without data.
     */
    public String cameraPhotoPath;
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Fallback URI for the old API branch when the result intent is null.
     */
    public Uri cameraPhotoUri = null;

    public View rootView;
    public WebView webView;
    public ViewGroup container;

    public static WebFragment chatList;

    public WebFragment(String link) {
        this.LINK_URL = link;
    }

    /**
     * Builds the command and game id, adds merchant data, encrypts the JSON into one "token"
     * field, and posts it to game.php; the response goes to a GameResponseListener for this
     * fragment. An id missing from the link arrives here as the text "null".
     */
    public static void postGameCommand(WebFragment webFragment, String cmd, String id) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("cmd", cmd);
            params.put("game_id", id + "");
            DeviceInfo.appendMerchantData(webFragment.getActivity(), params);

            HashMap<String, String> headers = new HashMap<>();
            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("token", JSecure.encrypt(new JSONObject(params).toString()));
            JRequest.getInstance().StringReqQueue(webFragment.getActivity(), JRequest.HTTP_POST, Constant.SERVER(webFragment.getActivity()) + "/game.php", headers, requestParams, new GameResponseListener(webFragment), false, true);

        } catch (Throwable e) {

            e.printStackTrace();
        }
    }

    /**
     * Reloads the page first, then requests the campaign list. If the WebView is not created yet,
     * the first line throws, the catch logs it, and no request is sent.
     */
    public static void reloadCampaigns(WebFragment webFragment) {
        try {
            webFragment.webView.loadUrl(webFragment.LINK_URL);
            HashMap<String, String> params = new HashMap<>();
            params.put("cmd", "list");
            DeviceInfo.appendMerchantData(webFragment.getActivity(), params);

            HashMap<String, String> headers = new HashMap<>();
            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("token", JSecure.encrypt(new JSONObject(params).toString()));
            JRequest.getInstance().StringReqQueue(webFragment.getActivity(), JRequest.HTTP_POST, Constant.SERVER(webFragment.getActivity()) + "/campaign.php", headers, requestParams, new CampaignResponseListener(webFragment), false, true);

        } catch (Throwable e) {

            e.printStackTrace();
        }
    }

    /**
     * Must run after rootView is inflated, because it looks up the WebView and the swipe layout in
     * it.
     */
    public void initWebView() {
        webView = rootView.findViewById(R.id.web_view);

        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);                //wide viewport
        settings.setSaveFormData(true);                   //save form data
        settings.setSavePassword(true);                   //save passwords
        settings.setEnableSmoothTransition(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Hardware layers on KitKat and newer, software rendering below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        getString(R.string.app_name).equalsIgnoreCase("Demo Wallet");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // App cache, DOM storage and the web database are enabled so pages can keep data between
        // loads.
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        setDesktopMode(webView, desktopView);

        webView.loadUrl(LINK_URL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging follows the build: it is on only when the app's FLAG_DEBUGGABLE bit
            // is set.
            WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        final SwipeRefreshLayout swipeLayout = rootView.findViewById(R.id.swipeContainer);
        // Pull to refresh reloads the current page; the spinner is stopped in onPageFinished.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);

        // The check is strict, so no-cache mode applies from API 19 upward and every load goes to
        // the network.
        if (android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 < android.os.Build.VERSION.SDK_INT) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // Fixed at 100 percent, so the system font-size setting does not rescale page text.
        webView.getSettings().setTextZoom(100);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Only the backend's own pages get the camera or microphone.
                    if (Constant.isServerOrigin(getActivity(), request.getOrigin())) request.grant(request.getResources());
                    else request.deny();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {

                // Answering the old request with null tells its page the pick was cancelled, so
                // the WebView can accept the new one.
                if (WebFragment.this.filePathCallback != null) {
                    WebFragment.this.filePathCallback.onReceiveValue(null);
                }

                WebFragment.this.filePathCallback = filePathCallback;

                // The camera is offered only if an app can handle capture and the temp file was
                // created; otherwise only the gallery remains.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {

                    File photoFile = null;
                    try {
                        photoFile = createImageFile(WebFragment.this);
                    } catch (IOException ex) {
                        Log.e(TAG, "Unable to create Image File", ex);
                    }

                    if (photoFile != null) {
                        cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
                        // The camera app is told to write into the temp file rather than return a
                        // thumbnail.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    } else {
                        takePictureIntent = null;
                    }
                }

                // The main choice is any openable image from a content picker.
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");

                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }

                // The chooser shows the content picker plus the camera as an extra entry; request
                // code 1 is what onActivityResult checks for.
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                startActivityForResult(chooserIntent, 1);
                // Returning true commits the fragment to calling filePathCallback later, which
                // onActivityResult does.
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page stays hidden while loading and is shown only when finished.
                view.setVisibility(View.VISIBLE);
                try {
                    ((SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer)).setRefreshing(false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                Log.e("applog", "onPageFinished " + url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("applog", "onPageStarted " + url);
                // Each load hides the page and clears any earlier error panel.
                view.setVisibility(View.INVISIBLE);
                try {
                    rootView.findViewById(R.id.no_internet).setVisibility(View.GONE);
                } catch (Throwable e) {
                }
            }

            @SuppressLint("MissingPermission")
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.e("applog", "shouldOverrideUrlLoading " + url);

                if (("" + url).startsWith("siram")) {
                    Uri uri = Uri.parse(url);

                    postGameCommand(WebFragment.this, "siram", uri.getQueryParameter("id") + "");

                    return true;

                } else if (("" + url).startsWith("apple")) {
                    Uri uri = Uri.parse(url);

                    postGameCommand(WebFragment.this, "apple", uri.getQueryParameter("id") + "");

                    return true;

                } else if (("" + url).startsWith("tel")) {
                    // ACTION_DIAL only opens the dialer with the number filled in; it does not
                    // place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (("" + url).startsWith("mailto:")) {

                    try {
                        // A missing email app is caught and logged, and the link is still
                        // consumed.
                        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Every other URL is loaded by the WebView itself.
                return false;
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Cancelling means pages that demand HTTP authentication fail, and they never
                // prompt for credentials.
                handler.cancel();
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.e("applog", "onReceivedError " + error.getDescription());
                Log.e("applog", "onReceivedError " + request.getUrl());
                // A failed image or script leaves the page itself standing.
                if (!request.isForMainFrame()) return;

                try {
                    // The failed page is hidden and the no-internet panel shown; its retry button
                    // reloads LINK_URL.
                    view.setVisibility(View.INVISIBLE);
                    rootView.findViewById(R.id.no_internet).setVisibility(View.VISIBLE);
                } catch (Throwable e) {
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }
        });
    }

    /**
     * Names the file "JPEG_" + a yyyyMMdd_HHmmss stamp + "_" in the public Pictures folder;
     * createTempFile adds a unique part before ".jpg", so two shots in the same second do not
     * collide, and it throws IOException if the folder cannot be written.
     */
    public static File createImageFile(WebFragment webFragment) throws IOException {
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only request code 1 with a waiting callback is handled here; anything else is passed
            // on.
            if (requestCode != 1 || filePathCallback == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }

            // Left null when the user cancels, which the page sees as no file chosen.
            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                // A null intent means the camera wrote to the temp file, so its path is returned.
                if (data == null) {
                    // If there is not data, then we may have taken a photo
                    if (cameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(cameraPhotoPath)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    } else if (cameraPhotoPath != null) {
                        // A camera app may return an empty intent after writing the photo.
                        results = new Uri[]{Uri.parse(cameraPhotoPath)};
                    }
                }
            }

            // Delivered exactly once, then cleared so the next chooser starts clean.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;

        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {

            // On old APIs the picked URI, or cameraPhotoUri when no intent came back, goes to the
            // single-URI callback.
            if (requestCode == 1 && null != uploadCallback) {
                Uri uri = null;
                if (requestCode == 1) {
                    if (null == uploadCallback) {
                        return;
                    }
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            uri = (data == null) ? cameraPhotoUri : data.getData();
                        } catch (Exception e) {
                            e.printStackTrace();
                            uri = null;
                        }
                    }
                    // A cancelled pick delivers null.
                    uploadCallback.onReceiveValue(uri);
                    uploadCallback = null;
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void setDesktopMode(WebView webView, boolean enabled) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is kept alongside the root view after inflating.
        rootView = inflater.inflate(R.layout.activity_webview, container, false);
        this.container = container;
        rootView.findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry always reloads the original link, not the page that failed.
                webView.loadUrl(LINK_URL);
            }
        });
        // Runs last so the retry button and rootView are ready before the first load starts.
        initWebView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
