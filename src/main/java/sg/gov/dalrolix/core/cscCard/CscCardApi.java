/*
 * Names the CSC card requests by integer code and text, with a lookup that maps a code back to its
 * constant and falls back to UNKNOWN.
 */
package sg.gov.dalrolix.core.cscCard;

import android.util.SparseArray;

public enum CscCardApi {
  UNKNOWN(-1, "UNKNOWN"),

  GET_CARDS(0, "GET_CARDS");

  public static final Companion Companion = new Companion();
  private static final SparseArray<CscCardApi> enums = new SparseArray<>();

  private final int value;
  private final String text;

  static {
      for (CscCardApi i : values()) {
          enums.put(i.value, i);
      }
  }

  CscCardApi(int value, String text) {
      this.value = value;
      this.text = text;
  }

  public final String getText() {
      return text;
  }

  public final int getValue() {
      return value;
  }

  public static final class Companion {
      private Companion() {}

      /**
       * getEnum - return request enum by value
       * @param v
       * @return request Api Enum
       */
      public final CscCardApi getEnum(int v) {
          // A code that is not in the table, such as 5, yields UNKNOWN instead of null, while 0
          // yields GET_CARDS.
          if (getEnums$core_productionRelease().get(v) == null) {
              return UNKNOWN;
          }
          return getEnums$core_productionRelease().get(v);
      }

      public final SparseArray<CscCardApi> getEnums$core_productionRelease() {
          return enums;
      }
  }
}
