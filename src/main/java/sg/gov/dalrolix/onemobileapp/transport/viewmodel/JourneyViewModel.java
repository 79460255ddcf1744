/*
 * Keeps the user's recent journeys and recent places in the encrypted app database, passing the
 * session's user identifier to each DAO call. Both lists come from one type-sorted DAO query, told
 * apart only by a mode name. Saving is posted to a new background thread. The two delete methods
 * run synchronously on whatever thread calls them, so the caller chooses that thread.
 */
package sg.gov.dalrolix.onemobileapp.transport.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.concurrent.Executors;

import sg.gov.dalrolix.core.transport.enumeration.ClaimEnum;
import sg.gov.dalrolix.room.AppSqlCipherDatabase;
import sg.gov.dalrolix.room.entity.Journey;
import sg.gov.dalrolix.onemobileapp.storage.SessionStorage;

public class JourneyViewModel extends AndroidViewModel
{
    private AppSqlCipherDatabase database;

    public JourneyViewModel(Application application)
    {
        super(application);
        this.database = AppSqlCipherDatabase.Companion.getAppDatabase(application);
        getRecentJourneys();
    }

    public void deleteJourney(String type , double startLat , double startLng , double endLat , double endLng)
    {
        database.journeyDao().deleteJourneyWithLatLng(type , startLat , startLng , endLat , endLng , SessionStorage.Session.getUserIdentifier());
    }

    public void deletePlace(String address , double latitude , double longitude)
    {
        database.journeyDao().deletePlaceWithLatLng(address , latitude , longitude , SessionStorage.Session.getUserIdentifier());
    }

    public LiveData<List<Journey>> getRecentJourneys()
    {
        // Recent journeys and recent places differ only in the mode name passed; the other
        // arguments are the same for both lists.
        return database.journeyDao().getJourneyWithTypeSorted(ClaimEnum.MODE.RECENT_JOURNEYS.getName() , 5 , SessionStorage.Session.getUserIdentifier());
    }

    public LiveData<List<Journey>> getRecentPlaces()
    {
        return database.journeyDao().getJourneyWithTypeSorted(ClaimEnum.MODE.RECENT_PLACES.getName() , 5 , SessionStorage.Session.getUserIdentifier());
    }

    public void saveJourney(Journey journey)
    {
        Executors.newSingleThreadExecutor().execute(() ->
        {
            // The identifier is set inside the task just before the insert, so it is the one in
            // the session when the task runs.
            journey.setUserIdentifier(SessionStorage.Session.getUserIdentifier());
            database.journeyDao().insertJourney(journey);
        });
    }
}
