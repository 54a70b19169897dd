package com.obvoza.common.push

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PushTypeTest {
    @Test
    fun onlyConfigurationPolicyAndCustomPushesBypassBulkModeAndUnknownTypesStayThrottled() {
        assertTrue(PushType.isUnthrottled("POLICY_CHANGE"))
        assertTrue(PushType.isUnthrottled("CUSTOM_TYPE"))
        assertFalse(PushType.isUnthrottled("LOG_UPLOAD"))
        assertFalse(PushType.isUnthrottled("NO_SUCH_PUSH"))
        assertEquals(PushType.YARA_RULES_OUTDATED, PushType.findByType("UPDATE_YARA"))
        assertNull(PushType.findByType("YARA_RULES_OUTDATED"))
    }
}
