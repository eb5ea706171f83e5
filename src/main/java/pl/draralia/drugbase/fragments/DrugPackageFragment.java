/*
 * Shows the packaging image of one drug, fetched as a JSON array from a URL built from the GID
 * argument. The Base64 "src" field of the array's first object is decoded into a Bitmap. The
 * displayed fragment goes through onCreateView, doInBackground and onPostExecute, which swaps
 * between the image and a text message. createPackageForOtherFragment instead binds views of
 * another layout, runs doInBackground and setImage on the calling thread and returns the Bitmap.
 * Both paths share context and urlString, which doInBackground sets and the decoding step reads,
 * so the fetch must come first.
 */
package pl.draralia.drugbase.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldanor.libprescription.MakePrescription;
import com.weldanor.utils.SentryUtils;
import com.weldanor.utils.Utils;
import com.weldanor.utils.api.JsonUtils;
import com.weldanor.utils.db.UpdateUtils;
import com.weldanor.utils.user_interface.fragments.BaseFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.draralia.drugbase.R;

public class DrugPackageFragment extends BaseFragment {

    /**
     * Bound in onCreateView, or rebound to another layout's views by
     * createPackageForOtherFragment; onPostExecute toggles these two views against each other.
     */
    private ImageView packageImage;
    private TextView packageText;
    /**
     * Root of this fragment's layout; onPostExecute and setImage pass it to Utils.hideKeyboard.
     */
    private View view;
    /**
     * Set by doInBackground and reused by JsonUtils.getString and logSentryError, so it describes
     * the most recent fetch.
     */
    private String urlString;
    private static final String GET_IMAGE_TAG = "GET_IMAGE_TAG";
    /**
     * Either supplied by createPackageForOtherFragment or filled from getActivity() on the first
     * doInBackground call; every later network check and log call uses it.
     */
    private Context context;
    private static final String GID = "GID";
    private static final String GNAME = "GNAME";

    public DrugPackageFragment() {
        // Required empty public constructor
    }

    /**
     * GID is the value read back by onCreateView and doInBackground to wire the prescription
     * button and build the image URL.
     */
    public static DrugPackageFragment newInstance(int gid, String gname) {
        DrugPackageFragment fragment = new DrugPackageFragment();
        Bundle args = new Bundle();
        args.putInt(GID, gid);
        args.putString(GNAME, gname);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (Utils.isSmallTablet(getActivity())) {
            inflater.inflate(R.menu.detailed_search, menu);
            MenuItem noDrugButt = menu.findItem(R.id.noDrugButt);
            if (noDrugButt != null) noDrugButt.setVisible(false);
            MenuItem resetSearchButt = menu.findItem(R.id.resetSearchButt);
            if (resetSearchButt != null) resetSearchButt.setVisible(false);
            MenuItem svSearch = menu.findItem(R.id.svSearch);
            if (svSearch != null) svSearch.setVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.drug_package, container, false);
        packageText = view.findViewById(R.id.package_text);
        packageImage = view.findViewById(R.id.package_image);
        ImageView prescriptionButton = view.findViewById(R.id.makePrescription);
        TextView prescriptionButtonDescr = view.findViewById(R.id.makePrescriptionDescr);
        Bundle bundle = getArguments();
        // Without arguments the prescription button is left unwired, and doInBackground later
        // returns null.
        if (bundle != null) {
            int gid = getArguments().getInt(GID);
            MakePrescription.navigateToRecipesView(prescriptionButton, prescriptionButtonDescr, getActivity(), gid);
        }
        return view;
    }

    /**
     * The context is stored before the fetch so that doInBackground does not fall back to
     * getActivity(). The fetch then runs on the caller's thread. The result is null when there are
     * no arguments, the network is down, the server does not answer 200, or no image can be
     * decoded.
     */
    public Bitmap createPackageForOtherFragment(Context context, View view) {
        this.context = context;
        packageText = view.findViewById(R.id.package_text_des);
        packageImage = view.findViewById(R.id.package_image_desc_up);
        return setImage(doInBackground());
    }

