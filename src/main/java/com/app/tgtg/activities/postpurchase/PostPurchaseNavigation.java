/*
 * Runs the post-purchase flow as a queue of destination keys. Each dispatch pops the first key and
 * does one of three things: opens the matching screen, skips it when its condition fails, or
 * returns to the receipts home screen when the queue is empty or the key is unknown. The public
 * entry points pack the receipt id, purchase count, card flag, basket id and provider into a
 * Bundle for dispatchDestination. Each opened screen gets the shortened queue as the DESTINATIONS
 * extra plus the same values as upper-case extras, which continueFrom reads back. A skipped screen
 * recurses through navigateToPostPurchaseWithCard until a screen opens or the queue runs out.
 */
package com.app.tgtg.activities.postpurchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.tgtg.R;
import com.app.tgtg.activities.postpurchase.email.EmailPromptActivity;
import com.app.tgtg.activities.postpurchase.emailexplanation.EmailExplanationActivity;
import com.app.tgtg.activities.postpurchase.phone.PhonePromptActivity;
import com.app.tgtg.activities.postpurchase.phoneexplanation.PhoneExplanationActivity;
import com.app.tgtg.activities.postpurchase.push.PushPromptActivity;
import com.app.tgtg.activities.postpurchase.success.SuccessActivity;
import com.app.tgtg.model.SystemDataManager;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.util.HomeScreenNavigationBuilder;
import com.app.tgtg.util.LibFile;
import com.app.tgtg.util.Util;

import java.util.ArrayList;

/**
 * All members are static, so the flow's state lives only in the Bundle, the intent extras and the
 * destinations list passed along.
 */
public class PostPurchaseNavigation {

    /**
     * Launches the post-purchase flow with the given list of destinations, which are consumed in order.
     *
     * @param from          The Parent Activity
     * @param orderId       The receipt ID
     * @param purchaseCount The purchase count
     * @param destinations  A list of destination keys; the first one is opened next
     */
    public static void navigateToPostPurchase(Activity from, String orderId, int purchaseCount, ArrayList<String> destinations) {
        // Only the receipt id, count and queue are set here, so dispatchDestination reads the card
        // flag as false and the basket id and provider as null.
        Bundle args = new Bundle();
        args.putString("receiptId", orderId);
        args.putInt("purchaseCount", purchaseCount);
        args.putStringArrayList("destinations", destinations);
        dispatchDestination(from, args);
    }

    /**
     * Leaves a post-purchase screen: the remaining destinations go on from it, with the purchase
     * count and card extras it was started with, and it closes.
     */
    public static void continueFrom(Activity screen, String orderId, ArrayList<String> destinations) {
        // These are the extras that startDestination and startDestinationActivity put on the
        // screen's intent; missing ones fall back to 0, false and null.
        Intent intent = screen.getIntent();
        navigateToPostPurchaseWithCard(screen, orderId, intent.getIntExtra("PURCHASE_COUNT", 0), intent.getBooleanExtra("SHOW_SAVE_CARD", false),
                intent.getStringExtra("BASKET_ID"), intent.getParcelableExtra("PROVIDER"), destinations);
        // The screen finishes after the next one has been started, which takes it off the back
        // stack, so back from the next screen does not return here.
        screen.finish();
    }

    /**
     * Same as navigateToPostPurchase, but also carries the save-card flag, the basket id and the
     * provider, for use by SUCCESS_SCREEN.
     */
    public static void navigateToPostPurchaseWithCard(Activity from,
                                                      String orderId,
                                                      int purchaseCount,
                                                      boolean showSaveCardDialog,
                                                      String basketId,
                                                      PaymentProvider provider,
                                                      ArrayList<String> destinations) {
        Bundle args = new Bundle();
        args.putString("receiptId", orderId);
        args.putInt("purchaseCount", purchaseCount);
        args.putBoolean("showSaveCardDialog", showSaveCardDialog);
        args.putStringArrayList("destinations", destinations);
        args.putString("basketId", basketId);
        args.putParcelable("provider", provider);
        dispatchDestination(from, args);
    }

