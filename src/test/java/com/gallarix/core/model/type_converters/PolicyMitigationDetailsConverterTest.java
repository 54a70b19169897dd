package com.gallarix.core.model.type_converters;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gallarix.core.model.policy.details.PolicyAppDetailsMetadata;
import com.gallarix.core.model.policy.details.PolicyDetailsMetadata;
import com.gallarix.core.model.policy.details.PolicyMitigationDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PolicyMitigationDetailsConverterTest {
    @Test
    public void appMetadataComesBackAsAppMetadataOthersStayGeneric() {
        String app = PolicyMitigationDetailsConverter.toString(new PolicyMitigationDetails(
                new PolicyAppDetailsMetadata("n", "p", "id", "/a.apk"), new ArrayList<>()));
        assertTrue(PolicyMitigationDetailsConverter.toPolicyMitigationDetails(app).getMetadata()
                instanceof PolicyAppDetailsMetadata);
        String root = PolicyMitigationDetailsConverter.toString(new PolicyMitigationDetails(
                new PolicyDetailsMetadata("root"), new ArrayList<>()));
        assertFalse(PolicyMitigationDetailsConverter.toPolicyMitigationDetails(root).getMetadata()
                instanceof PolicyAppDetailsMetadata);
    }
}
