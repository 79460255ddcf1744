/*
 * Holds one stop of a trip: city, country and its code, start and end dates, place of stay, and a
 * flag for whether a connected stop follows. Every reference field may be null; equals and
 * hashCode use all seven fields, so items with the same values compare equal and hash alike in
 * sets and maps.
 */
package sg.gov.dalrolix.onemobileapp.overseastravel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class ItineraryItem {
    private final String city;
    private final String country;
    private final String countryCode;
    private final Date endDate;
    private final boolean hasNextConnectedItinerary;
    private final String placeOfStay;
    private final Date startDate;

    public ItineraryItem(String city, String countryCode, String country, Date startDate, Date endDate, String placeOfStay, boolean hasNextConnectedItinerary) {
        this.city = city;
        this.countryCode = countryCode;
        this.country = country;
        this.startDate = startDate;
        this.endDate = endDate;
        this.placeOfStay = placeOfStay;
        this.hasNextConnectedItinerary = hasNextConnectedItinerary;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getCountryCode() {
        return this.countryCode;
    }

    public final Date getEndDate() {
        return this.endDate;
    }

    public final String getPlaceOfStay() {
        return this.placeOfStay;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Compares field by field in constructor order with the null-tolerant
            // Intrinsics.areEqual, and compares the flag as a primitive; null or any other type
            // gives false.
            return (obj instanceof ItineraryItem) && Intrinsics.areEqual(this.city, ((ItineraryItem) obj).city) && Intrinsics.areEqual(this.countryCode, ((ItineraryItem) obj).countryCode) && Intrinsics.areEqual(this.country, ((ItineraryItem) obj).country) && Intrinsics.areEqual(this.startDate, ((ItineraryItem) obj).startDate) && Intrinsics.areEqual(this.endDate, ((ItineraryItem) obj).endDate) && Intrinsics.areEqual(this.placeOfStay, ((ItineraryItem) obj).placeOfStay) && this.hasNextConnectedItinerary == ((ItineraryItem) obj).hasNextConnectedItinerary;
        }
        return true;
    }

    public final Date getStartDate() {
        return this.startDate;
    }

    public int hashCode() {
        String city = this.city;
        // Each step adds a field's hash, 0 for null, then multiplies by 31, so field order changes
        // the result; with city "a" (hash 97), every other field null and the flag false, the
        // result is 97·31^6, wrapped on int overflow.
        int withCity = (city != null ? city.hashCode() : 0) * 31;
        String countryCode = this.countryCode;
        int withCountryCode = (withCity + (countryCode != null ? countryCode.hashCode() : 0)) * 31;
        String country = this.country;
        int withCountry = (withCountryCode + (country != null ? country.hashCode() : 0)) * 31;
        Date startDate = this.startDate;
        int withStartDate = (withCountry + (startDate != null ? startDate.hashCode() : 0)) * 31;
        Date endDate = this.endDate;
        int withEndDate = (withStartDate + (endDate != null ? endDate.hashCode() : 0)) * 31;
        String placeOfStay = this.placeOfStay;
        int withPlaceOfStay = (withEndDate + (placeOfStay != null ? placeOfStay.hashCode() : 0)) * 31;
        // The flag adds 1 when true and 0 when false; the if leaves the value as it is.
        int hasNext = this.hasNextConnectedItinerary ? 1 : 0;
        if (hasNext != 0) {
            hasNext = 1;
        }
        return withPlaceOfStay + hasNext;
    }

    public String toString() {
        // Output is labelled DisplayedItinerary, so searches in logs need that prefix.
        return "DisplayedItinerary(city=" + this.city + ", countryCode=" + this.countryCode + ", country=" + this.country + ", startDate=" + this.startDate + ", endDate=" + this.endDate + ", placeOfStay=" + this.placeOfStay + ", hasNextConnectedItinerary=" + this.hasNextConnectedItinerary + ")";
    }

    // Default-argument constructor: set bits in defaultsMask select the default value of that parameter
    public ItineraryItem(String city, String countryCode, String country, Date startDate, Date endDate, String placeOfStay, boolean hasNextConnectedItinerary, int defaultsMask, DefaultConstructorMarker marker) {
        // Only bit 64, the seventh parameter, is read: when set, hasNextConnectedItinerary becomes
        // false whatever was passed, so mask 64 with true gives false; the other six values are
        // always passed through.
        this(city, countryCode, country, startDate, endDate, placeOfStay, (defaultsMask & 64) != 0 ? false : hasNextConnectedItinerary);
    }
}
