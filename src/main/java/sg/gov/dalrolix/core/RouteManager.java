package sg.gov.dalrolix.core;

import android.content.Context;

import sg.gov.dalrolix.core.ACL.ACLEnum.SYSTEM_OF_RECORDS;
import sg.gov.dalrolix.core.ACL.ACLManager;
import sg.gov.dalrolix.core.cico.manager.CicoManager;
import sg.gov.dalrolix.core.cico.manager.HrpCicoManager;
import sg.gov.dalrolix.core.common.manager.CommonManager;
import sg.gov.dalrolix.core.cscCard.manager.CscCardManager;
import sg.gov.dalrolix.core.cscCard.manager.HrpCscCardManager;
import sg.gov.dalrolix.core.dental.manager.DentalManager;
import sg.gov.dalrolix.core.dental.manager.HRKioskDentalManager;
import sg.gov.dalrolix.core.dental.manager.HRPSNodeDentalManager;
import sg.gov.dalrolix.core.leave.manager.HRKioskLeaveManager;
import sg.gov.dalrolix.core.leave.manager.HRPLeaveManager;
import sg.gov.dalrolix.core.leave.manager.LeaveManager;
import sg.gov.dalrolix.core.medical.manager.HRKioskMedicalManager;
import sg.gov.dalrolix.core.medical.manager.HRPSNodeMedicalManager;
import sg.gov.dalrolix.core.medical.manager.MedicalManager;
import sg.gov.dalrolix.core.overseasTravel.manager.HRPSOverseasTravelManager;
import sg.gov.dalrolix.core.overseasTravel.manager.OverseasTravelManager;
import sg.gov.dalrolix.core.timesheet.manager.HRPSNodeTimeSheetManager;
import sg.gov.dalrolix.core.timesheet.manager.HRPSTimeSheetManager;
import sg.gov.dalrolix.core.timesheet.manager.TimeSheetManager;
import sg.gov.dalrolix.core.transport.manager.HRKioskTransportManager;
import sg.gov.dalrolix.core.transport.manager.HRPSNodeTransportManager;
import sg.gov.dalrolix.core.transport.manager.TransportManager;

/**
 * Routes each module to the manager of the current system of records. The Application gives it
 * the context (init); the RN RouteManager module sets the system of the module being opened
 * (setCurrentSystem), and each getter returns the manager of that system.
 */
public final class RouteManager {

    private static RouteManager INSTANCE;

    private Context mContext;
    private SYSTEM_OF_RECORDS mCurrentSystem = SYSTEM_OF_RECORDS.UNKNOWN;

    private RouteManager() {
    }

    public static synchronized RouteManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RouteManager();
        }
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return mContext;
    }

    public SYSTEM_OF_RECORDS getCurrentSystem() {
        return mCurrentSystem;
    }

    /** The system of records that the ACL gives for this module id. */
    public void setCurrentSystem(String moduleId) {
        mCurrentSystem = ACLManager.getInstance().getSystemOfRecord(moduleId);
    }

    private boolean isHRPS() {
        return mCurrentSystem == SYSTEM_OF_RECORDS.HRPS;
    }

    public TransportManager getTransportManager() {
        return isHRPS() ? HRPSNodeTransportManager.getInstance() : HRKioskTransportManager.getInstance();
    }

    public TimeSheetManager getTimeSheetManager() {
        return isHRPS() ? HRPSNodeTimeSheetManager.getInstance() : HRPSTimeSheetManager.getInstance();
    }

    public LeaveManager getLeaveManager() {
        return isHRPS() ? HRPLeaveManager.INSTANCE : HRKioskLeaveManager.getInstance();
    }

    public MedicalManager getMedicalManager() {
        return isHRPS() ? HRPSNodeMedicalManager.getInstance() : HRKioskMedicalManager.getInstance();
    }

    public DentalManager getDentalManager() {
        return isHRPS() ? HRPSNodeDentalManager.getInstance() : HRKioskDentalManager.getInstance();
    }

    public CommonManager getCommonManager() {
        return CommonManager.getInstance();
    }

    public ACLManager getACLManager() {
        return ACLManager.getInstance();
    }

    /** Null when the current system has no overseas travel manager (only HRPS has one). */
    public OverseasTravelManager getOverseasTravelManager() {
        return isHRPS() ? HRPSOverseasTravelManager.INSTANCE : null;
    }

    public CicoManager getCicoManager() {
        return HrpCicoManager.INSTANCE;
    }

    public CscCardManager getCscCardManager() {
        return HrpCscCardManager.INSTANCE;
    }
}
