package app.coroutines;

import app.functions.TernaryFunction;
import app.resume.EmptyExecutionContext;
import app.resume.ExecutionContext;
import app.resume.ResumeCallback;

public final class ResultContinuation implements ResumeCallback {
    public ResumeCallback delegate;
    public Object result;
    public Object value;
    public TernaryFunction block;

    public final ExecutionContext getContext() {
        return EmptyExecutionContext.INSTANCE;
    }

    /**
     * Completion clears the delegate and keeps the result; nothing further is resumed.
     */
    public final void resumeWith(Object obj) {
        this.delegate = null;
        this.result = obj;
    }
}
