/*
 * Abstract contract for clock-in/out operations; every method returns void, so any results must
 * reach callers through the Observable base, which only notifies after setChanged is called.
 */
package sg.gov.dalrolix.core.cico.manager;

import java.util.Date;
import java.util.Observable;

import okhttp3.MultipartBody;

import sg.gov.dalrolix.core.cico.model.Location;

public abstract class CicoManager extends Observable {

    public abstract void getCurrentTime();

    public abstract void getPlanWorkTime(String contentType, Date selectedDate, String calendarType);

    public abstract void getHistory(String startDate, String endDate);

    /**
     * Takes a builder, so the subclass finishes the multipart body.
     */
    public abstract void clockInOut(MultipartBody.Builder builder, String contentType);

    public abstract void getApprovers();

    public abstract void saveLocation(Location location);

    public abstract void getLocation(String reqId);

    public abstract void release();
}
