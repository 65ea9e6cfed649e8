package r3;

import g3.l_2;
import g3.p_2;

import q3.i_2;

import v2.f_2;
import v2.g_2;
import v2.j_2;

import y2.d_2;

public final class a_2 {

    // Resumes the completion with the failure, then rethrows it
    public static final void a(d_2<?> completion, Throwable t) {
        // Throwing t inside the try sends it through sneakyThrow, so a checked throwable leaves
        // without being declared. If completion.j itself throws, that exception is thrown in place
        // of t.
        try {
            completion.j(f_2.a(g_2.a(t)));
            throw t;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static final <R, T> void b(p_2<? super R, ? super d_2<? super T>, ? extends Object> block, R receiver,
            d_2<? super T> completion, l_2<? super Throwable, j_2> onCancellation) {
        try {
            d_2 intercepted = z2.b_2.b(z2.b_2.a(block, receiver, completion));
            i_2.b(intercepted, f_2.a(j_2.a), onCancellation);
        } catch (Throwable t) {
            a(completion, t);
        }
    }

    public static final void c(d_2<? super j_2> continuation, d_2<?> caller) {
        try {
            d_2 intercepted = z2.b_2.b(continuation);
            i_2.c(intercepted, f_2.a(j_2.a), null, 2, null);
        } catch (Throwable t) {
            a(caller, t);
        }
    }

    // Throws any throwable without declaring it
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
