package imageloader;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import concurrency.CancellableContinuation;
import coroutines.Continuation;
import functions.Function1;
import runtime.Outcome;
import runtime.OutcomeKt;
import runtime.Unit;

final class CallContinuation implements Callback, Function1 {
   private final Call call;
   private final CancellableContinuation continuation;

   public CallContinuation(Call call, CancellableContinuation continuation) {
      this.call = call;
      this.continuation = continuation;
   }

   public void cancel(java.lang.Throwable cause) {
      try {
         this.call.cancel();
      } catch (java.lang.Throwable ignored) {
         // Failures while cancelling are ignored.
      }
   }

   @Override
   public Object invoke(Object cause) {
      this.cancel((java.lang.Throwable) cause);
      return Unit.INSTANCE;
   }

   @Override
   public void onFailure(Call call, IOException e) {
      if (!call.isCanceled()) {
         Continuation continuation = this.continuation;
         Outcome.Companion companion = Outcome.Companion;
         continuation.resumeWith(Outcome.wrap(OutcomeKt.createFailure(e)));
      }
   }

   @Override
   public void onResponse(Call call, Response response) {
      this.continuation.resumeWith(Outcome.wrap(response));
   }
}
