/*
 * Runs a command and returns its captured stdout and stderr as one labeled text; the class uses
 * this to collect logcat warnings and the process list. Failures are logged under LOGS and never
 * thrown to the caller.
 */
package app.log;

import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

public class ProcessOutputCollector {
    public String readLogCatWarnings() {
        // The logcat options request the last 8000 lines in threadtime format, filtered to warning
        // priority and above for every tag.
        return runCommand(String.format("logcat -t %s -v threadtime *:W", "8000"), "collectLogCatWarnings");
    }

    public String readProcessList() {
        return runCommand("ps", "collectProcessList");
    }

    /**
     * Runtime.exec(String) splits the command on whitespace and runs it without a shell, so "*:W"
     * reaches logcat unexpanded.
     */
    public final String runCommand(String command, String collectorName) {
        Process process = null;
        StringBuilder builder = new StringBuilder();
        try {
            process = Runtime.getRuntime().exec(command);
            builder.append("Output stream:").append("\n");
            // Reads stdout to its end before touching stderr. A failure partway leaves the earlier
            // sections in the builder, so the returned text may be partial, or empty if exec
            // itself failed.
            builder.append(IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8));
            builder.append("Error stream:").append("\n");
            builder.append(IOUtils.toString(process.getErrorStream(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.LOGS, collectorName + " could not retrieve data.", e);
        } finally {
            // destroy runs after both success and failure; it is skipped only when exec threw and
            // process stayed null.
            if (process != null) {
                process.destroy();
            }
        }

        return builder.toString();
    }
}
