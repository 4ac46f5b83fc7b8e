/*
 * Color picker that, on OK, saves the chosen color as the custom theme color in shared
 * preferences. It also saves a title text color and a cursor flag chosen from the color's
 * brightness, then notifies the listener and closes.
 */
package com.minerix.notepad.txt;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

class ColorSelectDialog extends ColorDialog {

    private final Context context;
    /**
     * The color that reset restores; OK replaces it with the chosen color.
     */
    private int originalColor;
    private final OnColorSelectedListener onColorSelectedListener;

    ColorSelectDialog(Context context, int originalColor, boolean activeSeekBar, boolean resetButton, OnColorSelectedListener onColorSelectedListener) {
        super(context, originalColor, activeSeekBar, resetButton);
        this.context = context;
        this.originalColor = originalColor;
        this.onColorSelectedListener = onColorSelectedListener;
    }

    @Override
    protected void setOnOKClick() {
        this.originalColor = Color.HSVToColor(alpha, hsv);
        int cursorColor;
        boolean isTextColorBlack;
        // A value above 0.6 counts as light and gets a black title color and cursor; anything else
        // gets grey.
        if (hsv[2] > 0.6) {
            cursorColor = Color.BLACK;
            isTextColorBlack = true;
        } else {
            cursorColor = context.getResources().getColor(R.color.grey);
            isTextColorBlack = false;
        }
        SharedPreferences preferences = context.getSharedPreferences(Constants.Preference, Context.MODE_PRIVATE);
        preferences.edit()
                .putInt(Constants.CUSTOM_THEME_COLOR, originalColor)
                .putInt(Constants.CUSTOM_TITLE_TEXT_COLOR, cursorColor)
                .putBoolean(Constants.CUSTOM_EDIT_TEXT_CURSOR_IS_BLACK, isTextColorBlack)
                .apply();
        // apply() writes in the background, but the in-memory values are already updated when the
        // listener runs.
        onColorSelectedListener.onColorSelected();

        dismiss();
    }

    @Override
    protected void setOnResetClick() {
        this.paintOriginalColor(originalColor);
    }
}
