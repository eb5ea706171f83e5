/*
 * Downloads a PDF leaflet from a given address into the app's external Downloads folder on a
 * worker thread, with a spinner dialog shown meanwhile. doInBackground checks the arguments,
 * storage and network before downloading. The download path sets the shared responseType field,
 * which onPostExecute later reads to choose a toast. A PDF response is written to disk, while a
 * JSON response is read as a server status and reported when that status is false; only a
 * SUCCESS_TOKEN outcome yields the file.
 */
package pl.draralia.drugbase.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.weldanor.utils.SentryUtils;
import com.weldanor.utils.Utils;
import com.weldanor.utils.api.ApiTokenValues;
import com.weldanor.utils.api.ApiUtils;
import com.weldanor.utils.api.JsonUtils;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONObject;

import pl.draralia.drugbase.R;

public class GetFile extends AsyncTask<String, Void, File> {
    private static final String URL_TAG  = "GET_FILE_URL";
    private static final String RESP_TAG = "GET_FILE_RESP";

    /**
     * Starts as an unknown error, so every path that returns without setting it ends in the
     * unknown-error toast.
     */
    private ApiTokenValues responseType = ApiTokenValues.UNKNOWN_ERROR_TOKEN;

    private ProgressDialog progressDialog;
    /**
     * Held weakly so the task does not keep the context alive.
     */
    private final WeakReference<Context> weakContext;

    public GetFile(Context context) {
        weakContext = new WeakReference<>(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(weakContext.get());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setTitle(weakContext.get().getString(R.string.wait));
        progressDialog.setMessage(weakContext.get().getString(R.string.getting_pdf));
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    protected File doInBackground(String... args) {
        // Null or empty args returns null with responseType still unknown, so only the
        // unknown-error toast follows.
        if (ArrayUtils.isEmpty(args)) {
            return null;
        }

        if (!isExternalStorageWritable()) {
            // This runs on the worker thread, which has no looper, so the toast is shown on the main one.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(weakContext.get(), weakContext.get().getString(R.string.cant_write_external_storage), Toast.LENGTH_SHORT).show());
            // Returning here leaves responseType unknown, so the storage toast is followed by the
            // unknown-error toast from onPostExecute.
            return null;
        }

        if (!Utils.isNetworkAvailable(weakContext.get())) {
            // This is the only early exit that sets its own type, and it leads to the
            // no-connection toast.
            responseType = ApiTokenValues.NO_INTERNET_CONNECTION;
            return null;
        }

        return downloadPdfFileFromServer(args[0]);
    }

    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only the mounted state counts as writable, so media mounted read-only fails this check.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    private File downloadPdfFileFromServer(String url) {
        // The name is fixed, so each download overwrites the previous leaflet file in the same
        // folder.
        String fileName = String.format("%s.pdf", "ulotka");

        //przygotowanie pliku do zapisu
        File pdfFile = new File(weakContext.get().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);

        String contentType = "";
        try {
            // The pattern is a regex matching one backslash, so each backslash becomes a forward
            // slash: a\b becomes a/b.
            url = url.replaceAll("\\\\", "/");

            URL downloadUrl = new URL(url);
            Log.d(URL_TAG, url);

            //nawiązanie połączenia z API
            HttpURLConnection pdfConnection;
            // The scheme check is case-sensitive, but both branches yield an HttpURLConnection, so
            // the code below treats them alike.
            if (url.startsWith("https://")) {
                pdfConnection = (HttpsURLConnection) downloadUrl.openConnection();
            } else {
                pdfConnection = (HttpURLConnection) downloadUrl.openConnection();
            }
            pdfConnection.connect();

            // For an error status, getInputStream throws IOException before the status is logged,
            // which leads to SERVER_ERROR_TOKEN below.
            InputStream inputStream = pdfConnection.getInputStream();
            Log.d(RESP_TAG, String.format("%d: %s", pdfConnection.getResponseCode(), pdfConnection.getResponseMessage()));

            contentType = pdfConnection.getContentType();
            // The match is exact. A null type throws NullPointerException, which is caught as an
            // unknown error. A type with parameters, such as application/json; charset=utf-8,
            // matches neither branch and leaves responseType unknown.
            if (contentType.equals("application/pdf")) {
                FileOutputStream fileOutputStream = SentryFileOutputStream.Factory.create(new FileOutputStream(pdfFile), pdfFile);
                byte[] buffer = new byte[1024];
                int bytesRead;
                //read from inputStream, write to fileOutputStream
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    // Cancellation is checked before each chunk of up to 1024 bytes is written. On
                    // cancellation the partly written file stays on disk and null is returned.
                    if (isCancelled()) {
                        fileOutputStream.close();
                        inputStream.close();
                        pdfConnection.disconnect();
                        return null;
                    }

                    fileOutputStream.write(buffer, 0, bytesRead);
                }
                fileOutputStream.close();
                inputStream.close();

                // Success is set only after the whole body has been written and both streams
                // closed.
                responseType = ApiTokenValues.SUCCESS_TOKEN;
            } else if (contentType.equals("application/json")) {
                StringBuilder stringBuilder = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(pdfConnection.getInputStream(), StandardCharsets.UTF_8));

                String inputLine;
                while ((inputLine = bufferedReader.readLine()) != null) {
                    stringBuilder.append(inputLine);
                    // Lines are joined with newlines so the body included in the error report
                    // keeps its line breaks.
                    stringBuilder.append("\n");
                }
                bufferedReader.close();

                String jsonResponse = stringBuilder.toString();
                JSONObject jsonObject = new JSONObject(jsonResponse);

                boolean status = JsonUtils.getBoolean(weakContext.get(), url, jsonObject, ApiUtils.STATUS_RESP_FIELD);

                if (!status) {
                    String responseMessage = JsonUtils.getString(weakContext.get(), url, jsonObject, ApiUtils.MESSAGE_RESP_FIELD);

                    Log.d(RESP_TAG, responseMessage);

                    responseType = ApiTokenValues.UNKNOWN_ERROR_TOKEN;

                    // This overload reads the status code again. If that throws, the IOException
                    // catch replaces the type with SERVER_ERROR_TOKEN.
                    logSentryError(url, pdfConnection, stringBuilder, contentType);
                }
            }
            pdfConnection.disconnect();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            responseType = ApiTokenValues.UNAUTHORIZED_TOKEN;
            logSentryError(url, e, contentType);
        } catch (IOException e) {
            e.printStackTrace();
            responseType = ApiTokenValues.SERVER_ERROR_TOKEN;
            logSentryError(url, e, contentType);
        } catch (Exception e) {
            e.printStackTrace();
            responseType = ApiTokenValues.UNKNOWN_ERROR_TOKEN;
            logSentryError(url, e, contentType);
        }


        // The file is returned only after a successful download; a failure gives null, so an
        // earlier or partly written file is not shown as this leaflet.
        return responseType == ApiTokenValues.SUCCESS_TOKEN ? pdfFile : null;
    }

