/*
 * Declares the roles of the success screen. The presenter drives a View that shows a title, text,
 * the purchase count and an optional save-card offer, and it reacts to the View's button
 * callbacks. It reports the user's choice through the Model and leaves through a Navigation
 * inherited from the post-purchase flow.
 */
package com.app.tgtg.activities.postpurchase.success;

import androidx.annotation.StringRes;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;
import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;
import com.app.tgtg.model.payment.SaveCard;

public interface SuccessContract {
    interface View extends BaseView<Presenter> {

        void setTitle(@StringRes int title);

        void setDescription(@StringRes int description);

        void setPurchaseCount(int count);

        void setSaveCardVisible(boolean show);

        void setCardDescription(@StringRes int description);

        void setPositiveBtn(@StringRes int text);

        void setNegativeBtn(@StringRes int text);

        void playAnimation();
    }

    interface Presenter extends BasePresenter {

        void onViewReady();

        void onSaveCardClicked();

        void onSkipClicked();
    }

    interface Navigation extends PostPurchaseNavigation.Navigation {
    }

    interface Model {

        void saveCard(String basketId, SaveCard saveCard);
    }
}
