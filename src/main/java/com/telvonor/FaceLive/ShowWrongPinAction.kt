package com.telvonor.FaceLive

/**
 * Held by the liveness screens; nothing reads it yet.
 */
class ShowWrongPinAction
