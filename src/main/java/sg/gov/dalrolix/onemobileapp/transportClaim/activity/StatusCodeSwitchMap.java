/*
 * Maps each listed StatusCode constant to a fixed small integer, so a switch can index an int
 * array by ordinal() and jump on the result. Two public tables are built once, when the class
 * initializes. The first is allocated at its declaration and the second inside the static block.
 * Both receive the same eighteen values, 1 to 18, in the same order, and any constant not listed
 * keeps Java's default 0.
 */
package sg.gov.dalrolix.onemobileapp.transportClaim.activity;

import sg.gov.dalrolix.onemobileapp.model.StatusCode;

/**
 * Ordinal lookup tables for switches over StatusCode.
 */
public final class StatusCodeSwitchMap {
    /**
     * Sized from StatusCode.values().length, so every ordinal from 0 up to that length minus one
     * is a valid index. It is allocated here so that it already exists when the static block below
     * writes into it.
     */
    public static final int[] $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode = new int[StatusCode.values().length];
    /**
     * Blank final, so Java requires it to be assigned exactly once; the static block does that at
     * its allocation, before filling it.
     */
    public static final int[] $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$;

    static {
        // Keys come from ordinal() at class initialization, not from fixed positions, so
        // reordering the StatusCode constants keeps each mapping right. Whatever ordinal
        // AUTHENTICATION_FAILED has, that slot reads 1 and a switch on it takes case 1.
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.AUTHENTICATION_FAILED.ordinal()] = 1;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.EXPIRED_SESSION.ordinal()] = 2;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.EXPIRED_REFRESH_TOKEN.ordinal()] = 3;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.TOKEN_SESSION_EXPIRED.ordinal()] = 4;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.INVALID_SESSION.ordinal()] = 5;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.MISMATCHED_REFRESH_TOKENS.ordinal()] = 6;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.INVALID_REFRESH_TOKEN.ordinal()] = 7;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.ACTION_NOT_AUTHORIZED.ordinal()] = 8;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.CLAIM_ID_NOT_FOUND.ordinal()] = 9;
        // Case numbers rise by one per line, so a switch on DUPLICATE_CLAIM reads this slot and
        // jumps to case 10. Giving two constants the same number would send both to one branch.
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.DUPLICATE_CLAIM.ordinal()] = 10;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.CLAIMCODE_CLAIMCATEGORY_NOT_FOUND.ordinal()] = 11;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.CLAIMCODE_CLAIMCATEGORY_EMPTY.ordinal()] = 12;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.IMAGE_INVALID_FORMAT.ordinal()] = 13;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.IMAGE_SIZE_EXCEED.ordinal()] = 14;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.IMAGE_INVALID_COUNT.ordinal()] = 15;
        // UNKNOWN_ERROR gets its own case, 16; it is not the fallback, which is the 0 left in
        // slots for unlisted constants.
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.UNKNOWN_ERROR.ordinal()] = 16;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.STARTDATE_EXCEED_POLICY.ordinal()] = 17;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.STARTDATE_HAS_DUPLICATE_CLAIMS.ordinal()] = 18;
        // The second table is allocated only now, after the first is fully filled. It mirrors the
        // first entry for entry, so a switch reading either one sees the same case for each
        // constant.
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
        // Last entry. Any StatusCode constant that is not listed here stays 0, which matches no
        // case label, so a switch takes its default branch.
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.STARTDATE_HAS_DUPLICATE_CLAIMS.ordinal()] = 18;
    }
}
