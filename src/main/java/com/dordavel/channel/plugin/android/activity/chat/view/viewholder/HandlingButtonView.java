/*
 * A framed button that inflates an action-button layout, shows parsed button text and recolors
 * itself while pressed. Touch events set a pressed flag and call changeColor, which picks either
 * the bubble color set from the selector binding or fixed defaults; a release runs the callback.
 * The color binding is created on attach and released on detach, so color updates only arrive
 * while the view is attached.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.view.layout.ChBorderLayout;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.model.color.BubbleColorSet;
import io.channel.plugin.android.model.color.ColorSpec;
import io.channel.plugin.android.selector.ColorSelector;
import io.channel.plugin.android.util.MessageParserUtils;
import io.channel.plugin.android.view.base.ChFrameLayout;

public class HandlingButtonView extends ChFrameLayout implements View.OnTouchListener {
    private final Runnable listener;
    private final ChBorderLayout borderActionButton;
    private final ChTextView textHandlingButton;

    private Binder colorBinder;

    private final ColorSpec defaultBackColor = new ColorSpec.Semantic(R.color.ch_bg_white_low);
    private final ColorSpec defaultTextColor =  new ColorSpec.Semantic(R.color.ch_txt_black_darkest);
    private final ColorSpec defaultBorderColor = new ColorSpec.Semantic(R.color.ch_bdr_black_light);

    /**
     * Built from the defaults so a press before the selector delivers any value still has colors
     * to show.
     */
    private BubbleColorSet colorSet = new BubbleColorSet(defaultTextColor, defaultBackColor);

    private boolean isClicked = false;
    int index;

    public HandlingButtonView(Context context, String buttonText, int index, Runnable listener) {
        super(context);
        this.index = index;
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.ch_holder_item_action_button, this);
        borderActionButton = findViewById(R.id.ch_borderActionButton);
        textHandlingButton = findViewById(R.id.ch_textHandlingButton);

        setOnTouchListener(this);
        textHandlingButton.setText(MessageParserUtils.parseText(buttonText).toString());
    }

    /**
     * When pressed, the border and background both take the set's back color, so the border blends
     * into the fill; when not pressed, the three defaults apply.
     */
    private void changeColor () {
        this.borderActionButton.setBorderColor(isClicked ? colorSet.getBackColor() : defaultBorderColor);
        this.borderActionButton.setBackColor(isClicked ? colorSet.getBackColor() : defaultBackColor);
        this.textHandlingButton.setTextColor(isClicked ? colorSet.getTextColor() : defaultTextColor);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Drops any earlier binding so only one subscription keeps updating colorSet.
        if (colorBinder != null) {
            colorBinder.unbind();
            colorBinder = null;
        }
        // Repaints right away; if not pressed, the defaults stay on screen and the new set waits
        // for the next press.
        colorBinder = ColorSelector.bindBubbleColorSet(getContext(), colorSet -> {
            this.colorSet = colorSet;
            changeColor();
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (colorBinder != null) {
            colorBinder.unbind();
            colorBinder = null;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction() ) {
            case MotionEvent.ACTION_DOWN: {
                isClicked = true;
                changeColor();
                break;
            }
            // The listener runs after the colors reset; ACTION_CANCEL resets without running it.
            case MotionEvent.ACTION_UP:
                isClicked = false;
                changeColor();
                listener.run();
                break;
            case MotionEvent.ACTION_CANCEL:
                isClicked = false;
                changeColor();
                break;
        }
        // Consuming ACTION_DOWN is what makes the later UP or CANCEL reach this listener.
        return true;
    }
}
