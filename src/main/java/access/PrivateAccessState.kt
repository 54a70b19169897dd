package access

/**
 * Base of the private-access report state classes (reportdata.ReportData); it holds no state of
 * its own.
 */
open class PrivateAccessState
