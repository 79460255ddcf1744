/*
 * Holds three static int tables, each indexed by an enum constant's ordinal and giving a small
 * case number, so a switch can branch on a fixed number. The static block fills them once, and any
 * constant it does not assign reads as 0.
 */
package sg.gov.dalrolix.onemobileapp.persona;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.common.enumeration.CommonEndpointEnum;

/**
 * Ordinal lookup tables used by switches over enum values.
 */
public final class EnumSwitchMap {
    /**
     * Sized from values().length so every API ordinal is a valid index.
     */
    public static final int[] $SwitchMap$sg$gov$tech$core$common$enumeration$CommonEndpointEnum$API = new int[CommonEndpointEnum.API.values().length];
    public static final int[] $SwitchMap$sg$gov$tech$core$ACL$ACLEnum$SYSTEM_OF_RECORDS;
    public static final int[] $SwitchMap$sg$gov$tech$core$ACL$ACLEnum$SYSTEM_OF_RECORDS$;

    static {
        $SwitchMap$sg$gov$tech$core$common$enumeration$CommonEndpointEnum$API[CommonEndpointEnum.API.GET_PERSONA.ordinal()] = 1;
        $SwitchMap$sg$gov$tech$core$common$enumeration$CommonEndpointEnum$API[CommonEndpointEnum.API.SET_PERSONA.ordinal()] = 2;
        $SwitchMap$sg$gov$tech$core$common$enumeration$CommonEndpointEnum$API[CommonEndpointEnum.API.GET_VALIDATE_PEER_NUM.ordinal()] = 3;
        // HRPS_NODE is 1 and CORPORATE is 2 in this table.
        $SwitchMap$sg$gov$tech$core$ACL$ACLEnum$SYSTEM_OF_RECORDS = new int[ACLEnum.SYSTEM_OF_RECORDS.values().length];
        $SwitchMap$sg$gov$tech$core$ACL$ACLEnum$SYSTEM_OF_RECORDS[ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.ordinal()] = 1;
        $SwitchMap$sg$gov$tech$core$ACL$ACLEnum$SYSTEM_OF_RECORDS[ACLEnum.SYSTEM_OF_RECORDS.CORPORATE.ordinal()] = 2;
        $SwitchMap$sg$gov$tech$core$ACL$ACLEnum$SYSTEM_OF_RECORDS$ = new int[ACLEnum.SYSTEM_OF_RECORDS.values().length];
        // Same enum as the previous table but numbered separately (HRPS is 1, HRPS_NODE is 2), so
        // the two tables must not be swapped.
        $SwitchMap$sg$gov$tech$core$ACL$ACLEnum$SYSTEM_OF_RECORDS$[ACLEnum.SYSTEM_OF_RECORDS.HRPS.ordinal()] = 1;
        $SwitchMap$sg$gov$tech$core$ACL$ACLEnum$SYSTEM_OF_RECORDS$[ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.ordinal()] = 2;
    }
}
