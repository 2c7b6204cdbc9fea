// Stand-in for the AppLovin MAX SDK's signal collection parameters
// (com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters), not served here:
// the adapters read none of them.
package com.applovin.mediation.adapter.parameters;

public class MaxAdapterSignalCollectionParameters {
}
