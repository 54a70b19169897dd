/*
 * Declares seven read-only properties on a PrivateAccessState subclass, and every getter throws
 * NullPointerException when read instead of returning a value.
 */
package reportdata

import access.PrivateAccessState

class ReportData : PrivateAccessState() {

	val isEnabled: Boolean get() = throw NullPointerException()
	val isSupported: Boolean get() = throw NullPointerException()
	val names: List<String> get() = throw NullPointerException()
	val title: String get() = throw NullPointerException()
	val summary: String get() = throw NullPointerException()
	val isVisible: Boolean get() = throw NullPointerException()
	val label: String get() = throw NullPointerException()
}
