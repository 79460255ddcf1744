package sg.gov.dalrolix.onemobileapp.route.cache;

/**
 * A row of the place search lists: a OneMap search result, a favourite, the Home / Work rows or the
 * "pin on map" row. searchType is a ClaimEnum.SEARCH_TYPE value and typeName its name; rows sort by
 * sortOrder (pin row 0, favourites 3, other results 10).
 */
public class PlaceItem {
    public String name;
    public String blkNo;
    public String roadName;
    public String building;
    public String address;
    public String postal;
    public String x;
    public String y;
    public String latitude;
    public String longitude;
    public String typeName;
    public boolean predefined;
    public int searchType;
    public boolean favourite;
    public int sortOrder;
    public boolean pinMap;

    public PlaceItem() {
    }

    public PlaceItem(String name, String blkNo, String roadName, String building, String address, String postal,
                     String x, String y, String latitude, String longitude, String typeName, boolean predefined,
                     int searchType, boolean favourite, int sortOrder) {
        this.name = name;
        this.blkNo = blkNo;
        this.roadName = roadName;
        this.building = building;
        this.address = address;
        this.postal = postal;
        this.x = x;
        this.y = y;
        this.latitude = latitude;
        this.longitude = longitude;
        this.typeName = typeName;
        this.predefined = predefined;
        this.searchType = searchType;
        this.favourite = favourite;
        this.sortOrder = sortOrder;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
