/*
 * One shared AppData holds one RedeemCounter, and getRedeemCounter and getRedeemStats return that
 * same object, so counts made through one are seen through the other.
 */
package com.app.tgtg.model;

import java.util.Calendar;

/**
 * App-wide counters kept while the app runs.
 */
public class AppData {

    private static final AppData INSTANCE = new AppData();

    private final RedeemCounter redeemCounter = new RedeemCounter();

    public static AppData getInstance() {
        return INSTANCE;
    }

    public RedeemCounter getRedeemCounter() {
        return redeemCounter;
    }

    public RedeemCounter getRedeemStats() {
        return redeemCounter;
    }

    /**
     * Counts redeems: in all, and on the day of the last one.
     */
    public static class RedeemCounter {
        private int total;
        private int count;
        private int day = -1;

        public synchronized void increment() {
            Calendar now = Calendar.getInstance();
            // Packs the date as year times 1000 plus day of year, so day 40 of year Y becomes
            // Y*1000+40; day of year stays below 1000, so two dates never share a value.
            int today = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
            // The daily count restarts at 1 on the first redeem of a new day, including the very
            // first one, since day starts at -1.
            count = (today == day) ? count + 1 : 1;
            day = today;
            total++;
        }

        public synchronized int getTotal() {
            return total;
        }

        public synchronized int getCount() {
            return count;
        }
    }
}
