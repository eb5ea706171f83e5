/*
 * Shows the details screen for one drug version and fills it once the data arrives. newInstance
 * packs the ids and an optional DrugVersion into the arguments, and onCreateView inflates the
 * layout and stores it in the view field. doInBackground takes the passed drug, or loads it from
 * DB by group and version id. onPostExecute hands a DrugVersion to showData, which splits the work
 * among the show* helpers. Click listeners set up along the way open the leaflet, a filtered INN
 * list, the replacements app or the prescription view.
 */
package pl.draralia.drugbase.fragments;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.weldanor.libadmob.NavigateActivity;
import com.weldanor.libprescription.MakePrescription;
import com.weldanor.utils.EditTextUtils;
import com.weldanor.utils.GraphicUtils;
import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.Utils;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.BaseFragment;
import com.weldanor.utils.user_interface.fragments.FragmentDialogUtil;
import com.weldanor.utils.user_interface.navigation.NavigationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

import pl.draralia.drugbase.R;
import pl.draralia.drugbase.db.DB;
import pl.draralia.drugbase.entity.DrugVersion;
import pl.draralia.drugbase.entity.InnDetails;
import pl.draralia.drugbase.entity.Prices;
import pl.draralia.drugbase.views.JustifyTextView;
import pl.draralia.drugbase.views.PricesDetailsView;

public class VersionDetailsFragment extends BaseFragment {
	public static final String LEAFLET = "LEAFLET";
	public static final String DRUG = "DRUG";
	private static final String GROUP_NAME = "GROUP_NAME";
	public static final String GID = "GID";
	public static final String VID = "VID";
	/**
	 * Root view inflated in onCreateView; createPackageImage, onPostExecute and showDosages read
	 * it, so they need onCreateView to have run first.
	 */
	private View view;
	/**
	 * Package bitmap; only createPackageImage assigns it, so it stays null when the drug is loaded
	 * from DB rather than passed in.
	 */
	private Bitmap boxPackage;

	public VersionDetailsFragment() {
	}
	
	/**
	 * Stores both ids even when a drug is passed, because showData and the replacements button
	 * read GID and VID from the arguments.
	 */
	public static VersionDetailsFragment newInstance(int gid, int vid, DrugVersion drug, String groupName) {
		VersionDetailsFragment f = new VersionDetailsFragment();
		Bundle args = new Bundle();
		args.putInt(GID, gid);
		args.putInt(VID, vid);
		args.putParcelable(DRUG, drug);
		args.putString(GROUP_NAME, groupName);
		
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Inflated with no parent, so the fragment manager attaches the returned view itself.
			view = inflater.inflate(R.layout.activity_drug_descr, null, false);

			// The local view is set only when the clicked id is description_header; any other id
			// leaves it null and the click does nothing.
			final OnClickListener listener = v -> {
				View view = null;
				if (v.getId() == R.id.description_header)
					view = VersionDetailsFragment.this.view.findViewById(R.id.description);
					if (view != null) {
						view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE
								: View.VISIBLE);
						if (view instanceof JustifyTextView) {
							JustifyTextView textView = (JustifyTextView) view;
							// A JustifyTextView exposes WebSettings, so its font size is set there
							// and the page reloaded. For example, a 32 px txtSize at density 2.0
							// gives 16.
							WebSettings s =  textView.getSettings();
							// getDimension returns device pixels; WebSettings takes CSS pixels,
							// which the WebView scales by the density itself.
							int defFontSize = (int) (getResources().getDimension(R.dimen.txtSize) / getResources().getDisplayMetrics().density);
							s.setDefaultFontSize(defFontSize);
							s.setDefaultFixedFontSize(defFontSize);
							textView.reload();
						}
					}
				};

				for (int id : new int[]{
						R.id.description_header}) {
					view.findViewById(id).setOnClickListener(listener);

				}

				//Znajdz zamienniki
				view.findViewById(R.id.findReplacements).setOnClickListener(v -> {
					// If navigateToCenyLekow returns false, a dialog offers to download that app.
					// The tracking event fires even when the arguments are null.
					if (getArguments() != null)
						if (!NavigationUtils.navigateToCenyLekow(getActivity(), getArguments().getInt(GID), getArguments().getInt(VID)))
							NavigationUtils.displayDownloadCenyLekowDialog((NavigateActivity) getActivity());
					TrackingApplication.trackerEvent("Przejście_Do_Ceny", "Przejście_do_aplikacji");
				});

