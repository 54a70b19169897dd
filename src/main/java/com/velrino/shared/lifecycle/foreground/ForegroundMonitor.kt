package com.velrino.shared.lifecycle.foreground

/**
 * What the app gives the lifecycle graph to follow its foreground state; the app graph hands it
 * on through lifecycle.LifecycleComponent.
 */
interface ForegroundMonitor
