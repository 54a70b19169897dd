/*
 * Holds immutable screen state with defaults: install disabled, initialization in progress, and a
 * file status starting as Absent.
 */
package app.onboarding3

internal data class CertificateState(

  val installEnabled: Boolean = false,
  val initializingOnp: Boolean = true,

  val fileStatus: FileStatus = FileStatus.Absent

) {
  sealed class FileStatus {
    object Empty : FileStatus()
    data class Saved(val fileName: String) : FileStatus()

    object Absent : FileStatus()
  }
}