				return view;
			}
			@Override
			public void onResume() {
				super.onResume();
				// Called on every resume, so the options menu is requested each time the fragment
				// comes back.
				setHasOptionsMenu(true);
				NavigateActivity activity = (NavigateActivity) getActivity();
				if (activity != null) {
					// On phones the navigation icon becomes a back arrow; tablets keep their own
					// navigation.
					if(!Utils.isTablet(activity))
						activity.showNavigationAsArrow(true);
					Utils.hideKeyboard(view, getActivity());
				}
			}

			@Override
			public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
				super.onCreateOptionsMenu(menu, inflater);
				// Only small tablets inflate the detailed_search menu, with its three search items
				// hidden. Other devices add nothing here.
				if (Utils.isSmallTablet(getActivity())) {
					inflater.inflate(R.menu.detailed_search, menu);
					menu.findItem(R.id.noDrugButt).setVisible(false);
					menu.findItem(R.id.resetSearchButt).setVisible(false);
					menu.findItem(R.id.svSearch).setVisible(false);
				}
			}

			@Override
	    protected DrugVersion doInBackground() {
		    if (getArguments() != null) {
				int groupId = getArguments().getInt(GID);
				int versionId = getArguments().getInt(VID);
				DrugVersion pickedDrug = getArguments().getParcelable(DRUG);
				if (pickedDrug != null) {
					createPackageImage(groupId, pickedDrug);
					return pickedDrug;
				} else {
					ArrayList<DrugVersion> drugs = DB.getInstance(getActivity())
							.loadDrugs(getActivity(), groupId, versionId);
					if (CollectionUtils.isNotEmpty(drugs)) {
						return drugs.get(0);
					}
				}
			}
		    return null;
	    }

	    private void createPackageImage(int groupId, DrugVersion drug) {
    	DrugPackageFragment drugPackageFragment = DrugPackageFragment.newInstance(groupId, drug.getName());
	    // Needs the inflated view and an attached activity, so it must run after onCreateView.
	    boxPackage = drugPackageFragment.createPackageForOtherFragment(getActivity(), view);
		}

	    @Override
	    protected void onPostExecute(Object result) {
		    // A null or non-DrugVersion result skips showData, but the package image is still
		    // shown or hidden below.
		    if (result instanceof DrugVersion) {
			    showData((DrugVersion) result);
		    }

			Utils.hideKeyboard(view, getActivity());
			ImageView packageImage = view.findViewById(R.id.package_image_det);
			if (boxPackage != null) {
				packageImage.setImageBitmap(boxPackage);
				packageImage.setVisibility(View.VISIBLE);
			} else {
				packageImage.setVisibility(View.GONE);
			}
		}

		private void showData(DrugVersion drug) {
			// Returns early if the fragment's view is gone, so no lookup below runs on a detached
			// fragment.
			View v = getView();
			if (v == null) {
				return;
			}
		TextView name = v.findViewById(R.id.name);
			TextView dose = v.findViewById(R.id.kind_dose_box);
			TextView inn = v.findViewById(R.id.inn);
			TextView company = v.findViewById(R.id.company);
			TextView atc = v.findViewById(R.id.atc);

			//Podgląd Ulotek
			RelativeLayout ulotkaLayout = v.findViewById(R.id.ulotkaLayout);
			// With an old DB the leaflet row stays visible and a click asks for an update.
			// Otherwise the row is shown only when the drug has a non-empty leaflet, and hidden
			// when it has none.
			if (!DB.getInstance(getActivity()).hasLeafletsColumnInDB(getActivity())) {
				ulotkaLayout.setOnClickListener(v1 ->
					FragmentDialogUtil.showOneAnswerInfoDialogWithTitle(getActivity(),
							getString(R.string.oldDb),
							getString(R.string.toSeeLeafletUpdate), null, Gravity.CENTER)
				);
			}else if(drug != null && drug.getLeaflet() != null && !drug.getLeaflet().isEmpty()) {
				ulotkaLayout.setOnClickListener(v12 -> {
						// The column check is repeated at click time; a leaflet opens only when a
						// network is available, and otherwise a no-internet dialog is shown.
						if (!DB.getInstance(getActivity()).hasLeafletsColumnInDB(getActivity())){
							FragmentDialogUtil.showOneAnswerInfoDialogWithTitle(getActivity(),
									getString(R.string.oldDb),
									getString(R.string.toSeeLeafletUpdate), null, Gravity.CENTER);
						}else if(Utils.isNetworkAvailable(getActivity())) {
							Bundle args = new Bundle();
							args.putString(LEAFLET, drug.getLeaflet());
							LeafPreviewFragment leafPreviewFragment = LeafPreviewFragment.newInstance(args);
							((NavigateActivity) getActivity()).navigate(leafPreviewFragment, NavigationLevel.FOURTH_FULL_SCREEN);
							TrackingApplication.trackerEvent("Ulotka", "Podgląd", drug.getName());
						}else if(!Utils.isNetworkAvailable(getActivity())){
							FragmentDialogUtil.showOneAnswerInfoDialogWithTitle(getActivity(),
									getString(com.weldanor.utils.R.string.noInternet),
									getString(R.string.toSeeLeafletConnect), null, Gravity.CENTER);
						}

				});
			} else {
				ulotkaLayout.setVisibility(View.GONE);
			}


			//Koniec Podgląd Ulotki

			if (Utils.isAndroidVersionOrHigher(Build.VERSION_CODES.O)) {
				TextView description = v.findViewById(R.id.description);
				// Placeholder text and colour stay in place only when the drug's description is
				// empty.
				description.setText(getString(R.string.noData));
				if (getActivity() != null) {
					description.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.tab_indicator_text));
				}
				description.setPadding(5,0,5,0);


				ImageView prescriptionButton = v.findViewById(R.id.makePrescription);
				TextView prescriptionDescr = v.findViewById(R.id.makePrescriptionDescr);
				PricesDetailsView pricesDetailsView = v.findViewById(R.id.pdvPrices);

				if (getArguments() != null) {
					int groupId = getArguments().getInt(GID);
					int versionId = getArguments().getInt(VID);
					MakePrescription.navigateToRecipesView(prescriptionButton, prescriptionDescr, getActivityBase(), groupId, versionId);
				}

				CardView cardView = v.findViewById(R.id.prescriptionButtonCardView);
				// The card simply mirrors whatever visibility navigateToRecipesView left on the
				// prescription button.
				cardView.setVisibility(prescriptionButton.getVisibility());
				showDosages(drug, name, dose);
				Prices prices = showPrices(drug, pricesDetailsView);
				// The Prices value from showPrices decides in showDrugDataDescriptions whether the
				// description is hidden.
				showDrugDataDescriptions(drug, description, prices);
			}else {
				JustifyTextView description2 = v.findViewById(R.id.description);
				description2.setText(getString(R.string.noData));
				description2.setTextColor(getActivity(), android.R.color.tab_indicator_text);
				description2.setPaddings(5, 0, 5, 0);
				// The text size is passed through convertPixelsToDp before use.
				description2.setTextSize((int)GraphicUtils.convertPixelsToDp(40));

				ImageView prescriptionButton = v.findViewById(R.id.makePrescription);
				TextView prescriptionDescr = v.findViewById(R.id.makePrescriptionDescr);
				PricesDetailsView pricesDetailsView = v.findViewById(R.id.pdvPrices);

				if (getArguments() != null) {
					int groupId = getArguments().getInt(GID);
					int versionId = getArguments().getInt(VID);
					MakePrescription.navigateToRecipesView(prescriptionButton, prescriptionDescr, getActivityBase(), groupId, versionId);
				}

				CardView cardView = v.findViewById(R.id.prescriptionButtonCardView);
				cardView.setVisibility(prescriptionButton.getVisibility());
				showDosages(drug, name, dose);
				Prices prices = showPrices(drug, pricesDetailsView);
				showDrugDataDescriptions(drug, description2, prices);
			}


			TextView indic_sgn = v.findViewById(R.id.indic_sign);
			TextView indic_descr = v.findViewById(R.id.indic_descr);
			LinearLayout warnsLinearLayout = v.findViewById(R.id.llWarns);
			TextView warnsTextView = v.findViewById(R.id.tvWarns);

			showAtc(drug, atc);
			showInn(drug, v, inn);

		// Dereferences drug directly, so showData requires a non-null drug, as do the helpers
		// below.
		company.setText(drug.getCompany());

			showIndications(drug, indic_sgn, indic_descr);
			showAvailability(drug, v);
			showRoad(drug, v);
			showWarns(drug, warnsLinearLayout, warnsTextView);

		}

		private void showWarns(DrugVersion drug, LinearLayout warnsLinearLayout, TextView warnsTextView) {
			// The warnings are sorted alphabetically, and blank entries are dropped before joining
			// with newlines.
			String[] warns = pl.draralia.drugbase.new_api.Utils.drugWarnsDescriptionsButAvailability(drug);
			StringBuilder result = new StringBuilder();
			Arrays.sort(warns);
			for(String warn : warns){
				if (StringUtils.isNotBlank(warn)) {
					result.append(warn).append("\n");
				}
			}
			if (StringUtils.isNotBlank(result)) {
				// Removes the trailing newline. This is safe because a non-blank result always
				// ends with one appended newline.
				result.deleteCharAt(result.length() - 1);
				warnsTextView.setText(result);
				// The layout is only ever made visible here; with no warnings its visibility is
				// left as the layout sets it.
				warnsLinearLayout.setVisibility(View.VISIBLE);
			}
		}

		private void showRoad(DrugVersion drug, View v) {
			View roadLayout = v.findViewById(R.id.llRoad);
			TextView roadTextView = v.findViewById(R.id.tvRoad);
			String road = drug.getRoad();
			// As with warnings, the route row is only switched on, and only for non-blank text.
			if(StringUtils.isNotBlank(road)){
				roadTextView.setText(road);
				roadLayout.setVisibility(View.VISIBLE);
			}
		}

		private void showAvailability(DrugVersion drug, View v) {
			ImageView ivIcon = v.findViewById(R.id.ivIcon);
			TextView tvAvailability = v.findViewById(R.id.tvAvailibility);
			// Element 0 is the availability key and element 1 its text. A null array leaves the
			// key null with the noAvailable text.
			String[] description = pl.draralia.drugbase.new_api.Utils.drugAvailableKeyWithDescription(drug);
			String key = null;
			String availibilityDescription = getString(R.string.noAvailable);
			if (description != null) {
				key = description[0];
				availibilityDescription = description[1];
			}
			// An indication named "Lz" overrides both the key and the text, whatever the lookup
			// returned.
			if ("Lz".equals(drug.getIndication().getName())) {
				availibilityDescription = getString(R.string.noAvailableLz);
				key = "none_lz";
			}

			// The key, possibly null, picks both the icon and its background.
			pl.draralia.drugbase.new_api.Utils.AvailibilityBundle resource = pl.draralia.drugbase.new_api.Utils.getColorResource(key);
			ivIcon.setImageResource(resource.iconRes);
			ivIcon.setBackgroundResource(resource.iconBgRes);
			tvAvailability.setText(availibilityDescription);
		}

		private void showIndications (DrugVersion drug, TextView indicSign, TextView indicDescr) {
			indicSign.setText(drug.getIndication().getName());
			indicDescr.setText(drug.getIndication().getDescr());
		}

		private void showInn(DrugVersion drug, View v, TextView inn) {
			if (StringUtils.isNotBlank(drug.getInn())) {
				String str = drug.getInn();
				// "Prep. złoż." is shown unchanged; any other INN gets the " (ENG)" suffix.
				EditTextUtils.setTextFormHtml(inn, "Prep. złoż.".equals(str) ? str : str.concat(" (ENG)"));
				OnClickListener listener = innClickListener(drug);
				inn.setOnClickListener(listener);
				InnDetails details = drug.getInnDetails();
				// The PL and Latin names get their suffixes before the blank check, so both must
				// be non-null. Blank names hide their rows in showInnInLanguage.
				if (details != null) {
					String namePl = details.getNamePl().concat(" (PL)");
					showInnInLanguage(v, listener, R.id.inn2, details.getNamePl(), namePl);
					String nameLatin = details.getNameLatin().concat(" (ŁAC)");
					showInnInLanguage(v, listener, R.id.inn3, details.getNameLatin(), nameLatin);
				}
			}
		}

		private OnClickListener innClickListener(DrugVersion drug) {
			// Every DrugListFragment and FavouritiesDrugsFragment in the activity gets its adapter
			// switched to INN mode and filtered by this INN.
			return v -> {
				boolean hasDrugListFragment = false;
				boolean hasFavouritiesDrugsFragment = false;
				List<Fragment> fragments = ((NavigateActivity) getActivity())
						.getSupportFragmentManager().getFragments();
				for (Fragment f: fragments) {
					if(f instanceof DrugListFragment) {
						DrugListFragment drugListFragment = (DrugListFragment) f;
						drugListFragment.getAdapter().setByInn(true);
						drugListFragment.getAdapter().getFilter().filter(drug.getInn());
						hasDrugListFragment = true;
					}else if(f instanceof FavouritiesDrugsFragment) {
						FavouritiesDrugsFragment favouritiesDrugsFragment = (FavouritiesDrugsFragment) f;
						favouritiesDrugsFragment.getAdapter().setByInn(true);
						favouritiesDrugsFragment.getAdapter().getFilter().filter(drug.getInn());
						hasFavouritiesDrugsFragment = true;
					}
				}
				Bundle bundle = new Bundle();
				bundle.putString("INN", drug.getInn());
				BaseFragment baseFragment;
				// A new DrugListFragment is opened when one is present or when neither list is
				// present. A FavouritiesDrugsFragment is opened only when it is the only list
				// present.
				if(hasDrugListFragment){
					baseFragment = DrugListFragment.newInstance(bundle);
				}else if(hasFavouritiesDrugsFragment){
					baseFragment = FavouritiesDrugsFragment.newInstance(bundle);
				}else{
					baseFragment = DrugListFragment.newInstance(bundle);
				}

				((NavigateActivity) getActivity()).navigate(baseFragment, NavigationLevel.THIRD_FULL_SCREEN);
			};
		}

		private void showInnInLanguage(View v, OnClickListener listener, int resourceId,
									   String innName, String description) {
			TextView textView;
			textView = v.findViewById(resourceId);
			// The listener is attached even when the row ends up hidden.
			textView.setOnClickListener(listener);
			if (StringUtils.isNotBlank(innName)) {
				textView.setText(description);
				textView.setVisibility(View.VISIBLE);
			} else {
				textView.setVisibility(View.GONE);
			}
		}

		private void showAtc(DrugVersion drug, TextView atc) {
			// The ATC line is left as it is when the code is empty. Otherwise the code and
			// description are joined by a colon and two spaces.
			if (!drug.getAtc().isEmpty()) {
				atc.setText(String.format("%s:  %s", drug.getAtc(), drug.getAtcDescr()));
			}
		}

		private void showDrugDataDescriptions(DrugVersion drug, TextView description, Prices prices) {
			// An empty description keeps the "no data" placeholder and skips the price-based
			// hiding.
			if (!drug.getDescription().isEmpty()) {
				// FROM_HTML_MODE_LEGACY exists only from N; older versions use the one-argument
				// fromHtml.
				if (Utils.isAndroidVersionOrHigher(Build.VERSION_CODES.N)) {
					description.setText(Html.fromHtml(drug.getDescription(),
							Html.FROM_HTML_MODE_LEGACY));
				} else {
					description.setText(Html.fromHtml(drug.getDescription()));
				}

				hideDescriptionWhenNotRefunded(description, prices);
			}
		}

		private void showDrugDataDescriptions(DrugVersion drug, JustifyTextView description, Prices prices) {
			if (!drug.getDescription().isEmpty()) {
				description.setText( drug.getDescription());

				hideDescriptionWhenNotRefunded(description, prices);
			}
		}

		private void hideDescriptionWhenNotRefunded(TextView description, Prices prices) {
			// The description is hidden exactly when Prices reports a size of 1. Any other size
			// leaves its visibility unchanged.
			if (prices.Size() == 1) {
				description.setVisibility(View.GONE);
			}
		}
		private void hideDescriptionWhenNotRefunded(JustifyTextView description, Prices prices) {
			if (prices.Size() == 1) {
				description.setVisibility(View.GONE);
			}
		}

		private Prices showPrices(DrugVersion drug, PricesDetailsView pricesDetailsView) {
			// Returns drug.getPrices() for the hiding check, while the view is filled from the
			// separate list drug.getPricesList().
			Prices prices = drug.getPrices();
			pricesDetailsView.setPrices(drug.getPricesList());
			for (int i = 0; i < drug.getPricesList().size(); i++){
				System.out.println("ffffffffffffffffffffffffffffff " + drug.getPricesList().get(i).getPriceLabel());
			}
			return prices;
		}

		private void showDosages (DrugVersion d, TextView name, TextView dose) {
			name.setText(d.getName());
			dose.setText(d.getKind());
			// An empty dose shows the R.string.empty text rather than a blank field.
			String doseDetails = d.getDose().isEmpty() ? getString(R.string.empty)
					: d.getDose();
			// Looks up through the view field rather than getView(), so it depends on
			// onCreateView's layout.
			TextView doseTextView = view.findViewById(R.id.doseDetails);
			doseTextView.setText(doseDetails);
			String extBox = d.getBox();
			TextView boxTextView = view.findViewById(R.id.boxDetails);
			boxTextView.setText(extBox);
		}
}
