package sg.gov.dalrolix.onemobileapp.leave.fragments;

import sg.gov.dalrolix.onemobileapp.leave.status.DataProgress;

/**
 * Only AUTH_FAILED maps to 1; every other DataProgress ordinal stays 0.
 */
public final class AuthFailedSwitchMap {
   public static final int[] $SwitchMap$sg$gov$tech$onemobileapp$arch$status$AuthStatus = new int[DataProgress.values().length];

   static {
      $SwitchMap$sg$gov$tech$onemobileapp$arch$status$AuthStatus[DataProgress.AUTH_FAILED.ordinal()] = 1;
   }
}
