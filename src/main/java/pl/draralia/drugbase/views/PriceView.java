/*
 * Shows a Price as a compact label and amount pair, and holds static helpers the other price views
 * share. formatPrice turns a price's raw and numeric values into display text. PriceData.fromPrice
 * assembles the label, amount, caption and attachment text that PriceDetailsView shows. setPrice
 * fills the two text views and keeps the Price so it survives instance-state save and restore.
 * getColorId and getPriceDescription look up a level name in PaymentsLevel.
 */
package pl.draralia.drugbase.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldanor.utils.db.model.Price;
import com.weldanor.utils.user_interface.enums.PaymentsLevel;

import java.text.DecimalFormat;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

import pl.draralia.drugbase.R;
import pl.draralia.drugbase.db.DB;

@SuppressWarnings("deprecation")
public class PriceView extends LinearLayout
{
	public static final String
			PARENT_KEY = "PARENT_KEY",
			VALUE_KEY = "VALUE_KEY";
	/**
	 * Raw value that formatPrice treats as no data, like "-", empty or null.
	 */
	private static final String X = "X";

	/**
	 * Two fixed decimals followed by zł, e.g. 12.5 formats as 12.50 zł, with the decimal separator
	 * taken from the default locale.
	 */
	private static DecimalFormat df = new DecimalFormat("0.00 zł");
	
	private TextView tvPriceLabel;
	private TextView tvPriceValue;
	
	public Price price = null;
	
	/**
	 * Display strings for one price; price holds formatPrice output, and attachment is null when
	 * no button should show.
	 */
	public static class PriceData {
		public final String label, price, caption, attachment;

		public PriceData(String label, String price, String caption, String attachment) {
			this.label = label;
			this.price = price;
			this.caption = caption;
			this.attachment = attachment;
		}

		/**
		 * The caption starts with dName when it is not blank; otherwise it starts with the
		 * registered-situations text, but only for labels not in DB.FULL_PRICES. C and S levels
		 * then add their pregnancy or senior note, and a non-blank xDescr adds the off-label
		 * heading, a newline and the text, each after a blank line. The final trim removes leading
		 * blank lines when the first part was empty; e.g. a non-full-price label with blank dName
		 * and xDescr "A" gives the registered-situations text, a blank line, the heading, a
		 * newline and "A".
		 */
		static PriceData fromPrice(Price price, Context context) {
			String dInfo = price.getdName();
			String x = price.getxDescr();
			String priceLabel = price.getPriceLabel();
			String priceValue = formatPrice(price, context);

			final StringBuilder caption = new StringBuilder();

			if (StringUtils.isNotBlank(dInfo)) {
				caption.append(dInfo);

			} else if (!ArrayUtils.contains(DB.FULL_PRICES, priceLabel)) {
				caption.append(context.getString(R.string.inAllRegisteredSituations));
			}

			final String attachment;
			// StringUtils.startsWith is false for a null dName, so such prices get no attachment;
			// a null xDescr is appended as an empty string.
			boolean isOnPurpose = StringUtils.startsWith(dInfo, context.getString(R.string.drugProgramm))
					|| StringUtils.startsWith(dInfo, context.getString(R.string.chemiotherapyText));
			if (isOnPurpose) {
				attachment = context.getString(R.string.attachment).concat(StringUtils.defaultString(x));
			} else {
				attachment = null;
			}

			// priceLabel is dereferenced here, so the Price must carry a non-null label.
			if(priceLabel.equals(PaymentsLevel.C_LEVEL.getName()))
				caption.append("\n\n").append(context.getString(R.string.pregnantPriceLevelInfo));
			else if(priceLabel.equals(PaymentsLevel.S_LEVEL.getName()))
				caption.append("\n\n").append(context.getString(R.string.seniorPriceLevelInfo));

			if(StringUtils.isNotBlank(x)) {
				caption.append("\n\n")
						.append(context.getString(R.string.offLabelIndications))
						.append('\n').append(x);
			}

			return new PriceData(priceLabel, priceValue, caption.toString().trim(), attachment);
		}
	}



	public PriceView(Context context) {
		super(context);
		inflate(context);
	}
	
	public PriceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context);
	}
	
	public PriceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflate(context);
	}
	
	/**
	 * Both helpers depend on what PaymentsLevel.getPaymentLevelByName returns for the given name.
	 */
	public static int getColorId(String priceLevel){
		return PaymentsLevel.getPaymentLevelByName(priceLevel).getColorId();
	}
	
	public static String getPriceDescription(String name, Context context){
		return PaymentsLevel.getPaymentLevelByName(name).getDescr(context);
	}
	
	/**
	 * The null check must come first, or equals on null would throw. Any missing raw value reads
	 * as no data even when the numeric value is 0; a present raw value with numeric 0 reads as no
	 * payment; anything else goes through df.
	 */
	public static String formatPrice(Price item, Context context){
		if(item.getValueOryginal() == null || item.getValueOryginal().equals(X) || item.getValueOryginal().equals("-") || item.getValueOryginal().isEmpty())
			return context.getString(R.string.noDataText);
		else if(item.getValue() == 0)
			return context.getString(R.string.noPayment);
		else return df.format(item.getValue());
	}
	
	/**
	 * Calls View's static inflate into this view and keeps the two text views setPrice fills.
	 */
	private void inflate(Context context){
		inflate(context, R.layout.price_view, this);
		
		tvPriceLabel = findViewById(R.id.tvPriceLabel);
		tvPriceValue = findViewById(R.id.tvPriceValue);
	}
	
	/**
	 * The Price is stored last, and onSaveInstanceState saves whatever was passed most recently.
	 */
	public void setPrice(Price item) {
		String priceLevel = item.getPriceLabel();
		tvPriceLabel.setText(priceLevel);
		tvPriceValue.setText(formatPrice(item, getContext()));
		price = item;
	}
	
	//Save instance
	@Override
	protected Parcelable onSaveInstanceState() {
		// Same layout as PriceDetailsView: superclass state under PARENT_KEY and the Price under
		// VALUE_KEY.
		Bundle bundle = new Bundle();
		bundle.putParcelable(PARENT_KEY, super.onSaveInstanceState());
		bundle.putParcelable(VALUE_KEY, price);
		return bundle;
	}

	//Restore instance
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		Bundle bundle = (Bundle) state;
		super.onRestoreInstanceState(bundle.getParcelable(PARENT_KEY));
		Price p = bundle.getParcelable(VALUE_KEY);
		setPrice(p);
	}
}
