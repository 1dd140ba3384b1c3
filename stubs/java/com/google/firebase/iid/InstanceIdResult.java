// Stand-in for Firebase's InstanceIdResult: carries this install's token.
package com.google.firebase.iid;

public abstract class InstanceIdResult {

    public abstract String getToken();
}
