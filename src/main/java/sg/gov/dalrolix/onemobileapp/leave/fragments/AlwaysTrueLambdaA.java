/*
 * A stateless zero-argument Kotlin function: invoke calls invokeBoolean, ignores its result, and
 * always returns Boolean.TRUE; callers share INSTANCE.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments;

import kotlin.jvm.internal.Lambda;

final class AlwaysTrueLambdaA extends Lambda implements kotlin.jvm.functions.Function0 {
   public static final AlwaysTrueLambdaA INSTANCE = new AlwaysTrueLambdaA();

   AlwaysTrueLambdaA() {
      // Arity 0 matches the Function0 contract.
      super(0);
   }

   @Override
   public Object invoke() {
      invokeBoolean();
      return Boolean.TRUE;
   }

   public final boolean invokeBoolean() {
      return true;
   }
}
