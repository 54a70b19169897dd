/*
 * Keeps running averages of latency, execution time and input size for one worker class. Each
 * average stays null until its first sample, which is stored as is. Later samples are blended as
 * 30 percent of the old value plus 70 percent of the new one.
 */
package app.stats;

public class RunStatistics {

    public Long latencyAverage;
    public Long executionTimeAverage;
    public Integer inputDataSizeAverage;

    // Weighted average
    public final int blendInt(int old_, int new_) {
        // The sum is computed in float and the cast truncates toward zero; for example, old 100
        // and new 200 give 30 + 140 = 170.
        return (int) ((old_ * .3f) + (new_ * .7f));
    }

    public final long blendLong(long old_, long new_) {
        return (long) ((old_ * .3f) + (new_ * .7f));
    }

    public void addExecutionTime(long executionTime) {
        if (executionTimeAverage == null) {
            executionTimeAverage = executionTime;
        } else {
            executionTimeAverage = blendLong(executionTimeAverage, executionTime);
        }
    }

    public void addInputDataSize(int inputDataSize) {
        if (inputDataSizeAverage == null) {
            inputDataSizeAverage = inputDataSize;
        } else {
            inputDataSizeAverage = blendInt(inputDataSizeAverage, inputDataSize);
        }
    }

    public void addLatency(long latency) {
        if (latencyAverage == null) {
            latencyAverage = latency;
        } else {
            latencyAverage = blendLong(latencyAverage, latency);
        }
    }

    /**
     * An average that has not received a sample yet prints as null.
     */
    @Override
    public String toString() {
        return "\t\tlatency: " + latencyAverage + " ms\n" +
                "\t\texecutionTime: " + executionTimeAverage + " ms\n" +
                "\t\tinputDataSize: " + inputDataSizeAverage + " bytes";
    }
}
