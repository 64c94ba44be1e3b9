/*
 * Exercises the voucher screens against the stub server: adding a voucher through a campaign-code
 * link, the server's refusals and the local empty-code check, the split of the list into active
 * and inactive vouchers, a used voucher's detail screen with its store popup, and the parcel round
 * trip of an add outcome. Vouchers are added either through the add screen or straight through the
 * API service with blockingGet, so the server holds them before any screen opens. openList waits
 * until at least one voucher row is shown, so it is called only once a voucher exists.
 */
package com.app.tgtg.activities.user.vouchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.tgtg.AppTestBase;
import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.user.vouchers.addvoucher.AddVoucherActivity;
import com.app.tgtg.activities.user.vouchers.voucherdetail.VoucherDetailActivity;
import com.app.tgtg.activities.user.vouchers.voucherlist.VoucherListActivity;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.voucher.AddVoucherResponse;
import com.app.tgtg.model.voucher.AddVoucherState;
import com.app.tgtg.model.voucher.VoucherState;
import com.app.tgtg.model.voucher.request.AddVoucherRequest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The voucher list, a voucher's details and adding a voucher by its campaign code. */
public class VoucherTest extends AppTestBase {

    /**
     * Advances the main looper by a second before clicking, so work the previous step posted with
     * a delay of up to a second has run first.
     */
    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    private VoucherListActivity openList() throws Exception {
        VoucherListActivity list = Robolectric.buildActivity(VoucherListActivity.class).setup().get();
        // Sums the rows of both lists, so it returns once either has loaded; with no vouchers at
        // all the assertion fails.
        assertTrue(waitFor(() -> names(list, R.id.rvActiveVouchers).size() + names(list, R.id.rvInactiveVouchers).size() > 0));
        return list;
    }

