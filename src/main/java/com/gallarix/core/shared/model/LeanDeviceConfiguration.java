package com.gallarix.core.shared.model;

public class LeanDeviceConfiguration extends BaseDeviceConfiguration {
}
