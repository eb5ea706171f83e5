/*
 * Runs the missing-item report form. The submit button checks the name, builds a JSON body and
 * starts a SendNoItem task, which posts it and turns the outcome into a thanks dialog or a toast.
 * The task's three overridden steps share the progress dialog: it is created before loading and
 * dismissed with the result, so setDataAfterLoading relies on setUiBeforeLoading having run. The
 * result has three values: true, false or null.
 */
package com.weldanor.libsendnoitem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.draralia.libmedntseries.fragments.RecommendedFragment;
import com.weldanor.libasynctask.BaseTask;
import com.weldanor.utils.Utils;
import com.weldanor.utils.api.ApiUtils;
import com.weldanor.utils.user_interface.NavigateActivity;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.BaseFragment;
import com.weldanor.utils.user_interface.fragments.FragmentDialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Zgłoszenie pozycji, której brakuje w bazie (rodzaj w argumencie ITEM_TYPE): nazwa i opcjonalny
 * e-mail idą na serwer (POST base_url + "noitem"), po przyjęciu pokazuje się podziękowanie. Niżej
 * przycisk prowadzi do innych aplikacji producenta.
 */
public class SendNoItemFragment extends BaseFragment {

    /**
     * Argument key; its value must be a NoItemTypes, read back with getSerializable.
     */
    public static final String ITEM_TYPE = "ITEM_TYPE";

    private EditText newDrugName;
    private EditText newDrugEmail;

    public static SendNoItemFragment newInstance(Bundle bundle) {
        SendNoItemFragment fragment = new SendNoItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        NavigateActivity activity = (NavigateActivity) getActivity();
        // On phones the navigation icon becomes a back arrow; on tablets it is left unchanged.
        if (activity != null && !Utils.isTablet(activity)) {
            activity.showNavigationAsArrow(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_new_item, container, false);
        newDrugName = view.findViewById(R.id.newDrugName);
        newDrugEmail = view.findViewById(R.id.newDrugEmail);
        view.findViewById(R.id.newDrugButton).setOnClickListener(v -> send());
        view.findViewById(R.id.goToOtherAppButton).setOnClickListener(v ->
                getActivityBase().navigate(new RecommendedFragment(), NavigationLevel.THIRD));
        return view;
    }

    private void send() {
        String name = newDrugName.getText().toString().trim();
        // The name is trimmed first, so input of only spaces counts as empty and shows the error
        // without sending.
        if (name.isEmpty()) {
            newDrugName.setError(getString(com.weldanor.utils.R.string.noItemNameMissing));
            return;
        }
        // Without arguments, or without ITEM_TYPE among them, the report is of type DRUG.
        NoItemTypes type = getArguments() != null && getArguments().containsKey(ITEM_TYPE)
                ? (NoItemTypes) getArguments().getSerializable(ITEM_TYPE) : NoItemTypes.DRUG;
        JSONObject params = new JSONObject();
        try {
            params.put("type", type.name());
            params.put("name", name);
            // The e-mail is optional: an empty field is sent as an empty string.
            params.put("email", newDrugEmail.getText().toString().trim());
            params.put("app", getString(com.weldanor.utils.R.string.app_for_no_drug_send));
            params.put("kind", "Android");
        } catch (JSONException e) {
            Log.e("SEND_NO_ITEM", "params", e);
        }
        new SendNoItem(getActivity(), params).startAsync(getString(com.weldanor.utils.R.string.base_url) + "noitem");
    }

    /**
     * Wysyła zgłoszenie; wynik: true gdy serwer je przyjął, false przy błędzie serwera, null bez
     * internetu.
     */
    private static class SendNoItem extends BaseTask<Boolean> {
        private final Activity activity;
        private final JSONObject params;
        private ProgressDialog progressDialog;

        SendNoItem(Activity activity, JSONObject params) {
            this.activity = activity;
            this.params = params;
        }

        @Override
        public void setUiBeforeLoading() {
            super.setUiBeforeLoading();
            progressDialog = ProgressDialog.show(activity, activity.getString(com.weldanor.utils.R.string.wait),
                    activity.getString(com.weldanor.utils.R.string.noItemSending), true, true);
        }

        @Override
        public Boolean call() {
            // No network gives null, which the result step shows as the no-internet toast rather
            // than the send error.
            if (!Utils.isNetworkAvailable(activity)) {
                return null;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(getUrlString()).openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(params.toString().getBytes(StandardCharsets.UTF_8));
                }
                // Any status other than 200 counts as a failure on the server side.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                StringBuilder body = new StringBuilder();
                try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        body.append(line).append('\n');
                    }
                }
                // Success is a plain substring match on the raw body, so "status":true must appear
                // without spaces: {"status":true} gives true while {"status": true} gives false.
                return body.toString().contains(ApiUtils.SUCCES_RESP_FIELD);
            } catch (IOException e) {
                Log.e("SEND_NO_ITEM", getUrlString(), e);
                return false;
            } finally {
                // The connection is released on every path, including the early false return.
                if (connection != null) connection.disconnect();
            }
        }

        @Override
        public void setDataAfterLoading(Boolean sent) {
            progressDialog.dismiss();
            if (Boolean.TRUE.equals(sent)) {
                // Confirming the thanks dialog calls onBackPressed, which leaves the form.
                FragmentDialogUtil.showOneAnswerInfoDialogWithTitle(activity,
                        activity.getString(com.weldanor.utils.R.string.thanks),
                        activity.getString(com.weldanor.utils.R.string.noItemSendSuccesfully),
                        (dialog, which) -> activity.onBackPressed(), Gravity.CENTER);
            } else {
                // false picks the send error text and null the no-internet text.
                Toast.makeText(activity, sent == null ? com.weldanor.utils.R.string.noInternetConnection
                        : com.weldanor.utils.R.string.noItemSendError, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
