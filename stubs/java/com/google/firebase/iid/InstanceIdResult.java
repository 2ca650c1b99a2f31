// Stand-in for Firebase's InstanceIdResult (com.google.firebase.iid): the device's token.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
