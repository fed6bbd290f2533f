/*
 * Sends HTTP requests through Volley's shared queue and reports the outcome to a
 * CompletedDataProcess callback. getInstance creates one JRequest, whose constructor fetches the
 * queue from JHTTPQueue using JApplication, and on API levels above Lollipop it also starts the
 * InitInetQueueServices job. Each of the three queue methods hides the keyboard, can show the
 * shared progress dialog, and can log the request. It then builds a Volley request for the chosen
 * method, sets a retry policy built from JTools.SERVER_TIMEOUT_MS, and adds the request to the
 * queue. The listeners dismiss the dialog and call completedSuccess or completedWithFailed.
 */
package org.miriria.base;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import org.miriria.base.utils.JTools;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JRequest {
    /**
     * Set only by getInstance; calling the constructor directly does not fill this field.
     */
    public static JRequest instance;
    /**
     * Static, so every JRequest sends through this one queue; JHTTPQueue returns the same object
     * once it has been created.
     */
    public static RequestQueue requestQueue;


    /**
     * Method codes for the httpMethod parameters. The two JSON methods treat any code other than
     * HTTP_POST as PUT. StringReqQueue treats any code other than POST, PUT and DEL as GET.
     */
    public static final byte HTTP_GET = 0;
    public static final byte HTTP_POST = 1;
    public static final byte HTTP_PUT = 2;
    public static final byte HTTP_DEL = 3;


    public JRequest() {
        // JApplication.onCreate must already have run, or the queue is built from a null context.
        requestQueue = JHTTPQueue.getRequestQueue(JApplication.getInstance());
    }

    /**
     * Overwrites each null value with an empty string in the caller's own map and returns that
     * same map, so {a=null, b=1} becomes {a="", b=1}. Every form field is then an empty string
     * instead of null.
     */
    public static Map replaceNullValues(JRequest jServerReq, Map params) {
        for (Object entry : params.entrySet()) {
            Map.Entry entry1 = (Map.Entry) entry;
            if (entry1.getValue() == null) {
                params.put(entry1.getKey(), "");
            }
        }
        return params;
    }

    /**
     * On the first call only, creates the shared instance and then tries to start the periodic
     * queue job. Any Throwable from scheduling is swallowed, so the instance is returned either
     * way.
     */
    public static JRequest getInstance() {
        if (instance == null) {
            instance = new JRequest();

            try {
                // Only API levels above LOLLIPOP start the job; on older levels the instance is
                // created without it.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
                    InitInetQueueServices.init(JApplication.getInstance());
                }

            } catch (Throwable e) {
            }

        }

        return instance;
    }

    /**
     * Sends params as a JSON body built from the map. The reply must be a JSON object; Volley
     * routes an unparsable reply to the error listener. On success the callback receives
     * completedSuccess with the parsed object. On any error it receives completedWithFailed with a
     * text message.
     */
    public void JSONObjectReqQueue(Context context, byte httpMethod, String url,
                                   final Map<String, String> headers, final Map<String, Object> params,
                                   final CompletedDataProcess dataProcess, boolean displayLoading,
                                   final boolean printLog) {
        // Tag used to cancel the request
        String tag_json_obj = "JSONReqPostQueue";
        // hideKeyboard swallows its own errors, so a context that is not an Activity does not stop
        // the request.
        JTools.hideKeyboard(context);
        if (displayLoading) {
            // The listeners below dismiss the shared dialog whether or not this call showed one.
            JApplication.getInstance().showProgressDialog(context);
        }

        if (printLog) {
            // All logging here uses Log.e, so these lines appear at error level whenever printLog
            // is true.
            Log.e("REQUEST", url);
            // getAllParams catches its own failures, so a null headers or params map logs as an
            // empty string.
            Log.e("POST-HEADER", JTools.getAllParams(headers));
            Log.e("POST-DATA", JTools.getAllParams(params));
        }

        // Only two Volley methods are built here: POST for HTTP_POST, and PUT for every other
        // code.
        JsonObjectRequest jReq;
        if (httpMethod == HTTP_POST) {
            // Volley delivers both listeners on the main thread, so the callback may touch views
            // directly.
            jReq = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    // The dialog is dismissed before the callback runs, so a dialog the callback
                    // opens is not closed right away.
                    JApplication.getInstance().dismissProgressDialog();
                    if (printLog) {
                        Log.e("RESPONSE-JSON", response.toString());
                    }
                    dataProcess.completedSuccess(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    JApplication.getInstance().dismissProgressDialog();
                    // getMessage can be null for Volley errors such as timeouts, which gives the
                    // text "Error: null".
                    String stringMessage = ("Error: " + error.getMessage());
                    if (printLog) {
                        Log.e("RESPONSE-JSON", stringMessage);
                    }
                    dataProcess.completedWithFailed(stringMessage);
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    // A null headers map keeps Volley's default, which is an empty map. Otherwise
                    // the caller's map is sent exactly as given.
                    if (headers == null) {
                        return super.getHeaders();
                    } else {
                        return headers;
                    }
                }
            };
        } else {
            // HTTP_GET, HTTP_PUT and HTTP_DEL all arrive here and go out as PUT with the JSON
            // body.
            jReq = new JsonObjectRequest(Request.Method.PUT, url, new JSONObject(params), new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    JApplication.getInstance().dismissProgressDialog();
                    if (printLog) {
                        Log.e("RESPONSE-JSON", response.toString());
                    }
                    dataProcess.completedSuccess(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    JApplication.getInstance().dismissProgressDialog();
                    String stringMessage = ("Error: " + error.getMessage());
                    if (printLog) {
                        Log.e("RESPONSE-JSON", stringMessage);
                    }
                    dataProcess.completedWithFailed(stringMessage);
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    if (headers == null) {
                        return super.getHeaders();
                    } else {
                        return headers;
                    }
                }
            };
        }
        // Adding request to request queue
        jReq.setRetryPolicy(new DefaultRetryPolicy(JTools.SERVER_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The retry policy above gives each attempt 60000 ms. With Volley's defaults (one retry,
        // backoff multiplier 1), the retry's timeout grows to 60000 + 60000 × 1 = 120000 ms.
        jReq.setTag(tag_json_obj);
        // add returns at once; the request runs on Volley's worker threads, and its result reaches
        // the caller only through dataProcess.
        requestQueue.add(jReq);
    }

    /**
     * Same flow, tag and POST-or-PUT rule as JSONObjectReqQueue, but params holds only String
     * values, so each field of the JSON body is a JSON string. A value such as "5" is sent as "5",
     * not as the number 5.
     */
    public void JSONReqQueue(Context context, byte httpMethod, String url,
                                   final Map<String, String> headers, final Map<String, String> params,
                                   final CompletedDataProcess dataProcess, boolean displayLoading,
                                   final boolean printLog) {
        // Tag used to cancel the request
        String tag_json_obj = "JSONReqPostQueue";
        JTools.hideKeyboard(context);
        if (displayLoading) {
            JApplication.getInstance().showProgressDialog(context);
        }

        if (printLog) {
            Log.e("REQUEST", url);
            Log.e("POST-HEADER", JTools.getAllParams(headers));
            Log.e("POST-DATA", JTools.getAllParams(params));
        }

        JsonObjectRequest jReq;
        if (httpMethod == HTTP_POST) {
            // The JSON body is built once, here, from the map's contents at the time of the call.
            jReq = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    JApplication.getInstance().dismissProgressDialog();
                    if (printLog) {
                        Log.e("RESPONSE-JSON", response.toString());
                    }
                    dataProcess.completedSuccess(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    JApplication.getInstance().dismissProgressDialog();
                    String stringMessage = ("Error: " + error.getMessage());
                    if (printLog) {
                        Log.e("RESPONSE-JSON", stringMessage);
                    }
                    dataProcess.completedWithFailed(stringMessage);
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    if (headers == null) {
                        return super.getHeaders();
                    } else {
                        return headers;
                    }
                }
            };
        } else {
            jReq = new JsonObjectRequest(Request.Method.PUT, url, new JSONObject(params), new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    JApplication.getInstance().dismissProgressDialog();
                    if (printLog) {
                        Log.e("RESPONSE-JSON", response.toString());
                    }
                    dataProcess.completedSuccess(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    JApplication.getInstance().dismissProgressDialog();
                    String stringMessage = ("Error: " + error.getMessage());
                    if (printLog) {
                        Log.e("RESPONSE-JSON", stringMessage);
                    }
                    dataProcess.completedWithFailed(stringMessage);
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    if (headers == null) {
                        return super.getHeaders();
                    } else {
                        return headers;
                    }
                }
            };
        }
        // Adding request to request queue
        jReq.setRetryPolicy(new DefaultRetryPolicy(JTools.SERVER_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jReq.setTag(tag_json_obj);
        requestQueue.add(jReq);
    }

    /**
     * Sends the request and parses the reply text itself instead of relying on Volley's JSON
     * parsing. POST, PUT and DEL requests supply params through getParams. Any other code sends
     * GET with the params added to the URL. A reply that is not a JSON object, such as a JSON
     * array or plain text, goes to completedWithFailed with the raw body even though the HTTP call
     * succeeded.
     */
    public void StringReqQueue(Context context, byte httpMethod, String url, final Map<String, String> headers, final Map<String, String> params, final CompletedDataProcess dataProcess, boolean displayLoading, final boolean printLog) {
        String tag_string_req = "StringReqPostQueue";
        JTools.hideKeyboard(context);
        if (displayLoading) {
            JApplication.getInstance().showProgressDialog(context);
        }

        if (printLog) {
            Log.e("REQUEST", url);
            Log.e("POST_HEADER", JTools.getAllParams(headers));
            // The params are logged twice: once as INPUT, and once under a label chosen by the
            // method code.
            Log.e("INPUT", JTools.getAllParams(params));
            if (httpMethod == HTTP_POST) {
                Log.e("POST-DATA", JTools.getAllParams(params));
            } else if (httpMethod == HTTP_PUT) {
                Log.e("PUT-DATA", JTools.getAllParams(params));
            } else {
                Log.e("POST-GET", JTools.getAllParams(params));
            }
        }

        StringRequest strReq;
        if (httpMethod == HTTP_POST) {
            strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    JApplication.getInstance().dismissProgressDialog();
                    if (printLog) {
                        Log.e("RESPONSE_REPLY", response.toString());
                    }

                    try {
                        // The try also wraps the callback, so a JSONException thrown inside
                        // completedSuccess also ends up in completedWithFailed. Raw-body failures
                        // have no "Error: " prefix, which is how they differ from transport
                        // errors.
                        dataProcess.completedSuccess(new JSONObject(response));
                    } catch (JSONException e) {
                        dataProcess.completedWithFailed(response);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    JApplication.getInstance().dismissProgressDialog();
                    String stringMessage = ("Error: " + error.getMessage());
                    if (printLog) {
                        Log.e("RESPONSID_REPLY", stringMessage);
                    }
                    dataProcess.completedWithFailed(stringMessage);
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    // Volley calls getParams when it builds the body. At that point null values in
                    // the caller's map are replaced in place, so the caller sees the change too.
                    replaceNullValues(JRequest.this, params);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // A null headers map falls back to Volley's empty default; a non-null map is
                    // sent as given.
                    if (headers == null) {
                        return super.getHeaders();
                    } else {
                        return headers;
                    }

                }

            };
        } else if (httpMethod == HTTP_PUT) {
            // Same handling as the POST branch, sent as PUT.
            strReq = new StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    JApplication.getInstance().dismissProgressDialog();
                    if (printLog) {
                        Log.e("RESPONSE_REPLY", response.toString());
                    }

                    try {
                        dataProcess.completedSuccess(new JSONObject(response));
                    } catch (JSONException e) {
                        dataProcess.completedWithFailed(response);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    JApplication.getInstance().dismissProgressDialog();
                    String stringMessage = ("Error: " + error.getMessage());
                    if (printLog) {
                        Log.e("RESPONSID_REPLY", stringMessage);
                    }
                    dataProcess.completedWithFailed(stringMessage);
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    replaceNullValues(JRequest.this, params);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    if (headers == null) {
                        return super.getHeaders();
                    } else {
                        return headers;
                    }

                }

            };
        } else if (httpMethod == HTTP_DEL) {
            // Same listeners and getParams as the POST branch, sent as DELETE.
            strReq = new StringRequest(Request.Method.DELETE, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    JApplication.getInstance().dismissProgressDialog();
                    if (printLog) {
                        Log.e("RESPONSE_REPLY", response.toString());
                    }

                    try {
                        dataProcess.completedSuccess(new JSONObject(response));
                    } catch (JSONException e) {
                        dataProcess.completedWithFailed(response);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    JApplication.getInstance().dismissProgressDialog();
                    String stringMessage = ("Error: " + error.getMessage());
                    if (printLog) {
                        Log.e("RESPONSID_REPLY", stringMessage);
                    }
                    dataProcess.completedWithFailed(stringMessage);
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    replaceNullValues(JRequest.this, params);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    if (headers == null) {
                        return super.getHeaders();
                    } else {
                        return headers;
                    }

                }

            };
        } else {
            // The separator lets the params join any existing query. For params {k=v}, "a/b?x=1"
            // becomes "a/b?x=1&k=v&" and "a/b" becomes "a/b?k=v&". getAllParams always leaves a
            // trailing "&", and with no params the URL ends in a bare "?" or "&".
            String separator;
            if (url.contains("?")) {
                separator = "&";
            } else {
                separator = "?";
            }
            strReq = new StringRequest(Request.Method.GET, url + separator + JTools.getAllParams(params), new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    JApplication.getInstance().dismissProgressDialog();
                    if (printLog) {
                        Log.e("RESPONSE_REPLY", response.toString());
                    }

                    try {
                        dataProcess.completedSuccess(new JSONObject(response));
                    } catch (JSONException e) {
                        dataProcess.completedWithFailed(response);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    JApplication.getInstance().dismissProgressDialog();
                    String stringMessage = ("Error: " + error.getMessage());
                    if (printLog) {
                        Log.e("RESPONSID_REPLY", stringMessage);
                    }
                    dataProcess.completedWithFailed(stringMessage);
                }
            }) {

                // There is no getParams override because the params already sit in the URL.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    if (headers == null) {
                        return super.getHeaders();
                    } else {
                        return headers;
                    }
                }

            };
        }
        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(JTools.SERVER_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Only POST gets "StringReqPostQueue". PUT, DEL and GET all share "StringReqGetQueue", so
        // cancelling by tag groups them that way.
        if (httpMethod == HTTP_POST) {
            strReq.setTag(tag_string_req);
        } else {
            strReq.setTag("StringReqGetQueue");
        }

        requestQueue.add(strReq);
    }

    /**
     * Receives the outcome of a request on the thread Volley delivers to. This class calls only
     * two methods. completedSuccess(JSONObject) gets a parsed object. completedWithFailed(String)
     * gets either "Error: " plus the Volley message or a raw reply that failed to parse.
     */
    public interface CompletedDataProcess {
        void completedSuccess(JSONObject response);

        void completedWithFailed(String errorResponse);

        void completedWithFailed(JSONObject errorJson);

        void completedSuccess(JSONArray response);
    }


}
