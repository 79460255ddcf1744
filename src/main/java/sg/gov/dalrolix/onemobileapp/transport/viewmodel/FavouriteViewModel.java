/*
 * Stores and queries the current user's saved places in the encrypted app database for the UI.
 * Every DAO call passes the user identifier from SessionStorage along with its other arguments.
 * Reads return the DAO's LiveData for callers to observe. Each write is posted to a new
 * single-thread executor and returns at once, so separate writes run on separate threads with no
 * fixed order between them.
 */
package sg.gov.dalrolix.onemobileapp.transport.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.concurrent.Executors;

import sg.gov.dalrolix.core.transport.enumeration.ClaimEnum;
import sg.gov.dalrolix.room.AppSqlCipherDatabase;
import sg.gov.dalrolix.room.entity.Favourite;
import sg.gov.dalrolix.onemobileapp.storage.SessionStorage;

public class FavouriteViewModel extends AndroidViewModel
{
    private AppSqlCipherDatabase database;

    public boolean saving = false;
    public Favourite selectedFavourite;

    public FavouriteViewModel(Application application)
    {
        super(application);
        this.database = AppSqlCipherDatabase.Companion.getAppDatabase(application);
        getFavourites();
    }

    /**
     * Runs off the caller's thread, and the user identifier is read when the task runs rather than
     * when this method is called.
     */
    public void deleteFavourite(String address , String description , String type)
    {
        Executors.newSingleThreadExecutor().execute(() -> database.favouriteDao().deleteFavouriteWithNameAndAddress(address , description , type,SessionStorage.Session.getUserIdentifier()));
    }

    public LiveData<List<Favourite>> getHomeAndWork(String home , String work)
    {
        return database.favouriteDao().getHomeAndWork(home , work,SessionStorage.Session.getUserIdentifier());
    }

    public LiveData<List<Favourite>> getFavourites()
    {
        // Same DAO query as getFavouritesByType, with the FAVOURITE search type's name fixed as
        // the type.
        return database.favouriteDao().getFavouriteWithType(ClaimEnum.SEARCH_TYPE.FAVOURITE.getName() ,SessionStorage.Session.getUserIdentifier());
    }


    public LiveData<List<Favourite>> getFavouritesByType(String type)
    {
        return database.favouriteDao().getFavouriteWithType(type,SessionStorage.Session.getUserIdentifier());
    }

    public void saveFavourite(Favourite favourite)
    {
        Executors.newSingleThreadExecutor().execute(() -> {
            // The user identifier is set on the caller's own entity inside the task, so it
            // reflects the session at the moment the task executes.
            favourite.setUserIdentifier(SessionStorage.Session.getUserIdentifier());
            database.favouriteDao().insertFavourite(favourite);
        });
    }

    public void replaceFavouriteOfType(Favourite favourite , String type)
    {
        Executors.newSingleThreadExecutor().execute(() -> {
            // The delete for this type and user runs before the insert in the same task, so the
            // old entries are removed before the new favourite is stored rather than after it.
            database.favouriteDao().deleteFavouriteWithType(type, SessionStorage.Session.getUserIdentifier());
            favourite.setUserIdentifier(SessionStorage.Session.getUserIdentifier());
            database.favouriteDao().insertFavourite(favourite);
        });
    }
}
