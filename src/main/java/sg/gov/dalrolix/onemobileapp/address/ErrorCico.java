/*
 * Holds an immutable pair of a CicoApi and the error response tied to it, with value-based
 * equality, hashing and text form. The api is checked for null when the object is built, while the
 * error may be null.
 */
package sg.gov.dalrolix.onemobileapp.address;

import kotlin.jvm.internal.Intrinsics;

import sg.gov.dalrolix.core.cico.CicoApi;
import sg.gov.dalrolix.core.model.response.HRP.BaseErrorResponse;

public final class ErrorCico {
  private final CicoApi api;
  private final BaseErrorResponse error;

  /**
   * Throws at once if api is null; error is stored as given, null included.
   */
  public ErrorCico(CicoApi api, BaseErrorResponse error) {
    Intrinsics.checkNotNullParameter(api, "api");
    this.api = api;
    this.error = error;
  }

  public final CicoApi getApi() {
    return api;
  }

  public final BaseErrorResponse getError() {
    return error;
  }

  @Override
  public boolean equals(Object o) {
    // The same reference returns true at once; otherwise both fields must match by null-safe
    // equality.
    if (this != o) {
      if (o instanceof ErrorCico) {
        ErrorCico other = (ErrorCico)o;
        if (Intrinsics.areEqual(this.api, other.api) && Intrinsics.areEqual(this.error, other.error)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  @Override
  public int hashCode() {
    CicoApi currentApi = this.api;
    int errorHash = 0;
    // The hash is 31 times the api hash plus the error hash, with null counting as 0; for example,
    // an api hashing to 2 and a null error give 62.
    int result = (currentApi != null ? currentApi.hashCode() : 0) * 31;
    BaseErrorResponse currentError = this.error;
    if (currentError != null) {
      errorHash = currentError.hashCode();
    }

    return result + errorHash;
  }

  @Override
  public String toString() {
    return "ErrorCico(api=" + this.api + ", error=" + this.error + ")";
  }
}
