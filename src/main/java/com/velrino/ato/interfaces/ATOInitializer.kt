/*
 * Bundles the collaborators initATO takes; ph and tfReport may be null.
 */
package com.velrino.ato.interfaces

data class ATOInitializer(val nm: ATONetworkManager, val log: ATOLogger, val sm: ATOStorageManager, val ph: ATOPushHandler?, val tfReport: ATOReportTFs?)
