/*
 * Builds a lookup from DataProgress ordinals to small case numbers, so code can switch on a status
 * by reading this array.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments;

import sg.gov.dalrolix.onemobileapp.leave.status.DataProgress;

/**
 * Indexed by DataProgress ordinal: AUTH_FAILED 1, REQUESTING 2, FAILED 3, NO_INTERNET 4. Every other
 * status stays 0.
 */
public final class AuthStatusSwitchMap {
   /**
    * Sized to the enum's value count, so every ordinal is a valid index and statuses not set below
    * read the default 0.
    */
   public static final int[] $SwitchMap$sg$gov$tech$onemobileapp$arch$status$AuthStatus = new int[DataProgress.values().length];

   static {
      $SwitchMap$sg$gov$tech$onemobileapp$arch$status$AuthStatus[DataProgress.AUTH_FAILED.ordinal()] = 1;
      $SwitchMap$sg$gov$tech$onemobileapp$arch$status$AuthStatus[DataProgress.REQUESTING.ordinal()] = 2;
      $SwitchMap$sg$gov$tech$onemobileapp$arch$status$AuthStatus[DataProgress.FAILED.ordinal()] = 3;
      $SwitchMap$sg$gov$tech$onemobileapp$arch$status$AuthStatus[DataProgress.NO_INTERNET.ordinal()] = 4;
   }
}
