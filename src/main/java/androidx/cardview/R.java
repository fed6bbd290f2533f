package androidx.cardview;

public final class R {
    public static final class attr {
        /**  Background color for CardView. */
        public static final int cardBackgroundColor = 2130903136;
        /**  Corner radius for CardView. */
        public static final int cardCornerRadius = 2130903137;
        /**  Default CardView elevation. */
        public static final int cardElevation = 2130903138;
        /**  Maximum CardView elevation. */
        public static final int cardMaxElevation = 2130903139;
        /**  Whether CardView adds padding to keep content clear of the rounded corners. */
        public static final int cardPreventCornerOverlap = 2130903140;
        /**  Whether CardView uses compat padding. */
        public static final int cardUseCompatPadding = 2130903141;
        /**  An attribute to set on the default CardView style.
         */
        public static final int cardViewStyle = 2130903142;
        /**  Inner padding between the edges of the Card and children of the
         CardView.
         */
        public static final int contentPadding = 2130903217;
        /**  Inner padding between the bottom edge of the Card and children of the
         CardView.
         */
        public static final int contentPaddingBottom = 2130903218;
        /**  Inner padding between the left edge of the Card and children of the
         CardView.
         */
        public static final int contentPaddingLeft = 2130903219;
        /**  Inner padding between the right edge of the Card and children of the
         CardView.
         */
        public static final int contentPaddingRight = 2130903220;
        /**  Inner padding between the top edge of the Card and children of the
         CardView.
         */
        public static final int contentPaddingTop = 2130903221;
    }
    public static final class color {
        public static final int cardview_dark_background = 2131034166;
        public static final int cardview_light_background = 2131034167;
        public static final int cardview_shadow_end_color = 2131034168;
        public static final int cardview_shadow_start_color = 2131034169;
    }
    public static final class dimen {
        /**  Compat shadow inset. */
        public static final int cardview_compat_inset_shadow = 2131099743;
        /**  Default CardView elevation. */
        public static final int cardview_default_elevation = 2131099744;
        /**  Default CardView radius. */
        public static final int cardview_default_radius = 2131099745;
    }
    public static final class style {
        public static final int Base_CardView = 2131623948;
        public static final int CardView = 2131624132;
        public static final int CardView_Dark = 2131624133;
        public static final int CardView_Light = 2131624134;
    }
    public static final class styleable {
        /**  Attributes of CardView; the offsets below index into this array. */
        public static final int[] CardView = {
            16843071, 16843072, 2130903136, 2130903137, 2130903138, 2130903139, 2130903140, 2130903141, 2130903217, 2130903218, 2130903219, 2130903220, 2130903221
        };
        /**  <p>This symbol is the offset where the {@link android.R.attr#minWidth}
         attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_android_minWidth = 0;
        /**  <p>This symbol is the offset where the {@link android.R.attr#minHeight}
         attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_android_minHeight = 1;
        /**  <p>This symbol is the offset where the {@link R.attr#cardBackgroundColor}
         attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_cardBackgroundColor = 2;
        /**  <p>This symbol is the offset where the {@link R.attr#cardCornerRadius}
         attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_cardCornerRadius = 3;
        /**  <p>This symbol is the offset where the {@link R.attr#cardElevation}
         attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_cardElevation = 4;
        /**  <p>This symbol is the offset where the {@link R.attr#cardMaxElevation}
         attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_cardMaxElevation = 5;
        /**  <p>This symbol is the offset where the {@link R.attr#cardPreventCornerOverlap}
         attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_cardPreventCornerOverlap = 6;
        /**  <p>This symbol is the offset where the {@link R.attr#cardUseCompatPadding}
         attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_cardUseCompatPadding = 7;
        /**  <p>This symbol is the offset where the {@link R.attr#contentPadding}
         attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_contentPadding = 8;
        /**  <p>This symbol is the offset where the {@link R.attr#contentPaddingBottom}
         attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_contentPaddingBottom = 9;
        /**  <p>This symbol is the offset where the {@link R.attr#contentPaddingLeft}
         attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_contentPaddingLeft = 10;
        /**  <p>This symbol is the offset where the {@link R.attr#contentPaddingRight}
         attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_contentPaddingRight = 11;
        /**  <p>This symbol is the offset where the {@link R.attr#contentPaddingTop}
         attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_contentPaddingTop = 12;
    }
}
