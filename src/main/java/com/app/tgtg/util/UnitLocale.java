/*
 * Both overloads end in the first one, which uses the device locale's currency pattern and falls
 * back to plain text.
 */
package com.app.tgtg.util;

import com.app.tgtg.model.payment.Price;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Prices in the device's locale.
 */
public final class UnitLocale {

    private UnitLocale() {
    }

    /**
     * An amount in a currency (ISO 4217 code), such as "DKK 39.00"; an unknown code is written
     * after the number.
     */
    public static String formatPrice(double amount, String currency) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        try {
            // Currency.getInstance throws IllegalArgumentException for an unknown code and
            // NullPointerException for null; both are caught below.
            format.setCurrency(Currency.getInstance(currency));
            return format.format(amount);
        } catch (IllegalArgumentException | NullPointerException e) {
            // Example: 39.0 with a code Currency does not know gives "39.00" followed by that
            // code; with a null currency, trim removes the trailing space.
            return String.format(Locale.getDefault(), "%.2f %s", amount, currency == null ? "" : currency).trim();
        }
    }

    /**
     * A price times a quantity.
     */
    public static String formatPrice(Price price, int quantity) {
        // Example: an amount of 13.0 and a quantity of 3 formats 39.0 in the price's currency.
        return formatPrice(price.getAmount() * quantity, price.currency);
    }
}
