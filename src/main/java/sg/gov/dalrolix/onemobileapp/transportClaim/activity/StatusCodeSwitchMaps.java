/*
 * Builds three public int tables, each indexed by StatusCode.ordinal(), that turn a status
 * constant into the case number a switch jumps on. The first is allocated at its declaration and
 * filled for only seven session and token constants, with values 1 to 7. The second and third are
 * allocated in turn inside the static block, and each maps the same eighteen constants to 1 to 18.
 * All of this happens once, at class initialization, and unlisted constants read 0.
 */
package sg.gov.dalrolix.onemobileapp.transportClaim.activity;

import sg.gov.dalrolix.onemobileapp.model.StatusCode;

/**
 * Ordinal lookup tables for switches over StatusCode.
 */
public final class StatusCodeSwitchMaps {
    /**
     * Allocated at declaration so the static block can fill it immediately; taking its length from
     * StatusCode.values() keeps every ordinal in range.
     */
    public static final int[] $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode = new int[StatusCode.values().length];
    /**
     * This field and the next are blank finals. Each is assigned once in the static block at its
     * allocation, as Java requires for a static final without an initializer.
     */
    public static final int[] $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$;
    public static final int[] $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$$;

    static {
        // The mapping is keyed by ordinal() read at initialization, so positions follow
        // StatusCode's declared order, whatever it is. AUTHENTICATION_FAILED's slot reads 1 here
        // and in both later tables.
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.AUTHENTICATION_FAILED.ordinal()] = 1;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.EXPIRED_SESSION.ordinal()] = 2;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.EXPIRED_REFRESH_TOKEN.ordinal()] = 3;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.TOKEN_SESSION_EXPIRED.ordinal()] = 4;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.INVALID_SESSION.ordinal()] = 5;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.MISMATCHED_REFRESH_TOKENS.ordinal()] = 6;
        // Last entry of the first table. From ACTION_NOT_AUTHORIZED on, constants stay 0 here, so
        // a switch on this table sends DUPLICATE_CLAIM, for example, to its default branch, while
        // the other two tables give it 10.
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.INVALID_REFRESH_TOKEN.ordinal()] = 7;
        // Allocated only after the first table is done. It repeats the first seven values, so
        // those constants get the same case in every table, and then continues up to 18.
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$ = new int[StatusCode.values().length];
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.AUTHENTICATION_FAILED.ordinal()] = 1;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.EXPIRED_SESSION.ordinal()] = 2;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.EXPIRED_REFRESH_TOKEN.ordinal()] = 3;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.TOKEN_SESSION_EXPIRED.ordinal()] = 4;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.INVALID_SESSION.ordinal()] = 5;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.MISMATCHED_REFRESH_TOKENS.ordinal()] = 6;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.INVALID_REFRESH_TOKEN.ordinal()] = 7;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.ACTION_NOT_AUTHORIZED.ordinal()] = 8;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.CLAIM_ID_NOT_FOUND.ordinal()] = 9;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.DUPLICATE_CLAIM.ordinal()] = 10;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.CLAIMCODE_CLAIMCATEGORY_NOT_FOUND.ordinal()] = 11;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.CLAIMCODE_CLAIMCATEGORY_EMPTY.ordinal()] = 12;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.IMAGE_INVALID_FORMAT.ordinal()] = 13;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.IMAGE_SIZE_EXCEED.ordinal()] = 14;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.IMAGE_INVALID_COUNT.ordinal()] = 15;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.UNKNOWN_ERROR.ordinal()] = 16;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.STARTDATE_EXCEED_POLICY.ordinal()] = 17;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.STARTDATE_HAS_DUPLICATE_CLAIMS.ordinal()] = 18;
        // The third table is identical to the second, entry for entry; a switch reading either one
        // sees CLAIM_ID_NOT_FOUND, for instance, as case 9.
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$$ = new int[StatusCode.values().length];
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$$[StatusCode.AUTHENTICATION_FAILED.ordinal()] = 1;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$$[StatusCode.EXPIRED_SESSION.ordinal()] = 2;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$$[StatusCode.EXPIRED_REFRESH_TOKEN.ordinal()] = 3;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$$[StatusCode.TOKEN_SESSION_EXPIRED.ordinal()] = 4;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$$[StatusCode.INVALID_SESSION.ordinal()] = 5;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$$[StatusCode.MISMATCHED_REFRESH_TOKENS.ordinal()] = 6;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$$[StatusCode.INVALID_REFRESH_TOKEN.ordinal()] = 7;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$$[StatusCode.ACTION_NOT_AUTHORIZED.ordinal()] = 8;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$$[StatusCode.CLAIM_ID_NOT_FOUND.ordinal()] = 9;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$$[StatusCode.DUPLICATE_CLAIM.ordinal()] = 10;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$$[StatusCode.CLAIMCODE_CLAIMCATEGORY_NOT_FOUND.ordinal()] = 11;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$$[StatusCode.CLAIMCODE_CLAIMCATEGORY_EMPTY.ordinal()] = 12;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$$[StatusCode.IMAGE_INVALID_FORMAT.ordinal()] = 13;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$$[StatusCode.IMAGE_SIZE_EXCEED.ordinal()] = 14;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$$[StatusCode.IMAGE_INVALID_COUNT.ordinal()] = 15;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$$[StatusCode.UNKNOWN_ERROR.ordinal()] = 16;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$$[StatusCode.STARTDATE_EXCEED_POLICY.ordinal()] = 17;
        // Any StatusCode constant not listed keeps Java's default 0 in all three tables, which
        // matches no case label and falls to the default branch.
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$$[StatusCode.STARTDATE_HAS_DUPLICATE_CLAIMS.ordinal()] = 18;
    }
}
