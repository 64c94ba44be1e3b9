/*
 * Builds the fixed table of supported payment providers, each paired with the payment types it
 * handles. getSupportedPayments combines the four provider factories with their type arrays. Every
 * factory returns a new PaymentProvider and every type getter a new array, so callers may change
 * what they get without affecting later calls. isAdyen tells providers apart by name alone.
 */
package com.app.tgtg.model.payment;

import androidx.annotation.NonNull;

import com.app.tgtg.activities.user.paymentdetail.PaymentType;

public class SupportedPaymentProviderConstant {
    /**
     * Entry order is fixed: the six-type provider first, then three single-type ones. The
     * credit-card type appears under two providers, as does one other type, so a type can map to
     * more than one provider.
     */
    @NonNull
    public static SupportedPayments[] getSupportedPayments() {
        return new SupportedPayments[]{
                new SupportedPayments(createAdyenProvider(), getAdyenPaymentTypes()),
                new SupportedPayments(createEpayProvider(), getCreditCardTypes()),
                new SupportedPayments(createPayPalProvider(), getPayPalTypes()),
                new SupportedPayments(createVoucherProvider(), getVoucherTypes())
        };
    }

    @NonNull
    public static PaymentType[] getCreditCardTypes() {
        return new PaymentType[]{PaymentType.CREDITCARD};
    }

    @NonNull
    public static PaymentType[] getPayPalTypes() {
        return new PaymentType[]{PaymentType.PAYPAL};
    }

    /**
     * The six types handled by the first provider in the table.
     */
    @NonNull
    public static PaymentType[] getAdyenPaymentTypes() {
        return new PaymentType[]{
                PaymentType.CREDITCARD,
                PaymentType.SOFORT,
                PaymentType.IDEAL,
                PaymentType.PAYPAL,
                PaymentType.GOOGLEPAY,
                PaymentType.BCMCMOBILE
        };
    }

    /**
     * Same content as getCreditCardTypes; each call still returns its own array.
     */
    @NonNull
    public static PaymentType[] getCreditCardOnlyTypes() {
        return new PaymentType[]{PaymentType.CREDITCARD};
    }

    @NonNull
    public static PaymentType[] getVoucherTypes() {
        return new PaymentType[]{PaymentType.VOUCHER};
    }

    /**
     * All four factories set version 1; only the name differs.
     */
    @NonNull
    public static PaymentProvider createAdyenProvider() {
        final PaymentProvider provider = new PaymentProvider();
        provider.setName("ADYEN");
        provider.setVersion(1);
        return provider;
    }

    @NonNull
    public static PaymentProvider createEpayProvider() {
        final PaymentProvider provider = new PaymentProvider();
        provider.setName("EPAY");
        provider.setVersion(1);
        return provider;
    }

    @NonNull
    public static PaymentProvider createPayPalProvider() {
        final PaymentProvider provider = new PaymentProvider();
        provider.setName("PAYPAL");
        provider.setVersion(1);
        return provider;
    }

    @NonNull
    public static PaymentProvider createVoucherProvider() {
        final PaymentProvider provider = new PaymentProvider();
        provider.setName("VOUCHER");
        provider.setVersion(1);
        return provider;
    }

    /**
     * Compares names ignoring case, so any casing of the name set by the first factory above
     * matches. A null provider throws NullPointerException.
     */
    public static boolean isAdyen(final PaymentProvider provider) {
        return provider.getName().equalsIgnoreCase("ADYEN");
    }

}
