package com.weldanor.utils.user_interface.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.weldanor.utils.R;
import com.weldanor.utils.SharedPreferencesUtils;
import com.weldanor.utils.UserType;

/**
 * Dialogs shared by the screens.
 */
public class FragmentDialogUtil {

    /**
     * Shows an info dialog with a title, a text aligned by gravity and one OK button. The listener
     * (may be null) runs on OK; without it OK just closes the dialog.
     */
    public static AlertDialog showOneAnswerInfoDialogWithTitle(Context context, String title, String text,
                                                              DialogInterface.OnClickListener listener, int gravity) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(R.string.ok, listener != null ? listener : (d, which) -> d.dismiss())
                .create();
        dialog.show();
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setGravity(gravity);
        }
        return dialog;
    }

    /**
     * Wraps a dialog builder in a DialogFragment, so the fragment manager shows and keeps it.
     */
    public static DialogFragment convertAlertDialog(AlertDialog.Builder builder) {
        BuilderDialog fragment = new BuilderDialog();
        fragment.builder = builder;
        return fragment;
    }

    public static class BuilderDialog extends DialogFragment {
        private AlertDialog.Builder builder;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (builder == null) {
                // Recreated by the system without its builder: nothing left to show.
                dismissAllowingStateLoss();
                return super.onCreateDialog(savedInstanceState);
            }
            return builder.create();
        }
    }

    /**
     * A progress bar dialog showing a percentage.
     */
    public static class ProgressDialogFragment extends DialogFragment {
        private ProgressDialog dialog;
        private int progress;

        public ProgressDialogFragment() {
            setCancelable(false);
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            dialog = new ProgressDialog(getActivity());
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage(getString(R.string.wait));
            dialog.setMax(100);
            dialog.setProgress(progress);
            return dialog;
        }

        public void setProgress(int progress) {
            this.progress = progress;
            if (dialog != null) {
                dialog.setProgress(progress);
            }
        }
    }

    /**
     * An info dialog with the arguments TITLE and TEXT and an OK button.
     */
    public static class TextDialog extends DialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = requireArguments();
            return new AlertDialog.Builder(getActivity())
                    .setTitle(args.getString("TITLE"))
                    .setMessage(args.getString("TEXT"))
                    .setPositiveButton(R.string.ok, (d, which) -> d.dismiss())
                    .create();
        }
    }

    public static class UserDialog {
        public static boolean isDoctor(Context context) {
            return SharedPreferencesUtils.getUserType(context) == UserType.DOCTOR;
        }
    }
}
