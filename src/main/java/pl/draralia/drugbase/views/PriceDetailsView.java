/*
 * Shows one Price in detail: its label, its formatted amount, an optional caption and an optional
 * attachment button. setPrice gets the label, caption and attachment text from
 * PriceView.PriceData.fromPrice and the amount from PriceView.formatPrice. It hides the caption
 * and the button when their text is blank. The current Price is kept so it can be saved with the
 * instance state and so the button can pass its xDescr to NavigationUtils.getAtachment.
 */
package pl.draralia.drugbase.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldanor.utils.db.model.Price;
import com.weldanor.utils.user_interface.navigation.NavigationUtils;

import org.apache.commons.lang3.StringUtils;

import pl.draralia.drugbase.R;

public class PriceDetailsView extends LinearLayout
		implements View.OnClickListener
{
	public static final String
			PARENT_KEY = "PARENT_KEY",
			VALUE_KEY = "VALUE_KEY";
	
	private TextView tvPriceLabel;
	private TextView priceLabelDescription;
	private TextView tvPriceValue;
	private TextView tvCaption;
	private Button bAttachment;

	/**
	 * Set by setPrice; onClick and onSaveInstanceState read it.
	 */
	public Price price = null;
	
	
	public PriceDetailsView(Context context) {
		super(context);
		inflate(context);
	}
	
	public PriceDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context);
	}
	
	public PriceDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflate(context);
	}
	
	/**
	 * The two-argument inflate call inside is View's static inflate, not a recursive call to this
	 * method; it inflates price_details_view into this view.
	 */
	private void inflate(Context context){
		inflate(context, R.layout.price_details_view, this);

		tvPriceLabel = findViewById(R.id.tvPriceLabel);
		priceLabelDescription = findViewById(R.id.tvPriceLabelDescr);
		tvPriceValue = findViewById(R.id.tvPriceValue);
		tvCaption = findViewById(R.id.tvCaption);
		bAttachment = findViewById(R.id.bAttachment);
		bAttachment.setOnClickListener(this);
	}
	
	public void setPrice (Price price) {
		this.price = price;

		PriceView.PriceData data = PriceView.PriceData.fromPrice(price, getContext());
		tvPriceLabel.setText(data.label);
		// formatPrice yields the same string as data.price, since fromPrice computes that field
		// with it.
		tvPriceValue.setText(PriceView.formatPrice(price, getContext()));

		// Caption
		tvCaption.setText(data.caption);
		// fromPrice trims the caption, so a caption made only of line breaks arrives empty and the
		// view is hidden.
		if (StringUtils.isNotBlank(data.caption)) {
			tvCaption.setVisibility(VISIBLE);
		} else {
			tvCaption.setVisibility(GONE);
		}

		// Attachment
		if (StringUtils.isNotBlank(data.attachment)) {
			// fromPrice returns non-null attachment text only for drug-programme or chemotherapy
			// prices, so only those rows show the button.
			bAttachment.setVisibility(VISIBLE);
			bAttachment.setText(data.attachment);
		} else {
			bAttachment.setVisibility(GONE);
		}
	}
	
	//Save instance
	@Override
	protected Parcelable onSaveInstanceState() {
		// Superclass state goes under PARENT_KEY and the Parcelable Price under VALUE_KEY;
		// onRestoreInstanceState reads the same two keys.
		Bundle bundle = new Bundle();
		bundle.putParcelable(PARENT_KEY, super.onSaveInstanceState());
		bundle.putParcelable(VALUE_KEY, price);
		return bundle;
	}

	//Restore instance
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Expects the Bundle built above; restoring calls setPrice again so every text and
		// visibility is rebuilt from the saved Price.
		Bundle bundle = (Bundle) state;
		super.onRestoreInstanceState(bundle.getParcelable(PARENT_KEY));
		Price p = bundle.getParcelable(VALUE_KEY);
		setPrice(p);
	}

	@Override
	public void onClick(View v) {
		// Passes the current price's xDescr, the same text fromPrice appends to the attachment
		// label.
		NavigationUtils.getAtachment(getContext(), price.getxDescr());
	}
}
