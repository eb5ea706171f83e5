/*
 * Builds an information screen whose buttons all report to this fragment's single onClick
 * dispatcher. onCreateView wires only the buttons the inflated layout actually contains, leaving
 * absent ids alone. Each branch of onClick does one of three things: it picks a fragment that the
 * base activity opens at NavigationLevel.SECOND, it runs an action in place (update or the rate
 * dialog), or it forwards the click to a listener set from outside. The About branch reads the
 * embedded DataBase. onResume calls showNavigationAsArrow(false) on the host.
 */
package com.draralia.libmedntseries.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weldanor.utils.AppUtils;
import com.weldanor.utils.R;
import com.weldanor.utils.Utils;
import com.weldanor.utils.db.embeded.DataBase;
import com.weldanor.utils.rate.RateUtils;
import com.weldanor.utils.user_interface.NavigateActivity;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.AboutFragment;
import com.weldanor.utils.user_interface.fragments.BaseFragment;
import com.weldanor.utils.user_interface.fragments.ExplainsFragment;
import com.weldanor.utils.user_interface.fragments.SimpleViewFragment;

import java.text.DateFormat;
import java.util.Date;

public class InfoFragment extends BaseFragment implements OnClickListener {
   /**
    * Receives clicks on bDescr; it may stay null, in which case that button does nothing.
    */
   private OnClickListener onUnknownButtonListener = null;

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.info_fragment, container, false);
      Button buttonAbout = (Button)view.findViewById(R.id.bAbout);
      Button bUpdate = (Button)view.findViewById(R.id.bUpdate);
      Button buttonLicense = (Button)view.findViewById(R.id.bLicense);
      Button buttonDescr = (Button)view.findViewById(R.id.bDescr);
      Button buttonExplains = (Button)view.findViewById(R.id.bExplains);
      Button buttonContact = (Button)view.findViewById(R.id.bContact);
      Button buttonRate = (Button)view.findViewById(R.id.bRate);
      Button recommendedApps = (Button)view.findViewById(R.id.bRecommended);
      if (buttonAbout != null) {
         buttonAbout.setOnClickListener(this);
      }

      if (bUpdate != null) {
         bUpdate.setOnClickListener(this);
      }

      if (buttonDescr != null) {
         buttonDescr.setOnClickListener(this);
      }

      if (buttonExplains != null) {
         buttonExplains.setOnClickListener(this);
      }

      if (buttonContact != null) {
         buttonContact.setOnClickListener(this);
         // The contact button gets the shared listener but is then set to GONE, so it takes no
         // layout space and cannot be tapped unless something makes it visible again.
         buttonContact.setVisibility(View.GONE);
      }

      if (buttonRate != null) {
         buttonRate.setOnClickListener(this);
      }

      if (recommendedApps != null) {
         recommendedApps.setOnClickListener(this);
      }

      if (buttonLicense != null) {
         buttonLicense.setOnClickListener(this);
      }

      // The version label is filled only when AppUtils.isProdukty is true; otherwise it keeps the
      // layout's own text.
      if (AppUtils.isProdukty(this.getActivity())) {
         TextView appVersion = view.findViewById(R.id.appVersionA);
         appVersion.setText(String.format("%s %s", this.getString(R.string.versionText), AppUtils.getAppVersion(this.getActivity())));
      }

      return view;
   }

   /**
    * Set this before the user taps bDescr; a later call replaces the previous listener.
    */
   public void setOnUnknownButtonListener(OnClickListener onUnknownButtonListener) {
      this.onUnknownButtonListener = onUnknownButtonListener;
   }

   public void onClick(View v) {
      BaseFragment fragment;
      if (v.getId() == R.id.bAbout) {
         int version = 0;
         DataBase db = DataBase.getInstance(this.getActivity());
         if (db != null) {
            version = db.getVersion(this.getActivity());
         }

         String date = "";
         if (version != 0) {
            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
            Date dt = new Date(version * 1000L);
            date = df.format(dt);
         }

         fragment = null;
         // Without a DataBase instance no About fragment is built, so the tap does not navigate.
         if (db != null) {
            // When AppUtils.isICD9 is true, an empty string is passed as the extra text instead of
            // the database's value.
            if (AppUtils.isICD9(this.getActivity())) {
               fragment = AboutFragment.newInstance(db.getVersion(this.getActivity()), db.getRefundDate(this.getActivity()), "");
            } else {
               fragment = AboutFragment.newInstance(db.getVersion(this.getActivity()), db.getRefundDate(this.getActivity()), db.getExtraText(this.getActivity()));
            }
         }
      } else if (v.getId() == R.id.bUpdate) {
         // Runs the update action directly and opens no screen.
         Utils.doUpdate(this.getActivity());
         fragment = null;
      } else if (v.getId() == R.id.bDescr) {
         fragment = null;
         if (this.onUnknownButtonListener != null) {
            this.onUnknownButtonListener.onClick(v);
         }
      } else if (v.getId() == R.id.bExplains) {
         fragment = ExplainsFragment.explainsDraraliaFragment();
      } else if (v.getId() == R.id.bContact) {
         // Contact opens the same explains fragment as the Explains button.
         fragment = ExplainsFragment.explainsDraraliaFragment();
      } else if (v.getId() == R.id.bRate) {
         // The host must be an AppCompatActivity for this cast to succeed. The title comes from
         // this library's own app_name string, not the utils R.
         RateUtils.showRateDialog((AppCompatActivity)this.getActivity(), this.getString(com.draralia.libmedntseries.R.string.app_name));
         fragment = null;
      } else if (v.getId() == R.id.bRecommended) {
         fragment = new RecommendedFragment();
      } else if (v.getId() == R.id.bLicense) {
         fragment = SimpleViewFragment.newInstance(com.draralia.libmedntseries.R.layout.l_licence_draralia);
      } else {
         // Any other id is only logged, and no screen opens.
         fragment = null;
         Log.e(InfoFragment.class.getName(), "Invalid view");
      }

      // Only the branches that chose a fragment reach navigate.
      if (fragment != null) {
         this.getActivityBase().navigate(fragment, NavigationLevel.SECOND);
      }

   }

   public void onResume() {
      super.onResume();
      // The cast requires the host activity to be a NavigateActivity, or it throws
      // ClassCastException.
      if (this.getActivity() != null) {
         ((NavigateActivity)this.getActivity()).showNavigationAsArrow(false);
      }

   }
}
