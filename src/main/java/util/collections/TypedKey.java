/*
 * Pairs an e_2 type with a string key as an immutable value. The constructor rejects a null for
 * either with a NullPointerException and computes the hash once, while create turns a null key
 * into the empty string first. equals matches only TypedKey objects with an equal type and key,
 * and toString returns the key alone.
 */
package util.collections;

import c00.d_2;
import c00.e_2;

public final class TypedKey<T> implements d_2<T> {
	public final String key;
	public final e_2 type;
	public final int hash;

	public TypedKey(final e_2 type, final String key) {
		if (type == null) {
			throw new NullPointerException("Null type");
		}

		this.type = type;
		if (key == null) {
			throw new NullPointerException("Null key");
		}

		this.key = key;
		hash = computeHash(type, key);
	}

	/**
	 * Starts at 1, then for the type and then the key multiplies by 1000003 and XORs in that
	 * part's hash, with int overflow wrapping.
	 */
	public static int computeHash(final e_2 type, final String key) {
		int h = 1;
		h *= 1000003;
		h ^= type.hashCode();
		h *= 1000003;
		h ^= key.hashCode();
		return h;
	}

	@SuppressWarnings("unchecked")
	public static <T> d_2<T> create(String key, final e_2 type) {
		if (key == null) {
			key = "";
		}

		return new TypedKey<>(type, key);
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}

		if (obj instanceof TypedKey) {
			final TypedKey<?> that = (TypedKey<?>) obj;

			return type.equals(that.getType()) && key.equals(that.getKey());
		}

		return false;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public e_2 getType() {
		return type;
	}

	@Override
	public int hashCode() {
		return hash;
	}

	@Override
	public String toString() {
		return key;
	}
}
