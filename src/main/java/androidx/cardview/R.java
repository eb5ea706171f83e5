package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    public static final int cardBackgroundColor = 0x7f040052;

    public static final int cardCornerRadius = 0x7f040053;

    public static final int cardElevation = 0x7f040054;

    public static final int cardMaxElevation = 0x7f040055;

    public static final int cardPreventCornerOverlap = 0x7f040056;

    public static final int cardUseCompatPadding = 0x7f040057;

    public static final int cardViewStyle = 0x7f040058;

    public static final int contentPadding = 0x7f04007a;

    public static final int contentPaddingBottom = 0x7f04007b;

    public static final int contentPaddingLeft = 0x7f04007c;

    public static final int contentPaddingRight = 0x7f04007d;

    public static final int contentPaddingTop = 0x7f04007e;

    private attr() {}
  }

  public static final class color {
    public static final int cardview_dark_background = 0x7f060057;

    public static final int cardview_light_background = 0x7f060058;

    public static final int cardview_shadow_end_color = 0x7f060059;

    public static final int cardview_shadow_start_color = 0x7f06005a;

    private color() {}
  }

  public static final class dimen {
    public static final int cardview_compat_inset_shadow = 0x7f070058;

    public static final int cardview_default_elevation = 0x7f070059;

    public static final int cardview_default_radius = 0x7f07005a;

    private dimen() {}
  }

  public static final class style {
    public static final int Base_CardView = 0x7f120019;

    public static final int CardView = 0x7f1200bb;

    public static final int CardView_Dark = 0x7f1200bc;

    public static final int CardView_Light = 0x7f1200bd;

    private style() {}
  }

  public static final class styleable {

    public static final int[] CardView = { 0x101013f, 0x1010140, 0x7f040052, 0x7f040053, 0x7f040054, 0x7f040055, 0x7f040056, 0x7f040057, 0x7f04007a, 0x7f04007b, 0x7f04007c, 0x7f04007d, 0x7f04007e };

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#minHeight}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * <p>Must be a dimension value, which is a floating point number appended with a units
     * abbreviation such as "14.5sp".
     * Available units are: px (pixels), dp (density-independent pixels),
     * sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
     *
     * @attr name android:minHeight
     */
    public static final int CardView_android_minHeight = 1;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#minWidth}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * <p>Must be a dimension value, which is a floating point number appended with a units
     * abbreviation such as "14.5sp".
     * Available units are: px (pixels), dp (density-independent pixels),
     * sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
     *
     * @attr name android:minWidth
     */
    public static final int CardView_android_minWidth = 0;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardBackgroundColor}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * <p>May be a color value, in the form of &quot;<code>#<i>rgb</i></code>&quot;,
     * &quot;<code>#<i>argb</i></code>&quot;, &quot;<code>#<i>rrggbb</i></code>&quot;, or
     * &quot;<code>#<i>aarrggbb</i></code>&quot;.
     *
     * @attr name androidx.cardview:cardBackgroundColor
     */
    public static final int CardView_cardBackgroundColor = 2;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardCornerRadius}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Corner radius of the CardView.
     *
     * @attr name androidx.cardview:cardCornerRadius
     */
    public static final int CardView_cardCornerRadius = 3;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardElevation}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Elevation of the CardView.
     *
     * @attr name androidx.cardview:cardElevation
     */
    public static final int CardView_cardElevation = 4;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardMaxElevation}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Maximum Elevation of the CardView.
     *
     * @attr name androidx.cardview:cardMaxElevation
     */
    public static final int CardView_cardMaxElevation = 5;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardPreventCornerOverlap}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name androidx.cardview:cardPreventCornerOverlap
     */
    public static final int CardView_cardPreventCornerOverlap = 6;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardUseCompatPadding}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name androidx.cardview:cardUseCompatPadding
     */
    public static final int CardView_cardUseCompatPadding = 7;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPadding}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Inner padding between the edges of the Card and children of the CardView.
     *
     * @attr name androidx.cardview:contentPadding
     */
    public static final int CardView_contentPadding = 8;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingBottom}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Bottom padding between the edges of the Card and children of CardView.
     *
     * @attr name androidx.cardview:contentPaddingBottom
     */
    public static final int CardView_contentPaddingBottom = 9;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingLeft}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Left padding between the edges of the Card and children of CardView.
     *
     * @attr name androidx.cardview:contentPaddingLeft
     */
    public static final int CardView_contentPaddingLeft = 10;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingRight}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Right padding between the edges of the Card and children of CardView.
     *
     * @attr name androidx.cardview:contentPaddingRight
     */
    public static final int CardView_contentPaddingRight = 11;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingTop}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Top padding between the edges of the Card and children of CardView.
     *
     * @attr name androidx.cardview:contentPaddingTop
     */
    public static final int CardView_contentPaddingTop = 12;

    private styleable() {}
  }
}
