/*
 * Reads and writes the main screen's data for the signed-in user. Search text and the store filter
 * are kept in LibFile under the current user's id, the location name and availability come from
 * LibFile and LocationManager, and sign-out goes through UserService. Each call fetches these
 * singletons again rather than holding them.
 */
package com.app.tgtg.activities.user.main;

import android.app.Activity;

import com.app.tgtg.model.LocationManager;
import com.app.tgtg.model.StoreFilter;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.util.LibFile;

public class MainModel implements MainContract.Model {

    Activity activity;

    public MainModel(Activity activity) {
        this.activity = activity;
    }

    @Override
    public UserData getUserData() {
        return UserDataManager.getInstance().getUserData();
    }

    @Override
    public LibFile getLibFile() {
        return LibFile.getInstance(activity);
    }

    @Override
    public void setSearchText(String searchText) {
        getLibFile().setSearchText(getUserData().getUserId(), searchText);
    }

    @Override
    public String getSearchText() {
        return getLibFile().getSearchText(getUserData().getUserId());
    }

    @Override
    public boolean saveStoreFilter(StoreFilter filter) {
        getLibFile().saveStoreFilter(getUserData().getUserId(), filter);
        // The return value is the filter's own active flag, which the presenter uses to choose the
        // filter icon.
        return filter.isActive();
    }

    @Override
    public StoreFilter getStoreFilter() {
        return getLibFile().getStoreFilter(getUserData().getUserId());
    }

    @Override
    public void signOut() {
        new UserService(activity).logoutRemote();
    }

    @Override
    public String getSelectedLocation() {
        return LibFile.getInstance(activity).getLocation();
    }

    public boolean isLocationEnabled() {
        return LocationManager.getInstance(activity).isLocationAvailable();
    }

    public void saveLocationName(String locationName) {
        // Only the label is supplied; it is stored with latitude and longitude of zero.
        double latitude = 0;
        double longitude = 0;
        LibFile.getInstance(activity).saveLocation(UserDataManager.getInstance().getUserData().getUserId(), latitude, longitude, locationName);
    }
}
