package sg.gov.dalrolix.onemobileapp.leave.fragments;

import sg.gov.dalrolix.onemobileapp.arch.status.AuthStatus;

/**
 * Only AUTH_FAILED maps to 1; every other AuthStatus ordinal stays 0.
 */
public final class AuthFailedSwitchMap {
   public static final int[] $SwitchMap$sg$gov$tech$onemobileapp$arch$status$AuthStatus = new int[AuthStatus.values().length];

   static {
      $SwitchMap$sg$gov$tech$onemobileapp$arch$status$AuthStatus[AuthStatus.AUTH_FAILED.ordinal()] = 1;
   }
}
