/*
 * Builds the leading part of a TextInputLayout: an inflated checkable icon button followed by a
 * prefix text view, in a horizontal row pinned to the start edge. The constructor reads styled
 * attributes for tint, drawable, size, scale type and prefix text, then adds both children.
 * setStartIconVisible resets the prefix padding and calls updateVisibility, which shows the row
 * when either child is visible and then calls the layout's q(). onMeasure reapplies the prefix
 * padding after each measure pass.
 */
package app.clicks;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.X_2;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * No (Context, AttributeSet) constructor exists, so the view is built only in code; the annotation
 * silences lint's warning about that.
 */
@SuppressLint("ViewConstructor")
public final class StartIconView extends LinearLayout {
    public final TextInputLayout textInputLayout;
    public final CheckableImageButton startIconView;
    public final AppCompatTextView prefixTextView;
    /**
     * Null when the attribute text is null or empty; updateVisibility treats null as no prefix.
     */
    public CharSequence prefixText;
    public ColorStateList iconTintList;
    public PorterDuff.Mode iconTintMode;
    public ImageView.ScaleType scaleType;
    /**
     * Starts at 0, so a resolved size of 0 leaves the icon's minimum width and height unchanged.
     */
    public int iconSize;
    public View.OnLongClickListener longClickListener;
    /**
     * When true, hides the prefix even if prefixText is set; the icon's visibility is unaffected.
     */
    public boolean suppressVisibility;

    public StartIconView(TextInputLayout textInputLayout, X_2 attributes) {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;
        setVisibility(GONE);
        setOrientation(HORIZONTAL);
        setLayoutParams(
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.START));

        // Passing this view as root with attachToRoot false gives the button this layout's params
        // without adding it; it is added only after setup.
        startIconView =
                (CheckableImageButton)
                        LayoutInflater.from(getContext())
                                .inflate(2131558623, this, false);

        prefixTextView = new AppCompatTextView(getContext());

        // When this check holds, the icon's end margin becomes 0, which lowers what getIconWidth
        // returns.
        if (V5.c.d(getContext())) {
            MarginLayoutParams startIconViewLayoutParams =
                    (MarginLayoutParams) startIconView.getLayoutParams();
            startIconViewLayoutParams.setMarginEnd(0);
        }

        // Clear the click and long click listeners of the icon.
        startIconView.setOnClickListener(null);
        // longClickListener is still null at this point, so both setIconClickable calls here get
        // null.
        IconHelper.setIconClickable(startIconView, longClickListener);
        longClickListener = null;
        startIconView.setOnLongClickListener(null);
        IconHelper.setIconClickable(startIconView, null);

        // The attributes are read by their styleable indices.
        if (attributes.b.hasValue(69)) {
            iconTintList =
                    V5.c.b(getContext(), attributes, 69);
        }
        if (attributes.b.hasValue(70)) {
            iconTintMode =
                    S5.q_2.c(
                            attributes.b.getInt(
                                    70, -1),
                            null);
        }
        // Content description and checkability are applied only when a drawable attribute is
        // present.
        if (attributes.b.hasValue(66)) {
            setStartIconDrawable(attributes.b(66));
            if (attributes.b.hasValue(65)) {
                CharSequence contentDescription = attributes.b.getText(65);
                if (startIconView.getContentDescription() != contentDescription) {
                    startIconView.setContentDescription(contentDescription);
                }
            }
            startIconView.setCheckable(
                    attributes.b.getBoolean(64, true));
        }

        int minSize =
                attributes.b.getDimensionPixelSize(
                        67,
                        getResources().getDimensionPixelSize(2131165962));
        if (minSize < 0) {
            throw new IllegalArgumentException("startIconSize cannot be less than 0");
        }
        if (minSize != iconSize) {
            iconSize = minSize;
            startIconView.setMinimumWidth(minSize);
            startIconView.setMinimumHeight(minSize);
        }

        if (attributes.b.hasValue(68)) {
            scaleType = IconHelper.convertScaleType(attributes.b.getInt(68, -1));
            startIconView.setScaleType(scaleType);
        }

