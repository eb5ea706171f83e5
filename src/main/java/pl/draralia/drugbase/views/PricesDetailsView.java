/*
 * Lays out a vertical list of PriceDetailsView rows, one per Price, ordered by
 * Price.RefundComparator. setPrices copies the input into a list this view owns, sorts that copy
 * and rebuilds every child view. The owned list is saved as Serializable instance state and put
 * back on restore.
 */
package pl.draralia.drugbase.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.weldanor.utils.db.model.Price;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PricesDetailsView extends LinearLayout{
	
	public static final String 
			PARENT_KEY = "PARENT_KEY",
			PRICES_KEY = "PRICES_KEY";
	
	/**
	 * Owned copy, so sorting never reorders the caller's list; onRestoreInstanceState replaces it
	 * with the saved list.
	 */
	private List<Price> prices = new ArrayList<Price>(0);
	
	public PricesDetailsView (Context context){
		super(context);
		init();
	}
	
	public PricesDetailsView (Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	
	public PricesDetailsView (Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		setOrientation(VERTICAL);
	}
	
	/**
	 * A null argument leaves the list empty and, after removeAllViews, no rows; the sort and the
	 * loop both run only for non-null input.
	 */
	public void setPrices(List<Price> prices){
		this.prices.clear();
		if (prices != null)
			this.prices.addAll(prices);
		
		Context context = getContext();
		
		if (prices != null)
			Collections.sort(this.prices, Price.RefundComparator.instance());
		
		removeAllViews();
		
		if(prices != null){
			// Child ids start at 1 and follow the sorted order, e.g. three prices give rows 1, 2
			// and 3, distinct within this view.
			int id = 1;
			for (Price price : this.prices){
					PriceDetailsView priceDetails = new PriceDetailsView(context);
					priceDetails.setId(id++);
					priceDetails.setPrice(price);
					addView(priceDetails);
			}
		}
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable(PARENT_KEY, super.onSaveInstanceState());
		// The cast relies on the list being an ArrayList, which is Serializable; its Price
		// elements must also serialize when the Bundle is written.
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
