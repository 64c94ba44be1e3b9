/*
 * Enumerates the countries the app knows. Each one carries a display-name resource, ISO code,
 * currency, phone prefix, a set of web links, a support address and a bag image. fromCode turns a
 * string into a constant by matching the constant's name case-insensitively and falls back to
 * DEFAULT. isSupported uses the same lookup but reports DEFAULT and unknown codes as unsupported.
 * A separate static array lists the constants offered for selection, and it is narrower than the
 * full set.
 */
package com.app.tgtg.model;

import com.app.tgtg.R;

public enum Country {

    /**
     * Arguments follow the constructor's order: name resource, ISO, currency, phone prefix, then
     * the contact, business contact, business sign-up, terms, privacy, store suggestion and blog
     * links, the support address and the bag drawable. Most of them are Strings, so two swapped
     * links compile without complaint.
     */
    DK(
            R.string.txt_denmark, "DK", "DKK", 45,
            "https://company-dk.example/app/contact",
            "https://company-dk.example/app/business",
            "https://company-dk.example/app/business-sign-up",
            "https://company-dk.example/app/terms-and-conditions",
            "https://company-dk.example/app/privacy-policy",
            "https://company-dk.example/app/business-suggestion",
            "https://company-dk.example/app/blog",
            "info@company-dk.example",
            R.drawable.dk_bag
    ),
    FR(
            R.string.txt_france, "FR", "EUR", 33,
            "https://company-fr.example/app/contact",
            "https://company-fr.example/app/business",
            "https://company-fr.example/app/business-sign-up",
            "https://company-fr.example/app/terms-and-conditions",
            "https://company-fr.example/app/privacy-policy",
            "https://company-fr.example/app/business-suggestion",
            "https://company-fr.example/app/blog",
            "hello@company-fr.example",
            R.drawable.fr_bag
    ),
    DE(
        R.string.txt_germany, "DE", "EUR", 49,
            "https://company-de.example/app/contact",
            "https://company-de.example/app/business",
            "https://company-de.example/app/business-sign-up",
            "https://company-de.example/app/terms-and-conditions",
            "https://company-de.example/app/privacy-policy",
            "https://company-de.example/app/business-suggestion",
            "https://company-de.example/app/blog",
            "info@company-de.example",
            R.drawable.de_bag
    ),
    NO(
            R.string.txt_norway, "NO", "NOK", 47,
            "https://company-no.example/app/contact",
            "https://company-no.example/app/business",
            "https://company-no.example/app/business-sign-up",
            "https://company-no.example/app/terms-and-conditions",
            "https://company-no.example/app/privacy-policy",
            "https://company-no.example/app/business-suggestion",
            "https://company-no.example/app/blog",
            "info@company-no.example",
            R.drawable.no_bag
    ),
    CH(
            R.string.txt_switzerland, "CH", "CHF", 41,
            "https://company-ch.example/app/contact",
            "https://company-ch.example/app/business",
            "https://company-ch.example/app/business-sign-up",
            "https://company-ch.example/app/terms-and-conditions",
            "https://company-ch.example/app/privacy-policy",
            "https://company-ch.example/app/business-suggestion",
            "https://company-ch.example/app/blog",
            "info@company-ch.example",
            R.drawable.ch_bag
    ),
    // UK
    GB(
            R.string.txt_united_kingdom, "GB", "GBP", 44,
            "https://company-uk.example/app/contact",
            "https://company-uk.example/app/business",
            "https://company-uk.example/app/business-sign-up",
            "https://company-uk.example/app/terms-and-conditions",
            "https://company-uk.example/app/privacy-policy",
            "https://company-uk.example/app/business-suggestion",
            "https://company-uk.example/app/blog",
            "info@company-uk.example",
            R.drawable.gb_bag
    ),
    /**
     * UK repeats GB's values, including the iso GB. fromCode("uk") and fromCode("gb") therefore
     * give different constants with equal data, and a country taken from UK is stored as GB. UK is
     * absent from supportedCountries, yet isSupported("uk") returns true, because only DEFAULT and
     * unknown names count as unsupported.
     */
    UK(
            R.string.txt_united_kingdom, "GB", "GBP", 44,
            "https://company-uk.example/app/contact",
            "https://company-uk.example/app/business",
            "https://company-uk.example/app/business-sign-up",
            "https://company-uk.example/app/terms-and-conditions",
            "https://company-uk.example/app/privacy-policy",
            "https://company-uk.example/app/business-suggestion",
            "https://company-uk.example/app/blog",
            "info@company-uk.example",
            R.drawable.gb_bag
    ),
    // NL
    NL(
            R.string.txt_nederlands, "NL", "EUR", 31,
            "https://company-nl.example/app/contact",
            "https://company-nl.example/app/business",
            "https://company-nl.example/app/business-sign-up",
            "https://company-nl.example/app/terms-and-conditions",
            "https://company-nl.example/app/privacy-policy",
            "https://company-nl.example/app/business-suggestion",
            "https://company-nl.example/app/blog",
            "info@company-nl.example",
            R.drawable.nl_bag
    ),
    // BE
    BE(
            R.string.txt_belgium, "BE", "EUR", 32,
            "https://company-be.example/app/contact",
            "https://company-be.example/app/business",
            "https://company-be.example/app/business-sign-up",
            "https://company-be.example/app/terms-and-conditions",
            "https://company-be.example/app/privacy-policy",
            "https://company-be.example/app/business-suggestion",
            "https://company-be.example/app/blog",
            "info@company-be.example",
            R.drawable.be_bag
    ),
    // ES
    ES(
            R.string.txt_spain, "ES", "EUR", 34,
            "https://company-es.example/app/contact",
            "https://company-es.example/app/business",
            "https://company-es.example/app/business-sign-up",
            "https://company-es.example/app/terms-and-conditions",
            "https://company-es.example/app/privacy-policy",
            "https://company-es.example/app/business-suggestion",
            "https://company-es.example/app/blog",
            "info@company-es.example",
            R.drawable.es_bag
    ),
    /**
     * Fallback returned by fromCode for null, empty or unknown codes. It is the only constant that
     * isSupported rejects.
     */
    DEFAULT(
            R.string.txt_unknown_country, "", "EUR", 45,
            "https://company.example/app/contact",
            "https://company.example/app/business",
            "https://company.example/app/business-sign-up",
            "https://company.example/app/terms-and-conditions",
            "https://company.example/app/privacy-policy",
            "https://company.example/app/business-suggestion",
            "https://company.example/app/blog",
            "info@company.example",
            R.drawable.default_bag
    );

