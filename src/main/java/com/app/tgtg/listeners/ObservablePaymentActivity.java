/*
 * Activity base that fans payment events out to registered observers. Observers add and remove
 * themselves, and subclasses call the notify methods when a payment step reports. Both
 * PaymentResult and PaymentConfirmation reach onPaymentUpdate as a plain Object, so observers must
 * check the type. The queue's iteration is weakly consistent, so an observer may unregister during
 * a notification without a ConcurrentModificationException.
 */
package com.app.tgtg.listeners;

import android.annotation.SuppressLint;
import android.util.Log;

import com.adyen.checkout.core.PaymentResult;
import com.app.tgtg.activities.ActivityBase;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.util.concurrent.ConcurrentLinkedQueue;

@SuppressLint("Registered")
public class ObservablePaymentActivity extends ActivityBase {

    protected ConcurrentLinkedQueue<PaymentActivityObserver> observers = new ConcurrentLinkedQueue<>();

    public void addObserver(PaymentActivityObserver observer){
        // contains relies on equals, so registering an equal observer twice still gives only one
        // callback per event.
        if(!observers.contains(observer)){
            observers.add(observer);
        }
        Log.d("ObsPaymentActivity", "register: " + observer.hashCode() + ", list: " + observers.size());
    }

    public void removeObserver(PaymentActivityObserver observer){
        observers.remove(observer);
        Log.d("ObsPaymentActivity", "unregister: " + observer.hashCode() + ", list: " + observers.size());
    }

    protected void notifyPaymentResult(PaymentResult result){
        // The empty check only saves starting a loop that would do nothing.
        if(observers.size() == 0) return;

        for(PaymentActivityObserver observer : observers){
            observer.onPaymentUpdate(result);
        }
    }

    protected void notifyPaymentConfirmation(PaymentConfirmation result){
        if(observers.size() == 0) return;

        for(PaymentActivityObserver observer : observers){
            observer.onPaymentUpdate(result);
        }
    }

    protected void notifyPaymentDone(){
        if(observers.size() == 0) return;

        for(PaymentActivityObserver observer : observers){
            observer.onPaymentDone();
        }
    }


    public interface PaymentActivityObserver {

        void onPaymentUpdate(Object update);

        void onPaymentDone();
    }


}