    /**
     * Reads the voucher name from each child the recycler currently holds, so only rows that are
     * laid out are seen.
     */
    private static List<String> names(Activity a, int listId) {
        ViewGroup list = a.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvVoucherName)).getText().toString());
        }
        return names;
    }

    /**
     * Opens the additional-details popup, reads its store list and dismisses it, so it can be
     * called repeatedly inside waitFor without stacking popups.
     */
    private List<String> storesInDetailsPopup(VoucherDetailActivity detail) {
        click(detail.findViewById(R.id.tvViewAdditionalDetails));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ViewGroup list = popup.getContentView().findViewById(R.id.llStoreList);
        List<String> stores = new ArrayList<>();
        // Every child of the store list is cast to TextView, so any other view type there would
        // throw.
        for (int i = 0; i < list.getChildCount(); i++) stores.add(((TextView) list.getChildAt(i)).getText().toString());
        popup.dismiss();
        return stores;
    }

    @Test
    public void campaignCodeLinkAddsTheVoucherToTheUser() throws Exception {
        signIn("anna@example.com");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the add screen from a bare activity, the way the campaign-code link does, with the
        // code already filled in.
        Navigation.openAddVoucherWithCode(from, "WELCOME3");
        AddVoucherActivity add = next(from, AddVoucherActivity.class);
        assertEquals("WELCOME3", text(add, R.id.textField));
        click(add.findViewById(R.id.btnContinue));
        // The add screen finishes once the server accepts the code, then starts that voucher's
        // detail screen.
        assertTrue(waitFor(add::isFinishing));
        VoucherDetailActivity detail = next(add, VoucherDetailActivity.class);
        assertEquals("Welcome voucher", text(detail, R.id.tvTitle));
        // A newly added active voucher offers the use button.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnUseVoucher).getVisibility());
        // Exactly one voucher on the server shows the code was added once.
        assertEquals(1, server.user("anna@example.com").vouchers.size());
        assertEquals(List.of("Welcome voucher"), names(openList(), R.id.rvActiveVouchers));
    }

    @Test
    public void codesTheServerRefusesShowItsAnswerAndAnEmptyCodeIsNotSent() throws Exception {
        UserData anna = signIn("anna@example.com");
        // Adds the code through the API first, so typing the same code later is refused as not
        // eligible.
        TooGoodToGoApi.getInstance().getService().addVoucher(new AddVoucherRequest(anna.getUserId(), "WELCOME3")).blockingGet();
        VoucherListActivity list = openList();
        click(list.findViewById(R.id.clAddVoucher));
        AddVoucherActivity add = next(list, AddVoucherActivity.class);
        TextView error = add.findViewById(R.id.tvError);
        // Each pair is a code to type and the error text the server's answer must map to: an
        // unknown code, a code the user already holds, and a code answered as having no seats
        // left.
        for (String[] answer : new String[][]{{"NOPE", add.getString(R.string.txt_invalid_voucher)},
                {"WELCOME3", add.getString(R.string.txt_user_not_eligible)}, {"FULL1", add.getString(R.string.txt_no_seats_voucher)}}) {
            ((TextView) add.findViewById(R.id.textField)).setText(answer[0]);
            click(add.findViewById(R.id.btnContinue));
            assertTrue(waitFor(() -> error.getVisibility() == View.VISIBLE));
            assertEquals(answer[1], error.getText().toString());
        }
        ((TextView) add.findViewById(R.id.textField)).setText("");
        // Editing the field hides the error shown for the previous code.
        assertEquals(View.GONE, error.getVisibility());
        click(add.findViewById(R.id.btnContinue));
        // An empty code shows the error again without a request, which the unchanged count of one
        // voucher below confirms.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(1, server.user("anna@example.com").vouchers.size());
    }

    @Test
    public void listSeparatesActiveVouchersAndDetailShowsTheStoresOfAUsedOne() throws Exception {
        UserData anna = signIn("anna@example.com");
        for (String code : new String[]{"WELCOME3", "NOSUSHI1"}) {
            TooGoodToGoApi.getInstance().getService().addVoucher(new AddVoucherRequest(anna.getUserId(), code)).blockingGet();
        }
        // The second voucher added is marked used by setting its remaining items to zero on the
        // server, which moves it to the inactive list.
        Map<String, Object> used = server.user("anna@example.com").vouchers.get(1);
        used.put("items_left", 0);
        VoucherListActivity list = openList();
        assertEquals(List.of("Welcome voucher"), names(list, R.id.rvActiveVouchers));
        assertEquals(List.of("Bakery voucher"), names(list, R.id.rvInactiveVouchers));

        click(((ViewGroup) list.findViewById(R.id.rvInactiveVouchers)).getChildAt(0));
        VoucherDetailActivity detail = next(list, VoucherDetailActivity.class);
        assertTrue(waitFor(() -> text(detail, R.id.tvTitle).equals("Bakery voucher")));
        // The banner text comes from the used state's label resource.
        assertEquals(detail.getString(VoucherState.USED.labelRes), text(detail, R.id.tvStatusBanner));
        assertEquals("0 meals", text(detail, R.id.tvMealCount));
        assertEquals("DKK50.00", text(detail, R.id.tvMaxPrice));
        // Only a fragment of the date is checked, leaving the rest of its formatting free.
        assertTrue(text(detail, R.id.tvValidDate).contains("99"));
        assertEquals("One bag anywhere but Harbour Sushi", text(detail, R.id.tvDescription));
        // A used voucher hides the use button.
        assertEquals(View.GONE, detail.findViewById(R.id.btnUseVoucher).getVisibility());
        // The store list arrives after the details; until then the popup shows its title alone.
        assertTrue(waitFor(() -> storesInDetailsPopup(detail).equals(List.of("Harbour Sushi"))));
        click(detail.findViewById(R.id.tvTermsLink));
        Intent terms = shadowOf(detail).getNextStartedActivity();
        // The terms link starts a view of the terms page.
        assertEquals("https://company-dk.example/app/terms-and-conditions", terms.getDataString());
    }

    @Test
    public void anAddVoucherOutcomeSurvivesAParcel() {
        AddVoucherResponse response = new AddVoucherResponse();
        // Only the state is set; the round trip through the parcel must keep it.
        response.state = AddVoucherState.EXPIRED;
        Parcel parcel = Parcel.obtain();
        response.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts where writing began.
        parcel.setDataPosition(0);
        assertEquals(AddVoucherState.EXPIRED, AddVoucherResponse.CREATOR.createFromParcel(parcel).state);
    }
}
