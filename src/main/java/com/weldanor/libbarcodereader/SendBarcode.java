/*
 * Posts a scanned code, with its name, scan date and optional image, as a JSON body to a server,
 * then tells the user how it went. The three BaseTask hooks share state through fields:
 * setUiBeforeLoading creates the progressDialog, call performs the POST and records the outcome in
 * resultToken, and setDataAfterLoading dismisses that dialog and picks a toast or a success dialog
 * from the token. setUiBeforeLoading must therefore run before setDataAfterLoading, or the dismiss
 * call has no dialog. On success the user is taken back to the first navigation level.
 */
package com.weldanor.libbarcodereader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.weldanor.libasynctask.BaseTask;
import com.weldanor.libbarcodereader.fragments.BarcodeCaptureFragment;
import com.weldanor.utils.AppUtils;
import com.weldanor.utils.Utils;
import com.weldanor.utils.api.ApiTokenValues;
import com.weldanor.utils.api.ApiUtils;
import com.weldanor.utils.db.model.DrugVersion;
import com.weldanor.utils.user_interface.NavigateActivity;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.FragmentDialogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.LinkedHashMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a scanned barcode, with its name, scan date and optional image, to the server.
 */
public class SendBarcode extends BaseTask<String> {

    /**
     * Log tags for the request URL, the JSON body sent, the HTTP response message and the parsed
     * JSON response.
     */
    private static final String URL_TAG = "SEND_BARCODES_URL";
    private static final String PARAMS_TAG = "SEND_BARCODES_PARAMS";
    private static final String RESP_TAG = "SEND_BARCODES_RESP";
    private static final String JSON_TAG = "SEND_BARCODES_JSON_RESP";

    /**
     * Bundle keys under which the barcode and the drug history are handed to the capture fragment
     * after a successful send.
     */
    public static final String BARCODE = "Barcode";
    public static final String HISTORY_DRUG = "HistoryDrug";

    /**
     * Raw image bytes, Base64-encoded into the "image" field; when null an empty string is sent
     * instead.
     */
    private final byte[] image;
    private final String barcode;
    /**
     * Sent as "ean"; when null or empty, call builds no request and returns null.
     */
    private final String code;
    private final String name;
    /**
     * Sent as "date_of_scan"; when null, call formats the current time with
     * Utils.STANDARD_DATE_FORMAT.
     */
    private final String date;
    private final Activity activity;

    /**
     * Set only by the second constructor; added to the success bundle only when non-null.
     */
    private LinkedHashMap<String, DrugVersion> drugsHistory;

    private ProgressDialog progressDialog;
    /**
     * Outcome of call read by setDataAfterLoading; it stays null when no request is built or when
     * a 200 response lacks the success field, and then no feedback is shown.
     */
    private ApiTokenValues resultToken;


    /**
     * Leaves drugsHistory null, so the success navigation carries only the barcode.
     */
    public SendBarcode(Activity activity, String code, String name, String date,
            byte[] image, String barcode) {
        this.activity = activity;
        this.code = code;
        this.name = name;
        this.date = date;
        this.image = image;
        this.barcode = barcode;
    }


    public SendBarcode(Activity activity, String code, String name, String date,
            byte[] image, String barcode, LinkedHashMap<String, DrugVersion> drugsHistory) {
        this.activity = activity;
        this.code = code;
        this.name = name;
        this.date = date;
        this.image = image;
        this.barcode = barcode;
        this.drugsHistory = drugsHistory;
    }


    /**
     * The dialog is cancelable, but no cancel listener is attached here, so cancelling only hides
     * it.
     */
    @Override
    public void setUiBeforeLoading() {
        super.setUiBeforeLoading();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setTitle(activity.getString(R.string.wait));
        progressDialog.setMessage(activity.getString(R.string.sendingCode));
        progressDialog.setCancelable(true);
        progressDialog.show();
    }


