/*
 * Shows six buttons that open the app's top-level screens. Construction inflates the
 * navigation_bar layout and wires every button to onClick, which builds a new fragment for the
 * tapped button and hands it to the Navigable set through setNavigateListener at
 * NavigationLevel.FIRST. selectTab re-enables all buttons and then disables the one whose id it
 * receives, marking the current screen. The scan button is hidden on devices without any camera.
 */
package pl.draralia.drugbase.views;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.BaseFragment;
import com.weldanor.utils.user_interface.interfaces.Navigable;

import pl.draralia.drugbase.R;
import pl.draralia.drugbase.fragments.DrugListFragment;
import pl.draralia.drugbase.fragments.DrugsWithChplFragment;
import pl.draralia.drugbase.fragments.ExaminationFragment;
import pl.draralia.drugbase.fragments.FavouritiesDrugsFragment;
import pl.draralia.drugbase.fragments.InfoFragmentDraralia;
import pl.draralia.drugbase.fragments.barcodereader.BarcodeCaptureFragment;

public class NavigationBarView
	extends LinearLayout
	implements View.OnClickListener {
	
	/**
	 * Filled in by infl; onClick and resetNavigationBar compare against these exact instances, so
	 * they must be set before any click or selectTab.
	 */
	private Button bSearch, bInfo,
				   bFav, chpl, exam,
				   scanCode;
	
	/**
	 * Stays null until setNavigateListener is called; until then clicks still build a fragment,
	 * but navigate drops it.
	 */
	private Navigable navigateListener = null;
	
	/**
	 * Delegates to the two-argument constructor so this path also runs infl exactly once.
	 */
	public NavigationBarView(Context context) {
		this(context, null);
	}
	
	public NavigationBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		infl(context);
	}
	
	public NavigationBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		infl(context);
	}
	
	/**
	 * Inflates into this view itself and then finds the buttons by id; each id must exist in the
	 * layout, or the setOnClickListener calls below get a null button.
	 */
	private void infl(Context context) {
		inflate(context, R.layout.navigation_bar, this);
		
		bSearch = findViewById(R.id.bSearch);
		bFav = findViewById(R.id.bFavourities);
		bInfo = findViewById(R.id.bInfo);
		chpl = findViewById(R.id.chplMenu);
		exam = findViewById(R.id.exam);
		scanCode = findViewById(R.id.scanCode);

        // FEATURE_CAMERA_ANY counts front, back or external cameras; without one the scan button
        // is made GONE, so it takes no space, though it still gets the listener below.
        final boolean isCameraEnabled = context.getPackageManager().
		hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
		if(!isCameraEnabled)
			scanCode.setVisibility(View.GONE);
        
		bSearch.setOnClickListener(this);
		bFav.setOnClickListener(this);
		bInfo.setOnClickListener(this);
		chpl.setOnClickListener(this);
		exam.setOnClickListener(this);
		scanCode.setOnClickListener(this);
	}
	
	private void navigate(BaseFragment f) {
		if(navigateListener != null)
			navigateListener.navigate(f, NavigationLevel.FIRST, true);
	}

	public void setNavigateListener(Navigable navigateListener) {
		this.navigateListener = navigateListener;
	}
	
	@Override
	public void onClick(View v) {
		BaseFragment fragment;
		if(v == bSearch) {
			Bundle arguments = new Bundle();
			fragment = DrugListFragment.newInstance(arguments);
		} else if(v == bFav)
			fragment = new FavouritiesDrugsFragment();
		else if(v == chpl) {
			Bundle arguments = new Bundle();
			arguments.putBoolean(DrugsWithChplFragment.CLEAR_SEARCHER, true);
			fragment = DrugsWithChplFragment.newInstance(arguments);
		} else if(v == exam) {
			Bundle arguments = new Bundle();
			fragment = ExaminationFragment.newInstance(arguments);
		} else if (v == scanCode) {
			Bundle arguments = new Bundle();
			fragment = BarcodeCaptureFragment.newInstance(arguments);
		}
		else if(v == bInfo)
			fragment = new InfoFragmentDraralia();
		else
			throw new IllegalArgumentException("Action not found !!!");
		
		navigate(fragment);
	}

	/**
	 * tabId is a view id looked up inside this bar, e.g. R.id.bFavourities disables the favourites
	 * button; null only resets, leaving every button enabled. A non-null id must belong to this
	 * bar.
	 */
	public void selectTab(Integer tabId) {
		resetNavigationBar();
		if(tabId != null)
			findViewById(tabId).setEnabled(false);
	}

	/**
	 * Covers all six buttons, so after selectTab at most one stays disabled.
	 */
	private void resetNavigationBar() {
		bSearch.setEnabled(true);
		scanCode.setEnabled(true);
		bInfo.setEnabled(true);
		bFav.setEnabled(true);
		chpl.setEnabled(true);
		exam.setEnabled(true);
	}

}
