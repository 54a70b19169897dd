package fallback;

import android.util.Pair;

import com.gallarix.common.results.ScanVerdict;
import com.gallarix.common.scan.ScanResultProvider;

/**
 * The MITM detector used while the encrypted detection library is not loaded: it finds nothing,
 * so each result is NONE with an empty description.
 */
public final class NullDetector implements ScanResultProvider {
    private static final NullDetector INSTANCE = new NullDetector();

    public static NullDetector getInstance() {
        return INSTANCE;
    }

    @Override
    public Pair<ScanVerdict, String> getPrimaryResult() {
        return new Pair<>(ScanVerdict.NONE, "");
    }

    @Override
    public Pair<ScanVerdict, String> getSecondaryResult() {
        return new Pair<>(ScanVerdict.NONE, "");
    }

    @Override
    public Pair<ScanVerdict, String> getFallbackResult() {
        return new Pair<>(ScanVerdict.NONE, "");
    }
}
