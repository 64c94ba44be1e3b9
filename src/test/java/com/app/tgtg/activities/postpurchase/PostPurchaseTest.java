/*
 * Runs the screens that follow a purchase, starting from a checkout paid against the stub server.
 * buy() adds a store's bag to a basket, checks it out and completes it with a card through the API
 * service, blocking on each call. It then passes the receipt reference, quantity 1 and the basket
 * to Navigation.navigatePostPurchase from a bare activity and returns the success screen that
 * starts. Tests then walk the screens that follow: card offer, e-mail explanation and prompt,
 * phone explanation and prompt, push prompt, and home. Which screens appear depends on what the
 * user already has, what was dismissed before and whether notifications are on. Each step is
 * checked on the server and in UserDataManager.
 */
package com.app.tgtg.activities.postpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.tgtg.AppTestBase;
import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.postpurchase.email.EmailPromptActivity;
import com.app.tgtg.activities.postpurchase.emailexplanation.EmailExplanationActivity;
import com.app.tgtg.activities.postpurchase.phone.PhonePromptActivity;
import com.app.tgtg.activities.postpurchase.phoneexplanation.PhoneExplanationActivity;
import com.app.tgtg.activities.postpurchase.push.PushPromptActivity;
import com.app.tgtg.activities.postpurchase.success.SuccessActivity;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.data.ApiService;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.model.payment.Basket;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.ReceiptInfo;
import com.app.tgtg.model.payment.SupportedPaymentProviderConstant;
import com.app.tgtg.model.payment.request.BasketCheckout;
import com.app.tgtg.model.payment.request.BasketComplete;
import com.app.tgtg.model.payment.request.BasketId;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The screens after a purchase, in the order of the destination list checkout hands on. */
public class PostPurchaseTest extends AppTestBase {

    /** Pays one bag with a new card, as checkout does, and starts the post-purchase flow from there. */
    private SuccessActivity buy(UserData user, int storeId) throws Exception {
        // Each call blocks with blockingGet, so the basket exists before checkout and checkout
        // finishes before completion.
        ApiService api = TooGoodToGoApi.getInstance().getService();
        PaymentProvider adyen = SupportedPaymentProviderConstant.createAdyenProvider();
        Basket basket = api.addItemToBasket(String.valueOf(storeId),
                new BasketId(SupportedPaymentProviderConstant.getSupportedPayments(), user.getUserId())).blockingGet();
        // Checks out a quantity of 1 with the provider that completes the payment below.
        api.checkoutBasket(basket.basketId, new BasketCheckout(1, adyen, null, user.getUserId())).blockingGet();
        ReceiptInfo receipt = api.completeBasket(basket.basketId, new BasketComplete(adyen, "4111111111111111", user.getUserId()))
                .blockingGet().receiptInfo;
        Activity checkout = Robolectric.buildActivity(Activity.class).setup().get();
        // The quantity passed here is what the success screen counts, giving "1 meal".
        Navigation.navigatePostPurchase(checkout, receipt.referenceId, 1, true, basket.basketId, adyen);
        return next(checkout, SuccessActivity.class);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) throws Exception {
        // Idling first lets work posted by the previous screen finish before the tap; idle()
        // afterwards runs what the tap posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
        idle();
    }

