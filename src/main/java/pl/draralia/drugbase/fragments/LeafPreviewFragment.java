/*
 * Shows a medicine leaflet as a PDF. onCreateView inflates the layout and calls refreshWebView,
 * which builds the leaflet URL from the LEAFLET argument. A URL ending in ".pdf" is downloaded in
 * the background with GetFile, and the file is loaded into the PDF view when the download ends.
 * The loader hides once the pages have loaded or when no file arrives; any other URL hides the PDF
 * view. onResume shows the navigation icon as an arrow.
 */
package pl.draralia.drugbase.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.github.barteksc.pdfviewer.PDFView;
import com.weldanor.libadmob.NavigateActivity;
import com.weldanor.utils.user_interface.fragments.BaseFragment;

import java.io.File;

import pl.draralia.drugbase.R;
import pl.draralia.drugbase.model.GetFile;

/**
 * Fragment odpowiedzialny za wyświetlenie ulotki
 */
public class LeafPreviewFragment extends BaseFragment {

    private PDFView pdfView;
    private ProgressBar progressBarLoader;
    /**
     * Downloaded leaflet; it is set when the download completes and stays null after a failure.
     */
    private File file;


    public static LeafPreviewFragment newInstance(Bundle args) {
        LeafPreviewFragment fragment = new LeafPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        NavigateActivity activity = (NavigateActivity) getActivity();
        if (activity != null) {
            activity.showNavigationAsArrow(true);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPause() {
        super.onPause();
        onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.leaf_preview, container, false);
        pdfView = view.findViewById(R.id.pdfView);
        progressBarLoader = view.findViewById(R.id.progressBarLoader);
        refreshWebView();
        return view;
    }

    private void refreshWebView() {
        // Nothing is loaded or hidden without a LEAFLET argument.
        if (getArguments() != null && getArguments().containsKey("LEAFLET")) {
            String url = getLeafPath();
            if (url != null && url.endsWith(".pdf")) {
                // The download runs in the background and the leaflet is shown when it ends. A
                // failed download gives no file: GetFile shows its message and the loader hides.
                new GetFile(getActivity()) {
                    @Override
                    protected void onPostExecute(File result) {
                        super.onPostExecute(result);
                        file = result;
                        // A view that is already gone or a missing file skips rendering.
                        if (file != null && pdfView != null) {
                            pdfView.setVisibility(View.VISIBLE);
                            pdfView.fromFile(file).enableSwipe(true)
                                    .swipeHorizontal(false)
                                    .enableDoubletap(true)
                                    .defaultPage(0)
                                    .enableAnnotationRendering(false)
                                    .password(null)
                                    .onLoad(nbPages -> {
                                        // The loader stays visible until the PDF's pages have
                                        // loaded.
                                        pdfView.refreshDrawableState();
                                        progressBarLoader.setVisibility(View.GONE);
                                    })
                                    .load();
                        } else {
                            progressBarLoader.setVisibility(View.GONE);
                        }
                    }
                }.execute(url);
            } else if (url != null) {
                // A URL that does not end in ".pdf" hides the PDF view and leaves the loader's
                // visibility unchanged.
                pdfView.setVisibility(View.GONE);
            }
        }

    }

    private String getLeafPath() {
        String url = "";
        if (getArguments() != null && getArguments().containsKey("LEAFLET")) {
            // The LEAFLET value follows the base address, and each backslash becomes a forward
            // slash; for example "a\b.pdf" gives ".../a/b.pdf".
            url = String.format("https://api.leaflets.example/%s", getArguments().getString("LEAFLET"))
                .replaceAll("\\\\", "/");
            Log.d("LEAF_URL", url);
        }
        // Returns "" when there is no LEAFLET argument; null is never returned.
        return url;
    }


}
