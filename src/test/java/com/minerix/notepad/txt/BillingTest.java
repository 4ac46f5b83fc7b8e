/*
 * Checks the no-ads purchase and the check made at start through BillingClient's static setup
 * calls. After recordPurchase the app counts as purchased, offerProduct fills the purchase
 * dialog's title, description and price, and setFlowResult chooses how the purchase flow answers.
 * Each test reads the outcome from the IS_PURCHASED preference, the number of more-menu entries,
 * the ad view's visibility and the latest toast.
 */
package com.minerix.notepad.txt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;

/** Jobs 15 and 16: the no-ads purchase (menu 7), and the purchase check and ads at start. */
public class BillingTest extends AppTest {

    /**
     * Eight entries without a purchase and seven with one, so the count shows whether the no-ads
     * entry is offered.
     */
    private int menuEntries() {
        return ((Spinner) view(R.id.spinner_more_menu)).getAdapter().getCount();
    }

    @Test
    public void withoutAPurchaseAnAdLoadsThreeDaysAfterInstall() throws Exception {
        start();
        // The default here is true, so the assertion passes only if startup actually wrote false.
        assertFalse(prefs.getBoolean(Constants.IS_PURCHASED, true));
        assertEquals(8, menuEntries());
        assertEquals(View.VISIBLE, view(R.id.adView).getVisibility());
    }

    @Test
    public void noAdWithinThreeDaysOfInstall() throws Exception {
        // The package info Robolectric hands out can be changed, and setting firstInstallTime to
        // now makes the app see a fresh install.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .firstInstallTime = System.currentTimeMillis();
        start();
        assertEquals(View.GONE, view(R.id.adView).getVisibility());
    }

    @Test
    public void anOwnedPurchaseMarksItPurchasedAndDropsNoAds() throws Exception {
        BillingClient.recordPurchase("no_ads_1");
        start();
        assertTrue(prefs.getBoolean(Constants.IS_PURCHASED, false));
        assertEquals(7, menuEntries());
        assertEquals(View.GONE, view(R.id.adView).getVisibility());
    }

    @Test
    public void aProductWithoutOfferShowsTheError() throws Exception {
        start();
        // No product was offered, so picking the entry ends in the error toast, and the latest
        // dialog is not left showing.
        menu(7);
        assertEquals(string(R.string.error_22), toast());
        assertFalse(dialog().isShowing());
    }

    private Button openNoAds() throws Exception {
        // The dialog joins the title and the description with a slash and puts the price on the
        // button.
        BillingClient.offerProduct("no_ads_1", "No ads", "Removes the ads", "$1.00");
        start();
        menu(7);
        assertEquals("No ads/Removes the ads",
                ((TextView) dialog().findViewById(R.id.textView_purchase)).getText().toString());
        Button price = dialog().findViewById(R.id.button_purchase_price);
        assertEquals("$1.00", price.getText().toString());
        assertEquals(View.VISIBLE, price.getVisibility());
        return price;
    }

    @Test
    public void buyingMarksItPurchasedAndHidesTheAd() throws Exception {
        // With OK the app stores the purchase, closes the dialog and hides the ad.
        BillingClient.setFlowResult(BillingClient.BillingResponseCode.OK);
        openNoAds().performClick();
        settle();
        assertTrue(prefs.getBoolean(Constants.IS_PURCHASED, false));
        assertEquals(string(R.string.success_purchase), toast());
        assertEquals(View.GONE, view(R.id.adView).getVisibility());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void alreadyOwnedMarksItPurchased() throws Exception {
        // An already-owned answer counts as purchased too, but shows its own confirm toast.
        BillingClient.setFlowResult(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED);
        openNoAds().performClick();
        settle();
        assertTrue(prefs.getBoolean(Constants.IS_PURCHASED, false));
        assertEquals(string(R.string.confirm_purchase), toast());
        assertEquals(View.GONE, view(R.id.adView).getVisibility());
    }

    @Test
    public void aCancelledFlowBuysNothing() throws Exception {
        // No flow result is set here, and the asserts show that the default leaves the purchase
        // undone and the ad shown.
        openNoAds().performClick();
        settle();
        assertFalse(prefs.getBoolean(Constants.IS_PURCHASED, true));
        assertEquals(View.VISIBLE, view(R.id.adView).getVisibility());
    }
}