    /**
     * Holds nine of the eleven constants, leaving out UK and DEFAULT; getSupportedCountries
     * returns them in this order.
     */
    private static Country[] supportedCountries = {
            DK, FR, DE, NO, CH, GB, NL, BE, ES
    };
    /**
     * The fields are public and not final, and each constant is a single shared instance.
     * Reassigning a field therefore changes it for every user of that constant.
     */
    public int nameResId;
    public String iso;
    public String currency;
    public int phonePrefix;
    public String contactUrl;
    public String businessContactUrl;
    public String businessSignupUrl;
    public String termsAndConditionsUrl;
    public String privacyPolicyUrl;
    public String suggestedStoreUrl;
    public String blogUrl;
    public String supportEmail;
    public int bagDrawableResId;

    /**
     * Copies each argument into the field of the same name, with no checks.
     */
    Country(
            final int nameResId,
            final String iso,
            final String currency,
            final int phonePrefix,
            final String contactUrl,
            final String businessContactUrl,
            final String businessSignupUrl,
            final String termsAndConditionsUrl,
            final String privacyPolicyUrl,
            final String suggestedStoreUrl,
            final String blogUrl,
            final String supportEmail,
            final int bagDrawableResId
    ) {
        this.nameResId = nameResId;
        this.iso = iso;
        this.currency = currency;
        this.phonePrefix = phonePrefix;
        this.contactUrl = contactUrl;
        this.businessContactUrl = businessContactUrl;
        this.businessSignupUrl = businessSignupUrl;
        this.termsAndConditionsUrl = termsAndConditionsUrl;
        this.privacyPolicyUrl = privacyPolicyUrl;
        this.suggestedStoreUrl = suggestedStoreUrl;
        this.blogUrl = blogUrl;
        this.supportEmail = supportEmail;
        this.bagDrawableResId = bagDrawableResId;
    }

    /**
     * Matches on the constant name after upper-casing, not on the iso field. "dk" gives DK and
     * true, "default" gives DEFAULT and false, and "xx" makes valueOf throw, giving false. Null or
     * empty input returns false without a lookup.
     */
    public static boolean isSupported(String iso) {
        if (iso != null && !iso.isEmpty()) {
            try {
                return Country.valueOf(iso.toUpperCase()) != DEFAULT;
            } catch (IllegalArgumentException e) {
                // valueOf throws IllegalArgumentException when no constant has the name; catching
                // it keeps unknown codes from escaping as exceptions.
                return false;
            }
        }
        return false;
    }

    /**
     * Uses the same name lookup as isSupported but returns the constant itself. "fr" gives FR and
     * "uk" gives UK, whose iso is GB. Null, empty or unknown codes give DEFAULT, so a caller
     * always gets a non-null Country.
     */
    public static Country fromCode(String code) {
        if (code != null && !code.isEmpty()) {
            try {
                return Country.valueOf(code.toUpperCase());
            } catch (IllegalArgumentException e) {
                return DEFAULT;
            }
        }
        return DEFAULT;
    }

    /**
     * Returns the static array itself rather than a copy, so every caller shares the same instance
     * and a write into it is seen by later callers.
     */
    public static Country[] getSupportedCountries() {
        return supportedCountries;
    }

    @Override
    public String toString() {
        // Shows the name as its numeric resource id, not the resolved text, and leaves out the bag
        // drawable.
        return "Country{" +
                "name='" + nameResId + '\'' +
                ", iso='" + iso + '\'' +
                ", currency='" + currency + '\'' +
                ", phonePreFix=" + phonePrefix +
                ", contactUrl='" + contactUrl + '\'' +
                ", businessContactUrl='" + businessContactUrl + '\'' +
                ", businessSignupUrl='" + businessSignupUrl + '\'' +
                ", termsAndConditionsUrl='" + termsAndConditionsUrl + '\'' +
                ", privacyPolicyUrl='" + privacyPolicyUrl + '\'' +
                ", suggestedStoreUrl='" + suggestedStoreUrl + '\'' +
                ", blogUrl='" + blogUrl + '\'' +
                ", supportEmail='" + supportEmail + '\'' +
                '}';
    }
}
