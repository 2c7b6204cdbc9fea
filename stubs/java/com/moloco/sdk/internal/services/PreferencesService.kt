// Stand-in for the Moloco SDK's preferences service over a preferences DataStore.
package com.moloco.sdk.internal.services

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

class PreferencesService(val dataStore: DataStore<Preferences>) : SessionTrackerService
