/*
 * A stateless Function0 singleton whose invoke runs invokeBoolean, discards the result and always
 * returns Boolean.TRUE.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments;

import kotlin.jvm.internal.Lambda;

final class AlwaysTrueLambdaC extends Lambda implements kotlin.jvm.functions.Function0 {
   public static final AlwaysTrueLambdaC INSTANCE = new AlwaysTrueLambdaC();

   AlwaysTrueLambdaC() {
      super(0);
   }

   @Override
   public Object invoke() {
      invokeBoolean();
      return Boolean.TRUE;
   }

   public final boolean invokeBoolean() {
      // Unboxed form of the same constant answer.
      return true;
   }
}
