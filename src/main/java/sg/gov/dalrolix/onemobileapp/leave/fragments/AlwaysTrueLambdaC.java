package sg.gov.dalrolix.onemobileapp.leave.fragments;

import j.i0.d.k_2;

/**
 * A zero-argument function whose invoke always returns Boolean.TRUE.
 */
final class AlwaysTrueLambdaC extends k_2 implements j.i0.c.a {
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
      return true;
   }
}
