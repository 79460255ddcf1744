/*
 * Declares the storage operations for Journey records, nearly all of them scoped by a user
 * identifier and often by a journey type string. Queries return observable LiveData lists, except
 * getAll, which returns a plain list. Deletion can be by type, by coordinates, by id, by user or
 * of every row.
 */
package sg.gov.dalrolix.room.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import sg.gov.dalrolix.room.entity.Journey;

public interface JourneyDao {
    LiveData<List<Journey>> getAllJourney(String userId);

    void insertJourney(Journey journey);

    LiveData<List<Journey>> getJourneyWithType(String userId, String jType);

    /**
     * Like getJourneyWithType, but also takes an int limit on how many journeys are wanted.
     */
    LiveData<List<Journey>> getJourneyWithTypeSorted(String userId, int limit, String jType);

    LiveData<List<Journey>> getJourneyWithSpecificSearch(String userId, String origin, String destination, String purpose);

    void deleteJourneyWithType (String userId, String jType);

    /**
     * Takes two latitude/longitude pairs plus a type, while deletePlaceWithLatLng below takes a
     * single pair.
     */
    void deleteJourneyWithLatLng (String userId, double lat1, double lng1, double lat2, double lng2, String jType);

    void deletePlaceWithLatLng (String userId, double lat, double lng, String jType);

    void deleteJourneyWithId (long jId, String userId);

    void deleteAllJourneyByUser(String userId);

    int getCount();

    void insertJourneyList(List<Journey> journeys);

    /**
     * Returns a plain list, not LiveData, and takes no user identifier.
     */
    List<Journey> getAll();

    void deleteAll();

    void delete(Journey journeys);

}
