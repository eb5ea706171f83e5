package com.weldanor.utils.user_interface.enums;

import android.content.Context;

import com.weldanor.utils.R;

/**
 * Refund (payment) levels of a drug price, by the label the drug database gives them, with the
 * colour a price row uses and a short description of what the patient pays.
 */
public enum PaymentsLevel {
    HUNDRED_LEVEL("100%", R.color.a_100_color, R.string.full_payment),
    FIFTY_LEVEL("50%", R.color.a_50_color, R.string.fiftyPercentPayment),
    THIRTY_LEVEL("30%", R.color.a_30_color, R.string.thirtyPercentPayment),
    R_LEVEL("R", R.color.a_R_color, R.string.lump_sum_payment),
    B_LEVEL("B", R.color.a_B_color, R.string.b),
    S_LEVEL("S", R.color.a_S_color, R.string.program75plus),
    C_LEVEL("C", R.color.a_S_color, R.string.pregnantPayment),
    CHB_LEVEL("CHB", R.color.a_chb_color, R.string.chbPayment);

    private final String name;
    private final int colorId;
    private final int descrId;

    PaymentsLevel(String name, int colorId, int descrId) {
        this.name = name;
        this.colorId = colorId;
        this.descrId = descrId;
    }

    public String getName() {
        return name;
    }

    public int getColorId() {
        return colorId;
    }

    public String getDescr(Context context) {
        return context.getString(descrId);
    }

    /**
     * The level with this label, or null for a label that is no known level.
     */
    public static PaymentsLevel getPaymentLevelByName(String name) {
        for (PaymentsLevel level : values()) {
            if (level.name.equals(name)) {
                return level;
            }
        }
        return null;
    }
}
