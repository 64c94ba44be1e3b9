/*
 * Turns a push-notification bundle or a link URI into a navigation target: an action, a view, an
 * item id, an optional StoreFilter and an email setting. parseBundle reads a JSON string under the
 * "data" key, and parseUri walks the URI's path segments. Both return this, so they can be chained
 * after the constructor, and most parse failures fall back to the store list with no filter. The
 * object is Parcelable, and it carries the path segments from the last parseUri along with it.
 */
package com.app.tgtg.notifications;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.app.tgtg.model.StoreFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeeplinkPayload implements Parcelable
{
    /**
     * Lower-case token naming the screen to open, such as "stores", "storesdetails",
     * "storesfilter", "receiptsrate", "settings" or "campaigncode".
     */
    public String action;
    /**
     * Sub-view of the action: "list", "map", "notifications" or "email"; parseBundle takes
     * whatever lower-cased value the JSON holds.
     */
    public String view;
    /**
     * Store, receipt or campaign identifier; an empty string when a link has none.
     */
    public String itemId;
    public StoreFilter filter;
    /**
     * Set only for settings/email links, to "opt-in" or "opt-out"; no fallback path clears it.
     */
    public String emailSetting;

    /**
     * Non-empty path segments of the last parsed URI, with the host prepended for the app's own
     * scheme; null until parseUri runs.
     */
    private List<String> pathSegments;

    public DeeplinkPayload()
    {
    }



    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other scrambles every field after the change.
     */
    protected DeeplinkPayload(Parcel in)
    {
        action = in.readString();
        view = in.readString();
        itemId = in.readString();
        filter = in.readParcelable(StoreFilter.class.getClassLoader());
        emailSetting = in.readString();
        pathSegments = in.createStringArrayList();
    }

    public static final Parcelable.Creator<DeeplinkPayload> CREATOR = new Creator<DeeplinkPayload>()
    {
        @Override
        public DeeplinkPayload createFromParcel(Parcel source)
        {
            return new DeeplinkPayload(source);
        }

        @Override
        public DeeplinkPayload[] newArray(int size)
        {
            return new DeeplinkPayload[size];
        }
    };

    /**
     * Leaves all fields untouched when the bundle has no "data" string. Missing JSON keys take
     * defaults, so {"action":"Stores"} yields action "stores", view "list", id "" and no filter.
     */
    public DeeplinkPayload parseBundle(Bundle data)
    {
        try
        {

            if(data.getString( "data" ) != null)
            {
                JSONObject payload = new JSONObject( data.getString( "data" ) );

                action = payload.optString( "action", "stores" ).toLowerCase();
                view = payload.optString( "view", "list" ).toLowerCase();
                itemId = payload.optString( "id", "" );

                JSONObject filterObj = payload.optJSONObject( "filter" );

                if(filterObj != null)
                {
                    // Only the exact string "1" turns hiding on; "true" or "yes" leave it false.
                    boolean hideSoldOut = filterObj.optString( "hidesoldout", "0" ).equals( "1" );
                    int pickupFromHours = parseHours( filterObj.optString( "pickupfrom", "00:00" ) );
                    int pickupFromMinutes = parseMinutes( filterObj.optString( "pickupfrom", "00:00" ) );
                    // The default end "24:00" gives hours 24 and minutes 0, a window that runs to
                    // the end of the day.
                    int pickupToHours = parseHours( filterObj.optString( "pickupto", "24:00" ) );
                    int pickupToMinutes = parseMinutes( filterObj.optString( "pickupto", "24:00" ) );

                    int storeType = 0;

                    // A non-numeric type keeps 0 because the parse failure is swallowed.
                    if(filterObj.has( "storetype" ) && !filterObj.getString( "storetype" ).isEmpty())
                    {
                        try
                        {
                            storeType = Integer.parseInt( filterObj.getString( "storetype" ) );
                        }
                        catch (Exception ex)
                        {

                        }
                    }

                    // Caps the type at 4, so "7" becomes 0, while a negative value passes through
                    // unchanged.
                    if(storeType > 4) storeType = 0;

                    String searchString = "";
                    try
                    {
                        searchString = filterObj.optString( "search", "" ).trim();
                    }
                    catch (Exception ex)
                    {

                    }

                    filter = new StoreFilter( hideSoldOut,
                                                  pickupFromHours,
                                                  pickupFromMinutes,
                                                  pickupToHours,
                                                  pickupToMinutes,
                                                  storeType,
                                                  searchString );
                }
            }
        }
        catch (JSONException e)
        {
            // Malformed JSON resets to the store list; emailSetting and any earlier pathSegments
            // keep their values.
            action = "stores";
            view = "list";
            itemId = "";
            filter = null;
        }

        return this;
    }

    public DeeplinkPayload parseUri(Uri uri)
    {
        // Splitting "/stores/list" yields a leading empty string, which the next line removes
        // along with empties from doubled slashes.
        pathSegments = new ArrayList<>( Arrays.asList(uri.getPath().trim().split("/")) );
        pathSegments.removeAll( Arrays.asList("", null ));

        // For the custom scheme the first routing word sits in the host, not the path, so it is
        // inserted as segment 0.
        if(uri.getScheme().equals( "toogoodtogoapp" ))
            pathSegments.add( 0, uri.getHost() );

        try
        {
            // getPathSegment returns "" for a missing index, so the comparisons below need no
            // length checks and simply fail to match on short paths.
            String firstSegment = getPathSegment( 0 ).toLowerCase();

            if(firstSegment.equals( "stores" ))
            {
                action = "stores";
                view = "list";

                // "stores/list/favorites" and "stores/map/favorites" both become "storesfavorites"
                // and keep view "list" from the default above.
                if(getPathSegment( 1 ).equalsIgnoreCase( "list" ))
                {
                    if(getPathSegment( 2 ).equalsIgnoreCase( "favorites" ))
                        action = "storesfavorites";
                    else
                    {
                        action = "stores";
                        view = "list";
                    }

                }
                else if(getPathSegment( 1 ).equalsIgnoreCase( "map" ))
                {
                    if(getPathSegment( 2 ).equalsIgnoreCase( "favorites" ))
                        action = "storesfavorites";
                    else
                    {
                        action = "stores";
                        view = "map";
                    }
                }
                else if(pathSegments.size() > 2 && getPathSegment( 1 ).equalsIgnoreCase( "details" ))
                {
                    // "stores/details/<id>" takes the id from segment 2; the size check leaves a
                    // bare "stores/details" on the plain list.
                    action = "storesdetails";

                    itemId = getPathSegment( 2 );
                }

               // Runs after the list/map/details choice, so "stores/map/filter/..." keeps view
               // "map"; for a details link segment 2 is the id, which would have to equal "filter"
               // to enter here.
               if(getPathSegment( 2 ).equalsIgnoreCase( "filter" ))
               {
                   // Only plain "stores" becomes "storesfilter"; "storesfavorites" and
                   // "storesdetails" keep their action while still getting a filter.
                   if(action.equals( "stores" )) action = "storesfilter";

                   if(pathSegments.size() > 3)
                   {
                       // These defaults leave the pickup window at 00:00 to 00:00 unless both
                       // pickup keys are given, unlike the 24:00 end used for bundles and search
                       // links.
                       boolean hideSoldOut = false;
                       int pickupFromHours = 0;
                       int pickupFromMinutes = 0;
                       int pickupToHours = 0;
                       int pickupToMinutes = 0;
                       int storeType = 0;
                       String searchString = "";

                       // Every index from 3 to the second-to-last is tested as a key, with the
                       // next segment as its value. Example: [stores, list, filter, hidesoldout,
                       // 1, storetype, 2] visits i=3 (hide on), i=4 ("1", no key) and i=5 (type
                       // 2).
                       for(int i=3; i<pathSegments.size()-1;i++)
                       {
                           String segment = pathSegments.get( i );

                           if(segment.equalsIgnoreCase( "hidesoldout" ))
                           {
                               hideSoldOut = pathSegments.get( i + 1 ).equals( "1" );
                           }
                           else if(segment.equalsIgnoreCase( "storetype" ))
                           {
                               // A non-numeric type throws here, and the outer catch sends the
                               // whole link to the store list.
                               storeType = Integer.parseInt( pathSegments.get( i+1 ) );
                               if(storeType > 4) storeType = 0;
                           }
                           else if(segment.equalsIgnoreCase( "pickupfrom" ))
                           {
                               pickupFromHours = parseHours( pathSegments.get( i+1 ) );
                               pickupFromMinutes = parseMinutes( pathSegments.get( i+1 ) );
                           }
                           else if(segment.equalsIgnoreCase( "pickupto" ))
                           {
                               pickupToHours = parseHours( pathSegments.get( i+1 ) );
                               pickupToMinutes = parseMinutes( pathSegments.get( i+1 ) );
                           }
                           else if(segment.equalsIgnoreCase( "search" ))
                           {
                               // Taken as-is, without the "+" to space replacement that the
                               // search-link branch applies.
                               searchString = pathSegments.get( i+1 );
                           }
                       }

                       filter = new StoreFilter( hideSoldOut,
                                                     pickupFromHours,
                                                     pickupFromMinutes,
                                                     pickupToHours,
                                                     pickupToMinutes,
                                                     storeType,
                                                     searchString );
                   }
               }
               else if(pathSegments.size() > 3 && getPathSegment( 2 ).equalsIgnoreCase( "search" ))
               {
                   // Example: "stores/list/search/green+salad" becomes a filter with search "green
                   // salad", hiding off, window 00:00 to 24:00 and type 0.
                   action = "storesfilter";
                   filter = new StoreFilter( false, 0, 0, 24, 0,
                                                 0, getPathSegment( 3 ).replaceAll( "\\+", " " ) );

               }
            }
            else if(firstSegment.equals( "receipts" ))
            {
                // A bare "receipts" and "receipts/list" both open the list; an unknown second
                // segment leaves action at its earlier value.
                if(pathSegments.size() <= 1)
                {
                    action = "receipts";
                }
                else if(getPathSegment( 1 ).equalsIgnoreCase( "list" ))
                {
                    action = "receipts";
                }
                else if(getPathSegment( 1 ).equalsIgnoreCase( "last" ))
                {
                    action = "receiptslast";
                }
                else if(getPathSegment( 1 ).equalsIgnoreCase( "details" ))
                {
                    action = "receiptsdetails";
                    // A missing id gives "" rather than an error.
                    itemId = getPathSegment( 2 );
                }
                else if(getPathSegment( 1 ).equalsIgnoreCase( "rate" ))
                {
                    action = "receiptsrate";
                    itemId = getPathSegment( 2 );
                }
            }
            else if(firstSegment.equals( "settings" ))
            {
                action = "settings";

                // view keeps its earlier value when no known sub-page follows.
                if(pathSegments.size() > 1)
                {
                    if(getPathSegment( 1 ).equalsIgnoreCase( "notifications" ))
                    {
                        view = "notifications";
                    }
                    else if(getPathSegment( 1 ).equalsIgnoreCase( "email" ))
                    {
                        // A third segment other than opt-in or opt-out leaves emailSetting
                        // unchanged while still opening the email view.
                        if(pathSegments.size() > 2)
                        {
                            if (getPathSegment( 2 ).equalsIgnoreCase( "opt-in" ))
                            {
                                emailSetting = "opt-in";
                            }
                            else if(getPathSegment( 2 ).equalsIgnoreCase( "opt-out" ))
                            {
                                emailSetting = "opt-out";
                            }
                        }

                        view = "email";
                    }
                }
            }
            else if(firstSegment.equals( "store" ) && pathSegments.size() > 1)
            {
                // The short form "store/<id>" maps to the same details action as
                // "stores/details/<id>".
                action = "storesdetails";
                itemId = getPathSegment( 1 );
            }
            else if(firstSegment.equals("campaign") && pathSegments.size() >= 3)
            {
                // Needs at least three segments and takes the id from segment 2; segment 1 is
                // skipped.
                action = "campaigncode";
                itemId = getPathSegment( 2 );
            }
            else
            {
                action = "stores";
                view = "list";
                filter = null;
                itemId = "";
            }
        }
        catch (Exception e)
        {
            action = "stores";
            view = "list";
            filter = null;
            itemId = "";
        }

        return this;
    }

    /**
     * Returns "" for a null list or an index past the end, for example getPathSegment(3) on
     * [stores, list].
     */
    private String getPathSegment(int i)
    {
        if(pathSegments == null) return "";
        return pathSegments.size() > i ? pathSegments.get( i ) : "";
    }

    /**
     * Hours are the digits before the first colon: "18:30" gives 18, while a string with no colon
     * or with non-numeric hours gives 0.
     */
    private int parseHours(String time)
    {
        int hours;

        try
        {
            hours = Integer.parseInt( time.substring( 0, time.indexOf( ":" ) ) );
        }
        catch (Exception ex)
        {
            hours = 0;
        }

        return hours;
    }

    /**
     * Minutes are everything after the first colon, so "18:30" gives 30; with no colon indexOf is
     * -1 and the whole string is parsed, so "45" gives 45 and "ab" gives 0.
     */
    private int parseMinutes(String time)
    {
        int minutes;

        try
        {
            minutes = Integer.parseInt( time.substring(time.indexOf( ":" ) + 1, time.length() ));
        }
        catch (Exception ex)
        {
            minutes = 0;
        }

        return minutes;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor; writeParcelable also handles a null
     * filter, which reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString( action );
        dest.writeString( view );
        dest.writeString( itemId );
        dest.writeParcelable( filter, flags );
        dest.writeString( emailSetting );
        dest.writeStringList( pathSegments );
    }
}
