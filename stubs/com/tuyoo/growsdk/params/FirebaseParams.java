/* Stand-in for the TuYoo SDK's FirebaseParams: the Firebase channel settings (its project id). Not the vendor's code. */
package com.tuyoo.growsdk.params;

public class FirebaseParams {
    private final String projectId;

    public FirebaseParams(String projectId) {
        this.projectId = projectId;
    }

    @Override
    public String toString() {
        return "firebase:" + projectId;
    }
}
