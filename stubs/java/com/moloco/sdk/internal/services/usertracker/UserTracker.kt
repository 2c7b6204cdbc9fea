// Stand-ins for the Moloco SDK's user tracker and its config (the tracker with the event tracker).
package com.moloco.sdk.internal.services.usertracker

import com.moloco.sdk.internal.services.PreferencesService
import com.moloco.sdk.internal.services.events.EventTracker

interface UserTrackerService

interface UserTracker : UserTrackerService

class UserTrackerImpl(val preferencesService: PreferencesService) : UserTracker

interface UserTrackerHolder

class UserTrackerConfig(
    val userTracker: UserTracker,
    val eventTracker: EventTracker,
) : UserTrackerHolder
