package sg.gov.dalrolix.onemobileapp.leave.fragments;

import sg.gov.dalrolix.onemobileapp.arch.status.AuthStatus;

/**
 * Indexed by AuthStatus ordinal: AUTH_FAILED 1, REQUESTING 2, FAILED 3, NO_INTERNET 4. Every other
 * status stays 0.
 */
public final class AuthStatusSwitchMap {
   public static final int[] $SwitchMap$sg$gov$tech$onemobileapp$arch$status$AuthStatus = new int[AuthStatus.values().length];

   static {
      $SwitchMap$sg$gov$tech$onemobileapp$arch$status$AuthStatus[AuthStatus.AUTH_FAILED.ordinal()] = 1;
      $SwitchMap$sg$gov$tech$onemobileapp$arch$status$AuthStatus[AuthStatus.REQUESTING.ordinal()] = 2;
      $SwitchMap$sg$gov$tech$onemobileapp$arch$status$AuthStatus[AuthStatus.FAILED.ordinal()] = 3;
      $SwitchMap$sg$gov$tech$onemobileapp$arch$status$AuthStatus[AuthStatus.NO_INTERNET.ordinal()] = 4;
   }
}
