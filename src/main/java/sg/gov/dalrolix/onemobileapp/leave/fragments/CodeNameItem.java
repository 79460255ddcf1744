/*
 * Pairs a code with a display name as a searchable Indexable; both must be non-null when
 * constructed.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments;

import kotlin.jvm.internal.Intrinsics;

import sg.gov.dalrolix.core.model.search.Indexable;

public final class CodeNameItem implements Indexable {
   private String code;
   private String name;

   public CodeNameItem(String code, String name) {
      Intrinsics.checkNotNullParameter(code, "code");
      Intrinsics.checkNotNullParameter(name, "name");
      this.code = code;
      this.name = name;
   }

   public final String getCode() {
      return this.code;
   }

   public final String getName() {
      return this.name;
   }

   /**
    * Search indexing uses the code, not the display name.
    */
   @Override
   public String getIndex() {
      return this.code;
   }
}
