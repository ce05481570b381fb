package coroutine;

/**
 * Resumes owner2.p with this object; owner and transform hold extra state kept across the
 * suspension.
 */
public final class ZipContinuation extends q1.c_2 {
    public TransformFunction transform;
    public C.c_2 owner;
    public final C.c_2 owner2;
    public J1.m_2 state;
    public Object result;
    public int label;

    public ZipContinuation(C.c_2 owner, o1.d_2 completion) {
        super(completion);
        this.owner2 = owner;
    }

    @Override
    public final Object l(Object value) {
        this.result = value;
        // the sign bit tells the owner that this call resumes a suspension
        this.label |= Integer.MIN_VALUE;
        return this.owner2.p(null, this);
    }
}
