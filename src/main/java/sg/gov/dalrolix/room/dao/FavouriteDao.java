/*
 * Declares the storage operations for Favourite records, nearly all of them scoped by a user
 * identifier string. Methods that return LiveData give an observable list. The rest run at the
 * time of the call and return a plain list, a count or nothing.
 */
package sg.gov.dalrolix.room.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import sg.gov.dalrolix.room.entity.Favourite;

public interface FavouriteDao {
    LiveData<List<Favourite>> getAllFavourite(String userId);

    void insertFavourite(Favourite favourite);

    void insertFavouriteList(List<Favourite> fav);

    void delete(Favourite favourite);

    List<Favourite> getAll();

    /**
     * Takes two separate type strings, so one call covers two favourite types for the same user.
     */
    LiveData<List<Favourite>> getHomeAndWork(String userId, String type1, String type2);

    LiveData<List<Favourite>> getFavouriteWithType(String userId, String favType);

    /**
     * The matching parameters are name, id, address, type and postal, passed together with the
     * user identifier.
     */
    LiveData<List<Favourite>> getFavouriteWithSpecificSearch(String userId, String name, long id, String address, String type, String postal);

    void deleteAllFavouriteByUser(String userId);

    void deleteFavouriteWithId (long favId, String userId);

    void deleteFavouriteWithType (String userId, String favType);

    void deleteFavouriteWithNameAndAddress (String userId, String name, String address, String type);

    void deleteAll();

    /**
     * Returns a plain int rather than LiveData, so the count is fixed at the moment of the call.
     */
    int getCount();
}
