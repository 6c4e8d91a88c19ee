package capture;

import java.util.concurrent.atomic.AtomicReference;

public class ValueMonitor {
    public final AtomicReference<Integer> pending = new AtomicReference<>();
    public int current;
    /** The value last handed on by refresh(), or null. */
    public Integer applied;

    public int currentValue() {
        return current;
    }

    public void refresh() {
        applied = current;
    }
}
