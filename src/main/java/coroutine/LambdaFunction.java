package coroutine;

import L.M;
import L.Y_2;

/**
 * kind 0 stores the value in the target, then aborts by throwing J1.a_2 carrying this; 1 may
 * suspend; others hand the value to a consumer.
 */
public final class LambdaFunction implements TransformFunction {
    public final int kind;
    public final Object value;

    public LambdaFunction(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, o1.d_2 continuation) {
        switch (this.kind) {
            case 0:
                ((x1.o_2) this.value).e = obj;
                throw new J1.a_2(this);
            case 1: {
                M owner = (M) this.value;
                Object outcome = m1.g_2.a;
                if (!(owner.l.w() instanceof Y_2)) {
                    Object resumed = M.d(owner, true, continuation);
                    // Only the suspension marker is passed on; any other result of M.d becomes
                    // m1.g_2.a.
                    if (resumed == p1.a_2.COROUTINE_SUSPENDED) {
                        outcome = resumed;
                    }
                }
                return outcome;
            }
            default:
                ((R0.m_2) this.value).accept(obj);
                return m1.g_2.a;
        }
    }
}
