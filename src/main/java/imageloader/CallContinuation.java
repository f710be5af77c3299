/*
 * Links an OkHttp asynchronous Call to a coroutine continuation. As the Call's Callback it resumes
 * the continuation with the response or the failure. As a Function1 taking a Throwable it cancels
 * the underlying call.
 */
package imageloader;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;
import runtime.Outcome;

final class CallContinuation implements Callback, Function1 {
   private final Call call;
   private final CancellableContinuation continuation;

   public CallContinuation(Call call, CancellableContinuation continuation) {
      this.call = call;
      this.continuation = continuation;
   }

   public void cancel(Throwable cause) {
      // A failure while cancelling is swallowed, so cancellation never throws back into the code
      // that cancelled.
      try {
         this.call.cancel();
      } catch (Throwable ignored) {
         // Failures while cancelling are ignored.
      }
   }

   @Override
   public Object invoke(Object cause) {
      this.cancel((Throwable) cause);
      return Unit.INSTANCE;
   }

   @Override
   public void onFailure(Call call, IOException e) {
      // A failure caused by a cancelled call is dropped, so the continuation isn't resumed after
      // the call has been cancelled.
      if (!call.isCanceled()) {
         this.continuation.resumeWith(Outcome.wrap(ResultKt.createFailure(e)));
      }
   }

   @Override
   public void onResponse(Call call, Response response) {
      // The response is handed over unread and unclosed, so whoever resumes owns it.
      this.continuation.resumeWith(Outcome.wrap(response));
   }
}
