/*
 * One shared instance owns the current EntryUser; screens fill it through getEntryUser, read a
 * summary through getSignupInfo and reset it with clear. The instance lasts only as long as the
 * process, so saveInstanceState and restoreInstanceState carry the user through a Bundle under one
 * key.
 */
package com.app.tgtg.model;

import android.os.Bundle;

/**
 * Holds the user being signed up or logged in across the entry screens; an activity saves it in
 * its instance state and restores it from there.
 */
public class EntryUserManager {

    private static final String KEY_ENTRY_USER = "entry_user";

    private static final EntryUserManager INSTANCE = new EntryUserManager();

    private EntryUser entryUser = new EntryUser();

    public static EntryUserManager getInstance() {
        return INSTANCE;
    }

    public EntryUser getEntryUser() {
        return entryUser;
    }

    /**
     * Builds a fresh snapshot on each call, so later changes to the user do not show up in a
     * SignupInfo taken earlier.
     */
    public SignupInfo getSignupInfo() {
        return new SignupInfo(entryUser.getEntryType(), entryUser.getEmail());
    }

    /**
     * Records how the user entered (EntryUser.EMAIL or EntryUser.FACEBOOK). The signup screens read
     * it back as the entry type.
     */
    public void setEntryType(int entryType) {
        entryUser.setEntryType(entryType);
    }

    public void clear() {
        // Replaces the object rather than emptying it, so anyone still holding the old EntryUser
        // keeps its values.
        entryUser = new EntryUser();
    }

    public void saveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_ENTRY_USER, entryUser);
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        // With no saved state, or no entry under the key, the current user is kept unchanged.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ENTRY_USER)) {
            entryUser = savedInstanceState.getParcelable(KEY_ENTRY_USER);
        }
    }

    /**
     * How the user entered, and the value the signup screens greet them with (the e-mail).
     */
    public static class SignupInfo {
        private final int entryType;
        private final String displayValue;

        SignupInfo(int entryType, String displayValue) {
            this.entryType = entryType;
            // A null e-mail becomes an empty string, so getDisplayValue never returns null.
            this.displayValue = displayValue == null ? "" : displayValue;
        }

        public int getEntryType() {
            return entryType;
        }

        public String getDisplayValue() {
            return displayValue;
        }
    }
}
