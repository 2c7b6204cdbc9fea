// Stand-in for a class of the AppLovin MAX SDK's internals (com.applovin.impl.sdk.k_2, a hidden
// name kept as the code calls it), not served here: the object behind AppLovinSdk's "coreSdk"
// field. E() answers with a holder whose a(boolean) keeps the flag it is given.
package com.applovin.impl.sdk;

public class k_2 {

    public static class State {
        public volatile boolean value;

        public void a(boolean value) {
            this.value = value;
        }
    }

    private final State state = new State();

    public State E() {
        return state;
    }
}
