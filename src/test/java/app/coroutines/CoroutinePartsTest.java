package app.coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import app.resume.EmptyExecutionContext;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class CoroutinePartsTest {

    @Test
    public void lazyValueRunsItsInitializerOnce() {
        AtomicInteger calls = new AtomicInteger();
        LazyValue lazy = new LazyValue();
        lazy.y = Uninitialized.INSTANCE;
        lazy.initializer = () -> "value " + calls.incrementAndGet();

        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertEquals("value 1", lazy.getValue());
        assertEquals("value 1", lazy.getValue());
        assertEquals("value 1", lazy.toString());
        assertEquals(1, calls.get());
        assertNull(lazy.initializer);
    }

    @Test
    public void resultContinuationKeepsResultAndDropsDelegate() {
        ResultContinuation continuation = new ResultContinuation();
        continuation.delegate = new ResultContinuation();

        continuation.resumeWith("r");

        assertNull(continuation.delegate);
        assertEquals("r", continuation.result);
        assertSame(EmptyExecutionContext.INSTANCE, continuation.getContext());
    }

    @Test
    public void unitPrintsLikeKotlinAndInitErrorPassesExceptionHandlers() {
        assertEquals("kotlin.Unit", Unit.INSTANCE.toString());
        Throwable cause = new IllegalStateException();
        InitError error = assertThrows(InitError.class, () -> {
            try {
                throw new InitError("init failed", cause);
            } catch (Exception e) {
                // an Error is not caught here
            }
        });
        assertEquals("init failed", error.getMessage());
        assertSame(cause, error.getCause());
    }
}
