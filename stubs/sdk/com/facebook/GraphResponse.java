// Stand-in for the Facebook SDK's com.facebook.GraphResponse: the answer to a Graph request.
package com.facebook;

public class GraphResponse {

    private final FacebookRequestError error;

    GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    public final FacebookRequestError getError() {
        return error;
    }
}
