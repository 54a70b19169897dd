/*
 * Holds six values as an AutoValue class built through newValue. create keeps the given hostname
 * and target, and sets the final flag to true, when allowCorrectBypass is set or when both
 * m_2.c(target) and p_2.c(hostname) hold. Otherwise it swaps in p_2.a() and m_2.a() and sets the
 * flag to false. For example, allowCorrectBypass false with both checks passing still yields a
 * true flag, and mode, strategy and allowRisksBypass always pass through unchanged.
 */
package util.collections;

import com.google.auto.value.AutoValue;
import f00.k_2;
import f00.m_2;
import f00.o_2;
import f00.p_2;
import f00.q_2;

@AutoValue
public abstract class DecoderOptions
		implements k_2 {
	public static final k_2 DEFAULT = newValue(
			p_2.a(),
			m_2.a(),
			o_2.getDefault(),
			q_2.getDefault(),
			false,
			false);

	public static AutoValue_DecoderOptions newValue(
			final String hostname,
			final String target,
			final o_2 mode,
			final q_2 strategy,
			final boolean allowRisksBypass,
			final boolean allowCorrectBypass) {
		return new AutoValue_DecoderOptions(
				hostname,
				target,
				mode,
				strategy,
				allowRisksBypass,
				allowCorrectBypass);
	}

	public static k_2 create(final String hostname, final String target, final o_2 mode, final q_2 strategy,
								 final boolean allowRisksBypass, final boolean allowCorrectBypass) {
		if (allowCorrectBypass || (m_2.c(target) && p_2.c(hostname))) {
			return newValue(hostname, target, mode, strategy, allowRisksBypass, true);
		}

		return newValue(p_2.a(), m_2.a(), mode, strategy, allowRisksBypass, false);
	}

	@Override
	public abstract boolean isValid();
}
