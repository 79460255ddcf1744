/*
 * Maps each TimePeriod ordinal to a case number: FULLDAY 1, AM 2, PM 3, TM 4.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments;

import sg.gov.dalrolix.core.leave.model.TimePeriod;

public final class TimePeriodSwitchMap {
   /**
    * Sized by values().length so any TimePeriod indexes safely; a constant not set below reads 0.
    */
   public static final int[] $SwitchMap$sg$gov$tech$core$leave$model$TimePeriod = new int[TimePeriod.values().length];

   static {
      $SwitchMap$sg$gov$tech$core$leave$model$TimePeriod[TimePeriod.FULLDAY.ordinal()] = 1;
      $SwitchMap$sg$gov$tech$core$leave$model$TimePeriod[TimePeriod.AM.ordinal()] = 2;
      $SwitchMap$sg$gov$tech$core$leave$model$TimePeriod[TimePeriod.PM.ordinal()] = 3;
      $SwitchMap$sg$gov$tech$core$leave$model$TimePeriod[TimePeriod.TM.ordinal()] = 4;
   }
}
