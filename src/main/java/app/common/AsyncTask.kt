/*
 * Runs compute() on Dispatchers.Default inside a coroutine launched on Dispatchers.Main, with
 * onPreExecute() before it and onPostExecute() after it on the main dispatcher. Three atomic flags
 * coordinate the callers. Calling execute() during a run only marks a rerun as pending. cancel()
 * clears that mark and ends the run at the cancelled checks made before and after onPreExecute().
 */
package app.common

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class AsyncTask<T>() {
    private val running = AtomicBoolean(false)
    private val pending = AtomicBoolean(false)
    private val cancelled = AtomicBoolean(false)

    fun cancel() {
        cancelled.set(true)
        pending.set(false)
    }

    protected abstract fun compute(): T

    fun execute() {
        // Clears any earlier cancel so that this request either starts a run or queues a rerun as
        // usual.
        cancelled.set(false)
        if (running.get()) {
            pending.set(true)
        } else {
            running.set(true)

            CoroutineScope(Dispatchers.Main).launch {
                pending.set(false)

                if (cancelled.get()) {
                    running.set(false)
                    return@launch
                }

                onPreExecute()

                val result = AtomicReference<T>()

                if (cancelled.get()) {
                    running.set(false)
                    // Cancelled after onPreExecute() ran: result was never set, so onPostExecute()
                    // receives null.
                    onPostExecute(result.get())
                    return@launch
                }

                // Compute again as long as execute() was called while computing
                do {
                    pending.set(false)

                    withContext(Dispatchers.Default) {
                        result.set(compute())
                    }
                } while (pending.get())

                running.set(false)

                onPostExecute(result.get())
            }
        }
    }

    fun isRequested(): Boolean {
        // True after cancel() until the next execute(), or while a rerun is queued for the current
        // run.
        return cancelled.get() || pending.get()
    }

    fun isRunning(): Boolean {
        return running.get()
    }

    protected abstract fun onPostExecute(result: T?)

    protected abstract fun onPreExecute()
}
