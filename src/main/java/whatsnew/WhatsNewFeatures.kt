package whatsnew

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.InsertDriveFile
import androidx.compose.material.icons.filled.Sms
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.filled.VpnLock
import com.obvoza.security.fox.R

/** The features the what's-new screen lists, newest release first. */
val whatsNewFeatures: List<WhatsNewFeature> = listOf(
    WhatsNewFeature(WhatsNewFeature.FeatureIcon.Vector(Icons.Filled.VpnLock), R.string.whats_new_5_0_sase_title, R.string.whats_new_5_0_sase_description),
    WhatsNewFeature(WhatsNewFeature.FeatureIcon.Vector(Icons.Filled.Sms), R.string.whats_new_4_2_sms_phishing_title, R.string.whats_new_4_2_sms_phishing_description),
    WhatsNewFeature(WhatsNewFeature.FeatureIcon.Vector(Icons.Filled.InsertDriveFile), R.string.whats_new_4_2_file_emulation_title, R.string.whats_new_4_2_file_emulation_description),
    WhatsNewFeature(WhatsNewFeature.FeatureIcon.Vector(Icons.Filled.Storage), R.string.whats_new_4_0_storage_scanning_title, R.string.whats_new_4_0_storage_scanning_description),
    WhatsNewFeature(WhatsNewFeature.FeatureIcon.Vector(Icons.Filled.Download), R.string.whats_new_4_0_file_download_protection_title, R.string.whats_new_4_0_file_download_protection_description),
)