        prefixTextView.setVisibility(GONE);
        prefixTextView.setId(2131363195);
        prefixTextView.setLayoutParams(
                new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        prefixTextView.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
        prefixTextView.setTextAppearance(
                attributes.b.getResourceId(60, 0));
        if (attributes.b.hasValue(61)) {
            prefixTextView.setTextColor(attributes.a(61));
        }
        CharSequence text = attributes.b.getText(59);
        // Example: empty text yields prefixText null, so the prefix stays hidden, while the view
        // still gets the raw empty text.
        prefixText = TextUtils.isEmpty(text) ? null : text;
        prefixTextView.setText(text);

        // Initialize the visibilities.
        updateVisibility();
        addView(startIconView);
        addView(prefixTextView);
    }

    /**
     * Uses the measured width, so it is meaningful only after a measure pass. Example: visible
     * icon 48 px wide with end margin 4, row padding 0 and prefix start padding 16 gives 68; with
     * the icon gone it gives 16.
     */
    public final int getIconWidth() {
        int startIconWidth =
                startIconView.getVisibility() == VISIBLE
                        ? (startIconView.getMeasuredWidth()
                        + ((MarginLayoutParams) startIconView.getLayoutParams()).getMarginEnd())
                        : 0;
        return startIconWidth + getPaddingStart() + prefixTextView.getPaddingStart();
    }

    /**
     * A non-null drawable is tinted and shown before its drawable state is refreshed; null hides
     * the icon.
     */
    public final void setStartIconDrawable(Drawable startIconDrawable) {
        startIconView.setImageDrawable(startIconDrawable);
        if (startIconDrawable != null) {
            IconHelper.applyIconTint(textInputLayout, startIconView, iconTintList, iconTintMode);
            setStartIconVisible(true);
            IconHelper.refreshIconDrawableState(
                    textInputLayout, startIconView, iconTintList);
        } else {
            setStartIconVisible(false);
            // Clear existing listeners and the content description.
            startIconView.setOnClickListener(null);
            IconHelper.setIconClickable(startIconView, longClickListener);
            longClickListener = null;
            startIconView.setOnLongClickListener(null);
            IconHelper.setIconClickable(startIconView, null);
            if (startIconView.getContentDescription() != null) {
                startIconView.setContentDescription(null);
            }
        }
    }

    /**
     * Acts only when the visibility actually changes, so repeat calls skip the padding, visibility
     * and q() work.
     */
    public final void setStartIconVisible(boolean visible) {
        if ((startIconView.getVisibility() == VISIBLE) != visible) {
            startIconView.setVisibility(visible ? VISIBLE : GONE);
            updateEditTextPadding();
            updateVisibility();
        }
    }

    public final void updateEditTextPadding() {
        // Returns early while the layout's d is null, leaving the prefix padding as it was.
        if (textInputLayout.d == null) {
            return;
        }

        // With the icon visible the prefix gets no start padding, since the icon already occupies
        // the start; otherwise it copies d's start padding.
        int paddingStart =
                startIconView.getVisibility() == VISIBLE
                        ? 0
                        : textInputLayout.d.getPaddingStart();

        // Top and bottom match d's compound padding to line the prefix up vertically; the end
        // padding comes from a fixed dimension resource.
        prefixTextView.setPaddingRelative(
                paddingStart,
                textInputLayout
                        .d
                        .getCompoundPaddingTop(),
                getContext()
                        .getResources()
                        .getDimensionPixelSize(2131165830),
                textInputLayout
                        .d
                        .getCompoundPaddingBottom());
    }

    public final void updateVisibility() {
        // Example: prefixText set, suppressVisibility false and icon gone give prefix and row
        // VISIBLE; prefixText null with icon gone gives both GONE.
        int prefixVisibility = (prefixText != null && !suppressVisibility) ? View.VISIBLE : GONE;
        setVisibility(startIconView.getVisibility() == VISIBLE || prefixVisibility == VISIBLE
                ? View.VISIBLE
                : GONE);
        prefixTextView.setVisibility(prefixVisibility);
        textInputLayout.q();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Update the prefix padding whenever the EditText's padding may have changed.
        updateEditTextPadding();
    }
}