    private static void started(Activity from, Class<?> type) {
        // Takes the intent rather than peeking, so it also removes it from the queue.
        assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedCardAndPhoneNumberReachTheServer() throws Exception {
        SuccessActivity success = buy(signIn("ben@example.com"), 201);
        assertEquals(success.getString(R.string.txt_purchase_success_video_title), text(success, R.id.tvTitle));
        assertTrue(text(success, R.id.tvDescription).endsWith("1 meal"));
        // The card offer shows because the bag was paid with a new card; tapping continue accepts
        // it.
        assertEquals(View.VISIBLE, success.findViewById(R.id.tvSaveCardDescription).getVisibility());
        click(success, R.id.btnContinue);
        // The card is saved on the server only after continue, so its count is awaited.
        assertTrue(waitFor(() -> server.user("ben@example.com").cards.size() == 1));

        // Ben has an e-mail, so the e-mail screens are skipped; he has no phone number.
        PhoneExplanationActivity explanation = next(success, PhoneExplanationActivity.class);
        click(explanation, R.id.btnPositive);
        PhonePromptActivity prompt = next(explanation, PhonePromptActivity.class);
        assertEquals("+44", text(prompt, R.id.etPhonePrefix));
        // "12345" is refused as too short; the full number is then stored, with the prefix kept
        // apart as country_code_number.
        type(prompt, R.id.etPhoneNumber, "12345");
        click(prompt, R.id.btnPositive);
        assertEquals(prompt.getString(R.string.txt_please_provide_valid_phonenumber), text(prompt, R.id.tvError));
        type(prompt, R.id.etPhoneNumber, "7400123456");
        click(prompt, R.id.btnPositive);
        assertTrue(waitFor(() -> "7400123456".equals(server.user("ben@example.com").get("mobile"))));
        assertEquals("+44", server.user("ben@example.com").get("country_code_number"));
        // The app's own user data must pick up the number too, not only the server.
        assertTrue(waitFor(() -> "7400123456".equals(UserDataManager.getInstance().getUserData().getMobile())));

        // Notifications are on, so the push prompt closes itself and the receipts follow.
        PushPromptActivity push = next(prompt, PushPromptActivity.class);
        started(push, MainActivity.class);
    }

    @Test
    public void receiptEmailIsAssignedAndADeclinedPhoneExplanationSkipsItsPrompt() throws Exception {
        // User "4" has no e-mail, so the e-mail screens appear; the negative button declines the
        // card offer, which the empty card list below confirms.
        SuccessActivity success = buy(signIn("4"), 301);
        click(success, R.id.btnNegative);
        EmailExplanationActivity explanation = next(success, EmailExplanationActivity.class);
        click(explanation, R.id.btnPositive);
        EmailPromptActivity prompt = next(explanation, EmailPromptActivity.class);
        // No top-level domain, so the prompt refuses it and stays open.
        type(prompt, R.id.tfEmail, "carla@example");
        click(prompt, R.id.btnPositive);
        assertEquals(prompt.getString(R.string.txt_err_valid_email), text(prompt, R.id.tvError));
        type(prompt, R.id.tfEmail, "carla@example.com");
        click(prompt, R.id.btnPositive);
        assertTrue(waitFor(() -> "carla@example.com".equals(server.user("4").get("email"))));
        // The new address is also set as the invoice e-mail of the purchase receipt.
        assertEquals("carla@example.com", server.receipts().get(0).get("_invoice_email"));
        assertTrue(waitFor(() -> "carla@example.com".equals(UserDataManager.getInstance().getUserData().getEmail())));
        assertTrue(server.user("4").cards.isEmpty());

        PhoneExplanationActivity phone = next(prompt, PhoneExplanationActivity.class);
        // Declining the phone explanation skips the phone prompt and goes straight to the push
        // prompt.
        click(phone, R.id.btnNegative);
        next(phone, PushPromptActivity.class);
    }

    @Test
    public void dismissedPromptsAreNotShownAgain() throws Exception {
        // Notifications are off, so the push prompt has a reason to show.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        UserData ben = signIn("ben@example.com");
        SuccessActivity success = buy(ben, 201);
        click(success, R.id.btnContinue);
        // Backing out of the phone explanation dismisses it for good.
        next(success, PhoneExplanationActivity.class).onBackPressed();

        // A second purchase skips the dismissed phone explanation and shows the push prompt, which
        // is then dismissed too.
        success = buy(ben, 201);
        click(success, R.id.btnContinue);
        PushPromptActivity push = next(success, PushPromptActivity.class);
        assertEquals(push.getString(R.string.txt_push_prompt_title), text(push, R.id.title));
        push.onBackPressed();

        // With both prompts dismissed, a third purchase goes from the success screen straight to
        // home.
        success = buy(ben, 201);
        click(success, R.id.btnContinue);
        started(success, MainActivity.class);
    }

    @Test
    public void turnOnOpensTheNotificationSettingsAndThePromptGoesOnOnceTheyAreOn() throws Exception {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(false);
        SuccessActivity success = buy(signIn("ben@example.com"), 201);
        click(success, R.id.btnContinue);
        PhoneExplanationActivity phone = next(success, PhoneExplanationActivity.class);
        click(phone, R.id.btnNegative);
        assertTrue(waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null));
        // Built from the intent the phone screen started, so the push prompt gets its extras; the
        // controller is kept for the pause and resume below.
        ActivityController<PushPromptActivity> push =
                Robolectric.buildActivity(PushPromptActivity.class, shadowOf(phone).getNextStartedActivity()).setup();
        click(push.get(), R.id.btnPositive);
        Intent settings = shadowOf(push.get()).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));

        shadowOf(notifications).setNotificationsEnabled(true);
        // Pausing and resuming stands for coming back from the settings screen; on resume the
        // prompt finds notifications on and goes on to home.
        push.pause().resume();
        started(push.get(), MainActivity.class);
    }

    @Test
    public void theCardOfferOutlivesAPromptSkippedOrShownBeforeTheSuccessScreen() throws Exception {
        signIn("ben@example.com");
        Activity checkout = Robolectric.buildActivity(Activity.class).setup().get();
        // Ben has an e-mail, so the e-mail prompt is skipped; he has no phone number, so its explanation shows.
        PostPurchaseNavigation.navigateToPostPurchaseWithCard(checkout, "R1", 2, true, "B1", SupportedPaymentProviderConstant.createAdyenProvider(),
                new ArrayList<>(Arrays.asList("EMAIL_PROMPT", "PHONE_EXPLANATION", "SUCCESS_SCREEN")));
        PhoneExplanationActivity phone = next(checkout, PhoneExplanationActivity.class);
        click(phone, R.id.btnNegative);
        SuccessActivity success = next(phone, SuccessActivity.class);
        assertEquals(View.VISIBLE, success.findViewById(R.id.tvSaveCardDescription).getVisibility());
        // The quantity of 2 makes the description end in the plural "2 meals".
        assertTrue(text(success, R.id.tvDescription).endsWith("2 meals"));
    }
}
