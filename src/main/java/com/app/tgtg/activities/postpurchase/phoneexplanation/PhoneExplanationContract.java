package com.app.tgtg.activities.postpurchase.phoneexplanation;

interface PhoneExplanationContract {

    interface Navigation {
        void openScreen(String key);

        void close(boolean completed);
    }
}
