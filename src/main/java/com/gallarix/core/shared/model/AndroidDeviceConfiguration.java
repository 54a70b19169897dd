package com.gallarix.core.shared.model;

public class AndroidDeviceConfiguration extends BaseDeviceConfiguration {
}
