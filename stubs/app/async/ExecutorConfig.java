// Stand-in for the pool sizes of the ad SDK whose executors app.async copies (the SDK is not served): sized from the
// number of processors, at least two core threads and at most four, and twice the processors plus one at most.
package app.async;

final class ExecutorConfig {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    static final int corePoolSize = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    static final int maximumPoolSize = CPU_COUNT * 2 + 1;

    private ExecutorConfig() {
    }
}
