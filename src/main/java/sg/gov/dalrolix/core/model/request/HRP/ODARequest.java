/*
 * Holds six String values, one boolean and a Metadata reference, with a get/set pair for each over
 * the same public fields. The boolean uses the isMeal getter form, while all the other values use
 * get.
 */
package sg.gov.dalrolix.core.model.request.HRP;

public class ODARequest {

    /**
     * Strings start null, so an unset value is distinguishable from an empty one.
     */
    public String ClaimFrom, ClaimTo, TimeFrom, TimeTo, Cntry, Crfno;
    /**
     * As a primitive, Meal reads as false when setMeal is never called, so "not given" and "false"
     * cannot be told apart.
     */
    public boolean Meal;
    public Metadata __metadata ;

    public String getClaimFrom() {
        return ClaimFrom;
    }

    public String getClaimTo() {
        return ClaimTo;
    }

    public String getCntry() {
        return Cntry;
    }

    public String getCrfno() {
        return Crfno;
    }

    public String getTimeFrom() {
        return TimeFrom;
    }

    public String getTimeTo() {
        return TimeTo;
    }

    public Metadata get__metadata() {
        return __metadata;
    }

    /**
     * JavaBeans names a boolean getter with is rather than get, which is why this one is isMeal.
     */
    public boolean isMeal() {
        return Meal;
    }

    public void setClaimFrom(String claimFrom) {
        ClaimFrom = claimFrom;
    }

    public void setClaimTo(String claimTo) {
        ClaimTo = claimTo;
    }

    public void setCntry(String cntry) {
        Cntry = cntry;
    }

    public void setCrfno(String crfno) {
        Crfno = crfno;
    }

    public void setMeal(boolean meal) {
        Meal = meal;
    }

    public void setTimeFrom(String timeFrom) {
        TimeFrom = timeFrom;
    }

    public void setTimeTo(String timeTo) {
        TimeTo = timeTo;
    }

    public void set__metadata(Metadata __metadata) {
        this.__metadata = __metadata;
    }
}