    @Override
    public String call() {

        // Checked first so no request is attempted offline; setDataAfterLoading then shows the
        // no-connection toast.
        if (!Utils.isNetworkAvailable(activity)) {
            resultToken = ApiTokenValues.NO_INTERNET_CONNECTION;
            return null;
        }

        String code = "";
        String dateInput = "";

        // The date is resolved only when a code exists; a null code leaves both strings empty and
        // the check below skips the request.
        if (this.code != null) {
            code = this.code;

            if (date != null) {
                dateInput = date;
            } else {
                Date currentDate = new Date(System.currentTimeMillis());
                dateInput = Utils.STANDARD_DATE_FORMAT.format(currentDate);
            }
        }

        JSONObject params = new JSONObject();

        if (!code.isEmpty() && !dateInput.isEmpty()) {

            // A JSONException is only logged, and the request is still sent with whatever fields
            // were already put.
            try {
                params.put("action", "new");
                params.put("app", activity.getString(com.weldanor.utils.R.string.app_for_no_drug_send));
                params.put("kind", "Android");
                params.put("ean", code);
                params.put("date_of_scan", dateInput);
                params.put("name", name);

                // Base64.DEFAULT wraps the output with line breaks, which the JSON string escapes.
                if (image != null) {
                    String imageEncoded = Base64.encodeToString(image, Base64.DEFAULT);
                    params.put("image", imageEncoded);
                } else {
                    params.put("image", "");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            HttpURLConnection urlConnection = null;

            String urlString = getUrlString();
            Log.d(URL_TAG, urlString);

            try {

                URL url = new URL(urlString);
                if (urlString.startsWith("https://")) {
                    urlConnection = (HttpsURLConnection) url.openConnection();
                } else {
                    urlConnection = (HttpURLConnection) url.openConnection();
                }
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");

                urlConnection.setRequestMethod("POST");
                OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream(),
                        StandardCharsets.UTF_8);

                Log.d(PARAMS_TAG, params.toString());

                wr.write(params.toString());
                wr.flush();

                StringBuilder sb = new StringBuilder();
                // Reading the status code completes the request; the body written above must be
                // flushed before this point.
                int HttpResult = urlConnection.getResponseCode();
                if (HttpResult == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(
                            urlConnection.getInputStream(), StandardCharsets.UTF_8));
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    br.close();
                    // A 200 body that is not valid JSON throws JSONException here, which the
                    // generic catch maps to UNKNOWN_ERROR_TOKEN.
                    JSONObject jsonResp = new JSONObject(sb.toString());
                    Log.d(JSON_TAG, jsonResp.toString());

                    // Success is decided by a substring match on the raw body, not by a parsed
                    // field.
                    if (sb.toString().contains(ApiUtils.SUCCES_RESP_FIELD)) {
                        resultToken = ApiTokenValues.SUCCESS_TOKEN;
                    }
                } else if (HttpResult == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    resultToken = ApiTokenValues.UNAUTHORIZED_TOKEN;
                } else if (HttpResult == HttpURLConnection.HTTP_BAD_GATEWAY
                        || HttpResult == HttpURLConnection.HTTP_GATEWAY_TIMEOUT
                        || HttpResult == HttpURLConnection.HTTP_BAD_REQUEST
                        || HttpResult == HttpURLConnection.HTTP_CLIENT_TIMEOUT
                        || HttpResult == HttpURLConnection.HTTP_FORBIDDEN
                        || HttpResult == HttpURLConnection.HTTP_INTERNAL_ERROR
                        || HttpResult == HttpURLConnection.HTTP_UNAVAILABLE) {
                    // For example 400, 403, 408, 500, 502, 503 and 504 count as server errors, 401
                    // as unauthorized, and any other code such as 404 as unknown.
                    resultToken = ApiTokenValues.SERVER_ERROR_TOKEN;
                } else {
                    resultToken = ApiTokenValues.UNKNOWN_ERROR_TOKEN;
                }
                wr.close();
                urlConnection.disconnect();

                Log.d(RESP_TAG, urlConnection.getResponseMessage());
                // The returned reason phrase is passed to setDataAfterLoading, which ignores it
                // and relies on resultToken.
                return urlConnection.getResponseMessage();

            } catch (UnknownHostException uhe) {
                uhe.printStackTrace();
                resultToken = ApiTokenValues.NO_INTERNET_CONNECTION;

            } catch (IOException ioe) {
                ioe.printStackTrace();
                resultToken = ApiTokenValues.SERVER_ERROR_TOKEN;

            } catch (Exception e) {
                e.printStackTrace();
                resultToken = ApiTokenValues.UNKNOWN_ERROR_TOKEN;
            } finally {
                // Runs on every path, including after an exception thrown before the explicit
                // disconnect above.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;

        } else {
            return null;
        }
    }


    @Override
    public void setDataAfterLoading(String data) {
        // Only three tokens produce feedback; UNAUTHORIZED_TOKEN, UNKNOWN_ERROR_TOKEN and a null
        // token close the dialog silently.
        progressDialog.dismiss();

        if (resultToken == ApiTokenValues.NO_INTERNET_CONNECTION) {
            handleNoNetworkProblem();
        } else if (resultToken == ApiTokenValues.SERVER_ERROR_TOKEN) {
            handleConnectionRefusedError();
        } else if (resultToken == ApiTokenValues.SUCCESS_TOKEN) {
            showSuccessDialog();
        }
    }


    private void showSuccessDialog() {
        DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
            // Requires the activity to be a NavigateActivity, otherwise pressing the button throws
            // ClassCastException.
            NavigateActivity navigateActivity = (NavigateActivity) activity;
            Bundle bundle = new Bundle();
            if (barcode != null) {
                bundle.putString(BARCODE, barcode);
            }
            if (drugsHistory != null) {
                bundle.putSerializable(HISTORY_DRUG, drugsHistory);
            }
            // When AppUtils.isCenyLekow holds, the user returns to the first level without the
            // bundle; otherwise a new BarcodeCaptureFragment receiving the bundle is opened at the
            // first level.
            if (AppUtils.isCenyLekow(activity)) {
                navigateActivity.backToLevel(NavigationLevel.FIRST);
            } else {
                navigateActivity.navigate(BarcodeCaptureFragment.newInstance(bundle),
                        NavigationLevel.FIRST);
            }
        };

        // The navigation runs only when the user presses the dialog's single button.
        FragmentDialogUtil.showOneAnswerInfoDialogWithTitle(activity,
                activity.getString(R.string.thanks),
                activity.getString(R.string.codeSendSuccesfully),
                onClickListener, Gravity.CENTER);
    }


    private void handleNoNetworkProblem() {
        Toast.makeText(activity, com.weldanor.utils.R.string.noInternetConnection, Toast.LENGTH_SHORT).show();
    }


    /**
     * Shows the same no-internet message as handleNoNetworkProblem, so server errors and missing
     * connectivity look identical to the user.
     */
    private void handleConnectionRefusedError() {
        Toast.makeText(activity, com.weldanor.utils.R.string.noInternetConnection, Toast.LENGTH_SHORT).show();
    }
}