    @Override
    protected Object doInBackground() {
        Bundle bundle = getArguments();
        if (bundle == null) return null;
        int gid = getArguments().getInt(GID);
        // Stays -1 when the failure happens before any response arrives, so the logged error code
        // then reads -1.
        int responseCode = -1;
        if (context == null) context = getActivity();
        urlString = UpdateUtils.Application.getImageUrl(context, gid);
        String responseMsg = "";
        JSONArray json = null;
        // Offline, no request is made and null is returned, which onPostExecute reports as no
        // connection.
        if (Utils.isNetworkAvailable(context)) {
            HttpsURLConnection urlConnection = null;
            try {
                URL url = new URL(urlString);
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                StringBuilder sb = new StringBuilder();
                responseCode = urlConnection.getResponseCode();
                responseMsg = urlConnection.getResponseMessage();
                // Only a 200 body is parsed; any other code leaves json null without logging, so
                // the caller shows the no-image text.
                if (responseCode == 200) {
                    BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), StandardCharsets.UTF_8));
                    String line = "";
                    // Lines are joined with "\n" before parsing; JSONArray ignores that
                    // whitespace, so a body such as [{"src":"..."}] parses the same either way.
                    while ((line = responseStreamReader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    responseStreamReader.close();
                    json = new JSONArray(sb.toString());
                }
            } catch (UnknownHostException e) {
                Log.e(GET_IMAGE_TAG, "Unable to resolve host \n", e);
                e.printStackTrace();
                logSentryError(urlString, responseMsg, responseCode, e);
            } catch (IOException e) {
                Log.e(GET_IMAGE_TAG, "IO exception in doInBackground GetServer \n", e);
                e.printStackTrace();
                logSentryError(urlString, responseMsg, responseCode, e);
            } catch (JSONException e) {
                Log.e(GET_IMAGE_TAG, "JSON exception in doInBackground GetServer \n", e);
                e.printStackTrace();
                logSentryError(urlString, responseMsg, responseCode, e);
            } catch (IllegalStateException e) {
                Log.e(GET_IMAGE_TAG, "IllegalStateException \n", e);
                e.printStackTrace();
                logSentryError(urlString, responseMsg, responseCode, e);
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
        return json;
    }

    /**
     * The url key is only added when a URL was built. The response message can be "" when the
     * request never got a reply.
     */
    private void logSentryError(String urlString, String responseMsg, int responseCode, Exception e) {
        Map<String, String> data = new HashMap<>();
        if (urlString != null)
            data.put("url", urlString);
        data.put("Kod błędu", String.valueOf(responseCode));
        data.put("Treść błędu", responseMsg);
        SentryUtils.logSentryHttpError(context, e, "Opakowanie leku", "Błąd pobierania opakowania leku", data);
    }

    @Override
    protected void onPostExecute(Object result) {
        packageText.setVisibility(View.GONE);
        packageImage.setVisibility(View.VISIBLE);
        boolean isImage = false;
        if (Utils.isNetworkAvailable(context)) {
            if (result != null) {
                JSONArray json = (JSONArray) result;
                if (json.length() > 0) {
                    try {
                        // Only the first element is used; any further objects in the array are
                        // ignored.
                        JSONObject jsonObject = json.getJSONObject(0);
                        if (jsonObject != null && jsonObject.has("src")) {
                            String image = JsonUtils.getString(context, urlString, jsonObject, "src");
                            byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
                            if (decodedString != null) {
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                if (decodedByte != null) {
                                    packageImage.setImageBitmap(decodedByte);
                                    isImage = true;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed element is reported with the whole array attached, then
                        // falls through to the no-image text.
                        createImageDecodingSentryError(json, e);
                    }
                }
                if (!isImage) {
                    packageText.setVisibility(View.VISIBLE);
                    packageImage.setVisibility(View.GONE);
                    packageText.setText(R.string.no_package_image);
                }
            } else {
                packageText.setText(R.string.no_package_image);
                packageText.setVisibility(View.VISIBLE);
                packageImage.setVisibility(View.GONE);
            }
        } else {
            packageText.setText(R.string.noInternetConn);
            packageText.setVisibility(View.VISIBLE);
            packageImage.setVisibility(View.GONE);
        }
        Utils.hideKeyboard(view, context);
    }

    /**
     * Follows the same decoding as onPostExecute, but returns the Bitmap instead of showing it and
     * touches no views apart from hiding the keyboard on a null result. The result is null for an
     * empty array, a missing "src", or undecodable bytes.
     */
    private Bitmap setImage(Object result) {
        if (result != null) {
            JSONArray json = (JSONArray) result;
            if (json.length() > 0) {
                try {
                    JSONObject jsonObject = json.getJSONObject(0);
                    if (jsonObject != null && jsonObject.has("src")) {
                        String image = JsonUtils.getString(context, urlString, jsonObject, "src");
                        byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
                        if (decodedString != null) {
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            if (decodedByte != null) {
                                return decodedByte;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    createImageDecodingSentryError(json, e);
                }
            }
            return null;
        } else {
            Utils.hideKeyboard(view, context);
        }
        return null;
    }

    /**
     * The full JSON text of the array goes into the report, so the failing payload can be
     * inspected.
     */
    private void createImageDecodingSentryError(JSONArray json, JSONException e) {
        Map<String, String> data = new HashMap<>();
        data.put("object", json.toString());
        SentryUtils.logSentryDefaultError(context, e, "Błąd obrazka", "Błąd dekodowania obrazka", data);
    }

}
