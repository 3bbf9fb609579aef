// Stand-in for the com.zlc.library HTTP helper, which no registry serves: the raw answer of a request.
package com.zlc.library.http;

public interface IHttpCallback {
    void onSuccess(String response);

    void onFailure(Exception e);
}
