package app.config2

import com.velrolio.sdk.sdp.inbound.CredentialPolicyValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SessionManagerTest {
    @Test
    fun theAutoLogoutDeadlineFollowsTheTokenLifetimeThePolicyEnforces() {
        val policy = CredentialPolicyValue(refreshTokenExpireInSec = 7_200, accessTokenExpireInSec = 3_600)

        assertEquals(1_000_000L + 7_200_000L, SessionManager.computeAutoLogoutDeadline(1_000_000L, policy))
        assertEquals(1_000_000L + 3_600_000L, SessionManager.computeAutoLogoutDeadline(1_000_000L, policy.copy(enforced = true)))
        assertNull(SessionManager.computeAutoLogoutDeadline(1_000_000L, policy.copy(refreshTokenExpireInSec = 0)))
        assertNull(SessionManager.computeAutoLogoutDeadline(1_000_000L, policy.copy(refreshTokenExpireInSec = 36_500L * 86_400)))
    }
}
