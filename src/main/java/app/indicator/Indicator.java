/*
 * Describes one finding for Gson serialization. The SerializedName annotations fix the JSON names,
 * and clientVersion is written as sourceVersion. The constructor always sets confidence to 1 and
 * source to device, so only name, data and clientVersion vary, and equals and hashCode compare
 * just those three.
 */
package app.indicator;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public final class Indicator {
	@SerializedName("confidence")
	private final int confidence;

	@SuppressWarnings("unused")
	@SerializedName("source")
	private final String source;

	@SerializedName("name")
	private final String name;

	@SerializedName("data")
	private final Map<String, Object> data;

	@SerializedName("sourceVersion")
	private final String clientVersion;

	public Indicator(final String name, final Map<String, Object> data, String clientVersion) {
		this.confidence = 1;
		this.source = "device";
		this.name = name;
		this.data = data;
		this.clientVersion = clientVersion;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || Indicator.class != o.getClass())
			return false;

		Indicator indicator = (Indicator) o;

		if (!name.equals(indicator.name))
			return false;
		if (!data.equals(indicator.data))
			return false;
		return clientVersion.equals(indicator.clientVersion);
	}

	@Override
	public int hashCode() {
		// The fixed seed is added to name's hash before the usual multiply-by-31 steps. name, data
		// and clientVersion must be non-null here and in equals, or a NullPointerException is
		// thrown.
		int result = 1559801899;
		result += name.hashCode();
		result = 31 * result + data.hashCode();
		result = 31 * result + clientVersion.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "Indicator{" +
				"confidence=" + confidence +
				", source='" + source + '\'' +
				", name='" + name + '\'' +
				", data=" + data +
				", clientVersion='" + clientVersion + '\'' +
				'}';
	}
}
