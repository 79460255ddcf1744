package sg.gov.dalrolix.core.cscCard.api;

/**
 * This class represents the list of paths for API calls.
 */
public final class Endpoint {
      /**
       * There is no leading slash, so the path resolves under the base URL's path instead of
       * replacing it.
       */
      public static final String CSC_CARDS = "api/v2/hrps/csc/cards";
      public static final Companion Companion = new Companion();

      public static final class Companion {
          private Companion() {}
      }
}
