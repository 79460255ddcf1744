package sg.gov.dalrolix.onemobileapp.leave.fragments;

import j.i0.d.j_2;

import sg.gov.dalrolix.core.model.search.Indexable;

/**
 * A code and label pair for lookup spinners. The index is the code, not the name.
 */
public final class CodeNameItem implements Indexable {
   private String code;
   private String name;

   public CodeNameItem(String code, String name) {
      j_2.c(code, "code");
      j_2.c(name, "name");
      this.code = code;
      this.name = name;
   }

   public final String getCode() {
      return this.code;
   }

   public final String getName() {
      return this.name;
   }

   @Override
   public String getIndex() {
      return this.code;
   }
}
