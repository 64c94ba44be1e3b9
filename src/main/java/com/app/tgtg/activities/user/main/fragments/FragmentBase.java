/*
 * Base fragment that tells its hosting context each time the fragment's view is created. onAttach
 * keeps the context as the listener when it implements OnFragmentViewCreatedListener, and
 * onCreateView calls that listener after the superclass builds the view. reset is an empty hook.
 */
package com.app.tgtg.activities.user.main.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class FragmentBase extends Fragment {
    private OnFragmentViewCreatedListener viewCreatedListener;

    public interface OnFragmentViewCreatedListener {
        void onFragmentViewCreated();
    }

    /**
     * Does nothing here; a subclass can override it.
     */
    public void reset() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        viewCreatedListener.onFragmentViewCreated();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof OnFragmentViewCreatedListener) {
                // A context that does not implement the interface leaves the listener unassigned.
                viewCreatedListener = (OnFragmentViewCreatedListener) context;
            }

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentViewCreatedListener");
        }
    }

}
