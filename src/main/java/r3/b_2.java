package r3;

import a3.e_2;
import a3.h_2;

import g3.p_2;

import o3.n0_2;
import o3.u_2;
import o3.v1_2;

import q3.a0_2;
import q3.c0_2;
import q3.h0_2;

import v2.f_2;

import y2.d_2;
import y2.g_2;

import z2.c_2;

public final class b_2 {

    // Runs the block in the caller's thread and resumes the completion unless it suspended
    public static final <R, T> void a(p_2<? super R, ? super d_2<? super T>, ? extends Object> block, R receiver,
            d_2<? super T> completion) {
        d_2 continuation = h_2.a(completion);
        Object result;
        try {
            g_2 context = completion.f();
            // The value returned here is restored in the finally block, even when the block
            // throws.
            Object oldValue = h0_2.c(context, null);
            try {
                result = ((p_2) block).i(receiver, continuation);
            } finally {
                h0_2.a(context, oldValue);
            }
        } catch (Throwable e) {
            result = v2.g_2.a(e);
            continuation.j(f_2.a(result));
            return;
        }
        // The sentinel c_2.c() means the block suspended, and it resumes the continuation later
        // itself.
        if (result == c_2.c()) {
            return;
        }
        continuation.j(f_2.a(result));
    }

    public static final <T, R> Object b(a0_2<? super T> coroutine, R receiver,
            p_2<? super R, ? super d_2<? super T>, ? extends Object> block) {
        try {
            Object result;
            try {
                result = ((p_2) block).i(receiver, coroutine);
            } catch (Throwable e) {
                // A throw is wrapped in u_2, so it follows the same X path as a normal result.
                result = new u_2(e, false, 2, null);
            }
            if (result != c_2.c()) {
                Object state = coroutine.X(result);
                // When X returns v1_2.b, the method returns the c_2.c() sentinel instead of a
                // value.
                if (state != v1_2.b) {
                    if (state instanceof u_2) {
                        Throwable cause = ((u_2) state).a;
                        d_2<? super T> uCont = coroutine.d;
                        // A u_2 state is rethrown as its cause. The cause goes through c0_2.a
                        // first only when n0_2.d() is true and uCont is an e_2.
                        throw n0_2.d() && uCont instanceof e_2 ? c0_2.a(cause, (e_2) uCont) : cause;
                    }
                    return v1_2.h(state);
                }
            }
            return c_2.c();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Throws any throwable without declaring it
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
