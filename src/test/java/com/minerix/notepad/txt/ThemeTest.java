package com.minerix.notepad.txt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 14: themes (menu 6), the colour picker and the custom theme's purchase rule. */
public class ThemeTest extends AppTest {

    private int barColor() {
        return ((ColorDrawable) view(R.id.relativeLayout_menu).getBackground()).getColor();
    }

    private void pickTheme(int theme) throws Exception {
        menu(6);
        choose(theme);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private void pressColorOk() throws Exception {
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ColorSelectDialog);
        picker.findViewById(R.id.textView_owner_account_sort_ok).performClick();
        settle();
    }

    private void restart() throws Exception {
        controller.pause().stop().restart();
        settle();
    }

    @Test
    public void darkThemeIsAppliedAndSaved() throws Exception {
        start();
        pickTheme(Constants.THEME_DARK);
        assertEquals(Constants.THEME_DARK, prefs.getInt(Constants.SELECTED_THEME, -1));
        assertEquals(app.getColor(R.color.themeDarkColor), barColor());
    }

    @Test
    public void withoutThePurchaseTheCustomThemeIsATryUntilTheNextStart() throws Exception {
        start();
        pickTheme(Constants.THEME_CUSTOM);
        assertEquals(string(R.string.theme_custom_alert_dialog), message());
        press(DialogInterface.BUTTON_POSITIVE);
        pressColorOk();
        assertEquals(Constants.THEME_CUSTOM, prefs.getInt(Constants.SELECTED_THEME, -1));
        assertEquals(app.getColor(R.color.grey), prefs.getInt(Constants.CUSTOM_TITLE_TEXT_COLOR, 0));
        assertFalse(prefs.getBoolean(Constants.CUSTOM_EDIT_TEXT_CURSOR_IS_BLACK, true));
        assertEquals(Color.parseColor("#CC000000"), barColor());
        restart();
        assertEquals(Constants.THEME_LIGHT, prefs.getInt(Constants.SELECTED_THEME, -1));
        assertEquals(app.getColor(R.color.colorAccent), barColor());
    }

    @Test
    public void theNoticeOffersThePurchase() throws Exception {
        start();
        pickTheme(Constants.THEME_CUSTOM);
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(string(R.string.error_22), toast());
    }

    @Test
    public void withThePurchaseABrightCustomColourStaysWithBlackIcons() throws Exception {
        BillingClient.recordPurchase("no_ads_1");
        prefs.edit().putInt(Constants.CUSTOM_THEME_COLOR, Color.YELLOW).apply();
        start();
        pickTheme(Constants.THEME_CUSTOM);
        pressColorOk();
        assertEquals(Color.YELLOW, prefs.getInt(Constants.CUSTOM_THEME_COLOR, 0));
        assertEquals(Color.BLACK, prefs.getInt(Constants.CUSTOM_TITLE_TEXT_COLOR, 0));
        assertTrue(prefs.getBoolean(Constants.CUSTOM_EDIT_TEXT_CURSOR_IS_BLACK, false));
        restart();
        assertEquals(Constants.THEME_CUSTOM, prefs.getInt(Constants.SELECTED_THEME, -1));
        assertEquals(Color.parseColor("#CCFFFF00"), barColor());
        assertEquals(R.drawable.ic_add_black_24dp,
                shadowOf(((ImageView) view(R.id.imageView_add)).getDrawable()).getCreatedFromResId());
    }
}
