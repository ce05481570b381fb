package coroutine;

/**
 * Resumes owner.c with this object, which keeps the state, value and result across the suspension.
 */
public final class DebounceContinuation extends q1.c_2 {
    public final i1.n_2 owner;
    public i1.n_2 state;
    public Object result;
    public int label;
    public Object value;

    public DebounceContinuation(i1.n_2 owner, o1.d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object l(Object result) {
        this.result = result;
        // the sign bit tells the owner that this call resumes a suspension
        this.label |= Integer.MIN_VALUE;
        return this.owner.c(null, this);
    }
}