    @Override
    protected void onPostExecute(File file) {
        // The dialog is dismissed on every outcome, and success shows no toast here.
        progressDialog.dismiss();
        if (responseType == ApiTokenValues.NO_INTERNET_CONNECTION) {
            handleNoNetworkProblem();
        } else if (responseType == ApiTokenValues.SERVER_ERROR_TOKEN) {
            handleConnectionRefusedError();
        } else if (responseType == ApiTokenValues.UNKNOWN_ERROR_TOKEN) {
            handleUnknownError();
        } else if (responseType != ApiTokenValues.SUCCESS_TOKEN) {
            handleUnknownError();
        }
    }

    private void handleNoNetworkProblem() {
        Toast.makeText(weakContext.get(), weakContext.get().getString(R.string.no_connection_no_patient_card), Toast.LENGTH_SHORT).show();
    }

    private void handleConnectionRefusedError() {
        Toast.makeText(weakContext.get(), weakContext.get().getString(R.string.no_connection_no_patient_card), Toast.LENGTH_SHORT).show();
    }

    private void handleUnknownError() {
        Toast.makeText(weakContext.get(), weakContext.get().getString(R.string.unknown_error_not_no_patient_card), Toast.LENGTH_SHORT).show();
    }


    /**
     * Reports an exception with the url when present, the content type and the responseType that
     * each catch sets before calling. The content type is empty when the failure came before the
     * headers were read.
     */
    private void logSentryError(String url, Exception exception, String contentType) {
        HashMap<String, String> dodatkoweInfo = new HashMap<>();
        // url is null only when args[0] was null, which fails at replaceAll and reaches here
        // through the generic Exception catch.
        if (url != null) {
            dodatkoweInfo.put("url", url);
        }
        dodatkoweInfo.put("typ pliku", contentType);
        dodatkoweInfo.put("typ odpowiedzi", responseType.name());
        SentryUtils.logSentryHttpError(weakContext.get(), exception, "Dokumenty", "Błąd pobierania dokumentów", dodatkoweInfo);
    }

    /**
     * Reports a failing JSON response with its status code, message and body; the declared
     * IOException can come from reading the status again.
     */
    private void logSentryError(String url, HttpURLConnection con, StringBuilder response, String contentType) throws IOException {
        HashMap<String, String> dodatkoweInfo = new HashMap<>();
        if (url != null) {
            dodatkoweInfo.put("url", url);
        }
        dodatkoweInfo.put("Kod błędu", String.valueOf(con.getResponseCode()));
        dodatkoweInfo.put("Treść błędu", con.getResponseMessage());
        dodatkoweInfo.put("info", response.toString());
        dodatkoweInfo.put("typ pliku", contentType);
        dodatkoweInfo.put("typ odpowiedzi", responseType.name());

        // The responseType name is passed in place of an exception, since a failure status carries
        // none.
        SentryUtils.logSentryHttpError(weakContext.get(), responseType.name(), "Dokumenty", "Błąd pobierania dokumentów", dodatkoweInfo);
    }
}
