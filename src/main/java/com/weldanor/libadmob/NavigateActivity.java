/*
 * Adds a banner ad to the screens of the base navigate activity. Each time content is set, it
 * decides whether the banner should show, creates and loads a single banner AdView the first time,
 * hides the small advert container and attaches the banner to the adMobAdvert layout. On resume,
 * and through setSmallAdvert, the same decision is made again on the UI thread to choose between
 * showAdvertFromDb and the banner container. The isAdvertStarted and isAdMobVisible flags are
 * shared by these paths, and onDestroy releases the AdView.
 */
package com.weldanor.libadmob;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.weldanor.utils.user_interface.fragments.FragmentDialogUtil;

import java.util.ArrayList;

public abstract class NavigateActivity extends com.weldanor.utils.user_interface.NavigateActivity {

    /**
     * The one banner view; it stays null until setAdMob runs and is reused by every later
     * setContent call.
     */
    private AdView mAdView;
    private boolean isAdMobVisible = false;
    /**
     * Set once setAdMob has run, so later setContent calls neither initialize the SDK again nor
     * build a second AdView.
     */
    private boolean isAdvertStarted = false;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }


    /**
     * Starts SDK initialization with an empty completion listener, then builds a BANNER-sized
     * AdView with the id from createAdvertAdmobId and loads a request at once, without waiting for
     * initialization to finish. The test device list passed to the request configuration is empty.
     */
    private void setAdMob() {
        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete( InitializationStatus initializationStatus ) {
                    }
                }
        );
        isAdvertStarted = true;
        mAdView = new AdView( this );
        mAdView.setAdSize( AdSize.BANNER );
        final String advertismentAdmobId = createAdvertAdmobId();
        mAdView.setAdUnitId( advertismentAdmobId );
        ArrayList< String > testDevices = new ArrayList<>();

        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTestDeviceIds( testDevices )
                .build();
        MobileAds.setRequestConfiguration( requestConfiguration );
        AdRequest adRequest = new AdRequest.Builder().build();
        // The boolean result is discarded, so the request is loaded unchanged.
        adRequest.isTestDevice( this );
        mAdView.loadAd( adRequest );

    }

    /**
     * When inDbIsAdvertType is true the banner is never shown, whatever the preferences say;
     * otherwise checkIfShouldShowAdmob decides, using the default shared preferences.
     */
    private boolean isShouldShowAdMob() {
        if ( inDbIsAdvertType() ) {
            return  false;
        }

        return checkIfShouldShowAdmob( this, PreferenceManager.getDefaultSharedPreferences( this ) );
    }

    /**
     * Falls back to the test unit id only when the configured banner_ad_unit_id string is empty.
     */
    private String createAdvertAdmobId( ) {
        String advertId = getString( com.weldanor.utils.R.string.banner_ad_unit_id );
        if( advertId.isEmpty() ) {
          advertId = getString( com.weldanor.utils.R.string.banner_ad_unit_id_test );
        }

        return advertId;
    }

    @Override
    protected void onDestroy() {
        // Destroy an AdView before destroying its parent ViewGroup.
        if ( mAdView != null ) {
            mAdView.setAdListener( null );
            mAdView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void setContent( View view ) {
        // Runs first so that the findViewById lookups below search the layout that was just set.
        super.setContent(view);

        isAdMobVisible = isShouldShowAdMob();
        if ( isAdMobVisible ) {
            if ( !isAdvertStarted ) {
                setAdMob();
            }
        }
        if ( isAdMobVisible ) {
            LinearLayout smallAdLayout = findViewById( com.weldanor.utils.R.id.llAdvert );
            if ( smallAdLayout != null ) {
                smallAdLayout.setVisibility( View.GONE );
            }
            LinearLayout layout = findViewById( com.weldanor.utils.R.id.adMobAdvert );
            if ( layout != null ) {
                View rootView = layout.getRootView();
                // The advertHidden flag suppresses the banner even when the show decision is true.
                if ( rootView != null && !advertHidden ) {
                    layout.setVisibility( View.VISIBLE );
                    if ( mAdView != null ) {
                        // A view can have only one parent, so the AdView is added only if it is
                        // not already attached. Repeated setContent calls would otherwise add the
                        // same view twice.
                        if ( mAdView.getParent() == null ) {
                            layout.addView( mAdView );
                        }
                    }
                    if ( mAdView != null  ) {
                        mAdView.setVisibility( View.VISIBLE );
                    }
                }
            }
        }
    }

    @Override
    protected void onResume( ) {
        super.onResume();

        isAdMobVisible = isShouldShowAdMob();

        setSmallAdvert();
    }

    @Override
    protected void setSmallAdvert() {
        // Posted to the UI thread because every step below changes view visibility.
        runOnUiThread( () -> {
            View smallAdView = null;
            if ( FragmentDialogUtil.UserDialog.isDoctor( this ) ) {
                // smallAdView stays null unless isDoctor returns true, and it is then passed to
                // showAdvertFromDb as null.
                smallAdView = getSmallAdvert( );
            }
            LinearLayout smallAdLayout = findViewById( com.weldanor.utils.R.id.llAdvert );

                isAdMobVisible = isShouldShowAdMob();

                // The order of checks sets precedence: advertHidden hides the small container
                // first, then inDbIsAdvertType selects showAdvertFromDb, then the banner, and
                // otherwise showAdvertFromDb again.
                if( advertHidden ) {
                    if( smallAdLayout != null ) {
                        smallAdLayout.setVisibility( View.GONE );
                    }
                } else if( inDbIsAdvertType( ) ) {
                    showAdvertFromDb( smallAdView, smallAdLayout );
                } else if( isAdMobVisible ) {
                    if( smallAdLayout != null ) {
                        smallAdLayout.setVisibility( View.GONE );
                    }
                    // This branch only makes the banner container visible; the AdView itself is
                    // created, loaded and attached in setContent.
                    View admob = findViewById( com.weldanor.utils.R.id.adMobAdvert );
                    if ( admob != null && admob.getRootView() != null && !advertHidden ) {
                        admob.setVisibility( View.VISIBLE );
                    }
                } else {
                    showAdvertFromDb( smallAdView, smallAdLayout );
                }
        } );
    }

}