    /**
     * Handles exactly one destination per call. The list taken from the Bundle is changed in
     * place: remove(0) drops the key being handled, and the rest travels on to the next screen or
     * the next dispatch.
     */
    private static void dispatchDestination(Activity from, Bundle args) {
        String orderId = args.getString("receiptId");
        int purchaseCount = args.getInt("purchaseCount");
        boolean showSaveCard = args.getBoolean("showSaveCardDialog");
        ArrayList<String> destinations = args.getStringArrayList("destinations");
        String basketId = args.getString("basketId");
        PaymentProvider provider = args.getParcelable("provider");
        // A null queue ends the flow without any navigation.
        if (destinations == null) return;
        if (destinations.isEmpty()) {
            // DEFAULT has no case of its own, so an empty queue lands in the receipts branch.
            destinations.add("DEFAULT");
        }
        LibFile libFile = LibFile.getInstance(from);
        UserData userData = UserDataManager.getInstance().getUserData();
        // Example: with PUSH_PROMPT and SUCCESS_SCREEN queued, PUSH_PROMPT is handled here, and
        // whatever runs next receives only SUCCESS_SCREEN.
        String destination = destinations.remove(0);
        String userId = userData.getUserId();
        switch (destination) {
            // GOTO_RECEIPTS and every key not matched below, DEFAULT included, end the flow by
            // starting the home screen on its receipts destination with clearStack set.
            case "GOTO_RECEIPTS":
            default:
                new HomeScreenNavigationBuilder(from)
                        .setDestination(HomeScreenNavigationBuilder.Destination.RECEIPTS)
                        .clearStack()
                        .start();
                break;

            case "PUSH_PROMPT":
                // The push screen opens only when the per-user push flag allows it and system data
                // does not hide prompts.
                boolean shouldShowPushContact = libFile.shouldShowPushPrompt(userId)
                        && !SystemDataManager.getInstance(from).shouldHidePrompts();
                startDestination(PushPromptActivity.class, shouldShowPushContact, from, orderId, purchaseCount, showSaveCard, basketId, provider, destinations);
                break;

            case "EMAIL_EXPLANATION":
                // Both email keys read the user data current at dispatch time, so an email stored
                // by an earlier screen makes them skip.
                boolean shouldShowUpsellEmail = Util.isNullOrEmpty(userData.getEmail());
                startDestination(EmailExplanationActivity.class, shouldShowUpsellEmail, from, orderId, purchaseCount, showSaveCard, basketId, provider, destinations);
                break;

            case "EMAIL_PROMPT":
                boolean shouldShowEmailContact = Util.isNullOrEmpty(userData.getEmail());
                startDestination(EmailPromptActivity.class, shouldShowEmailContact, from, orderId, purchaseCount, showSaveCard, basketId, provider, destinations);
                break;

            case "PHONE_PROMPT":
                // Both phone keys use the same check, so for a given user state they are shown or
                // skipped together.
                boolean shouldShowPhonePrompt = shouldAskForPhone(userData, from);
                startDestination(PhonePromptActivity.class, shouldShowPhonePrompt, from, orderId, purchaseCount, showSaveCard, basketId, provider, destinations);
                break;

            case "PHONE_EXPLANATION":
                boolean shouldShowPhoneExplanation = shouldAskForPhone(userData, from);
                startDestination(PhoneExplanationActivity.class, shouldShowPhoneExplanation, from, orderId, purchaseCount, showSaveCard, basketId, provider, destinations);
                break;


            // The success screen has no condition and always opens with the remaining queue.
            case "SUCCESS_SCREEN":
                startDestinationActivity(SuccessActivity.class,
                        from,
                        orderId,
                        purchaseCount,
                        showSaveCard,
                        basketId,
                        provider,
                        destinations);
                break;
        }
    }

    /**
     * Starts a screen with no condition check, passing the remaining queue and the flow values as
     * intent extras.
     */
    private static void startDestinationActivity(Class destinationClass,
                                                 Activity from,
                                                 String orderId,
                                                 int purchaseCount,
                                                 boolean showSaveCard,
                                                 String basketId,
                                                 PaymentProvider provider,
                                                 ArrayList<String> destinations) {
        from.startActivity(new Intent(from, destinationClass)
                .putStringArrayListExtra("DESTINATIONS", destinations)
                .putExtra("RECEIPT_ID", orderId)
                .putExtra("PURCHASE_COUNT", purchaseCount)
                .putExtra("SHOW_SAVE_CARD", showSaveCard)
                .putExtra("BASKET_ID", basketId)
                .putExtra("PROVIDER", provider));
        // overridePendingTransition applies to the transition just requested, so it must come
        // right after startActivity.
        from.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    // Opens the destination if it should be shown, otherwise moves on to the next one; either
    // way the card extras go on to a later SUCCESS_SCREEN
    private static void startDestination(Class destinationClass,
                                         boolean shouldShowContact,
                                         Activity from,
                                         String orderId,
                                         int purchaseCount,
                                         boolean showSaveCard,
                                         String basketId,
                                         PaymentProvider provider,
                                         ArrayList<String> destinations) {
        if (shouldShowContact) {
            from.startActivity(new Intent(from, destinationClass)
                    .putStringArrayListExtra("DESTINATIONS", destinations)
                    .putExtra("RECEIPT_ID", orderId)
                    .putExtra("PURCHASE_COUNT", purchaseCount)
                    .putExtra("SHOW_SAVE_CARD", showSaveCard)
                    .putExtra("BASKET_ID", basketId)
                    .putExtra("PROVIDER", provider));
            from.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
        } else {
            // Skipping re-enters dispatch with the already shortened queue, so the next key is
            // handled at once. For example, a push key with the push prompt disabled moves
            // straight on to the key after it.
            navigateToPostPurchaseWithCard(from, orderId, purchaseCount, showSaveCard, basketId, provider, destinations);
        }
    }

    /**
     * True only when the mobile number is null or empty, the user has not dismissed the phone
     * prompt (back on either phone screen) and prompts are not hidden.
     */
    private static boolean shouldAskForPhone(UserData userData, Activity activity) {
        return Util.isNullOrEmpty(userData.getMobile()) && LibFile.getInstance(activity).shouldShowPhonePrompt(userData.getUserId())
                && !SystemDataManager.getInstance(activity).shouldHidePrompts();
    }


    public interface Navigation {
        void onComplete(boolean completed);
    }

}
