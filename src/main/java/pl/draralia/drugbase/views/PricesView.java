/*
 * Stacks one PriceView per distinct price in a RelativeLayout, each row left-aligned and placed
 * below the one before. setPrices drops duplicates with filterDuplicated, sorts the rest by
 * Price.RefundComparator and rebuilds all children. Each child mirrors the parent's drawable
 * state. The unfiltered input list is what gets saved and restored.
 */
package pl.draralia.drugbase.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.weldanor.utils.db.model.Price;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PricesView extends RelativeLayout{
	
	public static final String 
			PARENT_KEY = "PARENT_KEY",
			PRICES_KEY = "PRICES_KEY";
	
	private List<Price> prices = new ArrayList<Price>(0);
	
	public PricesView (Context context){
		super(context);
	}
	
	public PricesView (Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public PricesView (Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	/**
	 * The key is the label followed by the value, e.g. label "A" and value 12.5 give "A12.5"; a
	 * later price with the same key replaces the earlier one. The result follows HashMap order, so
	 * callers sort it afterwards. prices must not be null, since size() is called on it.
	 */
	public static List<Price> filterDuplicated(List<Price> prices) {
		Map<String, Price> unique = new HashMap<>(prices.size());
		for (Price price : prices) {
			// Prices with the same label and value count as duplicates
			unique.put(String.format("%s%s", price.getPriceLabel(), price.getValue()), price);
		}
		return new ArrayList<>(unique.values());
	}
	
	public void setPrices(List<Price> prices){
		// The field keeps the unfiltered input (empty for null) for saved state. The rows are built
		// from its filtered, sorted copy assigned back to the parameter.
		this.prices.clear();
		if (prices != null)
			this.prices.addAll(prices);
		
		Context context = getContext();
		
		removeAllViews();

		// filterDuplicated returns a new list, so sorting it leaves the field in input order.
		prices = filterDuplicated(this.prices);
		Collections.sort(prices, Price.RefundComparator.instance());

		PriceView previous = null;
		PriceView firstView = null;
		{
			int i = 1;
			for (Price price : prices){
				RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The first row has no row above it; every later row gets a BELOW rule on the
				// previous row's id, already set by setId in the previous pass.
				if(previous == null)
					params.addRule(ALIGN_TOP);
				else if(previous == null)
					params.addRule(ALIGN_PARENT_LEFT);
				else
					params.addRule(BELOW, previous.getId());
				
				params.addRule(ALIGN_PARENT_LEFT);
				previous = new PriceView(context);
				// Ids 1, 2, 3 and so on, in sorted order, give the BELOW rules their anchors.
				previous.setId(i++);
				previous.setPrice(price);
				
				if(firstView == null)
					firstView = previous;
				
				addView(previous, params);
				// The child then takes its pressed or selected state from this view rather than
				// from its own touches.
				previous.setDuplicateParentStateEnabled(true);
			}
		}
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable(PARENT_KEY, super.onSaveInstanceState());
		// The cast relies on the field being an ArrayList; the unfiltered list is saved, not the
		// filtered rows.
		bundle.putSerializable(PRICES_KEY, (Serializable)prices);
		return bundle;
	}
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		Bundle bundle = (Bundle) state;
		super.onRestoreInstanceState(bundle.getParcelable(PARENT_KEY));
		prices = (List<Price>)bundle.getSerializable(PRICES_KEY);
	}
}
