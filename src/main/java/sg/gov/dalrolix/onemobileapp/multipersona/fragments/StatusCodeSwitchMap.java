/*
 * Translates StatusCode constants into small case numbers so a status can be branched on with an
 * int switch. Each table is indexed by a constant's ordinal, and any constant not assigned here
 * keeps Java's default 0, which matches no numbered case.
 */
package sg.gov.dalrolix.onemobileapp.multipersona.fragments;

import sg.gov.dalrolix.onemobileapp.model.StatusCode;

public final class StatusCodeSwitchMap {

    /**
     * Sized from StatusCode.values() so every ordinal is a valid index; the static block fills it
     * with 1 to 11 for the constants listed, in the order written.
     */
    public static final int[] $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode = new int[StatusCode.values().length];
    public static final int[] $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$;

    static {
        // For example, if AUTHENTICATION_FAILED has ordinal k, a lookup at index k returns 1 and
        // selects case 1.
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.AUTHENTICATION_FAILED.ordinal()] = 1;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.EXPIRED_SESSION.ordinal()] = 2;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.EXPIRED_REFRESH_TOKEN.ordinal()] = 3;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.TOKEN_SESSION_EXPIRED.ordinal()] = 4;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.INVALID_SESSION.ordinal()] = 5;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.MISMATCHED_REFRESH_TOKENS.ordinal()] = 6;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.INVALID_REFRESH_TOKEN.ordinal()] = 7;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.ACTION_NOT_AUTHORIZED.ordinal()] = 8;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.CONNECTION_TIMEOUT.ordinal()] = 9;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.CANT_CONNECT_ERROR.ordinal()] = 10;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode[StatusCode.REQUEST_FAILED.ordinal()] = 11;
        // The second table repeats the numbering for only the first seven constants, so
        // ACTION_NOT_AUTHORIZED, CONNECTION_TIMEOUT, CANT_CONNECT_ERROR and REQUEST_FAILED read 0
        // here though they are 8 to 11 in the first table.
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$ = new int[StatusCode.values().length];
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.AUTHENTICATION_FAILED.ordinal()] = 1;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.EXPIRED_SESSION.ordinal()] = 2;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.EXPIRED_REFRESH_TOKEN.ordinal()] = 3;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.TOKEN_SESSION_EXPIRED.ordinal()] = 4;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.INVALID_SESSION.ordinal()] = 5;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.MISMATCHED_REFRESH_TOKENS.ordinal()] = 6;
        $SwitchMap$sg$gov$tech$onemobileapp$model$StatusCode$[StatusCode.INVALID_REFRESH_TOKEN.ordinal()] = 7;
    }
}
